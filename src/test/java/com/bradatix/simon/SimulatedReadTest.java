/*
 * Exercises SimulatedRead against a small FASTA file: construction on both strands, then
 * substitution checked by position, base and fidelity. Each test builds fresh reads from the
 * reference opened in setUp and reads qualities back as a string, where the default quality shows
 * as 'g'.
 */
package com.bradatix.simon;

import com.bradatix.genie.trait.Dna;

import java.io.File;

import junit.framework.TestCase;

import net.sf.picard.reference.IndexedFastaSequenceFile;

public class SimulatedReadTest extends TestCase {

	private IndexedFastaSequenceFile tiny;
	
	@Override
	public void setUp() throws Exception {
		super.setUp();
		
		// The path is relative, so these tests depend on the working directory, and
		// IndexedFastaSequenceFile expects its index file beside the FASTA.
		File file = new File("test/data/tiny.fa");
		tiny = new IndexedFastaSequenceFile(file);
	}

	public void testInit() {
		SimulatedRead read = new SimulatedRead(tiny, "sim", "chr7", 1, 1, Dna.Strand.PLUS);
		assertTrue(read.getExternalSequence().compareTo("C") == 0 && read.getQualities().compareTo("g") == 0);

		read = new SimulatedRead(tiny, "sim", "chr7", 1, 10, Dna.Strand.PLUS);
		assertTrue(read.getExternalSequence().compareTo("CTGAATCATG") == 0 && read.getQualities().compareTo("gggggggggg") == 0);
		
		// On the minus strand the read is the reverse complement of the same span: 1..10 gives
		// CTGAATCATG on PLUS and CATGATTCAG on MINUS.
		read = new SimulatedRead(tiny, "sim", "chr7", 1, 1, Dna.Strand.MINUS);
		assertTrue(read.getExternalSequence().compareTo("G") == 0 && read.getQualities().compareTo("g") == 0);

		read = new SimulatedRead(tiny, "sim", "chr7", 1, 10, Dna.Strand.MINUS);
		assertTrue(read.getExternalSequence().compareTo("CATGATTCAG") == 0 && read.getQualities().compareTo("gggggggggg") == 0);

		System.out.println("cigar = " + read.getCigar());
	}

	public void testSubstituteBase() {		
		SimulatedRead read = new SimulatedRead(tiny, "sim", "chr7", 1, 10, Dna.Strand.PLUS);
		
		try {
			read.substitute(0, 'G', 0.0);
		} catch (SimulatedRead.SubstituteException e) {
			assertTrue(false);
		}
		assertTrue(read.getExternalSequence().compareTo("GTGAATCATG") == 0);
		
		// The first call already made position 0 a G, so asking for G again must throw.
		try {
			read.substitute(0, 'G', 0.0);
			assertTrue(false);
		} catch (SimulatedRead.SubstituteException e) {
		}
		
		try {
			read.substitute(0, 'C', 0.0);
		} catch (SimulatedRead.SubstituteException e) {
			assertTrue(false);
		}
		assertTrue(read.getExternalSequence().compareTo("CTGAATCATG") == 0);
		// Fidelity 0 leaves the quality at 33 + 70 × 1 = 103, so it still reads 'g'.
		assertTrue(read.getQualities().compareTo("gggggggggg") == 0);
	}

	public void testSubstitutePosition() {		
		// Positions given to substitute are 0-based indexes into the read, unlike the 1-based
		// bounds here, so 0 and 9 are its two ends and -1 and 10 must fail.
		SimulatedRead read = new SimulatedRead(tiny, "sim", "chr7", 11, 20, Dna.Strand.PLUS);
		assertTrue(read.getExternalSequence().compareTo("TGCCCCTTCT") == 0);
		
		try {
			read.substitute(0, 'C', 0.0);
		} catch (SimulatedRead.SubstituteException e) {
			assertTrue(false);
		}

		try {
			read.substitute(9, 'C', 0.0);
		} catch (SimulatedRead.SubstituteException e) {
			assertTrue(false);
		}
		assertTrue(read.getExternalSequence().compareTo("CGCCCCTTCC") == 0);
		
		try {
			read.substitute(-1, 'A', 0.0);
			assertTrue(false);
		} catch (SimulatedRead.SubstituteException e) {
		}

		try {
			read.substitute(10, 'A', 0.0);
			assertTrue(false);
		} catch (SimulatedRead.SubstituteException e) {
		}
	}

	public void testSubstituteFidelity() {		
		SimulatedRead read = new SimulatedRead(tiny, "sim", "chr7", 1, 10, Dna.Strand.PLUS);
		try {
			read.substitute(0, 'G', 1.0);
		} catch (SimulatedRead.SubstituteException e) {
		}
		// Fidelity 1 sends the quality to 33, shown as '!'; the second call at 1.0 keeps it there
		// because the distance above 33 is already zero.
		assertTrue(read.getQualities().compareTo("!ggggggggg") == 0);

		try {
			read.substitute(0, 'C', 1.0);
		} catch (SimulatedRead.SubstituteException e) {
		}
		assertTrue(read.getQualities().compareTo("!ggggggggg") == 0);
		
		read = new SimulatedRead(tiny, "sim", "chr7", 1, 10, Dna.Strand.PLUS);
		try {
			read.substitute(0, 'G', 0.1);
		} catch (SimulatedRead.SubstituteException e) {
		}
		assertTrue(read.getQualities().compareTo("`ggggggggg") == 0);

		try {
			read.substitute(0, 'C', 0.1);
		} catch (SimulatedRead.SubstituteException e) {
		}
		// Fidelity compounds: 103 first became 33 + 70 × 0.9 = 96 ('`'), and this call gives 33 +
		// 63 × 0.9 = 89.7, truncated to 89 ('Y').
		assertTrue(read.getQualities().compareTo("Yggggggggg") == 0);

		// The current base is C, so G passes the base check and only the fidelity range check can
		// reject these two calls.
		try {
			read.substitute(0, 'G', -1.0);
			assertTrue(false);
		} catch (SimulatedRead.SubstituteException e) {
		}
		
		try {
			read.substitute(0, 'G', 1.1);
			assertTrue(false);
		} catch (SimulatedRead.SubstituteException e) {
		}		
	}
}
