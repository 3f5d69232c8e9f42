/*
 * Text helpers for assembler operands and for the pseudo-code lines built from them. They split
 * operand strings into names or top-level items and merge repeated pseudo-code lines. They also
 * turn register names and symbolic aliases into R0 to R15 forms, build inclusive register ranges
 * and recognise literal operands. Every method is static and keeps no state.
 */
package com.midadex.framework.utilities.ast;

import com.midadex.framework.constants.TpfConstants;
import com.midadex.framework.log.CoreLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

public class AssemblerUtilities implements TpfConstants {

	public static List<String> isolateOperandVariables(String operands) {
		// Runs of commas, parentheses, colons, arithmetic signs and equals signs become one space.
		// "A(R1),B+4" gives [A, R1, B, 4], but a leading separator leaves an empty first item:
		// "(R1)" gives ["", "R1"].
		String isolated = operands.replaceAll("[,\\(\\))\\:\\+\\-\\*\\/\\=]+", " ");
		return new ArrayList<>(Arrays.asList(isolated.split(" ")));
	}

	/**
	 * Lines that start with verb and contain preposition are grouped by the text before the first
	 * preposition. Their targets go into a sorted set, so duplicates vanish. The merged groups
	 * come first in key order, followed by the other lines in their original order. Example: "Set
	 * A To 1", "Set A To 2", "Set B To 3" become "Set A To One Of [1, 2]" and "Set B To 3".
	 */
	public static List<String> compressList(List<String> pseudoLogicList, String verb, String preposition,
			String prepositionMulti) {

		List<String> pseudoLogicListRest = new ArrayList<>();
		SortedMap<String, SortedSet<String>> reducedListMap = new TreeMap<>();

		for (String item : pseudoLogicList) {

			if (item.startsWith(verb)) {
				if (item.contains(preposition)) {
					String part1 = StringUtils.substringBefore(item, preposition);
					String part2 = StringUtils.substringAfter(item, preposition);

					if (!reducedListMap.containsKey(part1)) {
						reducedListMap.put(part1, new TreeSet<String>());
					}
					reducedListMap.get(part1).add(part2);
				} else {
					pseudoLogicListRest.add(item);
				}
			} else {
				pseudoLogicListRest.add(item);
			}
		}

		List<String> pseudoLogicListCompressed = new ArrayList<>();

		for (String key : reducedListMap.keySet()) {
			SortedSet<String> values = reducedListMap.get(key);
			if (values.size() == 1) {
				pseudoLogicListCompressed.add(key + preposition + values.first());
			} else {
				// The sorted set prints as a bracketed, comma-separated list such as "[1, 2]".
				pseudoLogicListCompressed.add(key + prepositionMulti + values.toString());
			}
		}

		pseudoLogicListCompressed.addAll(pseudoLogicListRest);

		return pseudoLogicListCompressed;
	}

	public static List<String> compressPseudoCodeList(List<String> input) {

		// Each pass works on the previous pass's output. Compare lines are merged on " To " and
		// then on " With ", and Load and Store use the same word for one or many targets.
		List<String> result1 = compressList(input, "Set ", " To ", " To One Of ");
		List<String> result2 = compressList(result1, "Compare ", " To ", " Is In ");
		List<String> result3 = compressList(result2, "Compare ", " With ", " Is In ");
		List<String> result4 = compressList(result3, "Load ", " From ", " From ");
		List<String> result5 = compressList(result4, "Store ", " Into ", " Into ");
		return result5;
	}

	public static String expandRegisterName(String label) {
		// Only an exact R followed by digits is expanded, so "R12" becomes "Register 12", while
		// "RGB" and "R1A" are returned unchanged.
		if (label.matches("R\\d+")) {
			return label.replace("R", "Register ");
		} else {
			return label;
		}
	}

