/*
 * Captures what VcfToEquivalentVcf.main prints for example/gene.vcf and checks the lines for
 * several variants and a warning sent to standard error. A second test calls Variant directly: it
 * checks getVcfAlternativeSequence after pushLeft, the size of a single-base substitution and the
 * alternative text of an inversion.
 */
package com.bradatix.genie;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import junit.framework.TestCase;

import net.sf.picard.reference.IndexedFastaSequenceFile;

public class VcfToEquivalentVcfTest extends TestCase {
	public void testMain() throws Exception {
		// Both streams are kept so the finally block restores them even when main throws.
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream(), warned = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(printed));
			System.setErr(new PrintStream(warned));
			VcfToEquivalentVcf.main(new String[] { "example/gene.fa", "example/gene.vcf" });
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		// the inserted A and the deleted CG and AC each span their repeat
		String[] expected = { "ins1\t1\tINSERTION\t4", "del3\t3\tDELETION\t4", "syn\t1\tSUBSTITUTION\t1",
				"delss\t2\tDELETION\t4", "mdelss\t2\tDELETION\t4" };
		for (String line : expected)
			assertTrue(line, printed.toString().contains(line + "\n"));
		// A substitution equal to the reference is reported on standard error with its position.
		assertTrue(warned.toString().contains("warning: substitution pattern matches reference at position chrG:40"));
	}

	public void testVariantAlternatives() throws Exception {
		IndexedFastaSequenceFile gene = new IndexedFastaSequenceFile(new File("example/gene.fa"));
		Variant substitution = new Variant(gene, "sample", "chrG", 19, 19, Variant.Lesion.SUBSTITUTION, "C");
		substitution.pushLeft();
		assertEquals("C", substitution.getVcfAlternativeSequence(gene));
		// A substitution built from one position covers a single base.
		assertEquals(1, new Variant(gene, "chrG", 19, Variant.Lesion.SUBSTITUTION, "C").getSize());
		// chrG:1-4 is CCGT
		assertEquals("ACGG", new Variant(gene, "sample", "chrG", 1, 4, Variant.Lesion.INVERSION, "CCGT").getVcfAlternativeSequence(gene));
	}
}
