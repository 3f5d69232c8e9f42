/*
 * Callback interface through which code generation writes the parts that differ by language:
 * return statements, try and catch blocks, loop openings and block ends.
 */
package com.midadex.framework.generation;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.enumeration.DisplayType;
import com.midadex.framework.ssa.SingleStaticAssignmentTracer;
import com.midadex.framework.vertex.Vertex;

import java.io.PrintWriter;
import java.util.List;
import java.util.Map;

/**
 * Writes the language-specific blocks of generated code; the caller of CodeGenerator hands
 * one in.
 */
public interface CodeOutputAdapter {

	/**
	 * Each method gets the element, the writer and the current indent. Only processReturn and
	 * openTry also receive the assignment tracer and the display type.
	 */
	void processReturn(ASTElement elem, PrintWriter out, String indent, SingleStaticAssignmentTracer tracer,
			DisplayType displayType);

	void openTry(ASTElement elem, PrintWriter out, String indent, SingleStaticAssignmentTracer tracer,
			Map<String, String> mapDesignation, List<Vertex> fullList, DisplayType displayType);

	void addCatch(ASTElement elem, PrintWriter out, String indent);

	void openLoop(ASTElement elem, PrintWriter out, String indent);

	void endCodeBlock(ASTElement elem, PrintWriter out, String indent);
}
