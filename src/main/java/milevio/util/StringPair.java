package milevio.util;

import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A candidate short form / long form pair for one target span of one sentence.
 */
public class StringPair {
	public enum LABEL { T, F }
	
	private final String did;
	private final int sid;
	private final int idx;
	private final String shortForm;
	private final String longForm;
	private final String extendedStr;
	private LABEL label;
	private List<String> mentionList;
	
	/**
	 * extendedStr is the long form with up to two more tokens before it, or "" for a long form
	 * found inside the same bracket.
	 */
	public StringPair(String did, int sid, int idx, String shortForm, String longForm, String extendedStr, LABEL label) {
		this.did = did;
		this.sid = sid;
		this.idx = idx;
		this.shortForm = shortForm;
		this.longForm = longForm;
		this.extendedStr = extendedStr;
		this.label = label;
	}
	
	public String getShortForm() {
		return shortForm;
	}
	
	public String getLongForm() {
		return longForm;
	}
	
	public String getExtendedStr() {
		return extendedStr;
	}
	
	public LABEL getLabel() {
		return label;
	}
	
	public void setLabel(LABEL label) {
		this.label = label;
	}
	
	public void setMentionList(List<String> mentionList) {
		this.mentionList = mentionList;
	}
	
	// The gold line form: did|short form|long form
	public String toEvalString() {
		return did + "|" + shortForm + "|" + longForm;
	}
	
	// The instance name: did@sid@idx|short form|long form
	@Override
	public String toString() {
		return did + "@" + sid + "@" + idx + "|" + shortForm + "|" + longForm;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof StringPair)) {
			return false;
		}
		return new EqualsBuilder().append(toString(), obj.toString()).isEquals();
	}
	
	@Override
	public int hashCode() {
		return new HashCodeBuilder(5, 11).append(toString()).toHashCode();
	}
}
