/*
 * Tests VcfRecord ordering, VcfUtils.merge and VcfRecord.justify against the small indexed FASTA
 * test/data/tiny.fa. setUp runs before each test: it opens the FASTA, empties the shared allele
 * vector, and builds a GT-only format and an operation map that sums DP. The merge tests add
 * Ignore and Replace entries and check which side each merged value comes from. The justify tests
 * check the shifted position, the reference with its buffer prefix, the buffered alleles and the
 * lesion of each variant. testCompareTo, testJustify and testJustifySubstitution only print, so
 * they fail only if a call throws.
 */
package com.bradatix.genie.trait;

import com.bradatix.genie.Variant;

import java.io.File;
import java.util.Arrays;
import java.util.TreeMap;
import java.util.Vector;

import junit.framework.TestCase;

import net.sf.picard.reference.IndexedFastaSequenceFile;

public class VcfRecordTest extends TestCase {
    
    /**
     * Passed by reference as the record's alternate vector, and justify overwrites its elements
     * with buffered alleles, so it is cleared or replaced before it is reused.
     */
    protected Vector<Object> alleles;
    
    protected VcfRecord record;

    protected Vector<String> format;
    
    /**
     * VcfUtils.merge throws for a key missing on either record, except a missing left value under
     * Replace or a missing right value under Ignore.
     */
    protected TreeMap<String, VcfRecord.Data.Operation> operations;
    
    //test reference sequence, kept open for all tests
    protected IndexedFastaSequenceFile tiny;
    
    @Override
    public void setUp() throws Exception {
        super.setUp();
        alleles = new Vector<Object>();
        
        File fasta = new File("test/data/tiny.fa");
        tiny = new IndexedFastaSequenceFile(fasta); 
        
        format = new Vector<String>();
        format.add("GT");
        
        operations = new TreeMap<String, VcfRecord.Data.Operation>();
        operations.put("DP", new Sum());
    }

    public void testInit() {}
    
    public void testCompareTo() {
        // Both records have the same name, so compareTo falls through to comparing loci, and any
        // exception there yields 0.
        VcfRecord left = new VcfRecord("chr11", 87, ".", "TCG", alleles, 0, null, null, null, null);
        VcfRecord right = new VcfRecord("chr11", 87, ".", "TCG", alleles, 0, null, null, null, null);
        System.out.println(left.name + ".compareTo(" + right.name + ") = " + left.compareTo(right));
        // Once the names differ, compareTo is ordered by name alone, whatever the loci.
        right.name = "a";
        System.out.println(left.name + ".compareTo(" + right.name + ") = " + left.compareTo(right));
        left.name = "b";
        System.out.println(left.name + ".compareTo(" + right.name + ") = " + left.compareTo(right));
        System.out.println(right.name + ".compareTo(" + left.name + ") = " + right.compareTo(left));
    }
    
    public void testMerge() throws VcfRecord.VcfRecordException {
        System.out.println("***testMerge()***");
        
        //left and right nodes have exact intervals
        Vector<Object> v1 = new Vector<Object>();
        v1.add(20);
        v1.add(40);
        Vector<Object> v2 = new Vector<Object>();
        v2.add(30);
        v2.add(60);
        
        Vector d1 = new Vector();
        // The Vector constructor of Data copies v1 into a new ArrayList, so DP and X hold separate
        // lists.
        d1.add(new VcfRecord.Data("DP", v1));
        d1.add(new VcfRecord.Data("X", v1));
        Vector d2 = new Vector();
        d2.add(new VcfRecord.Data("DP", v2));
        d2.add(new VcfRecord.Data("Y", v2));
        
        VcfRecord left = new VcfRecord("chr11", 87, ".", "TCG", alleles, 0, null, d1, format, null);
        VcfRecord right = new VcfRecord("chr11", 87, ".", "TCG", alleles, 0, null, d2, format, null);
        
        // X exists only on left and Y only on right, which Ignore and Replace respectively
        // tolerate.
        operations.put("X", new Ignore());
        operations.put("Y", new Replace());
        
        VcfRecord merged = VcfUtils.merge(left, right, operations);
        System.out.println(merged);
        
        assertTrue(merged.contig.equals("chr11"));
        assertTrue(merged.getPosition() == 87);
        assertTrue(merged.id.equals("."));
        
        // DP is summed element by element: 20+30 gives 50 and 40+60 gives 100, compared as
        // doubles.
        Object sums[] = {50., 100.};
        assertEquals(merged.getAllValues("DP"), Arrays.asList(sums));
        
        Object x[] = {20, 40};
        assertEquals(merged.getAllValues("X"), Arrays.asList(x));

        Object y[] = {30, 60};
        assertEquals(merged.getAllValues("Y"), Arrays.asList(y));
    }
    
