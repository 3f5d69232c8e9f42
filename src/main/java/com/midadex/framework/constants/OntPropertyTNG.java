/*
 * Defines the fixed set of relation kinds, each with a lower-case hyphenated name, a forward or
 * inverse direction and an optional partner in the other direction. Most inverse constants name
 * their forward partner when declared. The static initializer builds a name lookup map and an
 * array in declaration order. It then gives each constant that lacks a partner the first constant
 * that names it, so declared pairs point at each other both ways. Callers resolve text with
 * getEnum, which throws TaskException for unknown names, and turn a constant into client text with
 * getClientName.
 */
package com.midadex.framework.constants;

import com.midadex.framework.vertex.environment.ClientSettings;
import com.midadex.framework.vertex.exception.TaskException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;

/**
 * Constants are grouped as a forward relation followed by its inverse; an inverse must be declared
 * after the constant it names, because a qualified reference to a constant not yet initialized
 * passes null and the pair would never be linked.
 */
public enum OntPropertyTNG {

  /**
   * ACCESSES is built with no partner; the static initializer later finds ACCESSED_BY, which names
   * it, and sets the inverse of ACCESSES to ACCESSED_BY.
   */
  ACCESSES("accesses", RelationDirection.FORWARD),
  ACCESSED_BY("accessed-by", RelationDirection.INVERSE, OntPropertyTNG.ACCESSES),

  ANNOTATION("annotation", RelationDirection.FORWARD),
  ANNOTATION_OF("annotation-of", RelationDirection.INVERSE, OntPropertyTNG.ANNOTATION),
  /**
   * Passing null explicitly is the same as using the two-argument constructor; since no constant
   * names ANNOTATIONS or ASPECT, both keep a null inverse after initialization.
   */
  ANNOTATIONS("annotations", RelationDirection.FORWARD, null),
  ASPECT("aspect", RelationDirection.FORWARD, null),

  ASSIGNED_TO("assigned-to", RelationDirection.FORWARD),
  ASSIGNMENT_OF("assignment-of", RelationDirection.INVERSE, OntPropertyTNG.ASSIGNED_TO),

  CALCULATES("calculates", RelationDirection.FORWARD),
  CALCULATED_BY("calculated-by", RelationDirection.INVERSE, OntPropertyTNG.CALCULATES),

  CALCULATES_VALUE_OF("calculates-value-of", RelationDirection.FORWARD),
  VALUE_CALCULATED_BY("value-calculated-by", RelationDirection.INVERSE,
      OntPropertyTNG.CALCULATES_VALUE_OF),

  CALLS("calls", RelationDirection.FORWARD),
  CALLED_BY("called-by", RelationDirection.INVERSE, OntPropertyTNG.CALLS),

  CALLS_CLASS_MEMBER("calls-class-member", RelationDirection.FORWARD),
  CALLED_BY_CLASS_MEMBER("called-by-class-member", RelationDirection.INVERSE,
      OntPropertyTNG.CALLS_CLASS_MEMBER),

  CALLS_ON_COMPLETION("calls-on-completion", RelationDirection.FORWARD),
  CALLED_BY_ON_COMPLETION("called-by-on-completion", RelationDirection.INVERSE,
      OntPropertyTNG.CALLS_ON_COMPLETION),

  CALLS_ON_CONSTRUCTION("calls-on-construction", RelationDirection.FORWARD),
  CALLED_BY_ON_CONSTRUCTION("called-by-on-construction", RelationDirection.INVERSE,
      OntPropertyTNG.CALLS_ON_CONSTRUCTION),

  CALLS_ON_DESTRUCTION("calls-on-destruction", RelationDirection.FORWARD),
  CALLED_BY_ON_DESTRUCTION("called-by-on-destruction", RelationDirection.INVERSE,
      OntPropertyTNG.CALLS_ON_DESTRUCTION),

  CALLS_ON_ERROR("calls-on-error", RelationDirection.FORWARD),
  CALLED_BY_ON_ERROR("called-by-on-error", RelationDirection.INVERSE, OntPropertyTNG.CALLS_ON_ERROR),

