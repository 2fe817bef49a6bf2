package prinovik.github.guardiansofminerva;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import prinovik.github.guardiansofminerva.api.CubeCoordinate;
import prinovik.github.guardiansofminerva.api.Hexagon;
import prinovik.github.guardiansofminerva.api.contract.SatelliteData;
import prinovik.github.guardiansofminerva.backport.Optional;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * The game screen. Most board state lives in static fields, shared by every instance of this
 * activity for as long as the class stays loaded.
 */
public class GameActivity extends AppCompatActivity implements HoneycombView.OnCellClickListener {

    /**
     * Must hold the axial key of a hexagon on the map whenever a drag runs, because the drop path
     * reads that hexagon without a presence check.
     */
    public static String currentUnitLocation; //gets updated when a move is done
    public static String currentTargetLocation; //gets updated when an attack is made
    /**
     * Ownership checks compare a unit's player with currentPlayer and opponent. A unit owned by
     * "=" is neither: it counts as an attack target, but not as a target for the enemy-only
     * abilities.
     */
    public static String currentPlayer;
    public static String opponent;

    public long animationFinishedTime; //pushed forward whenever a new action is set

    /**
     * Used as the divisor for the mana bar and shown as the maximum in the mana text, so it must
     * not be 0.
     */
    public static int BASE_MAX_MANA = 1000;
    /**
     * Lowered by each successful ability cast in the drag listener and never raised there.
     */
    private int manaRemaining = BASE_MANA;
    public static boolean pendingAction; //set to true on every drag event

    //serialized unit data by axial key
    public static LinkedHashMap<String, String> currentUnitData = new LinkedHashMap<>();
    /**
     * One string is appended per successful drop, in drop order. Refused drops and casts without
     * enough mana add nothing.
     */
    public static LinkedList<String> actionQueue = new LinkedList<>();

    //actions are queued as "#"-separated strings:
    //action type # player # starting location # target location # unit type # ability number (0 for moves and attacks)
    //Examples:
    // MOVE#PLAYERNAME#AXIAL_KEY_X#AXIAL_KEY_Y#MELEE MINION#0
    // ATTACK#PLAYERNAME#AXIAL_KEY_X#AXIAL_KEY_Y#CANNON#0
    // ABILITY_CAST_INITIAL#PLAYERNAME#AXIAL_KEY_X#AXIAL_KEY_Y#ALYSSA#1

    //hexagons marked as valid drop targets during a drag
    public static LinkedHashMap<String, String> currentStatusData = new LinkedHashMap<>();
    /**
     * A moved unit's image is re-keyed: the old key keeps a null value and the new key gets the
     * image.
     */
    public static LinkedHashMap<String, ImageView> imageUnitMap = new LinkedHashMap<>(); //unit image views by axial key
    /**
     * Consulted only when imageUnitMap has no image for the key.
     */
    public static LinkedHashMap<String, ImageView> enemyImageUnitMap = new LinkedHashMap<>();
    public static LinkedHashMap<String, Move> moveStatusData = new LinkedHashMap<>(); //per-unit move, attack and ability status by axial key

    /**
     * Overlay views by name. extraImageViewMap gives the name for a unit image, so a unit's
     * overlay is abilityStaticMap.get(extraImageViewMap.get(image)).
     */
    public static LinkedHashMap<String, ImageView> abilityStaticMap = new LinkedHashMap<>();
    public static LinkedHashMap<ImageView, String> extraImageViewMap = new LinkedHashMap<>();
    /**
     * Per-view counts, raised each time a cannon attack starts. Each view needs an entry before
     * its first increment.
     */
    public static LinkedHashMap<ImageView, Integer> idleAnimFlag = new LinkedHashMap<>();
    /**
     * Per-view counts of started overlay animations, with the same rule: an entry must exist
     * before the first increment.
     */
    public static LinkedHashMap<ImageView, Integer> abilityAnimationCounterMap = new LinkedHashMap<>();

    // Marks valid targets while a unit or ability icon is dragged and performs the move, attack or ability cast on drop.
    class MoveDragListener implements View.OnDragListener {
        /**
         * Reset to 0 only on ACTION_DRAG_STARTED. A value set by a drop therefore survives until
         * the ACTION_DRAG_ENDED call of the same drag, which is where it is acted on.
         */
        int functionToCall = 0; //0 - do nothing, 1 - moveAnimation, 2 - attackAnimation

        /**
         * Written together with targetKey in ACTION_DROP and read after the switch on
         * ACTION_DRAG_ENDED. The switch declares a local with the same name, so inside the switch
         * a plain startHexagon is the local, and the field has to be written through this.
         */
        Optional<Hexagon> startHexagon = null;
        String targetKey = null;

        @Override
        public boolean onDrag(View v, DragEvent event) {
            // Handles each of the expected events.
            ImageView imageView = (ImageView) event.getLocalState();
            // The drag's local state must be the dragged ImageView. Any other object makes this
            // cast throw ClassCastException.
            mDragResourceId = ((ImageView) event.getLocalState()).getId();

            // This listener only ever sets the flag. It is set even on ACTION_DRAG_ENDED and on
            // drops that do nothing.
            pendingAction = true;

            switch (event.getAction()) {

                // The drag and drop operation has started.
                case DragEvent.ACTION_DRAG_STARTED:
                    // Clears a choice left by an earlier drop, so this drag's ACTION_DRAG_ENDED
                    // animates only what this drag's drop picked.
                    functionToCall = 0;

                    // The unit panel and every ability icon are hidden at the start of every drag,
                    // including drags of an ability icon.
                    unit_info.setVisibility(View.GONE);
                    upgrade.setVisibility(View.GONE);
                    unitPanel.setVisibility(View.GONE);
                    unitAvatar.setVisibility(View.GONE);
                    unitAvatarRing.setVisibility(View.GONE);
                    unitName.setVisibility(View.GONE);
                    unitPanelStatusText.setVisibility(View.GONE);

                    ability1.setVisibility(View.GONE);
                    ability2.setVisibility(View.GONE);
                    affected_ability_1.setVisibility(View.GONE);
                    affected_ability_2.setVisibility(View.GONE);
                    affected_ability_3.setVisibility(View.GONE);
                    affected_ability_4.setVisibility(View.GONE);
                    affected_ability_5.setVisibility(View.GONE);
                    affected_ability_6.setVisibility(View.GONE);
                    ability1Rounds.setVisibility(View.GONE);
                    ability2Rounds.setVisibility(View.GONE);

                    // Releasing the drawables drops the images these views held while the panel
                    // was open.
                    unit_info.setImageDrawable(null);
                    upgrade.setImageDrawable(null);
                    unitPanel.setImageDrawable(null);
                    unitAvatar.setImageDrawable(null);
                    unitAvatarRing.setImageDrawable(null);

                    ability1.setImageDrawable(null);
                    ability2.setImageDrawable(null);
                    affected_ability_1.setImageDrawable(null);
                    affected_ability_2.setImageDrawable(null);
                    affected_ability_3.setImageDrawable(null);
                    affected_ability_4.setImageDrawable(null);
                    affected_ability_5.setImageDrawable(null);
                    affected_ability_6.setImageDrawable(null);

                    // Returning true here keeps this listener receiving the rest of this drag's
                    // events.
                    return true;

                // The drag point has entered the bounding box of the View.
                case DragEvent.ACTION_DRAG_ENTERED:
                    // The return value of entered and exited events is not used by the framework.
                    return false;
                // The user has moved the drag shadow outside the bounding box of the View.
                case DragEvent.ACTION_DRAG_EXITED:
                    return false;
                // The drag point has moved within the bounding box of the View.
                case DragEvent.ACTION_DRAG_LOCATION:
                    // While movedEnded is set, nothing is marked and the view is redrawn with an
                    // empty status map.
                    if (movedEnded) {
                        currentStatusData = new LinkedHashMap<>();
                        v.invalidate();
                        return true;
                    }

                    // A new map replaces the old one on every event instead of being cleared. At
                    // most one hexagon is marked at a time, and anything still holding the
                    // previous map keeps its old contents.
                    currentStatusData = new LinkedHashMap<>();

                    // The touch point becomes a map position. The viewport's left offset is added
                    // to x, its bottom is subtracted from y, and the y value is then scaled by
                    // 2/√3 ≈ 1.1547, so a y difference of 30 px becomes about 34.64. 2 /
                    // Math.sqrt(3) is a double division, not an integer one.
                    Optional<Hexagon> endHexagon = honey.getMap().getByPixelCoordinate(
                            event.getX() + honey.getMCurrentViewport().left,
                            (event.getY() - honey.getMCurrentViewport().bottom) * (2 / Math.sqrt(3))
                    );

                    // The source is always the hexagon named by currentUnitLocation, not the
                    // dragged view.
                    Optional<Hexagon> startHexagon = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));

