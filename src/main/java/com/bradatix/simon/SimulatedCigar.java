package com.bradatix.simon;

import net.sf.samtools.Cigar;

/**
 * Cigar with an edit operation for single read positions.
 *
 */
public class SimulatedCigar extends Cigar {

    /**
     * The body is empty, so calling it leaves the cigar unchanged.
     */
    public void edit(int position, char base) {
    }

}
