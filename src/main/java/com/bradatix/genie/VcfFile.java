/*
 * Reads a VCF text file in two stages: the constructor scans only the metadata lines and the
 * single-'#' column header, and iterating the object reopens the file and parses one data line per
 * step through VcfParser. Metadata lands in three places: the fields list of parsed Field objects,
 * a TreeMap entry keyed "NAME.ID" holding number and description, and a TreeMap entry keyed by the
 * bare NAME holding every key=value pair of "##NAME=<...>" lines. identifySamples later applies
 * the sample names from the header to each record's samples, by position. The gsgversion value
 * lives in a static field, so every instance shares it, and each Records iterator reads it when
 * deciding whether to wrap parsed records.
 */
package com.bradatix.genie;

import com.bradatix.framework.parser.VcfParser;
import com.bradatix.genie.locus.Allele;
import com.bradatix.genie.trait.ProductionVcfRecordAhab;
import com.bradatix.genie.trait.Sample;
import com.bradatix.genie.trait.VcfRecord;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import net.sf.samtools.util.CloserUtil;

import org.apache.commons.lang.StringUtils;

public final class VcfFile implements Iterable<VcfRecord>
{
    /**
     * Path that iterator() reopens on every pass; toString() also returns it.
     */
    private String filename;
    public final String format, reference;

    /**
     * Static, so each constructor call overwrites it for all instances; Records.next compares it
     * with "ahab" to decide whether to wrap each parsed record.
     */
    private static String version;

    private FileReader file;
    /**
     * The constructor sets this reader and closes it in its finally block; each iterator() call
     * then replaces it with a fresh reader, so it only ever refers to the latest pass.
     */
    private BufferedReader reader;

    private ArrayList<Metadata.Field> fields;
    /**
     * Raw data lines that VcfParser rejected; each iterator() call clears it and that pass's
     * Records fills it, so it reflects only the most recent pass.
     */
    public ArrayList<String> unparseable;

    /**
     * Header columns after the ninth (FORMAT) column, in file order; stays null if no header line
     * was read.
     */
    private Vector<String> identifiers;
    /**
     * Holds two kinds of keys: "NAME.ID" (e.g. "INFO.DP", "CONTIG.chr1", "FILTER.RQS1") from
     * parseOne results, carrying number and description, and bare "NAME" (e.g. "FORMAT") from "=<"
     * lines, carrying the values map.
     */
    private TreeMap<String, Metadata> metadata;
    /**
     * Only the in-memory constructor sets this; when it is null, record access goes through
     * iterator() and the file.
     */
    private Vector<VcfRecord> records;

    /**
     * Common base, so callers can catch every failure of this class, including MetadataException
     * and RecordException, with one type.
     */
    public static abstract class VcfFileException extends Exception
    {
        public VcfFileException(String msg) { super(msg); }
    }

    public static class VcfFileInitializeException extends VcfFileException
    {
        public VcfFileInitializeException(String msg) { super(msg); }
    }

    public static class MissingFileFormatException extends VcfFileException
    {
        public MissingFileFormatException(String msg) { super(msg); }
    }
    
    public static class MissingSampleException extends VcfFileException
    {
        public MissingSampleException(String msg) { super(msg); }
    }

    public static class MissingSampleIdentifierException extends VcfFileException
    {
        public MissingSampleIdentifierException(String msg) { super(msg); }
    }
    
    public static class SampleException extends VcfFileException
    {
        public SampleException(String msg) { super(msg); }
    }

