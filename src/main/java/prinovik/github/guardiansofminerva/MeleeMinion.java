/*
 * Defines the melee minion unit, whose stats are all fixed public constants passed to the Unit
 * superclass constructor. Only the spawn position and the owning player differ between instances.
 * Because the defaults are static, other code can read them without creating a minion.
 */
package prinovik.github.guardiansofminerva;

public class MeleeMinion extends Unit {
    public static final String INIT_TYPE = "MELEE MINION";

    /**
     * With INIT_DAMAGE 10, a hit that meets no armor or crit takes four hits to empty a fresh
     * minion's 40 HP.
     */
    public static final int INIT_MAX_HP = 40;
    public static final int INIT_MASS = 1;
    public static final int INIT_DAMAGE = 10;
    public static final int INIT_RANGE = 1;
    public static final int INIT_TRAINING_TIME = 0;
    public static final double INIT_ACCURACY = 1;

    public static final int INIT_AMMO = -1;
    public static final int INIT_BURN_DAMAGE = 0;
    public static final int INIT_BURN_TURNS = 0;
    public static final double INIT_CRIT_CHANCE = 0;
    public static final double INIT_CRIT_DAMAGE = 2;
    /**
     * Starting HP is tied to INIT_MAX_HP, so a new minion always spawns at full health, which is
     * 40 here. Changing the maximum moves the starting value with it.
     */
    public static final int INIT_HP = INIT_MAX_HP;
    public static final int INIT_WIDTH = 100;
    public static final int INIT_HEIGHT = 100;
    public static final int INIT_ARMOR = 0;
    public static final int INIT_REGENERATION = 0;
    public static final int INIT_COST = 0;
    public static final int INIT_UPKEEP = 1;
    public static final int INIT_ARMOR_PENETRATION = 0;
    public static final int INIT_VIEW_RANGE = 3;
    public static final int INIT_MOVE_RANGE = 3;
    public static final int INIT_MOVE_SPEED = 1;
    public static final int INIT_SPLASH_RADIUS = 0;
    public static final int INIT_LENGTH = 100;
    public static final int INIT_RELOAD = 1;
    public static final boolean INIT_USER_CONTROLLED = true;

    // initialising unit's actives/buffs
    public static final int INIT_ABILITY_1_MAX_TURNS = 1;
    /**
     * All four abilities start at level 1 with zero active turns and a one-turn maximum. Only
     * their mana values differ: 12, 18, 20 and 25.
     */
    public static final int INIT_ABILITY_1_ACTIVE_TURNS = 0;
    public static final int INIT_ABILITY_1_LEVEL = 1;
    public static final int INIT_ABILITY_1_MANA = 12;
    public static final int INIT_ABILITY_2_MAX_TURNS = 1;
    public static final int INIT_ABILITY_2_ACTIVE_TURNS = 0;
    public static final int INIT_ABILITY_2_LEVEL = 1;
    public static final int INIT_ABILITY_2_MANA = 18;
    public static final int INIT_ABILITY_3_MAX_TURNS = 1;
    public static final int INIT_ABILITY_3_ACTIVE_TURNS = 0;
    public static final int INIT_ABILITY_3_LEVEL = 1;
    public static final int INIT_ABILITY_3_MANA = 20;
    public static final int INIT_ABILITY_4_MAX_TURNS = 1;
    public static final int INIT_ABILITY_4_ACTIVE_TURNS = 0;
    public static final int INIT_ABILITY_4_LEVEL = 1;
    public static final int INIT_ABILITY_4_MANA = 25;

    /**
     * Coordinate, destination and target strings all start as null, so a freshly built minion has
     * no position key, goal or target until other code assigns them.
     */
    public static final String INIT_CUBE_COORDINATE = null;
    public static final String INIT_DESTINATION = null;

    public static final String INIT_FAVOURITE_TARGET = null;

    // initialising unit's actives/buffs
    public static final String INIT_ABILITY_1_TARGET = null;
    public static final String INIT_ABILITY_2_TARGET = null;
    public static final String INIT_ABILITY_3_TARGET = null;
    public static final String INIT_ABILITY_4_TARGET = null;

    /**
     * Static, so one counter is shared by every MeleeMinion and by the class itself rather than
     * kept per unit. It starts at -1.
     */
    public static int trainingCounter = -1;

    /**
     * Most Unit parameters share the types int, double or String, so the argument order here must
     * match Unit's constructor exactly. A swapped pair still compiles but silently assigns the
     * wrong stat.
     */
    public MeleeMinion(double INIT_POS_X, double INIT_POS_Y, String PLAYER) {
        super(INIT_TYPE, INIT_POS_X, INIT_POS_Y, INIT_CUBE_COORDINATE,
                INIT_DESTINATION, INIT_WIDTH, INIT_HEIGHT, INIT_LENGTH, INIT_ARMOR, INIT_MASS,
                INIT_REGENERATION, INIT_HP, INIT_MAX_HP, INIT_BURN_DAMAGE, INIT_BURN_TURNS,
                INIT_MOVE_RANGE, INIT_MOVE_SPEED, INIT_DAMAGE, INIT_ACCURACY, INIT_AMMO,
                INIT_RELOAD, INIT_SPLASH_RADIUS, INIT_ARMOR_PENETRATION, INIT_COST, INIT_TRAINING_TIME,
                INIT_CRIT_CHANCE, INIT_CRIT_DAMAGE, INIT_FAVOURITE_TARGET,
                INIT_RANGE, INIT_VIEW_RANGE, INIT_UPKEEP,
                INIT_ABILITY_1_LEVEL, INIT_ABILITY_2_LEVEL, INIT_ABILITY_3_LEVEL, INIT_ABILITY_4_LEVEL,
                INIT_ABILITY_1_ACTIVE_TURNS, INIT_ABILITY_2_ACTIVE_TURNS,
                INIT_ABILITY_3_ACTIVE_TURNS, INIT_ABILITY_4_ACTIVE_TURNS,
                INIT_ABILITY_1_MAX_TURNS, INIT_ABILITY_2_MAX_TURNS,
                INIT_ABILITY_3_MAX_TURNS, INIT_ABILITY_4_MAX_TURNS,
                INIT_ABILITY_1_TARGET, INIT_ABILITY_2_TARGET, INIT_ABILITY_3_TARGET,
                INIT_ABILITY_4_TARGET, INIT_USER_CONTROLLED, PLAYER,
                INIT_ABILITY_1_MANA, INIT_ABILITY_2_MANA, INIT_ABILITY_3_MANA, INIT_ABILITY_4_MANA);
    }
}
