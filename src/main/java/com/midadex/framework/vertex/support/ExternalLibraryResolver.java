/*
 * Declares name-based lookups of classifiers, fields, method calls, interfaces, field names and
 * package existence, answered as graph vertices, a MethodContainer or strings.
 */
package com.midadex.framework.vertex.support;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.vertex.Vertex;

public interface ExternalLibraryResolver {

	/**
	 * ExternalResolverException is unchecked, so callers need not catch it even where it is
	 * declared.
	 */
	public abstract Vertex resolveClassifier(String fullQualifiedClassName) throws ExternalResolverException;

	public abstract Vertex resolveField(String clazz, String name);

	public abstract MethodContainer resolveCall(String className, String methodName, Vertex[] refList, ASTElement actElem) throws ExternalResolverException;

	public abstract String[] getInterfaces(String fullQualifiedClassName)
			throws ExternalResolverException;

	public abstract String[] getFields(String clazzName)
	throws ExternalResolverException;

	public abstract boolean packageExists(String packageName);

}
