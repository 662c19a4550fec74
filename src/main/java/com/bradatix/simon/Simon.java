package com.bradatix.simon;

import com.bradatix.genie.locus.Locus;
import com.bradatix.genie.trait.Dna;

import jargs.gnu.CmdLineParser;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

import net.sf.picard.reference.IndexedFastaSequenceFile;

import org.apache.commons.math.MathException;

/**
 * Conveyor methods that instantiate targeted SimulatedRead objects
 * and setup iterators over sequence reads within a sampling region.
 *
 */
public class Simon implements Iterable<SimulatedRead> {

    /**
     * Almost every field is static, so all Simon instances and setters share one state. A new
     * Simon() resets most of it.
     */
    private static LocusJumper jumper;    // number of positions to jump before starting to read
    private static LocusMutator mutator;  // mutate base sequence
    private static Dna.Strand strand;     // plus or minus strand
    private static int readlength;        // length of sequence read
    private static Locus target;          // target read region
    private static String header;         // FASTA or FASTQ header (or something)
    private static String filename;       // output file name
    /**
     * The only per-instance field; it is set by setTargetRegion.
     */
    private String region;                // target region name interval
    private static Format format;         // output sequence read format
    private static boolean global,        // true->output in global coordinates
                           cat,           // true -> concatenate all sequence lines
                           newlines;      // true -> split sequence on line lengths boundaries
    private static IndexedFastaSequenceFile reference;
    private static FileWriter out;        // Write sequence reads here
    private static SimulatedRead block;   // sampling region
    private static SubstitutionMatrix matrix;  // k by k matrix that maps read base k to substitution base
    private static CmdLineParser parser;

    abstract public static class SimonException extends Exception {
        public SimonException(String msg) {
            super(msg);
        }
    }

    public static class InvalidArgumentException extends SimonException {
        public InvalidArgumentException(String msg) {
            super(msg);
        }
    }

    public static class BadReferenceException extends SimonException {
        public BadReferenceException(String msg) {
            super(msg);
        }
    }

    public static class BadTargetRegionException extends SimonException {
        public BadTargetRegionException(String msg) {
            super(msg);
        }
    }

    public static class BadOutputFileException extends SimonException {
        public BadOutputFileException(String msg) {
            super(msg);
        }
    }

    public enum Format {
        DEFAULT, FASTA, FASTQ, QSEQ
    }

    /**
     * The jumper, mutator, target and filename are not reset here and keep earlier values.
     */
    public Simon() {
        header = "";
        reference = null;
        strand = Dna.Strand.PLUS;
        block = null;
        global = false;
        readlength = 1;
        format = Format.DEFAULT;
        cat = false;
        newlines = false;
        out = null;

        // default matrix is a uniform substitution distribution
        matrix = new UniformSubstitutionMatrix(0);
    }


    /**
     * FASTA format is split over lines of uniform length.
     */
    public void setAddNewLines() {
        newlines = true;
    }

    /**
     * Set plus or minus strand
     */
    public void setStrand(Dna.Strand strand) {
        this.strand = strand;
    }

    public void setReadLength(int readlength) {
        this.readlength = readlength;
    }

    public void setUseGlobalCoordinates() {
        global = true;
    }

    public void setConcatenateOutputFile() {
        cat = true;
    }

    /**
     * Opens the file at once, truncating any existing content.
     */
    public void setOutputFile(String filename) throws SimonException {
        try {
            out = new FileWriter(filename);
        }
        catch (IOException e) {
            throw new BadOutputFileException(e.toString());
        }
    }

    public void setOutputFormat(Format format) {
        this.format = format;
    }

    /**
     * The block is built from the reference held right now, so setReferenceFile must come first. A
     * later reference change does not rebuild it.
     */
    public void setTargetRegion(Locus target) {
        this.target = target;
        region = target.toString();
        block = new SimulatedRead(reference, "block", target.getContig(), target.getLower(), target.getUpper(), Dna.Strand.PLUS);
    }

    public SimulatedRead getTargetRegion() {
        return block;
    }

    public void setReferenceFile(IndexedFastaSequenceFile reference) {
        this.reference = reference;
    }

    public void setSubstitutionMatrix(SubstitutionMatrix matrix) {
        this.matrix = matrix;
    }

    public void setLocusJumper(LocusJumper jumper) {
        this.jumper = jumper;
    }

    public void setLocusMutator(LocusMutator mutator) {
        this.mutator = mutator;
    }



    /**
     * Captures its settings at construction.
     */
    public static class SimonIterator implements Iterator<SimulatedRead> {

        private int position;

        // read length
        private int length;

        // increment amount
        private int delta, incr;

        private LocusJumper jumper;
        private LocusMutator mutator;
        private Locus target;
        private Dna.Strand strand;
        private SimulatedRead block;
        private IndexedFastaSequenceFile reference;
        private SubstitutionMatrix matrix;

