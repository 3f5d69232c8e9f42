package com.midadex.framework.enumeration;

import com.midadex.framework.vertex.exception.ASTException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * This provides names that will be used within the annotation label
 * and type in the data. The main distinction between annotation and
 * properties is that properties are propagated to the UI.
 */
public enum AnnotationName
{
    /**
     * its simple annotation. The odd part for this
     * particular one is that it is symbol to annotation.
     */
    ANNOTATION                  ("annotation"),

    /**
     * This is the rule to be applied by the
     * runtime module in case of an exception.
     */

    BEHAVIOUR                   ("behaviour",
            "ignore",
            "dialog-aware",
            "immutable",
            "auto-increment",
            "fall-through-target",
            "macro-start"
            ),

    CALL_BACK_REFERENCE         ("call-back-reference"),

    /**
     * This indicates that the data section will be used for storing arbitrary information.
     */
    CLASSIFICATION              ("classification",
            "shared-variable",
            "dispatcher",
            "temp-var",
            "redundent-code",
            "fall-through-method",
            "database-name",
            "isolation-logic",
            "database-read",
            "fall-through-terminated",
            "goto-conversion",
            "nested-label",
            "loop-completion",
            "loop-termination",
            "conditional-entry",
            "reset",
            "infinite-loop",
            "crossover-loop"
            ),

    COMPONENT_TYPE                   ("component-type",
            "batch",
            "business-component",
            "process-component"
            ),

    CRUD                        ("crud"),

    /**
     * This is attached to the methods that are copied into an internal method. This keeps track of the origin.
     */
    METHOD_TRACE                ("method-trace"),

    /**
     * This indicates a field type that can be converted to an existing data source
     */
    DATA_SOURCE                 ("data-source"),

    FIXUP_WORKAROUND            ("fixup-workaround",
            "force-assignment-to-pk"
            ),

    /**
     * Some annotation still needed to be set to align with stucture data.  
     */
    FUNCTION                    ("function",
            "read",
            "save",
            "delete"
            ),

    FORMAT                      ("format"),

    POSTPROCESSOR               ("postprocessor",
            "ignore"
            ),

    REASON                      ("reason"),

    REQUIRED_ACTION             ("required-action",
            "populate"
            ),

    RESCOPE                     ("rescope",
                                "local-loop"),

    /**
     * Some annotation still needed to be set to align with stucture data.  
     */
    SCOPE                       ("scope"),

    SOURCE                      ("source"),
    TARGET                      ("target"),
    /**
     * Many vertices provide an annotation that shows that they have a type branch data.
     * However this does not specifically state which is the expected branch data type.
     * This allows the attributeDataMapValue (branchName) value to be marked ato be LEFT, RIGHT, OR NEITHER.
     * This will be used in navigation.
     */
    TEST                        ("test"),

    TEXT                        ("text"),

    UI_CODE_GROUP_CONSTANT      ("code-group-constant"),
    UI_CODE_GROUP_NR            ("code-group-nr"),
    UI_CODIFIED_COUNTERPART     ("codified-counterpart"),
    UI_CODIFIED_FIELD_TYPE      ("codified-field-type"),
    UI_TABLE                    ("ui-table"),            // Labels for repeated subsystems (used for building group names)
    UI_HYBRID_TABLE             ("ui-hybrid-table"),     // Labels for repeated subsystems (used for building group names)
    UI_HYBRID_TABLE_ROW         ("ui-hybrid-table-row"), // Labels for repeated subsystems (used for building group names)
    UI_HYBRID_TABLE_COLUMN      ("ui-hybrid-table-column"), // Labels for repeated subsystems (used for building group names)
    UI_TABLE_COLS               ("ui-table-cols"),
    UI_TABLE_ROWS               ("ui-table-rows"),
    UI_TABLE_LINES_PER_ROW      ("ui-table-lines-per-row"),
    UNKNOWN                     ("unknown"),

    DUPLICATION                 ("duplication",
                                "master",
                                "copy"
                                ),

    DIGERTER_CODE               ("digerter-code"), 
    
    
    UI_REFERENCE                ("ui-refernece",
                                "mask-name"
                                ),
    
    PATTERN                ("pattern",
            "error-message"
            ),

    ;

    /**
     * getAnnotation matches this text ignoring case, so renaming it breaks lookup of text stored
     * under the old spelling.
     */
    private final String _name;
    /**
     * A null set means any non-null value is accepted. Entries must be lower case, because
     * validate lowercases the value before the lookup.
     */
    private final Set<String> _values;

    /**
     * This version of the constructor is used when we are not offering any
     * choice of values and all we want is the name value.
     * 
     * @param name
     */
    AnnotationName(String name)
    {
        // The cast passes a null array rather than an array holding one null, so _values stays
        // null and values are unrestricted.
        this(name, (String[]) null);
    }

    /**
     * This version of the constructor takes the name and an array of allowed values.
     * The array can be null. In this case any value is allowed.
     * 
     * @param name
     * @param values
     */
    AnnotationName(String name, String... values)
    {
        this._name = name;
        if (values != null)
        {
            // The set is built once per constant and is never changed afterwards.
            this._values = new HashSet<>(Arrays.asList(values));
        }
        else
        {
            this._values = null;
        }

    }

    public String getName()
    {
        return _name;
    }

    public void validate(String value)
    {
        // Null always fails. Otherwise "Ignore" passes for BEHAVIOUR because it is lowercased to
        // "ignore", while "skip" throws; TEXT accepts any non-null value.
        if ( (value == null) || ( (_values != null) && ( ! _values.contains(value.toLowerCase()))))
        {
            throw new ASTException("validate/value not valid : " + value);
        }
    }

    /**
     * This provides a means of getting a parameter given a string version of its name.
     * However it does not provide a value array.
     * 
     * @param name
     * @return
     */
    public static AnnotationName getAnnotation(String name)
    {
        // The first name that matches ignoring case is returned. A null name matches nothing and
        // reaches the exception.
        for (AnnotationName anotationName : AnnotationName.values())
            {
            if (anotationName.getName().equalsIgnoreCase(name))
            {
                return anotationName;
            }
        }
        // Unknown text always throws here; this lookup never falls back to UNKNOWN.
        throw new ASTException("getAnnotation/name not valid: " + name);
    }

}
