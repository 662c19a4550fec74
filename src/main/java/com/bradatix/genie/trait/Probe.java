/*
 * A Dna interval carrying a tm value that starts at 0; MolecularInversionProbe.Arm reads and
 * writes it.
 */
package com.bradatix.genie.trait;

public class Probe extends Dna {

    protected double tm;

    public Probe(String name, String external, String contig, int lower, int upper, Dna.Strand strand) {

        super(name, external, contig, lower, upper, strand);
        this.tm = 0;
    }
}
