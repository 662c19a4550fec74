/*
 * Checks getFirstValue on a sample built at index 0 with genotype 0/0 from a map holding a
 * one-value GENE list and an empty DB list.
 */
package com.bradatix.genie.trait;

import java.util.TreeMap;
import java.util.Vector;

import junit.framework.TestCase;

public class SampleTest extends TestCase
{
    AnonymousSample sample;

    @Override
    public void setUp() throws Exception
    {
        Vector<Object> data = new Vector<Object>();
        data.add("CFTR");

        TreeMap<String,Vector<Object>> map = 
            new TreeMap<String,Vector<Object>>();
        map.put("GENE", data);
        map.put("DB", new Vector<Object>());

        sample = new AnonymousSample(0, "0/0", map);
    }

    public void testGetFirstValue() throws Sample.SampleMissingDataException
    {
        assertEquals((String) sample.getFirstValue("GENE"), "CFTR");
        assertEquals((String) sample.getFirstValue("GENE", "UNKNOWN"), "CFTR");
        // An absent tag takes the default instead of throwing.
        assertEquals((String) sample.getFirstValue("JENE", "UNKNOWN"), "UNKNOWN");
    }
}
