/*
 * Stand-in for the spiaotools sentence splitter, which no registry serves. It holds only what
 * milevio.util.Utility calls, and splits with java.text.BreakIterator.
 */
package spiaotools;

import java.text.BreakIterator;
import java.util.Locale;

public class SentParDetector {
	public SentParDetector() {
	}

	/**
	 * For type 2 returns the sentences of text one a line: each trimmed, line breaks inside it
	 * turned into spaces, empty ones left out.
	 */
	public String markupRawText(int type, String text) {
		StringBuilder sb = new StringBuilder();
		BreakIterator it = BreakIterator.getSentenceInstance(Locale.ENGLISH);
		it.setText(text);
		for (int start = it.first(), end = it.next(); end != BreakIterator.DONE; start = end, end = it.next()) {
			String sentence = text.substring(start, end).replaceAll("[\\r\\n]+", " ").trim();
			if (!sentence.isEmpty()) {
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(sentence);
			}
		}
		return sb.toString();
	}
}
