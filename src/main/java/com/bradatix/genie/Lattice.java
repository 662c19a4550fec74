package com.bradatix.genie;

import com.bradatix.genie.locus.IntervalException;
import com.bradatix.genie.locus.Locus;
import com.bradatix.genie.trait.CodingSequence;
import com.bradatix.genie.trait.Dna;
import com.bradatix.genie.trait.Node;
import com.bradatix.genie.trait.Trait;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import net.sf.picard.reference.IndexedFastaSequenceFile;
import net.sf.picard.reference.ReferenceSequenceFile;
import net.sf.picard.reference.ReferenceSequenceFileFactory;

/**
 * Graph whose node labels are Locus values ordered by isGreaterThanOrEqualTo. Root starts as an
 * empty Locus; bottom tracks the lowest node inserted so far.
 */
public class Lattice extends Graph implements Serializable {
	protected Node bottom;

	/**
	 * Transient, so a lattice obtained from load has a null reference until one is set again.
	 */
	private transient IndexedFastaSequenceFile reference;
	private transient ReferenceSequenceFileFactory referenceFiles;

	/**
	 * Greedy climb from generator. It follows the first edge whose target is not at or above the
	 * current node but is still at or above locus. It stops when no such edge exists, so the
	 * result is either generator itself or a node at or above locus.
	 */
	private Node findElement(Locus locus, Node generator) {
		boolean max = true;

		// iterate through all of the generators and return the highest locus
		while (max) {
			// assume there are no additional generators
			max = false;

			// for each of the generators, see if there is a locus
			// which is not greater than or equal to the current generator
			// but is still above the element being searched for
			for (Node.Edge edge : generator) {

				if (edge.getTargetNode().getLabel()
						.isGreaterThanOrEqualTo(generator.getLabel()))
					continue;

				// is the edge we are considering going further up the DAG and
				// have a label which would meet the element we are looking for?
				if (edge.getTargetNode().getLabel().isGreaterThanOrEqualTo(locus)) {
					generator = edge.getTargetNode();
					max = true;
					break;
				}
			}
		}

		return generator;
	}

	/**
	 * Inserts locus below the node found by findElement and returns the node carrying it. An equal
	 * label already present is returned instead of creating a duplicate.
	 */
	private Node push(Locus locus, Node generator) throws IntervalException {
		System.out.println("insertElement(" + locus.toString() + ", "
				+ generator.getLabel().toString() + ")");

		// find what the largest element in the tree lessThan or equalTo to
		// the insert element is (e.g. what is the meet, the largest common denominator)
		generator = findElement(locus, generator);

		// did we find an exact match?
		if (generator.getLabel().equals(locus)) {
			System.out.println(generator.getLabel().toString()
					+ "equals(" + locus.toString() + ")");
			return generator;
		}

		// loop through the parents of this node searching for intersects
		Vector<Node> newParents = new Vector<Node>();
		for (Node.Edge edge : generator) {
			// skip if this edge is an edge going deeper into the graph
			if (edge.getTargetNode().getLabel()
					.isGreaterThanOrEqualTo(generator.getLabel()))
				continue;

			Node candidate = edge.getTargetNode();

			// if the candidate is greaterThan or lessThan the locus, then use it
			// as the insertion point.  otherwise, insert the intersection of the
			// locus and the candidate.  it will end up in the correct place.
			if (!candidate.getLabel().isGreaterThanOrEqualTo(locus)
					&& !locus.isGreaterThanOrEqualTo(candidate.getLabel())) {

				// intersect the candidate parent with the insertion
				// record the new candidate
				Locus intersect = candidate.getLabel().intersect(locus);
				candidate = push(intersect, candidate);
			}

			// should the candidate be added to the parent list?
			boolean add = true;
			// Keeps newParents free of pairs where one covers the other: a covered candidate is
			// skipped, and entries it covers are removed.
			Vector<Node> doomed = new Vector<Node>();
			for (Node newParent : newParents) {
				if (newParent.getLabel()
						.isGreaterThanOrEqualTo(candidate.getLabel())) {
					// newParent already covers the candidate
					add = false;
					break;
				}

				if (candidate.getLabel().isGreaterThanOrEqualTo(newParent.getLabel()))
					// the candidate covers newParent, so newParent is dropped
					doomed.add(newParent);
			}

			// remove any doomed parents
			for (Node doomedParent : doomed)
				newParents.remove(doomedParent);

			// do we need to add the candidate to the parents list?
			if (add)
				newParents.add(candidate);
		}

		// add the child
		locus.addAll(generator.getLabel().getExtent());
		Node newChild = super.insertNode(generator, locus, new Long(0));
		// bottom moves to the new node whenever that node is at or below it.
		bottom = (bottom.getLabel().isGreaterThanOrEqualTo(newChild
				.getLabel()) ? newChild : bottom);

		// attach all parents to the largest meet
		for (Node newParent : newParents) {
			if (newParent.equals(generator))
				continue;

			// Each chosen parent is rewired from generator to the new child, placing the child
			// between them.
			super.releaseEdge(newParent, generator);
			super.insertEdge(newParent, newChild, new Long(0));
		}

		return newChild;
	}

