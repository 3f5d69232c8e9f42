/*
 * Carries a piece of link text with its target and font name, which are fixed at construction,
 * plus a bold flag and a color that can change later and start as false and null.
 */
package com.midadex.framework.string;

public class HyperLinkedString {
  private final String text;
  private final String font;
  private final String href;
  private boolean bold = false;
  private String color = null;

  public HyperLinkedString( String text, String href, String font ) {
    this.text = text;
    this.href = href;
    this.font = font;
  }

  public String getText() {
    return text;
  }

  public String getHref() {
    return href;
  }

  /**
   * Can only switch bold on; the boolean overload below can also clear it.
   */
  public void setBold() {
    bold = true;
  }

  public boolean isBold() {
    return bold;
  }

  public void setColor( String color ) {
    this.color = color;
  }

  public String getColor() {
    return color;
  }

  public String getFont() {
    return font;
  }

  public void setBold( boolean bold ) {
    this.bold = bold;
  }

}
