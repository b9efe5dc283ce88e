/*
 * Stand-in for the iFlytek speech SDK (a speech engine): created with init code 0; startSpeaking logs
 * the text (tag "SpeechSynthesizer"), calls the listener's begin, progress and completed, returns 0.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

public class SpeechSynthesizer {
	public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		SpeechSynthesizer s = new SpeechSynthesizer();
		if (listener != null) listener.onInit(0);
		return s;
	}

	/** The voice's settings have no effect on the logged text. */
	public boolean setParameter(String key, String value) {
		return true;
	}

	/**
	 * All callbacks run before startSpeaking returns, whereas iFlytek reports them asynchronously
	 * while it synthesizes and plays.
	 */
	public int startSpeaking(String text, SynthesizerListener listener) {
		Log.i("SpeechSynthesizer", "speak: " + text);
		System.out.println("[speech] " + text);
		listener.onSpeakBegin();
		listener.onBufferProgress(100, 0, text.length(), null);
		listener.onSpeakProgress(100, 0, text.length());
		listener.onCompleted(null);
		return 0;
	}
}
