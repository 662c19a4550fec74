package com.bradatix.genie;

import com.bradatix.genie.locus.IntervalException;

/**
 * Meet and Join operators for the Lattice.
 *
 * @param <T> the type being compared
 */
public interface Measurable<T> {
	/**
	 * @param label
	 * @return the join of this Measurable with label.
	 */
	public T join(T label);
	
	/**
	 * @param label
	 * @return the meet of this Measurable with label.
	 */
	public T meet(T label);
	
	/**
	 * Unlike join and meet, this may throw IntervalException. Lattice.push calls it on labels that
	 * are neither above nor below the locus being inserted.
	 */
	public T intersect(T label) throws IntervalException;
	
	/**
	 * @param label
	 * @return true if this is greater than or equal to label
	 */
	public boolean isGreaterThanOrEqualTo(T label);
	
	/**
	 * @param label
	 * @return -1 is less than, 0 is equal, and 1 is greater than label
	 */
	public int partialCompareTo(T label);
	
	public double toValue();
}
