/*
 * Supplies the naming rules for generated Java code: it turns source names into camel-case Java
 * identifiers and decides which Java package each named program goes into. The constructor fills a
 * lookup table from lowercased program name to sub-package, and registers each name twice, plain
 * and with an "-inst" suffix. getApplicationPath reads that table and puts the fixed root package
 * in front, falling back to a default sub-package. filterMethodName, filterPackageName and
 * filterFieldName all run normalizeName and then checkReservedWords, and filterMethodName adds one
 * override for a single module. In the shown code the table is written only while the constructor
 * runs, so later lookups only read it.
 */
package com.midadex.framework.client.settings.vaeb3.lang.support;

import com.midadex.framework.client.settings.naming.CustomNamingDef;
import com.midadex.framework.client.settings.naming.NamingContextDef;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.utilities.IntegerUtilities;
import com.midadex.framework.utilities.StringUtilities;

import java.util.HashMap;

/**
 * Implementing CoreConstants brings _JAVA_RESERVED_WORDS into scope unqualified, which is how
 * checkReservedWords reaches the keyword list.
 */
public abstract class JavaCustomNamingVAEB implements CustomNamingDef, CoreConstants {


	/**
	 * Prefix that getApplicationPath joins with a dot in front of every sub-package it returns, so
	 * the sub-package bgn becomes at.vaeb.hausprg.bgn.
	 */
	private String _javaGeneratedRoot = "at.vaeb.hausprg";
	/**
	 * Sub-package that getApplicationPath uses when a name has no entry in the table or its entry
	 * is blank.
	 */
	private String _defaultPackage = "allgemein";
	/**
	 * Keys are lowercase program names, each also stored with an "-inst" suffix. Values are dotted
	 * sub-packages below the root, such as bgn.zug. HashMap is unsynchronized, and the shown code
	 * writes to it only during construction.
	 */
	private HashMap<String, String> _packageMap = new HashMap<String, String>();


