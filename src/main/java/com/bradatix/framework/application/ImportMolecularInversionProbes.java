/*
 * Loads molecular inversion probes from the tab-separated file named by probes.file and adds each
 * probe's extension and ligation arms to the graph. When probe.counts.file is given, process first
 * reads a name-to-count table and looks up each arm's count by probe name plus a read-file suffix.
 * initialize opens the probe file and reads its first line, process consumes the rest, and
 * finalize closes the buffered reader.
 */
package com.bradatix.framework.application;

import com.bradatix.framework.iface.CommandLineInterface;
import com.bradatix.genie.trait.Dna;
import com.bradatix.genie.trait.MolecularInversionProbe;
import com.martiansoftware.jsap.FlaggedOption;
import com.martiansoftware.jsap.JSAP;
import com.martiansoftware.jsap.JSAPException;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class ImportMolecularInversionProbes extends ImportProbes
{
	TreeMap<String, Integer> counts;

	static class ImportMolecularInversionProbesProcessException extends ImportProcessException
	{
		public ImportMolecularInversionProbesProcessException(String msg)
		{
			super(msg);
		}
	}

	static class ImportMolecularInversionProbesFinalizeException extends ApplicationFinalizeException
	{
		public ImportMolecularInversionProbesFinalizeException(String msg)
		{
			super(msg);
		}
	}

	public ImportMolecularInversionProbes(Mode mode, String description) throws JSAPException, CommandLineInterface.CommandLineInterfaceException, ApplicationConfigurationException
	{
		super(mode, description);
		
		// Optional long flag --probe-counts-file; when it is absent, counts stays null and no arm
		// gets a count.
		local.addParameter(new FlaggedOption("probe.counts.file").setStringParser(JSAP.STRING_PARSER).setLongFlag("probe-counts-file"));
	}
	
	public void initialize() throws ImportInitializeException
	{
		logger = Logger.getLogger(ImportMolecularInversionProbes.class);
		
		filename = config.getString("probes.file");
		
		super.initialize();
	}
	
	public void finalize() throws ApplicationFinalizeException
	{
		try {
			buffer.close();
		} catch (IOException e) {
			throw new ImportMolecularInversionProbesFinalizeException(e.getMessage());
		}
	}
	
	public void process() throws ApplicationProcessException
	{
		if (config.contains("probe.counts.file"))
		{
			counts = new TreeMap<String, Integer>();
			
			BufferedReader pbr;
			String pline;
			try {
				FileReader pfr = new FileReader(config.getString("probe.counts.file"));
				pbr = new BufferedReader(pfr);
				pline = pbr.readLine();
			} catch (IOException e) {
				throw new ImportMolecularInversionProbesProcessException(e.getMessage());
			}
			while (pline != null)
			{
				String[] fields = pline.split("\t");
				
				// Each counts line is name, tab, integer; a repeated name keeps its last value,
				// and a non-integer count throws an unchecked NumberFormatException out of
				// process.
				counts.put(fields[0], Integer.parseInt(fields[1]));
				
				try {
					pline = pbr.readLine();
				} catch (IOException e) {
					throw new ImportMolecularInversionProbesProcessException(e.getMessage());
				}
			}
			try {
				pbr.close();
			} catch (IOException e) {
				throw new ImportMolecularInversionProbesProcessException(e.getMessage());
			}
		}
		
		logger.info("reading data from " + filename);
		
		int lines = 0;
		while (line != null)
		{
			// Blank lines and lines starting with '#' are skipped but still counted in lines.
			if (line.isBlank() || line.charAt(0) == '#')
			{
				;
			} else {
				line = line.trim();
				String[] fields = line.split("\t");
				
				String contig = fields[2];
				// Column 11 holds two target sequences joined by "="; the part before it goes to
				// the extension arm and the part after it to the ligation arm.
				String[] targetSequences = fields[11].split("=");
				
				String name = fields[0];
				
				// The extension arm takes its bounds from columns 7 and 8 and its Tm from column
				// 15; the ligation arm uses columns 9, 10 and 16. Both are created on the PLUS
				// strand.
				MolecularInversionProbe.Arm extension = new MolecularInversionProbe.Arm(name + "$extension", targetSequences[0], contig, Integer.parseInt(fields[7]), Integer.parseInt(fields[8]), Dna.Strand.PLUS);
				// read.length is read from config for every arm, so it must be defined in the
				// arguments or the defaults file.
				extension.setReadLength(config.getInt("read.length"));
				extension.setTm(Double.parseDouble(fields[15]));
				// Extension counts are keyed by name plus ".right.fq" and ligation counts by name
				// plus ".left.fq", so probe P1 looks up P1.right.fq and P1.left.fq; TreeMap.get
				// returns null for a missing key.
				if (counts != null) extension.setCount(counts.get(name + ".right.fq"));
				
				MolecularInversionProbe.Arm ligation = new MolecularInversionProbe.Arm(name + "$ligation", targetSequences[1], contig, Integer.parseInt(fields[9]), Integer.parseInt(fields[10]), Dna.Strand.PLUS);
				ligation.setReadLength(config.getInt("read.length"));
				ligation.setTm(Double.parseDouble(fields[16]));
				if (counts != null) ligation.setCount(counts.get(name + ".left.fq"));
				
				MolecularInversionProbe probe = new MolecularInversionProbe(extension, ligation);
				
				try {
					// Only the two arms go into the graph; the MolecularInversionProbe built above
					// is not added.
					gsg.add(extension);
					gsg.add(ligation);
				} catch (Exception e) {
					throw new ImportMolecularInversionProbesProcessException(e.getMessage());
				}
			}
			
			try {
				lines++;
				line = buffer.readLine();
			} catch (IOException e) {
				throw new ImportMolecularInversionProbesProcessException(e.getMessage());
			}
		}
		logger.info("read " + lines + " lines");
	}
}
