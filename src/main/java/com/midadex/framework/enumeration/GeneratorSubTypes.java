/*
 * Lists generator subtypes, pairing each constant with a short keyword and an OntClass, which is
 * null for several constants. Callers read the keyword through getName and the class through
 * getOntClass. The keyword is fixed per constant and does not always follow the constant name.
 */
package com.midadex.framework.enumeration;

import com.midadex.framework.constants.OntClass;

/**
 * This enumeration defines the subtypes of the generator, each with its name
 * and associated ontology class (may be null).
 */
 
public enum GeneratorSubTypes  implements GeneratorBaseSubTypes {
	PKGEN("pkgen", OntClass.PROCESS),
	IPKGEN("ipkgen", OntClass.PROCESS),
	POST("post",null),
	READY("ready",null),
	READY2("ready2",null),
	ACTGEN("actgen",OntClass.BUSINESSINFORMATION),
	QF07("qf07",null),
	IDAO("idao",OntClass.COMPOUNDTYPE),
	TCGEN("tcgen", OntClass.CLASS),
	AENTKEY("aentkey",OntClass.COMPOUNDTYPE),
	ENTKEY("entkey",OntClass.COMPOUNDTYPE),
	DOMAIN("domain",OntClass.COMPOUNDTYPE),
	CTYPE("ctype",OntClass.COMPOUNDTYPE),
	QF03BA("qf03ba",null),
	IGKGEN("igkgen",OntClass.BUSINESSMEDIATOR),
	GKGEN("gkgen",OntClass.BUSINESSMEDIATOR),
	DAO("dao",OntClass.COMPOUNDTYPE),
	PKINIT("pkinit",null),
	PKGK("pkgk",null),
	QF03("qf03",OntClass.BUSINESSINFORMATION),
	PFXM("pfxm",null),
	PFMF("pfmf",null),
	PFXS("pfxs",null),
	/**
	 * The keyword is type, not a lowercased form of TYPE_NORMALIZE, so matching on name() and
	 * matching on getName() see different text.
	 */
	TYPE_NORMALIZE("type",null),
	MEMTABENTITY("memtabent",OntClass.COMPOUNDTYPE),
	MEMTABIFC("memtabifc",OntClass.COMPOUNDTYPE),
	MEMTABLE("memtable",OntClass.COMPOUNDTYPE),
	/**
	 * The keyword cca is an abbreviation and differs from the constant name.
	 */
	CONVERSATION_ANALYZER("cca",null),
	CHAIN_ISOLATION("chain",null)
	;

	private final String _name;
	/**
	 * Null for subtypes such as POST, READY and QF07, so results from getOntClass need a null
	 * check before use.
	 */
	private OntClass _occ;
	
	private GeneratorSubTypes(String name, OntClass occ){
		this._name = name;
		this._occ  = occ;
	}
	/**
	 * Returns the short keyword, for example memtabent for MEMTABENTITY, and not the constant
	 * name.
	 */
	public String getName() {
		return _name;
	}
	public OntClass getOntClass(){
		return _occ;
	}
}
