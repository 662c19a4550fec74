/*
 * Checks BetaMutator's default parameters and their setters, then mutates a ten-base read from a
 * small indexed FASTA file using a uniform substitution matrix at error rate one.
 */
package com.bradatix.simon;

import com.bradatix.genie.trait.Dna;

import java.io.File;

import junit.framework.TestCase;

import net.sf.picard.reference.IndexedFastaSequenceFile;

/**
 * Tests BetaMutator class.
 *
 */
public class BetaMutatorTest extends TestCase {

    private IndexedFastaSequenceFile tiny;

    @Override
    public void setUp() throws Exception {
        super.setUp();

        // JUnit runs setUp before every test method, so each test opens its own reference.
        File file = new File("test/data/tiny.fa");
        tiny = new IndexedFastaSequenceFile(file);
    }


    public void testInit() {
        BetaMutator mut = new BetaMutator(0);

        // Each default is asserted before its setter overwrites it, so a changed field initializer
        // shows up here.
        assertTrue(mut.getSubstitutionBase() == 'N');
        mut.setSubstitutionBase('X');
        assertTrue(mut.getSubstitutionBase() == 'X');

        assertTrue(mut.getReadLength() == 1);
        mut.setReadLength(100);
        assertTrue(mut.getReadLength() == 100);

        assertTrue(mut.getAlpha() == 1.0);
        mut.setAlpha(0.5);
        assertTrue(mut.getAlpha() == 0.5);

        assertTrue(mut.getBeta() == 1.0);
        mut.setBeta(0.5);
        assertTrue(mut.getBeta() == 0.5);

        assertTrue(mut.getErrorRate() == 0.0);
        mut.setErrorRate(1.0);
        assertTrue(mut.getErrorRate() == 1.0);

        assertTrue(mut.getFidelity() == 1.0);
        mut.setFidelity(0.0);
        assertTrue(mut.getFidelity() == 0.0);
    }


    public void testMutate() throws SimulatedRead.SubstituteException {

        BetaMutator mut = new BetaMutator(0);
        // At error rate 1.0 the Binomial draw over ten bases always returns ten, so mutate makes
        // ten substitutions, though Beta positions may repeat.
        mut.setErrorRate(1.0);
        // Coordinates 1 to 10 on chr7 give the ten-base read.
        SimulatedRead read = new SimulatedRead(tiny, "sim", "chr7", 1, 10, Dna.Strand.PLUS);
        UniformSubstitutionMatrix sub = new UniformSubstitutionMatrix(0);

        System.out.println("read = " + read.getExternalSequence());

        // A SubstituteException fails the test; with seed 0 the ten draws change the read.
        try {
            mut.mutate(sub, read);
        } catch (SimulatedRead.SubstituteException e) { fail(e.toString()); }
        // Passes only if the seeded draws leave the read different from this sequence.
        assertFalse(read.getExternalSequence().equals("CTGAATCATG"));

        System.out.println("mutated read = " + read.getExternalSequence() + " qualities = " + read.getQualities());
    }
}
