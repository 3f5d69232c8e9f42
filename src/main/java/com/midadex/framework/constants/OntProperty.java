/*
 * Declares the relation kinds that can label an edge and converts each kind to and from its
 * hyphenated lowercase name, such as "called-by-on-error" for CALLED_BY_ON_ERROR. The static
 * blocks fill five hash maps once, during class initialization, and the methods only read them
 * afterwards. Two name tables serve getEnum and getName, and getClientName passes the name on to
 * ClientSettings for display. The two direction tables pair each active relation with its passive
 * counterpart. getInverse, the direction tests and the edge-type sets all answer from those
 * tables.
 */
package com.midadex.framework.constants;

import com.midadex.framework.vertex.environment.ClientSettings;
import com.midadex.framework.vertex.exception.TaskException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Natural order for these constants is declaration order, which both getTypes (through
 * Arrays.sort) and getOrdinal expose, so inserting or reordering constants shifts the sorted
 * positions and ordinals that callers see.
 */
public enum OntProperty {
	/**
	 * A constant only takes part in name lookup, inversion or direction tests once it is also
	 * entered in the matching maps below; declaring it here alone gives it an ordinal and nothing
	 * else.
	 */
	ACCESSED_BY,
	ACCESSES,
	ANNOTATION_OF,
	ANNOTATION,
	ANNOTATIONS,
	ASPECT,
	ASSIGNED_TO_CLUSTER,
	ASSIGNED_TO,
	ASSIGNMENT_OF,
	BEHAVIOUR_DEFINED_BY,
	CALCULATED_BY,
	CALCULATES_VALUE_OF,
	CALCULATES,
	CALLED_BY_CLASS_MEMBER,
	CALLED_BY_ON_COMPLETION,
	CALLED_BY_ON_CONSTRUCTION,
	CALLED_BY_ON_DESTRUCTION,
	CALLED_BY_ON_ERROR,
	CALLED_BY,
	CALLS_CLASS_MEMBER,
	CALLS_ON_COMPLETION,
	CALLS_ON_CONSTRUCTION,
	CALLS_ON_DESTRUCTION,
	CALLS_ON_ERROR,
	CALLS,
	CANDIDATE_OF,
	CANDIDATE,
	CLASSIFICATION_OF,
	CLASSIFIED_AS,
	CLASSIFIER_DEFINED_BY,
	CLUSTER_CONTAINS,
	COMPOSED_OF,
	COMPOSES,
	CONSTRAINED_BY,
	CONSTRAINS,
	CONSUMED_BY,
	CONSUMES,
	CONTAINED_BY_LIST,
	CONTAINED_BY_SERVICE,
	CONTAINED_BY,
	CONTAINED_IN_LIST,
	CONTAINS_INFORMATION_STRUCTURE,
	CONTAINS_INFORMATION,
	CONTAINS_QUERY,
	CONTAINS,
	CREATE,
	CREATED_BY,
	DATA_TYPE_DEFINED_BY,
	DATA_TYPE_REFERENCED_BY,
	DEFINED_BY,
	DEFINES_BEHAVIOUR,
	DEFINES_CLASSIFIER,
	DEFINES_CONCEPT,
	DEFINES_DATA_TYPE,
	DEFINES_EXPORT,
	DEFINES_VARIABLE,
	DEFINES,
	DELETE,
	DELETED_BY,
	DEPENDENCY,
	DEPENDS_ON,
	DETAILS_AT,
	DETAILS_OF,
	DOMAIN_OF,
	EXECUTED_BY,
	EXECUTES,
	EXPORT_DEFINED_BY,
	EXTENDED_BY,
	EXTENDS,
	EXTERNAL_CALL,
	EXTERNAL_REFERENCE,
	FORWARD,
	GOVERNED_BY,
	GOVERNS,
	HAS_COMMENT,
	HAS_DOMAIN_OF,
	HAS_RANGE_OF,
	HAS_RETURN_TYPE,
	HAS_TYPE,
	HAS_USAGE,
	HAS_VALUE_OF,
	HELD_BY,
	HOLDS,
	IMPLEMENTED_BY,
	IMPLEMENTS,
	IMPORTED_BY,
	IMPORTS,
	INFORMATION_BELONGS_TO,
	INFORMATION_STRUCTURE_PART_OF,
	INSTANTIATED_BY,
	INSTANTIATES,
	INTERNAL_SUPPORT,
	INVERSE_OF,
	IS_COMMENT_OF,
	JUMP_FROM,
	JUMP,
	MANAGE_STORE,
	NEXT_IN_COLUMN_SEQUENCE,
	NEXT_IN_PROTECTED_SEQUENCE,
	NEXT_IN_ROW_SEQUENCE,
	NEXT_IN_SEQUENCE_IF_FALSE,
	NEXT_IN_SEQUENCE_IF_TRUE,
	NEXT_IN_SEQUENCE_ON_EVENT,
	NEXT_IN_SEQUENCE,
	NEXT_PARAMETER,
	OPERATION_PERFORMED_BY,
	OVERWRITEN_BY,
	OVERWRITES,
	PERFORMS_OPERATION,
	PREV_IN_COL_SEQUENCE,
	PREV_IN_PROTECTED_SEQUENCE,
	PREV_IN_ROW_SEQUENCE,
	PREV_IN_SEQUENCE_IF_FALSE,
	PREV_IN_SEQUENCE_IF_TRUE,
	PREV_IN_SEQUENCE_ON_EVENT,
	PREV_PARAMETER,
	PREVIOUS_IN_SEQUENCE,
	PRODUCED_BY,
	PRODUCES,
	PROVENANCE_OF,
	PROVENANCE,
	PROVIDED_BY,
	PROVIDES,
	QUERY_CONTAINED_BY,
	RANGE_OF,
	READ_BY,
	READ,
	REFERENCED_BY,
	REFERENCES_DATA_TYPE,
	REFERENCES,
	RESTRICTED_BY,
	RESTRICTS,
	RETURN_TYPE_DEFINED_BY,
	REVERSE,
	SERVICE_CONTAINS,
	THROWN_BY,
	THROWS,
	TRIGGERED_BY,
	TRIGGERS,
	TYPE_DEFINED_BY,
	UPDATE,
	UPDATED_BY,
	USAGE_OF,
	USED_BY,
	USED_TO_DEFINE_CONCEPT,
	USES,
	VALUE_CALCULATED_BY,
	VALUE_REFERENCED_BY,
	VARIABLE_DEFINED_BY,
	WRITE,
	WRITE_BY,
	/**
	 * These three constants have names in enum2owl but no entry in owl2enum, mapForward or
	 * mapInverse, so getEnum cannot return them, both direction tests report false, and the
	 * instance getInverse returns the constant itself.
	 */
	MAPPING,
	COBOLMAPPING,
	SQLMAPPING;

