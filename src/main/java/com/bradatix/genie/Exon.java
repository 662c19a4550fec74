/*
 * Exon is a Dna record for one exon. isFirst holds with no incoming and one outgoing link, and
 * isLast holds for the reverse.
 */
package com.bradatix.genie;

import com.bradatix.genie.trait.Dna;

public class Exon extends Dna
{
	public Exon(final String id, final String accession, final String chromosome, int lower, int upper, final Strand strand)
    {
	    super(id, accession, chromosome, lower, upper, strand);
    }
	
	boolean isFirst() { return getInDegree() == 0 && getOutDegree() == 1; }
	boolean isLast()  { return getInDegree() == 1 && getOutDegree() == 0; }
}
