/*
 * Filter stage whose initialize, process and finalize bodies are empty. main builds a
 * CLINICAL-mode Report and calls initialize without configure, so no options are parsed and no
 * data is processed.
 */
package com.bradatix.framework.application;

import com.bradatix.framework.iface.CommandLineInterface;
import com.martiansoftware.jsap.JSAPException;

public class Report extends Filter
{
	public Report(Mode mode, String description) throws JSAPException, CommandLineInterface.CommandLineInterfaceException, ApplicationConfigurationException
	{
		super(mode, description);
	}
	
	public void initialize()
	{
		
	}
	
	public void process()
	{
		
	}

	public static void main(String[] args) throws JSAPException, CommandLineInterface.CommandLineInterfaceException, ApplicationConfigurationException {
		Report report = new Report(Mode.CLINICAL, "Functional variant annotation for reporting clinical significance");
		
		report.initialize();
	}

	public void finalize()
	{
		
	}
}