	/**
	 * Maps the hyphenated name to its constant; getEnum reads only this map, so a name missing
	 * here cannot be resolved even if enum2owl holds it.
	 */
	private static final HashMap<String,OntProperty> owl2enum = new HashMap<String, OntProperty>();
	/**
	 * Union of mapInverse and mapForward, built once after both are filled, so the static
	 * getInverse can answer for either direction with a single lookup.
	 */
	private static final HashMap<OntProperty, OntProperty> _rel2rel =
			new HashMap<OntProperty, OntProperty>();
	/**
	 * Key is the active side of a pair and value its passive counterpart; holding a key here is
	 * what makes a constant a forward edge.
	 */
	private static final HashMap<OntProperty, OntProperty> mapForward = new HashMap<OntProperty, OntProperty>();
	/**
	 * Mirror of mapForward, keyed by the passive side; holding a key here is what makes a constant
	 * an inversed edge.
	 */
	private static final HashMap<OntProperty, OntProperty> mapInverse = new HashMap<OntProperty, OntProperty>();

	static {
		// For the round trip of getInverse to return the starting constant from either side, each
		// pair added here needs its reversed entry in mapInverse below; a pair present only here
		// inverts one way and comes back as the same constant from the other side.
		mapForward.put(ACCESSES, ACCESSED_BY);
		mapForward.put(ASSIGNED_TO, ASSIGNMENT_OF);
		mapForward.put(ANNOTATION, ANNOTATION_OF);
		mapForward.put(CALCULATES_VALUE_OF, VALUE_CALCULATED_BY);
		mapForward.put(CALCULATES, CALCULATED_BY);
		mapForward.put(CALLS_CLASS_MEMBER, CALLED_BY_CLASS_MEMBER);
		mapForward.put(CALLS_ON_COMPLETION, CALLED_BY_ON_COMPLETION);
		mapForward.put(CALLS_ON_CONSTRUCTION, CALLED_BY_ON_CONSTRUCTION);
		mapForward.put(CALLS_ON_DESTRUCTION, CALLED_BY_ON_DESTRUCTION);
		mapForward.put(CALLS_ON_ERROR, CALLED_BY_ON_ERROR);
		mapForward.put(CALLS, CALLED_BY);
		mapForward.put(CANDIDATE, CANDIDATE_OF);
		mapForward.put(CLASSIFIED_AS, CLASSIFICATION_OF);
		// Pairs are listed by hand and not derived from names, so CLUSTER_CONTAINS pairs with
		// ASSIGNED_TO_CLUSTER and DEFINES_CONCEPT with USED_TO_DEFINE_CONCEPT, which no rule on
		// the name shape would produce.
		mapForward.put(CLUSTER_CONTAINS, ASSIGNED_TO_CLUSTER);
		mapForward.put(COMPOSES, COMPOSED_OF);
		mapForward.put(CONSTRAINS, CONSTRAINED_BY);
		mapForward.put(CONSUMES, CONSUMED_BY);
		mapForward.put(CONTAINS_INFORMATION_STRUCTURE, INFORMATION_STRUCTURE_PART_OF);
		mapForward.put(CONTAINS_INFORMATION, INFORMATION_BELONGS_TO);
		mapForward.put(CONTAINS_QUERY, QUERY_CONTAINED_BY);
		mapForward.put(CONTAINS, CONTAINED_BY);
		mapForward.put(CREATE, CREATED_BY);
		mapForward.put(DEFINES_BEHAVIOUR, BEHAVIOUR_DEFINED_BY);
		mapForward.put(DEFINES_CLASSIFIER, CLASSIFIER_DEFINED_BY);
		mapForward.put(DEFINES_CONCEPT, USED_TO_DEFINE_CONCEPT);
		mapForward.put(DEFINES_DATA_TYPE, DATA_TYPE_DEFINED_BY);
		mapForward.put(DEFINES_EXPORT, EXPORT_DEFINED_BY);
		mapForward.put(DEFINES_VARIABLE, VARIABLE_DEFINED_BY);
		mapForward.put(DEFINES, DEFINED_BY);
		mapForward.put(DELETE, DELETED_BY);
		mapForward.put(DEPENDENCY, DEPENDS_ON);
		mapForward.put(DETAILS_AT, DETAILS_OF);
		mapForward.put(EXECUTES, EXECUTED_BY);
		mapForward.put(EXTENDS, EXTENDED_BY);
		mapForward.put(GOVERNS, GOVERNED_BY);
		mapForward.put(HAS_COMMENT, IS_COMMENT_OF);
		mapForward.put(HAS_RETURN_TYPE, RETURN_TYPE_DEFINED_BY);
		mapForward.put(HAS_TYPE, TYPE_DEFINED_BY);
		mapForward.put(HAS_USAGE, USAGE_OF);
		mapForward.put(HAS_VALUE_OF, VALUE_REFERENCED_BY);
		mapForward.put(HOLDS, HELD_BY);
		mapForward.put(IMPLEMENTS, IMPLEMENTED_BY);
		mapForward.put(IMPORTS, IMPORTED_BY);
		mapForward.put(INSTANTIATES, INSTANTIATED_BY);
		mapForward.put(JUMP, JUMP_FROM);
		// The short form COL appears only on the passive side, in the constant and in its name
		// "prev-in-col-sequence", so any lookup by name must use that spelling and not a column
		// form.
		mapForward.put(NEXT_IN_COLUMN_SEQUENCE, PREV_IN_COL_SEQUENCE);
		mapForward.put(NEXT_IN_PROTECTED_SEQUENCE, PREV_IN_PROTECTED_SEQUENCE);
		mapForward.put(NEXT_IN_ROW_SEQUENCE, PREV_IN_ROW_SEQUENCE);
		mapForward.put(NEXT_IN_SEQUENCE_IF_FALSE, PREV_IN_SEQUENCE_IF_FALSE);
		mapForward.put(NEXT_IN_SEQUENCE_IF_TRUE, PREV_IN_SEQUENCE_IF_TRUE);
		mapForward.put(NEXT_IN_SEQUENCE_ON_EVENT, PREV_IN_SEQUENCE_ON_EVENT);
		mapForward.put(NEXT_IN_SEQUENCE, PREVIOUS_IN_SEQUENCE);
		mapForward.put(NEXT_PARAMETER, PREV_PARAMETER);
		mapForward.put(OVERWRITES, OVERWRITEN_BY);
		mapForward.put(PERFORMS_OPERATION, OPERATION_PERFORMED_BY);
		mapForward.put(PRODUCES, PRODUCED_BY);
		mapForward.put(PROVENANCE, PROVENANCE_OF);
		mapForward.put(PROVIDES, PROVIDED_BY);
		mapForward.put(READ, READ_BY);
		mapForward.put(REFERENCES_DATA_TYPE, DATA_TYPE_REFERENCED_BY);
		mapForward.put(REFERENCES, REFERENCED_BY);
		mapForward.put(RESTRICTS, RESTRICTED_BY);
		mapForward.put(SERVICE_CONTAINS, CONTAINED_BY_SERVICE);
		mapForward.put(THROWS, THROWN_BY);
		mapForward.put(TRIGGERS, TRIGGERED_BY);
		mapForward.put(UPDATE, UPDATED_BY);
		mapForward.put(USES, USED_BY);
		mapForward.put(CONTAINED_IN_LIST, CONTAINED_BY_LIST);
		// FORWARD and INVERSE_OF are themselves a pair, so getInverse(FORWARD) yields INVERSE_OF
		// and getInverse(INVERSE_OF) yields FORWARD.
		mapForward.put(FORWARD, INVERSE_OF);

		// Each entry here reverses one mapForward pair, such as REFERENCED_BY back to REFERENCES;
		// entry order does not matter since these are hash maps.
		mapInverse.put(REFERENCED_BY, REFERENCES);
		mapInverse.put(HELD_BY, HOLDS);
		mapInverse.put(TYPE_DEFINED_BY, HAS_TYPE);
		mapInverse.put(RETURN_TYPE_DEFINED_BY, HAS_RETURN_TYPE);
		mapInverse.put(INVERSE_OF, FORWARD);
		mapInverse.put(DEPENDS_ON, DEPENDENCY);
		mapInverse.put(EXPORT_DEFINED_BY, DEFINES_EXPORT);
		mapInverse.put(QUERY_CONTAINED_BY, CONTAINS_QUERY);
		mapInverse.put(ANNOTATION_OF, ANNOTATION);
		mapInverse.put(IS_COMMENT_OF, HAS_COMMENT);
		mapInverse.put(THROWN_BY, THROWS);
		mapInverse.put(USAGE_OF, HAS_USAGE);
		mapInverse.put(ASSIGNED_TO_CLUSTER, CLUSTER_CONTAINS);
		mapInverse.put(IMPLEMENTED_BY, IMPLEMENTS);
		mapInverse.put(JUMP_FROM, JUMP);
		mapInverse.put(OPERATION_PERFORMED_BY, PERFORMS_OPERATION);
		mapInverse.put(OVERWRITEN_BY, OVERWRITES);
		mapInverse.put(VARIABLE_DEFINED_BY, DEFINES_VARIABLE);
		mapInverse.put(CALCULATED_BY, CALCULATES);
		mapInverse.put(ACCESSED_BY, ACCESSES);
		mapInverse.put(ASSIGNMENT_OF, ASSIGNED_TO);
		mapInverse.put(BEHAVIOUR_DEFINED_BY, DEFINES_BEHAVIOUR);
		mapInverse.put(CALLED_BY_CLASS_MEMBER, CALLS_CLASS_MEMBER);
		mapInverse.put(CALLED_BY_ON_COMPLETION, CALLS_ON_COMPLETION);
		mapInverse.put(CALLED_BY_ON_CONSTRUCTION, CALLS_ON_CONSTRUCTION);
		mapInverse.put(CALLED_BY_ON_DESTRUCTION, CALLS_ON_DESTRUCTION);
		mapInverse.put(CALLED_BY_ON_ERROR, CALLS_ON_ERROR);
		mapInverse.put(CALLED_BY, CALLS);
		mapInverse.put(CANDIDATE_OF, CANDIDATE);
		mapInverse.put(CLASSIFICATION_OF, CLASSIFIED_AS);
		mapInverse.put(CLASSIFIER_DEFINED_BY, DEFINES_CLASSIFIER);
		mapInverse.put(COMPOSED_OF, COMPOSES);
		mapInverse.put(CONSTRAINED_BY, CONSTRAINS);
		mapInverse.put(CONSUMED_BY, CONSUMES);
		mapInverse.put(CONTAINED_BY_LIST, CONTAINED_IN_LIST);
		mapInverse.put(CONTAINED_BY_SERVICE, SERVICE_CONTAINS);
		mapInverse.put(CONTAINED_BY, CONTAINS);
		mapInverse.put(CREATED_BY, CREATE);
		mapInverse.put(DATA_TYPE_DEFINED_BY, DEFINES_DATA_TYPE);
		mapInverse.put(DATA_TYPE_REFERENCED_BY, REFERENCES_DATA_TYPE);
		mapInverse.put(DEFINED_BY, DEFINES);
		mapInverse.put(DELETED_BY, DELETE);
		mapInverse.put(DETAILS_OF, DETAILS_AT);
		mapInverse.put(EXECUTED_BY, EXECUTES);
		mapInverse.put(EXTENDED_BY, EXTENDS);
		mapInverse.put(GOVERNED_BY, GOVERNS);
		mapInverse.put(IMPORTED_BY, IMPORTS);
		mapInverse.put(INFORMATION_BELONGS_TO, CONTAINS_INFORMATION);
		mapInverse.put(INFORMATION_STRUCTURE_PART_OF, CONTAINS_INFORMATION_STRUCTURE);
		mapInverse.put(INSTANTIATED_BY, INSTANTIATES);
		mapInverse.put(PREV_IN_COL_SEQUENCE, NEXT_IN_COLUMN_SEQUENCE);
		mapInverse.put(PREV_IN_PROTECTED_SEQUENCE, NEXT_IN_PROTECTED_SEQUENCE);
		mapInverse.put(PREV_IN_ROW_SEQUENCE, NEXT_IN_ROW_SEQUENCE);
		mapInverse.put(PREV_IN_SEQUENCE_IF_FALSE, NEXT_IN_SEQUENCE_IF_FALSE);
		mapInverse.put(PREV_IN_SEQUENCE_IF_TRUE, NEXT_IN_SEQUENCE_IF_TRUE);
		mapInverse.put(PREV_IN_SEQUENCE_ON_EVENT, NEXT_IN_SEQUENCE_ON_EVENT);
		mapInverse.put(PREV_PARAMETER, NEXT_PARAMETER);
		mapInverse.put(PREVIOUS_IN_SEQUENCE, NEXT_IN_SEQUENCE);
		mapInverse.put(PRODUCED_BY, PRODUCES);
		mapInverse.put(PROVENANCE_OF, PROVENANCE);
		mapInverse.put(PROVIDED_BY, PROVIDES);
		mapInverse.put(READ_BY, READ);
		mapInverse.put(RESTRICTED_BY, RESTRICTS);
		mapInverse.put(TRIGGERED_BY, TRIGGERS);
		mapInverse.put(UPDATED_BY, UPDATE);
		mapInverse.put(USED_BY, USES);
		mapInverse.put(USED_TO_DEFINE_CONCEPT, DEFINES_CONCEPT);
		mapInverse.put(VALUE_CALCULATED_BY, CALCULATES_VALUE_OF);
		mapInverse.put(VALUE_REFERENCED_BY, HAS_VALUE_OF);

		// Both maps must be complete before these calls, because putAll copies entries at this
		// moment and later additions to either map would not reach _rel2rel. The forward map is
		// copied second, so if a constant were ever a key in both, its forward partner would win.
		_rel2rel.putAll(mapInverse);
		_rel2rel.putAll(mapForward);

		// Keys are exact, case-sensitive strings: "calls" resolves to CALLS, while "Calls" or
		// "CALLS" are not found and make getEnum throw.
		owl2enum.put("accessed-by", ACCESSED_BY);
		owl2enum.put("accesses", ACCESSES);
		owl2enum.put("annotation", ANNOTATION);
		owl2enum.put("annotation-of", ANNOTATION_OF);
		owl2enum.put("annotations", ANNOTATIONS);
		owl2enum.put("aspect", ASPECT);
		owl2enum.put("assigned-to", ASSIGNED_TO);
		owl2enum.put("assigned-to-cluster", ASSIGNED_TO_CLUSTER);
		owl2enum.put("assignment-of", ASSIGNMENT_OF);
		owl2enum.put("behaviour-defined-by", BEHAVIOUR_DEFINED_BY);
		owl2enum.put("calculated-by", CALCULATED_BY);
		owl2enum.put("calculates", CALCULATES);
		owl2enum.put("calculates-value-of", CALCULATES_VALUE_OF);
		owl2enum.put("called-by", CALLED_BY);
		owl2enum.put("called-by-class-member", CALLED_BY_CLASS_MEMBER);
		owl2enum.put("called-by-on-completion", CALLED_BY_ON_COMPLETION);
		owl2enum.put("called-by-on-construction", CALLED_BY_ON_CONSTRUCTION);
		owl2enum.put("called-by-on-destruction", CALLED_BY_ON_DESTRUCTION);
		owl2enum.put("called-by-on-error", CALLED_BY_ON_ERROR);
		owl2enum.put("calls", CALLS);
		owl2enum.put("calls-class-member", CALLS_CLASS_MEMBER);
		owl2enum.put("calls-on-completion", CALLS_ON_COMPLETION);
		owl2enum.put("calls-on-construction", CALLS_ON_CONSTRUCTION);
		owl2enum.put("calls-on-destruction", CALLS_ON_DESTRUCTION);
		owl2enum.put("calls-on-error", CALLS_ON_ERROR);
		owl2enum.put("candidate", CANDIDATE);
		owl2enum.put("candidate-of", CANDIDATE_OF);
		owl2enum.put("classification-of", CLASSIFICATION_OF);
		owl2enum.put("classified-as", CLASSIFIED_AS);
		owl2enum.put("classifier-defined-by", CLASSIFIER_DEFINED_BY);
		owl2enum.put("cluster-contains", CLUSTER_CONTAINS);
		owl2enum.put("composed-of", COMPOSED_OF);
		owl2enum.put("composes", COMPOSES);
		owl2enum.put("constrained-by", CONSTRAINED_BY);
		owl2enum.put("constrains", CONSTRAINS);
		owl2enum.put("consumed-by", CONSUMED_BY);
		owl2enum.put("consumes", CONSUMES);
		owl2enum.put("contained-by", CONTAINED_BY);
		owl2enum.put("contained-by-list", CONTAINED_BY_LIST);
		owl2enum.put("contained-by-service", CONTAINED_BY_SERVICE);
		owl2enum.put("contained-in-list", CONTAINED_IN_LIST);
		owl2enum.put("contains", CONTAINS);
		owl2enum.put("contains-information", CONTAINS_INFORMATION);
		owl2enum.put("contains-information-structure", CONTAINS_INFORMATION_STRUCTURE);
		owl2enum.put("contains-query", CONTAINS_QUERY);
		owl2enum.put("create", CREATE);
		owl2enum.put("created-by", CREATED_BY);
		owl2enum.put("data-type-defined-by", DATA_TYPE_DEFINED_BY);
		owl2enum.put("data-type-referenced-by", DATA_TYPE_REFERENCED_BY);
		owl2enum.put("defined-by", DEFINED_BY);
		owl2enum.put("defines", DEFINES);
		owl2enum.put("defines-behaviour", DEFINES_BEHAVIOUR);
		owl2enum.put("defines-classifier", DEFINES_CLASSIFIER);
		owl2enum.put("defines-concept", DEFINES_CONCEPT);
		owl2enum.put("defines-data-type", DEFINES_DATA_TYPE);
		owl2enum.put("defines-export", DEFINES_EXPORT);
		owl2enum.put("defines-variable", DEFINES_VARIABLE);
		owl2enum.put("delete", DELETE);
		owl2enum.put("deleted-by", DELETED_BY);
		owl2enum.put("dependency", DEPENDENCY);
		owl2enum.put("depends-on", DEPENDS_ON);
		owl2enum.put("details-at", DETAILS_AT);
		owl2enum.put("details-of", DETAILS_OF);
		owl2enum.put("domain-of", DOMAIN_OF);
		owl2enum.put("executed-by", EXECUTED_BY);
		owl2enum.put("executes", EXECUTES);
		owl2enum.put("export-defined-by", EXPORT_DEFINED_BY);
		owl2enum.put("extended-by", EXTENDED_BY);
		owl2enum.put("extends", EXTENDS);
		owl2enum.put("external-call", EXTERNAL_CALL);
		owl2enum.put("external-reference", EXTERNAL_REFERENCE);
		owl2enum.put("forward", FORWARD);
		owl2enum.put("governed-by", GOVERNED_BY);
		owl2enum.put("governs", GOVERNS);
		owl2enum.put("has-comment", HAS_COMMENT);
		owl2enum.put("has-domain-of", HAS_DOMAIN_OF);
		owl2enum.put("has-range-of", HAS_RANGE_OF);
		owl2enum.put("has-return-type", HAS_RETURN_TYPE);
		owl2enum.put("has-type", HAS_TYPE);
		owl2enum.put("has-usage", HAS_USAGE);
		owl2enum.put("has-value-of", HAS_VALUE_OF);
		owl2enum.put("held-by", HELD_BY);
		owl2enum.put("holds", HOLDS);
		owl2enum.put("implemented-by", IMPLEMENTED_BY);
		owl2enum.put("implements", IMPLEMENTS);
		owl2enum.put("imported-by", IMPORTED_BY);
		owl2enum.put("imports", IMPORTS);
		owl2enum.put("information-belongs-to", INFORMATION_BELONGS_TO);
		owl2enum.put("information-structure-part-of", INFORMATION_STRUCTURE_PART_OF);
		owl2enum.put("instantiated-by", INSTANTIATED_BY);
		owl2enum.put("instantiates", INSTANTIATES);
		owl2enum.put("internal-support", INTERNAL_SUPPORT);
		owl2enum.put("inverse-of", INVERSE_OF);
		owl2enum.put("is-comment-of", IS_COMMENT_OF);
		owl2enum.put("jump", JUMP);
		owl2enum.put("jump-from", JUMP_FROM);
		owl2enum.put("manage-store", MANAGE_STORE);
		owl2enum.put("next-in-column-sequence", NEXT_IN_COLUMN_SEQUENCE);
		owl2enum.put("next-in-protected-sequence", NEXT_IN_PROTECTED_SEQUENCE);
		owl2enum.put("next-in-row-sequence", NEXT_IN_ROW_SEQUENCE);
		owl2enum.put("next-in-sequence", NEXT_IN_SEQUENCE);
		owl2enum.put("next-in-sequence-if-false", NEXT_IN_SEQUENCE_IF_FALSE);
		owl2enum.put("next-in-sequence-if-true", NEXT_IN_SEQUENCE_IF_TRUE);
		owl2enum.put("next-in-sequence-on-event", NEXT_IN_SEQUENCE_ON_EVENT);
		owl2enum.put("next-parameter", NEXT_PARAMETER);
		owl2enum.put("operation-performed-by", OPERATION_PERFORMED_BY);
		owl2enum.put("overwriten-by", OVERWRITEN_BY);
		owl2enum.put("overwrites", OVERWRITES);
		owl2enum.put("performs-operation", PERFORMS_OPERATION);
		owl2enum.put("prev-in-col-sequence", PREV_IN_COL_SEQUENCE);
		owl2enum.put("prev-in-protected-sequence", PREV_IN_PROTECTED_SEQUENCE);
		owl2enum.put("prev-in-row-sequence", PREV_IN_ROW_SEQUENCE);
		owl2enum.put("prev-in-sequence-if-false", PREV_IN_SEQUENCE_IF_FALSE);
		owl2enum.put("prev-in-sequence-if-true", PREV_IN_SEQUENCE_IF_TRUE);
		owl2enum.put("prev-in-sequence-on-event", PREV_IN_SEQUENCE_ON_EVENT);
		owl2enum.put("prev-parameter", PREV_PARAMETER);
		owl2enum.put("previous-in-sequence", PREVIOUS_IN_SEQUENCE);
		owl2enum.put("produced-by", PRODUCED_BY);
		owl2enum.put("produces", PRODUCES);
		owl2enum.put("provenance", PROVENANCE);
		owl2enum.put("provenance-of", PROVENANCE_OF);
		owl2enum.put("provided-by", PROVIDED_BY);
		owl2enum.put("provides", PROVIDES);
		owl2enum.put("query-contained-by", QUERY_CONTAINED_BY);
		owl2enum.put("range-of", RANGE_OF);
		owl2enum.put("read", READ);
		owl2enum.put("read-by", READ_BY);
		owl2enum.put("referenced-by", REFERENCED_BY);
		owl2enum.put("references", REFERENCES);
		owl2enum.put("references-data-type", REFERENCES_DATA_TYPE);
		owl2enum.put("restricted-by", RESTRICTED_BY);
		owl2enum.put("restricts", RESTRICTS);
		owl2enum.put("return-type-defined-by", RETURN_TYPE_DEFINED_BY);
		owl2enum.put("reverse", REVERSE);
		owl2enum.put("service-contains", SERVICE_CONTAINS);
		owl2enum.put("thrown-by", THROWN_BY);
		owl2enum.put("throws", THROWS);
		owl2enum.put("triggered-by", TRIGGERED_BY);
		owl2enum.put("triggers", TRIGGERS);
		owl2enum.put("type-defined-by", TYPE_DEFINED_BY);
		owl2enum.put("update", UPDATE);
		owl2enum.put("updated-by", UPDATED_BY);
		owl2enum.put("usage-of", USAGE_OF);
		owl2enum.put("used-by", USED_BY);
		owl2enum.put("used-to-define-concept", USED_TO_DEFINE_CONCEPT);
		owl2enum.put("uses", USES);
		owl2enum.put("value-calculated-by", VALUE_CALCULATED_BY);
		owl2enum.put("value-referenced-by", VALUE_REFERENCED_BY);
		owl2enum.put("variable-defined-by", VARIABLE_DEFINED_BY);
		owl2enum.put("write", WRITE);
		owl2enum.put("write-by", WRITE_BY);

	}

