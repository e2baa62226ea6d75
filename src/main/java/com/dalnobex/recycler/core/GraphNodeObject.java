package com.dalnobex.recycler.core;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import com.dalnobex.recycler.libs.graphview.Node;

/**
 * A node of a graph, carrying the B4A code's data; onBindViewHolder and onGraphItemClick hand it
 * back.
 */
@BA.ShortName("PersianGraphNode")
public class GraphNodeObject extends AbsObjectWrapper<Node> {

    public void Initialize(Object data) {
        setObject(new Node(data));
    }

    public Object getData() {
        return getObject().getData();
    }
}
