/*
 * Isolates a fixed set of named line ranges ("rules") from a parsed source AST and highlights them
 * in an HTML listing. For each range it writes a generated subroutine text file and its sub-AST.
 * isolateRules fills the range set and prints the HTML table, then hands off to isolateRule, which
 * builds a parameter signature with populateSignatureDefinition and processSignature and renders
 * the body with the recursive walkAndResolve. walkAndResolve carries a sorted comment map through
 * the whole recursion and removes each comment as it is emitted, so every comment appears once.
 * Separately, reduceToWorkflow runs a fixed sequence of passes that prune edges, collapse vertices
 * and group loops into clusters, turning a vertex graph into a workflow view.
 */
package com.midadex.framework.bpmn;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.core.IAdapterOutput;
import com.midadex.framework.enumeration.SignatureType;
import com.midadex.framework.html.HtmlHelper;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.metrics.TransitionalConstants;
import com.midadex.framework.utilities.StringRange;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.VertexSet;
import com.midadex.framework.vertex.support.VertexFunctionalViewsImpl;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

/**
 * Extends ASTDocument so that invertOrder can walk this document's own element tree in post-order
 * when clustering loops.
 */
public class BusinessRuleIsolator extends ASTDocument implements TransitionalConstants {
   /**
    * One nesting level of generated text. The else-if and else branches also strip it from the
    * front of the current indent so ELSEIF and ELSE line up with their IF.
    */
   private static final String _INDENT = "   ";

   /**
    * The wrapped AST becomes this document's tree, and getDocumentElement in invertOrder reads
    * from it.
    */
   public BusinessRuleIsolator(ASTDocument ast) {
      super(ast);
   }

   /**
    * Returns the ranges that were isolated. Only the name "#ARMOBED" (any case) has ranges, so any
    * other name returns an empty set and nothing is written to the HTML writer or the target.
    */
   public Set<StringRange> isolateRules(IAdapterOutput target, String name, PrintWriter outHtmlCode, ASTDocument ast, ASTDocument astOrig, ASTElement comments) throws IOException {
      Set<StringRange> rangesOrig = new HashSet<StringRange>();

      if (name.equalsIgnoreCase("#ARMOBED")) {
         // The set must be filled before the HTML table is built, because each row is matched
         // against these ranges.
         setTrainingSet(rangesOrig);

         HtmlHelper.openHtml1("Rule Extraction : " + name, outHtmlCode);
         List<String> names = new ArrayList<String>();
         names.add("&nbsp;");

         outHtmlCode.println("<table>");
         // Each statement's first child text is used as its line number. Every range is tested
         // against it, so when ranges overlap the title comes from the last match in the HashSet's
         // iteration order.
         for (ASTElement elem : astOrig.getDocumentElement().getChildren("statement")) {
            String style = "style='font-family: courier;'";
            String toolTip = "";
            String lineNumber = elem.getFirstChildText();
            for (StringRange sr : rangesOrig) {
               if (sr.contains(lineNumber)) {
                  toolTip = " title='" + sr.getName() + " [Lines " + sr.getMin() + ". ." + sr.getMax() + "]' ";
                  style = "style='background-color:yellow;font-family: courier;'";
               }
            }
            StringBuffer sb = new StringBuffer();
            for (ASTElement item : elem.getChildren()) {
               // Spaces become &nbsp; so the source's column alignment survives in the HTML table.
               sb.append(item.getAttribute("text").replace(" ", "&nbsp;"));
            }
            outHtmlCode.println("<tr><td " + toolTip + style + ">" + sb.toString() + "</td></tr>");
         }
         HtmlHelper.closeTable(outHtmlCode);

         HtmlHelper.closeHtml(outHtmlCode);

         // Generated files are written only after the HTML page is closed, and they reuse the same
         // range set.
         isolateRule(target, name, ast, comments, rangesOrig);
      }

      return (rangesOrig);
   }

