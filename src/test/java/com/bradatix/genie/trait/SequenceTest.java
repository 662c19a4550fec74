/*
 * Exercises the repeat-walking methods of Sequence against a small indexed FASTA file and a
 * literal string; the fold walk prints its results rather than asserting them.
 */
package com.bradatix.genie.trait;

import com.bradatix.genie.locus.IntervalException;

import java.io.File;

import junit.framework.TestCase;

import net.sf.picard.reference.IndexedFastaSequenceFile;
import net.sf.picard.reference.ReferenceSequenceFileFactory;

public class SequenceTest extends TestCase
{
    private ReferenceSequenceFileFactory referenceFiles;
    private IndexedFastaSequenceFile tiny;

	public void setUp() throws Exception
    {
        super.setUp();
        // The path is resolved against the working directory the tests run in.
        File fasta = new File("test/data/tiny.fa");
        tiny = new IndexedFastaSequenceFile(fasta);
    }

    /**
     * Read with the code, these expectations say chr11 has T at 11 through 16 and no T at 10 or
     * 17, so pushLeft from 16 reports 10, the base just outside the run.
     */
    public void testPushLeft()
    {
    	int position;
    	
    	position = Sequence.pushLeft("chr11", 10, "T", tiny);
    	assertTrue(position == 10);
    	position = Sequence.pushLeft("chr11", 10, "A", tiny);
    	assertTrue(position == 9);
    	position = Sequence.pushLeft("chr11", 10, "C", tiny);
    	assertTrue(position == 10);
    	position = Sequence.pushLeft("chr11", 16, "T", tiny);
    	assertTrue(position == 10);
    	position = Sequence.pushLeft("chr11", 16, "TTTTTT", tiny);
    	assertTrue(position == 10);
    	position = Sequence.pushLeft("chr11", 16, "A", tiny);
    	assertTrue(position == 16);
    	position = Sequence.pushLeft("chr11", 25, "AAAG", tiny);
    	assertTrue(position == 17);
    }

    /**
     * Mirrors testPushLeft: pushRight from 10 with "T" ends at 16, the run's last base, and the
     * "AAAG" ends 17 and 25 map to each other in both directions.
     */
    public void testPushRight()
    {
    	int position;
    	
    	position = Sequence.pushRight("chr11", 16, "T", tiny);
    	assertTrue(position == 16);
    	position = Sequence.pushRight("chr11", 10, "T", tiny);
    	assertTrue(position == 16);
    	position = Sequence.pushRight("chr11", 10, "A", tiny);
    	assertTrue(position == 10);
    	position = Sequence.pushRight("chr11", 10, "C", tiny);
    	assertTrue(position == 10);
    	position = Sequence.pushRight("chr11", 10, "TTTTTTT", tiny);
    	assertTrue(position == 16);
    	position = Sequence.pushRight("chr11", 17, "AAAG", tiny);
    	assertTrue(position == 25);
    }

    /**
     * Each step restarts where the previous one ended, so coefficient counts the bases matched
     * after start; the steps print 3A, G, 3T, 2A, 3T and finally 6ct for "CT" covering indexes 14
     * to 19.
     */
    public void testFold()
    {
    	String sequence = "AGAAAGTTTAATTTCTCTCTAAAG";
    	int start = 1;
    	int position;
    	int coefficient;
    	String pattern;
    	
    	pattern = "A";
    	// From start 1, pushRight first checks index 2, so the G at index 1 stays out of the run;
    	// the A's at 2 through 4 give position 4 and coefficient 3.
    	position = Sequence.pushRight(start, pattern, sequence);
    	System.out.println("position = " + position);
    	System.out.println("start = " + start);
    	coefficient = position - start;
    	System.out.println("coefficient = " + coefficient);
    	Sequence.Fold fold = new Sequence.Fold(coefficient, pattern);
    	System.out.println("fold = " + fold);

    	start = position;
    	pattern = "G";
    	position = Sequence.pushRight(start, pattern, sequence);
    	System.out.println("position = " + position);
    	System.out.println("start = " + start);
    	coefficient = position - start;
    	System.out.println("coefficient = " + coefficient);
    	fold = new Sequence.Fold(coefficient, pattern);
    	System.out.println("fold = " + fold);

    	start = position;
    	pattern = "T";
    	position = Sequence.pushRight(start, pattern, sequence);
    	System.out.println("position = " + position);
    	System.out.println("start = " + start);
    	coefficient = position - start;
    	System.out.println("coefficient = " + coefficient);
    	fold = new Sequence.Fold(coefficient, pattern);
    	System.out.println("fold = " + fold);

    	start = position;
    	pattern = "A";
    	position = Sequence.pushRight(start, pattern, sequence);
    	System.out.println("position = " + position);
    	System.out.println("start = " + start);
    	coefficient = position - start;
    	System.out.println("coefficient = " + coefficient);
    	fold = new Sequence.Fold(coefficient, pattern);
    	System.out.println("fold = " + fold);

    	start = position;
    	pattern = "T";
    	position = Sequence.pushRight(start, pattern, sequence);
    	System.out.println("position = " + position);
    	System.out.println("start = " + start);
    	coefficient = position - start;
    	System.out.println("coefficient = " + coefficient);
    	fold = new Sequence.Fold(coefficient, pattern);
    	System.out.println("fold = " + fold);

    	start = position;
    	pattern = "CT";
    	position = Sequence.pushRight(start, pattern, sequence);
    	System.out.println("position = " + position);
    	System.out.println("start = " + start);
    	coefficient = position - start;
    	System.out.println("coefficient = " + coefficient);
    	fold = new Sequence.Fold(coefficient, pattern);
    	System.out.println("fold = " + fold);
    }
    
    /**
     * pushRight from -1 reads indexes 0 through 3, so count is 3 - (-1) = 4, and position jumps to
     * 4, past the loop bound of 3, leaving one fold.
     */
    public void testFoldCountsWholeRun()
    {
    	// A run of four A's folds to 4A, the whole run.
    	assertEquals("[4A]", Sequence.fold("AAAA", 1).toString());
    }

    public void testSequence() throws IntervalException
    {
    }
}
