package com.bradatix.genie.trait;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class VcfUtils {
    
    public static abstract class VcfRecordUtilsException extends
                                            VcfRecord.VcfRecordException {
        public VcfRecordUtilsException(String msg) { 
            super(msg); 
        }
    }
    
    public static class VcfRecordMergeException extends VcfRecordUtilsException {
        public VcfRecordMergeException(String msg) { super(msg); }
    }
    
    /**
     * merges the info data of two records using the operation given for each
     *  key and combines them into a new record
     * @param left
     * @param right
     * @param operations
     * @return
     * @throws  VcfRecord.MissingDataException [if an operator is specified for
     *              a key host may have no value]
     */
    public static VcfRecord merge(VcfRecord left, VcfRecord right, 
            TreeMap<String, VcfRecord.Data.Operation> operations) throws 
                VcfRecord.VcfRecordException {

        // Only keys named in operations reach the merged INFO. All other INFO data from either
        // record is dropped.
        Vector<VcfRecord.Data> info = new Vector<VcfRecord.Data>();
        if (operations != null) {
            for (Map.Entry<String, VcfRecord.Data.Operation> entry : operations.entrySet()) {
                String key = entry.getKey();
                VcfRecord.Data.Operation operation = entry.getValue();
                
                // A missing left value is allowed only for Replace and a missing right one only
                // for Ignore. In those cases the operation gets null for that side.
                ArrayList<Object> lv = null;
                ArrayList<Object> rv = null;
                
                try {
                    lv = left.getAllValues(key);
                }
                catch (VcfRecord.MissingDataException e) {
                    if (!(operation instanceof Replace)) {//replaced left info might not be set
                        throw e;
                    }
                }

                try {
                    rv = right.getAllValues(key);
                }
                catch (VcfRecord.MissingDataException e) {
                    if (!(operation instanceof Ignore)) {//ignored right info might not be set
                        throw e;
                    }
                }
                
                // The new Data keeps the list the operation returns, with type UNKNOWN.
                info.add(new VcfRecord.Data(
                    key, 
                    operation.merge(lv, rv)));
            }            
        }
        
        // The merged record takes a copy of the left alternates, followed by those found only
        // on the right.
        Vector<Object> alternates = new Vector<Object>(left.alternate);
        // Formats are compared after the INFO merge, so operations have already run when this
        // throws. left.format must be non-null.
        if (!left.format.equals(right.format)) {
            throw new VcfRecordMergeException(
                    "left sample format " + left.format
                            + " is incompatible with right " + right.format);
        }
        
        for (Object allele : right.alternate) {
            if (left.alternate.indexOf(allele) < 0) {
                alternates.add(allele);
            }
        }
        
        Vector<Sample> samples = new Vector<Sample>();
        for (VcfRecord record : new VcfRecord[] { left, right }) {
            for (Node.Edge edge : record.edges) {
                if (edge.target instanceof Sample) {
                    samples.add((Sample) edge.target);
                }
            }
        }
        // Position, id, reference, filters and format come from left, with filters sharing left's
        // vector. Quality is the sum of both, and the samples of left are followed by those of
        // right.
        return new VcfRecord(
                left.contig, 
                left.lower, 
                left.id, 
                left.reference, 
                alternates, 
                left.quality + right.quality,
                left.getFilters(), 
                info, 
                left.format,
                samples);
    }
}
