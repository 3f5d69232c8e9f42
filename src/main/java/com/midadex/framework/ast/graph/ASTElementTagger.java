/*
 * Numbers AST elements by giving each one an "id-marker" attribute from a running counter, which
 * ASTGraphEmitter.getIdMarker later reads into vertex names. A caller sets the element with
 * setCurrent and then calls one process method; every process method except processLabel and
 * processComments tags that element, so markers follow the visiting order.
 */
package com.midadex.framework.ast.graph;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.ASTEmitter;
import com.midadex.framework.ast.ASTList;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.utilities.ContentContainer;

public class ASTElementTagger implements ASTEmitter, CoreConstants {
	
	/**
	 * One counter for the life of this tagger, shared by all process methods and never reset.
	 */
	private final ContentContainer<Integer> cc = new ContentContainer<>(0);
	
	/**
	 * Set by setCurrent; addIdMarker reads it without a null check, so setCurrent must come before
	 * each process call.
	 */
	private ASTElement elem;

	@Override
	public void setCurrent(ASTElement elem, int depth) {
		this.elem = elem;
	}

	@Override
	public void processIf(TreeResolverConfig trc) {
		addIdMarker();
	}

	@Override
	public void processAssign(TreeResolverConfig trc) {
		addIdMarker();
	}

	@Override
	public void processMethodCall(TreeResolverConfig trc) {
		addIdMarker();
	}

	@Override
	public void processReturn(TreeResolverConfig trc) {
		addIdMarker();
	}

	@Override
	public void processThen(TreeResolverConfig trc) {
		addIdMarker();
	}

	@Override
	public void processElse(TreeResolverConfig trc) {
		addIdMarker();
	}

	@Override
	public void processDo(TreeResolverConfig trc) {
		addIdMarker();
	}

	/**
	 * Labels get no marker; ASTGraphEmitter names label vertices from their text instead.
	 */
	@Override
	public void processLabel(TreeResolverConfig trc) {
	}

	public void addIdMarker() {
		cc.increment();
		elem.setAttribute("id-marker", cc.getCount().intValue());
	}

	@Override
	public void processContinue(TreeResolverConfig trc) {
		addIdMarker();
	}

	@Override
	public void processEntry(TreeResolverConfig trc) {
		addIdMarker();
	}

	@Override
	public void processGroup(TreeResolverConfig trc, ContentContainer<Integer> ccId) {
		addIdMarker();
	}

	@Override
	public void processSwitch(TreeResolverConfig trc) {
		addIdMarker();
	}

	@Override
	public void processSql(TreeResolverConfig trc, ASTList astSql) {
		addIdMarker();
	}

	@Override
	public void processDoWhile(TreeResolverConfig trc) {
		addIdMarker();
	}

	@Override
	public void processComments(String comments) {
	}

}