	/**
	 * Registrations run in order, and a later one for the same name, compared without case,
	 * replaces the earlier package. The position of a line therefore decides the result, not just
	 * its presence.
	 */
	public JavaCustomNamingVAEB() {

		// These lowercase names share keys with the uppercase spellings further down, because
		// addPackageMapping lowercases every name. For example, upicd10 starts as allgemein here
		// but ends as kurd after the later UPICD10 entry.
		addPackageMapping("anweise", "allgemein");
		addPackageMapping("monlist", "allgemein");
		addPackageMapping("updatal", "allgemein");
		addPackageMapping("uphvnr0", "allgemein");
		addPackageMapping("upicd10", "allgemein");
		addPackageMapping("upjust0", "allgemein");
		addPackageMapping("upkateg", "allgemein");
		addPackageMapping("upplzpr", "allgemein");
		addPackageMapping("upsapkt", "allgemein");
		addPackageMapping("uptitel", "allgemein");
		addPackageMapping("uptxast", "allgemein");
		addPackageMapping("uptxzug", "allgemein");
		addPackageMapping("uptxzus", "allgemein");
		addPackageMapping("upzublz", "allgemein");
		addPackageMapping("TRANSIT", "allgemein");
		addPackageMapping("UPKTOPR", "allgemein");

		// A dotted value produces a nested package: UPDGZUG resolves to at.vaeb.hausprg.bgn.zug.
		addPackageMapping("UPDGZUG", "bgn.zug");

		addPackageMapping("VAEBCRT", "allgemein");
		addPackageMapping("UPEDIT0", "allgemein");
		addPackageMapping("UPPRADR", "allgemein");
		addPackageMapping("UPSTAAT", "allgemein");

		// ZDKOMBI is registered again further down with the same value, so the repeat changes
		// nothing.
		addPackageMapping("ZDKOMBI", "alt");

		// Three of these four are reassigned further down: UPAEDTY, UPAEPHO and ZUGRAR0 end up in
		// vpv. UPAEHV0 is registered again as arz and stays there.
		addPackageMapping("UPAEDTY", "arz");
		addPackageMapping("UPAEHV0", "arz");
		addPackageMapping("UPAEPHO", "arz");
		addPackageMapping("ZUGRAR0", "arz");

		// Each name in this block resolves to at.vaeb.hausprg.bgn. For example, "b001kvb-inst"
		// gives the same path as "B001KVB", because both keys are stored.
		addPackageMapping("B001KVB", "bgn");
		addPackageMapping("B001ZRS", "bgn");
		addPackageMapping("B010BGR", "bgn");
		addPackageMapping("B013BGB", "bgn");
		addPackageMapping("B013BGR", "bgn");
		addPackageMapping("B014BGB", "bgn");
		addPackageMapping("B014BGR", "bgn");
		addPackageMapping("B015BGR", "bgn");
		addPackageMapping("B016BGR", "bgn");
		addPackageMapping("B021BGR", "bgn");
		addPackageMapping("B021BMV", "bgn");
		addPackageMapping("B023BGR", "bgn");
		addPackageMapping("B023BMV", "bgn");
		addPackageMapping("B025BGR", "bgn");
		addPackageMapping("B025BMV", "bgn");
		addPackageMapping("B027BGG", "bgn");
		addPackageMapping("B027BGR", "bgn");
		addPackageMapping("B027BMV", "bgn");
		addPackageMapping("B029BGG", "bgn");
		addPackageMapping("B029BGR", "bgn");
		addPackageMapping("B029BMV", "bgn");
		addPackageMapping("B040BGG", "bgn");
		addPackageMapping("B040BMV", "bgn");
		addPackageMapping("B045BGA", "bgn");
		addPackageMapping("B045BGR", "bgn");
		addPackageMapping("B045BMV", "bgn");
		addPackageMapping("B047BGG", "bgn");
		addPackageMapping("B047BGR", "bgn");
		addPackageMapping("B047BMV", "bgn");
		addPackageMapping("B071BGR", "bgn");
		addPackageMapping("B071BMV", "bgn");
		addPackageMapping("B086BGG", "bgn");
		addPackageMapping("B086BGR", "bgn");
		addPackageMapping("B088BGR", "bgn");
		addPackageMapping("BGAAEND", "bgn");
		addPackageMapping("BGABGL0", "bgn");
		addPackageMapping("BGABGLG", "bgn");
		addPackageMapping("BGANCRT", "bgn");
		addPackageMapping("BGASAVE", "bgn");
		addPackageMapping("BGASICH", "bgn");
		addPackageMapping("BGDPCRT", "bgn");
		addPackageMapping("BGDRUCK", "bgn");
		addPackageMapping("BGDZUG0", "bgn");
		addPackageMapping("BGDZUGK", "bgn");
		addPackageMapping("BGDZUGP", "bgn");
		addPackageMapping("BGGAEND", "bgn");
		addPackageMapping("BGGFCRT", "bgn");
		addPackageMapping("BGGPRFG", "bgn");
		addPackageMapping("BGGPRUE", "bgn");
		addPackageMapping("BGGSAVE", "bgn");
		addPackageMapping("BGGSICH", "bgn");
		addPackageMapping("BGHVCRT", "bgn");
		addPackageMapping("BGKAEND", "bgn");
		addPackageMapping("BGKVCRT", "bgn");
		addPackageMapping("BGNACRT", "bgn");
		addPackageMapping("BGNARVO", "bgn");
		addPackageMapping("BGNECRT", "bgn");
		addPackageMapping("BGNGCRT", "bgn");
		addPackageMapping("BGNSICH", "bgn");
		addPackageMapping("BGPAEND", "bgn");
		addPackageMapping("BGPPRUE", "bgn");
		addPackageMapping("BGPRUEF", "bgn");
		addPackageMapping("BGPVCRT", "bgn");
		addPackageMapping("BGRAEND", "bgn");
		addPackageMapping("BGRHINW", "bgn");
		addPackageMapping("BGRPRFG", "bgn");
		addPackageMapping("BGSAVED", "bgn");
		addPackageMapping("BGSOND0", "bgn");
		addPackageMapping("BGSONDG", "bgn");
		addPackageMapping("BMVABGL", "bgn");
		addPackageMapping("BMVAEND", "bgn");
		addPackageMapping("BMVECRT", "bgn");
		addPackageMapping("BMVPRFG", "bgn");
		addPackageMapping("BMVSICH", "bgn");
		addPackageMapping("BTNAAGH", "bgn");
		addPackageMapping("BTNAAU", "bgn");
		addPackageMapping("BTNABUC", "bgn");
		addPackageMapping("BTNACRT", "bgn");
		addPackageMapping("BTNASE", "bgn");
		addPackageMapping("BTNBBEF", "bgn");
		addPackageMapping("BTNBBU0", "bgn");
		addPackageMapping("BTNBBUD", "bgn");
		addPackageMapping("BTNBDAU", "bgn");
		addPackageMapping("BTNBDB1", "bgn");
		addPackageMapping("BTNBDB2", "bgn");
		addPackageMapping("BTNBFOR", "bgn");
		addPackageMapping("BTNBSAL", "bgn");
		addPackageMapping("BTNFCRT", "bgn");
		addPackageMapping("BTNGBU", "bgn");
		addPackageMapping("BTNGBUD", "bgn");
		addPackageMapping("BTNPCRT", "bgn");
		addPackageMapping("BTNPDRU", "bgn");
		addPackageMapping("BTNPHP0", "bgn");
		addPackageMapping("BTNPSOR", "bgn");
		addPackageMapping("BTNPUMS", "bgn");
		addPackageMapping("BTNSAVL", "bgn");
		addPackageMapping("BTNSBEF", "bgn");
		addPackageMapping("BTNSBG", "bgn");
		addPackageMapping("BTNSCRT", "bgn");
		addPackageMapping("BTNSDB1", "bgn");
		addPackageMapping("BTNSDB2", "bgn");
		addPackageMapping("BTNSJA1", "bgn");
		addPackageMapping("BTNSJA2", "bgn");
		addPackageMapping("BTNUVMO", "bgn");
		addPackageMapping("BTNXCRT", "bgn");
		addPackageMapping("DCBGAIS", "bgn");
		addPackageMapping("DCBGDAT", "bgn");
		addPackageMapping("DCBGDKV", "bgn");
		addPackageMapping("DCBGDPV", "bgn");
		addPackageMapping("DCBGGIS", "bgn");
		addPackageMapping("DCBGGZU", "bgn");
		addPackageMapping("DCBGNE", "bgn");
		addPackageMapping("DCBMVE", "bgn");
		addPackageMapping("DCBTNA", "bgn");
		addPackageMapping("DCBTNB0", "bgn");
		addPackageMapping("DCBTNG0", "bgn");
		addPackageMapping("DCBTNP", "bgn");
		addPackageMapping("DCBTNS", "bgn");
		addPackageMapping("DCBTNSA", "bgn");
		addPackageMapping("DCDGDAT", "bgn");
		addPackageMapping("DCMVDAT", "bgn");
		addPackageMapping("DGAGH01", "bgn");
		addPackageMapping("DGAGH02", "bgn");
		addPackageMapping("DGTRANS", "bgn");
		addPackageMapping("GBETIKE", "bgn");
		addPackageMapping("GBFMLDG", "bgn");
		addPackageMapping("GPDG01", "bgn");
		addPackageMapping("GPDG20", "bgn");
		addPackageMapping("GPDG24", "bgn");
		addPackageMapping("GPDG26", "bgn");
		addPackageMapping("GPDG27", "bgn");
		addPackageMapping("GPDGABR", "bgn");
		addPackageMapping("GPDGBG", "bgn");
		addPackageMapping("GPDGBGB", "bgn");
		addPackageMapping("GPDGEBT", "bgn");
		addPackageMapping("GPDGMV", "bgn");
		addPackageMapping("GPDIERS", "bgn");
		addPackageMapping("GPDIFFL", "bgn");
		addPackageMapping("GPDTGES", "bgn");
		addPackageMapping("GPLABGN", "bgn");
		addPackageMapping("GPLADST", "bgn");
		addPackageMapping("HVDMBNE", "bgn");
		addPackageMapping("HVGBLST", "bgn");
		addPackageMapping("HVGBNVD", "bgn");
		addPackageMapping("KSBGCRT", "bgn");
		addPackageMapping("KVBGTE0", "bgn");
		addPackageMapping("KVBGZD0", "bgn");
		addPackageMapping("MVHVCRT", "bgn");
		addPackageMapping("MVPRUEF", "bgn");
		addPackageMapping("MVSAVED", "bgn");
		addPackageMapping("UDATCRT", "bgn");
		addPackageMapping("UNTACRT", "bgn");
		addPackageMapping("UPBGAZU", "bgn");
		addPackageMapping("UPBGGZU", "bgn");
		addPackageMapping("UPBGNZU", "bgn");
		addPackageMapping("UPBMVZU", "bgn");
		addPackageMapping("UPBTEZU", "bgn");
		addPackageMapping("UPBTNSV", "bgn");
		addPackageMapping("UPBTNSZ", "bgn");
		addPackageMapping("UPUDAT0", "bgn");
		addPackageMapping("ZDKGLSD", "bgn");
		addPackageMapping("ZUGRBGA", "bgn");
		addPackageMapping("ZUGRBGG", "bgn");
		addPackageMapping("ZUGRBGK", "bgn");
		addPackageMapping("ZUGRBGP", "bgn");
		addPackageMapping("ZUGRBGR", "bgn");
		addPackageMapping("ZUGRBMV", "bgn");

		// KNTRZUG is reassigned to vpv further down, so only KNTRZU0 keeps koab.
		addPackageMapping("KNTRZU0", "koab");
		addPackageMapping("KNTRZUG", "koab");

		addPackageMapping("AMTLFDR", "lzt");
		addPackageMapping("DCLZFA0", "lzt");
		addPackageMapping("KVLSTAU", "lzt");
		addPackageMapping("KVLWOAU", "lzt");
		addPackageMapping("KVLZEDT", "lzt");
		addPackageMapping("KVLZETW", "lzt");
		addPackageMapping("LZFAAUS", "lzt");
		addPackageMapping("LZFAEIN", "lzt");
		addPackageMapping("LZFAHP0", "lzt");
		addPackageMapping("LZFAVGL", "lzt");
		addPackageMapping("LZFAZUG", "lzt");
		addPackageMapping("LZKGCRT", "lzt");
		addPackageMapping("LZKVCRT", "lzt");
		addPackageMapping("LZPVCRT", "lzt");
		addPackageMapping("LZUVCRT", "lzt");
		addPackageMapping("LZWGCRT", "lzt");
		addPackageMapping("LZWVCRT", "lzt");
		addPackageMapping("LZZVCRT", "lzt");
		addPackageMapping("UPFAIND", "lzt");
		addPackageMapping("UPLZBET", "lzt");
		addPackageMapping("UPLZETF", "lzt");
		addPackageMapping("UPLZETT", "lzt");
		addPackageMapping("UPLZPRF", "lzt");
		addPackageMapping("UPLZZUG", "lzt");

		// The lowercase uptxpro entry near the end overrides this, because both spellings
		// lowercase to the same key, which then maps to manual.allgemein.
		addPackageMapping("UPTXPRO", "text");

		// Most names here go to vers. INDEXK2, UPSEQPL, UPZD001 to UPZD005, UPZDHV1, UPZDPH1,
		// UPZDZUG and ZDKOMB2 go to the nested vers.zug instead, which getApplicationPath returns
		// as at.vaeb.hausprg.vers.zug.
		addPackageMapping("AKZDMLD", "vers");
		addPackageMapping("AMSDG01", "vers");
		addPackageMapping("AMSZD01", "vers");
		addPackageMapping("AUSWZD0", "vers");
		addPackageMapping("BGABAWA", "vers");
		addPackageMapping("BGAEINS", "vers");
		addPackageMapping("BGAGS23", "vers");
		addPackageMapping("BGANZD1", "vers");
		addPackageMapping("BGANZD2", "vers");
		addPackageMapping("BGANZD3", "vers");
		addPackageMapping("BGDECRT", "vers");
		addPackageMapping("BGDKCRT", "vers");
		addPackageMapping("BGKOAV0", "vers");
		addPackageMapping("BGKONT0", "vers");
		addPackageMapping("BGKONTG", "vers");
		addPackageMapping("BONUSDR", "vers");
		addPackageMapping("BTNBCRT", "vers");
		addPackageMapping("BTNBLAD", "vers");
		addPackageMapping("BTNBVGL", "vers");
		addPackageMapping("BTNGCRT", "vers");
		addPackageMapping("BTNGKV0", "vers");
		addPackageMapping("BTNGLAD", "vers");
		addPackageMapping("BTNGZDV", "vers");
		addPackageMapping("DCBGD0", "vers");
		addPackageMapping("DCKAEB", "vers");
		addPackageMapping("DCKAMB", "vers");
		addPackageMapping("DCKKEB", "vers");
		addPackageMapping("DCKKUD", "vers");
		addPackageMapping("DCKKUE", "vers");
		addPackageMapping("DCZDIS", "vers");
		addPackageMapping("FBLDRUC", "vers");
		addPackageMapping("GBBAWAG", "vers");
		addPackageMapping("GBBGS23", "vers");
		addPackageMapping("GBEINSP", "vers");
		addPackageMapping("HVAEND0", "vers");
		addPackageMapping("HVAMAU2", "vers");
		addPackageMapping("HVAMAUM", "vers");
		addPackageMapping("HVAMAUS", "vers");
		addPackageMapping("HVAMAUX", "vers");
		addPackageMapping("HVAMB01", "vers");
		addPackageMapping("HVAMDRX", "vers");
		addPackageMapping("HVAMIND", "vers");
		addPackageMapping("HVAMLAD", "vers");
		addPackageMapping("HVAMPRF", "vers");
		addPackageMapping("HVAMSTO", "vers");
		addPackageMapping("HVAMVAR", "vers");
		addPackageMapping("HVBPVAR", "vers");
		addPackageMapping("HVDBVAR", "vers");
		addPackageMapping("HVDDUM0", "vers");
		addPackageMapping("HVDMAAN", "vers");
		addPackageMapping("HVDMAKD", "vers");
		addPackageMapping("HVDMANF", "vers");
		addPackageMapping("HVDMAWD", "vers");
		addPackageMapping("HVDMVAR", "vers");
		addPackageMapping("HVDPROT", "vers");
		addPackageMapping("HVDSVAR", "vers");
		addPackageMapping("HVFBVAR", "vers");
		addPackageMapping("HVGBVAR", "vers");
		addPackageMapping("HVKA98M", "vers");
		addPackageMapping("HVKAAAN", "vers");
		addPackageMapping("HVKAAMR", "vers");
		addPackageMapping("HVKAAUS", "vers");
		addPackageMapping("HVKADPR", "vers");
		addPackageMapping("HVKADR1", "vers");
		addPackageMapping("HVKADR2", "vers");
		addPackageMapping("HVKADR3", "vers");
		addPackageMapping("HVKAEBL", "vers");
		addPackageMapping("HVKAEIN", "vers");
		addPackageMapping("HVKAIND", "vers");
		addPackageMapping("HVKALAD", "vers");
		addPackageMapping("HVKAMNL", "vers");
		addPackageMapping("HVKARMN", "vers");
		addPackageMapping("HVKARUE", "vers");
		addPackageMapping("HVKAVAR", "vers");
		addPackageMapping("HVKBDRP", "vers");
		addPackageMapping("HVKBDRU", "vers");
		addPackageMapping("HVKBVAP", "vers");
		addPackageMapping("HVKBVAR", "vers");
		addPackageMapping("HVKONT0", "vers");
		addPackageMapping("HVKPDRU", "vers");
		addPackageMapping("HVKPVAR", "vers");
		addPackageMapping("HVKTDRU", "vers");
		addPackageMapping("HVKTUM0", "vers");
		addPackageMapping("HVKTUMS", "vers");
		addPackageMapping("HVKTVAR", "vers");
		addPackageMapping("HVKVDR1", "vers");
		addPackageMapping("HVKVVAR", "vers");
		addPackageMapping("HVMVMLD", "vers");
		addPackageMapping("HVMVVAR", "vers");
		addPackageMapping("HVMVVPR", "vers");
		addPackageMapping("HVMVVSP", "vers");
		addPackageMapping("HVPKMLD", "vers");
		addPackageMapping("HVPKVAR", "vers");
		addPackageMapping("HVPMDRU", "vers");
		addPackageMapping("HVPMVAR", "vers");
		addPackageMapping("HVTPVKV", "vers");
		addPackageMapping("HVVDBDR", "vers");
		addPackageMapping("HVVDDRU", "vers");
		addPackageMapping("HVVDVAR", "vers");
		addPackageMapping("HVVPVAR", "vers");
		addPackageMapping("HVVPVEL", "vers");
		addPackageMapping("HVZEAN0", "vers");
		addPackageMapping("HVZEISO", "vers");
		addPackageMapping("HVZEIT0", "vers");
		addPackageMapping("HVZEITG", "vers");
		addPackageMapping("INDEXK2", "vers.zug");
		addPackageMapping("K40STAT", "vers");
		addPackageMapping("KAFDEIN", "vers");
		addPackageMapping("KAMBRLA", "vers");
		addPackageMapping("KAZDVGL", "vers");
		addPackageMapping("KBFRCRT", "vers");
		addPackageMapping("KEINCRT", "vers");
		addPackageMapping("KINDCRT", "vers");
		addPackageMapping("KKAMCRT", "vers");
		addPackageMapping("KKANCRT", "vers");
		addPackageMapping("KKAUCRT", "vers");
		addPackageMapping("KKUDHP0", "vers");
		addPackageMapping("KKUDRLA", "vers");
		addPackageMapping("KKUECRT", "vers");
		addPackageMapping("KKUEDRU", "vers");
		addPackageMapping("KKUEZU0", "vers");
		addPackageMapping("KSKNAUF", "vers");
		addPackageMapping("KSKNZUG", "vers");
		addPackageMapping("KSTSTAT", "vers");
		addPackageMapping("KVAABGL", "vers");
		addPackageMapping("KVAERST", "vers");
		addPackageMapping("KVAUANG", "vers");
		addPackageMapping("KVAVEDR", "vers");
		addPackageMapping("KVAVERS", "vers");
		addPackageMapping("KVBEHBG", "vers");
		addPackageMapping("KVBEHER", "vers");
		addPackageMapping("KVBEHOE", "vers");
		addPackageMapping("KVBGVGL", "vers");
		addPackageMapping("KVBRINZ", "vers");
		addPackageMapping("KVDDMEL", "vers");
		addPackageMapping("KVHVCRT", "vers");
		addPackageMapping("KVHVSOR", "vers");
		addPackageMapping("KVHVSU2", "vers");
		addPackageMapping("KVKGAUS", "vers");
		addPackageMapping("KVKGDRU", "vers");
		addPackageMapping("KVKL35", "vers");
		addPackageMapping("KVLVZDB", "vers");
		addPackageMapping("KVMOEBB", "vers");
		addPackageMapping("KVMPOBB", "vers");
		addPackageMapping("KVOBBDR", "vers");
		addPackageMapping("KVOBKAN", "vers");
		addPackageMapping("KVOBKVN", "vers");
		addPackageMapping("KVOEBB0", "vers");
		addPackageMapping("KVPFLAB", "vers");
		addPackageMapping("KVPFLAU", "vers");
		addPackageMapping("KVPLAUS", "vers");
		addPackageMapping("KVPLBR2", "vers");
		addPackageMapping("KVPLBRI", "vers");
		addPackageMapping("KVPRAUS", "vers");
		addPackageMapping("KVPRI01", "vers");
		addPackageMapping("KVPRI03", "vers");
		addPackageMapping("KVREIH0", "vers");
		addPackageMapping("KVREIH2", "vers");
		addPackageMapping("KVSAMM", "vers");
		addPackageMapping("KVURLAB", "vers");
		addPackageMapping("KVURLDR", "vers");
		addPackageMapping("KVVERSA", "vers");
		addPackageMapping("KVVERSD", "vers");
		addPackageMapping("KVWOBB2", "vers");
		addPackageMapping("KVZDAMS", "vers");
		addPackageMapping("LENZGDR", "vers");
		addPackageMapping("LINDCRT", "vers");
		addPackageMapping("LOADIN2", "vers");
		addPackageMapping("LOADIN3", "vers");
		addPackageMapping("MVGFLA2", "vers");
		addPackageMapping("MVGFLAF", "vers");
		addPackageMapping("MVZEIT0", "vers");
		addPackageMapping("PANZDAB", "vers");
		addPackageMapping("PESTAD0", "vers");
		addPackageMapping("PESTDR0", "vers");
		addPackageMapping("REBECRT", "vers");
		addPackageMapping("REGOAUF", "vers");
		addPackageMapping("REGOZUG", "vers");
		addPackageMapping("SPAUSDR", "vers");
		addPackageMapping("STAMMPR", "vers");
		addPackageMapping("UMSCHLU", "vers");
		addPackageMapping("UP42TAG", "vers");
		addPackageMapping("UPAANS2", "vers");
		addPackageMapping("UPBONUS", "vers");
		addPackageMapping("UPBTNB1", "vers");
		addPackageMapping("UPBTNG1", "vers");
		addPackageMapping("UPBTPZU", "vers");
		addPackageMapping("UPDIAL0", "vers");
		addPackageMapping("UPHVZEI", "vers");
		addPackageMapping("UPKAAAN", "vers");
		addPackageMapping("UPKAMB1", "vers");
		addPackageMapping("UPKATAN", "vers");
		addPackageMapping("UPKEIN0", "vers");
		addPackageMapping("UPKGLEI", "vers");
		addPackageMapping("UPKGVER", "vers");
		addPackageMapping("UPKKAM1", "vers");
		addPackageMapping("UPKKAU1", "vers");
		addPackageMapping("UPKKUD1", "vers");
		addPackageMapping("UPKKUE1", "vers");
		addPackageMapping("UPKUPR1", "vers");
		addPackageMapping("UPKUPR2", "vers");
		addPackageMapping("UPLANS0", "vers");
		addPackageMapping("UPLEIST", "vers");
		addPackageMapping("UPLENZG", "vers");
		addPackageMapping("UPNACHA", "vers");
		addPackageMapping("UPNAM70", "vers");
		addPackageMapping("UPPFLGE", "vers");
		addPackageMapping("UPRDVAR", "vers");
		addPackageMapping("UPRVPRU", "vers");
		addPackageMapping("UPSEQPL", "vers.zug");
		addPackageMapping("UPSPPRU", "vers");
		addPackageMapping("UPVORML", "vers");
		addPackageMapping("UPVPVE1", "vers");
		addPackageMapping("UPZAREZ", "vers");
		addPackageMapping("UPZD001", "vers.zug");
		addPackageMapping("UPZD002", "vers.zug");
		addPackageMapping("UPZD003", "vers.zug");
		addPackageMapping("UPZD004", "vers.zug");
		addPackageMapping("UPZD005", "vers.zug");
		addPackageMapping("UPZDANG", "vers");
		addPackageMapping("UPZDBAS", "vers");
		addPackageMapping("UPZDERA", "vers");
		addPackageMapping("UPZDEZU", "vers");
		addPackageMapping("UPZDHV1", "vers.zug");
		addPackageMapping("UPZDPH1", "vers.zug");
		addPackageMapping("UPZDZUG", "vers.zug");
		addPackageMapping("ZD2DAT0", "vers");
		addPackageMapping("ZD2DUMS", "vers");
		addPackageMapping("ZD2DWBE", "vers");
		addPackageMapping("ZDAUSSP", "vers");
		addPackageMapping("ZDBBART", "vers");
		addPackageMapping("ZDBGABB", "vers");
		addPackageMapping("ZDBGALS", "vers");
		addPackageMapping("ZDBGAVG", "vers");
		addPackageMapping("ZDDNANZ", "vers");
		addPackageMapping("ZDDRUBR", "vers");
		addPackageMapping("ZDEINSP", "vers");
		addPackageMapping("ZDINDIZ", "vers");
		addPackageMapping("ZDK12Q3", "vers");
		addPackageMapping("ZDK13Q3", "vers");
		addPackageMapping("ZDKGAU1", "vers");
		addPackageMapping("ZDKGAUV", "vers");
		addPackageMapping("ZDKGLSA", "vers");
		addPackageMapping("ZDKIAB0", "vers");
		addPackageMapping("ZDKIABD", "vers");
		addPackageMapping("ZDKOMB2", "vers.zug");
		addPackageMapping("ZDKRSTA", "vers");
		addPackageMapping("ZDLDRU0", "vers");
		addPackageMapping("ZDLEISP", "vers");
		addPackageMapping("ZDLHPRO", "vers");
		addPackageMapping("ZDLUPRO", "vers");
		addPackageMapping("ZDNACHV", "vers");
		addPackageMapping("ZDSAVE1", "vers");
		addPackageMapping("ZDSAVLD", "vers");
		addPackageMapping("ZDSDRU0", "vers");
		addPackageMapping("ZDSHDRS", "vers");
		addPackageMapping("ZDSHDRU", "vers");
		addPackageMapping("ZDSHPRO", "vers");
		addPackageMapping("ZDSUPRO", "vers");
		addPackageMapping("ZDSVGL0", "vers");
		addPackageMapping("ZDTRANS", "vers");
		addPackageMapping("ZDUVSTA", "vers");
		addPackageMapping("ZDVERS0", "vers");
		addPackageMapping("ZDVGL00", "vers");
		addPackageMapping("ZDVUNEU", "vers");
		addPackageMapping("ZEALLPR", "vers");
		addPackageMapping("ZESEITP", "vers");

		// KURZUGR is the only name in this block that maps to the nested kur.zug package; the rest
		// resolve to at.vaeb.hausprg.kur.
		addPackageMapping("DCKUR", "kur");
		addPackageMapping("DCKURS", "kur");
		addPackageMapping("DCKURT", "kur");
		addPackageMapping("HDATSU2", "kur");
		addPackageMapping("KURACRT", "kur");
		addPackageMapping("KURARCH", "kur");
		addPackageMapping("KURAUSG", "kur");
		addPackageMapping("KURBCRT", "kur");
		addPackageMapping("KURBRIE", "kur");
		addPackageMapping("KURDATE", "kur");
		addPackageMapping("KURDIAG", "kur");
		addPackageMapping("KURECRT", "kur");
		addPackageMapping("KUREINL", "kur");
		addPackageMapping("KUREKZ9", "kur");
		addPackageMapping("KURHCRT", "kur");
		addPackageMapping("KURKZ5", "kur");
		addPackageMapping("KURLIST", "kur");
		addPackageMapping("KUROFFB", "kur");
		addPackageMapping("KURPENA", "kur");
		addPackageMapping("KURSA00", "kur");
		addPackageMapping("KURSREO", "kur");
		addPackageMapping("KURSTA1", "kur");
		addPackageMapping("KURSTA2", "kur");
		addPackageMapping("KURSTA4", "kur");
		addPackageMapping("KURSTAT", "kur");
		addPackageMapping("KURSZUG", "kur");
		addPackageMapping("KURTCRT", "kur");
		addPackageMapping("KURTLAB", "kur");
		addPackageMapping("KURTREO", "kur");
		addPackageMapping("KURUCRT", "kur");
		addPackageMapping("KURVCRT", "kur");
		addPackageMapping("KURVGL1", "kur");
		addPackageMapping("KURVGL2", "kur");
		addPackageMapping("KURVTAG", "kur");
		addPackageMapping("KURZRKB", "kur");
		addPackageMapping("KURZUGR", "kur.zug");
		addPackageMapping("UPKURHM", "kur");
		addPackageMapping("UPKURUN", "kur");
		addPackageMapping("UPKTZUG", "kur");
		addPackageMapping("TEXTDR4", "kur");

		// Entries from here on are not grouped by package; vtar, eran, vpv and bb alternate line
		// by line. INDEXK2 repeats its earlier value, so it stays vers.zug.
		addPackageMapping("BTANCRT", "vtar");
		addPackageMapping("BTARCRT", "vtar");
		addPackageMapping("BTARHP0", "vtar");
		addPackageMapping("BTARZU1", "vtar");
		addPackageMapping("ERAACRT", "eran");
		addPackageMapping("ERANCRT", "eran");
		addPackageMapping("ERANDRU", "eran");
		addPackageMapping("ERANHP0", "eran");
		addPackageMapping("ERANKTO", "eran");
		addPackageMapping("ERANSUB", "eran");
		addPackageMapping("ERANZUC", "eran");
		addPackageMapping("ERANZUK", "eran");
		addPackageMapping("ERAPCRT", "eran");
		addPackageMapping("ERATCRT", "eran");
		addPackageMapping("ERATHP0", "eran");
		addPackageMapping("HBHONOR", "vtar");
		addPackageMapping("HBOKCRT", "vpv");
		addPackageMapping("HBOKHP0", "vpv");
		addPackageMapping("HBOKZUG", "vpv");
		addPackageMapping("HDZUCRX", "vtar");
		addPackageMapping("HONACRT", "vtar");
		addPackageMapping("HONDCRT", "vtar");
		addPackageMapping("HONDHP0", "vtar");
		addPackageMapping("INDEXK2", "vers.zug");
		addPackageMapping("KBAMCRT", "bb");
		addPackageMapping("KBAMHP0", "bb");
		addPackageMapping("KBAMSUB", "bb");
		addPackageMapping("KBAMZUG", "bb");
		// Replaces the earlier koab mapping for the same key, so KNTRZUG now resolves to
		// at.vaeb.hausprg.vpv.
		addPackageMapping("KNTRZUG", "vpv");
		addPackageMapping("KOABSUB", "vpv");
		addPackageMapping("KTANCRT", "vtar");
		addPackageMapping("KTARCRT", "vtar");
		addPackageMapping("KTARHP0", "vtar");
		addPackageMapping("KTARZU1", "vtar");
		addPackageMapping("KVB1CRT", "bb");
		addPackageMapping("KVB2CRT", "bb");
		addPackageMapping("KVB3CRT", "bb");
		addPackageMapping("KVB4CRT", "bb");
		addPackageMapping("KVB6CRT", "bb");
		addPackageMapping("KVB6OFF", "bb");
		addPackageMapping("KVB6STA", "bb");
		addPackageMapping("MEDLZUG", "bb");
		addPackageMapping("MINFCRT", "bb");
		addPackageMapping("MINFHP0", "bb");
		addPackageMapping("OEKOCRT", "vpv");
		addPackageMapping("OEKOHP0", "vpv");
		addPackageMapping("OEZACRT", "vpv");
		addPackageMapping("RTANCRT", "vtar");
		addPackageMapping("RTARCRT", "vtar");
		addPackageMapping("RTARHP0", "vtar");
		addPackageMapping("RTARZU1", "vtar");

		// Several names here repeat earlier entries. Where the package differs, the value here
		// wins: UPAEDTY and UPAEPHO become vpv and UPICD10 becomes kurd. Where it matches, as with
		// UPDATAL, UPJUST0 or UPPLZPR, the table is unchanged.
		addPackageMapping("UPADECK", "eran");
		addPackageMapping("UPAEDTY", "vpv");
		addPackageMapping("UPAEHV0", "arz");
		addPackageMapping("UPAEPHO", "vpv");
		addPackageMapping("UPBBZUG", "bb");
		addPackageMapping("UPBEZUG", "bb");
		addPackageMapping("UPBJZUG", "bb");
		addPackageMapping("UPDATAL", "allgemein");
		addPackageMapping("UPEA008", "eran");
		addPackageMapping("UPHOPOZ", "vtar");
		addPackageMapping("UPICD10", "kurd");
		addPackageMapping("UPJUST0", "allgemein");
		addPackageMapping("UPKVBB0", "bb");
		addPackageMapping("UPOEKO0", "vpv");
		addPackageMapping("UPOEKO1", "vpv");
		addPackageMapping("UPOEKO2", "vpv");
		addPackageMapping("UPPLZPR", "allgemein");
		addPackageMapping("UPTITEL", "allgemein");
		addPackageMapping("UPTXZUS", "allgemein");
		addPackageMapping("UPVPTAB", "vpv");
		addPackageMapping("UPZUBLZ", "allgemein");
		addPackageMapping("UPZUGKO", "sons");

		addPackageMapping("VINFCRT", "bb");
		addPackageMapping("VINFHP0", "bb");
		addPackageMapping("VINFHP1", "bb");
		addPackageMapping("VTANCRT", "vtar");
		addPackageMapping("VTARCRT", "vtar");
		addPackageMapping("VTARHP0", "vtar");
		addPackageMapping("VTARZUG", "vtar");
		addPackageMapping("ZDKOMBI", "alt");
		// Moves ZUGRAR0 from arz to vpv, overriding the earlier registration.
		addPackageMapping("ZUGRAR0", "vpv");
		addPackageMapping("ZUGRKO0", "sons");

		// These entries resolve to the two-level at.vaeb.hausprg.manual.allgemein package. Names
		// longer than seven characters, such as NAMPRUEF or UPCRTSPA, are stored the same way.
		addPackageMapping("NAMPRUEF", "manual.allgemein");
		addPackageMapping("UPPLATTE", "manual.allgemein");
		addPackageMapping("UPVGIND", "manual.allgemein");
		addPackageMapping("UPCRTSP", "manual.allgemein");
		addPackageMapping("UPCRTSPA", "manual.allgemein");
		addPackageMapping("UPCRTSPC", "manual.allgemein");
		addPackageMapping("KOAXZUG", "manual.allgemein");

		addPackageMapping("uptxles", "manual.allgemein");
		// Overrides the earlier UPTXPRO to text mapping, because both spellings lowercase to the
		// key uptxpro.
		addPackageMapping("uptxpro", "manual.allgemein");
		addPackageMapping("upmonco", "manual.allgemein");
		addPackageMapping("upeuros", "manual.allgemein");
		addPackageMapping("UPZEICH", "manual.allgemein");

		// Registered like any other name, so test and test-inst both resolve to the
		// manual.allgemein package.
		addPackageMapping("TEST", "manual.allgemein");

	}


