/*
 * Builds a directed pipeline graph of Application nodes with a Source at the root, and runs each
 * node through its lifecycle. The constructor reads pipe.conf, declares the shared global options
 * with defaults taken from it, hands these to the root, and makes the root the graph root. Each
 * later insertEdge first copies the target's local options into the root, then links the nodes.
 * execute walks the graph with its iterator and, for each node, calls configure with the same
 * argument array, then initialize, process, finalize and deliver, so one node ends all five steps
 * before the next begins.
 */
package com.bradatix.framework.assembly;

import com.bradatix.framework.application.Application;
import com.bradatix.framework.application.Source;
import com.bradatix.framework.iface.CommandLineInterface;
import com.bradatix.genie.Graph;
import com.bradatix.genie.GraphIterator;
import com.bradatix.genie.trait.Node;
import com.martiansoftware.jsap.FlaggedOption;
import com.martiansoftware.jsap.JSAP;

import org.apache.commons.configuration.INIConfiguration;
import org.apache.log4j.Logger;

public abstract class Assembly extends Graph {

	public abstract static class AssemblyException extends Exception {
		public AssemblyException(String msg) {
			super(msg);
		}
	}

	public static class AssemblyConfigurationException extends AssemblyException {
		public AssemblyConfigurationException(String msg) {
			super(msg);
		}
	}

	protected INIConfiguration pipeline;

	protected CommandLineInterface global;

	static Logger logger;

