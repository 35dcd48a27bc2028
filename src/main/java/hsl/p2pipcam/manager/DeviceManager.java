/*
 * Keeps one process-wide manager that installs itself as the camera link's callback on first use.
 * It caches one Device per DID, so getDevice connects a DID only the first time it is asked for.
 * Each get or set reply is routed by its parameter type to the one listener registered for that
 * type. Setting a listener replaces the earlier one, so only the screen that registered last for a
 * kind of reply hears it.
 */
package hsl.p2pipcam.manager;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import hsl.p2pipcam.manager.listener.AliasListener;
import hsl.p2pipcam.manager.listener.DdnsListener;
import hsl.p2pipcam.manager.listener.WifiListener;
import p2p.CameraLink;

/**
 * The app's one manager of cameras. It receives every reply of the camera link and hands it to
 * the listener registered for that kind of reply; with none registered the reply is dropped.
 */
public class DeviceManager implements CameraLink.Callback {

	private static DeviceManager deviceManager;

	private final Map<String, Device> devices = new HashMap<String, Device>();
	private AliasListener aliasListener;
	private WifiListener wifiListener;
	private DdnsListener ddnsListener;

	/**
	 * The Context argument is not used; the callback is installed only once, when the instance is
	 * created inside the same lock.
	 */
	public static synchronized DeviceManager getDeviceManager(Context context) {
		if (deviceManager == null) {
			deviceManager = new DeviceManager();
			CameraLink.setCallback(deviceManager);
		}
		return deviceManager;
	}

	/**
	 * Synchronized so that two threads asking for a new DID can't both create and connect a Device
	 * for it.
	 */
	public synchronized Device getDevice(String did) {
		Device device = devices.get(did);
		if (device == null) {
			device = new Device(did);
			devices.put(did, device);
		}
		return device;
	}

	public void setAliasListener(AliasListener aliasListener) {
		this.aliasListener = aliasListener;
	}

	public void setWifiListener(WifiListener wifiListener) {
		this.wifiListener = wifiListener;
	}

	public void setDdnsListener(DdnsListener ddnsListener) {
		this.ddnsListener = ddnsListener;
	}

	@Override
	public void onGetParam(long handle, int type, String params) {
		// Listeners get the handle, not the DID, so telling one camera's reply from another's is
		// left to them.
		if (type == CameraLink.PARAM_ALIAS && aliasListener != null)
			aliasListener.aliasGetParamsResult(handle, params);
		else if (type == CameraLink.PARAM_NETWORK && wifiListener != null)
			wifiListener.NetWorkParamsResult(handle, params);
		else if (type == CameraLink.PARAM_DDNS && ddnsListener != null)
			ddnsListener.ddnsGetParamsResult(handle, params);
	}

	@Override
	public void onSetParam(long handle, int type, int result) {
		// Only DDNS set results are forwarded; a set result of any other type is dropped here.
		if (type == CameraLink.PARAM_DDNS && ddnsListener != null)
			ddnsListener.setDdnsParamsResult(handle, type, result);
	}
}
