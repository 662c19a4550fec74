package com.bradatix.genie.trait;

public class ProductionVcfRecordTest extends VcfRecordTest {

    public void setUp() throws Exception {
        super.setUp();
    }

    public void testConstructFromVcfRecord() {
        VcfRecord record = new VcfRecord("chr11", 87, ".", "TCG", alleles, 0,
                null, null, null, null);
    }
}
