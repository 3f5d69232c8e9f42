/*
 * Holds one process-wide set of lookup tables used when building report data: a cost for each
 * action-and-complexity pair, an ordered list of regular-expression rewrites that reduce raw OS,
 * application and site names to canonical forms, and a scoring matrix that maps canonical names to
 * a complexity and an action. The single instance is created when the class initializes, and its
 * constructor fills the tables through initialize. Callers get it with getInstance, pass raw names
 * through canonicalize, and read the tables through the getters, which hand out the live shared
 * objects. reset empties all four components and then fills them again from the same hard-coded
 * data.
 */
package com.midadex.framework.csv;

import com.google.gson.annotations.Expose;
import com.midadex.framework.enumeration.Action;
import com.midadex.framework.enumeration.Complexity;
import com.midadex.framework.utilities.StringUtilities;

/**
 * 
 * Lookup entries to assist in building our report data
 */
public class CmdbConfiguration {
    /**
     * Created eagerly during class initialization, which the JVM performs once under its own lock,
     * so the tables are already filled before any caller of getInstance can see this object.
     */
    private static final CmdbConfiguration _this = new CmdbConfiguration();
    
    @Expose
    private final FilterCMDBList filterCMDB = new FilterCMDBList();
    @Expose
    private final ScoringMatrix  scoringMatrix = new ScoringMatrix();
    @Expose
    private final CmdbSummary    cmdbSummary = new CmdbSummary();
    @Expose
    private final C14nContainer  c14nContainer = new C14nContainer();
    
    /**
     * Loads up all the data needed for processing Midadex
     */
    private CmdbConfiguration() {
        // Runs after the four field initializers, so each component object already exists before
        // entries are added to it.
        initialize();
    }
    
