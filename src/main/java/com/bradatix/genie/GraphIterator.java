/*
 * Walks the nodes reachable from a start node, returning each at most once per traversal color.
 * The path list acts as a stack: next pops the last node and stamps it with the color. Unless the
 * Pruner rejects that node, next then pushes the target of each unpruned edge that lacks the
 * color.
 */
package com.bradatix.genie;

import com.bradatix.genie.trait.Node;

import java.util.Iterator;
import java.util.LinkedList;

public class GraphIterator implements Iterator<Node> {
	long color;
	Pruner pruner;
	private LinkedList<Node> path;

	public GraphIterator(long color, Pruner pruneEvaluator, Node start) {
		this.color = color;
		this.pruner = pruneEvaluator;

		// initialize the path with the first element
		path = new LinkedList<Node>();
		path.add(start);
	}

	/*
	 * @see java.util.Iterator#hasNext()
	 */
	@Override
	public boolean hasNext() {
		return !path.isEmpty();
	}

	/*
	 * @see java.util.Iterator#next()
	 */
	@Override
	public Node next() {
		Node node = path.getLast();
		path.removeLast();

		// mark
		node.setColor(color);

		// prune?
		if (!pruner.pruneNode(node))
			for (Node.Edge edge : node) {
				// prune?
				if (pruner.pruneEdge(edge))
					continue;

				// new edge?
				if (edge.getTargetNode().getColor() != color) {
					// Coloring at push time keeps a node reached by two edges from being stacked
					// twice.
					edge.getTargetNode().setColor(color);
					path.add(edge.getTargetNode());
				}
			}

		return node;
	}

	/*
	 * @see java.util.Iterator#remove()
	 */
	@Override
	public void remove() {

	}
}