	/**
	 * Created only when class initialization reaches this declaration, after the earlier static
	 * block has already run, so that block cannot fill or read this map; its entries live in the
	 * next block.
	 */
	private static final HashMap<OntProperty, String> enum2owl = new HashMap<OntProperty, String>();

	static {
		// Reverse of owl2enum for the shared names, so getName(getEnum("uses")) returns "uses"; a
		// name changed in one map but not the other breaks that round trip.
		enum2owl.put(ACCESSED_BY, "accessed-by");
		enum2owl.put(ACCESSES, "accesses");
		enum2owl.put(ANNOTATION, "annotation");
		enum2owl.put(ANNOTATION_OF, "annotation-of");
		enum2owl.put(ANNOTATIONS, "annotations");
		enum2owl.put(ASPECT, "aspect");
		enum2owl.put(ASSIGNED_TO, "assigned-to");
		enum2owl.put(ASSIGNED_TO_CLUSTER, "assigned-to-cluster");
		enum2owl.put(ASSIGNMENT_OF, "assignment-of");
		enum2owl.put(BEHAVIOUR_DEFINED_BY, "behaviour-defined-by");
		enum2owl.put(CALCULATED_BY, "calculated-by");
		enum2owl.put(CALCULATES, "calculates");
		enum2owl.put(CALCULATES_VALUE_OF, "calculates-value-of");
		enum2owl.put(CALLED_BY, "called-by");
		enum2owl.put(CALLED_BY_CLASS_MEMBER, "called-by-class-member");
		enum2owl.put(CALLED_BY_ON_COMPLETION, "called-by-on-completion");
		enum2owl.put(CALLED_BY_ON_CONSTRUCTION, "called-by-on-construction");
		enum2owl.put(CALLED_BY_ON_DESTRUCTION, "called-by-on-destruction");
		enum2owl.put(CALLED_BY_ON_ERROR, "called-by-on-error");
		enum2owl.put(CALLS, "calls");
		enum2owl.put(CALLS_CLASS_MEMBER, "calls-class-member");
		enum2owl.put(CALLS_ON_COMPLETION, "calls-on-completion");
		enum2owl.put(CALLS_ON_CONSTRUCTION, "calls-on-construction");
		enum2owl.put(CALLS_ON_DESTRUCTION, "calls-on-destruction");
		enum2owl.put(CALLS_ON_ERROR, "calls-on-error");
		enum2owl.put(CANDIDATE, "candidate");
		enum2owl.put(CANDIDATE_OF, "candidate-of");
		enum2owl.put(CLASSIFICATION_OF, "classification-of");
		enum2owl.put(CLASSIFIED_AS, "classified-as");
		enum2owl.put(CLASSIFIER_DEFINED_BY, "classifier-defined-by");
		enum2owl.put(CLUSTER_CONTAINS, "cluster-contains");
		enum2owl.put(COMPOSED_OF, "composed-of");
		enum2owl.put(COMPOSES, "composes");
		enum2owl.put(CONSTRAINED_BY, "constrained-by");
		enum2owl.put(CONSTRAINS, "constrains");
		enum2owl.put(CONSUMED_BY, "consumed-by");
		enum2owl.put(CONSUMES, "consumes");
		enum2owl.put(CONTAINED_BY, "contained-by");
		enum2owl.put(CONTAINED_BY_LIST, "contained-by-list");
		enum2owl.put(CONTAINED_BY_SERVICE, "contained-by-service");
		enum2owl.put(CONTAINED_IN_LIST, "contained-in-list");
		enum2owl.put(CONTAINS, "contains");
		enum2owl.put(CONTAINS_INFORMATION, "contains-information");
		enum2owl.put(CONTAINS_INFORMATION_STRUCTURE, "contains-information-structure");
		enum2owl.put(CONTAINS_QUERY, "contains-query");
		enum2owl.put(CREATE, "create");
		enum2owl.put(CREATED_BY, "created-by");
		enum2owl.put(DATA_TYPE_DEFINED_BY, "data-type-defined-by");
		enum2owl.put(DATA_TYPE_REFERENCED_BY, "data-type-referenced-by");
		enum2owl.put(DEFINED_BY, "defined-by");
		enum2owl.put(DEFINES, "defines");
		enum2owl.put(DEFINES_BEHAVIOUR, "defines-behaviour");
		enum2owl.put(DEFINES_CLASSIFIER, "defines-classifier");
		enum2owl.put(DEFINES_CONCEPT, "defines-concept");
		enum2owl.put(DEFINES_DATA_TYPE, "defines-data-type");
		enum2owl.put(DEFINES_EXPORT, "defines-export");
		enum2owl.put(DEFINES_VARIABLE, "defines-variable");
		enum2owl.put(DELETE, "delete");
		enum2owl.put(DELETED_BY, "deleted-by");
		enum2owl.put(DEPENDENCY, "dependency");
		enum2owl.put(DEPENDS_ON, "depends-on");
		enum2owl.put(DETAILS_AT, "details-at");
		enum2owl.put(DETAILS_OF, "details-of");
		enum2owl.put(DOMAIN_OF, "domain-of");
		enum2owl.put(EXECUTED_BY, "executed-by");
		enum2owl.put(EXECUTES, "executes");
		enum2owl.put(EXPORT_DEFINED_BY, "export-defined-by");
		enum2owl.put(EXTENDED_BY, "extended-by");
		enum2owl.put(EXTENDS, "extends");
		enum2owl.put(EXTERNAL_CALL, "external-call");
		enum2owl.put(EXTERNAL_REFERENCE, "external-reference");
		enum2owl.put(FORWARD, "forward");
		enum2owl.put(GOVERNED_BY, "governed-by");
		enum2owl.put(GOVERNS, "governs");
		enum2owl.put(HAS_COMMENT, "has-comment");
		enum2owl.put(HAS_DOMAIN_OF, "has-domain-of");
		enum2owl.put(HAS_RANGE_OF, "has-range-of");
		enum2owl.put(HAS_RETURN_TYPE, "has-return-type");
		enum2owl.put(HAS_TYPE, "has-type");
		enum2owl.put(HAS_USAGE, "has-usage");
		enum2owl.put(HAS_VALUE_OF, "has-value-of");
		enum2owl.put(HELD_BY, "held-by");
		enum2owl.put(HOLDS, "holds");
		enum2owl.put(IMPLEMENTED_BY, "implemented-by");
		enum2owl.put(IMPLEMENTS, "implements");
		enum2owl.put(IMPORTED_BY, "imported-by");
		enum2owl.put(IMPORTS, "imports");
		enum2owl.put(INFORMATION_BELONGS_TO, "information-belongs-to");
		enum2owl.put(INFORMATION_STRUCTURE_PART_OF, "information-structure-part-of");
		enum2owl.put(INSTANTIATED_BY, "instantiated-by");
		enum2owl.put(INSTANTIATES, "instantiates");
		enum2owl.put(INTERNAL_SUPPORT, "internal-support");
		enum2owl.put(INVERSE_OF, "inverse-of");
		enum2owl.put(IS_COMMENT_OF, "is-comment-of");
		enum2owl.put(JUMP, "jump");
		enum2owl.put(JUMP_FROM, "jump-from");
		enum2owl.put(MANAGE_STORE, "manage-store");
		enum2owl.put(NEXT_IN_COLUMN_SEQUENCE, "next-in-column-sequence");
		enum2owl.put(NEXT_IN_PROTECTED_SEQUENCE, "next-in-protected-sequence");
		enum2owl.put(NEXT_IN_ROW_SEQUENCE, "next-in-row-sequence");
		enum2owl.put(NEXT_IN_SEQUENCE, "next-in-sequence");
		enum2owl.put(NEXT_IN_SEQUENCE_IF_FALSE, "next-in-sequence-if-false");
		enum2owl.put(NEXT_IN_SEQUENCE_IF_TRUE, "next-in-sequence-if-true");
		enum2owl.put(NEXT_IN_SEQUENCE_ON_EVENT, "next-in-sequence-on-event");
		enum2owl.put(NEXT_PARAMETER, "next-parameter");
		enum2owl.put(OPERATION_PERFORMED_BY, "operation-performed-by");
		enum2owl.put(OVERWRITEN_BY, "overwriten-by");
		enum2owl.put(OVERWRITES, "overwrites");
		enum2owl.put(PERFORMS_OPERATION, "performs-operation");
		enum2owl.put(PREV_IN_COL_SEQUENCE, "prev-in-col-sequence");
		enum2owl.put(PREV_IN_PROTECTED_SEQUENCE, "prev-in-protected-sequence");
		enum2owl.put(PREV_IN_ROW_SEQUENCE, "prev-in-row-sequence");
		enum2owl.put(PREV_IN_SEQUENCE_IF_FALSE, "prev-in-sequence-if-false");
		enum2owl.put(PREV_IN_SEQUENCE_IF_TRUE, "prev-in-sequence-if-true");
		enum2owl.put(PREV_IN_SEQUENCE_ON_EVENT, "prev-in-sequence-on-event");
		enum2owl.put(PREV_PARAMETER, "prev-parameter");
		enum2owl.put(PREVIOUS_IN_SEQUENCE, "previous-in-sequence");
		enum2owl.put(PRODUCED_BY, "produced-by");
		enum2owl.put(PRODUCES, "produces");
		enum2owl.put(PROVENANCE, "provenance");
		enum2owl.put(PROVENANCE_OF, "provenance-of");
		enum2owl.put(PROVIDED_BY, "provided-by");
		enum2owl.put(PROVIDES, "provides");
		enum2owl.put(QUERY_CONTAINED_BY, "query-contained-by");
		enum2owl.put(RANGE_OF, "range-of");
		enum2owl.put(READ, "read");
		enum2owl.put(READ_BY, "read-by");
		enum2owl.put(REFERENCED_BY, "referenced-by");
		enum2owl.put(REFERENCES, "references");
		enum2owl.put(REFERENCES_DATA_TYPE, "references-data-type");
		enum2owl.put(RESTRICTED_BY, "restricted-by");
		enum2owl.put(RESTRICTS, "restricts");
		enum2owl.put(RETURN_TYPE_DEFINED_BY, "return-type-defined-by");
		enum2owl.put(REVERSE, "reverse");
		enum2owl.put(SERVICE_CONTAINS, "service-contains");
		enum2owl.put(THROWN_BY, "thrown-by");
		enum2owl.put(THROWS, "throws");
		enum2owl.put(TRIGGERED_BY, "triggered-by");
		enum2owl.put(TRIGGERS, "triggers");
		enum2owl.put(TYPE_DEFINED_BY, "type-defined-by");
		enum2owl.put(UPDATE, "update");
		enum2owl.put(UPDATED_BY, "updated-by");
		enum2owl.put(USAGE_OF, "usage-of");
		enum2owl.put(USED_BY, "used-by");
		enum2owl.put(USED_TO_DEFINE_CONCEPT, "used-to-define-concept");
		enum2owl.put(USES, "uses");
		enum2owl.put(VALUE_CALCULATED_BY, "value-calculated-by");
		enum2owl.put(VALUE_REFERENCED_BY, "value-referenced-by");
		enum2owl.put(VARIABLE_DEFINED_BY, "variable-defined-by");
		enum2owl.put(WRITE, "write");
		enum2owl.put(WRITE_BY, "write-by");

		// These are the only three names with no counterpart in owl2enum, so getName returns a
		// value for them that getEnum will not accept.
		enum2owl.put(MAPPING, "mapping");
		enum2owl.put(COBOLMAPPING, "cobolmapping");		
		enum2owl.put(SQLMAPPING, "SQLMAPPING");
	}

