/*
 * Rewrites identifier text in an AST list into business names, and splits indexed variable
 * references into a base name and index variables. translateToBusiness stores the old text on each
 * element it changes. isolateIndexes returns a VariableDescriptor whose index set leaves out
 * numbers, lone '-' and the words true and false.
 */
package com.midadex.framework.utilities.bre;

import com.midadex.framework.ast.ASTCustomProcessor;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.ASTList;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.container.NameValueListPairData;

import org.apache.commons.lang3.StringUtils;

public class BusinessRuleExtractionUtils implements CoreConstants {

	public static void translateToBusiness(ASTList initialList, NameValueListPairData ba) {
		initialList
			.retain("identifier")
			.process(new ASTCustomProcessor() {
				
				@Override
				public void process(ASTElement elem) {
					String text = elem.getAttribute("text");
					
					String bt = getBusinessText(text, ba);
					if (!bt.equals(text)) {
						elem.setAttribute("original-text", text);
						elem.setAttribute("text", bt);
					}
				}

				private String getBusinessText(String name, NameValueListPairData ba) {
					// Names without '-' come back unchanged. For a hyphenated name, each part is
					// looked up, its spaces become '_', and the parts are joined with '_'. For
					// example, if CUST gives "Customer Name" and ID gives "ID", then CUST-ID
					// becomes Customer_Name_ID.
					if (name.contains("-")) {
						StringBuffer sb = new StringBuffer();
						for (String item : name.split("-")) {
							if (sb.length()!=0) {
								sb.append("_");
							}
							String bn = ba.getBusinessName(item);
							String businessName = bn.replace(" ", "_");
							sb.append(businessName);
						}
						return sb.toString();
					} else {
						return name;
					}
				}
			});
	}

	public static VariableDescriptor isolateIndexes(String name) {
		VariableDescriptor result;
		if (name.contains("[")) {
			
			// Brackets, + * ( ) % and / become spaces but '-' is kept. So WS-TAB[I + 1] becomes
			// "WS-TAB I 1", giving the name WS-TAB and the index I.
			String s = StringUtils.normalizeSpace(name.replaceAll("[\\[\\]\\+\\*\\(\\)\\%/]", " ")).trim();
			String[] split = s.split(" ");
			result = new VariableDescriptor(split[0]);
			for (int p=1; p<split.length; p++) {
				String item = split[p];
				if (   !StringUtils.isNumeric(item) 
						&& !item.equals("-")
						&& !item.toLowerCase().equals("true")
						&& !item.toLowerCase().equals("false")) {
					result.addIndex(item);
				}
			}
		} else {
			result = new VariableDescriptor(name);
		}
		return result;
	}

}
