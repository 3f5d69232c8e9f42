/*
 * Holds display hints for one logic-table cell: a background color, an element name and a tooltip,
 * each null until set. addToolTip replaces any earlier tooltip rather than appending to it.
 */
package com.midadex.framework.logic;

public class HtmlFormatObject {

    private String backgroundColor;
    private String elemName;
    private String toolTip;


    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }


    public String getBackgroundColor() {
        return backgroundColor;
    }


    public String getElemName() {
        return elemName;
    }

    public void setElementName(String elemName) {
        this.elemName = elemName;
    }


    public void addToolTip(String toolTip) {
        this.toolTip = toolTip;
    }


    public String getToolTip() {
        return toolTip;
    }



}
