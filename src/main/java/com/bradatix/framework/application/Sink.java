/*
 * Abstract Application base whose constructor only passes mode and description up to Application;
 * it adds no options and no state.
 */
package com.bradatix.framework.application;

import com.bradatix.framework.iface.CommandLineInterface;
import com.martiansoftware.jsap.JSAPException;

public abstract class Sink extends Application {

	public Sink(Mode mode, String description) 
			throws	JSAPException, 
			CommandLineInterface.CommandLineInterfaceException, 
			ApplicationConfigurationException {
		super(mode, description);

	}
}
