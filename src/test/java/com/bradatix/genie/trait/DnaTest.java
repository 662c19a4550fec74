/*
 * JUnit 3 tests that read chr7 intervals from the small indexed FASTA under test/data, checking
 * inclusive-range reads, uppercasing, validation against an external sequence and minus-strand
 * reverse complement.
 */
package com.bradatix.genie.trait;

import com.bradatix.genie.locus.IntervalException;
import com.bradatix.genie.locus.Locus;

import java.io.File;

import junit.framework.TestCase;

import net.sf.picard.reference.IndexedFastaSequenceFile;
import net.sf.picard.reference.ReferenceSequenceFileFactory;

public class DnaTest extends TestCase {

	private ReferenceSequenceFileFactory referenceFiles;
	private IndexedFastaSequenceFile hg18;

	public void setUp() throws Exception {
		super.setUp();

		File fasta = new File("test/data/tiny.fa");
		// IndexedFastaSequenceFile needs a .fai index next to the FASTA file.
		hg18 = new IndexedFastaSequenceFile(fasta);

	}

	public void testSequence() throws IntervalException {

		Dna dna = new Dna("", "chr7", 10, 20);


		String foo = dna.getSequence(hg18);

		// Inclusive bounds 10..20 give the 11 bases asserted.
		assertTrue(foo.compareTo("GTGCCCCTTCT") == 0);


	}

	public void testSequenceLowerCase() {

		Dna dna = new Dna("", "chr7", 60, 70);

		String foo = dna.getSequence(hg18);


		// The expected string is all capitals, which checks that reads are uppercased.
		assertTrue(foo.compareTo("AATTGTCTCTT") == 0);


	}

	public void testValidatedReferenceSequence() throws Exception {

		// The five-argument constructor keeps the external sequence it validates against.
		Dna dna = new Dna("", "GTGCCCCTTCT", "chr7", 10, 20);

		assertEquals("GTGCCCCTTCT", dna.getValidatedReferenceSequence(new Locus("chr7", 10, 20), hg18));
	}

	public void testReverseComplement() {

		// The empty external string is passed only to reach the constructor that takes a strand.
		Dna dna = new Dna("", "", "chr7", 60, 70, Dna.Strand.MINUS);

		String rc = dna.getSequence(hg18);

		// AATTGTCTCTT -> reverse complement -> AAGAGACAATT
		assertTrue(rc.compareTo("AAGAGACAATT") == 0);

	}
}
