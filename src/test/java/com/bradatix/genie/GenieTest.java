/*
 * Runs each Genie directive through Genie.main and checks what it writes. setUp puts an 80-base
 * chr1 reference with its index, a probe row, a CCDS row and a one-variant VCF into a fresh
 * temporary folder. The simulate tests read back the reads file, while the import and view tests
 * first build a lattice with importLattice. The view tests then check the DOT files or the
 * annotated VCF lines printed to standard output.
 */
package com.bradatix.genie;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Files;

import junit.framework.TestCase;

/**
 * Each directive started through Genie.main on files written to a temporary folder.
 */
public class GenieTest extends TestCase
{
	static final String LINE1 = "GCTAAAGACAATTACATAACATACACGTCAGCACGAAACT";
	static final String LINE2 = "TGTTGGCCCAGTGTGAATCGCTTAAGGGTTAAGTAAGTGT";
	String dir;

	@Override
	public void setUp() throws Exception
	{
		dir = Files.createTempDirectory("genie").toString() + "/";
		write("ref.fa", ">chr1\n" + LINE1 + "\n" + LINE2 + "\n");
		// The index row says chr1 has 80 bases starting at byte 6, just after ">chr1\n", with 40
		// bases and 41 bytes per line.
		write("ref.fa.fai", "chr1\t80\t6\t40\t41\n");
		// extension arm 11-20, ligation arm 51-60, each sequence 10 long
		write("probes.txt", "P1\t1\tchr1\t21\t50\t30\t+\t11\t20\t51\t60\tACGTACGTAC=ACGTACGTAC\tx\ty\t5\t60.1\t61.2\n");
		// Exons 30-36 and 40-46 give the locus chr1:31-33 for the first codon checked in
		// testImport.
		write("ccds.txt", "G1\tCCDS1.1\tchr1\t+\t0\t30\t46\t30\t46\t30,40,\t36,46,\n");
		char base = LINE1.charAt(14);
		// Position 15 is charAt(14); ALT is C when that base is A and A otherwise, so the variant
		// never matches the reference.
		write("vars.vcf", "#CHROM\tPOS\tID\tREF\tALT\n" + "chr1\t15\tv1\t" + base + "\t" + (base == 'A' ? 'C' : 'A') + "\n");
	}

	void write(String name, String text) throws Exception
	{
		// FileWriter replaces an existing file, which lets testEmptyLines rewrite the probe and
		// variant files.
		FileWriter file = new FileWriter(dir + name);
		file.write(text);
		file.close();
	}

	String read(String name) throws Exception
	{
		return new String(Files.readAllBytes(new File(name).toPath()));
	}

	void importLattice() throws Exception
	{
		Genie.main(new String[] { "import", "-r", dir + "ref.fa", "-p", dir + "probes.txt", "-c", dir + "ccds.txt", "-o", dir + "lattice" });
	}

	public void testSimulate() throws Exception
	{
		Genie.main(new String[] { "simulate", "-r", dir + "ref.fa", "-t", "chr1:41-80", "-l", "8", "-j", "3", "-a", "-w", "-D", "1", "-o", dir + "reads.fa" });
		String[] lines = read(dir + "reads.fa").split("\n");
		assertTrue(lines.length >= 4);
		for (int i = 0; i < lines.length; i += 2)
		{
			assertEquals(">chr1", lines[i]);
			// Positions 41-80 are exactly LINE2, so every eight-base read must be a piece of it.
			assertTrue(lines[i + 1], lines[i + 1].length() == 8 && LINE2.contains(lines[i + 1]));
		}
	}

