package com.bradatix.genie.locus;

import com.bradatix.genie.trait.Dna;
import com.bradatix.genie.trait.Sequence;

import net.sf.picard.reference.IndexedFastaSequenceFile;

/**
 * The {@code Allele} class represents one possible form for a nucleotide
 * substitution, insertion, deletion, or duplication of zero or more bases at a
 * single locus on a single chromosome.
 * <p>
 * In the case of insertion, deletion, and duplication alleles, a reference to a
 * genome sequence is used in both construction and comparison to left and right
 * justify the {@code pattern}.
 */
public class Allele extends Locus {
	public static abstract class AlleleException extends Exception {
		public AlleleException(String message) { super(message); }
	}
	
	public static class InvalidAlleleException extends AlleleException {
		public InvalidAlleleException(String message) { super(message); }
	}
	
	/**
	 * The human-readable name of the allele.
	 */
	public String name;
	/**
	 * The source of the allele ("UNKNOWN" or the sequence file it was
	 * justified against).
	 */
	private String source;
	/**
	 * Type of transition lesion. This field is only valid if the lesion type
	 * is a substitution.
	 */
	private boolean transition;
	/**
	 * Type of transversion lesion. This field is only valid if the lesion type
	 * is a substitution.
	 */
	private boolean transversion;
	/**
	 * Allele pattern at this locus.
	 */
	public final String pattern;
	/**
	 * Type of lesion.
	 */
	public final Dna.Lesion lesion;
	