	public static List<String> isolateOperandList(String operands, Map<String, String> mapLiterals) {

		Map<String, String> map = new HashMap<>();

		// Each parenthesised group is swapped for a $$$n$$$ placeholder so that commas inside it
		// do not split the list. For example, "8(R1,R2),X" becomes "8$$$0$$$,X". The loop ends
		// once no "(" has a ")" after it.
		while (operands.contains("(") && StringUtils.substringAfter(operands, "(").contains(")")) {
			String group = "(" + StringUtils.substringBetween(operands, "(", ")") + ")";
			String key = "$$$" + map.size() + "$$$";
			map.put(key, group);
			operands = operands.replace(group, key);
		}

		List<String> result = new ArrayList<>();

		if (!operands.isEmpty()) {
			// An empty operand string yields an empty list. Otherwise the top-level items get
			// their groups restored, giving ["8(R1,R2)", "X"] in the example above.
			for (String item : operands.split(",")) {
				for (String key : map.keySet()) {
					item = item.replace(key, map.get(key));
				}

				// Only a whole item that matches a key is replaced by its mapped value; any other
				// item is kept as written.
				if (mapLiterals.containsKey(item)) {
					result.add(mapLiterals.get(item));
				} else {
					result.add(item);
				}
			}
		}

		return result;
	}

	/**
	 * Both ends are turned into R forms, swapped if given high to low, and listed inclusively.
	 * Example: ("RGB", "R1") gives R3 and R1, so the result is [R1, R2, R3]. An end that has no
	 * R-number form logs an error and yields an empty list.
	 */
	public static List<String> getRegisterRange(String startReg, String endReg) {

		List<String> result = new ArrayList<>();

		String r1 = translaterRegister(startReg);
		String r2 = translaterRegister(endReg);
		Integer fn1 = getRegisterNumber(r1);
		Integer fn2 = getRegisterNumber(r2);

		if (fn1 == null || fn2 == null) {
			return result;
		}
		Integer start;
		Integer end;
		if (fn1 > fn2) {
			start = fn2;
			end = fn1;
		} else {
			start = fn1;
			end = fn2;
		}
		for (int p = start; p < (end + 1); p++) {
			result.add("R" + p);
		}
		return result;
	}

	private static Integer getRegisterNumber(String s) {
		if (s.startsWith("R")) {
			String number = StringUtils.substringAfter(s, "R");
			if (StringUtils.isNumeric(number)) {
				return Integer.parseInt(number);
			} else {
				CoreLogger.showError("Unknown Register", s);
				return null;
			}
		} else {
			CoreLogger.showError("Unknown Register", s);
			return null;
		}
	}

	/**
	 * Accepts each of R0 to R15 and one symbolic alias for it. Any other name is logged and
	 * returned as given, so getRegisterNumber then decides whether it is usable.
	 */
	private static String translaterRegister(String reg) {
		switch (reg) {
		case "R0":
		case "RAC":
			return ("R0");
		case "R1":
		case "RG1":
			return ("R1");
		case "R2":
		case "RGA":
			return ("R2");
		case "R3":
		case "RGB":
			return ("R3");
		case "R4":
		case "RGC":
			return ("R4");
		case "R5":
		case "RGD":
			return ("R5");
		case "R6":
		case "RGE":
			return ("R6");
		case "R7":
		case "RGF":
			return ("R7");
		case "R8":
		case "RAP":
			return ("R8");
		case "R9":
		case "REB":
			return ("R9");
		case "R10":
		case "RLA":
			return ("R10");
		case "R11":
		case "RLB":
			return ("R11");
		case "R12":
		case "RLC":
			return ("R12");
		case "R13":
		case "RLD":
			return ("R13");
		case "R14":
		case "RDA":
			return ("R14");
		case "R15":
		case "RDB":
			return ("R15");
		default:
			CoreLogger.showError("Unknown Register", reg);
			return reg;
		}
	}

	public static boolean isRegisterName(String target) {
		// matches() requires the whole string to fit, so only R0 to R15 qualify; "R16" and "R01"
		// do not.
		return (target.matches("R[0-9]") || target.matches("R1[0-5]"));
	}

	public static boolean isLiteral(String ssa) {
		// Text before the last underscore is tested as digits, or the whole string if there is no
		// underscore, so both "12" and "12_3" count as literals. After that, C', H', P' and X'
		// typed constants and "=" literals also qualify.
		if (StringUtils.isNumeric(StringUtils.substringBeforeLast(ssa, "_"))) {
			return true;
		} else if (ssa.startsWith("C'")) {
			return true;
		} else if (ssa.startsWith("H'")) {
			return true;
		} else if (ssa.startsWith("P'")) {
			return true;
		} else if (ssa.startsWith("X'")) {
			return true;
		} else if (ssa.startsWith("=")) {
			return true;
		} else {
			return false;
		}
	}
}
