// Stand-in for the force-directed layout of the graph view library that the list library bundles under
// libs.graphview (no registry serves it): places any graph by spring and repulsion forces.
package com.dalnobex.recycler.libs.graphview.energy;

import com.dalnobex.recycler.libs.graphview.Algorithm;
import com.dalnobex.recycler.libs.graphview.Edge;
import com.dalnobex.recycler.libs.graphview.Graph;
import com.dalnobex.recycler.libs.graphview.Node;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Force-directed layout: every pair of nodes pushes apart with k²/d, every edge pulls its ends
 * together with d²/k, where k is one and a half times the largest item side. The nodes start on a
 * circle (so the result is the same on every run) and move each step by at most a temperature
 * that falls from k to 0 over the iterations, inside a square frame.
 */
public class FruchtermanReingoldAlgorithm implements Algorithm {

    private final int iterations;

    public FruchtermanReingoldAlgorithm(int iterations) {
        this.iterations = iterations;
    }

    @Override
    public void run(Graph graph) {
        List<Node> nodes = graph.getNodes();
        int n = nodes.size();
        if (n == 0) {
            return;
        }
        double side = 1;
        Map<Node, Integer> index = new HashMap<>();
        for (int i = 0; i < n; i++) {
            Node node = nodes.get(i);
            side = Math.max(side, Math.max(node.getWidth(), node.getHeight()));
            index.put(node, i);
        }
        double k = side * 1.5;
        double radius = n * k / (2 * Math.PI);
        double frame = Math.max(radius, k * Math.sqrt(n));
        double[] x = new double[n], y = new double[n], dx = new double[n], dy = new double[n];
        for (int i = 0; i < n; i++) {
            x[i] = radius * Math.cos(2 * Math.PI * i / n);
            y[i] = radius * Math.sin(2 * Math.PI * i / n);
        }
        for (int step = 0; step < iterations; step++) {
            for (int i = 0; i < n; i++) {
                dx[i] = 0;
                dy[i] = 0;
            }
            for (int i = 0; i < n; i++) {
                for (int j = i + 1; j < n; j++) {
                    double ex = x[i] - x[j], ey = y[i] - y[j];
                    double d = Math.max(0.01, Math.hypot(ex, ey));
                    double f = k * k / d / d;
                    dx[i] += ex * f;
                    dy[i] += ey * f;
                    dx[j] -= ex * f;
                    dy[j] -= ey * f;
                }
            }
            for (Edge edge : graph.getEdges()) {
                int a = index.get(edge.getSource()), b = index.get(edge.getDestination());
                double ex = x[a] - x[b], ey = y[a] - y[b];
                double f = Math.hypot(ex, ey) / k;
                dx[a] -= ex * f;
                dy[a] -= ey * f;
                dx[b] += ex * f;
                dy[b] += ey * f;
            }
            double temperature = k * (1 - step / (double) iterations);
            for (int i = 0; i < n; i++) {
                double length = Math.hypot(dx[i], dy[i]);
                if (length > 0) {
                    double move = Math.min(length, temperature) / length;
                    x[i] = Math.max(-frame, Math.min(frame, x[i] + dx[i] * move));
                    y[i] = Math.max(-frame, Math.min(frame, y[i] + dy[i] * move));
                }
            }
        }
        for (int i = 0; i < n; i++) {
            Node node = nodes.get(i);
            node.setPosition((int) Math.round(x[i] - node.getWidth() / 2.0), (int) Math.round(y[i] - node.getHeight() / 2.0));
        }
    }
}
