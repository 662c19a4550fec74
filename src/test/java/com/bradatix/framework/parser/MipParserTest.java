/*
 * Feeds single tab-separated probe lines to one shared MipParser and checks the resulting
 * MolecularInversionProbe: its locus, the two halves it splits into, and which arm is extension or
 * ligation on each strand. Columns eight to eleven give left arm start and end, then right arm
 * start and end, and the probe spans from the first of these to the last. On the plus strand the
 * extension arm is the left one; on the minus strand it is the right one. Arm equality against
 * other objects is checked as well.
 */
package com.bradatix.framework.parser;

import com.bradatix.genie.locus.Locus;
import com.bradatix.genie.trait.Dna;
import com.bradatix.genie.trait.MolecularInversionProbe;

import java.io.StringReader;

import junit.framework.TestCase;

public class MipParserTest extends TestCase
{
	/**
	 * Built once over an empty reader and pointed at each test's line through ReInit, so the tests
	 * share its state and rely on ReInit resetting it.
	 */
	static MipParser parser;

	static
	{
		parser = new MipParser(new StringReader(""));
	}

	/**
	 * Empty because each test re-points the shared parser itself.
	 */
	@Override
	public void setUp()
		throws Exception
	{
	}

	/**
	 * Only checks that the minus-strand line parses without a ParseException.
	 */
	public void testInit()
		throws ParseException
	{
		String line = "ABCC8.1.0\t1\tchr11\t17454752\t17454899\t148\t-\t17454617\t17454632\t17454763\t17454786\tGGGCAGGGGACCCCGG=ATGGGGAAGGTGATGAAGAGTAGG\tatggggaaggtgatgaagagtaggCTTCAGCTTCCCGATATCCGACGGTAGTGTgggcaggggaccccgg\tCCTACTCTTCATCACCTTCCCCATCCTCTTCATTGGTGAGTGCGCGCAGCGAGCCGCGGAGGAGGGGACGGGAGAGCAGGGAGGGAGGAGGAGGCGCTGCGCGCCGCACCGCTCGGCGTCCCCTTCCGGCCCGCGACCGCCGTCCGCCTCGTTCCCGGGGTCCCCTGCCC\t5\t5.20\t68.18\t64.33\t0.53\t0";

		parser.ReInit(new StringReader(line));
		parser.one();
	}

	public void testReadMIPFileLinePosStrandProbe()
		throws Exception
	{
		String line = "CFTR.1.0\t1\tchr7\t116907385\t116907437\t53\t+\t116907238\t116907257\t116907388\t116907407\tCCCCACCCACCCCCCTTAAC=GTCTCCAGCGGAGACCTTTT\tcaattccccccacccaccccCTTCAGCTTCCCGATATCCGACGGTAGTGTttttccagaggcgacctctg\tGGGGTGGGTGGGGGGAATTGGAAGCAAATGACATCACAGCAGGTCAGAGAAAAAGGGTTGAGCGGCAGGCACCCAGAGTAGTAGGTCTTTGGCATTAGGAGCTTGAGCCCAGACGGCCCTAGCAGGGACCCCAGCGCCCGAGAGACCATGCAGAGGTCGCCTCTGGAAAA\t5\t5.23\t67.74\t62.89\t1.57\t0";
		parser.ReInit(new StringReader(line));
		MolecularInversionProbe probe = parser.one();

		Locus testLocus = new Locus("chr7", 116907238, 116907407);
		assertEquals(probe.toLocus(), testLocus);

		// The probe spans 116907238..116907407, 170 bases inclusive, so the halves are 85 bases
		// each: 116907238..116907322 and 116907323..116907407.
		Locus leftCaptureLocus = new Locus("chr7", 116907238, 116907322);
		assertEquals(leftCaptureLocus, probe.getLeftCaptureLocus());

		Locus rightCaptureLocus = new Locus("chr7", 116907323, 116907407);
		assertEquals(rightCaptureLocus, probe.getRightCaptureLocus());

		MolecularInversionProbe.Arm extensionArm = probe.getExtensionArm();

		assertEquals("CFTR.1.0.EXTENSION", extensionArm.name);
		assertEquals(MolecularInversionProbe.Arm.Type.EXTENSION, extensionArm.type);
		assertEquals(Dna.Strand.PLUS, extensionArm.getStrand());
		// The expected value is the first 20 bases of the 14th column, matching the arm length
		// 116907257 - 116907238 + 1 = 20.
		assertEquals("GGGGTGGGTGGGGGGAATTG", extensionArm.getExternalSequence());
		assertEquals(extensionArm, probe.getLeftArm());

		assertTrue(extensionArm.isExtension());
		assertTrue(extensionArm.isLeft());

		Locus leftArmLocus = new Locus("chr7", 116907238, 116907257);
		assertEquals(leftArmLocus, extensionArm.toLocus());


		MolecularInversionProbe.Arm ligationArm = probe.getLigationArm();
		assertEquals("CFTR.1.0.LIGATION", ligationArm.name);
		assertEquals(MolecularInversionProbe.Arm.Type.LIGATION, ligationArm.type);
		assertEquals(Dna.Strand.PLUS, ligationArm.getStrand());
		// The expected value is the lowercase tail of the 13th column, upper-cased.
		assertEquals("TTTTCCAGAGGCGACCTCTG", ligationArm.getExternalSequence());
		assertEquals(ligationArm, probe.getRightArm());

		assertTrue(ligationArm.isLigation());
		assertTrue(ligationArm.isRight());

		Locus rightArmLocus = new Locus("chr7", 116907388, 116907407);
		assertEquals(rightArmLocus, ligationArm.toLocus());
	}

