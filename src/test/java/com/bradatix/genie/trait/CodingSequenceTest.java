/*
 * Checks the coding-sequence model against two genes on the hg18 reference. setUp opens an indexed
 * FASTA of the reference and builds CFTR through the shared one-line parser and ABCC8 through a
 * local tab-split reader. It then expands each gene once into a vector of Dna pieces. Tests build
 * single-base substitutions or a deletion, find the exon or codon each one falls in with the two
 * lookup helpers, and check the altered codon, residue, transcript position and reported effect.
 * Several tests then link two variants in cis and check that each side reports the combined codon.
 */
package com.bradatix.genie.trait;

import com.bradatix.genie.Gene;
import com.bradatix.genie.locus.Locus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

import junit.framework.TestCase;

import net.sf.picard.reference.IndexedFastaSequenceFile;

/**
 * Under JUnit 3 every public method whose name starts with test runs after its own call to setUp,
 * so the reference and both coding sequences are rebuilt for each test.
 */
public class CodingSequenceTest extends TestCase {
    
    /**
     * Indexed reference handed to every call that needs real bases: translateAll,
     * getAlteredSequence, getAlteredResidue and report.
     */
    private IndexedFastaSequenceFile hg18;
    /**
     * Built by the shared parser in setUp; its coordinates, strand and lengths are asserted in
     * testCftrCodingSequence.
     */
    private CodingSequence cftr;
    /**
     * Built by getCodingSequenceFromFile in setUp, and the only gene whose exons getAbcc8Exon
     * searches.
     */
    private CodingSequence abcc8;
    /**
     * Expanded once in setUp, so each codon lookup scans the ready-made pieces instead of
     * expanding the gene again.
     */
    private Vector<Dna> cftrDnas;
    private Vector<Dna> abcc8Dnas;

    /**
     * Builds a coding sequence from the first line of a tab-separated file. Field 0 is the name, 1
     * the id, 2 the contig, 3 the strand, and 9 and 10 hold comma-separated exon starts and ends,
     * matched by index.
     */
    private CodingSequence getCodingSequenceFromFile(String filename) throws Exception {

        FileReader fr = new FileReader(filename);
        BufferedReader buffer = new BufferedReader(fr);
        // Only the first line is read. On an empty file readLine returns null and the trim below
        // throws.
        String line = buffer.readLine();
        fr.close();
        line = line.trim();
        String[] fields = line.split("\t");
        // Any strand text other than exactly "+" becomes MINUS, including an empty or malformed
        // field.
        Dna.Strand strand = (fields[3].compareTo("+") == 0) ? Dna.Strand.PLUS : Dna.Strand.MINUS;
        String name = fields[0];
        String id = fields[1];
        String contig = fields[2];
        // String.split drops trailing empty strings, so a list such as "10,20," gives two entries
        // and not three. The ends list must have at least as many entries as the starts list, or
        // the loop below throws.
        String[] exonStarts = fields[9].split(",");
        String[] exonEnds = fields[10].split(",");
        CodingSequence.Exon exon;
        Vector<CodingSequence.Exon> exons = new Vector<CodingSequence.Exon>();
        for (int i = 0; i < exonStarts.length; i++) {
            // Each start is raised by one and each end is kept, so a start of 100 with an end of
            // 200 gives an exon spanning 101 to 200. The second name argument is always the empty
            // string here.
            exon = new CodingSequence.Exon(name, "", contig, Integer.parseInt(exonStarts[i])+1, Integer.parseInt(exonEnds[i]), strand);
            exons.add(exon);
        }
        // The coding sequence start passed here is the first exon start without the one added to
        // each exon.
        return new CodingSequence(name, id, strand, contig, Integer.parseInt(exonStarts[0]), exons);
    }
    
