/*
 * A VcfRecord.Data.Operation subclass whose merge takes two value lists and declares
 * OperationException.
 */
package com.bradatix.genie.trait;

import java.util.ArrayList;

public class Maximum extends VcfRecord.Data.Operation {

    @Override
    public ArrayList<Object> merge(ArrayList<Object> left, ArrayList<Object> right) throws OperationException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
