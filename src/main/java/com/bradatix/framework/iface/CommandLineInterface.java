/*
 * Gathers JSAP parameters into a list that keeps one per ID, registers that list on a SimpleJSAP,
 * and parses arguments against it. Callers add parameters with addParameter or merge, then call
 * registerParameters, and only after that call parse, because parse uses only what is already
 * registered on the SimpleJSAP.
 */
package com.bradatix.framework.iface;

import com.bradatix.framework.application.Application;
import com.martiansoftware.jsap.JSAPException;
import com.martiansoftware.jsap.JSAPResult;
import com.martiansoftware.jsap.Parameter;
import com.martiansoftware.jsap.SimpleJSAP;
import com.martiansoftware.jsap.defaultsources.PropertyDefaultSource;

import java.util.Vector;

public class CommandLineInterface
{
	public static abstract class CommandLineInterfaceException extends Exception
	{
		public CommandLineInterfaceException(String msg)
		{
			super(msg);
		}
	}

	public static class ParameterRegistrationException extends CommandLineInterfaceException
	{
		public ParameterRegistrationException(String msg)
		{
			super(msg);
		}
	}

	public static class CommandLineParsingException extends CommandLineInterfaceException
	{
		public CommandLineParsingException(String msg)
		{
			super(msg);
		}
	}

	private SimpleJSAP jsap;
	/**
	 * Pending parameters in insertion order, with each ID at most once as addParameter enforces.
	 */
	private Vector<Parameter> parameters;

	public CommandLineInterface(String name, String description)
		throws JSAPException
	{
		this.jsap = new SimpleJSAP(name, description);
		this.parameters = new Vector<Parameter>();
	}

	public CommandLineInterface(Application application)
		throws JSAPException
	{
		this.jsap = new SimpleJSAP(application.getClass().getName(),
								   application.getDescription());
		this.parameters = new Vector<Parameter>();
	}

	/**
	 * Compares IDs with compareTo in a linear scan. A repeated ID returns false, so the first
	 * parameter with that ID wins; otherwise it returns the result of Vector.add.
	 */
	public boolean addParameter(Parameter parameter)
	{
		for (Parameter registered : parameters)
			if (parameter.getID().compareTo(registered.getID()) == 0)
				return false;

		return parameters.add(parameter);
	}

	/**
	 * Passes right's parameters through addParameter, so any whose ID is already here is dropped
	 * and this instance's version is kept.
	 */
	public void merge(CommandLineInterface right)
	{
		for (Parameter parameter : right.parameters)
			addParameter(parameter);
	}

	public void registerParameters()
		throws ParameterRegistrationException
	{
		// Stops at the first JSAPException; parameters before it stay registered and the cause
		// survives only as its message.
		for (Parameter parameter : parameters)
			try
			{
				jsap.registerParameter(parameter);
			}
			catch (JSAPException e)
			{
				throw new ParameterRegistrationException(e.getMessage());
			}
	}

	/**
	 * Registers the given property defaults on the SimpleJSAP, parses args, and returns the
	 * JSAPResult that parse produces.
	 */
	public JSAPResult parse(JSAPResult config, PropertyDefaultSource defaults, String[] args)
	{
		jsap.registerDefaultSource(defaults);
		config = jsap.parse(args);
		return config;
	}
}