    /**
     * Linear scan of pre-expanded pieces that returns the first Codon whose locus wholly contains
     * the variant's locus. It returns null when none does, and the tests call methods on the
     * result straight away, so a variant outside every codon ends the test with a
     * NullPointerException.
     */
    private CodingSequence.Exon.Codon getCodon(Vector<Dna> dnas, com.bradatix.genie.Variant variant) throws Exception {
        
        for (Dna dna : dnas) {
            // Pieces that are not codons, such as splice sites, are skipped.
            if (dna instanceof CodingSequence.Exon.Codon) {   
                CodingSequence.Exon.Codon codon = (CodingSequence.Exon.Codon)dna;
                // contains, not intersects: a codon only matches when the variant lies entirely
                // inside it.
                if (codon.toLocus().contains(variant.toLocus())) {
                    return codon;
                }
            }
        }
        
        return null;
    }
    
    /**
     * Scans the ABCC8 exons and returns the first one whose locus overlaps the variant at all, or
     * null. A variant that only touches an exon edge still matches, unlike the containment test in
     * getCodon.
     */
    private CodingSequence.Exon getAbcc8Exon(com.bradatix.genie.Variant variant) throws Exception {
        
        Vector<Dna> dnas = abcc8.getExons();
        for (Dna dna : dnas) {
            // The cast assumes getExons yields only Exon objects; any other element type throws
            // ClassCastException.
            CodingSequence.Exon exon = (CodingSequence.Exon)dna;
            System.out.println("exon = " + exon);
            if (exon.toLocus().intersects(variant.toLocus())) {
                return exon;
            }
        }
        
        return null;
    }
    
    /**
     * Runs before every test, so the file reads and the two expansions below are repeated for each
     * one.
     */
    @Override
    public void setUp() throws Exception {
        super.setUp();

        System.out.println("setUp()");
        // IndexedFastaSequenceFile needs a matching .fai index beside the FASTA file, and the
        // constructor fails without one.
        File file = new File("/monster-data/hgref/karyotypic/hg18.fa");
        hg18 = new IndexedFastaSequenceFile(file);
        
        // get the CFTR coding sequence from the data file
        FileReader fr = new FileReader("test/data/cftr-ccds.txt");
        BufferedReader buffer = new BufferedReader(fr);
        String line = buffer.readLine();
        fr.close();
        // CFTR goes through the shared parser while ABCC8 uses the local helper; both take only
        // the first line of their file.
        cftr = com.bradatix.framework.parser.CodingSequenceParser.parseOneLine(line);
        
        // expand it once into Dna objects to speed unit tests up
        cftrDnas = cftr.toDnaAll();

        // get the ABCC8 coding sequence from the data file
        abcc8 = getCodingSequenceFromFile("test/data/abcc8-ccds.txt");        
        // Must run after abcc8 is assigned; every ABCC8 codon test searches this vector.
        abcc8Dnas = abcc8.toDnaAll();
    }
    
    /**
     * Reads every line of a larger CCDS file, builds each coding sequence the same way as
     * getCodingSequenceFromFile, expands it and translates it against hg18. It makes no assertion,
     * so it fails only when parsing, expansion or translation throws.
     */
    public void testNothing() throws Exception {
        
        System.out.println("test nothing");
        
        // open the file containing all our CCDSs
        FileReader fr = new FileReader("test/data/gsg-GEN-0004-01-00-ccds.txt");
        BufferedReader buffer = new BufferedReader(fr);

        CodingSequence.Exon exon;
        CodingSequence ccds;
        
        // for each line (aka for each coding sequence)
        for (String line = buffer.readLine(); line != null; line = buffer.readLine()) {
           // Trimming keeps a trailing newline or space from sticking to the last exon end.
           line = line.trim();
           String[] fields = line.split("\t");
           // Same rule as the helper: only an exact "+" gives PLUS.
           Dna.Strand strand = (fields[3].compareTo("+") == 0) ? Dna.Strand.PLUS : Dna.Strand.MINUS;
           String name = fields[0];
           String id = fields[1];
           String contig = fields[2];
           String[] exonStarts = fields[9].split(",");
           String[] exonEnds = fields[10].split(",");
           Gene gene = new Gene(fields[0], "", contig, Integer.parseInt(exonStarts[0]), Integer.parseInt(exonEnds[exonEnds.length-1]), strand);
           Vector<CodingSequence.Exon> exons = new Vector<CodingSequence.Exon>();
           for (int i = 0; i < exonStarts.length; i++) {
               // Same start-plus-one rule as the helper, so both builders give matching exon
               // bounds for the same line.
               exon = new CodingSequence.Exon(name, "", contig, Integer.parseInt(exonStarts[i])+1, Integer.parseInt(exonEnds[i]), strand);
               exons.add(exon);
           }
           // create the coding sequence
           ccds = new CodingSequence(name, id, strand, contig, Integer.parseInt(exonStarts[0]), exons);
           
           // expand the coding sequence into Dna objects
           Vector<Dna> dnas = ccds.toDnaAll();
           for (Dna dna : dnas) {

               if (dna instanceof CodingSequence.Exon.Codon) {
               }

               // intron-specific operations
               if (dna instanceof CodingSequence.Intron.SpliceSite) {
                   CodingSequence.Intron.SpliceSite spliceSite = (CodingSequence.Intron.SpliceSite)dna;
               }
           }

           // translate it
           ccds.translateAll(hg18);
        }
        
        // close the file handle
        fr.close();
    }