	/**
	 * Must run before the root is given the global options, because it creates both pipeline and
	 * global. logger is static, so each new Assembly reassigns the one shared logger.
	 */
	private void setGlobalConfiguration() throws AssemblyConfigurationException {

		logger = Logger.getLogger(Assembly.class);

		try {
			// A failure loading pipe.conf or building the command line becomes
			// AssemblyConfigurationException, and only the message is kept.
			pipeline = new INIConfiguration("pipe.conf");
			global = new CommandLineInterface("Assembly", "Global Parameters");
		}
		catch(Exception e) {
			throw new AssemblyConfigurationException(e.getMessage());
		}


		// Each default is read from a key in the Pipeline section of pipe.conf, and a value given
		// on the command line takes its place. The ids barcodes.file and reference.file match the
		// keys Run and Source read from config.
		global.addParameter(new FlaggedOption("barcodes.file")
		.setStringParser(JSAP.STRING_PARSER)
		.setRequired(true)
		.setDefault(pipeline.getString("Pipeline.barcodes"))
		.setShortFlag('b')
		.setLongFlag("barcodes-file"));

		System.out.println("reference = " + pipeline.getString("Pipeline.ref"));
		global.addParameter(new FlaggedOption("reference.file")
		.setStringParser(JSAP.STRING_PARSER)
		.setRequired(true)
		.setDefault(pipeline.getString("Pipeline.ref"))
		.setShortFlag('R')
		.setLongFlag("reference-file"));

		// Defaults are strings even for numeric options. JSAP parses them with the option's
		// parser, so the read_length value in pipe.conf must be a valid integer.
		global.addParameter(new FlaggedOption("read.length")
		.setStringParser(JSAP.INTEGER_PARSER)
		.setRequired(true)
		.setDefault(pipeline.getString("Pipeline.read_length"))
		.setShortFlag('L')
		.setLongFlag("read-length"));

		// The options from here on are not marked required.
		global.addParameter(new FlaggedOption("probes.file")
		.setStringParser(JSAP.STRING_PARSER)
		.setDefault(pipeline.getString("Pipeline.probes"))
		.setShortFlag('P')
		.setLongFlag("probes-file"));

		global.addParameter(new FlaggedOption("genes.file")
		.setStringParser(JSAP.STRING_PARSER)
		.setDefault(pipeline.getString("Pipeline.ccds"))
		.setShortFlag('G')
		.setLongFlag("genes-file"));

		// This option and capture.regions.file have no short flag and can be set only by their
		// long flags.
		global.addParameter(new FlaggedOption("dbsnp.file")
		.setStringParser(JSAP.STRING_PARSER)
		.setDefault(pipeline.getString("Pipeline.dbsnp"))
		.setLongFlag("dbsnp-file"));

		global.addParameter(new FlaggedOption("capture.regions.file")
		.setStringParser(JSAP.STRING_PARSER)
		.setDefault(pipeline.getString("Pipeline.intervals"))
		.setLongFlag("capture-regions-file"));

		// Short flags used so far are b, R, L, P, G, S, T, Q, D, C, U, F, X, V, A, B and E, and
		// Run adds n. A new option needs a letter that is not in this list.
		global.addParameter(new FlaggedOption("filter.maximum.strand.bias")
		.setStringParser(JSAP.DOUBLE_PARSER)
		.setDefault(pipeline.getString("Pipeline.SB_thresh"))
		.setShortFlag('S')
		.setLongFlag("filter-maximum-strand-bias"));

		global.addParameter(new FlaggedOption("filter.minimum.allele.ratio")
		.setStringParser(JSAP.DOUBLE_PARSER)
		.setDefault(pipeline.getString("Pipeline.AR_thresh"))
		.setShortFlag('T')
		.setLongFlag("filter-minimum-allele-ratio"));

		global.addParameter(new FlaggedOption("filter.minimum.variant.quality")
		.setStringParser(JSAP.DOUBLE_PARSER)
		.setDefault(pipeline.getString("Pipeline.QD_thresh"))
		.setShortFlag('Q')
		.setLongFlag("filter-minimum-variant-quality"));


		global.addParameter(new FlaggedOption("filter.minimum.depth")
		.setStringParser(JSAP.INTEGER_PARSER)
		.setDefault(pipeline.getString("Pipeline.DP_thresh"))
		.setShortFlag('D')
		.setLongFlag("filter-minimum-depth"));

		global.addParameter(new FlaggedOption("filter.minimum.percent.callable.bases")
		.setStringParser(JSAP.DOUBLE_PARSER)
		.setDefault(pipeline.getString("Pipeline.callable_thresh"))
		.setShortFlag('C')
		.setLongFlag("filter-minimum-percent-callable-bases"));

		global.addParameter(new FlaggedOption("filter.maximum.uncallable.database.entries")
		.setStringParser(JSAP.INTEGER_PARSER)
		.setDefault(pipeline.getString("Pipeline.uncallable_thresh"))
		.setShortFlag('U')
		.setLongFlag("filter-maximum-uncallable-database-entries"));

		global.addParameter(new FlaggedOption("filter.maximum.failed.samples")
		.setStringParser(JSAP.INTEGER_PARSER)
		.setDefault(pipeline.getString("Pipeline.nFailThresh"))
		.setShortFlag('F')
		.setLongFlag("filter-maximum-failed-samples"));

		global.addParameter(new FlaggedOption("filter.maximum.crossover.rate")
		.setStringParser(JSAP.DOUBLE_PARSER)
		.setDefault(pipeline.getString("Pipeline.xOverRateThresh"))
		.setShortFlag('X')
		.setLongFlag("filter-maximum-crossover-rate"));

		global.addParameter(new FlaggedOption("filter.maximum.reads.for.void.sample")
		.setStringParser(JSAP.INTEGER_PARSER)
		.setDefault(pipeline.getString("Pipeline.noTempThresh"))
		.setShortFlag('V')
		.setLongFlag("filter-maximum-reads-for-void-sample"));

		global.addParameter(new FlaggedOption("filter.maximum.alignments.for.void.sample")
		.setStringParser(JSAP.INTEGER_PARSER)
		.setDefault(pipeline.getString("Pipeline.noTempMapThresh"))
		.setShortFlag('A')
		.setLongFlag("filter-maximum-alignments-for-void-sample"));

		global.addParameter(new FlaggedOption("filter.maximum.unexpected.barcodes.rate")
		.setStringParser(JSAP.DOUBLE_PARSER)
		.setDefault(pipeline.getString("Pipeline.unexpectedRateThresh"))
		.setShortFlag('B')
		.setLongFlag("filter-maximum-unexpected-barcodes-rate"));

		global.addParameter(new FlaggedOption("filter.maximum.empty.inputs")
		.setStringParser(JSAP.INTEGER_PARSER)
		.setDefault(pipeline.getString("Pipeline.noReadThresh"))
		.setShortFlag('E')
		.setLongFlag("filter-maximum-empty-inputs"));
	}

	/**
	 * The order matters: the global options must exist before the root can take them in, and root
	 * is set last.
	 */
	public Assembly(Source source) throws Exception {
		this.directed = true;
		this.setGlobalConfiguration();
		source.setGlobalParameters(this.global);
		this.root = source;
	}

	@Override
	public final Node insertEdge(Node source, Node target, Long weight) {
		// The same arguments go to every node, so the root must also know every node's options.
		((Source) root).setGlobalParameters(((Application) target).local);
		// The cast above needs target to be an Application and root a Source; any other node type
		// throws ClassCastException.
		return super.insertEdge(source, target, weight);
	}

	public final void execute(String[] args) throws Exception {

		GraphIterator nodes = this.iterator();

		while(nodes.hasNext()) {
			// Every node yielded must be an Application, or this cast throws ClassCastException.
			Application node = (Application) nodes.next();


			logger.info("configuring " + node.getClass().getName());
			// Each node gets the whole argument array, which is why insertEdge merges every node's
			// options into the root.
			node.configure(args);
			logger.info("initializing " + node.getClass().getName());
			// An exception from any step leaves execute at once, so later nodes never run.
			node.initialize();
			logger.info("processing " + node.getClass().getName());
			node.process();
			logger.info("finalizing " + node.getClass().getName());
			node.finalize();
			logger.info("delivering " + node.getClass().getName());
			node.deliver();
		}
	}
}
