/*
 * Merge operation that returns the right value list and drops the left one.
 */
package com.bradatix.genie.trait;

import java.util.ArrayList;

public class Replace extends VcfRecord.Data.Operation {

    /**
     * Merge replace right
     */
    @Override
    public ArrayList<Object> merge(ArrayList<Object> left, ArrayList<Object> right) {
        return right;
    }
}
