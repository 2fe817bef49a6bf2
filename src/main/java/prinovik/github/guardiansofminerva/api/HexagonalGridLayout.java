package prinovik.github.guardiansofminerva.api;

/**
 * Shape of the board. HEXAGONAL is a hexagon of radius width/2 (see HexagonalGridImpl).
 */
public enum HexagonalGridLayout {
    /**
     * Lists the single board shape a grid can be built with.
     */
    HEXAGONAL
}