	/**
	 * Lowercases the name and stores it twice, plain and with "-inst" appended, both pointing at
	 * the same sub-package. HashMap.put overwrites any earlier value for either key. For example,
	 * ("BGDRUCK", "bgn") adds bgdruck and bgdruck-inst. A null name would throw a
	 * NullPointerException on toLowerCase.
	 */
	private synchronized void addPackageMapping(String name, String packageName) {
		String entry;

		entry = name;
		entry = entry.toLowerCase();
		_packageMap.put(entry, packageName);
		// The suffixed key lets getApplicationPath resolve a name ending in "-inst" to the same
		// package without stripping the suffix first.
		_packageMap.put(entry + "-inst", packageName);
	}


	/**
	 * Converts a name to lower camel case. Separators become underscores and the whole name is
	 * lowercased. Then each underscore found at index 2 or later is removed and the character
	 * after it is uppercased. For example, "KUR-DATEN" becomes "kur_daten"; the underscore at
	 * index 3 is dropped and d is raised, giving "kurDaten". A null name returns null.
	 */
	private synchronized String normalizeName(String name) {
		String result, text;
		StringBuffer sb;
		int p;

		result = null;
		if (name != null) {
			// Hyphen, at and hash each become one underscore, and dollar becomes two. Lowercasing
			// everything here means only the characters the loop raises end up uppercase. No
			// hyphen from the input survives this step, so the loop can use the hyphen as its
			// digit marker.
			sb = new StringBuffer(name.replace("-", "_").replace("$", "__").replace("@", "_").replace("#", "_").toLowerCase());
			// each underscore is dropped and the next character upper-cased; a digit keeps a separating underscore
			p = sb.indexOf("_", 1);
			// The search starts at index 1 and the loop requires p > 1. A leading underscore is
			// skipped, and an underscore at index 1 stops all conversion: "a_bc_de" comes back
			// unchanged. The endsWith test also blocks the loop for names ending in an underscore,
			// so substring(p, p + 1) never reads past the end. "ab_cd_" is likewise returned as
			// is.
			while ((p > 1) && (!sb.toString().endsWith("_"))) {
				sb.replace(p, p + 1, "");
				text = sb.substring(p, p + 1).toUpperCase();
				// A digit has no uppercase form, so it is written back with a hyphen in front. The
				// next indexOf("_") search does not match the hyphen, and the final replace turns
				// it back into an underscore. For example, "abc_1x" becomes "abc-1x" here and
				// "abc_1x" in the result.
				if (IntegerUtilities.isNumeric(text) == true) {
					text = "-" + text;
					sb.replace(p, p + 1, text);
				} else {
					sb.replace(p, p + 1, text);
				}
				// Each pass removes one underscore before searching again from index 1, so the
				// loop ends once no underscore remains at index 2 or later.
				p = sb.indexOf("_", 1);
			}
			// Restores the underscores in front of digits that the loop marked with hyphens.
			result = sb.toString().replace("-", "_");
		}
		return result;
	}


