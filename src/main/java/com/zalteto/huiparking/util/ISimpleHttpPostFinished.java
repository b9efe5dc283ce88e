/*
 * Success-only callback that HttpPostUtil wraps, with errors ignored.
 */
package com.zalteto.huiparking.util;

import com.zalteto.huiparking.apiservice.Response;

public interface ISimpleHttpPostFinished {

	public abstract void OnSuccess(Response resp);

}
