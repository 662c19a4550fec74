/*
 * Checked exception that only passes its message to Exception.
 */
package com.bradatix.genie;

public class InvalidVariantException extends Exception {
	private static final long serialVersionUID = 1L;

	InvalidVariantException(String msg) {
		super(msg);
	}

}
