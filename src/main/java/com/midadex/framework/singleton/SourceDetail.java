/*
 * Immutable six-string record, exposed to Gson, with value equality and an ordering over all six
 * fields in the fixed order text, source, title, nodeName, fileName, path. equals, hashCode and
 * compareTo agree for SourceDetail arguments, so instances behave consistently as keys in hash and
 * sorted collections.
 */
package com.midadex.framework.singleton;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class SourceDetail implements Comparable<SourceDetail> {

	@Expose
	private final String text;
	@Expose
	private final String source;
	@Expose
	private final String title;
	
	@Expose
	private final String nodeName;
	@Expose
	private final String fileName;
	@Expose
	private final String path;
	public SourceDetail(String text, String source, String title, String nodeName, String fileName, String path) {
		super();
		this.text = text;
		this.source = source;
		this.title = title;
		
		this.nodeName = nodeName;
		this.fileName = fileName;
		this.path = path;
	}
	public String getText() {
		return this.text;
	}
	public String getSource() {
		return this.source;
	}
	public String getTitle() {
		return this.title;
	}
	
	public String getNodeName() {
		return this.nodeName;
	}
	public String getFileName() {
		return this.fileName;
	}
	public String getPath() {
		return this.path;
	}
	@Override
	public int compareTo(SourceDetail o) {
		// The argument is compared against this, not the reverse, so sorting yields descending
		// order: a text of "b" sorts before "a". Each field is dereferenced here and in equals, so
		// all six must be non-null.
		int compareToText = o.getText().compareTo(getText());
		if(compareToText != 0) {
			return compareToText;
		}
		// Later fields are reached only when every earlier field ties.
		int compareToSource = o.getSource().compareTo(getSource());
		if(compareToSource != 0) {
			return compareToSource;
		}
		int compareToTitle = o.getTitle().compareTo(getTitle());
		if(compareToTitle != 0) {
			return compareToTitle;
		}
		int compareToNodeName = o.getNodeName().compareTo(getNodeName());
		if(compareToNodeName != 0) {
			return compareToNodeName;
		}
		int compareToFileName = o.getFileName().compareTo(getFileName());
		if(compareToFileName != 0) {
			return compareToFileName;
		}
		int compareToPath = o.getPath().compareTo(getPath());
		if(compareToPath != 0) {
			return compareToPath;
		}
		return 0;
	}
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof SourceDetail) {
			SourceDetail item = (SourceDetail)obj;
			if(!item.getText().equals(getText())) {
				return false;
			}
			if(!item.getSource().equals(getSource())) {
				return false;
			}
			if(!item.getTitle().equals(getTitle())) {
				return false;
			}
			if(!item.getNodeName().equals(getNodeName())) {
				return false;
			}
			if(!item.getFileName().equals(getFileName())) {
				return false;
			}
			if(!item.getPath().equals(getPath())) {
				return false;
			}
			return true;
		}
		// A non-SourceDetail argument falls back to identity comparison, which is false for any
		// such object.
		return super.equals(obj);
	}
	@Override
	public int hashCode() {
		// Appends the same six fields as equals, keeping equal objects on equal hashes; unlike
		// equals, null fields are accepted here.
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(this.text);
		builder.append(this.source);
		builder.append(this.title);
		builder.append(this.nodeName);
		builder.append(this.fileName);
		builder.append(this.path);
		return builder.toHashCode();
	}
}
