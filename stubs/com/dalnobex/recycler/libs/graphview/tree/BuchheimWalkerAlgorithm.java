// Stand-in for the tidy-tree layout of the graph view library that the list library bundles under
// libs.graphview (no registry serves it): lays out a graph whose edges run from parent to child as a tree.
package com.dalnobex.recycler.libs.graphview.tree;

import com.dalnobex.recycler.libs.graphview.Algorithm;
import com.dalnobex.recycler.libs.graphview.Graph;
import com.dalnobex.recycler.libs.graphview.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tidy tree: every subtree is laid out first; the subtrees of one parent are then packed side by
 * side as close as their contours allow (sibling separation between the children themselves,
 * subtree separation between deeper levels) and the parent is centred over its first and last
 * child. Roots (nodes without a parent) are packed the same way. Each level is as deep as its
 * deepest item view, levels are the level separation apart, and nodes are centred in their level.
 * A node reached twice is placed under its first parent only.
 */
public class BuchheimWalkerAlgorithm implements Algorithm {

    private final BuchheimWalkerConfiguration configuration;
    private Graph graph;
    private boolean vertical;
    private final Map<Node, List<Node>> children = new HashMap<>();
    private final Map<Node, Double> shift = new HashMap<>();
    private final Map<Node, Integer> depth = new HashMap<>();
    private final Set<Node> seen = new HashSet<>();

    public BuchheimWalkerAlgorithm(BuchheimWalkerConfiguration configuration) {
        this.configuration = configuration;
    }

    /** Left and right edges, per level below a subtree's root, relative to the root's centre. */
    private static class Contour {
        final List<Double> left = new ArrayList<>();
        final List<Double> right = new ArrayList<>();
    }

    @Override
    public void run(Graph graph) {
        this.graph = graph;
        int orientation = configuration.orientation;
        vertical = orientation != BuchheimWalkerConfiguration.ORIENTATION_LEFT_RIGHT
                && orientation != BuchheimWalkerConfiguration.ORIENTATION_RIGHT_LEFT;
        children.clear();
        shift.clear();
        depth.clear();
        seen.clear();
        List<Node> roots = new ArrayList<>();
        for (Node node : graph.getNodes()) {
            if (graph.predecessorsOf(node).isEmpty()) {
                roots.add(node);
            }
        }
        if (roots.isEmpty() && graph.getNodeCount() > 0) {
            roots.add(graph.getNodeAtPosition(0));
        }
        seen.addAll(roots);
        pack(roots, 0);

        List<Double> levelSize = new ArrayList<>();
        for (Node node : depth.keySet()) {
            int d = depth.get(node);
            while (levelSize.size() <= d) {
                levelSize.add(0d);
            }
            levelSize.set(d, Math.max(levelSize.get(d), (double) (vertical ? node.getHeight() : node.getWidth())));
        }
        double[] levelStart = new double[levelSize.size()];
        for (int d = 1; d < levelStart.length; d++) {
            levelStart[d] = levelStart[d - 1] + levelSize.get(d - 1) + configuration.levelSeparation;
        }
        for (Node root : roots) {
            position(root, 0, levelSize, levelStart);
        }
    }

    /** Sets the node's and its subtree's positions; centre is the node's absolute breadth centre. */
    private void position(Node node, double centre, List<Double> levelSize, double[] levelStart) {
        centre += shift.get(node);
        int d = depth.get(node);
        int w = node.getWidth();
        int h = node.getHeight();
        double top = levelStart[d] + (levelSize.get(d) - (vertical ? h : w)) / 2;
        switch (configuration.orientation) {
            case BuchheimWalkerConfiguration.ORIENTATION_BOTTOM_TOP:
                node.setPosition((int) Math.round(centre - w / 2.0), (int) Math.round(-top - h));
                break;
            case BuchheimWalkerConfiguration.ORIENTATION_LEFT_RIGHT:
                node.setPosition((int) Math.round(top), (int) Math.round(centre - h / 2.0));
                break;
            case BuchheimWalkerConfiguration.ORIENTATION_RIGHT_LEFT:
                node.setPosition((int) Math.round(-top - w), (int) Math.round(centre - h / 2.0));
                break;
            default:
                node.setPosition((int) Math.round(centre - w / 2.0), (int) Math.round(top));
                break;
        }
        for (Node child : children.get(node)) {
            position(child, centre, levelSize, levelStart);
        }
    }

    /** Lays out one node's subtree; returns its contour. */
    private Contour layout(Node node, int level) {
        depth.put(node, level);
        List<Node> own = new ArrayList<>();
        for (Node child : graph.successorsOf(node)) {
            if (seen.add(child)) {
                own.add(child);
            }
        }
        children.put(node, own);
        double half = (vertical ? node.getWidth() : node.getHeight()) / 2.0;
        Contour contour = new Contour();
        contour.left.add(-half);
        contour.right.add(half);
        Contour below = pack(own, level + 1);
        if (below != null) {
            contour.left.addAll(below.left);
            contour.right.addAll(below.right);
        }
        return contour;
    }

    /**
     * Lays out the subtrees of the nodes and packs them side by side; stores each node's centre
     * relative to the middle of the first and last node. Returns their joint contour, or null.
     */
    private Contour pack(List<Node> nodes, int level) {
        Contour joint = null;
        double[] offset = new double[nodes.size()];
        for (int i = 0; i < nodes.size(); i++) {
            Contour next = layout(nodes.get(i), level);
            if (joint == null) {
                joint = next;
                continue;
            }
            double need = Double.NEGATIVE_INFINITY;
            for (int d = 0; d < Math.min(joint.right.size(), next.left.size()); d++) {
                int gap = d == 0 ? configuration.siblingSeparation : configuration.subtreeSeparation;
                need = Math.max(need, joint.right.get(d) - next.left.get(d) + gap);
            }
            offset[i] = need;
            for (int d = 0; d < next.left.size(); d++) {
                double l = next.left.get(d) + need;
                double r = next.right.get(d) + need;
                if (d < joint.left.size()) {
                    joint.left.set(d, Math.min(joint.left.get(d), l));
                    joint.right.set(d, Math.max(joint.right.get(d), r));
                } else {
                    joint.left.add(l);
                    joint.right.add(r);
                }
            }
        }
        if (joint == null) {
            return null;
        }
        double middle = (offset[0] + offset[nodes.size() - 1]) / 2;
        for (int i = 0; i < nodes.size(); i++) {
            shift.put(nodes.get(i), offset[i] - middle);
        }
        for (int d = 0; d < joint.left.size(); d++) {
            joint.left.set(d, joint.left.get(d) - middle);
            joint.right.set(d, joint.right.get(d) - middle);
        }
        return joint;
    }
}
