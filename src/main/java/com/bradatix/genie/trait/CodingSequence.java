package com.bradatix.genie.trait;

import com.bradatix.genie.Reportable;
import com.bradatix.genie.Variant;
import com.bradatix.genie.locus.Allele;
import com.bradatix.genie.locus.Interval;
import com.bradatix.genie.locus.IntervalException;
import com.bradatix.genie.locus.Locus;

import java.util.Collections;
import java.util.Vector;

import net.sf.picard.reference.IndexedFastaSequenceFile;
import net.sf.samtools.util.SequenceUtil;

/*
 * Coding sequence with knowledge of its exon structure and the underlying protein sequence.
 */
public class CodingSequence extends Record implements Reportable {
	
	/**
	 * Coding Sequence general exception class
	 */
	public static abstract class CodingSequenceException extends Exception {
		public CodingSequenceException(String msg) {
			super(msg);
		}
	}
	
	public static class InvalidCodingSequenceException extends CodingSequenceException {
		public InvalidCodingSequenceException(String msg) {
			super(msg);
		}
	}
	
	public static class InvalidGenomeStructuredGraphException extends CodingSequenceException {
		InvalidGenomeStructuredGraphException(String msg) {
			super(msg);
		}
	}
	
	public static class CodonNotFoundException extends CodingSequenceException {
		CodonNotFoundException(String msg) {
			super(msg);
		}
	}
	
	public static class PrematureTerminationCodonException extends CodingSequenceException {
		PrematureTerminationCodonException(String msg) {
			super(msg);
		}
	}
	
	// Genome structure graph
	private Vector<Exon> exons;
	// Table containing all codons, both full and fragmented
	private Vector<Exon.Codon> codons;
	// Name of coding sequence
	private String name;
	// Coding sequence identifier
	private String id;
	// Contig where it is located
	private String contig;
	// DNA strand of coding sequence
	private Dna.Strand strand;
	// Genome location of translation start for first codon
	private int start;
	// Length of coding sequence
	private int length;
	
	/**
	 * Constructor that initializes the coding sequence, checks that the exons are ordered
	 * and that the total length is a multiple of the codon length
	 * @param name
	 * @param id
	 * @param strand
	 * @param contig
	 * @param start
	 * @param exons
	 * @throws Exception
	 */
	public CodingSequence(String name, String id, Dna.Strand strand, String contig, int start, Vector<Exon> exons) throws Exception {
		// The exon vector must be non-empty, because firstElement and lastElement throw on an
		// empty Vector.
		super(name, contig, exons.firstElement().lower, exons.lastElement().upper);
		this.name = name;
		// The stored id is prefixed with the name. For example, name "A" and id "7" give "A,7".
		this.id = name + "," + id;
		this.strand = strand;
		this.contig = contig;
		this.start = start;
		this.exons = exons;
		// Initialize length
		this.length = 0;
		// Check exons are in order
		int previousUpper = 0;
		// Exons must be sorted by position. Only a lower end below the previous upper is rejected,
		// so a lower equal to the previous upper passes.
		for (Exon exon: this.exons) {
			if (exon.lower < previousUpper) {
				throw new Exon.ExonOrderException("input exons are unordered");
			}
			try {
				// Accumulate protein-coding sequence length
				this.length += exon.toLocus().getLength();
			}
			catch (IntervalException e) {
				new Exon.ExonException(e.getMessage());
			}
			// Update previous upper
			previousUpper = exon.upper;
		}
		// Check that total length is a multiple of codon length
		if (length % Exon.Codon.LENGTH != 0) {
			throw new InvalidGenomeStructuredGraphException("length of " + id + " is not a multiple of codon length " + Exon.Codon.LENGTH);
		}
		// Set first and last exons
		this.exons.firstElement().first = true;
		this.exons.lastElement().last = true;
		// If on minus strand translation start is on upper end
		if (this.strand == Dna.Strand.MINUS) {
			this.start = exons.lastElement().upper;
		}
	}
	
	/**
	 * Return name of coding sequence
	 */
	@Override
	public String toString() {
		return this.name;
	}
	
	/**
	 * Return the locus of the coding sequence
	 */
	@Override
	public Locus toLocus() throws CodingSequenceException {
		try {
			// On the plus strand this spans from the translation start to the upper end of the last
			// exon; on the minus strand, from the lower end of the first exon to the translation start.
			return new Locus(this.contig, this.strand == Dna.Strand.MINUS ? this.exons.firstElement().lower : this.start, this.exons.lastElement().upper);
		}
		catch (IntervalException e) {
			throw new InvalidCodingSequenceException(e.getMessage());
		}
	}
	
	/**
	 * Return the coding sequence's translation start site. For plus strand coding sequences this is the
	 * lower end. For minus strand coding sequences this is the upper end of the highest exon.
	 * @return
	 */
	public int getTranslationStart() {
		return this.start;
	}
	
