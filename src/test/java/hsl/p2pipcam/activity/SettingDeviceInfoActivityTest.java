/*
 * Starts the device info screen for a camera that answers, one whose Wi-Fi is down and one that
 * never answers. It checks the fields filled from the alias and network replies, that another
 * camera's reply leaves the open screen alone, and that the progress dialog closes on success or
 * after a timeout. start and text are shared with the DDNS screen's tests.
 */
package hsl.p2pipcam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.digoocam.R;

import hsl.p2pipcam.manager.DeviceManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingDeviceInfoActivityTest {

	/**
	 * DIDs the camera link has settings for; every expected value below is one those settings
	 * hold.
	 */
	static final String FRONT_DOOR = "DEMO-000001-ABCDE";
	static final String GARAGE = "DEMO-000002-FGHIJ";

	/**
	 * Passes the DID under the "did" extra key and runs setup(), so the screen is created, started
	 * and resumed before it is returned.
	 */
	static <T extends Activity> T start(Class<T> screen, String did) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("did", did);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Reads any TextView, EditText included, as a plain string.
	 */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheCamerasInfoAndBackCloses() {
		Activity screen = start(SettingDeviceInfoActivity.class, FRONT_DOOR);

		assertEquals("48.53.64.120", text(screen, R.id.sys_version_item));
		assertEquals("Front door", text(screen, R.id.dev_name_item));
		assertEquals(FRONT_DOOR, text(screen, R.id.dev_id_item));
		assertEquals("00:11:22:33:44:55", text(screen, R.id.dev_mac_item));
		assertEquals("00:11:22:33:44:56", text(screen, R.id.dev_wifi_mac_item));
		assertEquals("Connected", text(screen, R.id.dev_wifi_status_item));
		assertEquals("192.0.2.20", text(screen, R.id.dev_wifi_ip_item));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		screen.findViewById(R.id.back_btn).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void wifiDownAndOtherCamerasRepliesAreIgnored() {
		Activity screen = start(SettingDeviceInfoActivity.class, GARAGE);
		assertEquals("Not connected", text(screen, R.id.dev_wifi_status_item));

		// Asking FRONT_DOOR for its alias sends a reply with FRONT_DOOR's handle to the shared
		// listener; the GARAGE screen must keep its own name.
		DeviceManager.getDeviceManager(screen).getDevice(FRONT_DOOR).getAliasParam();
		ShadowLooper.idleMainLooper();
		assertEquals("Garage", text(screen, R.id.dev_name_item));
	}

	@Test
	public void unansweredCameraTimesOut() {
		// No reply ever comes, so the fields stay empty and the progress dialog stays up until the
		// screen's timeout; five seconds of looper time must be enough to reach it.
		Activity screen = start(SettingDeviceInfoActivity.class, "DEMO-999999-NONE");
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals("", text(screen, R.id.dev_name_item));
		assertEquals("", text(screen, R.id.dev_wifi_ip_item));
		assertTrue(progress.isShowing());

		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertFalse(progress.isShowing());
	}
}
