/*
 * Models one sample column of a variant record. It holds a raw genotype string, an optional allele
 * vector, and a sorted map from format tags to value lists, plus source and sex labels. Callers
 * fill the map with addData and the alleles with setAlleles. getPloidy needs the alleles set, and
 * getGenotype goes through getPloidy before it parses the genotype string. toString turns the map
 * back into text and adds a leading format column only for the sample at index 0.
 */
package com.bradatix.genie.trait;

import com.bradatix.genie.locus.Allele;

import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public abstract class Sample extends Trait
{
    public enum Ploidy
    {
        UNKNOWN, HAPLOID, DIPLOID, POLYPLOID
    };

    public enum Genotype
    {
        UNCALLED, HOMOZYGOUS, HETEROZYGOUS, HEMIZYGOUS, NONREFERENCE, COMPLEX
    }

    public enum Source
    {
        UNKNOWN, MIXED, BUFFY, CIRCULATING
    }

    public enum Sex
    {
        UNKNOWN, MALE, FEMALE
    }

    /**
     * Decides whether toString writes the format column, and is the field that equals and
     * SampleComparator compare.
     */
    protected final int index;
    public final String genotype;                   // GT = {0,1,2,3,.}/{0,1,2,3,.}
    protected Vector<Allele> alleles;               // vector of alleles
    /**
     * Created lazily by addData; being a TreeMap, it makes getFormat and toString list tags in
     * sorted key order.
     */
    protected TreeMap<String,Vector<Object>> data;  // key = {GT,AD,DP,GQ,PL},
    // Object = value
    protected Source source;
    protected Sex sex;

    public static abstract class SampleException extends Exception
    {
        public SampleException(String msg)
        {
            super(msg);
        }
    }

    public static class SampleMissingDataException extends SampleException
    {
        public SampleMissingDataException(String msg)
        {
            super(msg);
        }
    }

    public static class SampleGenotypeException extends SampleException
    {
        public SampleGenotypeException(String msg)
        {
            super(msg);
        }
    }

    public static class SamplePloidyException extends SampleException
    {
        public SamplePloidyException(String msg)
        {
            super(msg);
        }
    }

    public Sample(int index, String genotype)
    {
        super("anonymous");
        this.index = index;
        this.genotype = genotype;
        source = Source.UNKNOWN;
        sex = Sex.UNKNOWN;
    }

    /**
     * A repeated tag replaces the earlier value list rather than appending to it.
     */
    public void addData(String tag, Vector<Object> value)
    {
        if (data == null)
            data = new TreeMap<String,Vector<Object>>();
        data.put(tag, value);
    }

    public void setAlleles(Vector<Allele> alleles)
    {
        this.alleles = alleles;
    }

    public Vector<Allele> getAlleles()
    {
        return alleles;
    }

    /**
     * Returns null for an absent tag; the map must already exist, since it is read without a null
     * check.
     */
    public Vector<Object> getAllValues(String key)
    {
        return data.get(key);
    }

    /**
     * A missing tag raises the checked exception, while a present but empty list makes
     * firstElement throw NoSuchElementException instead.
     */
    public Object getFirstValue(String key) throws SampleMissingDataException
    {
        Vector<Object> values = getAllValues(key);
        if (values == null)
            throw new SampleMissingDataException("key " + key + " does not exist");
        else
            return values.firstElement();
    }

    /**
     * Falls back to the default for an absent tag and, through the catch, for a tag whose list is
     * empty.
     */
    public Object getFirstValue(String key, Object dephault)
    {
        if (data.get(key) == null)
            return dephault;
        else
        {
            try 
            {
                return getFirstValue(key);
            } 
            catch (Exception ex) 
            {
                return dephault;
            }
        }
    }

    public void setSource(Source source)
    {
        this.source = source;
    }

    public Source getSource()
    {
        return source;
    }

    public void setSex(Sex sex)
    {
        this.sex = sex;
    }

    public Sex getSex()
    {
        return sex;
    }

    /**
     * Ploidy is the allele count: 1 is haploid, 2 diploid, and 3 or more polyploid; an empty
     * vector gives UNKNOWN and unset alleles raise the exception.
     */
    public Ploidy getPloidy() throws SamplePloidyException
    {
        if (alleles == null)
            throw new SamplePloidyException("undefined ploidy for sample " + index);
        else if (alleles.size() == 1)
            return Sample.Ploidy.HAPLOID;
        else if (alleles.size() == 2)
            return Sample.Ploidy.DIPLOID;
        else if (alleles.size() >= 3)
            return Sample.Ploidy.POLYPLOID;
        else
            return Sample.Ploidy.UNKNOWN;
    }

    /**
     * Only a diploid sample parses genotype; every other ploidy, polyploid and unknown included,
     * reports HEMIZYGOUS without reading the string.
     */
    public Genotype getGenotype() throws SamplePloidyException
    {
        if (getPloidy() == Sample.Ploidy.DIPLOID)
        {
            // Splits on either '/' or '|', so phased and unphased calls read alike, e.g. "0|1"
            // gives ["0", "1"].
            String[] alleles = StringUtils.split(genotype, "/|");
            // Worked cases: "./1" is UNCALLED, "0/0" HOMOZYGOUS, "1/1" NONREFERENCE, "0/2"
            // HETEROZYGOUS and "1/2" COMPLEX.
            if (alleles[0].equals(".") || alleles[1].equals("."))
                return Sample.Genotype.UNCALLED;
            else if (alleles[0].equals(alleles[1]))
                if (alleles[0].equals("0"))
                    return Sample.Genotype.HOMOZYGOUS;
                else
                    return Sample.Genotype.NONREFERENCE;
            else if (alleles[0].equals("0") || alleles[1].equals("0"))
                return Sample.Genotype.HETEROZYGOUS;
            else
                return Sample.Genotype.COMPLEX;
        }
        else
            return Sample.Genotype.HEMIZYGOUS;
    }

    public Vector<String> getFormat()
    {
        Vector<String> format = new Vector<String>();
        if (data != null)
            for (Map.Entry<String,Vector<Object>> entry: data.entrySet())
                format.add(entry.getKey());
        return format;
    }

    /**
     * Divides the second AD count by the sum of the first two, e.g. AD [30, 10] gives 10 / 40 =
     * 0.25. A missing AD tag gives NaN, and the values must be Integer objects for the casts to
     * pass.
     */
    public double calculateAlleleRatio()
    {
        Vector<Object> counts = getAllValues("AD");
        if (counts == null)
            return Double.NaN;
        double alt = ((Integer) counts.get(1)).intValue();
        double total = ((Integer) counts.get(0)).intValue() + alt;
        return alt / total;
    }
   
    /**
     * Equal only for objects of exactly the same runtime class with the same index and an equal
     * data map.
     */
    public boolean equals(Object right)
    {
        if (right == null)
            return false;
        else if (right == this)
            return true;
        else if (this.getClass() != right.getClass())
            return false;

        final AnonymousSample sample = (AnonymousSample) right;
        return this.index == sample.index &&
            this.data.equals(sample.data);
    }

    /**
     * Builds one tab-separated text column, e.g. index 0, genotype "0/1", AD [30, 10] and DP [40]
     * give "GT:AD:DP\t0/1:30,10:40"; other indexes omit everything up to the tab.
     */
    public String toString()
    {
        String sample = "";
        Vector<String> format = getFormat();
        if (index == 0)
        {
            sample += "GT";
            if (!format.isEmpty())
                sample += ":" + StringUtils.replaceChars(
                        StringUtils.join(format, ':'), "[]", "") + "\t";
            else
                sample += "\t";
        }
        sample += genotype;
        if ((data != null) && !data.isEmpty())
            for (String tag: format)
                sample += ":" + StringUtils.replaceChars(
                        StringUtils.join(getAllValues(tag), ','), "[]", "");
            
        return sample;
    }
}
