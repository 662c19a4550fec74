/*
 * Tests CodingSequenceParser.parseOneLine on tab-separated rows holding name, CCDS id, chromosome,
 * strand, and comma lists of exon starts and ends in fields 9 and 10. One test rebuilds the same
 * CodingSequence by hand and compares them member by member. The rest parse small genes on chrG
 * and check the translation start, protein and RNA text read from example/gene.fa, the splice-site
 * pieces made by toDnaAll, and codons altered by cis-linked substitutions.
 */
package com.bradatix.framework.parser;

import com.bradatix.genie.Variant;
import com.bradatix.genie.trait.CodingSequence;
import com.bradatix.genie.trait.Dna;
import com.bradatix.genie.trait.Node;

import java.io.File;
import java.util.Vector;

import junit.framework.TestCase;

import net.sf.picard.reference.IndexedFastaSequenceFile;

public class CodingSequenceParserTest extends TestCase
{
	public void testParseOneLine()
		throws Exception
	{
		// A minus-strand row with three exons; the trailing commas in the start and end lists
		// leave no extra element, because String.split drops trailing empty strings.
		String line = "NM_0001\tCCDS1.1\tchr7\t-\t99\t330\t99\t330\t3\t99,200,300,\t132,230,330,\t0\tTST\tcmpl\tcmpl\t0,0,-1,";
		CodingSequence parsed = CodingSequenceParser.parseOneLine(line);

		// The same row read by hand, as Gsg.importCodingSequences does.
		String[] fields = line.split("\t");
		String[] exonStarts = fields[9].split(",");
		String[] exonEnds = fields[10].split(",");
		Vector<CodingSequence.Exon> exons = new Vector<CodingSequence.Exon>();
		for (int i = 0; i < exonStarts.length; i++) {
			// Each exon's lower bound is its start plus one, so start 99 gives the 100 checked at
			// the end, while the end is taken as is.
			exons.add(new CodingSequence.Exon(fields[0], "", fields[2], Integer.parseInt(exonStarts[i]) + 1, Integer.parseInt(exonEnds[i]), Dna.Strand.MINUS));
		}
		// The translation start is given the first exon start unchanged, 99, not plus one.
		CodingSequence expected = new CodingSequence(fields[0], fields[1], Dna.Strand.MINUS, fields[2], Integer.parseInt(exonStarts[0]), exons);

		assertEquals(expected.toString(), parsed.toString());
		assertEquals(expected.toLocus(), parsed.toLocus());
		assertEquals(Dna.Strand.MINUS, parsed.getStrand());
		assertEquals(3, parsed.getExonCount());
		assertEquals(expected.getTranscriptLength(), parsed.getTranscriptLength());
		assertEquals(expected.getTranslationStart(), parsed.getTranslationStart());
		for (int i = 0; i < 3; i++) {
			assertEquals(expected.getExons().get(i).toString(), parsed.getExons().get(i).toString());
			assertEquals(expected.getExons().get(i).toLocus(), parsed.getExons().get(i).toLocus());
		}
		assertEquals(100, parsed.getExons().firstElement().toLocus().getLower());
	}

	// The genes of example/gene-ccds.txt: GENEP 11-26 and 47-60 on plus, GENEM 81-87 and 106-119 on minus
	private static final String GENEP = "GENEP\tCCDS1.1\tchrG\t+\t10\t60\t10\t60\t2\t10,46,\t26,60,";
	/**
	 * GENEM's row runs from start column 80 to end 119, the values the minus-strand test checks.
	 */
	private static final String GENEM = "GENEM\tCCDS2.1\tchrG\t-\t80\t119\t80\t119\t2\t80,105,\t87,119,";

	/**
	 * IndexedFastaSequenceFile reads the .fai index lying beside example/gene.fa.
	 */
	private IndexedFastaSequenceFile reference() throws Exception
	{
		return new IndexedFastaSequenceFile(new File("example/gene.fa"));
	}

	/**
	 * Returns the first piece whose locus matches lower and upper exactly, or null when none does.
	 */
	private Dna find(Vector<Dna> dnas, int lower, int upper) throws Exception
	{
		for (Dna dna : dnas)
			if (dna.toLocus().getLower() == lower && dna.toLocus().getUpper() == upper)
				return dna;
		return null;
	}

