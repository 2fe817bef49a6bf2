package prinovik.github.guardiansofminerva;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import prinovik.github.guardiansofminerva.api.CubeCoordinate;
import prinovik.github.guardiansofminerva.api.Hexagon;
import prinovik.github.guardiansofminerva.api.contract.SatelliteData;
import prinovik.github.guardiansofminerva.backport.Optional;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Game screen. Unit state lives in static maps keyed by axial coordinate, shared by every instance
 * of the class.
 */
public class GameActivity extends AppCompatActivity implements HoneycombView.OnCellClickListener {

    /**
     * A kill for one player is a loss by the other; HEXCORE losses are not counted.
     */
    private int player1Kills = 0;
    private int player2Kills = 0;
    /**
     * Grows by the cost of every opponent unit lost in an attack.
     */
    private int upgradesRemaining;

    public static Game currentGame1;

    /**
     * Reset to false when the selected unit dies in an attack.
     */
    public static boolean pendingAction = false;

    /**
     * Key is an axial coordinate key, parsed back with CubeCoordinate.fromAxialKey; value is one
     * unit as 53 '#'-separated fields, the same layout built in executeAttackMechanics.
     */
    public static LinkedHashMap<String, String> currentUnitData = new LinkedHashMap<>();

    // 1st String: axial coord, 2nd: img unit with this id
    public static LinkedHashMap<String, ImageView> imageUnitMap = new LinkedHashMap<>();

    // same as above, but for enemy units
    public static LinkedHashMap<String, ImageView> enemyImageUnitMap = new LinkedHashMap<>();

    // itt vannak egyeb statikus dolgok is
    public static LinkedHashMap<String, ImageView> neutralObjectivesMap = new LinkedHashMap<>();

    // itt a statikus cuccok
    public static LinkedHashMap<String,ImageView> unitStaticMap = new LinkedHashMap<>();


    public static String opponent;
    /**
     * Current player's minions only; lowered by one whenever such a minion dies in an attack.
     */
    public static int friendlyMinionCount = 0;
    public static String currentUnitLocation, currentTargetLocation, currentPlayer;

    HoneycombView honey;

    TextView unitName, ability1Rounds, ability2Rounds, upgradeText, unitPanelStatusText;

    ImageView unit_info, unitPanel, unit_info_panel_health, unit_info_panel_ability_1_icon, upgrade, unitAvatar, unitAvatarRing,
                ability1, ability2,
                affected_ability_1,
                affected_ability_2,
                affected_ability_3,
                affected_ability_4,
                affected_ability_5,
                affected_ability_6;

    /**
     * Resolves one attack by myUnit, standing at startHex, on newUnit at endAxial, and writes both
     * units back to currentUnitData. Damage is built in a fixed order: base and burn, effects from
     * other units, attacker abilities, target reductions, armor. It is then applied to the target
     * or split over guarding REINERs, and dead units are removed or captured. startHex must hold a
     * hexagon; its axial key is where the attacker is stored.
     */
    private void executeAttackMechanics(Unit newUnit, Unit myUnit, Optional<Hexagon> startHex, String endAxial) {


        float targetHealthDecrease = myUnit.damage;

        if (myUnit.burnTurns > 0 ) {
            targetHealthDecrease = targetHealthDecrease + myUnit.burnDamage;
        }

        // Negative values cost the attacker hp; the total is applied once, after the target is
        // written back.
        float sourceHealthChange = 0;
        // Keys of REINERs killed by the split; they stay in currentUnitData until the loop after
        // both parties are written back.
        ArrayList<String> keysToDelete = new ArrayList<>();
        boolean alyssaAbility1Flag = false;
        int reinerAbility2Count = 0;

        // amik befolyasolhatjak a hpcsokkenest
        for (String key: currentUnitData.keySet()) {

            // Every value is 53 '#'-separated fields, in the order built by the serialization
            // strings below: index 11 is hp, 12 maxhp, 17 damage, 43-46 the ability targets and 48
            // the player. A field containing '#' would shift every later index.
            String[] split = currentUnitData.get(key).split("#");

            // A malformed number throws here, before anything in currentUnitData has been changed.
            Unit newUnit2 = new Unit(split[0], Double.parseDouble(split[1]), Double.parseDouble(split[2]), split[3], split[4], Integer.parseInt(split[5]), Integer.parseInt(split[6]), Integer.parseInt(split[7]), Integer.parseInt(split[8]), Integer.parseInt(split[9]), Integer.parseInt(split[10]), Integer.parseInt(split[11]), Integer.parseInt(split[12]), Integer.parseInt(split[13]), Integer.parseInt(split[14]), Integer.parseInt(split[15]), Integer.parseInt(split[16]), Integer.parseInt(split[17]), Double.parseDouble(split[18]), Integer.parseInt(split[19]), Integer.parseInt(split[20]), Integer.parseInt(split[21]), Integer.parseInt(split[22]), Integer.parseInt(split[23]), Integer.parseInt(split[24]), Double.parseDouble(split[25]), Double.parseDouble(split[26]), split[27], Integer.parseInt(split[28]), Integer.parseInt(split[29]), Integer.parseInt(split[30]), Integer.parseInt(split[31]), Integer.parseInt(split[32]), Integer.parseInt(split[33]), Integer.parseInt(split[34]), Integer.parseInt(split[35]), Integer.parseInt(split[36]), Integer.parseInt(split[37]), Integer.parseInt(split[38]), Integer.parseInt(split[39]), Integer.parseInt(split[40]), Integer.parseInt(split[41]), Integer.parseInt(split[42]), split[43], split[44], split[45], split[46], Boolean.parseBoolean(split[47]), split[48], Integer.parseInt(split[49]), Integer.parseInt(split[50]), Integer.parseInt(split[51]), Integer.parseInt(split[52]));


            if (newUnit2.type.equals("REINER") && newUnit2.ability2Target.equals(endAxial) && newUnit2.ability2ActiveTurns > 0) {
                // Only counted here; the split happens after armor, below.
                reinerAbility2Count++;
            } else if (newUnit2.type.equals("CASTER MINION") && newUnit2.ability1Target.equals(startHex.get().getCubeCoordinate().toAxialKey()) && newUnit2.ability1ActiveTurns > 0) {
                // Every matching CASTER MINION adds its full damage, and several stack.
                targetHealthDecrease = targetHealthDecrease + newUnit2.damage;
            } else if (!alyssaAbility1Flag && newUnit2.type.equals("ALYSSA") && newUnit2.ability1Target.equals(startHex.get().getCubeCoordinate().toAxialKey()) && newUnit2.ability1ActiveTurns > 0) {
                // Only the first matching ALYSSA applies; the flag stops several from stacking.
                // The cut is 5% plus 5% per ability1Level, so level 2 turns 100 into 85.
                targetHealthDecrease = (float) (targetHealthDecrease*(1 - (0.05 * newUnit2.ability1Level + 0.05)));
                alyssaAbility1Flag = true;
            }
        }

        // LUCY's bonus applies only when ability2ActiveTurns is exactly 1. It adds damage times
        // (0.75 + 0.25 per level): level 1 doubles base damage, level 2 adds 125%.
        if (myUnit.type.equals("LUCY") && myUnit.ability2ActiveTurns == 1) {
            targetHealthDecrease = (float)(targetHealthDecrease + myUnit.damage*(0.75+0.25*myUnit.ability2Level));
        }


        // GIGABIT trades hp for damage. At ability2Level 2 the target takes 50 more and the
        // attacker pays 50. The bonus passes through armor; the self-cost does not.
        if (myUnit.type.equals("GIGABIT") && myUnit.ability2ActiveTurns > 0) {
            targetHealthDecrease = targetHealthDecrease + (myUnit.ability2Level * 10 + 30);
            sourceHealthChange = sourceHealthChange - (myUnit.ability2Level * 10 + 30);
        }
        if (myUnit.type.equals("MELEE MINION") && myUnit.ability1ActiveTurns > 0) {
            int meleeMinionAbility1Count = 0;

            for (String key : currentUnitData.keySet()) {

                String[] split = currentUnitData.get(key).split("#");

                Unit newUnit2 = new Unit(split[0], Double.parseDouble(split[1]), Double.parseDouble(split[2]), split[3], split[4], Integer.parseInt(split[5]), Integer.parseInt(split[6]), Integer.parseInt(split[7]), Integer.parseInt(split[8]), Integer.parseInt(split[9]), Integer.parseInt(split[10]), Integer.parseInt(split[11]), Integer.parseInt(split[12]), Integer.parseInt(split[13]), Integer.parseInt(split[14]), Integer.parseInt(split[15]), Integer.parseInt(split[16]), Integer.parseInt(split[17]), Double.parseDouble(split[18]), Integer.parseInt(split[19]), Integer.parseInt(split[20]), Integer.parseInt(split[21]), Integer.parseInt(split[22]), Integer.parseInt(split[23]), Integer.parseInt(split[24]), Double.parseDouble(split[25]), Double.parseDouble(split[26]), split[27], Integer.parseInt(split[28]), Integer.parseInt(split[29]), Integer.parseInt(split[30]), Integer.parseInt(split[31]), Integer.parseInt(split[32]), Integer.parseInt(split[33]), Integer.parseInt(split[34]), Integer.parseInt(split[35]), Integer.parseInt(split[36]), Integer.parseInt(split[37]), Integer.parseInt(split[38]), Integer.parseInt(split[39]), Integer.parseInt(split[40]), Integer.parseInt(split[41]), Integer.parseInt(split[42]), split[43], split[44], split[45], split[46], Boolean.parseBoolean(split[47]), split[48], Integer.parseInt(split[49]), Integer.parseInt(split[50]), Integer.parseInt(split[51]), Integer.parseInt(split[52]));


                // Every key in currentUnitData must be an axial key present on the map for
                // hex.get() to yield a hexagon.
                Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(key));
                // The attacker is at distance 0 from its own hex, so it counts itself.
                if (newUnit2.player.equals(myUnit.player) && newUnit2.type.equals("MELEE MINION") && honey.getMapCalculator().calculateDistanceBetween(startHex.get(), hex.get()) <= 1) {
                    meleeMinionAbility1Count++;
                }
            }
            // Example: ability1Level 1 and damage 20, with the attacker plus two adjacent friendly
            // melee minions, gives 20 * 3 * 0.20 = 12 extra.
            targetHealthDecrease = targetHealthDecrease + myUnit.damage * meleeMinionAbility1Count * ((myUnit.ability1Level*10 + 10)/100f);
        }

