/*
 * IntervalException subclass that only forwards its message to the superclass.
 */
package com.bradatix.genie;

import com.bradatix.genie.locus.IntervalException;

public class LocusException extends IntervalException {

	public LocusException(String msg) {
		super(msg);
	}

}
