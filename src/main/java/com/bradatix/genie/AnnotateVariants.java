/*
 * Annotates the variants of a VCF file against coding exons read from a tab-separated CCDS-style
 * file, and writes each record back with an extra annotation column. main fills the codon table,
 * parses the options, loads genes, exons and splice sites into a shared Lattice, and then reads
 * the variant file twice. The first pass inserts every variant, so that the second pass can find
 * neighbouring substitutions in the same codon while it classifies each record. Exonic hits are
 * classified by rebuilding the transcript from the gene's exons, translating it, and comparing the
 * reference and altered codons or peptides.
 */
package com.bradatix.genie;

import com.bradatix.genie.locus.Locus;
import com.bradatix.genie.trait.Dna;
import com.bradatix.genie.trait.Node;
import com.bradatix.genie.trait.Trait;

import jargs.gnu.CmdLineParser;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import net.sf.samtools.util.SequenceUtil;

public class AnnotateVariants {
	/**
	 * Shared by every step of main: it holds the gene, exon, splice-site and first-pass variant
	 * loci that later lookups search, and it supplies the reference file used to build variants
	 * and transcribe exons.
	 */
	private static Lattice lattice;
	private static CmdLineParser parser = new CmdLineParser();
	/**
	 * Printed to standard error before exiting with status 2 when no arguments are given or option
	 * parsing fails.
	 */
	private static void usage() {
		System.err.println("usage: AnnotateVariants [-q,--quiet] [-p,--report] [-o,--output-file] < file>" +
				" [-v,--variant-file] < file> [-c,--ccds-file] < file> [-r,--reference-file] < file>"); 
	}
	
	static CmdLineParser.Option referenceFilename = parser.addStringOption('r', "reference-file");
	static CmdLineParser.Option ccdsFilename = parser.addStringOption('c', "ccds-file");
	static CmdLineParser.Option variantFilename = parser.addStringOption('v', "variant-file");
	static CmdLineParser.Option tilingProbesFilename = parser.addStringOption('t', "probes-file");
	static CmdLineParser.Option outputFilename = parser.addStringOption('o', "output-file");
	static CmdLineParser.Option reportMode = parser.addBooleanOption('p', "report");
	static CmdLineParser.Option quietComments = parser.addBooleanOption('q', "quiet");

    /**
     * Maps each RNA codon to a one-letter amino acid, with '*' for the three stop codons; it is
     * empty until main fills it, and it is both passed to CDna.translate and read directly for
     * codon lookups.
     */
    public static TreeMap<String,String> geneticCode = new TreeMap<String,String>();
    
