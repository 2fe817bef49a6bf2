/*
 * Exercises HexagonalGridCalculatorImpl on a fresh grid per test (JUnit builds a new instance for
 * each), picking cells by cube x and z and editing their SatelliteData first. The checks cover
 * distance, reach under movement cost, disks clipped at the edge, line of sight, paths around
 * closed cells and axial keys.
 */
package prinovik.github.guardiansofminerva.internal.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import prinovik.github.guardiansofminerva.api.CubeCoordinate;
import prinovik.github.guardiansofminerva.api.Hexagon;
import prinovik.github.guardiansofminerva.api.HexagonOrientation;
import prinovik.github.guardiansofminerva.api.HexagonalGridLayout;
import prinovik.github.guardiansofminerva.api.contract.SatelliteData;

import java.util.HashSet;
import java.util.LinkedList;

public class HexagonalGridCalculatorImplTest {
    /**
     * A 25 by 25 hexagonal layout gives the radius-12 board around (6,12) that the disk test
     * counts.
     */
    private final HexagonalGridImpl grid = new HexagonalGridImpl(25, 25, HexagonalGridLayout.HEXAGONAL, HexagonOrientation.POINTY_TOP, 30);
    private final HexagonalGridCalculatorImpl calculator = new HexagonalGridCalculatorImpl(grid);

    private Hexagon hex(int x, int z) {
        return grid.getByCubeCoordinate(CubeCoordinate.fromCoordinates(x, z)).get();
    }

    private SatelliteData data(int x, int z) {
        return (SatelliteData) hex(x, z).getSatelliteData().get();
    }

    @Test
    public void distanceCountsHexSteps() {
        assertEquals(0, calculator.calculateDistanceBetween(hex(6, 12), hex(6, 12)));
        // Distance is the largest coordinate change. From (6,12) to (18,0), x moves 12, z moves
        // -12 and y not at all, giving 12.
        assertEquals(12, calculator.calculateDistanceBetween(hex(6, 12), hex(18, 0)));
        assertEquals(22, calculator.calculateDistanceBetween(hex(-5, 23), hex(17, 1)));
    }

    @Test
    public void reachSumsMovementCostOverPassableCells() {
        data(7, 12).setMovementCost(2);
        data(5, 12).setPassable(false);
        HashSet<Hexagon> reach = calculator.hexagonReachableAxialKeys(hex(6, 12), 2);
        assertTrue(reach.contains(hex(6, 12)) && reach.contains(hex(7, 12)) && reach.contains(hex(8, 11)));
        // With a budget of 2, entering (7,12) uses all of it, so (8,12) beyond it is out. (8,11)
        // is two steps away through (7,11). With (5,12) closed, every other route to (4,12) takes
        // three steps.
        assertFalse(reach.contains(hex(5, 12)) || reach.contains(hex(4, 12)) || reach.contains(hex(8, 12)));
    }

    @Test
    public void diskIsClippedToTheRadius12Board() {
        // 469 = 1 + 3*12*13 is the whole radius-12 hexagon, and 19 is the whole radius-2 disk.
        // (18,0) lies 12 steps out, a corner cell with only 3 of its 6 neighbours on the board.
        assertEquals(469, calculator.everyHexagonReachableAxialKeys(hex(6, 12), 12).size());
        assertEquals(19, calculator.everyHexagonReachableAxialKeys(hex(6, 12), 2).size());
        assertEquals(4, calculator.everyHexagonReachableAxialKeys(hex(18, 0), 1).size());
    }

    @Test
    public void opaqueCellBlocksOnlyWhatLiesBehindIt() {
        data(8, 12).setOpaque(true);
        assertFalse(calculator.isVisible(hex(6, 12), hex(9, 12)));
        // The opaque cell itself stays visible; only (9,12), behind it on the same line, is
        // hidden.
        assertTrue(calculator.isVisible(hex(6, 12), hex(8, 12)));
        assertTrue(calculator.isVisible(hex(6, 12), hex(6, 9)));
    }

    @Test
    public void pathGoesAroundImpassableCell() {
        data(7, 12).setPassable(false);
        LinkedList<Hexagon> path = calculator.hexagonOnPath(hex(6, 12), hex(9, 12));
        // The straight route takes four cells; going around the closed (7,12) adds one step,
        // giving five.
        assertEquals(5, path.size());
        assertEquals(hex(6, 12), path.getFirst());
        assertEquals(hex(9, 12), path.getLast());
        for (int i = 1; i < path.size(); i++) {
            assertEquals(1, calculator.calculateDistanceBetween(path.get(i - 1), path.get(i)));
            assertTrue(((SatelliteData) path.get(i).getSatelliteData().get()).isPassable());
        }
        assertEquals(path, calculator.hexagonOnPath(hex(6, 12), hex(9, 12)));
    }

    @Test
    public void axialKeyRoundTrips() {
        String key = CubeCoordinate.fromCoordinates(-5, 23).toAxialKey();
        assertFalse(key.contains("#") || key.equals("null"));
        assertEquals(CubeCoordinate.fromCoordinates(-5, 23), CubeCoordinate.fromAxialKey(key));
    }
}
