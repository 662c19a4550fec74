package com.bradatix.genie.trait;

import com.bradatix.genie.locus.Locus;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * A graph node labelled by a Locus, holding its out edges. In-degree counts the edges other nodes
 * hold into this one.
 */
public class Node implements Iterable<Node.Edge>, Serializable
{
	public static class Edge implements Serializable
	{
		public enum Type { UNKNOWN, CIS }

		public Node target;
		protected Long weight;
		protected Type type;

		public Edge(Node target, Long weight, Type type)
		{
			this.target = target;
			this.weight = weight;
			this.type = type;
		}

		public Node getTargetNode() { return target; }

		public Long getWeight() { return weight; }

		public Type getType() { return type; }
	}

	protected Locus label;
	protected Vector<Edge> edges = new Vector<Edge>();
	protected int key;
	protected long color;
	protected int inDegree;

	public Node()
	{
	}

	public Node(Locus label)
	{
		this.label = label;
	}

	public Locus getLabel() { return label; }

	public void setKey(int key) { this.key = key; }

	public long getColor() { return color; }

	public void setColor(long color) { this.color = color; }

	public void adopt(Node target, Long weight)
	{
		adopt(target, weight, Edge.Type.UNKNOWN);
	}

	public void adopt(Node target, Long weight, Edge.Type type)
	{
		edges.add(new Edge(target, weight, type));
		target.inDegree++;
	}

	/**
	 * Removes the first edge to target; true when there was one.
	 */
	public boolean orphan(Node target)
	{
		for (Iterator<Edge> i = edges.iterator(); i.hasNext(); )
			if (i.next().target == target)
			{
				i.remove();
				target.inDegree--;
				return true;
			}
		return false;
	}

	public int getOutDegree() { return edges.size(); }

	public int getInDegree() { return inDegree; }

	/**
	 * True when this node has no edge left.
	 */
	public boolean isNull() { return edges.isEmpty(); }

	public boolean isEmpty() { return label == null; }

	@Override
	public Iterator<Edge> iterator() { return edges.iterator(); }

	/**
	 * The label's text, so the DOT graphs name each node by its locus.
	 */
	@Override
	public String toString() { return String.valueOf(label); }
}
