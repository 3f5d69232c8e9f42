/*
 * Empty class with no fields or methods.
 */
package com.midadex.framework.pdf;

public class PDFReader {

}
