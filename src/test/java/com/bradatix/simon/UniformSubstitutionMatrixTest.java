package com.bradatix.simon;

import junit.framework.TestCase;

public class UniformSubstitutionMatrixTest extends TestCase {

	UniformSubstitutionMatrix sub;
	
	@Override
	public void setUp() throws Exception {
		super.setUp();
		
		// Seed 0 fixes the random sequence.
		sub = new UniformSubstitutionMatrix(0);
	}

	public void testInit() {
	}
	
	public void testSubstitute() throws Exception {
		// N has no row in the matrix and stays N
		assertEquals('N', sub.substitute('N'));
	}

}