   private void isolateRule(IAdapterOutput target, String name, ASTDocument ast, ASTElement comments, Set<StringRange> rangesOrig) throws IOException {
      // Ranges are annotated onto the AST before any sub-AST is built, and buildSubAst receives
      // only the range's name.
      ast.annotateRules(rangesOrig);
      // Computed once and shared by every rule. populateSignatureDefinition looks it up by
      // upper-cased identifier text.
      Map<String, Set<ASTElement>> mapUsedDefinition = ast.populateSignature();
      for (StringRange sr : rangesOrig) {
         StringBuffer sb = new StringBuffer();
         // File names keep spaces from the range name, for example "#ARMOBED_Rule 01.txt", whereas
         // the subroutine name strips them to "Rule01".
         PrintWriter outM204 = target.getPrintWriter("../generated/isolated-rules/" + name + "_" + sr.getName() + ".txt");
         PrintWriter outM204AST = target.getPrintWriter("../generated/ast/isolated-rules/" + name + "_" + sr.getName() + ".ast");
         ASTDocument astSub = ast.buildSubAst(sr.getName());

         // The header opens with "(-". Each parameter line from processSignature ends with a ", -"
         // continuation, so the parameters must be appended before the fixed %controlResult line
         // closes the list with ")".
         sb.append("common subroutine " + sr.getName().replace(" ", "") + "(-\n");
         ASTElement rootSub = astSub.getDocumentElement();
         // Sorts identifiers into parameters, written here, and locals, which are written after
         // the header as INTERNAL declarations.
         Set<String> setLocal = populateSignatureDefinition(rootSub, mapUsedDefinition, sb, SignatureType.INPUT_OUTPUT);
         sb.append("   %controlResult is string len 30 output nameRequired)\n");
         sb.append("  \n");
         processSignature(mapUsedDefinition, sb, SignatureType.INTERNAL, setLocal);
         sb.append("  \n");
         // The body comes last, with the source comments inside this range interleaved by line
         // number.
         walkAndPopulate(rootSub, sb, sr, comments);
         sb.append("end subroutine\n");
         outM204.println(sb.toString());
         outM204AST.println(astSub.serialize(true));
         outM204.close();
         outM204AST.close();
      }
   }

   /**
    * Fills 22 named ranges, each a name with a minimum and maximum line given as strings. Because
    * the set is a HashSet, the processing order of rules in isolateRule does not follow this
    * insertion order.
    */
   private void setTrainingSet(Set<StringRange> rangesOrig) {
      rangesOrig.add(new StringRange("Rule 01", "210", "222"));
      rangesOrig.add(new StringRange("Rule 02", "230", "257"));
      rangesOrig.add(new StringRange("Rule 03", "262", "268"));
      rangesOrig.add(new StringRange("Rule 04", "273", "276"));
      rangesOrig.add(new StringRange("Rule 05", "280", "282"));
      rangesOrig.add(new StringRange("Rule 06", "293", "316"));
      rangesOrig.add(new StringRange("Rule 07", "324", "327"));
      rangesOrig.add(new StringRange("Rule 08", "330", "346"));
      rangesOrig.add(new StringRange("Rule 09", "348", "350"));
      rangesOrig.add(new StringRange("Rule 10", "353", "385"));
      rangesOrig.add(new StringRange("Rule 11", "389", "401"));
      rangesOrig.add(new StringRange("Rule 12", "405", "447"));
      rangesOrig.add(new StringRange("Rule 13", "468", "493"));
      rangesOrig.add(new StringRange("Rule 14", "539", "562"));
      rangesOrig.add(new StringRange("Rule 15", "564", "571"));
      rangesOrig.add(new StringRange("Rule 16", "589", "591"));
      rangesOrig.add(new StringRange("Rule 17", "612", "613"));
      rangesOrig.add(new StringRange("Rule 18", "624", "657"));
      rangesOrig.add(new StringRange("Rule 19", "659", "688"));
      rangesOrig.add(new StringRange("Rule 20", "696", "699"));
      rangesOrig.add(new StringRange("Rule 21", "702", "717"));
      rangesOrig.add(new StringRange("Rule 22", "722", "753"));
   }

