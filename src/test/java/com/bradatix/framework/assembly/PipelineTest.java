/*
 * Tests the framework assembly pipeline by building a SimulatedRunAssembly, hanging application
 * steps off its root with insertEdge and running execute with command-line options. Each test then
 * checks either the DOT text written to test.gsg in the working directory or the message of the
 * exception that execute throws. insertEdge returns the new Node, so passing it back in chains
 * steps into a path: genes, then probes, then export. Failing runs call fail() inside the try; its
 * AssertionFailedError is not an Exception, so it escapes the catch and the test fails if execute
 * returns normally.
 */
package com.bradatix.framework.assembly;

import com.bradatix.framework.application.*;
import com.bradatix.genie.trait.Node;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import junit.framework.TestCase;

/**
 * Runs from the project root with the shipped pipe.conf and example/framework-* files.
 */
public class PipelineTest extends TestCase
{
	public void testValidateVcf() throws Exception
	{
		// A fresh temporary folder per test keeps each run from seeing VCF files left by another
		// test.
		File run = Files.createTempDirectory("run").toFile();
		Files.copy(Paths.get("example/run/good.vcf"), new File(run, "good.vcf").toPath());
		ValidateVcf.main(new String[] { "--run-name", run.getPath() });
		// ValidateVcf.main writes test.gsg; the expected edge links the chromosome node chrF:1-120
		// to the deletion's node.
		assertTrue(new String(Files.readAllBytes(Paths.get("test.gsg"))).contains("\"chrF:1-120 {chrF }\" -> \"chrF:40-43 {del1 }\""));

		// chrF:40-42 is TTG, so deleting TA after position 40 contradicts the reference
		File bad = new File(run, "bad.txt");
		FileWriter w = new FileWriter(bad);
		// One header row and one data row, tab separated, with the nine fixed VCF columns and one
		// sample column S1.
		w.write("#CHROM\tPOS\tID\tREF\tALT\tQUAL\tFILTER\tINFO\tFORMAT\tS1\nchrF\t40\tdel\tTTA\tT\t50.0\tPASS\tDP=20\tGT:DP\t0/1:20\n");
		w.close();
		SimulatedRunAssembly in = new SimulatedRunAssembly();
		// Only the import step is attached, so the exception can only come from reading the file
		// given with --variants-file.
		in.insertEdge(in.getRoot(), new ImportVariants(Application.Mode.TESTING, "import"), 0L);
		try {
			in.execute(new String[] { "--run-name", run.getPath(), "--variants-file", bad.getPath() });
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("deletion pattern does not match reference"));
		}
	}

	public void testRunFolder() throws Exception
	{
		// a folder holding only a directory named like a VCF has no variant files
		File run = Files.createTempDirectory("run").toFile();
		// mkdir makes a directory whose name ends in .vcf; the test expects execute to report no
		// .vcf files, so the directory must not count as one.
		new File(run, "sub.vcf").mkdir();
		SimulatedRunAssembly in = new SimulatedRunAssembly();
		in.insertEdge(in.getRoot(), new ImportVariants(Application.Mode.TESTING, "import"), 0L);
		try {
			in.execute(new String[] { "--run-name", run.getPath() });
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("has no .vcf files"));
		}

		// two VCFs ending in a blank line; the one processed second does not match the reference
		String good = new String(Files.readAllBytes(Paths.get("example/run/good.vcf"))) + "\n";
		Files.write(new File(run, "a.vcf").toPath(), good.getBytes());
		Files.write(new File(run, "b.vcf").toPath(), good.getBytes());
		// The isFile filter leaves out the sub.vcf directory; index 1 is whichever regular file
		// the listing returns second, so the test does not depend on the order of a.vcf and b.vcf.
		File second = run.listFiles(file -> file.isFile())[1];
		// Changing the REF and ALT pair from TTG/T to TTA/T makes the deletion disagree with the
		// reference, as with bad.txt above.
		Files.write(second.toPath(), good.replace("TTG\tT", "TTA\tT").getBytes());
		in = new SimulatedRunAssembly();
		in.insertEdge(in.getRoot(), new ImportVariants(Application.Mode.TESTING, "import"), 0L);
		try {
			in.execute(new String[] { "--run-name", run.getPath() });
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("fail to re-process: at file line 4 deletion pattern does not match reference"));
		}
	}

	public void testHelpShowsDescription() throws Exception
	{
		// System.err is kept so the finally block can restore it even when execute throws.
		PrintStream err = System.err;
		ByteArrayOutputStream help = new ByteArrayOutputStream();
		System.setErr(new PrintStream(help));
		try {
			// Any exception from the help run is ignored; only the text printed to standard error
			// is checked.
			new SimulatedRunAssembly().execute(new String[] { "--help" });
		} catch (Exception e) {
		} finally {
			System.setErr(err);
		}
		assertTrue(help.toString().contains("Simulated run"));
	}

	public void testImportGenesAndProbes() throws Exception
	{
		// the probes file ends in a blank line
		File probes = File.createTempFile("probes", ".txt");
		Files.write(probes.toPath(), (new String(Files.readAllBytes(Paths.get("example/framework-probes.txt"))) + "\n").getBytes());
		SimulatedRunAssembly in = new SimulatedRunAssembly();
		Node node = in.insertEdge(in.getRoot(), new ImportGenes(Application.Mode.TESTING, "genes"), 0L);
		node = in.insertEdge(node, new ImportMolecularInversionProbes(Application.Mode.TESTING, "probes"), 0L);
		in.insertEdge(node, new ExportGsg(Application.Mode.TESTING, "dot"), 0L);
		// --run-name example points the run at the shipped example folder, while --probes-file
		// supplies the copy with the blank line.
		in.execute(new String[] { "--run-name", "example", "--probes-file", probes.getPath() });
		String dot = new String(Files.readAllBytes(Paths.get("test.gsg")));
		assertTrue(dot.contains("\"chrF:1-120 {chrF }\" -> \"chrF:20-29 {MIPF.1.0$extension }\""));
		assertTrue(dot.contains("-> \"chrF:61-63 {GENEF,CCDS1.1,Exon2,Codon1 }\""));
	}
}
