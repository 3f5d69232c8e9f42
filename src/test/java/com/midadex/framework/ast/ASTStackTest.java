/*
 * Checks that an ASTStack of ScopedInstanceVariableMap scopes resolves a name from the innermost
 * scope that declares it, and that SuffixGenerator hands out letter suffixes in sequence.
 */
package com.midadex.framework.ast;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ASTStackTest {

	/**
	 * Builds a one-variable scope from an eq-assign that pairs a type-declaration with an
	 * identifier. A lookup returns the type-declaration element, whose text gives the type.
	 */
	private static ScopedInstanceVariableMap scope(String type, String name) throws Exception {
		final ASTDocument doc = new ASTDocument(new ByteArrayInputStream(("<block><eq-assign><type-declaration text='"
				+ type + "'/><identifier text='" + name + "'/></eq-assign></block>").getBytes(StandardCharsets.UTF_8)));
		return new ScopedInstanceVariableMap(doc.getDocumentElement());
	}

	@Test
	void innerScopeShadowsOuter() throws Exception {
		final ASTStack stack = new ASTStack();
		stack.push(scope("int", "x"));
		stack.push(scope("long", "x"));
		stack.push(scope("char", "y"));
		assertEquals("long", stack.getInstanceVariable("x").getAttribute("text"));
		// The two pops discard the char y scope and the long x scope, exposing the int x. Since y
		// is no longer declared, its lookup gives null.
		stack.pop();
		stack.pop();
		assertEquals("int", stack.getInstanceVariable("x").getAttribute("text"));
		assertNull(stack.getInstanceVariable("y"));
	}

	@Test
	void suffixesCountInLetters() {
		final SuffixGenerator generator = new SuffixGenerator();
		final StringBuilder sb = new StringBuilder();
		// Twenty-eight calls run from A to Z and then continue with two letters, AA and AB.
		for (int p = 0; p < 28; p++) {
			sb.append(generator.getSuffix()).append(' ');
		}
		assertEquals("A B C D E F G H I J K L M N O P Q R S T U V W X Y Z AA AB ", sb.toString());
	}
}
