/*
 * Node subclass that adds nothing and only forwards its Locus label.
 */
package com.bradatix.genie;

import com.bradatix.genie.locus.Locus;
import com.bradatix.genie.trait.Node;

public class LatticeNode extends Node {

	LatticeNode(Locus label) {
		super(label);
	}

}
