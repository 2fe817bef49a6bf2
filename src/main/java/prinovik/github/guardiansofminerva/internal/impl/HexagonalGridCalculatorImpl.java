/*
 * Answers distance, reach, path and sight questions on one grid. It looks cells up through at,
 * which offsets an axial position and asks the grid, so any neighbour outside the board is simply
 * absent. hexagonOnPath and hexagonReachableAxialKeys share one Dijkstra search that fills a cost
 * map and a predecessor map. drawLine samples the straight line, and isVisible scans it for opaque
 * cells. Only gridData survives serialization, so the grid must always be reached through grid().
 */
package prinovik.github.guardiansofminerva.internal.impl;

import prinovik.github.guardiansofminerva.api.CubeCoordinate;
import prinovik.github.guardiansofminerva.api.Hexagon;
import prinovik.github.guardiansofminerva.api.HexagonalGridCalculator;
import prinovik.github.guardiansofminerva.api.RotationDirection;
import prinovik.github.guardiansofminerva.api.contract.SatelliteData;
import prinovik.github.guardiansofminerva.backport.Optional;
import prinovik.github.guardiansofminerva.internal.GridData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Distances, reach, lines and paths on one grid. Only the GridData is stored by Gson; a calculator
 * read back builds a fresh grid from it (with new satellite data) on first use.
 */
public class HexagonalGridCalculatorImpl implements HexagonalGridCalculator<SatelliteData> {
    private static final int[][] DIRECTIONS = {{1, 0}, {1, -1}, {0, -1}, {-1, 0}, {-1, 1}, {0, 1}};
    private GridData gridData;
    private transient HexagonalGridImpl grid;

    public HexagonalGridCalculatorImpl(HexagonalGridImpl grid) {
        this.grid = grid;
        this.gridData = grid.getGridData();
    }

    private HexagonalGridImpl grid() {
        if (grid == null) {
            grid = new HexagonalGridImpl(gridData);
        }
        return grid;
    }

    private Optional<Hexagon> at(Hexagon hex, int dx, int dz) {
        return grid().getByCubeCoordinate(CubeCoordinate.fromCoordinates(hex.getGridX() + dx, hex.getGridZ() + dz));
    }

    private static SatelliteData data(Hexagon hex) {
        return (SatelliteData) hex.getSatelliteData().get();
    }

    private static int distance(Hexagon a, Hexagon b) {
        int dx = a.getGridX() - b.getGridX(), dz = a.getGridZ() - b.getGridZ();
        // Half the sum of the three cube differences: from (0, 0) to (2, -1), dx = 2, dz = -1 and
        // dx + dz = 1 give (2 + 1 + 1) / 2 = 2.
        return (Math.abs(dx) + Math.abs(dz) + Math.abs(dx + dz)) / 2;
    }

    public int calculateDistanceBetween(Hexagon<SatelliteData> startHex, Hexagon<SatelliteData> targetHex) {
        return distance(startHex, targetHex);
    }

    /**
     * Every hexagon within range, like everyHexagonReachableAxialKeys.
     */
    public Set<Hexagon<SatelliteData>> calculateMovementRangeFrom(Hexagon<SatelliteData> start, int range) {
        return (Set) everyHexagonReachableAxialKeys(start, range);
    }

    public Set<Hexagon<SatelliteData>> calculateRingFrom(Hexagon<SatelliteData> centerHex, int range) {
        Set<Hexagon<SatelliteData>> ring = new HashSet<Hexagon<SatelliteData>>();
        for (Hexagon hex : everyHexagonReachableAxialKeys(centerHex, range)) {
            // The disk holds every distance up to range, so only cells at exactly range are kept;
            // range 0 leaves just the centre.
            if (distance(centerHex, hex) == range) {
                ring.add(hex);
            }
        }
        return ring;
    }

    /**
     * The cheapest route over passable cells (start and end included), each step costing the
     * entered cell's movement cost. Units are ignored. Ties are broken the same way every time.
     * Empty when the end cannot be reached.
     */
    public LinkedList<Hexagon> hexagonOnPath(Hexagon hexStart, Hexagon hexEnd) {
        HashMap<Hexagon, Double> cost = new HashMap<Hexagon, Double>();
        HashMap<Hexagon, Hexagon> previous = search(hexStart, Double.MAX_VALUE, cost);
        LinkedList<Hexagon> path = new LinkedList<Hexagon>();
        // A missing cost entry means the end was never reached. The start always has one, so a
        // start equal to the end gives a one-cell path.
        if (!cost.containsKey(hexEnd)) {
            return path;
        }
        // The start has no predecessor, which ends the walk, and addFirst puts the cells in
        // forward order.
        for (Hexagon hex = hexEnd; hex != null; hex = previous.get(hex)) {
            path.addFirst(hex);
        }
        return path;
    }

    /**
     * The start and every passable cell reached with a summed movement cost of at most movement.
     */
    public HashSet<Hexagon> hexagonReachableAxialKeys(Hexagon start, int movement) {
        HashMap<Hexagon, Double> cost = new HashMap<Hexagon, Double>();
        search(start, movement, cost);
        return new HashSet<Hexagon>(cost.keySet());
    }

