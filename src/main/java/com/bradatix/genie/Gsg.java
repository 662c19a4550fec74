package com.bradatix.genie;

import com.bradatix.genie.trait.CodingSequence;
import com.bradatix.genie.trait.Dna;
import com.bradatix.genie.trait.MolecularInversionProbe;

import jargs.gnu.CmdLineParser;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Vector;

import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.INIConfiguration;
import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * Command-line entry point. It builds one lattice from the reference, coding sequences and
 * optionally probes, then serializes it to data.gsg.
 */
public class Gsg {
	public enum Mode {
		CLINICAL, RESEARCH, TESTING
	};

	/**
	 * Nothing in main changes mode after setting it to CLINICAL, so the research and testing
	 * branches below are not taken.
	 */
	private static Mode mode;
	private static Lattice gsg;
	private static CmdLineParser parser;

	// @TODO: Implement!
	public static void usage() {
	}

	/**
	 * Must run before the other imports, because they insert into the lattice created here.
	 */
	public static void importReference(String ref) throws Exception {
		gsg = new Lattice(ref);
	}

	/**
	 * Tab-separated input: 0 name, 1 id, 2 contig, 3 strand ("+" is PLUS, anything else MINUS), 9
	 * and 10 comma-separated exon starts and ends. The lattice must already exist.
	 */
	public static void importCodingSequences(String ccds) throws Exception {
		FileReader fr = new FileReader(ccds);
		BufferedReader buffer = new BufferedReader(fr);

		// read each transcript and insert into gsg
		for (String line = buffer.readLine(); line != null; line = buffer.readLine()) {
			line = line.trim();

			// echo the line
			System.out.println(line);

			// extract the fields
			String[] fields = line.split("\t");

			// get the strand
			Dna.Strand strand = (fields[3].compareTo("+") == 0 ? Dna.Strand.PLUS
					: Dna.Strand.MINUS);

			// get the transcript names
			String name = fields[0];
			String id = fields[1];

			// get the contig name
			String contig = fields[2];

			// get the exon starts and ends
			String[] exonStarts = fields[9].split(",");
			// String.split drops trailing empty strings, so "100,300," yields two entries. Starts
			// and ends must pair up by index.
			String[] exonEnds = fields[10].split(",");

			// instantiate each exon
			Vector<CodingSequence.Exon> exons = new Vector<CodingSequence.Exon>();
			// Only starts get +1, so start 100 and end 200 become an exon spanning 101 to 200.
			for (int i = 0; i < exonStarts.length; ++i) {
				CodingSequence.Exon exon = new CodingSequence.Exon(name, "",
						contig, Integer.parseInt(exonStarts[i]) + 1,
						Integer.parseInt(exonEnds[i]), strand);
				exons.add(exon);
			}

			// instantiate the coding sequence
			CodingSequence codingSequence = new CodingSequence(name, id,
					strand, contig, Integer.parseInt(exonStarts[0]), exons);

			// insert each exon into gsg
			for (Dna exon : codingSequence.getExons())
				gsg.insert(exon);

			// compute the full set of stop-to-stop rna elements
			// and insert into gsg
			Vector<Dna> dnas = codingSequence.toDnaAll();
			System.out.println("dnas length = " + dnas.size());

			// insert the dnas into gsg
			for (Dna dna : dnas) {
				gsg.insert(dna);
			}
		}
		buffer.close();
	}

