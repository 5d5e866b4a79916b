/*
 * Stand-in for the Nokia phone's own sound device API (com.nokia.mid.sound.Sound), which no
 * registry serves. It holds only what SoundPlayer calls and keeps the state that getState()
 * reports (playing after play, not after stop or release). It makes no sound.
 */
package com.nokia.mid.sound;

public class Sound {

    public static final int FORMAT_TONE = 1;

    public static final int SOUND_PLAYING = 0;

    private static final int SOUND_STOPPED = 1;

    private int state = SOUND_STOPPED;

    public Sound(byte[] data, int type) {
        init(data, type);
    }

    public void init(byte[] data, int type) {
        state = SOUND_STOPPED;
    }

    public void play(int loop) {
        state = SOUND_PLAYING;
    }

    public void stop() {
        state = SOUND_STOPPED;
    }

    public void release() {
        state = SOUND_STOPPED;
    }

    public int getState() {
        return state;
    }
}
