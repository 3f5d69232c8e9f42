/*
 * Records a picture for Gson output: where its image data was saved locally, a class-type string,
 * and its size both as given and in pixels.
 */
package com.midadex.framework.mining;

import com.google.gson.annotations.Expose;

import java.awt.Dimension;

public class StructuredPicture 
{
	//Image data saved locally
	private @Expose SavedImageData localImageData;
	private @Expose String classType;
	/**
	 * Primitive doubles, so they read 0.0 until a dimension setter runs.
	 */
	private @Expose double imageHeight;
	private @Expose double imageWidth;
	private @Expose double imageHeightInPixels;
	private @Expose double imageWidthInPixels;


	public void setLocalImageData(SavedImageData locatImageLocation) 
	{
		this.localImageData= locatImageLocation;
	}

	public SavedImageData getLocalImageData() 
	{
		return localImageData;
	}
	
	public void setClassType(String classType)
	{
		this.classType= classType;
	}

	/**
	 * A null Dimension leaves the earlier height and width in place; AWT's Dimension returns its
	 * int sizes as doubles.
	 */
	public void setImageDimension(Dimension imageDimension) 
	{
		if(imageDimension!=null)
		{
			this.imageHeight= imageDimension.getHeight();
			this.imageWidth= imageDimension.getWidth();
		}
	}

	public void setImageDimensionInPixels(Dimension imageDimensionInPixels) 
	{
		if(imageDimensionInPixels!=null)
		{
			this.imageHeightInPixels= imageDimensionInPixels.getHeight();
			this.imageWidthInPixels= imageDimensionInPixels.getWidth();
		}
	}


}
