/*
 * Search criteria as public fields: city, province, name, type, four x/y values, a
 * latitude/longitude point and a top count.
 */
package com.zalteto.huiparking.apiservice.entity;

public class searchParkingLot {
    public String city;
    public String province;
    public String name;
    public String type;
    public double x1;
    public double x2;
    public double y1;
    public double y2;
    public double lat;
    public double lon;
    public int top;
}
