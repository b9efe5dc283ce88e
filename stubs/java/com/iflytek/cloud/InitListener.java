/*
 * Stand-in for the iFlytek speech SDK (a speech engine).
 */
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
