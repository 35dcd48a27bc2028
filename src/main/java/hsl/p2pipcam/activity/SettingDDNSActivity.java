/*
 * Lets the user view and change a camera's DDNS settings. onCreate asks the device for its current
 * values. The reply arrives in ddnsGetParamsResult, is parsed into ddnsModel and is posted to
 * freshHandler, which copies the model into the form. The service code is picked from a popup
 * whose buttons reach onClick. function reads the text boxes back into ddnsModel and sends them as
 * JSON through setDdnsParam, and the outcome comes back through setDdnsParamsResult as handler
 * message 2. ddnsModel is the one state shared by the load, the popup choice and the save.
 */
package hsl.p2pipcam.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.digoocam.R;

import hsl.p2pipcam.bean.DdnsModel;
import hsl.p2pipcam.manager.Device;
import hsl.p2pipcam.manager.DeviceManager;
import hsl.p2pipcam.manager.listener.DdnsListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingDDNSActivity extends BaseActivity implements DdnsListener ,View.OnClickListener{

	private ImageButton ddnsServerNumBtn;
	private EditText ddnsServerNumItem;
	private EditText ddnsUserItem;
	private EditText ddnsPasswdItem;
	private EditText doMainItem;
	private EditText proxyServerItem;
	private EditText proxyPortItem;
	
	/**
	 * Built once in onCreate and reused. The dropdown button toggles it, and each popup choice
	 * dismisses it.
	 */
	private PopupWindow servicePopWindow = null;
    private DeviceManager deviceManager;
	private Device device;
	/**
	 * Holds the loaded values plus any edits. The service code is never read from a text box, so
	 * unless a popup choice is made, the loaded code is what gets sent back.
	 */
	private DdnsModel ddnsModel = new DdnsModel();
	

	/**
	 * Loads this device's DDNS settings and shows a progress dialog. The popup is built before
	 * anything else because onClick uses servicePopWindow without a null check when it shows it. The
	 * listener is registered before getDdnsParam so the reply has somewhere to go.
	 */
	protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_nas_ddns_screen);
        initView();
        initServicePopWindow();
        
		String did = getIntent().getStringExtra("did");
		deviceManager = DeviceManager.getDeviceManager(getApplicationContext());
		deviceManager.setDdnsListener(this);
		device = deviceManager.getDevice(did);
		device.getDdnsParam();
		
		showProgressDialog(getResources().getString(R.string.having_get_alias_info));
		// Message 1 is sent even when the load succeeds, so after 5000 ms hideProgressDialog runs
		// a second time.
		freshHandler.sendEmptyMessageDelayed(1, 5000);
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters this activity from the manager it was registered with in onCreate.
		deviceManager.setDdnsListener(null);
	}
    
    private void initView(){
    	initHeaderView();
    	setTitleText(getResources().getString(R.string.ddns_setting_lable));
    	setBackText(getResources().getString(R.string.back));
    	
    	ddnsServerNumBtn = (ImageButton)findViewById(R.id.nas_ddns_servernum_imgbtn);
    	ddnsServerNumItem = (EditText)findViewById(R.id.nas_ddns_servernum);
    	ddnsUserItem = (EditText)findViewById(R.id.nas_ddns_username_edt);
    	ddnsPasswdItem = (EditText)findViewById(R.id.nas_ddns_pwd_edt);
    	doMainItem = (EditText)findViewById(R.id.nas_ddns_second_leval_domain_edt);
    	proxyServerItem = (EditText)findViewById(R.id.nas_ddns_server_edt);
    	proxyPortItem = (EditText)findViewById(R.id.nas_ddns_port_edt);

    	// Only the dropdown button is wired here; the popup's own buttons get this listener in
    	// initServicePopWindow.
    	ddnsServerNumBtn.setOnClickListener(this);
    }
    
	@Override
	protected void function() {
		String user = ddnsUserItem.getText().toString();
		String passwd = ddnsPasswdItem.getText().toString();
		String domain = doMainItem.getText().toString();
		String proxyServer = proxyServerItem.getText().toString();
		String proxyPort = proxyPortItem.getText().toString();
		
		ddnsModel.setDdnsUserName(user);
		ddnsModel.setDdnsPwd(passwd);
		ddnsModel.setHostname(domain);
		ddnsModel.setDdnsServer(proxyServer);
		
		// An empty port box keeps the port already in ddnsModel. For example, if the device
		// reported 80 and the box is cleared, 80 is sent again.
		if(!TextUtils.isEmpty(proxyPort))
			ddnsModel.setDdnsPort(Integer.valueOf(proxyPort));

		// Uses the same keys that ddnsGetParamsResult parses, except ddns_status, which is only
		// read.
		try {
			JSONObject obj = new JSONObject();
			obj.put("service", ddnsModel.getDdnsservice());
			obj.put("user", ddnsModel.getDdnsUserName());
			obj.put("pwd", ddnsModel.getDdnsPwd());
			obj.put("host", ddnsModel.getHostname());
			obj.put("proxy_svr", ddnsModel.getDdnsServer());
			obj.put("proxy_port", ddnsModel.getDdnsPort());
			
			device.setDdnsParam(obj.toString());
		} catch (JSONException e) {
			showToast(getResources().getString(R.string.alias_setting_failes));
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		int viewid = v.getId();
		// A second tap while the popup is showing closes it. The offsets place the popup 160 px
		// left of and 4 px below the button's bottom-left corner.
		if (viewid == R.id.nas_ddns_servernum_imgbtn) {
			if (servicePopWindow != null && servicePopWindow.isShowing())
				servicePopWindow.dismiss();
			else {
				servicePopWindow.showAsDropDown(ddnsServerNumBtn, -160, 4);
			}
		}
		// Each popup button sets both the label and the numeric service code. There is no button
		// for codes 6 and 7, and the reserved entry always stores 5. The choice stays only in
		// ddnsModel until function sends it.
		if (viewid == R.id.nas_ddns_forbid_server) {
			ddnsServerNumItem.setText(this.getResources().getString(
					R.string.forbid_ddns_service));
			ddnsModel.setDdnsservice(0);
			servicePopWindow.dismiss();
		} else if (viewid == R.id.nas_ddns_peanut_shell) {
			ddnsServerNumItem.setText(this.getResources().getString(
					R.string.peanut_shell_not_allow));
			ddnsModel.setDdnsservice(1);
			servicePopWindow.dismiss();
		} else if (viewid == R.id.nas_ddns_DynDns_dyndns) {
			ddnsServerNumItem.setText("DynDns.org(dyndns)");
			ddnsModel.setDdnsservice(2);
			servicePopWindow.dismiss();
		} else if (viewid == R.id.nas_ddns_DynDns_statdns) {
			ddnsServerNumItem.setText("DynDns.org(statdns)");
			ddnsModel.setDdnsservice(3);
			servicePopWindow.dismiss();
		} else if (viewid == R.id.nas_ddns_DynDns_custom) {
			ddnsServerNumItem.setText("DynDns.org(custom)");
			ddnsModel.setDdnsservice(4);
			servicePopWindow.dismiss();
		} else if (viewid == R.id.nas_ddns_retain01) {
			ddnsServerNumItem.setText(this.getResources().getString(R.string.ddns_remain_note));
			ddnsModel.setDdnsservice(5);
			servicePopWindow.dismiss();
		} else if (viewid == R.id.nas_ddns_ssee_dyndns) {
			ddnsServerNumItem.setText("3322(dyndns)");
			ddnsModel.setDdnsservice(8);
			servicePopWindow.dismiss();
		} else if (viewid == R.id.nas_ddns_ssee_statdns) {
			ddnsServerNumItem.setText("3322(statdns)");
			ddnsModel.setDdnsservice(9);
			servicePopWindow.dismiss();
		} else if (viewid == R.id.nas_ddns_jejj) {
			ddnsServerNumItem.setText("9299");
			ddnsModel.setDdnsservice(10);
			servicePopWindow.dismiss();
		}
	}
	
	private void initServicePopWindow() {
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.setting_nas_ddns_popwindow, null);

		Button forbidBtn = (Button) view.findViewById(R.id.nas_ddns_forbid_server);

		Button peanutShellBtn = (Button) view.findViewById(R.id.nas_ddns_peanut_shell);

		Button DynDns_dyndns = (Button) view.findViewById(R.id.nas_ddns_DynDns_dyndns);

		Button DynDns_statdns = (Button) view
				.findViewById(R.id.nas_ddns_DynDns_statdns);

		Button DynDns_custom = (Button) view.findViewById(R.id.nas_ddns_DynDns_custom);

		Button retain01 = (Button) view.findViewById(R.id.nas_ddns_retain01);

		Button dyndns = (Button) view.findViewById(R.id.nas_ddns_ssee_dyndns);

		Button statdns = (Button) view.findViewById(R.id.nas_ddns_ssee_statdns);

		Button jiuer = (Button) view.findViewById(R.id.nas_ddns_jejj);

		forbidBtn.setOnClickListener(this);
		peanutShellBtn.setOnClickListener(this);
		DynDns_dyndns.setOnClickListener(this);
		DynDns_statdns.setOnClickListener(this);
		DynDns_custom.setOnClickListener(this);
		retain01.setOnClickListener(this);
		dyndns.setOnClickListener(this);
		statdns.setOnClickListener(this);
		jiuer.setOnClickListener(this);
		
		// Focusable, outside-touchable and a non-null background together let a tap outside close
		// the popup. The interceptor also dismisses on ACTION_OUTSIDE and returns false, so the
		// event still gets the popup's default handling.
		servicePopWindow = new PopupWindow(view,LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		servicePopWindow.setFocusable(true);
		servicePopWindow.setOutsideTouchable(true);
		servicePopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		servicePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					public void onDismiss() {
						servicePopWindow.dismiss();
					}
				});
		servicePopWindow.setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					servicePopWindow.dismiss();
					return false;
				}
				return false;
			}
		});
	}
	
	/**
	 * Fills the form from ddnsModel and is called only for message 0. The port is always shown as
	 * a number, so a port of 0 appears as "0" rather than as an empty box.
	 */
	private void setValueView(){
		ddnsUserItem.setText(ddnsModel.getDdnsUserName());
		ddnsPasswdItem.setText(ddnsModel.getDdnsPwd());
		doMainItem.setText(ddnsModel.getHostname());
		proxyServerItem.setText(ddnsModel.getDdnsServer());
		proxyPortItem.setText("" + ddnsModel.getDdnsPort());
		
		// Uses the same labels as the popup. Codes 5 to 7 share the reserved label. A code outside
		// 0 to 10, such as 11, shows the disabled label while ddnsModel keeps 11, and function
		// sends 11 back unless the user picks a service.
		switch (ddnsModel.getDdnsservice()) {
		case 0:
			ddnsServerNumItem.setText(this.getResources().getString(R.string.forbid_ddns_service));
			break;

		case 1:
			ddnsServerNumItem.setText(this.getResources().getString(R.string.peanut_shell_not_allow));
			break;

		case 2:
			ddnsServerNumItem.setText("DynDns.org(dyndns)");
			break;

		case 3:
			ddnsServerNumItem.setText("DynDns.org(statdns)");
			break;

		case 4:
			ddnsServerNumItem.setText("DynDns.org(custom)");
			break;
			
		case 5:
		case 6:
		case 7:
			ddnsServerNumItem.setText(this.getResources().getString(R.string.ddns_remain_note));
			break;
			
		case 8:
			ddnsServerNumItem.setText("3322(dyndns)");
			break;
			
		case 9:
			ddnsServerNumItem.setText("3322(statdns)");
			break;
			
		case 10:
			ddnsServerNumItem.setText("9299");
			break;
			
		default:
			ddnsServerNumItem.setText(getResources().getString(R.string.forbid_ddns_service));
			break;
		}
		
	}
    
	/**
	 * Message 0 means settings were loaded, 1 is the load timeout and 3 an unreadable reply. Message
	 * 2 is a save result with arg1: 1 shows success and closes, 0 shows failure, and other values
	 * are ignored.
	 */
	private Handler freshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				hideProgressDialog();
				
				setValueView();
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
				hideProgressDialog();
				showToast(getResources().getString(R.string.ddns_get_failed));
			}
		}

	};

	@Override
	public void ddnsGetParamsResult(long userid, String params) {
		// Replies for any userid other than this device's are ignored.
		if (userid == device.getUserid()) {
			try {
				JSONObject obj = new JSONObject(params);
				// Every key is required. A missing key throws after the earlier setters ran, which
				// leaves ddnsModel partly updated; no message 0 is then sent, and message 3 tells the
				// user that the form does not hold the device's settings.
				ddnsModel.setDdnsservice(obj.getInt("service"));
				ddnsModel.setDdnsUserName(obj.getString("user"));
				ddnsModel.setDdnsPwd(obj.getString("pwd"));
				ddnsModel.setHostname(obj.getString("host"));
				ddnsModel.setDdnsServer(obj.getString("proxy_svr"));
				ddnsModel.setDdnsPort(obj.getInt("proxy_port"));
				ddnsModel.setDdnsStatus(obj.getInt("ddns_status"));
				
				freshHandler.sendEmptyMessage(0);
			} catch (JSONException e) {
				e.printStackTrace();
				freshHandler.sendEmptyMessage(3);
			}
		}
	}

	@Override
	public void setDdnsParamsResult(long userid, long nType, int nResult) {
		if (userid == device.getUserid()) {
			// nResult travels as arg1, so the toast and finish run in handleMessage on the
			// handler's looper rather than in this callback.
			Message msg = freshHandler.obtainMessage(2, nResult, 0);
			freshHandler.sendMessage(msg);
		}
	}
}