    /**
     * Reads up to and including the single-'#' header line. Other metadata lines go to parseOne,
     * and keys it does not recognise come back null and are left out of getMetadata(). Every
     * "##NAME=<ID=...>" line also goes to getMetadata(NAME). Any exception, such as a
     * missing file, a malformed INFO line or a short header, becomes VcfFileInitializeException
     * carrying only the message.
     */
    public VcfFile(String filename) throws VcfFileException
    {
        // These locals collect the three simple values and are copied to the fields after the
        // loop; a missing line leaves its default.
        String reference = "UKNOWN";
        String format = "UNKNOWN";
        String version = "UNKNOWN";

        this.filename = filename;

        fields = new ArrayList<Metadata.Field>();
        unparseable = new ArrayList<String>();
        metadata = new TreeMap<String, Metadata>();

        try
        {
            file = new FileReader(this.filename);
            reader = new BufferedReader(file);

            // Stops at the first single-'#' line, so data lines are never read here; a file
            // without such a line is read to its end.
            for (String line; (line = reader.readLine()) != null; )
            {
                if (Metadata.isMetadata(line))
                {
                    // The value is the text between the first and second '=': "##reference=hg19"
                    // gives "hg19", while "##reference=" leaves split with one element, so [1]
                    // throws and construction ends with VcfFileInitializeException.
                    if (line.startsWith("##reference"))
                    {
                        reference = line.split("=")[1];
                    }
                    else if (line.startsWith("##fileformat"))
                    {
                        format = line.split("=")[1];
                    }
                    else if (line.startsWith("##gsgversion"))
                    {
                        version = line.split("=")[1];
                    }
                    else
                    {
                        // Returns a Field only for INFO, contig and [RS]QS lines; FORMAT, FILTER
                        // and other names come back null, yet they still reach the "=<" branch
                        // below.
                        Metadata.Field field = Metadata.parseOne(line);

                        if (field != null)
                        {
                            fields.add(field);
                            // The key joins the enum name and the id, e.g. "INFO.DP"; only Info
                            // supplies a number and type, so for Contig and QualityScore the
                            // Metadata constructor turns the null number into 0.
                            metadata.put(field.name + "." + field.id, new Metadata(field.id,
                                                                                   field instanceof Metadata.Info ? ((Metadata.Info) field).number : null,
                                                                                   field.name,
                                                                                   field instanceof Metadata.Info ? ((Metadata.Info) field).type : Metadata.Type.NONE,
                                                                                   field.description));
                        }

                        // "##FORMAT=<ID=GT,Number=1>" puts {ID=GT, Number=1} under GT of FORMAT.
                        if (line.contains("=<"))
                        {
                            TreeMap<String, String> values = new TreeMap<String, String>();

                            // Splits only at commas followed by "word=", so a comma inside a
                            // quoted description stays in that value; quotes are then dropped from
                            // each value.
                            for (String value : Metadata.getFields(line)[1].replace("<", "").replace(">", "").split(",(?=\\w+=)"))
                            {
                                values.put(StringUtils.substringBefore(value, "="), StringUtils.substringAfter(value, "=").replace("\"", ""));
                            }

                            if (!metadata.containsKey(Metadata.getFieldName(line))) metadata.put(Metadata.getFieldName(line), new Metadata());

                            // Entries are keyed by the ID value, and a repeated ID replaces the
                            // earlier map; a line without ID= gives a null key, which TreeMap
                            // rejects with NullPointerException, so construction fails.
                            metadata.get(Metadata.getFieldName(line)).values.put(values.get("ID"), values);
                        }
                    }
                }
                else if (Metadata.isHeader(line))
                {
                    // This local array shadows the fields list member.
                    String[] fields = line.split("\t");

                    // Columns 0-8 are the fixed CHROM to FORMAT columns: "#CHROM ...
                    // FORMAT\tS1\tS2" yields [S1, S2], and a line with fewer than nine columns
                    // makes subList throw.
                    identifiers = new Vector<String>(Arrays.asList(fields).subList(9, fields.length));

                    break;
                }
            }
        }
        catch (Exception e)
        {
            throw new VcfFileInitializeException(e.getMessage());
        }
        finally
        {
            // Closes the header reader whether or not parsing succeeded; records are read later
            // through a new reader from iterator().
            CloserUtil.close(reader);
        }

        this.reference = reference;
        this.format = format;
        // Writes the shared static field, so constructing another VcfFile changes the version that
        // this instance's iterators see.
        this.version = version;
    }

    /**
     * Lets a caller supply the version only when the file has no ##gsgversion line; the file's
     * value wins, and a conflict throws after this(filename) has already set the static version
     * from the file.
     */
    public VcfFile(String filename, String version) throws VcfFileException
    {
        this(filename);

        if ("UNKNOWN".equals(this.version))
        {
            this.version = version;
        }
        else
        {
            throw new VcfFileInitializeException("cannot override this version " + this.version + " with user-supplied " + version);
        }
    }