    /**
     * Add entries to the lookup tables we use for Midadex processing
     */
    private void initialize() {
        // add data to the CMDB summary data
        cmdbSummary.setUnitCost(Action.REHOST, Complexity.SIMPLE, 1023.0);
        // Twelve calls cover every pairing of the four actions with the three complexities. In
        // these values the cost rises with complexity within each action (1023, 1303, 1689 for
        // REHOST). It also rises across REHOST, REFACTOR, REPLATFORM and REARCHITECT at each
        // complexity (SIMPLE: 1023, 2047, 3727, 4584). No cost is set for the out-of-scope
        // complexity and action values that the scoring matrix uses below.
        cmdbSummary.setUnitCost(Action.REHOST, Complexity.MEDIUM, 1303.0);
        cmdbSummary.setUnitCost(Action.REHOST, Complexity.COMPLEX, 1689.0);
        cmdbSummary.setUnitCost(Action.REFACTOR, Complexity.SIMPLE, 2047.0);
        cmdbSummary.setUnitCost(Action.REFACTOR, Complexity.MEDIUM, 2607.0);
        cmdbSummary.setUnitCost(Action.REFACTOR, Complexity.COMPLEX, 3378.0);
        cmdbSummary.setUnitCost(Action.REPLATFORM, Complexity.SIMPLE, 3727.0);
        cmdbSummary.setUnitCost(Action.REPLATFORM, Complexity.MEDIUM, 5509.0);
        cmdbSummary.setUnitCost(Action.REPLATFORM, Complexity.COMPLEX, 7960.0);
        cmdbSummary.setUnitCost(Action.REARCHITECT, Complexity.SIMPLE, 4584.0);
        cmdbSummary.setUnitCost(Action.REARCHITECT, Complexity.MEDIUM, 6776.0);
        cmdbSummary.setUnitCost(Action.REARCHITECT, Complexity.COMPLEX, 9791.0);
        
        // add the canonicalization patterns which will match regular expressions to OS and Application names
        c14nContainer.addPattern("^(Windows Server )(.*)", "Microsoft Windows $2");
        // Patterns are handed to the container one by one in this source order. C14nContainer
        // decides what happens when several patterns match one name, so moving a line can change
        // results. In each replacement, $n stands for the text of the nth capture group, in the
        // usual Java replacement syntax. This rule and its neighbours give four different input
        // prefixes the same output prefix, followed by everything after the prefix.
        c14nContainer.addPattern("^(Windows Std )(.*)", "Microsoft Windows $2");
        c14nContainer.addPattern("^(Microsoft Windows Server )(.*)", "Microsoft Windows $2");
        c14nContainer.addPattern("^(Microsoft Windows Std )(.*)", "Microsoft Windows $2");
        c14nContainer.addPattern("(^VMware Vrealize Operation Manager Appliance)(.*)", "$1 OS");
        // Catches names that begin with digits and keeps only the leading digit run, so "10 SP2"
        // becomes "Unknown Version Only 10" and the text after the digits is dropped.
        c14nContainer.addPattern("(^[0-9]+)(.*)", "Unknown Version Only $1");
        // Rules of the form prefix, digits, rest with replacement $1$2 keep the prefix and the
        // first run of digits and drop everything after. The digit class stops at a dot, so
        // "Prefix 9.2(3)" becomes "Prefix 9": only the major number survives.
        c14nContainer.addPattern("(^ACS )([0-9]+)(.*)", "$1$2");
        c14nContainer.addPattern("(^ASA )([0-9]+)(.*)", "$1$2");
        c14nContainer.addPattern("(^AsyncOS )([0-9]+)(.*)", "$1$2");
        c14nContainer.addPattern("(^Blue Coat )([0-9]+)(.*)", "$1$2");
        c14nContainer.addPattern("(^Bluecoat )([0-9]+)(.*)", "$1$2");
        c14nContainer.addPattern("(^Bluecoat SGOS )([0-9]+)(.*)", "$1$2");
        // Each of the last two letters may be upper or lower case, so four spellings map to one
        // output. This rule and the next three rewrite different lead-ins to the same canonical
        // prefix plus major version.
        c14nContainer.addPattern("(^Cent[Oo][Ss] )([0-9]+)(.*)", "CentOS Linux $2");
        c14nContainer.addPattern("(^CentOS Linux release )([0-9]+)(.*)", "CentOS Linux $2");
        c14nContainer.addPattern("(^CentOS Linux )([0-9]+)(.*)", "CentOS Linux $2");
        c14nContainer.addPattern("(^CentOS release )([0-9]+)(.*)", "CentOS Linux $2");
        c14nContainer.addPattern("(^Cisco ISE Release )([0-9]+)(.*)", "$1$2");
        c14nContainer.addPattern("(^Comware )([0-9]+)(.*)", "$1$2");
        c14nContainer.addPattern("(^Data Domain Operating System )([0-9]+)(.*)", "$1$2");
        c14nContainer.addPattern("(^Fabric OS )([0-9]+)(.*)", "$1$2");
        c14nContainer.addPattern("(^FortiOS )([0-9]+)(.*)", "$1$2");
        c14nContainer.addPattern("(^FOS )([0-9]+)(.*)", "$1$2");
        c14nContainer.addPattern("(^FreeBSD)(.*)", "FreeBSD");
        // The end anchor sits inside the first group, so this rule and the next match only a name
        // that is exactly the literal text, and the trailing (.*) can only capture an empty
        // string.
        c14nContainer.addPattern("(^GAIA Version R7730$)(.*)", "GAIA R77");
        c14nContainer.addPattern("(^GAIA Version R77$)(.*)", "GAIA R77");
        c14nContainer.addPattern("(^GAIA R)([0-9]+)(.*)", "GAIA R$2");
        // The .* before the R lets any text sit between the prefix and the version, so this looser
        // rule also matches names the rule above handles.
        c14nContainer.addPattern("(^GAIA.*R)([0-9]+)(.*)", "GAIA  R$2");
        c14nContainer.addPattern("(^HPE Comware Software, Version )([0-9]+)(.*)", "$1$2");
        c14nContainer.addPattern("(^IOS )([0-9]+)(.*)", "$1$2");
        c14nContainer.addPattern("(^IOS-XE )([0-9]+)(.*)", "$1$2");
        c14nContainer.addPattern("(^IPSO )([0-9]+)(.*)", "$1$2");
        c14nContainer.addPattern("(^M-EOS )([0-9]+)(.*)", "$1$2");
        c14nContainer.addPattern("(^Microsoft AD)(.*)", "$1 Application");
        c14nContainer.addPattern("(^Microsoft Exchange)(.*)", "$1 Application");
        c14nContainer.addPattern("(^Microsoft ISA)(.*)", "$1 Application");
        c14nContainer.addPattern("(^Microsoft Rights Management Server)(.*)", "$1 Application");
        // The same regular expression is added again further down with replacement $1$2. Since $1
        // is exactly the literal prefix with its trailing space, both produce the same text.
        c14nContainer.addPattern("(^Microsoft Windows )([0-9]+)(.*)", "Microsoft Windows $2");
        c14nContainer.addPattern("(^Microsoft Windows Version )([0-9]+)(.*)", "Microsoft Windows $2");
        c14nContainer.addPattern("(^WS )([0-9]+)(.*)", "Microsoft Windows Server $2");
        // The escaped bracket is matched literally rather than opening a character class.
        c14nContainer.addPattern("(^Microsoft Windows \\[Version )([0-9]+)(.*)", "Microsoft Windows $2");
        c14nContainer.addPattern("(^Microsoft Windows Server )([0-9]+)(.*)", "$1$2");
        c14nContainer.addPattern("(^Microsoft Windows )([0-9]+)(.*)", "$1$2");
        c14nContainer.addPattern("(^Microsoft Windows XP Professional)(.*)", "$1");
        c14nContainer.addPattern("(^NX-OS )([0-9]+)(.*)", "$1$2");
        c14nContainer.addPattern("(^Oracle Oracle Linux Server release )([0-9]+)(.*)", "Oracle Linux Server $2");
        c14nContainer.addPattern("(^Oracle Red Hat Enterprise Linux Server release )([0-9]+)(.*)", "Red Hat Enterprise Linux Server $2");
        c14nContainer.addPattern("(^OSA )([0-9]+)(.*)", "$1$2");
        c14nContainer.addPattern("(^Other Linux)(.*)", "Other Linux");
        c14nContainer.addPattern("(^Other Unix)(.*)", "Other Unix");
        // Matches any name that starts with these five letters, including the two more specific
        // names on the previous lines. The result for those names therefore depends on how the
        // container orders or chains matches.
        c14nContainer.addPattern("(^Other)(.*)", "Other OS");
        c14nContainer.addPattern("(^PL60.V)([0-9]+)(.*)", "$1$2");
        c14nContainer.addPattern("(^ProxyAV Version: )([0-9]+)(.*)", "$1$2");
        c14nContainer.addPattern("(^QuidWay )([0-9]+)(.*)", "$1$2");
        // The leading (.*) discards any text before the phrase, and only the text after it, $3, is
        // kept. It runs before the RHEL rule below, which turns "RHEL N" back into the
        // "Red Hat Linux N" that the matrix keys use.
        c14nContainer.addPattern("^(.*)(Red Hat Linux\\s* )(.*)", "RHEL $3");
        // \\s* lets zero or more spaces follow the prefix, so the name gives the same result with
        // or without a gap before the digits. The replacement puts a non-breaking space (U+00A0)
        // between its first two words, so its output equals only keys written with that same
        // character.
        c14nContainer.addPattern("(^RHEL\\s*)([0-9]+)(.*)", "Red\u00A0Hat Linux $2");
        c14nContainer.addPattern("(^Redhat\\s*)([0-9]+)(.*)", "Red\u00A0Hat Linux $2");
        c14nContainer.addPattern("(^Red [Hh]at )([0-9]+)(.*)", "Red\u00A0Hat Linux $2");
        // The pattern itself contains a U+00A0, so it matches only inputs with that character in
        // that position; the next rule handles the spelling with an ordinary space.
        c14nContainer.addPattern("(^Red Hat\u00A0Enterprise Linux )([0-9]+)(.*)", "Red Hat\u00A0Enterprise Linux $2");
        c14nContainer.addPattern("(^Red Hat Enterprise Linux )([0-9]+)(.*)", "Red Hat Enterprise Linux Server $2");
        c14nContainer.addPattern("(^Red Hat Enterprise Linux Server release )([0-9]+)(.*)", "Red Hat Enterprise Linux Server $2");
        c14nContainer.addPattern("(^Red Hat ES )([0-9]+)(.*)", "Red Hat Enterprise Linux Server $2");
        // Keeps the whole input after the marker, since $1$2 together reproduce the full match:
        // "Release 5.1" becomes "Unknown Version Only Release 5.1".
        c14nContainer.addPattern("(^Release)(.*)", "Unknown Version Only $1$2");
        c14nContainer.addPattern("(^SECUREPLATFORM PRO R)([0-9]+)(.*)", "$1$2");
        c14nContainer.addPattern("(^SUSE Linux Enterprise )([0-9]+)(.*)", "SUSE Linux Enterprise $2");
        c14nContainer.addPattern("(^SUSE Linux Enterprise Server )([0-9]+)(.*)", "SUSE Linux Enterprise Server $2");
        c14nContainer.addPattern("(^Teradata Database )([0-9]+)(.*)", "$1$2");
        c14nContainer.addPattern("(^TMOS )([0-9]+)(.*)", "$1$2");
        c14nContainer.addPattern("(^Ubuntu )([0-9]+)(.*)", "Ubuntu $2");
        // \\s* accepts zero or more whitespace characters after the prefix, so the gap before the
        // version is optional.
        c14nContainer.addPattern("(^VM ES[Ii]\\s*)([0-9]+)(.*)", "VM ESI $2");
        c14nContainer.addPattern("(^ESX[Ii]\\s*)([0-9]+)(.*)", "ESXi $2");
        c14nContainer.addPattern("(^HP UX )([0-9]+)(.*)", "HP UX $2");
        c14nContainer.addPattern("(^VMware vSphere )([0-9]+)(.*)", "VMware vSphere $2");
        c14nContainer.addPattern("(^VMware ESX[Ii] vmnix-x86 )([0-9]+)(.*)", "VMware ESXi $2");
        // [Ii]* allows zero, one or several of the trailing letter. The more specific rule just
        // above produces the same output prefix.
        c14nContainer.addPattern("(^VMware ESX[Ii]* )([0-9]+)(.*)", "VMware ESXi $2");
        // Here the two output words are joined by a U+00A0, so the result is a different string
        // from the outputs of the earlier rules that use an ordinary space.
        c14nContainer.addPattern("(^Windows )([0-9]+)(.*)", "Microsoft Windows\u00A0$2");
        c14nContainer.addPattern("(^Windows Certificate)(.*)", "Microsoft $1 Application");
        c14nContainer.addPattern("(^Windows [Ss]erver )([0-9]+)(.*)", "Microsoft Windows Server $2");
        c14nContainer.addPattern("(^Zorp )([0-9]+)(.*)", "$1$2");
        // No capture groups and no trailing .*. With only a start anchor, how much of a longer
        // name gets replaced depends on whether the container matches the whole string or searches
        // within it.
        c14nContainer.addPattern("^Linux", "Other Linux");
        // With no start anchor, this rule and several after it can hit the phrase anywhere in the
        // name, provided the container searches rather than matching from the start.
        c14nContainer.addPattern("(Linux Appliance)(.*)", "Linux Appliance OS");
        c14nContainer.addPattern("(Other 2.6.x Linux)(.*)", "Other Linux 2");
        c14nContainer.addPattern("(Other 3.x)(.*)", "Other Linux 3");
        c14nContainer.addPattern("(Solaris )([0-9]+)(.*)", "Solaris $2");
        c14nContainer.addPattern("(Ubuntu Linux)(.*)", "Ubuntu Linux");
        c14nContainer.addPattern("(VMware Vrealize Appliance)(.*)", "$1 OS");
        c14nContainer.addPattern("(VMware Vrealize Log Insight)(.*)", "$1 OS");
        // Anchored at both ends, these three rules rename only names that are exactly the given
        // text; any extra character, including trailing whitespace, stops the match.
        c14nContainer.addPattern("^Data centre network$", "Data Centre Network");
        c14nContainer.addPattern("^Marketing Analytics$", "Marketing & Analytics");
        c14nContainer.addPattern("^Office Service$", "Office Services");
        c14nContainer.addPattern("(^Oracle Oracle Linux Server)([0-9]+)(.*)", "Oracle Linux Server $2");
        // Rules of this form keep only the matched prefix and drop whatever follows, so every name
        // starting with the prefix collapses to it: "Staging server 4" becomes "Staging".
        c14nContainer.addPattern("(^SAP)(.*)", "$1");
        c14nContainer.addPattern("(^AIMS)(.*)", "$1");
        c14nContainer.addPattern("(^AXIS)(.*)", "$1");
        c14nContainer.addPattern("(^Administration and Analytics Web Player)(.*)", "$1");
        c14nContainer.addPattern("(^Amdocs)(.*)", "$1");
        c14nContainer.addPattern("(^BICC)(.*)", "$1");
        c14nContainer.addPattern("(^BMC)(.*)", "$1");
        // Maps a prefix to a different fixed name instead of $1, merging two name families under
        // one output, as several later rules also do.
        c14nContainer.addPattern("(^ITOM)(.*)", "BMC");
        c14nContainer.addPattern("(^Billing)(.*)", "$1");
        c14nContainer.addPattern("(^Blue[Cc]oat)(.*)", "$1");
        c14nContainer.addPattern("(^Business Service)(.*)", "$1");
        c14nContainer.addPattern("(^CRM)(.*)", "$1");
        c14nContainer.addPattern("(^Customer Manage)(.*)", "CRM");
        c14nContainer.addPattern("(^DLP)(.*)", "$1");
        c14nContainer.addPattern("(^E2E)(.*)", "$1");
        c14nContainer.addPattern("(^EBM)(.*)", "$1");
        c14nContainer.addPattern("(^EBP)(.*)", "$1");
        c14nContainer.addPattern("(^EMS)(.*)", "$1");
        c14nContainer.addPattern("(^EMP)(.*)", "$1");
        c14nContainer.addPattern("(^ETL)(.*)", "$1");
        c14nContainer.addPattern("(^Event Server)(.*)", "$1");
        c14nContainer.addPattern("(^File Sharing)(.*)", "$1");
        c14nContainer.addPattern("(^Hadoop)(.*)", "$1");
        c14nContainer.addPattern("(^ITSM)(.*)", "$1");
        c14nContainer.addPattern("(^MBB)(.*)", "$1");
        c14nContainer.addPattern("(^OPIAAS)(.*)", "$1");
        c14nContainer.addPattern("(^POC)(.*)", "$1");
        c14nContainer.addPattern("(^PRM)(.*)", "$1");
        c14nContainer.addPattern("(^SOAR)(.*)", "$1");
        // This shorter prefix also matches names that start with the longer prefix on the line
        // above, so the outcome for those names depends on the container's ordering.
        c14nContainer.addPattern("(^SOA)(.*)", "$1");
        c14nContainer.addPattern("(^Staging)(.*)", "$1");
        c14nContainer.addPattern("(^To host internal video training )(.*)", "$1");
        c14nContainer.addPattern("(^Touch[Pp]oint)(.*)", "TouchPoint");
        c14nContainer.addPattern("(^XL Cloud)(.*)", "$1");
        c14nContainer.addPattern("(^XL Forum)(.*)", "$1");
        c14nContainer.addPattern("(^XL Web Service)(.*)", "$1");
        c14nContainer.addPattern("(^PTHS)(.*)", "$1");
        c14nContainer.addPattern("(^XL Tunai)(.*)", "$1");
        c14nContainer.addPattern("(^Tranche 0)(.*)", "$1");
        // Also matches names that already start with "Billing", so every name beginning with these
        // four letters ends up as "Billing".
        c14nContainer.addPattern("(^Bill)(.*)", "Billing");
        c14nContainer.addPattern("(^Oracle)(.*)", "$1");
        c14nContainer.addPattern("(^Tableau)(.*)", "$1");
        c14nContainer.addPattern("(^Monitor)(.*)", "$1");
        c14nContainer.addPattern("(^Database)(.*)", "$1");
        c14nContainer.addPattern("(^BT)(.*)", "$1");
        // Also matches the exact name "BI", which a later rule maps to "Business Intelligence";
        // which output that name receives depends on the order in which the container tries them.
        c14nContainer.addPattern("(^BI)(.*)", "$1");
        c14nContainer.addPattern("(^XLTunaiWeb)(.*)", "XL Tunai");
        // The symbol between the two parts of the prefix is matched literally, so only names
        // containing that same character match.
        c14nContainer.addPattern("(^Green∞[Pp]lum)(.*)", "GreenPlum");
        // These site rules match only exact names, because the $ is inside the first group and
        // leaves the trailing group empty. They fold the names into three output values.
        c14nContainer.addPattern("(^Bandung DC$)(.*)", "Bandung");  
        c14nContainer.addPattern("(^Batam$)(.*)", "Jakarta");  
        c14nContainer.addPattern("(^Bintaro DC$)(.*)", "Jakarta");  
        c14nContainer.addPattern("(^Central$)(.*)", "Bandung");  
        c14nContainer.addPattern("(^Cibitung DC$)(.*)", "Cibitung");  
        c14nContainer.addPattern("(^Denpasar$)(.*)", "Jakarta");
        c14nContainer.addPattern("(^Grha XL DC$)(.*)", "Jakarta");
        c14nContainer.addPattern("(^Batam$)(.*)", "Jakarta");
        c14nContainer.addPattern("(^Lampung$)(.*)", "Jakarta");
        c14nContainer.addPattern("(^Makasar$)(.*)", "Jakarta");
        c14nContainer.addPattern("(^Manado$)(.*)", "Jakarta");
        c14nContainer.addPattern("(^Menara FIF$)(.*)", "Jakarta");
        c14nContainer.addPattern("(^Menara Prima$)(.*)", "Jakarta");
        c14nContainer.addPattern("(^Pontianak$)(.*)", "Jakarta");
        // Lower-case exact match. With the next line, "soa" and any name starting "SOA " give the
        // same output, while plain "SOA" is caught by the earlier prefix rule.
        c14nContainer.addPattern("(^soa$)(.*)", "SOA");
        c14nContainer.addPattern("(^SOA )(.*)", "SOA");
        c14nContainer.addPattern("(^SOM )(.*)", "SOM");
        c14nContainer.addPattern("(^Active Directory)(.*)", "Microsoft AD Application");
        c14nContainer.addPattern("(^In-house)(.*)", "In-house Application");
        c14nContainer.addPattern("(^loyalty application)(.*)", "Loyalty Application");
        c14nContainer.addPattern("(^Enterprise Data Warehouse)(.*)", "Data Warehouse");
        // Exact-match form with a single group and no tail group.
        c14nContainer.addPattern("(^BI$)", "Business Intelligence");
        c14nContainer.addPattern("(^DWH$)", "Data Warehouse");
        c14nContainer.addPattern("^Ex Billing Development", "Billing");
        c14nContainer.addPattern("(^Avaya Call Management System)(.*)", "$1");
        // The trailing .* makes the match run to the end of the name, so the whole string is
        // replaced: "PT HS Batch" becomes "PTHS".
        c14nContainer.addPattern("^PT HS.*", "PTHS");
        c14nContainer.addPattern("^[Ww]eb.*", "Web");
        c14nContainer.addPattern("^CMS.*", "CMS");
        // The leading (.*) lets the phrase follow any prefix, and \\s* makes the inner space
        // optional.
        c14nContainer.addPattern("(.*)Cyber\\s*[Aa]rk.*", "Cyber Ark");
        c14nContainer.addPattern("^Vending [Mm]achine.*", "Vending Machine");
        c14nContainer.addPattern("^Office.*", "Office");
        c14nContainer.addPattern("^Print.*", "Print");
        c14nContainer.addPattern("^Connector GSA.*", "Connector GSA");
        c14nContainer.addPattern("^Harmony.*", "Harmony");
        c14nContainer.addPattern("^Skype.*", "Skype");
        c14nContainer.addPattern("^Postpaid.*", "Postpaid");
        c14nContainer.addPattern("^Portal.*", "Portal");
        c14nContainer.addPattern("^PMO.*", "PMO");
        c14nContainer.addPattern("^Application Server MGM.*", "Application Server MGM");
        // Requires a space after the two letters, so names that merely start with those letters
        // are not affected.
        c14nContainer.addPattern("^CS .*", "Customer Services");
        c14nContainer.addPattern("^Customer Services.*", "Customer Services");
        c14nContainer.addPattern("^Telco.*", "Telco");
        c14nContainer.addPattern("^Microstrategy.*", "Microstrategy");
        // Character classes and \\s* accept upper and lower case variants, with or without a space
        // between the parts.
        c14nContainer.addPattern("^[Mm]y\\s*[Xx][Ll].*", "My XL");
        c14nContainer.addPattern("^Monitor.*", "Monitor");
        c14nContainer.addPattern("^NMS.*", "NMS");
        c14nContainer.addPattern("^MPLS.*", "MPLS");
        c14nContainer.addPattern("^Migration.*", "Migration");
        c14nContainer.addPattern("^Security Scan.*", "Security Scan");
        // The storage-specific rule comes before the bare prefix rule and both yield the same
        // output. The bare rule also catches any other name starting with those three letters.
        c14nContainer.addPattern("^SAN [Ss]torage.*", "SAN");
        c14nContainer.addPattern("^SAN(.*)", "SAN");
        c14nContainer.addPattern("^SCM(.*)", "SCM");
        // Keeps the text before ($1) and after ($3) the two-word phrase but drops its second word,
        // so "X <phrase> Y" becomes "X <first word> Y".
        c14nContainer.addPattern("^(.*)(Windows Server )(.*)", "$1Windows $3");
        
        // add the scoring matrix data
        scoringMatrix.add("GAIA 7730", Complexity.MEDIUM, Action.REFACTOR);
        // Each scoring entry pairs a name key with a Complexity and an Action. Many keys have the
        // shape the rules above emit, a fixed name plus a space plus a major version. A key is
        // found only if a rule, or the raw data, yields that exact string, including case and any
        // non-breaking space.
        scoringMatrix.add("GAIA R77", Complexity.MEDIUM, Action.REFACTOR);
        scoringMatrix.add("GLinux Appliance OS", Complexity.MEDIUM, Action.REFACTOR);
        scoringMatrix.add("Microsoft Windows 2003", Complexity.COMPLEX, Action.REFACTOR);
        scoringMatrix.add("Microsoft Windows Server 2003", Complexity.COMPLEX, Action.REFACTOR);
        scoringMatrix.add("Microsoft Windows 2008", Complexity.MEDIUM, Action.REFACTOR);
        scoringMatrix.add("Microsoft Windows Server 2008", Complexity.MEDIUM, Action.REFACTOR);
        scoringMatrix.add("Microsoft Windows 2012", Complexity.SIMPLE, Action.REFACTOR);
        scoringMatrix.add("Microsoft Windows Server 2012", Complexity.SIMPLE, Action.REFACTOR);
        scoringMatrix.add("Microsoft Windows XP Professional", Complexity.COMPLEX, Action.REFACTOR);
        scoringMatrix.add("Microsoft Windows 2000", Complexity.COMPLEX, Action.REFACTOR);
        scoringMatrix.add("Microsoft Windows 6", Complexity.COMPLEX, Action.REFACTOR);
        scoringMatrix.add("Microsoft Windows 7", Complexity.COMPLEX, Action.REFACTOR);
        scoringMatrix.add("Microsoft Windows 8", Complexity.COMPLEX, Action.REFACTOR);
        scoringMatrix.add("Oracle Linux Server 6", Complexity.MEDIUM, Action.REFACTOR);
        scoringMatrix.add("Oracle Oracle Linux Server 6", Complexity.MEDIUM, Action.REFACTOR);
        scoringMatrix.add("Other Linux", Complexity.COMPLEX, Action.REFACTOR);
        scoringMatrix.add("Linux Appliance OS", Complexity.COMPLEX, Action.REFACTOR);
        scoringMatrix.add("Other OS", Complexity.COMPLEX, Action.REFACTOR);
        scoringMatrix.add("Other Unix", Complexity.COMPLEX, Action.REFACTOR);
        scoringMatrix.add("Centos", Complexity.COMPLEX, Action.REFACTOR);
        // The same key is added again further down with SIMPLE. ScoringMatrix.add decides which
        // value the matrix keeps for a repeated key.
        scoringMatrix.add("CentOS", Complexity.COMPLEX, Action.REFACTOR);
        scoringMatrix.add("CentOS Linux 4", Complexity.COMPLEX, Action.REFACTOR);
        scoringMatrix.add("CentOS Linux 5", Complexity.COMPLEX, Action.REFACTOR);
        scoringMatrix.add("CentOS Linux 6", Complexity.MEDIUM, Action.REFACTOR);
        scoringMatrix.add("CentOS Linux 7", Complexity.SIMPLE, Action.REFACTOR);
        scoringMatrix.add("CentOS", Complexity.SIMPLE, Action.REFACTOR);
        // From here the entries pair OUT_OF_SCOPE complexity with OUT_OF_SCOPE action; the cost
        // table above has no entry for these values.
        scoringMatrix.add("Hyper-V - Host", Complexity.OUT_OF_SCOPE, Action.OUT_OF_SCOPE);
        scoringMatrix.add("VM ESI 5", Complexity.OUT_OF_SCOPE, Action.OUT_OF_SCOPE);
        scoringMatrix.add("VM ESI 6", Complexity.OUT_OF_SCOPE, Action.OUT_OF_SCOPE);
        scoringMatrix.add("VMWare ESX 6.0", Complexity.OUT_OF_SCOPE, Action.OUT_OF_SCOPE);
        scoringMatrix.add("VMKernal 4.0.0", Complexity.OUT_OF_SCOPE, Action.OUT_OF_SCOPE);
        scoringMatrix.add("ESXi", Complexity.OUT_OF_SCOPE, Action.OUT_OF_SCOPE);
        scoringMatrix.add("ESXi 5", Complexity.OUT_OF_SCOPE, Action.OUT_OF_SCOPE);
        scoringMatrix.add("ESXi 6", Complexity.OUT_OF_SCOPE, Action.OUT_OF_SCOPE);
        scoringMatrix.add("VMware ESXi 3", Complexity.OUT_OF_SCOPE, Action.OUT_OF_SCOPE);
        scoringMatrix.add("VMware vSphere 5", Complexity.OUT_OF_SCOPE, Action.OUT_OF_SCOPE);
        scoringMatrix.add("VMware vSphere 6", Complexity.OUT_OF_SCOPE, Action.OUT_OF_SCOPE);
        scoringMatrix.add("Virtual Appliance", Complexity.OUT_OF_SCOPE, Action.OUT_OF_SCOPE);
        scoringMatrix.add("SAN Storage", Complexity.OUT_OF_SCOPE, Action.OUT_OF_SCOPE);
        scoringMatrix.add("SAN", Complexity.OUT_OF_SCOPE, Action.OUT_OF_SCOPE);
        // The only entry that uses ASSUMED_OUT_OF_SCOPE for both complexity and action.
        scoringMatrix.add("UNKNOWN_OS", Complexity.ASSUMED_OUT_OF_SCOPE, Action.ASSUMED_OUT_OF_SCOPE);
        // This entry and two later ones are the only ones that use REPLATFORM; every other
        // in-scope key uses REFACTOR. None uses REHOST or REARCHITECT, so no key in this table
        // maps to the costs for those two actions.
        scoringMatrix.add("HP UX 11", Complexity.COMPLEX, Action.REPLATFORM);
        scoringMatrix.add("RHEL", Complexity.COMPLEX, Action.REFACTOR);
        scoringMatrix.add("Linux", Complexity.COMPLEX, Action.REFACTOR);
        scoringMatrix.add("Red Hat Linux", Complexity.COMPLEX, Action.REFACTOR);
        scoringMatrix.add("Red Hat Linux 4", Complexity.COMPLEX, Action.REFACTOR);
        // Within each name family, complexity never rises as the major version rises (4 COMPLEX, 6
        // MEDIUM, 7 SIMPLE here). The other versioned families in this block follow the same
        // pattern.
        scoringMatrix.add("Red Hat Linux 6", Complexity.MEDIUM, Action.REFACTOR);
        scoringMatrix.add("Red Hat Linux 7", Complexity.SIMPLE, Action.REFACTOR);
        scoringMatrix.add("Red Hat Enterprise Linux 6", Complexity.MEDIUM, Action.REFACTOR);
        scoringMatrix.add("Red Hat Enterprise Linux Server 4", Complexity.COMPLEX, Action.REFACTOR);
        scoringMatrix.add("Red Hat Enterprise Linux Server 5", Complexity.COMPLEX, Action.REFACTOR);
        scoringMatrix.add("Red Hat Enterprise Linux Server 6", Complexity.MEDIUM, Action.REFACTOR);
        scoringMatrix.add("Red Hat Enterprise Linux Server 7", Complexity.SIMPLE, Action.REFACTOR);
        scoringMatrix.add("Oracle", Complexity.MEDIUM, Action.REFACTOR);
        scoringMatrix.add("Solaris 9", Complexity.COMPLEX, Action.REPLATFORM);
        scoringMatrix.add("Solaris 10", Complexity.COMPLEX, Action.REPLATFORM);
        scoringMatrix.add("SUSE Linux Enterprise 12", Complexity.SIMPLE, Action.REFACTOR);
        scoringMatrix.add("SUSE Linux Enterprise 11", Complexity.MEDIUM, Action.REFACTOR);
        scoringMatrix.add("SUSE Linux Enterprise 10", Complexity.MEDIUM, Action.REFACTOR);
        scoringMatrix.add("SUSE Linux Enterprise Server 12", Complexity.SIMPLE, Action.REFACTOR);
        scoringMatrix.add("SUSE Linux Enterprise Server 11", Complexity.MEDIUM, Action.REFACTOR);
        scoringMatrix.add("SUSE Linux Enterprise Server 10", Complexity.MEDIUM, Action.REFACTOR);
        scoringMatrix.add("Ubuntu Linux", Complexity.MEDIUM, Action.REFACTOR);
        scoringMatrix.add("Ubuntu 14", Complexity.MEDIUM, Action.REFACTOR);
        scoringMatrix.add("VMware ESXi 5", Complexity.MEDIUM, Action.REFACTOR);
        scoringMatrix.add("VMware ESXi 6", Complexity.SIMPLE, Action.REFACTOR);
        scoringMatrix.add("VMware Vrealize Log Insight OS", Complexity.SIMPLE, Action.REFACTOR);
        scoringMatrix.add("VMware Vrealize Operation Manager Appliance OS", Complexity.SIMPLE, Action.REFACTOR);
        scoringMatrix.add("Zorp 4", Complexity.MEDIUM, Action.REFACTOR);
    }
    
