/*
 * Holds string constants, mostly lowercase hyphenated keywords, and inherits CoreConstants, so
 * types that implement or extend this interface see both sets without qualification. Several
 * values are prefixes of others, such as core of core-link or view of view-model. Matching against
 * them therefore needs whole-string equality rather than startsWith. A few values also repeat the
 * same words in other spellings or cases, and they never compare equal to each other. Several end-
 * constants pair with an opening keyword declared here by adding end- in front of it.
 */
package com.midadex.framework.constants;

public interface AtlasNames extends CoreConstants {

	/**
	 * Consists only of underscore characters, with no letters or hyphens, unlike every other value
	 * in this interface.
	 */
	public static final String _VIEW_LINE_ = "________________________________________________________________________________________________________________________________________________________________________________________________________________________________________________________";
	public static final String AUTO_APPEND_ROWS = "auto-append-rows";
	/**
	 * ANCESTOR's value is a prefix of ANCESTOR_IN_CODE_FOR's, so a startsWith test for ancestor
	 * would also accept ancestor-in-code-for.
	 */
	public static final String ANCESTOR = "ancestor";
	public static final String ATLAS_TEMPLATE = "atlas-template";
	/**
	 * ATLAS_TEMPLATE's value begins with this prefix, so removing the six characters of atlas-
	 * from atlas-template leaves template.
	 */
	public static final String ATLAS_PREFIX = "atlas-";
	public static final String ACCEPTS = "accepts";
	public static final String ACTIONS = "actions";
	public static final String ALLOWIF = "allowif";
	public static final String ANCESTOR_IN_CODE_FOR = "ancestor-in-code-for";
	public static final String ATTACHMENT = "attachment";
	public static final String AUTO_EXPAND = "auto-expand";
	/**
	 * Differs from ATLAS_PREFIX by a capital A and a trailing underscore in place of the hyphen,
	 * so a case-sensitive comparison between the two never matches.
	 */
	public static final String _ATLAS_ = "Atlas_";
	public static final String CALCULATED_AS = "calculated-as";
	public static final String COLUMN = "column";
	public static final String CHECK_PERMISSIONS = "check-permissions";
	public static final String CORE_LINK = "core-link";
	public static final String CONNECTOR = "connector";
	public static final String CODE = "code";
	/**
	 * core is a prefix of core-link, core-message, core-property and CORECLASS's core-class, so
	 * these can only be told apart by comparing whole strings.
	 */
	public static final String CORE = "core";
	public static final String CLEAR = "clear";
	public static final String CORECLASS = "core-class";
	public static final String CORE_MESSAGE = "core-message";
	public static final String CORE_PROPERTY = "core-property";
	public static final String CHECK_VALIDATIONS = "check-validations";
	public static final String CAN_BE_DELETED_IF = "can-be-deleted-if";
	public static final String CAN_BE_ADDED_TO_IF = "can-be-added-to-if";
	public static final String CUSTOM = "custom";
	public static final String DETAIL = "detail";
	public static final String DUPLICATE_AS_EXPR = "duplicate-as-expr";
	public static final String DEFAULT_SEARCH_TYPE = "default-search-type";
	public static final String DEFAULT_LOAD_GROUP = "default-load-group";
	public static final String DATA_LANGUAGE = "data-language";
	public static final String DISPLAY_UNRESTRICTED_RESULT = "display-unrestricted-result";
	public static final String DISPLAY_FORMAT = "display-format";
	/**
	 * default-expr and default-value-expr share only default-, and neither is a prefix of the
	 * other, because the second puts value- before expr.
	 */
	public static final String DEFAULT_EXPR = "default-expr";
	public static final String DEFAULT_VALUE_EXPR = "default-value-expr";
	public static final String DEFAULT_VALUE_FOR_MISSING_VALUES = "default-value-for-missing-values";
	/**
	 * DropDownVector and displayText, like Formularname, Programmname_1 and Parentid below, start
	 * with a capital or use camelCase, unlike the lowercase keywords, so case-sensitive lookups
	 * must keep that exact case.
	 */
	public static final String DROP_DOWN_VECTOR = "DropDownVector";
	public static final String DISPLAY_TEXT = "displayText";
	public static final String DETAILVIEW = "detailview";
	public static final String DOT_DOT = "dot-dot";
	/**
	 * These four closing names add end- in front of a model name; VIEW_MODEL, OBJECT_MODEL and
	 * PHYSICAL_MODEL further down carry the matching opening values.
	 */
	public static final String END_CORE_MODEL = "end-core-model";
	public static final String END_VIEW_MODEL = "end-view-model";
	public static final String END_OBJECT_MODEL = "end-object-model";
	public static final String END_PHYSICAL_MODEL = "end-physical-model";
	/**
	 * end-relation, end-detail, end-query, end-table and end-workflow add end- in front of the
	 * values of RELATION, DETAIL, QUERY, TABLE and WORKFLOW, and end-extension does the same for
	 * EXTENTION's extension.
	 */
	public static final String END_RELATION = "end-relation";
	public static final String END_UNIT = "end-unit";
	public static final String END_DETAIL = "end-detail";
	public static final String END_GROUP = "end-group";
	public static final String END_VALIDATION = "end-validation";
	public static final String END_QUERY = "end-query";
	public static final String END_SEARCH = "end-search";
	public static final String END_TABLE = "end-table";
	public static final String END_MESSAGE = "end-message";
	public static final String END_EXTENSION = "end-extension";
	public static final String END_WORKFLOW = "end-workflow";
	public static final String END_STEP = "end-step";
	public static final String END_PARENS_BLOCK = "end-parens-block";
	public static final String ENABLED_IF = "enabled-if";
	public static final String ENABLE_GROUPING_IF = "enable-grouping-if";
	public static final String EDITING_CHAR_TRANSFORM = "editing-char-transform";
	/**
	 * ERROR_MESSAGE's value is a prefix of ERROR_MESSAGE_EXPR's, so error-message-expr would also
	 * pass a startsWith check for error-message.
	 */
	public static final String ERROR_MESSAGE = "error-message";
	public static final String EXTENDED_BY = "extended-by";
	public static final String ERROR_MESSAGE_EXPR = "error-message-expr";
	public static final String EXPRESSION = "expression";
	public static final String EXTENTION = "extension";
	public static final String FLAGS = "flags";
	public static final String FILTEREXPR = "filterexpr";
	public static final String FOREIGN = "foreign";
	public static final String FORMULARNAME = "Formularname";
	public static final String GENERATE_BASE_CLASSES_INTO_EXTERNAL_FILE = "generate-base-classes-into-external-file";
	public static final String GIVEN_VALUE_OR_VALUES = "given-value-or-values";
	/**
	 * getSelectedIndex, getSelectedText, setIndex and setListSelection are camelCase identifiers
	 * rather than hyphenated keywords, so they match only in that exact form.
	 */
	public static final String _GET_SELECTED_INDEX = "getSelectedIndex";
	public static final String _GET_SELECTED_TEXT = "getSelectedText";
	public static final String HORIZONTAL_TEXT_ALIGNMENT = "horizontal-text-alignment";
	public static final String HINT = "hint";
	public static final String HEIGHT_IN_PIXELS = "height-in-pixels";
	/**
	 * The is- values share that prefix. IS_PRIMARY's is-primary also contains PRIMARY's primary,
	 * so a contains check on primary would accept both.
	 */
	public static final String IS_ALWAYS_RECALCULATED = "is-always-recalculated";
	public static final String IS_OVERRIDABLE_IN_CODE = "is-overridable-in-code";
	public static final String IS_PRIMARY = "is-primary";
	public static final String IS_TRANSIENT = "is-transient";
	public static final String IS_GENERATED_IN_CODE = "is-generated-in-code";
	public static final String IS_DEFAULT_VIEW = "is-default-view";
	public static final String IS_PART_OF_ID = "is-part-of-id";
	public static final String ICON_NAME_EXPR = "icon-name-expr";
	public static final String ITEM_FOR_LIST_VIEW = "item-for-list-view";
	public static final String KEYTYPE = "keytype";
	public static final String KNOWNTO = "knownto";
	public static final String LABEL_OF_CONTROL_EXPR = "label-of-control-expr";
	/**
	 * label-of-control is a prefix of label-of-control-expr declared just above, so telling the
	 * two apart needs full equality.
	 */
	public static final String LABEL_OF_CONTROL = "label-of-control";
	public static final String LEFT = "left";
	public static final String LINE = "line";
	public static final String LINKGROUP = "linkgroup";
	public static final String LINK_ITEM = "link-item";
	public static final String LISTVIEW = "listview";
	public static final String LOAD_GROUP = "load-group";
	public static final String MAPS_TO_PHYS_FIELD = "maps-to-phys-field";
	public static final String MAPS_TO_PHYS_SUBSET = "maps-to-phys-subset";
	public static final String MUST_GROUP_WITH_PREVIOUS = "must-group-with-previous";
	public static final String MENU = "menu";
	public static final String MAXSIZE = "maxsize";
	public static final String NAMES = "names";
	public static final String NAME_OF_ONE_EXPR = "name-of-one-expr";
	public static final String NAME_OF_MANY_EXPR = "name-of-many-expr";
	public static final String NOOP = "noop";
	public static final String NEEDS_MODULE = "needs-module";
	public static final String OVERLAY = "overlay";
	public static final String OBJECT_MODEL = "object-model";
	public static final String OUTCOME = "outcome";
	public static final String PHYSICAL = "physical";
	public static final String PROPERTY_TYPE = "property-type";
	public static final String PREFIX_FOR_NAMES_IN_GENERATED_CODE = "prefix-for-names-in-generated-code";
	public static final String PERMISSIONS = "permissions";
	public static final String PREFERRED_CONTROL_TYPE_NAME = "preferred-control-type-name";
	public static final String PRIMARY = "primary";
	public static final String PHYSICAL_MODEL = "physical-model";
	public static final String PROGRAMMNAME_1 = "Programmname_1";
	public static final String _PARENTID = "Parentid";
	public static final String QUERY = "query";
	public static final String RELATION = "relation";
	public static final String RESTRICTS_OBJECTS_OF_CLASS = "restricts-objects-of-class";
	public static final String REFERENCES = "references";
	public static final String REQUIRED_IF = "required-if";
	public static final String SUBSET = "subset";
	public static final String SECONDARY_TABLE_OF = "secondary-table-of";
	public static final String SIZING_OPTIONS = "sizing-options";
	/**
	 * Counterpart of END_PARENS_BLOCK; the two values differ only in their start- and end-
	 * prefixes.
	 */
	public static final String START_PARENS_BLOCK = "start-parens-block";
	public static final String SEARCHVIEW = "searchview";
	public static final String SHORT_CUT_TEXT = "short-cut-text";
	public static final String SORTKEY = "sortkey";
	public static final String SORT_ORDER = "sort-order";
	public static final String SYNC_MODE = "sync-mode";
	public static final String SETINDEX = "setIndex";
	public static final String SHOWS_ELEMENT_VIEW = "shows-element-view";
	public static final String _SET_LIST_SELECTION = "setListSelection";
	public static final String TRANSLATION = "translation";
	public static final String TABLE = "table";
	public static final String TEXT_COLOR_EXPR = "text-color-expr";
	public static final String TITLE = "title";
	/**
	 * to-class is a prefix of to-class-and-descendants, and the name TOCLASS drops the hyphen its
	 * value keeps; the values from here through TO_ALL all begin with to-.
	 */
	public static final String TOCLASS = "to-class";
	public static final String TO_CLASS_AND_DESCENDANTS = "to-class-and-descendants";
	public static final String TO_UNIT = "to-unit";
	public static final String TO_MODULE = "to-module";
	public static final String TO_APPLICATION = "to-application";
	public static final String TO_ALL = "to-all";
	/**
	 * Begins with two hyphens, which no other value here does, so it cannot equal any other
	 * constant in this interface.
	 */
	public static final String _TOPM = "--TOPM--";
	public static final String USE_DEFAULT_CORE_LINK = "use-default-core-link";
	/**
	 * Every ui- value shares that prefix, and ui-text-writable and ui-text-read-only also share
	 * ui-text-, so a prefix test on ui-text- accepts both.
	 */
	public static final String UI_COMPOSITE = "ui-composite";
	public static final String UI_DIALOG = "ui-dialog";
	public static final String UI_EXCLUSIVE_TYPE = "ui-exclusive-type";
	public static final String UI_IGNORE = "ui-ignore";
	public static final String UI_TABLE = "ui-table";
	public static final String UI_VIEW = "ui-view";
	public static final String UI_TEXT_WRITABLE = "ui-text-writable";
	public static final String UI_TEXT_READ_ONLY = "ui-text-read-only";
	public static final String UI_LABEL = "ui-label";
	public static final String UI_TAB_FOLDER = "ui-tab-folder";
	public static final String UI_TAB = "ui-tab";
	public static final String UNIQUE = "unique";
	public static final String USER_INTERFACE = "user-interface";
	public static final String VISIBLE_IF = "visible-if";
	public static final String VISIBLE_IN = "visible-in";
	public static final String VALID_IF = "valid-if";
	/**
	 * VIEW's value is a prefix of VIEW_MODEL's view-model, so a startsWith check on view would
	 * accept both.
	 */
	public static final String VIEW = "view";
	public static final String VERSIONTAG = "versiontag";
	public static final String VERSION_NUMBER = "version-number";
	public static final String VIEW_MODEL = "view-model";
	/**
	 * value-flags and valueFlags spell the same words in hyphenated and camelCase form; as strings
	 * they are distinct and never compare equal.
	 */
	public static final String VALUE_FLAGS = "value-flags";
	public static final String _VALUE_FLAGS = "valueFlags";
	public static final String VALUE_TYPE = "value-type";
	public static final String WORKFLOW = "workflow";

}
