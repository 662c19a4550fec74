/*
 * Abstract Dna base for record types that passes coordinates and an optional strand straight to
 * Dna; its nested abstract exception extends Exception directly, not Dna's exception.
 */
package com.bradatix.genie.trait;

public abstract class Record extends Dna {

    public Record(String name, String contig, int lower, int upper) {
        super(name, contig, lower, upper);
    }

    public Record(String name, String contig, int lower, int upper, Dna.Strand strand) {
        super(name, contig, lower, upper, strand);
    }

    public static abstract class RecordException extends Exception {

        public RecordException(String msg) {
            super(msg);
        }
    }
}
