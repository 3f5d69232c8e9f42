/*
 * Loads a comment source line by line into a list when the object is built, and optionally creates
 * a CommentCustomization from a class name to filter or rewrite each line. getNextComment then
 * returns the stored lines that come before a given line number and have not been handed out yet.
 * It joins them into one block, each line prefixed by a padded label. A cursor field carries the
 * position from one call to the next.
 */
package com.midadex.framework.comments;

import com.midadex.framework.comments.custom.CommentCustomization;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.FileWalker;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CommentAccess implements CoreConstants {
	private final List<String> list = new ArrayList<String>();
	/**
	 * List index where the next getNextComment scan begins; it moves only when at least one
	 * comment is emitted, so a range with no usable lines is scanned again on the next call.
	 */
	private int lastCommentLine = 0;
	final CommentCustomization commentCustomization;

	public CommentAccess(InputStream is, String clazzCustom)
			throws IOException {
		if (is != null) {
			// A failed class load yields null here, and the raw non-blank lines are used instead
			// of customized ones.
			this.commentCustomization = this.loadClass(clazzCustom);
			try {
				FileWalker fw = new FileWalker(is);
				while (fw.hasNext()) {
					list.add(fw.next());
				}
			} catch (Exception e) {
				// A read failure is only logged; any lines read before it stay in the list and the
				// object remains usable.
				CoreLogger.showError("Unable to read comment file", e.getMessage());
			}
		} else {
			CoreLogger.showStatusHeading("No available comment file to read");
			this.commentCustomization = null;
		}
	}

	/**
	 * The class needs a public no-argument constructor and must implement CommentCustomization;
	 * any failure is logged and null is returned.
	 */
	private CommentCustomization loadClass(String clazzCustom) {
		if (clazzCustom != null && clazzCustom.trim().isEmpty() == false) {
			try {
				Class<?> forName = Class.forName(clazzCustom);
				Constructor constructor = forName.getConstructor();
				CommentCustomization instance = (CommentCustomization) constructor.newInstance();
				return instance;
			} catch (Exception e) {
				CoreLogger.showError("Unable to Load CommentCustomization Class : ", clazzCustom);
			}
		}
		return null;
	}

	public String getTextAt(int index) {
		if (index >= 0 && index < this.list.size()) {
			return list.get(index);
		} else {
			return "";
		}
	}

	/**
	 * Scans indexes from the cursor up to currentLineNumber - 2. For example, with the cursor at 0
	 * and currentLineNumber 5, it scans indexes 0 to 3. Indexes beyond the list size are skipped,
	 * and an empty string is returned when nothing qualifies.
	 */
	public String getNextComment(int currentLineNumber) {
		StringBuffer sb = new StringBuffer();
		if (currentLineNumber > lastCommentLine) {
			int p = lastCommentLine;

			while (p < currentLineNumber - 1) {
				if (p < this.list.size()) {
					String comment = list.get(p);
					if (this.commentCustomization != null) {
						String processedComment = this.commentCustomization.process(comment);
						if (processedComment != null && processedComment.isEmpty() == false) {

							this.addComment(sb, processedComment);
							// The cursor jumps to currentLineNumber itself. After a call with 5,
							// the next call starts scanning at index 5.
							lastCommentLine = currentLineNumber;
						}
					} else {
						if (comment.trim().isEmpty() == false) {
							this.addComment(sb, comment);
							lastCommentLine = currentLineNumber;
						}

					}

				}
				p++;
			}
		}
		return sb.toString();

	}

	private void addComment(StringBuffer sb, String comment) {
		// Pads the label to ten columns, so each entry reads "comment" plus three blanks, the
		// text, and a newline.
		sb.append(StringUtils.rightPad("comment", 10));
		sb.append(comment);
		sb.append("\n");

	}

}