	/**
	 * Resolves a name only through owl2enum and never returns null: on an unknown name it throws
	 * instead. A null argument is also unknown, because a HashMap lookup for null returns null
	 * here.
	 */
	public static OntProperty getEnum(String constant){
   		// No trimming or case folding is applied, so the caller must pass the exact stored form,
   		// such as "next-in-sequence-if-true".
   		OntProperty ont = owl2enum.get(constant);
   		if(ont == null){
   			// The method declares no throws clause, so Java requires TaskException to be
   			// unchecked; callers that want to probe a name must catch it. The message embeds the
   			// unmatched input, which shows as "null" for a null argument.
   			throw new TaskException("OntProperty = " + constant + " is not defined!");
   		}
		return ont;
	}
	/**
	 * Returns null rather than throwing for a constant that has no entry in enum2owl, so callers
	 * that print or compare the result should allow for null.
	 */
	public String getName() {
		return enum2owl.get(this);	
	}
    
	/**
	 * Same lookup as the instance getName, but usable with a null argument: HashMap returns null
	 * for a null key it does not hold, so getName(null) yields null instead of failing.
	 */
	public static String getName(OntProperty constant){
    	return enum2owl.get(constant);
    }

	/**
	 * Looks up the stored name first and then hands it to the client settings for conversion; a
	 * constant with no entry in enum2owl, or a null argument, passes null into that converter.
	 */
	public static String getClientName(OntProperty constant){
    	return ClientSettings.getInstance().convertOntPropertyName(enum2owl.get(constant));
    }
	/**
	 * Null-tolerant form of ordinal(): for example NEXT_IN_SEQUENCE yields its declaration
	 * position, and null yields -1. Since real ordinals start at 0, -1 can never be confused with
	 * a constant.
	 */
	public static int getOrdinal(OntProperty constant) {
    	if(constant == null){
    		return -1;
    	} else {
    		return constant.ordinal();
    	}
    }
	/**
	 * Lists the constants keyed in enum2owl, in declaration order, as a new array on each call, so
	 * callers may change the array without affecting the maps.
	 */
	public static OntProperty []getTypes() {
		
		// The array length comes from the map size, and the loop fills exactly that many slots, so
		// a constant absent from enum2owl is simply left out of the result.
		OntProperty [] result = new OntProperty[enum2owl.size()];
		int p = 0;
		Iterator<OntProperty> iter = enum2owl.keySet().iterator();
		while (iter.hasNext()) {
			result[p] = iter.next();
			p++;
		}
		
		// HashMap iteration order is unspecified, so this sort is what gives a stable result; enum
		// natural order is ordinal order, so ACCESSED_BY comes before ACCESSES and SQLMAPPING
		// comes last.
		Arrays.sort(result);
			
		return result;
	}

