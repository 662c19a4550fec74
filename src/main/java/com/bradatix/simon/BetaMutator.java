package com.bradatix.simon;

import com.bradatix.genie.trait.Dna;

import org.apache.commons.math.MathException;
import org.apache.commons.math.random.RandomDataImpl;

/**
 * Mutator that draws mismatch coordinates from a Beta distribution on
 * a read.  The number of mismatches is drawn from a Binomial
 * distribution over the read length and the error rate.
 *
 * If a substitution matrix is given, the substitution base is drawn
 * from it; otherwise the fixed substitution base is used at all
 * mismatch coordinates.
 *
 */
public class BetaMutator extends LocusMutator {

    /**
     * Defaults match what testInit expects: base 'N', read length 1, alpha and beta 1, error rate
     * 0, fidelity 1.
     */
    private char sub = 'N';
    /**
     * mutate() never reads this field; positions and mismatch counts use the length of the read's
     * external sequence.
     */
    private int readlength = 1;
    private double alpha = 1.0;
    private double beta = 1.0;
    private double error = 0.0;
    private double fidelity = 1.0;

    public BetaMutator(int seed) {
        super(seed);
    }

    /**
     * Sets the base that will be substituted in the sequence read
     * when no substitution matrix is passed to mutate().
     * @param sub     substitution base
     */
    public void setSubstitutionBase(char sub) {
        this.sub = sub;
    }

    public char getSubstitutionBase() {
        return sub;
    }

    public void setReadLength(int readlength) {
        this.readlength = readlength;
    }

    public int getReadLength() {
        return readlength;
    }

    public void setAlpha(double alpha) {
        this.alpha = alpha;
    }

    public double getAlpha() {
        return alpha;
    }

    public void setBeta(double beta) {
        this.beta = beta;
    }

    public double getBeta() {
        return beta;
    }

    public void setErrorRate(double error) {
        this.error = error;
    }

    public double getErrorRate() {
        return error;
    }

    public void setFidelity(double fidelity) {
        this.fidelity = fidelity;
    }

    public double getFidelity() {
        return fidelity;
    }

    @Override
    public void mutate(SubstitutionMatrix matrix, SimulatedRead read)
        throws SimulatedRead.SubstituteException {

        // Draws come from the seeded generator of LocusMutator, so the same seed repeats the same
        // mutations.
        RandomDataImpl sample = new RandomDataImpl(rng);
        int nsubs = 0;

        try {
            // The mismatch count is Binomial(sequence length, error rate). An error rate of 0
            // always gives zero mismatches, and 1.0 gives one draw per base.
            nsubs = sample.nextBinomial(read.getExternalSequence().length(),
                                        error);

        } catch (MathException e) {
            // MathException is rewrapped so callers handle only SubstituteException.
            throw new SimulatedRead.SubstituteException(e.toString());
        }

        // Positions are drawn independently, so one position can be hit more than once. The
        // quality passed with each substitution is fidelity times a uniform draw in [0, 1).
        for (int i = 0; i < nsubs; i++) {

            int position = 0;

            try {
                // A Beta draw in [0, 1] is scaled to a position. For length 10 and a draw of 0.37,
                // the position is floor(3.7) = 3. Alpha = beta = 1 is uniform over the read.
                position = (int) Math.floor(read.getExternalSequence().length() * sample.nextBeta(alpha, beta));

            } catch (MathException e) {
                throw new SimulatedRead.SubstituteException(e.toString());
            }

            // On the minus strand the position is mirrored so the bias runs from the other end.
            // For length 10, position 3 becomes 6.
            if (read.getStrand() == Dna.Strand.MINUS) {
                position = read.getExternalSequence().length() - position - 1;
            }

            char base = sub;

            // A non-null matrix overrides the fixed base and picks a replacement based on the base
            // currently at that position.
            if (matrix != null) {
                try {
                    base = matrix.substitute(read.getExternalSequence().charAt(position));

                } catch (MathException e) {
                    throw new SimulatedRead.SubstituteException(e.toString());
                }
            }

            // fixme: qualities should be Q-scores (phred), stored as
            // a byte array, for conversion to Q-score byte characters
            read.substitute(position, base, fidelity * sample.nextUniform(0.0, 1.0));
        }
    }

}
