package com.bradatix.genie;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import junit.framework.TestCase;

/**
 * Annotates example/gene.vcf against the two genes of example/gene-ccds.txt (GENEP on the plus
 * strand, GENEM on the minus strand). main also saves .gsg in the working directory.
 */
public class AnnotateVariantsMainTest extends TestCase {
	public void testMain() throws Exception {
		File out = File.createTempFile("annotated", ".vcf");
		try {
			AnnotateVariants.main(new String[] { "-r", "example/gene.fa", "-c", "example/gene-ccds.txt",
					"-v", "example/gene.vcf", "-o", out.getPath() });
			List<String> lines = Files.readAllLines(out.toPath());
			String[] expected = { "4:GENEP.Exon.1:FRAMESHIFT:TRUE", "4:GENEP.Exon.1:INFRAME:FALSE",
					"1:GENEP.Exon.1.D3D[[GAU>GAC]]:SYNONOMOUS:FALSE", "1:GENEP.Exon.1.W4*[[UGG>UGA]]:NONSENSE:TRUE",
					"1:GENEP.Exon.1.L5Q[[CUG>CAG]]:MISSENSE:FALSE", "4:GENEP.Exon.1:SPLICESITE:TRUE",
					"1:GENEP.Exon.1.3p:SPLICESITE:TRUE", "1::INTRON:FALSE", "4:GENEM.Exon.1.3p:SPLICESITE:TRUE",
					"1:GENEM.Exon.1.E3E[[GAG>GAA]]:SYNONOMOUS:FALSE", "1:GENEM.Exon.1.P2H[[CCU>CAU]]:MISSENSE:FALSE",
					"5:GENEP.Exon.1:INFRAME:FALSE", "1:GENEM.Exon.1:NONSENSE:TRUE" };
			// two header lines, then every variant but the one matching the reference
			assertEquals(2 + expected.length, lines.size());
			for (int i = 0; i < expected.length; i++)
				assertTrue(lines.get(i + 2), lines.get(i + 2).endsWith("\t" + expected[i] + ":Novel"));
		} finally {
			out.delete();
			new File(".gsg").delete();
		}
	}

	public void testTranslateUnknownCodon() {
		java.util.TreeMap<String, String> code = new java.util.TreeMap<String, String>();
		code.put("AUG", "M");
		code.put("GAU", "D");
		assertEquals("M?D?", CDna.translate("AUGANAGAUG", code));
	}

	public void testSameCodon() throws Exception {
		// two substitutions in codon 2 of GENEP's lowest exon, then an empty line
		File vcf = File.createTempFile("codon", ".vcf"), out = File.createTempFile("annotated", ".vcf");
		try {
			Files.write(vcf.toPath(), "chrG\t14\tc1\tA\tC\t.\t.\t.\nchrG\t15\tc2\tA\tG\t.\t.\t.\n\n".getBytes());
			AnnotateVariants.main(new String[] { "-r", "example/gene.fa", "-c", "example/gene-ccds.txt",
					"-v", vcf.getPath(), "-o", out.getPath() });
			List<String> lines = Files.readAllLines(out.toPath());
			assertEquals(2, lines.size());
			for (String line : lines)
				assertTrue(line, line.endsWith(":TRANSMISSENSE,CISMISSENSE:FALSE:Novel"));
		} finally {
			vcf.delete();
			out.delete();
			new File(".gsg").delete();
		}
	}
}