   /**
    * Collects the comments whose line number falls in the range, then renders each top-level child
    * at one indent level. Blank line numbers are logged and skipped, and a duplicate line number
    * keeps the later comment. Keys are strings in a TreeMap, so their order matches numeric order
    * only while every line number has the same digit count.
    */
   public void walkAndPopulate(ASTElement elem, StringBuffer sb, StringRange sr, ASTElement comments) {
      SortedMap<String, String> mapComments = new TreeMap<String, String>();
      for (ASTElement child : comments.getChildren("comment")) {
         String lineNumber = child.getAttribute("line-number");
         if (lineNumber.trim().isEmpty()) {
            CoreLogger.error("Line Number is Empty : " + child);
            continue;
         }
         if (sr.contains(lineNumber)) {
            mapComments.put(lineNumber, child.getAttribute("text"));
         }
      }
      for (ASTElement child : elem.getChildren()) {
         // The same map is passed to every child, so a comment drained while rendering one
         // statement is not repeated later.
         sb.append(resolve(child, _INDENT, mapComments));
      }
   }

   /**
    * Renders one element into a fresh string for inline use, such as conditions and cluster names.
    * Comments drained during this call land inside the returned string.
    */
   private String resolve(ASTElement elem, String indent, SortedMap<String, String> mapComments) {
      StringBuffer sb = new StringBuffer();
      walkAndResolve(elem, sb, indent, mapComments);
      return (sb.toString());
   }

