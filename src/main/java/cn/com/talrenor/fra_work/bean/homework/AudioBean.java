/*
 * Holds the playback state of one recording: its file URL, its length, the MediaPlayer attached to
 * it, and the isPre and isPlay flags. Each setter returns the same object, so calls can be
 * chained, e.g. new AudioBean().setFileUrl(url).setAudioLength(n).
 */
package cn.com.talrenor.fra_work.bean.homework;

import android.media.MediaPlayer;

/**
 * 录音
 */
public class AudioBean {
    private long audioLength;

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public AudioBean setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        return this;
    }

    /**
     * The player is stored as passed in; this bean never creates, starts or releases it.
     */
    private MediaPlayer mediaPlayer;

    public boolean isPre() {
        return isPre;
    }

    public AudioBean setPre(boolean pre) {
        isPre = pre;
        return this;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public AudioBean setPlay(boolean play) {
        isPlay = play;
        return this;
    }

    private boolean isPre;
    private boolean isPlay;

    public String getFileUrl() {
        return fileUrl;
    }

    public AudioBean setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
        return this;
    }

    private String fileUrl;

    public long getAudioLength() {
        return audioLength;
    }

    public AudioBean setAudioLength(long audioLength) {
        this.audioLength = audioLength;
        return this;
    }
}
