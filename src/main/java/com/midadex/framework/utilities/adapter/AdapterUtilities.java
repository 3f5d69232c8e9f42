/*
 * Resolves file locations relative to an adapter's output file or context root.
 */
package com.midadex.framework.utilities.adapter;

import com.midadex.framework.adapter.IEnvironment;
import com.midadex.framework.core.IAdapterInput;
import com.midadex.framework.core.IAdapterOutput;
import com.midadex.framework.utilities.FileUtilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;

import org.apache.commons.lang3.StringUtils;

public class AdapterUtilities {

	/**
	 * Resolves relPath against the directory of the target file. For example, "/out/run/r.txt"
	 * with "sub/a.csv" gives "/out/run/sub/a.csv", and the "sub" folder is created first. The
	 * caller must close the writer.
	 */
	public static PrintWriter getPrintWriter(IAdapterOutput target, String relPath) throws IOException, FileNotFoundException {

		String path = StringUtils.substringBeforeLast(target.getFilePath(), "/") + "/" + relPath;
		String parent = StringUtils.substringBeforeLast(path, "/");

		FileUtilities.confirmFolderExists(new File(parent));

		File newPath = new File(path);
		return new PrintWriter(new File(newPath.getCanonicalPath()));
	}

	/**
	 * Joins with '/' and does no normalisation or existence check.
	 */
	public static String getAbsoluteFilePath(IAdapterInput source, IEnvironment parm, String name) {
		String path = parm.getParameterValue(name);
		String contextRoot = source.getContextRoot();
		return contextRoot + "/" + path;
	}

}
