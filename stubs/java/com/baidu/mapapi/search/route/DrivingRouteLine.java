/*
 * Stand-in for the Baidu search SDK (servers that can't be had): a driving route and its steps.
 */
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteLine {
	public static class DrivingStep {
		private final String instructions;
		private final String entranceInstructions;

		DrivingStep(String instructions, String entranceInstructions) {
			this.instructions = instructions;
			this.entranceInstructions = entranceInstructions;
		}

		public String getInstructions() {
			return instructions;
		}

		public String getEntranceInstructions() {
			return entranceInstructions;
		}
	}

	final List<DrivingStep> steps = new ArrayList<DrivingStep>();

	public List<DrivingStep> getAllStep() {
		return steps;
	}
}
