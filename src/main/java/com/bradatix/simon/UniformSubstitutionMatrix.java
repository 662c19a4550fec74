package com.bradatix.simon;

import org.apache.commons.math.MathException;
import org.apache.commons.math.linear.Array2DRowRealMatrix;
import org.apache.commons.math.random.RandomDataImpl;

public class UniformSubstitutionMatrix extends SubstitutionMatrix {
	
	public UniformSubstitutionMatrix(int seed) {
		super(seed);
		
		// p(A->C) = p(A->G) = p(A->T) = 1/3
		double prob = 1.0 / 3.0;
		
		// Row is the source base and column the result; each row sums to 1, and a gap only ever
		// stays a gap.
		double[][] data = {
				{		0.0,	prob,	prob,	prob,   0.0 },
				{	   prob,	 0.0,	prob,	prob,   0.0 },
				{	   prob,	prob, 	 0.0,	prob,   0.0 },
				{	   prob,	prob,	prob,	 0.0,   0.0 },
				{	    0.0,    0.0,	 0.0,    0.0,   1.0 }
		};
		matrix = new Array2DRowRealMatrix(data);
	}
	
	@Override
	public char substitute(char base) throws MathException {
		double		density = 0.0;
		int 		row	    = getIndex(base);
		
		// a base outside the matrix, such as N, has no row and stays as it is
		if (row < 0) {
			return base;
		}
		
		for (int col = 0; col < matrix.getColumnDimension(); col++) {
			double rate = matrix.getEntry(row, col);
			
			// roulette wheel selection
			// p(substitute) = rate / (1 - density) == 1 means definitely, 0 means definitely not
			RandomDataImpl binom = new RandomDataImpl(rng);
			// Dividing by the probability still left keeps each column's overall chance equal to
			// rate: from A, C wins at 1/3, then G at (1/3)/(2/3) = 1/2.
			int success = binom.nextBinomial(1, rate / (1.0 - density));
			if (success == 1 || col == matrix.getColumnDimension()) {
				return getBase(col);
			} else {
				density += rate;
			}
		}
		
		return 'N';
	}
}
