package com.bradatix.genie.trait;

import java.util.TreeMap;
import java.util.Vector;

public class AnonymousSample extends Sample {
    
    /**
     * Java requires the super call first, so a null genotype reaches Sample's constructor before
     * it is rejected below.
     */
    public AnonymousSample(int index, String genotype, TreeMap<String, Vector<Object>> data) throws Sample.SampleMissingDataException {
        super(index, genotype);
        
        // make sure we have a genotype (that's the only thing anonymous samples are guaranteed)
        if (null == genotype) {
            throw new Sample.SampleMissingDataException("required genotype field not given for sample index "+ index);
        }
        
        // assign parameters to fields
        this.data = data;
    }
    
}
