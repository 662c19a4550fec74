/*
 * JUnit 3 tests check VcfFile against the fixture test/data/tiny-1-0.vcf. They cover iterating
 * records, reading the file format, looking up header metadata, identifying samples and parsing a
 * single INFO header line. Each test builds its own VcfFile from the path, so the tests share no
 * state.
 */
package com.bradatix.genie;

import com.bradatix.genie.trait.VcfRecord;

import junit.framework.TestCase;

public class VcfFileTest extends TestCase
{
    @Override
    public void setUp() throws Exception
    {
        super.setUp();
    }

    /**
     * Both passes must count 10 because iterator() reopens the file. Unparseable lines still
     * count, as null elements.
     */
    public void testRecordIterator() throws VcfFile.VcfFileException
    {
        VcfFile file = new VcfFile("test/data/tiny-1-0.vcf");
        int nrecords = 0;

        for (VcfRecord record : file)
        {
            ++nrecords;
        }

        assertEquals(nrecords, 10);

        nrecords = 0;

        for (VcfRecord record : file)
        {
            ++nrecords;
        }

        assertEquals(nrecords, 10);
    }

    public void testFormatSpecification() throws VcfFile.VcfFileException
    {
        VcfFile file = new VcfFile("test/data/tiny-1-0.vcf");

        assertEquals(file.format, "VCFv4.1");
    }

    public void testReferenceSequenceFile() throws VcfFile.VcfFileException
    {
        // This passes as long as the constructor throws no VcfFileException.
        VcfFile file = new VcfFile("test/data/tiny-1-0.vcf");
    }

    public void testMetadataReaderClosed() throws VcfFile.VcfFileException
    {
        // Constructing once before the baseline count means that descriptors opened only on first
        // use are already included. The second construction must then leave the count unchanged,
        // so the constructor must close the reader it used. Listing /proc/self/fd needs a
        // Linux-style proc filesystem.
        new VcfFile("test/data/tiny-1-0.vcf");
        int open = new java.io.File("/proc/self/fd").list().length;

        new VcfFile("test/data/tiny-1-0.vcf");

        assertEquals(open, new java.io.File("/proc/self/fd").list().length);
    }

    public void testMetadataFromFile() throws VcfFile.VcfFileException
    {
        VcfFile file = new VcfFile("test/data/tiny-1-0.vcf");
        // The lookups below query DP on this element, so the test relies on the fixture's first
        // metadata entry being the DP INFO line.
        VcfFile.Metadata.Field depth = file.getMetadata().get(0);

        assertEquals("Total Depth", file.getMetadata("INFO", "DP").get("Description"));
        assertEquals("Total Depth", file.getDescription(depth, "DP"));
        assertEquals(VcfFile.Metadata.Number.ONE, file.getNumberOfArguments(depth, "DP"));
    }

    public void testIdentifySamplesFromFile() throws VcfFile.VcfFileException
    {
        VcfFile file = new VcfFile("test/data/tiny-1-0.vcf");

        // The no-argument form must succeed on the fixture.
        file.identifySamples();

        try
        {
            // An empty sample list must throw MissingSampleIdentifierException. fail() is reached
            // only if nothing is thrown.
            file.identifySamples(new java.util.Vector<String>());
            fail();
        }
        catch (VcfFile.MissingSampleIdentifierException e) { }
    }

    /**
     * The commas inside the description survive because INFO splits into at most four parts, and
     * the quotes are stripped.
     */
    public void testMetadataInfo() throws VcfFile.Metadata.MetadataException
    {
        VcfFile.Metadata.Info field = (VcfFile.Metadata.Info) VcfFile.Metadata.parseOne("##INFO=<ID=AF,Number=A,Type=Float,Description=\"Allele Frequency, for each ALT allele, in the same order as listed\">");

        assertEquals(field.id, "AF");
        // Number=A maps to PERALLELE.
        assertEquals(field.number, VcfFile.Metadata.Number.PERALLELE);
        assertEquals(field.type, VcfFile.Metadata.Type.FLOAT);
        assertEquals(field.description, "Allele Frequency, for each ALT allele, in the same order as listed");
    }
}
