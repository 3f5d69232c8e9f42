package com.midadex.framework.comments.custom;

/**
 * Implementations are created by class name through a public no-argument constructor.
 */
public interface CommentCustomization {

	/**
	 * Processes a single comment line and returns the text to keep, or an
	 * empty string or null when the line should be skipped.
	 */
	String process(String comment);
}
