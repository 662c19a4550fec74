package com.bradatix.simon;

import org.apache.commons.math.MathException;
import org.apache.commons.math.random.JDKRandomGenerator;
import org.apache.commons.math.random.RandomDataImpl;

/**
 * Distance from the current locus to the next locus is defined by a
 * Gamma distribution.
 *
 */
public class GammaJumper extends LocusJumper {

    /**
     * Underlying jump distance distribution.
     */
    private double shape;
    private double scale;

    /**
     * Sum positions jumped.
     */
    private double sum = 0.0;


    public GammaJumper(int seed, double shape, double scale) {

        this.shape = shape;
        this.scale = scale;
        // Its own seeded generator gives the same jump sequence for the same seed.
        rng = new JDKRandomGenerator();
        rng.setSeed(seed);
    }

    @Override
    public long jump() throws MathException {
        // The sum carries a remainder below 1 into the next draw. Draws 0.4 and 0.3 give 0.7 and
        // distance 0; then +0.5 gives 1.2 and distance 1, and the next call resets to 0.
        if (sum >= 1.0) {
            sum = 0.0;
        }
        RandomDataImpl sample = new RandomDataImpl(rng);
        sum += sample.nextGamma(shape, scale);
        // The distance can be 0 here, unlike the checked LocusJumper(int) constructor.
        distance = (int) Math.floor(sum);
        return super.jump();
    }

}
