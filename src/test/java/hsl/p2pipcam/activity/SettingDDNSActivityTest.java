/*
 * Drives the DDNS screen for FRONT_DOOR and for a DID that never answers. The tests check that
 * loaded settings fill the form, that the service popup writes its choice into the form and that a
 * save reaches a freshly started screen. They also cover an empty port, a refused save, a
 * malformed reply and a reply that arrives after the screen is destroyed.
 */
package hsl.p2pipcam.activity;

import static hsl.p2pipcam.activity.SettingDeviceInfoActivityTest.FRONT_DOOR;
import static hsl.p2pipcam.activity.SettingDeviceInfoActivityTest.start;
import static hsl.p2pipcam.activity.SettingDeviceInfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.digoocam.R;

import hsl.p2pipcam.manager.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import p2p.CameraLink;

@RunWith(RobolectricTestRunner.class)
public class SettingDDNSActivityTest {

	@Test
	public void loadsChoosesAServiceAndSaves() {
		// No looper step runs before these checks, so the loaded settings must already be on the
		// form when start returns.
		SettingDDNSActivity screen = start(SettingDDNSActivity.class, FRONT_DOOR);
		assertEquals("DynDns.org(dyndns)", text(screen, R.id.nas_ddns_servernum));
		assertEquals("door", text(screen, R.id.nas_ddns_username_edt));
		assertEquals("door.example.org", text(screen, R.id.nas_ddns_second_leval_domain_edt));
		assertEquals("80", text(screen, R.id.nas_ddns_port_edt));

		// Opening the service picker must show a popup; choosing an entry must dismiss it and put
		// that service's label in the service field.
		screen.findViewById(R.id.nas_ddns_servernum_imgbtn).performClick();
		PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.nas_ddns_ssee_statdns).performClick();
		assertFalse(popup.isShowing());
		assertEquals("3322(statdns)", text(screen, R.id.nas_ddns_servernum));

		((EditText) screen.findViewById(R.id.nas_ddns_username_edt)).setText("gate");
		// The header's function button is the save action; idling the main looper runs whatever
		// the result handler queued, which on success toasts and finishes the screen.
		screen.findViewById(R.id.function_btn).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Settings saved", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());

		// A new screen for the same DID gets the cached Device and so the same handle, whose
		// settings in the camera link now hold the merged save.
		SettingDDNSActivity again = start(SettingDDNSActivity.class, FRONT_DOOR);
		assertEquals("3322(statdns)", text(again, R.id.nas_ddns_servernum));
		assertEquals("gate", text(again, R.id.nas_ddns_username_edt));
	}

	@Test
	public void emptyPortKeepsTheLoadedOneAndRefusalStaysOpen() {
		SettingDDNSActivity screen = start(SettingDDNSActivity.class, FRONT_DOOR);
		String loaded = text(screen, R.id.nas_ddns_port_edt);
		((EditText) screen.findViewById(R.id.nas_ddns_port_edt)).setText("");
		screen.findViewById(R.id.function_btn).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(loaded, text(start(SettingDDNSActivity.class, FRONT_DOOR), R.id.nas_ddns_port_edt));

		screen = start(SettingDDNSActivity.class, FRONT_DOOR);
		long camera = DeviceManager.getDeviceManager(screen).getDevice(FRONT_DOOR).getUserid();
		// A string that is not a JSON object makes the camera link report result 0, which the open
		// screen must turn into a failure toast while staying open.
		CameraLink.setParam(camera, CameraLink.PARAM_DDNS, "not an object");
		ShadowLooper.idleMainLooper();
		assertEquals("Saving the settings failed", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void malformedReplyIsReportedAndAClosedScreenGetsNoReplies() {
		// The camera link has no settings for this DID, so it never answers and replies here are
		// injected straight into the manager.
		Intent away = new Intent().putExtra("did", "DEMO-999999-NONE");
		SettingDDNSActivity screen = Robolectric.buildActivity(SettingDDNSActivity.class, away).setup().get();
		DeviceManager manager = DeviceManager.getDeviceManager(screen);
		long camera = manager.getDevice("DEMO-999999-NONE").getUserid();
		// This reply lacks pwd, host, proxy_svr, proxy_port and ddns_status, so the screen must
		// report a load failure and still close its progress dialog.
		manager.onGetParam(camera, CameraLink.PARAM_DDNS, "{\"service\":2,\"user\":\"door\"}");
		ShadowLooper.idleMainLooper();
		assertEquals("Getting the camera's settings failed", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// destroy() runs onDestroy; the complete reply that follows must leave this screen's user
		// name field empty.
		ActivityController<SettingDDNSActivity> closed =
				Robolectric.buildActivity(SettingDDNSActivity.class, away).setup().destroy();
		manager.onGetParam(camera, CameraLink.PARAM_DDNS, "{\"service\":2,\"user\":\"door\",\"pwd\":\"\","
				+ "\"host\":\"\",\"proxy_svr\":\"\",\"proxy_port\":80,\"ddns_status\":1}");
		ShadowLooper.idleMainLooper();
		assertEquals("", text(closed.get(), R.id.nas_ddns_username_edt));
	}
}
