/*
 * Draws a hexagon board that can be scrolled and zoomed, and keeps a set of separately created
 * image and text views laid over it. initialize or loadMap must run first to build the grid and
 * its distance calculator. generateMap or loadMap then fills each cell's satellite data and calls
 * makeTiles, and initializeViews and initializeViews2 add the health bars and portals. Scrolling,
 * flinging and pinching change only mCurrentViewport and the hexagon radius; every onDraw repaints
 * the cells and calls placeViews, which works out each sibling view's position from those two
 * values. State is shared with GameActivity through its static maps of unit views, stored sprite
 * coordinates, visibility and status, and the coordinate maps are rescaled on zoom.
 */
package prinovik.github.guardiansofminerva;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EdgeEffect;
import android.widget.ImageView;
import android.widget.OverScroller;
import android.widget.RelativeLayout;
import android.widget.TextView;

import prinovik.github.guardiansofminerva.api.CubeCoordinate;
import prinovik.github.guardiansofminerva.api.Hexagon;
import prinovik.github.guardiansofminerva.api.HexagonOrientation;
import prinovik.github.guardiansofminerva.api.HexagonalGrid;
import prinovik.github.guardiansofminerva.api.HexagonalGridCalculator;
import prinovik.github.guardiansofminerva.api.HexagonalGridLayout;
import prinovik.github.guardiansofminerva.api.contract.SatelliteData;
import prinovik.github.guardiansofminerva.backport.Optional;
import prinovik.github.guardiansofminerva.internal.GridData;
import prinovik.github.guardiansofminerva.internal.impl.HexagonalGridCalculatorImpl;
import prinovik.github.guardiansofminerva.internal.impl.HexagonalGridImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The board GameActivity plays on. It draws the hexagons and keeps its sibling views in
 * GameActivity.layout (tiles, objectives, overlays, health bars, portals) on their cells.
 * The screen shows map pixel (x, y) at (x - viewport.left, y * sqrt(3)/2 + viewport.bottom), so
 * viewport.bottom is minus the vertical scroll. Zooming changes the hexagon radius itself.
 */
public class HoneycombView extends View {

    /**
     * The hosting activity gets the taps on cells (q = gridX, r = gridZ).
     */
    public interface OnCellClickListener {
        void onCellClick(int q, int r);
    }

    /**
     * Every map y coordinate is multiplied by this (about 0.866) before drawing, so the board
     * appears flattened vertically; taps divide by it to get back to map pixels.
     */
    private static final double SQUASH = Math.sqrt(3) / 2;

    // Views the activity reads; all keyed by axial key except the health and level views, which
    // use the unitStaticMap names.
    List<ImageView> tileImageView = new ArrayList<>();
    /**
     * Objective name to index into tileImageView, so an objective's tile view can be fetched by
     * name.
     */
    Map<String, Integer> tileIndexHelperMap = new LinkedHashMap<>();
    LinkedHashMap<String, ImageView> animateObjectivesView = new LinkedHashMap<>();
    LinkedHashMap<String, ImageView> animateObjectivesProjectileView = new LinkedHashMap<>();
    LinkedHashMap<String, ImageView> highlightedUnitImageView = new LinkedHashMap<>();
    LinkedHashMap<String, ImageView> inMoveRangeImageView = new LinkedHashMap<>();
    LinkedHashMap<String, ImageView> inAttackRangeImageView = new LinkedHashMap<>();
    LinkedHashMap<String, ImageView> healthImageView = new LinkedHashMap<>();
    LinkedHashMap<String, ImageView> healthBackgroundImageView = new LinkedHashMap<>();
    LinkedHashMap<String, TextView> levelTextView = new LinkedHashMap<>();
    LinkedHashMap<String, ImageView> summonPortalImageView = new LinkedHashMap<>();

    private HexagonalGridImpl map;
    private HexagonalGridCalculator<SatelliteData> mapCalculator;
    private final RectF mCurrentViewport = new RectF();
    /**
     * Axial keys of the cells toggled with setCell; onDraw outlines them thick.
     */
    private final Set<String> setCells = new HashSet<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final OverScroller scroller;
    // Glow at the left, top, right and bottom edge when a fling hits it.
    private final EdgeEffect[] edges = new EdgeEffect[4];
    /**
     * Span of the previous scale event. Each onScale zooms by the new span divided by this one, so
     * the small factors multiply up over a whole pinch.
     */
    private float lastSpan;

