/*
 * Saves an in-memory graph to a file with Java object serialization and reads one back, so the
 * stored objects must be Serializable. deserialize returns whatever object the file holds, cast to
 * Graph.
 */
package com.midadex.framework.vertex.util;

import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.persistence.memory.ExtendedMemoryGraph;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class GraphObjectSerializer {
  private final ExtendedMemoryGraph _graph;

  public GraphObjectSerializer(ExtendedMemoryGraph graph) {
    _graph = graph;
  }

  public void serialize(String path) throws IOException {

    FileOutputStream fos = new FileOutputStream(path);
    try {
    ObjectOutputStream oos = new ObjectOutputStream (fos);
    try {
    oos.writeObject(_graph);
    } catch (Exception e) {
      // A write failure is logged and rethrown, and the finally block still closes the file
      // stream.
      CoreLogger.captureException(e);
      throw e;
    }
    oos.flush();

    oos.close();
    } finally {
      fos.close();
    }
  }

  public Graph deserialize(String path) throws IOException, ClassNotFoundException {
    FileInputStream inStream = new FileInputStream(path);
    try {
    ObjectInputStream objStream = new ObjectInputStream(inStream);

    // Throws ClassNotFoundException if a stored class cannot be loaded, and ClassCastException if
    // the object is not a Graph.
    Graph graph = (Graph)objStream.readObject();

    objStream.close();
    
    return graph;
    } finally {
      inStream.close();
    }
  }
}
