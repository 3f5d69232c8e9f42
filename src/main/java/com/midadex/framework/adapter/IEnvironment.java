package com.midadex.framework.adapter;

import com.midadex.framework.core.IAdapterInput;
import com.midadex.framework.log.TrackingLogger;
import com.midadex.framework.reflection.InfastructureComponent;

/**
 * Creates a instance connection, from a memory reference, between consecutive tasks. This is a mechanism to separate
 * the environment from the tasks, especially in cases where the type of environment is unkown.
 */
public interface IEnvironment
        extends InfastructureComponent {

    public String getParameterValue(String name);

    /**
     * Returns the parameter split on spaces; the comma variant below splits the same way on
     * commas.
     */
    public String[] getSpaceSeparatedParameterValues(String vertexFieldGroup);

    public String[] getCommaSeparatedParameterValues(String name);

    /**
     * Tell the implementer whether the current input is the last or the first of its sequence.
     */
    public boolean isLastInput();

    public boolean isFirstInput();

    public TrackingLogger getLogger();

    public void setSource(IAdapterInput stream);

    public String getWorkflowName();

    public String getWorkflowPath();

    public String getTaskConfig();

    public boolean isValidating();

    public String getSourceProviderName();

    /**
     * The group behaviour is stored and read back through this pair of methods.
     */
    void setGroupBehaviour(ICustomBehavior behaviour);

    ICustomBehavior getGroupBehaviour();
}
