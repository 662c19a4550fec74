/*
 * Decides what a GraphIterator skips. A node is pruned when its label is in labels or its color
 * falls in colorRange, and an edge is pruned when its weight is in weights. pruneNode also stores
 * the node as parent, which subclasses such as LatticePruner compare edge targets against, so it
 * must run before that node's pruneEdge calls.
 */
package com.bradatix.genie;

import com.bradatix.genie.locus.Interval;
import com.bradatix.genie.locus.IntervalException;
import com.bradatix.genie.locus.Locus;
import com.bradatix.genie.trait.Node;

import java.util.TreeSet;

public class Pruner {
	protected TreeSet<Locus> labels = new TreeSet<Locus>();
	protected TreeSet<Long> weights = new TreeSet<Long>();

	protected Interval colorRange = new Interval();

	protected Node parent;

	public Pruner() {
	}

	public void setPruneColorRange(int lower, int upper)
	throws IntervalException {
		colorRange.assign(lower, upper);
	}

	public void setPruneLabels(TreeSet<Locus> labels) {
		this.labels = labels;
	}

	public void setPruneWeights(TreeSet<Long> weights) {
		this.weights = weights;
	}

	public boolean pruneNode(Node node) {
		// activate the node
		parent = node;

		if (labels.contains(node.getLabel()))
			return true;
		
		// The long color is cast to int before the range test.
		if (colorRange.in((int) node.getColor()))
			return true;

		return false;
	}

	public boolean pruneEdge(Node.Edge edge) {
		if (weights.contains(edge.getWeight()))
			return true;

		return false;
	}

}
