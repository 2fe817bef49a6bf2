/*
 * Builds a HoneycombView on a 25-wide pointy-top hexagonal board and checks it against the static
 * maps GameActivity shares with it. One test rebuilds a second view from the first one's
 * per-hexagon records and compares the two, one moves a unit through GameActivity.currentUnitData,
 * and one follows GameActivity.isVisibleMap for enemy visibility. Each test sets the statics it
 * reads, as they outlive a single test.
 */
package prinovik.github.guardiansofminerva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prinovik.github.guardiansofminerva.api.CubeCoordinate;
import prinovik.github.guardiansofminerva.api.Hexagon;
import prinovik.github.guardiansofminerva.api.HexagonOrientation;
import prinovik.github.guardiansofminerva.api.HexagonalGridLayout;
import prinovik.github.guardiansofminerva.api.contract.SatelliteData;

import java.util.Collections;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class HoneycombViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private HoneycombView honey;

    @Before
    public void setUp() {
        // The static layout is replaced before the view is created, so each test starts from its
        // own.
        GameActivity.layout = new RelativeLayout(context);
        honey = new HoneycombView(context, null);
        honey.initialize(25, 25, HexagonalGridLayout.HEXAGONAL, HexagonOrientation.POINTY_TOP, 30);
        honey.generateMap();
    }

    private SatelliteData data(HoneycombView view, String axialKey) {
        // Both Optionals are unwrapped with get(), so a key off the board or a hexagon without
        // satellite data throws.
        return (SatelliteData) view.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(axialKey)).get().getSatelliteData().get();
    }

    @Test
    public void joiningSideRebuildsTheHostsMapFromItsRecords() {
        // Insertion order keeps the host's hexagon order; each value reads
        // "movementCost,opaque,passable,tile".
        LinkedHashMap<String, String> mapData = new LinkedHashMap<>();
        for (Hexagon hex : honey.getMap().getHexagons().toBlocking().toIterable()) {
            SatelliteData d = (SatelliteData) hex.getSatelliteData().get();
            mapData.put(hex.getCubeCoordinate().toAxialKey(), d.getMovementCost() + "," + d.isOpaque() + "," + d.isPassable() + "," + d.getTile());
        }
        HoneycombView joining = new HoneycombView(context, null);
        // The empty second map places no units on the rebuilt board.
        joining.loadMap(mapData, new LinkedHashMap<String, String>(), 25, 25, HexagonalGridLayout.HEXAGONAL, HexagonOrientation.POINTY_TOP, 30.0);
        for (String key : mapData.keySet()) {
            SatelliteData host = data(honey, key), copy = data(joining, key);
            // A delta of 0 means the movement costs must match exactly.
            assertEquals(host.getMovementCost(), copy.getMovementCost(), 0);
            assertEquals(host.isOpaque(), copy.isOpaque());
            assertEquals(host.isPassable(), copy.isPassable());
            assertEquals(host.getTile(), copy.getTile());
        }
        // 469 tile images, one per hexagon of the board.
        assertEquals(469, joining.tileImageView.size());
        assertEquals(95, (int) joining.tileIndexHelperMap.get("workshopRed"));
    }

    @Test
    public void updateMapDataMovesTheUnitWithItsRecord() {
        // Split on '#', the record is "YUNA", 47 "1"s, "p1", then four "1"s: 53 fields, with the
        // player name at index 48.
        String record = "YUNA" + String.join("", Collections.nCopies(47, "#1")) + "#p1#1#1#1#1";
        GameActivity.currentUnitData = new LinkedHashMap<>();
        GameActivity.currentUnitData.put("5,12", record);
        // Reads GameActivity.currentUnitData and puts each record's unit on its hexagon.
        honey.updateMapData();
        assertEquals("p1", data(honey, "5,12").getUnit().player);
        GameActivity.currentUnitData.remove("5,12");
        GameActivity.currentUnitData.put("6,12", record);
        // After the record moves from 5,12 to 6,12, the next update leaves 5,12 with no unit.
        honey.updateMapData();
        assertNull(data(honey, "5,12").getUnit());
        assertEquals("p1", data(honey, "6,12").getUnit().player);
    }

    @Test
    public void enemiesAreVisibleOnlyWhereIsVisibleMapSaysSo() {
        GameActivity.isVisibleMap = new LinkedHashMap<>();
        GameActivity.isVisibleMap.put("6,12", true);
        GameActivity.isVisibleMap.put("7,12", false);
        assertTrue(honey.isEnemyVisible(honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey("6,12")).get()));
        assertFalse(honey.isEnemyVisible(honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey("7,12")).get()));
        // 8,12 has no entry in isVisibleMap and counts as not visible.
        assertFalse(honey.isEnemyVisible(honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey("8,12")).get()));
    }
}
