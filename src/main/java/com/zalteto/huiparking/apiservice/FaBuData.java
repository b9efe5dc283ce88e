/*
 * An empty class with no fields, no methods and no supertype beyond Object.
 */
package com.zalteto.huiparking.apiservice;

public class FaBuData {
}
