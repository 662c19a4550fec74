/*
 * Holds a barcode's name, lanes, sequence and quality strings as fixed fields, printed and ordered
 * by name alone.
 */
package com.bradatix.genie;

public class Barcode implements Comparable<Barcode> { 
  private final String name;
  private final String lanes;
  private final String sequence;
  private final String qualities;

  public Barcode(String name, String lanes, String sequence, String qualities) {
    this.name = name;
    this.sequence = sequence;
    this.qualities = qualities;
    this.lanes = lanes;
  }
  
  public String getName(){return name;}
  public String getLanes(){return lanes;}
  public String getSequence(){return sequence;}
  public String getQualities(){return qualities;}
  
  public String toString(){return name;}
  /**
   * Two barcodes with the same name compare equal even when their other fields differ.
   */
  public int compareTo(Barcode right) {return this.name.compareTo(right.name);}
}