    /**
     * Wraps records already in memory; fields and unparseable stay null, reference and format are
     * empty, and the shared static version becomes empty.
     */
    public VcfFile(String filename, Vector<String> identifiers, TreeMap<String, Metadata> metadata, Vector<VcfRecord> records)
    {
        this.filename = filename;
        this.identifiers = identifiers;
        this.metadata = metadata;
        this.records = records;

        this.reference = "";
        this.format = "";
        this.version = "";
    }

    public String getGsgVersion()
    {
        return version;
    }

    public void validateMetadata() throws Metadata.MetadataException
    {
    }

    public void validateRecords() throws VcfFileException
    {
    }

    public ArrayList<Metadata.Field> getMetadata()
    {
        return fields;
    }

    /**
     * Expects a bare name such as "FORMAT"; "NAME.ID" entries have no values map and return null,
     * and for a name absent from the file metadata.get returns null, so the call throws
     * NullPointerException.
     */
    public TreeMap<String, TreeMap<String, String>> getMetadata(String global)
    {
        return metadata.get(global).values;
    }

    /**
     * Example: ("FORMAT", "GT") returns {Description=..., ID=GT, Number=1, ...}; an unknown key
     * throws MissingMetadataException, but an unknown global name throws NullPointerException
     * first.
     */
    public TreeMap<String, String> getMetadata(String global, String key) throws Metadata.MissingMetadataException
    {
        TreeMap<String, String> value = metadata.get(global).values.get(key);

        if (value == null)
        {
            throw new Metadata.MissingMetadataException("no metadata for [ " + global + " : " + key + " ]");
        }

        return value;
    }

    public String toString()
    {
        return filename;
    }

    /**
     * Counts both key kinds: two INFO lines give "INFO.A", "INFO.B" and "INFO", so 3.
     */
    public int getNumberOfMetadata()
    {
        return metadata.size();
    }

    /**
     * A file-backed instance reports 0 because the file constructors never set records.
     */
    public int getNumberOfRecords()
    {
        return records == null ? 0 : records.size();
    }

    /**
     * Looks up "NAME.ID"; for INFO the result is a Number constant, and for other fields it is the
     * Integer 0 set when no number was given.
     */
    public Object getNumberOfArguments(Metadata.Field field, String key)
    {
        return metadata.get(field.name + "." + key).number;
    }
    
    public String getDescription(Metadata.Field field, String key)
    {
        return metadata.get(field.name + "." + key).description;
    }
    
    /**
     * Takes the full map key, e.g. "INFO.DP"; a bare name maps to a Metadata without a description
     * and yields null.
     */
    public String getDescription(String key)
    {
        return metadata.get(key).description;
    }
    
    public Vector<String> getSampleIdentifiers()
    {
        return identifiers;
    }

    /**
     * Each record must have exactly as many samples as there are identifiers. A mismatch in either
     * direction throws. Names are assigned by position, and records before the failing one stay
     * renamed. An instance read from a file checks the records of one pass over the file.
     */
    public void identifySamples(Vector<String> identifiers) throws VcfFileException
    {
        // Without stored records this iterates over this object, which reopens the file and parses
        // each data line anew.
        for (VcfRecord record : records != null ? records : this)
        {
            Vector<Sample> samples;

            // a line that failed to parse comes as null and is kept in unparseable
            if (record == null) continue;

            try
            {
                // All samples are fetched first, and names are set on them only after both size
                // checks pass.
                samples = record.getSamples(null);
            }
            catch (Allele.AlleleException ex)
            {
                throw new SampleException(ex.getMessage());
            }

            if (samples.size() > identifiers.size())
            {
                throw new MissingSampleIdentifierException("no identifiers for sample indexes greater than " + identifiers.size());
            }

            // Example: three header identifiers and a record with two samples pass the first check
            // and fail here with "no samples for identifier indexes greater than 2".
            if (identifiers.size() > samples.size())
            {
                throw new MissingSampleException("no samples for identifier indexes greater than " + samples.size());
            }

            for (int i = 0; i < samples.size(); ++i)
            {
                samples.elementAt(i).name = identifiers.elementAt(i);
            }
        }
    }
    
