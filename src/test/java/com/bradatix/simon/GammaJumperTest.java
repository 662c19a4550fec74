/*
 * Prints ten successive jump distances from a GammaJumper with seed 0, shape 1 and scale 1;
 * nothing is asserted.
 */
package com.bradatix.simon;

import junit.framework.TestCase;

import org.apache.commons.math.MathException;

/**
 * Unit test for GammaJumper class.
 *
 */
public class GammaJumperTest extends TestCase {

    @Override
    public void setUp() throws Exception {
        super.setUp();
    }

    public void testJump() throws MathException {
        GammaJumper jumper = new GammaJumper(0, 1.0, 1.0);
        for (int i = 0; i < 10; i++) {
            System.out.println("jump distance = " + jumper.jump());
        }
    }
}
