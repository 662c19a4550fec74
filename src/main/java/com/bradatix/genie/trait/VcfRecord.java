package com.bradatix.genie.trait;

import com.bradatix.genie.Variant;
import com.bradatix.genie.locus.Allele;
import com.bradatix.genie.locus.IntervalException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import net.sf.picard.reference.IndexedFastaSequenceFile;

import org.apache.commons.lang.StringUtils;

/**
 * One VCF data line held as a Record. Samples are attached as edges, not kept in a list, and INFO
 * data lives in more.
 */
public class VcfRecord extends Record {
    
    /**
     * exceptions
     */
    abstract static class VcfRecordException extends Record.RecordException {
        public VcfRecordException(String msg) { super(msg); }
    }
    
    public static class MissingDataException extends VcfRecordException {
        public MissingDataException(String msg) { super(msg); }
    }
    
    public static class NonUniqueKeyException extends VcfRecordException {
        public NonUniqueKeyException(String msg) { super(msg); }
    }

    public static class ReferenceFieldException extends VcfRecordException {
        public ReferenceFieldException(String msg) { super(msg); }
    }

    public static class InvalidVariantException extends VcfRecordException {
        public InvalidVariantException(String msg) { super(msg); }
    }    
    
    /**
     * handles vcf INFO fields as well as FORMAT fields informing sample data
     */
    public static class Data implements Comparable<Data> {
        
        /**
         * possible types of Data values an enumerated type of possibilities to
         *  be used for data validation and extraction
         */
        public enum Type {
            UNKNOWN,
            INTEGER,
            FLOAT,
            STRING,
            FLAG
        }

        /**
         * Data merge exceptions
         */
        public abstract static class DataException extends VcfRecordException {
            public DataException(String msg) { super(msg); }
        }
        
        public static class DataMergeException extends DataException {
            public DataMergeException(String msg) { super(msg); }
        }
        
        /**
         * when data can be merged from different records using an operation
         *  then override this class and have merge return the resulting
         *  list of values
         */
        public static abstract class Operation {
            
            /**
             * computes the merge of the values with an operator or some other
             *  transform
             */
            public abstract ArrayList<Object> merge(ArrayList<Object> left, 
                    ArrayList<Object> right) throws OperationException;
            
            public abstract static class OperationException extends DataMergeException {
                public OperationException(String msg) { super(msg); }
            }
        }
        
        /**
         * the key in the key value pair, singular
         */
        public String key;
        
        /**
         * value in the key value pair, can be a list of one or several 
         *  or set to null to indicate a flag
         */
        public ArrayList<Object> values;
        
        /**
         * type of data assigned to the key
         */
        public Type type;
        
        /**
         * description for this field if any
         */
        public String description;

        /**
         * @param key
         * @param values 
         */        
        public Data(String key, Vector<Object> values) {
            // The Vector is copied into a new list, so later changes to the caller's Vector are
            // not seen. A null Vector becomes an empty list, not a null flag.
            ArrayList<Object> hack = new ArrayList<Object>();
            if (values != null) {
                for (Object value : values) {
                    hack.add(value);
                }
            }
            this.key = key;
            this.values = hack;
            this.type = Type.UNKNOWN;
            this.description = ".";
        } 
        
        /**
         * Keeps the given list itself. A null list marks a flag, which getAllValues reports with
         * MissingDataException.
         */
        public Data(String key, ArrayList<Object> values) {
            this.key = key;
            this.values = values;
            this.type = Type.UNKNOWN;
            this.description = ".";
        } 
                
        /**
         * Orders by key alone, so two Data with the same key and different values compare as
         * equal.
         */
        @Override
        public int compareTo(Data data) {
            return key.compareTo(data.key);
        }
        
        @Override
        public String toString() {
            // Values are comma-joined with brackets stripped, so key DP with [20, 40] prints as
            // "DP=20,40". List-valued elements also lose their brackets.
            return key + "=" + StringUtils.replaceChars(
                    StringUtils.join(values,
                    ','), "[]", "");
        }        
    }        
    
    /**
     * information about the meaning of INFO and FORMAT fields as read from 
     *  meta information lines in the the header of a VCF file
     */
    protected TreeMap<String, String> descriptions;
    
    /**
     * constants
     */
    public static double MINIMUM_QUALITY = 0.0;
    
    /**
     * vcf columns 3-5 and 7:*
     */
    public final String id;
    
    /**
     * reference allele sequence, extended to the justified interval by justify
     */
    public String reference;        
    public final double quality;
    protected final Vector<String> filters;
    public final String filter;
    protected Vector<Object> alternate;
    protected Vector<Variant> variants;
    protected Vector<Data> more;