	/**
	 * Return the DNA strand where the protein coding sequence is located.
	 */
	@Override
	public Dna.Strand getStrand() {
		return this.strand;
	}
	
	
	/**
	 * Return the number of exons that comprise the coding sequence's genome structure.
	 * @return
	 */
	public int getExonCount() {
		return this.exons.size();
	}
	
	
	/**
	 * Return the number of introns that comprise the coding sequence's genome structure.
	 * @return
	 */
	public int getIntronCount() {
		// A single-exon sequence has zero introns.
		return this.getExonCount() - 1;
	}
	
	
	/**
	 * Return the number of codons of the coding sequence that includes the stop codon.
	 * @return
	 */
	public int getCodonCount() {
		// This includes the stop codon. For example, 300 bases give 100 codons.
		return this.length / Exon.Codon.LENGTH;
	}
	
	
	/**
	 * Return the length of the coding sequence.
	 * @return
	 */
	public int getTranscriptLength() {
		return this.length;
	}
	
	
	/**
	 * Return the length of the protein translated from the coding sequence. Does not include
	 * stop codon.
	 * @return
	 */
	public int getProteinLength() {
		// Excluding the stop, 300 bases give a 99-residue protein.
		return this.getCodonCount() - 1;
	}
	
	
	/**
	 * The exon class represents one exon of a record. Exons are protein-coding sequences. They can be associated
	 * to multiple splice-site variants.
	 */
	public static final class Exon extends Dna implements Reportable {
		
		static class ExonException extends CodingSequenceException {
			public ExonException(String msg) {
				super(msg);
			}
		}
		
		static class ExonOrderException extends CodingSequenceException {
			public ExonOrderException(String msg) {
				super(msg);
			}
		}
		
		public static final class Codon extends Dna implements Reportable {
			
			/**
			 * Invalid codon exception
			 */
			public static class InvalidCodonException extends ExonException {
				public InvalidCodonException(String msg) {
					super(msg);
				}
			}
			
			/**
			 * Codon length
			 */
			public static final int LENGTH = 3;
			
			// Number of codon from start of protein coding sequence
			private int number = 1;
			
			// True if codon is a fragment at an exon boundary
			private boolean fragment;
			
			// True if codon a codon start
			private boolean start = false;
			
			// True if codon is a stop codon 
			private boolean stop = false;
			
			// If codon is a codon fragment
			private Codon mate = null;
			
			/**
			 * Constructor
			 * @param name
			 * @param id
			 * @param contig
			 * @param lower
			 * @param upper
			 * @param strand
			 * @throws IntervalException
			 * @throws InvalidCodonException
			 */
			private Codon(String name, String id, String contig, int lower, int upper, Strand strand) throws IntervalException, InvalidCodonException {
				super(name, "", contig, lower, upper, strand);
				Interval interval = new Interval(lower, upper);
				// Only three or less residues allowed in rationalized codons
				if (interval.getLength() > Codon.LENGTH) {
					throw new InvalidCodonException("invalid length " + interval.getLength() + " should be " + Codon.LENGTH);
				}
				// If length is less than 3, mark as fragment
				if (interval.getLength() != Codon.LENGTH) {
					this.fragment = true;
				}
			}
			
			/**
			 * Set codon number
			 * @param number
			 */
			private void setTranscriptPosition(int number) {
				this.number = number;
				return;
			}
			
			/**
			 * Get codon number for protein translated from CDS
			 * @return
			 */
			public int getTranscriptPosition() {
				return this.number;
			}
			
			/**
			 * Return true if codon is a fragment. A codon fragment is less than three residues and always at
			 * an exon boundary.
			 * @return
			 */
			public boolean isFragment() {
				return this.fragment;
			}
			
			/**
			 * Return true if codon is the initial codon
			 * @return
			 */
			public boolean isNativeStart() {
				return this.start;
			}
			
			/**
			 * Return true if codon is a translation stop codon
			 * @return
			 */
			public boolean isNativeStop() {
				return this.stop;
			}
			
			/**
			 * Get codon mate
			 * @return
			 * @throws InvalidCodonException
			 */
			public final Codon getMate() throws InvalidCodonException {
				// Throw an exception if codon is not a fragment
				if (this.isFragment() == false) {
					// Only fragments carry a mate. Full codons throw here rather than return null.
					throw new InvalidCodonException("cannot get mate for non-fragment codon");
				}
				return this.mate;
			}
			
			/**
			 * Convert codon to string
			 */
			@Override
			public String toString() {
				return this.name + (this.isFragment() ? "Fragment" : "");
			}
			
