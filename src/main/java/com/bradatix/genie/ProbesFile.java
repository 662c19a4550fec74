/*
 * Pairs a filename with a collection of Record objects and iterates directly over that collection;
 * iteration uses only the records, not the filename.
 */
package com.bradatix.genie;

import com.bradatix.genie.trait.Record;

import java.util.Collection;
import java.util.Iterator;

public class ProbesFile implements Iterable<Record> {
	private String filename;
	private Collection<Record> records;

	public ProbesFile(String filename, Collection<Record> records) {
		this.filename = filename;
		this.records = records;
	}

	/* (non-Javadoc)
	 * @see java.lang.Iterable#iterator()
	 */
	@Override
	public Iterator<Record> iterator() {
		// The collection's own iterator, so any removal it supports acts on the collection passed
		// in.
		return records.iterator();
	}
}
