/*
 * Empty class with no fields or methods.
 */
package com.zalteto.huiparking;

public class WeixinPayUtil {
}
