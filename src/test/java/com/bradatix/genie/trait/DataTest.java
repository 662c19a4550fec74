package com.bradatix.genie.trait;

import java.util.ArrayList;
import java.util.Arrays;

import junit.framework.TestCase;

public class DataTest extends TestCase {
    
    // data entry 1 test
    public Object[] v1 = {1, 2, 6};
    
    // data entry 2 test
    public Object[] v2 = {4, 5.5, "3.0"};
    
    public ArrayList<Object> left;
    public ArrayList<Object> right;

    @Override
    public void setUp() throws Exception {
        super.setUp();
        
        // Each test gets fresh mutable copies, since Arrays.asList lists are fixed-size and a test
        // must not see lists another merge touched.
        left = new ArrayList<Object>(Arrays.asList(v1));
        right = new ArrayList<Object>(Arrays.asList(v2));
    }
    
    public void testIgnoreMerge() throws VcfRecord.Data.DataMergeException {
        
        // Ignore should leave left entries unchanged despite right
        ArrayList<Object> result = new Ignore().merge(left, right);
        
        // {1, 2, 6}
        Object[] answer = {1, 2, 6};
        assertTrue(result.equals(Arrays.asList(answer)));
    }
    
    public void testReplaceMerge() throws VcfRecord.Data.DataMergeException {
        
        // Replace should take the right entries in place of the left ones
        ArrayList<Object> result = new Replace().merge(left, right);
        
        // {4, 5.5, "3.0"}
        Object[] answer = {4, 5.5, "3.0"};
        assertTrue(result.equals(Arrays.asList(answer)));
    }
    
    public void testSumMerge() throws VcfRecord.Data.DataMergeException {

        // Sum should match left entries to right and add corresponding pairs
        // of doubles
        ArrayList<Object> result = new Sum().merge(left, right);
        
        // {1+4, 2+5.5, 6+"3.0"}
        Object[] answer = {5.0, 7.5, (double)6+3.0};
        // Sums come back as Doubles and "3.0" counts as 3.0, so 6 + "3.0" must equal 9.0. An
        // Integer 5 would not equal the Double 5.0.
        assertTrue(result.equals(Arrays.asList(answer)));
    }

}
