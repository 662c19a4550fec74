/*
 * Token kinds for a locus lexer, including the BP, KB, MB and GB unit suffixes and a DELIM kind.
 */
package com.bradatix.framework.parser;

public interface LocusParserConstants
{
	public static final int EOF = 0;
	public static final int COMMA = 3;
	public static final int LETTER = 4;
	public static final int DIGIT = 5;
	public static final int INT = 6;
	public static final int BP = 7;
	public static final int KB = 8;
	public static final int MB = 9;
	public static final int GB = 10;
	public static final int IDENTIFIER = 11;
	public static final int COLON = 12;
	public static final int DASH = 13;
	public static final int PLUS = 14;
	public static final int TAB = 15;
	public static final int DELIM = 16;
	public static final int DEFAULT = 0;


	/**
	 * Indexed by kind; slots 1 and 2 hold the space and newline images, which have no named
	 * constants.
	 */
	public static final String[] tokenImage = {
			"<EOF>",
			"\" \"",
			"\"\\n\"",
			"\",\"",
			"<LETTER>",
			"<DIGIT>",
			"<INT>",
			"<BP>",
			"<KB>",
			"<MB>",
			"<GB>",
			"<IDENTIFIER>",
			"\":\"",
			"\"-\"",
			"\"+\"",
			"\"\\t\"",
			"<DELIM>",
	};
}
