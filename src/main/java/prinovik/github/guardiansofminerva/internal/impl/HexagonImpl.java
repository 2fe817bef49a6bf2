/*
 * Represents one cell as a coordinate plus references to the grid's shared size and to its own
 * satellite data. Centre, vertices and boxes are computed on each call rather than cached, so they
 * move when the shared size changes. Only points and the external box can be pinned by setters.
 * Ordering and equality come from the coordinate alone, so hexagons serve as hash keys and as
 * tie-breakers in the calculator's search.
 */
package prinovik.github.guardiansofminerva.internal.impl;

import android.graphics.Rect;

import prinovik.github.guardiansofminerva.api.CubeCoordinate;
import prinovik.github.guardiansofminerva.api.Hexagon;
import prinovik.github.guardiansofminerva.api.Point;
import prinovik.github.guardiansofminerva.api.contract.SatelliteData;
import prinovik.github.guardiansofminerva.backport.Optional;
import prinovik.github.guardiansofminerva.internal.GridData;

import java.util.ArrayList;
import java.util.List;

/**
 * A pointy-top hexagon. Its geometry follows from its coordinate and the grid's shared size: the
 * centre is (width * (x + z / 2) + width / 2, 3/4 * height * z + height / 2), so the board starts
 * at pixel (0, 0). Hexagons are equal when their coordinates are.
 */
public class HexagonImpl implements Hexagon<SatelliteData> {
    private final CubeCoordinate coordinate;
    private final GridData sharedData;
    private SatelliteData satelliteData;
    private List<Point> points;
    private Rect externalBoundingBox;

    public HexagonImpl(GridData sharedData, CubeCoordinate coordinate, SatelliteData satelliteData) {
        this.sharedData = sharedData;
        this.coordinate = coordinate;
        this.satelliteData = satelliteData;
    }

    public double getCenterX() {
        // Width 17.32 and coordinate (1, 2) give 17.32 * (1 + 1 + 0.5) = 43.3. Each row down
        // shifts half a width right, which makes the axial columns slant.
        return sharedData.getHexagonWidth() * (coordinate.getGridX() + coordinate.getGridZ() / 2.0 + 0.5);
    }

    public double getCenterY() {
        // Rows overlap by a quarter height, so with height 20 row 2 is centred at 20 * (1.5 + 0.5)
        // = 40.
        return sharedData.getHexagonHeight() * (0.75 * coordinate.getGridZ() + 0.5);
    }

    /**
     * x, y of each vertex, clockwise from the top one.
     */
    public List<Double> getVertices() {
        double x = getCenterX(), y = getCenterY(), w = sharedData.getHexagonWidth() / 2, h = sharedData.getHexagonHeight() / 2;
        List<Double> vertices = new ArrayList<Double>();
        // Offsets use half-width and half-height: the top and bottom vertices sit on the centre
        // column, and the four side vertices sit h / 2 above or below the centre.
        double[] dx = {0, w, w, 0, -w, -w};
        double[] dy = {-h, -h / 2, h / 2, h, h / 2, -h / 2};
        for (int i = 0; i < 6; i++) {
            vertices.add(x + dx[i]);
            vertices.add(y + dy[i]);
        }
        return vertices;
    }

    /**
     * The vertices as points, unless setPoints gave others.
     */
    public List<Point> getPoints() {
        if (points != null) {
            return points;
        }
        // Built afresh on each call; a list stored by setPoints is returned as given instead.
        List<Double> vertices = getVertices();
        List<Point> result = new ArrayList<Point>();
        for (int i = 0; i < vertices.size(); i += 2) {
            result.add(Point.fromPosition(vertices.get(i), vertices.get(i + 1)));
        }
        return result;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public String getId() {
        return coordinate.toAxialKey();
    }

    public CubeCoordinate getCubeCoordinate() {
        return coordinate;
    }

    public int getGridX() {
        return coordinate.getGridX();
    }

    public int getGridY() {
        return coordinate.getGridY();
    }

    public int getGridZ() {
        return coordinate.getGridZ();
    }

    /**
     * The rectangle between the four side vertices. Like the external box, top - bottom is positive.
     */
    public Rect getInternalBoundingBox() {
        // Passing half the height puts top and bottom a quarter height from the centre, exactly
        // where the side vertices are.
        return box(sharedData.getHexagonWidth(), sharedData.getHexagonHeight() / 2);
    }

    /**
     * The hexagon's width by its height, with top = centre y + height / 2 and bottom = centre y -
     * height / 2, so top - bottom is the positive height. setExternalBoundingBox replaces it.
     */
    public Rect getExternalBoundingBox() {
        return externalBoundingBox != null ? externalBoundingBox : box(sharedData.getHexagonWidth(), sharedData.getHexagonHeight());
    }

    private Rect box(double width, double height) {
        // The int casts truncate toward zero, so a centre x of 43.3 with width 17.32 gives left 34
        // and right 51.
        return new Rect((int) (getCenterX() - width / 2), (int) (getCenterY() + height / 2), (int) (getCenterX() + width / 2), (int) (getCenterY() - height / 2));
    }

    public GridData getSharedData() {
        return sharedData;
    }

    public Optional<SatelliteData> getSatelliteData() {
        // Empty after clearSatelliteData; the calculator calls get() on this, so its searches
        // throw on a cleared cell.
        return Optional.ofNullable(satelliteData);
    }

    /**
     * The size is shared by the whole grid, so this rescales every hexagon.
     */
    public void setRadius(double radius) {
        sharedData.setRadius(radius);
    }

    public void setHexagonWidth(double hexagonWidth) {
        sharedData.setHexagonWidth(hexagonWidth);
    }

    public void setHexagonHeight(double hexagonHeight) {
        sharedData.setHexagonHeight(hexagonHeight);
    }

    /**
     * Top is gridExternalYMax and bottom gridExternalYMin, as in getExternalBoundingBox.
     */
    public void setExternalBoundingBox(int gridExternalXMin, int gridExternalYMin, int gridExternalXMax, int gridExternalYMax) {
        externalBoundingBox = new Rect(gridExternalXMin, gridExternalYMax, gridExternalXMax, gridExternalYMin);
    }

    public void setSatelliteData(SatelliteData satelliteData) {
        this.satelliteData = satelliteData;
    }

    public void clearSatelliteData() {
        satelliteData = null;
    }

    /**
     * Row (gridZ) first, then gridX: the grid's order.
     */
    public int compareTo(Hexagon other) {
        // Also the tie-break in the calculator's search, where two different cells must never
        // compare as 0.
        int byRow = Integer.compare(getGridZ(), other.getGridZ());
        return byRow != 0 ? byRow : Integer.compare(getGridX(), other.getGridX());
    }

    @Override
    public boolean equals(Object o) {
        // Accepts any Hexagon implementation with the same coordinate and matches hashCode, so a
        // hexagon from another source finds the same map entry.
        return o instanceof Hexagon && coordinate.equals(((Hexagon) o).getCubeCoordinate());
    }

    @Override
    public int hashCode() {
        return coordinate.hashCode();
    }
}
