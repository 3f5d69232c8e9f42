/*
 * Serializable snapshot of one slide shape, filled by setters that turn Apache POI and AWT values
 * into plain strings and numbers for Gson. Enum arguments are stored by name (a few by toString),
 * colours via HexUtils, and rectangles as StructuredRectangle2D. Child content hangs off lazily
 * created lists of text runs, tables, pictures and StructuredSubContainer items, plus
 * subContainerList of nested StructuredContainer objects, so a group shape can form a tree. Lists
 * and unset boxed fields stay null until written, and Gson, which skips nulls by default, leaves
 * them out of the output.
 */
package com.midadex.framework.mining;

import com.google.gson.annotations.Expose;
import com.midadex.framework.utilities.HexUtils;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.sl.usermodel.LineDecoration;
import org.apache.poi.sl.usermodel.Placeholder;
import org.apache.poi.sl.usermodel.ShapeType;
import org.apache.poi.sl.usermodel.StrokeStyle;
import org.apache.poi.sl.usermodel.TextShape;
import org.apache.poi.sl.usermodel.VerticalAlignment;

public class StructuredContainer {

	@Expose
	private String text;
	@Expose
	private String rawText;
	/**
	 * Filled only through addText, one StructuredText per call, independently of the single string
	 * set by setText.
	 */
	@Expose
	private List<StructuredText> testList;

	@Expose
	private List<StructuredTable> tables;

	@Expose
	private String classType;

	public void setName(String name) {
		this.name = name;
	}

	@Expose
	private String name;
	@Expose
	private StructuredRectangle2D anchor;
	@Expose
	private StructuredRectangle2D internalAnchor;
	@Expose
	private String shapeType;
	@Expose
	private String fillColor;
	@Expose
	private String fillStyle;
	@Expose
	private String lineColor;
	@Expose
	private String lineDash;
	@Expose
	private Double lineWidth;
	@Expose
	private String textType;
	@Expose
	private String textDirection;
	@Expose
	private Double textHeight;
	@Expose
	private String lineCompound;
	@Expose
	private Double topInset;
	@Expose
	private String lineCap;
	@Expose
	private String lineDecoration;
	@Expose
	private String lineHeadDecoration;
	@Expose
	private Boolean flipHorizontal;
	@Expose
	private Boolean flipVertical;
	@Expose
	private Double leftInset;
	@Expose
	private Double rotation;
	@Expose
	private String lineHeadLength;
	@Expose
	private String lineHeadWidth;
	@Expose
	private String lineTailWidth;
	@Expose
	private String lineTailLength;
	@Expose
	private String lineTailDecoration;
	@Expose
	private String lineTailDecoration2;
	@Expose
	private String verticalAlignment;
	/**
	 * Holds StructuredSubContainer items from addStructuredSubComtainer, a different type from the
	 * nested containers in subContainerList.
	 */
	@Expose
	private List<StructuredSubContainer> subContainers;

	/**
	 * Nested StructuredContainer children from addSubContainer; each child can hold its own
	 * children, giving a tree of any depth.
	 */
	@Expose
	private List<StructuredContainer> subContainerList;

	public String getTextDirection() {
		return textDirection;
	}

	public Double getTextHeight() {
		return textHeight;
	}

	public String getTextType() {
		return textType;
	}

	public String getLineCompound() {
		return lineCompound;
	}

	/**
	 * Creates the list on first use and returns the new empty item; the list keeps that reference,
	 * so whatever the caller sets on it later appears in this container.
	 */
	public StructuredSubContainer addStructuredSubComtainer() {

		if(subContainers==null) {
			subContainers=new ArrayList<>();
		}

		StructuredSubContainer scc = new StructuredSubContainer();

		subContainers.add(scc);

		return scc;

	}

	/**
	 * rows and cols go straight to the StructuredTable constructor; tables are appended in call
	 * order and the new one is returned for filling.
	 */
	public StructuredTable addStructuredTable(int rows, int cols) {

		if (tables == null) {
			tables = new ArrayList<>();
		}

		StructuredTable st = new StructuredTable(rows, cols);

		tables.add(st);

		return st;

	}

	public void setClassType(String classType) {
		this.classType = classType;
	}

