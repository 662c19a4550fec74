package com.bradatix.genie;

import com.bradatix.genie.locus.IntervalException;
import com.bradatix.genie.locus.Locus;
import com.bradatix.genie.trait.Dna;
import com.bradatix.genie.trait.Node;
import com.bradatix.genie.trait.Sequence;

import net.sf.picard.reference.IndexedFastaSequenceFile;
import net.sf.picard.reference.ReferenceSequenceFile;
import net.sf.samtools.util.SequenceUtil;

/**
 * A variant on a contig with a lesion type and a pattern. For insertions, duplications and
 * deletions it also tracks the span of positions where the same change has the same effect.
 */
public final class Variant extends Dna {
	public enum Lesion {
		INDEL,
		SUBSTITUTION,
		DELETION,
		INSERTION,
		DUPLICATION,
		MICROSATELLITE,
		INVERSION,
		UNKNOWN
	}

	private String pattern;
	private String lowerPattern;
	private String upperPattern;
	public final Lesion lesion;

	private final Locus equivalent;
	private String referenceAllele;
	
	/* An anonymous variant
	 */
	public Variant (IndexedFastaSequenceFile reference, String contig, int position, Lesion lesion, String pattern)
		throws IntervalException {
		super("anonymous", contig, position, position);
		this.lesion = lesion;
		this.pattern = this.lowerPattern = this.upperPattern = pattern;
		this.equivalent = Sequence.equivalent(contig, position, pattern, reference);
	}
	
	/* A variant belonging to a named sample
	 */
	public Variant(IndexedFastaSequenceFile reference, String sample, String contig, int lower, int upper, Lesion lesion, String pattern)
		throws InvalidVariantException, IntervalException  {
		super(sample, contig, lower, upper);
	
		/* Check validity
		 */
		if (lesion == Lesion.SUBSTITUTION || lesion == Lesion.INSERTION || lesion == Lesion.DELETION || lesion == Lesion.DUPLICATION) {
			// These four lesions are anchored at one position, so lower must equal upper and must
			// not be 0.
			if (lower == 0 || lower != upper) {
				Locus locus = new Locus(contig, lower, upper);
				throw new InvalidVariantException("locus coordinates " + locus + " are invalid for lesion type " + lesion);
			}

			// A substitution equal to the reference base, ignoring case, is not a change and is
			// rejected.
			if (lesion == Lesion.SUBSTITUTION && getReferenceSequence(new Locus(contig, lower, upper), reference).compareToIgnoreCase(pattern) == 0) {
				throw new InvalidVariantException("substitution pattern matches reference at position " + contig + ":" + lower);
			}

			// DEL: pattern must match reference from the next position to the length of pattern
			if (lesion == Lesion.DELETION && getReferenceSequence(new Locus(contig, lower + 1, lower + pattern.length()), reference).compareToIgnoreCase(pattern) != 0) {
				throw new InvalidVariantException("deletion pattern does not match reference at position " + contig + ":" + lower);
			}
		}

		this.lesion = lesion;
		this.pattern = this.lowerPattern = this.upperPattern = pattern;

		// This needs lesion and pattern set first. It overwrites lower and upper with the widened
		// region, which the next line captures.
		calculateEquivalentRegion(reference);

		this.equivalent = new Locus(contig, this.lower, this.upper);

		// DUP: pattern must match reference from (upper - size + 1) to upper
		if (lesion == Lesion.DUPLICATION && getReferenceSequence(new Locus(contig, this.upper - pattern.length() + 1, this.upper), reference).compareToIgnoreCase(pattern) != 0) {
			throw new InvalidVariantException("duplication pattern " + pattern + " does not match reference at position " + contig + ":" + upper);
		}
	}

	@Override
	public Locus toLocus() {
		this.equivalent.add(this);
		return this.equivalent;
	}

	public int getPosition() {
		return position;
	}

	public int getSize() {
		return pattern.length();
	}

	public Lesion getLesion() {
		return lesion;
	}

	public String getPattern() {
		return pattern;
	}

	public void associate(Variant variant, Long weight, Node.Edge.Type type) {
		adopt(variant, weight, type);
		variant.adopt(this, weight, type);
	}

