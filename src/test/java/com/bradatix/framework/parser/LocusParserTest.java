/*
 * Checks that LocusParser turns text regions into Locus values with the expected contig and
 * bounds. One parser is reused through ReInit across inputs, and a final check uses the static
 * parseOne on a tab-separated line.
 */
package com.bradatix.framework.parser;

import com.bradatix.genie.locus.IntervalException;
import com.bradatix.genie.locus.Locus;

import java.io.StringReader;

import junit.framework.TestCase;

public class LocusParserTest extends TestCase
{
	@Override
	public void setUp()
		throws Exception
	{
		super.setUp();
	}

	public void testParseOne()
		throws ParseException, IntervalException
	{
		LocusParser parser = new LocusParser(new StringReader("chr7:116907253-117095954"));
		Locus one = parser.one();
		assertTrue(one.getContig().compareTo("chr7") == 0 &&
				   one.getLower() == 116907253 &&
				   one.getUpper() == 117095954);

		// Commas used as digit grouping are dropped, so 107,318,822 reads as 107318822.
		parser.ReInit(new StringReader("chr7:107,318,822-107,343,377"));
		one = parser.one();
		assertTrue(one.getContig().compareTo("chr7") == 0 &&
				   one.getLower() == 107318822 && 
				   one.getUpper() == 107343377);

		// A bare contig number gains the chr prefix, so 7 yields chr7.
		parser.ReInit(new StringReader("7:107,318,822-107,343,377"));
		one = parser.one();
		assertTrue(one.getContig().compareTo("chr7") == 0 &&
				   one.getLower() == 107318822 &&
				   one.getUpper() == 107343377);

		parser.ReInit(new StringReader("chr7:107318822bp-107343377bp"));
		one = parser.one();
		assertTrue(one.getContig().compareTo("chr7") == 0 &&
				   one.getLower() == 107318822 &&
				   one.getUpper() == 107343377);

		// Unit suffixes scale the number: 2Kb gives 2 × 1000 = 2000, while the unsuffixed lower
		// bound stays 1.
		parser.ReInit(new StringReader("chr7:1-2Kb"));
		one = parser.one();
		assertTrue(one.getContig().compareTo("chr7") == 0 &&
				   one.getLower() == 1 &&
				   one.getUpper() == 2000);

		parser.ReInit(new StringReader("chr7:1-2Mb"));
		one = parser.one();
		assertTrue(one.getContig().compareTo("chr7") == 0 &&
				   one.getLower() == 1 &&
				   one.getUpper() == 2000000);

		parser.ReInit(new StringReader("chr7:1-2Gb"));
		one = parser.one();
		assertTrue(one.getContig().compareTo("chr7") == 0 &&
				   one.getLower() == 1 &&
				   one.getUpper() == 2000000000);

		// Tab-separated contig, lower and upper, parsed through the static entry point with no
		// parser instance held here.
		one = LocusParser.parseOne("chr7\t116907253\t117095954");
		assertEquals(one.getContig(), "chr7");
		assertEquals(one.getLower(), 116907253);
		assertEquals(one.getUpper(), 117095954);
	}
}