	/**
	 * Classifies the lesion from reference and alternate. Bounds start as the single given
	 * position. With a source, non-complex alleles are then checked and justified against it. The
	 * reference must be non-null because it is dereferenced in every branch.
	 */
	public Allele(
		String contig,
		int position,
		String reference,
		String alternate,
		IndexedFastaSequenceFile source, // use this to left and right justify
		String name) throws AlleleException {
		this.chromosome = contig;
		this.lower = position;
		this.upper = position;
		magic = false;
		this.source = "UNKNOWN";
		transition = false;
		transversion = false;
		if (name == null)
			this.name = "UNKNOWN";
		else
			this.name = name;
		
		// Note that this allele may be malformed at this point.
		Dna.Lesion temp = Dna.Lesion.UNKNOWN;
		String tempPattern = ".";
		// A null or "." alternate, or one equal to the reference, is a reference allele with
		// pattern ".".
		if (alternate == null || alternate.equals(".") ||
			reference.equals(alternate))
			temp = Dna.Lesion.REFERENCE;
		else if (reference.length() == alternate.length()) {
			tempPattern = alternate;
			temp = Dna.Lesion.SUBSTITUTION;
			// Transitions are purine-purine (AG, GA) or pyrimidine-pyrimidine
			// (CT, TC) substitutions; everything else is a transversion.
			String dinucleotide = reference + alternate;
			// Only uppercase single-base pairs match here. Lowercase or multi-base substitutions
			// count as transversions.
			if (dinucleotide.equals("AG") || dinucleotide.equals("GA") ||
				dinucleotide.equals("CT") || dinucleotide.equals("TC"))
				transition = true;
			else
				transversion = true;
		}
		else if (alternate.length() == 1) {
			// The first reference base is the shared anchor and is dropped, e.g. "AAAAG" to "A"
			// gives pattern "AAAG".
			tempPattern = reference.substring(1);
			temp = Dna.Lesion.DELETION;
		}
		else if (reference.length() == 1) {
			// The alternate's first base is the anchor, e.g. "A" to "AAAAG" gives pattern "AAAG".
			tempPattern = alternate.substring(1);
			temp = Dna.Lesion.INSERTION;
		}
		else {
			// Both alleles span several bases: treat as a complex lesion.
			tempPattern = reference + "," + alternate;
			temp = Dna.Lesion.COMPLEX;
		}
		
		// Complex lesions are never validated or justified, so their source stays "UNKNOWN".
		if (source != null && temp != Dna.Lesion.COMPLEX) {
			this.source = "file:" + source.toString();
			
			// Validate lesion.
			if (temp == Dna.Lesion.SUBSTITUTION) {
				// Throws when the alternate base already equals the source base at this position.
				if (Sequence.getSequence(
					chromosome, lower, upper, source).equals(
					tempPattern.toUpperCase())) 
					throw new InvalidAlleleException(
						Dna.Lesion.SUBSTITUTION +
						" pattern " + tempPattern +
						" matches source pattern at " + chromosome +
						":" + lower);
			}
			else if (temp == Dna.Lesion.DELETION) {
				// The deleted bases must equal the source bases right after the anchor, at lower+1
				// to lower+length.
				if (!Sequence.getSequence(
					chromosome, lower + 1, lower + tempPattern.length(),
					source).equals(tempPattern.toUpperCase())) 
					throw new InvalidAlleleException(
						Dna.Lesion.DELETION +
						" pattern " + tempPattern +
						" does not match source pattern at " + chromosome +
						":" + lower);
			}
			
			// Justify lower and upper.
			if (temp != Dna.Lesion.SUBSTITUTION) {
				// Substitutions keep their single-position bounds.
				lower = Sequence.pushLeft(contig, position, tempPattern.toUpperCase(), source);
				upper = Sequence.pushRight(
					contig, position, tempPattern.toUpperCase(), source);
			}
			
			// Redefine some insertion as duplications.
			if ((temp == Dna.Lesion.INSERTION &&
				 Sequence.getSequence(
				 	chromosome, upper - tempPattern.length() + 1, upper, source
				 ).equals(tempPattern.toUpperCase())) ||
				(temp == Dna.Lesion.INSERTION &&
				 Sequence.getSequence(
				 	chromosome, lower + 1, lower + 1 + tempPattern.length() - 1,
				 	source
				 ).equals(tempPattern.toUpperCase())))
				temp = Dna.Lesion.DUPLICATION;
			
			// Reset pattern.
			if (temp == Dna.Lesion.DELETION || temp == Dna.Lesion.DUPLICATION)
				tempPattern = Sequence.getSequence(
					chromosome, lower + 1, lower + tempPattern.length(), source);
			// A justified deletion's upper bound is pulled back by the pattern length. The test
			// expects 17-21 for "AAAAG" to "A".
			if (temp == Dna.Lesion.DELETION && lower != upper)
				upper -= tempPattern.length();
		}
		
		pattern = tempPattern;
		lesion = temp;
	}
	
	/**
	 * Only conversion to Locus is supported. Invalid bounds yield a magic Locus, and any other
	 * class yields null.
	 */
	public Object asType(Class clazz) {
		Locus locus = new Locus();
		if (clazz == locus.getClass())
			try { return new Locus(chromosome, lower, upper); }
			catch (IntervalException e) { return locus; }
		
		return null;
	}
	
	public boolean isVariant() { return lesion != Dna.Lesion.REFERENCE; }
	
	public boolean isTransition() {
		return lesion == Dna.Lesion.SUBSTITUTION && transition;
	}
	
	public boolean isTransversion() {
		// Any substitution that is not a transition counts, including lowercase bases.
		return lesion == Dna.Lesion.SUBSTITUTION && !transition;
	}
	
	/**
	 * The name is ignored. Substitutions and insertions compare bases, while other lesions compare
	 * only pattern length.
	 */
	public boolean equals(Object right) {
		if (!super.equals(right)) return false;
		Allele allele = (Allele) right;
		return
			lesion == allele.lesion &&
			((lesion == Dna.Lesion.SUBSTITUTION ||
			  lesion == Dna.Lesion.INSERTION) ?
			 pattern.equals(allele.pattern) :
			 pattern.length() == allele.pattern.length()) &&
			source.equals(allele.source);
	}
	
	public String toString() {
		return source + ":" + chromosome + ":" + lower + "-" +
			upper + lesion;
	}
}