    /**
     * Uses the header identifiers, which are null if no header line was read.
     */
    public void identifySamples() throws VcfFileException
    {
        identifySamples(identifiers);
    }

    /**
     * Used in two ways: the no-argument constructor makes a container whose values map holds one
     * key=value map per ID, and the five-argument constructors make a per-ID entry with number and
     * description but no values map.
     */
    public static class Metadata
    {
        private TreeMap<String, TreeMap<String, String>> values;

        public static enum Name { INFO, FORMAT, FILTER, CONTIG, ALT, NONE; }
        /**
         * Info sets this from the Number attribute: "0" to "4" map to ZERO to FOUR, other integers
         * to MORE, "A" to PERALLELE, "G" to PERGENOTYPE and "." to UNKNOWN.
         */
        public static enum Number { ZERO, ONE, TWO, THREE, FOUR, MORE, PERALLELE, PERGENOTYPE, UNKNOWN; }
        public static enum Type { INTEGER, FLOAT, FLAG, CHARACTER, STRING, UNKNOWN, NONE; }

        public static abstract class MetadataException extends VcfFileException
        {
            public MetadataException(String msg) { super(msg); }
        }

        public static class MetadataFormatException extends MetadataException
        {
            public MetadataFormatException(String msg) { super(msg); }
        }

        public static class MissingMetadataException extends MetadataException
        {
            public MissingMetadataException(String msg) { super(msg); }
        }

        public static abstract class Field
        {
            public static abstract class FieldException extends MetadataException
            {
                public FieldException(String msg) { super(msg); }
            }

            public final Name name;
            public final String id, description;

            /**
             * Quotes are stripped from the description, so "\"Depth\"" is stored as Depth; a null
             * description throws here.
             */
            public Field(Name name, String id, String description)
            {
                this.name = name;
                this.id = id;
                this.description = description.replace("\"", "");
            }
        }

        public static class Info extends Field
        {
            public static class InfoException extends FieldException
            {
                public InfoException(String msg) { super(msg); }
            }

            public final Number number;
            public final Type type;

            public Info(String id, String number, String type, String description)
            {
                super(Name.INFO, id, description);

                if (number.equals("A"))
                {
                    this.number = Number.PERALLELE;
                }
                else if (number.equals("G"))
                {
                    this.number = Number.PERGENOTYPE;
                }
                else if (number.equals("."))
                {
                    this.number = Number.UNKNOWN;
                }
                else
                {
                    // Any other text, such as "R", makes parseInt throw NumberFormatException,
                    // which aborts the whole file in the VcfFile constructor; negative numbers
                    // fall through to MORE.
                    int arguments = Integer.parseInt(number);

                    if (arguments == 0)
                    {
                        this.number = Number.ZERO;
                    }
                    else if (arguments == 1)
                    {
                        this.number = Number.ONE;
                    }
                    else if (arguments == 2)
                    {
                        this.number = Number.TWO;
                    }
                    else if (arguments == 3)
                    {
                        this.number = Number.THREE;
                    }
                    else if (arguments == 4)
                    {
                        this.number = Number.FOUR;
                    }
                    else
                    {
                        this.number = Number.MORE;
                    }
                }

                // Matching is case-sensitive: "integer" or an unlisted type gives UNKNOWN rather
                // than failing.
                if (type.equals("Integer"))
                {
                    this.type = Type.INTEGER;
                }
                else if (type.equals("Float"))
                {
                    this.type = Type.FLOAT;
                }
                else if (type.equals("Flag"))
                {
                    this.type = Type.FLAG;
                }
                else if (type.equals("Character"))
                {
                    this.type = Type.CHARACTER;
                }
                else if (type.equals("String"))
                {
                    this.type = Type.STRING;
                }
                else
                {
                    this.type = Type.UNKNOWN;
                }
            }
        }

        public static class Contig extends Field
        {
            public static class ContigException extends FieldException
            {
                public ContigException(String msg) { super(msg); }
            }

            public final int length;

            /**
             * The assembly text is stored as the description; length must be a decimal int, or
             * parseInt throws.
             */
            public Contig(String id, String length, String assembly)
            {
                super(Name.CONTIG, id, assembly);

                this.length = Integer.parseInt(length);
            }
        }

