/*
 * Checks Locus ordering, overlap, length and containment on fixed intervals built in setUp: a and
 * b overlap on chr1 at 51..100, and c repeats b's bounds on chr2. The no-argument constructor and
 * makeMagic give a magic locus, and an empty contig name gives a null one.
 */
package com.bradatix.test;

import com.bradatix.genie.locus.IntervalException;
import com.bradatix.genie.locus.Locus;

import java.util.Iterator;
import java.util.TreeSet;

import junit.framework.TestCase;

public class LocusTest extends TestCase {
	
	private Locus 	a;
	private Locus	b;
	private Locus 	c;
	
	@Override
	public void setUp() throws Exception {
		super.setUp();
		
		a = new Locus("chr1", 1, 100);
		b = new Locus("chr1", 51, 150);
		c = new Locus("chr2", 51, 150);
	}

	public void testCompareTo() throws IntervalException {
		Locus  x = new Locus("chr2", 51, 150);
		// The contig decides first, then the bounds, and for these pairs compareTo returns exactly
		// -1, 1 or 0.
		assertTrue(a.compareTo(b) == -1 && b.compareTo(a) == 1);
		assertTrue(b.compareTo(c) == -1 && c.compareTo(b) == 1);
		assertTrue(c.compareTo(x) == 0 && x.compareTo(c) == 0);
	}

	public void testCompareToMagic() {
		// The magic locus has a null chromosome and sorts first.
		assertTrue(new Locus().compareTo(a) < 0 && a.compareTo(new Locus()) > 0);
	}

	public void testEqualsMagic() throws IntervalException {
		// The magic locus must not equal a real chr1 locus at 0..0.
		assertFalse(new Locus().equals(new Locus("chr1", 0, 0)));
	}

	public void testIntersects() {
		assertTrue(a.intersects(a));
		assertTrue(a.intersects(b));
		assertTrue(b.intersects(a));
		assertFalse(a.intersects(c));
	}
	
	public void testAbuts() throws IntervalException {
		// The TreeSet orders the loci by compareTo, and the loop below visits them in that order
		// without asserting anything.
		TreeSet<Locus> set = new TreeSet<Locus>();
		set.add(a);
		set.add(b);
		set.add(c);
		Locus z = new Locus("chr2", 50, 150);
		Locus x = new Locus("chr1", 2, 50);
		Locus y = new Locus("chr1", 3, 50);
		set.add(x);
		set.add(y);
		set.add(z);
		
		for (Iterator<Locus> iterator = set.iterator(); iterator.hasNext(); ) {
			Locus locus = iterator.next();
		}
	}
	
	public void testGetLength() throws IntervalException {
		// in BED Locus representation, circumspect of a length 0 Locus
		Locus x = new Locus("chr1", 0, 0);
		assertTrue(x.isEmpty());
		assertEquals(x.getLength(), 0);
		// The bounds 1..100 count as 100 bases, so both ends are included.
		assertEquals(a.getLength(), 100);
	}
	
	public void testContains() throws IntervalException {
		Locus x = new Locus("", 0, 0);
		Locus y = new Locus("", 0, 0);
		Locus z = new Locus("chr1", 10, 90);
		
		// NULL
		assertTrue(x.isNull());
		// Two null loci each count as covering the other.
		assertTrue(x.isGreaterThanOrEqualTo(y));
		assertTrue(y.isGreaterThanOrEqualTo(x));
		
		// MAGIC LOCUS
		y.makeMagic();
		// Once magic, y is still covered by the null x but by neither z nor a; a covers itself and
		// also z, since 10..90 lies inside 1..100.
		assertTrue(y.isGreaterThanOrEqualTo(x));
		assertFalse(z.isGreaterThanOrEqualTo(y));
		assertFalse(z.isGreaterThanOrEqualTo(a));

		// REFLEXIVE
		assertTrue(a.isGreaterThanOrEqualTo(a));
		
		// STRICT
		assertTrue(a.isGreaterThanOrEqualTo(z));
		
		// ARBITRARY
		assertTrue(new Locus("chr17", 38306419, 38316969).isGreaterThanOrEqualTo(new Locus("chr17", 0, 0)));
	}
}
