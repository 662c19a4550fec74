/*
 * Checked exception that only passes its message to Exception.
 */
package com.bradatix.genie;

public class ValidatedReferenceSequenceException extends Exception {

	public ValidatedReferenceSequenceException(String msg) {
		super(msg);
	}

}
