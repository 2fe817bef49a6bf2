package prinovik.github.guardiansofminerva;

/**
 * A ranged unit with move range 0. Attack range and view range are both 3 hexes. Its static
 * trainingCounter, starting at -1, is shared by every Cannon instance, whichever player owns it.
 */
public class Cannon extends Unit{

    //Integer Constants
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static final int INIT_HEIGHT = 100; //HEIGHT
    public static final int INIT_LENGTH = 100; //diameter
    public static final int INIT_WIDTH = 100; //width
    public static final int INIT_MASS = 1; //unit mass for physics collisions
    public static final int INIT_MOVE_SPEED = 1; //how many hexes per turn it can move 0 means it cant move
    public static final int INIT_TRAINING_TIME = 0; //turns until it can be used
    /**
     * Max HP equals starting HP (250), so the unit starts at full health. Change both together.
     */
    public static final int INIT_MAX_HP = 250;
    public static final int INIT_HP = 250; //health points range 0-1000
    public static final int INIT_ARMOR = 0; //subtracted from incoming damage 0-1000
    public static final int INIT_ARMOR_PENETRATION = 0; //ignores a % of an enemies armor 0-100
    public static final int INIT_RANGE = 3; //ranged 0-10
    public static final int INIT_VIEW_RANGE = 3; //range of view in hexes
    public static final int INIT_DAMAGE = 32; //range 0-250
    public static final double INIT_ACCURACY = 1.0; //percentage chance of hitting 100% - 0%
    /**
     * -1 is a marker rather than an ammo count, standing for unlimited ammo.
     */
    public static final int INIT_AMMO = -1; //-1 means unlimited ammo
    public static final int INIT_RELOAD = 1; //ranged 1-3
    public static final int INIT_SPLASH_RADIUS = 0; //ranged 0 - 2
    public static final int INIT_COST = 0; //total gold required to train
    public static final int INIT_UPKEEP = 1; //gold per turn until the unit is killed
    /**
     * The note here gives 0/1 while the other unit types note (0-50)%. The value passed is 0
     * either way.
     */
    public static final int INIT_REGENERATION = 0; //passive regeneration of hp 0/1
    public static final double INIT_CRIT_CHANCE = 0.0; //percentage chance to deal critical damage 0%-99%
    public static final double INIT_CRIT_DAMAGE = 2.0; //% automatically critical multiplies by the uses damage
    public static final int INIT_MOVE_RANGE = 0; //0+ amount of hexes to move
    public static final int INIT_BURN_DAMAGE = 0; //damage per turn
    public static final int INIT_BURN_TURNS = 0; //amount of turns to apply burn effect
    public static final String INIT_TYPE = "CANNON";
    public static final boolean INIT_USER_CONTROLLED = true; //if the unit is idle and not defending it is user controlled and not computer controlled

    //null initial values
    public static final String INIT_CUBE_COORDINATE = null;
    /**
     * Destination, favourite target and all four ability targets start null, so code reading them
     * must handle null until they are set.
     */
    public static final String INIT_DESTINATION = null;
    public static final String INIT_FAVOURITE_TARGET = null;
    public static final String INIT_ABILITY_1_TARGET = null;
    public static final String INIT_ABILITY_2_TARGET = null;
    public static final String INIT_ABILITY_3_TARGET = null;
    public static final String INIT_ABILITY_4_TARGET = null;

    //Cannon Abilities
    public static final int INIT_ABILITY_1_ACTIVE_TURNS = 0;
    public static final int INIT_ABILITY_1_LEVEL = 1;
    /**
     * All four abilities are set to 1000 mana, twice the 0-500 range noted on other unit types.
     */
    public static final int INIT_ABILITY_1_MANA = 1000;
    public static final int INIT_ABILITY_1_MAX_TURNS = 1;
    public static final int INIT_ABILITY_2_ACTIVE_TURNS = 0;
    public static final int INIT_ABILITY_2_LEVEL = 1;
    public static final int INIT_ABILITY_2_MANA = 1000;
    public static final int INIT_ABILITY_2_MAX_TURNS = 1;
    public static final int INIT_ABILITY_3_ACTIVE_TURNS = 0;
    public static final int INIT_ABILITY_3_LEVEL = 1;
    public static final int INIT_ABILITY_3_MANA = 1000;
    public static final int INIT_ABILITY_3_MAX_TURNS = 1;
    public static final int INIT_ABILITY_4_ACTIVE_TURNS = 0;
    public static final int INIT_ABILITY_4_LEVEL = 1;
    public static final int INIT_ABILITY_4_MANA = 1000;
    public static final int INIT_ABILITY_4_MAX_TURNS = 1;

    //Fields
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static int trainingCounter = -1; //keeps track of how long it takes to train other units of the same type

    //Constructors
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Creates the unit with its initial values
     * @param INIT_POS_X initial position x
     * @param INIT_POS_Y initial position y
     * @param PLAYER the user that owns this instance of the unit
     */
    public Cannon(double INIT_POS_X, double INIT_POS_Y, String PLAYER) {
        // Arguments are positional, so their order must match Unit's constructor exactly. Most of
        // them are ints, so swapping two of them still compiles and silently swaps the stats. Each
        // INIT_ name here resolves to this class's own constant.
        super(INIT_TYPE, INIT_POS_X, INIT_POS_Y, INIT_CUBE_COORDINATE, INIT_DESTINATION, INIT_HEIGHT, INIT_LENGTH, INIT_WIDTH, INIT_COST, INIT_MOVE_SPEED,INIT_TRAINING_TIME, INIT_MAX_HP, INIT_HP, INIT_ARMOR, INIT_ARMOR_PENETRATION, INIT_VIEW_RANGE,INIT_RANGE, INIT_DAMAGE, INIT_ACCURACY, INIT_AMMO,  INIT_RELOAD, INIT_SPLASH_RADIUS, INIT_REGENERATION, INIT_BURN_DAMAGE, INIT_BURN_TURNS, INIT_CRIT_CHANCE, INIT_CRIT_DAMAGE,INIT_FAVOURITE_TARGET,INIT_UPKEEP,INIT_MOVE_RANGE, INIT_MASS,INIT_ABILITY_1_MAX_TURNS,INIT_ABILITY_2_MAX_TURNS,INIT_ABILITY_3_MAX_TURNS,INIT_ABILITY_4_MAX_TURNS,INIT_ABILITY_1_ACTIVE_TURNS,INIT_ABILITY_2_ACTIVE_TURNS,INIT_ABILITY_3_ACTIVE_TURNS,INIT_ABILITY_4_ACTIVE_TURNS,INIT_ABILITY_1_LEVEL,INIT_ABILITY_2_LEVEL,INIT_ABILITY_3_LEVEL,INIT_ABILITY_4_LEVEL,INIT_ABILITY_1_TARGET,INIT_ABILITY_2_TARGET,INIT_ABILITY_3_TARGET,INIT_ABILITY_4_TARGET,INIT_USER_CONTROLLED,PLAYER, INIT_ABILITY_1_MANA,INIT_ABILITY_2_MANA,INIT_ABILITY_3_MANA,INIT_ABILITY_4_MANA);
    }
}
