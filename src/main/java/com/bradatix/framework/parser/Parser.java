/*
 * Empty abstract root of the parser hierarchy, which LineParser extends.
 */
package com.bradatix.framework.parser;

public abstract class Parser
{
}
