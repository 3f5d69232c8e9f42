/*
 * Fixed categories stored as the type of a TypeDeclaration.
 */
package com.midadex.framework.ast;

public enum TypeDefinition
{
    STATIC_METHOD,
    INSTANTIATION,
    UNKNOWN,
    LITERAL,
    LOCAL_CALL,
    RESOLVED_PATH,
    INSTANCE_CALL,
    STATIC_FIELD
}
