/*
 * For each compound-type vertex in a graph, counts its CREATED_BY, READ_BY, UPDATED_BY and
 * DELETED_BY edges and records each count with the vertex name in one histogram per operation. It
 * also keeps the distinct counts seen across all four histograms, so a report can line them up.
 * Counts build up across repeated calls to generateHistogram.
 */
package com.midadex.framework.vertex.util;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.utilities.analysis.Histogram;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class HistogramCRUD {
    Histogram _histogramC =new Histogram("Create");
    Histogram _histogramR =new Histogram("Read");
    Histogram _histogramU =new Histogram("Update");
    Histogram _histogramD =new Histogram("Delete");
    
    /**
     * Holds the distinct counts in first-seen order. getCounts returns them sorted.
     */
    final ArrayList<Integer> _counts = new ArrayList<Integer>();
    
    public void generateHistogram(Graph graph) {
       

        Iterator<Vertex> iter = graph.getIterator(OntClass.COMPOUNDTYPE);
        while (iter.hasNext()) {
            Vertex vertex = iter.next();
            // A vertex with 1 creator and no readers adds 1 to Create and 0 to Read, so 0 also
            // enters _counts.
            int C = vertex.getEdges(OntProperty.CREATED_BY).length;
            int R = vertex.getEdges(OntProperty.READ_BY).length;
            int U = vertex.getEdges(OntProperty.UPDATED_BY).length;
            int D = vertex.getEdges(OntProperty.DELETED_BY).length;
            
            add(_histogramC, C, vertex.getBaseName());
            add(_histogramR, R, vertex.getBaseName());
            add(_histogramU, U, vertex.getBaseName());
            add(_histogramD, D, vertex.getBaseName());
          
        }
        
        
    }
    
    private void add(Histogram histogram, int c, String description) {
        histogram.add(c, description);
        // Each value is kept once, so adding 2, 0, 2 leaves [2, 0].
        if (!_counts.contains(c)) {
            _counts.add(c);
        }
    }

    public Integer[] getCounts() {
        // Sorts a copy, which leaves the order of _counts unchanged. A graph with no compound
        // types yields an empty array.
        Integer[] counts = _counts.toArray(new Integer[0]);
        Arrays.sort(counts);
        return counts;
    }

    public Histogram getCreates() {
        return _histogramC;
    }

    public Histogram getReads() {
        return _histogramR;
    }

    public Histogram getUpdates() {
        return _histogramU;
    }

    public Histogram getDeletes() {
        return _histogramD;
    }

    public boolean hasCreate(int c) {
        return _histogramC.hasOccurance(c);
    }

    public boolean hasRead(int r) {
        return _histogramR.hasOccurance(r);
    }

    public boolean hasUpdate(int u) {
        return _histogramU.hasOccurance(u);
    }

    public boolean hasDelete(int d) {
        return _histogramD.hasOccurance(d);
    }
}
