package com.bradatix.genie;

import com.bradatix.genie.trait.Dna;

/**
 * SpliceSite defines a location in the DNA where
 * segments of the pre-mRNA can be spliced.
 */
public class SpliceSite extends Dna {

	/**
	 * All arguments pass unchanged to Dna, so bounds and strand keep Dna's meaning.
	 */
	public SpliceSite(String name, String external, String contig, int lower,
			int upper, Strand strand) {
		super(name, external, contig, lower, upper, strand);
	}

}