	/**
	 * Looks up the counterpart in the combined map: CALLS gives CALLED_BY and CALLED_BY gives
	 * CALLS. Unlike the instance getInverse, a constant without a pair, such as ASPECT, gives null
	 * here, and so does a null argument.
	 */
	public static OntProperty getInverse(OntProperty prop) {
		return _rel2rel.get(prop);
	}

	/**
	 * True exactly when this constant is a key of mapForward. A constant can be neither forward
	 * nor inversed, as ASPECT is, so a false result does not imply an inversed edge.
	 */
	public boolean isForwardEdge() {
		return mapForward.containsKey(this);
	}

	/**
	 * True exactly when this constant is a key of mapInverse; DEPENDS_ON is inversed while
	 * DEPENDENCY is forward.
	 */
	public boolean isInversedEdge() {
		return mapInverse.containsKey(this);
	}

	/**
	 * Returns the map's own key view rather than a copy, so a caller that removes from this set
	 * also removes the pairing from mapForward, and with it from isForwardEdge and the instance
	 * getInverse.
	 */
	public static Set<OntProperty> getForwardEdgeTypes() {
		return mapForward.keySet();
	}

	/**
	 * Also the live key view, here of mapInverse; removals through it change isInversedEdge and
	 * the instance getInverse, though not _rel2rel, which holds its own entries.
	 */
	public static Set<OntProperty> getInverseEdgeTypes() {
		return mapInverse.keySet();
	}