			/** 
			 * Get sequence of the codon at a given context including linked modifications.
			 * For now, only drives missense mutations.
			 * @param variant
			 * @param reference
			 * @return
			 * @throws Exception 
			 */
			public String getAlteredSequence(Variant variant, IndexedFastaSequenceFile reference) throws Exception {
				String sequence = CodingSequence.transcribe(this, reference);
				// The minus strand sequence is flipped so that index pos - lower lines up with
				// genomic order while editing. It is flipped back below.
				if (this.strand == Strand.MINUS) {
					sequence = SequenceUtil.reverseComplement(sequence);
				}
				StringBuffer altered = new StringBuffer(sequence);
				if (this.toLocus().contains(variant.toLocus())) {
					if (this.isFragment() && this.toLocus().compareTo(this.getMate().toLocus()) == 1) {
						// When this fragment lies above its mate, the joined sequence starts with
						// the mate's bases, so the offset is shifted by the mate's length. For
						// example, with a 2 bp mate, a variant at this.lower edits index 2.
						altered.setCharAt(this.getMate().toLocus().getLength() + variant.toLocus().getLower() - this.lower, variant.getPattern().charAt(0));
					}
					else {
						altered.setCharAt(variant.toLocus().getLower() - this.lower, variant.getPattern().charAt(0));
					}
				}
				// Only cis-linked substitutions are applied, and only the first character of each
				// pattern is written.
				for (Node.Edge edge: variant) {
					// Only consider cis alleles
					if (edge.getType() != Node.Edge.Type.CIS) {
						continue;
					}
					Node node = edge.getTargetNode();
					if (node instanceof Variant) {
						Variant coupled = (Variant) node;
						// Only consider substitutions now
						if (coupled.lesion != Variant.Lesion.SUBSTITUTION) {
							continue;
						}
						// Verify if same codon
						if (this.toLocus().contains(coupled.toLocus())) {
							if (this.isFragment() && this.toLocus().compareTo(this.getMate().toLocus()) == 1) {
								altered.setCharAt(this.getMate().toLocus().getLength() + coupled.toLocus().getLower() - this.lower, coupled.getPattern().charAt(0));
							}
							else {
								altered.setCharAt(coupled.toLocus().getLower() - this.lower, coupled.getPattern().charAt(0));
							}
						}
						// If there is between-codon drive resolve it now
						else if (this.isFragment() && this.getMate().toLocus().contains(coupled.toLocus())) {
							if (this.isFragment() && this.toLocus().compareTo(this.getMate().toLocus()) == -1) {
								// Here this fragment lies below its mate, so the mate's bases
								// follow this fragment's in the joined sequence. The offset
								// therefore starts after this fragment's length.
								altered.setCharAt(this.toLocus().getLength() + coupled.toLocus().getLower() - this.getMate().lower, coupled.getPattern().charAt(0));
							}
							else {
								altered.setCharAt(coupled.toLocus().getLower() - this.getMate().lower, coupled.getPattern().charAt(0));
							}
						}
					}
				}
				sequence = altered.toString();
				if (this.strand == Strand.MINUS) {
					sequence = SequenceUtil.reverseComplement(sequence);
				}
				// Output is uppercase RNA, which is the alphabet translate(String) recognizes.
				return sequence.toUpperCase().replace('T', 'U');
			}
			
			/** 
			 * Get sequence of the codon at a given context including linked modifications.
			 * For now, only drives missense mutations.
			 * @param allele
			 * @param reference
			 * @return
			 * @throws Exception 
			 */
			public String getAlteredSequence(Allele allele, IndexedFastaSequenceFile reference) throws Exception {
				String sequence = CodingSequence.transcribe(this, reference);
				if (this.strand == Strand.MINUS) {
					sequence = SequenceUtil.reverseComplement(sequence);
				}
				StringBuffer altered = new StringBuffer(sequence);
				if (this.toLocus().contains(allele)) {
					if (this.isFragment() && this.toLocus().compareTo(this.getMate().toLocus()) == 1) {
						altered.setCharAt(this.getMate().toLocus().getLength() + allele.getLower() - this.lower, allele.pattern.charAt(0));
					}
					else {
						altered.setCharAt(allele.getLower() - this.lower, allele.pattern.charAt(0));
					}
				}
				for (Node.Edge edge: allele) {
					// Only consider cis alleles
					if (edge.getType() != Node.Edge.Type.CIS) {
						continue;
					}
					Node node = edge.getTargetNode();
					if (node instanceof Allele) {
						Allele coupled = (Allele) node;
						// Only consider substitutions now
						if (coupled.lesion != Lesion.SUBSTITUTION) {
							continue;
						}
						// Verify if same codon
						if (this.toLocus().contains(coupled)) {
							if (this.isFragment() && this.toLocus().compareTo(this.getMate().toLocus()) == 1) {
								altered.setCharAt(this.getMate().toLocus().getLength() + coupled.getLower() - this.lower, coupled.pattern.charAt(0));
							}
							else {
								altered.setCharAt(coupled.getLower() - this.lower, coupled.pattern.charAt(0));
							}
						}
						// If there is between-codon drive resolve it now
						else if (this.isFragment() && this.getMate().toLocus().contains(coupled)) {
							if (this.isFragment() && this.toLocus().compareTo(this.getMate().toLocus()) == -1) {
								altered.setCharAt(this.toLocus().getLength() + coupled.getLower() - this.getMate().lower, coupled.pattern.charAt(0));
							}
							else {
								altered.setCharAt(coupled.getLower() - this.getMate().lower, coupled.pattern.charAt(0));
							}
						}
					}
				}
				sequence = altered.toString();
				if (this.strand == Strand.MINUS) {
					sequence = SequenceUtil.reverseComplement(sequence);
				}
				return sequence.toUpperCase().replace('T', 'U');
			}
			
			/**
			 * Get altered residue that is encoded by codon at a 
			 * given context including modifications induced by single variant.
			 * @param variant
			 * @param reference
			 * @return single-letter representation of residue
			 * @throws Exception 
			 */
			public char getAlteredResidue(Variant variant, IndexedFastaSequenceFile reference) throws Exception {
				return CodingSequence.translate(this.getAlteredSequence(variant, reference)); 
			}
			
			/**
			 * Get altered residue that is encoded by codon at a 
			 * given context including modifications induced by single allele.
			 * @param allele
			 * @param reference
			 * @return single-letter representation of residue
			 * @throws Exception 
			 */
			public char getAlteredResidue(Allele allele, IndexedFastaSequenceFile reference) throws Exception {
				return CodingSequence.translate(this.getAlteredSequence(allele, reference));
			}
			