	/**
	 * Normalizes the name first. Then, for the module KUREINDL with a data path containing EBERN,
	 * it discards that result and uses the fixed name EingabeBereich. The reserved-word check runs
	 * last in both cases.
	 */
	@Override
	public synchronized String filterMethodName(NamingContextDef context, String name) {
		String result;

		result = normalizeName(name);
		// The override needs a context whose module name is exactly KUREINDL, compared
		// case-sensitively. Without a context or module name, the normalized name is kept.
		if ((context != null) && (context.getModuleName() != null)) {
			if (context.getModuleName().equals("KUREINDL") == true) {
				if (context.getDataPath().contains("EBERN") == true) {
					result = "EingabeBereich";
				}
			}
		}
		return checkReservedWords(result);
	}


	/**
	 * Same path as filterFieldName: normalizeName camel-cases the name, then checkReservedWords
	 * escapes keywords; the context is not read. For example, "KV-HV" becomes "kv_hv", then
	 * "kvHv".
	 */
	public synchronized String filterPackageName(NamingContextDef context, String name) {
		String result;

		result = normalizeName(name);
		return checkReservedWords(result);
	}


	/**
	 * Unlike the other two filters this one is not synchronized. It still takes the instance lock
	 * while normalizeName runs, because that method is synchronized.
	 */
	@Override
	public String filterFieldName(NamingContextDef context, String name) {
		String result;

		result = normalizeName(name);
		return checkReservedWords(result);
	}


