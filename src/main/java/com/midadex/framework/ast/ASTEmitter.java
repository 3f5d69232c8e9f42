package com.midadex.framework.ast;

import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.utilities.ContentContainer;

/**
 * One callback per statement kind; each call receives the shared resolver config. setCurrent
 * supplies the element and its index.
 */
public interface ASTEmitter {

    /**
     * Sets the current element.
     *
     * @param elem
     *            the elem
     * @param index
     *            the index
     */
    void setCurrent(
            ASTElement elem,
            int index);

    /**
     * Process if.
     *
     * @param config
     *            the config
     */
    void processIf(
            TreeResolverConfig config);

    /**
     * Process assign.
     *
     * @param config
     *            the config
     */
    void processAssign(
            TreeResolverConfig config);

    /**
     * Process method call.
     *
     * @param config
     *            the config
     */
    void processMethodCall(
            TreeResolverConfig config);

    /**
     * Process return.
     *
     * @param config
     *            the config
     */
    void processReturn(
            TreeResolverConfig config);

    /**
     * Process then.
     *
     * @param config
     *            the config
     */
    void processThen(
            TreeResolverConfig config);

    /**
     * Process else.
     *
     * @param config
     *            the config
     */
    void processElse(
            TreeResolverConfig config);

    /**
     * Process do.
     *
     * @param config
     *            the config
     */
    void processDo(
            TreeResolverConfig config);

    /**
     * Process label.
     *
     * @param config
     *            the config
     */
    void processLabel(
            TreeResolverConfig config);

    /**
     * Process continue.
     *
     * @param config
     *            the config
     */
    void processContinue(
            TreeResolverConfig config);

    /**
     * Process entry.
     *
     * @param config
     *            the config
     */
    void processEntry(
            TreeResolverConfig config);

    /**
     * Process group.
     *
     * @param config
     *            the config
     * @param indexCounter
     *            the index counter
     */
    void processGroup(
            TreeResolverConfig config,
            ContentContainer<Integer> indexCounter);

    /**
     * Process switch.
     *
     * @param config
     *            the config
     */
    void processSwitch(
            TreeResolverConfig config);

    /**
     * Process sql.
     *
     * @param config
     *            the config
     * @param queries
     *            the queries
     */
    void processSql(
            TreeResolverConfig config,
            ASTList queries);

    /**
     * Process do while.
     *
     * @param config
     *            the config
     */
    void processDoWhile(
            TreeResolverConfig config);

    /**
     * Unlike the other callbacks, this one takes raw comment text rather than the config.
     */
    void processComments(
            String comment);
}