   /**
    * First emits every pending comment whose line number is numerically below this element's, then
    * dispatches on the element name. A null element emits nothing.
    */
   private void walkAndResolve(ASTElement elem, StringBuffer sb, String indent, SortedMap<String, String> mapComments) {
      if (elem != null) {
         String lineNumber = elem.getAttribute("line-number");
         // Example: an element at "215" with pending comments at "212", "214" and "218" emits 212
         // and 214, each on its own indented line, and leaves 218 for a later element. A
         // non-numeric line number makes Integer.parseInt throw NumberFormatException.
         if (!lineNumber.isEmpty() && !mapComments.isEmpty()) {
            String nextLineNumber = mapComments.firstKey();
            while (Integer.parseInt(lineNumber) > Integer.parseInt(nextLineNumber)) {
               sb.append(indent);
               sb.append(mapComments.get(nextLineNumber));
               sb.append("\n");
               mapComments.remove(nextLineNumber);
               if (mapComments.isEmpty()) {
                  break;
               }
               nextLineNumber = mapComments.firstKey();
            }
         }
      }

      // Post process COMMENT Insertion
      // Check for End of Processing Requirements
      if (elem == null) {
         return;
      }
      // "processed" marks elements already emitted elsewhere, such as a rendered loop header or a
      // body consumed by processAssign, so revisiting them adds nothing.
      if (elem.testAttribute("processed", "true")) {
         return;
      }

      // Wrapper elements contribute only their first child.
      if (elem.testName("condition", "parameter", "lhs", "rhs", "from", "to")) {
         walkAndResolve(elem.getFirstChild(), sb, indent, mapComments);

      } else if (elem.testName("then", "body")) {
         for (ASTElement item : elem.getChildren()) {
            walkAndResolve(item, sb, indent, mapComments);
         }

      } else if (elem.testName("break")) {
         sb.append(indent + "LOOP END\n");

      } else if (elem.testName("jump-to")) {
         // A jump becomes an assignment to the %controlResult output parameter declared in the
         // subroutine header.
         sb.append(indent + "%controlResult = '" + elem.getFirstChildText() + "'\n");

      } else if (elem.testName("else-if")) {
         // The if branch calls this with its indent plus _INDENT. The part of that indent after
         // _INDENT is used here, so ELSEIF sits one level left of the branch body.
         String indent2 = StringUtilities.substringAfter(indent, _INDENT);
         sb.append(indent2 + "ELSEIF " + resolve(elem.getFirstChild("condition"), indent, mapComments) + " THEN\n");
         walkAndResolve(elem.getFirstChild("then"), sb, indent, mapComments);

      } else if (elem.testName("else")) {
         sb.append(StringUtilities.substringAfter(indent, _INDENT) + "ELSE \n");
         for (ASTElement item : elem.getChildren()) {
            walkAndResolve(item, sb, indent, mapComments);
         }

      } else if (elem.testName("for")) {
         // Two loop forms are handled. A left-parens child containing from and to gives "FOR v
         // FROM a TO b", and an "feo" original type gives a list label line followed by an FEO
         // line. Either form marks the element processed, which also affects later callers of
         // resolve.
         ASTElement body = elem.getFirstChild("left-parens");
         if (body != null) {
            if (body.hasDescendantOrSelf("from", "to")) {
               sb.append(indent + "FOR ");
               walkAndResolve(body.getFirstChild(), sb, indent, mapComments);
               sb.append(" FROM ");
               walkAndResolve(body.getFirstChild("from"), sb, indent, mapComments);
               sb.append(" TO ");
               walkAndResolve(body.getFirstChild("to"), sb, indent, mapComments);
               elem.setAttribute("processed", "true");
            }
         } else if (elem.testAttribute("original-type", "feo")) {
            ASTElement params = elem.getFirstChild("parameter-list");
            if (params != null) {
               ASTElement list = params.getFirstChild("list");
               ASTElement variable = params.getFirstChild("variable");
               sb.append(_INDENT + list.getFirstChildText() + ":\n");
               sb.append(indent + _INDENT + "FEO " + variable.getFirstChildText() + "\n");
               elem.setAttribute("processed", "true");
            }
         }
         sb.append("\n");
         ASTElement context = elem.getFirstChild("body");
         if (context != null) {
            for (ASTElement item : context.getChildren()) {
               // Loop bodies are rendered two levels deeper than the FOR line.
               walkAndResolve(item, sb, indent + _INDENT + _INDENT, mapComments);
            }
         }
         sb.append(indent + "END FOR\n");

      } else if (elem.testName("if")) {
         // The condition is rendered inline. The then, else-if and else parts all go one level
         // deeper, and END IF returns to the IF's indent.
         sb.append(indent + "IF " + resolve(elem.getFirstChild("condition"), indent, mapComments) + " THEN\n");
         walkAndResolve(elem.getFirstChild("then"), sb, indent + _INDENT, mapComments);
         for (ASTElement item : elem.getChildren("else-if")) {
            walkAndResolve(item, sb, indent + _INDENT, mapComments);
         }
         walkAndResolve(elem.getFirstChild("else"), sb, indent + _INDENT, mapComments);
         sb.append(indent + "END IF\n");

      } else if (elem.testName("identifier", "number", "in-frn", "frn")) {
         // The "pct" attribute adds the "%" prefix, matching the "%" names declared in the
         // signature.
         if (elem.getAttribute("attributes").contains("pct")) {
            sb.append("%");
         }
         sb.append(elem.getAttribute("text"));

      } else if (elem.testName("string")) {
         sb.append("'");
         sb.append(elem.getAttribute("text"));
         sb.append("'");

      } else if (elem.testName("break")) {
         sb.append(indent);
         sb.append(elem.getName().toUpperCase());
         sb.append("\n");

      } else if (elem.testName("executable-identifier")) {
         // A call stands on its own line, with indent, an optional CALL and a trailing newline,
         // only when it is not nested in a condition, parameter, parenthesis or assignment.
         // Otherwise it is written inline.
         boolean isNewLine = isNewLine(elem);
         if (isNewLine) {
            sb.append(indent);
            if (elem.getAttribute("attributes").contains("call")) {
               sb.append("CALL ");
            }
         }
         sb.append(elem.getAttribute("text"));
         sb.append("(");
         List<ASTElement> childElementList = elem.getChildren("parameter");
         for (ASTElement parm : childElementList) {
            if (childElementList.indexOf(parm) != 0) {
               sb.append(",");
            }
            walkAndResolve(parm, sb, indent, mapComments);
         }
         sb.append(")");
         if (isNewLine) {
            sb.append("\n");
         }

      } else if (elem.testName("not")) {
         sb.append(" NOT ");
         walkAndResolve(elem.getFirstChild(), sb, indent, mapComments);

      } else if (elem.testName("left-parens")) {
         sb.append("(");
         walkAndResolve(elem.getFirstChild(), sb, indent, mapComments);
         sb.append(")");

      } else if (elem.testName("eq-assign")) {
         processAssign(elem, sb, indent, mapComments);

      } else if (elem.testName("eq", "ne", "gt", "ge", "lt", "le", "with", "eq-compare", "or", "and", "in")) {
         walkAndResolve(elem.getFirstChild(), sb, indent, mapComments);
         sb.append(" ");
         if (elem.testName("eq-compare")) {
            sb.append("EQ");
         } else {
            sb.append(elem.getName().toUpperCase());
         }
         sb.append(" ");
         walkAndResolve(elem.getLastChild(), sb, indent + _INDENT, mapComments);

      } else if (elem.testName("colon")) {
         sb.append(resolve(elem.getFirstChild(), indent, mapComments));
         sb.append(":");
         sb.append(resolve(elem.getLastChild(), indent, mapComments));

      } else {
         // Unrecognised element names produce no text and are only logged.
         CoreLogger.error("Unprocessed Element : " + elem);
      }
   }