    /**
     * samples have to be built against a map of column headers and don't know
     *  ahead of time what data they contain
     */
    protected Vector<String> format;

    /**
     * @param contig
     * @param position
     * @param id
     * @param reference
     * @param alternate
     * @param quality
     * @param filters
     * @param more
     * @param format
     * @param samples
     */
    public VcfRecord(
            String contig, 
            int position, 
            String id,
            String reference,
            Vector<Object> alternate,
            double quality,
            Vector<String> filters,
            Vector<Data> more,
            Vector<String> format,
            Vector<Sample> samples) {
        // Both bounds start at the VCF position, and justify later works from lower.
        super(id, contig, position, position);//contig position in VCF is left
        this.descriptions = new TreeMap<String, String>();
        
        this.id = id;
        this.reference = reference;
        
        this.alternate = alternate;
        this.variants = null;
           
        this.quality = quality;
        this.filters = filters;
        // filter is final and read once here, so later addFilter or addFilters calls leave it
        // unchanged. With null or empty filters it is ".".
        this.filter = getFirstFilter();
        
        this.more = more;
        
        this.format = format;
        
        // Each sample is adopted with weight 0. A null list leaves the record without sample
        // edges.
        if (samples != null) {
            for (Sample sample : samples) {
                this.adopt(sample, new Long(0));
            }
        }
    }
    
    /**
     * copy constructor, shares the members and sample edges of the given record
     * @param record
     */
    public VcfRecord(VcfRecord record) {
        // Both bounds come from the source's lower, so a wider upper bound is not carried over.
        super(record.id, record.contig, record.lower, record.lower);
        // descriptions start empty and are not copied from the source.
        this.descriptions = new TreeMap<String, String>();
        
        this.id = record.id;
        this.reference = record.reference;
        
        this.alternate = record.alternate;
        this.variants = record.variants;
           
        this.quality = record.quality;
        this.filters = record.filters;
        this.filter = getFirstFilter();
        
        this.more = record.more;
        
        this.format = record.format;
        
        // The alternate, variants, filters, more, format and edges containers are shared, so
        // changes made through either record show in both.
        this.edges = record.edges;    
    }
    
    /**
     * Every add overload needs more to be non-null, but the constructor accepts a null more.
     */
    public final void add(Data data) {
        more.add(data);
    }
    
    /**
     * One Data per map key, each built from a copy of its Vector. The order follows the map's key
     * iteration.
     */
    public final void add(Map<String, Vector<Object>> data) {
        for (String key : data.keySet()) {
            more.add(new Data(key, data.get(key)));
        }
    }        
    
    /**
     * Lists are stored as given. Strings are split on commas, so "20,40" becomes ["20", "40"] as
     * strings, with empty tokens dropped. Anything else, null included, becomes a one-element
     * list.
     */
    public final void add(String key, Object values) {            
        if (values instanceof ArrayList) {
            more.add(new Data(key, (ArrayList) values));
        }
        else if (values instanceof String) {
            String[] multiple = StringUtils.split((String) values, ",");
            more.add(new Data(key, new ArrayList<Object>(Arrays.asList(multiple))));
        }
        else {
            ArrayList singleton = new ArrayList();
            singleton.add(values);

            more.add(new Data(key, singleton));
        }
    }
    
    public final void addFilter(String filter) {
        // A lone "." is the no-filter placeholder, so ["."] plus "LowQual" yields ["LowQual"], not
        // [".", "LowQual"]. Needs filters to be non-null.
        if (filters.size() == 1 && filters.firstElement().equals(".")) {
            filters.clear();
        }
        filters.add(filter);
    }
    
    public final String getFirstFilter() {
        if (filters != null && !filters.isEmpty()) {
            return filters.firstElement();
        }
        return ".";
    }    
    
    public final void addFilters(Vector<String> filters) {
        // Appends as given with no placeholder check, so ["."] plus ["q10"] gives [".", "q10"].
        this.filters.addAll(filters);
    }
    
    public final Vector<String> getFilters() {
        // Returns the live vector, so changes to it change this record.
        return filters;
    }
    
