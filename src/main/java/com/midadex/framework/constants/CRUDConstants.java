/*
 * Two parallel four-element OntProperty arrays in create, read, update, delete order, so index i
 * corresponds across them.
 */
package com.midadex.framework.constants;

public interface CRUDConstants {

	public static final OntProperty[] _moduleBased = { OntProperty.CREATE, OntProperty.READ, OntProperty.UPDATE, OntProperty.DELETE };
	public static final OntProperty[] _tableBased = { OntProperty.CREATED_BY, OntProperty.READ_BY, OntProperty.UPDATED_BY, OntProperty.DELETED_BY };
}
