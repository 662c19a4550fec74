/*
 * Base for stages that read a text file line by line into the graph. A subclass sets filename,
 * then calls initialize, which opens it and reads the first line into line, so each process loop
 * starts with a line already loaded. index is static, so it is shared by every Import, and each
 * constructor resets it to zero. parse returns a Dna with empty names and zero coordinates unless
 * a subclass overrides it.
 */
package com.bradatix.framework.application;

import com.bradatix.framework.iface.CommandLineInterface;
import com.bradatix.framework.parser.LineParser;
import com.bradatix.genie.trait.Dna;
import com.martiansoftware.jsap.JSAPException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public abstract class Import extends Annotate
{
	public static int index;
	protected File folder;
	protected File[] files;
	
	LineParser parser;
    protected String filename;
    FileReader fr;
    BufferedReader buffer;
    String line;
    
    public String EXTENSION;

    public static abstract class ImportException extends ApplicationException
	{
		public ImportException(String msg)
		{
			super(msg);
		}
	}
    
	static class ImportInitializeException extends ApplicationInitializeException
	{
		public ImportInitializeException(String msg)
		{
			super(msg);
		}
	}

	static class ImportProcessException extends ApplicationProcessException
	{
		public ImportProcessException(String msg)
		{
			super(msg);
		}
	}

	public Import(Mode mode, String description) throws JSAPException, CommandLineInterface.CommandLineInterfaceException, ApplicationConfigurationException
	{
		super(mode, description);
		
		index = 0;
		EXTENSION = "";
	}

	public Dna parse(String line) throws ImportProcessException
	{
		return new Dna("", "", 0, 0);
	}

	public void initialize() throws ImportInitializeException
	{
		try {
			fr = new FileReader(filename);
			buffer = new BufferedReader(fr);
			line = buffer.readLine();
		} catch (IOException e) {
			throw new ImportInitializeException(e.getMessage());
		}
	}
}
