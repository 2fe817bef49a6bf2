/*
 * Gives the Lucy unit kind its fixed starting stats and forwards them to Unit's constructor, so
 * each Lucy differs only in position and owner. Among the unit classes here it has the longest
 * move and view range, 5, the fewest hit points, 55, no armor, and the highest damage, 40, at
 * range 1. Ability 2 is the only slot in these unit classes with max turns of 2; the mana figures
 * are 60, 100, 70 and 110.
 */
package prinovik.github.guardiansofminerva;

public class Lucy extends Unit {

    /**
     * Non-null constants are inlined into reading classes at compile time, so edits here need
     * those classes rebuilt.
     */
    public static final String INIT_TYPE = "LUCY";
    public static final String INIT_CUBE_COORDINATE = null;
    public static final String INIT_DESTINATION = null;
    public static final String INIT_FAVOURITE_TARGET = null;
    public static final int INIT_LENGTH = 100;
    public static final int INIT_WIDTH = 100;
    public static final int INIT_HEIGHT = 100;
    public static final int INIT_MASS = 1;
    public static final int INIT_MOVE_RANGE = 5;
    public static final int INIT_VIEW_RANGE = 5;
    public static final int INIT_MOVE_SPEED = 1;
    public static final int INIT_RELOAD = 1;
    public static final int INIT_COST = 0;
    public static final int INIT_TRAINING_TIME = 0;
    public static final int INIT_UPKEEP = 1;
    public static final int INIT_MAX_HP = 55;
    /**
     * Equals INIT_MAX_HP, 55, so a fresh Lucy starts at its maximum.
     */
    public static final int INIT_HP = INIT_MAX_HP;
    public static final int INIT_REGENERATION = 0;
    public static final int INIT_ARMOR = 0;
    public static final int INIT_ARMOR_PENETRATION = 0;
    public static final int INIT_SPLASH_RADIUS = 0;
    public static final int INIT_RANGE = 1;
    public static final double INIT_ACCURACY = 1;
    public static final int INIT_AMMO = -1;
    public static final int INIT_DAMAGE = 40;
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
    public static final int INIT_ABILITY_1_MANA = 60;
    public static final int INIT_ABILITY_2_LEVEL = 1;
    /**
     * Set to 2 while the other slots use 1; it goes to the constructor with the other max-turn
     * values, after the four active-turn values.
     */
    public static final int INIT_ABILITY_2_MAX_TURNS = 2;
    public static final int INIT_ABILITY_2_ACTIVE_TURNS = 0;
    public static final int INIT_ABILITY_2_MANA = 100;
    public static final int INIT_ABILITY_3_LEVEL = 1;
    public static final int INIT_ABILITY_3_MAX_TURNS = 1;
    public static final int INIT_ABILITY_3_ACTIVE_TURNS = 0;
    public static final int INIT_ABILITY_3_MANA = 70;
    public static final int INIT_ABILITY_4_LEVEL = 1;
    public static final int INIT_ABILITY_4_MAX_TURNS = 1;
    public static final int INIT_ABILITY_4_ACTIVE_TURNS = 0;
    public static final int INIT_ABILITY_4_MANA = 110;

    /**
     * Static field shared by every Lucy instance; it begins at -1 and is not among the constructor
     * arguments.
     */
    public static int trainingCounter = -1;
    public Lucy(double INIT_POS_X, double INIT_POS_Y, String PLAYER){
        // Order must match Unit's constructor exactly; with so many numeric parameters a
        // transposed pair still compiles, e.g. swapping INIT_VIEW_RANGE and INIT_RANGE would give
        // Lucy attack range 5 and view range 1.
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
