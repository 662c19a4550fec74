/*
 * Exercises Interval arithmetic, containment, ordering and overlap on fixtures a = empty, b =
 * [1,5], c = [2,4], d = [3,6] and e = [6,8], which are rebuilt before each test.
 */
package com.bradatix.genie.locus;

import junit.framework.TestCase;

public class IntervalTest extends TestCase {
	private Interval a;
	private Interval b;
	private Interval c;
	private Interval d;
	private Interval e;

	public void setUp() throws Exception {
		super.setUp();
		
		a = new Interval();
		b = new Interval(1, 5);
		c = new Interval(2, 4);
		d = new Interval(3, 6);
		e = new Interval(6, 8);
	}
	
	public void testIsEmpty() throws IntervalException  {
		assertTrue(a.isEmpty() && !b.isEmpty());
		assertTrue(new Interval(0, 0).isEmpty());
		assertFalse(new Interval(1, 1).isEmpty());
	}
	
	public void testIsDegenerate() throws IntervalException {
		assertTrue(a.isDegenerate());
		assertTrue(new Interval(1, 1).isDegenerate());
		assertFalse(new Interval(1, 2).isDegenerate());
	}
	
	/**
	 * Center and radius are half the sum and half the difference of the bounds: d gives 9/2 = 4.5
	 * and 3/2 = 1.5.
	 */
	public void testGetCenter() {
		assertTrue(a.getCenter() == 0);
		assertTrue(d.getCenter() == 4.5);
		assertTrue(e.getCenter() == 7);
	}
	
	public void testGetRadius() {
		assertTrue(a.getRadius() == 0);
		assertTrue(d.getRadius() == 1.5);
		assertTrue(e.getRadius() == 1);
	}
	
	public void testContainsElement() {
		assertTrue(c.in(2) && c.in(3) && c.in(4));
		assertFalse(c.in(1) && c.in(5));
	}
	
	public void testContainsInterval() {
		assertTrue(a.contains(a));
		assertTrue(b.contains(b));
		
		// An empty interval counts as contained in any other, so b holds a, while a holds nothing
		// but itself.
		assertTrue(b.contains(a));
		assertFalse(a.contains(b));
		
		assertTrue(b.contains(c));
		assertFalse(c.contains(b));
		
		assertFalse(d.contains(c));
		assertFalse(c.contains(d));
	}
	
	public void testCompareTo() {
		assertTrue(a.compareTo(a) == 0);
		assertTrue(b.compareTo(b) == 0);
		
		// Only lower bounds are compared: 0 against 1, then 1 against 2.
		assertTrue(a.compareTo(b) == -1);
		assertTrue(b.compareTo(a) == 1);
		
		assertTrue(b.compareTo(c) == -1);
		assertTrue(c.compareTo(b) == 1);
	}
	
	public void testIntersects() {
		assertTrue(a.intersects(a) && b.intersects(b));
		assertTrue(b.intersects(c) && c.intersects(b));
		assertTrue(b.intersects(d) && d.intersects(b));
		// [1,5] and [6,8] share no point, whereas d and e meet at 6.
		assertFalse(b.intersects(e) && e.intersects(b));
		assertTrue(d.intersects(e) && e.intersects(d));
	}
}
