/*
 * Checks how Allele classifies and justifies variants at chr11:17, with and without the indexed
 * tiny.fa reference, and checks substitution typing and equality.
 */
package com.bradatix.genie.locus;

import com.bradatix.genie.trait.Dna;

import java.io.File;

import junit.framework.TestCase;

import net.sf.picard.reference.IndexedFastaSequenceFile;

public class AlleleTest extends TestCase {
	private IndexedFastaSequenceFile tiny;

	public void setUp() throws Exception {
		super.setUp();
		
		File fasta = new File("test/data/tiny.fa");
		tiny = new IndexedFastaSequenceFile(fasta);
	}
	
	public void testPattern() throws Allele.AlleleException {
		
		// 1) Deletion: AAAAG:A
		Allele allele = new Allele("chr11", 17, "AAAAG", "A", null, null);
		// With no reference, no justification happens and both bounds stay at the given position.
		assertTrue(allele.getLower() == 17 && allele.getUpper() == 17);
		// With the reference, the deleted bases "AAAG" (the reference minus its first base) must
		// match chr11:18-21 or the constructor throws; the justified upper then drops by the
		// pattern length 4 when it differs from lower.
		allele = new Allele("chr11", 17, "AAAAG", "A", tiny, null);
		assertTrue(allele.getLower() == 17 && allele.getUpper() == 21);
		assertEquals(allele.lesion, Dna.Lesion.DELETION);
		assertEquals(allele.pattern, "AAAG");
		
		// 2) The reverse of [1] is a duplication
		allele = new Allele("chr11", 17, "A", "AAAAG", tiny, null);
		assertEquals(allele.lesion, Dna.Lesion.DUPLICATION);
		assertEquals(allele.pattern, "AAAG");
		
		// 3) Another insertion example
		Allele insertion = new Allele("chr11", 17, "A", "AAAGG", tiny, null);
		assertEquals(insertion.pattern, "AAGG");
		
		// 4) This is a substitution: A:G
		allele = new Allele("chr11", 17, "A", "G", tiny, null);
		assertEquals(allele.lesion, Dna.Lesion.SUBSTITUTION);
		assertEquals(allele.pattern, "G");
		
		// 5) This is reference: A:.
		allele = new Allele("chr11", 17, "A", ".", tiny, null);
		assertEquals(allele.lesion, Dna.Lesion.REFERENCE);
		assertEquals(allele.pattern, ".");
	}
	
	public void testLesion() throws Allele.AlleleException {
		assertEquals(
			new Allele("chr11", 17, "A", "AAAGG", tiny, null).lesion,
			Dna.Lesion.INSERTION);
	}
	
	/**
	 * With no reference, only lengths and bases decide: "A" to "AT" is an insertion and "." is
	 * reference, so both checks are false for them.
	 */
	public void testIsTransitionTransversion() throws Allele.AlleleException {
		assertEquals(new Allele("chr11", 17, "A", "T", null, null).isTransition(), false);
		assertEquals(new Allele("chr11", 17, "A", "T", null, null).isTransversion(), true);
		assertEquals(new Allele("chr11", 17, "A", "AT", null, null).isTransversion(), false);
		assertEquals(new Allele("chr11", 17, "A", "AT", null, null).isTransition(), false);
		assertEquals(new Allele("chr11", 17, "A", ".", null, null).isTransversion(), false);
		assertEquals(new Allele("chr11", 17, "T", "A", null, null).isTransition(), false);
		assertEquals(new Allele("chr11", 17, "T", "A", null, null).isTransversion(), true);
		assertEquals(new Allele("chr11", 17, "A", "C", null, null).isTransition(), false);
		assertEquals(new Allele("chr11", 17, "A", "C", null, null).isTransversion(), true);
		assertEquals(new Allele("chr11", 17, "C", "A", null, null).isTransition(), false);
		assertEquals(new Allele("chr11", 17, "C", "A", null, null).isTransversion(), true);
		assertEquals(new Allele("chr11", 17, "G", "C", null, null).isTransition(), false);
		assertEquals(new Allele("chr11", 17, "G", "C", null, null).isTransversion(), true);
		assertEquals(new Allele("chr11", 17, "C", "G", null, null).isTransition(), false);
		assertEquals(new Allele("chr11", 17, "C", "G", null, null).isTransversion(), true);
	}
	
	public void testIsVariant() {
	}
	
	/**
	 * The names differ but equals ignores them, comparing bounds, chromosome, lesion, substitution
	 * pattern and source.
	 */
	public void testEquals() throws Allele.AlleleException  {
		Allele a1 = new Allele("chr11", 17, "A", "G", tiny, "some");
		Allele a2 = new Allele("chr11", 17, "A", "G", tiny, "name");
		assertEquals(a1, a2);
		a2 = new Allele("chr11", 17, "A", "T", tiny, "name");
		assertFalse(a1.equals(a2));
	}
}