        if (myUnit.type.equals("MELEE MINION") && myUnit.ability2ActiveTurns > 0) {
            int meleeMinionAbility2Flag = 0;

            for (String key : currentUnitData.keySet()) {

                String[] split = currentUnitData.get(key).split("#");

                Unit newUnit2 = new Unit(split[0], Double.parseDouble(split[1]), Double.parseDouble(split[2]), split[3], split[4], Integer.parseInt(split[5]), Integer.parseInt(split[6]), Integer.parseInt(split[7]), Integer.parseInt(split[8]), Integer.parseInt(split[9]), Integer.parseInt(split[10]), Integer.parseInt(split[11]), Integer.parseInt(split[12]), Integer.parseInt(split[13]), Integer.parseInt(split[14]), Integer.parseInt(split[15]), Integer.parseInt(split[16]), Integer.parseInt(split[17]), Double.parseDouble(split[18]), Integer.parseInt(split[19]), Integer.parseInt(split[20]), Integer.parseInt(split[21]), Integer.parseInt(split[22]), Integer.parseInt(split[23]), Integer.parseInt(split[24]), Double.parseDouble(split[25]), Double.parseDouble(split[26]), split[27], Integer.parseInt(split[28]), Integer.parseInt(split[29]), Integer.parseInt(split[30]), Integer.parseInt(split[31]), Integer.parseInt(split[32]), Integer.parseInt(split[33]), Integer.parseInt(split[34]), Integer.parseInt(split[35]), Integer.parseInt(split[36]), Integer.parseInt(split[37]), Integer.parseInt(split[38]), Integer.parseInt(split[39]), Integer.parseInt(split[40]), Integer.parseInt(split[41]), Integer.parseInt(split[42]), split[43], split[44], split[45], split[46], Boolean.parseBoolean(split[47]), split[48], Integer.parseInt(split[49]), Integer.parseInt(split[50]), Integer.parseInt(split[51]), Integer.parseInt(split[52]));


                Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(key));
                // One friendly unit within 2 hexes is enough, provided it is not one of the
                // excluded minion or building types; break stops at the first. Types not listed,
                // such as WORKSHOP or CRYSTAL MINE, do count.
                if (newUnit2.player.equals(myUnit.player) && honey.getMapCalculator().calculateDistanceBetween(startHex.get(), hex.get()) <= 2 && (!newUnit2.type.equals("MELEE MINION") && !newUnit2.type.equals("CASTER MINION") && !newUnit2.type.equals("HEXCORE") && !newUnit2.type.equals("BARRACKS") && !newUnit2.type.equals("MANA BARREL") && !newUnit2.type.equals("CANNON") && !newUnit2.type.equals("TAVERN"))) {
                    meleeMinionAbility2Flag = 1;
                    break;
                }
            }
            // The flag is 0 or 1, so the bonus is a flat (ability2Level*10 + 20)% of damage: 30%
            // at level 1, however many allies are near.
            targetHealthDecrease = targetHealthDecrease + myUnit.damage * meleeMinionAbility2Flag * ((myUnit.ability2Level*10 + 20)/100f);
        }

        // ez is befolyasolja a hpcsokkenest
        if (newUnit.type.equals("GIGABIT") && newUnit.ability1ActiveTurns > 0) {
            // This comes after all attacker-side bonuses, so it shrinks them too: level 1 cuts
            // 20%, level 2 cuts 25%.
            targetHealthDecrease = (float) (targetHealthDecrease * (1 - (0.15 + newUnit.ability1Level * 0.05)));
        }
        if (newUnit.type.equals("REINER") && newUnit.ability1ActiveTurns > 0) {
            // The reflection uses the damage before the armor step below. Moving this line under
            // that step would shrink it. Example: 80 pre-armor damage against ability1Level 2
            // costs the attacker 16 hp.
            sourceHealthChange = (float) (sourceHealthChange - targetHealthDecrease * 0.1 * newUnit.ability1Level);
        }


        int workshopArmorPenetration = 0;

        // armor penetration bonus from a friendly workshop targeting the attacker
        for (String key : currentUnitData.keySet()) {

            String[] split = currentUnitData.get(key).split("#");

            Unit newUnit2 = new Unit(split[0], Double.parseDouble(split[1]), Double.parseDouble(split[2]), split[3], split[4], Integer.parseInt(split[5]), Integer.parseInt(split[6]), Integer.parseInt(split[7]), Integer.parseInt(split[8]), Integer.parseInt(split[9]), Integer.parseInt(split[10]), Integer.parseInt(split[11]), Integer.parseInt(split[12]), Integer.parseInt(split[13]), Integer.parseInt(split[14]), Integer.parseInt(split[15]), Integer.parseInt(split[16]), Integer.parseInt(split[17]), Double.parseDouble(split[18]), Integer.parseInt(split[19]), Integer.parseInt(split[20]), Integer.parseInt(split[21]), Integer.parseInt(split[22]), Integer.parseInt(split[23]), Integer.parseInt(split[24]), Double.parseDouble(split[25]), Double.parseDouble(split[26]), split[27], Integer.parseInt(split[28]), Integer.parseInt(split[29]), Integer.parseInt(split[30]), Integer.parseInt(split[31]), Integer.parseInt(split[32]), Integer.parseInt(split[33]), Integer.parseInt(split[34]), Integer.parseInt(split[35]), Integer.parseInt(split[36]), Integer.parseInt(split[37]), Integer.parseInt(split[38]), Integer.parseInt(split[39]), Integer.parseInt(split[40]), Integer.parseInt(split[41]), Integer.parseInt(split[42]), split[43], split[44], split[45], split[46], Boolean.parseBoolean(split[47]), split[48], Integer.parseInt(split[49]), Integer.parseInt(split[50]), Integer.parseInt(split[51]), Integer.parseInt(split[52]));


            if (newUnit2.type.equals("WORKSHOP") && newUnit2.player.equals(myUnit.player) && newUnit2.ability2Target.equals(startHex.get().getCubeCoordinate().toAxialKey()) && newUnit2.ability2ActiveTurns > 0) {
                // Only the first friendly WORKSHOP whose ability2 targets the attacker's hex
                // counts. Level 1 gives 100 penetration, level 2 gives 120.
                workshopArmorPenetration = newUnit2.ability2Level * 20 + 80;
                break;
            }
        }

        // Armor scales the damage gathered so far by 100 / max(100, armor + 100 - armorPenetration
        // - workshop bonus). When penetration is at or above armor, the factor is exactly 1, so
        // penetration never adds damage. Example: armor 50, penetration 10 and no workshop give
        // 100/140, so 70 damage becomes 50.
        targetHealthDecrease = targetHealthDecrease * (100f/ Math.max(100, newUnit.armor + 100 - myUnit.armorPenetration - workshopArmorPenetration));

        // damage is split among the REINER units protecting the target
        if (reinerAbility2Count > 0) {

            for (String key: currentUnitData.keySet()) {

                String[] split = currentUnitData.get(key).split("#");

                Unit newUnit2 = new Unit(split[0], Double.parseDouble(split[1]), Double.parseDouble(split[2]), split[3], split[4], Integer.parseInt(split[5]), Integer.parseInt(split[6]), Integer.parseInt(split[7]), Integer.parseInt(split[8]), Integer.parseInt(split[9]), Integer.parseInt(split[10]), Integer.parseInt(split[11]), Integer.parseInt(split[12]), Integer.parseInt(split[13]), Integer.parseInt(split[14]), Integer.parseInt(split[15]), Integer.parseInt(split[16]), Integer.parseInt(split[17]), Double.parseDouble(split[18]), Integer.parseInt(split[19]), Integer.parseInt(split[20]), Integer.parseInt(split[21]), Integer.parseInt(split[22]), Integer.parseInt(split[23]), Integer.parseInt(split[24]), Double.parseDouble(split[25]), Double.parseDouble(split[26]), split[27], Integer.parseInt(split[28]), Integer.parseInt(split[29]), Integer.parseInt(split[30]), Integer.parseInt(split[31]), Integer.parseInt(split[32]), Integer.parseInt(split[33]), Integer.parseInt(split[34]), Integer.parseInt(split[35]), Integer.parseInt(split[36]), Integer.parseInt(split[37]), Integer.parseInt(split[38]), Integer.parseInt(split[39]), Integer.parseInt(split[40]), Integer.parseInt(split[41]), Integer.parseInt(split[42]), split[43], split[44], split[45], split[46], Boolean.parseBoolean(split[47]), split[48], Integer.parseInt(split[49]), Integer.parseInt(split[50]), Integer.parseInt(split[51]), Integer.parseInt(split[52]));


                if (newUnit2.type.equals("REINER") && newUnit2.ability2Target.equals(endAxial)) {
                    //negativ, tehat a hpjat csokkenti
                    newUnit2.hp = Math.max(0, newUnit2.hp - Math.round(targetHealthDecrease/reinerAbility2Count));
                    // The dead REINER is still written back with hp 0 below and is only removed or
                    // captured in the loop over keysToDelete.
                    if (newUnit2.hp <= 0) {
                        keysToDelete.add(key);
                    }
                    String serializedUnitData = newUnit2.type + "#" + Double.toString(newUnit2.pos_x) + "#" + Double.toString(newUnit2.pos_y) + "#" + newUnit2.currentCubeCoordinate + "#" + newUnit2.destination + "#" + Integer.toString(newUnit2.width) + "#" + Integer.toString(newUnit2.length) + "#" + Integer.toString(newUnit2.height) + "#" + Integer.toString(newUnit2.cost) + "#" + Integer.toString(newUnit2.upkeep) + "#" + Integer.toString(newUnit2.trainingTime) + "#" + Integer.toString(newUnit2.hp) + "#" + Integer.toString(newUnit2.maxhp) + "#" + Integer.toString(newUnit2.armor) + "#" + Integer.toString(newUnit2.regeneration) + "#" + Integer.toString(newUnit2.viewRange) + "#" + Integer.toString(newUnit2.range) + "#" + Integer.toString(newUnit2.damage) + "#" + Double.toString(newUnit2.accuracy) + "#" + Integer.toString(newUnit2.ammo) + "#" + Integer.toString(newUnit2.reload) + "#" + Integer.toString(newUnit2.armorPenetration) + "#" + Integer.toString(newUnit2.splashRadius) + "#" + Integer.toString(newUnit2.burnDamage) + "#" + Integer.toString(newUnit2.burnTurns) + "#" + Double.toString(newUnit2.critChance) + "#" + Double.toString(newUnit2.critDamage) + "#" + newUnit2.favoriteTarget + "#" + Integer.toString(newUnit2.moveSpeed) + "#" + Integer.toString(newUnit2.moveRange) + "#" + Integer.toString(newUnit2.mass) + "#" + Integer.toString(newUnit2.ability1Level) + "#" + Integer.toString(newUnit2.ability2Level) + "#" + Integer.toString(newUnit2.ability3Level) + "#" + Integer.toString(newUnit2.ability4Level) + "#" + Integer.toString(newUnit2.ability1ActiveTurns) + "#" + Integer.toString(newUnit2.ability2ActiveTurns) + "#" + Integer.toString(newUnit2.ability3ActiveTurns) + "#" + Integer.toString(newUnit2.ability4ActiveTurns) + "#" + Integer.toString(newUnit2.ability1MaxTurns) + "#" + Integer.toString(newUnit2.ability2MaxTurns) + "#" + Integer.toString(newUnit2.ability3MaxTurns) + "#" + Integer.toString(newUnit2.ability4MaxTurns) + "#" + newUnit2.ability1Target + "#" + newUnit2.ability2Target + "#" + newUnit2.ability3Target + "#" + newUnit2.ability4Target + "#" + Boolean.toString(newUnit2.userControlled) + "#" + newUnit2.player + "#" + Integer.toString(newUnit2.ability1Mana) + "#" + Integer.toString(newUnit2.ability2Mana) + "#" + Integer.toString(newUnit2.ability3Mana) + "#" + Integer.toString(newUnit2.ability4Mana);
                    // Replacing the value of an existing key is not a structural change to the
                    // LinkedHashMap. The keySet iteration therefore goes on without
                    // ConcurrentModificationException.
                    currentUnitData.put(key, serializedUnitData);
                }
            }
        } else if (newUnit.type.equals("ALYSSA") && newUnit.ability1Target.equals(startHex.get().getCubeCoordinate().toAxialKey()) && newUnit.ability1ActiveTurns > 0 && countHowManyHeroesStillAlive() >= 2) {
            // nem csokkenti negativ
            newUnit.hp = Math.max(1, Math.round(newUnit.hp - targetHealthDecrease));
        } else {
            // Damage is rounded to an int and hp is floored at 0; the death handling below depends
            // on hp reaching exactly 0.
            newUnit.hp = Math.max(0, Math.round(newUnit.hp - targetHealthDecrease));   //negativ, tehat a hpjat csokkenti
        }
        String serializedUnitData = newUnit.type + "#" + Double.toString(newUnit.pos_x) + "#" + Double.toString(newUnit.pos_y) + "#" + newUnit.currentCubeCoordinate + "#" + newUnit.destination + "#" + Integer.toString(newUnit.width) + "#" + Integer.toString(newUnit.length) + "#" + Integer.toString(newUnit.height) + "#" + Integer.toString(newUnit.cost) + "#" + Integer.toString(newUnit.upkeep) + "#" + Integer.toString(newUnit.trainingTime) + "#" + Integer.toString(newUnit.hp) + "#" + Integer.toString(newUnit.maxhp) + "#" + Integer.toString(newUnit.armor) + "#" + Integer.toString(newUnit.regeneration) + "#" + Integer.toString(newUnit.viewRange) + "#" + Integer.toString(newUnit.range) + "#" + Integer.toString(newUnit.damage) + "#" + Double.toString(newUnit.accuracy) +"#" + Integer.toString(newUnit.ammo) + "#" + Integer.toString(newUnit.reload) + "#" + Integer.toString(newUnit.armorPenetration) + "#" + Integer.toString(newUnit.splashRadius) + "#" + Integer.toString(newUnit.burnDamage) + "#" + Integer.toString(newUnit.burnTurns) + "#" + Double.toString(newUnit.critChance) + "#" + Double.toString(newUnit.critDamage) + "#" + newUnit.favoriteTarget+ "#" + Integer.toString(newUnit.moveSpeed) + "#" + Integer.toString(newUnit.moveRange) + "#" + Integer.toString(newUnit.mass) + "#" + Integer.toString(newUnit.ability1Level) + "#" + Integer.toString(newUnit.ability2Level) + "#" + Integer.toString(newUnit.ability3Level) + "#" + Integer.toString(newUnit.ability4Level) + "#" + Integer.toString(newUnit.ability1ActiveTurns) + "#" + Integer.toString(newUnit.ability2ActiveTurns) + "#" + Integer.toString(newUnit.ability3ActiveTurns) + "#" + Integer.toString(newUnit.ability4ActiveTurns) + "#" + Integer.toString(newUnit.ability1MaxTurns) + "#" + Integer.toString(newUnit.ability2MaxTurns) + "#" + Integer.toString(newUnit.ability3MaxTurns) + "#" + Integer.toString(newUnit.ability4MaxTurns) + "#" + newUnit.ability1Target + "#" + newUnit.ability2Target + "#" + newUnit.ability3Target + "#" + newUnit.ability4Target + "#" + Boolean.toString(newUnit.userControlled) + "#" + newUnit.player + "#" + Integer.toString(newUnit.ability1Mana) + "#" + Integer.toString(newUnit.ability2Mana) + "#" + Integer.toString(newUnit.ability3Mana) + "#" + Integer.toString(newUnit.ability4Mana);
        // The target is stored under myUnit.destination, not endAxial, so the attacker's
        // destination must hold the target's axial key. In the REINER split branch newUnit.hp was
        // not changed, so the entry is rewritten with its old hp.
        currentUnitData.put(myUnit.destination, serializedUnitData);

        // The attacker's hp is clamped to 1..maxhp. GIGABIT self-cost and REINER reflection can
        // lower it but never kill it. Example: hp 30 with sourceHealthChange -50 ends at 1.
        myUnit.hp = Math.max(1, Math.min(myUnit.maxhp, Math.round(myUnit.hp + sourceHealthChange)));
        String serializedUnitDataSource = myUnit.type + "#" + Double.toString(myUnit.pos_x) + "#" + Double.toString(myUnit.pos_y) + "#" + myUnit.currentCubeCoordinate + "#" + myUnit.destination + "#" + Integer.toString(myUnit.width) + "#" + Integer.toString(myUnit.length) + "#" + Integer.toString(myUnit.height) + "#" + Integer.toString(myUnit.cost) + "#" + Integer.toString(myUnit.upkeep) + "#" + Integer.toString(myUnit.trainingTime) + "#" + Integer.toString(myUnit.hp) + "#" + Integer.toString(myUnit.maxhp) + "#" + Integer.toString(myUnit.armor) + "#" + Integer.toString(myUnit.regeneration) + "#" + Integer.toString(myUnit.viewRange) + "#" + Integer.toString(myUnit.range) + "#" + Integer.toString(myUnit.damage) + "#" + Double.toString(myUnit.accuracy) +"#" + Integer.toString(myUnit.ammo) + "#" + Integer.toString(myUnit.reload) + "#" + Integer.toString(myUnit.armorPenetration) + "#" + Integer.toString(myUnit.splashRadius) + "#" + Integer.toString(myUnit.burnDamage) + "#" + Integer.toString(myUnit.burnTurns) + "#" + Double.toString(myUnit.critChance) + "#" + Double.toString(myUnit.critDamage) + "#" + myUnit.favoriteTarget+ "#" + Integer.toString(myUnit.moveSpeed) + "#" + Integer.toString(myUnit.moveRange) + "#" + Integer.toString(myUnit.mass) + "#" + Integer.toString(myUnit.ability1Level) + "#" + Integer.toString(myUnit.ability2Level) + "#" + Integer.toString(myUnit.ability3Level) + "#" + Integer.toString(myUnit.ability4Level) + "#" + Integer.toString(myUnit.ability1ActiveTurns) + "#" + Integer.toString(myUnit.ability2ActiveTurns) + "#" + Integer.toString(myUnit.ability3ActiveTurns) + "#" + Integer.toString(myUnit.ability4ActiveTurns) + "#" + Integer.toString(myUnit.ability1MaxTurns) + "#" + Integer.toString(myUnit.ability2MaxTurns) + "#" + Integer.toString(myUnit.ability3MaxTurns) + "#" + Integer.toString(myUnit.ability4MaxTurns) + "#" + myUnit.ability1Target + "#" + myUnit.ability2Target + "#" + myUnit.ability3Target + "#" + myUnit.ability4Target + "#" + Boolean.toString(myUnit.userControlled) + "#" + myUnit.player + "#" + Integer.toString(myUnit.ability1Mana) + "#" + Integer.toString(myUnit.ability2Mana) + "#" + Integer.toString(myUnit.ability3Mana) + "#" + Integer.toString(myUnit.ability4Mana);
        currentUnitData.put(startHex.get().getCubeCoordinate().toAxialKey(), serializedUnitDataSource);


        // A HEXCORE hit refreshes the win views even when the HEXCORE survives.
        if (newUnit.type.equals("HEXCORE")) {
            updateWinConditionViews();
        }

        // Handles REINERs killed by the split. Entries are re-read from currentUnitData, which
        // already holds their zeroed hp.
        for (int i = 0; i < keysToDelete.size(); i++) {

            String[] split = currentUnitData.get(keysToDelete.get(i)).split("#");

            Unit unitToDelete = new Unit(split[0], Double.parseDouble(split[1]), Double.parseDouble(split[2]), split[3], split[4], Integer.parseInt(split[5]), Integer.parseInt(split[6]), Integer.parseInt(split[7]), Integer.parseInt(split[8]), Integer.parseInt(split[9]), Integer.parseInt(split[10]), Integer.parseInt(split[11]), Integer.parseInt(split[12]), Integer.parseInt(split[13]), Integer.parseInt(split[14]), Integer.parseInt(split[15]), Integer.parseInt(split[16]), Integer.parseInt(split[17]), Double.parseDouble(split[18]), Integer.parseInt(split[19]), Integer.parseInt(split[20]), Integer.parseInt(split[21]), Integer.parseInt(split[22]), Integer.parseInt(split[23]), Integer.parseInt(split[24]), Double.parseDouble(split[25]), Double.parseDouble(split[26]), split[27], Integer.parseInt(split[28]), Integer.parseInt(split[29]), Integer.parseInt(split[30]), Integer.parseInt(split[31]), Integer.parseInt(split[32]), Integer.parseInt(split[33]), Integer.parseInt(split[34]), Integer.parseInt(split[35]), Integer.parseInt(split[36]), Integer.parseInt(split[37]), Integer.parseInt(split[38]), Integer.parseInt(split[39]), Integer.parseInt(split[40]), Integer.parseInt(split[41]), Integer.parseInt(split[42]), split[43], split[44], split[45], split[46], Boolean.parseBoolean(split[47]), split[48], Integer.parseInt(split[49]), Integer.parseInt(split[50]), Integer.parseInt(split[51]), Integer.parseInt(split[52]));

            // A loss by player1 is a kill for player2 and the reverse. HEXCORE losses and units
            // owned by neither player count for nobody.
            if (!unitToDelete.type.equals("HEXCORE")) {
                if (unitToDelete.player.equals(currentGame1.getPlayer1())) {
                    player2Kills++;
                } else if (unitToDelete.player.equals(currentGame1.getPlayer2())) {
                    player1Kills++;
                }
            }

            // Any opponent unit lost adds its cost to this player's upgrades, whoever dealt the
            // damage.
            if (unitToDelete.player.equals(opponent)) {
                upgradesRemaining += unitToDelete.cost;
                upgradeText.setText(Integer.toString(upgradesRemaining));
            }

            // friendlyMinionCount tracks only the current player's minions.
            if ((unitToDelete.type.equals("MELEE MINION") || unitToDelete.type.equals("CASTER MINION")) && unitToDelete.player.equals(currentPlayer)) {
                friendlyMinionCount--;
            }

            // If the dead unit is the selected one, the selection and every panel view are
            // cleared. With currentUnitLocation null, the panel refresh at the end is skipped.
            if (keysToDelete.get(i).equals(currentUnitLocation)) {
                pendingAction = false;
                currentTargetLocation = null;
                currentUnitLocation = null;
                unit_info.setVisibility(View.GONE);
                upgrade.setVisibility(View.GONE);
                unitPanel.setVisibility(View.GONE);
                unitAvatar.setVisibility(View.GONE);
                unitAvatarRing.setVisibility(View.GONE);
                unitName.setVisibility(View.GONE);
                unitPanelStatusText.setVisibility(View.GONE);
                ability1.setVisibility(View.GONE);
                ability2.setVisibility(View.GONE);
                ability1Rounds.setVisibility(View.GONE);
                ability2Rounds.setVisibility(View.GONE);
                affected_ability_1.setVisibility(View.GONE);
                affected_ability_2.setVisibility(View.GONE);
                affected_ability_3.setVisibility(View.GONE);
                affected_ability_4.setVisibility(View.GONE);
                affected_ability_5.setVisibility(View.GONE);
                affected_ability_6.setVisibility(View.GONE);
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
                makeUnitInfoPanelDisappear();
            }

            // Mobile units are removed together with their image. The five listed structure types
            // change owner instead, and HEXCORE stays as it is.
            if (!unitToDelete.type.equals("CRYSTAL MINE") && !unitToDelete.type.equals("WORKSHOP") && !unitToDelete.type.equals("TAVERN") && !unitToDelete.type.equals("BARRACKS") && !unitToDelete.type.equals("MANA BARREL") && !unitToDelete.type.equals("HEXCORE")) {
                currentUnitData.remove(keysToDelete.get(i));
                if (unitToDelete.player.equals(currentPlayer)) {
                    // Every unit of currentPlayer must have an image under its key in
                    // imageUnitMap, and every opponent unit one in enemyImageUnitMap.
                    imageUnitMap.get(keysToDelete.get(i)).setVisibility(View.GONE);
                    imageUnitMap.get(keysToDelete.get(i)).setImageDrawable(null);
                    imageUnitMap.remove(keysToDelete.get(i));
                } else if (unitToDelete.player.equals(opponent)) {
                    enemyImageUnitMap.get(keysToDelete.get(i)).setVisibility(View.GONE);
                    enemyImageUnitMap.get(keysToDelete.get(i)).setImageDrawable(null);
                    enemyImageUnitMap.remove(keysToDelete.get(i));
                }
            } else if (!unitToDelete.type.equals("HEXCORE")) {

                // "=" is the owner value of neutral objectives. A neutral structure goes to the
                // side of the attacker, and nothing happens if the attacker belongs to neither
                // side.
                if (unitToDelete.player.equals("=")) {

                    String staticKey = null;

                    // Finds the unitStaticMap key whose view has the same id as this structure's
                    // view. honey.healthImageView is indexed by that key, not by the axial key.
                    // The view fetched is the same on every pass.
                    for (String key1 : unitStaticMap.keySet()) {
                        ImageView neutralUnit = neutralObjectivesMap.get(keysToDelete.get(i));
                        if (neutralUnit.getId() == unitStaticMap.get(key1).getId()) {
                            staticKey = key1;
                            break;
                        }
                    }

                    ImageView neutralUnit = neutralObjectivesMap.get(keysToDelete.get(i));

                    neutralObjectivesMap.remove(keysToDelete.get(i));
                    if (myUnit.player.equals(currentPlayer)) {
                        unitToDelete.player = currentPlayer;
                        imageUnitMap.put(keysToDelete.get(i), neutralUnit);
                        // Health bar colour follows ownership: player1's structures get red_health
                        // and player2's get blue_health, whichever of them is currentPlayer on
                        // this device.
                        if (currentGame1.getPlayer1().equals(currentPlayer)) {
                            honey.healthImageView.get(staticKey).setBackgroundResource(R.drawable.red_health);
                        } else if (currentGame1.getPlayer1().equals(opponent)) {
                            honey.healthImageView.get(staticKey).setBackgroundResource(R.drawable.blue_health);
                        }
                        // The no-op listeners replace those of the previous owner before
                        // setUpUnitOnClickListener or setUpEnemyOnClickListener is called for the
                        // key. Returning false leaves the touch unconsumed.
                        neutralUnit.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                return false;
                            }
                        });
                        neutralUnit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                        setUpUnitOnClickListener(keysToDelete.get(i));
                    } else if (myUnit.player.equals(opponent)) {
                        unitToDelete.player = opponent;
                        enemyImageUnitMap.put(keysToDelete.get(i), neutralUnit);
                        if (currentGame1.getPlayer1().equals(currentPlayer)) {
                            honey.healthImageView.get(staticKey).setBackgroundResource(R.drawable.blue_health);
                        } else if (currentGame1.getPlayer1().equals(opponent)) {
                            honey.healthImageView.get(staticKey).setBackgroundResource(R.drawable.red_health);
                        }
                        neutralUnit.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                return false;
                            }
                        });
                        neutralUnit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                        setUpEnemyOnClickListener(keysToDelete.get(i));
                        }

                } else if (unitToDelete.player.equals(opponent)) {

                    String staticKey = null;

                    for (String key1 : unitStaticMap.keySet()) {
                        ImageView neutralUnit = enemyImageUnitMap.get(keysToDelete.get(i));
                        if (neutralUnit.getId() == unitStaticMap.get(key1).getId()) {
                            staticKey = key1;
                            break;
                        }
                    }

                    ImageView neutralUnit = enemyImageUnitMap.get(keysToDelete.get(i));


                    unitToDelete.player = currentPlayer;
                    enemyImageUnitMap.remove(keysToDelete.get(i));
                    imageUnitMap.put(keysToDelete.get(i), neutralUnit);
                    if (currentGame1.getPlayer1().equals(currentPlayer)) {
                        honey.healthImageView.get(staticKey).setBackgroundResource(R.drawable.red_health);
                    } else if (currentGame1.getPlayer1().equals(opponent)) {
                        honey.healthImageView.get(staticKey).setBackgroundResource(R.drawable.blue_health);
                    }
                    neutralUnit.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return false;
                        }
                    });
                    neutralUnit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    setUpUnitOnClickListener(keysToDelete.get(i));


                } else if (unitToDelete.player.equals(currentPlayer)) {

                    String staticKey = null;

                    for (String key1 : unitStaticMap.keySet()) {
                        ImageView neutralUnit = imageUnitMap.get(keysToDelete.get(i));
                        if (neutralUnit.getId() == unitStaticMap.get(key1).getId()) {
                            staticKey = key1;
                            break;
                        }
                    }

                    ImageView neutralUnit = imageUnitMap.get(keysToDelete.get(i));


                    unitToDelete.player = opponent;
                    imageUnitMap.remove(keysToDelete.get(i));
                    enemyImageUnitMap.put(keysToDelete.get(i), neutralUnit);
                    if (currentGame1.getPlayer1().equals(currentPlayer)) {
                        honey.healthImageView.get(staticKey).setBackgroundResource(R.drawable.blue_health);
                    } else if (currentGame1.getPlayer1().equals(opponent)) {
                        honey.healthImageView.get(staticKey).setBackgroundResource(R.drawable.red_health);
                    }
                    neutralUnit.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return false;
                        }
                    });
                    neutralUnit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    setUpEnemyOnClickListener(keysToDelete.get(i));
                }
                // A captured structure comes back at full hp and is stored again under the same
                // key with its new owner, so it never stays at 0.
                unitToDelete.hp = unitToDelete.maxhp;
                String serializedUnitData1 = unitToDelete.type + "#" + Double.toString(unitToDelete.pos_x) + "#" + Double.toString(unitToDelete.pos_y) + "#" + unitToDelete.currentCubeCoordinate + "#" + unitToDelete.destination + "#" + Integer.toString(unitToDelete.width) + "#" + Integer.toString(unitToDelete.length) + "#" + Integer.toString(unitToDelete.height) + "#" + Integer.toString(unitToDelete.cost) + "#" + Integer.toString(unitToDelete.upkeep) + "#" + Integer.toString(unitToDelete.trainingTime) + "#" + Integer.toString(unitToDelete.hp) + "#" + Integer.toString(unitToDelete.maxhp) + "#" + Integer.toString(unitToDelete.armor) + "#" + Integer.toString(unitToDelete.regeneration) + "#" + Integer.toString(unitToDelete.viewRange) + "#" + Integer.toString(unitToDelete.range) + "#" + Integer.toString(unitToDelete.damage) + "#" + Double.toString(unitToDelete.accuracy) + "#" + Integer.toString(unitToDelete.ammo) + "#" + Integer.toString(unitToDelete.reload) + "#" + Integer.toString(unitToDelete.armorPenetration) + "#" + Integer.toString(unitToDelete.splashRadius) + "#" + Integer.toString(unitToDelete.burnDamage) + "#" + Integer.toString(unitToDelete.burnTurns) + "#" + Double.toString(unitToDelete.critChance) + "#" + Double.toString(unitToDelete.critDamage) + "#" + unitToDelete.favoriteTarget + "#" + Integer.toString(unitToDelete.moveSpeed) + "#" + Integer.toString(unitToDelete.moveRange) + "#" + Integer.toString(unitToDelete.mass) + "#" + Integer.toString(unitToDelete.ability1Level) + "#" + Integer.toString(unitToDelete.ability2Level) + "#" + Integer.toString(unitToDelete.ability3Level) + "#" + Integer.toString(unitToDelete.ability4Level) + "#" + Integer.toString(unitToDelete.ability1ActiveTurns) + "#" + Integer.toString(unitToDelete.ability2ActiveTurns) + "#" + Integer.toString(unitToDelete.ability3ActiveTurns) + "#" + Integer.toString(unitToDelete.ability4ActiveTurns) + "#" + Integer.toString(unitToDelete.ability1MaxTurns) + "#" + Integer.toString(unitToDelete.ability2MaxTurns) + "#" + Integer.toString(unitToDelete.ability3MaxTurns) + "#" + Integer.toString(unitToDelete.ability4MaxTurns) + "#" + unitToDelete.ability1Target + "#" + unitToDelete.ability2Target + "#" + unitToDelete.ability3Target + "#" + unitToDelete.ability4Target + "#" + Boolean.toString(unitToDelete.userControlled) + "#" + unitToDelete.player + "#" + Integer.toString(unitToDelete.ability1Mana) + "#" + Integer.toString(unitToDelete.ability2Mana) + "#" + Integer.toString(unitToDelete.ability3Mana) + "#" + Integer.toString(unitToDelete.ability4Mana);
                currentUnitData.put(keysToDelete.get(i), serializedUnitData1);
            }
        }
        // One refresh covers every REINER lost in this attack.
        if (keysToDelete.size() > 0) {
            updateWinConditionViews();
        }

        // Skips a target whose key was already handled in the loop above, so its kill, upgrades
        // and capture are not processed twice.
        if (newUnit != null && !keysToDelete.contains(myUnit.destination)) {

            // Only direct damage can reach this. In the REINER split newUnit.hp was left
            // unchanged, and the ALYSSA branch keeps it at 1 or more.
            if (newUnit.hp <= 0) {

                if (!newUnit.type.equals("HEXCORE")) {
                    if (newUnit.player.equals(currentGame1.getPlayer1())) {
                        player2Kills++;
                    } else if (newUnit.player.equals(currentGame1.getPlayer2())) {
                        player1Kills++;
                    }
                }

                if (newUnit.player.equals(opponent)) {
                    upgradesRemaining += newUnit.cost;
                    upgradeText.setText(Integer.toString(upgradesRemaining));
                }

                if ((newUnit.type.equals("MELEE MINION") || newUnit.type.equals("CASTER MINION")) && newUnit.player.equals(currentPlayer)) {
                    friendlyMinionCount--;
                }

                // myUnit.destination is the target's key here, so this clears the panel when the
                // dead target is the selected unit.
                if (myUnit.destination.equals(currentUnitLocation)) {
                    pendingAction = false;
                    currentTargetLocation = null;
                    currentUnitLocation = null;
                    unit_info.setVisibility(View.GONE);
                    upgrade.setVisibility(View.GONE);
                    unitPanel.setVisibility(View.GONE);
                    unitAvatar.setVisibility(View.GONE);
                    unitAvatarRing.setVisibility(View.GONE);
                    unitName.setVisibility(View.GONE);
                    unitPanelStatusText.setVisibility(View.GONE);
                    ability1.setVisibility(View.GONE);
                    ability2.setVisibility(View.GONE);
                    ability1Rounds.setVisibility(View.GONE);
                    ability2Rounds.setVisibility(View.GONE);
                    affected_ability_1.setVisibility(View.GONE);
                    affected_ability_2.setVisibility(View.GONE);
                    affected_ability_3.setVisibility(View.GONE);
                    affected_ability_4.setVisibility(View.GONE);
                    affected_ability_5.setVisibility(View.GONE);
                    affected_ability_6.setVisibility(View.GONE);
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
                    makeUnitInfoPanelDisappear();
                }

                // Same removal and capture rules as for the REINER losses above, applied to the
                // target at myUnit.destination.
                if (!newUnit.type.equals("CRYSTAL MINE") && !newUnit.type.equals("WORKSHOP") && !newUnit.type.equals("TAVERN") && !newUnit.type.equals("BARRACKS") && !newUnit.type.equals("MANA BARREL") && !newUnit.type.equals("HEXCORE")) {
                    currentUnitData.remove(myUnit.destination);
                    if (newUnit.player.equals(currentPlayer)) {
                        imageUnitMap.get(myUnit.destination).setVisibility(View.GONE);
                        imageUnitMap.get(myUnit.destination).setImageDrawable(null);
                        imageUnitMap.remove(myUnit.destination);

                    } else if (newUnit.player.equals(opponent)) {
                        enemyImageUnitMap.get(myUnit.destination).setVisibility(View.GONE);
                        enemyImageUnitMap.get(myUnit.destination).setImageDrawable(null);
                        enemyImageUnitMap.remove(myUnit.destination);
                    }
                } else if (!newUnit.type.equals("HEXCORE")) {


                    if (newUnit.player.equals("=")) {

                        String staticKey = null;

                        for (String key1 : unitStaticMap.keySet()) {
                            ImageView neutralUnit = neutralObjectivesMap.get(myUnit.destination);
                            if (neutralUnit.getId() == unitStaticMap.get(key1).getId()) {
                                staticKey = key1;
                                break;
                            }
                        }

                        ImageView neutralUnit = neutralObjectivesMap.get(myUnit.destination);

                        neutralObjectivesMap.remove(myUnit.destination);
                        if (myUnit.player.equals(currentPlayer)) {
                            newUnit.player = currentPlayer;
                            imageUnitMap.put(myUnit.destination, neutralUnit);
                            if (currentGame1.getPlayer1().equals(currentPlayer)) {
                                honey.healthImageView.get(staticKey).setBackgroundResource(R.drawable.red_health);
                            } else if (currentGame1.getPlayer1().equals(opponent)) {
                                honey.healthImageView.get(staticKey).setBackgroundResource(R.drawable.blue_health);
                            }
                            neutralUnit.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View view, MotionEvent motionEvent) {
                                    return false;
                                }
                            });
                            neutralUnit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                            setUpUnitOnClickListener(myUnit.destination);
                        } else if (myUnit.player.equals(opponent)) {
                            newUnit.player = opponent;
                            enemyImageUnitMap.put(myUnit.destination, neutralUnit);
                            if (currentGame1.getPlayer1().equals(currentPlayer)) {
                                honey.healthImageView.get(staticKey).setBackgroundResource(R.drawable.blue_health);
                            } else if (currentGame1.getPlayer1().equals(opponent)) {
                                honey.healthImageView.get(staticKey).setBackgroundResource(R.drawable.red_health);
                            }
                            neutralUnit.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View view, MotionEvent motionEvent) {
                                    return false;
                                }
                            });
                            neutralUnit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                            setUpEnemyOnClickListener(myUnit.destination);
                        }
                    } else if (newUnit.player.equals(opponent)) {

                        String staticKey = null;

                        for (String key1 : unitStaticMap.keySet()) {
                            ImageView neutralUnit = enemyImageUnitMap.get(myUnit.destination);
                            if (neutralUnit.getId() == unitStaticMap.get(key1).getId()) {
                                staticKey = key1;
                                break;
                            }
                        }

                        ImageView neutralUnit = enemyImageUnitMap.get(myUnit.destination);


                        newUnit.player = currentPlayer;
                        enemyImageUnitMap.remove(myUnit.destination);
                        imageUnitMap.put(myUnit.destination, neutralUnit);
                        if (currentGame1.getPlayer1().equals(currentPlayer)) {
                            honey.healthImageView.get(staticKey).setBackgroundResource(R.drawable.red_health);
                        } else if (currentGame1.getPlayer1().equals(opponent)) {
                            honey.healthImageView.get(staticKey).setBackgroundResource(R.drawable.blue_health);
                        }
                        neutralUnit.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                return false;
                            }
                        });
                        neutralUnit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                        setUpUnitOnClickListener(myUnit.destination);
                    } else if (newUnit.player.equals(currentPlayer)) {

                        String staticKey = null;

                        for (String key1 : unitStaticMap.keySet()) {
                            ImageView neutralUnit = imageUnitMap.get(myUnit.destination);
                            if (neutralUnit.getId() == unitStaticMap.get(key1).getId()) {
                                staticKey = key1;
                                break;
                            }
                        }

                        ImageView neutralUnit = imageUnitMap.get(myUnit.destination);


                        newUnit.player = opponent;
                        imageUnitMap.remove(myUnit.destination);
                        enemyImageUnitMap.put(myUnit.destination, neutralUnit);
                        if (currentGame1.getPlayer1().equals(currentPlayer)) {
                            honey.healthImageView.get(staticKey).setBackgroundResource(R.drawable.blue_health);
                        } else if (currentGame1.getPlayer1().equals(opponent)) {
                            honey.healthImageView.get(staticKey).setBackgroundResource(R.drawable.red_health);
                        }
                        neutralUnit.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                return false;
                            }
                        });
                        neutralUnit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                        setUpEnemyOnClickListener(myUnit.destination);
                    }
                    // Full hp after capture, as in the REINER case.
                    newUnit.hp = newUnit.maxhp;
                    String serializedUnitData1 = newUnit.type + "#" + Double.toString(newUnit.pos_x) + "#" + Double.toString(newUnit.pos_y) + "#" + newUnit.currentCubeCoordinate + "#" + newUnit.destination + "#" + Integer.toString(newUnit.width) + "#" + Integer.toString(newUnit.length) + "#" + Integer.toString(newUnit.height) + "#" + Integer.toString(newUnit.cost) + "#" + Integer.toString(newUnit.upkeep) + "#" + Integer.toString(newUnit.trainingTime) + "#" + Integer.toString(newUnit.hp) + "#" + Integer.toString(newUnit.maxhp) + "#" + Integer.toString(newUnit.armor) + "#" + Integer.toString(newUnit.regeneration) + "#" + Integer.toString(newUnit.viewRange) + "#" + Integer.toString(newUnit.range) + "#" + Integer.toString(newUnit.damage) + "#" + Double.toString(newUnit.accuracy) + "#" + Integer.toString(newUnit.ammo) + "#" + Integer.toString(newUnit.reload) + "#" + Integer.toString(newUnit.armorPenetration) + "#" + Integer.toString(newUnit.splashRadius) + "#" + Integer.toString(newUnit.burnDamage) + "#" + Integer.toString(newUnit.burnTurns) + "#" + Double.toString(newUnit.critChance) + "#" + Double.toString(newUnit.critDamage) + "#" + newUnit.favoriteTarget + "#" + Integer.toString(newUnit.moveSpeed) + "#" + Integer.toString(newUnit.moveRange) + "#" + Integer.toString(newUnit.mass) + "#" + Integer.toString(newUnit.ability1Level) + "#" + Integer.toString(newUnit.ability2Level) + "#" + Integer.toString(newUnit.ability3Level) + "#" + Integer.toString(newUnit.ability4Level) + "#" + Integer.toString(newUnit.ability1ActiveTurns) + "#" + Integer.toString(newUnit.ability2ActiveTurns) + "#" + Integer.toString(newUnit.ability3ActiveTurns) + "#" + Integer.toString(newUnit.ability4ActiveTurns) + "#" + Integer.toString(newUnit.ability1MaxTurns) + "#" + Integer.toString(newUnit.ability2MaxTurns) + "#" + Integer.toString(newUnit.ability3MaxTurns) + "#" + Integer.toString(newUnit.ability4MaxTurns) + "#" + newUnit.ability1Target + "#" + newUnit.ability2Target + "#" + newUnit.ability3Target + "#" + newUnit.ability4Target + "#" + Boolean.toString(newUnit.userControlled) + "#" + newUnit.player + "#" + Integer.toString(newUnit.ability1Mana) + "#" + Integer.toString(newUnit.ability2Mana) + "#" + Integer.toString(newUnit.ability3Mana) + "#" + Integer.toString(newUnit.ability4Mana);
                    currentUnitData.put(myUnit.destination, serializedUnitData1);
                }
                // Runs after any target death, not only a HEXCORE one.
                updateWinConditionViews();
            }
        }

        // Runs after every write to currentUnitData and the image maps, so the redraw and fog use
        // the final state of this attack.
        honey.updateMapData();
        updateFogOfWar();
        honey.invalidate();
        // refresh the open unit info panel
        if (currentUnitLocation != null) {
            if (unit_info_panel_health.getVisibility() == View.VISIBLE) {
                Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
                Optional<SatelliteData> data = hex.get().getSatelliteData();
                makeUnitInfoPanel1Appear(data);
            } else if (unit_info_panel_ability_1_icon.getVisibility() == View.VISIBLE) {
                Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
                Optional<SatelliteData> data = hex.get().getSatelliteData();
                makeUnitInfoPanel2Appear(data);
            }
        }
    }

}