   /**
    * An assignment with original type "frn" becomes an IN ... FRN loop header. For example, a
    * string "X" in rhs and "REC" as the first child text of lhs give "IN 'X'CIRC0 FRN %REC". The
    * following sibling body is rendered inside that loop and marked processed so the enclosing
    * walk skips it. Any other assignment is written as "lhs = rhs".
    */
   private void processAssign(ASTElement elem, StringBuffer sb, String indent, SortedMap<String, String> mapComments) {
      if (elem.testAttribute("original-type", "frn")) {
         ASTElement rhs = elem.getFirstChild("rhs");
         ASTElement lhs = elem.getFirstChild("lhs");
         if ((rhs != null) && (lhs != null)) {
            ASTElement string = rhs.getLastDescendantOrSelf("string");
            sb.append(indent);
            sb.append("IN '" + string.getAttribute("text") + "'CIRC0 FRN %" + lhs.getFirstChildText());
            sb.append("\n");
            ASTElement body = elem.getNext("body");
            if (body != null) {
               walkAndResolve(body, sb, indent + _INDENT, mapComments);
               body.setAttribute("processed", "true");
            } else {
               CoreLogger.warning("BODY expected : " + elem);
            }
            sb.append(indent + "END FOR\n");
         } else {
            CoreLogger.error("LHS and RHS Expected : " + elem);
         }
      } else {

         sb.append(indent);
         walkAndResolve(elem.getFirstChild(), sb, indent, mapComments);
         sb.append(" = ");
         walkAndResolve(elem.getLastChild(), sb, indent, mapComments);
         sb.append("\n");
      }
   }

   /**
    * Returns false inside a condition, parameter, parenthesis or assignment, so that calls there
    * are written inline.
    */
   private boolean isNewLine(ASTElement elem) {
      if (elem.hasAncestorOrSelf("condition", "parameter", "left-parens", "eq-assign")) {
         return (false);
      }
      return (true);
   }

