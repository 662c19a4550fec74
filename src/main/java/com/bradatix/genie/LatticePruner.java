package com.bradatix.genie;

import com.bradatix.genie.locus.IntervalException;
import com.bradatix.genie.trait.Node;

public class LatticePruner extends Pruner {
	/**
	 * Direction of travel, true by default. Only protected access changes it.
	 */
	protected boolean down = true;
	
	public LatticePruner() throws IntervalException {
	}

	/**
	 * parent is the node last passed to pruneNode. GraphIterator calls pruneNode before checking
	 * that node's edges.
	 */
	public boolean pruneEdge(Node.Edge edge) {
		// prune if the parent fails the global test
		if (super.pruneEdge(edge))
			return true;

		// are we traversing down the dag looking at children
		if (down)// prune if the child is greaterThan or equalTo than the parent
			return edge.getTargetNode().getLabel()
					.isGreaterThanOrEqualTo(parent.getLabel());

		// prune if the parent is greaterThan or equalTo the child
		return parent.getLabel()
				.isGreaterThanOrEqualTo(edge.getTargetNode().getLabel());
	}

}