			@Override
			/**
			 * Report whether this codon would be expressed with mutation at a given
			 * context including all modifications induced by this single variant.
			 * @param variant
			 * @param reference
			 * @return
			 * @throws Exception 
			 */
			public Effect report(Variant variant, IndexedFastaSequenceFile reference) throws Exception {
				try {
					// Verify if variant is a substitution within the codon
					if (variant.lesion != Variant.Lesion.SUBSTITUTION) {
						return Effect.UNKNOWN;
					}
					if (this.toLocus().contains(variant.toLocus()) == false) {
						return Effect.UNKNOWN;
					}
					// Catch native start
					if (this.isNativeStart()) {
						return Effect.NATIVESTART;
					}
					// Obtain wildtype residue
					char residue = CodingSequence.translate(CodingSequence.transcribe(this, reference));
					// Get altered residue
					char altered = this.getAlteredResidue(variant, reference);
					// Unresolved altered residue
					if (altered == '?') {
						return Effect.UNKNOWN;
					}
					// Synonymy is checked before the stop test. A native stop altered to another
					// stop reports SYNONOMOUS, and any other change there reports READTHROUGH.
					if (altered == residue) {
						return Effect.SYNONOMOUS;
					}
					// Catch nonsense or readthrough
					if (this.isNativeStop()) {
						return Effect.READTHROUGH;
					}
					else if (altered == 'X') {
						return Effect.NONSENSE;
					}
					return Effect.MISSENSE;
				}
				catch (Exception e) {
					throw new ReportableException(e.getMessage());
				}
			}
			
			/**
			 * Report whether this codon would be expressed with mutation at a given
			 * context including all modifications induced by this single allele.
			 * @param allele 
			 * @param reference
			 * @return
			 * @throws Exception 
			 */
			public Effect report(Allele allele, IndexedFastaSequenceFile reference) throws Exception {
				try {
					// Verify if allele is a substitution within the codon
					if (allele.lesion != Lesion.SUBSTITUTION) {
						return Effect.UNKNOWN;
					}
					if (this.toLocus().contains(allele) == false) {
						return Effect.UNKNOWN;
					}
					// Catch native start
					if (this.isNativeStart()) {
						return Effect.NATIVESTART;
					}
					// Obtain wildtype residue
					char residue = CodingSequence.translate(CodingSequence.transcribe(this, reference));
					// Get altered residue
					char altered = this.getAlteredResidue(allele, reference);
					// Unresolved altered residue
					if (altered == '?') {
						return Effect.UNKNOWN;
					}
					if (altered == residue) {
						return Effect.SYNONOMOUS;
					}
					// Catch nonsense or readthrough
					if (this.isNativeStop()) {
						return Effect.READTHROUGH;
					}
					else if (altered == 'X') {
						return Effect.NONSENSE;
					}
					return Effect.MISSENSE;
				}
				catch (Exception e) {
					throw new ReportableException(e.getMessage());
				}
			}
		}
		
		// True if exon is the lowest exon of the coding sequence
		private boolean first = false;
		// True if exon is the highest exon of the coding sequence
		private boolean last = false;
		
		/**
		 * Constructor
		 * @param name
		 * @param id
		 * @param contig
		 * @param lower
		 * @param upper
		 * @param strand
		 * @throws IntervalException
		 */
		public Exon(String name, String id, String contig, int lower, int upper, Strand strand) throws IntervalException {
			super(name, "", contig, lower, upper, strand);
		}
		
		@Override
		/**
		 * Return an effect if variant is a frameshift
		 * @param variant
		 * @param reference
		 * @return
		 */
		public Effect report(Variant variant, IndexedFastaSequenceFile reference) {
			// Check for frameshift variants
			if ((variant.lesion == Variant.Lesion.DELETION || variant.lesion == Variant.Lesion.INSERTION)) {
				// Check if variant is pushable out of intron
				// In that case effect depends on what is upstream of the intron
				// To be clear, variant remains reads as either frameshift or inframe
				// but translation will depend on intronic site context.
				if (this.isPushable(variant)) {
					return Effect.UNKNOWN;
				}
				// Check that it is not a multiple of three
				if (variant.getSize() % Codon.LENGTH != 0) {
					return Effect.FRAMESHIFT;
				}
			}
			return Effect.UNKNOWN;
		}
		
		/**
		 * Return an effect if allele is a frameshift
		 * @param allele
		 * @param reference
		 * @return
		 */
		public Effect report(Allele allele, IndexedFastaSequenceFile reference) {
			// Check for frameshift variants
			if ((allele.lesion == Lesion.DELETION || allele.lesion == Lesion.INSERTION)) {
				// Check if variant is pushable out of intron
				// In that case effect depends on what is upstream of the intron
				// To be clear, variant remains reads as either frameshift or inframe
				// but translation will depend on intronic site context.
				if (this.isPushable(allele)) {
					return Effect.UNKNOWN;
				}
				// Check that it is not a multiple of three
				if (allele.pattern.length() % Codon.LENGTH != 0) {
					return Effect.FRAMESHIFT;
				}
			}
			return Effect.UNKNOWN;
		}
	}
	
	/**
	 * Class representing an intron. Intron loci are one or more basepairs. Every
	 * intron is associated to a disjoint splice-site variant. 
	 */
	public final static class Intron extends Interval {
		
		/**
		 * Base exception class for introns
		 */
		public static abstract class IntronException extends CodingSequenceException {
			public IntronException(String msg) {
				super(msg);
			}
		}
		
		/**
		 * Constructor
		 * @param lower
		 * @param upper
		 * @throws IntervalException
		 */
		private Intron(int lower, int upper) throws IntervalException {
			super(lower, upper);
		}
		
		/**
		 * Splice site at an intron boundary
		 */
		public abstract static class SpliceSite extends Dna implements Reportable {
			
