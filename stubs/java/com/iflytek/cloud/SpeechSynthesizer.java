/*
 * Stand-in for the iFlytek speech SDK (a speech engine): created with init code 0; startSpeaking logs
 * the text (tag "SpeechSynthesizer"), calls the listener's begin, progress and completed, returns 0.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
	private final Map<String, String> params = new HashMap<String, String>();

	public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		SpeechSynthesizer s = new SpeechSynthesizer();
		if (listener != null) listener.onInit(0);
		return s;
	}

	public boolean setParameter(String key, String value) {
		if ("params".equals(key) && value == null) params.clear();
		else params.put(key, value);
		return true;
	}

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
