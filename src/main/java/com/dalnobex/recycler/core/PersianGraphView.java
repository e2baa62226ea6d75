package com.dalnobex.recycler.core;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import com.dalnobex.recycler.constant.Constant;

/**
 * Options of the graph view: the graph to show and the algorithm that places its nodes are both
 * needed. Each setter puts its key for RecyclerLayout, which reads the map in ShowRecycler.
 */
@SuppressWarnings("unused")
public class PersianGraphView {
    private Map map = new Map();

    PersianGraphView() {
        map.Initialize();
    }

    @BA.Hide
    Map getMap() {
        return map;
    }

    public PersianGraphView GraphObject(GraphObject graph) {
        map.Put(Constant.GraphObject, graph);
        return this;
    }

    /**
     * Places the nodes as a tidy tree; orientation is one of the tree configuration's orientation
     * values.
     */
    public PersianGraphView BuchheimWalkerAlgorithm(int siblingSeparation, int levelSeparation,
                                                    int subtreeSeparation, int orientation) {
        map.Put(Constant.Algorithm, Constant.BuchheimWalkerAlgorithm);
        map.Put(Constant.siblingSeparation, siblingSeparation);
        map.Put(Constant.levelSeparation, levelSeparation);
        map.Put(Constant.subtreeSeparation, subtreeSeparation);
        map.Put(Constant.orientation, orientation);
        return this;
    }

    /**
     * Places the nodes by a force-directed layout.
     */
    public PersianGraphView FruchterAlgorithm() {
        map.Put(Constant.Algorithm, Constant.FruchterAlgorithm);
        return this;
    }

    public PersianGraphView UseMaxSize(boolean value) {
        map.Put(Constant.UseMaxSize, value);
        return this;
    }

    public PersianGraphView LineColor(int color) {
        map.Put(Constant.LineColor, color);
        return this;
    }

    public PersianGraphView LineThickness(int thickness) {
        map.Put(Constant.LineThickness, thickness);
        return this;
    }
}