    /**
     * Every hexagon on the board within movement steps of start, start included, whatever the terrain.
     */
    public HashSet<Hexagon> everyHexagonReachableAxialKeys(Hexagon start, int movement) {
        HashSet<Hexagon> disk = new HashSet<Hexagon>();
        for (int dx = -movement; dx <= movement; dx++) {
            // Bounding dz by both movement and movement - dx keeps |dx + dz| within movement as
            // well. Movement 1 visits 7 offsets: dz 0..1 for dx -1, -1..1 for dx 0, and -1..0 for
            // dx 1.
            for (int dz = Math.max(-movement, -movement - dx); dz <= Math.min(movement, movement - dx); dz++) {
                Optional<Hexagon> hex = at(start, dx, dz);
                if (hex.isPresent()) {
                    disk.add(hex.get());
                }
            }
        }
        return disk;
    }

    /**
     * Dijkstra from start over passable cells up to limit: fills cost and returns each cell's predecessor.
     */
    private HashMap<Hexagon, Hexagon> search(Hexagon start, double limit, final HashMap<Hexagon, Double> cost) {
        HashMap<Hexagon, Hexagon> previous = new HashMap<Hexagon, Hexagon>();
        TreeSet<Hexagon> open = new TreeSet<Hexagon>(new Comparator<Hexagon>() {
            @Override
            public int compare(Hexagon a, Hexagon b) {
                // Ties fall through to the hexagons' row-then-column order. Without that, the
                // TreeSet would treat two cells of equal cost as one and drop the second.
                int byCost = Double.compare(cost.get(a), cost.get(b));
                return byCost != 0 ? byCost : a.compareTo(b);
            }
        });
        cost.put(start, 0.0);
        open.add(start);
        while (!open.isEmpty()) {
            Hexagon hex = open.pollFirst();
            for (int[] direction : DIRECTIONS) {
                Optional<Hexagon> next = at(hex, direction[0], direction[1]);
                if (!next.isPresent() || !data(next.get()).isPassable()) {
                    continue;
                }
                double nextCost = cost.get(hex) + data(next.get()).getMovementCost();
                Double known = cost.get(next.get());
                // A cost beyond limit is never recorded, which confines hexagonReachableAxialKeys
                // to its movement budget; with cost 1 everywhere and movement 2, cells three steps
                // out are skipped.
                if (nextCost <= limit && (known == null || nextCost < known)) {
                    // The TreeSet is ordered by the cost map, so an entry must be removed before
                    // its cost changes, or it could no longer be found and removed later.
                    if (known != null) {
                        open.remove(next.get());
                    }
                    cost.put(next.get(), nextCost);
                    previous.put(next.get(), hex);
                    open.add(next.get());
                }
            }
        }
        return previous;
    }

    /**
     * target turned 60 degrees around center, clockwise on screen for RIGHT; empty off the board.
     */
    public Optional<Hexagon<SatelliteData>> rotateHexagon(Hexagon<SatelliteData> target, Hexagon<SatelliteData> center, RotationDirection direction) {
        int x = target.getGridX() - center.getGridX(), z = target.getGridZ() - center.getGridZ(), y = -x - z;
        // With offsets x, y, z from the centre, RIGHT maps (x, z) to (-z, -y) and LEFT maps it to
        // (-y, -x). Offset (1, 0) goes to (0, 1) for RIGHT and to (1, -1) for LEFT.
        return (Optional) (direction == RotationDirection.RIGHT ? at(center, -z, -y) : at(center, -y, -x));
    }

    /**
     * The cells a straight line from start to end crosses, both included.
     */
    public List<Hexagon<SatelliteData>> drawLine(Hexagon<SatelliteData> start, Hexagon<SatelliteData> end) {
        int n = distance(start, end);
        List<Hexagon<SatelliteData>> line = new ArrayList<Hexagon<SatelliteData>>();
        for (int i = 0; i <= n; i++) {
            // A line from a cell to itself would divide by zero, so it samples only t = 0. From
            // (0, 0) to (2, 0), t = 0, 0.5 and 1 give x = 0, 1 and 2.
            double t = n == 0 ? 0 : (double) i / n;
            // The small unequal shifts keep a sample that lands exactly on an edge between two
            // cells from being ambiguous; get() throws if a sample falls off the board.
            line.add(grid().getByCubeCoordinate(HexagonalGridImpl.round(start.getGridX() + 1e-6 + (end.getGridX() - start.getGridX()) * t,
                    start.getGridZ() + 2e-6 + (end.getGridZ() - start.getGridZ()) * t)).get());
        }
        return line;
    }

    /**
     * True when no cell strictly between start and end on the line is opaque.
     */
    public boolean isVisible(Hexagon<SatelliteData> start, Hexagon<SatelliteData> end) {
        List<Hexagon<SatelliteData>> line = drawLine(start, end);
        // Math.max(1, ...) keeps the range valid for one- and two-cell lines, which have no cell
        // in between and so are always visible.
        for (Hexagon hex : line.subList(1, Math.max(1, line.size() - 1))) {
            if (data(hex).isOpaque()) {
                return false;
            }
        }
        return true;
    }
}
