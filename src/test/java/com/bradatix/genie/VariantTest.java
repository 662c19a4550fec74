/*
 * Checks Variant against a local hg18 reference: constructor validation, the left and right bounds
 * of each variant's equivalent region, and that every shifted placement gives the same edited
 * sequence. setUp opens the FASTA before each test. testTranscript pushes a variant left, then
 * steps it with next() while hasNext() holds. At each position it applies
 * getVcfAlternativeSequence to a copy of the reference span and compares the result with the one
 * before. Tests that expect rejection catch InvalidVariantException and assert that no Variant was
 * built.
 */
package com.bradatix.genie;

import com.bradatix.genie.locus.IntervalException;
import com.bradatix.genie.locus.Locus;
import com.bradatix.genie.trait.Dna;

import java.io.File;

import junit.framework.TestCase;

import net.sf.picard.reference.IndexedFastaSequenceFile;

public class VariantTest extends TestCase {
	private IndexedFastaSequenceFile hg18;

	@Override
	public void setUp() throws Exception {
		super.setUp();

		// The path is absolute, and IndexedFastaSequenceFile also needs the matching .fai index
		// beside the FASTA, so every test fails in setUp where either is absent.
		File fasta = new File("/monster-data/hgref/karyotypic/hg18.fa");
		hg18 = new IndexedFastaSequenceFile(fasta);
	}

	/**
	 * knownLower is the expected position right after pushLeft; knownUpper is the last position
	 * that hasNext() accepts.
	 */
	private void testTranscript(Variant variant, int knownLower, int knownUpper) throws IntervalException {
		Locus eir = variant.toLocus();

		// Transcript index 0 corresponds to eir.getLower(), so a genomic position maps to an index
		// by subtracting that value.
		String transcript = Dna.getReferenceSequence(new Locus(eir.getContig(), eir.getLower(), eir.getUpper() + 1), hg18);

		String last = null;
		variant.pushLeft();
		assertTrue(variant.getPosition() == knownLower);

		while (variant.hasNext()) {
			// For example, a position two bases past the region's lower end gives index 2.
			int i = variant.getPosition() - eir.getLower();
			System.out.println(i + " = " + variant.getPosition() + " - " + eir.getLower());

			StringBuffer variantTranscript = new StringBuffer(transcript);

			// Perform substitution, insertion or deletion
			String with = variant.getVcfAlternativeSequence(hg18);

			// Deletion replaces same-size, while insertion just adds in one position after
			int offset = 1;
			// A deletion's alternative is only the anchor base, so the anchor and the deleted
			// bases are replaced together. For CTT the offset is 4, and anchor+CTT collapses to
			// the anchor alone. An insertion or duplication keeps offset 1, so its single anchor
			// base becomes anchor plus pattern.
			if (variant.getLesion() == Variant.Lesion.DELETION) {
				offset = variant.getSize() + 1;
			}

			variantTranscript.replace(i, i + offset, with);

			// The first placement has nothing to compare with. Each later placement must yield an
			// identical edited sequence, and that equality is what makes the positions equivalent.
			if (i > 0) {
				assertTrue(variantTranscript.toString().compareTo(last) == 0);				
			}

			last = variantTranscript.toString();

			variant.next();
		}

		System.out.println("variant.getPosition() = " + variant.getPosition());
		// next() advanced once more after the last accepted position, so the last accepted
		// position is one below the final one.
		assertTrue(variant.getPosition() - 1 == knownUpper);
	}

	public void testNC_000007_12_116958260_116958262delGGA() throws IntervalException, InvalidVariantException {
		// Asserts nothing; it only checks that construction succeeds without an exception.
		new Variant(hg18, "Sample", "chr7", 116958259, 116958259, Variant.Lesion.INSERTION, "GGA");
	}

	public void testNC_000007_12_116907395CtoA() throws IntervalException, InvalidVariantException {
		// Substitutions are not widened, so pushLeft and pushRight both leave the variant at its
		// own position, and hasNext() is always false for them.
		Variant variant = new Variant(hg18, "sample", "chr7", 116907395, 116907395, Variant.Lesion.SUBSTITUTION, "A");

		/* Test invariance
		 */
		variant.pushLeft();
		assertTrue(variant.getPosition() == 116907395);

		variant.pushRight();
		assertTrue(variant.getPosition() == 116907395);

		assertFalse(variant.hasNext());
	}

	public void testNC_000007_12_116907395CtoC() throws IntervalException {
		Variant variant = null;
		InvalidVariantException exception = null;

		try {
			// The test expects "C" to equal the reference base here, which the constructor rejects
			// as a substitution matching the reference.
			variant = new Variant(hg18, "sample", "chr7", 116907395, 116907395, Variant.Lesion.SUBSTITUTION, "C");
		} catch (InvalidVariantException e) {
			exception = e;
		}

		assertTrue(variant == null && exception != null);
	}

