/*
 * Sequence subclass; the one-argument constructor uses the name as both name and external.
 */
package com.bradatix.genie;

import com.bradatix.genie.trait.Sequence;

public class Rna extends Sequence {
	public Rna(String name) {
		super(name, name);
	}

	public Rna(String name, String external) {
		super(name, external);
	}
}
