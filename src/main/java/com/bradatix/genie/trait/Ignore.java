/*
 * Merge operation that keeps the left value list and drops the right one, returning the left list
 * itself.
 */
package com.bradatix.genie.trait;

import java.util.ArrayList;

public class Ignore extends VcfRecord.Data.Operation {
    /**
     * Merge ignores right
     */
    @Override
    public ArrayList<Object> merge(ArrayList<Object> left, ArrayList<Object> right) {

        return left;

    }
}
