/*
 * Immutable value for a cell position that stores only the two axial numbers and derives the third
 * cube component on demand. It round-trips through the text key: fromAxialKey("-5,23") gives gridX
 * -5, gridZ 23 and getGridY -18, and toAxialKey turns that back into "-5,23".
 */
package prinovik.github.guardiansofminerva.api;

/**
 * Axial coordinate of a hexagon: gridX is the column (q) and gridZ the row (r); the cube y is
 * -gridX-gridZ. The axial key is "gridX,gridZ", for example "17,1" or "-5,23".
 */
public final class CubeCoordinate {
    private final int gridX;
    private final int gridZ;

    private CubeCoordinate(int gridX, int gridZ) {
        this.gridX = gridX;
        this.gridZ = gridZ;
    }

    public static CubeCoordinate fromCoordinates(int gridX, int gridZ) {
        return new CubeCoordinate(gridX, gridZ);
    }

    public static CubeCoordinate fromAxialKey(String axialKey) {
        // A key without a comma, or with a non-numeric part, throws here; spaces are not trimmed,
        // so "1, 2" fails.
        String[] parts = axialKey.split(",");
        return new CubeCoordinate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
    }

    public String toAxialKey() {
        return gridX + "," + gridZ;
    }

    public int getGridX() {
        return gridX;
    }

    public int getGridY() {
        return -gridX - gridZ;
    }

    public int getGridZ() {
        return gridZ;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CubeCoordinate && ((CubeCoordinate) o).gridX == gridX && ((CubeCoordinate) o).gridZ == gridZ;
    }

    @Override
    public int hashCode() {
        // Matches equals, which compares only gridX and gridZ, so coordinates work as hash keys.
        return 31 * gridX + gridZ;
    }
}
