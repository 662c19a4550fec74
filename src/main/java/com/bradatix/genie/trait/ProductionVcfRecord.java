/*
 * Wraps a VcfRecord with a score map from field name to a vector of values. The wrapping
 * constructors copy the source record's fields and edges; the one taking database names also, for
 * variant records only, stores the first sample's allele ratio under QS4 and the names under INF1.
 * Typed getters read the first element stored under a key and turn a missing key into
 * MissingDataException; ProductionVcfRecordAhab overrides several of them to read sample fields
 * instead.
 */
package com.bradatix.genie.trait;

import com.bradatix.genie.locus.Allele;

import java.util.TreeMap;
import java.util.Vector;

public class ProductionVcfRecord extends VcfRecord {

    /**
     * Set only by the full constructor; null after either wrapping constructor.
     */
    private Vector<String> tag;
    private final TreeMap<String, Vector<Object>> scores;

    public int getQs1() throws MissingDataException {
        // Reads from scores, where the first constructor puts QS4 and INF1 too.
        Integer qs1 = scores.containsKey("QS1") ? (Integer) scores.get("QS1").firstElement() : null;
        if (qs1 == null) {
            throw new MissingDataException("QS1 not found");
        }
        return qs1;
    }

    public Vector<Object> getQsAllValues(String key) throws MissingDataException {
        try {
            // TreeMap.get gives null for an absent key rather than throwing, so callers get null,
            // not MissingDataException.
            return scores.get(key);
        } catch (Exception e) {
            throw new MissingDataException(e.getMessage());
        }
    }

    public double getQs2() throws MissingDataException {
        Double qs2 = scores.containsKey("QS2") ? (Double) scores.get("QS2").firstElement() : null;
        if (qs2 == null) {
            throw new MissingDataException("QS2 not found");
        }
        return qs2;
    }

    public double getQs3() throws MissingDataException {
        Double qs3 = null;
        try {
            // An absent key, an empty vector or a value that is not a Double all end up as
            // MissingDataException.
            qs3 = (Double) scores.get("QS3").firstElement();
        } catch (Exception e) {
            throw new MissingDataException("QS3 not found");
        }

        return qs3;
    }

    public double getQs4() throws MissingDataException {
        Double qs4 = null;
        try {
            qs4 = (Double) scores.get("QS4").firstElement();
        } catch (Exception e) {
            throw new MissingDataException("QS4 not found");
        }

        return qs4;
    }

    public String getGsgDatabaseName() throws MissingDataException {
        Vector<Object> dbname = scores.get("INF1");
        if (dbname == null) {
            throw new MissingDataException("field 'INF1' not found");
        }

        return (String) dbname.firstElement();
    }

    public boolean isUncallable() throws Exception {
        // Uncallable only when the filter field equals "U".
        return "U".equals(this.filter);
    }

    public ProductionVcfRecord(VcfRecord record, Vector<Object> dbnames)
            throws MissingDataException,
            Allele.AlleleException {
        // Samples are passed as null; the source record's edges are then re-adopted with their
        // weights.
        super(record.contig, record.lower, record.id, record.reference, record.alternate,
                record.quality, record.filters, record.more, record.format, null);

        for (Node.Edge edge : record.edges) {
            this.adopt(edge.target, edge.getWeight());
        }

        scores = new TreeMap<String, Vector<Object>>();

        // Runs on the new record after its edges are copied; for a non-variant record the map
        // stays empty, so getQs1 to getQs4 and getGsgDatabaseName throw MissingDataException.
        if (this.isVariant()) {
            Vector<Object> ratio = new Vector<Object>();
            ratio.add(this.getFirstSample(null).calculateAlleleRatio());
            scores.put("QS4", ratio);

            scores.put("INF1", dbnames);
        }
    }

    public ProductionVcfRecord(VcfRecord record) {
        super(record.contig, record.lower, record.id, record.reference, record.alternate,
                record.quality, record.filters, record.more, record.format, null);

        for (Node.Edge edge : record.edges) {
            this.adopt(edge.target, edge.getWeight());
        }

        scores = new TreeMap<String, Vector<Object>>();
    }

    public ProductionVcfRecord(String contig, int position, String id, String reference, Vector<Object> alternate,
            double quality, Vector<String> filters, Vector<VcfRecord.Data> more, Vector<String> format,
            Vector<Sample> samples, Vector<String> tag, TreeMap<String, Vector<Object>> scores) {
        super(contig, position, id, reference, alternate, quality, filters, more, format, samples);
        this.tag = tag;
        // Kept as passed, possibly null.
        this.scores = scores;
        if (scores != null) {
            for (Vector<Object> values : scores.values()) {
                values.toString();
            }
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