	public void testReadMIPFileLineNegStrandProbe()
		throws Exception
	{
		String line = "ABCC8.1.0\t1\tchr11\t17454752\t17454899\t148\t-\t17454617\t17454632\t17454763\t17454786\tGGGCAGGGGACCCCGG=ATGGGGAAGGTGATGAAGAGTAGG\tatggggaaggtgatgaagagtaggCTTCAGCTTCCCGATATCCGACGGTAGTGTgggcaggggaccccgg\tCCTACTCTTCATCACCTTCCCCATCCTCTTCATTGGTGAGTGCGCGCAGCGAGCCGCGGAGGAGGGGACGGGAGAGCAGGGAGGGAGGAGGAGGCGCTGCGCGCCGCACCGCTCGGCGTCCCCTTCCGGCCCGCGACCGCCGTCCGCCTCGTTCCCGGGGTCCCCTGCCC\t5\t5.20\t68.18\t64.33\t0.53\t0";
		parser.ReInit(new StringReader(line));
		MolecularInversionProbe probe = parser.one();

		Locus testLocus = new Locus("chr11", 17454617, 17454786);
		assertEquals(probe.toLocus(), testLocus);

		// The span is again 170 bases, so each half is 85: 17454617..17454701 and
		// 17454702..17454786.
		Locus leftCaptureLocus = new Locus("chr11", 17454617, 17454701);
		assertEquals(leftCaptureLocus, probe.getLeftCaptureLocus());

		Locus rightCaptureLocus = new Locus("chr11", 17454702, 17454786);
		assertEquals(rightCaptureLocus, probe.getRightCaptureLocus());

		MolecularInversionProbe.Arm extensionArm = probe.getExtensionArm();

		assertEquals("ABCC8.1.0.EXTENSION", extensionArm.name);
		assertEquals(MolecularInversionProbe.Arm.Type.EXTENSION, extensionArm.type);
		// Minus strand swaps sides: the extension arm is the right arm, 17454763..17454786, and
		// the ligation arm is the left one.
		assertEquals(Dna.Strand.MINUS, extensionArm.getStrand());
		// 24 bases, the right arm's length 17454786 - 17454763 + 1, taken from the start of the
		// 14th column.
		assertEquals("CCTACTCTTCATCACCTTCCCCAT", extensionArm.getExternalSequence());
		assertEquals(extensionArm, probe.getRightArm());

		assertTrue(extensionArm.isExtension());
		assertTrue(extensionArm.isRight());

		Locus rightArmLocus = new Locus("chr11", 17454763, 17454786);
		assertEquals(rightArmLocus, extensionArm.toLocus());

		MolecularInversionProbe.Arm ligationArm = probe.getLigationArm();
		assertEquals("ABCC8.1.0.LIGATION", ligationArm.name);
		assertEquals(MolecularInversionProbe.Arm.Type.LIGATION, ligationArm.type);
		assertEquals(Dna.Strand.MINUS, ligationArm.getStrand());
		// 16 bases, matching the text before the equals sign in the 12th column and the left arm
		// length 17454632 - 17454617 + 1.
		assertEquals("GGGCAGGGGACCCCGG", ligationArm.getExternalSequence());
		assertEquals(ligationArm, probe.getLeftArm());

		assertTrue(ligationArm.isLigation());
		assertTrue(ligationArm.isLeft());

		Locus leftArmLocus = new Locus("chr11", 17454617, 17454632);
		assertEquals(leftArmLocus, ligationArm.toLocus());
	}

