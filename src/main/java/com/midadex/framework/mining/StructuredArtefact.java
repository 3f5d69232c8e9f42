/*
 * Artefact kind of work product, adding nothing beyond the inherited members.
 */
package com.midadex.framework.mining;

public class StructuredArtefact extends StructuredWorkProduct {

}