    /**
     * Tests IUPAC codon and amino acid sequence lookup.
     */
    public void testIupacCodonSequenceLookup() {

        // Codons are given in ribonucleotide form.
        
        // Phenylalanine
        assertTrue(('F' == CodingSequence.translate("UUU")) &&
               ('F' == CodingSequence.translate("UUC")));
        
        // Leucine
        assertTrue(('L' == CodingSequence.translate("UUA")) &&
               ('L' == CodingSequence.translate("UUG")) &&
               ('L' == CodingSequence.translate("CUU")) &&
               ('L' == CodingSequence.translate("CUC")) &&
               ('L' == CodingSequence.translate("CUA")) &&
               ('L' == CodingSequence.translate("CUG")));
        
        // Isoleucine
        assertTrue(('I' == CodingSequence.translate("AUU")) &&
               ('I' == CodingSequence.translate("AUC")) &&
               ('I' == CodingSequence.translate("AUA")));
        
        // Methionine
        assertTrue('M' == CodingSequence.translate("AUG"));
        
        // Valine
        assertTrue(('V' == CodingSequence.translate("GUU")) &&
               ('V' == CodingSequence.translate("GUC")) &&
               ('V' == CodingSequence.translate("GUA")) &&
               ('V' == CodingSequence.translate("GUG")));
        
        // Serine
        assertTrue(('S' == CodingSequence.translate("UCU")) &&
               ('S' == CodingSequence.translate("UCC")) &&
               ('S' == CodingSequence.translate("UCA")) &&
               ('S' == CodingSequence.translate("UCG")) &&
               ('S' == CodingSequence.translate("AGU")) &&
               ('S' == CodingSequence.translate("AGU")));
        
        // Proline
        assertTrue(('P' == CodingSequence.translate("CCU")) &&
               ('P' == CodingSequence.translate("CCC")) &&
               ('P' == CodingSequence.translate("CCA")) &&
               ('P' == CodingSequence.translate("CCG")));
        
        // Threonine
        assertTrue(('T' == CodingSequence.translate("ACU")) &&
               ('T' == CodingSequence.translate("ACC")) &&
               ('T' == CodingSequence.translate("ACA")) &&
               ('T' == CodingSequence.translate("ACG")));
        
        // Alanine
        assertTrue(('A' == CodingSequence.translate("GCU")) &&
               ('A' == CodingSequence.translate("GCC")) &&
               ('A' == CodingSequence.translate("GCA")) &&
               ('A' == CodingSequence.translate("GCG")));
        
        // Tyrosine
        assertTrue(('Y' == CodingSequence.translate("UAU")) &&
               ('Y' == CodingSequence.translate("UAC")));
        
        // Histidine
        assertTrue(('H' == CodingSequence.translate("CAU")) &&
               ('H' == CodingSequence.translate("CAC")));
        
        // Asparagine
        assertTrue(('N' == CodingSequence.translate("AAU")) &&
               ('N' == CodingSequence.translate("AAC")));
        
        // Lysine
        assertTrue(('K' == CodingSequence.translate("AAA")) &&
               ('K' == CodingSequence.translate("AAG")));
        
        // Aspartic Acid
        assertTrue(('D' == CodingSequence.translate("GAU")) &&
               ('D' == CodingSequence.translate("GAC")));
        
        // Glutamic Acid
        assertTrue(('E' == CodingSequence.translate("GAA")) &&
               ('E' == CodingSequence.translate("GAG")));
        
        // Cysteine
        assertTrue(('C' == CodingSequence.translate("UGU")) &&
               ('C' == CodingSequence.translate("UGC")));
               
        // Tryptophan
        assertTrue('W' == CodingSequence.translate("UGG"));
        
        // Arginine
        assertTrue(('R' == CodingSequence.translate("CGU")) &&
               ('R' == CodingSequence.translate("CGC")) &&
               ('R' == CodingSequence.translate("CGA")) &&
               ('R' == CodingSequence.translate("CGG")) &&
               ('R' == CodingSequence.translate("AGA")) &&
               ('R' == CodingSequence.translate("AGG")));
        
        // Glycine
        assertTrue(('G' == CodingSequence.translate("GGU")) &&
               ('G' == CodingSequence.translate("GGC")) &&
               ('G' == CodingSequence.translate("GGA")) &&
               ('G' == CodingSequence.translate("GGG")));
    }
    
