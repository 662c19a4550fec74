/*
 * JUnit tests that build GenomeStructuredGraphs with the no-argument constructor, add loci, and
 * check the root's out-degree and the node and edge counts, where the node count includes the
 * root. Disjoint loci must end up as siblings under the root, and nested loci must form one chain
 * whatever their insertion order. A further test checks the variance from Value.plus.
 */
package com.bradatix.genie;

import com.bradatix.genie.locus.Locus;
import com.bradatix.genie.trait.Chromosome;
import com.bradatix.genie.trait.Dna;
import com.bradatix.genie.trait.Node;

import junit.framework.TestCase;

public class GenomeStructuredGraphTest extends TestCase
{

	@Override
	public void setUp() throws Exception
	{
		super.setUp();
	}
	
	public void testInit()
	{
		
	}
	
	public void testAntichain() throws Exception
	{
		GenomeStructuredGraph gsg = new GenomeStructuredGraph();
		
		// chrY reuses chr1's length but lies on another contig, so the three loci stay disjoint
		// and all hang from the root.
		gsg.add(new Chromosome("chr1", 247249719));
		gsg.add(new Chromosome("chrX", 154913754));
		gsg.add(new Chromosome("chrY", 247249719));
		
		assertTrue(gsg.getRoot().getOutDegree() == 3);
		assertTrue(gsg.getSize() == 4 && gsg.getOrder() == 3);  // 4 nodes and 3 edges total
	}
	
	/**
	 * The three adjacent ranges never intersect, so each becomes its own child of the root rather
	 * than forming a chain.
	 */
	public void testChain() throws Exception
	{
		GenomeStructuredGraph gsg = new GenomeStructuredGraph();
		
		gsg.add(new Dna("A", "chr1", 1, 1000));
		gsg.add(new Dna("B", "chr1", 1001, 2000));
		gsg.add(new Dna("C", "chr1", 2001, 3000));
		
		assertTrue(gsg.getRoot().getOutDegree() == 3);
		assertTrue(gsg.getSize() == 4 && gsg.getOrder() == 3);  // 4 nodes and 3 edges total
	}
	
	/**
	 * In the order A, B, C, each add descends to the last node and hangs the smaller range below
	 * it. A larger range added later instead gets a cover inserted above the existing nodes, so
	 * every order ends with root, 1..1000, 2..999 and 3..998 in one chain.
	 */
	public void testCommutativeProperty() throws Exception 
	{
		GenomeStructuredGraph gsg = new GenomeStructuredGraph();
		
		gsg.add(new Dna("A", "chr1", 1, 1000));
		gsg.add(new Dna("B", "chr1", 2,  999));
		gsg.add(new Dna("C", "chr1", 3,  998));
		
		assertTrue(gsg.getRoot().getOutDegree() == 1);
		assertTrue(gsg.getRoot().iterator().next().getTargetNode().getLabel().equals(new Locus("chr1", 1, 1000)));
		assertTrue(gsg.getSize() == 4 && gsg.getOrder() == 3);  // 4 nodes and 3 edges total
		
		GenomeStructuredGraph gsg1 = new GenomeStructuredGraph();
		
		gsg1.add(new Dna("C", "chr1", 3,  998));
		gsg1.add(new Dna("B", "chr1", 2,  999));
		gsg1.add(new Dna("A", "chr1", 1, 1000));
		
		assertTrue(gsg1.getRoot().getOutDegree() == 1);
		assertTrue(gsg1.getRoot().iterator().next().getTargetNode().getLabel().equals(new Locus("chr1", 1, 1000)));
		assertTrue(gsg1.getSize() == 4 && gsg1.getOrder() == 3);  // 4 nodes and 3 edges total

		GenomeStructuredGraph gsg2 = new GenomeStructuredGraph();
		
		gsg2.add(new Dna("C", "chr1", 3,  998));
		gsg2.add(new Dna("A", "chr1", 1, 1000));
		gsg2.add(new Dna("B", "chr1", 2,  999));
		
		assertTrue(gsg2.getRoot().getOutDegree() == 1);
		assertTrue(gsg2.getRoot().iterator().next().getTargetNode().getLabel().equals(new Locus("chr1", 1, 1000)));
		assertTrue(gsg2.getSize() == 4 && gsg2.getOrder() == 3);  // 4 nodes and 3 edges total
	}
	
	/**
	 * Samples 2 and (1, 3) add up to 1, 2, 3: variance 1.
	 */
	public void testValuePlus()
	{
		Value a = new Value(2), b = new Value(1), c = new Value(3);
		a.name = b.name = c.name = "x";
		assertEquals(1.0, a.plus(a, b.plus(b, c)).getVariance(3));
	}
	
	public void testTest() throws Exception
	{
	}
}
