/*
 * Stand-in for Nokia's com.nokia.mid.sound.Sound, which no registry serves: it hands WAV data on
 * to the MMAPI player of the host and reports playing while that player runs.
 */
package com.nokia.mid.sound;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class Sound implements PlayerListener {

    public static final int FORMAT_TONE = 1;
    public static final int FORMAT_WAV = 5;
    public static final int SOUND_PLAYING = 0;
    public static final int SOUND_STOPPED = 1;

    private byte[] data;
    private int type;
    private volatile int state = SOUND_STOPPED;

    public Sound(byte[] data, int type) {
        init(data, type);
    }

    public void init(byte[] data, int type) {
        this.data = data;
        this.type = type;
    }

    /**
     * Plays the sound once; tone data has no MMAPI player here and stays silent.
     */
    public void play(int loop) throws Exception {
        // The loop count is never read and each call plays the sound once, unlike Nokia's Sound,
        // whose argument sets how many times it repeats.
        if (type != FORMAT_WAV) {
            return;
        }
        Player player = Manager.createPlayer(new ByteArrayInputStream(data), "audio/x-wav");
        player.addPlayerListener(this);
        state = SOUND_PLAYING;
        player.start();
    }

    public int getState() {
        return state;
    }

    public void playerUpdate(Player player, String event, Object eventData) {
        if (PlayerListener.END_OF_MEDIA.equals(event)) {
            state = SOUND_STOPPED;
        }
    }
}
