/*
 * Loads the barcode list named by the barcodes.file setting into a sorted set, then lets Source
 * load the reference graph. The constructor adds two options to the local command line: a required
 * run name and an optional integer sample count. initialize reads every barcode before it calls
 * the superclass, so a barcode file error stops the step before the reference file is read.
 */
package com.bradatix.framework.application;

import com.bradatix.framework.iface.CommandLineInterface;
import com.bradatix.genie.Barcode;
import com.martiansoftware.jsap.FlaggedOption;
import com.martiansoftware.jsap.JSAP;
import com.martiansoftware.jsap.JSAPException;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.TreeSet;

public abstract class Run extends Source {

	static class RunInitializeException extends SourceInitializeException {
		public RunInitializeException(String msg) {
			super(msg);
		}
	}

	static abstract class RunProcessException extends SourceProcessException {
		public RunProcessException(String msg) {
			super(msg);
		}
	}

	/**
	 * Filled by initialize. Being a TreeSet, it keeps barcodes in their natural order and drops
	 * any barcode that compares equal to one already added.
	 */
	protected TreeSet<Barcode> barcodes;

	public Run(Mode mode, String description) 
			throws	JSAPException, 
			CommandLineInterface.CommandLineInterfaceException, 
			ApplicationConfigurationException {
		super(mode, description);
		System.out.println("Run.(" + mode + ", " + description + ")");

		local.addParameter(new FlaggedOption("run.name")
		.setStringParser(JSAP.STRING_PARSER)
		.setRequired(true)
		.setLongFlag("run-name"));

		local.addParameter(new FlaggedOption("run.sample.count")
		.setStringParser(JSAP.INTEGER_PARSER)
		.setShortFlag('n')
		.setLongFlag("run-sample-count"));

	}

	@Override
	public void initialize() throws ApplicationInitializeException {

		barcodes = new TreeSet<Barcode>();
		BufferedReader buffer;
		String line;
		try {
			FileReader fr = new FileReader(config.getString("barcodes.file"));
			buffer = new BufferedReader(fr);
			line = buffer.readLine();
		}
		catch(IOException e) {
			// Only the message of the IOException is kept, not the exception itself.
			throw new RunInitializeException(e.getMessage());
		}
		// each line: tab-separated barcode fields
		while(line != null) {
			String[] fields = line.split("\t");
			// Only the first three tab-separated fields are used and any extra ones are ignored. A
			// line with fewer than three fields throws ArrayIndexOutOfBoundsException, which is
			// not wrapped as an initialize exception.
			barcodes.add(new Barcode(fields[0], fields[1], fields[2], ""));
			try { line = buffer.readLine(); }
			catch(IOException e) {
				throw new RunInitializeException(e.getMessage());
			}
		}

		super.initialize();
	}
}
