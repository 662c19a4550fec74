package com.bradatix.simon;

import com.bradatix.genie.trait.Dna;

import net.sf.picard.fastq.FastqRecord;

/**
 * Base class for genomic sequence reads, containing qualities, and can
 * be converted to FastqRecord.
 *
 */
public class Read extends Dna {

    /**
     * Null until setQualities is called. Both getQualities and toFastqRecord would then throw
     * NullPointerException.
     */
    protected byte[] qualities;

    abstract public static class ReadException extends Dna.DnaException {
        public ReadException(String msg) {
            super(msg);
        }
    }

    public Read(String name, String contig, int lower, int upper, Strand strand) {
        super(name, contig, lower, upper, strand);
    }

    public void setQualities(byte[] qualities) {
        this.qualities = qualities;
    }

    public String getQualities() {
        // Bytes are decoded with the platform default charset.
        return new String(qualities);
    }

    public FastqRecord toFastqRecord() {
        // The record is named by the read; the writer adds the "@" and "+" itself.
        return new FastqRecord(name, external, null, new String(qualities));
    }

}
