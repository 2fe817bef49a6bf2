/*
 * Sets up the Hexcore unit kind as a table of constant starting stats handed unchanged to Unit's
 * constructor, leaving only position and owner to the caller. It has the most hit points of the
 * unit classes here, 500, with no armor, no movement (move range 0), view range 3 and no attack
 * (range 0, damage 0). All four ability mana figures are 1000.
 */
package prinovik.github.guardiansofminerva;

public class Hexcore extends Unit {

    /**
     * Values with literal initializers are compile-time constants that other classes copy at
     * compile time, so recompile readers after editing them; INIT_HP follows INIT_MAX_HP
     * automatically.
     */
    public static final String INIT_TYPE = "HEXCORE";
    public static final String INIT_CUBE_COORDINATE = null;
    public static final String INIT_DESTINATION = null;
    public static final String INIT_FAVOURITE_TARGET = null;
    public static final int INIT_LENGTH = 100;
    public static final int INIT_WIDTH = 100;
    public static final int INIT_HEIGHT = 100;
    public static final int INIT_MASS = 1;
    /**
     * Zero, like CrystalMine, so it is given no movement range, even though INIT_MOVE_SPEED is
     * still 1.
     */
    public static final int INIT_MOVE_RANGE = 0;
    public static final int INIT_VIEW_RANGE = 3;
    public static final int INIT_MOVE_SPEED = 1;
    public static final int INIT_RELOAD = 1;
    public static final int INIT_COST = 0;
    public static final int INIT_TRAINING_TIME = 0;
    public static final int INIT_UPKEEP = 1;
    public static final int INIT_MAX_HP = 500;
    /**
     * Same as INIT_MAX_HP, 500, so each new Hexcore starts at its maximum.
     */
    public static final int INIT_HP = INIT_MAX_HP;
    public static final int INIT_REGENERATION = 0;
    public static final int INIT_ARMOR = 0;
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
    /**
     * True, as in the other unit classes here, and passed as the user-controlled flag just before
     * PLAYER.
     */
    public static final boolean INIT_USER_CONTROLLED = true;
    public static final int INIT_ABILITY_1_LEVEL = 1;
    public static final int INIT_ABILITY_1_MAX_TURNS = 1;
    public static final int INIT_ABILITY_1_ACTIVE_TURNS = 0;
    public static final int INIT_ABILITY_1_MANA = 1000;
    public static final int INIT_ABILITY_2_LEVEL = 1;
    public static final int INIT_ABILITY_2_MAX_TURNS = 1;
    public static final int INIT_ABILITY_2_ACTIVE_TURNS = 0;
    public static final int INIT_ABILITY_2_MANA = 1000;
    public static final int INIT_ABILITY_3_LEVEL = 1;
    public static final int INIT_ABILITY_3_MAX_TURNS = 1;
    public static final int INIT_ABILITY_3_ACTIVE_TURNS = 0;
    public static final int INIT_ABILITY_3_MANA = 1000;
    public static final int INIT_ABILITY_4_LEVEL = 1;
    public static final int INIT_ABILITY_4_MAX_TURNS = 1;
    public static final int INIT_ABILITY_4_ACTIVE_TURNS = 0;
    public static final int INIT_ABILITY_4_MANA = 1000;

    /**
     * One static counter for the Hexcore class as a whole, not per object; it starts at -1 and the
     * constructor leaves it untouched.
     */
    public static int trainingCounter = -1;

    public Hexcore(double INIT_POS_X, double INIT_POS_Y, String PLAYER){
        // Positional call: the many int and double arguments must line up with Unit's constructor
        // parameters, since a swap between two of the same type compiles without warning. PLAYER
        // sits between the user-controlled flag and the four mana values.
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