  CANDIDATE("candidate", RelationDirection.FORWARD),
  CANDIDATE_OF("candidate-of", RelationDirection.INVERSE, OntPropertyTNG.CANDIDATE),

  CLASSIFIED_AS("classified-as", RelationDirection.FORWARD),
  CLASSIFICATION_OF("classification-of", RelationDirection.INVERSE, OntPropertyTNG.CLASSIFIED_AS),

  CLUSTER_CONTAINS("cluster-contains", RelationDirection.FORWARD),
  ASSIGNED_TO_CLUSTER("assigned-to-cluster", RelationDirection.INVERSE,
      OntPropertyTNG.CLUSTER_CONTAINS),

  COMPOSES("composes", RelationDirection.FORWARD),
  COMPOSED_OF("composed-of", RelationDirection.INVERSE, OntPropertyTNG.COMPOSES),

  CONSTRAINS("constrains", RelationDirection.FORWARD),
  CONSTRAINED_BY("constrained-by", RelationDirection.INVERSE, OntPropertyTNG.CONSTRAINS),

  CONSUMES("consumes", RelationDirection.FORWARD),
  CONSUMED_BY("consumed-by", RelationDirection.INVERSE, OntPropertyTNG.CONSUMES),

  CONTAINS("contains", RelationDirection.FORWARD),
  CONTAINED_BY("contained-by", RelationDirection.INVERSE, OntPropertyTNG.CONTAINS),

  CONTAINED_IN_LIST("contained-in-list", RelationDirection.FORWARD),
  CONTAINED_BY_LIST("contained-by-list", RelationDirection.INVERSE,
      OntPropertyTNG.CONTAINED_IN_LIST),

  CONTAINS_INFORMATION("contains-information", RelationDirection.FORWARD),
  INFORMATION_BELONGS_TO("information-belongs-to", RelationDirection.INVERSE,
      OntPropertyTNG.CONTAINS_INFORMATION),

  CONTAINS_INFORMATION_STRUCTURE("contains-information-structure", RelationDirection.FORWARD),
  INFORMATION_STRUCTURE_PART_OF("information-structure-part-of", RelationDirection.INVERSE,
      OntPropertyTNG.CONTAINS_INFORMATION_STRUCTURE),

  CONTAINS_QUERY("contains-query", RelationDirection.FORWARD),
  QUERY_CONTAINED_BY("query-contained-by", RelationDirection.INVERSE, OntPropertyTNG.CONTAINS_QUERY),

  CREATE("create", RelationDirection.FORWARD),
  CREATED_BY("created-by", RelationDirection.INVERSE, OntPropertyTNG.CREATE),

  DEFINES("defines", RelationDirection.FORWARD),
  DEFINED_BY("defined-by", RelationDirection.INVERSE, OntPropertyTNG.DEFINES),

  DEFINES_BEHAVIOUR("defines-behaviour", RelationDirection.FORWARD),
  BEHAVIOUR_DEFINED_BY("behaviour-defined-by", RelationDirection.INVERSE,
      OntPropertyTNG.DEFINES_BEHAVIOUR),

  DEFINES_CLASSIFIER("defines-classifier", RelationDirection.FORWARD),
  CLASSIFIER_DEFINED_BY("classifier-defined-by", RelationDirection.INVERSE,
      OntPropertyTNG.DEFINES_CLASSIFIER),

  DEFINES_CONCEPT("defines-concept", RelationDirection.FORWARD),
  USED_TO_DEFINE_CONCEPT("used-to-define-concept", RelationDirection.INVERSE,
      OntPropertyTNG.DEFINES_CONCEPT),

  DEFINES_DATA_TYPE("defines-data-type", RelationDirection.FORWARD),
  DATA_TYPE_DEFINED_BY("data-type-defined-by", RelationDirection.INVERSE,
      OntPropertyTNG.DEFINES_DATA_TYPE),

