/*
 * Samples the microphone on a background thread and reports a loudness figure in decibels to a
 * listener on the main thread, about every 100 ms. startRecording creates an AudioRecord and a
 * reader thread, and the volatile recording flag is the only link between caller and thread.
 * stopRecording clears that flag, so the thread leaves its loop and then stops and releases the
 * recorder itself.
 */
package com.drarelin.business.main.muyu;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

/**
 * 读取麦克风（AudioRecord），以分贝回调音量
 */
public class VolumeRecorder {
    private static final int SAMPLE_RATE = 8000;

    private VolumeListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written on the caller's thread and read by the reader thread, hence volatile; it is set to
     * true before the thread starts so that the loop runs.
     */
    private volatile boolean recording;

    public VolumeRecorder(VolumeListener listener) {
        this.listener = listener;
    }

    public void startRecording() {
        // A start while the flag is still set is ignored.
        if (recording) {
            return;
        }
        final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // If the recorder did not initialise, it is released at once, nothing starts and the
        // listener is never called.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            return;
        }
        recording = true;
        audioRecord.startRecording();
        new Thread() {
            @Override
            public void run() {
                short[] buffer = new short[bufferSize];
                while (recording) {
                    int read = audioRecord.read(buffer, 0, bufferSize);
                    if (read > 0) {
                        long sum = 0;
                        for (int i = 0; i < read; i++) {
                            // Sums the squared 16-bit samples; one square is at most 32768
                            // squared, about 1.07e9, which still fits the int product before it is
                            // added to the long.
                            sum += buffer[i] * buffer[i];
                        }
                        // Mean power in dB: a mean square of 1,000,000 (an RMS of 1000) gives 10 *
                        // log10(1e6) = 60.
                        final double volume = 10 * Math.log10((double) sum / read);
                        // The value is posted to the main looper so the listener runs on the UI
                        // thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onVolumeChanged(volume);
                            }
                        });
                    }
                    try {
                        // Throttles reads to about ten per second; an interrupt ends the loop the
                        // same way a stop does.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                // The reader thread owns the recorder and releases it once the loop ends.
                audioRecord.stop();
                audioRecord.release();
            }
        }.start();
    }

    /**
     * Only clears the flag; the recorder is released later, once the thread notices, up to one
     * read plus about 100 ms afterwards.
     */
    public void stopRecording() {
        recording = false;
    }

    public interface VolumeListener {
        void onVolumeChanged(double volume);
    }
}
