/*
 * Contract for classifying a Variant against an indexed reference sequence, returning one Effect
 * value.
 */
package com.bradatix.genie;

import net.sf.picard.reference.IndexedFastaSequenceFile;

public interface Reportable {
	static public enum Effect {
		NONE, UNKNOWN, INDETERMINATE, SYNONOMOUS, NEUTRAL, MISSENSE, NONSENSE, SPLICESITE, NATIVESTART, READTHROUGH, FRAMESHIFT, INFRAME, NULL, PUMMEL
	};

	public class ReportableException extends Exception {
		public ReportableException(String msg) {
			super(msg);
		}
	}

	/**
	 * May throw any Exception, not just the nested ReportableException.
	 */
	public Effect report(Variant variant, IndexedFastaSequenceFile reference) throws Exception;
}
