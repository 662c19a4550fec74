/*
 * Base type for named genomic features: it holds a name, a contig and lower and upper bounds, and
 * converts itself into a Locus that contains it. Ordering through compareTo uses the name alone.
 * The Measurable methods each return a constant (false, null, 0 or 0.0) whatever the argument.
 */
package com.bradatix.genie.trait;

import com.bradatix.genie.Measurable;
import com.bradatix.genie.locus.IntervalException;
import com.bradatix.genie.locus.Locus;

import java.io.Serializable;

public class Trait extends Node implements Serializable, Measurable<Trait>, Comparable<Trait>
{
    public abstract static class QuantitativeTraitException extends Exception
    {
        public QuantitativeTraitException(String msg)
        {
            super(msg);
        }
    }

    public String name;
    protected String contig;
    protected int position;
    protected int lower;
    protected int upper;
    protected int coverage;

    public Trait(String name)
    {
        this.name = name;
        this.coverage = 0;
    }

    public Trait(String name, String contig, int lower, int upper)
    {
        this.name = name;
        this.contig = contig;
        this.lower = lower;
        this.upper = upper;
    }

    public String toString()
    {
        return name;
    }

    public int compareTo(Trait right)
    {
        return name.compareTo(right.name);
    }

    /**
     * Offsets move the bounds; e.g. lower 100 and upper 200 with (-5, 5) give a locus over 95 to
     * 205 that holds this trait.
     */
    public Locus toLocus(int lowerOffset, int upperOffset) throws Exception
    {
        Locus locus = new Locus(contig, lower + lowerOffset, upper + upperOffset);
        locus.add(this);
        return locus;
    }

    /**
     * Only a request for Locus yields a value. That value is the trait's own locus, or an empty
     * Locus when construction throws IntervalException; any other class gives null.
     */
    public Object asType(Class clazz)
    {
        Locus locus = new Locus();
        if (clazz == locus.getClass())
            try 
            {
                Locus result = new Locus(contig, lower, upper);
                result.add(this);
                return result;
            } 
            catch (IntervalException e) 
            {
                return locus;
            }

        return null;
    }

    public Locus toLocus() throws Exception
    {
        return toLocus(0, 0);
    }

    public boolean isGreaterThanOrEqualTo(Trait q)
    {
        return false;
    }

    public Trait intersect(Trait q)
    {
        return null;
    }

    public double toValue()
    {
        return 0.0;
    }

    public Trait join(Trait q)
    {
        return null;
    }

    public Trait meet(Trait q)
    {
        return null;
    }

    public int partialCompareTo(Trait q)
    {
        return 0;
    }
}
