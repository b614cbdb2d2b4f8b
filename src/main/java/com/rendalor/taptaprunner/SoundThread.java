/*
 * Plays sounds on their own thread: play blocks its caller while 100 sounds are waiting, and run
 * takes each queued Sound in order and plays it until dispose interrupts take.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.audio.Sound;

import java.util.concurrent.LinkedBlockingQueue;

public class SoundThread extends Thread{

    public LinkedBlockingQueue<Sound> queue = new LinkedBlockingQueue<Sound>(100);

    public void play(Sound sound) {
        try {
            queue.put(sound);
        } catch (Throwable e) {}
    }

    public void dispose() {
        // The queue rejects null, so the waiting take() is interrupted to stop the thread
        try {
            interrupt();
        } catch (Throwable e) {}
    }

    @Override
    public void run() {
        // Any Throwable from take or play ends the thread silently.
        try {
            while (true) {
                Sound snd = queue.take();

                if (snd == null) break;

                snd.play();
            }
        } catch (Throwable e) {}

    }
}
