/*
 * Drives GameActivity under Robolectric as the joining device, through GameHarness. Each test
 * stores a host map and calls ownTurnAfterSolving, which answers a number of problems during turn
 * 1 and waits for turn 2. The test then taps and drags unit views and checks three things: the
 * panel texts, the static per-cell unit records read through field, and the action queue of the
 * Game saved in the store. magicInReach searches the stored map itself so that the upgrade test
 * can count on a reachable magic tile.
 */
package prinovik.github.guardiansofminerva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The joining device's own turn, its mana and upgrade points earned through the problem-solving
 * panel during the opponent's turn before it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "prinovik.github.guardiansofminerva")
public class AbilitiesUpgradesTest {
    /**
     * Answers in the order the problems appear. ownTurnAfterSolving indexes this array by solve
     * count, so at most five solves are possible.
     */
    private static final String[] ANSWERS = {"3/4", "8", "1/2", "2/3", "2"};

    /**
     * A fresh folder for each test; its root is given to GameHarness as the store location.
     */
    @Rule public TemporaryFolder store = new TemporaryFolder();

    @After
    public void endLeftovers() {
        // Runs after every test, whether it passed or not, since the activity's unit maps are
        // static fields shared across tests.
        GameHarness.endLeftovers();
    }

    @Test
    public void abilitiesCastByTapAndByDragSpendTheSolvedMana() throws Exception {
        GameHarness h = new GameHarness(store.getRoot());
        h.hostSavedMap();
        GameActivity game = ownTurnAfterSolving(h, 5, "16,0", "17,0", "18,0");
        assertEquals("125/1000", game.gameMana.getText().toString());

        // tap-cast: LUCY's stealth (60 mana) leaves her half transparent to her owner
        ImageView lucy = GameActivity.imageUnitMap.get("16,0");
        GameHarness.tap(game, lucy, 16, 0);
        assertEquals("LUCY", game.unitName.getText().toString());
        game.ability1.performClick();
        GameHarness.run(300);
        // 125 - 60 for the stealth leaves 65, and ability1Rounds reads 1.
        assertEquals("65/1000", game.gameMana.getText().toString());
        assertEquals("1", game.ability1Rounds.getText().toString());
        assertEquals(0.5f, lucy.getAlpha(), 0f);

        // drag-cast: YUNA's ability 2 (50 mana) dropped on LUCY
        GameHarness.tap(game, lucy, 16, 0);
        GameHarness.tap(game, GameActivity.imageUnitMap.get("18,0"), 18, 0);
        assertEquals("YUNA", game.unitName.getText().toString());
        long now = SystemClock.uptimeMillis();
        // The press on the button comes before the drag, so the gesture starts on ability 2.
        game.ability2.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        GameHarness.dragAndDrop(game, game.ability2, 16, 0);
        GameHarness.run(300);
        // 65 - 50 leaves 15.
        assertEquals("15/1000", game.gameMana.getText().toString());
        // The cast is kept on the caster's record: YUNA's field 44 names LUCY's cell, not the
        // other way round.
        assertEquals("16,0", field("18,0", 44));
        assertEquals("1", field("18,0", 36));
        // LUCY, focused, shows the ability cast on her
        GameHarness.tap(game, lucy, 16, 0);
        assertEquals(View.VISIBLE, game.affected_ability_1.getVisibility());
        assertEquals(R.drawable.yuna_ability_2, shadowOf(game.affected_ability_1.getDrawable()).getCreatedFromResId());

        // Queue entries read type#player#from#to#unit#ability. A self-cast like the stealth
        // repeats the caster's cell as its target.
        assertEquals("[ABILITY_CAST_INITIAL#bob#16,0#16,0#LUCY#1, ABILITY_CAST_INITIAL#bob#18,0#16,0#YUNA#2]",
                h.mapper.load(Game.class, GameHarness.GAME_ID, GameHarness.CREATED).getActionQueue().toString());
    }

