/*
 * GeneticRecord wraps a Locus, and compareTo orders two records by comparing their loci with
 * Locus.compareTo.
 */
package com.bradatix.genie;

import com.bradatix.genie.locus.Locus;

public class GeneticRecord
{
	protected Locus coordinates;
	
	public GeneticRecord(final Locus coordinates)
	{
		this.coordinates = coordinates;
	}
	
	public Locus getCoordinates() { return coordinates; }
	
	int compareTo(final GeneticRecord right) { return coordinates.compareTo(right.coordinates); }
}
