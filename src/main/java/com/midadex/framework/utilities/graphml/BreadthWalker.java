/*
 * Callback interface whose one method receives sets of vertices grouped by integer level.
 */
package com.midadex.framework.utilities.graphml;

import com.midadex.framework.vertex.Vertex;

import java.util.Map;
import java.util.Set;

public interface BreadthWalker
    {
        public void process(Map<Integer, Set<Vertex>> levels);
    }