    /**
     * Tests termination codon lookup.
     */
    public void testTerminationCodonLookup() {
        
        // UAA is "ochre", UAG is "amber", and UGA "opal"; all stop codons
        // translate to 'X'.
        
        // Ochre
        assertTrue(('X' == CodingSequence.translate("UAA")) &&
        
        // Amber
        ('X' == CodingSequence.translate("UAG")) &&
               
        // Opal
        ('X' == CodingSequence.translate("UGA")));
        
    }
    
    /**
     * Tests ambiguous codon and amino acid sequence lookups.
     */
    public void testAmbiguousRibonucleotideLookup() {
        
        // Ambiguous codons translate to a question mark.
        
        // codon that is only ambiguous in the first ribonucleotide
        assertTrue(('?' == CodingSequence.translate("NUG")) &&
        
        // codon that is only ambiguous in the second ribonucleotide
               ('?' == CodingSequence.translate("ANG")) &&
        
        // codon that is only ambiguous in the third ribonucleotide
               ('?' == CodingSequence.translate("AUN")));

    }
    
    /**
     * Tests generation of a known coding sequence.
     * 
     * CFTR, hg18.
     */
    public void testCftrCodingSequence() throws Exception {

        // check that coordinates were given correctly
        Locus coordinates = cftr.toLocus();
        // CFTR must sit on chr7 from 116907384 to 117094398 on the plus strand. The checks below
        // expect one fewer intron than exons (27 and 26) and a transcript of 4443 bases, which is
        // 1481 codons of three bases, with a protein length one below the codon count.
        assertTrue((coordinates.getContig().compareTo("chr7") == 0) &&
               (116907384 == coordinates.getLower()) &&
               (117094398 == coordinates.getUpper()) &&
               (Dna.Strand.PLUS == cftr.getStrand()));

        // ... that exon and intron counts are correct
        assertTrue((27 == cftr.getExonCount()) &&
               (26 == cftr.getIntronCount()));

        // ... that length is correct
        assertTrue((4443 == cftr.getTranscriptLength()) &&
               (1481 == cftr.getCodonCount()) &&
               (1480 == cftr.getProteinLength()));
    }
    
    /**
     * Mirrors the CFTR test for a minus-strand gene: 39 exons and 38 introns, and 4746 bases,
     * which is 1582 codons times three, with protein length 1581, one below the codon count.
     */
    public void testAbcc8CodingSequence() throws Exception {

        // check that coordinates were given correctly
        Locus coordinates = abcc8.toLocus();
        // toLocus gives the lower and upper bounds whatever the strand, so lower is still below
        // upper for this minus-strand gene.
        assertTrue((coordinates.getContig().compareTo("chr11") == 0) &&
               (17371251 == coordinates.getLower()) &&
               (17454899 == coordinates.getUpper()) &&
               (Dna.Strand.MINUS == abcc8.getStrand()));

        // ... that exon and intron counts are correct
        assertTrue((39 == abcc8.getExonCount()) &&
               (38 == abcc8.getIntronCount()));

        // ... that length is correct
        assertTrue((4746 == abcc8.getTranscriptLength()) &&
               (1582 == abcc8.getCodonCount()) &&
               (1581 == abcc8.getProteinLength()));
    }

