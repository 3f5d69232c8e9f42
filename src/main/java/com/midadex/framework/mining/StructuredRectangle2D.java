package com.midadex.framework.mining;

import com.google.gson.annotations.Expose;

import java.awt.geom.Rectangle2D;

/**
 * The position and size of a shape, copied from its AWT rectangle for saving.
 */
public class StructuredRectangle2D {
	private @Expose double x;
	private @Expose double y;
	private @Expose double width;
	private @Expose double height;

	public StructuredRectangle2D(Rectangle2D rectangle) {
		if (rectangle != null) {
			this.x = rectangle.getX();
			this.y = rectangle.getY();
			this.width = rectangle.getWidth();
			this.height = rectangle.getHeight();
		}
	}
}