    /**
     * left alignment is defined as the most 5' position in the reference 
     *  direction
     * The fasta record MUST BE OPEN AND CONNECTED so just pass it in instead
     *  of constantly opening and closing it
     * @throws VcfRecordException [ReferenceFieldException] reference does not match
     */
    public void justify(IndexedFastaSequenceFile reference) throws VcfRecordException {
        // Restarts from lower on every call. The reference field must match the FASTA over its
        // current span; otherwise ReferenceFieldException is thrown before anything is changed.
        this.position = lower;
        
        if (!Sequence.getSequence(
                contig, 
                this.position, 
                this.position + this.reference.length() - 1, 
                reference).equals(this.reference)) 
            throw new ReferenceFieldException("reference sequence at "
                    + contig + ":" + this.position
                    + " does not match VCF reference field " 
                    + this.reference);
          
        // variants is created once and then appended to, so each call adds one Variant per
        // alternate.
        if (variants == null) {
            variants = new Vector<Variant>();
        }
        if (alternate != null) {//ignore variant-free lines
            //iterate through alleles
            Variant.Lesion lesion = Variant.Lesion.UNKNOWN;
            Vector<Variant.Lesion> lesions = new Vector<Variant.Lesion>();
            // leftmost and rightmost start at the original reference span and only widen. They
            // take the union of every allele's pushed range, so all alternates share one justified
            // reference.
            int leftmost = this.position;
            int rightmost = this.position + this.reference.length() - 1;
            for (Object object : alternate) {
                String allele = object.toString();
                System.out.println("allele = " + allele);

                //************************************************************//
                //identify searchable pattern for left/right extension attempts 
                //************************************************************//
                String pattern = allele;
                int jump = 0;
                if (allele.length() < this.reference.length()) {//DELETION
                    System.out.println("DELETION");
                    lesion = Variant.Lesion.DELETION;
                    // The pattern is the reference tail from the first base that differs from the
                    // allele, and jump counts the shared leading bases. For reference TCG and
                    // allele TG this gives "CG" and jump 1.
                    pattern = StringUtils.difference(
                        allele, this.reference);
                    //jump is reference length - pattern
                    jump = this.reference.length() - pattern.length();
                    //is the reference an extension of the allele?
                    if (allele.substring(1).equals(pattern)) {//left bounded
                        System.out.println(allele.substring(1) + " == " + pattern);
                    }
                    else {//right bounded
                        System.out.println("forward pattern = " + pattern);
                        // Trims the suffix shared with the allele. For TCG to TG, "GT" against
                        // "GC" differs after G, leaving the deleted "C". For allele T the pattern
                        // stays "CG".
                        pattern = StringUtils.reverse(StringUtils.difference(
                            StringUtils.reverse(allele), 
                                StringUtils.reverse(pattern)));
                        System.out.println("reverse pattern = " + pattern);
                    }
                }
                else {//SUBSTITUTION or INSERTION
                    // Reference TCG with allele TCACG gives "ACG" and jump 2. Reference T with
                    // allele G gives "G" and jump 0.
                    pattern = StringUtils.difference(
                        this.reference, allele);
                    System.out.println("forward pattern = " + pattern);
                    jump = allele.length() - pattern.length();
                    System.out.println("jump = " + jump + " = " + allele.length() + " - " + pattern.length());
                    // An allele as long as the reference is a substitution, however many bases
                    // differ. For example, TTC to TTG gives "G" and jump 2.
                    if (allele.length() == this.reference.length()) {//SUBSTITUTION
                        System.out.println("SUBSTITUTION");
                        lesion = Variant.Lesion.SUBSTITUTION;
                    }
                    else {//INSERTION
                        System.out.println("INSERTION");
                        lesion = Variant.Lesion.INSERTION;

                        //insertions remove a shared 5' bases from the reference
                        String remainder = this.reference.substring(jump);
                        // For reference TCG and allele TCACG the remainder is "G". Trimming the
                        // shared G from "ACG" leaves the inserted "AC".
                        System.out.println("remainder = " + remainder);

                        //join the common suffix to the pattern
                        pattern = StringUtils.reverse(StringUtils.difference(
                            StringUtils.reverse(remainder), 
                                StringUtils.reverse(pattern)));
                        System.out.println("reverse pattern = " + pattern);
                    }
                }

                lesions.add(lesion);

                //non-substitutions start one base before the jump
                if (lesion != Variant.Lesion.SUBSTITUTION) {
                    // The TG deletion then pushes from position + 0 and the TCACG insertion from
                    // position + 1, the anchor base just before the change.
                    jump--;
                }

                //************************************************************//
                //push search pattern left and right through the sequence
                //************************************************************//
                int left = Sequence.pushLeft(
                    contig, this.position + jump, pattern, reference);
                int right = Sequence.pushRight(
                    contig, this.position + jump, pattern, reference);
                System.out.println("left = " + left 
                        + " = pushLeft(" 
                        + contig + " , " 
                        + this.position + " + " + jump + ", " 
                        + pattern + ")");
                System.out.println("right = " + right);

                if (lesion == Variant.Lesion.INSERTION) {
                }

                //extend limits to contain the original reference and allele
                if (left < leftmost) {
                    leftmost = left;
                }

                if (right > rightmost) {
                    rightmost = right;
                }
            }

            //assemble the normalized reference and alleles using the minimax
            System.out.println("Sequence(" 
                    + contig + " , " 
                    + leftmost + ", " 
                    + this.position + ")");

            //by expanding left we place pointer outside of active region
            String buffer = StringUtils.chop(Sequence.getSequence(
                contig, leftmost, this.position, reference));
            // The fetched span from leftmost to position includes the base at position, which the
            // reference already starts with, so chop drops it. Leftmost 32 and position 34 give a
            // two-base buffer. When nothing moved left, the buffer is empty.
            System.out.println("buffer = " + buffer);
            int index = 0;
            for (Object object : alternate) {
                String allele = object.toString();
                
                try {
                    // Each Variant is built from leftmost with its buffered allele and the lesion
                    // found for it in the loop above. An IntervalException ends the loop, and
                    // variants already added stay.
                    variants.add(new Variant(
                            reference,
                            contig, 
                            leftmost, 
                            lesions.get(index), 
                            buffer + allele));
                }
                catch (IntervalException e) {
                    throw new InvalidVariantException(e.getMessage());
                }
                
                String bufferedAllele = buffer + allele;
                System.out.println("buffered allele = " + bufferedAllele);
                alternate.set(index++, bufferedAllele);
            }
            String r = buffer + this.reference;
            System.out.println("buffered reference = " + r);
            // Prepending the buffer makes the reference start at leftmost. For example, "TT" +
            // "CTCTC" gives "TTCTCTC" at 32.
            this.reference = buffer + this.reference;

            this.position = leftmost;
            this.lower = leftmost;
        }
    }
    
