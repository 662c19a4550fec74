/*
 * testInit asserts nothing, so this case passes whenever the class compiles and loads.
 */
package com.bradatix.simon;

import junit.framework.TestCase;

/**
 * Unit test for LocusJumper class.
 *
 */
public class LocusJumperTest extends TestCase {

    @Override
    public void setUp() throws Exception {
        super.setUp();
    }

    public void testInit() { }

}