   /**
    * Only INPUT_OUTPUT sorts identifiers; for any other type both sets stay empty. A name that
    * starts with VAL. or STD., equals RET, or whose first definition has a common child becomes
    * local. Other defined names become parameters, and identifiers with no definition are ignored.
    * TreeSets keep the names sorted and unique.
    */
   public Set<String> populateSignatureDefinition(ASTElement root, Map<String, Set<ASTElement>> mapUsedDefinition, StringBuffer sb, SignatureType st) {
      Set<String> setInputOutput = new TreeSet<String>();
      Set<String> setLocal = new TreeSet<String>();
      for (ASTElement elem : root.getDescendantsOrSelf("identifier")) {
         if (st == SignatureType.INPUT_OUTPUT) {
            String name = elem.getAttribute("text").toUpperCase();
            Set<ASTElement> setDefinition = mapUsedDefinition.get(name);
            if ((setDefinition != null) && !setDefinition.isEmpty()) {
               ASTElement definition = setDefinition.iterator().next();

               if (name.startsWith("VAL.") || name.startsWith("STD.") || name.equals("RET") || definition.hasChild("common")) {
                  setLocal.add(name);
               } else {
                  setInputOutput.add(name);
               }
               continue;
            }

         }
      }

      // Parameters are written immediately, while the locals are returned for the caller to write
      // after the header.
      processSignature(mapUsedDefinition, sb, st, setInputOutput);
      return (setLocal);
   }

   /**
    * Writes one line per definition of each listed name and logs a warning when there is more than
    * one. Names without a definition are skipped. The type comes from string-length, or else from
    * the concatenated longstring, fixed, float and common texts.
    */
   public void processSignature(Map<String, Set<ASTElement>> mapUsedDefinition, StringBuffer sb, SignatureType st, Set<String> set) {
      for (String name : set) {
         if (mapUsedDefinition.containsKey(name)) {
            Set<ASTElement> defSet = mapUsedDefinition.get(name);
            if (defSet.size() > 1) {
               CoreLogger.warning("Duplicate Definition : " + name);
            }
            for (ASTElement def : defSet) {
               sb.append(_INDENT);
               sb.append("%");
               // The name is padded to 14 characters, so "RATE" is followed by ten spaces before "
               // IS".
               sb.append(StringUtils.rightPad(name, 14, " "));

               ASTElement stringLength = def.getFirstChild("string-length");
               if (stringLength != null && stringLength.hasChild()) {
                  sb.append(" IS STRING LEN ");
                  sb.append(stringLength.getFirstChildText().toUpperCase());
                  sb.append(" ");

               } else {
                  sb.append(" IS ");
                  for (ASTElement item : def.getChildren("longstring", "fixed", "float", "common")) {
                     sb.append(item.getAttribute("text").toUpperCase());
                  }
                  sb.append(" ");
               }
               // Signature lines end with " nameRequired, - " so that the parameter list continues
               // on the next line, while internal declarations end with a plain newline.
               if (st == SignatureType.INPUT_OUTPUT) {
                  ASTElement output = def.getFirstChild("output");
                  if (output != null) {
                     sb.append(" OUTPUT ");
                  } else {
                     sb.append(" INPUT ");
                  }
                  sb.append(" nameRequired, - \n");
               } else {
                  sb.append("\n");
               }
            }
         }
      }
   }

   /**
    * The pass order matters. Self-edges are removed before vertices are collapsed and edges
    * pruned. Single-target logic is bypassed before loops are clustered, and the single-target
    * pass runs again after orphan removal has rewired edges.
    */
   public void reduceToWorkflow(Graph graph, VertexFunctionalViewsImpl vf) throws ClassNotFoundException {
      removeSelfEdge(graph);
      removeUnneededVertices(graph);
      removeUnusedEdges(graph);
      removeSingleTargetLogic(graph);
      clusterLoops(graph, vf);
      removeOrphanedVertices(graph);
      removeSingleTargetLogic(graph);
   }

