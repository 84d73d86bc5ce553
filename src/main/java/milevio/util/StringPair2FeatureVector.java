/*
 * Turns the StringPair held by an Instance into a binary FeatureVector of named cues that compare
 * its short form with its long form and with the text just before it. It also swaps the target
 * from the pair's label to a label "1" or "0". Each feature name is added to the pipe's data
 * alphabet the first time it is seen, so the feature indices depend on which pairs have passed
 * through this pipe.
 */
package milevio.util;

import java.util.ArrayList;
import java.util.List;

import cc.mallet.pipe.Pipe;
import cc.mallet.types.Alphabet;
import cc.mallet.types.FeatureVector;
import cc.mallet.types.Instance;
import cc.mallet.types.LabelAlphabet;

/**
 * Turns a StringPair into a binary FeatureVector from a fixed set of feature names, and its label
 * into the target "1" (T) or "0" (F).
 */
public class StringPair2FeatureVector extends Pipe {
	private static final long serialVersionUID = 1L;
	
	public StringPair2FeatureVector() {
		super(new Alphabet(), new LabelAlphabet());
	}
	
	@Override
	public Instance pipe(Instance carrier) {
		StringPair pair = (StringPair) carrier.getData();
		List<String> featureList = new ArrayList<String>();
		
		String shortForm = normalize(pair.getShortForm());
		String longForm = pair.getLongForm().toLowerCase();
		String[] words = longForm.trim().split("[\\s\\-/]+");
		
		// FIRST: the long form starts with the first letter or digit of the short form, e.g. "tnf"
		// and "tumor necrosis factor".
		if (shortForm.length() > 0 && longForm.charAt(0) == shortForm.charAt(0)) {
			featureList.add("FIRST");
		}
		// ORDER: each short-form character must be found after the previous match, since idx is
		// one past it. For "tnf" in "tumor necrosis factor" the matches are at 0, 6 and 15. A
		// failed indexOf gives idx 0, and an empty short form also leaves 0, so neither case is
		// marked.
		int idx = 0;
		for (char c : shortForm.toCharArray()) {
			idx = longForm.indexOf(c, idx) + 1;
			if (idx == 0) {
				break;
			}
		}
		if (idx > 0) {
			featureList.add("ORDER");
		}
		// Split on spaces, hyphens and slashes, so "high-density lipoprotein" gives initials "hdl"
		// and matches "HDL".
		StringBuilder initials = new StringBuilder();
		for (String word : words) {
			if (word.length() > 0) {
				initials.append(word.charAt(0));
			}
		}
		if (normalize(initials.toString()).equals(shortForm)) {
			featureList.add("INITIALS");
		}
		// Word count minus short-form length, clamped to the range -2 to 2. For example, 3 words
		// against "tn" gives WORDS=1.
		featureList.add("WORDS=" + Math.max(-2, Math.min(2, words.length - shortForm.length())));
		if (StringUtil.stopWordList.contains(words[0])) {
			featureList.add("STOP_FIRST");
		}
		
		// An empty extendedStr marks a long form taken from inside the bracket. Otherwise the text
		// before the long form is checked: nothing there gives BEFORE_START, and a stop word last
		// gives BEFORE_STOP. For example, before "tumor necrosis factor" in "levels of tumor
		// necrosis factor" the last word is "of".
		String extendedStr = pair.getExtendedStr();
		if (extendedStr.equals("")) {
			featureList.add("BEFORE_INSIDE");
		} else if (extendedStr.endsWith(pair.getLongForm())) {
			String before = extendedStr.substring(0, extendedStr.length() - pair.getLongForm().length()).trim();
			if (before.equals("")) {
				featureList.add("BEFORE_START");
			} else if (StringUtil.stopWordList.contains(before.substring(before.lastIndexOf(' ') + 1).toLowerCase())) {
				featureList.add("BEFORE_STOP");
			}
		}
		
		// No values are given, so each listed feature counts as present with weight one.
		int[] indices = new int[featureList.size()];
		for (int i = 0; i < indices.length; i++) {
			indices[i] = getDataAlphabet().lookupIndex(featureList.get(i));
		}
		carrier.setData(new FeatureVector(getDataAlphabet(), indices));
		// Always labelled, since InstanceList refuses a target without a label alphabet.
		carrier.setTarget(((LabelAlphabet) getTargetAlphabet()).lookupLabel(pair.getLabel() == StringPair.LABEL.T ? "1" : "0"));
		
		return carrier;
	}
	
	// Lowercase letters and digits only
	private static String normalize(String string) {
		return string.toLowerCase().replaceAll("[^\\p{L}\\p{N}]", "");
	}
}