    /*
     * Test that operations which induce insertion or deletion frameshift 
     * mutations are handled properly
     * 
     */
    public void testAbcc8DeletionFrameshift() throws Exception {

        // deletion of CT
        com.bradatix.genie.Variant variant = new com.bradatix.genie.Variant(hg18,
                                                    "sample",
                                                    "chr11",
                                                    17374020,
                                                    17374020,
                                                    com.bradatix.genie.Variant.Lesion.DELETION,
                                                    "CT");
        // The exon is found by overlap, not containment, so a deletion that reaches past an exon
        // edge still finds its exon.
        CodingSequence.Exon exon = getAbcc8Exon(variant);
        // The deleted text "CT" is two bases long, not a multiple of three, and the exon must
        // report it as FRAMESHIFT.
        assertTrue(exon.report(variant, hg18) == com.bradatix.genie.Reportable.Effect.FRAMESHIFT);

        // Diagnostic output only; nothing depends on it.
        System.out.println("frameshift exon = " + exon);
    }
    
    /**
     * Two substitutions 135 bases apart (17373975 minus 17373840) fall in the same codon at
     * transcript position 1400. The codon is therefore split across an exon boundary, and
     * isFragment must be true.
     */
    public void testAbcc8StartOfLongCodonFragment() throws Exception {
        
        CodingSequence.Exon.Codon codon;
        
        // substitution at the start of a long codon fragment
        com.bradatix.genie.Variant variant = new com.bradatix.genie.Variant(hg18,
                                                    "sample",
                                                    "chr11",
                                                    17373840,
                                                    17373840,
                                                    com.bradatix.genie.Variant.Lesion.SUBSTITUTION,
                                                    "T");
        // Altered sequences come back in ribonucleotide form, so a thymine shows as U, as in "UGG"
        // below.
        codon = getCodon(abcc8Dnas, variant);
        // Alone, T at 17373840 gives GGA, which still translates to G.
        assertTrue(codon.getAlteredSequence(variant, hg18).compareTo("GGA") == 0);
        // The position is that of the codon as a whole, not of the variant base, so the second
        // variant below expects the same 1400.
        assertTrue(codon.getTranscriptPosition() == 1400);
        assertTrue(codon.getAlteredResidue(variant, hg18) == 'G');
        assertTrue(codon.isFragment());
        // The effect enum spells this constant SYNONOMOUS, and the asserts must use that name.
        assertTrue(codon.report(variant, hg18) == com.bradatix.genie.Reportable.Effect.SYNONOMOUS);

        // Diagnostic output only.
        System.out.println("codon = " + codon + " transcript position = " + codon.getTranscriptPosition());
        
        // substitution yielding UGG (Trp, W)
        com.bradatix.genie.Variant other = new com.bradatix.genie.Variant(hg18,
                                                    "sample",
                                                    "chr11",
                                                    17373975,
                                                    17373975,
                                                    com.bradatix.genie.Variant.Lesion.SUBSTITUTION,
                                                    "A");
        // A fresh lookup is needed because this variant lies in the other exon piece of the split
        // codon.
        codon = getCodon(abcc8Dnas, other);
        assertTrue(codon.getAlteredSequence(other, hg18).compareTo("UGG") == 0);
        assertTrue(codon.getTranscriptPosition() == 1400);
        // Alone, A at 17373975 gives UGG, which translates to W and is reported as MISSENSE.
        assertTrue(codon.getAlteredResidue(other, hg18) == 'W');
        assertTrue(codon.isFragment());
        assertTrue(codon.report(other, hg18) == com.bradatix.genie.Reportable.Effect.MISSENSE);

        // variants in cis abruptly change codon
        variant.associate(other, 0L, Node.Edge.Type.CIS);
        
        // assert the In Cis mutation
        codon = getCodon(abcc8Dnas, variant);
        // Once the two variants are associated in cis, the codon found from either variant applies
        // both changes. GGA and UGG combine into the stop UGA.
        assertTrue(codon.getAlteredSequence(variant, hg18).compareTo("UGA") == 0);
        // A stop codon made by the combined change is reported as NONSENSE, though neither change
        // alone made one.
        assertTrue(codon.report(variant, hg18) == com.bradatix.genie.Reportable.Effect.NONSENSE);
        // Looking up from the other variant must give the same combined result, which shows the
        // association counts from both sides.
        codon = getCodon(abcc8Dnas, other);
        
        // Diagnostic output only.
        System.out.println("OTHER WAY AROUND");
        
        // assert the In Cis mutation
        assertTrue(codon.getAlteredSequence(other, hg18).compareTo("UGA") == 0);
        assertTrue(codon.report(other, hg18) == com.bradatix.genie.Reportable.Effect.NONSENSE);
        
        // Diagnostic output only.
        System.out.println("codon = " + codon);
    }
    