    public boolean isVariant() {
        // getAlternateAlleles returns "." for a null or empty alternate list.
        return !getAlternateAlleles().equals(".");
    }
    
    /**
     * populate Sample edges from format and additional properties
     * @return 
     */
    public Vector<Sample> getSamples(IndexedFastaSequenceFile source) throws 
            Allele.AlleleException {
        // Samples are the shared edge targets, so every call overwrites their alleles through
        // setAlleles.
        Vector<Sample> samples = new Vector<Sample>();
        for (Node.Edge edge : edges) {
            if (edge.target instanceof Sample) {
                Sample sample = (Sample) edge.target;

                // Splitting on both "/" and "|" treats phased and unphased calls alike, so "0/1"
                // yields the reference and the first alternate. A non-numeric index other than "."
                // throws NumberFormatException.
                String[] indexes = StringUtils.split(sample.genotype, "/|");
                Vector<Allele> alleles = new Vector<Allele>();
                for (int i = 0; i < indexes.length; i++) {

                    //could the sample calls be compounds?
                    if (indexes[i].equals(".") || indexes[i].equals("0")) {
                        // Both reference and no-call become an Allele whose alternate is ".".
                        alleles.add(new Allele(
                                contig, lower, reference, ".", source, null));
                    }
                    else {
                        // Genotype indices count alternates from 1, so index 1 picks element 0.
                        // Indices past the list fall back to the "." allele.
                        int index = Integer.parseInt(indexes[i]) - 1;
                        if (alternate == null || index >= alternate.size()) {
                            alleles.add(new Allele(
                                    contig, lower, reference, ".", source, null));                    
                        }
                        else {
                            alleles.add(new Allele(
                                    contig, 
                                    lower, 
                                    reference, 
                                    alternate.elementAt(index).toString(), source, null));
                        }
                    }
                }
                sample.setAlleles(alleles);
                samples.add(sample);
            }
        }
        // Returned in SampleComparator order, not edge order.
        Collections.sort(samples, new SampleComparator());
        return samples;
    }
    
    /**
     * only called when there is one sample...not implemented to be reentrant
     *  at all
     */
    public Sample getFirstSample(IndexedFastaSequenceFile source) throws 
            Allele.AlleleException {
        // With no sample edges, firstElement throws NoSuchElementException.
        return getSamples(source).firstElement();
    }
    
    public String getContig() {
        return contig;
    }
    
    public int getPosition() {
        return lower;
    }
    
    public void setDescription(String key, String description) {
        descriptions.put(key, description);
    }
    
    public String getDescription(String key) {
        return descriptions.get(key);
    }
    
    public String getAlternateAlleles() {
        if (alternate != null && !alternate.isEmpty()) {
            // For example, ["TG", "T"] gives "TG,T".
            return StringUtils.replaceChars(
                        StringUtils.join(
                        alternate, 
                        ','), "[]", "");
        }
        return ".";
    }
    