  DEFINES_EXPORT("defines-export", RelationDirection.FORWARD),
  EXPORT_DEFINED_BY("export-defined-by", RelationDirection.INVERSE, OntPropertyTNG.DEFINES_EXPORT),

  DEFINES_VARIABLE("defines-variable", RelationDirection.FORWARD),
  VARIABLE_DEFINED_BY("variable-defined-by", RelationDirection.INVERSE,
      OntPropertyTNG.DEFINES_VARIABLE),

  DELETE("delete", RelationDirection.FORWARD),
  DELETED_BY("deleted-by", RelationDirection.INVERSE, OntPropertyTNG.DELETE),

  /**
   * DEPENDENCY has no partner and keeps a null inverse; only DEPENDS_ON is paired, with
   * DEPENDENT_OF.
   */
  DEPENDENCY("dependency", RelationDirection.FORWARD),
  DEPENDS_ON("depends-on", RelationDirection.FORWARD),
  DEPENDENT_OF("dependent-of", RelationDirection.INVERSE, OntPropertyTNG.DEPENDS_ON),

  DETAILS_AT("details-at", RelationDirection.FORWARD),
  DETAILS_OF("details-of", RelationDirection.INVERSE, OntPropertyTNG.DETAILS_AT),

  /**
   * DOMAIN_OF and HAS_DOMAIN_OF are linked as a pair, whereas RANGE_OF and HAS_RANGE_OF are both
   * forward and neither names the other, so those two stay unlinked.
   */
  DOMAIN_OF("domain-of", RelationDirection.FORWARD),
  HAS_DOMAIN_OF("has-domain-of", RelationDirection.INVERSE, OntPropertyTNG.DOMAIN_OF),

  EXECUTES("executes", RelationDirection.FORWARD),
  EXECUTED_BY("executed-by", RelationDirection.INVERSE, OntPropertyTNG.EXECUTES),

  EXTENDS("extends", RelationDirection.FORWARD),
  EXTENDED_BY("extended-by", RelationDirection.INVERSE, OntPropertyTNG.EXTENDS),

  /**
   * These three, together with INTERNAL_SUPPORT, INVERSE_OF, MANAGE_STORE and REVERSE, are forward
   * constants that nothing names, so getInverse returns null for them.
   */
  EXTERNAL_CALL("external-call", RelationDirection.FORWARD),
  EXTERNAL_REFERENCE("external-reference", RelationDirection.FORWARD),
  /**
   * The constant FORWARD is an ordinary relation kind with the name "forward"; it is distinct from
   * RelationDirection.FORWARD, which only sets its direction.
   */
  FORWARD("forward", RelationDirection.FORWARD),

  GOVERNS("governs", RelationDirection.FORWARD),
  GOVERNED_BY("governed-by", RelationDirection.INVERSE, OntPropertyTNG.GOVERNS),

  HAS_COMMENT("has-comment", RelationDirection.FORWARD),
  IS_COMMENT_OF("is-comment-of", RelationDirection.INVERSE, OntPropertyTNG.HAS_COMMENT),

  HAS_RANGE_OF("has-range-of", RelationDirection.FORWARD),

  HAS_RETURN_TYPE("has-return-type", RelationDirection.FORWARD),
  RETURN_TYPE_DEFINED_BY("return-type-defined-by", RelationDirection.INVERSE,
      OntPropertyTNG.HAS_RETURN_TYPE),

  HAS_TYPE("has-type", RelationDirection.FORWARD),
  TYPE_DEFINED_BY("type-defined-by", RelationDirection.INVERSE, OntPropertyTNG.HAS_TYPE),

  HAS_USAGE("has-usage", RelationDirection.FORWARD),
  USAGE_OF("usage-of", RelationDirection.INVERSE, OntPropertyTNG.HAS_USAGE),

  HAS_VALUE_OF("has-value-of", RelationDirection.FORWARD),
  VALUE_REFERENCED_BY("value-referenced-by", RelationDirection.INVERSE,
      OntPropertyTNG.HAS_VALUE_OF),

