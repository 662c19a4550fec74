package com.bradatix.genie.trait;

/**
 * This class represents a whole chromosome: a sequence named after the
 * chromosome that spans from position 1 to the given length.
 */
public class Chromosome extends Sequence {
    
    public Chromosome(String name, int length) {
        // The name is passed for both of the first two Sequence arguments.
        super(name, name, 1, length);
    }
    
}
