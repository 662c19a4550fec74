package com.bradatix.simon;

import com.bradatix.genie.locus.Locus;
import com.bradatix.genie.trait.Dna;

import java.io.File;

import junit.framework.TestCase;

import net.sf.picard.fastq.FastqRecord;
import net.sf.picard.reference.IndexedFastaSequenceFile;

/**
 * Unit tests for Simon class.
 *
 */
public class SimonTest extends TestCase {

    private IndexedFastaSequenceFile tiny;
    private Simon simon;

    @Override
    public void setUp() throws Exception {
        super.setUp();

        // read tiny fasta file from disk
        File file = new File("test/data/tiny.fa");
        // Needs tiny.fa and its .fai index under test/data.
        tiny = new IndexedFastaSequenceFile(file);

        // gather target locus sequence
        simon = new Simon();
        simon.setReferenceFile(tiny);
        // The reference is set first because the block is read from it.
        simon.setTargetRegion(new Locus("chr7", 1, 100));
    }

    public void testInit() throws Exception {
        // Positions 1 to 100 inclusive give 100 bases.
        assertTrue(simon.getTargetRegion().getExternalSequence().length() == 100);
    }

    public void testIterator() throws Simon.SimonException {

        // iterate over DNA target locus
        simon.setReadLength(1);
        simon.setLocusMutator(new BetaMutator(0));
        simon.setLocusJumper(new LocusJumper());

        Simon.SimonIterator simonIterator = (Simon.SimonIterator) simon.iterator();
        int count = 0;

        // Only hasNext is called. Each call steps by 1 starting from 0, so positions 1 to 99 fit
        // and the count is 99.
        while (simonIterator.hasNext()) {
            count++;
        }

        assertTrue(count == 99);


        simon.setReadLength(10);
        count = 0;
        simonIterator = (Simon.SimonIterator) simon.iterator();

        while (simonIterator.hasNext()) {
            count++;
        }

        // With length 10, positions 1 to 90 satisfy position + 9 < 100.
        assertTrue(count == 90);

        simon.setReadLength(99);
        count = 0;
        simonIterator = (Simon.SimonIterator) simon.iterator();

        while (simonIterator.hasNext()) {
            count++;
        }

        // With length 99, only position 1 fits.
        assertTrue(count == 1);

        simon.setReadLength(100);
        count = 0;
        simonIterator = (Simon.SimonIterator) simon.iterator();

        while (simonIterator.hasNext()) {
            count++;
        }

        // A full-length read never fits because the first position is 1.
        assertTrue(count == 0);
    }


    public void testReadCoordinates() throws Exception {

        simon.setReadLength(10);
        simon.setLocusMutator(new BetaMutator(0));
        // Steps of 10 start reads at block positions 10 to 90, nine reads, each shifted by the
        // target lower bound.
        simon.setLocusJumper(new LocusJumper(10));
        simon.setUseGlobalCoordinates();

        Simon.SimonIterator simonIterator = (Simon.SimonIterator) simon.iterator();

        // all read locus coordinates should be within the target region defined by the same contig

        while (simonIterator.hasNext()) {
            SimulatedRead read = simonIterator.next();
            System.out.println(read.toLocus());
        }

        // now use a target region not starting at position 1
        simon.setTargetRegion(new Locus("chr7", 10, 110));
    }

    public void testFastqRecord() {
        // the record carries the read's name; the writer adds the '@' and '+' prefixes
        FastqRecord record = new SimulatedRead(tiny, "read1", "chr7", 1, 10, Dna.Strand.PLUS).toFastqRecord();
        assertEquals("read1", record.getReadHeader());
        assertNull(record.getBaseQualityHeader());
    }
}