			// Proposed consensus for sequence around splice-site
			protected String CONSENSUS;
			
			/**
			 * Invalid splice site exception
			 */
			public static class InvalidSpliceSiteException extends IntronException {
				public InvalidSpliceSiteException(String msg) {
					super(msg);
				}
			}
			
			/**
			 * Splice site length
			 */
			public static final int LENGTH = 2;
			
			/**
			 * Accessor
			 * @return
			 */
			public String getConsensusRegex() {
				return this.CONSENSUS;
			}
			
			/**
			 * Check whether splice site is consistent with consensus
			 * @param reference
			 * @return
			 */
			abstract public boolean isDegenerateConsensus(IndexedFastaSequenceFile reference);
			
			/**
			 * Constructor
			 * @param name
			 * @param id
			 * @param contig
			 * @param lower
			 * @param upper
			 * @param strand
			 */
			public SpliceSite(String name, String id, String contig, int lower, int upper, Strand strand) {
				super(name, id, contig, lower, upper, strand);
			}
			
			
			/**
			 * Splicing at disjoint sites always have a loss of function at the associated
			 * splice-site or at the number of blocked splice sites in a giving allelic background.
			 * @param variant
			 * @param reference
			 * @return
			 */
			@Override
			public Effect report(Variant variant, IndexedFastaSequenceFile reference) {
				// Every variant reported against a splice site yields SPLICESITE, with no check of
				// the variant's position or kind.
				return Effect.SPLICESITE;
			}
		}

		/**
		 * Donor splice-site that proceeds at the 5' end of an intron. Drive off of this locus means its degenerate.
		 */
		public static final class DonorSpliceSite extends SpliceSite {
			
			/**
			 * Define degenerate splice-site acceptor site
			 */
			public static final String ACCEPTORCONSENSUSREGEX = ".*[CT]AG";
			
			/**
			 * Constructor
			 * @param name
			 * @param id
			 * @param contig
			 * @param lower
			 * @param upper
			 * @param strand
			 * @throws IntervalException
			 * @throws InvalidSpliceSiteException
			 */
			public DonorSpliceSite(String name, String id, String contig, int lower, int upper, Strand strand) throws IntervalException, InvalidSpliceSiteException {
				super(name, id, contig, lower, upper, strand);
				// Donors have a specific consensus
				this.CONSENSUS = "GT[AG]AGT";
				Interval interval = new Interval(lower, upper);
				// Only two residues allowed in rationalized splice site
				if (interval.getLength() > SpliceSite.LENGTH) {
					throw new InvalidSpliceSiteException("invalid length " + interval.getLength() + " should be " + SpliceSite.LENGTH);
				}
			}
			
			/**
			 * Check donor splice-site exactly matches the consensus
			 * @param reference
			 * @return
			 */
			public boolean isStrictConsensus(IndexedFastaSequenceFile reference) {
				// Return true if the splice site sequence matches "GT"
				if (this.getSequence(reference).compareTo("GT") == 0) {
					return true;
				}
				return false;
			}
			
			/**
			 * Check donor splice-site and its four basepair flank in the direction
			 * of the strand match the consensus
			 * @param reference
			 * @return
			 */
			@Override
			public boolean isDegenerateConsensus(IndexedFastaSequenceFile reference) {
				// The flank offsets are mirrored by strand so the window extends in the direction
				// of transcription.
				if (this.strand == Strand.PLUS) {
					String seq = this.getSequence(reference, 0, 4);
					return seq.matches(CONSENSUS);
				}
				return this.getSequence(reference, -4, 0).matches(CONSENSUS);
			}
			
			/**
			 * Print donor splice-site name
			 */
			@Override
			public String toString() {
				return this.name + ",DonorSpliceSite";
			}
		}
		
		/**
		 * Acceptor splice-site that proceeds at the 3' end of an intron. Drive off of this locus means its degenerate.
		 */
		public static final class AcceptorSpliceSite extends SpliceSite {
			
			/**
			 * Define express splice-site that is accepted by most cases 
			 */
			public static final String CONSENSUS = ".*[CT]AG";
			
			/**
			 * Constructor
			 * @param name
			 * @param id
			 * @param contig
			 * @param lower
			 * @param upper
			 * @param strand
			 * @throws IntervalException
			 * @throws InvalidSpliceSiteException
			 */
			public AcceptorSpliceSite(String name, String id, String contig, int lower, int upper, Strand strand) throws IntervalException, InvalidSpliceSiteException {
				super(name, id, contig, lower, upper, strand);
				Interval interval = new Interval(lower, upper);
				// Only two residues allowed in rationalized splice site
				if (interval.getLength() > SpliceSite.LENGTH) {
					throw new InvalidSpliceSiteException("invalid length " + interval.getLength() + " should be " + SpliceSite.LENGTH);
				}
			}
			
			// Express splice-site is defined by class specific regex pattern
			@Override
			public String getConsensusRegex() {
				return CONSENSUS;
			}
			
			/**
			 * Check acceptor splice-site exactly matches the consensus
			 * @param reference
			 * @return
			 */
			public boolean isStrictConsensus(IndexedFastaSequenceFile reference) {
				// Return true if the splice site sequence matches "AG"
				if (this.getSequence(reference).compareTo("AG") == 0) {
					return true;
				}
				return false;
			}
			
