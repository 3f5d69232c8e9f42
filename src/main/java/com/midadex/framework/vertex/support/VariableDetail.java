/*
 * Fills the classifier, package and field names from a vertex once, in the constructor, and the
 * getters then only read them. Classifier vertices are split directly. Field vertices first have
 * their field part stripped, and their owning classifier is looked up in the same graph. Names
 * that cannot be resolved stay as empty strings.
 */
package com.midadex.framework.vertex.support;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * Splits the name of a classifier or field vertex into classifier, package and field names.
 * 
 */
public class VariableDetail implements CoreConstants {
	private String _classifierName = "";
	private String _packageName = "";
	private String _fieldName = "";
	public VariableDetail(Vertex vertex) {
		if (vertex != null) {
			if (vertex.getType() == OntClass.CLASSIFIER) {
				processClassifier(vertex);
			}else if (vertex.getType() == OntClass.FIELD) {
				// A null modifier goes to processField and any other modifier goes to
				// processStaticField, which takes the same steps.
				String modifier = vertex.getProperty(VertexProperty.MODIFIER);
				if (modifier == null) {
					processField(vertex);
				}else {
					if (modifier.contains("static")) {
						processStaticField(vertex);
					}else {
						processStaticField(vertex);
					}
				}
			}
		}else {
			CoreLogger.info("VariableDetail/NULL vertex");
		}
	}
	
	private void processField(Vertex vertex) {
		Graph graph = vertex.getVertexField();
		String remainingText = vertex.getBaseName();
		// strip trailing segments while they still name a field
		String  possibleClassifier = StringUtils.substringBeforeLast(remainingText, ".");
		// For "p.C.f.g", where "p.C.f" is a FIELD vertex and "p.C" is not, the prefix stops at
		// "p.C" and the field name is taken from the text after "p.C.". The contains(".") test
		// stops a prefix from being cut down to a single segment.
		while (possibleClassifier.contains(".") && (graph.findVertex(OntClass.FIELD, possibleClassifier) != null)) {
			possibleClassifier = StringUtils.substringBeforeLast(possibleClassifier, ".");
		}
		_fieldName = StringUtilities.substringAfter(remainingText, possibleClassifier.concat("."));
        remainingText = possibleClassifier;
		// If no CLASSIFIER vertex has that prefix name, only the field name is set and the
		// classifier and package names stay empty.
		Vertex vertexClassifier = graph.findVertex(OntClass.CLASSIFIER, remainingText);	
		if (vertexClassifier != null) {
			processClassifier(vertexClassifier);
		}else {
			CoreLogger.info("processField/Unable to find vertex : " + remainingText);
		}
	}

	private void processStaticField(Vertex vertex) {
		Graph graph = vertex.getVertexField();
		String remainingText = vertex.getBaseName();		
		// strip trailing segments while they still name a field
		String  possibleClassifier = StringUtils.substringBeforeLast(remainingText, ".");
		while (possibleClassifier.contains(".") && (graph.findVertex(OntClass.FIELD, possibleClassifier) != null)) {
			possibleClassifier = StringUtils.substringBeforeLast(possibleClassifier, ".");
		}
		_fieldName = StringUtilities.substringAfter(remainingText, possibleClassifier.concat("."));
        remainingText = possibleClassifier;
		Vertex vertexClassifier = graph.findVertex(OntClass.CLASSIFIER, remainingText);	
		if (vertexClassifier != null) {
			processClassifier(vertexClassifier);
		}else {
			CoreLogger.info("processField/Unable to find vertex : " + remainingText);
		}
	}
	
	/**
	 * A dotted base name splits at its last dot: "a.b.C" gives package "a.b", and the classifier
	 * comes from the text after that dot. A name without dots becomes the classifier, with an
	 * empty package.
	 */
	private void processClassifier(Vertex vertex) {
		if (vertex != null) {
			String remainingText = vertex.getBaseName();
			if (remainingText.contains(".")) {
				_classifierName = StringUtilities.substringAfterLast(remainingText, ".");
				_packageName = StringUtils.substringBeforeLast(remainingText, ".");
			}else {
				_classifierName = remainingText;
				_packageName = "";
			}
		}else {
			CoreLogger.info("processClassifier/NULL vertex passed to method");
		}
	}
	
	public String getClassifierName() {
		return _classifierName;
	}

	public String getPackageName() {
		return _packageName;
	}

	public String getFieldName() {
		return _fieldName;
	}		
}
