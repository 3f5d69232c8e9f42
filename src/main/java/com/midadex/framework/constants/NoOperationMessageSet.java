/*
 * Fixed English message strings, each a short reason text. Every constant is public static final
 * and its value is the exact text, so code that matches on these messages should use the constant
 * rather than retype the words.
 */
package com.midadex.framework.constants;

public interface NoOperationMessageSet
{
    public static final String _CHANGED_TO_INSTANCE_VARIABLE = "changed to instance variable";
    public static final String _CONSTANT_EVALUATION_AGAINST_NULL = "constant evaluation against NULL";
    public static final String _CONTAINED_IN_NO_OPERATION_FUNCTION_SET = "contained in no operation function set";
    /**
     * The constant name _D does not spell out its text; its value is "D Exit".
     */
    public static final String _D = "D Exit";
    public static final String _DIMENSION_CAPTURED = "dimension captured";
    public static final String _DUPLICATE_INITALISATION = "duplicate initalisation";
    public static final String _EMPTY_IF_STATEMENT = "empty if statement";
    public static final String _EMPTY_METHOD = "empty method";
    public static final String _EXTERNAL_DECLARATIONS_NOT_REQUIRED = "external declarations not required";
    public static final String _FUNCTION_REPLACED_WITH_CONSTANT = "function replaced with constant";
    public static final String _GOTO_REPLACED_WITH_DO_WHILE = "goto replaced with do-while";
    public static final String _IF_BRANCH_CONTAINS_NO_EXECUTABLE_STATEMENTS = "if branch contains no executable statements";
    public static final String _INDEX_RANGES_CAPTURED = "index ranges captured";
    public static final String _LOGIC_EVELUATED_BY_STATIC_ANALYSIS = "logic eveluated by static analysis";
    public static final String _MACRO_ASSIGNMENT_SET = "macro assignment set";
    public static final String _MEMBER_OF_EXTERNALIZE_SET = "member of externalize set";
    public static final String _MEMBER_OF_DEACTIVATE_SET = "member of deactivate set";
    public static final String _OPTIONAL_OPERAND = "optional operand";
    /**
     * _METHOD_IS_NOT_USED, _UNUSED_METHOD and _UNNEEDED_METHOD are separate constants with
     * different texts, so each produces its own message even where they read alike.
     */
    public static final String _METHOD_IS_NOT_USED = "method is not used";
    public static final String _REFERENCE_INFORMATION = "reference information";
    public static final String _REMOVED_UI_FUNCTION = "removed ui function";
    public static final String _RESTORED_MACRO = "restored macro";
    public static final String _REDUNDANT_ASSIGNMENT = "redundant assignment";
    /**
     * Values are not uniform in form: most are lowercase words separated by spaces, but this one
     * uses a hyphen, and _UNREACHABLE_BREAK below starts with a capital letter. A case-sensitive
     * comparison must therefore match each value exactly.
     */
    public static final String _RETURN_LABEL = "return-label";
    public static final String _SELF_ASSIGNMENT = "self assignment";
    public static final String _TRAP_FUNCTION_SUPPRESSED = "trap function suppressed";
    public static final String _TRAP_IS_NOT_SUPPORTED = "trap is not supported";
    public static final String _UNNEEDED_BREAK = "unneeded break";
    public static final String _UNREACHABLE_BREAK = "Unreachable break";
    /**
     * The general unreachable-code text is followed by variants that name what precedes the
     * unreachable code: a goto, a return, a throw or a short loop.
     */
    public static final String _UNREACHABLE_CODE = "unreachable code";
    public static final String _UNREACHABLE_CODE_AFTER_GOTO = "unreachable code after goto";
    public static final String _UNREACHABLE_CODE_AFTER_RETURN_RETURN = "unreachable code after return return";
    public static final String _UNREACHABLE_CODE_AFTER_THROW = "unreachable code after throw";
    public static final String _UNNEEDED_INSTRUCTION = "unneeded instruction";
    public static final String _UNNEEDED_METHOD = "unneeded method";
    public static final String _UNREACHABLE_FROM_SHORT_LOOP = "unreachable from short loop";
    public static final String _UNREFERENCED_LABEL = "unreferenced label";
    public static final String _UNUSED_CONSTRUCT = "unused construct";
    public static final String _UNUSED_INITIALIZER = "unused initializer";
    public static final String _UNUSED_INSTANCE_VARIABLE = "unused instance variable";
    public static final String _UNUSED_METHOD = "unused method";
    public static final String _UNUSED_TAG = "unused tag";
    public static final String _UNUSED_VARIABLE = "unused variable";
    public static final String _CONVERTED_PATTERN = "converted pattern";
    public static final String _UNKNOWN_CONSTRUCT = "unknown construct";
    public static final String _VARIABLE_IS_HANDELED_IN_OTHER_COMPONENTS = "variable is handeled in other components";
}
