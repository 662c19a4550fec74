/*
 * Abstract Operation subtype that only forwards mode and description to the Operation constructor
 * and adds no behaviour of its own.
 */
package com.bradatix.framework.application;

import com.bradatix.framework.iface.CommandLineInterface;
import com.martiansoftware.jsap.JSAPException;

public abstract class Annotate extends Operation
{
	public Annotate(Mode mode, String description) throws JSAPException, CommandLineInterface.CommandLineInterfaceException, ApplicationConfigurationException
	{
		super(mode, description);
	}
}