  HOLDS("holds", RelationDirection.FORWARD),
  HELD_BY("held-by", RelationDirection.INVERSE, OntPropertyTNG.HOLDS),

  IMPLEMENTS("implements", RelationDirection.FORWARD),
  IMPLEMENTED_BY("implemented-by", RelationDirection.INVERSE, OntPropertyTNG.IMPLEMENTS),

  IMPORTS("imports", RelationDirection.FORWARD),
  IMPORTED_BY("imported-by", RelationDirection.INVERSE, OntPropertyTNG.IMPORTS),

  INSTANTIATES("instantiates", RelationDirection.FORWARD),
  INSTANTIATED_BY("instantiated-by", RelationDirection.INVERSE, OntPropertyTNG.INSTANTIATES),

  INTERNAL_SUPPORT("internal-support", RelationDirection.FORWARD),
  INVERSE_OF("inverse-of", RelationDirection.FORWARD),

  JUMP("jump", RelationDirection.FORWARD),
  JUMP_FROM("jump-from", RelationDirection.INVERSE, OntPropertyTNG.JUMP),

  MANAGE_STORE("manage-store", RelationDirection.FORWARD),

  /**
   * The inverse here has the text "prev-in-col-sequence", not a column form matching its partner,
   * so a lookup by name must use exactly that text.
   */
  NEXT_IN_COLUMN_SEQUENCE("next-in-column-sequence", RelationDirection.FORWARD),
  PREV_IN_COL_SEQUENCE("prev-in-col-sequence", RelationDirection.INVERSE,
      OntPropertyTNG.NEXT_IN_COLUMN_SEQUENCE),

  NEXT_IN_PROTECTED_SEQUENCE("next-in-protected-sequence", RelationDirection.FORWARD),
  PREV_IN_PROTECTED_SEQUENCE("prev-in-protected-sequence", RelationDirection.INVERSE,
      OntPropertyTNG.NEXT_IN_PROTECTED_SEQUENCE),

  NEXT_IN_SEQUENCE("next-in-sequence", RelationDirection.FORWARD),
  PREVIOUS_IN_SEQUENCE("previous-in-sequence", RelationDirection.INVERSE,
      OntPropertyTNG.NEXT_IN_SEQUENCE),

  NEXT_IN_ROW_SEQUENCE("next-in-row-sequence", RelationDirection.FORWARD),
  PREV_IN_ROW_SEQUENCE("prev-in-row-sequence", RelationDirection.INVERSE,
      OntPropertyTNG.NEXT_IN_ROW_SEQUENCE),

  NEXT_IN_SEQUENCE_IF_FALSE("next-in-sequence-if-false", RelationDirection.FORWARD),
  PREV_IN_SEQUENCE_IF_FALSE("prev-in-sequence-if-false", RelationDirection.INVERSE,
      OntPropertyTNG.NEXT_IN_SEQUENCE_IF_FALSE),

  NEXT_IN_SEQUENCE_IF_TRUE("next-in-sequence-if-true", RelationDirection.FORWARD),
  PREV_IN_SEQUENCE_IF_TRUE("prev-in-sequence-if-true", RelationDirection.INVERSE,
      OntPropertyTNG.NEXT_IN_SEQUENCE_IF_TRUE),

  NEXT_IN_SEQUENCE_ON_EVENT("next-in-sequence-on-event", RelationDirection.FORWARD),
  PREV_IN_SEQUENCE_ON_EVENT("prev-in-sequence-on-event", RelationDirection.INVERSE,
      OntPropertyTNG.NEXT_IN_SEQUENCE_ON_EVENT),

  NEXT_PARAMETER("next-parameter", RelationDirection.FORWARD),
  PREV_PARAMETER("prev-parameter", RelationDirection.INVERSE, OntPropertyTNG.NEXT_PARAMETER),

  OVERWRITES("overwrites", RelationDirection.FORWARD),
  OVERWRITEN_BY("overwriten-by", RelationDirection.INVERSE, OntPropertyTNG.OVERWRITES),

