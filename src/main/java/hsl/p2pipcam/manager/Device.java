package hsl.p2pipcam.manager;

import p2p.CameraLink;

/**
 * One camera: its DID and the handle that the camera link gave it on connecting. Replies come
 * back through DeviceManager.
 */
public class Device {

	private final String did;
	private final long userid;

	Device(String did) {
		this.did = did;
		userid = CameraLink.connect(did);
	}

	public long getUserid() {
		return userid;
	}

	public void getAliasParam() {
		CameraLink.getParam(userid, CameraLink.PARAM_ALIAS);
	}

	public void getNetworkParam() {
		CameraLink.getParam(userid, CameraLink.PARAM_NETWORK);
	}

	public void getDdnsParam() {
		CameraLink.getParam(userid, CameraLink.PARAM_DDNS);
	}

	public void setDdnsParam(String params) {
		CameraLink.setParam(userid, CameraLink.PARAM_DDNS, params);
	}
}
