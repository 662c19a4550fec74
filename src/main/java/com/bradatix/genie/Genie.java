/*
 * Command-line entry point that picks a job from the first argument. "simulate" hands every
 * argument to Simon. "import" loads or builds a Lattice, inserts probe arms from a probe table and
 * the exons of one coding sequence, then saves it. "view" loads a saved lattice and then either
 * annotates each variant row with the probe arms near it or writes the lattice and a found
 * subgraph as DOT files. Option errors exit with 2, most other load or import failures with -1,
 * and an unknown directive with 1.
 */
package com.bradatix.genie;

import com.bradatix.genie.locus.Locus;
import com.bradatix.genie.trait.CodingSequence;
import com.bradatix.genie.trait.Dna;
import com.bradatix.genie.trait.MolecularInversionProbe;
import com.bradatix.genie.trait.Node;
import com.bradatix.genie.trait.Trait;
import com.bradatix.simon.Simon;

import jargs.gnu.CmdLineParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.TreeSet;
import java.util.Vector;

import net.sf.picard.reference.IndexedFastaSequenceFile;

public class Genie
{
	/**
	 * Set by the import or view branch, either loaded from a saved file or built from a reference,
	 * and used by everything after that.
	 */
	private static Lattice lattice;
	private static CmdLineParser parser;
	
	private Mode mode;
	
	public void make(CmdLineParser cl) {  }
	public void query(CmdLineParser cl) {  }
	
	public static enum Mode { VALIDATION, VERIFICATION, RESEARCH };
	
