/*
 * Graph holds a root Node plus node and edge counts (size and order) that insertNode, insertEdge
 * and releaseEdge keep in step as they link and unlink nodes. An undirected graph stores each edge
 * at both ends. Each new iterator advances color first, giving that traversal its own mark.
 */
package com.bradatix.genie;

import com.bradatix.genie.locus.Locus;
import com.bradatix.genie.trait.Node;

import java.io.Serializable;

public class Graph implements Iterable<Node>,Serializable
{
	/**
	 * Next node key; the single-label constructor and insertNode each take it and advance it.
	 */
	protected int      key;
	
	protected Node     root;
	
	protected boolean  directed;
	
	protected long     color;                                  // traversal mark, advanced for each new iterator
	protected long     size;                                   // number of nodes in the graph
	protected long     order;                                  // number of edges in the graph
	
	@SuppressWarnings("serial")
	abstract static class GraphException extends Exception
	{ 
		public GraphException(final String msg)
		{
			super(msg); 
		}
	}
	
	public Graph()
	{
		key        = 0;
		directed = false;
		root    = null;
	}
	
	public Graph(final Locus label)
	{
		directed = false;
		root    = new Node(label);
		root.setKey(key++);
		
		size++;
	}
	
	public Graph(final Locus label, final boolean directed)
	{
		this.directed = directed;
		this.root    = new Node(label);
		
		size++;
	}
	
	public boolean isDirected()
	{
		return directed;
	}
	
	public Node getRoot()
	{
		return root;
	}
	
	public long getColor()
	{
		return color;
	}
	
	public long getSize()  { return size; }
	
	public long getOrder() { return order; }
	
	public boolean isEmpty()
	{
		return root == null;
	}
	
	public GraphIterator iterator(final Pruner pruner)
	{
		return new GraphIterator(++color, pruner, root);
	}
	
	@Override
	public GraphIterator iterator()
	{
		return new GraphIterator(++color, new Pruner(), root);
	}

	/**
	 * order drops only when orphan reports the edge was found, and an undirected graph also
	 * removes the reverse link.
	 */
	public Node releaseEdge(Node source, final Node target)
	{
		boolean  found = source.orphan(target);
		
		if(!directed)
		{
			target.orphan(source);
		}
		if(!source.equals(target) && source.isNull()) 
		     size--; // if the source node had a single edge, removing that edge will delete the node
		if(found)
		    order--;
		
		return source;
	}
	
	/**
	 * A null source makes target the root and counts no edge.
	 */
	public Node insertEdge(Node source, final Node target, final Long weight)
	{
		if(source == null)
		{
			root   = target;
			return root;
		}
		else
		{
			source.adopt(target, weight);
			
			if(!directed)
			{
				target.adopt(source, weight);
			}
			
			order++;
		}
		
		return target;
	}
	
	/**
	 * size rises even when source is null and the new node becomes the root.
	 */
	public Node insertNode(Node source, final Locus label, final Long weight)
	{
		Node target = new Node(label);
		target.setKey(key++);
		
		insertEdge(source, target, weight);
		size++;
		
		return target;
	}
}