    @Test
    public void upgradesSpendStarsAndRaiseAbilitiesOnlyOnMagicTiles() throws Exception {
        GameHarness h = new GameHarness(store.getRoot());
        // about 8% of the host's cells are "magic": maps are taken until one is in LUCY's reach
        Game map;
        // Each call stores a new random host map. The loop ends only once the search finds an
        // empty magic cell within five passable steps of 16,0.
        do {
            map = h.hostSavedMap();
        } while (magicInReach(map, "16,0", 5).isEmpty());
        GameActivity game = ownTurnAfterSolving(h, 2, "16,0");
        // Two solves give four upgrade points.
        assertEquals("4", game.upgradeText.getText().toString());

        ImageView lucy = GameActivity.imageUnitMap.get("16,0");
        GameHarness.tap(game, lucy, 16, 0);
        game.upgrade.performClick();
        // On a non-magic tile the ability choice shows this notice and its button is hidden.
        assertEquals("Upgradable only on magic (purple) tiles", game.upgradeChoiceAbility1Description.getText().toString());
        assertEquals(View.GONE, game.upgradeChoiceAbility1Button.getVisibility());
        game.upgradingChoicePanelCancelButton.performClick();

        // the move-range ticks shown for LUCY include a magic tile of the stored map
        String magic = null;
        // The last magic key found wins. The assert below fails if the ticks hold none, which the
        // map loop above is there to prevent.
        for (String key : game.honey.inMoveRangeImageView.keySet()) {
            if (map.getMapData().get(key).endsWith(",magic")) {
                magic = key;
            }
        }
        assertNotNull(magic);
        int x = Integer.parseInt(magic.split(",")[0]);
        int z = Integer.parseInt(magic.split(",")[1]);
        GameHarness.dragAndDrop(game, lucy, x, z);
        // Long enough for the move to finish before LUCY is tapped on her new cell.
        GameHarness.run(8000);
        GameHarness.tap(game, lucy, x, z);
        game.upgrade.performClick();
        assertEquals("-5 mana cost", game.upgradeChoiceAbility1Description.getText().toString());

        game.upgradeChoiceUnitButton.performClick();
        // The unit upgrade costs two points (4 to 2) and writes new values into fields 11, 12, 17
        // and 30. Each ability upgrade below costs one point.
        assertEquals("2", game.upgradeText.getText().toString());
        assertEquals("63 63 48 2", field(magic, 11) + " " + field(magic, 12) + " " + field(magic, 17) + " " + field(magic, 30));
        game.upgrade.performClick();
        game.upgradeChoiceAbility1Button.performClick();
        assertEquals("1", game.upgradeText.getText().toString());
        assertEquals("2 55", field(magic, 31) + " " + field(magic, 49));
        game.upgrade.performClick();
        game.upgradeChoiceAbility2Button.performClick();
        assertEquals("0", game.upgradeText.getText().toString());
        assertEquals("2 115", field(magic, 32) + " " + field(magic, 50));

        // no points left: refused with the counter flashing red
        game.upgrade.performClick();
        game.upgradeChoiceUnitButton.performClick();
        assertEquals("0", game.upgradeText.getText().toString());
        assertEquals(Color.RED, game.upgradeText.getCurrentTextColor());
        assertEquals("2", field(magic, 30));
        List<String> upgrades = new ArrayList<>();
        for (String action : h.mapper.load(Game.class, GameHarness.GAME_ID, GameHarness.CREATED).getActionQueue()) {
            if (action.startsWith("UPGRADE#")) {
                upgrades.add(action);
            }
        }
        String at = "#" + magic + "#" + magic + "#LUCY#";
        // The last field tells the upgrades apart: 0 for the unit, then 1 and 2 for the abilities,
        // in the order they were bought.
        assertEquals("[UPGRADE#bob" + at + "0, UPGRADE#bob" + at + "1, UPGRADE#bob" + at + "2]", upgrades.toString());
    }

