package com.dalnobex.recycler.core;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import com.dalnobex.recycler.libs.graphview.Graph;

/**
 * The graph a graph view shows: B4A code adds its edges and hands it to
 * PersianGraphView.GraphObject.
 */
@BA.ShortName("PersianGraph")
public class GraphObject extends AbsObjectWrapper<Graph> {

    public void Initialize() {
        setObject(new Graph());
    }

    /**
     * An edge from one node to another (from parent to child in a tree); the nodes join the
     * graph with their first edge.
     */
    public void AddEdge(GraphNodeObject from, GraphNodeObject to) {
        getObject().addEdge(from.getObject(), to.getObject());
    }
}
