/*
 * Receives HttpPostUtil outcomes: the parsed Response, or the failure's exception.
 */
package com.zalteto.huiparking.util;

import com.zalteto.huiparking.apiservice.Response;

public interface IHttpPostFinished {

	public abstract void OnSuccess(Response resp);

	public abstract void OnError(Exception e);

}
