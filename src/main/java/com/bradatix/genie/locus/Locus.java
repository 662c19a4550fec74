package com.bradatix.genie.locus;

import com.bradatix.genie.LocusException;
import com.bradatix.genie.Measurable;
import com.bradatix.genie.trait.Trait;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Objects;
import java.util.TreeSet;

/**
 * Represents a generic collection of traits at a single locus.
 */

public class Locus extends Interval implements Measurable<Locus>, Comparable<Locus> {
	/**
	 * The common name for the specific chromosome (e.g. X, Y and M).
	 */
	protected String chromosome;
	/**
	 * Whether this is a magic locus.
	 */
	protected boolean magic;
	/**
	 * Traits at this {@code Locus}.
	 */
	private TreeSet<Trait> traits;

	/**
	 * Zero coordinate, magic {@code Locus}.
	 */
	public Locus() { magic = true; traits = new TreeSet<Trait>(); }

	/**
	 * Constructs a {@link Locus} from the specified {@code contig} and
	 * {@link Interval} bounds {@code lower} and {@code upper}.
	 * 
	 * @param  contig
	 * @param  lower
	 * @param  upper
	 * @throws IntervalException
	 */
	public Locus(String contig, int lower, int upper) throws IntervalException {
		// The bound-order check in Interval runs first, so lower > upper fails with
		// IntervalException.
		super(lower, upper);
		// LocusException is thrown without being declared, so it must be unchecked.
		if (lower < 0) throw new LocusException(
			"invalid lower coordinate " + lower);
		this.chromosome = contig;
		magic = false;
		traits = new TreeSet<Trait>();
	}
	
	public String getContig() { return chromosome; }
	
	@Override
	public int getLower() { return lower; }
	
	@Override
	public int getUpper() { return upper; }
	
	public void makeMagic() { magic = true; }
	
	public boolean isMagic() { return magic; }
	
	@Override
	public boolean isNull() {
		// Magic is tested first, which keeps the null chromosome of the default constructor from
		// being dereferenced. A null locus has "" and (0,0), as built by intersect and minus.
		return !isMagic() && chromosome.isEmpty() && isEmpty(); }
	
	@Override
	public boolean isGreaterThanOrEqualTo(Locus right) {
		// A magic locus covers everything, and every locus covers a null one.
		if (isMagic() || right.isNull()) return true;
		
		return chromosome.equals(right.chromosome) &&
			(right.isEmpty() || contains(right));
	}
	
	@Override
	public int compareTo(Locus right) {
		// Chromosomes order as strings, so "chr10" sorts before "chr2". Within a chromosome the
		// lower bound decides. A magic locus, whose chromosome is null, sorts first.
		if (Objects.equals(chromosome, right.chromosome))
			return super.compareTo(right);
		return Comparator.nullsFirst(Comparator.<String>naturalOrder()).compare(chromosome, right.chromosome);
	}

	/**
	 * Returns the live set, not a copy.
	 */
	public TreeSet<Trait> getTraits() { return traits; }
	
	public boolean abuts(Locus right) {
		return false;
	}
	
	public boolean contains(Locus right) {
		return chromosome.equals(right.chromosome) && super.contains(right); }
	
	public boolean intersects(Locus right) {
		return chromosome.equals(right.chromosome) && super.intersects(right); }
	
	/**
	 * A different chromosome gives ("",0,0). The same chromosome with no overlap keeps the name
	 * with bounds (0,0). [1,5] and [3,6] give [3,5].
	 */
	public Locus intersect(Locus right) throws IntervalException {
		Locus result = new Locus("", 0, 0);
		if (chromosome.equals(right.chromosome)) {
			result.chromosome = chromosome;
			if (intersects(right))
				result.assign(Math.max(lower, right.lower), Math.min(upper, right.upper));
		}
		return result;
	}
	
	/**
	 * Spans this {@code Locus} and right.
	 * @param  right
	 * @return Spanning {@link Locus}.
	 * @throws IntervalException
	 */
	public Locus span(Locus right) throws IntervalException {
		// Uses this chromosome without checking right's.
		return new Locus(
			chromosome, Math.min(lower, right.lower), Math.max(upper, right.upper));
	}

	/**
	 * Unites this {@code Locus} and {@code right} if they intersect.
	 * @param  right
	 * @return united {@code Locus}, or an empty one if they do not intersect
	 * @throws IntervalException
	 */
	public Locus union(Locus right) throws IntervalException {
		// Disjoint loci give (0,0) on this chromosome.
		return intersects(right) ? span(right) : 
			new Locus(chromosome, 0, 0);
	}

	/**
	 * Strips out any portion of this {@code Locus}.
	 * @param right Stripping {@code Locus}.
	 * @return {@link Group} of the remaining {@code Locus} parts.
	 * @throws IntervalException
	 */
	public Group minus(Locus right) throws IntervalException {
		// The pieces keep the shared endpoints: [1,10] minus [4,6] gives [1,4] and [6,10]. A right
		// that is not contained gives one null locus.
		return contains(right) ?
			new Group(new Locus(chromosome, right.upper, upper), 
					  new Locus(chromosome, lower, right.lower),
					  Group.Type.CIS) : new Group(new Locus("", 0, 0));
	}

	public String toString() {
		String coordinateString = new String();
		if (isMagic()) coordinateString = "Magic";
		else if (isNull()) coordinateString = "Null";
		else coordinateString = chromosome + ":" + lower + "-" + upper;
		// Each trait is followed by a space, e.g. "{a b }".
		String traitString = "{";
		for (Iterator<Trait> i = traits.iterator(); i.hasNext(); )
			traitString += i.next() + " ";
		traitString += "}";
		return coordinateString + " " + traitString;
	}
	
	// Accessors for the traits at this locus
	public TreeSet<Trait> getExtent() { return traits; }
	
	public void add(Trait trait) { traits.add(trait); }
	
	public void addAll(TreeSet<Trait> allTraits) { traits.addAll(allTraits); }

	@Override
	// Default toValue() implementation
	public double toValue() {
		return 0;
	}

	@Override
	public Locus join(Locus t) { 
		return null; 
	}

	@Override
	public Locus meet(Locus t) { 
		return null; 
	}
	
	public int partialCompareTo(Locus right) {
		return compareTo(right);
	}
	
	public boolean equals(Object right) {
		// The class check in super.equals guarantees the cast succeeds. Traits and the magic flag
		// are not compared.
		if (!super.equals(right)) return false;
		Locus locus = (Locus) right;
		return Objects.equals(chromosome, locus.chromosome);
	}
}