	/**
	 * Moves to the leftmost equivalent position, with the pattern as read from the reference just
	 * after it.
	 */
	public void pushLeft() {
		position = lower;
		pattern = this.lowerPattern;
	}

	public void pushRight() {
		position = upper;

		// for deletions the pattern is abutted to the LEFT of position, so subtract length
		if (lesion == Lesion.DELETION) {
			position = position - getSize();
		}

		pattern = this.upperPattern;
	}
	
	/**
	 * Substitutions have a single position. A deletion's bases follow its anchor, so its last
	 * anchor is upper minus the pattern length.
	 */
	public boolean hasNext() {
		if (lesion == Lesion.SUBSTITUTION) {
			return false;
		}

		// adjust position delta for deletions
		int delta = 0;
		if (lesion == Lesion.DELETION) {
			delta = getSize();
		}

		// check to see whether the position delta is still within bounds
		System.out.println(position + " <= " + upper + " - " + "(" + lesion + " size = " + getSize() + ")");
		return (position <= upper - delta);
	}

	/**
	 * One base to the right, the repeat is seen in a new phase, so the pattern is rotated by one:
	 * CTT becomes TTC.
	 */
	public void next() {
		this.position = this.position + 1;

		// shift the pattern 
		this.pattern = this.pattern.substring(1, this.pattern.length()) + this.pattern.substring(0, 1);
	}

	/**
	 * Only insertions, duplications and deletions are widened. Other lesions keep the given lower
	 * and upper, and lowerPattern and upperPattern stay the given pattern.
	 */
	protected void calculateEquivalentRegion(IndexedFastaSequenceFile reference) {
		/* DUP, INS and DEL are degenerate genomic variants. For a given alternate pattern
		   there are many positions at which the variant has the same effect. The region
		   between the 5p-most and the 3p-most recurrence of the event is computed here,
		   so that all recurrences can be tested.
		*/
		if (lesion == Lesion.INSERTION || lesion == Lesion.DUPLICATION || lesion == Lesion.DELETION) {			
			/* Find leftmost occurrence of this pattern
			 */
			this.lower = Sequence.pushLeft(contig, lower, pattern, reference);
			this.lowerPattern = Sequence.getSequence(contig, lower + 1, lower + pattern.length(), reference);
			
			/* Find rightmost occurrence of this pattern
			 */
			this.upper = Sequence.pushRight(contig, upper, pattern, reference);
			System.out.println("upper = " + upper);
			this.upperPattern = Sequence.getSequence(contig, upper - pattern.length() + 1, upper, reference);
		} 
	}

	/**
	 * VCF REF: an indel carries a leading anchor base at position. An anchor A with deletion CTT
	 * gives ACTT.
	 */
	public String getVcfReferenceSequence(ReferenceSequenceFile reference) throws IntervalException {
		Locus atomic = new Locus(contig, position, position);
		if (lesion == Lesion.INSERTION || lesion == Lesion.DUPLICATION) {
			return getReferenceSequence(atomic, reference);
		} else if (lesion == Lesion.DELETION) {
			return getReferenceSequence(atomic, reference) + pattern;
		}

		return getReferenceSequence(new Locus(contig, lower, upper), reference);
	}

	/**
	 * ALT mirrors the REF rules: a deletion leaves only the anchor base, and an insertion or
	 * duplication is the anchor plus the pattern.
	 */
	public String getVcfAlternativeSequence(ReferenceSequenceFile reference) throws IntervalException {
		Locus region = new Locus(contig, lower, upper);
		if (lesion == Lesion.DELETION) {
			return getReferenceSequence(new Locus(contig, position, position), reference);
		} else if (lesion == Lesion.INSERTION || lesion == Lesion.DUPLICATION) {
			return getReferenceSequence(new Locus(contig, position, position), reference) + pattern;
		} else if (lesion == Lesion.INVERSION) {
			StringBuffer buffer = new StringBuffer(getReferenceSequence(new Locus(contig, lower, upper), reference));
			return SequenceUtil.reverseComplement(buffer.toString());
		}

		return pattern;
	}
}