	public static void main(String[] args) throws Exception {
		if (args.length == 0) {usage();System.exit(2);}
		
		geneticCode.put("UUU", "F");  geneticCode.put("UCU", "S");
		geneticCode.put("UAU", "Y");  geneticCode.put("UGU", "C");
		geneticCode.put("UUC", "F");  geneticCode.put("UCC", "S");
		geneticCode.put("UAC", "Y");  geneticCode.put("UGC", "C");
		geneticCode.put("UUA", "L");  geneticCode.put("UCA", "S");
		geneticCode.put("UAA", "*");  geneticCode.put("UGA", "*");
		geneticCode.put("UUG", "L");  geneticCode.put("UCG", "S");
		geneticCode.put("UAG", "*");  geneticCode.put("UGG", "W");
		geneticCode.put("CUU", "L");  geneticCode.put("CCU", "P");
		geneticCode.put("CAU", "H");  geneticCode.put("CGU", "R");
		geneticCode.put("CUC", "L");  geneticCode.put("CCC", "P");
		geneticCode.put("CAC", "H");  geneticCode.put("CGC", "R");
		geneticCode.put("CUA", "L");  geneticCode.put("CCA", "P");
		geneticCode.put("CAA", "Q");  geneticCode.put("CGA", "R");
		geneticCode.put("CUG", "L");  geneticCode.put("CCG", "P");
		geneticCode.put("CAG", "Q");  geneticCode.put("CGG", "R");
		geneticCode.put("AUU", "I");  geneticCode.put("ACU", "T");
		geneticCode.put("AAU", "N");  geneticCode.put("AGU", "S");
		geneticCode.put("AUC", "I");  geneticCode.put("ACC", "T");
		geneticCode.put("AAC", "N");  geneticCode.put("AGC", "S");
		geneticCode.put("AUA", "I");  geneticCode.put("ACA", "T");
		geneticCode.put("AAA", "K");  geneticCode.put("AGA", "R");
		geneticCode.put("AUG", "M");  geneticCode.put("ACG", "T");
		geneticCode.put("AAG", "K");  geneticCode.put("AGG", "R");
		geneticCode.put("GUU", "V");  geneticCode.put("GCU", "A");
		geneticCode.put("GAU", "D");  geneticCode.put("GGU", "G");
		geneticCode.put("GUC", "V");  geneticCode.put("GCC", "A");
		geneticCode.put("GAC", "D");  geneticCode.put("GGC", "G");
		geneticCode.put("GUA", "V");  geneticCode.put("GCA", "A");
		geneticCode.put("GAA", "E");  geneticCode.put("GGA", "G");
		geneticCode.put("GUG", "V");  geneticCode.put("GCG", "A");
		geneticCode.put("GAG", "E");  geneticCode.put("GGG", "G");

		
		try { parser.parse(args);} catch (CmdLineParser.OptionException e) {
			System.err.println(e.getMessage());
			usage();
			System.exit(2);
		}
		boolean report = (Boolean)parser.getOptionValue(reportMode, false);
		boolean quiet = (Boolean)parser.getOptionValue(quietComments, false);
		// All later sequence access goes through lattice.getReferenceFile(), so the lattice must
		// be built before the CCDS and VCF passes.
		lattice = new Lattice((String)parser.getOptionValue(referenceFilename));
		
    // Read in CCDS dataset
		FileReader reader = new FileReader((String)parser.getOptionValue(ccdsFilename));
		BufferedReader input = new BufferedReader (reader);
		String line = input.readLine();
		TreeMap<Gene,Vector<Exon>> proteins = new TreeMap<Gene,Vector<Exon>>();
		while (line != null) {
			line = line.trim();
			// The columns used are 0 for the gene name, 2 for the contig, 3 for the strand
			// (anything but "+" counts as minus) and 9 and 10 for the comma-separated exon starts
			// and ends.
			String[] fields = line.split("\t");
			Dna.Strand strand = fields[3].compareTo("+") == 0 ? Dna.Strand.PLUS : Dna.Strand.MINUS;
			CDna nascentTranscript = new CDna(fields[1], strand);
			String contig = fields[2];
			String exonStarts[] = fields[9].split(",");
			String exonEnds[] = fields[10].split(",");
			// The gene spans from the first exon start to the last exon end, without the one added
			// to exon starts below.
			Gene gene = new Gene(fields[0], "", contig, Integer.parseInt(exonStarts[0]),
					Integer.parseInt(exonEnds[exonEnds.length - 1]), strand);
			lattice.insert(gene);
			Vector<Exon> exons = new Vector<Exon>();
			for (int i = 0; i < exonStarts.length; i++) {
				// Exon numbers follow transcript order: on a minus-strand gene with three exons, i
				// = 0 (the lowest coordinates) becomes Exon.3.
				String exonNumber = fields[0] + ".Exon." + (strand == Dna.Strand.PLUS
						? Integer.toString(i + 1) : Integer.toString(exonStarts.length - i));
				// One is added to each start while the end is kept, so start 999 and end 1100 give
				// an exon of 1000..1100.
				Exon exon = new Exon(exonNumber, "", contig, Integer.parseInt(exonStarts[i]) + 1,
						Integer.parseInt(exonEnds[i]), strand);
				exons.add(exon);
				lattice.insert(exon);
				String FivePrime = "5p";
				String ThreePrime = "3p";
				// Two-base sites flank each internal boundary: after exon i at end+1..end+2, named
				// 3p on plus and 5p on minus, and before exon i at start-1..start with the
				// opposite names; the first exon gets no preceding site and the last no following
				// one.
				if (i < exonStarts.length - 1) {
					lattice.insert(new SpliceSite(exonNumber + "." + (strand == Dna.Strand.PLUS ? ThreePrime : FivePrime),
							"", contig, Integer.parseInt(exonEnds[i]) + 1, Integer.parseInt(exonEnds[i]) + 2, strand));
				}
		 		if (i > 0)
					lattice.insert(new SpliceSite(exonNumber + "." + (strand == Dna.Strand.PLUS ? FivePrime : ThreePrime),
						"", contig, Integer.parseInt(exonStarts[i]) - 1, Integer.parseInt(exonStarts[i]), strand));
			}
			// Reversal puts minus-strand exons in transcript order, which the transcript assembly
			// and the neighbour-exon lookup below rely on.
			if (strand == Dna.Strand.MINUS) Collections.reverse(exons);
			proteins.put(gene, exons);
			line = input.readLine();
		}
		reader.close();
		
		// Read in VCF File
		// Two passes: the first loads all variants into the lattice, the second annotates them
		String filename = (String)parser.getOptionValue(variantFilename);
		reader = new FileReader(filename);
		input = new BufferedReader (reader);
		line = input.readLine();
		int sampleNumber = 0;
		while (line != null) {
			// Blank lines and '#' lines are skipped, and records whose ALT begins with '.' are
			// ignored.
			if (!line.isEmpty() && line.charAt(0) != '#') {
				line = line.trim();
				String[] fields = line.split("\t");
				if (fields[4].charAt(0) != '.') {
					String contig = fields[0];
					int position = Integer.parseInt(fields[1]);
					String reference = fields[3];
					String alternate = fields[4];
					Variant.Lesion lesion = null;
					String pattern = null;
					// For example, REF A with ALT G gives SUBSTITUTION "G"; REF ATG with ALT A
					// gives DELETION "TG"; REF A with ALT ATG gives INSERTION "TG"; anything else
					// is an INDEL whose pattern is ALT without its first base.
					if (reference.length() == 1 && alternate.length() == 1) {
						lesion = Variant.Lesion.SUBSTITUTION;
						pattern = alternate;
					} else if (reference.length() > 1 && alternate.length() == 1) {
						lesion = Variant.Lesion.DELETION;
						pattern = reference.substring(1);
					} else if (reference.length() == 1 && alternate.length() > 1) {
						lesion = Variant.Lesion.INSERTION;
						pattern = alternate.substring(1);
					} else {
						lesion = Variant.Lesion.INDEL;
						pattern = alternate.substring(1);
					}
					try {
						// sampleNumber advances for every record that reaches here, including
						// those whose Variant is rejected, so the names stay tied to record order.
						String sampleString = "Sample" + sampleNumber;
						Variant variant = new Variant(lattice.getReferenceFile(), sampleString, 
							contig, position, position, lesion, pattern);
						lattice.insert(variant);
					} catch (InvalidVariantException error) {
						System.err.println("warning: " + error.getMessage());
					}
					sampleNumber++;
				}
			}
			line = input.readLine();
		}
		reader.close();
		System.out.println("Read VCF File first time");
		
		// Read a second time
		Vector<String> vcfRecords = new Vector<String>();
		// Holds the '#' header lines in input order for writing ahead of the records.
		Vector<String> comments = new Vector<String>();
		reader = new FileReader(filename);
		input = new BufferedReader (reader);
		line = input.readLine();
		while (line != null) {
			if (!line.isEmpty() && line.charAt(0) != '#') {
				line = line.trim();
				String[] fields = line.split("\t");
				if (fields[4].charAt(0) != '.') {
					String contig = fields[0];
					int position = Integer.parseInt(fields[1]);
					String reference = fields[3];
					String alternate = fields[4];
					Variant.Lesion lesion = null;
					String pattern = null;
					if (reference.length() == 1 && alternate.length() == 1) {
						lesion = Variant.Lesion.SUBSTITUTION;
						pattern = alternate;
					} else if (reference.length() > 1 && alternate.length() == 1) {
						lesion = Variant.Lesion.DELETION;
						pattern = reference.substring(1);
					} else if (reference.length() == 1 && alternate.length() > 1) {
						lesion = Variant.Lesion.INSERTION;
						pattern = alternate.substring(1);
					} else {
						lesion = Variant.Lesion.INDEL;
						pattern = alternate.substring(1);
					}
					// Records whose REF or ALT is longer than 12 bases are forced to INDEL, so
					// they skip both the substitution and the insertion/deletion analyses below.
					if (reference.length() > 12 || alternate.length() > 12) {
						lesion = Variant.Lesion.INDEL;
						pattern = alternate.substring(1);
					}
					try {
						// This Variant is built fresh and not inserted, so lattice lookups below
						// see only the first-pass variants.
						Variant variant = new Variant(lattice.getReferenceFile(), "sample", 
							contig, position, position, lesion, pattern);
						Locus variantLocus = variant.toLocus();
						int length = variantLocus.getLength();
						LatticePruner pruner = new LatticePruner();
						// Only nodes whose label intersects the variant locus contribute traits.
						GraphIterator nodes = lattice.find(variantLocus, pruner);
						TreeSet<Trait> traits = new TreeSet<Trait>();
						while (nodes.hasNext()) {
							Node node = nodes.next();
							if (variantLocus.intersects(node.getLabel()))
								traits.addAll(node.getLabel().getTraits());
						}
						boolean reportable = false;
						String type = "";
						Gene gene = null;
						Exon previousExon = null;
						Exon exon = null;
						SpliceSite spliceSite = null;
						String annotation = "";
						if (traits != null) {
							// When several traits of one kind overlap, the last in TreeSet order
							// is kept; any trait that is not a Gene, SpliceSite or Exon sets type
							// to INTRON, which an exonic hit may later overwrite.
							for(Trait trait : traits) {
								if (trait instanceof Gene) {
									gene = (Gene)trait;
								} else if (trait instanceof SpliceSite) {
									spliceSite = (SpliceSite)trait;
								} else if (trait instanceof Exon) {
									 exon = (Exon)trait;
								} else {
									type = "INTRON";
								}
							}
						}
						// An exon overlap takes precedence over a splice site; with neither, the
						// record keeps the type set by the loop and reportable stays false.
						if (spliceSite != null && exon == null) {
							type = "SPLICESITE";
							annotation = spliceSite.toString();
							reportable = true;
						} else if (exon != null) {	
						  annotation = exon.toString();
						 	// Step one: Push Left
							variant.pushLeft();	
							// Step two: Build transcript
							Locus exonBoundaries = null;
							int transcriptPosition = 0;
							String nascentTranscript = "";
							boolean found = false;
							Vector<Exon> exons = proteins.get(gene);
							// After this loop, nascentTranscript is the whole transcribed gene,
							// exonBoundaries is the locus of the hit exon, and transcriptPosition
							// is the summed length of the exons before it in transcript order.
							for (Exon upstream : exons) {
								if (!found) exonBoundaries = upstream.toLocus(0, 0);
								nascentTranscript = nascentTranscript + CDna.transcribe(lattice.getReferenceFile(), upstream);
								if (exon.equals(upstream)) found = true;
								if (!found) transcriptPosition += exonBoundaries.getLength();
							}
							// Step three: Figure out the vairant position
							int variantPosition = variant.getPosition();
							// Insertions and deletions are shifted by one on plus or by their size
							// on minus before the offset is taken.
							if (variant.getLesion() != Variant.Lesion.SUBSTITUTION &&
									variant.getLesion() != Variant.Lesion.INDEL) {
								variantPosition += (exon.getStrand() == Dna.Strand.PLUS ? 1 : variant.getSize());
								}
							// For example, on the plus strand with exon 1000..1100, variant at
							// 1004 and 120 bases in earlier exons, the result is 124; on minus the
							// offset counts down from the exon's upper end.
							transcriptPosition += (exon.getStrand() == Dna.Strand.PLUS ? 
									variantPosition - exonBoundaries.getLower() :	exonBoundaries.getUpper() - variantPosition);
							// Step four: Translate Peptide 
							String peptide = CDna.translate(nascentTranscript, geneticCode);
							// Continuing the example, 124 gives peptide index 41, codonPosition 1
							// and the codon at transcript bases 123..125.
							int peptidePosition = transcriptPosition / 3;
							char residue = peptide.charAt(peptidePosition);
							// Figure our position in codon and get codon
							int codonPosition = transcriptPosition % 3;
							String codon = nascentTranscript.substring(transcriptPosition - codonPosition,
									transcriptPosition + (3 - codonPosition));
							
							// Pre-process data
							if (exon.getStrand() == Dna.Strand.MINUS) {
								byte[] rc = pattern.getBytes();
								SequenceUtil.reverseComplement(rc);
								pattern = new String(rc).toUpperCase();
							}
							String referenceResidue = geneticCode.get(codon);
							// Now extract the type and annotation by transcription
							String alternativeCodon = codon;
							if (variant.getLesion() == Variant.Lesion.SUBSTITUTION) {
								// Only a single "T" pattern needs converting to U for the codon
								// table; the other bases are already valid RNA letters.
								if (pattern.compareTo("T") == 0) 
									pattern = "U";
								switch (codonPosition) {
								case 0:
									alternativeCodon = pattern + codon.substring(1, 3);
									break;
								case 1:
									alternativeCodon = codon.charAt(0) + pattern + codon.charAt(2);
									break;
								case 2:
									alternativeCodon = codon.substring(0, 2) + pattern;
									break;
								default:
									break;
								}
								String alternativeResidue = geneticCode.get(alternativeCodon);
								// The order of tests matters: any change in the first codon is
								// STARTCODON, and in the last three bases a kept stop is
								// SYNONOMOUS and anything else READTHROUGH, before residues are
								// compared at all.
								if (transcriptPosition < 3) {
									type = "STARTCODON";
									reportable = true;
								} 	else if (transcriptPosition >= nascentTranscript.length() - 3) {
									if (alternativeCodon.compareTo("UAA") == 0 || 
											alternativeCodon.compareTo("UAG") == 0 ||
											alternativeCodon.compareTo("UGA") == 0) {
										type = "SYNONOMOUS";
									} else {
										type = "READTHROUGH";
										reportable = true;
									}
								} else if (alternativeResidue.compareTo(Character.toString(residue)) == 0) {
									type = "SYNONOMOUS";
								} else if (alternativeCodon.compareTo("UAA") == 0 || 
										alternativeCodon.compareTo("UAG") == 0 ||
											alternativeCodon.compareTo("UGA") == 0) {
									type = "NONSENSE";
									reportable = true;
								} else {
									type = "MISSENSE";
								}
								// Maps the codon onto genomic coordinates: on plus, codonPosition
								// 1 at 1004 gives 1003..1005; on minus, codonPosition 0 at 1004
								// gives 1002..1004 because the codon's first base is its highest
								// coordinate.
								int offset = (exon.getStrand() == Dna.Strand.PLUS ? codonPosition : 2 - codonPosition);
								Locus codonRegion = new Locus(contig, variant.getPosition() - offset, variant.getPosition() + (2 - offset));
								// CHECK FOR COMPOUND MUTATIONS OVER EXONIC BOUNDARIES
								Locus codonFragment = null;
								// For the minus strand the exon list is reversed, so in both
								// strands this picks the neighbouring exon at lower genomic
								// coordinates. A value of -1 or exons.size() means there is none.
								int exonIndex = exons.indexOf(exon) + (exon.getStrand()==Dna.Strand.MINUS ? 1: - 1);
								if (exonIndex != -1 && exonIndex < exons.size()) {
									Exon previous = exons.get(exonIndex);
									// Only the lower edge is checked: if the codon extends below
									// the exon, the region is clipped to the exon start and
									// codonFragment is taken from the neighbouring exon, passing
									// its length less the number of codon bases that were cut off.
									if (codonRegion.getLower() < exon.toLocus(0, 0).getLower()) {
										codonRegion.assign(exon.toLocus(0, 0).getLower(), codonRegion.getUpper());
										codonFragment = previous.toLocus(previous.toLocus(0, 0).getLength() - (3 - codonRegion.getLength()), 0);
									}
								}
								GraphIterator others = lattice.find(codonRegion, new LatticePruner());
								traits = null;
								int i = 0;
								// Collects first-pass substitutions lying inside the codon, first
								// in this exon's part and then in the neighbouring fragment; the
								// set drops entries that the Variant ordering treats as equal.
								TreeSet<Variant> proximalVariants = new TreeSet<Variant>();
								while (others.hasNext()) {
									Node node = others.next();
									Locus otherVariant = node.getLabel();
									traits = otherVariant.getTraits();
									for(Trait trait : traits) {
										if (trait instanceof Variant) {
											Variant proximalVariant = (Variant) trait;
											if (proximalVariant.getLesion() == Variant.Lesion.SUBSTITUTION &&
													codonRegion.contains(proximalVariant.toLocus()))
												proximalVariants.add(proximalVariant);
										}
									}
									i++;
								}
								if (codonFragment != null) {
									others = lattice.find(codonFragment, new LatticePruner());
									while (others.hasNext()) {
										Node node = others.next();
										Locus otherVariant = node.getLabel();
										traits = otherVariant.getTraits();
										for(Trait trait : traits) {
											if (trait instanceof Variant) {
												Variant proximalVariant = (Variant) trait;
												if (proximalVariant.getLesion() == Variant.Lesion.SUBSTITUTION &&
														codonFragment.contains(proximalVariant.toLocus()))
													proximalVariants.add(proximalVariant);
											}
										}
										i++;
									}
								}
			
								// Two substitutions in one codon are applied together to give a
								// combined cis codon; three get PUMMEL without a cis analysis; any
								// other count leaves the single-variant type.
								if (proximalVariants.size() == 2) {
									String cisCodon = codon;
									Iterator<Variant> proximalVariantsItr = proximalVariants.iterator();
									while (proximalVariantsItr.hasNext()) {
										int cisCodonPosition = 0;
										Variant proximalVariant = proximalVariantsItr.next();
										String proximalVariantPattern = proximalVariant.getPattern();
										// cisCodonPosition counts from the codon's first
										// transcript base: on plus the fragment bases come first,
										// so region positions are offset by the fragment length;
										// on minus it counts down from the upper end, with the
										// region bases first.
										if (exon.getStrand() == Dna.Strand.PLUS) {
											if (codonFragment != null && codonFragment.in(proximalVariant.toLocus().getLower()))
												cisCodonPosition = proximalVariant.toLocus().getLower() - codonFragment.getLower();
											else cisCodonPosition = proximalVariant.toLocus().getLower() - codonRegion.getLower() +
												(codonFragment == null ? 0 : codonFragment.getLength());
										} else {
											if (codonFragment != null && codonFragment.in(proximalVariant.toLocus().getLower())) 
												cisCodonPosition = codonFragment.getUpper() - proximalVariant.toLocus().getLower() + (3 - codonFragment.getLength());
												else  cisCodonPosition = codonRegion.getUpper() - proximalVariant.toLocus().getLower();
											byte[] rc = proximalVariantPattern.getBytes();
											SequenceUtil.reverseComplement(rc);
											proximalVariantPattern = new String(rc).toUpperCase();
										}
										proximalVariantPattern = proximalVariantPattern.replace('T', 'U');
										switch (cisCodonPosition) {
										case 0:
											cisCodon = proximalVariantPattern + cisCodon.substring(1, 3);
											break;
										case 1:
											cisCodon = cisCodon.charAt(0) + proximalVariantPattern + cisCodon.charAt(2);
											break;
										case 2:
											cisCodon = cisCodon.substring(0, 2) + proximalVariantPattern;
											break;
										default:
											break;
										}
									}
									String cisType = "";
									if (cisCodon.compareTo("UAA") == 0 || cisCodon.compareTo("UAG") == 0 ||
											cisCodon.compareTo("UGA") == 0) {
										cisType = "NONSENSE";
										reportable = true;
									} else {
										alternativeResidue = geneticCode.get(cisCodon);
										if (alternativeResidue.compareTo(Character.toString(residue)) == 0)
											cisType = "SYNONOMOUS";
										else cisType = "MISSENSE";
									}
									// For example, a missense change whose partner completes a
									// stop codon gives TRANSMISSENSE,CISNONSENSE.
									type = "TRANS" + type + ",CIS" + cisType;
								} else if (proximalVariants.size() == 3) {
									reportable = true;
									type = "PUMMEL";
								}
			
								// For example, this appends ".R42Q[[CGA>CAA]]" to the exon name,
								// with residue numbers counted from one.
								annotation = annotation + "."+ residue + (peptidePosition + 1) + alternativeResidue + "[[" + codon + ">" + alternativeCodon + "]]";
							} else if (variant.getLesion() == Variant.Lesion.INSERTION ||
									variant.getLesion() == Variant.Lesion.DELETION) {
								pattern = pattern.replace('T', 'U');
								// If the variant's upper end falls outside the exon but no more
								// than two bases past its upper edge, it is a splice-site hit;
								// farther out it stays unclassified.
								if (!exonBoundaries.in(variantLocus.getUpper())) {
									if (variantLocus.getUpper() <= exonBoundaries.getUpper() + 2) {
										type = "SPLICESITE";
										reportable = true;
									}
								} else {
									// pushRight moves the variant before the lower-edge test,
									// which mirrors the upper-edge test with a two-base margin
									// below the exon.
									variant.pushRight();
									if (!exonBoundaries.in(variant.getPosition()+1)) {
										if (variant.toLocus().getLower() >= exonBoundaries.getLower() - 2)	 {
											type = "SPLICESITE";
											reportable = true;
										}
									} else {
										// Any length not divisible by 3, such as a two-base
										// deletion, is FRAMESHIFT.
										if (variant.getSize() % 3 != 0) {
											type = "FRAMESHIFT";
											reportable = true;
										} else {
											String alteredTranscript = nascentTranscript.substring(0, transcriptPosition);
											String lesionType = "";
											if (variant.getLesion() == Variant.Lesion.INSERTION) {
												lesionType = "ins";
												// Minus-strand insertions are placed size bases
												// further along, adding back the size that was taken
												// off transcriptPosition on that strand above.
												alteredTranscript = nascentTranscript.substring(0, 
														transcriptPosition + (exon.getStrand() == Dna.Strand.PLUS ? 0 : variant.getSize())) + pattern
														+ nascentTranscript.substring(transcriptPosition + (exon.getStrand() == Dna.Strand.PLUS ? 0 : variant.getSize()), nascentTranscript.length());
												} else {
												lesionType = "del";
												int lesionPosition = transcriptPosition + variant.getSize();
												// Clamping keeps substring in range when a deletion
												// runs past the transcript end; for example,
												// position 1498 with size 6 in a 1500-base
												// transcript becomes 1500.
												if (lesionPosition > nascentTranscript.length()) lesionPosition = nascentTranscript.length(); 
												alteredTranscript = alteredTranscript +	
														nascentTranscript.substring(lesionPosition, nascentTranscript.length());
											}
											String alteredPeptide = CDna.translate(alteredTranscript, geneticCode);
											String original = peptide.substring(peptidePosition, peptide.length());
											String transcribed = alteredPeptide.substring(peptidePosition, alteredPeptide.length());
											// NONSENSE when the first stop in the altered peptide
											// is not its last character, including when it has no
											// stop at all; otherwise INFRAME.
											if (alteredPeptide.indexOf('*') != alteredPeptide.length() - 1) {
												type = "NONSENSE";
												reportable = true;
											} else type = "INFRAME";
										}
									}
								}
							}
							previousExon = exon;
						} 
						// The appended columns are the key "EIR:ANNOTATION:TYPE:REPORTABLE:NAME"
						// and "<length>:<annotation>:<type>:TRUE|FALSE:Novel", where length is
						// that of the variant locus.
						String vcfRecord = line + "\t" + "EIR:ANNOTATION:TYPE:REPORTABLE:NAME\t" + 
							length + ":" + annotation + ":" + type + ":" 	+ 
							((reportable) ? "TRUE" : "FALSE") +	":Novel";
						// Report mode keeps only reportable records, otherwise every annotated
						// record is kept; records whose Variant was rejected are dropped either
						// way.
						if (report) {
							if (reportable) vcfRecords.add(vcfRecord);
						} else {
							vcfRecords.add(vcfRecord);
						}
					} catch (InvalidVariantException e) {
						System.err.println("warning: " + e.getMessage());
					}
				} 
			} else if (!line.isEmpty()) comments.add(line);
			line = input.readLine();
		}
		reader.close();
		FileWriter out = new FileWriter((String)parser.getOptionValue(outputFilename));		
		// Header lines are written before all records unless quiet is set, so the output holds
		// headers and then records, each in input order.
		if (!quiet) {
			for(String comment : comments)
				out.write(comment + "\n");	
		}
		for(String vcfRecord : vcfRecords)
			out.write(vcfRecord + "\n");		
		out.close();
		// A failure to save the lattice is only printed and does not affect the annotated output
		// already written.
		try {lattice.save(".gsg");} catch (IOException e) {e.printStackTrace();}
	}

}