    /**
     * Uses the base right after the one in the previous test (17373841 against 17373840), inside
     * the same codon at position 1400, paired with the same A at 17373975.
     */
    public void testAbcc8EndOfLongCodonFragment() throws Exception {
        
        CodingSequence.Exon.Codon codon;
        
        // substitution at the end of a long codon fragment
        com.bradatix.genie.Variant variant = new com.bradatix.genie.Variant(hg18, "sample", "chr11", 17373841, 17373841,
                                  com.bradatix.genie.Variant.Lesion.SUBSTITUTION, "T");
        // The codon must still contain the single base at 17373841.
        codon = getCodon(abcc8Dnas, variant);
        // Alone, T here gives GAG, which translates to E and is a MISSENSE change.
        assertTrue(codon.getAlteredSequence(variant, hg18).compareTo("GAG") == 0);
        assertTrue(codon.getTranscriptPosition() == 1400);
        assertTrue(codon.getAlteredResidue(variant, hg18) == 'E');
        assertTrue(codon.isFragment());
        assertTrue(codon.report(variant, hg18) == com.bradatix.genie.Reportable.Effect.MISSENSE);
        
        // substitution yielding UGG (Trp, W)
        com.bradatix.genie.Variant other = new com.bradatix.genie.Variant(hg18,
                                                    "sample",
                                                    "chr11",
                                                    17373975,
                                                    17373975,
                                                    com.bradatix.genie.Variant.Lesion.SUBSTITUTION,
                                                    "A");
        
        // variants in cis abruptly change codon (in this case, creating a stop)
        variant.associate(other, 0L, Node.Edge.Type.CIS);
        // In cis with A at 17373975 the codon becomes UAG, a stop, so the effect is NONSENSE.
        codon = getCodon(abcc8Dnas, variant);
        assertTrue(codon.getAlteredSequence(variant, hg18).compareTo("UAG") == 0);
        assertTrue(codon.report(variant, hg18) == com.bradatix.genie.Reportable.Effect.NONSENSE);

        // The same combined UAG must come back when the lookup starts from the paired variant.
        codon = getCodon(abcc8Dnas, other);
        assertTrue(codon.getAlteredSequence(other, hg18).compareTo("UAG") == 0);
        assertTrue(codon.report(other, hg18) == com.bradatix.genie.Reportable.Effect.NONSENSE);
    }
    
