/*
 * Models a closed integer range [lower, upper] whose bounds assign checks, with (0,0) doubling as
 * the empty interval. Containment, overlap, ordering and equality read only the two bounds.
 */
package com.bradatix.genie.locus;

import com.bradatix.genie.trait.Node;

import java.io.Serializable;

/**
 * Represents a generic single bounded interval.
 */

public class Interval extends Node implements Serializable {
	protected int lower;
	protected int upper;
	
	public Interval() {
		lower = 0;
		upper = 0;
	}
	
	public Interval(int lower, int upper) throws IntervalException {
		assign(lower, upper);
	}
	
	/**
	 * Rejects lower > upper, so a stored interval always has lower <= upper; equal bounds make a
	 * one-point range.
	 */
	public void assign(int lower, int upper) throws IntervalException {
		if (lower > upper) throw new IntervalException(
			"invalid bounds [" + lower + "," + upper + "]");
		this.lower = lower;
		this.upper = upper;
	}
	
	@Override
	public boolean isEmpty() { return lower == 0 && upper == 0; }
	
	public boolean isDegenerate() { return lower == upper; }
	
	/**
	 * Counts both ends: [3,6] has length 4, while [0,0] counts as empty and gives 0.
	 */
	public int getLength() { return isEmpty() ? 0 : upper - lower + 1; }
	
	public int getLower() { return lower; }
	public int getUpper() { return upper; }
	public double getCenter() { return (lower + upper) / 2.; }
	public double getRadius() { return (upper - lower) / 2.; }
	public boolean in(int right) { return right >= lower && right <= upper; }
	public boolean contains(Interval right) {
		return right.isEmpty() ||
			   lower <= right.lower && upper >= right.upper;
	}

	public int compareTo(Interval right) {
		return Integer.compare(lower, right.lower); }
	
	/**
	 * True when either interval's lower bound falls inside the other: [3,6] and [6,8] share 6,
	 * while [1,5] and [6,8] do not.
	 */
	public boolean intersects(Interval right) {
		return right.lower <= upper && right.lower >= lower ||
		       lower <= right.upper && lower >= right.lower;
	}
	
	public boolean equals(Object right) {
		if (right == null) return false;
		if (right == this) return true;
		if (getClass() != right.getClass()) return false;
		Interval interval = (Interval) right;
		return lower == interval.lower && upper == interval.upper;
	}
	
	public int hashCode() { return 31 * lower + upper; }
}
