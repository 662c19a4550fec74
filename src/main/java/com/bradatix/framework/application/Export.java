/*
 * Abstract Sink subtype for stages that write to a file; it holds a FileWriter and a filename for
 * subclasses to open, write and close.
 */
package com.bradatix.framework.application;

import com.bradatix.framework.iface.CommandLineInterface;
import com.martiansoftware.jsap.JSAPException;

import java.io.FileWriter;

public abstract class Export extends Sink
{
    protected FileWriter file;
    protected String filename;

	public Export(Mode mode, String description) throws JSAPException, CommandLineInterface.CommandLineInterfaceException, ApplicationConfigurationException
	{
		super(mode, description);
	}
}
