/*
 * Checks AudioPlayerUtil's routing between speaker, headset and earpiece and its volume steps
 * against the AudioManager it exposes. Each test takes the player from getManager and sets the
 * music stream volume directly before a step, so the expected results follow from known starting
 * values.
 */
package hsl.p2pipcam.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerUtilTest {

	@Test
	public void routesSoundToSpeakerHeadsetAndEarpiece() {
		// With no headset the player is in communication mode with the speakerphone on and reports
		// speaker mode.
		AudioPlayerUtil player = AudioPlayerUtil.getManager();
		AudioManager audio = player.getAudioManager();
		assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
		assertTrue(audio.isSpeakerphoneOn());
		assertEquals(AudioPlayerUtil.MODE_SPEAKER, player.getCurrentMode());

		// The player notices the plugged headset only when resetPlayMode runs, and it then turns
		// the speakerphone off.
		audio.setWiredHeadsetOn(true);
		player.resetPlayMode();
		assertEquals(AudioPlayerUtil.MODE_HEADSET, player.getCurrentMode());
		assertFalse(audio.isSpeakerphoneOn());

		// Switching to the earpiece sets the music stream to its maximum, here from 0.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		player.changeToEarpieceMode();
		assertEquals(AudioPlayerUtil.MODE_EARPIECE, player.getCurrentMode());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
				audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		player.changeToSpeakerMode();
		assertTrue(audio.isSpeakerphoneOn());
	}

	@Test
	public void volumeMovesWithinItsBounds() {
		AudioPlayerUtil player = AudioPlayerUtil.getManager();
		AudioManager audio = player.getAudioManager();
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// From max - 1, two raises end at max: the second step is clamped at the top.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, max - 1, 0);
		player.raiseVolume();
		player.raiseVolume();
		assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
		player.lowerVolume();
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// At 0 a lower step leaves the volume at 0 instead of going below it.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		player.lowerVolume();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
