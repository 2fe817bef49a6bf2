/*
 * Per-cell game state read by the calculator: passability and movement cost drive path search, and
 * opacity drives line of sight.
 */
package prinovik.github.guardiansofminerva.api.contract;

import prinovik.github.guardiansofminerva.Unit;

/**
 * Game data on a hexagon: the unit standing there (null if none) and the terrain.
 */
public interface SatelliteData {

    Unit getUnit();

    void setUnit(Unit unit);

    String getTile();

    void setTile(String tile);

    boolean isPassable();

    void setPassable(boolean passable);

    boolean isOpaque();

    void setOpaque(boolean opaque);

    /**
     * Added to a path's running total for each step onto this cell.
     */
    double getMovementCost();

    void setMovementCost(double movementCost);
}
