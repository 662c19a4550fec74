package com.bradatix.genie;

import junit.framework.TestCase;

/**
 * Each test runs AnnotateVariants end to end on one input VCF. It passes only if the external diff
 * tool finds the written temp.vcf identical to a stored benchmark VCF. JUnit 3 finds tests by
 * reflection, so a method here runs only if it is public, returns void, takes no arguments and its
 * name starts with "test". Every test writes the same temp.vcf in the working directory. Tests
 * must therefore run one at a time, from the directory where the relative test/data paths resolve.
 */
public class AnnotateVariantsTest extends TestCase {

	/**
	 * Argument template shared by all tests. The VCFFILE token is the only part a test changes.
	 */
	private String globalParams;

	/**
	 * JUnit 3 calls this before every test method, so each test starts from a freshly assigned
	 * template.
	 */
	@Override
	public void setUp() throws Exception {
		super.setUp();
		//global params
		globalParams = "-r test/data/ref.fa -c test/data/gsg-GEN-0004-01-00-ccds.txt -o temp.vcf -v VCFFILE";
	}

	/**
	 * True only if the diff printed nothing and exited 0. Its streams are closed and it is waited
	 * for, so no process or pipe outlives the test.
	 */
	private static boolean identical(Process proc) throws Exception {
		boolean silent = proc.getInputStream().read() == -1;
		proc.getInputStream().close();
		proc.getErrorStream().close();
		proc.getOutputStream().close();
		return proc.waitFor() == 0 && silent;
	}
	
	/**
	 * Completely synthetic. Pulled codons from ABCC8 and threads them together in their original order with no linker or padding.
	 * So, codons 1456, 530, 823, 1154, and 1456 (again). Not even in the right reading frame.
	 * Two variant lines: objective here is to test whether AnnotateVariants properly bundles these into a codon annotation.
	 * First variant is nonsynonymous: synonymous. It is present in haplotype 2 only.
	 * Second variant is nonsynonymous:missense. It is present in haplotype 1 only.
	 */
	public void testAbcc8SimulatedPummelCodonFragment() throws Exception{
		// String.replace returns a new string, so globalParams keeps its VCFFILE token for any
		// later use.
		String localParams = new String(globalParams);
		// replace substitutes every occurrence, but the template holds VCFFILE once, so only the
		// value after -v changes.
		localParams = localParams.replace("VCFFILE", "test/data/testAbcc8SimulatedPummelCodonFragment.vcf");
		AnnotateVariants av = new AnnotateVariants();
		// Any exception from main or from exec propagates through "throws Exception", and JUnit
		// reports it as an error rather than an assertion failure. diff runs only after main
		// returns, so it sees whatever main has written to temp.vcf by then.
		av.main(localParams.split(" "));
		
		// exec splits this command on whitespace and starts diff in the JVM's working directory,
		// so "temp.vcf" here names the same file main was told to write. The diff program must be
		// on the PATH of the test process.
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testAbcc8SimulatedPummelCodonFragmentBenchmark.vcf");
		// diff prints nothing to standard output when the two files match, so the first read
		// returns -1 for end of stream. Any differing line makes diff print at least one byte, and
		// read returns that byte instead, failing the test. A missing or unreadable file makes diff
		// write only to its error stream and exit 2, which fails the test too. identical waits for
		// diff to end, so the check does not run ahead of the process. The comparison covers
		// whole files, so any change to AnnotateVariants output, header lines included, must be
		// reflected in every benchmark file.
		assertTrue(identical(proc));
	}

