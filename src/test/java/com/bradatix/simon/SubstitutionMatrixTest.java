/*
 * Checks the base SubstitutionMatrix with seed 0: the index and base mappings for all five symbols
 * and the identity substitution.
 */
package com.bradatix.simon;

import junit.framework.TestCase;

import org.apache.commons.math.MathException;

public class SubstitutionMatrixTest extends TestCase {

	SubstitutionMatrix sub;
	
	@Override
	public void setUp() throws Exception {
		super.setUp();
		
		sub = new SubstitutionMatrix(0);
	}

	public void testInit() {
	}

	public void testIndex() {
		assertTrue(sub.getIndex('A') == 0 && sub.getIndex('a') == 0);
		assertTrue(sub.getIndex('C') == 1 && sub.getIndex('c') == 1);
		assertTrue(sub.getIndex('G') == 2 && sub.getIndex('g') == 2);
		assertTrue(sub.getIndex('T') == 3 && sub.getIndex('t') == 3);
		// Both gap symbols share index 4, while getBase(4) below returns only '.'.
		assertTrue(sub.getIndex('.') == 4 && sub.getIndex('-') == 4);
	}

	public void testBase() {
		assertTrue(sub.getBase(0) == 'A');
		assertTrue(sub.getBase(1) == 'C');
		assertTrue(sub.getBase(2) == 'G');
		assertTrue(sub.getBase(3) == 'T');
		assertTrue(sub.getBase(4) == '.');
	}
	
	public void testSubstitute() throws MathException {
		// This class returns its input, so no random draw is involved.
		assertTrue(sub.substitute('A') == 'A');
	}
}