    public HoneycombView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        for (int i = 0; i < 4; i++) {
            edges[i] = new EdgeEffect(context);
        }
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling so a new touch holds the board still. Returning true makes
                // the detector go on to report the gesture's scroll, fling and tap callbacks.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the previous finger position minus the current one, so adding
                // them moves the view opposite the finger. The vertical scroll is minus
                // viewport.bottom: with bottom at -100 and distanceY 20, the new top is 120 and
                // bottom becomes -120.
                scrollViewportTo(mCurrentViewport.left + distanceX, -mCurrentViewport.bottom + distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Starts from the current scroll in the same (left, top) terms that
                // scrollViewportTo uses. The velocity is negated because the content follows the
                // finger, and the fling is bounded to 0..maxLeft and 0..maxTop; the invalidation
                // leads to computeScroll on the next frame.
                scroller.fling((int) mCurrentViewport.left, (int) -mCurrentViewport.bottom, (int) -velocityX, (int) -velocityY, 0, maxLeft(), 0, maxTop());
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Inverts the drawing transform: screen y = mapY * SQUASH + bottom, so mapY = (y -
                // bottom) / SQUASH. A tap outside every hexagon gives an empty result, and a
                // context that isn't an OnCellClickListener gets no callback.
                Optional<Hexagon> hex = map.getByPixelCoordinate(e.getX() + mCurrentViewport.left, (e.getY() - mCurrentViewport.bottom) / SQUASH);
                if (hex.isPresent() && getContext() instanceof OnCellClickListener) {
                    ((OnCellClickListener) getContext()).onCellClick(hex.get().getGridX(), hex.get().getGridZ());
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Recording the span here makes the first onScale ratio start near 1 instead of
                // jumping.
                lastSpan = span(detector);
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float span = span(detector);
                // Example: the span grows from 200 to 220 pixels, so zoom gets factor 1.1 around
                // the gesture's focus point.
                zoom(span / lastSpan, detector.getFocusX(), detector.getFocusY());
                lastSpan = span;
                return true;
            }
        });
    }

    /**
     * Builds an empty board (every cell plain satellite data) and its calculator.
     */
    void initialize(int width, int height, HexagonalGridLayout gridLayout, HexagonOrientation orientation, double radius) {
        // Replaces any earlier grid, and the calculator is rebuilt so distances are measured on
        // the new one.
        map = new HexagonalGridImpl(width, height, gridLayout, orientation, radius);
        mapCalculator = new HexagonalGridCalculatorImpl(map);
    }

    /**
     * The host's map: about 12% of the cells become "rock" (impassable, opaque) and 8% "magic";
     * the rest, the objective cells and everything within 2 of a hexcore are "plain". Every cell
     * costs 1 to enter. Then the tile views are made.
     */
    void generateMap() {
        // Each cell draws one roll in [0, 1): below 0.12 is rock, 0.12 up to 0.2 is magic, and
        // anything else is plain. A new unseeded Random on each call gives a different board every
        // time.
        Random random = new Random();
        Map<String, String> objectives = objectives();
        Hexagon blueCore = hex(objectives.get("hexcoreBlue"));
        Hexagon redCore = hex(objectives.get("hexcoreRed"));
        for (Hexagon hex : hexagons()) {
            double roll = random.nextDouble();
            // A cell is kept plain if it is itself an objective cell or lies within 2 steps of
            // either hexcore, so bases and objectives are never blocked.
            boolean kept = objectives.containsValue(hex.getCubeCoordinate().toAxialKey())
                    || mapCalculator.calculateDistanceBetween(hex, blueCore) <= 2 || mapCalculator.calculateDistanceBetween(hex, redCore) <= 2;
            // Example: a roll of 0.15 on a cell that isn't kept gives "magic", a roll of 0.05
            // gives "rock", and any roll on a kept cell gives "plain".
            String tile = kept || roll >= 0.2 ? "plain" : roll < 0.12 ? "rock" : "magic";
            data(hex).setTile(tile);
            // Passability and opacity both come from the rock test alone, so magic cells stay
            // passable and see-through.
            data(hex).setPassable(!tile.equals("rock"));
            data(hex).setOpaque(tile.equals("rock"));
        }
        makeTiles();
    }

    /**
     * The joining side's map: the same board rebuilt from the host's "movementCost,opaque,
     * passable,tile" records and its '#'-joined unit records, both keyed by axial key.
     */
    void loadMap(LinkedHashMap<String, String> mapData, LinkedHashMap<String, String> unitData, int width, int height, HexagonalGridLayout gridLayout, HexagonOrientation orientation, double radius) {
        // Rebuilds the grid first, so the host's width, height, layout, orientation and radius
        // must be passed for the axial keys to match.
        initialize(width, height, gridLayout, orientation, radius);
        for (Hexagon hex : hexagons()) {
            // Every cell's axial key needs a record in mapData. Each record needs at least four
            // comma-separated fields, in the order movementCost, opaque, passable, tile.
            String[] record = mapData.get(hex.getCubeCoordinate().toAxialKey()).split(",");
            data(hex).setMovementCost(Double.parseDouble(record[0]));
            // Boolean.parseBoolean gives true only for "true" in any letter case; any other text
            // reads as false.
            data(hex).setOpaque(Boolean.parseBoolean(record[1]));
            data(hex).setPassable(Boolean.parseBoolean(record[2]));
            data(hex).setTile(record[3]);
        }
        // Units are placed after the cell data and before makeTiles, whose placeViews call then
        // runs over the finished board.
        setUnits(unitData);
        makeTiles();
    }

    /**
     * One ImageView per hexagon (z, then x), added to GameActivity.layout; tileIndexHelperMap
     * gets the index of every objective cell, and the hexcore, mana barrel, workshop and crystal
     * mine tiles get their picture (the activity uses those tiles as the units' views).
     */
    private void makeTiles() {
        // Fresh containers on each call, so the indices start at 0 and follow the current grid's
        // hexagon order.
        tileImageView = new ArrayList<>();
        tileIndexHelperMap = new LinkedHashMap<>();
        Map<String, String> objectives = objectives();
        for (Hexagon hex : hexagons()) {
            ImageView tile = new ImageView(getContext());
            tile.setId(View.generateViewId());
            // Elevation grows with gridZ, so where the upright images overlap, a tile in a lower
            // row draws over the row above it.
            tile.setElevation(elevation(hex, 0.0002f));
            for (Map.Entry<String, String> objective : objectives.entrySet()) {
                if (objective.getValue().equals(hex.getCubeCoordinate().toAxialKey())) {
                    // The index is the list size before this tile is added, which is this tile's
                    // own position. Two objectives on one cell would both get it.
                    tileIndexHelperMap.put(objective.getKey(), tileImageView.size());
                }
            }
            GameActivity.layout.addView(tile);
            tileImageView.add(tile);
        }
        for (Map.Entry<String, Integer> entry : tileIndexHelperMap.entrySet()) {
            String name = entry.getKey();
            // Names starting with "hexcore" or "manaBarrel", plus exactly "workshopRed" and
            // "centralCrystalMine", get a picture. Every other objective (turrets, barracks,
            // tavern, summoning platforms) gets resource 0, so it gets no picture here.
            tileImageView.get(entry.getValue()).setImageResource(name.startsWith("hexcore") ? R.drawable.hexcore_hd : name.startsWith("manaBarrel") ? R.drawable.mana_barrel_hd
                    : name.equals("workshopRed") ? R.drawable.workshop_hd : name.equals("centralCrystalMine") ? R.drawable.crystal_mine_hd : 0);
        }
        // Gives the new tiles their size and position for the current viewport.
        placeViews();
    }

    /**
     * Axial keys of the cells GameActivity hard-codes, computed with its own formulas.
     */
    private Map<String, String> objectives() {
        // o is an integer offset that grows by one for every four columns over 14: a width of 14
        // gives 0 and a width of 22 gives 2. Integer division truncates toward zero throughout,
        // also for negative numerators.
        int w = map.getGridData().getGridWidth(), h = map.getGridData().getGridHeight(), o = (w - 14) / 4;
        String[] names = {"hexcoreBlue", "turretBlue1", "turretBlue2", "hexcoreRed", "turretRed1", "turretRed2", "manaBarrelRed", "manaBarrelBlue",
                "barracksRed", "barracksBlue", "tavernBlue", "workshopRed", "centralCrystalMine", "summonPlatformRed", "summonPlatformBlue"};
        // Each pair is (q, r) for the same index in names. Example with w 14 and h 9: hexcoreBlue
        // is (19/2, 1) = (9, 1), hexcoreRed is ((11 - 14)/2, 7) = (-1, 7), and centralCrystalMine
        // is (4, 4).
        int[][] cells = {{(w + 5) / 2 + o, 1}, {(w + 3) / 2 + o, 1}, {(w + 5) / 2 + o, 2}, {(11 - w) / 2 + o, h - 2}, {(13 - w) / 2 + o, h - 2}, {(11 - w) / 2 + o, h - 3},
                {(17 - w) / 4 + o, (h - 1) / 2}, {(w + 15) / 4 + o, (h - 1) / 2}, {(17 - w) / 4 + o, (3 * h - 3) / 4}, {(w + 15) / 4 + o, (h - 1) / 4},
                {(w + 7) / 4 + o, (3 * h - 3) / 4}, {(25 - w) / 4 + o, (h - 1) / 4}, {o + 4, (h - 1) / 2}, {(13 - w) / 4 + o, (3 * h + 1) / 4}, {(w + 19) / 4 + o, (h - 5) / 4}};
        // Insertion order follows names, so makeTiles and every loop over this map see the
        // objectives in the same order.
        Map<String, String> objectives = new LinkedHashMap<>();
        for (int i = 0; i < names.length; i++) {
            objectives.put(names[i], CubeCoordinate.fromCoordinates(cells[i][0], cells[i][1]).toAxialKey());
        }
        return objectives;
    }

    /**
     * Creates the health bar, its background and the level text of every unitStaticMap view that
     * has none yet: at this point the fixed buildings.
     */
    void initializeViews() {
        // The elevations below are multiplied by the screen density.
        float density = getResources().getDisplayMetrics().density;
        for (Map.Entry<String, ImageView> entry : GameActivity.unitStaticMap.entrySet()) {
            // Only views without a health bar get one, so repeated calls add bars just for new
            // unitStaticMap entries.
            if (healthImageView.containsKey(entry.getKey())) {
                continue;
            }
            // The unit's owner picks the bar colour: player 1 gets red and player 2 gets blue. A
            // unit of neither player, or a view with no unit, leaves the bar without a background
            // drawable.
            Unit unit = unitOf(entry.getValue());
            ImageView health = new ImageView(getContext());
            health.setElevation(0.5006f * density);
            if (unit != null && unit.player.equals(GameActivity.currentGame1.getPlayer1())) {
                health.setBackgroundResource(R.drawable.red_health);
            } else if (unit != null && unit.player.equals(GameActivity.currentGame1.getPlayer2())) {
                health.setBackgroundResource(R.drawable.blue_health);
            }
            ImageView background = new ImageView(getContext());
            // Just below the bar's elevation of 0.5006, so the bar always draws over its
            // background.
            background.setElevation(0.50059f * density);
            background.setBackgroundResource(R.drawable.health_background);
            TextView level = new TextView(getContext());
            level.setElevation(0.5006f * density);
            // Each view gets an id and joins the activity's layout; placeViews sizes and positions
            // them later.
            for (View view : new View[] {health, background, level}) {
                view.setId(View.generateViewId());
                GameActivity.layout.addView(view);
            }
            healthImageView.put(entry.getKey(), health);
            healthBackgroundImageView.put(entry.getKey(), background);
            levelTextView.put(entry.getKey(), level);
        }
    }

    /**
     * The joining side calls only this one, so it also makes the building views of
     * initializeViews (once). Then it marks the current player's summoning platforms, the cells
     * the deployment drop accepts: passable, within 2 of the own hexcore, on the own edge.
     * Without a map (the joiner's map wait failed) it leaves the board alone.
     */
    void initializeViews2() {
        if (map == null) return;
        initializeViews();
        // The same w, h and o as objectives(), so the edge columns line up with the hard-coded
        // cells.
        int w = map.getGridData().getGridWidth(), h = map.getGridData().getGridHeight(), o = (w - 14) / 4;
        // Player 1 plays the red side here, matching the red health bars and red rings.
        boolean player1 = GameActivity.currentGame1.getPlayer1().equals(GameActivity.currentPlayer);
        Hexagon base = hex(objectives().get(player1 ? "hexcoreRed" : "hexcoreBlue"));
        for (Hexagon hex : hexagons()) {
            // Player 1's edge is the last row or the column (9 - w)/2 + o; player 2's edge is the
            // first row or the column (w + 7)/2 + o. With w 14, those columns are -2 and 10.
            boolean edge = player1 ? hex.getGridZ() == h - 1 || hex.getGridX() == (9 - w) / 2 + o : hex.getGridZ() == 0 || hex.getGridX() == (w + 7) / 2 + o;
            if (edge && data(hex).isPassable() && mapCalculator.calculateDistanceBetween(base, hex) <= 2) {
                ImageView portal = new ImageView(getContext());
                portal.setId(View.generateViewId());
                // Offset 0.0001 puts a portal just under the tile of its own row, which uses
                // 0.0002.
                portal.setElevation(elevation(hex, 0.0001f));
                portal.setBackgroundResource(player1 ? R.drawable.red_ring : R.drawable.blue_ring);
                summonPortalImageView.put(hex.getCubeCoordinate().toAxialKey(), portal);
                GameActivity.layout.addView(portal);
            }
        }
        // Positions the new bars and portals at once rather than on the next frame.
        placeViews();
    }

    HexagonalGrid getMap() {
        return map;
    }

    HexagonalGridCalculator<SatelliteData> getMapCalculator() {
        return mapCalculator;
    }

    /**
     * Only left (horizontal scroll) and bottom (minus the vertical scroll) are kept.
     */
    RectF getMCurrentViewport() {
        return mCurrentViewport;
    }

    /**
     * True when GameActivity.isVisibleMap marks the cell visible (fog of war).
     */
    boolean isEnemyVisible(Hexagon hex) {
        // A key missing from isVisibleMap yields null, which counts as not visible, so unknown
        // cells are fogged.
        return Boolean.TRUE.equals(GameActivity.isVisibleMap.get(hex.getCubeCoordinate().toAxialKey()));
    }

    /**
     * Puts on every cell the unit GameActivity.currentUnitData holds there (none where there is
     * no record), then re-places the sibling views.
     */
    void updateMapData() {
        // Clearing first means a unit that moved or vanished leaves no copy behind on its old
        // cell.
        for (Hexagon hex : hexagons()) {
            data(hex).setUnit(null);
        }
        setUnits(GameActivity.currentUnitData);
        placeViews();
    }

    void setCell(int q, int r, boolean set) {
        String key = CubeCoordinate.fromCoordinates(q, r).toAxialKey();
        // The set ignores duplicates, so setting a cell twice or clearing an unset cell changes
        // nothing; invalidate redraws the outline.
        if (set) {
            setCells.add(key);
        } else {
            setCells.remove(key);
        }
        invalidate();
    }

    boolean isCellSet(int q, int r) {
        return setCells.contains(CubeCoordinate.fromCoordinates(q, r).toAxialKey());
    }

    private void setUnits(Map<String, String> unitData) {
        for (Map.Entry<String, String> entry : unitData.entrySet()) {
            // Each key must be the axial key of a cell on this board, and a later record for the
            // same cell replaces the earlier unit.
            data(hex(entry.getKey())).setUnit(parseUnit(entry.getValue()));
        }
    }

    /**
     * A unit from its 53 '#'-joined fields in Unit constructor order (as GameActivity writes them).
     */
    static Unit parseUnit(String record) {
        // Text fields may not contain '#'. A numeric field that doesn't parse throws
        // NumberFormatException, and a record with fewer than 53 fields throws
        // ArrayIndexOutOfBoundsException; neither is caught here.
        String[] f = record.split("#");
        return new Unit(f[0], Double.parseDouble(f[1]), Double.parseDouble(f[2]), f[3], f[4], Integer.parseInt(f[5]), Integer.parseInt(f[6]), Integer.parseInt(f[7]), Integer.parseInt(f[8]),
                Integer.parseInt(f[9]), Integer.parseInt(f[10]), Integer.parseInt(f[11]), Integer.parseInt(f[12]), Integer.parseInt(f[13]), Integer.parseInt(f[14]), Integer.parseInt(f[15]), Integer.parseInt(f[16]),
                Integer.parseInt(f[17]), Double.parseDouble(f[18]), Integer.parseInt(f[19]), Integer.parseInt(f[20]), Integer.parseInt(f[21]), Integer.parseInt(f[22]), Integer.parseInt(f[23]), Integer.parseInt(f[24]), Double.parseDouble(f[25]), Double.parseDouble(f[26]), f[27],
                Integer.parseInt(f[28]), Integer.parseInt(f[29]), Integer.parseInt(f[30]), Integer.parseInt(f[31]), Integer.parseInt(f[32]), Integer.parseInt(f[33]), Integer.parseInt(f[34]),
                Integer.parseInt(f[35]), Integer.parseInt(f[36]), Integer.parseInt(f[37]), Integer.parseInt(f[38]), Integer.parseInt(f[39]), Integer.parseInt(f[40]), Integer.parseInt(f[41]), Integer.parseInt(f[42]), f[43], f[44],
                f[45], f[46], Boolean.parseBoolean(f[47]), f[48], Integer.parseInt(f[49]), Integer.parseInt(f[50]), Integer.parseInt(f[51]), Integer.parseInt(f[52]));
    }

    /**
     * Puts every sibling view on its cell for the current viewport and hexagon size: tiles and
     * objectives stand on their cell, turret shots get their size, overlays and portals cover
     * the cell, the activity's sprites go to their stored map coordinates, and health bars
     * (width by hp), backgrounds and level texts sit above their unit's view.
     */
    private void placeViews() {
        // Tiles carry no key, so the i-th tile is paired with the i-th hexagon. This relies on
        // hexagons() yielding the same order as when makeTiles built the list.
        int i = 0;
        for (Hexagon hex : hexagons()) {
            building(tileImageView.get(i++), hex);
        }
        for (Map.Entry<String, ImageView> entry : animateObjectivesView.entrySet()) {
            building(entry.getValue(), hex(entry.getKey()));
        }
        for (Map.Entry<String, ImageView> entry : animateObjectivesProjectileView.entrySet()) {
            Rect box = hex(entry.getKey()).getExternalBoundingBox();
            // Only the size is set here, half the hexagon's width and height; the position is not
            // set in this loop.
            size(entry.getValue(), (box.right - box.left) / 2, (box.top - box.bottom) / 2);
        }
        for (Map<String, ImageView> views : Arrays.asList(highlightedUnitImageView, inMoveRangeImageView, inAttackRangeImageView, summonPortalImageView)) {
            for (Map.Entry<String, ImageView> entry : views.entrySet()) {
                Hexagon hex = hex(entry.getKey());
                Rect box = hex.getExternalBoundingBox();
                int w = box.right - box.left, h = box.top - box.bottom;
                // Overlays cover the squashed cell footprint: the top-left is the centre minus
                // half the box, scaled by SQUASH, and the height is h * SQUASH. Building views, by
                // contrast, keep the full height h.
                place(entry.getValue(), hex.getCenterX() - w / 2.0 - mCurrentViewport.left, (hex.getCenterY() - h / 2.0) * SQUASH + mCurrentViewport.bottom, w, (int) (h * SQUASH));
            }
        }
        // Activity-owned sprites keep stored coordinates, and re-placing them here makes them
        // follow the scroll.
        placeAt(GameActivity.animXCoords, GameActivity.animYCoords);
        placeAt(GameActivity.projXCoords, GameActivity.projYCoords);
        placeAt(GameActivity.abilityXCoords, GameActivity.abilityYCoords);
        // The first hexagon's box stands for every cell's size.
        Rect box = hexagons().iterator().next().getExternalBoundingBox();
        // Example: a box 52 wide and 60 high gives a bar 26 long and 5 thick; very small hexagons
        // still get 1-pixel bars.
        int full = (box.right - box.left) / 2, bar = Math.max(1, (box.top - box.bottom) / 12);
        for (Map.Entry<String, ImageView> entry : healthImageView.entrySet()) {
            ImageView unitView = GameActivity.unitStaticMap.get(entry.getKey());
            Unit unit = unitOf(unitView);
            TextView level = levelTextView.get(entry.getKey());
            // Centres the bar over the unit view and puts it one bar-height above the view's top;
            // the view must already have layout params.
            float x = unitView.getX() + (unitView.getLayoutParams().width - full) / 2f, y = unitView.getY() - bar;
            for (View view : new View[] {entry.getValue(), healthBackgroundImageView.get(entry.getKey()), level}) {
                // The bar, background and level follow the unit view's visibility, so they hide
                // with it, and they are gone when the view holds no unit.
                view.setVisibility(unit == null ? View.GONE : unitView.getVisibility());
            }
            if (unit == null) {
                continue;
            }
            place(healthBackgroundImageView.get(entry.getKey()), x, y, full, bar);
            // Multiplying before dividing keeps integer precision: full 26, hp 30 and maxhp 100
            // give 780 / 100 = 7 pixels. Negative hp shows as an empty bar.
            place(entry.getValue(), x, y, full * Math.max(0, unit.hp) / unit.maxhp, bar);
            // The displayed level is the sum of the four ability levels.
            String text = Integer.toString(unit.ability1Level + unit.ability2Level + unit.ability3Level + unit.ability4Level);
            // placeViews runs on every draw, so the text is set only when it differs, which avoids
            // a relayout each frame.
            if (!text.contentEquals(level.getText())) {
                level.setText(text);
            }
            // The text is twice the bar thickness, placed three bar-heights left of the bar and
            // one bar-height above it.
            level.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2 * bar);
            level.setX(x - 3 * bar);
            level.setY(y - bar);
        }
    }

    /**
     * A building or tile view: the hexagon's width and height, its base a quarter height below
     * the centre.
     */
    private void building(ImageView view, Hexagon hex) {
        Rect box = hex.getExternalBoundingBox();
        int w = box.right - box.left, h = box.top - box.bottom;
        // Example: with centreY 100, h 40 and no scroll, the squashed centre is at 86.6, the
        // view's top at 56.6 and its base at 96.6, a quarter height (10) below the centre.
        place(view, hex.getCenterX() - w / 2.0 - mCurrentViewport.left, hex.getCenterY() * SQUASH - 0.75 * h + mCurrentViewport.bottom, w, h);
    }

    /**
     * x and y are screen pixels.
     */
    private void place(View view, double x, double y, int width, int height) {
        view.setX((float) x);
        view.setY((float) y);
        size(view, width, height);
    }

    private void size(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // setLayoutParams requests a new layout, so new params are made only when they are missing
        // or the size changed.
        if (params == null || params.width != width || params.height != height) {
            view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        }
    }

    private void placeAt(Map<ImageView, Float> xs, Map<ImageView, Float> ys) {
        for (Map.Entry<ImageView, Float> entry : xs.entrySet()) {
            // Stored coordinates are screen positions without scroll. Every view in xs needs an
            // entry in ys, or unboxing the missing y fails.
            entry.getKey().setX(entry.getValue() - mCurrentViewport.left);
            entry.getKey().setY(ys.get(entry.getKey()) + mCurrentViewport.bottom);
        }
    }

    /**
     * The unit whose view this is, found through the activity's axial-key view maps.
     */
    private Unit unitOf(ImageView view) {
        for (Map<String, ImageView> views : Arrays.asList(GameActivity.imageUnitMap, GameActivity.enemyImageUnitMap, GameActivity.neutralObjectivesMap)) {
            for (Map.Entry<String, ImageView> entry : views.entrySet()) {
                // Compares by identity and searches own units, then enemy units, then neutral
                // objectives, taking the first match.
                if (entry.getValue() == view) {
                    return data(hex(entry.getKey())).getUnit();
                }
            }
        }
        return null;
    }

    /**
     * Hexagons coloured by tile, fog where isVisibleMap doesn't say visible, the drag highlight of
     * currentStatusData ("hover" or "in-range"), toggled cells outlined thick; then the sibling
     * views are re-placed (the activity moves sprites by storing coordinates and invalidating).
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until initialize or loadMap has built a grid.
        if (map == null) return;
        for (Hexagon hex : hexagons()) {
            String key = hex.getCubeCoordinate().toAxialKey();
            String tile = data(hex).getTile();
            String status = GameActivity.currentStatusData.get(key);
            Path path = path(hex);
            paint.setStyle(Paint.Style.FILL);
            // Any tile other than rock or magic, including null, gets the third colour.
            paintPath(canvas, path, "rock".equals(tile) ? 0xFF7A7A7A : "magic".equals(tile) ? 0xFF7E57C2 : 0xFF7CB342);
            if (!isEnemyVisible(hex)) {
                // Fog is a translucent dark layer painted over the tile colour, so the tile still
                // shows through.
                paintPath(canvas, path, 0x99000000);
            }
            if (status != null) {
                // "hover" gets one highlight, and any other status, such as "in-range", gets the
                // other.
                paintPath(canvas, path, status.equals("hover") ? 0x88FFFFFF : 0x66FF5252);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(setCells.contains(key) ? 4 : 1);
            paintPath(canvas, path, setCells.contains(key) ? 0xFFFFEB3B : 0x55000000);
        }
        // Runs every frame, so sibling views track scrolling, flings and zoom, and pick up
        // coordinates the activity stored before invalidating.
        placeViews();
        for (int i = 0; i < 4; i++) {
            int save = canvas.save();
            // Each edge effect draws along the top of its own canvas, so it is moved and turned
            // onto its edge. Left translates to (0, height) and rotates -90; top is unchanged;
            // right translates to (width, 0) and rotates 90; bottom translates to (width, height)
            // and rotates 180.
            canvas.translate(i >= 2 ? getWidth() : 0, i == 0 || i == 3 ? getHeight() : 0);
            canvas.rotate(i * 90 - 90);
            // Rotated side edges swap width and height, so edges 0 and 2 are as wide as the view
            // is tall.
            edges[i].setSize(i % 2 == 0 ? getHeight() : getWidth(), i % 2 == 0 ? getWidth() : getHeight());
            // draw returns true while the glow is still animating, so another frame is requested.
            if (edges[i].draw(canvas)) {
                postInvalidateOnAnimation();
            }
            canvas.restoreToCount(save);
        }
    }

    private void paintPath(Canvas canvas, Path path, int color) {
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }

    private Path path(Hexagon hex) {
        List<Double> vertices = hex.getVertices();
        Path path = new Path();
        for (int i = 0; i < vertices.size(); i += 2) {
            // Vertices come as a flat x, y, x, y list, and each point gets the same screen
            // transform as the sibling views.
            float x = (float) (vertices.get(i) - mCurrentViewport.left), y = (float) (vertices.get(i + 1) * SQUASH + mCurrentViewport.bottom);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null) return super.onTouchEvent(event);
        // The non-short-circuit | makes both detectors see every event; the default handling runs
        // only if neither of them consumed it.
        return scaleDetector.onTouchEvent(event) | gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * Fling step; at a board edge the remaining speed becomes the edge glow.
     */
    @Override
    public void computeScroll() {
        // False once the fling has ended, so no more frames are requested.
        if (scroller.computeScrollOffset()) {
            scrollViewportTo(scroller.getCurrX(), scroller.getCurrY());
            // Same order as edges: left, top, right, bottom.
            boolean[] hit = {scroller.getCurrX() <= 0, scroller.getCurrY() <= 0, scroller.getCurrX() >= maxLeft(), scroller.getCurrY() >= maxTop()};
            for (int i = 0; i < 4; i++) {
                // Only an idle glow is started, so staying at an edge for several frames doesn't
                // restart it.
                if (hit[i] && edges[i].isFinished()) {
                    edges[i].onAbsorb((int) OverScrollerCompat.getCurrVelocity(scroller));
                }
            }
            postInvalidateOnAnimation();
        }
    }

    /**
     * Scrolls so that map pixel (left, top / SQUASH) is at the top-left corner, kept on the board.
     */
    private void scrollViewportTo(float left, float top) {
        // Example: with maxLeft 300, a left of -20 becomes 0 and a left of 350 becomes 300.
        mCurrentViewport.left = Math.max(0, Math.min(maxLeft(), left));
        mCurrentViewport.bottom = -Math.max(0, Math.min(maxTop(), top));
        invalidate();
    }

    private int maxLeft() {
        GridData grid = map.getGridData();
        // Example: 14 columns of 52-pixel hexagons make 728 pixels, so in a 600-pixel view the
        // maximum is 128. A board narrower than the view gives 0.
        return Math.max(0, (int) (grid.getGridWidth() * grid.getHexagonWidth()) - getWidth());
    }

    private int maxTop() {
        GridData grid = map.getGridData();
        // Rows overlap by a quarter height, so n rows are hexHeight * (0.75 * (n - 1) + 1) tall
        // before squashing. For example, 9 rows of 60 pixels give 420, squashed to 363, so a
        // 300-pixel view scrolls 63.
        return Math.max(0, (int) (grid.getHexagonHeight() * (0.75 * (grid.getGridHeight() - 1) + 1) * SQUASH) - getHeight());
    }

    private static float span(ScaleGestureDetector detector) {
        // The distance between the fingers, from its horizontal and vertical spans.
        return (float) Math.hypot(ScaleGestureDetectorCompat.getCurrentSpanX(detector), ScaleGestureDetectorCompat.getCurrentSpanY(detector));
    }

    /**
     * Scales the hexagon radius (kept between 15 and 60) around the focus point. The activity's
     * stored sprite coordinates and unit view sizes scale along; placeViews does the rest.
     */
    private void zoom(double factor, float focusX, float focusY) {
        Hexagon first = hexagons().iterator().next();
        double radius = first.getSharedData().getRadius();
        // The factor is recomputed from the clamped radius. With radius 50 and factor 1.5 the
        // radius would be 75, which is clamped to 60, so the factor used from here on is 1.2.
        factor = Math.max(15, Math.min(60, radius * factor)) / radius;
        // The radius is both read and written through the first hexagon.
        first.setRadius(radius * factor);
        // Keeps the map point under the fingers in place: that point is at left + focusX before
        // the zoom and at (left + focusX) * factor after, so the new left subtracts focusX again.
        // The vertical term does the same with top = -bottom; clamping may shift the point near
        // the edges.
        scrollViewportTo((float) ((mCurrentViewport.left + focusX) * factor - focusX), (float) ((focusY - mCurrentViewport.bottom) * factor - focusY));
        for (Map<ImageView, Float> coordinates : Arrays.asList(GameActivity.animXCoords, GameActivity.animYCoords, GameActivity.projXCoords,
                GameActivity.projYCoords, GameActivity.abilityXCoords, GameActivity.abilityYCoords)) {
            for (Map.Entry<ImageView, Float> entry : coordinates.entrySet()) {
                // The stored sprite coordinates are unscrolled screen pixels, so they scale with
                // the radius.
                entry.setValue((float) (entry.getValue() * factor));
            }
        }
        // Only the animated unit sprites (the animXCoords keys) are resized, and each must already
        // have layout params.
        for (ImageView view : GameActivity.animXCoords.keySet()) {
            size(view, (int) (view.getLayoutParams().width * factor), (int) (view.getLayoutParams().height * factor));
        }
    }

    private Iterable<Hexagon> hexagons() {
        // Blocks on the grid's observable of hexagons and iterates it. Each call starts a new
        // pass, and placeViews depends on every pass giving the same order.
        return map.getHexagons().toBlocking().toIterable();
    }

    private Hexagon hex(String axialKey) {
        // The key must name a cell on the board.
        return map.getByCubeCoordinate(CubeCoordinate.fromAxialKey(axialKey)).get();
    }

    private static SatelliteData data(Hexagon hex) {
        return (SatelliteData) hex.getSatelliteData().get();
    }

    private float elevation(Hexagon hex, float offset) {
        // Example: gridZ 3, offset 0.0002 and density 2 give (0.003 + 0.5002) * 2 = 1.0064.
        return (hex.getGridZ() * 0.001f + 0.5f + offset) * getResources().getDisplayMetrics().density;
    }
}
