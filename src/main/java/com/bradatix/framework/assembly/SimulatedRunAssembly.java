/*
 * Assembly rooted at a SimulatedRun in TESTING mode, with no edges of its own. Callers such as
 * ValidateVcf add nodes with insertEdge before calling execute.
 */
package com.bradatix.framework.assembly;

import com.bradatix.framework.application.Application;
import com.bradatix.framework.application.SimulatedRun;

public class SimulatedRunAssembly extends Assembly {

	public SimulatedRunAssembly() throws Exception {
		super(new SimulatedRun(Application.Mode.TESTING, "Simulated run"));
	}
}