                    if (endHexagon.isPresent() && startHexagon.isPresent()) {
                        Optional<SatelliteData> satelliteDataStart = startHexagon.get().getSatelliteData();
                        // The end hexagon's satellite data is read with get() wherever
                        // currentUnitData has an entry for that key. Every occupied key must
                        // therefore also carry satellite data on its hexagon.
                        Optional<SatelliteData> satelliteDataEnd = endHexagon.get().getSatelliteData();

                        String endHexagonAxialKey = endHexagon.get().getCubeCoordinate().toAxialKey();

                        // Dragging either ability icon selects a cast rule by the source unit's
                        // type. Any other dragged view is treated as the unit itself and may move
                        // or attack.
                        if (imageView.getId() == R.id.ability_1 || imageView.getId() == R.id.ability_2) {
                            if (satelliteDataStart.get().getUnit().type.equals("REINER") && imageView.getId() == R.id.ability_2) {
                                //FRIENDLY NON-BUILDING UNIT (NOT SELF)
                                if (moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()) == null) {
                                    currentStatusData = new LinkedHashMap<>();
                                    v.invalidate();
                                    return true;
                                } else if (currentUnitData.get(endHexagonAxialKey) == null || satelliteDataEnd.get().getUnit().type.equals("CANNON") || satelliteDataEnd.get().getUnit().type.equals("HEXCORE") || satelliteDataEnd.get().getUnit().type.equals("MANA BARREL") || satelliteDataEnd.get().getUnit().type.equals("BARRACKS") || satelliteDataEnd.get().getUnit().type.equals("TAVERN") || satelliteDataEnd.get().getUnit().type.equals("WORKSHOP") || satelliteDataEnd.get().getUnit().type.equals("CRYSTAL MINE") || !satelliteDataEnd.get().getUnit().player.equals(currentPlayer) || startHexagon.get().getCubeCoordinate().toAxialKey().equals(endHexagonAxialKey) || moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getAbility2Used()) {
                                    currentStatusData = new LinkedHashMap<>();
                                    v.invalidate();
                                    return true;
                                } else {
                                    currentStatusData.put(endHexagonAxialKey, "in-range");
                                    v.invalidate();
                                    return true;
                                }
                            } else if (satelliteDataStart.get().getUnit().type.equals("YUNA") && imageView.getId() == R.id.ability_2) {
                                //FRIENDLY UNIT EXCEPT BUILDINGS AND MINIONS (NOT SELF)
                                if (moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()) == null) {
                                    currentStatusData = new LinkedHashMap<>();
                                    v.invalidate();
                                    return true;
                                } else if (currentUnitData.get(endHexagonAxialKey) == null || satelliteDataEnd.get().getUnit().type.equals("CANNON") || satelliteDataEnd.get().getUnit().type.equals("HEXCORE") || satelliteDataEnd.get().getUnit().type.equals("MANA BARREL") || satelliteDataEnd.get().getUnit().type.equals("BARRACKS") || satelliteDataEnd.get().getUnit().type.equals("MELEE MINION") || satelliteDataEnd.get().getUnit().type.equals("CASTER MINION") || satelliteDataEnd.get().getUnit().type.equals("TAVERN") || satelliteDataEnd.get().getUnit().type.equals("WORKSHOP") || satelliteDataEnd.get().getUnit().type.equals("CRYSTAL MINE") || !satelliteDataEnd.get().getUnit().player.equals(currentPlayer) || startHexagon.get().getCubeCoordinate().toAxialKey().equals(endHexagonAxialKey) || moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getAbility2Used()) {
                                    currentStatusData = new LinkedHashMap<>();
                                    v.invalidate();
                                    return true;
                                } else {
                                    currentStatusData.put(endHexagonAxialKey, "in-range");
                                    v.invalidate();
                                    return true;
                                }
                            } else if (satelliteDataStart.get().getUnit().type.equals("CASTER MINION") && imageView.getId() == R.id.ability_1) {
                                //FRIENDLY MINION IN RANGE (NOT SELF)
                                if (moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()) == null) {
                                    currentStatusData = new LinkedHashMap<>();
                                    v.invalidate();
                                    return true;
                                } else if (currentUnitData.get(endHexagonAxialKey) == null || (!satelliteDataEnd.get().getUnit().type.equals("MELEE MINION") && !satelliteDataEnd.get().getUnit().type.equals("CASTER MINION")) || (!satelliteDataEnd.get().getUnit().player.equals(currentPlayer) || startHexagon.get().getCubeCoordinate().toAxialKey().equals(endHexagonAxialKey) || moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getAbility1Used() || moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getAttacked() || honey.getMapCalculator().calculateDistanceBetween(startHexagon.get(), endHexagon.get()) > satelliteDataStart.get().getUnit().ability1Level + 2)) {
                                    currentStatusData = new LinkedHashMap<>();
                                    v.invalidate();
                                    return true;
                                } else {
                                    currentStatusData.put(endHexagonAxialKey, "in-range");
                                    v.invalidate();
                                    return true;
                                }
                            } else if (satelliteDataStart.get().getUnit().type.equals("CASTER MINION") && imageView.getId() == R.id.ability_2) {
                                //FRIENDLY MINION
                                if (moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()) == null) {
                                    currentStatusData = new LinkedHashMap<>();
                                    v.invalidate();
                                    return true;
                                } else if (currentUnitData.get(endHexagonAxialKey) == null || (!satelliteDataEnd.get().getUnit().type.equals("MELEE MINION") && !satelliteDataEnd.get().getUnit().type.equals("CASTER MINION")) || (!satelliteDataEnd.get().getUnit().player.equals(currentPlayer) || moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getAbility2Used())) {
                                    currentStatusData = new LinkedHashMap<>();
                                    v.invalidate();
                                    return true;
                                } else {
                                    currentStatusData.put(endHexagonAxialKey, "in-range");
                                    v.invalidate();
                                    return true;
                                }
                            } else if (satelliteDataStart.get().getUnit().type.equals("TAVERN") && imageView.getId() == R.id.ability_2) {
                                //ADJACENT FRIENDLY UNIT
                                if (moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()) == null) {
                                    currentStatusData = new LinkedHashMap<>();
                                    v.invalidate();
                                    return true;
                                } else if (currentUnitData.get(endHexagonAxialKey) == null || !satelliteDataEnd.get().getUnit().player.equals(currentPlayer) || (startHexagon.get().getCubeCoordinate().toAxialKey().equals(endHexagonAxialKey)) || moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getAbility2Used() || honey.getMapCalculator().calculateDistanceBetween(startHexagon.get(), endHexagon.get()) > 1) {
                                    currentStatusData = new LinkedHashMap<>();
                                    v.invalidate();
                                    return true;
                                } else {
                                    currentStatusData.put(endHexagonAxialKey, "in-range");
                                    v.invalidate();
                                    return true;
                                }
                            } else if (satelliteDataStart.get().getUnit().type.equals("WORKSHOP") && imageView.getId() == R.id.ability_1) {
                                //ADJACENT FRIENDLY UNIT
                                if (moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()) == null) {
                                    currentStatusData = new LinkedHashMap<>();
                                    v.invalidate();
                                    return true;
                                } else if (currentUnitData.get(endHexagonAxialKey) == null || !satelliteDataEnd.get().getUnit().player.equals(currentPlayer) || (startHexagon.get().getCubeCoordinate().toAxialKey().equals(endHexagonAxialKey)) || moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getAbility1Used() || honey.getMapCalculator().calculateDistanceBetween(startHexagon.get(), endHexagon.get()) > 1) {
                                    currentStatusData = new LinkedHashMap<>();
                                    v.invalidate();
                                    return true;
                                } else {
                                    currentStatusData.put(endHexagonAxialKey, "in-range");
                                    v.invalidate();
                                    return true;
                                }
                            } else if (satelliteDataStart.get().getUnit().type.equals("WORKSHOP") && imageView.getId() == R.id.ability_2) {
                                //ADJACENT FRIENDLY UNIT
                                if (moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()) == null) {
                                    currentStatusData = new LinkedHashMap<>();
                                    v.invalidate();
                                    return true;
                                } else if (currentUnitData.get(endHexagonAxialKey) == null || !satelliteDataEnd.get().getUnit().player.equals(currentPlayer) || (startHexagon.get().getCubeCoordinate().toAxialKey().equals(endHexagonAxialKey)) || moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getAbility2Used() || honey.getMapCalculator().calculateDistanceBetween(startHexagon.get(), endHexagon.get()) > 1) {
                                    currentStatusData = new LinkedHashMap<>();
                                    v.invalidate();
                                    return true;
                                } else {
                                    currentStatusData.put(endHexagonAxialKey, "in-range");
                                    v.invalidate();
                                    return true;
                                }
                            } else if (satelliteDataStart.get().getUnit().type.equals("LUCY") && imageView.getId() == R.id.ability_2) {
                                //ENEMY NON-BUILDING UNIT
                                if (moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()) == null) {
                                    currentStatusData = new LinkedHashMap<>();
                                    v.invalidate();
                                    return true;
                                } else if (currentUnitData.get(endHexagonAxialKey) == null || satelliteDataEnd.get().getUnit().type.equals("CANNON") || satelliteDataEnd.get().getUnit().type.equals("HEXCORE") || satelliteDataEnd.get().getUnit().type.equals("MANA BARREL") || satelliteDataEnd.get().getUnit().type.equals("BARRACKS") || satelliteDataEnd.get().getUnit().type.equals("TAVERN") || satelliteDataEnd.get().getUnit().type.equals("WORKSHOP") || satelliteDataEnd.get().getUnit().type.equals("CRYSTAL MINE") || !satelliteDataEnd.get().getUnit().player.equals(opponent) || moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getAbility2Used()) {
                                    currentStatusData = new LinkedHashMap<>();
                                    v.invalidate();
                                    return true;
                                } else {
                                    currentStatusData.put(endHexagonAxialKey, "in-range");
                                    v.invalidate();
                                    return true;
                                }
                            } else if (satelliteDataStart.get().getUnit().type.equals("ALYSSA") && imageView.getId() == R.id.ability_1) {
                                //ENEMY NON-BUILDING UNIT
                                if (moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()) == null) {
                                    currentStatusData = new LinkedHashMap<>();
                                    v.invalidate();
                                    return true;
                                } else if (currentUnitData.get(endHexagonAxialKey) == null || satelliteDataEnd.get().getUnit().type.equals("CANNON") || satelliteDataEnd.get().getUnit().type.equals("HEXCORE") || satelliteDataEnd.get().getUnit().type.equals("MANA BARREL") || satelliteDataEnd.get().getUnit().type.equals("BARRACKS") || satelliteDataEnd.get().getUnit().type.equals("TAVERN") || satelliteDataEnd.get().getUnit().type.equals("WORKSHOP") || satelliteDataEnd.get().getUnit().type.equals("CRYSTAL MINE") || !satelliteDataEnd.get().getUnit().player.equals(opponent) || moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getAbility1Used()) {
                                    currentStatusData = new LinkedHashMap<>();
                                    v.invalidate();
                                    return true;
                                } else {
                                    currentStatusData.put(endHexagonAxialKey, "in-range");
                                    v.invalidate();
                                    return true;
                                }
                            } else if (satelliteDataStart.get().getUnit().type.equals("ALYSSA") && imageView.getId() == R.id.ability_2) {
                                //ENEMY NON-BUILDING UNIT IN RANGE
                                if (moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()) == null) {
                                    currentStatusData = new LinkedHashMap<>();
                                    v.invalidate();
                                    return true;
                                } else if (currentUnitData.get(endHexagonAxialKey) == null || satelliteDataEnd.get().getUnit().type.equals("CANNON") || satelliteDataEnd.get().getUnit().type.equals("HEXCORE") || satelliteDataEnd.get().getUnit().type.equals("MANA BARREL") || satelliteDataEnd.get().getUnit().type.equals("BARRACKS") || satelliteDataEnd.get().getUnit().type.equals("TAVERN") || satelliteDataEnd.get().getUnit().type.equals("WORKSHOP") || satelliteDataEnd.get().getUnit().type.equals("CRYSTAL MINE") || !satelliteDataEnd.get().getUnit().player.equals(opponent) || moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getAbility2Used() || honey.getMapCalculator().calculateDistanceBetween(startHexagon.get(), endHexagon.get()) > Math.min(5, satelliteDataStart.get().getUnit().ability2Level + 1)) {
                                    currentStatusData = new LinkedHashMap<>();
                                    v.invalidate();
                                    return true;
                                } else {
                                    currentStatusData.put(endHexagonAxialKey, "in-range");
                                    v.invalidate();
                                    return true;
                                }
                            } else if (satelliteDataStart.get().getUnit().type.equals("CRYSTAL MINE") && imageView.getId() == R.id.ability_1) {
                                //ENEMY NON-MINION UNIT
                                if (moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()) == null) {
                                    currentStatusData = new LinkedHashMap<>();
                                    v.invalidate();
                                    return true;
                                } else if (currentUnitData.get(endHexagonAxialKey) == null || !satelliteDataEnd.get().getUnit().player.equals(opponent) || satelliteDataEnd.get().getUnit().type.equals("MELEE MINION") || satelliteDataEnd.get().getUnit().type.equals("CASTER MINION") || startHexagon.get().getCubeCoordinate().toAxialKey().equals(endHexagonAxialKey) || moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getAbility1Used()) {
                                    currentStatusData = new LinkedHashMap<>();
                                    v.invalidate();
                                    return true;
                                } else {
                                    currentStatusData.put(endHexagonAxialKey, "in-range");
                                    v.invalidate();
                                    return true;
                                }
                            } else if (satelliteDataStart.get().getUnit().type.equals("CANNON") && imageView.getId() == R.id.ability_1) {
                                //ENEMY OR "=" UNIT IN ATTACK RANGE
                                if (moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()) == null) {
                                    currentStatusData = new LinkedHashMap<>();
                                    v.invalidate();
                                    return true;
                                } else if (currentUnitData.get(endHexagonAxialKey) == null || (!satelliteDataEnd.get().getUnit().player.equals(opponent) && !satelliteDataEnd.get().getUnit().player.equals("=")) || (honey.getMapCalculator().calculateDistanceBetween(startHexagon.get(), endHexagon.get()) > satelliteDataStart.get().getUnit().range || moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getAttacked())) {
                                    currentStatusData = new LinkedHashMap<>();
                                    v.invalidate();
                                    return true;
                                } else {
                                    currentStatusData.put(endHexagonAxialKey, "in-range");
                                    v.invalidate();
                                    return true;
                                }
                            } else {
                                // Any other unit type and icon pair has no targets, so nothing is
                                // marked.
                                currentStatusData = new LinkedHashMap<>();
                                v.invalidate();
                                return true;
                            }
                        } else {
                            // Only an empty hexagon can be a move target, and only while the unit
                            // has not moved. Reach comes from the calculator's reachable set for
                            // moveRange, not from plain distance.
                            if (currentUnitData.get(endHexagonAxialKey) == null && honey.getMapCalculator().hexagonReachableAxialKeys(startHexagon.get(), satelliteDataStart.get().getUnit().moveRange).contains(endHexagon.get()) && !moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getMoved()) {
                                currentStatusData.put(endHexagonAxialKey, "in-range");
                                v.invalidate();
                            } else if (currentUnitData.get(endHexagonAxialKey) != null && (satelliteDataEnd.get().getUnit().player.equals(opponent) || satelliteDataEnd.get().getUnit().player.equals("=")) && (honey.getMapCalculator().calculateDistanceBetween(startHexagon.get(), endHexagon.get()) <= satelliteDataStart.get().getUnit().range && !moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getAttacked())) {
                                currentStatusData.put(endHexagonAxialKey, "in-range");
                                v.invalidate();
                            } else {
                                currentStatusData = new LinkedHashMap<>();
                                v.invalidate();
                                return true;
                            }
                        }
                    }

                    // It returns true; the value is ignored.
                    return true;
                // The drag shadow has been released over the bounding box of the View.
                case DragEvent.ACTION_DROP:
                    // While movedEnded is set, every drop is refused and the dragged image is
                    // shown again.
                    if (movedEnded) {
                        imageView.setVisibility(View.VISIBLE);
                        currentStatusData = new LinkedHashMap<>();
                        v.invalidate();
                        return false;
                    }

                    currentStatusData = new LinkedHashMap<>();

                    endHexagon = honey.getMap().getByPixelCoordinate(
                            event.getX() + honey.getMCurrentViewport().left,
                            (event.getY() - honey.getMCurrentViewport().bottom) * (2 / Math.sqrt(3))
                    );
                    // The drop path calls get() on this without checking presence, so
                    // currentUnitLocation must name a hexagon on the map whenever a drop arrives.
                    startHexagon = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));

                    // A drop outside the map is refused and the dragged image reappears.
                    if (!endHexagon.isPresent()) {
                        imageView.setVisibility(View.VISIBLE);
                        v.invalidate();
                        return false;
                    }

                    // Key of the drop target. It is compared against the caster's key for the "not
                    // self" rules and stored as the ability target.
                    String endHexagonSmallAxialKey = endHexagon.get().getCubeCoordinate().toAxialKey();

                    Optional<SatelliteData> satelliteDataStart = startHexagon.get().getSatelliteData();
                    Optional<SatelliteData> satelliteDataEnd = endHexagon.get().getSatelliteData();

                    if (imageView.getId() == R.id.ability_1 || imageView.getId() == R.id.ability_2) {
                        if (satelliteDataStart.get().getUnit().type.equals("REINER") && imageView.getId() == R.id.ability_2) {
                            //FRIENDLY NON-BUILDING UNIT (NOT SELF)
                            if (moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()) != null && currentUnitData.get(endHexagonSmallAxialKey) != null && !satelliteDataEnd.get().getUnit().type.equals("CANNON") && !satelliteDataEnd.get().getUnit().type.equals("HEXCORE") && !satelliteDataEnd.get().getUnit().type.equals("MANA BARREL") && !satelliteDataEnd.get().getUnit().type.equals("BARRACKS") && !satelliteDataEnd.get().getUnit().type.equals("TAVERN") && !satelliteDataEnd.get().getUnit().type.equals("WORKSHOP") && !satelliteDataEnd.get().getUnit().type.equals("CRYSTAL MINE") && satelliteDataEnd.get().getUnit().player.equals(currentPlayer) && !startHexagon.get().getCubeCoordinate().toAxialKey().equals(endHexagonSmallAxialKey) && !moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getAbility2Used()) {
                                // With too little mana, the mana text turns red for 500 ms and
                                // nothing else changes: no flag set, no action queued, no mana
                                // spent. The check is strictly less than, so exactly enough mana
                                // is accepted.
                                if (manaRemaining < satelliteDataStart.get().getUnit().ability2Mana) {
                                    gameMana.setTextColor(Color.RED);
                                    Handler handler = new Handler();

                                    // The Handler is created on the thread handling the drag, so
                                    // the colour reset runs there as well.
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            gameMana.setTextColor(Color.WHITE);
                                        }
                                    }, 500);
                                } else {
                                    // The ability flag is set before anything is queued. The
                                    // highlight and drop checks then refuse a second cast of this
                                    // ability by the same unit.
                                    moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).setAbility2Used(true);
                                    // Pushes the end time to at least one second from now, but
                                    // never earlier. If it already stood 1500 ms ahead, it stays
                                    // there.
                                    animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000);

                                    // The unit type and ability number are fixed text in this
                                    // string, not read from the unit. A cast from key A onto key B
                                    // queues ABILITY_CAST_INITIAL#player#A#B#REINER#2.
                                    String toSend = "ABILITY_CAST_INITIAL#" + currentPlayer + "#" + startHexagon.get().getCubeCoordinate().toAxialKey() + "#" + endHexagon.get().getCubeCoordinate().toAxialKey() + "#REINER#2";
                                    // The action is appended before sendMapData runs, so the queue
                                    // already holds it by then.
                                    actionQueue.add(toSend);
                                    sendMapData();

                                    // Mana is spent only after the check above passed. With 300
                                    // mana and a cost of 120, 180 remains.
                                    manaRemaining = manaRemaining - satelliteDataStart.get().getUnit().ability2Mana;
                                    gameMana.setText(Integer.toString(manaRemaining) + "/" + Integer.toString(BASE_MAX_MANA));
                                    // The bar width scales to 100 dp at full mana. With 250 of
                                    // 1000 mana at density 2.0: 250 × 100 × 2.0 / 1000 = 50 px,
                                    // out of a full 200 px. BASE_MAX_MANA must not be 0.
                                    gameManaBar.getLayoutParams().width = (int) (manaRemaining * 100 * getApplicationContext().getResources().getDisplayMetrics().density / BASE_MAX_MANA);
                                    gameManaBar.requestLayout();
                                    // Slides the bar left by the spent share. With 250 of 1000
                                    // mana, 250 × 100 / 1000 = 25, then (25 − 100) × 2.0 = −150 px
                                    // at density 2.0. The percentage is an int division, so 259
                                    // mana also gives 25, and a BASE_MAX_MANA of 0 would throw
                                    // ArithmeticException here.
                                    gameManaBar.setTranslationX((manaRemaining * 100 / BASE_MAX_MANA - 100) * getApplicationContext().getResources().getDisplayMetrics().density);

                                    Unit unitData = satelliteDataStart.get().getUnit();
                                    // Active turns restart at the maximum on every cast. An
                                    // ability2MaxTurns of 3 sets 3, and the counter text shows the
                                    // same number.
                                    unitData.ability2ActiveTurns = unitData.ability2MaxTurns;
                                    ability2Rounds.setText(Integer.toString(unitData.ability2MaxTurns));
                                    // Stored target key. The move branch rewrites it if the
                                    // targeted unit later moves.
                                    unitData.ability2Target = endHexagonSmallAxialKey;

                                    // The record is rebuilt from the mutated Unit in the same
                                    // 53-field order that the parser in the move branch reads.
                                    // Adding, removing or reordering a field has to be done in
                                    // every copy of this expression and in that parser.
                                    String toSet = unitData.type + "#" + Double.toString(unitData.pos_x) + "#" +
                                            Double.toString(unitData.pos_y) + "#" + unitData.currentCubeCoordinate + "#" +
                                            unitData.destination + "#" + Integer.toString(unitData.width) + "#" +
                                            Integer.toString(unitData.length) + "#" + Integer.toString(unitData.height) +
                                            "#" + Integer.toString(unitData.cost) + "#" + Integer.toString(unitData.upkeep) + "#" +
                                            Integer.toString(unitData.trainingTime) + "#" + Integer.toString(unitData.hp) + "#" +
                                            Integer.toString(unitData.maxhp) + "#" + Integer.toString(unitData.armor) + "#" +
                                            Integer.toString(unitData.regeneration) + "#" + Integer.toString(unitData.viewRange) + "#" +
                                            Integer.toString(unitData.range) + "#" + Integer.toString(unitData.damage) + "#" +
                                            Double.toString(unitData.accuracy) + "#" + Integer.toString(unitData.ammo) + "#" +
                                            Integer.toString(unitData.reload) + "#" + Integer.toString(unitData.armorPenetration) + "#" +
                                            Integer.toString(unitData.splashRadius) + "#" + Integer.toString(unitData.burnDamage) +
                                            "#" + Integer.toString(unitData.burnTurns) + "#" + Double.toString(unitData.critChance) +
                                            "#" + Double.toString(unitData.critDamage) + "#" + unitData.favoriteTarget + "#" +
                                            Integer.toString(unitData.moveSpeed) + "#" + Integer.toString(unitData.moveRange) + "#" +
                                            Integer.toString(unitData.mass) + "#" + Integer.toString(unitData.ability1Level) + "#" +
                                            Integer.toString(unitData.ability2Level) + "#" + Integer.toString(unitData.ability3Level) +
                                            "#" + Integer.toString(unitData.ability4Level) + "#" + Integer.toString(unitData.ability1ActiveTurns) +
                                            "#" + Integer.toString(unitData.ability2ActiveTurns) + "#" + Integer.toString(unitData.ability3ActiveTurns) +
                                            "#" + Integer.toString(unitData.ability4ActiveTurns) + "#" + Integer.toString(unitData.ability1MaxTurns) +
                                            "#" + Integer.toString(unitData.ability2MaxTurns) + "#" + Integer.toString(unitData.ability3MaxTurns) +
                                            "#" + Integer.toString(unitData.ability4MaxTurns) + "#" + unitData.ability1Target + "#" +
                                            unitData.ability2Target + "#" + unitData.ability3Target + "#" + unitData.ability4Target + "#" +
                                            Boolean.toString(unitData.userControlled) + "#" + unitData.player + "#" + Integer.toString(unitData.ability1Mana) +
                                            "#" + Integer.toString(unitData.ability2Mana) + "#" + Integer.toString(unitData.ability3Mana) + "#" +
                                            Integer.toString(unitData.ability4Mana);

                                    // The caster stays where it is, so the record goes back under
                                    // the start key.
                                    currentUnitData.put(startHexagon.get().getCubeCoordinate().toAxialKey(), toSet);
                                    imageView.setVisibility(View.GONE);

                                    // Runs only after currentUnitData holds the rewritten record.
                                    honey.updateMapData();

                                    // Overlays are found through the unit's image: friendly images
                                    // come from imageUnitMap, otherwise from enemyImageUnitMap. If
                                    // neither map has an image for the key, no overlay plays on
                                    // that side.
                                    if (imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()) == null) {
                                        if (enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()) != null) {
                                            // Elevation orders overlays by grid row. gridZ 3 at
                                            // density 2.0 gives (0.003 + 0.5 + 0.0005) × 2.0 =
                                            // 1.007. The extra 0.0005 is half of the 0.001 step
                                            // between rows, so with the same 0.5 base the overlay
                                            // sits above its own row and below the next one.
                                            abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))).setElevation(((startHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                            animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 2, abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))), startHexagon, satelliteDataStart);
                                            // Counts started overlay animations per view. The view
                                            // must already have an entry, because get() on a
                                            // missing key returns null and the + 1 then throws
                                            // NullPointerException while unboxing.
                                            abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey())))) + 1);
                                        }
                                    } else {
                                        abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))).setElevation(((startHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                        animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 2, abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))), startHexagon, satelliteDataStart);
                                        abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey())))) + 1);
                                    }

                                    // Same lookup for the target hexagon, passing the target's
                                    // satellite data so the overlay plays there.
                                    if (imageUnitMap.get(endHexagonSmallAxialKey) == null) {
                                        if (enemyImageUnitMap.get(endHexagonSmallAxialKey) != null) {
                                            abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))).setElevation(((endHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                            animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 2, abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))), endHexagon, satelliteDataEnd);
                                            abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey)))) + 1);
                                        }
                                    } else {
                                        abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))).setElevation(((endHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                        animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 2, abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))), endHexagon, satelliteDataEnd);
                                        abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey)))) + 1);
                                    }

                                }
                            }
                        } else if (satelliteDataStart.get().getUnit().type.equals("YUNA") && imageView.getId() == R.id.ability_2) {
                            //FRIENDLY UNIT EXCEPT BUILDINGS AND MINIONS (NOT SELF)
                            if (moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()) != null && currentUnitData.get(endHexagonSmallAxialKey) != null && !satelliteDataEnd.get().getUnit().type.equals("CANNON") && !satelliteDataEnd.get().getUnit().type.equals("HEXCORE") && !satelliteDataEnd.get().getUnit().type.equals("MANA BARREL") && !satelliteDataEnd.get().getUnit().type.equals("BARRACKS") && !satelliteDataEnd.get().getUnit().type.equals("MELEE MINION") && !satelliteDataEnd.get().getUnit().type.equals("CASTER MINION") && !satelliteDataEnd.get().getUnit().type.equals("TAVERN") && !satelliteDataEnd.get().getUnit().type.equals("WORKSHOP") && !satelliteDataEnd.get().getUnit().type.equals("CRYSTAL MINE") && satelliteDataEnd.get().getUnit().player.equals(currentPlayer) && !startHexagon.get().getCubeCoordinate().toAxialKey().equals(endHexagonSmallAxialKey) && !moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getAbility2Used()) {
                                if (manaRemaining < satelliteDataStart.get().getUnit().ability2Mana) {
                                    gameMana.setTextColor(Color.RED);
                                    Handler handler = new Handler();

                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            gameMana.setTextColor(Color.WHITE);
                                        }
                                    }, 500);
                                } else {
                                    moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).setAbility2Used(true);
                                    animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000);

                                    String toSend = "ABILITY_CAST_INITIAL#" + currentPlayer + "#" + startHexagon.get().getCubeCoordinate().toAxialKey() + "#" + endHexagon.get().getCubeCoordinate().toAxialKey() + "#YUNA#2";
                                    actionQueue.add(toSend);
                                    sendMapData();

                                    manaRemaining = manaRemaining - satelliteDataStart.get().getUnit().ability2Mana;
                                    gameMana.setText(Integer.toString(manaRemaining) + "/" + Integer.toString(BASE_MAX_MANA));
                                    gameManaBar.getLayoutParams().width = (int) (manaRemaining * 100 * getApplicationContext().getResources().getDisplayMetrics().density / BASE_MAX_MANA);
                                    gameManaBar.requestLayout();
                                    gameManaBar.setTranslationX((manaRemaining * 100 / BASE_MAX_MANA - 100) * getApplicationContext().getResources().getDisplayMetrics().density);

                                    Unit unitData = satelliteDataStart.get().getUnit();
                                    unitData.ability2ActiveTurns = unitData.ability2MaxTurns;
                                    ability2Rounds.setText(Integer.toString(unitData.ability2MaxTurns));
                                    unitData.ability2Target = endHexagonSmallAxialKey;

                                    String toSet = unitData.type + "#" + Double.toString(unitData.pos_x) + "#" +
                                            Double.toString(unitData.pos_y) + "#" + unitData.currentCubeCoordinate + "#" +
                                            unitData.destination + "#" + Integer.toString(unitData.width) + "#" +
                                            Integer.toString(unitData.length) + "#" + Integer.toString(unitData.height) +
                                            "#" + Integer.toString(unitData.cost) + "#" + Integer.toString(unitData.upkeep) + "#" +
                                            Integer.toString(unitData.trainingTime) + "#" + Integer.toString(unitData.hp) + "#" +
                                            Integer.toString(unitData.maxhp) + "#" + Integer.toString(unitData.armor) + "#" +
                                            Integer.toString(unitData.regeneration) + "#" + Integer.toString(unitData.viewRange) + "#" +
                                            Integer.toString(unitData.range) + "#" + Integer.toString(unitData.damage) + "#" +
                                            Double.toString(unitData.accuracy) + "#" + Integer.toString(unitData.ammo) + "#" +
                                            Integer.toString(unitData.reload) + "#" + Integer.toString(unitData.armorPenetration) + "#" +
                                            Integer.toString(unitData.splashRadius) + "#" + Integer.toString(unitData.burnDamage) +
                                            "#" + Integer.toString(unitData.burnTurns) + "#" + Double.toString(unitData.critChance) +
                                            "#" + Double.toString(unitData.critDamage) + "#" + unitData.favoriteTarget + "#" +
                                            Integer.toString(unitData.moveSpeed) + "#" + Integer.toString(unitData.moveRange) + "#" +
                                            Integer.toString(unitData.mass) + "#" + Integer.toString(unitData.ability1Level) + "#" +
                                            Integer.toString(unitData.ability2Level) + "#" + Integer.toString(unitData.ability3Level) +
                                            "#" + Integer.toString(unitData.ability4Level) + "#" + Integer.toString(unitData.ability1ActiveTurns) +
                                            "#" + Integer.toString(unitData.ability2ActiveTurns) + "#" + Integer.toString(unitData.ability3ActiveTurns) +
                                            "#" + Integer.toString(unitData.ability4ActiveTurns) + "#" + Integer.toString(unitData.ability1MaxTurns) +
                                            "#" + Integer.toString(unitData.ability2MaxTurns) + "#" + Integer.toString(unitData.ability3MaxTurns) +
                                            "#" + Integer.toString(unitData.ability4MaxTurns) + "#" + unitData.ability1Target + "#" +
                                            unitData.ability2Target + "#" + unitData.ability3Target + "#" + unitData.ability4Target + "#" +
                                            Boolean.toString(unitData.userControlled) + "#" + unitData.player + "#" + Integer.toString(unitData.ability1Mana) +
                                            "#" + Integer.toString(unitData.ability2Mana) + "#" + Integer.toString(unitData.ability3Mana) + "#" +
                                            Integer.toString(unitData.ability4Mana);

                                    currentUnitData.put(startHexagon.get().getCubeCoordinate().toAxialKey(), toSet);
                                    imageView.setVisibility(View.GONE);

                                    honey.updateMapData();

                                    // YUNA ability 2 also applies its effect at once through
                                    // abilityImmediateExecuteHelper, after the map update and
                                    // before the overlays start. The start view passed comes from
                                    // imageUnitMap only.
                                    abilityImmediateExecuteHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 2, startHexagon, satelliteDataStart, imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()));

                                    if (imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()) == null) {
                                        if (enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()) != null) {
                                            abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))).setElevation(((startHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                            animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 2, abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))), startHexagon, satelliteDataStart);
                                            abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey())))) + 1);
                                        }
                                    } else {
                                        abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))).setElevation(((startHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                        animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 2, abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))), startHexagon, satelliteDataStart);
                                        abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey())))) + 1);
                                    }

                                    if (imageUnitMap.get(endHexagonSmallAxialKey) == null) {
                                        if (enemyImageUnitMap.get(endHexagonSmallAxialKey) != null) {
                                            abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))).setElevation(((endHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                            animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 2, abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))), endHexagon, satelliteDataEnd);
                                            abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey)))) + 1);
                                        }
                                    } else {
                                        abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))).setElevation(((endHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                        animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 2, abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))), endHexagon, satelliteDataEnd);
                                        abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey)))) + 1);
                                    }

                                }
                            }
                        } else if (satelliteDataStart.get().getUnit().type.equals("CASTER MINION") && imageView.getId() == R.id.ability_1) {
                            //FRIENDLY MINION IN RANGE (NOT SELF)
                            if (moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()) != null && currentUnitData.get(endHexagonSmallAxialKey) != null && (satelliteDataEnd.get().getUnit().type.equals("MELEE MINION") || satelliteDataEnd.get().getUnit().type.equals("CASTER MINION")) && (satelliteDataEnd.get().getUnit().player.equals(currentPlayer) && !startHexagon.get().getCubeCoordinate().toAxialKey().equals(endHexagonSmallAxialKey) && !moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getAbility1Used() && !moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getAttacked() && honey.getMapCalculator().calculateDistanceBetween(startHexagon.get(), endHexagon.get()) <= satelliteDataStart.get().getUnit().ability1Level + 2)) {
                                if (manaRemaining < satelliteDataStart.get().getUnit().ability1Mana) {
                                    gameMana.setTextColor(Color.RED);
                                    Handler handler = new Handler();

                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            gameMana.setTextColor(Color.WHITE);
                                        }
                                    }, 500);
                                } else {
                                    moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).setAbility1Used(true);
                                    // This ability also uses up the caster's attack, which is why
                                    // its highlight and drop checks refuse it after an attack.
                                    moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).setAttacked(true);
                                    animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000);

                                    String toSend = "ABILITY_CAST_INITIAL#" + currentPlayer + "#" + startHexagon.get().getCubeCoordinate().toAxialKey() + "#" + endHexagon.get().getCubeCoordinate().toAxialKey() + "#CASTER MINION#1";
                                    actionQueue.add(toSend);
                                    sendMapData();

                                    manaRemaining = manaRemaining - satelliteDataStart.get().getUnit().ability1Mana;
                                    gameMana.setText(Integer.toString(manaRemaining) + "/" + Integer.toString(BASE_MAX_MANA));
                                    gameManaBar.getLayoutParams().width = (int) (manaRemaining * 100 * getApplicationContext().getResources().getDisplayMetrics().density / BASE_MAX_MANA);
                                    gameManaBar.requestLayout();
                                    gameManaBar.setTranslationX((manaRemaining * 100 / BASE_MAX_MANA - 100) * getApplicationContext().getResources().getDisplayMetrics().density);

                                    Unit unitData = satelliteDataStart.get().getUnit();
                                    unitData.ability1ActiveTurns = unitData.ability1MaxTurns;
                                    ability1Rounds.setText(Integer.toString(unitData.ability1MaxTurns));
                                    unitData.ability1Target = endHexagonSmallAxialKey;

                                    String toSet = unitData.type + "#" + Double.toString(unitData.pos_x) + "#" +
                                            Double.toString(unitData.pos_y) + "#" + unitData.currentCubeCoordinate + "#" +
                                            unitData.destination + "#" + Integer.toString(unitData.width) + "#" +
                                            Integer.toString(unitData.length) + "#" + Integer.toString(unitData.height) +
                                            "#" + Integer.toString(unitData.cost) + "#" + Integer.toString(unitData.upkeep) + "#" +
                                            Integer.toString(unitData.trainingTime) + "#" + Integer.toString(unitData.hp) + "#" +
                                            Integer.toString(unitData.maxhp) + "#" + Integer.toString(unitData.armor) + "#" +
                                            Integer.toString(unitData.regeneration) + "#" + Integer.toString(unitData.viewRange) + "#" +
                                            Integer.toString(unitData.range) + "#" + Integer.toString(unitData.damage) + "#" +
                                            Double.toString(unitData.accuracy) + "#" + Integer.toString(unitData.ammo) + "#" +
                                            Integer.toString(unitData.reload) + "#" + Integer.toString(unitData.armorPenetration) + "#" +
                                            Integer.toString(unitData.splashRadius) + "#" + Integer.toString(unitData.burnDamage) +
                                            "#" + Integer.toString(unitData.burnTurns) + "#" + Double.toString(unitData.critChance) +
                                            "#" + Double.toString(unitData.critDamage) + "#" + unitData.favoriteTarget + "#" +
                                            Integer.toString(unitData.moveSpeed) + "#" + Integer.toString(unitData.moveRange) + "#" +
                                            Integer.toString(unitData.mass) + "#" + Integer.toString(unitData.ability1Level) + "#" +
                                            Integer.toString(unitData.ability2Level) + "#" + Integer.toString(unitData.ability3Level) +
                                            "#" + Integer.toString(unitData.ability4Level) + "#" + Integer.toString(unitData.ability1ActiveTurns) +
                                            "#" + Integer.toString(unitData.ability2ActiveTurns) + "#" + Integer.toString(unitData.ability3ActiveTurns) +
                                            "#" + Integer.toString(unitData.ability4ActiveTurns) + "#" + Integer.toString(unitData.ability1MaxTurns) +
                                            "#" + Integer.toString(unitData.ability2MaxTurns) + "#" + Integer.toString(unitData.ability3MaxTurns) +
                                            "#" + Integer.toString(unitData.ability4MaxTurns) + "#" + unitData.ability1Target + "#" +
                                            unitData.ability2Target + "#" + unitData.ability3Target + "#" + unitData.ability4Target + "#" +
                                            Boolean.toString(unitData.userControlled) + "#" + unitData.player + "#" + Integer.toString(unitData.ability1Mana) +
                                            "#" + Integer.toString(unitData.ability2Mana) + "#" + Integer.toString(unitData.ability3Mana) + "#" +
                                            Integer.toString(unitData.ability4Mana);

                                    currentUnitData.put(startHexagon.get().getCubeCoordinate().toAxialKey(), toSet);
                                    imageView.setVisibility(View.GONE);

                                    honey.updateMapData();

                                    if (imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()) == null) {
                                        if (enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()) != null) {
                                            abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))).setElevation(((startHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                            animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 1, abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))), startHexagon, satelliteDataStart);
                                            abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey())))) + 1);
                                        }
                                    } else {
                                        abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))).setElevation(((startHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                        animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 1, abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))), startHexagon, satelliteDataStart);
                                        abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey())))) + 1);
                                    }

                                    if (imageUnitMap.get(endHexagonSmallAxialKey) == null) {
                                        if (enemyImageUnitMap.get(endHexagonSmallAxialKey) != null) {
                                            abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))).setElevation(((endHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                            animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 1, abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))), endHexagon, satelliteDataEnd);
                                            abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey)))) + 1);
                                        }
                                    } else {
                                        abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))).setElevation(((endHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                        animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 1, abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))), endHexagon, satelliteDataEnd);
                                        abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey)))) + 1);
                                    }

                                }
                            }
                        } else if (satelliteDataStart.get().getUnit().type.equals("CASTER MINION") && imageView.getId() == R.id.ability_2) {
                            //FRIENDLY MINION
                            if (moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()) != null && currentUnitData.get(endHexagonSmallAxialKey) != null && (satelliteDataEnd.get().getUnit().type.equals("MELEE MINION") || satelliteDataEnd.get().getUnit().type.equals("CASTER MINION")) && (satelliteDataEnd.get().getUnit().player.equals(currentPlayer) && !moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getAbility2Used())) {
                                if (manaRemaining < satelliteDataStart.get().getUnit().ability2Mana) {
                                    gameMana.setTextColor(Color.RED);
                                    Handler handler = new Handler();

                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            gameMana.setTextColor(Color.WHITE);
                                        }
                                    }, 500);
                                } else {
                                    moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).setAbility2Used(true);
                                    // The target minion's moved flag is cleared so it can move
                                    // again. The target key must have a Move record. When the
                                    // caster targets itself, its own flag is the one cleared.
                                    moveStatusData.get(endHexagonSmallAxialKey).setMoved(false);
                                    animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000);

                                    String toSend = "ABILITY_CAST_INITIAL#" + currentPlayer + "#" + startHexagon.get().getCubeCoordinate().toAxialKey() + "#" + endHexagon.get().getCubeCoordinate().toAxialKey() + "#CASTER MINION#2";
                                    actionQueue.add(toSend);
                                    sendMapData();

                                    manaRemaining = manaRemaining - satelliteDataStart.get().getUnit().ability2Mana;
                                    gameMana.setText(Integer.toString(manaRemaining) + "/" + Integer.toString(BASE_MAX_MANA));
                                    gameManaBar.getLayoutParams().width = (int) (manaRemaining * 100 * getApplicationContext().getResources().getDisplayMetrics().density / BASE_MAX_MANA);
                                    gameManaBar.requestLayout();
                                    gameManaBar.setTranslationX((manaRemaining * 100 / BASE_MAX_MANA - 100) * getApplicationContext().getResources().getDisplayMetrics().density);

                                    Unit unitData = satelliteDataStart.get().getUnit();
                                    unitData.ability2ActiveTurns = unitData.ability2MaxTurns;
                                    ability2Rounds.setText(Integer.toString(unitData.ability2MaxTurns));
                                    unitData.ability2Target = endHexagonSmallAxialKey;

                                    String toSet = unitData.type + "#" + Double.toString(unitData.pos_x) + "#" +
                                            Double.toString(unitData.pos_y) + "#" + unitData.currentCubeCoordinate + "#" +
                                            unitData.destination + "#" + Integer.toString(unitData.width) + "#" +
                                            Integer.toString(unitData.length) + "#" + Integer.toString(unitData.height) +
                                            "#" + Integer.toString(unitData.cost) + "#" + Integer.toString(unitData.upkeep) + "#" +
                                            Integer.toString(unitData.trainingTime) + "#" + Integer.toString(unitData.hp) + "#" +
                                            Integer.toString(unitData.maxhp) + "#" + Integer.toString(unitData.armor) + "#" +
                                            Integer.toString(unitData.regeneration) + "#" + Integer.toString(unitData.viewRange) + "#" +
                                            Integer.toString(unitData.range) + "#" + Integer.toString(unitData.damage) + "#" +
                                            Double.toString(unitData.accuracy) + "#" + Integer.toString(unitData.ammo) + "#" +
                                            Integer.toString(unitData.reload) + "#" + Integer.toString(unitData.armorPenetration) + "#" +
                                            Integer.toString(unitData.splashRadius) + "#" + Integer.toString(unitData.burnDamage) +
                                            "#" + Integer.toString(unitData.burnTurns) + "#" + Double.toString(unitData.critChance) +
                                            "#" + Double.toString(unitData.critDamage) + "#" + unitData.favoriteTarget + "#" +
                                            Integer.toString(unitData.moveSpeed) + "#" + Integer.toString(unitData.moveRange) + "#" +
                                            Integer.toString(unitData.mass) + "#" + Integer.toString(unitData.ability1Level) + "#" +
                                            Integer.toString(unitData.ability2Level) + "#" + Integer.toString(unitData.ability3Level) +
                                            "#" + Integer.toString(unitData.ability4Level) + "#" + Integer.toString(unitData.ability1ActiveTurns) +
                                            "#" + Integer.toString(unitData.ability2ActiveTurns) + "#" + Integer.toString(unitData.ability3ActiveTurns) +
                                            "#" + Integer.toString(unitData.ability4ActiveTurns) + "#" + Integer.toString(unitData.ability1MaxTurns) +
                                            "#" + Integer.toString(unitData.ability2MaxTurns) + "#" + Integer.toString(unitData.ability3MaxTurns) +
                                            "#" + Integer.toString(unitData.ability4MaxTurns) + "#" + unitData.ability1Target + "#" +
                                            unitData.ability2Target + "#" + unitData.ability3Target + "#" + unitData.ability4Target + "#" +
                                            Boolean.toString(unitData.userControlled) + "#" + unitData.player + "#" + Integer.toString(unitData.ability1Mana) +
                                            "#" + Integer.toString(unitData.ability2Mana) + "#" + Integer.toString(unitData.ability3Mana) + "#" +
                                            Integer.toString(unitData.ability4Mana);

                                    currentUnitData.put(startHexagon.get().getCubeCoordinate().toAxialKey(), toSet);
                                    imageView.setVisibility(View.GONE);

                                    honey.updateMapData();

                                    if (imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()) == null) {
                                        if (enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()) != null) {
                                            abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))).setElevation(((startHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                            animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 2, abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))), startHexagon, satelliteDataStart);
                                            abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey())))) + 1);
                                        }
                                    } else {
                                        abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))).setElevation(((startHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                        animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 2, abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))), startHexagon, satelliteDataStart);
                                        abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey())))) + 1);
                                    }

                                    if (imageUnitMap.get(endHexagonSmallAxialKey) == null) {
                                        if (enemyImageUnitMap.get(endHexagonSmallAxialKey) != null) {
                                            abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))).setElevation(((endHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                            animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 2, abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))), endHexagon, satelliteDataEnd);
                                            abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey)))) + 1);
                                        }
                                    } else {
                                        abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))).setElevation(((endHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                        animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 2, abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))), endHexagon, satelliteDataEnd);
                                        abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey)))) + 1);
                                    }

                                    // The list of abilities cast on units is refreshed only while
                                    // unit_info is visible.
                                    if (unit_info.getVisibility() == View.VISIBLE) {
                                        updateAbilitiesCastOnUnit();
                                    }

                                }
                            }
                        } else if (satelliteDataStart.get().getUnit().type.equals("TAVERN") && imageView.getId() == R.id.ability_2) {
                            //ADJACENT FRIENDLY UNIT
                            if (moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()) != null && currentUnitData.get(endHexagonSmallAxialKey) != null && satelliteDataEnd.get().getUnit().player.equals(currentPlayer) && !startHexagon.get().getCubeCoordinate().toAxialKey().equals(endHexagonSmallAxialKey) && !moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getAbility2Used() && honey.getMapCalculator().calculateDistanceBetween(startHexagon.get(), endHexagon.get()) <= 1) {
                                if (manaRemaining < satelliteDataStart.get().getUnit().ability2Mana) {
                                    gameMana.setTextColor(Color.RED);
                                    Handler handler = new Handler();

                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            gameMana.setTextColor(Color.WHITE);
                                        }
                                    }, 500);
                                } else {
                                    moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).setAbility2Used(true);
                                    animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000);

                                    String toSend = "ABILITY_CAST_INITIAL#" + currentPlayer + "#" + startHexagon.get().getCubeCoordinate().toAxialKey() + "#" + endHexagon.get().getCubeCoordinate().toAxialKey() + "#TAVERN#2";
                                    actionQueue.add(toSend);
                                    sendMapData();

                                    manaRemaining = manaRemaining - satelliteDataStart.get().getUnit().ability2Mana;
                                    gameMana.setText(Integer.toString(manaRemaining) + "/" + Integer.toString(BASE_MAX_MANA));
                                    gameManaBar.getLayoutParams().width = (int) (manaRemaining * 100 * getApplicationContext().getResources().getDisplayMetrics().density / BASE_MAX_MANA);
                                    gameManaBar.requestLayout();
                                    gameManaBar.setTranslationX((manaRemaining * 100 / BASE_MAX_MANA - 100) * getApplicationContext().getResources().getDisplayMetrics().density);

                                    Unit unitData = satelliteDataStart.get().getUnit();
                                    unitData.ability2ActiveTurns = unitData.ability2MaxTurns;
                                    ability2Rounds.setText(Integer.toString(unitData.ability2MaxTurns));
                                    unitData.ability2Target = endHexagonSmallAxialKey;

                                    String toSet = unitData.type + "#" + Double.toString(unitData.pos_x) + "#" +
                                            Double.toString(unitData.pos_y) + "#" + unitData.currentCubeCoordinate + "#" +
                                            unitData.destination + "#" + Integer.toString(unitData.width) + "#" +
                                            Integer.toString(unitData.length) + "#" + Integer.toString(unitData.height) +
                                            "#" + Integer.toString(unitData.cost) + "#" + Integer.toString(unitData.upkeep) + "#" +
                                            Integer.toString(unitData.trainingTime) + "#" + Integer.toString(unitData.hp) + "#" +
                                            Integer.toString(unitData.maxhp) + "#" + Integer.toString(unitData.armor) + "#" +
                                            Integer.toString(unitData.regeneration) + "#" + Integer.toString(unitData.viewRange) + "#" +
                                            Integer.toString(unitData.range) + "#" + Integer.toString(unitData.damage) + "#" +
                                            Double.toString(unitData.accuracy) + "#" + Integer.toString(unitData.ammo) + "#" +
                                            Integer.toString(unitData.reload) + "#" + Integer.toString(unitData.armorPenetration) + "#" +
                                            Integer.toString(unitData.splashRadius) + "#" + Integer.toString(unitData.burnDamage) +
                                            "#" + Integer.toString(unitData.burnTurns) + "#" + Double.toString(unitData.critChance) +
                                            "#" + Double.toString(unitData.critDamage) + "#" + unitData.favoriteTarget + "#" +
                                            Integer.toString(unitData.moveSpeed) + "#" + Integer.toString(unitData.moveRange) + "#" +
                                            Integer.toString(unitData.mass) + "#" + Integer.toString(unitData.ability1Level) + "#" +
                                            Integer.toString(unitData.ability2Level) + "#" + Integer.toString(unitData.ability3Level) +
                                            "#" + Integer.toString(unitData.ability4Level) + "#" + Integer.toString(unitData.ability1ActiveTurns) +
                                            "#" + Integer.toString(unitData.ability2ActiveTurns) + "#" + Integer.toString(unitData.ability3ActiveTurns) +
                                            "#" + Integer.toString(unitData.ability4ActiveTurns) + "#" + Integer.toString(unitData.ability1MaxTurns) +
                                            "#" + Integer.toString(unitData.ability2MaxTurns) + "#" + Integer.toString(unitData.ability3MaxTurns) +
                                            "#" + Integer.toString(unitData.ability4MaxTurns) + "#" + unitData.ability1Target + "#" +
                                            unitData.ability2Target + "#" + unitData.ability3Target + "#" + unitData.ability4Target + "#" +
                                            Boolean.toString(unitData.userControlled) + "#" + unitData.player + "#" + Integer.toString(unitData.ability1Mana) +
                                            "#" + Integer.toString(unitData.ability2Mana) + "#" + Integer.toString(unitData.ability3Mana) + "#" +
                                            Integer.toString(unitData.ability4Mana);

                                    currentUnitData.put(startHexagon.get().getCubeCoordinate().toAxialKey(), toSet);
                                    imageView.setVisibility(View.GONE);

                                    honey.updateMapData();

                                    // TAVERN ability 2 applies its effect at once, like YUNA
                                    // ability 2, before the overlays start.
                                    abilityImmediateExecuteHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 2, startHexagon, satelliteDataStart, imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()));

                                    // The tavern's own overlay is the fixed "tavernBlue" entry,
                                    // not one found through its image. That entry must exist in
                                    // both abilityStaticMap and abilityAnimationCounterMap.
                                    abilityStaticMap.get("tavernBlue").setElevation(((startHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
                                    animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 2, abilityStaticMap.get("tavernBlue"), startHexagon, satelliteDataStart);
                                    abilityAnimationCounterMap.put(abilityStaticMap.get("tavernBlue"), abilityAnimationCounterMap.get(abilityStaticMap.get("tavernBlue")) + 1);

                                    if (imageUnitMap.get(endHexagonSmallAxialKey) == null) {
                                        if (enemyImageUnitMap.get(endHexagonSmallAxialKey) != null) {
                                            abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))).setElevation(((endHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                            animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 2, abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))), endHexagon, satelliteDataEnd);
                                            abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey)))) + 1);
                                        }
                                    } else {
                                        abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))).setElevation(((endHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                        animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 2, abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))), endHexagon, satelliteDataEnd);
                                        abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey)))) + 1);
                                    }

                                }
                            }
                        } else if (satelliteDataStart.get().getUnit().type.equals("WORKSHOP") && imageView.getId() == R.id.ability_1) {
                            //ADJACENT FRIENDLY UNIT
                            if (moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()) != null && currentUnitData.get(endHexagonSmallAxialKey) != null && satelliteDataEnd.get().getUnit().player.equals(currentPlayer) && !startHexagon.get().getCubeCoordinate().toAxialKey().equals(endHexagonSmallAxialKey) && !moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getAbility1Used() && honey.getMapCalculator().calculateDistanceBetween(startHexagon.get(), endHexagon.get()) <= 1) {
                                if (manaRemaining < satelliteDataStart.get().getUnit().ability1Mana) {
                                    gameMana.setTextColor(Color.RED);
                                    Handler handler = new Handler();

                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            gameMana.setTextColor(Color.WHITE);
                                        }
                                    }, 500);
                                } else {
                                    moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).setAbility1Used(true);
                                    animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000);

                                    String toSend = "ABILITY_CAST_INITIAL#" + currentPlayer + "#" + startHexagon.get().getCubeCoordinate().toAxialKey() + "#" + endHexagon.get().getCubeCoordinate().toAxialKey() + "#WORKSHOP#1";
                                    actionQueue.add(toSend);
                                    sendMapData();

                                    manaRemaining = manaRemaining - satelliteDataStart.get().getUnit().ability1Mana;
                                    gameMana.setText(Integer.toString(manaRemaining) + "/" + Integer.toString(BASE_MAX_MANA));
                                    gameManaBar.getLayoutParams().width = (int) (manaRemaining * 100 * getApplicationContext().getResources().getDisplayMetrics().density / BASE_MAX_MANA);
                                    gameManaBar.requestLayout();
                                    gameManaBar.setTranslationX((manaRemaining * 100 / BASE_MAX_MANA - 100) * getApplicationContext().getResources().getDisplayMetrics().density);

                                    Unit unitData = satelliteDataStart.get().getUnit();
                                    unitData.ability1ActiveTurns = unitData.ability1MaxTurns;
                                    ability1Rounds.setText(Integer.toString(unitData.ability1MaxTurns));
                                    unitData.ability1Target = endHexagonSmallAxialKey;

                                    String toSet = unitData.type + "#" + Double.toString(unitData.pos_x) + "#" +
                                            Double.toString(unitData.pos_y) + "#" + unitData.currentCubeCoordinate + "#" +
                                            unitData.destination + "#" + Integer.toString(unitData.width) + "#" +
                                            Integer.toString(unitData.length) + "#" + Integer.toString(unitData.height) +
                                            "#" + Integer.toString(unitData.cost) + "#" + Integer.toString(unitData.upkeep) + "#" +
                                            Integer.toString(unitData.trainingTime) + "#" + Integer.toString(unitData.hp) + "#" +
                                            Integer.toString(unitData.maxhp) + "#" + Integer.toString(unitData.armor) + "#" +
                                            Integer.toString(unitData.regeneration) + "#" + Integer.toString(unitData.viewRange) + "#" +
                                            Integer.toString(unitData.range) + "#" + Integer.toString(unitData.damage) + "#" +
                                            Double.toString(unitData.accuracy) + "#" + Integer.toString(unitData.ammo) + "#" +
                                            Integer.toString(unitData.reload) + "#" + Integer.toString(unitData.armorPenetration) + "#" +
                                            Integer.toString(unitData.splashRadius) + "#" + Integer.toString(unitData.burnDamage) +
                                            "#" + Integer.toString(unitData.burnTurns) + "#" + Double.toString(unitData.critChance) +
                                            "#" + Double.toString(unitData.critDamage) + "#" + unitData.favoriteTarget + "#" +
                                            Integer.toString(unitData.moveSpeed) + "#" + Integer.toString(unitData.moveRange) + "#" +
                                            Integer.toString(unitData.mass) + "#" + Integer.toString(unitData.ability1Level) + "#" +
                                            Integer.toString(unitData.ability2Level) + "#" + Integer.toString(unitData.ability3Level) +
                                            "#" + Integer.toString(unitData.ability4Level) + "#" + Integer.toString(unitData.ability1ActiveTurns) +
                                            "#" + Integer.toString(unitData.ability2ActiveTurns) + "#" + Integer.toString(unitData.ability3ActiveTurns) +
                                            "#" + Integer.toString(unitData.ability4ActiveTurns) + "#" + Integer.toString(unitData.ability1MaxTurns) +
                                            "#" + Integer.toString(unitData.ability2MaxTurns) + "#" + Integer.toString(unitData.ability3MaxTurns) +
                                            "#" + Integer.toString(unitData.ability4MaxTurns) + "#" + unitData.ability1Target + "#" +
                                            unitData.ability2Target + "#" + unitData.ability3Target + "#" + unitData.ability4Target + "#" +
                                            Boolean.toString(unitData.userControlled) + "#" + unitData.player + "#" + Integer.toString(unitData.ability1Mana) +
                                            "#" + Integer.toString(unitData.ability2Mana) + "#" + Integer.toString(unitData.ability3Mana) + "#" +
                                            Integer.toString(unitData.ability4Mana);

                                    currentUnitData.put(startHexagon.get().getCubeCoordinate().toAxialKey(), toSet);
                                    imageView.setVisibility(View.GONE);

                                    honey.updateMapData();

                                    // WORKSHOP ability 1 applies its effect at once before the
                                    // overlays start.
                                    abilityImmediateExecuteHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 1, startHexagon, satelliteDataStart, imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()));

                                    // Both workshop abilities share the fixed "workshopRed"
                                    // overlay, so its counter rises once per cast of either
                                    // ability.
                                    abilityStaticMap.get("workshopRed").setElevation(((startHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
                                    animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 1, abilityStaticMap.get("workshopRed"), startHexagon, satelliteDataStart);
                                    abilityAnimationCounterMap.put(abilityStaticMap.get("workshopRed"), abilityAnimationCounterMap.get(abilityStaticMap.get("workshopRed")) + 1);

                                    if (imageUnitMap.get(endHexagonSmallAxialKey) == null) {
                                        if (enemyImageUnitMap.get(endHexagonSmallAxialKey) != null) {
                                            abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))).setElevation(((endHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                            animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 1, abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))), endHexagon, satelliteDataEnd);
                                            abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey)))) + 1);
                                        }
                                    } else {
                                        abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))).setElevation(((endHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                        animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 1, abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))), endHexagon, satelliteDataEnd);
                                        abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey)))) + 1);
                                    }

                                }
                            }
                        } else if (satelliteDataStart.get().getUnit().type.equals("WORKSHOP") && imageView.getId() == R.id.ability_2) {
                            //ADJACENT FRIENDLY UNIT
                            if (moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()) != null && currentUnitData.get(endHexagonSmallAxialKey) != null && satelliteDataEnd.get().getUnit().player.equals(currentPlayer) && !startHexagon.get().getCubeCoordinate().toAxialKey().equals(endHexagonSmallAxialKey) && !moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getAbility2Used() && honey.getMapCalculator().calculateDistanceBetween(startHexagon.get(), endHexagon.get()) <= 1) {
                                if (manaRemaining < satelliteDataStart.get().getUnit().ability2Mana) {
                                    gameMana.setTextColor(Color.RED);
                                    Handler handler = new Handler();

                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            gameMana.setTextColor(Color.WHITE);
                                        }
                                    }, 500);
                                } else {
                                    moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).setAbility2Used(true);
                                    animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000);

                                    String toSend = "ABILITY_CAST_INITIAL#" + currentPlayer + "#" + startHexagon.get().getCubeCoordinate().toAxialKey() + "#" + endHexagon.get().getCubeCoordinate().toAxialKey() + "#WORKSHOP#2";
                                    actionQueue.add(toSend);
                                    sendMapData();

                                    manaRemaining = manaRemaining - satelliteDataStart.get().getUnit().ability2Mana;
                                    gameMana.setText(Integer.toString(manaRemaining) + "/" + Integer.toString(BASE_MAX_MANA));
                                    gameManaBar.getLayoutParams().width = (int) (manaRemaining * 100 * getApplicationContext().getResources().getDisplayMetrics().density / BASE_MAX_MANA);
                                    gameManaBar.requestLayout();
                                    gameManaBar.setTranslationX((manaRemaining * 100 / BASE_MAX_MANA - 100) * getApplicationContext().getResources().getDisplayMetrics().density);

                                    Unit unitData = satelliteDataStart.get().getUnit();
                                    unitData.ability2ActiveTurns = unitData.ability2MaxTurns;
                                    ability2Rounds.setText(Integer.toString(unitData.ability2MaxTurns));
                                    unitData.ability2Target = endHexagonSmallAxialKey;

                                    String toSet = unitData.type + "#" + Double.toString(unitData.pos_x) + "#" +
                                            Double.toString(unitData.pos_y) + "#" + unitData.currentCubeCoordinate + "#" +
                                            unitData.destination + "#" + Integer.toString(unitData.width) + "#" +
                                            Integer.toString(unitData.length) + "#" + Integer.toString(unitData.height) +
                                            "#" + Integer.toString(unitData.cost) + "#" + Integer.toString(unitData.upkeep) + "#" +
                                            Integer.toString(unitData.trainingTime) + "#" + Integer.toString(unitData.hp) + "#" +
                                            Integer.toString(unitData.maxhp) + "#" + Integer.toString(unitData.armor) + "#" +
                                            Integer.toString(unitData.regeneration) + "#" + Integer.toString(unitData.viewRange) + "#" +
                                            Integer.toString(unitData.range) + "#" + Integer.toString(unitData.damage) + "#" +
                                            Double.toString(unitData.accuracy) + "#" + Integer.toString(unitData.ammo) + "#" +
                                            Integer.toString(unitData.reload) + "#" + Integer.toString(unitData.armorPenetration) + "#" +
                                            Integer.toString(unitData.splashRadius) + "#" + Integer.toString(unitData.burnDamage) +
                                            "#" + Integer.toString(unitData.burnTurns) + "#" + Double.toString(unitData.critChance) +
                                            "#" + Double.toString(unitData.critDamage) + "#" + unitData.favoriteTarget + "#" +
                                            Integer.toString(unitData.moveSpeed) + "#" + Integer.toString(unitData.moveRange) + "#" +
                                            Integer.toString(unitData.mass) + "#" + Integer.toString(unitData.ability1Level) + "#" +
                                            Integer.toString(unitData.ability2Level) + "#" + Integer.toString(unitData.ability3Level) +
                                            "#" + Integer.toString(unitData.ability4Level) + "#" + Integer.toString(unitData.ability1ActiveTurns) +
                                            "#" + Integer.toString(unitData.ability2ActiveTurns) + "#" + Integer.toString(unitData.ability3ActiveTurns) +
                                            "#" + Integer.toString(unitData.ability4ActiveTurns) + "#" + Integer.toString(unitData.ability1MaxTurns) +
                                            "#" + Integer.toString(unitData.ability2MaxTurns) + "#" + Integer.toString(unitData.ability3MaxTurns) +
                                            "#" + Integer.toString(unitData.ability4MaxTurns) + "#" + unitData.ability1Target + "#" +
                                            unitData.ability2Target + "#" + unitData.ability3Target + "#" + unitData.ability4Target + "#" +
                                            Boolean.toString(unitData.userControlled) + "#" + unitData.player + "#" + Integer.toString(unitData.ability1Mana) +
                                            "#" + Integer.toString(unitData.ability2Mana) + "#" + Integer.toString(unitData.ability3Mana) + "#" +
                                            Integer.toString(unitData.ability4Mana);

                                    currentUnitData.put(startHexagon.get().getCubeCoordinate().toAxialKey(), toSet);
                                    imageView.setVisibility(View.GONE);

                                    honey.updateMapData();

                                    // WORKSHOP ability 2 makes no immediate-effect call. It only
                                    // animates, using the same "workshopRed" overlay as ability 1.
                                    abilityStaticMap.get("workshopRed").setElevation(((startHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
                                    animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 2, abilityStaticMap.get("workshopRed"), startHexagon, satelliteDataStart);
                                    abilityAnimationCounterMap.put(abilityStaticMap.get("workshopRed"), abilityAnimationCounterMap.get(abilityStaticMap.get("workshopRed")) + 1);

                                    if (imageUnitMap.get(endHexagonSmallAxialKey) == null) {
                                        if (enemyImageUnitMap.get(endHexagonSmallAxialKey) != null) {
                                            abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))).setElevation(((endHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                            animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 2, abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))), endHexagon, satelliteDataEnd);
                                            abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey)))) + 1);
                                        }
                                    } else {
                                        abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))).setElevation(((endHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                        animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 2, abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))), endHexagon, satelliteDataEnd);
                                        abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey)))) + 1);
                                    }

                                }
                            }
                        } else if (satelliteDataStart.get().getUnit().type.equals("LUCY") && imageView.getId() == R.id.ability_2) {
                            //ENEMY NON-BUILDING UNIT
                            if (moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()) != null && currentUnitData.get(endHexagonSmallAxialKey) != null && !satelliteDataEnd.get().getUnit().type.equals("CANNON") && !satelliteDataEnd.get().getUnit().type.equals("HEXCORE") && !satelliteDataEnd.get().getUnit().type.equals("MANA BARREL") && !satelliteDataEnd.get().getUnit().type.equals("BARRACKS") && !satelliteDataEnd.get().getUnit().type.equals("TAVERN") && !satelliteDataEnd.get().getUnit().type.equals("WORKSHOP") && !satelliteDataEnd.get().getUnit().type.equals("CRYSTAL MINE") && satelliteDataEnd.get().getUnit().player.equals(opponent) && !moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getAbility2Used()) {
                                if (manaRemaining < satelliteDataStart.get().getUnit().ability2Mana) {
                                    gameMana.setTextColor(Color.RED);
                                    Handler handler = new Handler();

                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            gameMana.setTextColor(Color.WHITE);
                                        }
                                    }, 500);
                                } else {
                                    moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).setAbility2Used(true);
                                    animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000);

                                    String toSend = "ABILITY_CAST_INITIAL#" + currentPlayer + "#" + startHexagon.get().getCubeCoordinate().toAxialKey() + "#" + endHexagon.get().getCubeCoordinate().toAxialKey() + "#LUCY#2";
                                    actionQueue.add(toSend);
                                    sendMapData();

                                    manaRemaining = manaRemaining - satelliteDataStart.get().getUnit().ability2Mana;
                                    gameMana.setText(Integer.toString(manaRemaining) + "/" + Integer.toString(BASE_MAX_MANA));
                                    gameManaBar.getLayoutParams().width = (int) (manaRemaining * 100 * getApplicationContext().getResources().getDisplayMetrics().density / BASE_MAX_MANA);
                                    gameManaBar.requestLayout();
                                    gameManaBar.setTranslationX((manaRemaining * 100 / BASE_MAX_MANA - 100) * getApplicationContext().getResources().getDisplayMetrics().density);

                                    Unit unitData = satelliteDataStart.get().getUnit();
                                    unitData.ability2ActiveTurns = unitData.ability2MaxTurns;
                                    ability2Rounds.setText(Integer.toString(unitData.ability2MaxTurns));
                                    unitData.ability2Target = endHexagonSmallAxialKey;

                                    String toSet = unitData.type + "#" + Double.toString(unitData.pos_x) + "#" +
                                            Double.toString(unitData.pos_y) + "#" + unitData.currentCubeCoordinate + "#" +
                                            unitData.destination + "#" + Integer.toString(unitData.width) + "#" +
                                            Integer.toString(unitData.length) + "#" + Integer.toString(unitData.height) +
                                            "#" + Integer.toString(unitData.cost) + "#" + Integer.toString(unitData.upkeep) + "#" +
                                            Integer.toString(unitData.trainingTime) + "#" + Integer.toString(unitData.hp) + "#" +
                                            Integer.toString(unitData.maxhp) + "#" + Integer.toString(unitData.armor) + "#" +
                                            Integer.toString(unitData.regeneration) + "#" + Integer.toString(unitData.viewRange) + "#" +
                                            Integer.toString(unitData.range) + "#" + Integer.toString(unitData.damage) + "#" +
                                            Double.toString(unitData.accuracy) + "#" + Integer.toString(unitData.ammo) + "#" +
                                            Integer.toString(unitData.reload) + "#" + Integer.toString(unitData.armorPenetration) + "#" +
                                            Integer.toString(unitData.splashRadius) + "#" + Integer.toString(unitData.burnDamage) +
                                            "#" + Integer.toString(unitData.burnTurns) + "#" + Double.toString(unitData.critChance) +
                                            "#" + Double.toString(unitData.critDamage) + "#" + unitData.favoriteTarget + "#" +
                                            Integer.toString(unitData.moveSpeed) + "#" + Integer.toString(unitData.moveRange) + "#" +
                                            Integer.toString(unitData.mass) + "#" + Integer.toString(unitData.ability1Level) + "#" +
                                            Integer.toString(unitData.ability2Level) + "#" + Integer.toString(unitData.ability3Level) +
                                            "#" + Integer.toString(unitData.ability4Level) + "#" + Integer.toString(unitData.ability1ActiveTurns) +
                                            "#" + Integer.toString(unitData.ability2ActiveTurns) + "#" + Integer.toString(unitData.ability3ActiveTurns) +
                                            "#" + Integer.toString(unitData.ability4ActiveTurns) + "#" + Integer.toString(unitData.ability1MaxTurns) +
                                            "#" + Integer.toString(unitData.ability2MaxTurns) + "#" + Integer.toString(unitData.ability3MaxTurns) +
                                            "#" + Integer.toString(unitData.ability4MaxTurns) + "#" + unitData.ability1Target + "#" +
                                            unitData.ability2Target + "#" + unitData.ability3Target + "#" + unitData.ability4Target + "#" +
                                            Boolean.toString(unitData.userControlled) + "#" + unitData.player + "#" + Integer.toString(unitData.ability1Mana) +
                                            "#" + Integer.toString(unitData.ability2Mana) + "#" + Integer.toString(unitData.ability3Mana) + "#" +
                                            Integer.toString(unitData.ability4Mana);

                                    currentUnitData.put(startHexagon.get().getCubeCoordinate().toAxialKey(), toSet);
                                    imageView.setVisibility(View.GONE);

                                    honey.updateMapData();

                                    if (imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()) == null) {
                                        if (enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()) != null) {
                                            abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))).setElevation(((startHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                            animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 2, abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))), startHexagon, satelliteDataStart);
                                            abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey())))) + 1);
                                        }
                                    } else {
                                        abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))).setElevation(((startHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                        animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 2, abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))), startHexagon, satelliteDataStart);
                                        abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey())))) + 1);
                                    }

                                    if (imageUnitMap.get(endHexagonSmallAxialKey) == null) {
                                        if (enemyImageUnitMap.get(endHexagonSmallAxialKey) != null) {
                                            abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))).setElevation(((endHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                            animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 2, abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))), endHexagon, satelliteDataEnd);
                                            abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey)))) + 1);
                                        }
                                    } else {
                                        abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))).setElevation(((endHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                        animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 2, abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))), endHexagon, satelliteDataEnd);
                                        abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey)))) + 1);
                                    }

                                }
                            }
                        } else if (satelliteDataStart.get().getUnit().type.equals("ALYSSA") && imageView.getId() == R.id.ability_1) {
                            //ENEMY NON-BUILDING UNIT
                            if (moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()) != null && currentUnitData.get(endHexagonSmallAxialKey) != null && !satelliteDataEnd.get().getUnit().type.equals("CANNON") && !satelliteDataEnd.get().getUnit().type.equals("HEXCORE") && !satelliteDataEnd.get().getUnit().type.equals("MANA BARREL") && !satelliteDataEnd.get().getUnit().type.equals("BARRACKS") && !satelliteDataEnd.get().getUnit().type.equals("TAVERN") && !satelliteDataEnd.get().getUnit().type.equals("WORKSHOP") && !satelliteDataEnd.get().getUnit().type.equals("CRYSTAL MINE") && satelliteDataEnd.get().getUnit().player.equals(opponent) && !moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getAbility1Used()) {
                                if (manaRemaining < satelliteDataStart.get().getUnit().ability1Mana) {
                                    gameMana.setTextColor(Color.RED);
                                    Handler handler = new Handler();

                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            gameMana.setTextColor(Color.WHITE);
                                        }
                                    }, 500);
                                } else {
                                    moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).setAbility1Used(true);
                                    animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000);

                                    String toSend = "ABILITY_CAST_INITIAL#" + currentPlayer + "#" + startHexagon.get().getCubeCoordinate().toAxialKey() + "#" + endHexagon.get().getCubeCoordinate().toAxialKey() + "#ALYSSA#1";
                                    actionQueue.add(toSend);
                                    sendMapData();

                                    manaRemaining = manaRemaining - satelliteDataStart.get().getUnit().ability1Mana;
                                    gameMana.setText(Integer.toString(manaRemaining) + "/" + Integer.toString(BASE_MAX_MANA));
                                    gameManaBar.getLayoutParams().width = (int) (manaRemaining * 100 * getApplicationContext().getResources().getDisplayMetrics().density / BASE_MAX_MANA);
                                    gameManaBar.requestLayout();
                                    gameManaBar.setTranslationX((manaRemaining * 100 / BASE_MAX_MANA - 100) * getApplicationContext().getResources().getDisplayMetrics().density);

                                    Unit unitData = satelliteDataStart.get().getUnit();
                                    unitData.ability1ActiveTurns = unitData.ability1MaxTurns;
                                    ability1Rounds.setText(Integer.toString(unitData.ability1MaxTurns));
                                    unitData.ability1Target = endHexagonSmallAxialKey;

                                    String toSet = unitData.type + "#" + Double.toString(unitData.pos_x) + "#" +
                                            Double.toString(unitData.pos_y) + "#" + unitData.currentCubeCoordinate + "#" +
                                            unitData.destination + "#" + Integer.toString(unitData.width) + "#" +
                                            Integer.toString(unitData.length) + "#" + Integer.toString(unitData.height) +
                                            "#" + Integer.toString(unitData.cost) + "#" + Integer.toString(unitData.upkeep) + "#" +
                                            Integer.toString(unitData.trainingTime) + "#" + Integer.toString(unitData.hp) + "#" +
                                            Integer.toString(unitData.maxhp) + "#" + Integer.toString(unitData.armor) + "#" +
                                            Integer.toString(unitData.regeneration) + "#" + Integer.toString(unitData.viewRange) + "#" +
                                            Integer.toString(unitData.range) + "#" + Integer.toString(unitData.damage) + "#" +
                                            Double.toString(unitData.accuracy) + "#" + Integer.toString(unitData.ammo) + "#" +
                                            Integer.toString(unitData.reload) + "#" + Integer.toString(unitData.armorPenetration) + "#" +
                                            Integer.toString(unitData.splashRadius) + "#" + Integer.toString(unitData.burnDamage) +
                                            "#" + Integer.toString(unitData.burnTurns) + "#" + Double.toString(unitData.critChance) +
                                            "#" + Double.toString(unitData.critDamage) + "#" + unitData.favoriteTarget + "#" +
                                            Integer.toString(unitData.moveSpeed) + "#" + Integer.toString(unitData.moveRange) + "#" +
                                            Integer.toString(unitData.mass) + "#" + Integer.toString(unitData.ability1Level) + "#" +
                                            Integer.toString(unitData.ability2Level) + "#" + Integer.toString(unitData.ability3Level) +
                                            "#" + Integer.toString(unitData.ability4Level) + "#" + Integer.toString(unitData.ability1ActiveTurns) +
                                            "#" + Integer.toString(unitData.ability2ActiveTurns) + "#" + Integer.toString(unitData.ability3ActiveTurns) +
                                            "#" + Integer.toString(unitData.ability4ActiveTurns) + "#" + Integer.toString(unitData.ability1MaxTurns) +
                                            "#" + Integer.toString(unitData.ability2MaxTurns) + "#" + Integer.toString(unitData.ability3MaxTurns) +
                                            "#" + Integer.toString(unitData.ability4MaxTurns) + "#" + unitData.ability1Target + "#" +
                                            unitData.ability2Target + "#" + unitData.ability3Target + "#" + unitData.ability4Target + "#" +
                                            Boolean.toString(unitData.userControlled) + "#" + unitData.player + "#" + Integer.toString(unitData.ability1Mana) +
                                            "#" + Integer.toString(unitData.ability2Mana) + "#" + Integer.toString(unitData.ability3Mana) + "#" +
                                            Integer.toString(unitData.ability4Mana);

                                    currentUnitData.put(startHexagon.get().getCubeCoordinate().toAxialKey(), toSet);
                                    imageView.setVisibility(View.GONE);

                                    honey.updateMapData();

                                    if (imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()) == null) {
                                        if (enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()) != null) {
                                            abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))).setElevation(((startHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                            animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 1, abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))), startHexagon, satelliteDataStart);
                                            abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey())))) + 1);
                                        }
                                    } else {
                                        abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))).setElevation(((startHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                        animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 1, abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))), startHexagon, satelliteDataStart);
                                        abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey())))) + 1);
                                    }

                                    if (imageUnitMap.get(endHexagonSmallAxialKey) == null) {
                                        if (enemyImageUnitMap.get(endHexagonSmallAxialKey) != null) {
                                            abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))).setElevation(((endHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                            animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 1, abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))), endHexagon, satelliteDataEnd);
                                            abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey)))) + 1);
                                        }
                                    } else {
                                        abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))).setElevation(((endHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                        animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 1, abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))), endHexagon, satelliteDataEnd);
                                        abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey)))) + 1);
                                    }

                                }
                            }
                        } else if (satelliteDataStart.get().getUnit().type.equals("ALYSSA") && imageView.getId() == R.id.ability_2) {
                            //ENEMY NON-BUILDING UNIT IN RANGE
                            if (moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()) != null && currentUnitData.get(endHexagonSmallAxialKey) != null && !satelliteDataEnd.get().getUnit().type.equals("CANNON") && !satelliteDataEnd.get().getUnit().type.equals("HEXCORE") && !satelliteDataEnd.get().getUnit().type.equals("MANA BARREL") && !satelliteDataEnd.get().getUnit().type.equals("BARRACKS") && !satelliteDataEnd.get().getUnit().type.equals("TAVERN") && !satelliteDataEnd.get().getUnit().type.equals("WORKSHOP") && !satelliteDataEnd.get().getUnit().type.equals("CRYSTAL MINE") && satelliteDataEnd.get().getUnit().player.equals(opponent) && !moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getAbility2Used() && honey.getMapCalculator().calculateDistanceBetween(startHexagon.get(), endHexagon.get()) <= Math.min(5, satelliteDataStart.get().getUnit().ability2Level + 1)) {
                                if (manaRemaining < satelliteDataStart.get().getUnit().ability2Mana) {
                                    gameMana.setTextColor(Color.RED);
                                    Handler handler = new Handler();

                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            gameMana.setTextColor(Color.WHITE);
                                        }
                                    }, 500);
                                } else {
                                    moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).setAbility2Used(true);
                                    animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000);

                                    String toSend = "ABILITY_CAST_INITIAL#" + currentPlayer + "#" + startHexagon.get().getCubeCoordinate().toAxialKey() + "#" + endHexagon.get().getCubeCoordinate().toAxialKey() + "#ALYSSA#2";
                                    actionQueue.add(toSend);
                                    sendMapData();

                                    manaRemaining = manaRemaining - satelliteDataStart.get().getUnit().ability2Mana;
                                    gameMana.setText(Integer.toString(manaRemaining) + "/" + Integer.toString(BASE_MAX_MANA));
                                    gameManaBar.getLayoutParams().width = (int) (manaRemaining * 100 * getApplicationContext().getResources().getDisplayMetrics().density / BASE_MAX_MANA);
                                    gameManaBar.requestLayout();
                                    gameManaBar.setTranslationX((manaRemaining * 100 / BASE_MAX_MANA - 100) * getApplicationContext().getResources().getDisplayMetrics().density);

                                    Unit unitData = satelliteDataStart.get().getUnit();
                                    unitData.ability2ActiveTurns = unitData.ability2MaxTurns;
                                    ability2Rounds.setText(Integer.toString(unitData.ability2MaxTurns));
                                    unitData.ability2Target = endHexagonSmallAxialKey;

                                    String toSet = unitData.type + "#" + Double.toString(unitData.pos_x) + "#" +
                                            Double.toString(unitData.pos_y) + "#" + unitData.currentCubeCoordinate + "#" +
                                            unitData.destination + "#" + Integer.toString(unitData.width) + "#" +
                                            Integer.toString(unitData.length) + "#" + Integer.toString(unitData.height) +
                                            "#" + Integer.toString(unitData.cost) + "#" + Integer.toString(unitData.upkeep) + "#" +
                                            Integer.toString(unitData.trainingTime) + "#" + Integer.toString(unitData.hp) + "#" +
                                            Integer.toString(unitData.maxhp) + "#" + Integer.toString(unitData.armor) + "#" +
                                            Integer.toString(unitData.regeneration) + "#" + Integer.toString(unitData.viewRange) + "#" +
                                            Integer.toString(unitData.range) + "#" + Integer.toString(unitData.damage) + "#" +
                                            Double.toString(unitData.accuracy) + "#" + Integer.toString(unitData.ammo) + "#" +
                                            Integer.toString(unitData.reload) + "#" + Integer.toString(unitData.armorPenetration) + "#" +
                                            Integer.toString(unitData.splashRadius) + "#" + Integer.toString(unitData.burnDamage) +
                                            "#" + Integer.toString(unitData.burnTurns) + "#" + Double.toString(unitData.critChance) +
                                            "#" + Double.toString(unitData.critDamage) + "#" + unitData.favoriteTarget + "#" +
                                            Integer.toString(unitData.moveSpeed) + "#" + Integer.toString(unitData.moveRange) + "#" +
                                            Integer.toString(unitData.mass) + "#" + Integer.toString(unitData.ability1Level) + "#" +
                                            Integer.toString(unitData.ability2Level) + "#" + Integer.toString(unitData.ability3Level) +
                                            "#" + Integer.toString(unitData.ability4Level) + "#" + Integer.toString(unitData.ability1ActiveTurns) +
                                            "#" + Integer.toString(unitData.ability2ActiveTurns) + "#" + Integer.toString(unitData.ability3ActiveTurns) +
                                            "#" + Integer.toString(unitData.ability4ActiveTurns) + "#" + Integer.toString(unitData.ability1MaxTurns) +
                                            "#" + Integer.toString(unitData.ability2MaxTurns) + "#" + Integer.toString(unitData.ability3MaxTurns) +
                                            "#" + Integer.toString(unitData.ability4MaxTurns) + "#" + unitData.ability1Target + "#" +
                                            unitData.ability2Target + "#" + unitData.ability3Target + "#" + unitData.ability4Target + "#" +
                                            Boolean.toString(unitData.userControlled) + "#" + unitData.player + "#" + Integer.toString(unitData.ability1Mana) +
                                            "#" + Integer.toString(unitData.ability2Mana) + "#" + Integer.toString(unitData.ability3Mana) + "#" +
                                            Integer.toString(unitData.ability4Mana);

                                    currentUnitData.put(startHexagon.get().getCubeCoordinate().toAxialKey(), toSet);
                                    imageView.setVisibility(View.GONE);

                                    honey.updateMapData();

                                    if (imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()) == null) {
                                        if (enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()) != null) {
                                            abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))).setElevation(((startHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                            animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 2, abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))), startHexagon, satelliteDataStart);
                                            abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey())))) + 1);
                                        }
                                    } else {
                                        abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))).setElevation(((startHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                        animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 2, abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))), startHexagon, satelliteDataStart);
                                        abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey())))) + 1);
                                    }

                                    if (imageUnitMap.get(endHexagonSmallAxialKey) == null) {
                                        if (enemyImageUnitMap.get(endHexagonSmallAxialKey) != null) {
                                            abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))).setElevation(((endHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                            animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 2, abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))), endHexagon, satelliteDataEnd);
                                            abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey)))) + 1);
                                        }
                                    } else {
                                        abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))).setElevation(((endHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                        animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 2, abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))), endHexagon, satelliteDataEnd);
                                        abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey)))) + 1);
                                    }

                                }
                            }
                        } else if (satelliteDataStart.get().getUnit().type.equals("CRYSTAL MINE") && imageView.getId() == R.id.ability_1) {
                            //ENEMY NON-MINION UNIT
                            if (moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()) != null && currentUnitData.get(endHexagonSmallAxialKey) != null && satelliteDataEnd.get().getUnit().player.equals(opponent) && !satelliteDataEnd.get().getUnit().type.equals("MELEE MINION") && !satelliteDataEnd.get().getUnit().type.equals("CASTER MINION") && !startHexagon.get().getCubeCoordinate().toAxialKey().equals(endHexagonSmallAxialKey) && !moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getAbility1Used()) {
                                if (manaRemaining < satelliteDataStart.get().getUnit().ability1Mana) {
                                    gameMana.setTextColor(Color.RED);
                                    Handler handler = new Handler();

                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            gameMana.setTextColor(Color.WHITE);
                                        }
                                    }, 500);
                                } else {
                                    moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).setAbility1Used(true);
                                    animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000);

                                    String toSend = "ABILITY_CAST_INITIAL#" + currentPlayer + "#" + startHexagon.get().getCubeCoordinate().toAxialKey() + "#" + endHexagon.get().getCubeCoordinate().toAxialKey() + "#CRYSTAL MINE#1";
                                    actionQueue.add(toSend);
                                    sendMapData();

                                    manaRemaining = manaRemaining - satelliteDataStart.get().getUnit().ability1Mana;
                                    gameMana.setText(Integer.toString(manaRemaining) + "/" + Integer.toString(BASE_MAX_MANA));
                                    gameManaBar.getLayoutParams().width = (int) (manaRemaining * 100 * getApplicationContext().getResources().getDisplayMetrics().density / BASE_MAX_MANA);
                                    gameManaBar.requestLayout();
                                    gameManaBar.setTranslationX((manaRemaining * 100 / BASE_MAX_MANA - 100) * getApplicationContext().getResources().getDisplayMetrics().density);

                                    Unit unitData = satelliteDataStart.get().getUnit();
                                    unitData.ability1ActiveTurns = unitData.ability1MaxTurns;
                                    ability1Rounds.setText(Integer.toString(unitData.ability1MaxTurns));
                                    unitData.ability1Target = endHexagonSmallAxialKey;

                                    String toSet = unitData.type + "#" + Double.toString(unitData.pos_x) + "#" +
                                            Double.toString(unitData.pos_y) + "#" + unitData.currentCubeCoordinate + "#" +
                                            unitData.destination + "#" + Integer.toString(unitData.width) + "#" +
                                            Integer.toString(unitData.length) + "#" + Integer.toString(unitData.height) +
                                            "#" + Integer.toString(unitData.cost) + "#" + Integer.toString(unitData.upkeep) + "#" +
                                            Integer.toString(unitData.trainingTime) + "#" + Integer.toString(unitData.hp) + "#" +
                                            Integer.toString(unitData.maxhp) + "#" + Integer.toString(unitData.armor) + "#" +
                                            Integer.toString(unitData.regeneration) + "#" + Integer.toString(unitData.viewRange) + "#" +
                                            Integer.toString(unitData.range) + "#" + Integer.toString(unitData.damage) + "#" +
                                            Double.toString(unitData.accuracy) + "#" + Integer.toString(unitData.ammo) + "#" +
                                            Integer.toString(unitData.reload) + "#" + Integer.toString(unitData.armorPenetration) + "#" +
                                            Integer.toString(unitData.splashRadius) + "#" + Integer.toString(unitData.burnDamage) +
                                            "#" + Integer.toString(unitData.burnTurns) + "#" + Double.toString(unitData.critChance) +
                                            "#" + Double.toString(unitData.critDamage) + "#" + unitData.favoriteTarget + "#" +
                                            Integer.toString(unitData.moveSpeed) + "#" + Integer.toString(unitData.moveRange) + "#" +
                                            Integer.toString(unitData.mass) + "#" + Integer.toString(unitData.ability1Level) + "#" +
                                            Integer.toString(unitData.ability2Level) + "#" + Integer.toString(unitData.ability3Level) +
                                            "#" + Integer.toString(unitData.ability4Level) + "#" + Integer.toString(unitData.ability1ActiveTurns) +
                                            "#" + Integer.toString(unitData.ability2ActiveTurns) + "#" + Integer.toString(unitData.ability3ActiveTurns) +
                                            "#" + Integer.toString(unitData.ability4ActiveTurns) + "#" + Integer.toString(unitData.ability1MaxTurns) +
                                            "#" + Integer.toString(unitData.ability2MaxTurns) + "#" + Integer.toString(unitData.ability3MaxTurns) +
                                            "#" + Integer.toString(unitData.ability4MaxTurns) + "#" + unitData.ability1Target + "#" +
                                            unitData.ability2Target + "#" + unitData.ability3Target + "#" + unitData.ability4Target + "#" +
                                            Boolean.toString(unitData.userControlled) + "#" + unitData.player + "#" + Integer.toString(unitData.ability1Mana) +
                                            "#" + Integer.toString(unitData.ability2Mana) + "#" + Integer.toString(unitData.ability3Mana) + "#" +
                                            Integer.toString(unitData.ability4Mana);

                                    currentUnitData.put(startHexagon.get().getCubeCoordinate().toAxialKey(), toSet);
                                    imageView.setVisibility(View.GONE);

                                    honey.updateMapData();

                                    // CRYSTAL MINE ability 1 applies its effect at once before the
                                    // overlays start.
                                    abilityImmediateExecuteHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 1, startHexagon, satelliteDataStart, imageUnitMap.get(startHexagon.get().getCubeCoordinate().toAxialKey()));

                                    // The mine's own overlay is the fixed "centralCrystalMine"
                                    // entry, which must exist in both overlay maps.
                                    abilityStaticMap.get("centralCrystalMine").setElevation(((startHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
                                    animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 1, abilityStaticMap.get("centralCrystalMine"), startHexagon, satelliteDataStart);
                                    abilityAnimationCounterMap.put(abilityStaticMap.get("centralCrystalMine"), abilityAnimationCounterMap.get(abilityStaticMap.get("centralCrystalMine")) + 1);

                                    if (imageUnitMap.get(endHexagonSmallAxialKey) == null) {
                                        if (enemyImageUnitMap.get(endHexagonSmallAxialKey) != null) {
                                            abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))).setElevation(((endHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                            animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 1, abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))), endHexagon, satelliteDataEnd);
                                            abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(endHexagonSmallAxialKey)))) + 1);
                                        }
                                    } else {
                                        abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))).setElevation(((endHexagon.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);

                                        animationStartHelper(currentPlayer, satelliteDataStart.get().getUnit().type, 1, abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))), endHexagon, satelliteDataEnd);
                                        abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey))), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(endHexagonSmallAxialKey)))) + 1);
                                    }

                                }
                            }
                        } else if (satelliteDataStart.get().getUnit().type.equals("CANNON") && imageView.getId() == R.id.ability_1) {
                            //ENEMY OR "=" UNIT IN ATTACK RANGE
                            if (currentUnitData.get(endHexagonSmallAxialKey) == null || (!satelliteDataEnd.get().getUnit().player.equals(opponent) && !satelliteDataEnd.get().getUnit().player.equals("=")) || (honey.getMapCalculator().calculateDistanceBetween(startHexagon.get(), endHexagon.get()) > satelliteDataStart.get().getUnit().range || moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getAttacked())) {
                                v.invalidate();
                                return false;
                            } else {
                                animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000);

                                // The cannon's ability icon sends ATTACK with ability number 0,
                                // the same as a plain attack, and spends no mana.
                                String toSend = "ATTACK#" + currentPlayer + "#" + startHexagon.get().getCubeCoordinate().toAxialKey() + "#" + endHexagon.get().getCubeCoordinate().toAxialKey() + "#CANNON#0";
                                actionQueue.add(toSend);
                                sendMapData();

                                // Bumps the idle-animation count for the cannon's objective view.
                                // That view must already have a count in idleAnimFlag, or the
                                // unboxing throws.
                                idleAnimFlag.put(honey.animateObjectivesView.get(startHexagon.get().getCubeCoordinate().toAxialKey()),
                                        idleAnimFlag.get(honey.animateObjectivesView.get(startHexagon.get().getCubeCoordinate().toAxialKey())) + 1);

                                Unit unitData = satelliteDataStart.get().getUnit();
                                // For the cannon, destination holds the attack target, and
                                // currentTargetLocation is read back from it.
                                unitData.destination = endHexagonSmallAxialKey;

                                String toSet = unitData.type + "#" + Double.toString(unitData.pos_x) + "#" +
                                        Double.toString(unitData.pos_y) + "#" + unitData.currentCubeCoordinate + "#" +
                                        unitData.destination + "#" + Integer.toString(unitData.width) + "#" +
                                        Integer.toString(unitData.length) + "#" + Integer.toString(unitData.height) +
                                        "#" + Integer.toString(unitData.cost) + "#" + Integer.toString(unitData.upkeep) + "#" +
                                        Integer.toString(unitData.trainingTime) + "#" + Integer.toString(unitData.hp) + "#" +
                                        Integer.toString(unitData.maxhp) + "#" + Integer.toString(unitData.armor) + "#" +
                                        Integer.toString(unitData.regeneration) + "#" + Integer.toString(unitData.viewRange) + "#" +
                                        Integer.toString(unitData.range) + "#" + Integer.toString(unitData.damage) + "#" +
                                        Double.toString(unitData.accuracy) + "#" + Integer.toString(unitData.ammo) + "#" +
                                        Integer.toString(unitData.reload) + "#" + Integer.toString(unitData.armorPenetration) + "#" +
                                        Integer.toString(unitData.splashRadius) + "#" + Integer.toString(unitData.burnDamage) +
                                        "#" + Integer.toString(unitData.burnTurns) + "#" + Double.toString(unitData.critChance) +
                                        "#" + Double.toString(unitData.critDamage) + "#" + unitData.favoriteTarget + "#" +
                                        Integer.toString(unitData.moveSpeed) + "#" + Integer.toString(unitData.moveRange) + "#" +
                                        Integer.toString(unitData.mass) + "#" + Integer.toString(unitData.ability1Level) + "#" +
                                        Integer.toString(unitData.ability2Level) + "#" + Integer.toString(unitData.ability3Level) +
                                        "#" + Integer.toString(unitData.ability4Level) + "#" + Integer.toString(unitData.ability1ActiveTurns) +
                                        "#" + Integer.toString(unitData.ability2ActiveTurns) + "#" + Integer.toString(unitData.ability3ActiveTurns) +
                                        "#" + Integer.toString(unitData.ability4ActiveTurns) + "#" + Integer.toString(unitData.ability1MaxTurns) +
                                        "#" + Integer.toString(unitData.ability2MaxTurns) + "#" + Integer.toString(unitData.ability3MaxTurns) +
                                        "#" + Integer.toString(unitData.ability4MaxTurns) + "#" + unitData.ability1Target + "#" +
                                        unitData.ability2Target + "#" + unitData.ability3Target + "#" + unitData.ability4Target + "#" +
                                        Boolean.toString(unitData.userControlled) + "#" + unitData.player + "#" + Integer.toString(unitData.ability1Mana) +
                                        "#" + Integer.toString(unitData.ability2Mana) + "#" + Integer.toString(unitData.ability3Mana) + "#" +
                                        Integer.toString(unitData.ability4Mana);

                                currentUnitData.put(startHexagon.get().getCubeCoordinate().toAxialKey(), toSet);
                                currentTargetLocation = satelliteDataStart.get().getUnit().destination;

                                // Clears the selection and marks the attack as used, so further
                                // attack checks for this cannon fail.
                                moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).setClicked(false);
                                moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).setAttacked(true);

                                imageView.setVisibility(View.GONE);

                                honey.updateMapData();

                                // The cannon's attack is animated right away, during the drop, on
                                // its objective view. It does not go through functionToCall and
                                // ACTION_DRAG_ENDED like a unit's own attack.
                                attackAnimation(startHexagon.get().getCubeCoordinate().toAxialKey(), endHexagonSmallAxialKey, honey.animateObjectivesView.get(startHexagon.get().getCubeCoordinate().toAxialKey()), 0);

                                // Range and highlight views are taken out of the layout before
                                // their maps are replaced below. Replacing the maps first would
                                // lose the references and leave those views on screen.
                                for (String startKey : honey.inMoveRangeImageView.keySet()) {
                                    honey.inMoveRangeImageView.get(startKey).setVisibility(View.GONE);
                                    honey.inMoveRangeImageView.get(startKey).setImageDrawable(null);
                                    layout.removeView(honey.inMoveRangeImageView.get(startKey));
                                }

                                for (String startKey : honey.inAttackRangeImageView.keySet()) {
                                    honey.inAttackRangeImageView.get(startKey).setVisibility(View.GONE);
                                    honey.inAttackRangeImageView.get(startKey).setImageDrawable(null);
                                    layout.removeView(honey.inAttackRangeImageView.get(startKey));
                                }

                                for (String startKey : honey.highlightedUnitImageView.keySet()) {
                                    honey.highlightedUnitImageView.get(startKey).setVisibility(View.GONE);
                                    honey.highlightedUnitImageView.get(startKey).setImageDrawable(null);
                                    layout.removeView(honey.highlightedUnitImageView.get(startKey));
                                }

                                // Fresh maps are assigned instead of calling clear(), so anything
                                // else holding the old maps still sees the removed views.
                                honey.inMoveRangeImageView = new LinkedHashMap<>();
                                honey.inAttackRangeImageView = new LinkedHashMap<>();
                                honey.highlightedUnitImageView = new LinkedHashMap<>();

                                v.invalidate();
                                return true;
                            }
                        }

                        // Ability drops end here. On these paths functionToCall is still 0 from
                        // ACTION_DRAG_STARTED, so the code after the switch animates nothing and
                        // returns true.
                        v.invalidate();
                        break;
                    } else {
                        //ATTACK, MOVE
                        int moveRange = satelliteDataStart.get().getUnit().moveRange;

                        // an active enemy ALYSSA ability 2 on this unit shortens its move range
                        for (String toGet : currentUnitData.keySet()) {
                            // Every stored unit is examined on each move drop, one lookup per
                            // unit.
                            Unit unit = getUnitFromAxialKey(toGet);

                            // Only an enemy ALYSSA with active ability 2 turns whose stored target
                            // is this unit's current hexagon affects the range.
                            if (unit.player.equals(opponent) && unit.type.equals("ALYSSA") && unit.ability2ActiveTurns > 0 && unit.ability2Target.equals(startHexagon.get().getCubeCoordinate().toAxialKey())) {
                                // The reduction is round(0.25 + 0.5 × ability2Level). Level 1
                                // gives round(0.75) = 1, level 2 gives round(1.25) = 1, level 3
                                // gives round(1.75) = 2, and level 4 gives round(2.25) = 2. A unit
                                // with moveRange 3 under a level-3 effect can move 1 hex.
                                // Math.round returns a long here, hence the cast.
                                moveRange = (int)(moveRange - Math.round(0.25 + 0.5 * unit.ability2Level));
                                // Only the first matching enemy ALYSSA counts. The loop stops
                                // there, so several such effects on the same unit do not add up.
                                break;
                            }
                        }

                        // Keeps the range from going negative. For example, moveRange 1 with a
                        // reduction of 2 becomes 0, not -1.
                        moveRange = Math.max(0, moveRange);

                        // A move needs an empty target hexagon within the possibly reduced range,
                        // and a unit that has not moved.
                        if (currentUnitData.get(endHexagonSmallAxialKey) == null && honey.getMapCalculator().hexagonReachableAxialKeys(startHexagon.get(), moveRange).contains(endHexagon.get()) && !moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getMoved()) {
                            animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000);

                            Unit unitData = satelliteDataStart.get().getUnit();

                            // Moves queue MOVE with the unit's own type and ability number 0.
                            String toSend = "MOVE#" + currentPlayer + "#" + startHexagon.get().getCubeCoordinate().toAxialKey() + "#" + endHexagon.get().getCubeCoordinate().toAxialKey() + "#" + unitData.type + "#0";
                            actionQueue.add(toSend);
                            sendMapData();

                            // The record leaves the start key before it is stored under the target
                            // key, so the unit is never listed under both.
                            currentUnitData.remove(startHexagon.get().getCubeCoordinate().toAxialKey());

                            // currentCubeCoordinate is set to the key the unit moved from, while
                            // the record itself is stored under the key it moved to.
                            unitData.currentCubeCoordinate = startHexagon.get().getCubeCoordinate().toAxialKey();

                            String toSet = unitData.type + "#" + Double.toString(unitData.pos_x) + "#" +
                                    Double.toString(unitData.pos_y) + "#" + unitData.currentCubeCoordinate + "#" +
                                    unitData.destination + "#" + Integer.toString(unitData.width) + "#" +
                                    Integer.toString(unitData.length) + "#" + Integer.toString(unitData.height) +
                                    "#" + Integer.toString(unitData.cost) + "#" + Integer.toString(unitData.upkeep) + "#" +
                                    Integer.toString(unitData.trainingTime) + "#" + Integer.toString(unitData.hp) + "#" +
                                    Integer.toString(unitData.maxhp) + "#" + Integer.toString(unitData.armor) + "#" +
                                    Integer.toString(unitData.regeneration) + "#" + Integer.toString(unitData.viewRange) + "#" +
                                    Integer.toString(unitData.range) + "#" + Integer.toString(unitData.damage) + "#" +
                                    Double.toString(unitData.accuracy) + "#" + Integer.toString(unitData.ammo) + "#" +
                                    Integer.toString(unitData.reload) + "#" + Integer.toString(unitData.armorPenetration) + "#" +
                                    Integer.toString(unitData.splashRadius) + "#" + Integer.toString(unitData.burnDamage) +
                                    "#" + Integer.toString(unitData.burnTurns) + "#" + Double.toString(unitData.critChance) +
                                    "#" + Double.toString(unitData.critDamage) + "#" + unitData.favoriteTarget + "#" +
                                    Integer.toString(unitData.moveSpeed) + "#" + Integer.toString(unitData.moveRange) + "#" +
                                    Integer.toString(unitData.mass) + "#" + Integer.toString(unitData.ability1Level) + "#" +
                                    Integer.toString(unitData.ability2Level) + "#" + Integer.toString(unitData.ability3Level) +
                                    "#" + Integer.toString(unitData.ability4Level) + "#" + Integer.toString(unitData.ability1ActiveTurns) +
                                    "#" + Integer.toString(unitData.ability2ActiveTurns) + "#" + Integer.toString(unitData.ability3ActiveTurns) +
                                    "#" + Integer.toString(unitData.ability4ActiveTurns) + "#" + Integer.toString(unitData.ability1MaxTurns) +
                                    "#" + Integer.toString(unitData.ability2MaxTurns) + "#" + Integer.toString(unitData.ability3MaxTurns) +
                                    "#" + Integer.toString(unitData.ability4MaxTurns) + "#" + unitData.ability1Target + "#" +
                                    unitData.ability2Target + "#" + unitData.ability3Target + "#" + unitData.ability4Target + "#" +
                                    Boolean.toString(unitData.userControlled) + "#" + unitData.player + "#" + Integer.toString(unitData.ability1Mana) +
                                    "#" + Integer.toString(unitData.ability2Mana) + "#" + Integer.toString(unitData.ability3Mana) + "#" +
                                    Integer.toString(unitData.ability4Mana);

                            // Stored under the target key. It must be in place before the
                            // target-update loop, so that loop also visits the moved unit.
                            currentUnitData.put(endHexagonSmallAxialKey, toSet);

                            // ability targets pointing at the old location follow the unit
                            for (String toGet : currentUnitData.keySet()) {
                                // Only existing keys are rewritten inside this loop.
                                // currentUnitData is an insertion-ordered LinkedHashMap, so
                                // replacing a value is not a structural change and the iteration
                                // goes on. Adding or removing a key here would throw
                                // ConcurrentModificationException. The moved unit's own new entry
                                // is visited too, so its own ability targets follow it as well.
                                String[] unitSplit = currentUnitData.get(toGet).split("#");

                                // Field indices follow the serializer: 0 type, 1 and 2 position, 3
                                // currentCubeCoordinate, 4 destination, 18 accuracy, 25 and 26 the
                                // crit values, 27 favoriteTarget, 31 to 34 ability levels, 35 to
                                // 38 active turns, 39 to 42 max turns, 43 to 46 the four ability
                                // targets, 47 userControlled, 48 player, 49 to 52 ability mana.
                                // Every record needs exactly 53 '#'-separated fields. A '#' inside
                                // a string field shifts every later field, so a parse either
                                // throws NumberFormatException or reads the wrong value.
                                Unit toUpdate = new Unit(unitSplit[0], Double.parseDouble(unitSplit[1]), Double.parseDouble(unitSplit[2]), unitSplit[3], unitSplit[4], Integer.parseInt(unitSplit[5]), Integer.parseInt(unitSplit[6]), Integer.parseInt(unitSplit[7]), Integer.parseInt(unitSplit[8]), Integer.parseInt(unitSplit[9]), Integer.parseInt(unitSplit[10]), Integer.parseInt(unitSplit[11]), Integer.parseInt(unitSplit[12]), Integer.parseInt(unitSplit[13]), Integer.parseInt(unitSplit[14]), Integer.parseInt(unitSplit[15]), Integer.parseInt(unitSplit[16]), Integer.parseInt(unitSplit[17]), Double.parseDouble(unitSplit[18]), Integer.parseInt(unitSplit[19]), Integer.parseInt(unitSplit[20]), Integer.parseInt(unitSplit[21]), Integer.parseInt(unitSplit[22]), Integer.parseInt(unitSplit[23]), Integer.parseInt(unitSplit[24]), Double.parseDouble(unitSplit[25]), Double.parseDouble(unitSplit[26]), unitSplit[27], Integer.parseInt(unitSplit[28]), Integer.parseInt(unitSplit[29]), Integer.parseInt(unitSplit[30]), Integer.parseInt(unitSplit[31]), Integer.parseInt(unitSplit[32]), Integer.parseInt(unitSplit[33]), Integer.parseInt(unitSplit[34]), Integer.parseInt(unitSplit[35]), Integer.parseInt(unitSplit[36]), Integer.parseInt(unitSplit[37]), Integer.parseInt(unitSplit[38]), Integer.parseInt(unitSplit[39]), Integer.parseInt(unitSplit[40]), Integer.parseInt(unitSplit[41]), Integer.parseInt(unitSplit[42]), unitSplit[43], unitSplit[44], unitSplit[45], unitSplit[46], Boolean.parseBoolean(unitSplit[47]), unitSplit[48], Integer.parseInt(unitSplit[49]), Integer.parseInt(unitSplit[50]), Integer.parseInt(unitSplit[51]), Integer.parseInt(unitSplit[52]));

                                // A target that was null when serialized comes back as the text
                                // "null", because string concatenation writes a null reference
                                // that way. That text is the stored form of "no target", so it is
                                // never treated as a hexagon key.
                                if (!toUpdate.ability1Target.equals("null") && toUpdate.ability1Target.equals(startHexagon.get().getCubeCoordinate().toAxialKey())) {
                                    toUpdate.ability1Target = endHexagonSmallAxialKey;
                                }

                                if (!toUpdate.ability2Target.equals("null") && toUpdate.ability2Target.equals(startHexagon.get().getCubeCoordinate().toAxialKey())) {
                                    toUpdate.ability2Target = endHexagonSmallAxialKey;
                                }

                                if (!toUpdate.ability3Target.equals("null") && toUpdate.ability3Target.equals(startHexagon.get().getCubeCoordinate().toAxialKey())) {
                                    toUpdate.ability3Target = endHexagonSmallAxialKey;
                                }

                                if (!toUpdate.ability4Target.equals("null") && toUpdate.ability4Target.equals(startHexagon.get().getCubeCoordinate().toAxialKey())) {
                                    toUpdate.ability4Target = endHexagonSmallAxialKey;
                                }

                                toSet = toUpdate.type + "#" + Double.toString(toUpdate.pos_x) + "#" +
                                        Double.toString(toUpdate.pos_y) + "#" + toUpdate.currentCubeCoordinate + "#" +
                                        toUpdate.destination + "#" + Integer.toString(toUpdate.width) + "#" +
                                        Integer.toString(toUpdate.length) + "#" + Integer.toString(toUpdate.height) +
                                        "#" + Integer.toString(toUpdate.cost) + "#" + Integer.toString(toUpdate.upkeep) + "#" +
                                        Integer.toString(toUpdate.trainingTime) + "#" + Integer.toString(toUpdate.hp) + "#" +
                                        Integer.toString(toUpdate.maxhp) + "#" + Integer.toString(toUpdate.armor) + "#" +
                                        Integer.toString(toUpdate.regeneration) + "#" + Integer.toString(toUpdate.viewRange) + "#" +
                                        Integer.toString(toUpdate.range) + "#" + Integer.toString(toUpdate.damage) + "#" +
                                        Double.toString(toUpdate.accuracy) + "#" + Integer.toString(toUpdate.ammo) + "#" +
                                        Integer.toString(toUpdate.reload) + "#" + Integer.toString(toUpdate.armorPenetration) + "#" +
                                        Integer.toString(toUpdate.splashRadius) + "#" + Integer.toString(toUpdate.burnDamage) +
                                        "#" + Integer.toString(toUpdate.burnTurns) + "#" + Double.toString(toUpdate.critChance) +
                                        "#" + Double.toString(toUpdate.critDamage) + "#" + toUpdate.favoriteTarget + "#" +
                                        Integer.toString(toUpdate.moveSpeed) + "#" + Integer.toString(toUpdate.moveRange) + "#" +
                                        Integer.toString(toUpdate.mass) + "#" + Integer.toString(toUpdate.ability1Level) + "#" +
                                        Integer.toString(toUpdate.ability2Level) + "#" + Integer.toString(toUpdate.ability3Level) +
                                        "#" + Integer.toString(toUpdate.ability4Level) + "#" + Integer.toString(toUpdate.ability1ActiveTurns) +
                                        "#" + Integer.toString(toUpdate.ability2ActiveTurns) + "#" + Integer.toString(toUpdate.ability3ActiveTurns) +
                                        "#" + Integer.toString(toUpdate.ability4ActiveTurns) + "#" + Integer.toString(toUpdate.ability1MaxTurns) +
                                        "#" + Integer.toString(toUpdate.ability2MaxTurns) + "#" + Integer.toString(toUpdate.ability3MaxTurns) +
                                        "#" + Integer.toString(toUpdate.ability4MaxTurns) + "#" + toUpdate.ability1Target + "#" +
                                        toUpdate.ability2Target + "#" + toUpdate.ability3Target + "#" + toUpdate.ability4Target + "#" +
                                        Boolean.toString(toUpdate.userControlled) + "#" + toUpdate.player + "#" + Integer.toString(toUpdate.ability1Mana) +
                                        "#" + Integer.toString(toUpdate.ability2Mana) + "#" + Integer.toString(toUpdate.ability3Mana) + "#" +
                                        Integer.toString(toUpdate.ability4Mana);

                                currentUnitData.put(toGet, toSet);
                            }

                            // The dragged image now belongs to the target key. The start key stays
                            // in imageUnitMap with a null value, which get() treats the same as a
                            // missing key, though containsKey still reports it.
                            imageView.setVisibility(View.GONE);
                            imageUnitMap.put(startHexagon.get().getCubeCoordinate().toAxialKey(), null);
                            imageUnitMap.put(endHexagonSmallAxialKey, imageView);

                            // The same Move object is re-keyed, so attack and ability flags
                            // already set on it carry over to the new hexagon.
                            Move toChange = moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey());
                            toChange.setClicked(false);
                            if (!endHexagonSmallAxialKey.equals(startHexagon.get().getCubeCoordinate().toAxialKey())) {
                                toChange.setMoved(true);
                            }
                            moveStatusData.remove(startHexagon.get().getCubeCoordinate().toAxialKey());
                            moveStatusData.put(endHexagonSmallAxialKey, toChange);

                            // Later drags and highlights start from the hexagon the unit moved to.
                            currentUnitLocation = endHexagonSmallAxialKey;

                            // Runs only after currentUnitData, imageUnitMap and moveStatusData all
                            // use the new key.
                            honey.updateMapData();

                            // From here on the moved image does not consume touches, and its
                            // clicks do nothing.
                            imageView.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View view, MotionEvent motionEvent) {
                                    return false;
                                }
                            });
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });

                            // Marks a move for the code after the switch. The start hexagon and
                            // target key are kept in fields, because ACTION_DRAG_ENDED arrives in
                            // a later onDrag call.
                            functionToCall = 1;
                            // this is required because the switch declares a local startHexagon.
                            // Without it, the assignment would hit the local and the field read on
                            // ACTION_DRAG_ENDED would keep its old value.
                            this.startHexagon = startHexagon;
                            this.targetKey = endHexagonSmallAxialKey;

                            // As after a cannon attack, the views leave the layout before the maps
                            // are replaced.
                            for (String startKey : honey.inMoveRangeImageView.keySet()) {
                                honey.inMoveRangeImageView.get(startKey).setVisibility(View.GONE);
                                honey.inMoveRangeImageView.get(startKey).setImageDrawable(null);
                                layout.removeView(honey.inMoveRangeImageView.get(startKey));
                            }

                            for (String startKey : honey.inAttackRangeImageView.keySet()) {
                                honey.inAttackRangeImageView.get(startKey).setVisibility(View.GONE);
                                honey.inAttackRangeImageView.get(startKey).setImageDrawable(null);
                                layout.removeView(honey.inAttackRangeImageView.get(startKey));
                            }

                            for (String startKey : honey.highlightedUnitImageView.keySet()) {
                                honey.highlightedUnitImageView.get(startKey).setVisibility(View.GONE);
                                honey.highlightedUnitImageView.get(startKey).setImageDrawable(null);
                                layout.removeView(honey.highlightedUnitImageView.get(startKey));
                            }

                            honey.inMoveRangeImageView = new LinkedHashMap<>();
                            honey.inAttackRangeImageView = new LinkedHashMap<>();
                            honey.highlightedUnitImageView = new LinkedHashMap<>();

                            v.invalidate();

                            // functionToCall was just set to 1, so this drop returns false. The
                            // move is still animated on ACTION_DRAG_ENDED, because the field keeps
                            // its value until the next drag starts.
                            return functionToCall == 0;
                        } else if (currentUnitData.get(endHexagonSmallAxialKey) != null && (satelliteDataEnd.get().getUnit().player.equals(opponent) || satelliteDataEnd.get().getUnit().player.equals("=")) && (honey.getMapCalculator().calculateDistanceBetween(startHexagon.get(), endHexagon.get()) <= satelliteDataStart.get().getUnit().range && !moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).getAttacked())) {
                            animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000);

                            Unit unitData = satelliteDataStart.get().getUnit();

                            // Attacks queue ATTACK with the attacker's own type and ability number
                            // 0.
                            String toSend = "ATTACK#" + currentPlayer + "#" + startHexagon.get().getCubeCoordinate().toAxialKey() + "#" + endHexagon.get().getCubeCoordinate().toAxialKey() + "#" + unitData.type + "#0";
                            actionQueue.add(toSend);
                            sendMapData();

                            // For attacks, destination holds the target key. currentTargetLocation
                            // is read back from it after the record is stored.
                            unitData.destination = endHexagonSmallAxialKey;

                            String toSet = unitData.type + "#" + Double.toString(unitData.pos_x) + "#" +
                                    Double.toString(unitData.pos_y) + "#" + unitData.currentCubeCoordinate + "#" +
                                    unitData.destination + "#" + Integer.toString(unitData.width) + "#" +
                                    Integer.toString(unitData.length) + "#" + Integer.toString(unitData.height) +
                                    "#" + Integer.toString(unitData.cost) + "#" + Integer.toString(unitData.upkeep) + "#" +
                                    Integer.toString(unitData.trainingTime) + "#" + Integer.toString(unitData.hp) + "#" +
                                    Integer.toString(unitData.maxhp) + "#" + Integer.toString(unitData.armor) + "#" +
                                    Integer.toString(unitData.regeneration) + "#" + Integer.toString(unitData.viewRange) + "#" +
                                    Integer.toString(unitData.range) + "#" + Integer.toString(unitData.damage) + "#" +
                                    Double.toString(unitData.accuracy) + "#" + Integer.toString(unitData.ammo) + "#" +
                                    Integer.toString(unitData.reload) + "#" + Integer.toString(unitData.armorPenetration) + "#" +
                                    Integer.toString(unitData.splashRadius) + "#" + Integer.toString(unitData.burnDamage) +
                                    "#" + Integer.toString(unitData.burnTurns) + "#" + Double.toString(unitData.critChance) +
                                    "#" + Double.toString(unitData.critDamage) + "#" + unitData.favoriteTarget + "#" +
                                    Integer.toString(unitData.moveSpeed) + "#" + Integer.toString(unitData.moveRange) + "#" +
                                    Integer.toString(unitData.mass) + "#" + Integer.toString(unitData.ability1Level) + "#" +
                                    Integer.toString(unitData.ability2Level) + "#" + Integer.toString(unitData.ability3Level) +
                                    "#" + Integer.toString(unitData.ability4Level) + "#" + Integer.toString(unitData.ability1ActiveTurns) +
                                    "#" + Integer.toString(unitData.ability2ActiveTurns) + "#" + Integer.toString(unitData.ability3ActiveTurns) +
                                    "#" + Integer.toString(unitData.ability4ActiveTurns) + "#" + Integer.toString(unitData.ability1MaxTurns) +
                                    "#" + Integer.toString(unitData.ability2MaxTurns) + "#" + Integer.toString(unitData.ability3MaxTurns) +
                                    "#" + Integer.toString(unitData.ability4MaxTurns) + "#" + unitData.ability1Target + "#" +
                                    unitData.ability2Target + "#" + unitData.ability3Target + "#" + unitData.ability4Target + "#" +
                                    Boolean.toString(unitData.userControlled) + "#" + unitData.player + "#" + Integer.toString(unitData.ability1Mana) +
                                    "#" + Integer.toString(unitData.ability2Mana) + "#" + Integer.toString(unitData.ability3Mana) + "#" +
                                    Integer.toString(unitData.ability4Mana);

                            currentUnitData.put(startHexagon.get().getCubeCoordinate().toAxialKey(), toSet);
                            currentTargetLocation = satelliteDataStart.get().getUnit().destination;

                            moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).setClicked(false);
                            moveStatusData.get(startHexagon.get().getCubeCoordinate().toAxialKey()).setAttacked(true);

                            imageView.setVisibility(View.GONE);

                            honey.updateMapData();

                            imageView.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View view, MotionEvent motionEvent) {
                                    return false;
                                }
                            });
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });

                            // Marks an attack for ACTION_DRAG_ENDED, which animates it from the
                            // stored start hexagon to targetKey.
                            functionToCall = 2;
                            this.startHexagon = startHexagon;
                            this.targetKey = endHexagonSmallAxialKey;

                            for (String startKey : honey.inMoveRangeImageView.keySet()) {
                                honey.inMoveRangeImageView.get(startKey).setVisibility(View.GONE);
                                honey.inMoveRangeImageView.get(startKey).setImageDrawable(null);
                                layout.removeView(honey.inMoveRangeImageView.get(startKey));
                            }
                            for (String startKey : honey.inAttackRangeImageView.keySet()) {
                                honey.inAttackRangeImageView.get(startKey).setVisibility(View.GONE);
                                honey.inAttackRangeImageView.get(startKey).setImageDrawable(null);
                                layout.removeView(honey.inAttackRangeImageView.get(startKey));
                            }
                            for (String startKey : honey.highlightedUnitImageView.keySet()) {
                                honey.highlightedUnitImageView.get(startKey).setVisibility(View.GONE);
                                honey.highlightedUnitImageView.get(startKey).setImageDrawable(null);
                                layout.removeView(honey.highlightedUnitImageView.get(startKey));
                            }
                            honey.inMoveRangeImageView = new LinkedHashMap<>();
                            honey.inAttackRangeImageView = new LinkedHashMap<>();
                            honey.highlightedUnitImageView = new LinkedHashMap<>();

                            v.invalidate();

                            // The attack drop returns false, like the move drop. The animation
                            // still runs later because functionToCall is 2.
                            return false;
                        } else {
                            // A drop on a hexagon that is neither a valid move nor a valid attack
                            // is refused, and the image is shown again.
                            imageView.setVisibility(View.VISIBLE);
                            v.invalidate();
                            return false;
                        }
                    }
                // The drag and drop operation has concluded; the pending animation is started below.
                case DragEvent.ACTION_DRAG_ENDED:
                    // Leaves the switch so that a move or attack picked by the drop is animated
                    // below.
                    break;
                // An unknown action type was received.
                default:
                    // Unknown actions are refused and never start the pending animation.
                    return false;
            }

            // The move or attack chosen in ACTION_DROP is animated here, during the later
            // ACTION_DRAG_ENDED call. Each drag event is a separate onDrag call, so the choice
            // travels in the functionToCall, startHexagon and targetKey fields. Here, outside the
            // switch, startHexagon is the field, because the switch's local of that name is out of
            // scope.
            if (functionToCall == 1) {
                // The drop hid the dragged image, so it is shown again before the move animation
                // runs on it.
                imageView.setVisibility(View.VISIBLE);
                moveAnimation(startHexagon.get().getCubeCoordinate().toAxialKey(), targetKey, imageView, 0);
            } else if (functionToCall == 2) {
                // Shown again before the attack animation, for the same reason as the move.
                imageView.setVisibility(View.VISIBLE);
                attackAnimation(startHexagon.get().getCubeCoordinate().toAxialKey(), targetKey, imageView, 0);
            }

            return true;
        }
    }

    /**
     * Written on every drag event with the id of the dragged view.
     */
    private int mDragResourceId;

    /**
     * Supplies the map, the distance and reachability calculations, and the range and highlight
     * views that are removed after a move or attack.
     */
    HoneycombView honey;
    /**
     * While true, drags mark nothing and every drop is refused.
     */
    private boolean movedEnded;

    ImageView unit_info;
    ImageView upgrade;

    ImageView unitPanel;
    ImageView unitAvatar;
    ImageView unitAvatarRing;
    TextView unitName;
    TextView unitPanelStatusText;

    ImageView ability1;
    ImageView ability2;
    ImageView affected_ability_1;
    ImageView affected_ability_2;
    ImageView affected_ability_3;
    ImageView affected_ability_4;
    ImageView affected_ability_5;
    ImageView affected_ability_6;
    TextView ability1Rounds;
    TextView ability2Rounds;

    /**
     * Shows remaining mana out of BASE_MAX_MANA, and turns red for 500 ms when a cast costs more
     * than what remains.
     */
    TextView gameMana;
    /**
     * Width and horizontal offset are recomputed from manaRemaining after every cast.
     */
    ImageView gameManaBar;

    /**
     * Static, so range and highlight views are removed from whatever layout was assigned last.
     */
    public static RelativeLayout layout;

}
