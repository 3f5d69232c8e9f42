package com.midadex.framework.vertex.tracing;

import com.midadex.framework.ast.ASTElement;

/** A naming interface for vertex graphs */
public interface VertexNameGenerator {

    public String getNextID(String name);
    
    public String getDisplayGuardCondition(ASTElement elem);
}
