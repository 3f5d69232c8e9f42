/*
 * Runs BusinessRuleIsolator end to end on a hand-built program. The program tree's buildSubAst and
 * populateSignature are overridden to supply a sub-tree that assigns 1 to X and a definition
 * marking X as fixed. The listing holds one statement numbered 215. The test checks the size of
 * the returned collection, that the HTML listing highlights the statement as Rule 01, and that a
 * subroutine text file is written under the temp directory.
 */
package com.midadex.framework.bpmn;

import static org.junit.jupiter.api.Assertions.*;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.core.IAdapterOutput;
import com.midadex.framework.html.HtmlPagesTest;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class BusinessRuleIsolatorTest
{
	@Test
	public void listingHighlightsRuleAndWritesSubroutine(@TempDir final Path dir) throws Exception
	{
		// Each requested path is resolved under dir/out and normalized, its parent directories are
		// created, and a UTF-8 writer is returned.
		IAdapterOutput target = (IAdapterOutput) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IAdapterOutput.class }, (proxy, method, args) -> {
			Path file = dir.resolve("out").resolve((String) args[0]).normalize();
			Files.createDirectories(file.getParent());
			return new PrintWriter(file.toFile(), "UTF-8");
		});
		ASTDocument sub = new ASTDocument("sub");
		ASTElement assign = sub.getDocumentElement().createAndAppend("eq-assign");
		assign.createAndAppend("lhs").createAndAppend("identifier").setAttribute("text", "X");
		assign.createAndAppend("rhs").createAndAppend("number").setAttribute("text", "1");
		ASTElement def = new ASTDocument("def").getDocumentElement();
		def.createAndAppend("fixed").setAttribute("text", "fixed");
		// The caller's program tree supplies the rule sub-trees and the definitions.
		ASTDocument ast = new ASTDocument("program") {
			@Override
			public ASTDocument buildSubAst(final String name) { return sub; }
			@Override
			public Map<String, Set<ASTElement>> populateSignature() { return Map.of("X", Set.of(def)); }
		};
		ASTDocument orig = new ASTDocument("listing");
		ASTElement statement = orig.getDocumentElement().createAndAppend("statement");
		statement.createAndAppend("number").setAttribute("text", "215");
		statement.createAndAppend("text").setAttribute("text", " X = 1");

		StringWriter html = new StringWriter();
		BusinessRuleIsolator isolator = new BusinessRuleIsolator(ast);
		// The test fixes the size of the returned collection at 22.
		assertEquals(22, isolator.isolateRules(target, "#ARMOBED", new PrintWriter(html, true), ast, orig, new ASTDocument("comments").getDocumentElement()).size());
		String page = HtmlPagesTest.checkHtml(html.toString());
		// The statement number and text are joined, and spaces become &nbsp;, giving
		// 215&nbsp;X&nbsp;=&nbsp;1. The title carries the rule label and a line range.
		assertTrue(page.contains("title='Rule 01 [Lines 210. .222]' style='background-color:yellow;font-family: courier;'>215&nbsp;X&nbsp;=&nbsp;1</td>"), page);
		String rule = Files.readString(dir.resolve("generated/isolated-rules/#ARMOBED_Rule 01.txt"));
		assertTrue(rule.startsWith("common subroutine Rule01(-\n   %X              IS FIXED  INPUT  nameRequired, - \n"), rule);
		assertTrue(rule.contains("\n   X = 1\nend subroutine"), rule);
	}
}
