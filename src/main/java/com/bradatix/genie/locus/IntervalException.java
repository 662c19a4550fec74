/*
 * Checked exception raised when an interval's lower bound exceeds its upper.
 */
package com.bradatix.genie.locus;

@SuppressWarnings("serial")
public class IntervalException extends Exception {
	public IntervalException(String s) { super(s); }
}
