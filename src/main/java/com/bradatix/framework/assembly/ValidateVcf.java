/*
 * Command-line entry point. It builds a chain from a SimulatedRun root to an ImportVariants node
 * and then an ExportGsg node, and runs it with the program arguments. Any exception prints its
 * stack trace and exits with status -1; otherwise SUCCESS is logged.
 */
package com.bradatix.framework.assembly;

import com.bradatix.framework.application.Application;
import com.bradatix.framework.application.ExportGsg;
import com.bradatix.framework.application.ImportVariants;
import com.bradatix.genie.trait.Node;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class ValidateVcf {

	static SimulatedRunAssembly in;

	static Logger logger = Logger.getLogger(ValidateVcf.class);

	public ValidateVcf() {

	}

	public static void main(String[] args) {
		// Sets up console logging before any Assembly writes to the logger.
		BasicConfigurator.configure();

		try {
			in = new SimulatedRunAssembly();

			logger.info("import expected variants");
			Node source = in.insertEdge(
					in.getRoot(), 
					new ImportVariants(Application.Mode.TESTING, "import expected variants"), 
					0L);

			// The node returned by the previous insertEdge is the source here, so export comes
			// after import.
			source = in.insertEdge(
					source, 
					new ExportGsg(Application.Mode.TESTING, "export dot format"), 
					0L);

			in.execute(args);

		}
		catch(Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
		logger.info("SUCCESS");

	}

}
