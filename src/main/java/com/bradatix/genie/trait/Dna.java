/*
 * Models a named DNA interval [lower, upper] on a contig with a strand, and reads its bases from a
 * Picard FASTA reference. Each sequence read fetches the inclusive range, reverse-complements the
 * bytes in place when the strand is MINUS, then uppercases them, so soft-masked lowercase bases
 * come back as capitals. getValidatedReferenceSequence checks such a read against the record's
 * external sequence, and toRna turns a read into an Rna by swapping T for U. Equality looks only
 * at contig and coordinates.
 */
package com.bradatix.genie.trait;

import com.bradatix.genie.Rna;
import com.bradatix.genie.ValidatedReferenceSequenceException;
import com.bradatix.genie.Variant;
import com.bradatix.genie.locus.Allele;
import com.bradatix.genie.locus.Locus;

import net.sf.picard.reference.IndexedFastaSequenceFile;
import net.sf.picard.reference.ReferenceSequenceFile;
import net.sf.samtools.util.SequenceUtil;

public class Dna extends com.bradatix.genie.trait.Sequence {

    /**
     * Names kinds of variant; isPushable(Allele) treats only DELETION specially.
     */
    public enum Lesion { REFERENCE, COMPLEX, SUBSTITUTION, DELETION, INSERTION, DUPLICATION, MICROSATELLITE, UNKNOWN };

    public enum Strand { PLUS, MINUS };
    /**
     * Set to PLUS by the four-argument constructor; decides whether reads are reverse-complemented
     * and, in subclasses, which probe arm is left or right.
     */
    protected Strand strand;

    // warning: expects inclusive coordinates [lower,upper]
    public Dna(String name, String contig, int lower, int upper) {

        super(name, contig, lower, upper);
        // assume + strand
        strand = Strand.PLUS;

        // The four bases plus the IUPAC ambiguity codes.
        alphabet = "ACGTRYSWKMBDHVN";
    }


    public Dna(String name, String contig, int lower, int upper, Strand strand) {

        super(name, contig, lower, upper);

        this.strand = strand;
    }

    /**
     * True only when the variant's locus lies wholly before or wholly after this interval; a locus
     * that touches lower or upper exactly counts as overlapping and gives false.
     */
    public boolean isPushable(Variant variant) {
        Locus eir = variant.toLocus();
        if (eir.getUpper() < this.lower) {
            return true;
        }

        if (eir.getLower() > this.upper) {
            return true;
        }

        return false;


    }


    public boolean isPushable(Allele allele) {
        // A deletion's span is shrunk inward by its pattern length before the test; e.g. allele
        // 100..105 deleting "AC" (buffer 2) against this 90..101 checks 102 < 90 and 103 > 101, so
        // it is pushable.
        int buffer = (allele.lesion == Lesion.DELETION ? allele.pattern.length() : 0);
        return ((allele.getLower() + buffer < this.lower) || (allele.getUpper() - buffer > this.upper));
    }

    public Dna(String name, String external, String contig, int lower, int upper) {

        // warning: expects inclusive coordinates [lower,upper]
        this(name, contig, lower, upper);
        // The expected sequence that getValidatedReferenceSequence compares against.
        this.external = external;
    }

    public Dna(String name, String external, String contig, int lower, int upper, Strand strand) {

        this(name, external, contig, lower, upper);

        this.external = external;
        this.strand = strand;
    }




    public Strand getStrand() {
        return this.strand;
    }

    public static String getReferenceSequence(Locus locus, net.sf.picard.reference.ReferenceSequenceFile reference) {
        // Reads the locus as stored, with no reverse complement.
        return (new String(reference.getSubsequenceAt(locus.getContig(), locus.getLower(), locus.getUpper()).getBases())).toUpperCase();
    }

    public static String getReferenceSequence(Locus locus, net.sf.picard.reference.ReferenceSequenceFile reference, Strand strand) {
        byte bases[] = reference.getSubsequenceAt(locus.getContig(), locus.getLower(), locus.getUpper()).getBases();

        if (strand == Strand.MINUS) {
            SequenceUtil.reverseComplement(bases);
        }


        return (new String(bases)).toUpperCase();
    }

    @Override
    public String getSequence(net.sf.picard.reference.IndexedFastaSequenceFile reference) {
        // Bounds are passed straight through as inclusive, so 10..20 yields 11 bases.
        byte bases[] = reference.getSubsequenceAt(this.contig, this.lower, this.upper).getBases();

        if (strand == Strand.MINUS) {
            SequenceUtil.reverseComplement(bases);

        }
        return (new String(bases)).toUpperCase();
    }

    public String getSequence(net.sf.picard.reference.IndexedFastaSequenceFile reference, int lower_offset, int upper_offset) {
        // Offsets shift the reference coordinates before strand handling; lower 10, upper 20 with
        // offsets -5 and +5 reads 5..25, and on MINUS that whole widened range is then
        // reverse-complemented.
        byte[] bases = reference.getSubsequenceAt(this.contig, this.lower + lower_offset, this.upper + upper_offset).getBases();

        // reverse complement if we're on the - strand
        if (strand == Strand.MINUS) {
            SequenceUtil.reverseComplement(bases);

        }
        return (new String(bases)).toUpperCase();
    }

    public String getValidatedReferenceSequence(Locus locus, net.sf.picard.reference.ReferenceSequenceFile reference) throws ValidatedReferenceSequenceException {

        if (external.isEmpty()) {
            throw new ValidatedReferenceSequenceException("no external sequence given for locus " + locus);
        } else {


            // Reads the given locus, not this object's coordinates, but with this object's strand.
            String ref_seq = getReferenceSequence(locus, reference, strand);

            // The match is exact and case-sensitive; the reference side is already uppercased, so
            // a lowercase external sequence never matches.
            if (ref_seq.compareTo(this.external) != 0) {
                throw new ValidatedReferenceSequenceException("reference and external sequence mismatch at locus " + locus);
            }
            return ref_seq;
        }

    }

    public static Rna toRna(net.sf.picard.reference.ReferenceSequenceFile reference, Locus locus, Dna.Strand strand) {
        String sequence = getReferenceSequence(locus, reference, strand);

        // The name joins the reference's and locus's string forms with "|" and ends with
        // "|Dna|transcribed".
        return new Rna(reference.toString() + "|" + locus.toString() + "|Dna|transcribed", sequence.replace('T', 'U'));
    }

    @Override
    public boolean equals(Object right) {

        if (right == null) {
            return false;
        }


        if (right == this) {
            return true;
        }

        if (getClass() != right.getClass()) {
            return false;
        }

        Dna dna = (Dna) right;
        // Strand, name and external sequence are ignored, so PLUS and MINUS copies of one interval
        // are equal.
        if (this.contig.equals(dna.contig) && (this.lower == dna.lower) && (this.upper == dna.upper)) {
            return true;
        }
        return false;
    }


    /**
     * Gives Dna failures a place in the Sequence exception hierarchy.
     */
    public static abstract class DnaException extends com.bradatix.genie.trait.Sequence.SequenceException {

        public DnaException(String msg) {
            super(msg);
        }
    }
}