    /**
     * only called when quantity is known so can index without considering other
     *  than the first allele
     */
    public String getAlternateAllele() {
        if (alternate != null && !alternate.isEmpty()) {
            // The cast throws ClassCastException when the first alternate is not a String.
            return (String) alternate.get(0);
        }
        return ".";
    }    
    
    /**
     * searches the more member for specified key
     * @param key
     * @return
     * @throws MissingDataException
     */
    public ArrayList<Object> getAllValues(String key) throws MissingDataException {
        // The first Data with the key wins. Its live list is returned, so changing it alters the
        // record, and an empty list is returned as is.
        if (more != null) {
            for (Data data : more) {
                if (data.key.equals(key)) {
                    if (data.values == null) 
                        throw new MissingDataException("key " + key + 
                                " has no corresponding value, may indicate group membership");

                    return data.values;
                }
            }
        }
        throw new MissingDataException("key " + key + " is not set");
    }
    
    public Object getFirstValue(String key) throws MissingDataException {
        // An empty value list throws IndexOutOfBoundsException here, not MissingDataException.
        return getAllValues(key).get(0);
    }
    
    public Object getFirstValue(String key, Object dephault) {
        // Only a missing key or a flag yields the default; an empty list still throws.
        try {
            return getAllValues(key).get(0);
        }
        catch (MissingDataException e) {
            return dephault;
        }
    }
    
    /**
     * statements querying only by existance so can handle a group key
     * @param key
     * @return 
     */
    public boolean isSet(String key) {
        // Also true for flags, since values are not checked.
        if (more != null) {
            for (Data data : more) {
                if (data.key.equals(key)) {
                    return true;//success
                }
            }
        }
        return false;
    }
    
    public Sample.Genotype getGenotype() throws MissingDataException, Allele.AlleleException {
        try {
            // A ploidy problem surfaces as MissingDataException. Having no samples throws
            // NoSuchElementException instead.
            return this.getFirstSample(null).getGenotype();//source isn't needed
        }
        catch (Sample.SamplePloidyException e) {
            throw new MissingDataException(e.getMessage());
        }
    }
    
    /**
     * commonly accessed properties
     */
    public int getDepth() throws MissingDataException {
        // Needs an Integer, so a value stored as a string, as add(key, "20") does, throws
        // ClassCastException.
        return (Integer) this.getFirstValue("DP");
    }
    
    public double getStrandBias() throws MissingDataException {
        // Needs a Double; an Integer or String value throws ClassCastException.
        return (double) this.getFirstValue("SB");
    }
    
    public double getQualityByDepth() throws MissingDataException {
        return (double) this.getFirstValue("QD");
    }
    
    public double getAlleleRatio() throws MissingDataException {
        if (isSet("AR")) {
            return (double) this.getFirstValue("AR");
        }
        throw new MissingDataException(
                "allele ratio fields 'AR' and 'AD' are absent");        
    }

    /**
     * enables storage of traits in sets and maps
     * @param object
     * @return 
     */
    @Override
    public int compareTo(Trait object) {
        // A record equals itself: toLocus puts it in a TreeSet, which compares it with itself. With
        // the same name, other records order by locus, and any failure to build or compare loci
        // counts as equal. Different names order lexically by name.
        if (object != this && name.equals(object.name)) {
            try {
                return this.toLocus().compareTo(object.toLocus());
            }
            catch (Exception e) {
                return 0;
            }
        }
        return name.compareTo(object.name);
    }

    @Override
    public String toString() {
        // INFO entries are joined with ";" in the order of more, as in "DP=20,40;X=1". The result
        // is empty when there are none.
        String info = "";
        if (more != null && !more.isEmpty()) {
            for (Data data : more) {
                info += (info.equals("") ? "" : ";") + data;
            }
        }
        
        //describe samples each with their own info vector
        String cohort = "";
        for (Node.Edge edge : edges) {
            if (edge.getTargetNode() instanceof Sample) {
                Sample sample = (Sample) edge.getTargetNode();
                cohort += 
                    (cohort.equals("") ? "" : "\t") + 
                    sample;
            }
        }
        
        // Columns are contig, lower, name (not id), reference, alternates, quality, ";"-joined
        // filters, INFO, then one column per sample edge.
        return contig + "\t" +
               this.getPosition() + "\t" +
               name + "\t" +
               reference + "\t" +
               getAlternateAlleles() + "\t" +
               quality + "\t" +
               StringUtils.replaceChars(StringUtils.join(filters, ';'), "[]", "") + "\t" +
               info + "\t" +
               cohort;
    }
}