	public void testMinusStrandStartsAtItsHighestExon() throws Exception
	{
		CodingSequence genem = CodingSequenceParser.parseOneLine(GENEM);
		// On the minus strand translation begins at the highest exon end, 119, while the locus
		// still starts at 80 + 1 = 81.
		assertEquals(119, genem.getTranslationStart());
		assertEquals(81, genem.toLocus().getLower());
	}

	public void testTranslateAllLeavesOutTheNativeStop() throws Exception
	{
		assertEquals("MKDWLRYGQ", CodingSequenceParser.parseOneLine(GENEP).translateAll(reference()));
	}

	public void testTranscribeAllJoinsTheExons() throws Exception
	{
		// The exons 81-87 and 106-119 hold 7 + 14 = 21 bases, the seven codons of the expected
		// text.
		assertEquals("AUGCCUGAGCAGAAUUGGUGA", CodingSequenceParser.parseOneLine(GENEM).transcribeAll(reference()));
	}

	public void testExonOfOnlyAMate() throws Exception
	{
		// the middle exon 28-29 holds only the two bases that complete the codon begun at 26
		String line = "GENES\tCCDS3.1\tchrG\t+\t10\t44\t10\t44\t3\t10,27,32,\t26,29,44,";
		// Exons 11-26, 28-29 and 33-44 hold 16 + 2 + 12 = 30 bases, ten codons for ten residues;
		// 16 bases fill five codons and leave base 26 to start the sixth.
		assertEquals("MKDWLLPFFP", CodingSequenceParser.parseOneLine(line).translateAll(reference()));
	}

	public void testSpliceSitesOfBothStrands() throws Exception
	{
		Vector<Dna> genep = CodingSequenceParser.parseOneLine(GENEP).toDnaAll();
		// The donor site 27-28 is the two bases after exon end 26, and the acceptor 45-46 the two
		// before exon start 47.
		assertTrue(find(genep, 27, 28) instanceof CodingSequence.Intron.DonorSpliceSite);
		assertTrue(find(genep, 45, 46) instanceof CodingSequence.Intron.AcceptorSpliceSite);
		// On the minus strand the acceptor of intron 88-105 sits at its low side, 88-89, right
		// above exon 81-87.
		Dna acceptor = find(CodingSequenceParser.parseOneLine(GENEM).toDnaAll(), 88, 89);
		assertTrue(((CodingSequence.Intron.AcceptorSpliceSite) acceptor).isStrictConsensus(reference()));
	}

	public void testCisLinkedSubstitutions() throws Exception
	{
		IndexedFastaSequenceFile reference = reference();
		Vector<Dna> genep = CodingSequenceParser.parseOneLine(GENEP).toDnaAll();
		// GAU at 17-19 with a cis-linked change in the next codon
		Variant variant = new Variant(reference, "s", "chrG", 17, 17, Variant.Lesion.SUBSTITUTION, "C");
		variant.associate(new Variant(reference, "s", "chrG", 20, 20, Variant.Lesion.SUBSTITUTION, "A"), 0L, Node.Edge.Type.CIS);
		// Codons of the exon starting at 11 run 11-13, 14-16, 17-19; the change at 17 gives CAU,
		// and the linked change at 20 falls in the next codon and leaves this one alone.
		assertEquals("CAU", ((CodingSequence.Exon.Codon) find(genep, 17, 19)).getAlteredSequence(variant, reference));
		// C at 26 joined with GC at 47-48, both changes in the upper part
		variant = new Variant(reference, "s", "chrG", 47, 47, Variant.Lesion.SUBSTITUTION, "A");
		variant.associate(new Variant(reference, "s", "chrG", 48, 48, Variant.Lesion.SUBSTITUTION, "T"), 0L, Node.Edge.Type.CIS);
		// The piece 47-48 completes the codon begun at 26, so C from 26 followed by A and T from
		// the two changes yields CAU.
		assertEquals("CAU", ((CodingSequence.Exon.Codon) find(genep, 47, 48)).getAlteredSequence(variant, reference));
	}
}