    /**
     * The two substitutions are 336 bases apart (17373734 minus 17373398), yet both fall in the
     * codon at transcript position 1436, split across exons.
     */
    public void testAbcc8ShortCodonFragment() throws Exception {
        
        CodingSequence.Exon.Codon codon;
        
        // substitution within a short codon fragment
        com.bradatix.genie.Variant variant = new com.bradatix.genie.Variant(hg18, "sample", "chr11", 17373398, 17373398,
                                  com.bradatix.genie.Variant.Lesion.SUBSTITUTION, "C");
        // Each variant is looked up separately first, before any association, so each shows its
        // own effect alone.
        codon = getCodon(abcc8Dnas, variant);
        // Alone, C at 17373398 gives CGG, which still translates to R, so the effect is
        // SYNONOMOUS.
        assertTrue(codon.getAlteredSequence(variant, hg18).compareTo("CGG") == 0);
        assertTrue(codon.getTranscriptPosition() == 1436);
        assertTrue(codon.getAlteredResidue(variant, hg18) == 'R');
        assertTrue(codon.isFragment());
        assertTrue(codon.report(variant, hg18) == com.bradatix.genie.Reportable.Effect.SYNONOMOUS);
        
        // Second half of the same split codon; alone it must give a stop.
        com.bradatix.genie.Variant other = new com.bradatix.genie.Variant(hg18, "sample", "chr11", 17373734, 17373734,
                                  com.bradatix.genie.Variant.Lesion.SUBSTITUTION, "A");
        codon = getCodon(abcc8Dnas, other);
        // Alone, A at 17373734 gives UGA, residue X, reported as NONSENSE.
        assertTrue(codon.getAlteredSequence(other, hg18).compareTo("UGA") == 0);
        assertTrue(codon.getTranscriptPosition() == 1436);
        assertTrue(codon.getAlteredResidue(other, hg18) == 'X');
        assertTrue(codon.isFragment());
        assertTrue(codon.report(other, hg18) == com.bradatix.genie.Reportable.Effect.NONSENSE);
        
        // variants in cis abruptly change codon (in this case, a missense)
        variant.associate(other, 0L, Node.Edge.Type.CIS);
        // Combined in cis the codon becomes UGG, so the stop that one change made alone disappears
        // and the effect is MISSENSE.
        codon = getCodon(abcc8Dnas, variant);
        assertTrue(codon.getAlteredSequence(variant, hg18).compareTo("UGG") == 0);
        assertTrue(codon.report(variant, hg18) == com.bradatix.genie.Reportable.Effect.MISSENSE);

        // The reverse lookup must see the same combined codon and effect.
        codon = getCodon(abcc8Dnas, other);
        assertTrue(codon.getAlteredSequence(other, hg18).compareTo("UGG") == 0);
        assertTrue(codon.report(other, hg18) == com.bradatix.genie.Reportable.Effect.MISSENSE);
    }

    /**
     * CFTR variants 2521 bases apart (117017643 minus 117015122) share the codon at transcript
     * position 560.
     */
    public void testCftrLongCodonFragment() throws Exception {
        
        CodingSequence.Exon.Codon codon;
        
        // substitution within a long codon fragment
        com.bradatix.genie.Variant variant = new com.bradatix.genie.Variant(hg18, "sample", "chr7", 117015122, 117015122,
                                  com.bradatix.genie.Variant.Lesion.SUBSTITUTION, "C");
        // Looked up in cftrDnas, not abcc8Dnas, since the variant is on chr7.
        codon = getCodon(cftrDnas, variant);
        // Alone, C at 117015122 gives CGA, still R, so the effect is SYNONOMOUS.
        assertTrue(codon.getAlteredSequence(variant, hg18).compareTo("CGA") == 0);
        assertTrue(codon.getTranscriptPosition() == 560);
        assertTrue(codon.getAlteredResidue(variant, hg18) == 'R');
        assertTrue(codon.isFragment());
        assertTrue(codon.report(variant, hg18) == com.bradatix.genie.Reportable.Effect.SYNONOMOUS);
        
        // Ser (S)
        com.bradatix.genie.Variant other = new com.bradatix.genie.Variant(hg18, "sample", "chr7", 117017643, 117017643,
                                  com.bradatix.genie.Variant.Lesion.SUBSTITUTION, "C");
        // Alone, C at 117017643 gives AGC, which translates to S, so the effect is MISSENSE.
        codon = getCodon(cftrDnas, other);
        assertTrue(codon.getAlteredSequence(other, hg18).compareTo("AGC") == 0);
        assertTrue(codon.getTranscriptPosition() == 560);
        assertTrue(codon.getAlteredResidue(other, hg18) == 'S');
        assertTrue(codon.isFragment());
        assertTrue(codon.report(other, hg18) == com.bradatix.genie.Reportable.Effect.MISSENSE);
        
        // variants in cis abruptly change codon (in this case, no real effect)
        variant.associate(other, 0L, Node.Edge.Type.CIS);
        // The two changes together give CGC, which is again R. A pair of changes that each alter
        // the codon can still add up to SYNONOMOUS.
        codon = getCodon(cftrDnas, variant);
        assertTrue(codon.getAlteredSequence(variant, hg18).compareTo("CGC") == 0);
        assertTrue(codon.report(variant, hg18) == com.bradatix.genie.Reportable.Effect.SYNONOMOUS);

        // From the other side the result must match: CGC and SYNONOMOUS.
        codon = getCodon(cftrDnas, other);
        assertTrue(codon.getAlteredSequence(other, hg18).compareTo("CGC") == 0);
        assertTrue(codon.report(other, hg18) == com.bradatix.genie.Reportable.Effect.SYNONOMOUS);
    }
    
