/*
 * Runs an XML input stream through a chain of XSLT stylesheets, where each stage's output bytes
 * become the next stage's input, and appends the final stage's output to a caller-supplied buffer.
 * Each thread reuses its own TransformerFactory across calls. The shorter overload passes a newly
 * constructed XSLT_Parameter_Array to the full version. The full version sets the same parameters
 * on every stage's transformer, in the array's index order.
 */
package com.midadex.framework.transformation;

import com.midadex.framework.container.XSLT_Parameter_Array;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class SAXInputFilter {

	/**
	 * Gives each thread its own factory instance, so concurrent filter calls never share one,
	 * while calls on the same thread reuse it.
	 */
	static final ThreadLocal<TransformerFactory> transformerFactoryLocal = new ThreadLocal<TransformerFactory>() {
		@Override
		public TransformerFactory initialValue() {
			return TransformerFactory.newInstance( );
		}
	};

	/**
	 * @param input
	 * @param resourceStreams
	 * @throws TransformerFactoryConfigurationError
	 * @throws TransformerException

	 */
	public static void filter( InputStream input, ArrayList<InputStream> resourceStreams ,  ByteArrayOutputStream baos ) throws TransformerFactoryConfigurationError, TransformerException {
		filter(input,resourceStreams, baos, new XSLT_Parameter_Array() );
	}

	/**
	 * Applies the XSLT transformations in sequence, each reading the previous one's output; the
	 * last output is written into baos
	 * @param input
	 * @param resourceStreams
	 * @param baos
	 * @param params
	 */
	public static void filter( InputStream input, ArrayList<InputStream> resourceStreams , ByteArrayOutputStream baos, XSLT_Parameter_Array params ) throws TransformerFactoryConfigurationError, TransformerException {

		StreamSource xmlSource ;
		// Starts as an empty buffer, so an empty stylesheet list writes nothing to baos rather
		// than copying the input through.
		ByteArrayOutputStream stage = new ByteArrayOutputStream();

		TransformerFactory transformerFactory;
		InputStream xmlin = input;

		//chained XSLT_Transformation
		for ( InputStream resource : resourceStreams ) {

			StreamSource xslSource  = new StreamSource( resource );

			// use transformerFactoryLocal..
			transformerFactory = transformerFactoryLocal.get( );
			// Each stylesheet is compiled anew on every call; a stylesheet error surfaces here as
			// a TransformerException and stops the chain.
			Transformer transformer = transformerFactory.newTransformer(xslSource);

			// add parameters
			for ( int p = 0; p < params.getLength(); p++ ) {
				transformer.setParameter(params.getname(p), params.getvalue(p));
			}

			// On the first pass this reads the caller's stream; later passes read the previous
			// stage's bytes.
			xmlSource = new StreamSource( xmlin );
			// A fresh buffer per stage keeps one stage's output from being appended to the last.
			stage = new ByteArrayOutputStream();
			transformer.transform(xmlSource, new StreamResult(stage));

			// Feeds this stage's result to the next stylesheet, so the stages run strictly in list
			// order.
			xmlin =  new ByteArrayInputStream(stage.toByteArray()) ;

		}
		// Only the last stage's output reaches baos, and it is appended after whatever baos
		// already holds.
		baos.writeBytes(stage.toByteArray());

	}

}