	public void testNC_000007_12_116986882_116986884delCTT() throws IntervalException, InvalidVariantException {
		Variant variant = new Variant(hg18, "sample", "chr7", 116986881, 116986881, Variant.Lesion.DELETION, "CTT");

		testTranscript(variant, 116986880, 116986881);
	}

	public void testNC_000007_12_116986880_116986882delATC() throws IntervalException, InvalidVariantException {
		Variant variant = new Variant(hg18, "sample", "chr7", 116986879, 116986879, Variant.Lesion.DELETION, "ATC");

		testTranscript(variant, 116986876, 116986879);
	}

	public void testNC_000007_12_116975924_116975925delTT() throws IntervalException, InvalidVariantException {
		Variant variant = new Variant(hg18, "sample", "chr7", 116975923, 116975923, Variant.Lesion.DELETION, "TT");

		testTranscript(variant, 116975918, 116975923);
	}

	public void testNC_000007_12_116975924_116975925dupTT() throws IntervalException, InvalidVariantException {
		Variant variant = new Variant(hg18, "sample", "chr7", 116975923, 116975923, Variant.Lesion.DUPLICATION, "TT");
		// These calls do not change the outcome, because testTranscript calls pushLeft itself and
		// starts from lower.
		variant.pushLeft();
		variant.pushRight();

		testTranscript(variant, 116975918, 116975925);
	}

	public void testNC_000007_12_117030901_117030902insG() throws IntervalException, InvalidVariantException {
		Variant variant = new Variant(hg18, "sample", "chr7", 117030901, 117030901, Variant.Lesion.INSERTION, "G");

		testTranscript(variant, 117030901, 117030901);
	}

	public void testNC_000007_12_117054879_117054882delCCAA() throws IntervalException, InvalidVariantException {
		Variant variant = new Variant(hg18, "sample", "chr7", 117054878, 117054878, Variant.Lesion.DELETION, "CCAA");

		testTranscript(variant, 117054875, 117054878);
	}

	public void testNC_000007_12_117037887_117037892delATAGTG() throws IntervalException, InvalidVariantException {
		Variant variant = new Variant(hg18, "sample", "chr7", 117037886, 117037886, Variant.Lesion.DELETION, "ATAGTG");

		testTranscript(variant, 117037882, 117037886);
	}

	public void testNC_000007_12_116962681_116962702delGAGAATGATGATGAAGTACAGG() throws IntervalException, InvalidVariantException {
		Variant variant = new Variant(hg18, "sample", "chr7", 116962680, 116962680, Variant.Lesion.DELETION, "GAGAATGATGATGAAGTACAGG");

		testTranscript(variant, 116962677, 116962680);
	}

	public void testNC_000007_12_117019277_117019360del84() throws IntervalException, InvalidVariantException {
		Variant variant = new Variant(hg18, "sample", "chr7", 117019276, 117019276, Variant.Lesion.DELETION, "TGGAACATTTAAAGAAAGCTGACAAAATATTAATTTTGCATGAAGGTAGCAGCTATTTTTATGGGACATTTTCAGAACTCCAAA");

		testTranscript(variant, 117019273, 117019276);
	}

	public void testNC_000007_12_116967541_116967542dup() throws IntervalException, InvalidVariantException {
		Variant variant = new Variant(hg18, "sample", "chr7", 116967540, 116967540, Variant.Lesion.DUPLICATION, "TC");

		testTranscript(variant, 116967538, 116967542);
	}

	public void testNC_000011_8_6372346_6372348delGCC() throws IntervalException, InvalidVariantException {
		Variant variant = new Variant(hg18, "sample", "chr11", 6372345, 6372345, Variant.Lesion.DELETION, "GCC");

		testTranscript(variant, 6372342, 6372345);
	}

	public void testNC_000011_8_6372478_6372480delGCC() throws IntervalException, InvalidVariantException {
		Variant variant = null;
		InvalidVariantException exception = null;

		try {
			// Expects GCC not to match the reference bases that follow 6372477, so the deletion
			// check in the constructor throws.
			variant = new Variant(hg18, "sample", "chr11", 6372477, 6372477, Variant.Lesion.DELETION, "GCC");
		} catch (InvalidVariantException e) {
			exception = e;
		}

		assertTrue(variant == null && exception != null);
	}

	public void testNC_000019_1_7493662_7493665delCTCA() throws InvalidVariantException, IntervalException {
		Variant variant = new Variant(hg18, "sample", "chr19", 7493662, 7493662, Variant.Lesion.DELETION, "CTCA");

		// Only checks that construction and both pushes run without throwing.
		variant.pushLeft();
		variant.pushRight();
	}

	public void testDump() throws IntervalException, InvalidVariantException {
		// Asserts nothing; the constructor prints the computed upper bound while widening the
		// duplication.
		new Variant(hg18, "sample", "chr11", 5204445, 5204445, Variant.Lesion.DUPLICATION, "G");
	}
}
