/*
 * Gene is a Dna record under a gene name, and its constructor passes each argument unchanged to
 * Dna.
 */
package com.bradatix.genie;

import com.bradatix.genie.trait.Dna;

public class Gene extends Dna
{
	public Gene(final String name, final String accession, final String chromosome, int lower, int upper, final Strand strand)
	{
		super(name, accession, chromosome, lower, upper, strand);
	}
}
