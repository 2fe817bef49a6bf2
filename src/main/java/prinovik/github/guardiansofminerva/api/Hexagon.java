/*
 * Declares the contract for one cell of a hexagonal grid. Each cell has pixel geometry (center,
 * vertices, points, bounding boxes), a position in cube coordinates with X, Y and Z grid values,
 * access to data shared across the grid, and an optional typed SatelliteData payload that can be
 * set or cleared. Hexagons can also be compared to one another.
 */
package prinovik.github.guardiansofminerva.api;

import android.graphics.Rect;

import prinovik.github.guardiansofminerva.api.contract.SatelliteData;
import prinovik.github.guardiansofminerva.backport.Optional;
import prinovik.github.guardiansofminerva.internal.GridData;

import java.util.List;

public interface Hexagon<T extends SatelliteData> extends Comparable<Hexagon>
    {

        double getCenterX();

        double getCenterY();

        List<Double> getVertices();

        List<Point> getPoints();

        void setPoints(List<Point> points);

        String getId();

        CubeCoordinate getCubeCoordinate();

        int getGridX();

        int getGridY();

        int getGridZ();

        Rect getInternalBoundingBox();

        Rect getExternalBoundingBox();

        GridData getSharedData();

        /**
         * Returns an Optional, so callers must handle the case where no payload has been set.
         */
        Optional<T> getSatelliteData();

        void setRadius(double radius);

        void setHexagonWidth(double hexagonWidth);

        void setHexagonHeight(double hexagonHeight);

        void setExternalBoundingBox(int gridExternalXMin, int gridExternalYMin, int gridExternalXMax, int gridExternalYMax);

        void setSatelliteData(T satelliteData);

        void clearSatelliteData();
    }
