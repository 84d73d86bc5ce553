/*
 * Finds text inside parentheses or square brackets in a sentence and pairs it with windows of the
 * words before the bracket, as shorter and longer candidate strings. findTargetList tries each '('
 * and '[', purifyString cuts the text at the matching closer, and getTargetList splits that text
 * into located spans. findTargetPairList then takes the candidates generateAll builds for each
 * span, orders each pair with swap and keeps those isValidatePair accepts. The stop word set is
 * read once from a classpath resource when the class loads.
 */
package milevio.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class StringUtil {
	/**
	 * Any of these characters rules a string out in isValidateString.
	 */
	private static Pattern validationPattern = Pattern.compile("[><=%]");
	/**
	 * Filled by getStopWordList when the class loads; Utility.filter reads it to reject long forms
	 * whose first token is a stop word.
	 */
	public static Set<String> stopWordList = getStopWordList();
	
	/**
	 * Each bracket kind's net count must come to zero; order is not checked, so ")(" passes but
	 * "(]" does not.
	 */
	public static boolean isPairingOfBacketsAndParentheses(String string) {
		int flag_backet = 0;
		int flag_parenthsis = 0;
		
		for (int idx = 0; idx < string.length(); idx++) {
			switch(string.charAt(idx)) {
			case '(':
				flag_parenthsis++;
				break;
			case ')':
				flag_parenthsis--;
				break;
			case '[':
				flag_backet++;
				break;
			case ']':
				flag_backet--;
				break;
			}
		}
		if (flag_parenthsis != 0 || flag_backet != 0) {
			return false;
		}
		
		return true;
	}
	
	private static boolean isValidateString(String string) {
		// A string with no ASCII letter, e.g. "12.5", is rejected.
		if (string.replaceAll("[^A-Za-z]", "").length() == 0) {
			return false;
		}
		if (validationPattern.matcher(string).find()) {
			return false;
		}
		
		return true;
	}
	
	
	private static List<StringSpan> getTargetList(String document, int idx, String targetStr) {
		List<StringSpan> spanList = new ArrayList<StringSpan>();
		
		// Splits only on a comma or semicolon followed by whitespace, so "IL-2, IL-4" gives two
		// targets but "1,2" stays one.
		String[] strList = targetStr.split("[,;]\\s+");
		if (strList.length != 0) {
			for (String target : strList) {
				// Searching from the bracket position finds each item where it first occurs at or
				// after the opener, which gives back its offsets in the document.
				int startIdx = document.indexOf(target, idx);
				int endIdx = startIdx + target.length();
				spanList.add(new StringSpan(document, startIdx, endIdx));
			}
		} else {
			return spanList;
		}
		
		return spanList;
	}
	
	public static List<StringSpan> findTargetList(String document) {
		String tmpStr;
		List<StringSpan> spanList = new ArrayList<StringSpan>();
		
		int idx = -1;
		// Every '(' is tried, nested ones included, so "a (b (c))" yields the spans "b (c)" and
		// "c"; idx++ moves the search past the current opener.
		while ((idx = document.indexOf('(', idx)) != -1) {
			tmpStr = document.substring(idx);
			tmpStr = purifyString(tmpStr);
			if (tmpStr != null && !tmpStr.equals("")) {
				spanList.addAll(getTargetList(document, idx, tmpStr));
			}
			idx++;
		}
		
		idx = -1;
		// The same pass for '[' runs second, so spans from square brackets follow all spans from
		// parentheses rather than coming in document order.
		while ((idx = document.indexOf('[', idx)) != -1) {
			tmpStr = document.substring(idx);
			tmpStr = purifyString(tmpStr);
			if (tmpStr != null && !tmpStr.equals("")) {
				spanList.addAll(getTargetList(document, idx, tmpStr));
			}
			idx++;
		}
		
		return spanList;
	}
	
	private static String purifyString(String string) {
		// The first character must be the opener; the rest is searched for the first closer whose
		// preceding text is balanced, e.g. "(a [b] c) d" gives "a [b] c".
		char indicator = string.charAt(0);
		String tmpStr = string.substring(1);
		
		// find the closing bracket whose preceding content is balanced
		int idx = 0;
		switch(indicator) {
		case '(':
			while ((idx = tmpStr.indexOf(')', idx)) != -1) {
				if (isPairingOfBacketsAndParentheses(tmpStr.substring(0, idx))) {
					break;
				}
				idx++;
			}
			break;
		case '[':
			while ((idx = tmpStr.indexOf(']', idx)) != -1) {
				if (isPairingOfBacketsAndParentheses(tmpStr.substring(0, idx))) {
					break;
				}
				idx++;
			}
			break;
		}
		
		// No balanced closer was found, so the bracket never closes; callers skip the null.
		if (idx == -1) {
			return null;
		}
		// Trimming drops spaces just inside the brackets, e.g. "( IL-2 )" gives "IL-2".
		tmpStr = tmpStr.substring(0, idx).trim();
		return tmpStr;
	}
	
	/**
	 * Reads StopWordList.txt next to this class on the classpath, one trimmed entry per line; if
	 * reading fails, the stack trace is printed and whatever was read so far is returned.
	 */
	public static Set<String> getStopWordList() {
		Set<String> stopWordList = new HashSet<String>();
		String thisLine = null;
		
		try (BufferedReader br = new BufferedReader(new InputStreamReader(StringUtil.class.getResourceAsStream("StopWordList.txt")))) {
			while ((thisLine = br.readLine()) != null) {
				thisLine = thisLine.trim();
				stopWordList.add(thisLine);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return stopWordList;
	}
	
	public static boolean isValidatePair(String targetStr, String candidateStr) {
		// The candidate must be strictly longer than the target in characters, so two strings of
		// equal length fail.
		if (candidateStr.length() <= targetStr.length()) {
			return false;
		}
		
		if (targetStr.equals("") || candidateStr.equals("")) {
			return false;
		}
		
		// Both strings need at least one letter and none of the characters > < = %.
		if (!isValidateString(targetStr) || !isValidateString(candidateStr)) {
			return false;
		}
		
		return true;
	}
	
	public static List<StringPair> findTargetPairList(String did, int sid, String document) {
		// The LinkedHashSet drops repeated pairs by StringPair's equals and hashCode and keeps
		// them in the order first seen.
		Set<StringPair> pairList = new LinkedHashSet<StringPair>();
		List<StringSpan> targetList = findTargetList(document);
		
		// The span index i goes into every pair built from that span, so pairs from one bracket
		// item share it.
		for (int i = 0; i < targetList.size(); i++) {
			StringSpan span = targetList.get(i);
			String targetStr = span.getText();
				
			// Each entry holds a candidate and an extended string that reaches two tokens further
			// back.
			for (String[] strings : generateAll(span)) {
				String candidateStr = strings[0];
				String extendedStr = strings[1];

				
//				because between candidate string and target string,
//				the shorter one is target string
//				When does not find out candidate string, skip to next time
				String[] pair = swap(targetStr, candidateStr);
				if (isValidatePair(pair[0], pair[1])) {
					// Every pair starts with label F; Utility.getInstanceList may change it to T
					// from a gold set.
					pairList.add(new StringPair(did, sid, i, pair[0], pair[1], extendedStr, StringPair.LABEL.F));
				}
			}
		}
		
		return new ArrayList<StringPair>(pairList);
	}
	
	private static List<String[]> generateAll(StringSpan span) {
		List<String[]> strList = new ArrayList<String[]>();
		
		String doc = span.getDocument();
		int startIdx = span.getStartIdx();
		int endIdx = span.getEndIdx();
		
		// width is how many window sizes are tried (1 to 10 tokens), and windowSize is how many
		// extra tokens the extended string adds.
		int width = 10;
		int windowSize = 2;
		// A span at offset 0 is read as if it started at 1, so that charAt(startIdx - 1) stays in
		// range.
		if (startIdx == 0) {
			startIdx = 1;
		}
		
		// A span right after an opener is the first item in its bracket, and its candidates come
		// from the text before the bracket; other spans are later items and fall to default.
		char prevChar = doc.charAt(startIdx - 1);
		switch (prevChar) {
		case '(':
			// For "tumor necrosis factor (TNF)" this gives "tumor necrosis factor", whose last 1
			// to 10 tokens become the candidates.
			String tmpStr = doc.substring(0, startIdx - 1).trim();
			for (int i = 1; i <= width; i++) {
				strList.add(new String[] {
						getStringContainingNumberOfTokens(tmpStr, i),
						getStringContainingNumberOfTokens(tmpStr, i + windowSize)
						});
			}
			break;
		case '[':
			tmpStr = doc.substring(0, startIdx - 1).trim();
			for (int i = 1; i <= width; i++) {
				strList.add(new String[] {
						getStringContainingNumberOfTokens(tmpStr, i),
						getStringContainingNumberOfTokens(tmpStr, i + windowSize)
						});
			}
			break;
		default:
			// Only the item directly before the closer yields candidates; a middle item of three,
			// followed by a comma, yields an empty list.
			char nextChar = doc.charAt(endIdx);
			// The first candidate is the text from the opener up to this item with trailing
			// non-word characters stripped, e.g. for "x (TNF, tumor necrosis factor)" and the span
			// "tumor necrosis factor" it is "TNF", with an empty extended string.
			if (nextChar == ')') {
				tmpStr = doc.substring(0, startIdx - 1)
						.replaceAll("\\W*$", "");
				strList.add(new String[] {
						cleanString(tmpStr.substring(tmpStr.lastIndexOf('(') + 1)),
						""});
				
				// Then windows of the text before the opener are added, as in the cases above;
				// with no opener to the left there is nothing more to add.
				tmpStr = doc.substring(0, startIdx - 1);
				int idx = tmpStr.lastIndexOf('(');
				if (idx == -1) {
					break;
				}
				tmpStr = tmpStr.substring(0, idx).trim();
				for (int i = 1; i <= width; i++) {
					strList.add(new String[] {
							getStringContainingNumberOfTokens(tmpStr, i),
							getStringContainingNumberOfTokens(tmpStr, i + windowSize)
							});
				}
			} else if (nextChar == ']') {
				// Same as the ')' branch, for an item that closes a square bracket.
				tmpStr = doc.substring(0, startIdx - 1)
						.replaceAll("\\W*$", "");
				strList.add(new String[] {
						cleanString(tmpStr.substring(tmpStr.lastIndexOf('[') + 1)),
						""});
				
				tmpStr = doc.substring(0, startIdx - 1);
				int idx = tmpStr.lastIndexOf('[');
				if (idx == -1) {
					break;
				}
				tmpStr = tmpStr.substring(0, idx).trim();
				for (int i = 1; i <= width; i++) {
					strList.add(new String[] {
							getStringContainingNumberOfTokens(tmpStr, i),
							getStringContainingNumberOfTokens(tmpStr, i + windowSize)
							});
				}
			}
		}
		
		return strList;
	}
	
	private static String getStringContainingNumberOfTokens(String string, int width) {
		// Walks back from the end counting spaces, and the width-th space from the right marks the
		// start, so width 2 of "tumor necrosis factor" gives "necrosis factor".
		int idx = string.length() - 1;
		// Double hyphens and slashes count as breaks only in this scan copy; both replacements
		// keep the length, so offsets match the returned string, which keeps them.
		String tmpStr = string.replaceAll("--", "  ");
		tmpStr = tmpStr.replaceAll("/", " ");
		
		while (idx != -1) {
			if (tmpStr.charAt(idx) == ' ') {
				width--;
				if (width == 0) {
					break;
				}
			}
			idx--;
		}
		
		// With fewer than width spaces the scan ends at -1 and the whole string is returned, so
		// every larger width gives the same candidate.
		if (idx <= 0) {
			idx = 0;
		} else {
			idx++;
		}
		string = string.substring(idx);
		string = cleanString(string);
		
		return string;
	}
	
	private static String cleanString(String string) {
		// Drops one leading quote, whitespace or hyphen, and any run of trailing quotes,
		// whitespace, commas or semicolons.
		string = string.replaceAll("^[\"'\"\\s\\-]", "");
		string = string.replaceAll("[\"'\"\\s,;]+$", "");
		
		// An unbalanced string loses one leading opener and then, if still unbalanced, one
		// trailing closer, e.g. "(TNF" becomes "TNF".
		if (!isPairingOfBacketsAndParentheses(string)) {
			string = string.replaceAll("^[\\[\\(]", "");
		}
		if (!isPairingOfBacketsAndParentheses(string)) {
			string = string.replaceAll("[\\]\\)]$", "");
		}
		
		return string;
	}
	
	public static String[] swap(String str1, String str2) {
		// Counts only word characters, so "I.L." counts 2 and "IL-2" counts 3; on a tie the given
		// order is kept.
		int length1 = str1.replaceAll("\\W", "").length();
		int length2 = str2.replaceAll("\\W", "").length();
		
		if (length1 <= length2) {
			return new String[] {str1, str2};
		} else {
			return new String[] {str2, str1};
		}
	}
}
