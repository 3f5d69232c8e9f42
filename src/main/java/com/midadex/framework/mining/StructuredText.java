/*
 * Flattens one piece of slide text and its formatting into plain Gson-exposed fields. These cover
 * paragraph settings such as bullets, indent, margins, spacing and alignment, and run settings
 * such as font, colour, size and styles. The text is fixed at construction. Every other field is
 * optional and stays null until its setter runs, so Gson's default output carries only what a
 * caller copied over. Library enums and paints are turned into strings as they are set, so every
 * field holds a simple value rather than a slide-model object.
 */
package com.midadex.framework.mining;

import com.google.gson.annotations.Expose;
import com.midadex.framework.utilities.HexUtils;
import com.midadex.framework.utilities.PoiUtils;

import org.apache.poi.sl.usermodel.AutoNumberingScheme;
import org.apache.poi.sl.usermodel.PaintStyle;
import org.apache.poi.sl.usermodel.TextParagraph;
import org.apache.poi.sl.usermodel.TextRun;

public class StructuredText 
{
	/**
	 * Boxed types let an unset value stay null instead of defaulting to zero or false.
	 */
	private @Expose Double indent;
	private @Expose Boolean isBullet;
	private @Expose Integer indentLevel;
	private @Expose Integer autoNumberingStartAt;
	private @Expose String autoNumberingScheme;

	//Direct from the paragraph API

	private @Expose String bulletFont;
	private @Expose Double bulletFontSize;
	private @Expose String bulletCharacter;
	private @Expose Double spaceBefore;

	private @Expose Double defaultTabSize;
	private @Expose Double defaultFontSize;
	private @Expose String defaultFontFamily;
	private @Expose Double leftMargin;
	private @Expose Double lineSpacing;
	private @Expose Double rightMargin;
	private @Expose Double spaceAfter;
	private @Expose String textAlign;
	private @Expose String fontAlign;
	/**
	 * Set separately from text, which is fixed at construction; the two need not match.
	 */
	private @Expose String rawText;

	// from runs
	private @Expose String fontFamily;
	private @Expose Double fontSize;
	private @Expose String fontColor;

	private @Expose String bulletFontColor;
	private @Expose Byte pitchAndFamily;
	private @Expose String fieldType;
	private @Expose String setTextCap;
	private @Expose Boolean bold;
	private @Expose Boolean italic;
	private @Expose Boolean strikethrough;
	private @Expose Boolean subscript;
	private @Expose Boolean superscript;
	private @Expose Boolean underlined;

	/**
	 * Final, and the only value the constructor takes; there is no setter for it.
	 */
	@Expose private final String  text;

	/**
	 * @param text
	 */
	public  StructuredText(String text) 
	{
		super();
		this.text = text;
	}

	public void setBulletFont(String fontFamily)
	{
		this.bulletFont= fontFamily;
	}

	/**
	 * A null alignment keeps the earlier value; otherwise the enum's toString result is stored,
	 * while setTextAlign stores name().
	 */
	public void setFontAlign(TextParagraph.FontAlign fontAlign)
	{
		if(fontAlign!=null)
			this.fontAlign= fontAlign.toString();
	}

	public void setDefaultFontFamily(String defaultFontFamily)
	{
		this.defaultFontFamily= defaultFontFamily;
	}

