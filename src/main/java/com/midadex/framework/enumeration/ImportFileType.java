/*
 * Each constant overrides both abstract methods. Both return "html" as the file extension, while
 * the image extension is "svg" for TEXT and "jpg" for BINARY.
 */
package com.midadex.framework.enumeration;

public enum ImportFileType {

	TEXT {
		@Override
		public String getFileExtension() {
			return "html";
		}
		@Override
		public String getImageExtension() {
			return "svg";
		}

	},

	BINARY {
		@Override
		public String getFileExtension() {
			return "html";
		}

		@Override
		public String getImageExtension() {
			return "jpg";
		}
	};

	public abstract String getFileExtension();

	public abstract String getImageExtension();

}
