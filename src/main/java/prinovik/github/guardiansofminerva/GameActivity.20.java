package prinovik.github.guardiansofminerva;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import prinovik.github.guardiansofminerva.api.CubeCoordinate;
import prinovik.github.guardiansofminerva.api.Hexagon;
import prinovik.github.guardiansofminerva.api.contract.SatelliteData;
import prinovik.github.guardiansofminerva.backport.Optional;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * Activity for the hex board. It applies queued actions to the '#'-separated unit records in
 * currentUnitData and then starts the matching animations on the board views.
 */
public class GameActivity extends AppCompatActivity implements HoneycombView.OnCellClickListener {

    /**
     * Board view. Its map is read back through getByCubeCoordinate() after each updateMapData()
     * call.
     */
    HoneycombView honey;
    ImageView unit_info;

    ImageView unit_info_panel_ability_1_icon;
    ImageView unit_info_panel_health;
    /**
     * Cleared only at the end of executeActionQueue(), and only when every queued action was
     * applied without throwing.
     */
    public boolean inProgressUpdate = false;

    /**
     * Axial key of the unit shown in the info panels. When it is null, the panels are not
     * refreshed after an action.
     */
    public static String currentUnitLocation;

    /**
     * Axial hex key mapped to one unit record of 53 '#'-joined fields, indices 0 to 52. Field 0 is
     * the type, 3 the unit's coordinate, 4 the destination, 43 to 46 the ability targets, 47
     * userControlled, 48 the player and 49 to 52 the ability mana. Every string field must be free
     * of '#', or the record splits into the wrong number of fields.
     */
    public static LinkedHashMap<String, String> currentUnitData = new LinkedHashMap<>();

    // List of actions - actionQueue parts are split with the '#' character
    public static LinkedList<String> actionQueue = new LinkedList<>();

    // Given cube coordinate, return the image of the unit
    public static LinkedHashMap<String, ImageView> imageUnitMap = new LinkedHashMap<>();
    /**
     * Looked up after imageUnitMap wherever either may hold the unit. MOVE, and any attack not
     * made by a CANNON, use only this map.
     */
    public static LinkedHashMap<String, ImageView> enemyImageUnitMap = new LinkedHashMap<>();
    // Given key, return image of static animation
    public static LinkedHashMap<String, ImageView> abilityStaticMap = new LinkedHashMap<>();
    // Given image view of unit, return key for abilityStaticMap
    public static LinkedHashMap<ImageView, String> extraImageViewMap = new LinkedHashMap<>();

    /**
     * Counter per view, raised by one for every CANNON attack. The view needs an existing entry,
     * because adding 1 to a missing Integer unboxes null and throws.
     */
    public static LinkedHashMap<ImageView, Integer> idleAnimFlag = new LinkedHashMap<>();

    /**
     * Raised by one each time an ability animation is started on a view. Like idleAnimFlag, the
     * view needs an existing entry before its first use.
     */
    public static LinkedHashMap<ImageView, Integer> abilityAnimationCounterMap = new LinkedHashMap<>();

    /**
     * Wall-clock time in milliseconds, as returned by System.currentTimeMillis().
     */
    public long animationFinishedTime;