	public void testArmEqualsOtherObjects()
	{
		// An arm equals no null and nothing of another class, such as its probe.
		MolecularInversionProbe.Arm arm = new MolecularInversionProbe.Arm("a", "ACGT", "chr7", 1, 4, Dna.Strand.PLUS);
		MolecularInversionProbe probe = new MolecularInversionProbe(arm, new MolecularInversionProbe.Arm("b", "ACGT", "chr7", 9, 12, Dna.Strand.PLUS));

		assertFalse(arm.equals(null));
		assertFalse(arm.equals(probe));
	}

	public void testReadMIPFileLineCoordProbe()
		throws Exception
	{
		// The second column holds na rather than a number, and the name itself contains na and an
		// underscore; both must still parse.
		String line = "COORD.1b_C.na.0\tna\tchr11\t17375115\t17375235\t121\t-\t17374977\t17374995\t17375126\t17375146\tGTGCATGCCCCATCCCCTG=GATCTTCCCTTGGTCTGGCCA\tgatcttcccttggtctggccaCTTCAGCTTCCCGATATCCGACGGTAGTGTgtgcatgccccatcccctg\tTGGCCAGACCAAGGGAAGATCCAGATCCAGAACCTGAGCGTGCGCTACGACAGCTCCCTGAAGCCGGTGCTGAAGCACGTCAATGCCCTCATCGCCCCTGGACAGAAGGTCAGAGCACGGGCCCAACCCAATGCTGCAGGACAGGCGTGAGCAGGGGATGGGGCATGCAC\t5\t5.21\t66.77\t64.98\t1.01\t0";
		parser.ReInit(new StringReader(line));
		MolecularInversionProbe probe = parser.one();

		Locus testLocus = new Locus("chr11", 17374977, 17375146);
		assertEquals(probe.toLocus(), testLocus);

		MolecularInversionProbe.Arm extensionArm = probe.getExtensionArm();

		assertEquals("COORD.1b_C.na.0.EXTENSION", extensionArm.name);
		assertEquals(MolecularInversionProbe.Arm.Type.EXTENSION, extensionArm.type);
		assertEquals(Dna.Strand.MINUS, extensionArm.getStrand());
		// 21 bases, the right arm 17375126..17375146, read from the start of the 14th column.
		assertEquals("TGGCCAGACCAAGGGAAGATC", extensionArm.getExternalSequence());

		MolecularInversionProbe.Arm ligationArm = probe.getLigationArm();
		assertEquals("COORD.1b_C.na.0.LIGATION", ligationArm.name);
		assertEquals(MolecularInversionProbe.Arm.Type.LIGATION, ligationArm.type);
		assertEquals(Dna.Strand.MINUS, ligationArm.getStrand());
		// 19 bases, the left arm 17374977..17374995, which is the upper-cased tail of the 13th
		// column.
		assertEquals("GTGCATGCCCCATCCCCTG", ligationArm.getExternalSequence());
	}
}
