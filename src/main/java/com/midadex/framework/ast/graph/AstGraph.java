/*
 * Wraps one graph vertex together with the AST element that a subclass builds for it in
 * getAstElement, and grows the AST by attaching other wrappers' elements as a child, as a sibling,
 * or inside a then or else branch. Each append method attaches only an element that has no parent
 * yet, and sets the shared ContentContainer flag to true when it does, so a caller can tell
 * whether a pass changed the tree. The protected helpers turn vertex base names and their
 * CALCULATES and REFERENCED_BY edges into display text, renaming registers through an equivalence
 * map.
 */
package com.midadex.framework.ast.graph;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.ContentContainer;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public abstract class AstGraph implements CoreConstants {
	
	private final Vertex vertex;
	private final ASTDocument ast;
	private final ASTElement elem;
	
	/**
	 * Labels that count as loop targets; AstTransferTarget tests label text against this set while
	 * the element is being built.
	 */
	protected final Set<String> loopSet;
	
	
	/**
	 * Keys and values are full register base names including the suffix after the last underscore;
	 * the helpers strip that suffix from both before renaming.
	 */
	protected final SortedMap<String,String> equivalanceMap;
		
	
	public AstGraph(Vertex v, ASTDocument ast, Set<String> loopSet, SortedMap<String,String> equivalanceMap) {
		this.equivalanceMap = equivalanceMap;
		this.vertex = v;
		this.ast = ast;
		this.loopSet = loopSet;
		// getAstElement runs inside this constructor, before any subclass constructor body, so
		// implementations can rely only on state set here; ast and loopSet are assigned above for
		// exactly that reason.
		this.elem = getAstElement(v);
	}
	
	
	public Set<String> getLoopSet() {
		return this.loopSet;
	}
	
	public ASTDocument getAst() {
		return this.ast;
	}
	
	public ASTElement getElem() {
		return this.elem;
	}
	
	protected abstract ASTElement getAstElement(Vertex v);
	
	
	public Vertex getVertex() {
		return this.vertex;
	}
	
		
	///////////////////////////////////////////////////////////////
	
	
	
	public void appendChild(AstGraph astGraphChild, ContentContainer<Boolean> ccChanged) {
		// The child's element goes directly under this element.
		ASTElement target = astGraphChild.getElem();
		// An element that already has a parent stays where it is and the flag is left untouched,
		// so these methods place each element at most once.
		if(target.hasParent()) {
			// is incorporated already
		} else {
			getElem().appendChild(target);
			ccChanged.setValue(true);
		}
	}
	
	public void appendSibling(AstGraph astGraphChild, ContentContainer<Boolean> ccChanged) {
		ASTElement target = astGraphChild.getElem();
		if(target.hasParent()) {
			// is incorporated already
		} else {
			// The sibling goes under this element's parent, so a root element gets no siblings.
			ASTElement parent = getElem().getParent();
			if(parent==null) {
				// this has no parent
			} else if(parent.getAncestorsOrSelf().contains(target)) {
				// prevent recursion
			} else if(parent.hasChild("jump")) {
				// prevent conflicting Jump/Call/Return
			} else {
				// For a vertex with a JUMP edge whose parent already has children, the target is
				// added only when getLastChild("jump") returns null; without a JUMP edge it is
				// appended directly.
				if(this.getVertex().hasEdge(OntProperty.JUMP)) {
					if(parent.hasChild()) {
						ASTElement lastChild = parent.getLastChild("jump");
				    	if(lastChild!=null) {
				    		// prevent conflicting Jump/Call/Return
				    	} else {
				    		parent.appendChild(target);
				    		ccChanged.setValue(true);
					    }
					} else {
						parent.appendChild(target);
						ccChanged.setValue(true);
					}
				} else {
					parent.appendChild(target);
					ccChanged.setValue(true);
				}
			}
		}
	}
		
	public void appendChildTrue(AstGraph astGraphChild, ContentContainer<Boolean> ccChanged) {
		ASTElement target = astGraphChild.getElem();
		if(target.hasParent()) {
			// is incorporated already
		} else {
			// The target goes into the first then child, unless that child already holds a jump.
			if(getElem().getFirstChild("then").hasChild("jump")) {
				// prevent conflicting Jump/Call/Return
			} else {
				getElem().getFirstChild("then").appendChild(target);
				ccChanged.setValue(true);
			}
		}
	}	
	
	public void appendChildFalse(AstGraph astGraphChild, ContentContainer<Boolean> ccChanged) {
		ASTElement target = astGraphChild.getElem();
		// Unlike the other append methods, the jump test here comes before the parent test.
		ASTElement elseElem = getElem().getFirstChild("else");
		if(elseElem.hasChild("jump")) {
			// prevent conflicting Jump/Call/Return
		} else if(target.hasParent()) {
			// is incorporated already
		} else {			
			// If the target is an ancestor of the else element, appending it would make a cycle,
			// so an error is logged and nothing is attached.
			if(elseElem.getAncestors().contains(target)) {
				CoreLogger.showError("Ast Recursion detected", elseElem.getElementLocator());
			} else {
				try {
				  elseElem.appendChild(target);
				  ccChanged.setValue(true);
				} catch(Exception e) {
					CoreLogger.showError("AST BUILDER", e.getMessage());
				}
			}
		}
	}
	
	
	
	/////////////////////////////////////////////////////////////////////
	//
	// Utility code
	//
	/////////////////////////////////////////////////////////////////////
	
	
	protected String getLineNumber(Vertex v) {
		// The line number is the text before the first of the four operation markers found, or
		// else the text before the first underscore if it is all digits, left-padded to six
		// characters; for example "120_if" gives "   120", and a non-numeric prefix gives six
		// spaces.
		String baseName = v.getBaseName();
		if(baseName.contains("_divide")) {
			return StringUtils.leftPad(extractLineNumber(baseName,"_divide"),6);	
		} else if(baseName.contains("_eq-assign")) {
			return StringUtils.leftPad(extractLineNumber(baseName,"_eq-assign"),6);
		} else if(baseName.contains("_initialize")) {
			return StringUtils.leftPad(extractLineNumber(baseName,"_initialize"),6);
		} else if(baseName.contains("_compute")) {
			return StringUtils.leftPad(extractLineNumber(baseName,"_compute"),6);
		} else {
			String part1 = StringUtils.substringBefore(baseName, "_");
			if(StringUtils.isNumeric(part1)) {
			  return StringUtils.leftPad(part1, 6);
			} else {
				return " ".repeat(6);
			}
		}
}
	
	protected String extractLineNumber(String baseName, String name) {
		// For example "A+B+42_divide" with "_divide" gives "A+B+42", and only the part after the
		// last '+' is kept, so the result is "    42".
		String part1 = StringUtils.substringBefore(baseName,name);
		if(part1.contains("+")) {
			return StringUtils.leftPad(StringUtils.substringAfterLast(part1, "+"),6);
		} else {
			return StringUtils.leftPad(part1,6);	
		}
	}
	

	
    protected String getLabel(String s) {
    	// Everything up to the last '+' is dropped, so "X+L1" becomes "L1".
    	if(s.contains("+")) {
    		return StringUtils.substringAfterLast(s, "+");
    	} else {
    		return s;
    	}
    }
	
    protected String getComputationalDirective(Vertex v, SortedMap<String,String> equivalanceMap) {
    	// Two rename maps are built: one from REFERENCED_BY targets for the right side and one
    	// from CALCULATES targets for the left side. Only names starting with "R" that are keys of
    	// the equivalence map are kept, with suffixes removed, so "R3_7" mapped to "R5_2" records
    	// R3 -> R5.
    	Map<String,String> mapEquivRef = new HashMap<>();
		for(Edge e : v.getEdgeList(OntProperty.REFERENCED_BY)) {
			String referenceName = e.getTargetBaseName();
			if(referenceName.startsWith("R")==false) {
				// not a register
			} else if(equivalanceMap.containsKey(referenceName)) {
				String name = StringUtils.substringBeforeLast(referenceName, "_");
				String nameEquiv = StringUtils.substringBeforeLast(equivalanceMap.get(referenceName), "_");
				mapEquivRef.put(name,nameEquiv);
			}
		}	
		Map<String,String> mapEquivCalc = new HashMap<>();
		for(Edge e : v.getEdgeList(OntProperty.CALCULATES)) {
			String referenceName = e.getTargetBaseName();
			if(referenceName.startsWith("R")==false) {
				// not a register
			} else if(equivalanceMap.containsKey(referenceName)) {
				String name = StringUtils.substringBeforeLast(referenceName, "_");
				String nameEquiv = StringUtils.substringBeforeLast(equivalanceMap.get(referenceName), "_");
				mapEquivCalc.put(name,nameEquiv);
			}
		}
		
		String baseName = v.getBaseName();
    	// The markers are tested in this order and the first match wins; for example, a name
    	// containing both "[Add" and "_compute" is rendered as an addition.
    	if(baseName.contains("[Store Multiple]")) {
    		return "Store Multiple Registers";
    	} else if(baseName.contains("_no-operation")) {
    		
    		return "";
    		
    	} else if(baseName.contains("_eq-assign")) {
    		Vertex lhs = v.getFirstVertex(OntProperty.CALCULATES);
    		Vertex rhs = v.getFirstVertex(OntProperty.REFERENCED_BY);

    		if(lhs==null) {
    			return "";
    		} else if(rhs==null) {
    			return "";
    		} else {		
    			String lhsText = getVariableFromSSA(lhs.getBaseName());
    			String rhsText = getVariableFromSSA(rhs.getBaseName());
    			String lhsEquiv = mapEquiv(lhsText, mapEquivCalc);
    			String rhsEquiv = mapEquiv(rhsText,mapEquivRef);
    			// If both sides rename to the same name, the unrenamed left name is printed
    			// instead: left R3 renamed to R5, with right R5 unchanged, gives "R3 = R5" rather
    			// than "R5 = R5".
    			if(rhsEquiv.equals(lhsEquiv)==false) {
    				return lhsEquiv+" = "+rhsEquiv;
    			} else {
    				return lhsText+" = "+rhsEquiv;
    			}
    		}
    			
    	} else if(baseName.contains("_initialize")) {
    		
    		Vertex lhs = v.getFirstVertex(OntProperty.CALCULATES);
    		Vertex rhs = v.getFirstVertex(OntProperty.REFERENCED_BY);
    		if(lhs==null) {
    			return "";
    		} else if(rhs==null) {
    			return "";
    		} else {	
    			// Unlike eq-assign, no equivalence renaming is applied here.
    			String lhsText = getVariableFromSSA(lhs.getBaseName());
    			String rhsText = getVariableFromSSA(rhs.getBaseName());
    		    return lhsText+" = "+rhsText;
    		}
    		
    	} else if(baseName.contains("_divide")) {

    		List<Vertex> listLhs = new ArrayList<>();
    		List<Vertex> listRhs = new ArrayList<>();

    		for(Edge eLhs : v.getEdgeList(OntProperty.CALCULATES)) {
    			listLhs.add(eLhs.getTargetVertex());
    		}
    			
    		for(Edge eRhs : v.getEdgeList(OntProperty.REFERENCED_BY)) {
    			listRhs.add(eRhs.getTargetVertex());
    		}

    		// Division needs exactly two CALCULATES and two REFERENCED_BY targets; any other count
    		// gives an empty string.
    		if(listLhs.size() != 2) {
    			return "";

    		} else if(listRhs.size()!=2) {
    			return "";

    		} else {

    			String lhsText;

    			String rhsText1;
    			String rhsText2;

    			String in1 = StringUtils.substringBeforeLast(listRhs.get(0).getBaseName(),"_");
    			String in2 = StringUtils.substringBeforeLast(listRhs.get(1).getBaseName(),"_");

    			String out1 = StringUtils.substringBeforeLast(listLhs.get(0).getBaseName(),"_");
    			String out2 = StringUtils.substringBeforeLast(listLhs.get(1).getBaseName(),"_");


    			// The output whose name equals an input becomes the left side, and that input
    			// becomes the dividend. For example, inputs R4, R6 and outputs R7, R4 match in1
    			// with out2, which gives R4 = R4/R6 before renaming.
    			if(in1.equals(out1)) {
    				// in1/in2 => out1;out2
    				lhsText = out1;
    				rhsText1 = in1;
    				rhsText2 = in2;
    			} else if(in1.equals(out2)) {
    				lhsText = out2;
    				rhsText1 = in1;
    				rhsText2 = in2;
    			} else if(in2.equals(out1)) {
    				// in1/in2 => out1;out2
    				lhsText = out1;
    				rhsText1 = in2;
    				rhsText2 = in1;
    			} else if(in2.equals(out2)) {
    				lhsText = out2;
    				rhsText1 = in2;
    				rhsText2 = in1;
    			} else {
    				// When no input matches an output, the error is logged and all three parts
    				// read unknown.
    				lhsText = "unknown";
    				rhsText1 = "unknown";
    				rhsText2 = "unknown";
    				CoreLogger.showError("Unmatchable I/O",v.getName());
    			}
    			return mapEquiv(lhsText,mapEquivCalc)+" = "+mapEquiv(rhsText1,mapEquivRef)+"/"+mapEquiv(rhsText2, mapEquivRef);
    		}

    	} else if(baseName.contains("[Add")) {

    		List<Vertex> listLhs = new ArrayList<>();
    		List<Vertex> listRhs = new ArrayList<>();

    		for(Edge eLhs : v.getEdgeList(OntProperty.CALCULATES)) {
    			listLhs.add(eLhs.getTargetVertex());
    		}

    		for(Edge eRhs : v.getEdgeList(OntProperty.REFERENCED_BY)) {
    			listRhs.add(eRhs.getTargetVertex());
    		}

    		if(listLhs.size() != 1) {
    			return "";

    		} else if(listRhs.size()!=2) {
    			return "";

    		} else {

    			int pos1;
    			int pos2;

    			// The input whose base name contains FRA is put first only when it is the first in
    			// the list; otherwise the two inputs are swapped, whatever the second contains.
    			if(listRhs.get(0).getBaseName().contains("FRA")) {
    				pos1 = 0;
    				pos2 = 1;
    			} else {
    				pos1 = 1;
    				pos2 = 0;
    			}

    			// Addition uses suffix-stripped names without equivalence renaming.
    			String lhsText = getVariableFromSSA(listLhs.get(0).getBaseName());

    			String rhsText1 = getVariableFromSSA(listRhs.get(pos1).getBaseName());
    			String rhsText2 = getVariableFromSSA(listRhs.get(pos2).getBaseName());

    			return lhsText+" = "+rhsText1+"+"+rhsText2;
    		}

    	} else if(baseName.contains("_compute")) {

    		List<Vertex> listLhs = new ArrayList<>();
    		List<Vertex> listRhs = new ArrayList<>();

    		for(Edge eLhs : v.getEdgeList(OntProperty.CALCULATES)) {
    			listLhs.add(eLhs.getTargetVertex());
    		}

    		for(Edge eRhs : v.getEdgeList(OntProperty.REFERENCED_BY)) {
    			listRhs.add(eRhs.getTargetVertex());
    		}

    		if(listLhs.size() != 1) {
    			return "";

    		} else if(listRhs.size()!=2) {
    			return "";

    		} else {

    			int pos1;
    			int pos2;

    			if(listRhs.get(0).getBaseName().contains("FRA")) {
    				pos1 = 0;
    				pos2 = 1;
    			} else {
    				pos1 = 1;
    				pos2 = 0;
    			}

    			String lhsText = getVariableFromSSA(listLhs.get(0).getBaseName());
    			String rhsText1 = getVariableFromSSA(listRhs.get(pos1).getBaseName());
    			String rhsText2 = getVariableFromSSA(listRhs.get(pos2).getBaseName());

    			// The operation text is everything after the first '[' of the base name,
    			// re-prefixed with '[', so a name ending "[Max]" with inputs A and B gives "R1 =
    			// [Max](A, B)".
    			return lhsText + " = ["+StringUtils.substringAfter(baseName, "[")+"("+rhsText1+", "+rhsText2+")";	
    		}

    	} else {
			// Base names with none of the markers are returned unchanged.
			return baseName;    		
    	}
	}

    private String mapEquiv(String s,Map<String,String> mapEquiv) {
    	if(mapEquiv.containsKey(s)) {
    		return mapEquiv.get(s);
    	} else {
    		return s;
    	}
    }

    /**
     * Only the last underscore and what follows are removed, so "R3_12" gives "R3" and "A_B_2"
     * gives "A_B".
     */
    protected String getVariableFromSSA(String s) {
    	if(s.contains("_")) {
    		return StringUtils.substringBeforeLast(s,"_");
    	} else {
    		return s;
    	}
    }
    
    

	
	protected String getLogicExpression(Vertex v, SortedMap<String,String> equivalanceMap) {
		
		// Renames come only from REFERENCED_BY register targets, built the same way as in
		// getComputationalDirective.
		Map<String,String> mapEquiv = new HashMap<>();
		
		for(Edge e : v.getEdgeList(OntProperty.REFERENCED_BY)) {
			String referenceName = e.getTargetBaseName();
			if(referenceName.startsWith("R")==false) {
				// not a register
			} else if(equivalanceMap.containsKey(referenceName)) {
				String name = StringUtils.substringBeforeLast(referenceName, "_");
				String nameEquiv = StringUtils.substringBeforeLast(equivalanceMap.get(referenceName), "_");
				mapEquiv.put(name,nameEquiv);
			}
		}
		
		String s = v.getBaseName();

		if(mapEquiv.isEmpty()==false) {
			// Whole names are replaced in one pass, so a longer name that starts with a key and a
			// name already substituted stay as they are.
			String names = mapEquiv.keySet().stream().map(Pattern::quote).collect(Collectors.joining("|"));
			// The lookarounds reject a letter or digit next to a match but not an underscore, so
			// R1 is replaced inside "R1_3" but not inside "R12". quoteReplacement stops a '$' or
			// backslash in a new name from being read as a group reference.
			s=Pattern.compile("(?<![A-Za-z0-9])(" + names + ")(?![A-Za-z0-9])").matcher(s).replaceAll(m -> Matcher.quoteReplacement(mapEquiv.get(m.group())));
		}

		// For example, "7_if R1 > 0" becomes "IF R1 > 0", keeping the text after the last "_if".
		if(s.contains("_if")) {
			return "IF"+StringUtils.substringAfterLast(s,"_if");
		} else {
			return s;
		}
	}
	
    protected String clearDirectives(String s) {
    	// Every C directly before an apostrophe is removed, so "C'AB'" becomes "'AB'".
    	if(s.contains("C'")) {
    		return s.replace("C'", "'");
    	} else {
    		return s;
    	}
    }
    

	
}