   private void clusterLoops(Graph graph, VertexFunctionalViewsImpl vf) {
      int count = 0;
      // Loop elements come in post-order, children before parents, so inner loops are clustered
      // before the loops around them.
      List<ASTElement> list = invertOrder(vf.getElementSet());
      for (ASTElement elem : list) {
         if (elem.testName("for") && (!elem.hasAttribute("rule"))) {
            Vertex v = vf.getVertexFromMap(elem);
            if ((v != null) && v.isActive()) {
               // The cluster name is the loop's first rendered line plus a running counter, for
               // example "FOR I FROM 1 TO N_1". An empty map is passed so that no comments enter
               // the name.
               String clusterName = resolve(elem, "", new TreeMap<String, String>()).trim();
               if (clusterName.contains("\n")) {
                  clusterName = StringUtils.substringBefore(clusterName, "\n").trim();
               }
               count++;
               clusterName = clusterName + "_" + count;
               for (ASTElement item : elem.getDescendantsOrSelf()) {
                  if (!elem.equals(item)) {
                     Vertex vItem = vf.getVertexFromMap(item);
                     if (vItem != null) {
                        if (vItem.isActive() && !vItem.getType().equals(OntClass.LOOP)) {
                           Vertex vCluster = graph.findOrCreateVertex(OntClass.CLUSTER, clusterName);
                           if (vItem.hasEdge(OntProperty.CONTAINED_BY, OntClass.CLUSTER)) {
                              // When the item already sits in a different cluster, such as an
                              // inner loop's, the outermost enclosing cluster is climbed to and
                              // added instead. This nests clusters rather than duplicating
                              // membership.
                              Vertex vClusterCurrent = vItem.getFirstEdge(OntProperty.CONTAINED_BY, OntClass.CLUSTER).getTargetVertex();
                              if ((vClusterCurrent != null) && !vCluster.equals(vClusterCurrent)) {
                                 while (vItem.hasEdge(OntProperty.CONTAINED_BY, OntClass.CLUSTER)) {
                                    vItem = vItem.getFirstEdge(OntProperty.CONTAINED_BY, OntClass.CLUSTER).getTargetVertex();
                                 }
                              }
                           }
                           if (!vCluster.equals(vItem)) {
                              vCluster.addEdge(OntProperty.CONTAINS, vItem);
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Collapse unclustered loops
      for (Vertex v : graph.getVertexList(OntClass.LOOP)) {
         for (Edge e : v.getEdgeList(OntProperty.NEXT_IN_SEQUENCE, OntProperty.NEXT_IN_SEQUENCE_IF_TRUE, OntProperty.NEXT_IN_SEQUENCE_IF_FALSE)) {
            if (!e.getTargetVertex().hasEdge(OntProperty.CONTAINED_BY, OntClass.CLUSTER)) {
               v.deleteEdgeAndInverse(e);
            }
         }
      }
      graph.collapseVertices(OntClass.LOOP);
   }

   /**
    * Returns the elements of the given set in post-order over this document's tree.
    */
   private List<ASTElement> invertOrder(Set<ASTElement> set) {
      List<ASTElement> result = new ArrayList<ASTElement>();
      walkAndCAptureElements(getDocumentElement(), set, result);
      return (result);
   }

   private void walkAndCAptureElements(ASTElement elem, Set<ASTElement> set, List<ASTElement> result) {
      for (ASTElement item : elem.getChildren()) {
         walkAndCAptureElements(item, set, result);
      }
      if (set.contains(elem)) {
         result.add(elem);
      }
   }

   /**
    * A logic vertex whose sequence edges all reach one target (for example, true and false both
    * pointing to the same vertex) hands its other edges to that target and is deactivated. The
    * loop repeats only while some edge was moved.
    */
   private void removeSingleTargetLogic(Graph graph) {
      boolean changed;
      do {
         changed = false;
         for (Vertex v : graph.getVertexList(OntClass.COMPUTATIONALLOGIC)) {
            VertexSet set = new VertexSet();
            for (Edge e : v.getEdgeList(OntProperty.NEXT_IN_SEQUENCE, OntProperty.NEXT_IN_SEQUENCE_IF_TRUE, OntProperty.NEXT_IN_SEQUENCE_IF_FALSE)) {
               set.add(e.getTargetVertex());
            }

            if (set.size() == 1) {
               Vertex vTarget = set.iterator().next();

               for (Edge e : v.getEdges()) {
                  if (!e.isType(OntProperty.NEXT_IN_SEQUENCE, OntProperty.NEXT_IN_SEQUENCE_IF_TRUE, OntProperty.NEXT_IN_SEQUENCE_IF_FALSE)) {
                     vTarget.addEdge(e);
                     changed = true;
                  }
               }
               v.deactivate();
            }
         }
      } while (changed);
   }

   /**
    * Deletes each edge, with its inverse, unless its type is one of the eight sequence or
    * containment types listed here.
    */
   private void removeUnusedEdges(Graph graph) {
      Set<OntProperty> set = new HashSet<OntProperty>();
      set.add(OntProperty.NEXT_IN_SEQUENCE);
      set.add(OntProperty.NEXT_IN_SEQUENCE_IF_TRUE);
      set.add(OntProperty.NEXT_IN_SEQUENCE_IF_FALSE);
      set.add(OntProperty.PREVIOUS_IN_SEQUENCE);
      set.add(OntProperty.PREV_IN_SEQUENCE_IF_TRUE);
      set.add(OntProperty.PREV_IN_SEQUENCE_IF_FALSE);
      set.add(OntProperty.CONTAINS);
      set.add(OntProperty.CONTAINED_BY);

      Iterator<Vertex> iter = graph.getIterator();
      while (iter.hasNext()) {
         Vertex v = iter.next();
         for (Edge edge : v.getEdges()) {
            if (!set.contains(edge.getEdgeType())) {
               v.deleteEdgeAndInverse(edge);
            }
         }
      }
   }

   /**
    * Drops HOLDS edges and deactivates logic or build-step vertices that have no forward edge. A
    * logic vertex with neither a true nor a false branch has each incoming edge added to each
    * forward target and is then deactivated. The loop repeats only when a vertex without forward
    * edges was found.
    */
   private void removeOrphanedVertices(Graph graph) throws ClassNotFoundException {
      boolean changed;
      do {
         changed = false;
         Iterator<Vertex> iter = graph.getIterator();
         while (iter.hasNext()) {
            Vertex v = iter.next();
            for (Edge edge : v.getEdgeList(OntProperty.HOLDS)) {
               v.deleteEdgeAndInverse(edge);
            }
            if (v.hasTypeOf(OntClass.COMPUTATIONALLOGIC, OntClass.BUILDSTEP)) {
               boolean hasForward = false;
               for (Edge edge : v.getEdges()) {
                  if (edge.getEdgeType().isForwardEdge()) {
                     hasForward = true;
                     break;
                  }
               }
               if (!hasForward) {
                  v.deactivate();
                  changed = true;
               }
               if (v.hasTypeOf(OntClass.COMPUTATIONALLOGIC) && !v.hasEdge(OntProperty.NEXT_IN_SEQUENCE_IF_TRUE) && !v.hasEdge(OntProperty.NEXT_IN_SEQUENCE_IF_FALSE)) {
                  Set<Edge> outgoing = v.getForwardEdges();
                  Set<Edge> incoming = v.getInverseEdges();
                  for (Edge edgeIncoming : incoming) {
                     for (Edge edgeOutgoing : outgoing) {
                        edgeOutgoing.getTargetVertex().addEdge(edgeIncoming);
                     }
                  }
                  v.deactivate();
               }
            }
         }
      } while (changed);
   }

   /**
    * Deletes every active edge that points back to its own vertex, together with its inverse.
    */
   private void removeSelfEdge(Graph graph) throws ClassNotFoundException {
      Iterator<Vertex> iter = graph.getIterator();
      while (iter.hasNext()) {
         Vertex v = iter.next();
         for (Edge edge : v.getEdges()) {
            if (edge.isActive() && edge.getTargetVertex().equals(v)) {
               v.deleteEdgeAndInverse(edge);
            }
         }
      }
   }

   /**
    * Directive vertices are collapsed first, then variable, target, break and classifier vertices.
    */
   private void removeUnneededVertices(Graph graph) {
      graph.collapseVertices(OntClass.COMPUTATIONALDIRECTIVE);
      graph.collapseVertices(OntClass.VARIABLE, OntClass.ABSTRACTTARGET, OntClass.TRANSFERTARGET, OntClass.BREAK, OntClass.CLASSIFIER);
   }
}