    public void testMergeKeepsAllelesAndSamples() throws Exception {
        // Left T>G and right T>C, each with one sample: the merge keeps both alleles and samples.
        Vector<Object> g = new Vector<Object>(Arrays.asList("G"));
        Vector<Object> c = new Vector<Object>(Arrays.asList("C"));
        Vector<Sample> ls = new Vector<Sample>();
        // Each sample is adopted as an edge of its record, and merge collects the sample edges of
        // left, then right.
        ls.add(new AnonymousSample(0, "0/1", new TreeMap<String, Vector<Object>>()));
        Vector<Sample> rs = new Vector<Sample>();
        rs.add(new AnonymousSample(0, "1/1", new TreeMap<String, Vector<Object>>()));
        VcfRecord left = new VcfRecord("chr11", 87, ".", "T", g, 0, null, null, format, ls);
        VcfRecord right = new VcfRecord("chr11", 87, ".", "T", c, 0, null, null, format, rs);

        VcfRecord merged = VcfUtils.merge(left, right, null);

        // C is absent from the left alternates and is appended; left keeps "G" because merge
        // copies its vector before adding.
        assertEquals("G,C", merged.getAlternateAlleles());
        assertEquals("G", left.getAlternateAlleles());
        // A null FASTA source is passed through to each Allele built from the genotype indexes.
        assertEquals(2, merged.getSamples(null).size());
    }
    
    public void testJustify() throws VcfRecord.VcfRecordException {
        alleles.add("TG");
        alleles.add("T");
        alleles.add("TCACG");
        
        // Two deletions and one insertion against TCG at 87; the test passes if the reference
        // matches and no variant throws.
        record = new VcfRecord("chr11", 87, ".", "TCG", alleles, 0, null, null, null, null);
        
        record.justify(tiny);
    }
    
    public void testJustifySubstitution() throws VcfRecord.VcfRecordException {
        //nominal substitution
        alleles.add("TTG");
        alleles.add("TGC");
        alleles.add("T");
        
        //******************//
        //ONE
        //******************//
        record = new VcfRecord("chr11", 32, ".", "TTC", alleles, 0, null, null, null, null);
        record.justify(tiny);
        
        //******************//
        //TWO
        //******************//
        alleles.clear();
        alleles.add("G");
        // A single-base substitution of the same length as the reference.
        record = new VcfRecord("chr11", 87, ".", "T", alleles, 0, null, null, null, null);
        record.justify(tiny);        
    }
    
    public void testJustifyMovesAllelesAndPosition() throws VcfRecord.VcfRecordException {
        // CTC at 36 to C and CTCTC moves to 32: every allele takes the buffer TTCT, the record its
        // position, and each variant its own lesion.
        alleles.add("C");
        alleles.add("CTCTC");
        record = new VcfRecord("chr11", 36, ".", "CTC", alleles, 0, null, null, null, null);
        record.justify(tiny);

        // The buffer is the sequence from 32 to 36 with its last base chopped, four bases, and it
        // is prefixed to every allele and to the reference.
        assertEquals(32, record.getPosition());
        assertEquals("TTCTC,TTCTCTCTC", record.getAlternateAlleles());
        assertEquals(Variant.Lesion.DELETION, record.variants.get(0).lesion);
        assertEquals(Variant.Lesion.INSERTION, record.variants.get(1).lesion);

        // TTC to TGA changes two bases in place.
        alleles = new Vector<Object>(Arrays.asList("TGA"));
        // Equal lengths make this a substitution even though two bases differ.
        record = new VcfRecord("chr11", 32, ".", "TTC", alleles, 0, null, null, null, null);
        record.justify(tiny);
        assertEquals(Variant.Lesion.SUBSTITUTION, record.variants.get(0).lesion);
    }

    /**
     * it's imperitive that all microsatellite variants reference equally
     *  justified reference fields
     * @throws VcfRecord.VcfRecordException 
     */
    public void testJustifyMicrosatellite() throws VcfRecord.VcfRecordException {
        //******************//
        //ONE
        //******************//
        alleles.add("CTC");
        alleles.add("C");
        alleles.add("CTCTCTC");
        
        // Three equivalent descriptions of one microsatellite must all end at position 32 with
        // reference TTCTCTC. Here CTCTC at 34 gains a two-base buffer.
        record = new VcfRecord("chr11", 34, ".", "CTCTC", alleles, 0, null, null, null, null);
        record.justify(tiny);
        
        assertTrue(record.position == 32 && record.reference.equals("TTCTCTC"));
        
        //******************//
        //TWO
        //******************//
        alleles.clear();
        alleles.add("TTC");
        alleles.add("T");
        alleles.add("TTCTCTCTC");
        
        // Already leftmost, so the buffer is the single base at 32 chopped to empty and nothing
        // changes.
        record = new VcfRecord("chr11", 32, ".", "TTCTCTC", alleles, 0, null, null, null, null);
        record.justify(tiny);
        
        assertTrue(record.position == 32 && record.reference.equals("TTCTCTC"));
        
        //******************//
        //THREE
        //******************//
        alleles.clear();
        alleles.add("C");
        alleles.add("CTCTC");
        
        // CTC at 36 gains a four-base buffer, reaching the same seven-base reference.
        record = new VcfRecord("chr11", 36, ".", "CTC", alleles, 0, null, null, null, null);
        record.justify(tiny);
        
        assertTrue(record.position == 32 && record.reference.equals("TTCTCTC"));
    }
}
