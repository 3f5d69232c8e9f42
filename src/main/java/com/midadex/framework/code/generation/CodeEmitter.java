package com.midadex.framework.code.generation;

import java.io.PrintWriter;

/**
 * Contract for objects that print generated source. Indentation is a level count, not a column.
 */
public interface CodeEmitter extends CodeEmitterConstants {

	public enum CommentType {

		/**
		 * Line comment.
		 */
		LINE_COMMENT,
		/**
		 * Block comment.
		 */
		BLOCK_COMMENT,
		/**
		 * Multi line comment.
		 */
		MULILINE_COMMENT
	};

	/**
	 * Only the concatenation forms that apply to strings.
	 */
	public enum StringOperator {

		/** " + " infix operator. */
		PLUS,
		/** " += " infix operator. */
		PLUS_EQ
	};

	/**
	 * Arithmetic infix operators. Unary forms are kept separately in UnaryNumericOperator.
	 */
	public enum NumericOperator {

		/** " + " infix operator. */
		PLUS,
		/** " += " infix operator. */
		PLUS_EQ,
		/** " - " infix operator. */
		MINUS,
		/** " / " infix operator. */
		DIVIDE,
		/** " * " infix operator. */
		MULTIPLY,
		/** " % " infix operator. */
		MODULUS
	};

	public enum UnaryNumericOperator {
		/** "++" unary operator. */
		PLUS_PLUS,
		/** "--" unary operator. */
		MINUS_MINUS
	};

	/**
	 * How a list of sub-expressions is joined or wrapped.
	 */
	public enum ExpressionOperator {
		/** ( ... ) bracketed expression. */
		BRACKET,
		/** Expressions separated by dots. */
		DOT,
		/** Expressions separated by commas. */
		COMMA
	};

	/**
	 * Besides && and ||, this includes bitwise, comparison and instanceof operators.
	 */
	public enum LogicalOperator {
		/** " & " infix operator. */
		AND,
		/** " && " infix operator. */
		AND_AND,
		/** " | " infix operator. */
		BIT_OR,
		/** " || " infix operator. */
		OR,
		/** " == " infix operator. */
		EQ,
		/** " != " infix operator. */
		NE,
		/** " > " infix operator. */
		GT,
		/** " >= " infix operator. */
		GE,
		/** " < " infix operator. */
		LT,
		/** " <= " infix operator. */
		LE,
		/** " instanceof " infix operator. */
		INSTANCE_OF
	};

	/**
	 * Writes the code to the given writer at the given indentation level.
	 */
	public abstract void write(final PrintWriter out, final int indentation);
}
