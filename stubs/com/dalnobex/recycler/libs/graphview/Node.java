// Stand-in for the node type of the graph view library that the list library bundles under libs.graphview
// (no registry serves it): one vertex of a Graph, carrying the app's data and the place the algorithm gives it.
package com.dalnobex.recycler.libs.graphview;

/**
 * A vertex of a {@link Graph}. The algorithm sets its top-left position from the size the graph
 * view measured for its item view.
 */
public class Node {

    private final Object data;
    private int x;
    private int y;
    private int width;
    private int height;

    public Node(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
