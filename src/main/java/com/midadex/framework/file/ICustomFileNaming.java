/*
 * Contract mapping a subject name to a file name, plus read, write and delete indicator strings.
 */
package com.midadex.framework.file;

public interface ICustomFileNaming {
	public String getFileName( String subjectName );
	public String getWriteIndicator();
	public String getReadIndicator();
	public String getDeleteIndicator();
}