    // Processes the queued actions (upgrades, moves, attacks, summons and ability casts),
    // updating the serialized unit data and starting the matching animations
    public void executeActionQueue() {
        // The count is taken once, before the loop. Actions added to the queue while the loop runs
        // are not polled here; they wait for the next call.
        int s = actionQueue.size();
        if (s > 0) {
            // The value can only move later, to at least one second from now. A value already set
            // further ahead, such as now + 3000, is kept. An empty queue leaves it untouched.
            animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000);
        }
        for (int i = 0; i < s; i++) {
            // Action layout after splitting on '#'. Field 0 is the kind, 2 the source hex key, 3
            // the destination or target hex key, 4 the unit or building type, and 5 the option (0,
            // 1 or 2 for UPGRADE, and the ability number for casts). Field 1 is passed on
            // unchanged to the animation helpers.
            String action = actionQueue.poll();
            if (action.split("#")[0].equals("UPGRADE")) {
                // UPGRADE reads the record from currentUnitData rather than from the board, so the
                // source key must already be present. A missing key returns null, and the split
                // then throws.
                String[] split = currentUnitData.get(action.split("#")[2]).split("#");
                // Each index must read the same field, with the same type, that the serializer
                // writes at that position. The parse lists and the serializer lists in this method
                // have to change together.
                Unit newUnit = new Unit(split[0], Double.parseDouble(split[1]), Double.parseDouble(split[2]), split[3], split[4],
                        Integer.parseInt(split[5]), Integer.parseInt(split[6]), Integer.parseInt(split[7]),
                        Integer.parseInt(split[8]), Integer.parseInt(split[9]), Integer.parseInt(split[10]),
                        Integer.parseInt(split[11]), Integer.parseInt(split[12]), Integer.parseInt(split[13]),
                        Integer.parseInt(split[14]), Integer.parseInt(split[15]), Integer.parseInt(split[16]),
                        Integer.parseInt(split[17]), Double.parseDouble(split[18]), Integer.parseInt(split[19]),
                        Integer.parseInt(split[20]), Integer.parseInt(split[21]), Integer.parseInt(split[22]),
                        Integer.parseInt(split[23]), Integer.parseInt(split[24]), Double.parseDouble(split[25]),
                        Double.parseDouble(split[26]), split[27], Integer.parseInt(split[28]),
                        Integer.parseInt(split[29]), Integer.parseInt(split[30]), Integer.parseInt(split[31]),
                        Integer.parseInt(split[32]), Integer.parseInt(split[33]), Integer.parseInt(split[34]),
                        Integer.parseInt(split[35]), Integer.parseInt(split[36]), Integer.parseInt(split[37]),
                        Integer.parseInt(split[38]), Integer.parseInt(split[39]), Integer.parseInt(split[40]),
                        Integer.parseInt(split[41]), Integer.parseInt(split[42]), split[43],
                        split[44], split[45], split[46], Boolean.parseBoolean(split[47]),
                        split[48], Integer.parseInt(split[49]), Integer.parseInt(split[50]),
                        Integer.parseInt(split[51]), Integer.parseInt(split[52]));
                // Option 0 raises base stats. Each gain is capped at 50, and the sum is truncated
                // back to an integer. For example, hp 180 and maxhp 200 each gain 30 (15% of 200),
                // ending at 210 and 230. With maxhp 500 the 75 is capped to 50.
                if (action.split("#")[5].equals("0")) {
                    // hp must be raised before maxhp so that both gains use the old maxhp.
                    // Reversing these lines would make maxhp grow by its own enlarged value.
                    newUnit.hp += Math.min(50, newUnit.maxhp * 0.15);
                    newUnit.maxhp += Math.min(50, newUnit.maxhp * 0.15);
                    // The damage gain is 20%, capped at 50. Damage 40 gains 8, and damage 300
                    // gains 50 rather than 60.
                    newUnit.damage += Math.min(50, newUnit.damage * 0.2);
                    newUnit.mass += 1;
                } else if (action.split("#")[5].equals("1")) {
                    if (newUnit.type.equals("REINER")) {
                        newUnit.ability1Mana += 5;
                    } else if (newUnit.type.equals("YUNA")) {
                        newUnit.ability1Mana += 10;
                    } else if (newUnit.type.equals("GIGABIT")) {
                        newUnit.ability1Mana += 10;
                    } else if (newUnit.type.equals("MELEE MINION")) {
                        newUnit.ability1Mana += 3;
                    } else if (newUnit.type.equals("CASTER MINION")) {
                        newUnit.ability1Mana += 2;
                    } else if (newUnit.type.equals("LUCY")) {
                        newUnit.ability1Mana -= 5;
                    } else if (newUnit.type.equals("ALYSSA")) {
                        newUnit.ability1Mana += 5;
                    }
                    newUnit.ability1Level += 1;
                } else if (action.split("#")[5].equals("2")) {
                    if (newUnit.type.equals("REINER")) {
                        newUnit.ability2Mana -= 5;
                    } else if (newUnit.type.equals("YUNA")) {
                        newUnit.ability2Mana -= 5;
                    } else if (newUnit.type.equals("GIGABIT")) {
                        newUnit.ability2Mana += 10;
                    } else if (newUnit.type.equals("MELEE MINION")) {
                        newUnit.ability2Mana += 2;
                    } else if (newUnit.type.equals("CASTER MINION")) {
                        newUnit.ability2Mana -= 3;
                    } else if (newUnit.type.equals("LUCY")) {
                        newUnit.ability2Mana += 15;
                    } else if (newUnit.type.equals("ALYSSA")) {
                        // The ALYSSA mana gain depends on the level before the increment below.
                        // Level 1 gives +5, 2 gives +10, 3 gives +5 and 4 gives +10. Level 5 and
                        // above still gains a level, with no mana change.
                        if (newUnit.ability2Level == 1) {
                            newUnit.ability2Mana += 5;
                        } else if (newUnit.ability2Level == 2) {
                            newUnit.ability2Mana += 10;
                        } else if (newUnit.ability2Level == 3) {
                            newUnit.ability2Mana += 5;
                        } else if (newUnit.ability2Level == 4) {
                            newUnit.ability2Mana += 10;
                        }
                    }
                    newUnit.ability2Level += 1;
                }
                // Writes the 53 fields in the order the parser reads them. A null string field is
                // written as the text "null" by string concatenation, and it comes back as that
                // text when parsed.
                String serialized = newUnit.type + "#" + Double.toString(newUnit.pos_x) + "#" + Double.toString(newUnit.pos_y) + "#" + newUnit.currentCubeCoordinate + "#" + newUnit.destination + "#"
                        + Integer.toString(newUnit.width) + "#" + Integer.toString(newUnit.length) + "#" + Integer.toString(newUnit.height) + "#" + Integer.toString(newUnit.cost) + "#"
                        + Integer.toString(newUnit.upkeep) + "#" + Integer.toString(newUnit.trainingTime) + "#" + Integer.toString(newUnit.hp) + "#"
                        + Integer.toString(newUnit.maxhp) + "#" + Integer.toString(newUnit.armor) + "#" + Integer.toString(newUnit.regeneration) + "#"
                        + Integer.toString(newUnit.viewRange) + "#" + Integer.toString(newUnit.range) + "#" + Integer.toString(newUnit.damage) + "#"
                        + Double.toString(newUnit.accuracy) + "#" + Integer.toString(newUnit.ammo) + "#" + Integer.toString(newUnit.reload) + "#"
                        + Integer.toString(newUnit.armorPenetration) + "#" + Integer.toString(newUnit.splashRadius)
                        + "#" + Integer.toString(newUnit.burnDamage) + "#" + Integer.toString(newUnit.burnTurns) + "#" + Double.toString(newUnit.critChance) + "#"
                        + Double.toString(newUnit.critDamage) + "#" + newUnit.favoriteTarget + "#" + Integer.toString(newUnit.moveSpeed) + "#" + Integer.toString(newUnit.moveRange) + "#"
                        + Integer.toString(newUnit.mass) + "#" + Integer.toString(newUnit.ability1Level) + "#" + Integer.toString(newUnit.ability2Level) + "#" + Integer.toString(newUnit.ability3Level) + "#"
                        + Integer.toString(newUnit.ability4Level) + "#" + Integer.toString(newUnit.ability1ActiveTurns) + "#" + Integer.toString(newUnit.ability2ActiveTurns) + "#"
                        + Integer.toString(newUnit.ability3ActiveTurns) + "#" + Integer.toString(newUnit.ability4ActiveTurns) + "#" + Integer.toString(newUnit.ability1MaxTurns) + "#"
                        + Integer.toString(newUnit.ability2MaxTurns) + "#" + Integer.toString(newUnit.ability3MaxTurns) + "#" + Integer.toString(newUnit.ability4MaxTurns) + "#"
                        + newUnit.ability1Target + "#" + newUnit.ability2Target + "#" + newUnit.ability3Target + "#" + newUnit.ability4Target + "#"
                        + Boolean.toString(newUnit.userControlled) + "#" + newUnit.player + "#"
                        + Integer.toString(newUnit.ability1Mana) + "#" + Integer.toString(newUnit.ability2Mana) + "#" + Integer.toString(newUnit.ability3Mana) + "#" + Integer.toString(newUnit.ability4Mana);
                // An upgrade leaves the unit on its hex, so the record is stored back under the
                // same source key.
                currentUnitData.put(action.split("#")[2], serialized);
                honey.updateMapData();
                honey.invalidate();
                // The panels are rebuilt only when the upgraded unit is the one being shown. Each
                // panel reads the map's satellite data after updateMapData(), so it shows the new
                // values. The health panel takes priority when both panels are visible.
                if (currentUnitLocation != null && action.split("#")[2].equals(currentUnitLocation)) {
                    if (unit_info_panel_health.getVisibility() == View.VISIBLE) {
                        // The shown key must be a hex on the map, because get() is called on the
                        // result without a check.
                        Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
                        Optional<SatelliteData> data = hex.get().getSatelliteData();
                        makeUnitInfoPanel1Appear(data);
                    } else if (unit_info_panel_ability_1_icon.getVisibility() == View.VISIBLE) {
                        Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
                        Optional<SatelliteData> data = hex.get().getSatelliteData();
                        makeUnitInfoPanel2Appear(data);
                    }
                }
            } else if (action.split("#")[0].equals("MOVE")) {
                Optional<Hexagon> start = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(action.split("#")[2]));
                Optional<SatelliteData> data = start.get().getSatelliteData();
                // The source entry is removed before the destination is written, so a move onto
                // the same hex still leaves exactly one record.
                currentUnitData.remove(action.split("#")[2]);
                Unit newUnit = data.get().getUnit();
                newUnit.currentCubeCoordinate = start.get().getCubeCoordinate().toAxialKey();
                // The record is built from the unit held by the source hex on the board, not from
                // the currentUnitData entry just removed.
                String serialized = newUnit.type + "#" + Double.toString(newUnit.pos_x) + "#" + Double.toString(newUnit.pos_y) + "#" + newUnit.currentCubeCoordinate + "#" + newUnit.destination + "#"
                        + Integer.toString(newUnit.width) + "#" + Integer.toString(newUnit.length) + "#" + Integer.toString(newUnit.height) + "#" + Integer.toString(newUnit.cost) + "#"
                        + Integer.toString(newUnit.upkeep) + "#" + Integer.toString(newUnit.trainingTime) + "#" + Integer.toString(newUnit.hp) + "#"
                        + Integer.toString(newUnit.maxhp) + "#" + Integer.toString(newUnit.armor) + "#" + Integer.toString(newUnit.regeneration) + "#"
                        + Integer.toString(newUnit.viewRange) + "#" + Integer.toString(newUnit.range) + "#" + Integer.toString(newUnit.damage) + "#"
                        + Double.toString(newUnit.accuracy) + "#" + Integer.toString(newUnit.ammo) + "#" + Integer.toString(newUnit.reload) + "#"
                        + Integer.toString(newUnit.armorPenetration) + "#" + Integer.toString(newUnit.splashRadius)
                        + "#" + Integer.toString(newUnit.burnDamage) + "#" + Integer.toString(newUnit.burnTurns) + "#" + Double.toString(newUnit.critChance) + "#"
                        + Double.toString(newUnit.critDamage) + "#" + newUnit.favoriteTarget + "#" + Integer.toString(newUnit.moveSpeed) + "#" + Integer.toString(newUnit.moveRange) + "#"
                        + Integer.toString(newUnit.mass) + "#" + Integer.toString(newUnit.ability1Level) + "#" + Integer.toString(newUnit.ability2Level) + "#" + Integer.toString(newUnit.ability3Level) + "#"
                        + Integer.toString(newUnit.ability4Level) + "#" + Integer.toString(newUnit.ability1ActiveTurns) + "#" + Integer.toString(newUnit.ability2ActiveTurns) + "#"
                        + Integer.toString(newUnit.ability3ActiveTurns) + "#" + Integer.toString(newUnit.ability4ActiveTurns) + "#" + Integer.toString(newUnit.ability1MaxTurns) + "#"
                        + Integer.toString(newUnit.ability2MaxTurns) + "#" + Integer.toString(newUnit.ability3MaxTurns) + "#" + Integer.toString(newUnit.ability4MaxTurns) + "#"
                        + newUnit.ability1Target + "#" + newUnit.ability2Target + "#" + newUnit.ability3Target + "#" + newUnit.ability4Target + "#"
                        + Boolean.toString(newUnit.userControlled) + "#" + newUnit.player + "#"
                        + Integer.toString(newUnit.ability1Mana) + "#" + Integer.toString(newUnit.ability2Mana) + "#" + Integer.toString(newUnit.ability3Mana) + "#" + Integer.toString(newUnit.ability4Mana);
                // The moved record is stored under the destination key taken from field 3.
                currentUnitData.put(action.split("#")[3], serialized);

                // This loop points every ability target that named the start hex at the
                // destination instead, including any targets held by the moved unit itself. Only
                // the values of existing keys are replaced here. Adding or removing a key while
                // iterating keySet() would throw ConcurrentModificationException.
                for (String hexCoordinate: currentUnitData.keySet()) {
                    String[] splitted = currentUnitData.get(hexCoordinate).split("#");
                    newUnit = new Unit(splitted[0], Double.parseDouble(splitted[1]), Double.parseDouble(splitted[2]), splitted[3], splitted[4],
                            Integer.parseInt(splitted[5]), Integer.parseInt(splitted[6]), Integer.parseInt(splitted[7]),
                            Integer.parseInt(splitted[8]), Integer.parseInt(splitted[9]), Integer.parseInt(splitted[10]),
                            Integer.parseInt(splitted[11]), Integer.parseInt(splitted[12]), Integer.parseInt(splitted[13]),
                            Integer.parseInt(splitted[14]), Integer.parseInt(splitted[15]), Integer.parseInt(splitted[16]),
                            Integer.parseInt(splitted[17]), Double.parseDouble(splitted[18]), Integer.parseInt(splitted[19]),
                            Integer.parseInt(splitted[20]), Integer.parseInt(splitted[21]), Integer.parseInt(splitted[22]),
                            Integer.parseInt(splitted[23]), Integer.parseInt(splitted[24]), Double.parseDouble(splitted[25]),
                            Double.parseDouble(splitted[26]), splitted[27], Integer.parseInt(splitted[28]),
                            Integer.parseInt(splitted[29]), Integer.parseInt(splitted[30]), Integer.parseInt(splitted[31]),
                            Integer.parseInt(splitted[32]), Integer.parseInt(splitted[33]), Integer.parseInt(splitted[34]),
                            Integer.parseInt(splitted[35]), Integer.parseInt(splitted[36]), Integer.parseInt(splitted[37]),
                            Integer.parseInt(splitted[38]), Integer.parseInt(splitted[39]), Integer.parseInt(splitted[40]),
                            Integer.parseInt(splitted[41]), Integer.parseInt(splitted[42]), splitted[43],
                            splitted[44], splitted[45], splitted[46], Boolean.parseBoolean(splitted[47]),
                            splitted[48], Integer.parseInt(splitted[49]), Integer.parseInt(splitted[50]),
                            Integer.parseInt(splitted[51]), Integer.parseInt(splitted[52]));
                    // An unset target arrives as the text "null", because of how the serializer
                    // writes null strings.
                    if (!newUnit.ability1Target.equals("null") && newUnit.ability1Target.equals(start.get().getCubeCoordinate().toAxialKey())) {
                        newUnit.ability1Target = action.split("#")[3];
                    }
                    if (!newUnit.ability2Target.equals("null") && newUnit.ability2Target.equals(start.get().getCubeCoordinate().toAxialKey())) {
                        newUnit.ability2Target = action.split("#")[3];
                    }
                    if (!newUnit.ability3Target.equals("null") && newUnit.ability3Target.equals(start.get().getCubeCoordinate().toAxialKey())) {
                        newUnit.ability3Target = action.split("#")[3];
                    }
                    if (!newUnit.ability4Target.equals("null") && newUnit.ability4Target.equals(start.get().getCubeCoordinate().toAxialKey())) {
                        newUnit.ability4Target = action.split("#")[3];
                    }
                    serialized = newUnit.type + "#" + Double.toString(newUnit.pos_x) + "#" + Double.toString(newUnit.pos_y) + "#" + newUnit.currentCubeCoordinate + "#" + newUnit.destination + "#"
                            + Integer.toString(newUnit.width) + "#" + Integer.toString(newUnit.length) + "#" + Integer.toString(newUnit.height) + "#" + Integer.toString(newUnit.cost) + "#"
                            + Integer.toString(newUnit.upkeep) + "#" + Integer.toString(newUnit.trainingTime) + "#" + Integer.toString(newUnit.hp) + "#"
                            + Integer.toString(newUnit.maxhp) + "#" + Integer.toString(newUnit.armor) + "#" + Integer.toString(newUnit.regeneration) + "#"
                            + Integer.toString(newUnit.viewRange) + "#" + Integer.toString(newUnit.range) + "#" + Integer.toString(newUnit.damage) + "#"
                            + Double.toString(newUnit.accuracy) + "#" + Integer.toString(newUnit.ammo) + "#" + Integer.toString(newUnit.reload) + "#"
                            + Integer.toString(newUnit.armorPenetration) + "#" + Integer.toString(newUnit.splashRadius)
                            + "#" + Integer.toString(newUnit.burnDamage) + "#" + Integer.toString(newUnit.burnTurns) + "#" + Double.toString(newUnit.critChance) + "#"
                            + Double.toString(newUnit.critDamage) + "#" + newUnit.favoriteTarget + "#" + Integer.toString(newUnit.moveSpeed) + "#" + Integer.toString(newUnit.moveRange) + "#"
                            + Integer.toString(newUnit.mass) + "#" + Integer.toString(newUnit.ability1Level) + "#" + Integer.toString(newUnit.ability2Level) + "#" + Integer.toString(newUnit.ability3Level) + "#"
                            + Integer.toString(newUnit.ability4Level) + "#" + Integer.toString(newUnit.ability1ActiveTurns) + "#" + Integer.toString(newUnit.ability2ActiveTurns) + "#"
                            + Integer.toString(newUnit.ability3ActiveTurns) + "#" + Integer.toString(newUnit.ability4ActiveTurns) + "#" + Integer.toString(newUnit.ability1MaxTurns) + "#"
                            + Integer.toString(newUnit.ability2MaxTurns) + "#" + Integer.toString(newUnit.ability3MaxTurns) + "#" + Integer.toString(newUnit.ability4MaxTurns) + "#"
                            + newUnit.ability1Target + "#" + newUnit.ability2Target + "#" + newUnit.ability3Target + "#" + newUnit.ability4Target + "#"
                            + Boolean.toString(newUnit.userControlled) + "#" + newUnit.player + "#"
                            + Integer.toString(newUnit.ability1Mana) + "#" + Integer.toString(newUnit.ability2Mana) + "#" + Integer.toString(newUnit.ability3Mana) + "#" + Integer.toString(newUnit.ability4Mana);
                    currentUnitData.put(hexCoordinate, serialized);
                }

                // The board data is refreshed only once the moved record and every retargeted
                // record are in place.
                honey.updateMapData();
                // The enemy image is re-keyed from the source to the destination before the
                // animation, because the animation fetches the image under the destination key.
                enemyImageUnitMap.put(action.split("#")[3], enemyImageUnitMap.get(action.split("#")[2]));
                enemyImageUnitMap.remove(action.split("#")[2]);
                moveAnimation(newUnit.currentCubeCoordinate, action.split("#")[3], enemyImageUnitMap.get(action.split("#")[3]), 0);
                honey.invalidate();
            } else if (action.split("#")[0].equals("ATTACK")) {
                Optional<Hexagon> current = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(action.split("#")[2]));
                Optional<SatelliteData> currentData = current.get().getSatelliteData();
                // A CANNON attacker is drawn by the view honey.animateObjectivesView holds under
                // the source key, not by a unit image. That view must also have an entry in
                // idleAnimFlag.
                if (action.split("#")[4].equals("CANNON")) {
                    idleAnimFlag.put(honey.animateObjectivesView.get(action.split("#")[2]), idleAnimFlag.get(honey.animateObjectivesView.get(action.split("#")[2])) + 1);
                }
                Unit newUnit = currentData.get().getUnit();
                // An attack stores the target hex key as the unit's destination field.
                newUnit.destination = action.split("#")[3];
                String serialized = newUnit.type + "#" + Double.toString(newUnit.pos_x) + "#" + Double.toString(newUnit.pos_y) + "#" + newUnit.currentCubeCoordinate + "#" + newUnit.destination + "#"
                        + Integer.toString(newUnit.width) + "#" + Integer.toString(newUnit.length) + "#" + Integer.toString(newUnit.height) + "#" + Integer.toString(newUnit.cost) + "#"
                        + Integer.toString(newUnit.upkeep) + "#" + Integer.toString(newUnit.trainingTime) + "#" + Integer.toString(newUnit.hp) + "#"
                        + Integer.toString(newUnit.maxhp) + "#" + Integer.toString(newUnit.armor) + "#" + Integer.toString(newUnit.regeneration) + "#"
                        + Integer.toString(newUnit.viewRange) + "#" + Integer.toString(newUnit.range) + "#" + Integer.toString(newUnit.damage) + "#"
                        + Double.toString(newUnit.accuracy) + "#" + Integer.toString(newUnit.ammo) + "#" + Integer.toString(newUnit.reload) + "#"
                        + Integer.toString(newUnit.armorPenetration) + "#" + Integer.toString(newUnit.splashRadius)
                        + "#" + Integer.toString(newUnit.burnDamage) + "#" + Integer.toString(newUnit.burnTurns) + "#" + Double.toString(newUnit.critChance) + "#"
                        + Double.toString(newUnit.critDamage) + "#" + newUnit.favoriteTarget + "#" + Integer.toString(newUnit.moveSpeed) + "#" + Integer.toString(newUnit.moveRange) + "#"
                        + Integer.toString(newUnit.mass) + "#" + Integer.toString(newUnit.ability1Level) + "#" + Integer.toString(newUnit.ability2Level) + "#" + Integer.toString(newUnit.ability3Level) + "#"
                        + Integer.toString(newUnit.ability4Level) + "#" + Integer.toString(newUnit.ability1ActiveTurns) + "#" + Integer.toString(newUnit.ability2ActiveTurns) + "#"
                        + Integer.toString(newUnit.ability3ActiveTurns) + "#" + Integer.toString(newUnit.ability4ActiveTurns) + "#" + Integer.toString(newUnit.ability1MaxTurns) + "#"
                        + Integer.toString(newUnit.ability2MaxTurns) + "#" + Integer.toString(newUnit.ability3MaxTurns) + "#" + Integer.toString(newUnit.ability4MaxTurns) + "#"
                        + newUnit.ability1Target + "#" + newUnit.ability2Target + "#" + newUnit.ability3Target + "#" + newUnit.ability4Target + "#"
                        + Boolean.toString(newUnit.userControlled) + "#" + newUnit.player + "#"
                        + Integer.toString(newUnit.ability1Mana) + "#" + Integer.toString(newUnit.ability2Mana) + "#" + Integer.toString(newUnit.ability3Mana) + "#" + Integer.toString(newUnit.ability4Mana);
                currentUnitData.put(current.get().getCubeCoordinate().toAxialKey(), serialized);

