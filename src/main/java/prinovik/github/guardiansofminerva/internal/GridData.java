/*
 * Holds the board's shape, dimensions and hexagon size in one object that every hexagon and the
 * calculator share by reference. Construction passes the radius through setRadius, so width and
 * height are derived from it at once. Afterwards width and height can be set independently of the
 * radius.
 */
package prinovik.github.guardiansofminerva.internal;

import prinovik.github.guardiansofminerva.api.HexagonOrientation;
import prinovik.github.guardiansofminerva.api.HexagonalGridLayout;

/**
 * Parameters shared by every hexagon of one grid. The hexagon size lives here, so changing it
 * (through any hexagon's setRadius, setHexagonWidth or setHexagonHeight) rescales the whole grid.
 * Plain fields only, so Gson can store it.
 */
public class GridData {
    private HexagonalGridLayout gridLayout;
    private HexagonOrientation orientation;
    private int gridWidth;
    private int gridHeight;
    private double radius;
    private double hexagonWidth;
    private double hexagonHeight;

    public GridData(int gridWidth, int gridHeight, HexagonalGridLayout gridLayout, HexagonOrientation orientation, double radius) {
        this.gridWidth = gridWidth;
        this.gridHeight = gridHeight;
        this.gridLayout = gridLayout;
        this.orientation = orientation;
        setRadius(radius);
    }

    public HexagonalGridLayout getGridLayout() {
        return gridLayout;
    }

    public HexagonOrientation getOrientation() {
        return orientation;
    }

    public int getGridWidth() {
        return gridWidth;
    }

    public int getGridHeight() {
        return gridHeight;
    }

    public double getRadius() {
        return radius;
    }

    /**
     * Also sets the pointy-top width (sqrt(3) * radius) and height (2 * radius).
     */
    public void setRadius(double radius) {
        this.radius = radius;
        // Radius 10 gives width 17.32 and height 20; hexagon centres and vertex offsets are
        // computed from these two values, not from radius.
        hexagonWidth = Math.sqrt(3) * radius;
        hexagonHeight = 2 * radius;
    }

    public double getHexagonWidth() {
        return hexagonWidth;
    }

    public void setHexagonWidth(double hexagonWidth) {
        // Leaves radius and height unchanged, so the three values can disagree after this call.
        this.hexagonWidth = hexagonWidth;
    }

    public double getHexagonHeight() {
        return hexagonHeight;
    }

    public void setHexagonHeight(double hexagonHeight) {
        this.hexagonHeight = hexagonHeight;
    }
}