	/**
	 * Synthetic.
	 */
	public void testCftrFivePrimeSpliceSiteEquivalentInsertion_5() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrFivePrimeSpliceSiteEquivalentInsertion-5.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		// For numbered cases the suffix follows "Benchmark" in the expected file, and the method
		// name uses "_" where the file names use "-". For example,
		// testCftrFivePrimeSpliceSiteEquivalentInsertion-5.vcf pairs with
		// testCftrFivePrimeSpliceSiteEquivalentInsertionBenchmark-5.vcf.
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrFivePrimeSpliceSiteEquivalentInsertionBenchmark-5.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Synthetic.
	 */
	public void testCftrFivePrimeSpliceSiteEquivalentInsertion_4() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrFivePrimeSpliceSiteEquivalentInsertion-4.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrFivePrimeSpliceSiteEquivalentInsertionBenchmark-4.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Synthetic.
	 */
	public void testCftrFivePrimeSpliceSiteEquivalentInsertion_3() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrFivePrimeSpliceSiteEquivalentInsertion-3.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrFivePrimeSpliceSiteEquivalentInsertionBenchmark-3.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Tests multi-haplotype SNP generates correct allele encoding.
	 */
	public void testCftrSynonomousSubstitution() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrSynonomousSubstitution.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrSynonomousSubstitutionBenchmark.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Tests multi-haplotype SNP generates correct allele encoding.
	 */
	public void testCftrMissenseSubstitution() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrMissenseSubstitution.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrMissenseSubstitutionBenchmark.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Tests multi-haplotype SNP generates correct allele encoding.
	 */
	public void testAbcc8SynonomousSubstitution() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testAbcc8SynonomousSubstitution.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testAbcc8SynonomousSubstitutionBenchmark.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Tests multi-haplotype SNP generates correct allele encoding.
	 */
	public void testAbcc8MissenseSubstitution() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testAbcc8MissenseSubstitution.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testAbcc8MissenseSubstitutionBenchmark.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Salient haplotype is reverse strand.
	 * Here, codon is preceded by a 2bp v_alt and no v_ref, followed by c[0] and c[1] then the second of three variants that can spuriously simulate the deletion.
	 */
	public void testCftrFivePrimeSpliceSiteEquivalentDeletion_5() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrFivePrimeSpliceSiteEquivalentDeletion-5.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		// The deletion cases -1 to -5 follow the same naming: input "...Deletion-N.vcf" is checked
		// against "...DeletionBenchmark-N.vcf".
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrFivePrimeSpliceSiteEquivalentDeletionBenchmark-5.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Salient haplotype is reverse strand.
	 * Here, codon is preceded by a single-base v_alt and no v_ref, followed by c[0] and c[1] then the second of three variants that can spuriously simulate the deletion.
	 */
	public void testCftrFivePrimeSpliceSiteEquivalentDeletion_4() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrFivePrimeSpliceSiteEquivalentDeletion-4.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrFivePrimeSpliceSiteEquivalentDeletionBenchmark-4.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Salient haplotype is reverse strand.
	 * Here, codon is preceded by a single-base v_alt and no v_ref, followed by c[0] and c[1] then the second of three variants that can spuriously simulate the deletion.
	 */
	public void testCftrFivePrimeSpliceSiteEquivalentDeletion_3() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrFivePrimeSpliceSiteEquivalentDeletion-3.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrFivePrimeSpliceSiteEquivalentDeletionBenchmark-3.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Salient haplotype is reverse strand.
	 * Here, codon is preceded by a single-base v_alt and no v_ref, followed by c[0] and c[1] then the second of three variants that can spuriously simulate the deletion.
	 */
	public void testCftrFivePrimeSpliceSiteEquivalentDeletion_2() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrFivePrimeSpliceSiteEquivalentDeletion-2.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrFivePrimeSpliceSiteEquivalentDeletionBenchmark-2.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Salient haplotype is reverse strand.
	 * 1st element is upstream variant, 2nd is last coding base.
	 * The forward strand had X bases at the exon boundary which have been removed.
	 */
	public void testCftrFivePrimeExonBoundaryEquivalentDeletion_1() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrFivePrimeExonBoundaryEquivalentDeletion-1.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		// This benchmark belongs to the ExonBoundary family, not the SpliceSite one, even though
		// both share the -1 suffix and the reverse-strand setup.
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrFivePrimeExonBoundaryEquivalentDeletionBenchmark-1.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Salient haplotype is reverse strand.
	 * 1st and 2nd elements are upstream variants, third element is last coding base.
	 * The forward strand had five X bases at the exon boundary which have been left intact.
	 */
	public void testCftrFivePrimeSpliceSiteEquivalentDeletion_1() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrFivePrimeSpliceSiteEquivalentDeletion-1.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrFivePrimeSpliceSiteEquivalentDeletionBenchmark-1.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Synthetic.
	 * Non-salient reverse strand.
	 * Codon in reverse-complement is preceded by c/g[1...148] and c/a[149...1209] then 1210 as TTT|AGA/CT|CT and so on
	 */
	public void testCftrThreePrimeSpliceSiteEquivalentInsertion_3() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrThreePrimeSpliceSiteEquivalentInsertion-3.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrThreePrimeSpliceSiteEquivalentInsertionBenchmark-3.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Synthetic.
	 * Non-salient reverse strand.
	 * Tests 2BP./2BP alt
	 */
	public void testCftrThreePrimeSpliceSiteEquivalentInsertion_2() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrThreePrimeSpliceSiteEquivalentInsertion-2.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrThreePrimeSpliceSiteEquivalentInsertionBenchmark-2.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Non-salient reverse strand.
	 */
	public void testCftrThreePrimeSpliceSiteEquivalentInsertion_1() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrThreePrimeSpliceSiteEquivalentInsertion-1.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrThreePrimeSpliceSiteEquivalentInsertionBenchmark-1.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Synthetic.
	 * There are three X bases and a variant at the exon boundary that have been removed.
	 */
	public void testCftrThreePrimeExonBoundaryEquivalentDeletion() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrThreePrimeExonBoundaryEquivalentDeletion.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrThreePrimeExonBoundaryEquivalentDeletionBenchmark.vcf");
		assertTrue(identical(proc));
	}
	
	/**
	 * Synthetic.
	 */
	public void testCftrThreePrimeSpliceSiteEquivalentDeletion() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrThreePrimeSpliceSiteEquivalentDeletion.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrThreePrimeSpliceSiteEquivalentDeletionBenchmark.vcf");
		assertTrue(identical(proc));
	}
	
	/**
	 * Non-salient forward strand.  Test reverse strand normalization.
	 * Interior to a 3' splice site.
	 */
	public void testAbcc8ThreePrimeSpliceSite_1() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testAbcc8ThreePrimeSpliceSite-1.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testAbcc8ThreePrimeSpliceSiteBenchmark-1.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Non-salient reverse strand.  Test forward strand normalization.
	 * Interior to a 3' splice site.
	 */
	public void testAbcc8ThreePrimeSpliceSite_2() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testAbcc8ThreePrimeSpliceSite-2.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testAbcc8ThreePrimeSpliceSiteBenchmark-2.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Non-salient forward strand.  Test reverse strand normalization.
	 * Interior to a 5' splice site.
	 */
	public void testAbcc8FivePrimeSpliceSite_1() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testAbcc8FivePrimeSpliceSite-1.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testAbcc8FivePrimeSpliceSiteBenchmark-1.vcf");
		assertTrue(identical(proc));
	}
	/**
	 * Non-salient reverse strand.  Test forward strand normalization.
	 * Interior to a 5' splice site.
	 */
	public void testAbcc8FivePrimeSpliceSite_2() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testAbcc8FivePrimeSpliceSite-2.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testAbcc8FivePrimeSpliceSiteBenchmark-2.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Same run-and-diff pattern, with testAbcc8Intron.vcf as input and
	 * testAbcc8IntronBenchmark.vcf as the expected output.
	 */
	public void testAbcc8Intron() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testAbcc8Intron.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testAbcc8IntronBenchmark.vcf");
		assertTrue(identical(proc));
	}
	
	/**
	 * Synthetic.
	 * Reverse strand.  Lies adacent to the start codon, essentially what was central to the original reading frame {...ctg|ttc|agt|ggc...} is now before it: {...tc|tt|cag t|gg|ctg...}.
	 */
	public void testAbcc8StartCodon_1() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testAbcc8StartCodon-1.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testAbcc8StartCodonBenchmark-1.vcf");
		assertTrue(identical(proc));
	}
	
	/**
	 * Synthetic.
	 * Lies adacent to the start codon, essentially what was central to the original reading frame {...ctg|ttc|agt|ggc...} is now before it: {...tc|tt|cag t|gg|ctg...}.
	 */
	public void testAbcc8StartCodon_2() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testAbcc8StartCodon-2.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testAbcc8StartCodonBenchmark-2.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Truncation: three base insert at {5|datgctt|6} so now for hap1 {5|datTCGgctt|6} and for hap2 {5|datgctt|6}
	 */
	public void testAbcc8InsertionTruncation_1() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testAbcc8InsertionTruncation-1.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testAbcc8InsertionTruncationBenchmark-1.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Synthetic.
	 * Truncation: nonsense stops at {6|AGA|9}.  Here, codon 3 was missense AGA>AAA so the complete set of missense positions,truncation position is therefore {1,3,6-9}
	 */
	public void testAbcc8InsertionTruncation_2() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testAbcc8InsertionTruncation-2.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testAbcc8InsertionTruncationBenchmark-2.vcf");
		assertTrue(identical(proc));
	}
	
	/**
	 * Truncation: eight to ten base deletion at {..., 53|ggagcaggt, ccccatta|4170, 4171, 4172, 4173, ...}.
	 * Just enough to encode a single stored vcf line per allele.
	 */
	public void testAbcc8DeletionTruncation() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testAbcc8DeletionTruncation.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testAbcc8DeletionTruncationBenchmark.vcf");
		assertTrue(identical(proc));
	}
	
	/**
	 * Synthetic.
	 */
	public void testAbcc8SynonomousStop() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testAbcc8SynonomousStop.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testAbcc8SynonomousStopBenchmark.vcf");
		assertTrue(identical(proc));
	}
	
	/**
	 * Synthetic.
	 */
	public void testAbcc8Readthrough() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testAbcc8Readthrough.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testAbcc8ReadthroughBenchmark.vcf");
		assertTrue(identical(proc));
	}
	
	/**
	 * Synthetic.
	 */
	public void testAbcc8DeletionInFrame() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testAbcc8DeletionInFrame.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testAbcc8DeletionInFrameBenchmark.vcf");
		assertTrue(identical(proc));
	}
	
	/**
	 * Synthetic.
	 */
	public void testAbcc8InsertionInFrame() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testAbcc8InsertionInFrame.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testAbcc8InsertionInFrameBenchmark.vcf");
		assertTrue(identical(proc));
	}
	
	/**
	 * Synthetic.
	 */
	public void testAbcc8InsertionFrameshift() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testAbcc8InsertionFrameshift.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testAbcc8InsertionFrameshiftBenchmark.vcf");
		assertTrue(identical(proc));
	}
	
	/**
	 * Synthetic.
	 */
	public void testAbcc8DeletionFrameshift() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testAbcc8DeletionFrameshift.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testAbcc8DeletionFrameshiftBenchmark.vcf");
		assertTrue(identical(proc));
	}
	
	/**
	 * Synthetic.
	 */
	public void testCftrInsertionInFrame() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrInsertionInFrame.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrInsertionInFrameBenchmark.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Insertion of {CTT} after position 55,069
	 */
	public void testCftrInsertionTruncation() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrInsertionTruncation.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrInsertionTruncationBenchmark.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Insertion of {ACCc} after position 119139 so we have {...ctg|gca|twc|agC}.  Notice capital C in insert for colocated variant
	 * So in effect for haplotype 1 shifts us from frameshift {+1, -46, -45} to inframe deletion of {+1}
	 */
	public void testCftrDeletionTruncation() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrDeletionTruncation.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrDeletionTruncationBenchmark.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Same run-and-diff pattern, with testCftrFrameshift.vcf as input and
	 * testCftrFrameshiftBenchmark.vcf as the expected output.
	 */
	public void testCftrFrameshift() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrFrameshift.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrFrameshiftBenchmark.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * 	CTT|AAA to CTA|AAA (L937)
	 */
	public void testCftrSynonomousStop() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrSynonomousStop.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrSynonomousStopBenchmark.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Synthetic.
	 */
	public void testCftrReadthrough() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrReadthrough.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrReadthroughBenchmark.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Synthetic.
	 * 	55814: T>C,T>T
	 * 	55826: A>G,A>A
	 */
	public void testCftrIntron() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrIntron.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrIntronBenchmark.vcf");
		assertTrue(identical(proc));
	}
	
	/**
	 * Synthetic.
	 * Falls upstream of annotation on the reverse strand, so test reverse strand
	 */
	public void testCftrStartCodon_1() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrStartCodon-1.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrStartCodonBenchmark-1.vcf");
		assertTrue(identical(proc));
	}
	
	/**
	 * Synthetic.
	 * Falls upstream of annotation on the reverse strand, so test reverse strand
	 */
	public void testCftrStartCodon_2() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrStartCodon-2.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrStartCodonBenchmark-2.vcf");
		assertTrue(identical(proc));
	}
	
	/**
	 * If we just report what comes out of dbNSFP you get {NM_000492: -4} {ENST00000003084: -4} {ENST00000413666: -4} {CCDS5686: -4} {ENST00000426809: 0} {CCDS5687: 0} {NM_000051: 0}
	 */
	public void testCftrThreePrimeSpliceSite_1() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrThreePrimeSpliceSite-1.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrThreePrimeSpliceSiteBenchmark-1.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Second CFTR 3' splice site case; its expected output is the "-2" benchmark, separate from
	 * the case above.
	 */
	public void testCftrThreePrimeSpliceSite_2() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrThreePrimeSpliceSite-2.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrThreePrimeSpliceSiteBenchmark-2.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Next {datgtaagAAT|ttcagGTA|ggc...}
	 * 	first pattern match  (NEXXIN): ....ttcag|GTAAGT...
	 * 	first pattern match (NEXXIN): .......aag|GTAAGT...
	 * We will annotate against the ENST00000332962 donor site pattern match as this is prioritized and more obvious.  As a result, 2C>T mut yields -1 if donor site corresponds to a 5' SS
	 */
	public void testCftrFivePrimeSpliceSite_1() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrFivePrimeSpliceSite-1.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrFivePrimeSpliceSiteBenchmark-1.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Second CFTR 5' splice site case; its expected output is the "-2" benchmark.
	 */
	public void testCftrFivePrimeSpliceSite_2() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrFivePrimeSpliceSite-2.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrFivePrimeSpliceSiteBenchmark-2.vcf");
		assertTrue(identical(proc));
	}
	
	public void testHexaCisNonsense() throws Exception{
		String localParams = new String(globalParams);
		// These file names break the pattern used elsewhere: upper case, underscores, and a
		// lower-case "_benchmark" suffix. A rename or search that relies on "Benchmark" would miss
		// this pair.
		localParams = localParams.replace("VCFFILE", "test/data/testHEXA_CISNONSENSE.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		// The benchmark name here is testHEXA_CISNONSENSE_benchmark.vcf, not
		// testHEXA_CISNONSENSEBenchmark.vcf.
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testHEXA_CISNONSENSE_benchmark.vcf");
		assertTrue(identical(proc));
	}
	
	/**
	 * Synthetic.
	 * Completely synthetic. Pulled codons from ABCC8 and threads them together in their original order with no linker or padding.
	 * So, codons 1456, 530, 823, 1154, and 1456 (again). Not even in the right reading frame.
	 * Two variant lines: objective here is to test whether AnnotateVariants properly bundles these into a codon annotation.
	 * First variant is a nonsense mutation in haplotype 2 only.  Enocdes nonsense at codon 3 of 5 in frame.
	 */
	public void testAbcc8SimulatedNonsenseCodonFragment_1() throws Exception{
		String localParams = new String(globalParams);
		// The three ABCC8 nonsense fragment cases share one description. Only the input file and
		// its numbered benchmark tell them apart.
		localParams = localParams.replace("VCFFILE", "test/data/testAbcc8SimulatedNonsenseCodonFragment-1.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testAbcc8SimulatedNonsenseCodonFragmentBenchmark-1.vcf");
		assertTrue(identical(proc));
	}
	
	/**
	 * Synthetic.
	 * Completely synthetic. Pulled codons from ABCC8 and threads them together in their original order with no linker or padding.
	 * So, codons 1456, 530, 823, 1154, and 1456 (again). Not even in the right reading frame.
	 * Two variant lines: objective here is to test whether AnnotateVariants properly bundles these into a codon annotation.
	 * First variant is a nonsense mutation in haplotype 2 only.  Encodes nonsense at codon 3 of 5 in frame.
	 */
	public void testAbcc8SimulatedNonsenseCodonFragment_2() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testAbcc8SimulatedNonsenseCodonFragment-2.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testAbcc8SimulatedNonsenseCodonFragmentBenchmark-2.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Synthetic.
	 * Completely synthetic. Pulled codons from ABCC8 and threads them together in their original order with no linker or padding.
	 * So, codons 1456, 530, 823, 1154, and 1456 (again). Not even in the right reading frame.
	 * Single variant lines: objective here is to test whether AnnotateVariants properly bundles this singleton into a codon annotation.
	 * First variant is a nonsense mutation in haplotype 2 only.  Encodes nonsense at codon 3 of 5 in frame.
	 */
	public void testAbcc8SimulatedNonsenseCodonFragment_3() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testAbcc8SimulatedNonsenseCodonFragment-3.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testAbcc8SimulatedNonsenseCodonFragmentBenchmark-3.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Synthetic.
	 * Completely synthetic. Pulled codons from CFTR and threads them together in their original order with no linker or padding.
	 * So, codons 55, 1170, and 817.  
	 * Two variant lines: objective here is to test whether AnnotateVariants properly bundles these into a codon annotation.
	 * First variant is a nonsense mutation in haplotype 2 only.  Encodes nonsense at codon 3 of 5 in frame.
	 */
	public void testCftrSimulatedNonsenseCodonFragment_1() throws Exception{
		String localParams = new String(globalParams);
		// The CFTR fragment cases reuse the "NonsenseCodonFragment" file names. Case -2, per its
		// description, checks that only the missense call is reported.
		localParams = localParams.replace("VCFFILE", "test/data/testCftrSimulatedNonsenseCodonFragment-1.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrSimulatedNonsenseCodonFragmentBenchmark-1.vcf");
		assertTrue(identical(proc));
	}

	/**
	 * Synthetic.
	 * Completely synthetic. Pulled codons from CFTR and threads them together in their original order with no linker or padding.
	 * So, codons 55, 1170, and 817.  
	 * Two variant lines: objective here is to test whether AnnotateVariants properly bundles these into a codon annotation.
	 * First variant is a nonsynonymous p.SYNONYMOUS mutation in haplotype 1 only and the second is a p.MISSENSE in haplotype 1.  Only the latter should be reported.
	 */
	public void testCftrSimulatedNonsenseCodonFragment_2() throws Exception{
		String localParams = new String(globalParams);
		localParams = localParams.replace("VCFFILE", "test/data/testCftrSimulatedNonsenseCodonFragment-2.vcf");
		AnnotateVariants av = new AnnotateVariants();
		av.main(localParams.split(" "));
		
		Process proc = Runtime.getRuntime().exec("diff temp.vcf test/data/testCftrSimulatedNonsenseCodonFragmentBenchmark-2.vcf");
		assertTrue(identical(proc));
	}
}
