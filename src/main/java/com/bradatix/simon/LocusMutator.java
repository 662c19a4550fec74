/*
 * Base read mutator that holds a seeded random generator for subclasses; its own mutate leaves
 * each read unchanged.
 */
package com.bradatix.simon;

import org.apache.commons.math.MathException;
import org.apache.commons.math.random.JDKRandomGenerator;
import org.apache.commons.math.random.RandomGenerator;

public class LocusMutator {

    protected RandomGenerator rng;

    public LocusMutator(int seed) {
        rng = new JDKRandomGenerator();
        rng.setSeed(seed);
    }

    /**
     * Subclasses such as BetaMutator override this and draw from rng.
     */
    public void mutate(SubstitutionMatrix matrix, SimulatedRead read)
        throws SimulatedRead.SubstituteException, MathException {
    }
}