	Lattice(Locus locus) {
		super(locus);
		reference = null;
		bottom = root;
	}

	public Lattice(String filename) throws Exception {
		this(new Locus());

		// load the reference
		File fasta = new File(filename);
		reference = new IndexedFastaSequenceFile(fasta);

		// load the FASTA index
		FileReader fr = new FileReader(fasta.getAbsolutePath() + ".fai");
		BufferedReader buffer = new BufferedReader(fr);

		// initialize the contigs (alternate loci can be added later)
		for (String line = buffer.readLine(); line != null; line = buffer.readLine()) {
			String[] fields = line.split("\t");
			Dna contig = new Dna("", fields[0], 1, Integer.parseInt(fields[1]));
			insert(contig);
		}
		buffer.close();

	}

	Lattice(IndexedFastaSequenceFile reference) throws Exception {
		super(new Locus());
		this.reference = reference;
		bottom = root;
		System.out.println("new lattice with reference " + reference.toString());

		// a FASTA index file must be present in the same directory
		FileReader fr = new FileReader(reference.toString() + ".fai");
		BufferedReader buffer = new BufferedReader(fr);

		// initialize the contigs (alternate loci can be added later)
		for (String line = buffer.readLine(); line != null; line = buffer.readLine()) {
			System.out.println("line = " + line);
			String[] fields = line.split("\t");
			Dna contig = new Dna("", fields[0], 1, Integer.parseInt(fields[1]));
			insert(contig);
		}
		buffer.close();

	}

	public IndexedFastaSequenceFile getReferenceFile() {
		return reference;
	}

	void setReferenceFile(String filename) {
		this.referenceFiles = new ReferenceSequenceFileFactory();

		// set the reference file name
		File file = new File(filename);

		// extract a file
		ReferenceSequenceFile sequence = referenceFiles
				.getReferenceSequenceFile(file);
		String sequenceBases = new String(sequence.getSubsequenceAt("chr7",
				100000, 101000).getBases());
		System.out.println("sequence = " + sequenceBases);
	}

	/**
	 * Java-serializes the whole lattice. The reference file is not written because it is
	 * transient.
	 */
	public void save(String filename) throws IOException {
		FileOutputStream fos = new FileOutputStream(filename);
		ObjectOutputStream out = new ObjectOutputStream(fos);
		out.writeObject(this);
		out.close();
	}

	public static Lattice load(String filename) throws IOException,
			ClassNotFoundException {
		System.out.println("loading " + filename);
		FileInputStream fis = new FileInputStream(filename);
		System.out.println("fis = " + fis.toString());
		ObjectInputStream in = new ObjectInputStream(fis);
		System.out.println("Reading lattice ... ");
		Lattice lattice = (Lattice) in.readObject();
		System.out.println("done");
		in.close();

		return lattice;
	}

	public GraphIterator getTop(Pruner pruner) {
		return super.iterator(pruner);
	}

	public GraphIterator getBottom(Pruner pruner) {
		// A new color makes nodes marked by earlier traversals count as unvisited.
		return new GraphIterator(++color, pruner, bottom);
	}

	public void insert(Trait trait) throws Exception {
		// pick out variants
		if (trait instanceof Variant)
			;

		// insert the data
		Node node;
		// A new color lets the walk revisit nodes marked by earlier inserts. The trait is then
		// added to the pushed node and every node the pruner lets the walk reach from it.
		GraphIterator inserted = new GraphIterator(++color, new LatticePruner(), 
				push(trait.toLocus(), root));

		// merge the data into all records that were created or found
		while (inserted.hasNext()) {
			node = inserted.next();
			if (trait instanceof CodingSequence.Exon.Codon)
				;
			node.getLabel().add(trait);
		}
	}

	/**
	 * The walk starts from the node findElement reaches from root, not from an exact match.
	 */
	public GraphIterator find(Locus locus, Pruner pruner) {
		// find the node closest to the insertion point
		return new GraphIterator(++color, pruner,
				findElement(locus, root));
	}
}
