/*
 * Maps program names to Java packages and turns raw names into Java field and class identifiers
 * for generated code under the at.vaeb.hausprg root. The constructor fills a table from each
 * program name, and its "-inst" variant, to a sub-package, ignoring case; getApplicationPath
 * resolves a name against that table and falls back to a default package. filterFieldName and
 * filterClassName share normalizeName, which lower-cases a name and turns separators into camel
 * case, and checkReservedWords, which escapes reserved Java words. When shortening is requested,
 * shortenClassName cuts qualified names down to simple names and records in an instance-wide
 * import map which qualified name first claimed each simple name. setContainingClassName should be
 * called before shortening, so that types sharing the containing class's simple name stay
 * qualified.
 */
package com.midadex.framework.client.settings.vaeb2.lang.support;

import com.midadex.framework.client.settings.naming.NamingContextDef;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.enumeration.CustomNamingBehaviour;
import com.midadex.framework.helper.NamingFrameworkDef;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.naming.utils.JavaLanguage;
import com.midadex.framework.utilities.IntegerUtilities;
import com.midadex.framework.utilities.StringUtilities;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Naming strategy whose shortening results depend on earlier calls to the same instance: the
 * package table is fixed after construction, but the import map and the containing class name
 * change as names are shortened.
 */
public class JavaCustomNamingVAEB implements NamingFrameworkDef, CoreConstants {

	/**
	 * Suffix that shortenClassName strips before shortening and appends again afterwards, so
	 * "a.b.Kunde.class" can become "Kunde.class".
	 */
	private static final String _CLASS = ".class";
	
	/**
	 * Root package placed in front of every path that getApplicationPath returns.
	 */
	private String _javaGeneratedRoot = "at.vaeb.hausprg";
	/**
	 * Sub-package that getApplicationPath uses when a name has no entry in _packageMap.
	 */
	private String _defaultPackage = "allgemein";
	/**
	 * Maps each lower-cased program name, and its "-inst" form, to a sub-package relative to
	 * _javaGeneratedRoot. It is filled only by the constructor, through addPackageMapping.
	 */
	private HashMap<String, String> _packageMap = new HashMap<String, String>();
	/**
	 * Maps each simple class name to the first fully qualified name that shortenClassName
	 * shortened to it. No method in this class removes entries, so that first owner keeps the
	 * simple name for the life of the instance.
	 */
	private HashMap<String, String> _importMap = new HashMap<String, String>();
	/**
	 * Name stored by setContainingClassName and compared with each simple name in
	 * shortenClassName; it starts empty.
	 */
	private String _clazzName = "";
	
	/**
	 * Registers the fixed program-to-package table. Each key is lower-cased, and a later put
	 * replaces an earlier one for the same key, so the order of these calls decides what happens
	 * when two names differ only in case.
	 */
	public JavaCustomNamingVAEB() {
		// Lower-case and upper-case keys are matched alike, because both addPackageMapping and
		// getApplicationPath lower-case the name.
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
		// A value containing a dot is appended unchanged by getApplicationPath, which gives a
		// nested package such as at.vaeb.hausprg.bgn.zug.
		addPackageMapping("UPDGZUG", "bgn.zug");
		addPackageMapping("VAEBCRT", "allgemein");
		addPackageMapping("UPEDIT0", "allgemein");
		addPackageMapping("UPPRADR", "allgemein");
		addPackageMapping("UPSTAAT", "allgemein");
		addPackageMapping("ZDKOMBI", "alt");
		addPackageMapping("UPAEDTY", "arz");
		addPackageMapping("UPAEHV0", "arz");
		addPackageMapping("UPAEPHO", "arz");
		addPackageMapping("ZUGRAR0", "arz");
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
		addPackageMapping("UPTXPRO", "text");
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
		addPackageMapping("NAMPRUEF", "manual.allgemein");
		addPackageMapping("UPPLATTE", "manual.allgemein");
		addPackageMapping("UPVGIND", "manual.allgemein");
		addPackageMapping("UPCRTSP", "manual.allgemein");
		addPackageMapping("UPCRTSPA", "manual.allgemein");
		addPackageMapping("UPCRTSPC", "manual.allgemein");
		addPackageMapping("KOAXZUG", "manual.allgemein");
		addPackageMapping("uptxles", "manual.allgemein");
		// This entry replaces the earlier "UPTXPRO" to "text" mapping, since both lower-case to
		// the same key; the final package for that name is therefore manual.allgemein.
		addPackageMapping("uptxpro", "manual.allgemein");
		addPackageMapping("upmonco", "manual.allgemein");
		addPackageMapping("upeuros", "manual.allgemein");
		addPackageMapping("TEST", "manual.allgemein");
	}