  PERFORMS_OPERATION("performs-operation", RelationDirection.FORWARD),
  OPERATION_PERFORMED_BY("operation-performed-by", RelationDirection.INVERSE,
      OntPropertyTNG.PERFORMS_OPERATION),

  PRODUCES("produces", RelationDirection.FORWARD),
  PRODUCED_BY("produced-by", RelationDirection.INVERSE, OntPropertyTNG.PRODUCES),

  PROVENANCE("provenance", RelationDirection.FORWARD),
  PROVENANCE_OF("provenance-of", RelationDirection.INVERSE, OntPropertyTNG.PROVENANCE),

  PROVIDES("provides", RelationDirection.FORWARD),
  PROVIDED_BY("provided-by", RelationDirection.INVERSE, OntPropertyTNG.PROVIDES),

  RANGE_OF("range-of", RelationDirection.FORWARD),
  READ("read", RelationDirection.FORWARD),
  READ_BY("read-by", RelationDirection.INVERSE, OntPropertyTNG.READ),

  REFERENCES("references", RelationDirection.FORWARD),
  REFERENCED_BY("referenced-by", RelationDirection.INVERSE, OntPropertyTNG.REFERENCES),

  REFERENCES_DATA_TYPE("references-data-type", RelationDirection.FORWARD),
  DATA_TYPE_REFERENCED_BY("data-type-referenced-by", RelationDirection.INVERSE,
      OntPropertyTNG.REFERENCES_DATA_TYPE),

  RESTRICTS("restricts", RelationDirection.FORWARD),
  RESTRICTED_BY("restricted-by", RelationDirection.INVERSE, OntPropertyTNG.RESTRICTS),
  REVERSE("reverse", RelationDirection.FORWARD),

  SERVICE_CONTAINS("service-contains", RelationDirection.FORWARD),
  CONTAINED_BY_SERVICE("contained-by-service", RelationDirection.INVERSE,
      OntPropertyTNG.SERVICE_CONTAINS),

  THROWS("throws", RelationDirection.FORWARD),
  THROWN_BY("thrown-by", RelationDirection.INVERSE, OntPropertyTNG.THROWS),

  TRIGGERS("triggers", RelationDirection.FORWARD),
  TRIGGERED_BY("triggered-by", RelationDirection.INVERSE, OntPropertyTNG.TRIGGERS),

  UPDATE("update", RelationDirection.FORWARD),
  UPDATED_BY("updated-by", RelationDirection.INVERSE, OntPropertyTNG.UPDATE),

  USES("uses", RelationDirection.FORWARD),
  USED_BY("used-by", RelationDirection.INVERSE, OntPropertyTNG.USES),;

  /**
   * The direction only labels a constant; pairing comes from _inverseRelation, so a FORWARD
   * constant may end up with a partner or with none.
   */
  public enum RelationDirection {
    FORWARD, INVERSE;
  }

  /**
   * Lower-case hyphenated text used as the key in _name2enum and handed to ClientSettings by
   * getClientName.
   */
  private String _name;
  private RelationDirection _relationDirection;
  /**
   * Not final because the static initializer assigns it after construction for constants that
   * another constant names as partner.
   */
  private OntPropertyTNG _inverseRelation;

  /**
   * Filled once in the static block with every constant, in ordinal order.
   */
  private static OntPropertyTNG[] _sortedOntProperties = null;
  /**
   * Maps the lower-cased name text to its constant; every name is already lower case, so the keys
   * equal getName().
   */
  private static final HashMap<String, OntPropertyTNG> _name2enum = new HashMap<>();

