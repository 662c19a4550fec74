/*
 * Merges two value lists position by position into their numeric sums, parsing each element's
 * string form as a double.
 */
package com.bradatix.genie.trait;

import java.util.ArrayList;

public class Sum extends VcfRecord.Data.Operation
{
    public static class SumException extends VcfRecord.Data.Operation.OperationException
    {
        public SumException(String msg)
        {
            super(msg);
        }
    }

    @Override
    public ArrayList<Object> merge(ArrayList<Object> left, ArrayList<Object> right) throws SumException
    {
        // Lists of unequal length are refused. For example, ["3", "4"] and [1, 2.5] give [4.0,
        // 6.5], while a non-numeric element throws an uncaught NumberFormatException.
        if (left.size() != right.size())
            throw new SumException("left number of data values " + left.size() + " does not equal right " + right.size());

        ArrayList<Object> result = new ArrayList<Object>();

        for (int i = 0; i < left.size(); i++)
        {
            Double v1 = Double.parseDouble(left.get(i).toString());
            Double v2 = Double.parseDouble(right.get(i).toString());
            result.add(v1 + v2);
        }

        return result;
    }
}
