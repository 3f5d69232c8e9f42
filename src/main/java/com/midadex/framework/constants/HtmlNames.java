/*
 * Groups OntProperty values into three fixed arrays and defines ui- key strings. Extending
 * CoreConstants makes those constants reachable through this interface as well.
 */
package com.midadex.framework.constants;

public interface HtmlNames extends CoreConstants
{
    OntProperty[] COMPOUNDTYPE_TO_MODULE =
    {
        OntProperty.CREATED_BY,
        OntProperty.READ_BY,
        OntProperty.UPDATED_BY,
        OntProperty.DELETED_BY
    };

    OntProperty[] MODULE_TO_COMPOUNDTYPE =
    {
        OntProperty.CREATE,
        OntProperty.READ,
        OntProperty.UPDATE,
        OntProperty.DELETE,
        OntProperty.CONTAINS
    };

    /**
     * Holds the same five properties as MODULE_TO_COMPOUNDTYPE, in the same order, with DEFINES
     * appended.
     */
    OntProperty[] MODULE_TO_FIELD =
    {
        OntProperty.CREATE,
        OntProperty.READ,
        OntProperty.UPDATE,
        OntProperty.DELETE,
        OntProperty.CONTAINS,
        OntProperty.DEFINES
    };

    /**
     * Each value is its constant name lowercased, with underscores turned into hyphens; for
     * example, UI_TEXT_READ_ONLY is "ui-text-read-only".
     */
    String UI_COMPOSITE = "ui-composite";
    String UI_DIALOG = "ui-dialog";
    String UI_EXCLUSIVE_TYPE = "ui-exclusive-type";
    String UI_IGNORE = "ui-ignore";
    String UI_TABLE = "ui-table";
    String UI_VIEW = "ui-view";
    String UI_TEXT_WRITABLE = "ui-text-writable";
    String UI_TEXT_READ_ONLY = "ui-text-read-only";
    String UI_LABEL = "ui-label";
    String USER_INTERFACE = "user-interface";
}
