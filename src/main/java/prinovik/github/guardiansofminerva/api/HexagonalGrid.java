package prinovik.github.guardiansofminerva.api;

import prinovik.github.guardiansofminerva.backport.Optional;

import rx.Observable;

/**
 * The board: every hexagon of the layout, found by coordinate or by map pixel.
 */
public interface HexagonalGrid {

    /**
     * Empty when the coordinate is off the board.
     */
    Optional<Hexagon> getByCubeCoordinate(CubeCoordinate coordinate);

    /**
     * The hexagon containing the map pixel (x, y); empty off the board.
     */
    Optional<Hexagon> getByPixelCoordinate(double x, double y);

    /**
     * Emits every hexagon synchronously, row (gridZ) ascending, then gridX ascending.
     */
    Observable<Hexagon> getHexagons();
}
