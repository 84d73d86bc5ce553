/*
 * Tests the Utility pipeline, covering end-to-end extraction with scores, gold-based labelling of
 * instances, and the filter that keeps one answer per span.
 */
package milevio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import cc.mallet.pipe.Pipe;
import cc.mallet.types.Instance;
import cc.mallet.types.InstanceList;

public class UtilityTest {
	@Test
	public void performTestFindsEachAbbreviation() {
		// Three sentences hold one abbreviation each. "(Fig. 4)" must yield nothing, and each
		// result reads short form|long form|score.
		List<String> result = Utility.performTest("t", "Expression of the glucocorticoid receptor (GR) was high. "
				+ "BNP (brain natriuretic peptide) rose (Fig. 4). Levels of a lipid (HDL, high-density lipoprotein) fell.");
		assertEquals(3, result.size());
		assertTrue(result.get(0).startsWith("GR|glucocorticoid receptor|"));
		assertTrue(result.get(1).startsWith("BNP|brain natriuretic peptide|"));
		assertTrue(result.get(2).startsWith("HDL|high-density lipoprotein|"));
		// A gold-like pair should score above one half.
		assertTrue(Double.parseDouble(result.get(0).split("\\|")[2]) > .5);
		assertEquals(Collections.emptyList(), Utility.performTest("t", "No brackets here."));
	}
	
	@Test
	public void getInstanceListLabelsGoldPairsOnly() {
		String[] document = {"Levels of tumor necrosis factor (TNF) rose."};
		Set<String> gold = Collections.singleton("d|TNF|tumor necrosis factor");
		
		// With target processing on, only the candidate in the gold set gets "1". Every other
		// candidate from the same span gets "0".
		InstanceList list = Utility.getInstanceList("d", document, new StringPair2FeatureVector(), gold);
		int positives = 0;
		for (Instance inst : list) {
			boolean isGold = inst.getName().toString().endsWith("|TNF|tumor necrosis factor");
			assertEquals(isGold ? "1" : "0", inst.getTarget().toString());
			positives += isGold ? 1 : 0;
		}
		assertEquals(1, positives);
		
		Pipe pipe = new StringPair2FeatureVector();
		// With target processing off, every target reads "0", even for the gold pair.
		pipe.setTargetProcessing(false);
		for (Instance inst : Utility.getInstanceList("d", document, pipe, gold)) {
			assertEquals("0", inst.getTarget().toString());
		}
		// A sentence with no bracket gives null rather than an empty list.
		assertNull(Utility.getInstanceList("d", new String[] {"No brackets here."}, pipe, gold));
	}
	
	@Test
	public void filterKeepsBestPerSpanAndDropsByShape() {
		// Names are did@sid@idx, so entries with the same idx compete for one span. At idx 0,
		// score 0.9 beats 0.6. Every other entry is dropped by its shape, and the survivor loses
		// its span index and label in the did|short|long|score output.
		List<String> result = Utility.filter(Arrays.asList(
				"d@0@0|TNF|tumor necrosis factor|1|0.6",
				"d@0@0|TN|tumor necrosis|1|0.9",
				"d@0@1|T|tumor factor|1|0.9",
				"d@0@2|s|steroid|1|0.9",
				"d@0@3|TF|tumor factor (alpha]|1|0.9",
				"d@0@4|TF|tumor; factor|1|0.9",
				"d@0@5|TF|TF factor|1|0.9",
				"d@0@6|+/-|plus minus|1|0.9",
				"d@0@7|TF|tumor (x) factor (y)|1|0.9",
				"d@0@8|TF|the tumor factor|1|0.9",
				"d@0@9|2a|second alpha|1|0.9"));
		assertEquals(Arrays.asList("d|TN|tumor necrosis|0.9"), result);
	}
}