        public static class Filter extends Field
        {
            public static class FilterException extends FieldException
            {
                public FilterException(String msg) { super(msg); }
            }

            public Filter(String id, String description)
            {
                super(Name.FILTER, id, description);
            }
        }

        /**
         * parseOne builds this from lines such as "##RQS1=30.5,20,true"; its name is FILTER
         * through Filter, so its map key is "FILTER.RQS1", and its description is always empty.
         */
        public static class QualityScore extends Filter
        {
            public static class QualityScoreException extends FieldException
            {
                public QualityScoreException(String msg) { super(msg); }
            }

            public final double value, threshold;
            public final boolean pass;

            public QualityScore(String id, String description, double value, double threshold, boolean pass)
            {                
                super(id, description);

                this.value = value;
                this.threshold = threshold;
                this.pass = pass;
            }
        }

        public String id;
        private Object number;
        private Name field;
        private Number type;
        private String description;

        public Metadata()
        {
            values = new TreeMap<String, TreeMap<String, String>>();
        }

        public Metadata(String id, Object number, Name field, Number type, String description)
        {
            this.id = id;

            // A null number becomes Integer 0, so getNumberOfArguments returns 0 rather than null
            // for such an entry.
            if (number == null)
            {
                this.number = 0;
            }
            else
            {
                this.number = number;
            }

            this.field = field;
            this.type = type;
            this.description = description;
        }

        public Metadata(String id, Object number, Name field, Type type, String description)
        {
            this.id = id;

            if (number == null)
            {
                this.number = 0;
            }
            else
            {
                this.number = number;
            }

            this.field = field;
            this.description = description;
        }

        static boolean isMetadata(String line)
        {
            return line.startsWith("##");
        }

        /**
         * Example: "#CHROM\tPOS" is a header; "##INFO=<...>" and "" are not.
         */
        static boolean isHeader(String line)
        {
            // the last line of metadata begins with a single pound symbol in lieu of two
            return line.startsWith("#") && !isMetadata(line);
        }

        /**
         * Text before the first '=', minus "##": "##INFO=<ID=DP>" gives "INFO", and
         * "##contig=<...>" gives "contig".
         */
        public static String getFieldName(String line)
        {
            return line.split("=")[0].replace("##", "");
        }

        /**
         * The limit of 2 keeps everything after the first '=' together: "##INFO=<ID=DP>" gives
         * ["##INFO", "<ID=DP>"], and a line with no '=' gives one element.
         */
        public static String[] getFields(String line)
        {
            return line.split("=", 2);
        }