    /**
     * CFTR variants 2893 bases apart (117033965 minus 117031072) share the codon at transcript
     * position 970.
     */
    public void testCftrShortCodonFragment() throws Exception {
        
        CodingSequence.Exon.Codon codon;
        
        // substitution within a short codon fragment
        com.bradatix.genie.Variant variant = new com.bradatix.genie.Variant(hg18, "sample", "chr7", 117031072, 117031072,
                                  com.bradatix.genie.Variant.Lesion.SUBSTITUTION, "T");
        // The CFTR codon vector is searched because the variant lies on chr7.
        codon = getCodon(cftrDnas, variant);
        // Alone, T at 117031072 gives UGU, which translates to C and is reported as MISSENSE.
        assertTrue(codon.getAlteredSequence(variant, hg18).compareTo("UGU") == 0);
        assertTrue(codon.getTranscriptPosition() == 970);
        assertTrue(codon.getAlteredResidue(variant, hg18) == 'C');
        assertTrue(codon.isFragment());
        assertTrue(codon.report(variant, hg18) == com.bradatix.genie.Reportable.Effect.MISSENSE);

        // Diagnostic output only.
        System.out.println("codon = " + codon + " transcript position = " + codon.getTranscriptPosition());
        
        com.bradatix.genie.Variant other = new com.bradatix.genie.Variant(hg18, "sample", "chr7", 117033965, 117033965,
                                  com.bradatix.genie.Variant.Lesion.SUBSTITUTION, "A");
        // Lookup from the second half of the split codon at position 970.
        codon = getCodon(cftrDnas, other);
        // Alone, A at 117033965 gives GGA, still G, so the effect is SYNONOMOUS.
        assertTrue(codon.getAlteredSequence(other, hg18).compareTo("GGA") == 0);
        assertTrue(codon.getTranscriptPosition() == 970);
        assertTrue(codon.getAlteredResidue(other, hg18) == 'G');
        assertTrue(codon.isFragment());
        assertTrue(codon.report(other, hg18) == com.bradatix.genie.Reportable.Effect.SYNONOMOUS);
        
        // variants in cis abruptly change codon (in this case, creating a stop)
        variant.associate(other, 0L, Node.Edge.Type.CIS);
        // Combined in cis the codon becomes UGA, a stop, so one MISSENSE change and one SYNONOMOUS
        // change together give NONSENSE.
        codon = getCodon(cftrDnas, variant);
        assertTrue(codon.getAlteredSequence(variant, hg18).compareTo("UGA") == 0);
        assertTrue(codon.report(variant, hg18) == com.bradatix.genie.Reportable.Effect.NONSENSE);

        // The lookup from the paired variant must report the same UGA and NONSENSE.
        codon = getCodon(cftrDnas, other);
        assertTrue(codon.getAlteredSequence(other, hg18).compareTo("UGA") == 0);
        assertTrue(codon.report(other, hg18) == com.bradatix.genie.Reportable.Effect.NONSENSE);
    }
}