	/**
	 * Returns true as soon as any argument is a forward key, so (CALLS, CALLED_BY) gives true. An
	 * empty argument list gives false, and a null array passed explicitly makes the loop throw
	 * NullPointerException.
	 */
	public static boolean isForwardProperty(OntProperty... props) {
		for(OntProperty prop : props) {
			if (mapForward.containsKey(prop))
				return true;
		}

		return false;
	}

	/**
	 * Any-match over the arguments against mapInverse, stopping at the first hit; for example
	 * (ASPECT, USED_BY) gives true because of USED_BY, while no arguments at all gives false.
	 */
	public static boolean isInverseProperty(OntProperty... props) {
		for(OntProperty prop : props) {
			if (mapInverse.containsKey(prop))
				return true;
		}

		return false;
	}

	/**
	 * Checks the forward map first, then the inverse map, and falls back to this constant itself,
	 * so it never returns null. Tracing: EXTENDS is a forward key and gives EXTENDED_BY;
	 * EXTENDED_BY is only an inverse key and gives EXTENDS; MAPPING is in neither and gives
	 * MAPPING.
	 */
	public OntProperty getInverse() {
		if(mapForward.containsKey(this))
			return mapForward.get(this);
		else if(mapInverse.containsKey(this))
			return mapInverse.get(this);
		else
			return this;
	}

}
