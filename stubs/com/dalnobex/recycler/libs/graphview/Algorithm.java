// Stand-in for the layout-algorithm type of the graph view library that the list library bundles under
// libs.graphview (no registry serves it): what BaseGraphAdapter.setAlgorithm takes.
package com.dalnobex.recycler.libs.graphview;

/** Places the nodes of a graph. */
public interface Algorithm {

    /**
     * Sets every node's position from the node sizes already set. Positions may be negative; the
     * graph view shifts the drawing so the top-left node edge is at its padding.
     */
    void run(Graph graph);
}
