/*
 * Declares a JUnit 3 test case whose setUp defers to TestCase.
 */
package com.bradatix.simon;

import junit.framework.TestCase;

public class SimulatedCigarTest extends TestCase {

	@Override
	public void setUp() throws Exception {
		super.setUp();
	}

	public void testEdit() {
	}

}
