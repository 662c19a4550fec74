/*
 * Command-line pass over a VCF file against an indexed FASTA reference, with args[0] naming the
 * FASTA and args[1] the VCF. Each data line is classified as a substitution, deletion or insertion
 * from its REF and ALT lengths, turned into a Variant on the reference and then a Locus. For each
 * such line, the ID, pattern length, lesion and locus length are printed tab-separated to standard
 * output. Multi-allelic and substitution lines are collected in vcfRecords, indels are shifted
 * with pushLeft and stepped through, and eirs is printed at the end.
 */
package com.bradatix.genie;

import com.bradatix.genie.locus.IntervalException;
import com.bradatix.genie.locus.Locus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import net.sf.picard.reference.IndexedFastaSequenceFile;
import net.sf.picard.reference.ReferenceSequenceFileFactory;

public class VcfToEquivalentVcf
{
    public static ReferenceSequenceFileFactory referenceFiles;

    /**
     * Opened from args[0]; IndexedFastaSequenceFile needs the FASTA's .fai index beside it.
     */
    public static IndexedFastaSequenceFile hg18;

    public static Vector<String> vcfRecords;
    public static Vector<String> eirs;

    public static void main(String args[]) throws IOException, IntervalException
    {
        // Missing arguments fail here with ArrayIndexOutOfBoundsException before anything is
        // opened.
        System.err.println("ARGS[0] = " + args[0]);
        System.err.println("args[1] = " + args[1]);

        referenceFiles = new ReferenceSequenceFileFactory();

        File file = new File(args[0]);

        hg18 = new IndexedFastaSequenceFile(file);

        vcfRecords = new Vector<String>();
        eirs = new Vector<String>();

        FileReader fr = new FileReader(args[1]);
        BufferedReader buffer = new BufferedReader(fr);
        String line = buffer.readLine();

        while (line != null)
        {
            // Metadata and header lines start with '#'. Empty lines are skipped too.
            if (!line.isEmpty() && line.charAt(0) != '#') // skip metadata and header
            {
                // Columns 0, 1, 3 and 4 are CHROM, POS, REF and ALT; a line with fewer than five
                // columns or a non-numeric POS throws and ends the run.
                String[] fields = line.split("\t");
                String contig = fields[0];
                int position = Integer.parseInt(fields[1]);
                String reference = fields[3];
                String alternate = fields[4];
                Variant.Lesion lesion = null;
                String pattern = null;

                // Uses anchored VCF style: REF "ACG" with ALT "A" is a deletion of "CG", and REF
                // "A" with ALT "ATT" is an insertion of "TT"; when both lengths exceed 1 (e.g.
                // "AC" to "GT"), lesion stays null and the line is skipped.
                if (reference.length() == 1 && alternate.length() == 1) // substitution
                {
                    lesion = Variant.Lesion.SUBSTITUTION;
                    pattern = alternate;
                }
                else if (reference.length() > 1 && alternate.length() == 1) // deletion
                {
                    lesion = Variant.Lesion.DELETION;
                    pattern = reference.substring(1);
                }
                else if (reference.length() == 1 && alternate.length() > 1) // insertion
                {
                    lesion = Variant.Lesion.INSERTION;
                    pattern = alternate.substring(1);
                }

                // Checked after classification, so REF "G" with ALT "A,T", though first labelled
                // an insertion, is kept unchanged here and gets no Variant.
                if (alternate.lastIndexOf(',') != -1) // multi-allelic
                {
                    vcfRecords.add(line);
                }
                else if (lesion != null && pattern != null)
                {
                    try
                    {

                        // Start and end are both POS.
                        Variant variant = new Variant(hg18,
                                                      "sample",
                                                      contig,
                                                      position,
                                                      position,
                                                      lesion,
                                                      pattern);
                        Locus eir = variant.toLocus();
                        int length = eir.getLength();

                        System.out.println(fields[2] + "\t" + pattern.length() + "\t" + variant.getLesion() + "\t" + length);

                        if (lesion == Variant.Lesion.SUBSTITUTION)
                        {
                            vcfRecords.add(line);
                        }
                        else
                        {
                           variant.pushLeft();
                           
                           while(variant.hasNext())
                            {
                               variant.next();
                            }
                        }

                    }
                    catch (InvalidVariantException e)
                    {
                        // A rejected variant only prints a warning on stderr, and the loop goes on
                        // with the next line.
                        System.err.println("warning: " + e.getMessage());
                    }
                }
            }

            line = buffer.readLine();
        }

        buffer.close();

        for (String eir : eirs)
        {
            System.out.println(eir);
        }
    }
}
