/*
 * Keeps one app-wide controller that routes call-style audio to the speaker, a wired headset or
 * the earpiece, and steps the music stream volume. The instance is created lazily by getManager,
 * whose constructor puts the AudioManager in communication mode and then picks a route from
 * whether a wired headset is plugged in. The change methods update currentMode and the
 * speakerphone flag together, so getCurrentMode reports the last route this class set.
 */
package hsl.p2pipcam.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import com.digoocam.CamApp;

public class AudioPlayerUtil {

    private Context context;

    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;

    private String filePath;

    private boolean isPause = false;

    public static final int MODE_SPEAKER = 0;
    public static final int MODE_HEADSET = 1;
    public static final int MODE_EARPIECE = 2;
    private int currentMode = MODE_SPEAKER;

    /**
     * volatile makes a thread that sees a non-null reference also see the fully constructed
     * instance.
     */
    private static volatile AudioPlayerUtil playerManager;

    public static AudioPlayerUtil getManager(){
        if (playerManager == null){
            synchronized (AudioPlayerUtil.class){
                // The second check inside the lock stops two threads that both passed the first
                // check from each building an instance.
                if (playerManager == null)
                    playerManager = new AudioPlayerUtil();
            }
        }

        return playerManager;
    }

    private AudioPlayerUtil(){
        context = CamApp.getContext();
        initAudioManager();
    }

    private void initAudioManager() {
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }else{
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }

        // 设置扬声器
        audioManager.setSpeakerphoneOn(true);

        // This runs after the speakerphone was forced on, so a plugged-in headset turns it back
        // off.
        resetPlayMode();
    }

    public int getCurrentMode() {
        return currentMode;
    }

    public AudioManager getAudioManager(){
        return audioManager;
    }

    // 切换到听筒  私密
    public void changeToEarpieceMode(){
        currentMode = MODE_EARPIECE;

        audioManager.setSpeakerphoneOn(false);

        // Flags 0 jumps straight to the maximum music volume without showing the system volume
        // panel.
        audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
    }

    // 切换到耳机
    public void changeToHeadsetMode(){
        currentMode = MODE_HEADSET;
        audioManager.setSpeakerphoneOn(false);
    }

    // 切换到扬声器
    public void changeToSpeakerMode(){
        currentMode = MODE_SPEAKER;
        audioManager.setSpeakerphoneOn(true);
    }

    public void resetPlayMode() {
        if (audioManager.isWiredHeadsetOn()){
            System.out.println("---初始化  ---  插入耳机" );
            changeToHeadsetMode();
        }else{
            System.out.println("---初始化  ---  没插入耳机");
            changeToSpeakerMode();
        }
    }

    // 提高声音
    public void raiseVolume(){
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Raises by one step only below the maximum; at the maximum nothing is adjusted.
        if (currentVolume < audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }

    // 降低声音
    public void lowerVolume(){
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Lowers by one step only above zero, so volume never goes below silence.
        if(currentVolume > 0)
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }
}
