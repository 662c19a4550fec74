/*
 * Abstract Application base for a pipeline root. initialize loads the file named by reference.file
 * into a GenomeStructuredGraph. setGlobalParameters merges other option sets into this node's own
 * command line. Assembly calls it with its global options and with each added node's local
 * options, so the root's command line gathers them all.
 */
package com.bradatix.framework.application;

import com.bradatix.framework.iface.CommandLineInterface;
import com.bradatix.genie.GenomeStructuredGraph;
import com.martiansoftware.jsap.JSAPException;

public abstract class Source extends Application {

	public static class SourceInitializeException extends ApplicationInitializeException {
		public SourceInitializeException(String msg) {
			super(msg);
		}
	}

	static class SourceProcessException extends ApplicationProcessException {
		public SourceProcessException(String msg) {
			super(msg);
		}
	}

	public Source(Mode mode, String description) 
			throws	JSAPException, 
			CommandLineInterface.CommandLineInterfaceException, 
			ApplicationConfigurationException {
		super(mode, description);
		System.out.println("Constructed Source");
	}

	public void setGlobalParameters(CommandLineInterface global) {
		local.merge(global);
	}

	@Override
	public void initialize() throws ApplicationInitializeException {
		System.out.println("data = new Lattice(" + config.getString("reference.file") + ")");

		try {
			// gsg is inherited. Any exception while loading is rethrown as
			// SourceInitializeException, and only its message is kept.
			gsg = new GenomeStructuredGraph(config.getString("reference.file"));
		}
		catch(Exception e) {
			throw new SourceInitializeException(e.getMessage());
		}
	}
}
