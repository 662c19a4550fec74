/*
 * Reads bases from an indexed FASTA reference and finds tandem repeats by sliding a pattern along
 * a contig or a string. pushLeft and pushRight recurse one base at a time while the next base
 * matches the pattern's end or start. They rotate the pattern each step, so a multi-base unit
 * stays in phase. equivalent pairs the two into a Locus, and fold uses the string form of
 * pushRight to cut a sequence into Fold runs.
 */
package com.bradatix.genie.trait;

import com.bradatix.genie.locus.IntervalException;
import com.bradatix.genie.locus.Locus;

import java.util.Vector;

import net.sf.picard.reference.IndexedFastaSequenceFile;

public abstract class Sequence extends Trait
{
	/**
	 * A repeat run: coefficient is the number of bases fold found it to cover, and pattern is the
	 * repeat unit.
	 */
	public static class Fold
	{
		public int coefficient;
		public String pattern;
		
		public Fold (int coefficient, String pattern)
		{
			this.coefficient = coefficient;
			this.pattern = pattern;
		}
		
		public String toString()
		{
			// E.g. (1, "g") prints "G", (5, "a") prints "5A" and (6, "CT") prints "6ct"; a
			// multi-base unit is lowercased once counted.
			if (coefficient == 1)
				return pattern.toUpperCase();
			else
				return coefficient + (pattern.length() == 1 ? pattern.toUpperCase() : pattern.toLowerCase());
		}
	}

	public static abstract class SequenceException extends Trait.QuantitativeTraitException 
	{
		public SequenceException(String msg)
		{
			super(msg);
		}
	}

	public static String alphabet;
	protected String external;

	public Sequence(String name, String contig, int lower, int upper)
	{
		super(name);
		this.contig = contig;
		this.lower = lower;
		this.upper = upper;
		external = new String();
	}
	
	/**
	 * Only the other constructor sets the contig and bounds that the instance getSequence reads.
	 */
	public Sequence(String name, String external)
	{
		super(name);
		this.external = external;
	}
    
    /**
     * Positions go to getSubsequenceAt unchanged, and the bases come back uppercased so they can
     * be compared against uppercase patterns.
     */
    public static String getSequence(String contig, int lower, int upper, IndexedFastaSequenceFile reference)
    {
    	return new String(reference.getSubsequenceAt(contig, lower, upper).getBases()).toUpperCase();
    }

    public static String getSequence(Locus locus, IndexedFastaSequenceFile reference)
    {
        return getSequence(locus.getContig(), locus.getLower(), locus.getUpper(), reference);
    }

    public String getSequence(IndexedFastaSequenceFile reference)
    {
    	return new String(reference.getSubsequenceAt(contig, lower, upper).getBases()).toUpperCase();
    }
	
    public static char getCharacterAt(String contig, int position, IndexedFastaSequenceFile reference)
    {
    	return (char) Character.toUpperCase(reference.getSubsequenceAt(contig, position, position).getBases()[0]);
    }
    
    /**
     * Moves the last character to the front, e.g. "AAAG" becomes "GAAA"; an empty pattern makes
     * substring throw.
     */
    public static String rotateLeft(String pattern)
    {
		return pattern.substring(pattern.length() - 1) + pattern.substring(0, pattern.length() - 1);
    }
    
    public static String rotateRight(String pattern)
    {
		return pattern.substring(1, pattern.length()) + pattern.substring(0, 1);
    }

    // shifts the position left for as long as the rotated pattern leaves the sequence unchanged
    public static int pushLeft(String contig, int position, String pattern, IndexedFastaSequenceFile reference)
    {
    	int lower = position;
    	String sequence = pattern;

    	char base = getCharacterAt(contig, lower, reference);
		pattern = rotateLeft(pattern);
		// Holds exactly when base equals the pattern's last character. The base is read at
		// position itself, so the result is the first position, going left, whose base breaks the
		// repeat.
		if ((base + sequence).equals(pattern + base))
    		lower = pushLeft(contig, position - 1, pattern, reference);
    	
    	return lower;
    }

    public static int pushRight(String contig, int position, String pattern, IndexedFastaSequenceFile reference)
    {
    	int upper = position;
    	String sequence = pattern;

    	// Reads the base after position, so the result is the last position still inside the
    	// repeat, unlike pushLeft.
    	char base = getCharacterAt(contig, upper + 1, reference);
		pattern = rotateRight(pattern);
		// True exactly when base equals the pattern's first character; rotating then brings the
		// next expected base to the front.
		if ((sequence + base).equals(base + pattern))
    		upper = pushRight(contig, position + 1, pattern, reference);
    	
    	return upper;
    }

    public static int pushRight(int position, String pattern, String sequence)
    {
    	int upper = position;
    	
    	if (position + 1 < sequence.length())
    	{
	    	String original = pattern;
	    	char base = sequence.charAt(position + 1);
			pattern = rotateRight(pattern);
			if ((original + base).equals(base + pattern))
	    		upper = pushRight(position + 1, pattern, sequence);
    	}
    	
    	return upper;
    }

    public static Vector<Fold> fold(String sequence, int limit)
    {
    	System.out.println("fold(" + sequence + ", " + limit + ")");
    	Vector<Fold> folds = new Vector<Fold>();
    	int count = 1; // number of bases to advance after each fold
    	for (int position = 0; position < sequence.length() - limit; position += count)
    	{
    		int coefficient = 1;
        	for (int i = 1; i < limit + 1; i++)
    		{
        		String pattern = sequence.substring(position, position + i);
        		System.out.println("[" + i + "] pushRight(" + position + ", " + pattern + ", " + sequence + ") = ");
				// Starting one before position makes the first check read the base at position
				// itself, so count is the number of bases covered; e.g. "CTCTG" with "CT" at 0
				// reaches 3, giving count 4.
				int jump = pushRight((position - 1), pattern, sequence);
				System.out.println("coefficient = " + jump + " - " + (position - 1));
        		count = jump - (position - 1); // here we jump past this fold, try again...
        		System.out.println("count = " + count);
        		if (count > 1) 
    			{
        			System.out.println("new Fold(" + count + ", " + pattern + ")");
    				folds.add(new Fold(count, pattern));
    				break;
    			}
    		}
        	// No unit up to limit in length repeated here, so the single base is kept with
        	// coefficient 1 and the scan advances one base.
        	if (count == 1)
        	{
    			System.out.println("new Fold(1, " + sequence.substring(position, position+1) + ")");
    			folds.add(new Fold(1, sequence.substring(position, position+1)));
        	}
    	}
    	return folds;
    }

    // identify the one maximal contiguous locus that corresponds to a given sequence arrangement
    public static Locus equivalent(String contig, int position, String pattern, IndexedFastaSequenceFile reference) throws IntervalException
    {
    	// Both ends start from the same position and pattern; pushLeft returns the base just
    	// outside the run and pushRight the run's last base.
    	int lower = Sequence.pushLeft (contig, position, pattern, reference);
    	int upper = Sequence.pushRight(contig, position, pattern, reference);
    	
    	return new Locus(contig, lower, upper);
    }
    
	public String getExternalSequence()
	{
		return external;
	}
}
