/*
 * Tests StringUtil, covering candidate pairs built from bracketed text, bracket finding and
 * pairing, stop-word loading, and StringSpan equality.
 */
package milevio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class StringUtilTest {
	private static List<String> evalStrings(String sentence) {
		List<String> list = new ArrayList<String>();
		for (StringPair pair : StringUtil.findTargetPairList("d", 0, sentence)) {
			list.add(pair.toEvalString());
		}
		return list;
	}
	
	@Test
	public void findTargetPairListMakesBothForms() {
		List<String> before = evalStrings("Levels of tumor necrosis factor (TNF) rose.");
		assertTrue(before.contains("d|TNF|tumor necrosis factor"));
		// Both ways of reading one bracket may propose the same pair, but the list must hold no
		// duplicates.
		assertEquals(before.size(), new HashSet<String>(before).size());
		// A long form written inside the bracket after a comma also yields the pair.
		assertTrue(evalStrings("A cytokine (TNF, tumor necrosis factor) rose.").contains("d|TNF|tumor necrosis factor"));
	}
	
	@Test
	public void findTargetListTakesNestedAndSquareBrackets() {
		List<String> texts = new ArrayList<String>();
		for (StringSpan span : StringUtil.findTargetList("a (b (c) d) [e]")) {
			texts.add(span.getText());
		}
		// Spans come in order of their opening bracket, so the outer span comes before its nested
		// one, and square brackets count too.
		assertEquals(Arrays.asList("b (c) d", "c", "e"), texts);
	}
	
	@Test
	public void stopWordListLoads() {
		assertTrue(StringUtil.getStopWordList().contains("the"));
		assertFalse(StringUtil.getStopWordList().contains(""));
	}
	
	@Test
	public void eachBracketKindMustPair() {
		assertFalse(StringUtil.isPairingOfBacketsAndParentheses("(]"));
		assertTrue(StringUtil.isPairingOfBacketsAndParentheses("([])"));
	}
	
	@Test
	public void spansAtOtherOffsetsDiffer() {
		// Spans with the same text but different offsets are not equal.
		assertFalse(new StringSpan("ab ab", 0, 2).equals(new StringSpan("ab ab", 3, 5)));
		assertEquals(new StringSpan("ab ab", 0, 2), new StringSpan("ab ab", 0, 2));
	}
}
