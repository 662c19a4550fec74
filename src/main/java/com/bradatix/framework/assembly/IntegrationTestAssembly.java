/*
 * Assembly whose root is a SimulatedRun in TESTING mode. It adds no edges of its own.
 */
package com.bradatix.framework.assembly;

import com.bradatix.framework.application.Application;
import com.bradatix.framework.application.SimulatedRun;

public class IntegrationTestAssembly extends Assembly {

	public IntegrationTestAssembly() throws Exception {
		super(new SimulatedRun(Application.Mode.TESTING, "Simulated run"));
	}

}
