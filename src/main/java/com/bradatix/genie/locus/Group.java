/*
 * Holds an ordered list of loci, tagged CIS, TRANS or MIXED, and iterates over it in list order.
 */
package com.bradatix.genie.locus;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Serves as an ordered semantic container for multiple loci.
 */
public class Group implements Iterable<Locus> {
	public enum Type { CIS, TRANS, MIXED };
	public final Type type;
	public final ArrayList<Locus> loci;

	public Group(Locus locus) {
		type = Type.CIS;
		loci = new ArrayList<Locus>();
		loci.add(locus);
	}
	
	/**
	 * Stores left before right, so Locus.minus, which passes the upper remainder as right, gets
	 * the lower piece first.
	 */
	public Group(Locus right, Locus left, Type type) {
		this.type = type;
		loci = new ArrayList<Locus>();
		loci.add(left);
		loci.add(right);	
	}
	
	public Group(ArrayList<Locus> loci, Type type) {
		this.type = type;
		this.loci = loci;
	}

	@Override
	public Iterator<Locus> iterator() { return loci.iterator(); }
}
