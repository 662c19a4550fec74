/*
 * Concrete Source whose initialize, process, finalize and main bodies are empty; it only passes
 * mode and description to Source.
 */
package com.bradatix.framework.application;

import com.bradatix.framework.iface.CommandLineInterface;
import com.martiansoftware.jsap.JSAPException;

public class Instrument extends Source
{
	public Instrument(Mode mode, String description) throws JSAPException, CommandLineInterface.CommandLineInterfaceException, ApplicationConfigurationException
	{
		super(mode, description);
	}
	
	public void initialize()
	{
		
	}
	
	public void process()
	{
		
	}

	public static void main(String[] args) {
	}

	public void finalize()
	{
		
	}
}