	/**
	 * Prefixes an underscore when StringUtilities.matchByName finds the value in
	 * _JAVA_RESERVED_WORDS, so a keyword-shaped name still compiles as an identifier. A null value
	 * passes through unchanged, which is why a null name stays null through every filter.
	 */
	private static String checkReservedWords(String value) {
		String text;

		text = value;
		if ((text != null) && (StringUtilities.matchByName(text, _JAVA_RESERVED_WORDS) == true)) {
			text = "_" + text;
		}
		return text;
	}


	/**
	 * Looks the name up after lowercasing it, matching the lowercase keys, and returns the root
	 * plus the sub-package it finds. An unknown name or a blank value falls back to allgemein. For
	 * example, "BgDruck" gives at.vaeb.hausprg.bgn, "UPSEQPL-INST" gives at.vaeb.hausprg.vers.zug,
	 * and "XYZ" gives at.vaeb.hausprg.allgemein. The name must not be null, since toLowerCase is
	 * called on it.
	 */
	@Override
	public String getApplicationPath(String name) {
		String packageName;

		packageName = _packageMap.get(name.toLowerCase());
		// A whitespace-only value counts as missing here, although none of the shown registrations
		// store one.
		if ((packageName == null) || (packageName.trim().length() == 0)) {
			packageName = _defaultPackage;
		}
		return _javaGeneratedRoot + "." + packageName;
	}


}
