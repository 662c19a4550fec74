/*
 * Operation whose constructor only passes mode and description on to Operation. Its finalize,
 * initialize and process bodies are empty, so taking it through the lifecycle does no work of its
 * own.
 */
package com.bradatix.framework.application;

import com.bradatix.framework.iface.CommandLineInterface;
import com.martiansoftware.jsap.JSAPException;

public class SimulateMips extends Operation {

	static class SimulateMipsProcessException extends ApplicationProcessException {
		public SimulateMipsProcessException(String msg) {
			super(msg);
		}
	}

	public SimulateMips(Mode mode, String description) 
			throws	JSAPException, 
			CommandLineInterface.CommandLineInterfaceException, 
			ApplicationConfigurationException {
		super(mode, description);
	}

	@Override
	public void finalize() throws ApplicationFinalizeException {

	}

	@Override
	public void initialize() throws ApplicationInitializeException {

	}

	@Override
	public void process() throws ApplicationProcessException {

	}

}
