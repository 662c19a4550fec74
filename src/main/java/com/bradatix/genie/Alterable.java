/*
 * Defines how an object applies a Variant against an indexed FASTA reference and reports the kind
 * of change as one Effect value.
 */
package com.bradatix.genie;

import net.sf.picard.reference.IndexedFastaSequenceFile;

public interface Alterable
{
	
    /**
     * The categories a call to alter can report.
     */
    public enum Effect
    {
    	/* No effect */
    	NONE,
    	/* The effect is unknown */
    	UNKNOWN,
    	SYNONOMOUS,
    	NEUTRAL,
    	MISSENSE,
    	NONSENSE,
    	SPLICESITE,
    	NATIVESTART,
    	READTHROUGH,
    	FRAMESHIFT,
    	INFRAME,
    	NULL
    }
	
	public Alterable.Effect alter(Variant aberration,  IndexedFastaSequenceFile reference)
	throws Exception;
		
}
