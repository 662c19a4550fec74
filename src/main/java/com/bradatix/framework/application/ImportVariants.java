/*
 * Reads VCF variant records into the graph, either from the single file named by variants.file or
 * from every .vcf file in the directory named by run.name. Each data line goes through a reused
 * VcfParser and becomes a Variant whose lesion type depends on the reference and alternate allele
 * lengths. In directory mode the static index walks the file list: after one file is read, process
 * finalizes it, advances index, re-initializes on the next file and calls itself, so one process
 * call consumes the whole directory.
 */
package com.bradatix.framework.application;

import com.bradatix.framework.iface.CommandLineInterface;
import com.bradatix.framework.parser.VcfParser;
import com.bradatix.genie.Variant;
import com.bradatix.genie.locus.Locus;
import com.bradatix.genie.trait.Dna;
import com.bradatix.genie.trait.ProductionVcfRecord;
import com.martiansoftware.jsap.FlaggedOption;
import com.martiansoftware.jsap.JSAP;
import com.martiansoftware.jsap.JSAPException;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import org.apache.log4j.Logger;

public final class ImportVariants extends Import
{
	private boolean header = false;
	
	private static final long serialVersionUID = 1L;
	
	public static class ImportVariantsInitializeException extends ImportInitializeException
	{
		public ImportVariantsInitializeException(String msg)
		{
			super(msg);
		}
	}

	static class ImportVariantsProcessException extends ImportProcessException
	{
		public ImportVariantsProcessException(String msg)
		{
			super(msg);
		}
	}
	
	public static class MultipleHeaderLinesException extends ImportProcessException
	{
		public MultipleHeaderLinesException(String msg)
		{
			super(msg);
		}
	}
	
	public static class ImportVariantsFinalizeException extends ApplicationFinalizeException
	{
		public ImportVariantsFinalizeException(String msg)
		{
			super(msg);
		}
	}
	
	public ImportVariants(Mode mode, String description) throws JSAPException, CommandLineInterface.CommandLineInterfaceException, ApplicationConfigurationException
	{
		super(mode, description);

		EXTENSION = ".vcf";
		
		logger = Logger.getLogger(ImportVariants.class);
		
		// The parser starts on an empty reader; parse points it at each new line with ReInit.
		parser = new VcfParser(new StringReader(""));
		
		local.addParameter(new FlaggedOption("variants.file").setStringParser(JSAP.STRING_PARSER).setShortFlag('v').setLongFlag("variants-file"));
	}
	
	public void initialize() throws ImportInitializeException
	{
		// An explicit variants file takes precedence over the run directory, and files is set to
		// null so that process stops after that one file.
		if (config.contains("variants.file"))
		{
			files = null;
			filename = config.getString("variants.file");
		} else {
			// The directory is listed only on the first call; later calls reuse files and pick the
			// entry at index.
			if (files == null)
			{
				String run = config.getString("run.name");
				folder = new File(run);
				if (!folder.isDirectory())
					throw new ImportVariantsInitializeException("run " + run + " is not a directory");
				
				logger.info("reading from " + run);
	    		
				files = folder.listFiles(file -> file.isFile() && file.getName().endsWith(EXTENSION));
				
				logger.info(files.length + " files");
				if (files.length == 0)
					throw new ImportVariantsInitializeException("run " + run + " has no " + EXTENSION + " files");
			}
			
			if (files[index].isFile() && files[index].getName().endsWith(EXTENSION))
				filename = files[index].getAbsolutePath();
			else
			{
				// skip entries that are not variant files
				index++;
				initialize();
			}
		}
		
		// Opens filename and reads its first line through Import.initialize.
		super.initialize();
	}

