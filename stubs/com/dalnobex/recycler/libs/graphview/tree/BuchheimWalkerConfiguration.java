// Stand-in for the tree-layout settings of the graph view library that the list library bundles under
// libs.graphview (no registry serves it): the separations and orientation BuchheimWalkerAlgorithm uses.
package com.dalnobex.recycler.libs.graphview.tree;

/** Separations in pixels; the orientation is one of the ORIENTATION_ values (root side first). */
public class BuchheimWalkerConfiguration {

    public static final int ORIENTATION_TOP_BOTTOM = 1;
    public static final int ORIENTATION_BOTTOM_TOP = 2;
    public static final int ORIENTATION_LEFT_RIGHT = 3;
    public static final int ORIENTATION_RIGHT_LEFT = 4;

    final int siblingSeparation;
    final int levelSeparation;
    final int subtreeSeparation;
    final int orientation;

    private BuchheimWalkerConfiguration(Builder builder) {
        siblingSeparation = builder.siblingSeparation;
        levelSeparation = builder.levelSeparation;
        subtreeSeparation = builder.subtreeSeparation;
        orientation = builder.orientation;
    }

    public static class Builder {

        private int siblingSeparation = 100;
        private int levelSeparation = 100;
        private int subtreeSeparation = 100;
        private int orientation = ORIENTATION_TOP_BOTTOM;

        /** Gap between the item views of nodes with the same parent (and between roots). */
        public Builder setSiblingSeparation(int siblingSeparation) {
            this.siblingSeparation = siblingSeparation;
            return this;
        }

        /** Gap between one level of the tree and the next. */
        public Builder setLevelSeparation(int levelSeparation) {
            this.levelSeparation = levelSeparation;
            return this;
        }

        /** Least gap between neighbouring subtrees at their deeper levels. */
        public Builder setSubtreeSeparation(int subtreeSeparation) {
            this.subtreeSeparation = subtreeSeparation;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public BuchheimWalkerConfiguration build() {
            return new BuchheimWalkerConfiguration(this);
        }
    }
}
