package com.bradatix.simon;

import org.apache.commons.math.MathException;
import org.apache.commons.math.random.RandomGenerator;

/**
 * Inter read jumping interval between alignment sites on a locus.
 *
 * Default jumping distance is 1.
 *
 */
public class LocusJumper {

    /**
     * Null in this class; subclasses that draw random jumps assign it.
     */
    protected RandomGenerator rng;

    /**
     * Distance to jump.
     */
    protected int distance;

    public static class LocusJumperException extends Exception {
        public LocusJumperException(String msg) {
            super(msg);
        }
    }

    /**
     * A distance of 1 steps to every position.
     */
    public LocusJumper() {
        distance = 1;
    }

    public LocusJumper(int distance) throws LocusJumperException {

        // Distances below 1 are rejected here. setJumpDistance has no such check.
        if (distance < 1) {
            throw new LocusJumperException("invalid jump distance " + distance);
        }

        this.distance = distance;
    }

    public RandomGenerator getRandomGenerator() {
        return rng;
    }

    /**
     * No bounds check; a value of 0 would keep the iterator at the same position.
     */
    public void setJumpDistance(int distance) {
        this.distance = distance;
    }

    public int getJumpDistance() {
        return distance;
    }


    /**
     * Jump distance to next coordinate position on a locus.
     *
     * @return jump distance
     *
     * @throws MathException
     */
    public long jump() throws MathException {
        // Returns the stored distance. Subclasses set the distance first and then call this.
        return distance;
    }

}