	/**
	 * Appends a new StructuredText for the given string; the text field is left unchanged.
	 */
	public StructuredText addText(String text) {

		if (testList == null) {
			testList = new ArrayList<>();
		}

		StructuredText st = new StructuredText(text);

		testList.add(st);

		return st;

	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Stores the rectangle as a StructuredRectangle2D built from it; setInteriorAnchor does the
	 * same for internalAnchor.
	 */
	public void setAnchor(Rectangle2D anchor) {
		this.anchor = new StructuredRectangle2D(anchor);
	}

	public void setInteriorAnchor(Rectangle2D internalAnchor) {
		this.internalAnchor = new StructuredRectangle2D(internalAnchor);
	}

	/**
	 * Stores the constant's name(), e.g. ShapeType.RECT becomes "RECT"; a null argument is
	 * ignored, so an earlier value is kept rather than cleared. The same null rule holds for the
	 * other enum setters below.
	 */
	public void setShapeType(ShapeType shapeType) {
		if (shapeType != null) {
			this.shapeType = shapeType.name();
		}
	}

	/**
	 * The colour becomes a string through HexUtils.getHexValue; the setFillColor(String) overload
	 * further down stores a ready-made string as is.
	 */
	public void setFillColor(Color fillColor) {
		this.fillColor = HexUtils.getHexValue(fillColor);
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = HexUtils.getHexValue(lineColor);
	}

	/**
	 * Unlike the enum setters, plain value setters such as this one store null too, clearing the
	 * field.
	 */
	public void setLineWidth(Double lineWidth) {
		this.lineWidth = lineWidth;
	}

	public void setLineDash(StrokeStyle.LineDash lineDash) {
		if (lineDash != null) {
			this.lineDash = lineDash.name();
		}
	}

	public List<StructuredPicture> getPictures() {
		return pictures;
	}

	/**
	 * Same lazy pattern as the other add methods: getPictures returns null until the first call.
	 */
	public StructuredPicture addStructuredPicture() {

		if (pictures == null) {
			pictures = new ArrayList<>();
		}

		StructuredPicture sp = new StructuredPicture();

		pictures.add(sp);

		return sp;

	}

	@Expose
	private List<StructuredPicture> pictures;

	public String getName() {
		return name;
	}

	public List<StructuredSubContainer> getSubContainers() {
		return subContainers;
	}

	public List<StructuredTable> getTables() {
		return tables;
	}

	public String getClassType() {
		return classType;
	}

	public String getRawText() {
		return rawText;
	}

	public String getText() {
		return text;
	}

	public List<StructuredText> getTestList() {
		return testList;
	}

	public StructuredRectangle2D getAnchor() {
		return anchor;
	}

	public String getShapeType() {
		return shapeType;
	}

	public String getFillColor() {
		return fillColor;
	}

	public String getFillStyle() {
		return fillStyle;
	}

	public String getLineColor() {
		return lineColor;
	}

	public String getLineDash() {
		return lineDash;
	}

	public Double getLineWidth() {
		return lineWidth;
	}

	/**
	 * Uses toString() rather than name(); the two give the same text unless the enum overrides
	 * toString.
	 */
	public void setTextDirection(TextShape.TextDirection textDirection) {
		if (textDirection != null) {
			this.textDirection = textDirection.toString();
		}
	}

	public void setTextHeight(Double textHeight) {
		this.textHeight = textHeight;
	}

	/**
	 * This overload fills textType, the field setTextType writes, but via toString() instead of
	 * name(); textHeight is left untouched.
	 */
	public void setTextHeight(Placeholder textType) {
		if (textType != null) {
			this.textType = textType.toString();
		}
	}

	public void setLineCompound(StrokeStyle.LineCompound lineCompound) {
		if (lineCompound != null) {
			this.lineCompound = lineCompound.name();
		}
	}

	/**
	 * Ignores null, unlike setLeftInset, which stores whatever it is given.
	 */
	public void setTopInset(Double topInset) {
		if (topInset != null) {
			this.topInset = topInset;
		}
	}

	public void setLineCap(StrokeStyle.LineCap lineCap) {
		if (lineCap != null) {
			this.lineCap = lineCap.name();
		}
	}

	public void setFlipHorizontal(Boolean flipHorizontal) {
		this.flipHorizontal = flipHorizontal;
	}

	public void setFlipVertical(Boolean flipVertical) {
		this.flipVertical = flipVertical;
	}

	public void setLeftInset(Double leftInset) {
		this.leftInset = leftInset;
	}

	public void setLineDecoration(LineDecoration lineDecoration) {
	}

	public void setLineHeadDecoration(LineDecoration.DecorationShape lineHeadDecoration) {
		if (lineHeadDecoration != null) {
			this.lineHeadDecoration = lineHeadDecoration.name();
		}
	}

	public void setRotation(Double rotation) {
		this.rotation = rotation;
	}

	public void setStrokeStyle(StrokeStyle strokeStyle) {
	}

	public void setTextType(Placeholder textType) {
		if (textType != null) {
			this.textType = textType.name();
		}
	}

	public Double getRotation() {
		return rotation;
	}

	public String getLineHeadDecoration() {
		return lineHeadDecoration;
	}

	public String getLineDecoration() {
		return lineDecoration;
	}

	public Double getLeftInset() {
		return leftInset;
	}

	public Boolean getFlipVertical() {
		return flipVertical;
	}

	public Boolean getFlipHorizontal() {
		return flipHorizontal;
	}

	public String getLineCap() {
		return lineCap;
	}

	public Double getTopInset() {
		return topInset;
	}

	public void setLineHeadLength(LineDecoration.DecorationSize lineHeadLength) {
		if (lineHeadLength != null) {
			this.lineHeadLength = lineHeadLength.name();
		}
	}

	public void setLineHeadWidth(LineDecoration.DecorationSize lineHeadWidth) {
		if (lineHeadWidth != null) {
			this.lineHeadWidth = lineHeadWidth.name();
		}
	}

	/**
	 * Fills lineTailDecoration, while setLineTailDecoration fills the separate lineTailDecoration2
	 * field.
	 */
	public void lineTailDecoration(LineDecoration.DecorationShape lineTailDecoration) {
		if (lineTailDecoration != null) {
			this.lineTailDecoration = lineTailDecoration.name();
		}
	}

	public void setLineTailLength(LineDecoration.DecorationSize lineTailLength) {
		if (lineTailLength != null) {
			this.lineTailLength = lineTailLength.name();
		}
	}

	public void setLineTailWidth(LineDecoration.DecorationSize lineTailWidth) {
		if (lineTailWidth != null) {
			this.lineTailWidth = lineTailWidth.name();
		}
	}

	public void setLineTailDecoration(LineDecoration.DecorationShape lineTailDecoration2) {
		if (lineTailDecoration2 != null) {
			this.lineTailDecoration2 = lineTailDecoration2.name();
		}
	}

	public String getLineHeadLength() {
		return lineHeadLength;
	}

	public String getLineHeadWidth() {
		return lineHeadWidth;
	}

	public String getLineTailWidth() {
		return lineTailWidth;
	}

	public String getLineTailLength() {
		return lineTailLength;
	}

	public String getLineTailDecoration() {
		return lineTailDecoration;
	}

	public String getLineTailDecoration2() {
		return lineTailDecoration2;
	}

	public StructuredRectangle2D getInternalAnchor() {
		return internalAnchor;
	}

	public void setVerticalAlignment(VerticalAlignment verticalAlignment) {
		if (verticalAlignment != null) {
			this.verticalAlignment = verticalAlignment.name();
		}
	}

	public String getVerticalAlignment() {
		return verticalAlignment;
	}

	/**
	 * The child is created before the list check; it starts with every field null and is returned
	 * for the caller to populate.
	 */
	public StructuredContainer addSubContainer() {

		StructuredContainer subContainer = new StructuredContainer();

		if(subContainerList==null) {

			subContainerList = new ArrayList<>();

		}

		subContainerList.add(subContainer);

		return subContainer;
	}

	public List<StructuredContainer> getSubContainerList() {
		return subContainerList;
	}

	/**
	 * Stores the string unchanged, bypassing HexUtils, so callers must supply it in the form they
	 * want written.
	 */
	public void setFillColor(String fillColor) {
		this.fillColor = fillColor;
	}

}
