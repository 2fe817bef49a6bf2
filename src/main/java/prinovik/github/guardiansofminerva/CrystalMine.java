/*
 * Defines one unit kind as a block of fixed starting stats and hands them to Unit's constructor,
 * so one CrystalMine differs from another only in its position and owning player. It stays in
 * place (move range 0), deals no damage at range 0, starts with 200 of 200 hit points and 10
 * armor, and has four ability slots whose mana figures are 115, 95, 1000 and 1000.
 */
package prinovik.github.guardiansofminerva;

public class CrystalMine extends Unit {
    /**
     * Primitive and non-null String constants here are compile-time constants, so Java copies
     * their values into any class that reads them; after changing one, recompile those classes as
     * well. The null String constants are not inlined this way.
     */
    public static final String INIT_TYPE = "CRYSTAL MINE";
    public static final String INIT_CUBE_COORDINATE = null;
    public static final String INIT_DESTINATION = null;
    public static final String INIT_FAVOURITE_TARGET = null;
    public static final int INIT_LENGTH = 100;
    public static final int INIT_WIDTH = 100;
    public static final int INIT_HEIGHT = 100;
    public static final int INIT_MASS = 1;
    public static final int INIT_MOVE_RANGE = 0;
    public static final int INIT_VIEW_RANGE = 2;
    public static final int INIT_MOVE_SPEED = 1;
    public static final int INIT_RELOAD = 1;
    public static final int INIT_COST = 0;
    public static final int INIT_TRAINING_TIME = 0;
    public static final int INIT_UPKEEP = 1;
    public static final int INIT_MAX_HP = 200;
    /**
     * Tied to INIT_MAX_HP so a new mine always starts at its maximum, 200; raising the maximum
     * raises the starting value with it.
     */
    public static final int INIT_HP = INIT_MAX_HP;
    public static final int INIT_REGENERATION = 0;
    public static final int INIT_ARMOR = 10;
    public static final int INIT_ARMOR_PENETRATION = 0;
    public static final int INIT_SPLASH_RADIUS = 0;
    public static final int INIT_RANGE = 0;
    public static final double INIT_ACCURACY = 1;
    public static final int INIT_AMMO = -1;
    public static final int INIT_DAMAGE = 0;
    public static final double INIT_CRIT_CHANCE = 0;
    public static final double INIT_CRIT_DAMAGE = 2;
    public static final int INIT_BURN_DAMAGE = 0;
    public static final int INIT_BURN_TURNS = 0;

    public static final String INIT_ABILITY_1_TARGET = null;
    public static final String INIT_ABILITY_2_TARGET = null;
    public static final String INIT_ABILITY_3_TARGET = null;
    public static final String INIT_ABILITY_4_TARGET = null;
    public static final boolean INIT_USER_CONTROLLED = true;
    public static final int INIT_ABILITY_1_LEVEL = 1;
    public static final int INIT_ABILITY_1_MAX_TURNS = 1;
    public static final int INIT_ABILITY_1_ACTIVE_TURNS = 0;
    public static final int INIT_ABILITY_1_MANA = 115;
    public static final int INIT_ABILITY_2_LEVEL = 1;
    public static final int INIT_ABILITY_2_MAX_TURNS = 1;
    public static final int INIT_ABILITY_2_ACTIVE_TURNS = 0;
    public static final int INIT_ABILITY_2_MANA = 95;
    public static final int INIT_ABILITY_3_LEVEL = 1;
    public static final int INIT_ABILITY_3_MAX_TURNS = 1;
    public static final int INIT_ABILITY_3_ACTIVE_TURNS = 0;
    public static final int INIT_ABILITY_3_MANA = 1000;
    public static final int INIT_ABILITY_4_LEVEL = 1;
    public static final int INIT_ABILITY_4_MAX_TURNS = 1;
    public static final int INIT_ABILITY_4_ACTIVE_TURNS = 0;
    public static final int INIT_ABILITY_4_MANA = 1000;

    /**
     * Static and mutable, so one value is shared by every CrystalMine rather than held per
     * instance; it starts at -1 and is not passed to Unit.
     */
    public static int trainingCounter = -1;
    public CrystalMine(double INIT_POS_X, double INIT_POS_Y, String PLAYER){
        // Arguments are positional and most are int or double, so swapping two of the same type
        // still compiles but gives the unit wrong stats; keep this order matched to Unit's
        // constructor parameters. The order differs from the constant declarations above, e.g.
        // training time comes before move speed.
        super(INIT_TYPE, INIT_POS_X, INIT_POS_Y,
                INIT_CUBE_COORDINATE, INIT_DESTINATION,
                INIT_LENGTH, INIT_WIDTH, INIT_HEIGHT,
                INIT_TRAINING_TIME, INIT_MOVE_SPEED, INIT_REGENERATION,
                INIT_HP, INIT_MAX_HP,
                INIT_ARMOR, INIT_ARMOR_PENETRATION,
                INIT_VIEW_RANGE, INIT_RANGE, INIT_DAMAGE,
                INIT_ACCURACY, INIT_AMMO, INIT_RELOAD,
                INIT_BURN_DAMAGE, INIT_BURN_TURNS,
                INIT_SPLASH_RADIUS, INIT_COST,
                INIT_CRIT_CHANCE, INIT_CRIT_DAMAGE, INIT_FAVOURITE_TARGET,
                INIT_UPKEEP, INIT_MOVE_RANGE, INIT_MASS,
                INIT_ABILITY_1_LEVEL, INIT_ABILITY_2_LEVEL,
                INIT_ABILITY_3_LEVEL, INIT_ABILITY_4_LEVEL,
                INIT_ABILITY_1_ACTIVE_TURNS, INIT_ABILITY_2_ACTIVE_TURNS,
                INIT_ABILITY_3_ACTIVE_TURNS, INIT_ABILITY_4_ACTIVE_TURNS,
                INIT_ABILITY_1_MAX_TURNS, INIT_ABILITY_2_MAX_TURNS,
                INIT_ABILITY_3_MAX_TURNS, INIT_ABILITY_4_MAX_TURNS,
                INIT_ABILITY_1_TARGET, INIT_ABILITY_2_TARGET,
                INIT_ABILITY_3_TARGET, INIT_ABILITY_4_TARGET,
                INIT_USER_CONTROLLED,
                PLAYER, INIT_ABILITY_1_MANA, INIT_ABILITY_2_MANA,
                INIT_ABILITY_3_MANA, INIT_ABILITY_4_MANA);
    }

}
