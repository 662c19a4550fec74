/*
 * Copies to the output file each tab-separated master line whose eighth column matches the eighth
 * column of a variants-file line. The variants file is read in full first, then the master file is
 * scanned once.
 */
package cytatro;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SimulationUtils {
	
	// Pick variants to simulate from a variants file and a master simulations file
	
	public static void pickVariantsToSimulate(String variantsFileName, String masterSimFileName, String outputFileName) {

		// Keys are held in a list, so each contains() check scans all of them.
		List<String> variants = new ArrayList<String>();
		
		try {

			FileReader varInput = new FileReader(variantsFileName);
			BufferedReader varReader = new BufferedReader(varInput);
			String line = null;
			while ((line = varReader.readLine()) != null) {
				String[] fields = line.split("\t");
				variants.add(fields[7]);
			}
			varReader.close();

		    FileWriter simOutput = new FileWriter(outputFileName);
		    BufferedWriter simWriter = new BufferedWriter(simOutput);
		    FileReader masterInput = new FileReader(masterSimFileName);
			BufferedReader masterReader = new BufferedReader(masterInput);
		    String lineMaster = null;
			while ((lineMaster = masterReader.readLine()) != null) {
				String[] fields = lineMaster.split("\t");
				if (variants.contains(fields[7])) {
			         // Matching lines keep their original text and order, and duplicates are all
			         // written.
			         simWriter.write(lineMaster+"\n");
			         simWriter.flush();
				}
			}
			masterReader.close();
			simWriter.close();
		} catch (IOException e) {
			System.out.println("ERROR: " + e);
		}
			
	}

}
