/*
 * A callback with one method that receives the Response after a successful post; no failure method
 * is declared.
 */
package com.zalteto.huiparking.apiservice;

public interface IHttpPostFinished {

	public abstract void OnSuccess(Response response);

}
