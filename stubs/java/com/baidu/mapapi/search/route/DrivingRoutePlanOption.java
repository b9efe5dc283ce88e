/*
 * Stand-in for the Baidu search SDK (servers that can't be had): a driving route request.
 */
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
	public enum DrivingPolicy { ECAR_AVOID_JAM }

	PlanNode from;
	PlanNode to;

	/** The one route this search plans is the straight one, whatever the policy. */
	public DrivingRoutePlanOption policy(DrivingPolicy policy) {
		return this;
	}

	public DrivingRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public DrivingRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}
