/*
 * Unit tests for VcfParser, which turns VCF data lines into ProductionVcfRecord objects and checks
 * the typed values those records expose. Every test loads text into one shared static parser with
 * ReInit, so that call must come before each one() call. setUp rebuilds the base line before each
 * test, so changes a test makes to it do not carry into the next test. Most tests derive their
 * input from that line by replacing one field, then check either the parsed values or that a
 * ParseException is thrown.
 */
package com.bradatix.framework.parser;

import com.bradatix.genie.locus.Allele;
import com.bradatix.genie.locus.Locus;
import com.bradatix.genie.trait.ProductionVcfRecord;
import com.bradatix.genie.trait.Sample;
import com.bradatix.genie.trait.VcfRecord;

import java.io.StringReader;
import java.util.Vector;

import junit.framework.TestCase;

import org.apache.commons.lang.StringUtils;

public class VcfParserTest  extends TestCase
{
	
	/**
	 * The VCF text under test, reset by setUp and then changed in place by the test methods.
	 */
	String line;
	/**
	 * Built once over an empty reader and reused by every test through ReInit.
	 */
	static VcfParser parser = new VcfParser(new StringReader(""));
	
    @Override
    public void setUp() 
    	throws Exception
    {
        super.setUp();
        // Base record with a 0/0 genotype, two filters and an INFO block, followed by a second
        // format column (INF1:QS1:QS2:QS3:QS4) and its values, which feed the Qs getters and the
        // database name checked below.
        line = "chr7\t117033999\t.\tA\t.\t176.24\tU;INTRON\tDP=48;Dels=0.00;MQ=37.00;MQ0=0;SB=-10.00;QD=3.67;AR=0.54\tGT:DP:GL:GQ\t0/0:48:-0.00,-14.45,-205.18:99\tINF1:QS1:QS2:QS3:QS4\tCFTR c.2947_2948delTT:48,50,0:-10.00,0.00,1:3.67,0.00,1:0.54,0.00,1";
    }

    public void testInit()
    {
    	
    }
    
