/*
 * Task support that passes its source and target adapters straight to TaskSupportImpl and whose
 * language-specific data-structure hook has an empty body, so it adds nothing for any file or
 * section.
 */
package com.midadex.framework.standalone;

import com.midadex.framework.core.IAdapterInput;
import com.midadex.framework.core.IAdapterOutput;
import com.midadex.framework.metrics.TaskSupportImpl;

import java.io.IOException;

public class CobolSupport extends TaskSupportImpl {

	public CobolSupport(IAdapterInput source, IAdapterOutput target) {
		super(source, target);
	}

	@Override
	public void addLanguageSpecificDataStructures(String rootPath, String fileName,
			String sectionName, String nameJson, String nameExt)
					throws IOException {
	}
}
