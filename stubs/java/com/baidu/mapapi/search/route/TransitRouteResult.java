/*
 * Stand-in for the Baidu search SDK (servers that can't be had).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
