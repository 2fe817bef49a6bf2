/*
 * Builds a hexagon-shaped board once, in the constructor, and answers lookups against it. Cells
 * are stored by cube coordinate in a map filled row by row, so getHexagons emits them in that
 * order. getByPixelCoordinate turns a point into fractional axial coordinates and snaps them to a
 * cell with round before doing the same map lookup.
 */
package prinovik.github.guardiansofminerva.internal.impl;

import prinovik.github.guardiansofminerva.api.CubeCoordinate;
import prinovik.github.guardiansofminerva.api.Hexagon;
import prinovik.github.guardiansofminerva.api.HexagonOrientation;
import prinovik.github.guardiansofminerva.api.HexagonalGrid;
import prinovik.github.guardiansofminerva.api.HexagonalGridLayout;
import prinovik.github.guardiansofminerva.api.defaults.DefaultSatelliteData;
import prinovik.github.guardiansofminerva.backport.Optional;
import prinovik.github.guardiansofminerva.internal.GridData;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

/**
 * The HEXAGONAL board: a hexagon of radius R = gridWidth / 2 centred on axial (R / 2, R), so rows
 * gridZ run from 0 to 2R. For 25 x 25 that is 469 cells, x from max(-6, 6 - z) to min(18, 30 - z).
 * Every hexagon starts with a new DefaultSatelliteData.
 */
public class HexagonalGridImpl implements HexagonalGrid {
    private final GridData gridData;
    /**
     * Insertion order is kept, so iteration follows the constructor's loops: row by row, then x
     * within each row.
     */
    private final Map<CubeCoordinate, Hexagon> hexagons = new LinkedHashMap<CubeCoordinate, Hexagon>();

    public HexagonalGridImpl(int gridWidth, int gridHeight, HexagonalGridLayout gridLayout, HexagonOrientation orientation, double radius) {
        this(new GridData(gridWidth, gridHeight, gridLayout, orientation, radius));
    }

    public HexagonalGridImpl(GridData gridData) {
        this.gridData = gridData;
        int r = gridData.getGridWidth() / 2;
        for (int dz = -r; dz <= r; dz++) {
            // These bounds keep all three cube offsets (dx, dz and -dx-dz) within r. For r = 12
            // and dz = -12, dx runs from 0 to 12 (13 cells); for dz = 0 it runs from -12 to 12 (25
            // cells).
            for (int dx = Math.max(-r, -r - dz); dx <= Math.min(r, r - dz); dx++) {
                CubeCoordinate coordinate = CubeCoordinate.fromCoordinates(r / 2 + dx, r + dz);
                hexagons.put(coordinate, new HexagonImpl(gridData, coordinate, new DefaultSatelliteData()));
            }
        }
    }

    public GridData getGridData() {
        return gridData;
    }

    public Optional<Hexagon> getByCubeCoordinate(CubeCoordinate coordinate) {
        // A coordinate outside the board finds no key and gives an empty Optional.
        return Optional.ofNullable(hexagons.get(coordinate));
    }

    public Optional<Hexagon> getByPixelCoordinate(double x, double y) {
        // Rows lie 0.75 hexagon heights apart and the first centre is half a height down, so y =
        // 0.5 * height gives z = 0 and each further row adds 1.
        double z = (y / gridData.getHexagonHeight() - 0.5) / 0.75;
        // Each row is shifted by half a hexagon width, hence the - z / 2 term.
        return getByCubeCoordinate(round(x / gridData.getHexagonWidth() - 0.5 - z / 2, z));
    }

    public Observable<Hexagon> getHexagons() {
        return Observable.from(hexagons.values());
    }

    /**
     * The cell containing the fractional axial point (x, z).
     */
    static CubeCoordinate round(double x, double z) {
        // Example (0.4, 0.4): y = -0.8 rounds to -1 and x and z round to 0, which sums to -1. The
        // x error (0.4) does not beat the z error (0.4), so rz becomes 1 and the cell is (0, 1).
        // Recomputing the worst-rounded component restores x + y + z = 0.
        double y = -x - z;
        long rx = Math.round(x), ry = Math.round(y), rz = Math.round(z);
        double dx = Math.abs(rx - x), dy = Math.abs(ry - y), dz = Math.abs(rz - z);
        if (dx > dy && dx > dz) {
            rx = -ry - rz;
        } else if (dz > dy) {
            rz = -rx - ry;
        }
        return CubeCoordinate.fromCoordinates((int) rx, (int) rz);
    }
}
