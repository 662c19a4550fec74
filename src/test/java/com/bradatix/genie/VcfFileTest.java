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
        VcfFile file = new VcfFile("test/data/tiny-1-0.vcf");
    }

    /**
     * The commas inside the description survive because INFO splits into at most four parts, and
     * the quotes are stripped.
     */
    public void testMetadataInfo() throws VcfFile.Metadata.MetadataException
    {
        VcfFile.Metadata.Info field = (VcfFile.Metadata.Info) VcfFile.Metadata.parseOne("##INFO=<ID=AF,Number=A,Type=Float,Description=\"Allele Frequency, for each ALT allele, in the same order as listed\">");

        assertEquals(field.id, "AF");
        assertEquals(field.number, VcfFile.Metadata.Number.PERALLELE);
        assertEquals(field.type, VcfFile.Metadata.Type.FLOAT);
        assertEquals(field.description, "Allele Frequency, for each ALT allele, in the same order as listed");
    }
}
