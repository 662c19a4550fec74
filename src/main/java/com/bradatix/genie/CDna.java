package com.bradatix.genie;

import com.bradatix.genie.trait.Dna;

import java.util.TreeMap;
import java.util.Vector;

import net.sf.picard.reference.IndexedFastaSequenceFile;

public final class CDna
{
	private final String id;
	private Dna.Strand strand;
	
	public Vector<Exon> exons;
	
	CDna(final String id, final Dna.Strand strand)
	{
		this.strand = strand;
		this.exons  = new Vector<>();
		this.id = id;
	}
	
	public String getId()
	{
		return id;
	}
	
	/**
	 * Only uppercase 'T' becomes 'U'; lowercase bases in the reference sequence pass through
	 * unchanged.
	 */
	public static String transcribe(final IndexedFastaSequenceFile reference, final Dna dna)
	{
		return dna.getSequence(reference).replace('T', 'U');
	}
	
	public static String translate(final String transcript, final TreeMap<String, String> geneticCode)
	{
		String protein = new String();
		
		// Steps three bases at a time, and a trailing one- or two-base remainder is still looked
		// up as a codon. For example, length 7 gives codons at 0 and 3 and a one-base codon at 6.
		// A codon missing from the code gives '?', so each codon keeps one residue.
		for(int i=0; i<transcript.length(); i+=3)
		{
			final int codonLength = Math.min(transcript.length()-i,3);
			final String codon = transcript.substring(i,i+codonLength);
			
			final String residue = geneticCode.get(codon);
			if(residue == null) System.err.println("invalid codon " + codon);
			protein += (residue == null ? "?" : residue);
		}
		
		return protein;
	}
}
