/*
 * Maps each binary operator to three spellings: a lowercase keyword from toString, the Java
 * operator text and the SQL operator text. getEnum turns a keyword back into a constant by
 * comparing it with each constant's toString, falling back to UNKNOWN. LT, LE, GT, GE and UNKNOWN
 * build their SQL text from their Java text, while AND, OR, NE and EQ_COMPARE give SQL text of
 * their own.
 */
package com.midadex.framework.enumeration;

public enum EnumBinaryTree {
	AND{
		@Override public String toString() {
            return "and";
        }
		@Override
		public String getJavaDefinition() {
			return "&&";
		}
		@Override
		public String getSqlDefinition() {
			return "AND";
		}
	},
	OR{
		@Override public String toString() {
            return "or";
        }
		@Override
		public String getJavaDefinition() {
			return "||";
		}
		@Override
		public String getSqlDefinition() {
			return "OR";
		}
	},
	LT{
		@Override public String toString() {
            return "lt";
        }
		@Override
		public String getJavaDefinition() {
			return "<";
		}
		@Override
		public String getSqlDefinition() {
			return getJavaDefinition();
		}
	},
	LE{
		@Override public String toString() {
            return "le";
        }
		@Override
		public String getJavaDefinition() {
			return "<=";
		}
		@Override
		public String getSqlDefinition() {
			return this.getJavaDefinition();
		}
	},
	GT{
		@Override public String toString() {
            return "gt";
        }
		@Override
		public String getJavaDefinition() {
			return ">";
		}
		@Override
		public String getSqlDefinition() {
			return this.getJavaDefinition();
		}
	},
	GE{
		@Override public String toString() {
            return "ge";
        }
		@Override
		public String getJavaDefinition() {
			return ">=";
		}
		@Override
		public String getSqlDefinition() {
			return this.getJavaDefinition();
		}
	},
	/**
	 * Java writes inequality as != while SQL uses <>, so this constant overrides both methods
	 * separately instead of delegating.
	 */
	NE{
		@Override public String toString() {
            return "ne";
        }
		@Override
		public String getJavaDefinition() {
			return "!=";
		}
		@Override
		public String getSqlDefinition() {
			return "<>";
		}
	},
	/**
	 * The keyword is eq-compare, which differs from the constant name EQ_COMPARE, so getEnum
	 * matches only that exact hyphenated spelling.
	 */
	EQ_COMPARE{
		@Override public String toString() {
            return "eq-compare";
        }
		@Override
		public String getJavaDefinition() {
			return "==";
		}
		@Override
		public String getSqlDefinition() {
			return "=";
		}
	},
	/**
	 * Fallback that getEnum returns for any unmatched keyword; its Java and SQL renderings are the
	 * same ?? text.
	 */
	UNKNOWN{
		@Override public String toString() {
            return "unknown";
        }
		@Override
		public String getJavaDefinition() {
			return "??";
		}
		@Override
		public String getSqlDefinition() {
			return this.getJavaDefinition();
		}
	}
	;
	/**
	 * Matching is exact and case sensitive, so "and" returns AND but "AND" returns UNKNOWN.
	 * Constants are tried in declaration order, and a null value throws NullPointerException at
	 * the first equals call.
	 */
	public static EnumBinaryTree getEnum(String value){ 
		EnumBinaryTree result = EnumBinaryTree.UNKNOWN;
		if(value.equals(EnumBinaryTree.AND.toString())){
			result = EnumBinaryTree.AND;
		} else if(value.equals(EnumBinaryTree.OR.toString())){
			result = EnumBinaryTree.OR;
		} else if(value.equals(EnumBinaryTree.LT.toString())){			
			result = EnumBinaryTree.LT;
		} else if(value.equals(EnumBinaryTree.LE.toString())){
			result = EnumBinaryTree.LE;
		} else if(value.equals(EnumBinaryTree.GT.toString())){
			result = EnumBinaryTree.GT;
		} else if(value.equals(EnumBinaryTree.GE.toString())){
			result = EnumBinaryTree.GE;
		} else if(value.equals(EnumBinaryTree.NE.toString())){
			result = EnumBinaryTree.NE;
		} else if(value.equals(EnumBinaryTree.EQ_COMPARE.toString())){
			result = EnumBinaryTree.EQ_COMPARE;
		}else {
			result = EnumBinaryTree.UNKNOWN;
		}
		return result;
	}
	

	/**
	 * Each constant overrides this, and LT, LE, GT, GE and UNKNOWN also call it to produce their
	 * SQL text.
	 */
	public abstract String getJavaDefinition();

	public abstract String getSqlDefinition();

}
