/*
 * Production record that reads score values, database name and callability from the first sample's
 * fields instead of the score map, which this wrapping constructor leaves empty.
 */
package com.bradatix.genie.trait;

import java.util.Vector;

public final class ProductionVcfRecordAhab extends ProductionVcfRecord {

    public ProductionVcfRecordAhab(VcfRecord record){
           super(record);
    }
    
    @Override
    public String getGsgDatabaseName() throws MissingDataException {
       try {
            // The identity test below matches only when the "UNKNOWN" default literal passed here
            // is what came back; then the record's scope value gets " NOVEL" appended.
            Object dbname = this.getFirstSample(null).getFirstValue("DB", "UNKNOWN");
            // NOVEL 
            if (dbname == "UNKNOWN"){
               return getFirstValue("scope", "") + " NOVEL";
           } else {
               return (String)dbname;
           }
        }
        catch (Exception e) {
            throw new MissingDataException(e.getMessage());
        }
    }
    
    @Override
    public Vector<Object> getQsAllValues(String key) throws MissingDataException {
        try {
            return this.getFirstSample(null).getAllValues(key);
        }
        catch (Exception e){
            throw new MissingDataException(e.getMessage());
        }
            
      }
    
    @Override
    public boolean isUncallable() throws Exception {
       // Anything other than the exact string "true", null included, counts as uncallable.
       String callable = (String)this.getFirstSample(null).getFirstValue("CL");
      if ("true".equals(callable)){
          return false;
      } else return true;
    }
    
}
