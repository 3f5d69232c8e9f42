/*
 * Collects shared constants: lowercase string keys such as "workflow", "parameters" and
 * "filehelper", integer codes for method phases and outcomes, lowercase log level names, and an
 * "UNKNOWN" marker.
 */
package com.midadex.framework;

public class LetCoreConstants {

    public static final String FILE_SEPARATOR = "/";

    public static final String ID = "id";

    public static final String NAME = "name";

    public static final String VALUE = "value";

    public static final String WORKFLOW = "workflow";

    public static final String GRAPHENELET = "graphenelet";

    public static final String TYPE = "type";

    public static final String DESCRIPTION = "description";

    public static final String CLASS = "class";

    public static final String LABEL = "label";

    public static final String SOURCES = "sources";

    public static final String SOURCE = "source";

    public static final String TARGETS = "targets";

    public static final String TARGET = "target";

    public static final String PARAMETERS = "parameters";

    public static final String PARAMETER = "parameter";

    public static final String FILEHELPERS = "filehelpers";

    public static final String FILEHELPER = "filehelper";

    public static final String RESOURCE = "resource";

    public static final String SCHEMA = "schema";

    public static final String EXTENSION = "extension";

    public static final String FILE = "file";

    /**
     * Phase codes do not follow declaration order: execute is 0, begin sequence 1 and end sequence
     * 2, so compare against these names rather than assuming ascending order.
     */
    public static final int METHOD_BEGINSEQUENCE = 1;

    public static final int METHOD_EXECUTE = 0;

    public static final int METHOD_ENDSEQUENCE = 2;

    /**
     * Outcome codes put success at zero and both failure kinds below it, so any negative value
     * means the outcome was not a success.
     */
    public static final int SUCCESS = 0;

    public static final int FAILURE = -1;

    public static final int EXCEPTION = -2;

    public static final String LOG_OFF = "off";

    public static final String LOG_ALL = "all";

    public static final String LOG_WARNING = "warning";

    public static final String LOG_INFO = "info";

    public static final String LOG_SEVERE = "severe";

    public static final String UNKNOWN = "UNKNOWN";
}
