/*
 * Renders an input screen as an HTML page of fixed-position boxes inside a 1000 by 620 pixel
 * frame. The page is opened with HtmlHelper.openHtml3 and ends with the frame's closing div and
 * HtmlHelper.closeHtml. One overload places each DirectiveModel directive by explicit row and
 * column, at 12 px per column and 16 px per row. The other walks AST "zeile" rows 25 px apart and
 * lays their text and field children out from left to right. A field with a non-empty "snr" jumps
 * to that column.
 */
package com.midadex.framework.ui;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.html.HtmlHelper;
import com.midadex.framework.model.Directive;
import com.midadex.framework.model.DirectiveModel;
import com.midadex.framework.utilities.StringUtilities;

import java.io.PrintWriter;

import org.apache.commons.lang3.StringUtils;

public class UiGenerator implements CoreConstants {
	
	/**
	 * Pixel size of one character cell; row and column positions are multiples of these.
	 */
	private static final int _CHARACTER_HEIGHT_ = 16;
	private static final int _CHARACTER_WIDTH_ = 12;

	public static void buildUI ( PrintWriter out , DirectiveModel model, String identification, String title ) {
		
		HtmlHelper.openHtml3("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +  title + " [Input Screen " + identification + "]", out );

	    String borderColor = 			"#000000";
	    int screenLeft = 				90;
	    int screenWidth = 				1000;
	    int screenTop = 				90;
	    int screenHeight = 				620;
	    
	    out.println("<div style='position: fixed; top: " + screenTop + "px; left: " + screenLeft + "; height: " + screenHeight + "; width: " + screenWidth + "px; border: 3px solid " + borderColor + ";'>" );
	    	    
	    int step = _CHARACTER_WIDTH_;
	    
	    for ( Directive directive : model.getListDirective() ) {
	    	    	
	    	int left = 100;
	    	int width = 0;
	    	int top = 80;
	    	int height = _CHARACTER_HEIGHT_;
	    	
	    	Integer directiveTop = directive.getTopPosition();
	    	Integer directiveLeft = directive.getLeftPosition();
	    	Integer directiveWidth = directive.getWidth();
	    	Integer directiveHeight = directive.getHeight();
	    	String color = directive.getColor();
	    	String textValue = directive.getTextValue();
	    	
	    	// Directives without a color get a white border.
	    	if ( color == null ) { 
	    		color = "#FFFFFF";
	    	}
	    	
	    	// A directive missing its text, column or row is skipped without output.
	    	if ( textValue != null && directiveLeft != null && directiveTop != null ) {
	    		
	    		// Middle dots stand for spaces and become non-breaking spaces so the browser keeps
	    		// them; the text is then decoded and trimmed.
	    		String text = StringUtilities.internalDecode( textValue.replace("·", "&nbsp;" )).trim();
	    		
	    		if ( directiveWidth != null ) {
	    			// An explicit width is in characters, e.g. width 5 gives 60 px; otherwise the
	    			// width follows the text length.
	    			width = ( ( directiveWidth ) * step );
	    		}
	    		else {
	    			width = step * text.length();
	    		}
	    		
	    		// Example: column 10, row 3 gives left 100 + 120 = 220 and top 80 + 48 = 128.
	    		int leftPos = 100+ (((directiveLeft.intValue() ))* step);
	    		int topPos = 80+ ((directiveTop.intValue()) * _CHARACTER_HEIGHT_);
	    		
		        // The top value is zero-padded to six characters, so 128 becomes "0128px".
		        out.println("<div style='position: fixed;top: " + StringUtils.leftPad( topPos+ "px", 6, "0") + ";left: " +
	    				leftPos + "; width: " + width + "px;height: " + _CHARACTER_HEIGHT_ + "px;border: 3px solid " + color + ";'>" 
				+ text + "</div>" );

	    	}
	    	
	    }
	    
    	out.println("</div>" );	    
    	HtmlHelper.closeHtml( out );

	   
	}
	
	public static void buildUI ( PrintWriter out , ASTElement elem, String identification, String title ) {
		
		HtmlHelper.openHtml3("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + title + " [Input Screen " + identification + "]", out );

	    String borderColor = 			"#000000";
	    int screenLeft = 				90;
	    int screenWidth = 				1000;
	    int screenTop = 				90;
	    int screenHeight = 				620;
	    
	    out.println("<div style='position: fixed; top: " + screenTop + "px; left: " + screenLeft + "; height: " + screenHeight + "; width: " + screenWidth + "px; border: 3px solid " + borderColor + ";'>" );
	    
	    int step = _CHARACTER_WIDTH_;
	    
	    // Each row adds 25 before drawing, so the first row sits at 100 px.
	    int top = 75;

	    for ( ASTElement zeile : elem.getChildren( "zeile" ) ) {
	    	
	    	top += 25;
	    	int left = 100;
	    	
	    	// Text and field children are visited together in document order, and each box starts
	    	// where the previous one ended.
	    	for ( ASTElement textinhalt: zeile.getChildren( "textinhalt", "feldinhalt" )) {
	    		
		    	String color;
	    		
	    		if ( textinhalt.testName("feldinhalt") ) {
	    			
		    		// Field boxes get a green border and text boxes a white one.
		    		color = "#73AD21";
	    			String snr = textinhalt.getAttribute("snr" ); 
	    			if ( !snr.isEmpty() ) {
	    				// A non-numeric "snr" throws NumberFormatException; an empty one leaves
	    				// the running left position unchanged.
	    				int vs = Integer.parseInt(snr);
	    				// Example: snr 20 puts the field at 100 + 240 = 340 px.
	    				left = 100+(vs*step);
	    			}
	    		}
	    		else {
		    		color = "#FFFFFF";
	    		}
	    		
	    		String text = textinhalt.getTextValue().replace("·", "&nbsp;" ).trim();
	    	
	    		// The width is one cell per character of the text after the replacement.
	    		int width = step * text.length();
	    		
	    		out.println("<div style='position: fixed; top: " + top + "px; left: " + left + "; width: " + width + "px; border: 3px solid " + color + ";'>" 
	    						+ text + "</div>" );
	    		
	    		// The next box starts after this one plus a 12 px gap.
	    		left = left + width;
	    		
	    		left += 12;
	    	}
	    	
	    }
	    
    	out.println("</div>" );	    
    	HtmlHelper.closeHtml( out );

	   
	}

}
