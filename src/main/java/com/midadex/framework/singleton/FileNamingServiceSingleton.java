/*
 * Produces file names that are unique within the process, plus the read, delete and write
 * indicator words for a task. Each public method first tries to load a custom naming class named
 * by the task parameter "parameter-custom-naming"; once one loads, it serves every later call.
 * File names from either path pass through getUniqueName, whose set remembers every name this
 * instance has issued.
 */
package com.midadex.framework.singleton;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.file.ICustomFileNaming;
import com.midadex.framework.metrics.ITaskSupport;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/*****************************************************************************************************************************************************
 * This class is responsible for generating the file names used in the task.
 */
public class FileNamingServiceSingleton
		implements CoreConstants {

	private static final int _MAX_NAME_LENGTH_ = 150;

	private static final FileNamingServiceSingleton _this = new FileNamingServiceSingleton();
	private final Set<String> set = new HashSet<String>();
	private ICustomFileNaming customFileNaming = null;

	private FileNamingServiceSingleton() {
	}

	public static final FileNamingServiceSingleton getInstance() {
		return _this;
	}

	public String getFileName(String fName, ITaskSupport support) {
		String name;
		loadCustomNaming(support);

		if (customFileNaming != null) {
			return this.getUniqueName(customFileNaming.getFileName(fName));
		}

		// On the built-in path a name longer than 150 characters is cut to 150 and marked with
		// "_", so a 200-character name becomes its first 150 characters plus "_".
		String rootName = fName;
		if (fName.length() > _MAX_NAME_LENGTH_) {
			rootName = fName.substring(0, _MAX_NAME_LENGTH_) + "_";
		}
		// The trailing "_" stops normalizeSpace from trimming trailing blanks; it collapses them
		// to one, and the substring then drops the "_". So "Ledger  " becomes "Ledger ", and the
		// counter lands after a space, giving "Ledger 1". Leading blanks are still trimmed.
		String spaced = StringUtils.normalizeSpace(rootName + "_");
		name = this.getUniqueName(spaced.substring(0, spaced.length() - 1));
		String fileName = StringUtils.normalizeSpace(name).trim();
		return fileName;
	}

	private String getUniqueName(String rootName) {
		String name;
		// Counting starts at 1, so the first request for "A" gets "A1" and the next gets "A2".
		int count = 0;
		do {
			count++;
			name = rootName + count;
		} while (set.contains(name));
		set.add(name);
		return name;
	}

	public String getReadIndicator(ITaskSupport support) {
		this.loadCustomNaming(support);

		if (customFileNaming != null) {
			return customFileNaming.getReadIndicator();
		}
		return "composes";
	}

	public String getDeleteIndicator(ITaskSupport support) {
		this.loadCustomNaming(support);

		if (customFileNaming != null) {
			return customFileNaming.getDeleteIndicator();
		}
		return "delete";
	}

	public String getWriteIndicator(ITaskSupport support) {
		this.loadCustomNaming(support);

		if (customFileNaming != null) {
			return customFileNaming.getWriteIndicator();
		}
		return "executes";
	}

	private void loadCustomNaming(ITaskSupport support) {
		// A load is tried only while none is held. A failed load or a class that is not an
		// ICustomFileNaming leaves the field null, so the attempt repeats on the next call. The
		// class needs a no-argument constructor.
		if (customFileNaming == null) {
			String custonNaming = support.getParameterValue("parameter-custom-naming");
			if (custonNaming != null && !custonNaming.trim().isEmpty()) {
				try {
					Class<?> cfnClass = Class.forName(custonNaming);
					Object obj = cfnClass.getDeclaredConstructor().newInstance();
					if (obj instanceof ICustomFileNaming) {
						customFileNaming = (ICustomFileNaming) obj;
					}
				} catch (Throwable e) {
					// Just ignore it
				}
			}
		}
	}
}
