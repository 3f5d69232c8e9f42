/*
 * Converts an Apache POI slide paint style to an AWT Color. Solid paints go through
 * DrawPaint.applyColorTransform so their colour transforms are applied, while other paint kinds
 * and null give null.
 */
package com.midadex.framework.utilities;

import java.awt.Color;

import org.apache.poi.sl.draw.DrawPaint;
import org.apache.poi.sl.usermodel.ColorStyle;
import org.apache.poi.sl.usermodel.PaintStyle;

public class PoiUtils
{
	public static Color getColor(PaintStyle ps) 
	{
		if (ps instanceof PaintStyle.SolidPaint) 
		{
		    PaintStyle.SolidPaint sp = (PaintStyle.SolidPaint)ps;
		    ColorStyle cs = sp.getSolidColor();
		    return DrawPaint.applyColorTransform(cs);
		}
		return null;
    }
}
