/*
 * Keeps running sum and sum of squares for a named measurement. Because no count is stored, each
 * statistic takes the count n from the caller.
 */
package com.bradatix.genie;

import java.io.Serializable;

public class Value implements Serializable {
	String name;
	
	private double min, max, sum, sumSq;
	
	public Value(String name) {
		this.name = name;
		min = 0.0;
		max = 0.0;
		sum = 0.0;
		sumSq = 0.0;
	}
	
	public Value(double value) {
		this.sum = value;
		this.sumSq = this.sum * this.sum;
	}
	
	public double getMean(double n) {
		return sum / (n > 0.0 ? n : 1.0);
	}
	
	public double getVariance(double n) {
		double s = sum * sum;
		// A real sample always has n ≥ sum²/sumSq, and a smaller n would make the variance
		// negative, so the process exits with status 2.
		if (n < 0 || n < s / sumSq) {
			System.err.println("invalid denominator " + n);
			System.exit(2);
		}
		// Sample variance (sumSq − sum²/n)/(n−1); values 2 and 4 give sum 6, sumSq 20, so (20 −
		// 36/2)/1 = 2.
		return (sumSq - s / n) / (n > 1.0 ? n - 1.0 : 1.0);
	}
	
	public double getStandardDeviation(double n) {
		return Math.sqrt(getVariance(n));
	}
	
	/**
	 * Sums are combined only when the names match; otherwise null is returned.
	 */
	public Value plus(Value a, Value b) {
		// are we operating on the same measured value?
		if (a.name.compareTo(b.name) == 0) {
			Value c = new Value(a.name);
			c.sum = a.sum + b.sum;
			c.sumSq = a.sumSq + b.sumSq;
			return c;
		}
			
		return null;
	}
	
	public int compareTo(Value value) {
		return name.compareTo(value.name);
	}
	
	public String toString() {
		return name;
	}
}