			/**
			 * Check acceptor splice-site and its ten basepair flank against the
			 * direction of the strand match the consensus
			 * @param reference
			 * @return
			 */
			@Override
			public boolean isDegenerateConsensus(IndexedFastaSequenceFile reference) {
				// The flank is mirrored from the donor case and extends against the direction of
				// transcription.
				if (this.strand == Strand.PLUS) {
					return this.getSequence(reference, -10, 0).matches(CONSENSUS);
				}
				return this.getSequence(reference, 0, 10).matches(CONSENSUS);
			}
			
			/**
			 * Print acceptor splice-site name
			 */
			@Override
			public String toString() {
				return this.name + ",AcceptorSpliceSite";
			}
		}
	}
	
	/**
	 * Representation of a variant using the Human Genome Variation Society recommended format.
	 * Currently returns an empty string.
	 * @param variant
	 * @return
	 */
	public String toHgvs(Variant variant) {
		return new String();
	}

	/**
	 * Build new Exon objects named by their position in the direction of transcription.
	 * Exon objects contain structure information and nothing else.
	 * @return
	 * @throws IntervalException
	 */
	public Vector<Dna> getExons() throws IntervalException {
		Vector<Dna> dnas = new Vector<Dna>();
		int number = 1;
		for (Exon exon : this.exons) {
			dnas.add(
					new Exon(
							this.name + "," + 
							this.id + ",Exon" + (this.strand == Dna.Strand.MINUS ? this.exons.size() + 1 - number : number), "", 
							this.contig, 
							exon.lower, 
							exon.upper, 
							this.strand));
			number++;
		}
		return dnas;
	}

	/**
	 * Convert codons to DNA records
	 * @param codon
	 * @return
	 */
	public Dna toDna(Exon.Codon codon) {
		// The codon's strand is replaced by the coding sequence's strand.
		return new Dna(codon.toString(), "", this.contig, codon.lower, codon.upper, this.strand);
	}
	