        public SimonIterator(IndexedFastaSequenceFile reference,
                             SubstitutionMatrix matrix,
                             int by,
                             Dna.Strand strand,
                             LocusJumper jumper,
                             LocusMutator mutator,
                             SimulatedRead block, Locus target) {

            length = by;
            // hasNext adds a jump before its first check, so the first read starts at the first
            // jump distance, not 0.
            position = 0; // local block coordinates are 0-based

            this.jumper = jumper;
            this.mutator = mutator;
            this.block = block;
            this.target = target;
            this.strand = strand;
            this.reference = reference;
            this.matrix = matrix;
        }

        @Override
        public boolean hasNext() {
            try {
                // Every hasNext call advances the position. Two calls without next skip a read.
                delta = (int) jumper.jump();
            } catch (MathException e) {
                // keep the previous jump distance
            }

            // If the first jump throws, delta is still 0 and the position does not move.
            position += delta;

            System.out.println("hasNext() = " + position + " + " + length + " - 1  <= " + block.getExternalSequence().length());

            // record positions are 0-based
            return position + length - 1 < block.getExternalSequence().length();
        }

        @Override
        public SimulatedRead next() {

            // reads are cut from the reference, so the 0-based block position is shifted to the
            // reference coordinates of the target region
            int startsite = position + target.getLower();

            SimulatedRead read = new SimulatedRead(reference, "sim", target.getContig(),
                                                   startsite, startsite + length - 1, strand);
            try {
                // Mutation failures are dropped and the read is returned as far as it was mutated.
                mutator.mutate(matrix, read);
            }
            catch (Exception e) { }

            return read;
        }

        @Override
        public void remove() {
        }
    }

    @Override
    public Iterator<SimulatedRead> iterator() {
        // Snapshots the current shared settings, so later setters do not affect an existing
        // iterator.
        return new SimonIterator(reference, matrix, readlength, strand,
                                 jumper, mutator, block, target);
    }


    public void simulateReference() {
    }

