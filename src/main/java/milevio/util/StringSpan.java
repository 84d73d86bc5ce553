/*
 * Holds a half-open slice of a document string by its start and end offsets, and reads the text
 * back from the document on each call. Equality and hashing combine the text with both offsets, so
 * the same words at another position are a different span.
 */
package milevio.util;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class StringSpan {
	private final CharSequence document;
	private final int startIdx;
	private final int endIdx;
	
	public StringSpan(String doc, int start, int end) {
		this.document = doc;
		this.startIdx = start;
		this.endIdx = end;
	}
	
	public String getText() {
		// subSequence excludes the end offset, so the text length is end minus start; offsets out
		// of range throw here, not in the constructor.
		return document.subSequence(startIdx, endIdx).toString();
	}
	
	public String getDocument() {
		return document.toString();
	}
	
	public int getStartIdx() {
		return this.startIdx;
	}
	
	public int getEndIdx() {
		return this.endIdx;
	}
	
	@Override
	public String toString() {
		return getText();
	}
	
	@Override
	public boolean equals(Object obj) {
		// Equal spans are the same text at the same offsets.
		if (obj instanceof StringSpan && getText().equals(((StringSpan) obj).getText())
				&& getStartIdx() == ((StringSpan) obj).getStartIdx() && getEndIdx() == ((StringSpan) obj).getEndIdx()) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		// Hashes the same three values that equals compares, so equal spans get equal hash codes.
		return new HashCodeBuilder(3, 7)
				.append(getText())
				.append(getStartIdx())
				.append(getEndIdx())
				.toHashCode();
	}
	
	public static void main(String[] args) {
	}

}