	/**
	 * Return a vector of DNA objects representing and fleshing out the coding sequence
	 * structure. Codons are numbered in the order they are translated. Exons are also
	 * numbered in the order they are translated.
	 * @return
	 * @throws Exception 
	 */
	public Vector<Dna> toDnaAll() throws Exception {
		Vector<Dna> dnas = new Vector<Dna>();
		int exonNumber = 1;
		// fragment size is the number of fragment residues that are in the previous exon
		int fragmentSize = Exon.Codon.LENGTH;
		// set transcript position of this coding sequence
		int transcriptPosition = 1;
		// Iterate through exons in transcript order
		for (Exon exon: this.exons) {
			// This renames the stored exon itself. On the minus strand the numbering is reversed,
			// so with 4 exons the lowest exon becomes Exon4.
			String exonName = this.id + ",Exon" + (this.strand == Dna.Strand.MINUS ? this.exons.size() - exonNumber + 1 : exonNumber);
			exon.name = exonName;
			// In theory the 2 basepair boundaries mark the defined splice site
			// Add left splice site for every intron after the first
			// (on the plus strand it ends the intron, an acceptor; on the minus strand it starts it, a donor)
			if (exonNumber != 1 && exon.toLocus().getLength() >= Exon.Codon.LENGTH) {
				String leftName = this.id + ",Intron" + (this.strand == Dna.Strand.MINUS ? this.exons.size() - exonNumber + 1 : exonNumber - 1);
				Intron.SpliceSite left = this.strand == Dna.Strand.PLUS ? new Intron.AcceptorSpliceSite(leftName, "", this.contig, exon.lower - Intron.SpliceSite.LENGTH, exon.lower - 1, this.strand) : new Intron.DonorSpliceSite(leftName, "", this.contig, exon.lower - Intron.SpliceSite.LENGTH, exon.lower - 1, this.strand);
				dnas.add(left);
			}
			// Add right splice site for every intron before the last
			if (exonNumber != this.exons.size()) {
				String rightName = this.id + ",Intron" + (this.strand == Dna.Strand.MINUS ? this.exons.size() - exonNumber : exonNumber);
				Intron.SpliceSite right = this.strand == Dna.Strand.PLUS ? new Intron.DonorSpliceSite(rightName, "", this.contig, exon.upper + 1, exon.upper + Intron.SpliceSite.LENGTH, this.strand) : new Intron.AcceptorSpliceSite(rightName, "", this.contig, exon.upper + 1, exon.upper + Intron.SpliceSite.LENGTH, this.strand);
				dnas.add(right);
			}
			// Initialize codon number
			int codonNumber = 1;
			// Enumerate one frame of codons including fragments. If fragment exists, it will have
			// full length codon at one end. 
			for (int i = exon.lower + (Exon.Codon.LENGTH - fragmentSize); i + Exon.Codon.LENGTH - 1 <= exon.upper; i = i + Exon.Codon.LENGTH) {
				// On the minus strand, codons are numbered from the exon's upper end. For example,
				// a 12 bp exon holds 4 codons, so codonNumber 1 gets id 4. The integer division
				// drops any partial codon.
				int codonId = this.strand == Dna.Strand.MINUS ? exon.toLocus().getLength() / Exon.Codon.LENGTH - codonNumber + 1 : codonNumber;
				Exon.Codon codon = new Exon.Codon(exonName + ",Codon" + codonId, "", this.contig, i, i + Exon.Codon.LENGTH - 1, this.strand);
				// Mark codon residue position
				if (this.strand == Dna.Strand.PLUS) {
					codon.setTranscriptPosition(transcriptPosition);
				}
				else {
					codon.setTranscriptPosition(this.getCodonCount() - transcriptPosition + 1);
				}
				// Update residue number (do this no matter strand you are on)
				transcriptPosition++;
				// If first exon and the beginning of coding sequence mark first codon
				if (exon.first && i == exon.lower) {
					// If plus strand, this is the start codon
					if (this.strand == Dna.Strand.PLUS) {
						codon.start = true;
					}
					// Otherwise this is a stop codon
					else { 
						codon.stop = true;
					}
				}
				// Mark stop if last exon and end of coding sequence
				else if (exon.last && (i + Exon.Codon.LENGTH - 1 >= exon.upper)) {
					// Same as above when and where you add stop vs add start
					if (this.strand == Dna.Strand.PLUS) {
						codon.stop = true;
					}
					else {
						codon.start = true;
					}
				}
				// Add codon to list of accumulated codons
				dnas.add(codon);
				codonNumber++;
			}
			// Upper end of the last codon or mate in this exon, or the base before an exon holding neither
			int previousUpper = exon.lower - 1;
			for (Dna dna: dnas) {
				if (dna instanceof Exon.Codon && dna.upper >= exon.lower) {
					previousUpper = dna.upper;
				}
			}
			// Update fragment size unless exon was entirely fragmented
			if (exon.toLocus().getLength() < Exon.Codon.LENGTH) {
				fragmentSize = exon.toLocus().getLength();
			}
			// Add end fragment to codons if it exists forming a fragment codon
			// Number of residues between previous codon's upper and exon's upper
			fragmentSize = exon.upper - previousUpper;
			// A remainder of one or two bases becomes a fragment pair. The fragment runs from just
			// after the last full codon up to exon.upper, and its mate takes the remaining 3 -
			// fragmentSize bases from the lower end of the next exon. For example, fragmentSize 1
			// gives a 1 bp fragment and a 2 bp mate, together one codon.
			if (fragmentSize % Exon.Codon.LENGTH != 0) {
				Exon.Codon fragment = new Exon.Codon(exonName + ",Codon", "", this.contig, previousUpper + 1, previousUpper + fragmentSize, this.strand);
				// This uses the next exon in the vector. The constructor's multiple-of-three check
				// is what lets the last exon end on a codon boundary, so this branch is not
				// reached for it.
				Exon nextExon = this.exons.elementAt(this.exons.indexOf(exon) + 1);
				Exon.Codon mate = new Exon.Codon(exonName + ",Codon", "", this.contig, nextExon.lower, nextExon.lower + (Exon.Codon.LENGTH - fragmentSize - 1), this.strand);
				// Both halves of a split codon share one transcript position, and the counter
				// advances only once below. On the minus strand the position is mirrored, so with
				// 100 codons, position 1 becomes 100.
				if (this.strand == Dna.Strand.PLUS) {
					fragment.setTranscriptPosition(transcriptPosition);
					mate.setTranscriptPosition(transcriptPosition);
				}
				else {
					fragment.setTranscriptPosition(this.getCodonCount() - transcriptPosition + 1);
					mate.setTranscriptPosition(this.getCodonCount() - transcriptPosition + 1);
				}
				transcriptPosition++;
				// The link is set in both directions because getMate, transcribe and
				// getAlteredSequence reach the other half from either fragment.
				fragment.mate = mate;
				mate.mate = fragment;
				dnas.add(fragment);
				dnas.add(mate);
			}
			// Newly added codon is complete update frame start as complement of old fragment
			if (fragmentSize == 0) {
				fragmentSize = Exon.Codon.LENGTH;
			}
			// Screening for a missed condition
			if (previousUpper > exon.upper) {
				System.out.println("INVALID!!!");
			}
			if (exonNumber != this.exons.size()) {
				
			}
			// Go to next exon
			exonNumber++;
		}
		// Add exons to list
		dnas.addAll(this.exons);
		return dnas;
	}
	
	/**
	 * Transcription function for all transcripts and potential fragments.
	 * @param dna
	 * @param reference
	 * @return
	 * @throws CodonNotFoundException 
	 * @throws InvalidCodonException 
	 */
	public static String transcribe(Dna dna, IndexedFastaSequenceFile reference) throws CodonNotFoundException, Exon.Codon.InvalidCodonException {
		// Codon sequence
		String rna = dna.getSequence(reference).replace('T', 'U');
		// Full codons and non-codon records return their own sequence unchanged apart from T to U.
		if (dna instanceof Exon.Codon) {
			Exon.Codon codon = (Exon.Codon) dna;
			if (codon.isFragment()) {
				// If minus strand, the medial nucleotide comes first
				if (codon.strand == Dna.Strand.MINUS) {
					// Use direction to decide end fragment on right and
					if (codon.upper > codon.getMate().lower) {
						rna += codon.getMate().getSequence(reference).replace('T', 'U');
					}
					else {
						rna = codon.getMate().getSequence(reference).replace('T', 'U') + rna; 
					}
				}
				else {
					// 5' residue containing exon comes first
					if (codon.upper < codon.getMate().lower) {
						rna += codon.getMate().getSequence(reference).replace('T', 'U');
					}
					else {
						// Plus strand starts in left exon, adds extension from right exon preceding it
						rna = codon.getMate().getSequence(reference).replace('T', 'U') + rna; 
					}
				}
			}
		}
		return rna;
	}
	
