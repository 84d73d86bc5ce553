/*
 * Runs a serialized MALLET MaxEnt classifier over the candidate pairs that StringUtil finds in
 * free text. performTest splits the detector's marked-up text on newlines, getInstanceList turns
 * each line's pairs into instances through the model's pipe, and the model keeps the pairs whose
 * best label is "1". filter then keeps the best-scored result per id and drops pairs that break
 * rules on the short and long forms. The model and detector are static fields, built once when the
 * class loads.
 */
package milevio.util;

import cc.mallet.classify.Classification;
import cc.mallet.classify.MaxEnt;
import cc.mallet.pipe.Pipe;
import cc.mallet.types.Instance;
import cc.mallet.types.InstanceList;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import spiaotools.SentParDetector;

public class Utility {
	/**
	 * Read once from the classpath resource "Model" next to this class; performTest takes its pipe
	 * from it.
	 */
	private static MaxEnt model = loadMaxEntModel();
	private static SentParDetector detector = new SentParDetector();
	
	public static InstanceList getInstanceList(String did, String[] document, Pipe pipe, Set<String> gold) {
		// When the pipe processes targets and a gold set is given, pairs whose evaluation string
		// is in the set get label T before they go through the pipe; otherwise they keep label F.
		boolean isTargetProcessing = pipe.isTargetProcessing();
		InstanceList instList = new InstanceList(pipe);
		List<String> mentionList = null;
		
		
		// Each array element is one sentence, and its index sid is passed to every pair built from
		// it.
		for (int sid = 0; sid < document.length; sid++) {
			List<StringPair> pairList = StringUtil.findTargetPairList(did, sid, document[sid]);
			if (pairList.size() > 0) {
				for (StringPair pair : pairList) {
					String dataStr = pair.toEvalString();
					pair.setMentionList(mentionList);
					
					if (isTargetProcessing && gold != null) {
						if (gold.contains(dataStr)) {
							pair.setLabel(StringPair.LABEL.T);
						}
						instList.addThruPipe(new Instance(pair, null, pair.toString(), null));
					} else {
						instList.addThruPipe(new Instance(pair, null, pair.toString(), null));
					}
				}
			}
		}
		
		
		// An empty result comes back as null, which performTest checks before classifying.
		if (instList.size() > 0) {
			return instList;
		} else {
			return null;
		}
	}
	
	private static MaxEnt loadMaxEntModel() {
		MaxEnt model = null;

		try (InputStream is = Utility.class.getResourceAsStream("Model");
				ObjectInputStream ois = new ObjectInputStream(is)) {
			model = (MaxEnt) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return model;
	}
	
	public static List<String> filter(List<String> resultList) {
		// Keyed by the first '|' field, in the order each key first appears.
		Map<String, String> resultMap = new LinkedHashMap<String, String>();
		List<String> outputList = new ArrayList<String>();
		
//		중복 제거
		for (String result : resultList) {
			String[] tokenList = result.split("\\|");
			if (!resultMap.containsKey(tokenList[0])) {
				resultMap.put(tokenList[0], result);
			} else {
				String tmp = resultMap.get(tokenList[0]);
				// When a key repeats, the last '|' field of each line is parsed as a score and the
				// higher score wins; on a tie the earlier line stays.
				double current_d = Double.parseDouble(tmp.substring(tmp.lastIndexOf('|') + 1));
				double new_d = Double.parseDouble(tokenList[tokenList.length - 1]);
				if (new_d > current_d) {
					resultMap.put(tokenList[0], result);
				}
			}
		}

		for (String id : resultMap.keySet()) {
			String result = resultMap.get(id);
			// Fields 1 and 2 are read as the short and long form and field 4 as the score; in
			// performTest the label and score are the last two fields, after the instance name.
			String[] tokenList = result.split("\\|");
			
			String shortFormStr = tokenList[1];
			String longFormStr = tokenList[2];
			String pmid = tokenList[0].replaceAll("@\\d+", "");
			String score = tokenList[4];
			
			// A one-character short form is dropped when its long form has more than one token.
			if ((shortFormStr.length() == 1 && longFormStr.split("\\s+").length > 1)) {
				continue;
			}
			if (shortFormStr.equals("s") && longFormStr.toLowerCase().startsWith("s")) {
				continue;
			}
			if (!StringUtil.isPairingOfBacketsAndParentheses(shortFormStr) || !StringUtil.isPairingOfBacketsAndParentheses(longFormStr)) {
				continue;
			}
			if (longFormStr.contains("; ")) {
				continue;
			}
			if (shortFormStr.length() > 1 && longFormStr.contains(shortFormStr)) {
				continue;
			}
			// At least half of the short form's non-space characters must be word characters:
			// "a-b" has 2 of 3 and stays, "+/-" has 0 and is dropped.
			if ((double) shortFormStr.replaceAll("\\W", "").length() / shortFormStr.replaceAll("\\s", "").length() < .5) {
				continue;
			}
//			괄호가 두개 이상들어가는 것도 좋지 않음
			if (longFormStr.replaceAll("[^\\[\\(]", "").length() >= 2) {
				continue;
			}
			String[] tkList = longFormStr.split("\\s+");
			if (StringUtil.stopWordList.contains(tkList[0])) {
				continue;
			}
			
			// Short forms of one digit followed by one lowercase letter, e.g. "2a", are dropped.
			if (shortFormStr.matches("\\d[a-z]")) {
				continue;
			}
			
			// The label field is left out; the id has any "@" plus digits removed.
			outputList.add(String.format("%s|%s|%s|%s", pmid, shortFormStr, longFormStr, score));
		}
		
		return outputList;
	}
	
	public static List<String> performTest(String tid, String document) {
		InstanceList testList = null;
		List<String> resultList = null;
		List<String> outputList = new ArrayList<String>();
		
		Classification output = null;
		Instance inst = null;
				
		resultList = new ArrayList<String>();
		Pipe pipe = model.getInstancePipe();
		// Together with the null gold set, this keeps getInstanceList from relabeling any pair.
		pipe.setTargetProcessing(false);
		testList = getInstanceList(tid, detector.markupRawText(2, document).split("\\n"), pipe, null);
		if (testList != null) {
			for (int i = 0; i < testList.size(); i++) {
				inst = testList.get(i);
				output = model.classify(inst);
				
				// Kept results are the instance name, the best label and its value, joined by '|'.
				if (output.getLabeling().getBestLabel().toString().equals("1")) {
					resultList.add(testList.get(i).getName() + "|"
							+ output.getLabeling().getBestLabel() + "|"
							+ output.getLabeling().getBestValue());
				}
			}
		}
		
		if (resultList.size() > 0) {
			resultList = filter(resultList);

			for (String result : resultList) {
				// Cuts everything up to the first '|', so callers get short form, long form and
				// score.
				outputList.add(result.substring(result.indexOf('|') + 1));
			}
			
			return outputList;
		} else {
			return outputList;
		}
	}
}
