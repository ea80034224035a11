/*
 * Single-method listener that the web layer uses for audio recording.
 */
package cn.com.talrenor.lib_utils.interfaces.web;

public interface AudioRecoderListener {
	/**
	 * 开始显示录音
	 */
	void startShowAudio();
}
