/*
 * Token kinds for a VCF lexer: header keywords such as CHROM, INFO and FORMAT, the Number, Type
 * and Description keys, angle brackets, quotes, and value kinds such as GENOTYPE and SEQUENCE. Two
 * lexical states exist, DEFAULT and IN_LITERAL.
 */
package com.bradatix.framework.parser;

public interface VcfParserConstants
{
	public static final int EOF = 0;
	public static final int CHROMOSOME = 4;
	public static final int POSITION = 5;
	public static final int COHORT = 6;
	public static final int REFERENCE = 7;
	public static final int ALTERNATE = 8;
	public static final int QUALITY = 9;
	public static final int FILTER = 10;
	public static final int INFO = 11;
	public static final int FORMAT = 12;
	public static final int NUMBER = 13;
	public static final int TYPE = 14;
	public static final int DESCRIPTION = 15;
	public static final int OPENTAG = 16;
	public static final int CLOSETAG = 17;
	public static final int DOT = 18;
	public static final int COMMA = 19;
	public static final int QUOTE = 20;
	public static final int BASE = 21;
	public static final int LETTER = 22;
	public static final int DIGIT = 23;
	public static final int REAL = 24;
	public static final int SCIENTIFIC = 25;
	public static final int INT = 26;
	public static final int SEQUENCE = 27;
	public static final int IDENTIFIER = 28;
	public static final int COLON = 29;
	public static final int SEMICOLON = 30;
	public static final int DASH = 31;
	public static final int EQUALS = 32;
	public static final int PLUS = 33;
	public static final int TAB = 34;
	public static final int GENOTYPE = 35;
	public static final int DELIM = 36;
	public static final int HASH = 37;
	public static final int DEFAULT = 0;
	/**
	 * DEFAULT and IN_LITERAL number lexical states, a range separate from token kinds, so DEFAULT
	 * and EOF sharing 0 is no clash.
	 */
	public static final int IN_LITERAL = 1;


	/**
	 * Indexed by kind up to 45. Kinds 1 to 3 and 38 to 45 (question mark, parentheses, square
	 * brackets, backslash, single quote, newline) have images here but no named constants.
	 */
	public static final String[] tokenImage = {
			"<EOF>",
			"<token of kind 1>",
			"<token of kind 2>",
			"<token of kind 3>",
			"\"CHROM\"",
			"\"POS\"",
			"\"ID\"",
			"\"REF\"",
			"\"ALT\"",
			"\"QUAL\"",
			"\"FILTER\"",
			"\"INFO\"",
			"\"FORMAT\"",
			"\"Number\"",
			"\"Type\"",
			"\"Description\"",
			"\"<\"",
			"\">\"",
			"\".\"",
			"\",\"",
			"\"\\\"\"",
			"<BASE>",
			"<LETTER>",
			"<DIGIT>",
			"<REAL>",
			"<SCIENTIFIC>",
			"<INT>",
			"<SEQUENCE>",
			"<IDENTIFIER>",
			"\":\"",
			"\";\"",
			"\"-\"",
			"\"=\"",
			"\"+\"",
			"\"\\t\"",
			"<GENOTYPE>",
			"<DELIM>",
			"\"#\"",
			"\"?\"",
			"\"(\"",
			"\")\"",
			"\"[\"",
			"\"]\"",
			"\"\\\\\"",
			"\"\\'\"",
			"\"\\n\"",
	};
}
