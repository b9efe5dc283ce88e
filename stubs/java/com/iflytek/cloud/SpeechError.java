/*
 * Stand-in for the iFlytek speech SDK (a speech engine): an error of the engine.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
	public SpeechError(String message) {
		super(message);
	}
}