  static {
    ArrayList<OntPropertyTNG> types = new ArrayList<>();

    // EnumSet.allOf yields the constants in ordinal order, so types ends up in declaration order
    // as well.
    for (OntPropertyTNG enumType : EnumSet.allOf(OntPropertyTNG.class)) {
      _name2enum.put(enumType.getName().toLowerCase(), enumType);
      types.add(enumType);
    }
    _sortedOntProperties = types.toArray(new OntPropertyTNG[0]);

    // Enums compare by ordinal, so this sort keeps the declaration order.
    Arrays.sort(_sortedOntProperties);

    // properties without a declared inverse take the one that names them as inverse
    for (OntPropertyTNG ontProp : _sortedOntProperties) {
      if (ontProp.getInverseOntProperty() == null) {
        // A match needs a constant whose inverse is this one, and only declared partners can
        // satisfy that, so CALLS gets CALLED_BY while DEPENDENCY stays null.
        ontProp._inverseRelation = findInverseProperty(ontProp);
      }
    }
  }

  /**
   * Stores the three values unchanged; a null inverseRelation marks the constant for the partner
   * search in the static initializer.
   */
  OntPropertyTNG(String name, RelationDirection ralationDirection, OntPropertyTNG inverseRelation) {
    _name = name;
    _relationDirection = ralationDirection;
    _inverseRelation = inverseRelation;
  }

  /**
   * Used by forward constants that another constant may later name as its partner.
   */
  OntPropertyTNG(String name, RelationDirection ralationDirection) {
    this(name, ralationDirection, null);
  }

  public String getName() {
    return _name;
  }

  /**
   * Linear scan returning the first constant whose inverse is ontProperty, or null when none names
   * it; it reads _sortedOntProperties, so it can only run after the static block has assigned that
   * array.
   */
  private static OntPropertyTNG findInverseProperty(OntPropertyTNG ontProperty) {

    OntPropertyTNG inverseProp = null;
    for (OntPropertyTNG ontProp : _sortedOntProperties) {
      if (ontProp.getInverseOntProperty() != null && ontProperty == ontProp.getInverseOntProperty()) {
        inverseProp = ontProp;
        break;
      }
    }
    return inverseProp;
  }

  public RelationDirection getRelationDirection() {
    return _relationDirection;
  }

  public OntPropertyTNG getInverseOntProperty() {
    return _inverseRelation;
  }

  /**
   * Exactly one of isInverseDirection and isForwardDirection is true, because every constant is
   * built with FORWARD or INVERSE.
   */
  public boolean isInverseDirection() {
    return getRelationDirection() == RelationDirection.INVERSE;
  }

  public boolean isForwardDirection() {
    return getRelationDirection() == RelationDirection.FORWARD;
  }

  /**
   * Exact, case-sensitive lookup of the hyphenated text: "called-by" gives CALLED_BY, while
   * "CALLED-BY", "called_by" or null all throw TaskException.
   */
  public static OntPropertyTNG getEnum(String name) {
    OntPropertyTNG ontProperty = _name2enum.get(name);
    if (ontProperty == null) {
      throw new TaskException("OntProperty = " + name + " is not defined!");
    }
    return ontProperty;
  }

  /**
   * Hands the constant's hyphenated name to the converter of the ClientSettings singleton and
   * returns its result; a null ontProperty fails with NullPointerException before that call.
   */
  public static String getClientName(OntPropertyTNG ontProperty) {
    return ClientSettings.getInstance().convertOntPropertyName(ontProperty.getName());
  }

  /**
   * Returns -1 for null, otherwise the declaration position, for example 0 for ACCESSES and 1 for
   * ACCESSED_BY; inserting a constant shifts the ordinals of all later ones.
   */
  public static int getOrdinal(OntPropertyTNG constant) {

    if (constant == null) {
      return -1;
    }
    return constant.ordinal();
  }

  /**
   * Returns the array built by the static initializer, in ordinal order.
   */
  public static OntPropertyTNG[] getTypes() {
    return _sortedOntProperties;
  }

  /**
   * Same as prop.getInverseOntProperty(): null for unpaired constants such as DEPENDENCY, and a
   * NullPointerException when prop is null.
   */
  public static OntPropertyTNG getInverse(OntPropertyTNG prop) {
    return prop.getInverseOntProperty();
  }
}
