/*
 * Plain mutable holder implementing SatelliteData, with one field per property and no checks. The
 * calculator reads passable, opaque and movementCost from it during searches and sight checks.
 */
package prinovik.github.guardiansofminerva.api.defaults;

import prinovik.github.guardiansofminerva.Unit;
import prinovik.github.guardiansofminerva.api.contract.SatelliteData;

/**
 * The satellite data every hexagon of the grid carries. A new one is an empty, passable,
 * transparent cell with movement cost 1 and no tile.
 */
public class DefaultSatelliteData implements SatelliteData {
    private Unit unit;
    private String tile;
    /**
     * Passable by default, so path search crosses every new cell until this is set to false.
     */
    private boolean passable = true;
    private boolean opaque;
    /**
     * With the default of 1 on every cell, a path's summed cost equals its number of steps, so a
     * movement of 3 reaches cells three steps away.
     */
    private double movementCost = 1;

    public Unit getUnit() {
        return unit;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    public String getTile() {
        return tile;
    }

    public void setTile(String tile) {
        this.tile = tile;
    }

    public boolean isPassable() {
        return passable;
    }

    public void setPassable(boolean passable) {
        this.passable = passable;
    }

    public boolean isOpaque() {
        return opaque;
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    public double getMovementCost() {
        return movementCost;
    }

    public void setMovementCost(double movementCost) {
        this.movementCost = movementCost;
    }
}
