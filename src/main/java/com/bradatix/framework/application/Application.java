/*
 * Base pipeline stage: each stage is a graph Node that carries a run mode, a description, a
 * CommandLineInterface and a GenomeStructuredGraph shared with other stages. Subclasses supply
 * initialize, process and finalize. configure is the only place config is assigned, so it has to
 * run before a subclass reads options from config. deliver then hands this stage's graph and
 * command-line state to every stage reached by its out edges.
 */
package com.bradatix.framework.application;

import com.bradatix.framework.iface.CommandLineInterface;
import com.bradatix.genie.GenomeStructuredGraph;
import com.bradatix.genie.locus.Locus;
import com.bradatix.genie.trait.Node;
import com.martiansoftware.jsap.JSAPException;
import com.martiansoftware.jsap.JSAPResult;
import com.martiansoftware.jsap.defaultsources.PropertyDefaultSource;

import java.io.File;
import java.util.Iterator;

public abstract class Application extends Node
{
	protected Mode mode;
	protected String description;
	
	protected GenomeStructuredGraph gsg;
	
	public CommandLineInterface local;
	protected JSAPResult config;
	protected PropertyDefaultSource defaults;
	
	public static enum Mode {
		CLINICAL,
		RESEARCH,
		TESTING
	};
	
	/**
	 * Root of the stage exception tree; the abstract per-phase subclasses below let each stage
	 * throw its own concrete type while callers catch by phase.
	 */
	public static abstract class ApplicationException extends Exception
	{
		public ApplicationException(String msg)
		{
			super(msg);
		}
	}
	
	public static class ApplicationConfigurationException extends ApplicationException
	{
		public ApplicationConfigurationException(String msg)
		{
			super(msg);
		}
	}
	
	public static abstract class ApplicationInitializeException extends ApplicationException
	{
		public ApplicationInitializeException(String msg)
		{
			super(msg);
		}
	}
	
	public static abstract class ApplicationProcessException extends ApplicationException
	{
		public ApplicationProcessException(String msg)
		{
			super(msg);
		}
	}
	
	public static abstract class ApplicationFinalizeException extends ApplicationException
	{
		public ApplicationFinalizeException(String msg)
		{
			super(msg);
		}
	}
	
	abstract public void initialize() throws ApplicationInitializeException;
	abstract public void process() throws ApplicationProcessException;
	abstract public void finalize() throws ApplicationFinalizeException;
	
	public Application(Mode mode, String description) throws JSAPException, CommandLineInterface.CommandLineInterfaceException, ApplicationConfigurationException
	{
		label = new Locus();
		
		this.mode = mode;
		this.description = description;
		
		// The interface is built with this stage, so the stage is in place before subclass
		// constructors add their own parameters.
		local = new CommandLineInterface(this);
		
		System.out.println("constructed Application");
	}
	
	public String getDescription()
	{
		return description;
	}
	
	/**
	 * Parameters are registered first, then defaults come from a properties file. The file is
	 * Source.conf in the working directory if present; otherwise the simple class name plus .conf,
	 * so com.bradatix.framework.application.ImportGenes looks for ImportGenes.conf; if that is
	 * also absent, the same name under /etc/.
	 */
	public final void configure(String[] args) throws Exception
	{
		local.registerParameters();
		
		String filename = "Source.conf";
		if (!new File(filename).exists())
		{
			// Splitting on a literal dot keeps only the last segment, the unqualified class name.
			String[] classname = getClass().getName().split("\\.");
			filename = classname[classname.length - 1] + ".conf";
		}
		if (!new File(filename).exists())
			filename = "/etc/" + filename;
		
		defaults = new PropertyDefaultSource(filename, false);
		
		System.out.println("get defaults from " + filename);
		System.out.println("defaults = " + defaults);
		
		// The parse result replaces config, so options registered after this call are not in it.
		config = local.parse(config, defaults, args);
		
		System.out.println("passed to Application config = " + config);
		
	    // On failure every error message is joined with no separator into one
	    // CommandLineParsingException.
	    if (!config.success())
	    {
	    	String msg = "Errors: ";
	        for(Iterator<?> errs = config.getErrorMessageIterator(); errs.hasNext();)
	        	msg = msg + errs.next();
	        
	        throw new CommandLineInterface.CommandLineParsingException(msg);
	    }
	}
	
	/**
	 * Every out-edge target is cast to Application, so a non-Application target throws
	 * ClassCastException. Each target receives the same gsg reference, not a copy, and merges this
	 * stage's command-line interface into its own.
	 */
	public final void deliver()
	{
		System.out.println(getClass().getName() + " has " + getOutDegree() + " out edges");
		
		for (Edge edge : edges)
		{
			Application node = (Application) edge.getTargetNode();
			
			node.gsg = gsg;
			node.local.merge(local);
		}
	}
}