	/**
	 * Tab-separated input; lines beginning with '#' are skipped. Fields: 0 name, 2 contig, 7-8
	 * extension bounds, 9-10 ligation bounds, 11 the two arm sequences joined by '=', 15-16 arm Tm
	 * values.
	 */
	public static void importProbes(String probes) throws Exception {
		// open the probes file
		System.out.println("filename = ");
		System.out.println(probes);
		FileReader fr = new FileReader(probes);
		BufferedReader buffer = new BufferedReader(fr);

		// insert each line as two probes into the lattice
		for (String line = buffer.readLine(); line != null; line = buffer
				.readLine()) {
			// skip comments and empty lines
			if (line.isEmpty() || line.charAt(0) == '#')
				continue;

			// skip the newline and spaces at the end
			line = line.trim();
			String[] fields = line.split("\t");

			// generate the contig variable (could be chr15 or chrX)
			String contig = fields[2];

			// generate the target oligos
			String[] targetSequences = fields[11].split("=");

			// generate the probe identifier
			String name = fields[0];
			// The "$extension" and "$ligation" suffixes keep the two arms of one probe distinct by
			// name.
			MolecularInversionProbe.Arm extension = new MolecularInversionProbe.Arm(
					name + "$extension", targetSequences[0], contig,
					Integer.parseInt(fields[7]), Integer.parseInt(fields[8]),
					Dna.Strand.PLUS);
			extension.setTm(Double.parseDouble(fields[15]));

			MolecularInversionProbe.Arm ligation = new MolecularInversionProbe.Arm(
					name + "$ligation", targetSequences[1], contig,
					Integer.parseInt(fields[9]), Integer.parseInt(fields[10]),
					Dna.Strand.PLUS);
			ligation.setTm(Double.parseDouble(fields[16]));

			new MolecularInversionProbe(extension, ligation);

			System.err.println("line = " + line);

			gsg.insert(extension);
			gsg.insert(ligation);

		}
		buffer.close();
	}

	public static void importVariants(String vcf) {

	}

	/**
	 * Prints to stderr and ends the JVM with status -1, so nothing after a call to this runs.
	 */
	public static void exit(String msg) {
		System.err.println("error: " + msg);
		System.exit(-1);
	}

	public static void main(String[] args) {
		// instantiate the command line parser
		parser = new CmdLineParser();

		// instantiate the default mode
		mode = Mode.CLINICAL;

		// add the command line options
		CmdLineParser.Option pipelineConfigurationFilenameOption = parser
				.addStringOption('c', "pipeline-configuration-filename");

		// parse the command line options
		try {
			// A bad option ends the run before any configuration is read.
			parser.parse(args);
		} catch (CmdLineParser.OptionException e) {
			// @TODO: convert to exit
			System.err.println(e.getMessage());
			System.exit(-1);
		}

		// setup the ini filename for configuration
		INIConfiguration configuration = null;
		try {
			// INIConfiguration exposes keys as "section.key", which is why lookups below use names
			// like "Pipeline.ref".
			configuration = new INIConfiguration(
					(String) parser
							.getOptionValue(pipelineConfigurationFilenameOption));
		} catch (ConfigurationException e) {
			// unable to load the INI configuration
			exit(e.toString());
		}

		// composite properties configuration for pipeline options
		CompositeConfiguration config = new CompositeConfiguration();
		// CompositeConfiguration returns a key from the first configuration that has it, so INI
		// values win over the properties file added later.
		config.addConfiguration(configuration);

		// Every mode shares one body; mode only matters at the probes check.
		switch (mode) {
		case TESTING:
		case RESEARCH:
		case CLINICAL:
		default:
			// starting arguments?
			if (parser.getRemainingArgs().length == 1) {
				PropertiesConfiguration properties = null;
				try {
					properties = new PropertiesConfiguration(parser.getRemainingArgs()[0]);
				} catch (ConfigurationException e) {
					// unable to load the properties configuration
					exit(e.toString());
				}
				config.addConfiguration(properties);
			}

			// import the reference
			try {
				// Any failure in importing or saving ends the run through exit with the exception
				// message.
				importReference(config.getString("Pipeline.ref"));

				// import the coding sequences
				importCodingSequences(config.getString("Pipeline.ccds"));

				// import the binding sites
				if (mode == Mode.RESEARCH || mode == Mode.TESTING)
					importProbes(config.getString("Pipeline.probes"));

				// save the lattice
				gsg.save("data.gsg");
			} catch (Exception e) {
				exit(e.getMessage());
			}
			break;
		}
	}
}