    @Test
    public void unitInfoPanelsShowStatsThenAbilityDescriptions() throws Exception {
        GameHarness h = new GameHarness(store.getRoot());
        h.hostSavedMap();
        GameActivity game = ownTurnAfterSolving(h, 0, "16,0", "17,0");

        GameHarness.tap(game, GameActivity.imageUnitMap.get("17,0"), 17, 0);
        game.unit_info.performClick();
        assertEquals(View.VISIBLE, game.unit_info_panel.getVisibility());
        assertEquals(View.VISIBLE, game.unit_info_panel_health.getVisibility());
        assertEquals("Armor: 0", game.unit_info_panel_armor_text.getText().toString());
        assertEquals("Move Range: 4", game.unit_info_panel_move_range_text.getText().toString());
        assertEquals("Ground", game.unit_info_panel_movement_type_value.getText().toString());

        game.unit_info_panel_switch_button.performClick();
        assertEquals(View.GONE, game.unit_info_panel_health.getVisibility());
        assertEquals(View.VISIBLE, game.unit_info_panel_ability_1_description.getVisibility());
        assertEquals("For 1 turn, units that attack Reiner take 10% of their damage back.",
                game.unit_info_panel_ability_1_description.getText().toString());
        assertEquals("For 1 turn, Reiner takes the damage dealt to the chosen ally.",
                game.unit_info_panel_ability_2_description.getText().toString());
        assertEquals("Mana Cost: 50", game.unit_info_panel_ability_1_mana_text.getText().toString());
        game.unit_info_panel_cancel_button.performClick();
        assertEquals(View.GONE, game.unit_info_panel.getVisibility());

        // LUCY's descriptions come from strings with the turn number (turns is 4 on turn 2)
        GameHarness.tap(game, GameActivity.imageUnitMap.get("17,0"), 17, 0);
        GameHarness.tap(game, GameActivity.imageUnitMap.get("16,0"), 16, 0);
        game.unit_info.performClick();
        game.unit_info_panel_switch_button.performClick();
        assertEquals("Lucy hides from the enemy until turn 6.", game.unit_info_panel_ability_1_description.getText().toString());
        assertEquals("Marks an enemy unit. On turn 6, Lucy's attacks deal 100% more damage.",
                game.unit_info_panel_ability_2_description.getText().toString());
        game.unitInfoRectangleBackground.performClick();
        assertEquals(View.GONE, game.unit_info_panel.getVisibility());
    }

    /** The joining device solves the first problems right during turn 1, then plays to its turn 2. */
    private static GameActivity ownTurnAfterSolving(GameHarness h, int solves, String... platforms) throws Exception {
        // The guest deploys on the given platforms and reaches turn 1, which is the opponent's
        // move.
        GameActivity game = h.guestAtTurnOne(platforms);
        game.problemSolvingButton.performClick();
        for (int i = 0; i < solves; i++) {
            GameHarness.answer(game.mainPageView, i, ANSWERS[i]);
        }
        // The panel is closed before the clock is advanced past the host's turn.
        game.question_answering_recycler_cancel_button.performClick();
        // 63 s of simulated time take the match past the host's turn 1 to the guest's own turn.
        GameHarness.run(63000);
        assertEquals("Turn 2: Your Move", game.turn_name.getText().toString());
        return game;
    }

    /** One '#'-separated field of the unit record at the key, as the app keeps it. */
    private static String field(String key, int index) {
        // split without a limit drops trailing empty fields, so an index past the last non-empty
        // field throws instead of giving "".
        return GameActivity.currentUnitData.get(key).split("#")[index];
    }

    /** Empty magic cells of the stored map within reach over passable cells (one step each). */
    private static List<String> magicInReach(Game map, String from, int range) {
        // Breadth-first search: steps holds the first, and so the shortest, step count to each
        // cell, and each cell is queued only once.
        Map<String, Integer> steps = new HashMap<>();
        Deque<String> open = new ArrayDeque<>();
        List<String> magic = new ArrayList<>();
        steps.put(from, 0);
        open.add(from);
        // The six axial neighbours of a hexagon.
        int[][] directions = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, -1}, {-1, 1}};
        while (!open.isEmpty()) {
            String key = open.poll();
            String[] xz = key.split(",");
            // The start cell is tested too, but LUCY stands on it, so it is never listed.
            if (map.getMapData().get(key).endsWith(",magic") && !map.getUnitData().containsKey(key)) {
                magic.add(key);
            }
            for (int[] d : directions) {
                String next = (Integer.parseInt(xz[0]) + d[0]) + "," + (Integer.parseInt(xz[1]) + d[1]);
                // Expansion stops at range steps, skips cells that are not on the map, and enters
                // only cells whose third comma-separated map field is "true". The start cell
                // itself is never checked for that flag.
                if (steps.get(key) < range && map.getMapData().containsKey(next) && map.getMapData().get(next).split(",")[2].equals("true")
                        && !steps.containsKey(next)) {
                    steps.put(next, steps.get(key) + 1);
                    open.add(next);
                }
            }
        }
        return magic;
    }
}
