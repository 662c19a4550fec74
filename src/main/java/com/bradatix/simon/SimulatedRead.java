/*
 * Builds a simulated read by fetching its bases from an indexed FASTA reference, giving every base
 * the same quality and describing it with a single all-match CIGAR element. Each later substitute
 * call swaps one base in place and lowers that base's quality according to a fidelity in [0, 1].
 * Failures surface as SubstituteException, a subtype of ReadException.
 */
package com.bradatix.simon;

import com.bradatix.genie.trait.Dna;

import java.util.Arrays;

import net.sf.picard.reference.IndexedFastaSequenceFile;
import net.sf.samtools.CigarElement;
import net.sf.samtools.CigarOperator;

public class SimulatedRead extends Read {
	
	public static abstract class SimulatedReadException extends ReadException {
		public SimulatedReadException(String msg) {
			super(msg);
		}
	}
		
	public static class SubstituteException extends SimulatedReadException {
		public SubstituteException(String msg) {
			super(msg);
		}
	}
	
	private SimulatedCigar			cigar;
	
	/**
	 * Bounds go to Read unchanged; the tests treat them as 1-based and inclusive, so 1..10 yields
	 * ten bases.
	 */
	public SimulatedRead(IndexedFastaSequenceFile reference, String name, String contig, int lower, int upper, Dna.Strand strand) {
		super(name, contig, lower, upper, strand);

		external = getSequence(reference);
		qualities = new byte[external.length()];

		// TODO: hmm, should you make this random?
		Arrays.fill(qualities, (byte) 103);

		cigar = new SimulatedCigar();
		// One M element spans the whole read, for example 10M for ten bases; substitute never
		// changes the length, so this element keeps matching it.
		cigar.add(new CigarElement(external.length(), CigarOperator.MATCH_OR_MISMATCH));
	}
	
	public SimulatedCigar getCigar() {
		return cigar;
	}
	
	/**
	 * Checks run in order (0-based index inside the read, base differs from the current one,
	 * fidelity within [0, 1]), and any failure throws before the read is touched.
	 */
	public void substitute(int position, char base, double fidelity) throws SubstituteException {
		if (position < 0 || position >= external.length()) {
			throw new SubstituteException("position " + position + " is invalid");
		}
		
		System.out.println("external = " + external.charAt(position) + " base = " + base);
		
		if (external.charAt(position) == base) {
			throw new SubstituteException("base " + base + " matches external base at position " + position);
		}
		if (fidelity > 1 || fidelity < 0) {
			throw new SubstituteException("invalid error value" + fidelity);
		}
		
		StringBuffer buff = new StringBuffer(external);
		buff.setCharAt(position, base);
		
		// if this is at the end, might be wise to cut the string, although qualities are probably gonna be nonsense in that case...
		
		external = buff.toString();
		// Shrinks the quality's distance above the Phred+33 floor of 33 by the fidelity: fidelity
		// 0 keeps it, fidelity 1 drops it to 33, and results are truncated by the byte cast.
		qualities[position] = (byte) (33 + (qualities[position] - 33) * (1 - fidelity));
	}
}