	/**
	 * Get the DNA sequence of the coding sequence in the direction of transcription that
	 * will allow a transcribing polymerase to make a play-by-play rendition of the transcripted DNA
	 * @param reference
	 * @return
	 * @throws Exception 
	 */
	public String transcribeAll(IndexedFastaSequenceFile reference) throws Exception {
		String transcript = new String();
		// Take the exons in the direction of transcription
		Vector<Dna> dnas = this.getExons();
		if (this.strand == Dna.Strand.MINUS) {
			Collections.reverse(dnas);
		}
		for (Dna exon: dnas) {
			transcript += exon.getSequence(reference).replace('T', 'U');
		}
		return transcript;
	}
	
	/**
	 * Translate a three letter RNA codon into its single-letter residue. Stop codons are
	 * reported as 'X' and unresolved codons as '?'.
	 * @param codonSequence
	 * @return
	 */
	public static char translate(String codonSequence) {
		// This reads exactly three characters, so input shorter than three throws. Uppercase RNA
		// letters are expected, and a 'T' or lowercase base gives '?'.
		char third = codonSequence.charAt(2);
		if (third != 'U' && third != 'C' && third != 'A' && third != 'G') {
			return '?';
		}
		// Pyrimidines at the third position often encode the same residue
		boolean pyrimidine = third == 'U' || third == 'C';
		switch (codonSequence.charAt(0)) {
			case 'U':
				switch (codonSequence.charAt(1)) {
					case 'A':
						return pyrimidine ? 'Y' : 'X';
					case 'C':
						return 'S';
					case 'G':
						if (pyrimidine) {
							return 'C';
						}
						// UGA is a stop and UGG is tryptophan.
						return third == 'A' ? 'X' : 'W';
					case 'U':
						return pyrimidine ? 'F' : 'L';
					default:
						return '?';
				}
			case 'C':
				switch (codonSequence.charAt(1)) {
					case 'A':
						return pyrimidine ? 'H' : 'Q';
					case 'C':
						return 'P';
					case 'G':
						return 'R';
					case 'U':
						return 'L';
					default:
						return '?';
				}
			case 'A':
				switch (codonSequence.charAt(1)) {
					case 'A':
						return pyrimidine ? 'N' : 'K';
					case 'C':
						return 'T';
					case 'G':
						return pyrimidine ? 'S' : 'R';
					case 'U':
						// AUG alone codes M, and AUU, AUC and AUA code I.
						return third == 'G' ? 'M' : 'I';
					default:
						return '?';
				}
			case 'G':
				switch (codonSequence.charAt(1)) {
					case 'A':
						return pyrimidine ? 'D' : 'E';
					case 'C':
						return 'A';
					case 'G':
						return 'G';
					case 'U':
						return 'V';
					default:
						return '?';
				}
			default:
				return '?';
		}
	}
	
	/**
	 * Translate a codon into its residue.
	 * @param codon
	 * @param reference
	 * @return
	 * @throws InvalidCodonException 
	 * @throws CodonNotFoundException 
	 */
	public static char translate(Exon.Codon codon, IndexedFastaSequenceFile reference) throws Exon.Codon.InvalidCodonException, CodonNotFoundException {
		return CodingSequence.translate(CodingSequence.transcribe(codon, reference));
	}
	
	/**
	 * Translate Coding Sequence and return string representation of protein residues.
	 * @param reference
	 * @return protein sequence
	 * @throws Exception 
	 */
	public String translateAll(IndexedFastaSequenceFile reference) throws Exception {
		char residue;
		String protein = new String();
		Vector<Dna> dnas = this.toDnaAll();
		// Translate globaly, by reversing order of codons
		if (this.strand == Dna.Strand.MINUS) {
			// Reversing puts minus strand codons in translation order, from the upper end
			// downward.
			Collections.reverse(dnas);
		}
		// Fragments can only come in consecutive pairs
		boolean fragment = false;
		for (Dna dna: dnas) {
			if (dna instanceof Exon.Codon == false) {
				continue;
			}
			Exon.Codon codon = (Exon.Codon) dna;
			// If adjacent to previous fragment just skip
			if (fragment == true) {
				fragment = false;
				continue;
			}
			// Is codon a fragment
			if (codon.isFragment()) {
				fragment = true;
			}
			// Translate codon regardless
			residue = CodingSequence.translate(codon, reference);
			// If codon is an invalid expression or unresolved nucleotide error
			if (residue == '?') {
				throw new Exon.Codon.InvalidCodonException("invalid codon sequence " + codon.getSequence(reference));
			}
			// Check for premature termination
			else if (residue == 'X') {
				// If internal translation stop is not the translation stop raise exception
				if (codon.isNativeStop() == false) {
					throw new PrematureTerminationCodonException("in coding sequence " + this.id);
				}
				continue;
			}
			protein += residue;
		}
		return protein;
	}
	
	@Override
	/**
	 * Report a null effect when a deletion spans the entire coding sequence.
	 * @param variant
	 * @param reference
	 * @return 
	 *  For full list of DNA-influenced protein reporting effects see the Effect enum class.
	 * @throws ReportableException 
	 */
	public Effect report(Variant variant, IndexedFastaSequenceFile reference) throws ReportableException {
		if (variant.lesion == Variant.Lesion.DELETION) {
			try {
				// NULL is reported only when the deletion covers the whole coding sequence locus.
				// Partial deletions report UNKNOWN.
				if (variant.toLocus().contains(this.toLocus())) {
					return Effect.NULL;
				}
			}
			catch (CodingSequenceException e) {
				throw new ReportableException(e.getMessage());
			}
		}
		return Effect.UNKNOWN;
	}
}