                honey.updateMapData();
                // Any attacker that is not a CANNON must have an image in enemyImageUnitMap under
                // the source key. The own-unit image map is not consulted here.
                if (action.split("#")[4].equals("CANNON")) {
                    attackAnimation(action.split("#")[2], action.split("#")[3], honey.animateObjectivesView.get(action.split("#")[2]), 0);
                } else {
                    attackAnimation(action.split("#")[2], action.split("#")[3], enemyImageUnitMap.get(action.split("#")[2]), 0);
                }
                honey.invalidate();
            } else if (action.split("#")[0].equals("MINION_SUMMON")) {
                // MINION_SUMMON restarts the chosen ability's turn counter at its maximum. It then
                // runs the ability at once, with no ability animation and no counter change.
                Optional<Hexagon> current = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(action.split("#")[2]));
                Optional<SatelliteData> currentData = current.get().getSatelliteData();
                Unit newUnit = currentData.get().getUnit();
                // Field 5 picks ability 1 or 2. Any other value leaves the turns unchanged, but
                // the record is still rewritten.
                if (action.split("#")[5].equals("1")) {
                    newUnit.ability1ActiveTurns = newUnit.ability1MaxTurns;
                } else if (action.split("#")[5].equals("2")) {
                    newUnit.ability2ActiveTurns = newUnit.ability2MaxTurns;
                }
                String serialized = newUnit.type + "#" + Double.toString(newUnit.pos_x) + "#" + Double.toString(newUnit.pos_y) + "#" + newUnit.currentCubeCoordinate + "#" + newUnit.destination + "#"
                        + Integer.toString(newUnit.width) + "#" + Integer.toString(newUnit.length) + "#" + Integer.toString(newUnit.height) + "#" + Integer.toString(newUnit.cost) + "#"
                        + Integer.toString(newUnit.upkeep) + "#" + Integer.toString(newUnit.trainingTime) + "#" + Integer.toString(newUnit.hp) + "#"
                        + Integer.toString(newUnit.maxhp) + "#" + Integer.toString(newUnit.armor) + "#" + Integer.toString(newUnit.regeneration) + "#"
                        + Integer.toString(newUnit.viewRange) + "#" + Integer.toString(newUnit.range) + "#" + Integer.toString(newUnit.damage) + "#"
                        + Double.toString(newUnit.accuracy) + "#" + Integer.toString(newUnit.ammo) + "#" + Integer.toString(newUnit.reload) + "#"
                        + Integer.toString(newUnit.armorPenetration) + "#" + Integer.toString(newUnit.splashRadius)
                        + "#" + Integer.toString(newUnit.burnDamage) + "#" + Integer.toString(newUnit.burnTurns) + "#" + Double.toString(newUnit.critChance) + "#"
                        + Double.toString(newUnit.critDamage) + "#" + newUnit.favoriteTarget + "#" + Integer.toString(newUnit.moveSpeed) + "#" + Integer.toString(newUnit.moveRange) + "#"
                        + Integer.toString(newUnit.mass) + "#" + Integer.toString(newUnit.ability1Level) + "#" + Integer.toString(newUnit.ability2Level) + "#" + Integer.toString(newUnit.ability3Level) + "#"
                        + Integer.toString(newUnit.ability4Level) + "#" + Integer.toString(newUnit.ability1ActiveTurns) + "#" + Integer.toString(newUnit.ability2ActiveTurns) + "#"
                        + Integer.toString(newUnit.ability3ActiveTurns) + "#" + Integer.toString(newUnit.ability4ActiveTurns) + "#" + Integer.toString(newUnit.ability1MaxTurns) + "#"
                        + Integer.toString(newUnit.ability2MaxTurns) + "#" + Integer.toString(newUnit.ability3MaxTurns) + "#" + Integer.toString(newUnit.ability4MaxTurns) + "#"
                        + newUnit.ability1Target + "#" + newUnit.ability2Target + "#" + newUnit.ability3Target + "#" + newUnit.ability4Target + "#"
                        + Boolean.toString(newUnit.userControlled) + "#" + newUnit.player + "#"
                        + Integer.toString(newUnit.ability1Mana) + "#" + Integer.toString(newUnit.ability2Mana) + "#" + Integer.toString(newUnit.ability3Mana) + "#" + Integer.toString(newUnit.ability4Mana);
                currentUnitData.put(current.get().getCubeCoordinate().toAxialKey(), serialized);

                honey.updateMapData();
                if (action.split("#")[5].equals("1")) {
                    // The own-unit image is tried before the enemy image. If neither map holds the
                    // source key, the ability is not executed.
                    if (imageUnitMap.get(action.split("#")[2]) != null) {
                        abilityImmediateExecuteHelper(action.split("#")[1], newUnit.type, 1, current, currentData, imageUnitMap.get(action.split("#")[2]));
                    } else if (enemyImageUnitMap.get(action.split("#")[2]) != null) {
                        abilityImmediateExecuteHelper(action.split("#")[1], newUnit.type, 1, current, currentData, enemyImageUnitMap.get(action.split("#")[2]));
                    }
                } else if (action.split("#")[5].equals("2")) {
                    if (imageUnitMap.get(action.split("#")[2]) != null) {
                        abilityImmediateExecuteHelper(action.split("#")[1], newUnit.type, 2, current, currentData, imageUnitMap.get(action.split("#")[2]));
                    } else if (enemyImageUnitMap.get(action.split("#")[2]) != null) {
                        abilityImmediateExecuteHelper(action.split("#")[1], newUnit.type, 2, current, currentData, enemyImageUnitMap.get(action.split("#")[2]));
                    }
                }
            } else if (action.split("#")[0].equals("ABILITY_CAST_INITIAL")) {
                // Ability 1 casts. Types outside both lists below change nothing, and only the
                // panel refresh at the end of this branch runs.
                if (action.split("#")[5].equals("1")) {
                    // Types that cast ability 1 on themselves. No target is stored, and only the
                    // caster's view is animated.
                    if (action.split("#")[4].equals("REINER") || action.split("#")[4].equals("YUNA")
                            || action.split("#")[4].equals("GIGABIT") || action.split("#")[4].equals("MELEE MINION")
                            || action.split("#")[4].equals("TAVERN") || action.split("#")[4].equals("LUCY")) {
                        Optional<Hexagon> start = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(action.split("#")[2]));
                        Optional<SatelliteData> data = start.get().getSatelliteData();
                        Unit newUnit = data.get().getUnit();
                        newUnit.ability1ActiveTurns = newUnit.ability1MaxTurns;
                        String serialized = newUnit.type + "#" + Double.toString(newUnit.pos_x) + "#" + Double.toString(newUnit.pos_y) + "#" + newUnit.currentCubeCoordinate + "#" + newUnit.destination + "#"
                                + Integer.toString(newUnit.width) + "#" + Integer.toString(newUnit.length) + "#" + Integer.toString(newUnit.height) + "#" + Integer.toString(newUnit.cost) + "#"
                                + Integer.toString(newUnit.upkeep) + "#" + Integer.toString(newUnit.trainingTime) + "#" + Integer.toString(newUnit.hp) + "#"
                                + Integer.toString(newUnit.maxhp) + "#" + Integer.toString(newUnit.armor) + "#" + Integer.toString(newUnit.regeneration) + "#"
                                + Integer.toString(newUnit.viewRange) + "#" + Integer.toString(newUnit.range) + "#" + Integer.toString(newUnit.damage) + "#"
                                + Double.toString(newUnit.accuracy) + "#" + Integer.toString(newUnit.ammo) + "#" + Integer.toString(newUnit.reload) + "#"
                                + Integer.toString(newUnit.armorPenetration) + "#" + Integer.toString(newUnit.splashRadius)
                                + "#" + Integer.toString(newUnit.burnDamage) + "#" + Integer.toString(newUnit.burnTurns) + "#" + Double.toString(newUnit.critChance) + "#"
                                + Double.toString(newUnit.critDamage) + "#" + newUnit.favoriteTarget + "#" + Integer.toString(newUnit.moveSpeed) + "#" + Integer.toString(newUnit.moveRange) + "#"
                                + Integer.toString(newUnit.mass) + "#" + Integer.toString(newUnit.ability1Level) + "#" + Integer.toString(newUnit.ability2Level) + "#" + Integer.toString(newUnit.ability3Level) + "#"
                                + Integer.toString(newUnit.ability4Level) + "#" + Integer.toString(newUnit.ability1ActiveTurns) + "#" + Integer.toString(newUnit.ability2ActiveTurns) + "#"
                                + Integer.toString(newUnit.ability3ActiveTurns) + "#" + Integer.toString(newUnit.ability4ActiveTurns) + "#" + Integer.toString(newUnit.ability1MaxTurns) + "#"
                                + Integer.toString(newUnit.ability2MaxTurns) + "#" + Integer.toString(newUnit.ability3MaxTurns) + "#" + Integer.toString(newUnit.ability4MaxTurns) + "#"
                                + newUnit.ability1Target + "#" + newUnit.ability2Target + "#" + newUnit.ability3Target + "#" + newUnit.ability4Target + "#"
                                + Boolean.toString(newUnit.userControlled) + "#" + newUnit.player + "#"
                                + Integer.toString(newUnit.ability1Mana) + "#" + Integer.toString(newUnit.ability2Mana) + "#" + Integer.toString(newUnit.ability3Mana) + "#" + Integer.toString(newUnit.ability4Mana);
                        currentUnitData.put(action.split("#")[2], serialized);
                        honey.updateMapData();

                        // YUNA, TAVERN and LUCY apply the effect at once, before the cast
                        // animation starts.
                        if (action.split("#")[4].equals("YUNA") || action.split("#")[4].equals("TAVERN")
                                || action.split("#")[4].equals("LUCY")) {
                            if (imageUnitMap.get(action.split("#")[2]) != null) {
                                abilityImmediateExecuteHelper(action.split("#")[1], newUnit.type, 1, start, data, imageUnitMap.get(action.split("#")[2]));
                            } else if (enemyImageUnitMap.get(action.split("#")[2]) != null) {
                                abilityImmediateExecuteHelper(action.split("#")[1], newUnit.type, 1, start, data, enemyImageUnitMap.get(action.split("#")[2]));
                            }
                        }

                        if (imageUnitMap.get(action.split("#")[2]) != null) {
                            //UNIT SOURCE IMAGE
                            if (action.split("#")[4].equals("TAVERN")) {
                                // Elevation rises by 0.001 for each grid Z step, plus half a step,
                                // and is scaled from dp to pixels by the display density. For
                                // example, grid Z 10 at density 2 gives (0.5 + 0.01 + 0.0005) × 2
                                // = 1.021 px.
                                abilityStaticMap.get("tavernBlue").setElevation((0.5F + 0.001F * start.get().getGridZ() + 0.0005F) * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                                // TAVERN always animates the fixed "tavernBlue" view, whether the
                                // caster is found in the own or the enemy map.
                                animationStartHelper(action.split("#")[1], newUnit.type, 1, abilityStaticMap.get("tavernBlue"), start, data);
                                abilityAnimationCounterMap.put(abilityStaticMap.get("tavernBlue"), abilityAnimationCounterMap.get(abilityStaticMap.get("tavernBlue")) + 1);
                            } else {
                                // The animation view is found in two steps: the unit image gives a
                                // key through extraImageViewMap, and that key gives the view in
                                // abilityStaticMap. A missing link in either map gives null, and
                                // setElevation then throws.
                                ImageView abilityAnimationView = (ImageView) abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(action.split("#")[2])));
                                abilityAnimationView.setElevation((0.5F + 0.001F * start.get().getGridZ() + 0.0005F) * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                                animationStartHelper(action.split("#")[1], newUnit.type, 1, abilityAnimationView, start, data);
                                abilityAnimationCounterMap.put(abilityAnimationView, abilityAnimationCounterMap.get(abilityAnimationView) + 1);
                            }
                        } else if (enemyImageUnitMap.get(action.split("#")[2]) != null) {
                            //UNIT SOURCE IMAGE
                            if (action.split("#")[4].equals("TAVERN")) {
                                abilityStaticMap.get("tavernBlue").setElevation((0.5F + 0.001F * start.get().getGridZ() + 0.0005F) * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                                animationStartHelper(action.split("#")[1], newUnit.type, 1, abilityStaticMap.get("tavernBlue"), start, data);
                                abilityAnimationCounterMap.put(abilityStaticMap.get("tavernBlue"), abilityAnimationCounterMap.get(abilityStaticMap.get("tavernBlue")) + 1);
                            } else {
                                ImageView abilityAnimationView = (ImageView) abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(action.split("#")[2])));
                                abilityAnimationView.setElevation((0.5F + 0.001F * start.get().getGridZ() + 0.0005F) * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                                animationStartHelper(action.split("#")[1], newUnit.type, 1, abilityAnimationView, start, data);
                                abilityAnimationCounterMap.put(abilityAnimationView, abilityAnimationCounterMap.get(abilityAnimationView) + 1);
                            }
                        }
                    } else if (action.split("#")[4].equals("CASTER MINION") || action.split("#")[4].equals("WORKSHOP")
                            || action.split("#")[4].equals("ALYSSA") || action.split("#")[4].equals("CRYSTAL MINE")) {
                        Optional<Hexagon> start = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(action.split("#")[2]));
                        Optional<SatelliteData> data = start.get().getSatelliteData();
                        Unit newUnit = data.get().getUnit();
                        newUnit.ability1ActiveTurns = newUnit.ability1MaxTurns;
                        newUnit.ability1Target = action.split("#")[3];
                        String serialized = newUnit.type + "#" + Double.toString(newUnit.pos_x) + "#" + Double.toString(newUnit.pos_y) + "#" + newUnit.currentCubeCoordinate + "#" + newUnit.destination + "#"
                                + Integer.toString(newUnit.width) + "#" + Integer.toString(newUnit.length) + "#" + Integer.toString(newUnit.height) + "#" + Integer.toString(newUnit.cost) + "#"
                                + Integer.toString(newUnit.upkeep) + "#" + Integer.toString(newUnit.trainingTime) + "#" + Integer.toString(newUnit.hp) + "#"
                                + Integer.toString(newUnit.maxhp) + "#" + Integer.toString(newUnit.armor) + "#" + Integer.toString(newUnit.regeneration) + "#"
                                + Integer.toString(newUnit.viewRange) + "#" + Integer.toString(newUnit.range) + "#" + Integer.toString(newUnit.damage) + "#"
                                + Double.toString(newUnit.accuracy) + "#" + Integer.toString(newUnit.ammo) + "#" + Integer.toString(newUnit.reload) + "#"
                                + Integer.toString(newUnit.armorPenetration) + "#" + Integer.toString(newUnit.splashRadius)
                                + "#" + Integer.toString(newUnit.burnDamage) + "#" + Integer.toString(newUnit.burnTurns) + "#" + Double.toString(newUnit.critChance) + "#"
                                + Double.toString(newUnit.critDamage) + "#" + newUnit.favoriteTarget + "#" + Integer.toString(newUnit.moveSpeed) + "#" + Integer.toString(newUnit.moveRange) + "#"
                                + Integer.toString(newUnit.mass) + "#" + Integer.toString(newUnit.ability1Level) + "#" + Integer.toString(newUnit.ability2Level) + "#" + Integer.toString(newUnit.ability3Level) + "#"
                                + Integer.toString(newUnit.ability4Level) + "#" + Integer.toString(newUnit.ability1ActiveTurns) + "#" + Integer.toString(newUnit.ability2ActiveTurns) + "#"
                                + Integer.toString(newUnit.ability3ActiveTurns) + "#" + Integer.toString(newUnit.ability4ActiveTurns) + "#" + Integer.toString(newUnit.ability1MaxTurns) + "#"
                                + Integer.toString(newUnit.ability2MaxTurns) + "#" + Integer.toString(newUnit.ability3MaxTurns) + "#" + Integer.toString(newUnit.ability4MaxTurns) + "#"
                                + newUnit.ability1Target + "#" + newUnit.ability2Target + "#" + newUnit.ability3Target + "#" + newUnit.ability4Target + "#"
                                + Boolean.toString(newUnit.userControlled) + "#" + newUnit.player + "#"
                                + Integer.toString(newUnit.ability1Mana) + "#" + Integer.toString(newUnit.ability2Mana) + "#" + Integer.toString(newUnit.ability3Mana) + "#" + Integer.toString(newUnit.ability4Mana);
                        currentUnitData.put(action.split("#")[2], serialized);
                        honey.updateMapData();

                        // WORKSHOP and CRYSTAL MINE apply the effect at once, looked up through
                        // the source hex's own key.
                        if (action.split("#")[4].equals("WORKSHOP") || action.split("#")[4].equals("CRYSTAL MINE")) {
                            if (imageUnitMap.get(start.get().getCubeCoordinate().toAxialKey()) != null) {
                                abilityImmediateExecuteHelper(action.split("#")[1], newUnit.type, 1, start, data, imageUnitMap.get(start.get().getCubeCoordinate().toAxialKey()));
                            } else if (enemyImageUnitMap.get(start.get().getCubeCoordinate().toAxialKey()) != null) {
                                abilityImmediateExecuteHelper(action.split("#")[1], newUnit.type, 1, start, data, enemyImageUnitMap.get(start.get().getCubeCoordinate().toAxialKey()));
                            }
                        }

                        // The target hex is looked up so that its animation uses the target's grid
                        // Z and satellite data.
                        start = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(action.split("#")[3]));
                        data = start.get().getSatelliteData();
                        // Target
                        if (imageUnitMap.get(start.get().getCubeCoordinate().toAxialKey()) != null) {
                            // The presence check uses the key rebuilt from the hex, while the
                            // lookup uses field 3 as sent. The two agree only when field 3 is
                            // already in the form toAxialKey() produces. If the target hex has no
                            // image in either map, no target animation is started.
                            ImageView abilityAnimationView = (ImageView) abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(action.split("#")[3])));
                            abilityAnimationView.setElevation((0.5F + 0.001F * start.get().getGridZ() + 0.0005F) * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                            animationStartHelper(action.split("#")[1], newUnit.type, 1, abilityAnimationView, start, data);
                            abilityAnimationCounterMap.put(abilityAnimationView, abilityAnimationCounterMap.get(abilityAnimationView) + 1);
                        } else if (enemyImageUnitMap.get(start.get().getCubeCoordinate().toAxialKey()) != null){
                            ImageView abilityAnimationView = (ImageView) abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(action.split("#")[3])));
                            abilityAnimationView.setElevation((0.5F + 0.001F * start.get().getGridZ() + 0.0005F) * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                            animationStartHelper(action.split("#")[1], newUnit.type, 1, abilityAnimationView, start, data);
                            abilityAnimationCounterMap.put(abilityAnimationView, abilityAnimationCounterMap.get(abilityAnimationView) + 1);
                        }

                        // The lookup switches back to the source hex, because the caster's
                        // animation must use the caster's own grid Z and data.
                        start = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(action.split("#")[2]));
                        data = start.get().getSatelliteData();
                        if (imageUnitMap.get(action.split("#")[2]) != null) {
                            // Buildings use fixed views, "centralCrystalMine" and "workshopRed",
                            // on both the own and the enemy branch. Only other casters go through
                            // the two-step lookup.
                            if (action.split("#")[4].equals("CRYSTAL MINE")) {
                                abilityStaticMap.get("centralCrystalMine").setElevation((0.5F + 0.001F * start.get().getGridZ() + 0.0005F) * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                                animationStartHelper(action.split("#")[1], newUnit.type, 1, abilityStaticMap.get("centralCrystalMine"), start, data);
                                abilityAnimationCounterMap.put(abilityStaticMap.get("centralCrystalMine"), abilityAnimationCounterMap.get(abilityStaticMap.get("centralCrystalMine")) + 1);
                            } else if (action.split("#")[4].equals("WORKSHOP")) {
                                abilityStaticMap.get("workshopRed").setElevation((0.5F + 0.001F * start.get().getGridZ() + 0.0005F) * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                                animationStartHelper(action.split("#")[1], newUnit.type, 1, abilityStaticMap.get("workshopRed"), start, data);
                                abilityAnimationCounterMap.put(abilityStaticMap.get("workshopRed"), abilityAnimationCounterMap.get(abilityStaticMap.get("workshopRed")) + 1);
                            } else {
                                ImageView abilityAnimationView = (ImageView) abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(action.split("#")[2])));
                                abilityAnimationView.setElevation((0.5F + 0.001F * start.get().getGridZ() + 0.0005F) * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                                animationStartHelper(action.split("#")[1], newUnit.type, 1, abilityAnimationView, start, data);
                                abilityAnimationCounterMap.put(abilityAnimationView, abilityAnimationCounterMap.get(abilityAnimationView) + 1);
                            }
                        } else if (enemyImageUnitMap.get(action.split("#")[2]) != null) {
                            if (action.split("#")[4].equals("CRYSTAL MINE")) {
                                abilityStaticMap.get("centralCrystalMine").setElevation((0.5F + 0.001F * start.get().getGridZ() + 0.0005F) * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                                animationStartHelper(action.split("#")[1], newUnit.type, 1, abilityStaticMap.get("centralCrystalMine"), start, data);
                                abilityAnimationCounterMap.put(abilityStaticMap.get("centralCrystalMine"), abilityAnimationCounterMap.get(abilityStaticMap.get("centralCrystalMine")) + 1);
                            } else if (action.split("#")[4].equals("WORKSHOP")) {
                                abilityStaticMap.get("workshopRed").setElevation((0.5F + 0.001F * start.get().getGridZ() + 0.0005F) * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                                animationStartHelper(action.split("#")[1], newUnit.type, 1, abilityStaticMap.get("workshopRed"), start, data);
                                abilityAnimationCounterMap.put(abilityStaticMap.get("workshopRed"), abilityAnimationCounterMap.get(abilityStaticMap.get("workshopRed")) + 1);
                            } else {
                                ImageView abilityAnimationView = (ImageView) abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(action.split("#")[2])));
                                abilityAnimationView.setElevation((0.5F + 0.001F * start.get().getGridZ() + 0.0005F) * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                                animationStartHelper(action.split("#")[1], newUnit.type, 1, abilityAnimationView, start, data);
                                abilityAnimationCounterMap.put(abilityAnimationView, abilityAnimationCounterMap.get(abilityAnimationView) + 1);
                            }
                        }
                        // Casts that store a target refresh the abilities-on-unit list, but only
                        // while the unit_info view is visible.
                        if (unit_info.getVisibility() == View.VISIBLE) {
                            updateAbilitiesCastOnUnit();
                        }
                    }
                } else if (action.split("#")[5].equals("2")) {
                    // Types that cast ability 2 on themselves. None of them applies the effect at
                    // once. GIGABIT and MELEE MINION animate through their own unit image, and
                    // CRYSTAL MINE animates its fixed view.
                    if (action.split("#")[4].equals("GIGABIT") || action.split("#")[4].equals("MELEE MINION")
                            || action.split("#")[4].equals("CRYSTAL MINE")) {
                        Optional<Hexagon> start = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(action.split("#")[2]));
                        Optional<SatelliteData> data = start.get().getSatelliteData();
                        Unit newUnit = data.get().getUnit();
                        newUnit.ability2ActiveTurns = newUnit.ability2MaxTurns;
                        String serialized = newUnit.type + "#" + Double.toString(newUnit.pos_x) + "#" + Double.toString(newUnit.pos_y) + "#" + newUnit.currentCubeCoordinate + "#" + newUnit.destination + "#"
                                + Integer.toString(newUnit.width) + "#" + Integer.toString(newUnit.length) + "#" + Integer.toString(newUnit.height) + "#" + Integer.toString(newUnit.cost) + "#"
                                + Integer.toString(newUnit.upkeep) + "#" + Integer.toString(newUnit.trainingTime) + "#" + Integer.toString(newUnit.hp) + "#"
                                + Integer.toString(newUnit.maxhp) + "#" + Integer.toString(newUnit.armor) + "#" + Integer.toString(newUnit.regeneration) + "#"
                                + Integer.toString(newUnit.viewRange) + "#" + Integer.toString(newUnit.range) + "#" + Integer.toString(newUnit.damage) + "#"
                                + Double.toString(newUnit.accuracy) + "#" + Integer.toString(newUnit.ammo) + "#" + Integer.toString(newUnit.reload) + "#"
                                + Integer.toString(newUnit.armorPenetration) + "#" + Integer.toString(newUnit.splashRadius)
                                + "#" + Integer.toString(newUnit.burnDamage) + "#" + Integer.toString(newUnit.burnTurns) + "#" + Double.toString(newUnit.critChance) + "#"
                                + Double.toString(newUnit.critDamage) + "#" + newUnit.favoriteTarget + "#" + Integer.toString(newUnit.moveSpeed) + "#" + Integer.toString(newUnit.moveRange) + "#"
                                + Integer.toString(newUnit.mass) + "#" + Integer.toString(newUnit.ability1Level) + "#" + Integer.toString(newUnit.ability2Level) + "#" + Integer.toString(newUnit.ability3Level) + "#"
                                + Integer.toString(newUnit.ability4Level) + "#" + Integer.toString(newUnit.ability1ActiveTurns) + "#" + Integer.toString(newUnit.ability2ActiveTurns) + "#"
                                + Integer.toString(newUnit.ability3ActiveTurns) + "#" + Integer.toString(newUnit.ability4ActiveTurns) + "#" + Integer.toString(newUnit.ability1MaxTurns) + "#"
                                + Integer.toString(newUnit.ability2MaxTurns) + "#" + Integer.toString(newUnit.ability3MaxTurns) + "#" + Integer.toString(newUnit.ability4MaxTurns) + "#"
                                + newUnit.ability1Target + "#" + newUnit.ability2Target + "#" + newUnit.ability3Target + "#" + newUnit.ability4Target + "#"
                                + Boolean.toString(newUnit.userControlled) + "#" + newUnit.player + "#"
                                + Integer.toString(newUnit.ability1Mana) + "#" + Integer.toString(newUnit.ability2Mana) + "#" + Integer.toString(newUnit.ability3Mana) + "#" + Integer.toString(newUnit.ability4Mana);
                        currentUnitData.put(action.split("#")[2], serialized);
                        honey.updateMapData();

                        if (action.split("#")[4].equals("GIGABIT") || action.split("#")[4].equals("MELEE MINION")) {
                            if (imageUnitMap.get(action.split("#")[2]) != null) {
                                //UNIT SOURCE IMAGE
                                ImageView abilityAnimationView = (ImageView) abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(action.split("#")[2])));
                                abilityAnimationView.setElevation((0.5F + 0.001F * start.get().getGridZ() + 0.0005F) * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                                animationStartHelper(action.split("#")[1], newUnit.type, 2, abilityAnimationView, start, data);
                                abilityAnimationCounterMap.put(abilityAnimationView, abilityAnimationCounterMap.get(abilityAnimationView) + 1);
                            } else if (enemyImageUnitMap.get(action.split("#")[2]) != null){
                                //UNIT SOURCE IMAGE
                                ImageView abilityAnimationView = (ImageView) abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(action.split("#")[2])));
                                abilityAnimationView.setElevation((0.5F + 0.001F * start.get().getGridZ() + 0.0005F) * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                                animationStartHelper(action.split("#")[1], newUnit.type, 2, abilityAnimationView, start, data);
                                abilityAnimationCounterMap.put(abilityAnimationView, abilityAnimationCounterMap.get(abilityAnimationView) + 1);
                            }
                        } else {
                            if (imageUnitMap.get(action.split("#")[2]) != null) {
                                //UNIT SOURCE IMAGE
                                abilityStaticMap.get("centralCrystalMine").setElevation((0.5F + 0.001F * start.get().getGridZ() + 0.0005F) * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                                animationStartHelper(action.split("#")[1], newUnit.type, 2, abilityStaticMap.get("centralCrystalMine"), start, data);
                                abilityAnimationCounterMap.put(abilityStaticMap.get("centralCrystalMine"), abilityAnimationCounterMap.get(abilityStaticMap.get("centralCrystalMine")) + 1);
                            } else if (enemyImageUnitMap.get(action.split("#")[2]) != null) {
                                //UNIT SOURCE IMAGE
                                abilityStaticMap.get("centralCrystalMine").setElevation((0.5F + 0.001F * start.get().getGridZ() + 0.0005F) * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                                animationStartHelper(action.split("#")[1], newUnit.type, 2, abilityStaticMap.get("centralCrystalMine"), start, data);
                                abilityAnimationCounterMap.put(abilityStaticMap.get("centralCrystalMine"), abilityAnimationCounterMap.get(abilityStaticMap.get("centralCrystalMine")) + 1);
                            }
                        }
                    } else if (action.split("#")[4].equals("REINER") || action.split("#")[4].equals("YUNA")
                            || action.split("#")[4].equals("CASTER MINION") || action.split("#")[4].equals("TAVERN")
                            || action.split("#")[4].equals("WORKSHOP") || action.split("#")[4].equals("LUCY")
                            || action.split("#")[4].equals("ALYSSA")) {
                        Optional<Hexagon> start = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(action.split("#")[2]));
                        Optional<SatelliteData> data = start.get().getSatelliteData();
                        Unit newUnit = data.get().getUnit();
                        newUnit.ability2ActiveTurns = newUnit.ability2MaxTurns;
                        newUnit.ability2Target = action.split("#")[3];
                        String serialized = newUnit.type + "#" + Double.toString(newUnit.pos_x) + "#" + Double.toString(newUnit.pos_y) + "#" + newUnit.currentCubeCoordinate + "#" + newUnit.destination + "#"
                                + Integer.toString(newUnit.width) + "#" + Integer.toString(newUnit.length) + "#" + Integer.toString(newUnit.height) + "#" + Integer.toString(newUnit.cost) + "#"
                                + Integer.toString(newUnit.upkeep) + "#" + Integer.toString(newUnit.trainingTime) + "#" + Integer.toString(newUnit.hp) + "#"
                                + Integer.toString(newUnit.maxhp) + "#" + Integer.toString(newUnit.armor) + "#" + Integer.toString(newUnit.regeneration) + "#"
                                + Integer.toString(newUnit.viewRange) + "#" + Integer.toString(newUnit.range) + "#" + Integer.toString(newUnit.damage) + "#"
                                + Double.toString(newUnit.accuracy) + "#" + Integer.toString(newUnit.ammo) + "#" + Integer.toString(newUnit.reload) + "#"
                                + Integer.toString(newUnit.armorPenetration) + "#" + Integer.toString(newUnit.splashRadius)
                                + "#" + Integer.toString(newUnit.burnDamage) + "#" + Integer.toString(newUnit.burnTurns) + "#" + Double.toString(newUnit.critChance) + "#"
                                + Double.toString(newUnit.critDamage) + "#" + newUnit.favoriteTarget + "#" + Integer.toString(newUnit.moveSpeed) + "#" + Integer.toString(newUnit.moveRange) + "#"
                                + Integer.toString(newUnit.mass) + "#" + Integer.toString(newUnit.ability1Level) + "#" + Integer.toString(newUnit.ability2Level) + "#" + Integer.toString(newUnit.ability3Level) + "#"
                                + Integer.toString(newUnit.ability4Level) + "#" + Integer.toString(newUnit.ability1ActiveTurns) + "#" + Integer.toString(newUnit.ability2ActiveTurns) + "#"
                                + Integer.toString(newUnit.ability3ActiveTurns) + "#" + Integer.toString(newUnit.ability4ActiveTurns) + "#" + Integer.toString(newUnit.ability1MaxTurns) + "#"
                                + Integer.toString(newUnit.ability2MaxTurns) + "#" + Integer.toString(newUnit.ability3MaxTurns) + "#" + Integer.toString(newUnit.ability4MaxTurns) + "#"
                                + newUnit.ability1Target + "#" + newUnit.ability2Target + "#" + newUnit.ability3Target + "#" + newUnit.ability4Target + "#"
                                + Boolean.toString(newUnit.userControlled) + "#" + newUnit.player + "#"
                                + Integer.toString(newUnit.ability1Mana) + "#" + Integer.toString(newUnit.ability2Mana) + "#" + Integer.toString(newUnit.ability3Mana) + "#" + Integer.toString(newUnit.ability4Mana);
                        currentUnitData.put(action.split("#")[2], serialized);
                        honey.updateMapData();

                        // Only YUNA and TAVERN apply ability 2 at once. They do so before the
                        // target's animation starts.
                        if (action.split("#")[4].equals("YUNA") || action.split("#")[4].equals("TAVERN")) {
                            if (imageUnitMap.get(start.get().getCubeCoordinate().toAxialKey()) != null) {
                                abilityImmediateExecuteHelper(action.split("#")[1], newUnit.type, 2, start, data, imageUnitMap.get(start.get().getCubeCoordinate().toAxialKey()));
                            } else if (enemyImageUnitMap.get(start.get().getCubeCoordinate().toAxialKey()) != null) {
                                abilityImmediateExecuteHelper(action.split("#")[1], newUnit.type, 2, start, data, enemyImageUnitMap.get(start.get().getCubeCoordinate().toAxialKey()));
                            }
                        }

                        // The lookup switches to the target hex for the target's animation, as in
                        // the ability 1 path.
                        start = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(action.split("#")[3]));
                        data = start.get().getSatelliteData();
                        // Target
                        if (imageUnitMap.get(start.get().getCubeCoordinate().toAxialKey()) != null) {
                            ImageView abilityAnimationView = (ImageView) abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(action.split("#")[3])));
                            abilityAnimationView.setElevation((0.5F + 0.001F * start.get().getGridZ() + 0.0005F) * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                            animationStartHelper(action.split("#")[1], newUnit.type, 2, abilityAnimationView, start, data);
                            abilityAnimationCounterMap.put(abilityAnimationView, abilityAnimationCounterMap.get(abilityAnimationView) + 1);
                        } else if (enemyImageUnitMap.get(start.get().getCubeCoordinate().toAxialKey()) != null) {
                            ImageView abilityAnimationView = (ImageView) abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(action.split("#")[3])));
                            abilityAnimationView.setElevation((0.5F + 0.001F * start.get().getGridZ() + 0.0005F) * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                            animationStartHelper(action.split("#")[1], newUnit.type, 2, abilityAnimationView, start, data);
                            abilityAnimationCounterMap.put(abilityAnimationView, abilityAnimationCounterMap.get(abilityAnimationView) + 1);
                        }

                        // The lookup switches back to the source hex for the caster's animation.
                        start = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(action.split("#")[2]));
                        data = start.get().getSatelliteData();
                        if (imageUnitMap.get(action.split("#")[2]) != null) {
                            //UNIT SOURCE IMAGE
                            if (action.split("#")[4].equals("TAVERN")) {
                                abilityStaticMap.get("tavernBlue").setElevation((0.5F + 0.001F * start.get().getGridZ() + 0.0005F) * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                                animationStartHelper(action.split("#")[1], newUnit.type, 2, abilityStaticMap.get("tavernBlue"), start, data);
                                abilityAnimationCounterMap.put(abilityStaticMap.get("tavernBlue"), abilityAnimationCounterMap.get(abilityStaticMap.get("tavernBlue")) + 1);
                            } else if (action.split("#")[4].equals("WORKSHOP")) {
                                abilityStaticMap.get("workshopRed").setElevation((0.5F + 0.001F * start.get().getGridZ() + 0.0005F) * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                                animationStartHelper(action.split("#")[1], newUnit.type, 2, abilityStaticMap.get("workshopRed"), start, data);
                                abilityAnimationCounterMap.put(abilityStaticMap.get("workshopRed"), abilityAnimationCounterMap.get(abilityStaticMap.get("workshopRed")) + 1);
                            } else {
                                ImageView abilityAnimationView = (ImageView) abilityStaticMap.get(extraImageViewMap.get(imageUnitMap.get(action.split("#")[2])));
                                abilityAnimationView.setElevation((0.5F + 0.001F * start.get().getGridZ() + 0.0005F) * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                                animationStartHelper(action.split("#")[1], newUnit.type, 2, abilityAnimationView, start, data);
                                abilityAnimationCounterMap.put(abilityAnimationView, abilityAnimationCounterMap.get(abilityAnimationView) + 1);
                            }
                        } else if (enemyImageUnitMap.get(action.split("#")[2]) != null) {
                            //UNIT SOURCE IMAGE
                            if (action.split("#")[4].equals("TAVERN")) {
                                abilityStaticMap.get("tavernBlue").setElevation((0.5F + 0.001F * start.get().getGridZ() + 0.0005F) * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                                animationStartHelper(action.split("#")[1], newUnit.type, 2, abilityStaticMap.get("tavernBlue"), start, data);
                                abilityAnimationCounterMap.put(abilityStaticMap.get("tavernBlue"), abilityAnimationCounterMap.get(abilityStaticMap.get("tavernBlue")) + 1);
                            } else if (action.split("#")[4].equals("WORKSHOP")) {
                                abilityStaticMap.get("workshopRed").setElevation((0.5F + 0.001F * start.get().getGridZ() + 0.0005F) * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                                animationStartHelper(action.split("#")[1], newUnit.type, 2, abilityStaticMap.get("workshopRed"), start, data);
                                abilityAnimationCounterMap.put(abilityStaticMap.get("workshopRed"), abilityAnimationCounterMap.get(abilityStaticMap.get("workshopRed")) + 1);
                            } else {
                                ImageView abilityAnimationView = (ImageView) abilityStaticMap.get(extraImageViewMap.get(enemyImageUnitMap.get(action.split("#")[2])));
                                abilityAnimationView.setElevation((0.5F + 0.001F * start.get().getGridZ() + 0.0005F) * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                                animationStartHelper(action.split("#")[1], newUnit.type, 2, abilityAnimationView, start, data);
                                abilityAnimationCounterMap.put(abilityAnimationView, abilityAnimationCounterMap.get(abilityAnimationView) + 1);
                            }
                        }
                        if (unit_info.getVisibility() == View.VISIBLE) {
                            updateAbilitiesCastOnUnit();
                        }
                    }
                }
                // After any ability cast the visible panel is rebuilt, not just when the caster is
                // the shown unit, since a cast on another hex can change the shown unit's data.
                if (currentUnitLocation != null) {
                    if (unit_info_panel_health.getVisibility() == View.VISIBLE) {
                        Optional<Hexagon> hexagon = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
                        Optional<SatelliteData> data = hexagon.get().getSatelliteData();
                        makeUnitInfoPanel1Appear(data);
                    } else if (unit_info_panel_ability_1_icon.getVisibility() == View.VISIBLE) {
                        Optional<Hexagon> hexagon = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
                        Optional<SatelliteData> data = hexagon.get().getSatelliteData();
                        makeUnitInfoPanel2Appear(data);
                    }
                }
            }
        }
        // This line is reached only after every action counted at the start has been applied.
        inProgressUpdate = false;
    }
}
