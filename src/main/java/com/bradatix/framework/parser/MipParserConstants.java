/*
 * Token kinds for a lexer of tab-separated probe lines, among them SEQUENCE, BASE and the na
 * literal.
 */
package com.bradatix.framework.parser;

public interface MipParserConstants
{
	public static final int EOF = 0;
	public static final int DOT = 2;
	public static final int COMMA = 3;
	public static final int BASE = 4;
	public static final int LETTER = 5;
	public static final int DIGIT = 6;
	public static final int REAL = 7;
	public static final int SCIENTIFIC = 8;
	public static final int INT = 9;
	public static final int SEQUENCE = 10;
	public static final int NA = 11;
	public static final int IDENTIFIER = 12;
	public static final int COLON = 13;
	public static final int SEMICOLON = 14;
	public static final int DASH = 15;
	public static final int EQUALS = 16;
	public static final int PLUS = 17;
	public static final int TAB = 18;
	public static final int DEFAULT = 0;


	/**
	 * Indexed by kind and one entry longer than the highest constant. Slot 1 has no name, and the
	 * final slot, 19, holds the newline image, which also has no named constant.
	 */
	public static final String[] tokenImage = {
			"<EOF>",
			"<token of kind 1>",
			"\".\"",
			"\",\"",
			"<BASE>",
			"<LETTER>",
			"<DIGIT>",
			"<REAL>",
			"<SCIENTIFIC>",
			"<INT>",
			"<SEQUENCE>",
			"\"na\"",
			"<IDENTIFIER>",
			"\":\"",
			"\";\"",
			"\"-\"",
			"\"=\"",
			"\"+\"",
			"\"\\t\"",
			"\"\\n\"",
	};
}
