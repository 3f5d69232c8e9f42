/*
 * Turns a compound identifier into readable text. getTermList cuts the name into terms at capitals
 * and at the characters . [ ] _ and ', and the private convertToClearText methods rebuild the name
 * twice: once verbatim, and once with each term swapped for its phrase from the static
 * abbreviation table. translate is the entry point; it runs that path and, for HTML_ENCODING,
 * HTML-encodes the resulting CodeItem. Which strings the CodeItem receives, and under which
 * VariableResolution, is fixed per instance by the resolutions given to the constructor, in their
 * order.
 */
package com.midadex.framework.code;

import com.midadex.framework.enumeration.EncodingType;
import com.midadex.framework.enumeration.VariableResolution;
import com.midadex.framework.generation.CodeItem;
import com.midadex.framework.utilities.StringUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EceTranslationTable implements NameTranslator {

	/**
	 * With no arguments the instance falls back to ORIGINAL alone, so translate then yields only
	 * the verbatim name. Otherwise the given resolutions are kept in order, repeats included, and
	 * each one later makes one add call per CodeItem.
	 */
	public EceTranslationTable(final VariableResolution... variableResolution) {
		if (variableResolution.length == 0) {
			this.variableResolution.addAll(Arrays
					.asList(new VariableResolution[] { VariableResolution.ORIGINAL }));
		} else {
			this.variableResolution.addAll(Arrays.asList(variableResolution));
		}
	}

	/**
	 * Read by convertToClearText on every call and not changed after construction; its order
	 * decides the order of the CodeItem entries.
	 */
	private final ArrayList<VariableResolution> variableResolution = new ArrayList<VariableResolution>();

	/**
	 * Abbreviation-to-phrase lookup shared by every instance and filled once when the class loads.
	 * Lookups lowercase the term first, so a key with an uppercase letter could never match; all
	 * keys here are lowercase. Several keys map to the same phrase, and a key put twice keeps only
	 * its last value.
	 */
	static Map<String, String> table = new HashMap<>();

	static {
		table.put("core", "a data base file (is!core)");
		table.put("ctrl", "a database file (control)");
		table.put("crff", "a database file name (review file)");
		table.put("dummy", "a place holder");
		table.put("action", "action");
		table.put("actn", "action");
		table.put("activity", "activity");
		table.put("actvy", "activity");
		table.put("amids", "activity management ids");
		table.put("amr", "activity managment reference number");
		table.put("handle", "activity manament handle");
		table.put("handles", "activity manament handle");
		table.put("actual", "actual");
		table.put("avc", "adavnce cluster");
		table.put("add", "add");
		table.put("agr", "agreement");
		table.put("agrmt", "agreement");
		table.put("camt", "amount in 4 decimal place");
		table.put("cird", "another circumstance file");
		table.put("sbi", "api input  naming convention");
		table.put("sbm", "api input / output - naming convention");
		table.put("sbo", "api output - naming convention");
		table.put("appn", "approporiation code");
		table.put("appropriation", "appropriation coce");
		table.put("array", "array");
		table.put("ass", "assess");
		table.put("assmt", "assessment");
		table.put("bndry", "boundary");
		table.put("boundary", "boundary");
		table.put("calc", "calculation");
		table.put("calculator", "calculator");
		table.put("can", "cancelation");
		table.put("cap", "capacity");
		table.put("change", "change");
		table.put("chg", "change");
		table.put("cpd", "change point driver");
		table.put("cpdobjnal", "change point driver object name array");
		table.put("changed", "changed");
		table.put("chk", "check");
		table.put("cli", "client");
		table.put("client", "client");
		table.put("col", "column");
		table.put("comma", "comma");
		table.put("commence", "commence");
		table.put("cmpnt", "component");
		table.put("component", "component");
		table.put("components", "components");
		table.put("cond", "condition");
		table.put("cnf", "confirm");
		table.put("cpi", "consumer price index");
		table.put("context", "context");
		table.put("cont", "continue");
		table.put("copied", "copied");
		table.put("cnt", "count");
		table.put("count", "count");
		table.put("cur", "current");
		table.put("czr", "current at zero rate");
		table.put("ccd", "customer contact detail");
		table.put("crn", "customer crn");
		table.put("detm", "database - determination file");
		table.put("detr", "database - determination resut file");
		table.put("issm", "database file (summary )");
		table.put("irn", "database file internal record number");
		table.put("nszr", "database group - new start current at zero rate");
		table.put("ogst", "database group - other government payment");
		table.put("dam", "database management object");
		table.put("doa", "date of acceptance");
		table.put("doe", "date of effect");
		table.put("dov", "date of events");
		table.put("dor", "date of receipt");
		table.put("dts", "date time stamps");
		table.put("defer", "deferment");
		table.put("del", "delete");
		table.put("dva", "department of vaterian affair");
		table.put("dprt", "departure");
		table.put("desc", "desxcription");
		table.put("dtls", "details ");
		table.put("ean", "earning database task");
		table.put("edu", "education");
		table.put("elig", "eligibility");
		table.put("eped", "entitlement period end date");
		table.put("epsd", "entitlement period start date");
		table.put("evnt", "event");
		table.put("excptn", "exception");
		table.put("xcpt", "exception");
		table.put("exempt", "exemption");
		table.put("flag", "flag");
		table.put("flg", "flag");
		table.put("fut", "future");
		table.put("gap", "gap");
		table.put("gggf", "grandfathering database store");
		table.put("grf", "granfathered");
		table.put("gra", "grant ");
		table.put("harness", "harness");
		table.put("hi", "high");
		table.put("hrs", "hours");
		table.put("isp", "income support payment");
		table.put("index", "index");
		table.put("indx", "index");
		table.put("ind", "indicator");
		table.put("info", "information");
		table.put("init", "initialise");
		table.put("inputs", "inputs");
		table.put("item", "items");
		table.put("lego", "legislation");
		table.put("limit", "limits");
		table.put("lmt", "limits");
		table.put("list", "list");
		table.put("low", "low");
		table.put("max", "maximum");
		table.put("moas", "database action group for mobility");
		table.put("med", "medical");
		table.put("mob", "mobility benefit");
		table.put("mobcpd", "mobility change point driver");
		table.put("mobfutevnt", "mobility future event");
		table.put("wrk", "naming convention for work variable");
		table.put("nap", "next avaialble payday");
		table.put("ntfn", "notification");
		table.put("null", "null");
		table.put("num", "number");
		table.put("obj", "object");
		table.put("image", "object structure");
		table.put("images", "object structure");
		table.put("occ", "occurrence");
		table.put("off", "off");
		table.put("circ", "one of the circumstance file");
		table.put("outs", "output");
		table.put("ovr", "override");
		table.put("pkg", "package");
		table.put("parm", "parameter");
		table.put("ptnr", "partner");
		table.put("ptr", "partner");
		table.put("pen", "pension");
		table.put("pog", "period of grace");
		table.put("perm", "permanent");
		table.put("per", "person");
		table.put("post", "post");
		table.put("prev", "previous");
		table.put("poi", "proof od identification");
		table.put("pvl", "provisional");
		table.put("pub", "public");
		table.put("task", "publist tasks");
		table.put("qual", "qualification");
		table.put("rsn", "reason");
		table.put("rsns", "reasons");
		table.put("ref", "reference");
		table.put("rpt", "reporting");
		table.put("res", "restore");
		table.put("rc", "return code"); 
		table.put("rev", "review"); 
		table.put("rvw", "review");
		table.put("std", "standard");
		table.put("sts", "status");
		table.put("stim", "stimulous");
		table.put("strm", "stream");
		table.put("sl", "string list");
		table.put("sus", "suspence");
		table.put("sv", "system");
		table.put("sys", "system");
		table.put("sytoday", "system today's date");
		table.put("temp", "temporary");
		table.put("trvl", "travel");
		table.put("events", "trigger events");
		table.put("upd", "update");
		table.put("vol", "volume");
		table.put("yal", "youth allowance");
		table.put("non", "grandfathered");
		table.put("ben", "Benefit");
		table.put("pre", "pre");
		table.put("rate", "rate");
		table.put("record","record");
		table.put("val","value");


		
	}

	/**
	 * Splits a name into terms without consulting the table. Every uppercase letter gets a space
	 * in front and each separator is padded on both sides, so 'custRef.val' becomes 'cust Ref .
	 * val' before whitespace normalisation; splitting on spaces then gives cust, Ref, ., val.
	 * Separators stay as their own terms, so convertToClearText can put them back when it rejoins
	 * the terms.
	 */
	@Override
	public List<String> getTermList(final String baseNameSpaced) {
		List<String> termList = new ArrayList<>();
		String replaceAll = StringUtilities.normalizeSpace(baseNameSpaced
				.replaceAll("([A-Z])", " $1").replace(".", " . ")
				.replace("[", " [ ").replace("]", " ] ").replace("_", " _ ")
				.replace("'", " ' "));

		for (String syllable : replaceAll.split(" ")) {
			termList.add(syllable);
		}

		return termList;
	}

	/**
	 * Builds two strings from the terms in one pass. text1 joins them with nothing between, which
	 * drops the spaces getTermList inserted. text2 joins them with spaces after replacing each
	 * known term by its title-cased table phrase.
	 */
	private CodeItem convertToClearText(final List<String> list) {
		CodeItem pseudoCodeItem = new CodeItem();
		StringBuffer sb1 = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();
		for (String item : list) {
			sb1.append(item);
			String lowerCase = item.toLowerCase();
			// The lookup uses the lowercased term, but an unmatched term is appended in its
			// original case. For example, 'Ref' finds 'ref' and becomes the title-cased
			// 'reference', while 'cust' stays 'cust'.
			if (table.containsKey(lowerCase)) {
				sb2.append(StringUtilities.toTitleCase(table.get(lowerCase))
						+ " ");
			} else {
				sb2.append(item + " ");
			}
		}

		// Trimming removes the space left after the last term of text2. For cust, Ref, ., val,
		// text1 is 'custRef.val'.
		String text1 = sb1.toString().trim();
		String text2 = sb2.toString().trim();

		// ORIGINAL takes text1 and BUSINESS_TERM takes text2. Any other resolution gets text1
		// followed by text2 inside << >>, unless the two strings are identical.
		for (VariableResolution vr : variableResolution) {
			if (vr == VariableResolution.ORIGINAL) {
				pseudoCodeItem.add(vr, text1);
			} else if (vr == VariableResolution.BUSINESS_TERM) {
				pseudoCodeItem.add(vr, text2);
			} else if (text1.equals(text2)) {
				pseudoCodeItem.add(vr, text1);
			} else {
				pseudoCodeItem.add(vr, text1 + "<<" + text2 + ">>");
			}
		}

		return pseudoCodeItem;
	}

	/**
	 * Adapts a raw name to the list form: getTermList does the splitting and the list overload
	 * does every lookup.
	 */
	private CodeItem convertToClearText(final String name,
			final EncodingType encodingType) {
		List<String> list = getTermList(name);
		return convertToClearText(list);
	}

	/**
	 * Encoding is applied to the finished plain item, so it runs after the << >> markers are
	 * already in place.
	 */
	private CodeItem convertToEncodedClearText(final String name,
			final EncodingType encodingType) {
		return convertToClearText(name, encodingType).htmlEncode();
	}

	/**
	 * Only HTML_ENCODING triggers encoding; every other EncodingType, and null, takes the plain
	 * path.
	 */
	@Override
	public CodeItem translate(String name, EncodingType encodingType) {
		if (encodingType == EncodingType.HTML_ENCODING) {
			return convertToEncodedClearText(name, encodingType);
		} else {
			return convertToClearText(name, encodingType);
		}
	}

}
