/*
 * Runs Gsg.main on example/pipeline.ini, loads the data.gsg it saves and queries loci with
 * Lattice.find and a LatticePruner. The traits of every node the GraphIterator returns are joined
 * into one string and searched for the expected codon labels.
 */
package com.bradatix.genie;

import com.bradatix.genie.locus.Locus;
import com.bradatix.genie.trait.Node;

import java.io.File;
import java.nio.file.Files;

import junit.framework.TestCase;

/**
 * Gsg saves data.gsg in the working directory, so the test removes it afterwards. A missing
 * configuration file ends the JVM through System.exit and is not tested here.
 */
public class GsgTest extends TestCase {
	public void testMain() throws Exception {
		File saved = new File("data.gsg");
		try {
			Gsg.main(new String[] { "-c", "example/pipeline.ini" });
			Lattice lattice = Lattice.load("data.gsg");
			String names = "";
			// In exon 11-26 the codons run 11-13, 14-16, 17-19, 20-22, so 20-22 is codon 4.
			GraphIterator nodes = lattice.find(new Locus("chrG", 20, 22), new LatticePruner());
			while (nodes.hasNext()) {
				Node node = nodes.next();
				names += node.getLabel().getTraits();
			}
			assertTrue(names.contains("GENEP,CCDS1.1,Exon1,Codon4"));
			nodes = lattice.find(new Locus("chrG", 87, 87), new LatticePruner());
			names = "";
			while (nodes.hasNext())
				names += nodes.next().getLabel().getTraits();
			assertTrue(names.contains("GENEM,CCDS2.1,Exon2,CodonFragment"));
		} finally {
			saved.delete();
		}
	}

	public void testLongOption() throws Exception {
		Gsg.main(new String[] { "--pipeline-configuration-filename=example/pipeline.ini" });
		// delete returns true only when the file existed, so this also checks that main saved
		// data.gsg.
		assertTrue(new File("data.gsg").delete());
	}

	public void testImportProbesEmptyLine() throws Exception {
		File probes = File.createTempFile("probes", ".txt");
		try {
			Files.write(probes.toPath(), (new String(Files.readAllBytes(new File("example/probes.txt").toPath())) + "\n").getBytes());
			Gsg.importReference("example/ref.fa");
			// The reference is imported first, then the probes ending in a blank line; the test
			// passes when neither call throws.
			Gsg.importProbes(probes.getPath());
		} finally {
			probes.delete();
		}
	}
}
