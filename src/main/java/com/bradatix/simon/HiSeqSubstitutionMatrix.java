package com.bradatix.simon;

import org.apache.commons.math.linear.Array2DRowRealMatrix;
import org.apache.commons.math.random.JDKRandomGenerator;

/**
 * Substitution probabilities over a five symbol alphabet; each row
 * sums to one and the last symbol only maps to itself.
 *
 */
public class HiSeqSubstitutionMatrix extends SubstitutionMatrix {

    public HiSeqSubstitutionMatrix(int seed) {
        super(seed);

        // Rows and columns follow the alphabet order of SubstitutionMatrix. The diagonal is zero,
        // so a base never maps to itself, except the last symbol, which always stays itself.
        double data[][] = {
            { 0.0, 0.577, 0.171, 0.252, 0.0 },
            { 0.348, 0.0, 0.113, 0.539, 0.0 },
            { 0.319, 0.051, 0.0, 0.630, 0.0 },
            { 0.458, 0.221, 0.321, 0.000, 0.0 },
            { 0.000, 0.000, 0.000, 0.000, 1.0 }
        };

        matrix = new Array2DRowRealMatrix(data);
        // Seeded so substitutions repeat for the same seed.
        rng = new JDKRandomGenerator();
        rng.setSeed(seed);
   }
}