    public void simulateReads(String[] args) throws SimonException {

        parser = new CmdLineParser();
        // The options are read later by array index. Inserting or reordering a line shifts every
        // index used below.
        CmdLineParser.Option nopts[] = new CmdLineParser.Option[40];
        int i = 0;

        nopts[i++] = parser.addStringOption('r', "reference-file"); // local fasta reference
        nopts[i++] = parser.addStringOption('o', "output-file");    // output filename
        nopts[i++] = parser.addBooleanOption('q', "output-fastq");  // output FASTQ records
        nopts[i++] = parser.addBooleanOption('a', "output-fasta");  // output FASTA records
        nopts[i++] = parser.addBooleanOption('Q', "output-qseq");   // output QSEQ records
        nopts[i++] = parser.addBooleanOption('H', "output-header"); // prepend reads with text header
        nopts[i++] = parser.addBooleanOption('C', "concatenate-file");
        nopts[i++] = parser.addIntegerOption('l', "read-length");   // read length
        nopts[i++] = parser.addIntegerOption('j', "jump-distance"); // skip bases between reads
        nopts[i++] = parser.addIntegerOption('n', "total-reads");   // generate n sequence reads
        nopts[i++] = parser.addIntegerOption('c', "coverage");      // iterate to achieve coverage level
        nopts[i++] = parser.addBooleanOption('M', "complement");    // use the minus strand
        nopts[i++] = parser.addStringOption('t', "target-region");  // target region sequence (format specification)
        nopts[i++] = parser.addBooleanOption('g', "global-coordinates");  // use global (versus target) coordinates
        nopts[i++] = parser.addBooleanOption('d', "deterministic");
        nopts[i++] = parser.addDoubleOption('e', "error-rate");     // error rate
        nopts[i++] = parser.addDoubleOption('b', "error-bias");     // drawn from Beta
        nopts[i++] = parser.addStringOption('S', "substitute-base");
        nopts[i++] = parser.addIntegerOption('D', "seed");
        nopts[i++] = parser.addDoubleOption('f', "fidelity");
        nopts[i++] = parser.addBooleanOption('w', "add-newlines");

        try {
            parser.parse(args);
        }
        catch ( CmdLineParser.OptionException e ) {
            System.err.println(e.getMessage());
            // Exit code 2 is only for parse errors; other failures exit with -1.
            System.exit(2);
        }

        // Each value is handed out once by the parser, so all are taken here and read from values.
        Object values[] = new Object[i];
        for (int k = 0; k < i; k++) values[k] = parser.getOptionValue(nopts[k]);

        try {
            if (values[0] == null)
                throw(new InvalidArgumentException("no reference"));

            File file = new File((String) values[0]);
            reference = new IndexedFastaSequenceFile(file);

            if (values[6] != null) {
                cat = true;
            }

            if (values[20] != null) {
                newlines = true;
            }

            if (values[13] != null) {
                global = true;
            }

            // output format
            if (values[3] != null) {
                format = Format.FASTA;
            }
            else if (values[2] != null) {
                format = Format.FASTQ;
            }
            else if (values[4] != null) {
                format = Format.QSEQ;
            }
            else {
                format = Format.DEFAULT;
            }

            // read length
            readlength = (values[7] != null ? (Integer) values[7] : 1);

            filename = "";
            if (values[1] != null) {
                filename = (String) values[1];
            }
            else {
                if (format == Format.FASTA) {
                    filename = "reads.fa";
                }
                else if (format == Format.FASTQ) {
                    filename = "reads.fq";
                }
                else if (format == Format.QSEQ) {
                    filename = "reads.qseq";
                }
                else {
                    filename = "reads.txt";
                }
            }

            // The output file is created before the target region is checked, so it exists even
            // when the run stops there.
            out = new FileWriter(filename);

            // target region specification
            if (values[12] != null) {
                // "chr7:1-100" splits into chr7, 1 and 100. A contig name containing ':' or '-'
                // would split wrongly.
                String[] coords = ((String) values[12]).split("[:-]");
                // Must come after the reference is loaded, because the block is built from it.
                setTargetRegion(new Locus(coords[0], Integer.parseInt(coords[1]), Integer.parseInt(coords[2])));
            }
            else {
                System.err.println("ERROR: no target region");
                System.exit(-1);
            }

        } catch (Exception e) {
            System.err.println("ERROR: " + e);
            System.exit(-1);
        }


        int seed = 0;
        // seed random generators
        if (values[18] != null) {
            seed = (Integer) values[18];
        }

        // Gamma with scale 1 has mean equal to shape, so shape is the mean jump. Priority is jump
        // distance, then coverage, then total reads.
        double shape = 1.0; // mean of exponential distribution

        // parameterize Gamma distribution as a combination of mean jump distance and shape parameters
        if (values[8] != null) {
            shape = (Integer) values[8];
        }
        else if (values[10] != null) {
            // For coverage, read length 100 and coverage 10 give a mean jump of 10.
            shape = (double) readlength / (Integer) values[10];
        }
        else if (values[9] != null) {
            // For total reads, a target of 1000, reads of 100 and n = 100 give 901 / 100 = 9.01.
            shape = (double) (target.getLength() - readlength + 1) / (Integer) values[9];
        }

        // One seed drives the jumper, the mutator and the matrix.
        jumper = new GammaJumper(seed, shape, 1);
        mutator = new BetaMutator(seed);


        // The default rate of 0 produces unmutated reads.
        double errorRate = 0.0;
        if (values[15] != null) {
            errorRate = (Double) values[15];
        }

        // The bias sets only alpha and beta stays 1. With alpha above 1, positions lean toward the
        // read end.
        double errorBias = 1.0;
        if (values[16] != null) {
            errorBias = (Double) values[16];
        }

        ((BetaMutator) mutator).setErrorRate(errorRate);
        ((BetaMutator) mutator).setReadLength(readlength);
        ((BetaMutator) mutator).setAlpha(errorBias);
        if (values[19] != null) {
            ((BetaMutator) mutator).setFidelity((Double) values[19]);
        }

        if (values[17] != null) {
            ((BetaMutator) mutator).setSubstitutionBase(((String) values[17]).charAt(0));
            matrix = null; // a matrix would override the fixed base
        }
        else {  // use substitution matrix instead of fixed substitution
            // Seeded with the same value as the jumper and mutator.
            matrix = new UniformSubstitutionMatrix(seed);
        }

        strand = Dna.Strand.PLUS;
        if (values[11] != null)
            strand = Dna.Strand.MINUS;


        try {
            if (reference == null) {
                throw new BadReferenceException("no reference");
            }

            if (out == null) {
                throw new BadOutputFileException("no output file");
            }

            if (block == null) {
                throw new BadTargetRegionException("no target region");
            }

            System.out.println("making iterator ... ");
            SimonIterator simon = (SimonIterator) iterator();
            System.out.println("done");

            // top marks that a header is due. Without newlines only one header is written and the
            // reads run together; with newlines, or in FASTQ, each read gets its own header.
            boolean top = (format != Format.DEFAULT);
            int offset;

            while (simon.hasNext()) {
                SimulatedRead read = simon.next();

                try {
                    if (top) {

                        if (format == Format.FASTA) {
                            out.write(">");
                        }
                        else if (format == Format.FASTQ) {
                            out.write("@");
                        }

                        // in block coordinates, locus starts at position 0
                        offset = (global ? 0 : target.getLower());

                        out.write((header == "" ? target.getContig() : header) + "\n");
                        top = false;
                    }

                    out.write(read.getExternalSequence());

                    // break up sequence into lines (like a FASTA file)
                    if (newlines) {
                        top = (format != Format.DEFAULT);
                        out.write("\n");
                    }

                    // FASTQ format
                    if (format == Format.FASTQ) {
                        // The '+' separator and the quality string follow the sequence line.
                        out.write((newlines ? "" : "\n") + "+\n");
                        out.write(read.getQualities() + "\n");
                        top = true;
                    }
                }
                catch (IOException e) {
                    throw new BadOutputFileException(e.toString());
                }
            }

            // Reached only when every read was written. Error paths exit without closing.
            out.close();

        } catch (Exception e) {
            System.err.println("ERROR: " + e);
            System.exit(-1);
        }
    }
}
