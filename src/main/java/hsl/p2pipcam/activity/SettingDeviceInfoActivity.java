/*
 * Shows read-only information about one camera, gathered from two requests sent together in
 * onCreate. The alias reply supplies the version, name, id, MAC addresses and Wi-Fi state, and it
 * is parsed in freshHandler as message 0. The network reply supplies the IP, which
 * NetWorkParamsResult stores in camers_ip before posting message 3. The flags infoStatus and
 * ipStatus record which reply has been handled, so the progress dialog closes only after both, or
 * when the 5000 ms message 1 fires first.
 */
package hsl.p2pipcam.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.digoocam.R;

import hsl.p2pipcam.manager.Device;
import hsl.p2pipcam.manager.DeviceManager;
import hsl.p2pipcam.manager.listener.AliasListener;
import hsl.p2pipcam.manager.listener.WifiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingDeviceInfoActivity extends BaseActivity implements AliasListener, WifiListener {
	
    private TextView sys_version_item;
	private TextView dev_name_item;
	private TextView dev_id_item;
	private TextView dev_mac_item;
	private TextView dev_wifi_mac_item;
	private TextView dev_wifi_status_item;
	private TextView dev_wifi_ip_item;
	    
    private DeviceManager deviceManager;
	private Device device;

	/**
	 * Set once their reply has been handled and never reset, so each screen waits for one reply of
	 * each kind.
	 */
	private boolean infoStatus = false;
	private boolean ipStatus = false;
	/**
	 * Written by NetWorkParamsResult and read when message 3 is handled.
	 */
	private String camers_ip;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_device_info_screen);
        initActivity();
        
        String did = getIntent().getStringExtra("did");
        deviceManager = DeviceManager.getDeviceManager(getApplicationContext());
        // Both listeners are set before the requests go out. The Wi-Fi listener serves only
        // NetWorkParamsResult; its other callbacks are empty.
        deviceManager.setAliasListener(this);
        deviceManager.setWifiListener(this);
        
        device = deviceManager.getDevice(did);
        device.getAliasParam();	
        device.getNetworkParam();
		
		showProgressDialog(getResources().getString(R.string.having_get_alias_info));
		freshHandler.sendEmptyMessageDelayed(1, 5000);
	}
	
	private void initActivity(){
		initHeaderView();
		hideFunction();
		
		setTitleText(getResources().getString(R.string.wvr_device_info_lable));
		setBackText(getResources().getString(R.string.back));
		
		sys_version_item = (TextView) findViewById(R.id.sys_version_item);
		dev_name_item = (TextView) findViewById(R.id.dev_name_item);
		dev_id_item = (TextView) findViewById(R.id.dev_id_item);
		dev_mac_item = (TextView) findViewById(R.id.dev_mac_item);
		dev_wifi_mac_item = (TextView) findViewById(R.id.dev_wifi_mac_item);
		dev_wifi_status_item = (TextView) findViewById(R.id.dev_wifi_status_item);
		dev_wifi_ip_item = (TextView) findViewById(R.id.dev_wifi_ip_item);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		deviceManager.setAliasListener(null);
		deviceManager.setWifiListener(null);
	}
	
	/**
	 * Example: if the alias reply comes first, ipStatus is still false, so the dialog stays and
	 * infoStatus becomes true. When the IP reply follows, infoStatus is true and the dialog is
	 * hidden. The reverse order works the same way.
	 */
	private Handler freshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				if (ipStatus)
					hideProgressDialog();
				infoStatus = true;

				// A JSON error partway through leaves the earlier fields filled and the rest
				// unchanged. infoStatus is already true, so the dialog logic is not affected.
				String param = (String) msg.obj;
				
				try {
					JSONObject obj = new JSONObject(param);

					sys_version_item.setText(obj.getString("sys_ver"));
					dev_name_item.setText(obj.getString("alias"));
					dev_id_item.setText(obj.getString("deviceid"));
					dev_mac_item.setText(obj.getString("mac"));
					dev_wifi_mac_item.setText(obj.getString("wifimac"));
					
					// Only 1 counts as connected; any other value shows not connected.
					if(obj.getInt("wifi_status") == 1)
						dev_wifi_status_item.setText(getResources().getString(R.string.connected));
					else
						dev_wifi_status_item.setText(getResources().getString(R.string.wifi_not_connected));
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (msg.what == 1) {
				hideProgressDialog();
			} else if (msg.what == 2) {
				if (msg.arg1 == 0) {
					showToast(getResources().getString(R.string.alias_setting_failes));
				} else if (msg.arg1 == 1) {
					showToast(getResources().getString(R.string.alias_setting_success));
					finish();
				}

			} else if (msg.what == 3) {
				if (infoStatus)
					hideProgressDialog();
				ipStatus = true;

				dev_wifi_ip_item.setText(camers_ip);
			}
		}

	};

    @Override
	public void aliasGetParamsResult(long UserID, String params) {
		System.out.println("------------params---"+params);
		// The raw JSON is handed to the handler unparsed and is parsed there.
		if (UserID == device.getUserid()) {
			Message msg = freshHandler.obtainMessage(0, params);
			freshHandler.sendMessage(msg);
		}
	}

	@Override
	public void setAliasParamsResult(long UserID, long nType, int nResult) {
	}

	@Override
	public void WifiGetParamsResult(long UserID, String WifiParams) {
	}

	@Override
	public void WifiScanResult(long UserId, String WifiScanResult) {
		
	}

	@Override
	public void setWifiParamsResult(long UserID, long nType, int nResult) {
	}

	@Override
	public void NetWorkParamsResult(long userid, String params) {
		// A reply without an ip key throws before message 3 is sent. ipStatus then stays false,
		// and only the timeout hides the dialog.
		if (userid == device.getUserid()) {
			try {
				JSONObject obj = new JSONObject(params);
				camers_ip = obj.getString("ip");
				freshHandler.sendEmptyMessage(3);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
    
}