    /**
     * Singleton access to main class
     * @return main instance to this class
     */
    public static CmdbConfiguration getInstance() {
        // Always returns the one object created at class initialization; the private constructor
        // means no second instance can be made from outside.
        return _this;
    }
    
    /**
     * Canonicalizes a name to look up complexity values
     * 
     * @param rawName raw text string to canonicalize
     * @return canonicalized variant of rawName
     */
    public String canonicalize(String rawName) {
        String name = rawName;
            
        // take out invalid characters
        name = StringUtilities.removeInvalidCharacters(name);
        // If the cleaning step yields null, an empty string is returned here instead of passing
        // null to the container.
        if (name == null) {
            return "";
        }
        
        // The container's patterns see the cleaned text, not rawName, so a rule must be written
        // against the input after invalid characters are removed.
        return c14nContainer.canonicalize(name);
    }
    
    /**
     * Accesses the FilterCMDBList sub-component
     * @return instance to the FilterCMDBList sub-component
     */
    public FilterCMDBList getFilterCMDB() {
        // Returns the shared live object, not a copy, so changes made through it are seen by every
        // user of getInstance and last until reset.
        return filterCMDB;
    }
    
    /**
     * Accesses the ScoringMatrix sub-component
     * @return instance to the ScoringMatrix sub-component
     */
    public ScoringMatrix getScoringMatrix() {
        // Same live shared object that canonicalized names are scored against; entries added here
        // persist until reset.
        return scoringMatrix;
    }
    
    /**
     * Accesses the CMDB Summary sub-component
     * @return instance to the CMDB Summary sub-component
     */
    public CmdbSummary getCmdbSummary() {
        // Live shared cost table filled by initialize; no copy is made.
        return cmdbSummary;
    }
    
    /**
     * Resets all the configuration data and re-initializes it
     */
    public void reset() {
        // All four components are cleared before initialize runs again; without clearing, the adds
        // would land on top of the existing entries. filterCMDB is cleared too, but initialize
        // puts nothing back into it.
        filterCMDB.reset();
        scoringMatrix.reset();
        cmdbSummary.reset();
        c14nContainer.reset();
        
        // Refills the tables with the same hard-coded data, so anything added through the getters
        // since startup is gone after this call.
        initialize();
    }
}