	public void testSimulateFastq() throws Exception
	{
		Genie.main(new String[] { "simulate", "-r", dir + "ref.fa", "-t", "chr1:41-80", "-l", "8", "-j", "3", "-q", "-D", "1", "-o", dir + "reads.fq" });
		String[] lines = read(dir + "reads.fq").split("\n");
		// FASTQ records take four lines each, so the count must be a multiple of four and hold at
		// least two records.
		assertTrue(lines.length >= 8 && lines.length % 4 == 0);
		for (int i = 0; i < lines.length; i += 4)
		{
			assertEquals("@chr1", lines[i]);
			assertTrue(lines[i + 1], lines[i + 1].length() == 8 && LINE2.contains(lines[i + 1]));
			assertEquals("+", lines[i + 2]);
			assertEquals("gggggggg", lines[i + 3]);
		}
	}

	public void testImport() throws Exception
	{
		importLattice();
		write("probes2.txt", "P2\t1\tchr1\t71\t75\t5\t+\t66\t70\t76\t80\tACGTA=ACGTA\tx\ty\t5\t60\t61\n");
		// -g loads the saved lattice and adds the P2 probe to it, so lattice2 must hold both P1
		// and P2 nodes.
		Genie.main(new String[] { "import", "-g", dir + "lattice", "-p", dir + "probes2.txt", "-o", dir + "lattice2" });
		String labels = "";
		for (com.bradatix.genie.trait.Node node : Lattice.load(dir + "lattice2"))
			labels += node + "\n";
		assertTrue(labels.contains("chr1:1-80 "));
		assertTrue(labels.contains("chr1:11-20 { P1$extension }"));
		assertTrue(labels.contains("chr1:76-80 { P2$ligation }"));
		assertTrue(labels.contains("chr1:31-33 { G1,CCDS1.1,Exon1 G1,CCDS1.1,Exon1,Codon1 }"));
	}

	public void testSaveAfterSetReferenceFile() throws Exception
	{
		// setReferenceFile reads chr7:100000-101000
		write("chr7.fa", ">chr7\n" + "ACGT".repeat(25250) + "\n");
		// 25250 repeats of ACGT give 101000 bases on one line, hence 101001 bytes per line with
		// the newline.
		write("chr7.fa.fai", "chr7\t101000\t6\t101000\t101001\n");
		Lattice lattice = new Lattice(dir + "ref.fa");
		lattice.setReferenceFile(dir + "chr7.fa");
		lattice.save(dir + "saved");
		// Saving and loading must keep the node count after the reference is swapped.
		assertEquals(lattice.getSize(), Lattice.load(dir + "saved").getSize());
	}

	public void testView() throws Exception
	{
		importLattice();
		Genie.main(new String[] { "view", "-i", dir + "lattice", "-o", dir + "out.dot", "-c", "chr1:51-60" });
		String dot = read(dir + "out.dot");
		assertTrue(dot.startsWith("digraph genie {\n") && dot.endsWith("}\n"));
		assertTrue(dot.contains("\"chr1:1-80 { }\" -> \"chr1:51-60 { P1$ligation }\""));
		// view also writes found.dot in the working directory, so it is read and deleted here.
		String found = read("found.dot");
		new File("found.dot").delete();
		assertTrue(found.startsWith("digraph found {\"chr1:51-60 { P1$ligation }\" -> ") && found.endsWith("}\n"));
	}

	public void testViewAnnotate() throws Exception
	{
		importLattice();
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer));
		try
		{
			Genie.main(new String[] { "view", "-i", dir + "lattice", "-a", dir + "vars.vcf", "-r", dir + "ref.fa" });
		}
		finally
		{
			System.setOut(out);
		}
		// 15 - (11 + 10) = -6
		assertTrue(buffer.toString().contains("\tv1\t" + LINE1.charAt(14) + "\t"));
		// The SS value is the -6 worked out above, listed after the probe name.
		assertTrue(buffer.toString().contains("\tPN=P1$extension,;SS=-6,\n"));
	}

	public void testEmptyLines() throws Exception
	{
		// a trailing empty line in the probe and variant files is skipped
		write("probes.txt", read(dir + "probes.txt") + "\n");
		write("vars.vcf", read(dir + "vars.vcf") + "\n");
		// testViewAnnotate calls importLattice again, so the probe file with the blank line is
		// imported before the annotation runs.
		testViewAnnotate();
	}
}
