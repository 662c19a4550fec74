/*
 * Concrete Run that the test assemblies use as their root. It keeps the run-name and sample-count
 * options and still loads barcodes and the reference through Run and Source, while its process and
 * finalize do nothing.
 */
package com.bradatix.framework.application;

import com.bradatix.framework.iface.CommandLineInterface;
import com.martiansoftware.jsap.JSAPException;

public class SimulatedRun extends Run {

	static class SimulatedRunInitializeException extends RunInitializeException {
		public SimulatedRunInitializeException(String msg) {
			super(msg);
		}
	}

	static class SimulatedRunProcessException extends RunProcessException {
		public SimulatedRunProcessException(String msg) {
			super(msg);
		}
	}

	public SimulatedRun(Mode mode, String description) 
			throws	JSAPException, 
			CommandLineInterface.CommandLineInterfaceException, 
			ApplicationConfigurationException {
		super(mode, description);
	}

	@Override
	public void initialize() throws ApplicationInitializeException {

		// Because this call stays, barcodes.file and reference.file must still be readable even
		// though process uses neither.
		super.initialize();
	}

	@Override
	public void process() throws ApplicationProcessException {


	}

	@Override
	public void finalize() {

	}

}
