/*
 * Receives HttpPost results: the task id, the raw buffer, and its valid length.
 */
package com.zalteto.huiparking.util;

public interface IHttpPostFin {
	abstract void OnPostFin(int id, byte[] data, int datalen);
}
