/*
 * Keeps loci in a directed containment graph beneath a root labelled with an empty Locus. Adding a
 * locus first walks down with supremum to the deepest node found whose label covers it, then
 * gathers that node's children that intersect the locus. If the resulting label equals that node's
 * label, only the traits are merged into it; otherwise a new covering node is inserted between
 * that node and those children. The find methods start a GraphIterator at the same supremum, each
 * with a fresh color.
 */
package com.bradatix.genie;

import com.bradatix.genie.locus.IntervalException;
import com.bradatix.genie.locus.Locus;
import com.bradatix.genie.trait.Dna;
import com.bradatix.genie.trait.Node;
import com.bradatix.genie.trait.Trait;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import net.sf.picard.reference.IndexedFastaSequenceFile;

public final class GenomeStructuredGraph extends Graph
{
	
	/**
	 * Transient, so it is null after Java deserialization as well as in a graph from the
	 * no-argument constructor.
	 */
	private transient IndexedFastaSequenceFile reference;
	
	@SuppressWarnings("serial")
	public static final class GenomeStructuredGraphException extends Graph.GraphException
	{
		public GenomeStructuredGraphException(final String msg)
		{
			super(msg);
		}
	}
	
	/**
	 * Construct a null gsg 
	 */
	public GenomeStructuredGraph()
	{
		super(new Locus());
		directed = true;
	}
	
	/**
	 * Construct a gsg from the specified reference file by parsing its index file.
	 * @param filename Name of the reference genome in fasta format.
	 * @throws IOException 
	 */
	public GenomeStructuredGraph(final String filename) throws IOException,IntervalException,GenomeStructuredGraphException 
	{
		super(new Locus());
		
		directed = true;
		
		final File fasta = new File(filename);
		reference = new IndexedFastaSequenceFile(fasta);
		
		// Contigs come from the .fai index beside the fasta file: a row for chr1 with length
		// 247249719 becomes a Dna from 1 to 247249719, named chr1 twice.
		final FileReader fr = new FileReader(fasta.getAbsolutePath() + ".fai");
		final BufferedReader buffer = new BufferedReader(fr);
		
		String line = buffer.readLine();
		
		while(line != null)
		{
			final String[] fields = line.split("\t");
			
			// fields are {name, reference size, offset, bases per line, bytes per line} we want name and reference size
			Dna contig = new Dna(fields[0], fields[0], 1, Integer.parseInt(fields[1]));
			
			try
            {
	            add(contig);
            }
            catch (Exception e)
            {
	            buffer.close();
	            throw new GenomeStructuredGraphException("cannot add contig " + contig + " to graph: " + e.getMessage());
            }
		
			line = buffer.readLine();
		}
		buffer.close();
	}
	
	public IndexedFastaSequenceFile getReferenceFile() 
	{
		return reference;
	}
	
	/**
	 * Repeatedly follows the first edge whose target is not above the current node and whose label
	 * covers locus, stopping when no edge qualifies. Only one path is taken: with root over
	 * 1..1000 over 2..999, locus 3..998 ends at 2..999.
	 */
	private Node supremum(final Locus locus, Node generator)
	{
		boolean max = true;
		
		while(max)
		{
			max = false;
			
			for(final Node.Edge edge: generator)
			{
				if(!edge.getTargetNode().getLabel().isGreaterThanOrEqualTo(generator.getLabel()) && edge.getTargetNode().getLabel().isGreaterThanOrEqualTo(locus))
				{
					generator = edge.getTargetNode();
					max = true;
					break;
				}
			}
		}
		
		return generator;
	}
	
	public Node add(final Locus locus) throws IntervalException
	{
		System.out.println("generator = supremum(" + locus + ", " + root + ")");
		Node generator = supremum(locus, root);
		System.out.println(generator.getLabel() + " = supremum(" + locus +", " + root.getLabel() + ")");
		
		Locus       label  = locus;
		Vector<Node> candidates = new Vector<>();
		
		// Intersecting children become candidates, and the label is unioned with each one; with no
		// candidates, the label is the locus object itself.
		for(final Node.Edge edge: generator)
		{
			final Node target = edge.getTargetNode();
			
			if(locus.intersects(target.getLabel()))
			{
				candidates.add(target);
				label = label.union(target.getLabel());
				System.out.println("add candidate " + target);
			}
		}
		
		label.addAll(locus.getTraits());
		
		// When the merged label equals the generator's, as with the same range added twice, the
		// traits are merged and no node is created.
		if(generator.getLabel().equals(label))
		{
			System.out.println(generator.getLabel() + ".equals(" + label);
			generator.getLabel().addAll(locus.getTraits());
			return generator;
		}
		else
		{
			final Node cover = super.insertNode(generator, label, new Long(0));
			
			System.out.println("super.insertNode(" +  generator.getLabel() + ", " + label + ")");
			
			// Each candidate moves under the cover, so order nets plus one for the cover edge.
			for(final Node candidate: candidates)
			{
				super.releaseEdge(generator, candidate);
				System.out.println("super.releaseEdge(" + generator + ", " + candidate + ")");
				
				super.insertEdge(cover, candidate, new Long(0));
				System.out.println("super.insertEdge(" +  cover + ", " + candidate + ")");
			}
			
			return cover;
		}
	}
	
	public void add(final ArrayList<Locus> loci) throws IntervalException
	{
		for(final Locus locus: loci)
		{
			add(locus);
		}
	}
	
	public void add(final Trait trait) throws Exception
	{
		System.out.println("gsg.add(" + trait.toLocus() + ")");
	
		add(trait.toLocus());
	}
	
	public GraphIterator find(final Locus locus, final Pruner pruner)
	{
		return new GraphIterator(++color, pruner, supremum(locus, root));
	}
	
	public GraphIterator find(final Locus locus)
	{
		return new GraphIterator(++color, new Pruner(), supremum(locus, root));
	}
	
	/**
	 * Collects traits only from children of the iterator's first node whose labels intersect
	 * query, not from that node itself.
	 */
	public ArrayList<Trait> findEvery(final Locus query, final Pruner except)
	{
		final ArrayList<Trait> traits = new ArrayList<>();

		GraphIterator sup = new GraphIterator(++color, except, supremum(query, root));
		
		if(sup.hasNext())
		{
			for(Node.Edge edge: sup.next())
			{
				final Locus candidate = edge.getTargetNode().getLabel();
			
				if(query.intersects(candidate))
					traits.addAll(candidate.getTraits());
			}
		}
		
		return traits;
	}

	public ArrayList<Trait> findAll(final Locus query, final Pruner except)
	{
		final ArrayList<Trait> traits = new ArrayList<>();

		return traits;
	}
}
