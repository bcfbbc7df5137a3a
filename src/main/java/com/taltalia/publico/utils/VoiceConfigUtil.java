/*
 * Play builds the whole sound as one 16-bit mono PCM array, loads it into a static-mode AudioTrack
 * and loops it; Stop releases that track. Both lock the class and Play calls Stop first, so at
 * most one track exists at a time.
 */
package com.taltalia.publico.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Sends Wi-Fi settings to a device by sound: the text "ssid\npayload" as UTF-8, each byte as two
 * tones (high nibble, low nibble) of 1200 + 150 * nibble Hz, after a 900 Hz start tone. The
 * sequence repeats until Stop().
 */
public class VoiceConfigUtil {
    private static final int SAMPLE_RATE = 44100;
    /**
     * 2205 samples, 50 ms per tone.
     */
    private static final int TONE_SAMPLES = SAMPLE_RATE / 20;
    private static final int START_FREQ = 900;
    private static AudioTrack track;

    public static synchronized void Play(String ssid, String data) {
        Stop();
        byte[] bytes = (ssid + "\n" + data).getBytes(StandardCharsets.UTF_8);
        // One slot for the start tone plus two per byte: "ab" and "c" give "ab\nc", 4 bytes, 9
        // slots, 19845 samples.
        short[] pcm = new short[(bytes.length * 2 + 1) * TONE_SAMPLES];
        tone(pcm, 0, START_FREQ);
        for (int i = 0; i < bytes.length; i++) {
            // The mask undoes sign extension of non-ASCII bytes: 0xE4 is -28, shifts to -2 and
            // masks to 14, giving 3300 Hz; all data tones lie from 1200 to 3450 Hz, above the
            // start tone.
            tone(pcm, 2 * i + 1, 1200 + 150 * ((bytes[i] >> 4) & 0x0f));
            tone(pcm, 2 * i + 2, 1200 + 150 * (bytes[i] & 0x0f));
        }
        track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, pcm.length * 2, AudioTrack.MODE_STATIC);
        ByteBuffer data16 = ByteBuffer.allocate(pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        data16.asShortBuffer().put(pcm);
        track.write(data16.array(), 0, pcm.length * 2);
        // Loop count -1 repeats the buffer until Stop; the end is in frames, which for mono equal
        // samples.
        track.setLoopPoints(0, pcm.length, -1);
        track.play();
    }

    public static synchronized void Stop() {
        if (track != null) {
            track.stop();
            track.release();
            track = null;
        }
    }

    private static void tone(short[] pcm, int slot, int freq) {
        for (int i = 0; i < TONE_SAMPLES; i++) {
            // 0.8 of full scale keeps the peak short of clipping; each tone starts again at phase
            // zero.
            pcm[slot * TONE_SAMPLES + i] = (short) (Math.sin(2 * Math.PI * freq * i / SAMPLE_RATE) * Short.MAX_VALUE * 0.8);
        }
    }
}
