/*
 * Checks that pickVariantsToSimulate copies to out, in master order, only the master rows whose
 * eighth field is the eighth field of some variants row. The extra ninth column on m3 is copied
 * unchanged.
 */
package cytatro;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import junit.framework.TestCase;

public class SimulationUtilsTest extends TestCase
{
	public void testPickVariantsToSimulate() throws Exception
	{
		File dir = Files.createTempDirectory("sim").toFile();
		FileWriter file = new FileWriter(new File(dir, "variants"));
		file.write("1\t2\t3\t4\t5\t6\t7\tK1\n1\t2\t3\t4\t5\t6\t7\tK3\n");
		file.close();
		file = new FileWriter(new File(dir, "master"));
		file.write("m1\t\t\t\t\t\t\tK1\nm2\t\t\t\t\t\t\tK2\nm3\t\t\t\t\t\t\tK3\tz\n");
		file.close();
		SimulationUtils.pickVariantsToSimulate(dir + "/variants", dir + "/master", dir + "/out");
		// K2 appears in no variants row, so m2 is left out.
		assertEquals("m1\t\t\t\t\t\t\tK1\nm3\t\t\t\t\t\t\tK3\tz\n", new String(Files.readAllBytes(new File(dir, "out").toPath())));
	}
}
