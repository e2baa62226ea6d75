// Stand-in for the edge type of the graph view library that the list library bundles under libs.graphview
// (no registry serves it): a directed link between two nodes of a Graph.
package com.dalnobex.recycler.libs.graphview;

public class Edge {

    private final Node source;
    private final Node destination;

    public Edge(Node source, Node destination) {
        this.source = source;
        this.destination = destination;
    }

    public Node getSource() {
        return source;
    }

    public Node getDestination() {
        return destination;
    }
}
