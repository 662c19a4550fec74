/*
 * Abstract Import subtype that only forwards mode and description to the Import constructor and
 * adds no behaviour of its own.
 */
package com.bradatix.framework.application;

import com.bradatix.framework.iface.CommandLineInterface;
import com.martiansoftware.jsap.JSAPException;

public abstract class ImportProbes extends Import
{
	public ImportProbes(Mode mode, String description) throws JSAPException, CommandLineInterface.CommandLineInterfaceException, ApplicationConfigurationException
	{
		super(mode, description);
	}
}