    public void testParseOneLine() throws ParseException, VcfRecord.MissingDataException
    {
    	parser.ReInit(new StringReader(line));
   		ProductionVcfRecord record = (ProductionVcfRecord) parser.one();
    	Locus locus = null;
    	try
    	{
    		locus = record.toLocus();
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    	assertTrue(locus.getContig().equals("chr7"));
    	assertTrue(locus.getLower() == 117033999);
    	assertTrue(record.name.equals("."));
    	assertTrue(record.reference.equals("A"));
    	// A "." alternate column is returned as the literal string rather than as an empty value.
    	assertTrue(record.getAlternateAlleles().equals("."));
    	assertTrue(record.quality == 176.24);
    	assertTrue(record.getFirstFilter().equals("U"));
    	// The filter column U;INTRON is split on the semicolon, so INTRON sits at index 1.
    	assertTrue(record.getFilters().elementAt(1).equals("INTRON"));
    	// The casts assume INFO values are typed from their text: "0.00" and "37.00" come back as
    	// Double, and "0" as Integer.
    	assertTrue((Double) record.getFirstValue("Dels") == 0);
    	assertTrue((Double) record.getFirstValue("MQ") == 37);
    	assertTrue((Integer) record.getFirstValue("MQ0") == 0);
    	assertTrue((Double) record.getFirstValue("QD") == 3.67);
    	// The depth, strand bias, quality-by-depth and allele ratio come from the DP, SB, QD and
    	// AR entries of the INFO column (48, -10.0, 3.67 and 0.54).
    	assertTrue(record.getDepth() == 48);
    	assertTrue(record.getStrandBias() == -10.0);
    	assertTrue(record.getQualityByDepth() == 3.67);
    	assertTrue(record.getAlleleRatio() == 0.54);
    	// Each Qs getter returns the first comma-separated item of its field, for example QS1
    	// "48,50,0" gives 48 and QS2 "-10.00,0.00,1" gives -10.0.
    	assertTrue(record.getQs1() == 48);
    	assertTrue(record.getQs2() == -10.0);
    	assertTrue(record.getQs3() == 3.67);
    	assertTrue(record.getQs4() == 0.54);
    	assertTrue(record.getGsgDatabaseName().equals("CFTR c.2947_2948delTT"));
    	
    	System.out.println("record = " + record);
    }
    
    public void testChromosomeField()
    {
    	
    	line = "chr7\t117033999\t.\tA\t.\t176.24\tU;INTRON\tDP=48;Dels=0.00;MQ=37.00;MQ0=0;SB=-10.00;QD=3.67;AR=0.54\tGT:DP:GL:GQ\t0/0:48:-0.00,-14.45,-205.18:99";

    }
    
    public void testPosition()
    {
    	
    	// Replaces a zero in the position with the letter O, so the position is no longer numeric
    	// and parsing must fail.
    	line = StringUtils.replace(line, "117033999", "117O33999");
    	
    	parser.ReInit(new StringReader(line));
    	
    	try
    	{
    		ProductionVcfRecord record = (ProductionVcfRecord) parser.one();
    		// Reached only if parsing succeeds, which fails the test.
    		assertTrue(false);
    	}
    	catch (ParseException e)
    	{
    		assertTrue(true);
    	}
    	
    }
    
    public void testAlternative() throws ParseException
    {
    	// Replaces the alternate column with three comma-separated alleles.
    	line = StringUtils.replace(line, "A\t.\t176.24", "A\tAT,ATAT,T\t176.24");
    	
    	parser.ReInit(new StringReader(line));
   		ProductionVcfRecord record = (ProductionVcfRecord) parser.one();
   		
   		// The single-allele getter returns the first listed allele, and the plural getter returns
   		// the column exactly as written.
   		assertTrue(record.getAlternateAllele().equals("AT"));
   		assertTrue(record.getAlternateAlleles().equals("AT,ATAT,T"));
   		    	
    }
    
    public void testQuality()
    {
    	// The quality "176.24" becomes "176", which must still parse, as the double 176.0.
    	line = StringUtils.replace(line, "176.24", "176");
    	
    	parser.ReInit(new StringReader(line));
    	try
    	{
    		ProductionVcfRecord record = (ProductionVcfRecord) parser.one();
    		assertTrue(record.quality == 176.00);
    	}
    	catch (ParseException e)
    	{
    		assertTrue(false);
    	}

    	
    	// Works on the already shortened line, so it must come after the first step; "17G" is not
    	// numeric and must be rejected.
    	line = StringUtils.replace(line, "176", "17G");
    	
    	parser.ReInit(new StringReader(line));
    	try
    	{
    		ProductionVcfRecord record = (ProductionVcfRecord) parser.one();
    		assertTrue(false);
    	}
    	catch (ParseException e)
    	{
    		assertTrue(true);
    	}   	
    	
    	
    	// A "." quality is accepted and maps to ProductionVcfRecord.MINIMUM_QUALITY instead of
    	// raising an error.
    	line = StringUtils.replace(line, "17G", ".");
    	
    	parser.ReInit(new StringReader(line));
    	try
    	{
    		ProductionVcfRecord record = (ProductionVcfRecord) parser.one();
    		assertTrue(record.quality == ProductionVcfRecord.MINIMUM_QUALITY);
    	}
    	catch (ParseException e)
    	{
    		assertTrue(false);
    	}   	
    	
   		
    }
    
    /**
     * Each replacement below searches for the genotype set by the step before it, so the order of
     * the steps matters.
     */
    public void testParseGenotype()
    	throws ParseException, VcfRecord.MissingDataException, Allele.AlleleException
    {
 	   	parser.ReInit(new StringReader(line));
 	    ProductionVcfRecord record = (ProductionVcfRecord) parser.one();
    	assertTrue(record.getGenotype() == Sample.Genotype.HOMOZYGOUS);

    	line = StringUtils.replace(line, "0/0", "0/1");
    	
    	parser.ReInit(new StringReader(line));
    	record = (ProductionVcfRecord) parser.one();
    	assertTrue(record.getGenotype() == Sample.Genotype.HETEROZYGOUS);
    	
    	line = StringUtils.replace(line, "0/1", "0/2");
    	
    	parser.ReInit(new StringReader(line));
    	record = (ProductionVcfRecord) parser.one();
    	// Any 0/n call, here 0/2 and next 0/11, counts as heterozygous whatever the alternate
    	// index is.
    	assertTrue(record.getGenotype() == Sample.Genotype.HETEROZYGOUS);
    	
    	line = StringUtils.replace(line, "0/2", "0/11");
    	
    	parser.ReInit(new StringReader(line));
    	record = (ProductionVcfRecord) parser.one();
    	assertTrue(record.getGenotype() == Sample.Genotype.HETEROZYGOUS);

    	line = StringUtils.replace(line, "0/11", "1/1");
    	
    	parser.ReInit(new StringReader(line));
    	record = (ProductionVcfRecord) parser.one();
    	assertTrue(record.getGenotype() == Sample.Genotype.NONREFERENCE);

    	line = StringUtils.replace(line, "1/1", "1/2");
    	
    	parser.ReInit(new StringReader(line));
    	record = (ProductionVcfRecord) parser.one();
    	// Two different non-reference alleles (1/2) map to COMPLEX, whereas 1/1 maps to
    	// NONREFERENCE.
    	assertTrue(record.getGenotype() == Sample.Genotype.COMPLEX);
    	
    	line = StringUtils.replace(line, "1/2", "./.");
    	
    	parser.ReInit(new StringReader(line));
    	record = (ProductionVcfRecord) parser.one();
    	assertTrue(record.getGenotype() == Sample.Genotype.UNCALLED);

    	line = StringUtils.replace(line, "./.", "1");
    	
    	parser.ReInit(new StringReader(line));
    	record = (ProductionVcfRecord) parser.one();
    	// A single allele with no separator is read as a hemizygous call.
    	assertTrue(record.getGenotype() == Sample.Genotype.HEMIZYGOUS);

    }
    
    public void testCohort()
    	throws ParseException, Sample.SamplePloidyException, Allele.AlleleException
    {	

    	// A record with four sample columns after the GT:DP:GL:GQ format column, one 0/0 followed
    	// by three 0/1.
    	line = "chr7\t117033999\t.\tA\tT\t176.24\tU\tDP=48;Dels=0.00;MQ=37.00;MQ0=0;SB=-10.00;QD=3.67;AR=0.54\tGT:DP:GL:GQ\t0/0:48:-0.00,-14.45,-205.18:99\t0/1:48:-0.00,-14.45,-205.18:99\t0/1:48:-0.00,-14.45,-205.18:99\t0/1:48:-0.00,-14.45,-205.18:99";

    	parser.ReInit(new StringReader(line));
    	ProductionVcfRecord record = (ProductionVcfRecord) parser.one();
    	
    	// Passing null to getSamples and iterating must complete without throwing for a record
    	// with several samples.
    	for (Sample sample : record.getSamples(null))
    	{
    	}
    }
    
    public void testMissingSampleGenotype()
    {
    	// The format column AD:DP:GQ:PL has no GT key, so the sample has no genotype, which the
    	// parser must reject.
    	line = "chr7\t107333035\t.\tT\tC\t100568.35\t.\tAC=2;AF=1.00;AN=2;BaseQRankSum=-2.319;DP=2813;Dels=0.00;FS=17.046;HRun=0;HaplotypeScore=103.6614;MQ=36.80;MQ0=0;MQRankSum=0.521;QD=35.75;ReadPosRankSum=0.778\tAD:DP:GQ:PL\t5,2805:2810:99:100568,8253,0";
    	
    	parser.ReInit(new StringReader(line));
    	
    	try
    	{
    		ProductionVcfRecord record = (ProductionVcfRecord) parser.one();
    		assertTrue(false);
    	}
    	catch (ParseException e)
    	{
    		;
    	}
    	
    }
    
    public void testGetAllValues()
    	throws ParseException, VcfRecord.MissingDataException, Allele.AlleleException, Sample.SampleMissingDataException
    {
    	
    	// DP appears both in INFO (2813) and in the sample column (2810), so the check below tells
    	// record-level lookups apart from sample-level lookups.
    	line = "chr7\t107333035\t.\tT\tC\t100568.35\t.\tAC=2;AF=1.00;AN=2;BaseQRankSum=-2.319;DP=2813;Dels=0.00;FS=17.046;HRun=0;HaplotypeScore=103.6614;MQ=36.80;MQ0=0;MQRankSum=0.521;QD=35.75;ReadPosRankSum=0.778\tGT:AD:DP:GQ:PL\t1/1:5,2805:2810:99:100568,8253,0";
   
    	parser.ReInit(new StringReader(line));
    	ProductionVcfRecord record = (ProductionVcfRecord) parser.one();
    	Sample sample = record.getFirstSample(null);
    	
    	assertTrue((Integer) record.getFirstValue("DP") == 2813 &&
    			   (Integer) sample.getFirstValue("DP") == 2810);
    	
    }

    public void testGetFirstValue()
		throws Allele.AlleleException
	{
    	// The sample's DB field is empty ("1/1::5,2805..."), which tests the fallback value used
    	// when a key has no data.
    	line = "chr7\t107333035\t.\tT\tC\t100568.35\t.\tAC=2;AF=1.00;AN=2;BaseQRankSum=-2.319;DP=2813;Dels=0.00;FS=17.046;HRun=0;HaplotypeScore=103.6614;MQ=36.80;MQ0=0;MQRankSum=0.521;QD=35.75;ReadPosRankSum=0.778\tGT:DB:AD:DP:GQ:PL\t1/1::5,2805:2810:99:100568,8253,0";
    	
    	// The static parseOneLine parses a single line without going through the shared parser
    	// instance.
    	VcfRecord record = VcfParser.parseOneLine(line);
    	
    	int depth = (Integer) record.getFirstValue("DP", 0);
    	
    	assertEquals(depth, 2813);

    	// Depth is not an INFO key, so the supplied default of 0 is returned.
    	depth = (Integer) record.getFirstValue("Depth", 0);
    	
    	assertEquals(depth, 0);

    	// The empty DB value yields the default "VUS"; the next line fills it with KNOWN, which
    	// must then be returned instead.
    	String name = (String) record.getFirstSample(null).getFirstValue("DB", "VUS");
    	
    	assertEquals(name, "VUS");

    	line = "chr7\t107333035\t.\tT\tC\t100568.35\t.\tAC=2;AF=1.00;AN=2;BaseQRankSum=-2.319;DP=2813;Dels=0.00;FS=17.046;HRun=0;HaplotypeScore=103.6614;MQ=36.80;MQ0=0;MQRankSum=0.521;QD=35.75;ReadPosRankSum=0.778\tGT:DB:AD:DP:GQ:PL\t1/1:KNOWN:5,2805:2810:99:100568,8253,0";
    	
    	record = VcfParser.parseOneLine(line);
    	
    	name = (String) record.getFirstSample(null).getFirstValue("DB", "VUS");
    	
    	assertEquals(name, "KNOWN");
    	
	}
    
    /*
     * Tests a record where sample genotype info
     * is all that is present in the VCF line.
     */
    
    public void testSampleGenotypeOnly()
    	throws Exception
    {
    	
    	// Quality is "." and the only format key is GT, so the sample carries nothing but its
    	// genotype.
    	line="chr7\t116963804\t.\tAGATT\tA\t.\tPASS\tAC=1255,1255;DP=4315;MM=0.01992032,0.23235294;MQ=35.32032,36.980392;NQSBQ=35.970676,34.781815;NQSMM=0.0,0.005098372;SC=1160,95,2943,117\tGT\t1/0";

    	 ProductionVcfRecord record = (ProductionVcfRecord) VcfParser.parseOneLine(line);
    	 Sample sample = record.getFirstSample(null);
    	 Vector values = new Vector();
    	 values.add("first");
    	 values.add("second");
    	 // Data added after parsing is stored under the new key, and getFirstValue returns the
    	 // first element of the stored Vector.
    	 sample.addData("key", values);
    	 
    	 // A genotype of 1/0, with the reference allele written second, still counts as
    	 // heterozygous.
    	 assertEquals(sample.getGenotype(), Sample.Genotype.HETEROZYGOUS);
    	 assertEquals(sample.getFirstValue("key"), "first");
    }
}
