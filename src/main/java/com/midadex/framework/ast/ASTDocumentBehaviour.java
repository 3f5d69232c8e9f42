package com.midadex.framework.ast;

/**
 * The Enum ASTDocumentBehaviour.
 */
public enum ASTDocumentBehaviour {

    /** The prefix original id. */
    PREFIX_ORIGINAL_ID,

    /** The generate new id. */
    GENERATE_NEW_ID,

    /** The abstract signatures. */
    ABSTRACT_SIGNATURES,

    DEFAULT,

    /**
     * Add new constants at the end, because reordering changes ordinal() values.
     */
    POSTFIX_ORIGINAL_ID
}
