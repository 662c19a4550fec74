/*
 * Checks how a ProductionVcfRecord is built from a one-sample VcfRecord: the helper variant builds
 * a T>G record, then each test reads the converted scores and database name, expecting a
 * missing-data exception or NaN where the sample lacks fields.
 */
package com.bradatix.genie.trait;

import java.util.Arrays;
import java.util.TreeMap;
import java.util.Vector;

public class ProductionVcfRecordTest extends VcfRecordTest {

    public void setUp() throws Exception {
        super.setUp();
    }

    /**
     * Has no assertion, so it passes as long as the constructor throws nothing.
     */
    public void testConstructFromVcfRecord() {
        VcfRecord record = new VcfRecord("chr11", 87, ".", "TCG", alleles, 0,
                null, null, null, null);
    }

    // A T>G record at chr11:87 whose one sample holds the given data.
    private VcfRecord variant(TreeMap<String, Vector<Object>> data) throws Exception {
        // Adds the alternate allele to the alleles list inherited from the parent test.
        alleles.add("G");
        Vector<Sample> samples = new Vector<Sample>();
        samples.add(new AnonymousSample(0, "0/1", data));
        return new VcfRecord("chr11", 87, ".", "T", alleles, 0, null, new Vector<VcfRecord.Data>(), format, samples);
    }

    public void testConvertedRecordScores() throws Exception {
        TreeMap<String, Vector<Object>> data = new TreeMap<String, Vector<Object>>();
        data.put("AD", new Vector<Object>(Arrays.asList(10, 30)));
        ProductionVcfRecord record = new ProductionVcfRecord(variant(data), new Vector<Object>(Arrays.asList("db")));

        // The expected 0.75 equals the second depth over the total, 30 / (10 + 30).
        assertEquals(0.75, record.getQs4());
        assertEquals("db", record.getGsgDatabaseName());
        // QS1 and QS2 were never given, which is missing data.
        try {
            record.getQs1();
            fail("QS1");
        } catch (VcfRecord.MissingDataException e) {
        }
        try {
            record.getQs2();
            fail("QS2");
        } catch (VcfRecord.MissingDataException e) {
        }
    }

    public void testConvertedRecordWithoutAlleleDepths() throws Exception {
        ProductionVcfRecord record = new ProductionVcfRecord(variant(new TreeMap<String, Vector<Object>>()), null);

        // Without an AD entry, QS4 comes back as NaN rather than throwing.
        assertTrue(Double.isNaN(record.getQs4()));
    }
}
