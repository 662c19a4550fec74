/*
 * Checks that every row of the HiSeq substitution matrix sums to one.
 */
package com.bradatix.simon;

import junit.framework.TestCase;

/**
 * Test HiSeqSubstitutionMatrix class.
 *
 */
public class HiSeqSubstitutionMatrixTest extends TestCase {

    @Override
    public void setUp() throws Exception {
        super.setUp();
    }


    public void testInit() {
        HiSeqSubstitutionMatrix matrix = new HiSeqSubstitutionMatrix(0);

        // The protected matrix field is reachable because the test shares its package.
        for (int i = 0; i < matrix.matrix.getRowDimension(); i++) {
            double density = 0.0;
            for (int j = 0; j < matrix.matrix.getColumnDimension(); j++) {
                density += matrix.matrix.getEntry(i, j);
            }
            // Exact comparison with no tolerance, so any rounding in the sum fails.
            assertTrue(density == 1.0);
        }
    }

}
