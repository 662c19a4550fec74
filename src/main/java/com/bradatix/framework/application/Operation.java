/*
 * Abstract layer for stages that take GSG input: each constructor registers a required, greedy
 * unflagged "data" option with default data.gsg. The logger is static and shared by all
 * subclasses, and each subclass replaces it when it assigns its own.
 */
package com.bradatix.framework.application;

import com.bradatix.framework.iface.CommandLineInterface;
import com.martiansoftware.jsap.JSAP;
import com.martiansoftware.jsap.JSAPException;
import com.martiansoftware.jsap.UnflaggedOption;

import org.apache.log4j.Logger;

public abstract class Operation extends Application
{
	static Logger logger;
	
	public Operation(Mode mode, String description) throws JSAPException, CommandLineInterface.CommandLineInterfaceException, ApplicationConfigurationException
	{
		super(mode, description);
		
	    local.addParameter(new UnflaggedOption("data", JSAP.STRING_PARSER, "data.gsg", true, true, "One or more GSG input files"));
	}
}