    /**
     * Stores the lower-cased name and its "-inst" variant under the same package, so
     * getApplicationPath resolves both "BGDRUCK" and "bgdruck-inst" to "bgn". Registering a name
     * again replaces its earlier package.
     */
    private synchronized void addPackageMapping(String name, String packageName) {
        String className = name;
        className = className.toLowerCase();
        _packageMap.put(className, packageName);
        // The "-inst" key is built after lower-casing, so any casing of NAME-INST matches at
        // lookup time.
        _packageMap.put(className+"-"+"inst", packageName);
    }

	/**
	 * Converts a raw name into a camel-case Java identifier and returns null for null input.
	 * Separator characters first become underscores. Each underscore found from index 2 onward is
	 * then removed and the following letter upper-cased, while an underscore before a digit is
	 * kept. Examples: "KUNDEN-NR" becomes "kunden_nr" and then "kundenNr"; "feld-1" becomes
	 * "feld_1" and stays "feld_1".
	 */
	private synchronized String normalizeName(String name) {
		String result = null;
		if (name != null) {
			name = name.replace("-", "_").replace("$", "__").replace("@", "_").replace("#", "_").toLowerCase();
			StringBuffer sb = new StringBuffer(name);
			// The search starts at index 1, so a leading underscore is kept. Because the loop
			// needs p > 1, an underscore at index 1 ends the conversion at once, leaving "a_bc"
			// and any later underscores unchanged.
			int p = sb.indexOf("_", 1);
			// The loop stops as soon as the buffer ends with an underscore, so a name such as
			// "feld_a_" keeps all its underscores. This check also guarantees that a character
			// follows p for the substring below.
			while (p > 1 && !sb.toString().endsWith("_")) {
				// Removing the underscore shifts the next character into position p, which the
				// next two steps then rewrite.
				sb.replace(p,p+1,"");
				String text = sb.substring(p,p+1).toUpperCase();
				// A digit has no upper-case form to mark a word boundary, so it gets a '-' in
				// front instead. The underscore search never finds '-', so the loop does not
				// revisit that spot: "feld_1" becomes "feld1" and then "feld-1".
				if (IntegerUtilities.isNumeric(text)) {
					text = "-"+text;
					sb.replace(p,p+1,text);
				}
				else {
					sb.replace(p,p+1,text);
				}
				p = sb.indexOf("_", 1);
			}
			// Turns the digit markers back into underscores, so "feld-1" ends as "feld_1".
			result = sb.toString().replace("-", "_");
		}
		return result;
	}

    /**
     * Builds a field identifier by normalizing the name and then escaping a reserved word. A null
     * name stays null, since both helpers pass null through.
     */
    @Override
    public String filterFieldName(NamingContextDef context, String name) {
    	String result = normalizeName(name);
		return checkReservedWords(result);
	}
    
    /**
     * Builds a class name: the exact word "string" becomes java.lang.String, and primitive and
     * java.lang names pass through unchanged. Any other name is normalized and its simple part
     * capitalized, so "at.vaeb.kunden-satz" becomes "at.vaeb.KundenSatz". With
     * SHORTEN_NAME_IF_POSSIBLE the result then goes through shortenClassName. The name must be
     * non-null, since matches is called on it outside the try block.
     */
    @Override
    public String filterClassName(NamingContextDef context, String name, String classifier, CustomNamingBehaviour behaviour, Map<String, String> map) {
    	String result = null;
		// matches takes a regular expression that must cover the whole string, so only the exact
		// lower-case "string" is mapped here; "String" goes through the checks below.
		if (name.matches("string")) {
			result = "java.lang.String";
		} else {
			try {
				result = name;
				// Only names that JavaLanguage reports as neither primitive nor java.lang are
				// rewritten.
				if (JavaLanguage.isPrimitiveType(name)==false && JavaLanguage.isJavaLang(name)==false) {
					// The normalized value is assigned first, so if the capitalization below
					// throws, the result is the normalized name.
					result = normalizeName(name);
					StringBuffer sb = new StringBuffer(normalizeName(name));
					int startClass = 0;
					// find the start of the simple class name after the last '.'
					while (sb.indexOf(".", startClass +1) != -1) {
						startClass = sb.indexOf(".", startClass +1) +1;
					}
					// Upper-cases the first character of the simple name; for a name without dots
					// startClass stays 0. An empty name makes substring throw, and the catch below
					// logs it, leaving the empty normalized name as the result.
					sb.replace(startClass,startClass+1, sb.substring(startClass,startClass+1).toUpperCase());
					result = sb.toString();
					// The reserved-word check sees the whole qualified name, not only its simple
					// part.
					result = checkReservedWords(result);
				}
			}  catch (Throwable e) {
				// Errors are only logged; processing goes on with whatever result held when the
				// exception was raised.
				CoreLogger.println("VAEB2/filterClassName/Error Processing name "+name);
			}
		}
		
		// Shortening applies to every branch above, so java.lang.String is shortened to String and
		// claims that simple name in _importMap.
		if (behaviour == CustomNamingBehaviour.SHORTEN_NAME_IF_POSSIBLE) {
			result = shortenClassName(result, null, map);
		}
		
		return result;
	}