	public void setBulletFontSize(Double bulletFontSize)
	{
		this.bulletFontSize= bulletFontSize;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	public String getBulletFont()
	{
		return bulletFont;
	}

	public String getFontAlign()
	{
		return fontAlign;
	}

	public String getDefaultFontFamily()
	{
		return defaultFontFamily;
	}

	public Double getBulletFontSize()
	{
		return bulletFontSize;
	}

	public Double getRightMargin()
	{
		return rightMargin;
	}

	public void setBulletCharacter(String bulletCharacter)
	{
		this.bulletCharacter= bulletCharacter;
	}

	public void setSpaceBefore(Double spaceBefore)
	{
		this.spaceBefore= spaceBefore;
	}

	public void setDefaultTabSize(Double defaultTabSize)
	{
		this.defaultTabSize= defaultTabSize;
	}

	public void setDefaultFontSize(Double defaultFontSize)
	{
		this.defaultFontSize= defaultFontSize;
	}

	public void setLeftMargin(Double leftMargin)
	{
		this.leftMargin= leftMargin;
	}

	public void setLineSpacing(Double lineSpacing)
	{
		this.lineSpacing= lineSpacing;
	}

	public void setSpaceAfter(Double spaceAfter)
	{
		this.spaceAfter= spaceAfter;
	}

	/**
	 * Stores the constant's name(), e.g. "CENTER" for TextAlign.CENTER; null keeps the earlier
	 * value.
	 */
	public void setTextAlign(TextParagraph.TextAlign textAlign)
	{
		if(textAlign!=null)
			this.textAlign= textAlign.name();
	}

	public String getTextAlign()
	{
		return textAlign;
	}
	public String getBulletCharacter()
	{
		return bulletCharacter;
	}

	public Double  getSpaceBefore()
	{
		return spaceBefore;
	}

	public Double  getDefaultTabSize()
	{
		return defaultTabSize;
	}

	public Double  getDefaultFontSize()
	{
		return defaultFontSize;
	}

	public Double  getLeftMargin()
	{
		return leftMargin;
	}

	public Double  getLineSpacing()
	{
		return lineSpacing;
	}

	public Double  getSpaceAfter()
	{
		return spaceAfter;
	}

	public void setRightMargin(Double rightMargin)
	{
		this.rightMargin= rightMargin;
	}

	/**
	 * The int is boxed into the Integer field, so once set through here the level can't be null
	 * again.
	 */
	public void setIndentLevel(int indentLevel)
	{
		this.indentLevel= indentLevel;
	}

	public void setIndent(Double indent)
	{
		this.indent= indent;
	}

	public void setAutoNumberingStartAt(Integer autoNumberingStartAt)
	{
		this.autoNumberingStartAt= autoNumberingStartAt;
	}

	/**
	 * Keeps the scheme's getDescription text rather than its constant name; null keeps the earlier
	 * value.
	 */
	public void setAutoNumberingScheme(AutoNumberingScheme autoNumberingScheme)
	{
		if(autoNumberingScheme!=null)
			this.autoNumberingScheme= autoNumberingScheme.getDescription();
	}

	/**
	 * Despite its query-like name, this is the setter for the bullet flag; getIsBullet reads it
	 * back.
	 */
	public void isBullet(Boolean isBullet)
	{
		this.isBullet= isBullet;
	}

	public Integer getIndentLevel()
	{
		return indentLevel;
	}
	public Double getIndent()
	{
		return indent;
	}

	public Integer getAutoNumberingStartAt()
	{
		return autoNumberingStartAt;
	}

	public String getAutoNumberingScheme()
	{
		return autoNumberingScheme;
	}

	public Boolean getIsBullet()
	{
		return isBullet;
	}

	/**
	 * Stores the field type's constant name; null leaves the earlier value.
	 */
	public void setFieldType(TextRun.FieldType fieldType)
	{
		if(fieldType!=null)
			this.fieldType= fieldType.name();
	}

	/**
	 * The paint is reduced to a colour by PoiUtils.getColor and then to a hex string by
	 * HexUtils.getHexValue. The enum setters check for null, but this one doesn't, so a null paint
	 * is passed straight to those helpers.
	 */
	public void setFontColor(PaintStyle fontColor)
	{
		this.fontColor= HexUtils.getHexValue(PoiUtils.getColor(fontColor));
	}

	/**
	 * Same conversion as setFontColor, written to the bullet colour field instead.
	 */
	public void setBulletFontColor(PaintStyle fontColor)
	{
		this.bulletFontColor= HexUtils.getHexValue(PoiUtils.getColor(fontColor));
		
	}

	public void setFontFamily(String fontFamily)
	{
		this.fontFamily= fontFamily;
	}

	public void setFontSize(Double fontSize)
	{
		this.fontSize= fontSize;
	}

	public void setPitchAndFamily(Byte pitchAndFamily)
	{
		this.pitchAndFamily= pitchAndFamily;
	}

	public void setRawText(String rawText)
	{
		this.rawText= rawText;
	}

	/**
	 * Writes the field named setTextCap, which getSetTextCap returns; null keeps the earlier
	 * value.
	 */
	public void setTextCap(TextRun.TextCap textCap)
	{
		if(textCap!=null)
			this.setTextCap= textCap.name();
	}


	/**
	 * The setIs… setters fill the plain-named fields read by getBold, getItalic and the other
	 * style getters.
	 */
	public void setIsBold(Boolean isBold)
	{
		this.bold= isBold;
	}

	public void setIsItalic(Boolean isItalic)
	{
		this.italic= isItalic;
	}

	public void setIsStrikethrough(Boolean isStrikethrough)
	{
		this.strikethrough= isStrikethrough;
	}

	public void setIsSubscript(Boolean isSubscript)
	{
		this.subscript= isSubscript;
	}

	public void setIsSuperscript(Boolean isSuperscript)
	{
		this.superscript= isSuperscript;
	}

	public void setIsUnderlined(Boolean isUnderlined)
	{
		this.underlined= isUnderlined;
	}

	public Boolean getBold() 
	{
		return bold;
	}

	public Boolean getItalic() 
	{
		return italic;
	}

	public Boolean getStrikethrough() 
	{
		return strikethrough;
	}

	public Boolean getSubscript() 
	{
		return subscript;
	}

	public Boolean getSuperscript() 
	{
		return superscript;
	}

	public Boolean getUnderlined() 
	{
		return underlined;
	}

	public Byte getPitchAndFamily() 
	{
		return pitchAndFamily;
	}

	/**
	 * @return the fontSize
	 */
	public Double getFontSize() {
		return fontSize;
	}

	public String getBulletFontColor()
	{
		return this.bulletFontColor;
	}

	public String getFieldType() {
		return fieldType;
	}

	/**
	 * @return the fontColor
	 */
	public String getFontColor() {
		return fontColor;
	}

	public String getRawText() 
	{
		return rawText;
	}

	public String getSetTextCap() {
		return setTextCap;
	}

	public String getFontFamily() 
	{
		return fontFamily;
	}
}
