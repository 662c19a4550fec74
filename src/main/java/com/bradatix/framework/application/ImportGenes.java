/*
 * Loads gene models into the graph from the tab-separated file named by the genes.file option.
 * Each line becomes a CodingSequence built from that line's exon start and end lists, and both its
 * exons and every Dna from toDnaAll are added to the graph. initialize must run first so the
 * reader holds the first line, and finalize closes the file.
 */
package com.bradatix.framework.application;

import com.bradatix.framework.iface.CommandLineInterface;
import com.bradatix.genie.trait.CodingSequence;
import com.bradatix.genie.trait.Dna;
import com.martiansoftware.jsap.JSAPException;

import java.io.IOException;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ImportGenes extends Import
{
	public static class ImportGenesInitializeException extends ApplicationInitializeException
	{
		public ImportGenesInitializeException(String msg)
		{
			super(msg);
		}
	}

	public static class ImportGenesProcessException extends ApplicationProcessException
	{
		public ImportGenesProcessException(String msg)
		{
			super(msg);
		}
	}
	
	public static class ImportGenesFinalizeException extends ApplicationFinalizeException
	{
		public ImportGenesFinalizeException(String msg)
		{
			super(msg);
		}
	}
	
	public ImportGenes(Mode mode, String description) throws JSAPException, CommandLineInterface.CommandLineInterfaceException, ApplicationConfigurationException
	{
		super(mode, description);
	}
	
	public void initialize() throws ImportInitializeException
	{
		logger = Logger.getLogger(ImportGenes.class);
		
		filename = config.getString("genes.file");
		
		super.initialize();
	}
	
	public void process() throws ImportGenesProcessException
	{
		logger.info("reading data from " + filename);
		
		int lines = 0, i;
		while (line != null)
		{
			line = line.trim();
			String[] fields = line.split("\t");
			
			// Only an exact "+" in column 3 gives PLUS; any other value, including "-", gives
			// MINUS.
			Dna.Strand strand = (fields[3].compareTo("+") == 0) ? (Dna.Strand.PLUS) : (Dna.Strand.MINUS);
			
			String name = fields[0];
			String id = fields[1];
			String contig = fields[2];
			
			// Columns 9 and 10 are comma-separated lists matched by position; split drops trailing
			// empty strings, so "100,300," yields two starts.
			String[] exon_starts = fields[9].split(",");
			String[] exon_ends = fields[10].split(",");
			
			Vector<CodingSequence.Exon> exons = new Vector<CodingSequence.Exon>();
			for (i = 0; i < exon_starts.length; i++)
			{
				CodingSequence.Exon exon;
				try {
					// Starts are shifted up by one and ends kept: start 100 and end 200 become an
					// exon from 101 to 200.
					exon = new CodingSequence.Exon(name, "", contig, Integer.parseInt(exon_starts[i]) + 1, Integer.parseInt(exon_ends[i]), strand);
				} catch (Exception e) {
					throw new ImportGenesProcessException(e.getMessage());
				}
				exons.add(exon);
			}
			
			CodingSequence codingSequence;
			
			Vector<Dna> dnas;
			try {
				// The CodingSequence itself gets the first start without the one-position shift.
				codingSequence = new CodingSequence(name, id, strand, contig, Integer.parseInt(exon_starts[0]), exons);
				for (Dna exon : codingSequence.getExons()) gsg.add(exon);
				dnas = codingSequence.toDnaAll();
			} catch (Exception e) {
				throw new ImportGenesProcessException(e.getMessage());
			}
			
			try {
				i = 0;
				for (Dna dna : dnas)
				{
					gsg.add(dna);
					i++;
				}
				// lines counts only fully loaded lines; any parse or graph failure aborts the
				// whole import with a process exception.
				lines++;
				line = buffer.readLine();
			} catch (Exception e) {
				throw new ImportGenesProcessException(e.getMessage());
			}
		}
		logger.info("read " + lines + " lines");
	}

	public void finalize() throws ImportGenesFinalizeException
	{
		try {
			fr.close();
		} catch (IOException e) {
			throw new ImportGenesFinalizeException(e.getMessage());
		}
	}
}