        public static Field parseOne(String line) throws MetadataException
        {
            String[] fields = getFields(line);

            // A line like "##foo" with no '=' fails here, and through the constructor this ends
            // reading with VcfFileInitializeException.
            if (fields.length != 2)
            {
                throw new MetadataFormatException("bad format for line " + line);
            }

            if (getFieldName(line).equals("INFO"))
            {
                // Expects attributes in the order ID, Number, Type, Description, and the limit of
                // 4 keeps commas inside the description. Example:
                // "##INFO=<ID=DP,Number=1,Type=Integer,Description=\"Depth\">" gives Info(DP, ONE,
                // INTEGER, Depth).
                String[] data = line.replace("##INFO=", "").replace("<", "").replace(">", "").split(",", 4);

                if (data.length != 4)
                {
                    throw new Info.InfoException("cannot parse line " + line);
                }
                else
                {
                    return new Info(StringUtils.remove(data[0], "ID="),
                                    StringUtils.remove(data[1], "Number="),
                                    StringUtils.remove(data[2], "Type="),
                                    StringUtils.remove(data[3], "Description="));
                }
            }
            else if (getFieldName(line).equals("contig"))
            {
                // Expects ID, length and assembly in that order:
                // "##contig=<ID=chr1,length=1000,assembly=b37>" gives Contig(chr1, 1000, b37). The
                // name test is for lowercase "contig".
                String[] data = line.replace("##contig=", "").replace("<", "").replace(">", "").split(",", 3);

                if (data.length != 3)
                {
                    throw new Contig.ContigException("cannot parse line " + line);
                }
                else
                {
                    return new Contig(StringUtils.remove(data[0], "ID="),
                                      StringUtils.remove(data[1], "length="),
                                      StringUtils.remove(data[2], "assembly="));
                }
            }
            else if (getFieldName(line).matches("[RS]QS[1-9]+"))
            {
                // Reached for names like "RQS1" or "SQS12"; the digits must be 1-9, so "RQS10"
                // falls through to null. The value must be exactly three comma-separated parts:
                // value, threshold and pass.
                String[] data = fields[1].split(",");

                if (data.length != 3)
                {
                    throw new QualityScore.QualityScoreException("cannot parse line" + line);
                }
                else
                {
                    boolean pass;

                    if (data[2].equals("true"))
                    {
                        pass = true;
                    }
                    else if (data[2].equals("false"))
                    {
                        pass = false;
                    }
                    else if (Integer.parseInt(data[2]) == 1)
                    {
                        pass = true;
                    }
                    else if (Integer.parseInt(data[2]) == 0)
                    {
                        pass = false;
                    }
                    else
                    {
                        throw new QualityScore.QualityScoreException("invalid boolean variable " + data[2]);
                    }

                    // Example: "##RQS1=30.5,20,1" gives id RQS1, value 30.5, threshold 20.0 and
                    // pass true.
                    return new QualityScore(fields[0].replace("##", ""),
                                            "",
                                            Double.parseDouble(data[0]),
                                            Double.parseDouble(data[1]),
                                            pass);
                }
            }

            // Other names, including FORMAT, FILTER and ALT, are not turned into Field objects.
            return null;
        }
        
        public TreeMap<String, TreeMap<String, String>> getAllValues()
        {
            return values;
        }
    }

    /**
     * Lazy iterator over the data lines after the header; it owns the reader handed to it and
     * closes it once readLine returns null.
     */
    public static class Records implements Iterator<VcfRecord>
    {
        private BufferedReader reader;
        private String line;
        private final ArrayList<String> unparseable;
        private VcfRecord record;

        Records(BufferedReader reader, ArrayList<String> unparseable)
        {
            this.reader = reader;
            this.unparseable = unparseable;
        }

        /**
         * Reads the next line itself, so hasNext must be called exactly once before each next():
         * calling it twice skips a line, and next() without it reparses the previous line. An
         * IOException ends the iteration as if the file were over.
         */
        public boolean hasNext()
        {
            try
            {
                line = reader.readLine();

                if (line != null)
                {
                    return true;
                }
                else
                {
                    reader.close();

                    return false;
                }
            }
            catch (IOException ex)
            {
                return false;
            }
        }

        public VcfRecord next()
        {
            try
            {
                VcfRecord record = VcfParser.parseOneLine(line);

                // Reads the static version, so the wrapping follows whichever VcfFile was
                // constructed last.
                if ("ahab".equals(VcfFile.version))
                {
                    return new ProductionVcfRecordAhab(record);
                }
                else
                {
                    return record;
                }
            }
            catch (Exception ex)
            {
                // Failures are recorded in the owning VcfFile's unparseable list and returned as
                // null instead of thrown, so callers must skip null records, as identifySamples
                // does.
                unparseable.add(line);
                return null;
            }
        }

        public void remove()
        {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public static abstract class RecordException extends VcfFileException
        {
            public RecordException(String msg) { super(msg); }
        }

        public static class RecordLineException extends RecordException
        {
            public RecordLineException(String msg) { super(msg); }
        }
    }
    
    /**
     * Each call opens a fresh reader on the file and skips everything up to and including the
     * single-'#' header, so every iteration starts at the first data line; it also clears
     * unparseable, discarding what earlier passes recorded.
     */
    public Iterator<VcfRecord> iterator()
    {
        String line;

        unparseable.clear();

        try
        {
            reader = new BufferedReader(new FileReader(this.filename));

            while ((line = reader.readLine()) != null)
            {
                if (VcfFile.Metadata.isHeader(line)) break;
            }
        }
        catch (IOException ex) { }

        // If the file has no header line, the skip loop has consumed the whole file and the
        // iterator yields nothing.
        return new Records(reader, unparseable);
    }
}
