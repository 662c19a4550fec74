/*
 * Writes the shared genome graph to test.gsg in Graphviz DOT syntax. initialize opens the writer,
 * process emits the graph and finalize closes it, so the three must run in that order. The format
 * is fixed at DOT; TEXT gives the same output and BINARY writes nothing.
 */
package com.bradatix.framework.application;

import com.bradatix.framework.iface.CommandLineInterface;
import com.bradatix.genie.trait.Node;
import com.martiansoftware.jsap.JSAPException;

import java.io.FileWriter;
import java.io.IOException;

public final class ExportGsg extends Export
{
	/**
	 * Nothing in this class changes the format, so output is always DOT.
	 */
	private Format format = Format.DOT;

	enum Format
	{
		TEXT,
		DOT,
		BINARY
	}

	static class ExportGsgInitializeException extends ApplicationInitializeException
	{
		public ExportGsgInitializeException(String msg)
		{
			super(msg);
		}
	}
	
	static class ExportGsgProcessException extends ApplicationProcessException
	{
		public ExportGsgProcessException(String msg)
		{
			super(msg);
		}
	}
	
	static class ExportGsgFinalizeException extends ApplicationFinalizeException
	{
		public ExportGsgFinalizeException(String msg)
		{
			super(msg);
		}
	}
	
	public ExportGsg(Mode mode, String description) throws JSAPException, CommandLineInterface.CommandLineInterfaceException, ApplicationConfigurationException
	{
		super(mode, description);
	}
	
	public void finalize() throws ApplicationFinalizeException
	{
		try {
			file.close();
		} catch (IOException e) {
			throw new ExportGsgFinalizeException(e.getMessage());
		}
	}
	
	public void initialize() throws ApplicationInitializeException
	{
		try {
			file = new FileWriter("test.gsg");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Output is one digraph block with a line per emitted edge, holding both node strings in
	 * quotes and the edge type as its label. An edge is emitted only when its source label is
	 * greater than or equal to its target label, so when two nodes are linked both ways, only the
	 * edge leaving the greater-or-equal label is written.
	 */
	private void writeDotFormat() throws IOException
	{
		file.write("digraph gsg {\n");
		for (Node node : gsg)
			for (Edge edge : node)
				if (node.getLabel().isGreaterThanOrEqualTo(edge.getTargetNode().getLabel()))
					file.write("\"" + node.toString() + "\" -> \"" + edge.getTargetNode().toString() + "\" [label=\"" + edge.getType() + "\"]\n");
		file.write("}\n");
	}
	
	public void process() throws ApplicationProcessException
	{
		try {
			switch (format)
			{
				// text output is written in DOT format
				case TEXT:
				case DOT:
					writeDotFormat();
					break;
			}
		} catch (IOException e) {
			throw new ExportGsgProcessException(e.getMessage());
		}
	}
}
