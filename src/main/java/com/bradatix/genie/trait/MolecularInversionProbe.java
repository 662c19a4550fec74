/*
 * Represents a molecular inversion probe as a Dna span built from two Arm probes, an extension arm
 * and a ligation arm, which are linked to each other through adopt with weight 1 when the probe is
 * built. The strand decides the layout: on PLUS the extension arm is left and the ligation arm
 * right, on MINUS the reverse, and Arm.isRight follows the same rule. The fill-in length is the
 * probe's inclusive span, and the left and right capture loci each take its floored half from one
 * end.
 */
package com.bradatix.genie.trait;

import com.bradatix.genie.locus.Locus;

public class MolecularInversionProbe extends Record {

    // a MIP is a probe targeted at a specific variant
    public static class Arm extends Probe {

        public enum Type {

            EXTENSION, LIGATION
        }; // fill in or cap
        public Type type;

        /**
         * Both constructors start this at 85.
         */
        private int readlength;
        private int count;

        public Arm(String name, String external, String contig, int lower, int upper, Dna.Strand strand) {
            super(name, external, contig, lower, upper, strand);
            this.readlength = 85;
            this.tm = 0;
            this.count = 0;
        }

        public Arm(String name, String external, String contig, int lower, int upper, Dna.Strand strand, Type type) {
            super(name, external, contig, lower, upper, strand);
            this.type = type;
            this.readlength = 85;
            this.tm = 0;
            this.count = 0;
        }

        public boolean isExtension() {
            return type == Type.EXTENSION;
        }

        /**
         * Any type other than EXTENSION, a null type included, counts as ligation.
         */
        public boolean isLigation() {
            return !isExtension();
        }

        /**
         * Indicates whether this is a right arm or left arm
         *
         * @return true is right arm, false otherwise
         */
        public boolean isRight() {
            // if +
            if (strand == Strand.PLUS) {
                return isLigation();
            } // else -
            else {
                return isExtension();
            }
        }

        public boolean isLeft() {
            return !isRight();
        }

        public void setTm(double tm) {
            this.tm = tm;
        }

        public double getTm() {
            return this.tm;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getCount() {
            return this.count;
        }

        public void setReadLength(int readlength) {
            this.readlength = readlength;
        }

        public int getReadLength() {
            return this.readlength;
        }

        @Override
        public boolean equals(Object right) {
            if (right == null || getClass() != right.getClass()) {
                return false;
            }
            Arm arm = (Arm) right;
            // Also compares name, strand and external sequence, unlike Dna.equals, which checks
            // only contig and coordinates.
            return (this.name.equals(arm.name)
                    && this.contig.equals(arm.contig)
                    && this.lower == arm.lower
                    && this.upper == arm.upper
                    && this.strand == arm.strand
                    && this.external.equals(arm.external));
        }
    }
    private Arm extension;
    private Arm ligation;

    /**
     * default here is upper = ligation.upper and lower = extension.lower. So
     * the MIP fits end-to-end.
     *
     * @param extension
     * @param ligation
     */
    public MolecularInversionProbe(Arm extension, Arm ligation) {
        // Takes its name from the extension arm and, through the four-argument Record constructor,
        // strand PLUS.
        super(extension.name, extension.contig, extension.lower, ligation.upper);
        this.extension = extension;
        // Overwrites whatever type each arm carried so the roles match the argument positions.
        this.extension.type = Arm.Type.EXTENSION;
        this.ligation = ligation;
        this.ligation.type = Arm.Type.LIGATION;

        // The two calls link the arms in both directions.
        this.extension.adopt(this.ligation, new Long(1));
        this.ligation.adopt(this.extension, new Long(1));
    }

    public MolecularInversionProbe(String name, Arm extension, Arm ligation, int lower, int upper, Dna.Strand strand) {
        // Unlike the two-arm constructor, the arms' types are left as given, and span and strand
        // come from the arguments rather than the arms.
        super(name, extension.contig, lower, upper, strand);
        this.extension = extension;
        this.ligation = ligation;

        this.extension.adopt(this.ligation, new Long(1));
        this.ligation.adopt(this.extension, new Long(1));

    }

    public Arm getExtensionArm() {
        return this.extension;
    }

    public Arm getLigationArm() {
        return this.ligation;
    }

    public Arm getLeftArm() {
        // if +
        if (strand == Strand.PLUS) {
            return extension;
        } else {
            return ligation;
        }

    }

    public Arm getRightArm() {
        // if +
        if (strand == Strand.PLUS) {
            return ligation;
        } else {
            return extension;
        }

    }

    public int getFillinLength() {
        // Inclusive length; lower 100, upper 110 gives 11.
        return this.upper - this.lower + 1;
    }

    public Locus getLeftCaptureLocus() throws Exception {
        // Integer halving: for 100..110 (length 11) the left locus is 100..104 and the right
        // 106..110, so the middle base 105 is in neither; an even span 100..109 splits into
        // 100..104 and 105..109.
        return new Locus(this.contig, this.lower, this.lower + this.getFillinLength() / 2 - 1);
    }

    public Locus getRightCaptureLocus() throws Exception {
        return new Locus(this.contig, this.upper - this.getFillinLength() / 2 + 1, this.upper);
    }
}
