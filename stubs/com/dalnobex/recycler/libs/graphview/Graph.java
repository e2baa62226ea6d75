// Stand-in for the graph type of the graph view library that the list library bundles under libs.graphview
// (no registry serves it): the nodes and directed edges a GraphView shows; the library's GraphObject wraps it.
package com.dalnobex.recycler.libs.graphview;

import java.util.ArrayList;
import java.util.List;

/**
 * Nodes in the order they were added (the adapter position of a node is its index here) and
 * directed edges between them. For a tree, an edge runs from parent to child.
 */
public class Graph {

    private final List<Node> nodes = new ArrayList<>();
    private final List<Edge> edges = new ArrayList<>();

    /** Adds the node once; adding it again does nothing. */
    public void addNode(Node node) {
        if (!nodes.contains(node)) {
            nodes.add(node);
        }
    }

    /** Adds the edge and any of its two nodes not yet in the graph. */
    public Edge addEdge(Node source, Node destination) {
        addNode(source);
        addNode(destination);
        Edge edge = new Edge(source, destination);
        edges.add(edge);
        return edge;
    }

    public List<Node> getNodes() {
        return nodes;
    }

    public List<Edge> getEdges() {
        return edges;
    }

    public int getNodeCount() {
        return nodes.size();
    }

    public Node getNodeAtPosition(int position) {
        return nodes.get(position);
    }

    /** The destinations of the node's outgoing edges, in edge order. */
    public List<Node> successorsOf(Node node) {
        List<Node> out = new ArrayList<>();
        for (Edge edge : edges) {
            if (edge.getSource() == node) {
                out.add(edge.getDestination());
            }
        }
        return out;
    }

    /** The sources of the node's incoming edges, in edge order. */
    public List<Node> predecessorsOf(Node node) {
        List<Node> in = new ArrayList<>();
        for (Edge edge : edges) {
            if (edge.getDestination() == node) {
                in.add(edge.getSource());
            }
        }
        return in;
    }
}
