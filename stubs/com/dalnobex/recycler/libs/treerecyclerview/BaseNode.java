// Stand-in for the node type of the tree-list library that the list library bundles under
// libs.treerecyclerview (no registry serves it): one row of a tree shown in a RecyclerView.
package com.dalnobex.recycler.libs.treerecyclerview;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree node holding the app's content, its children and its parent. A collapsed node keeps its
 * children but hides them; a flattening adapter shows {@link #flatten} of the roots and, when a
 * node collapses or expands, removes or inserts its {@link #getVisibleDescendants} after it.
 */
public class BaseNode {

    private Object content;
    private BaseNode parent;
    private final List<BaseNode> children = new ArrayList<>();
    private boolean collapsed;

    public BaseNode(Object content) {
        this.content = content;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    /** Adds the child at the end and makes this node its parent; returns this node. */
    public BaseNode addChild(BaseNode child) {
        child.parent = this;
        children.add(child);
        return this;
    }

    public List<BaseNode> getChildren() {
        return children;
    }

    /** The parent, or null for a root. */
    public BaseNode getParent() {
        return parent;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /** 0 for a root, 1 for its children, and so on (for indenting rows). */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    /**
     * The rows below this node while it is expanded: its children in order, each followed by
     * its own visible descendants unless it is collapsed. Ignores this node's collapsed flag.
     */
    public List<BaseNode> getVisibleDescendants() {
        List<BaseNode> rows = new ArrayList<>();
        for (BaseNode child : children) {
            rows.add(child);
            if (!child.collapsed) {
                rows.addAll(child.getVisibleDescendants());
            }
        }
        return rows;
    }

    /** The rows of a tree list: each root followed by its visible descendants unless collapsed. */
    public static List<BaseNode> flatten(List<BaseNode> roots) {
        List<BaseNode> rows = new ArrayList<>();
        for (BaseNode root : roots) {
            rows.add(root);
            if (!root.collapsed) {
                rows.addAll(root.getVisibleDescendants());
            }
        }
        return rows;
    }
}