	public Dna parse(String line) throws ImportVariantsProcessException
	{
		((VcfParser) parser).ReInit(new StringReader(line));
		
		try {
			Variant.Lesion lesion;
			String pattern;
			
			ProductionVcfRecord record = (ProductionVcfRecord) parser.one();
			// The lesion follows from allele lengths: ref A and alt G give SUBSTITUTION with
			// pattern G; ref ACT and alt A give DELETION with pattern CT; ref A and alt ATT give
			// INSERTION with pattern TT; anything else, such as ref AC and alt GT, is UNKNOWN with
			// pattern ".".
			if (record.reference.length() == 1 && record.getAlternateAlleles().length() == 1)
			{
				lesion = Variant.Lesion.SUBSTITUTION;
				pattern = record.getAlternateAlleles();
			} else if (record.reference.length() > 1 && record.getAlternateAlleles().length() == 1) {
				lesion = Variant.Lesion.DELETION;
				pattern = record.reference.substring(1);
			} else if (record.reference.length() == 1 && record.getAlternateAlleles().length() > 1) {
				lesion = Variant.Lesion.INSERTION;
				pattern = record.getAlternateAlleles().substring(1);
			} else {
				lesion = Variant.Lesion.UNKNOWN;
				pattern = ".";
			}
			
			Locus locus = record.toLocus();
			// Start and end are both the locus lower bound, so every variant is placed at a single
			// position.
			Variant variant = new Variant(gsg.getReferenceFile(), record.name, locus.getContig(), locus.getLower(), locus.getLower(), lesion, pattern);
			
			return variant;
		} catch (Exception e) {
			throw new ImportVariantsProcessException(e.getMessage());
		}
	}
	
	/***
	 * data process definition; runs in loop
	 */
	public void process() throws ApplicationProcessException
	{
		// Blank and '##' meta lines are ignored. A single-'#' header is allowed once per file, and a
		// second one throws.
		logger.info("reading data from " + filename);
        
		// lines starts at 1 so it names the current line in error messages; the final log
		// therefore reports one more than the number of lines read.
		int lines = 1;
		int variants = 0;
        while (line != null)
        {
        	if (line.isBlank())
        		;
        	else if (line.charAt(0) == '#')
        	{
        		if (line.charAt(1) == '#')
        		{
        			;
        		} else if (header)
        			throw new MultipleHeaderLinesException("found another header at line " + line);
        		else
        			header = true;
        	} else {
        		// variants is counted before parsing, so a line that fails to parse is still
        		// counted before the exception ends processing.
        		variants++;
				try {
					gsg.add(parse(line));
				} catch (Exception e) {
					throw new ImportVariantsProcessException("at file line " + lines + " " + e.getMessage());
				}
        	}
            
            lines++;
            
            try {
				line = buffer.readLine();
			} catch (IOException e) {
				throw new ImportVariantsProcessException(e.getMessage());
			}
		}
        
        // The header flag is cleared so the next file in the directory may carry its own header.
        header = false;
        
		logger.info("read " + lines + " lines, " + variants + " variants");
		
		// With three files, the first call reads index 0 and recurses for index 1 and 2; at index
		// 2 the test fails and the calls unwind, so stack depth grows with the file count.
		if (files != null && index != files.length - 1)
		{
			index++;

			try {
				finalize();
			} catch (ApplicationFinalizeException e) {
				throw new ImportVariantsProcessException("fail to finalize: " + e.getMessage());
			}
			
			try {
				initialize();
			} catch (ImportInitializeException e) {
				throw new ImportVariantsProcessException("fail to re-initialize: " + e.getMessage());
			}
			
			try {
				process();
			} catch (Exception e) {
				throw new ImportVariantsProcessException("fail to re-process: " + e.getMessage());
			}
		}
	}
	
	/***
	 * data process finalization. if you need to do anything weird when you break from the data reading loop then do it here
	 */
	public void finalize() throws ApplicationFinalizeException
	{
		// Both the FileReader and its BufferedReader are closed before the next file is opened.
		try {
			fr.close();
			buffer.close();
		} catch (IOException e) {
			throw new ImportVariantsFinalizeException(e.getMessage());
		}
	}
}
