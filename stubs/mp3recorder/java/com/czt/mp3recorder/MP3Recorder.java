// Stand-in for the MP3 recorder library (com.czt.mp3recorder): there is no microphone here, so
// start() writes silent MPEG-1 Layer III frames (32 kbit/s, 44.1 kHz, mono) to the given file in
// real time from a background thread, and stop() ends the clip and closes the file. The result is
// a playable MP3 as long as the recording ran.
package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {

    /** Header of one frame: sync, MPEG-1, Layer III, no CRC, 32 kbit/s, 44.1 kHz, mono, original. */
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x10, (byte) 0xC4};
    /** 144 * bitrate / sample rate, no padding. */
    private static final int FRAME_LENGTH = 144 * 32000 / 44100;
    /** Samples per frame over the sample rate, in microseconds. */
    private static final long FRAME_MICROS = 1152L * 1000000L / 44100L;

    private final File mRecordFile;
    private volatile boolean mIsRecording = false;
    private Thread mWriter;
    private FileOutputStream mOut;

    public MP3Recorder(File recordFile) {
        mRecordFile = recordFile;
    }

    /**
     * Starts recording into the file (created or emptied here). Does nothing while already
     * recording.
     */
    public synchronized void start() throws IOException {
        if (mIsRecording) {
            return;
        }
        File parent = mRecordFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        mOut = new FileOutputStream(mRecordFile, false);
        final FileOutputStream out = mOut;
        mIsRecording = true;
        final byte[] frame = new byte[FRAME_LENGTH];
        System.arraycopy(FRAME_HEADER, 0, frame, 0, FRAME_HEADER.length);
        mWriter = new Thread(new Runnable() {
            @Override
            public void run() {
                long startNanos = System.nanoTime();
                long written = 0;
                try {
                    // The first frame goes out at once, so even a very short clip is a valid file.
                    out.write(frame);
                    written++;
                    while (mIsRecording) {
                        long elapsedMicros = (System.nanoTime() - startNanos) / 1000L;
                        long due = elapsedMicros / FRAME_MICROS + 1;
                        while (written < due) {
                            out.write(frame);
                            written++;
                        }
                        out.flush();
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                } catch (IOException e) {
                    mIsRecording = false;
                }
            }
        }, "MP3Recorder");
        mWriter.start();
    }

    /** Ends the recording and closes the file. */
    public synchronized void stop() {
        mIsRecording = false;
        if (mWriter != null) {
            mWriter.interrupt();
            try {
                mWriter.join(1000);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
            mWriter = null;
        }
        if (mOut != null) {
            try {
                mOut.close();
            } catch (IOException ignored) {
            }
            mOut = null;
        }
    }

    public boolean isRecording() {
        return mIsRecording;
    }
}