	/**
	 * Adds an underscore in front when StringUtilities.matchByName finds the word in
	 * _JAVA_RESERVED_WORDS from CoreConstants, so a matching word w becomes _w; null is returned
	 * unchanged.
	 */
	private static String checkReservedWords(String word) {
		String text = word;
		if (text !=null && StringUtilities.matchByName(text, _JAVA_RESERVED_WORDS)) {
			text = "_"+text;
		}
		return text;
	}
    
    /**
     * Resolves the package for a program name regardless of case. "BGDRUCK" gives
     * at.vaeb.hausprg.bgn, "UPDGZUG" gives at.vaeb.hausprg.bgn.zug, and a name not in the table
     * gives at.vaeb.hausprg.allgemein. The name must be non-null, since it is lower-cased before
     * the lookup.
     */
    @Override
    public String getApplicationPath(String name) {
    	String packageName = _packageMap.get(name.toLowerCase());
		
    	if (packageName == null) {
    		packageName = _defaultPackage;
    	}

    	return _javaGeneratedRoot + "." + packageName;
    }

	/**
	 * Shortens a fully qualified name to its simple name when that simple name is still free, or
	 * already belongs to the same qualified name; the first owner is recorded in _importMap. A
	 * clashing name from another package stays qualified. Example: "a.bgn.Kunde.class" returns
	 * "Kunde.class" the first time, while a later "a.vers.Kunde" stays "a.vers.Kunde".
	 */
	@Override
	public String shortenClassName(String name, String classifier, Map<String,String> map) {
		String result = name;
		
		String postfix = "";
		
		// The ".class" suffix is removed first so the simple name is taken from the type name
		// rather than from "class"; postfix appends it again to whatever result is returned.
		if (result.endsWith(_CLASS)) {
			result = StringUtils.substringBeforeLast(result, _CLASS);
			postfix =_CLASS;
		}
		
		// Names without a dot, such as primitives or names that are already simple, are returned
		// as given and are not recorded.
		if (result.contains(".")) {
			String simpleName = StringUtilities.substringAfterLast(result, ".");
			
			// A type with the same simple name as the containing class keeps its qualified name
			// and is not recorded, so that simple name keeps referring to the containing class.
			// This needs setContainingClassName to have been called first.
			if (simpleName.equals(_clazzName)) { // Verwaltende Klasse
				// nichts verändern
			} else {
				// The first use of a simple name claims it for this qualified name.
				if (_importMap.get(simpleName) == null) {
					_importMap.put(simpleName, result);
					result = simpleName;
				} else if (_importMap.get(simpleName).equals(result)) {
					// The simple name already belongs to this same qualified name, so it can be
					// used again; any other owner leaves the result qualified.
					result = simpleName;
				}
			}
		}
		
		return result + postfix;
	}
	
	/**
	 * Records the simple name of the class being generated, which shortenClassName compares
	 * against; call it before shortening names for that class.
	 */
	@Override
	public void setContainingClassName(String clazzName) {
		_clazzName = clazzName;
	}

	/**
	 * Does no setup; all state is prepared by the constructor and field initializers.
	 */
	@Override
	public void initialize() {
		
	}
	/**
	 * Returns null for every object and attribute passed in.
	 */
	@Override
	public String filterClassName(Object object, String attribute) {
		return null;
	}
}
