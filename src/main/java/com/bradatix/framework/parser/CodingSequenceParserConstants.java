/*
 * Token kind numbers and display strings for a coding-sequence lexer that has one lexical state,
 * DEFAULT.
 */
package com.bradatix.framework.parser;

public interface CodingSequenceParserConstants
{
	public static final int EOF = 0;
	public static final int DOT = 2;
	public static final int COMMA = 3;
	public static final int LETTER = 4;
	public static final int DIGIT = 5;
	public static final int REAL = 6;
	public static final int SCIENTIFIC = 7;
	public static final int INT = 8;
	public static final int NA = 9;
	public static final int IDENTIFIER = 10;
	public static final int COLON = 11;
	public static final int SEMICOLON = 12;
	public static final int DASH = 13;
	public static final int EQUALS = 14;
	public static final int PLUS = 15;
	public static final int TAB = 16;
	public static final int DEFAULT = 0;


	/**
	 * Indexed by token kind, so entry 9 is the quoted na literal for NA. Entry 1 has no named
	 * constant but keeps its slot so that the indexes stay aligned with the kinds.
	 */
	public static final String[] tokenImage = {
			"<EOF>",
			"<token of kind 1>",
			"\".\"",
			"\",\"",
			"<LETTER>",
			"<DIGIT>",
			"<REAL>",
			"<SCIENTIFIC>",
			"<INT>",
			"\"na\"",
			"<IDENTIFIER>",
			"\":\"",
			"\";\"",
			"\"-\"",
			"\"=\"",
			"\"+\"",
			"\"\\t\"",
	};
}
