/*
 * Checks that, in x = f(x), SingleStaticAssignmentTracer gives the assigned x a new version while
 * the call argument reads the previous one.
 */
package com.midadex.framework.ssa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class SingleStaticAssignmentTracerTest {

	@Test
	void callParameterReadsTheVersionBeforeTheWrite() {
		ASTDocument ast = new ASTDocument(new ByteArrayInputStream(("<result><eq-assign><lhs><identifier text='x'/></lhs><rhs>"
				+ "<executable-identifier text='f'><parameter><identifier text='x'/></parameter></executable-identifier></rhs></eq-assign></result>")
				.getBytes(StandardCharsets.UTF_8)));
		ASTElement assign = ast.getDocumentElement().getFirstChild("eq-assign");
		new SingleStaticAssignmentTracer("tracer-call-parameter").addAssignment(assign);
		ASTElement lhs = assign.getFirstChild("lhs").getFirstChild();
		ASTElement parm = assign.getFirstDescendantOrSelf("parameter").getFirstChild();
		// The two attributes are joined so that one assertion shows the pair: the left side gets
		// x___1 and the parameter x___0. If the argument read x___1, the write would have been
		// applied before its own right side.
		assertEquals("Variable.x___1|Variable.x___0", lhs.getAttribute("variable-assignment") + "|" + parm.getAttribute("variable-assignment"));
	}
}
