/*
 * Stand-in for the Ion image loader (its AARs load nothing under Robolectric).
 */
package com.koushikdutta.async.future;

public interface FutureCallback<T> {
	void onCompleted(Exception e, T result);
}
