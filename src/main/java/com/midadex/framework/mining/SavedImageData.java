package com.midadex.framework.mining;

/**
 * The image data of a slide picture, as saved beside the model.
 */
public class SavedImageData {
}
