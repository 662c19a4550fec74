/*
 * Orders samples by ascending index, the same field Sample.equals compares.
 */
package com.bradatix.genie.trait;

import java.util.Comparator;

public class SampleComparator implements Comparator<Sample>
{
    public int compare(Sample left, Sample right)
    {
        return Integer.valueOf(left.index).compareTo(Integer.valueOf(right.index));
    }
    
}
