/*
 * Maps bases to matrix indexes and back, and offers a substitution hook that in this class returns
 * its input unchanged. Subclasses fill the protected matrix and draw from the generator seeded
 * here, so equal seeds give repeatable draws.
 */
package com.bradatix.simon;

import org.apache.commons.math.MathException;
import org.apache.commons.math.linear.Array2DRowRealMatrix;
import org.apache.commons.math.random.JDKRandomGenerator;
import org.apache.commons.math.random.RandomGenerator;

public class SubstitutionMatrix {

	protected RandomGenerator		rng = new JDKRandomGenerator();	
	protected Array2DRowRealMatrix 	matrix;
	
	public SubstitutionMatrix(int seed) {
		rng.setSeed(seed);
	}

	/**
	 * A, C, G and T in either case map to 0 through 3, both '.' and '-' map to 4, and anything
	 * else maps to -1.
	 */
	public int getIndex(char base) {
		int index = -1;
		
		if (base == 'A' || base == 'a') {
			index = 0;
		} else if (base == 'C' || base == 'c') {
			index = 1;
		} else if (base == 'G' || base == 'g') {
			index = 2;
		} else if (base == 'T' || base == 't') {
			index = 3;
		} else if (base == '.' || base == '-') {
			index = 4;
		}
		
		return index;
	}
	
	/**
	 * Reverses getIndex with some loss: 4 comes back as '.', letters come back uppercase, and any
	 * other index gives 'N'.
	 */
	public char getBase(int index) {
		if (index == 0) {
			return 'A';
		} else if (index ==  1) {
			return 'C';
		} else if (index ==  2) {
			return 'G';
		} else if (index ==  3) {
			return 'T';
		} else if (index ==  4) {
			return '.';
		} else {
			return 'N';
		}
	}
	
	/**
	 * @param base to substitute for
	 * @return substituted base
	 * @throws MathException in subclasses that sample from the matrix
	 */
	public char substitute(char base) throws MathException {
		// TODO: if already '.', make it a '.'
		return base;
	}
}