	public static void main(String[] args) throws Exception
    {
		Date date = new Date();
		String before = new Timestamp(date.getTime()).toString();
		
		System.out.println("Hello, World");
		final String directive = args[0];
		
		parser = new CmdLineParser();
		
		// simulate reads
		if(directive.equals("simulate"))
		{
			try
            {
				Simon sim = new Simon();
				sim.simulateReads(args);
            }
            catch (Exception e)
            {
	            System.err.println("ERROR: " + e);
	            System.exit(-1);
            }
		}
		
		// import probes and coding sequences into a lattice and save it
		else if(directive.equals("import"))
		{
			CmdLineParser.Option  referenceFilename = parser.addStringOption('r', "reference-file");
			CmdLineParser.Option  intoGsg  		  = parser.addStringOption('g', "gsg-filename");
			CmdLineParser.Option  ccdsFilename 	  = parser.addStringOption('c', "ccds-filename");
			CmdLineParser.Option  probesFilename    = parser.addStringOption('p', "probes-filename");             // molecular inversion probes
			// No handle is kept, but registering the option lets -v parse without an
			// unknown-option error.
			parser.addStringOption('v', "variant-fileanme");
			CmdLineParser.Option  output  			  = parser.addStringOption('o', "output-file");
			
			try
			{
				parser.parse(args);
			}
			catch ( CmdLineParser.OptionException e )
			{
				System.err.println(e.getMessage());
				System.exit(2);
			}
			
			String gsgFilename = (String)parser.getOptionValue(intoGsg); // the parser hands a value out once
			// An existing graph file given with -g is extended; otherwise a new lattice is built
			// from the -r reference.
			if(gsgFilename != null)
			{
				lattice = Lattice.load(gsgFilename);
			}
			else
			{
				lattice = new Lattice((String)parser.getOptionValue(referenceFilename));
			}
				
			new Pruner();
			new LatticePruner();
			String filename   = (String) parser.getOptionValue(probesFilename);
			
			
			// import probe coordinates
			if(filename != null)
			{
				System.out.println("filename = ");
				System.out.println(filename);
				
				FileReader fr = new FileReader(filename);
				
				BufferedReader buffer = new BufferedReader(fr);
				String line = buffer.readLine();
				int    i		  = 0;
				
				while(line != null)
				{
					// Lines starting with '#' are skipped, and so are empty lines.
					if(!line.isEmpty() && line.charAt(0) != '#')
					{
						// Trimming comes after the '#' test, so only a '#' in the very first
						// column marks a comment line.
						line = line.trim();
						
						// Each probe row is tab-separated: field 0 is the name, 2 the contig, 7
						// and 8 the extension arm bounds, 9 and 10 the ligation arm bounds, 11 the
						// two arm sequences joined by '=', and 15 and 16 the extension and
						// ligation melting temperatures.
						String[] fields = line.split("\t");
						String   contig = fields[2];
			
						// The text before '=' goes to the extension arm and the text after it to
						// the ligation arm; a field with no '=' makes the index 1 lookup throw.
						String[] targetSequences = fields[11].split("=");
						System.out.println("sequences = " + targetSequences[0] + " + " + targetSequences[1]);
						
						
						String name = fields[0];
						
						// Arm ids are the probe name plus $extension or $ligation, and both arms
						// lie on the plus strand.
						MolecularInversionProbe.Arm extension = new MolecularInversionProbe.Arm(name+"$extension", targetSequences[0], contig, Integer.parseInt(fields[7]), Integer.parseInt(fields[8]), Dna.Strand.PLUS);
						extension.setTm(Double.parseDouble(fields[15]));
						
						MolecularInversionProbe.Arm ligation  = new MolecularInversionProbe.Arm(name+"$ligation",  targetSequences[1], contig, Integer.parseInt(fields[9]), Integer.parseInt(fields[10]), Dna.Strand.PLUS);
						ligation.setTm(Double.parseDouble(fields[16]));
						
						@SuppressWarnings("unused")
						MolecularInversionProbe mip = new MolecularInversionProbe(extension, ligation);
						
						System.err.println("line = " + line);
						
						// Only the two arms enter the lattice, not the probe object built from
						// them.
						lattice.insert(extension);
						lattice.insert(ligation);
	
				   }
					
				   line = buffer.readLine();
				   i++;
				}
				fr.close();
			}
			
			filename = (String) parser.getOptionValue(ccdsFilename);
			
			if(filename != null)
			{
				FileReader fr = new FileReader(filename);
				BufferedReader buffer = new BufferedReader(fr);
				
				// Only the first line of the CCDS file is read, so one file imports one coding
				// sequence.
				String line = buffer.readLine();
				line = line.trim();
				
				String   fields[] = line.split("\t");
				Dna.Strand strand = fields[3].compareTo("+") == 0 ? Dna.Strand.PLUS : Dna.Strand.MINUS;
				String   name  = fields[0];
				String   id    = fields[1];
				String   contig = fields[2];
				
				// Starts and ends are comma-separated lists paired by index. String.split drops
				// trailing empty strings, so "100,300," gives two entries.
				String   exonStarts[] = fields[9].split(",");
				String   exonEnds[]   = fields[10].split(",");
				
				Vector<CodingSequence.Exon> exons = new Vector<>();
				
				for(int i=0; i<exonStarts.length; i++)
				{
					// Each start gets 1 added while ends stay as read, so start 100 and end 200
					// give an exon from 101 to 200. Every exon takes the coding sequence name as
					// its id and an empty accession.
					CodingSequence.Exon exon = new CodingSequence.Exon(name, "", contig, Integer.parseInt(exonStarts[i])+1, Integer.parseInt(exonEnds[i]), strand);
					exons.add(exon);
				}
				
				try
				{
					// The coding sequence gets the first start without the +1 that the exons
					// received.
					final CodingSequence codingSequence = new CodingSequence(name, id, strand, contig, Integer.parseInt(exonStarts[0]), exons);
					
					Vector<Dna> dnas = codingSequence.toDnaAll();
					for(final Dna dna: dnas)
						lattice.insert(dna);
				}
				catch (Exception e)
				{
					System.err.println("Error: failed to import ccds file " + filename);
					System.exit(-1);
				}
			}
			
			date = new Date();
			String after  = new Timestamp(date.getTime()).toString();
			System.err.println("before: " + before + " after: " + after);
			
			System.out.println("Saving ... ");
			
			try
            {
	            lattice.save((String)parser.getOptionValue(output));
            }
            catch (IOException e)
            {
	            e.printStackTrace();
            }
			
			System.out.println("done");
		}
		
		// view a lattice as dot files, or annotate variants against it
		else if(directive.equals("view"))
		{
			System.out.println("viewing");
			// -r names the reference that the variants of -a are checked against.
			CmdLineParser.Option  referenceFilename  = parser.addStringOption('r', "reference-file");
			CmdLineParser.Option  inputFilename      = parser.addStringOption('i', "input-file");
			CmdLineParser.Option  annotateVariants   = parser.addStringOption('a', "annotate-variants");
			CmdLineParser.Option  outputFilename     = parser.addStringOption('o', "output-file");
			CmdLineParser.Option  locusCoordinates   = parser.addStringOption('c', "locus-coordinates"); // e.g. -c chr13:50-207
			
			GraphIterator itr = null;
			
			try
			{
				parser.parse(args);
				
				lattice = Lattice.load((String)parser.getOptionValue(inputFilename));
				
				String locusCoordinatesString = (String)parser.getOptionValue(locusCoordinates);
				
				if(locusCoordinatesString != null)
				{
					// Splitting on either ':' or '-' yields contig, lower and upper in that order.
					String[] coordinates = locusCoordinatesString.split("[:-]");
					
					System.out.println("find(" + coordinates[1] + ", " + coordinates[2] + ", " + coordinates[0] +")");
					
					// With -c, traversal starts where find lands for that locus, pruned by a
					// LatticePruner; without -c, it starts at getTop with a plain Pruner.
					itr = lattice.find(new Locus(coordinates[0], Integer.parseInt(coordinates[1]), Integer.parseInt(coordinates[2])),new LatticePruner());
				}
				else
				{   
					itr = lattice.getTop(new Pruner());
				}
			}
			catch ( CmdLineParser.OptionException e )
			{
				System.err.println(e.getMessage());
				System.exit(2);
			}
			catch (IOException ex)
            {
	            ex.printStackTrace();
	            System.exit(-1);
            }
			catch (ClassNotFoundException ex)
            {
	            ex.printStackTrace();
	            System.exit(-1);
            }
			
			String filename = (String) parser.getOptionValue(annotateVariants);
			String referenceFile = (String) parser.getOptionValue(referenceFilename);
			
			if(filename != null)
			{
				FileReader fr = new FileReader(filename);
				BufferedReader buffer = new BufferedReader(fr);
				
				String line = buffer.readLine();
				
				int sampleNumber = 0;
				
				// Rows are tab-separated VCF-style columns: contig in field 0, position in 1,
				// reference allele in 3 and alternate allele in 4.
				while(line != null)
				{
					if(!line.isEmpty() && line.charAt(0) != '#')
					{
						line       = line.trim();
						String[] fields   = line.split("\t");
						
						if(fields[4].charAt(0) != '.')                                    // if there are no alternate alleles, its safe to ignore the line
						{
							String contig			  = fields[0];
						    int position    = Integer.parseInt(fields[1]);
						    String reference = fields[3];
						    String alternate = fields[4];
						    
						    Variant.Lesion lesion = null;
						    String pattern = null;
						    
						    // The lesion kind follows from the allele lengths, and every kind
						    // except substitution drops the first base for its pattern. For
						    // example, A to G gives SUBSTITUTION with G, ATG to A gives DELETION
						    // with TG, A to ATG gives INSERTION with TG, and AT to GC gives INDEL
						    // with C.
						    if(reference.length() == 1 && alternate.length() == 1)
						    {
						    	lesion = Variant.Lesion.SUBSTITUTION;
						    	pattern = alternate;
						    }
						    else if(reference.length() > 1 && alternate.length() == 1)
						    {
						    	lesion = Variant.Lesion.DELETION;
						    	pattern = reference.substring(1);
						    }
						    else if(reference.length() == 1 && alternate.length() > 1)
						    {
						    	lesion = Variant.Lesion.INSERTION;
						    	pattern = alternate.substring(1);
						    }
						    else
						    {
						    	lesion = Variant.Lesion.INDEL;
						    	pattern = alternate.substring(1);
						    }
						    
						    try
			                {
						    	// sampleNumber counts every variant row, including rows that raise
						    	// InvalidVariantException, so each row gets its own SampleN name.
						    	String sampleString = "Sample" + sampleNumber;
						    	
						    	IndexedFastaSequenceFile hg18 = new IndexedFastaSequenceFile(new File(referenceFile));
			    		    	// The variant's start and end are both the row position, and the
			    		    	// reference index is reopened for every row.
			    		    	Variant variant = new Variant(hg18, sampleString, contig, position, position, lesion, pattern);
			    		    	Locus eir = variant.toLocus();
			    		    	
			    		    	eir.getLength();
			    		    	
			    		    	LatticePruner pruner = new LatticePruner();
			    		    	
			    		    	// find starts at the node reached for the variant locus. Only
			    		    	// nodes whose label intersects that locus add traits, and the
			    		    	// TreeSet drops repeats and keeps the traits in their natural
			    		    	// order.
			    		    	GraphIterator element = lattice.find(eir, pruner);
			    		    	
			    		    	TreeSet<Trait> traits = new TreeSet<>();
			    		    	
			    		    	while(element.hasNext())
			    		    	{
			    		    		Node node = element.next();
			    		    		if(eir.intersects(node.getLabel()))
			    		    		{
			    		    			traits.addAll(node.getLabel().getTraits());
			    		    		}
			    		    	}
			    		    	
			    		    	
			    		    	String names     = "PN=";
			    		    	String starts    = "SS=";
			    		    	
			    		    	for(Trait trait: traits)
			    		    	{
			    		    		if(trait instanceof MolecularInversionProbe.Arm)
			    		    		{
			    		    			MolecularInversionProbe.Arm arm = (MolecularInversionProbe.Arm)trait;
			    		    			
			    		    			int distance = -1;
			    		    			
			    		    			// For an extension arm, the distance runs from the end of
			    		    			// its external sequence to the variant start: lower 100,
			    		    			// external length 20 and a variant at 130 give 10. For a
			    		    			// ligation arm, it runs from the variant end to the arm
			    		    			// upper minus the external length: upper 200, length 20
			    		    			// and a variant at 170 give 10.
			    		    			if(arm.isExtension())
			    		    			{
			    		    				distance = variant.toLocus().getLower() - (arm.toLocus().getLower() + arm.getExternalSequence().length());
			    		    			}
			    		    			else
			    		    			{
			    		    				distance = arm.toLocus().getUpper()-arm.getExternalSequence().length() - variant.toLocus().getUpper();
			    		    			}
			    		    			
			    		    			names += trait.toString() + ",";
			    		    			starts += (Integer.toString(distance)+",");
			    		    			
			    		    			System.out.println(distance);
			    		    		}
			    		    	}
			    		    	
									// The input row is echoed with the arm names and their
									// distances appended, each list ending in a comma, as in
									// PN=x,;SS=10,.
									System.out.println(line +"\t"+ names + ";" + starts);
			    		    	
			                }
			                catch (InvalidVariantException e)
			                {
			                	// An invalid variant prints a warning, and its row is not echoed.
			                	System.err.println("warning: " + e.getMessage());
			                }
						    
						    sampleNumber++;
						}
                    }
					
					line = buffer.readLine();
			    }
				
				fr.close();
			}
			else
			{
				try
				{
					System.out.println("lattice has " + lattice.getSize() + " nodes and " + lattice.getOrder() + " edges");
					
					// The whole lattice goes to the -o file as a DOT digraph, and an edge is
					// written only when its source label isGreaterThanOrEqualTo its target label.
					FileWriter file = new FileWriter((String)parser.getOptionValue(outputFilename));
					file.write("digraph genie {\n");
					for(Node node: lattice)
					{
						for(Node.Edge edge: node)
						{
							if(node.getLabel().isGreaterThanOrEqualTo(edge.getTargetNode().getLabel()))
								file.write("\"" + node.toString() + "\" -> \"" + edge.getTargetNode().toString() + "\" [label=\"" + edge.getType() +"\"]\n");
						}
					}
					file.write("}\n");
					file.close();
					
					// Nodes reached by the iterator from -c or getTop go to found.dot in the
					// working directory, with the same edge filter.
					file = new FileWriter(("found.dot"));
					file.write("digraph found {");
					while(itr.hasNext())
					{
						Node node = itr.next();
						for(Node.Edge edge: node)
						{
							if(node.getLabel().isGreaterThanOrEqualTo(edge.getTargetNode().getLabel()))
								file.write("\"" + node.toString() + "\" -> \"" + edge.getTargetNode().toString() + "\" [label=\"" + edge.getType() +"\"]\n");
						}
					}
					file.write("}\n");
					file.close();
				}
				catch(Exception e)
				{
					System.out.println("Error: " + e.getMessage());
				}
			}
			
		}
		else
		{
			System.err.println("error: unknown directive " + directive);
			System.exit(1);
		}
	}
}
