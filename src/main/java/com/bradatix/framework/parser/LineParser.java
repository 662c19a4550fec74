/*
 * Parser that yields one Record per call to one() or throws ParseException.
 */
package com.bradatix.framework.parser;

import com.bradatix.genie.trait.Record;

public abstract class LineParser extends Parser
{
	public abstract Record one()
		throws ParseException;
}
