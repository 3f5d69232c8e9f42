package com.midadex.framework.enumeration;

/**
 *
 * Source of the JOB text used for the assessment
 *
 */
public enum JobSource {

	SCHEDULER, JCL

}
