package prinovik.github.guardiansofminerva;

/**
 * A player-controlled unit type. Every starting stat comes from the constants below and reaches
 * Unit in one constructor call. trainingCounter is static, so a single counter is shared by every
 * Alyssa instance, whichever player owns it, and it starts at -1.
 */
public class Alyssa extends Unit {

    //Constants
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    //Initial Values
    public static final double INIT_ACCURACY = 1.0; //percentage chance of hitting 100% - 0%
    public static final int INIT_AMMO = -1; //-1 means unlimited ammo
    public static final int INIT_ARMOR = 20; //subtracted from incoming damage 0-1000
    public static final int INIT_ARMOR_PENETRATION = 0; //ignores a % of an enemies armor 0-100
    public static final int INIT_BURN_DAMAGE = 0; //damage per turn
    public static final int INIT_BURN_TURNS = 0; //amount of turns to apply burn effect
    public static final int INIT_COST = 0; //total gold required to train
    public static final double INIT_CRIT_CHANCE = 0.0; //percentage chance to deal critical damage 0%-99%
    /**
     * A multiplier of 2 has no effect while crit chance stays at 0.0.
     */
    public static final double INIT_CRIT_DAMAGE = 2; //% automatically critical multiplies by the uses damage
    public static final int INIT_DAMAGE = 15; //range 0-250
    public static final int INIT_HEIGHT = 100; //height
    public static final int INIT_HP = 65; //health points range 0-1000
    public static final int INIT_LENGTH = 100; //diameter
    public static final int INIT_MASS = 1; //unit mass for physics collisions
    /**
     * Max HP equals starting HP, so the unit starts at full health. Change both together.
     */
    public static final int INIT_MAX_HP = 65;
    public static final int INIT_MOVE_RANGE = 5; //0+ amount of hexes to move
    public static final int INIT_MOVE_SPEED = 1; //how many hexes per turn it can move 0 means it cant move
    public static final int INIT_RANGE = 1; //ranged 0-10
    public static final int INIT_REGENERATION = 0; //passive regeneration of hp (0-50)%
    public static final int INIT_RELOAD = 1; //ranged 1-3
    public static final int INIT_SPLASH_RADIUS = 0; //ranged 0 - 2
    public static final int INIT_TRAINING_TIME = 0; //turns until it can be used
    public static final String INIT_TYPE = "ALYSSA";
    public static final int INIT_UPKEEP = 1; //gold per turn until the unit is killed
    public static final boolean INIT_USER_CONTROLLED = true; //if the unit is idle and not defending it is user controlled and not computer controlled
    public static final int INIT_VIEW_RANGE = 6; //range of view in hexes
    public static final int INIT_WIDTH = 100; //width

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

    //Abilities
    public static final int INIT_ABILITY_1_ACTIVE_TURNS = 0;
    public static final int INIT_ABILITY_1_LEVEL = 1;
    /**
     * Each ability's mana is fixed per unit type. Alyssa's four values (75, 85, 40, 50) all sit
     * inside the noted 0-500 range.
     */
    public static final int INIT_ABILITY_1_MANA = 75; //initial mana range 0-500
    public static final int INIT_ABILITY_1_MAX_TURNS = 1;
    public static final int INIT_ABILITY_2_ACTIVE_TURNS = 0;
    public static final int INIT_ABILITY_2_LEVEL = 1;
    public static final int INIT_ABILITY_2_MANA = 85; //initial mana range 0-500
    public static final int INIT_ABILITY_2_MAX_TURNS = 1;
    public static final int INIT_ABILITY_3_ACTIVE_TURNS = 0;
    public static final int INIT_ABILITY_3_LEVEL = 1;
    public static final int INIT_ABILITY_3_MANA = 40; //initial mana range 0-500
    public static final int INIT_ABILITY_3_MAX_TURNS = 1;
    public static final int INIT_ABILITY_4_ACTIVE_TURNS = 0;
    public static final int INIT_ABILITY_4_LEVEL = 1;
    public static final int INIT_ABILITY_4_MANA = 50; //initial mana range 0-500
    public static final int INIT_ABILITY_4_MAX_TURNS = 1;

    //Fields
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static int trainingCounter = -1; //keeps track of how long it takes to train other units of the same type

    //Constructors
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Creates the unit with its initial values
     * @param INIT_POS_X initial position x
     * @param INIT_POS_Y initial position y
     * @param PLAYER the user that owns this instance of the unit
     */
    public Alyssa(double INIT_POS_X, double INIT_POS_Y, String PLAYER ) {
        // Arguments are positional, so their order must match Unit's constructor exactly. Most of
        // them are ints, so swapping two of them still compiles and silently swaps the stats. Each
        // INIT_ name here resolves to this class's own constant.
        super(INIT_TYPE, INIT_POS_X, INIT_POS_Y, INIT_CUBE_COORDINATE, INIT_DESTINATION, INIT_HEIGHT, INIT_LENGTH, INIT_WIDTH, INIT_COST, INIT_MOVE_SPEED,INIT_TRAINING_TIME, INIT_MAX_HP, INIT_HP, INIT_ARMOR, INIT_ARMOR_PENETRATION, INIT_VIEW_RANGE,INIT_RANGE, INIT_DAMAGE, INIT_ACCURACY, INIT_AMMO,  INIT_RELOAD, INIT_SPLASH_RADIUS, INIT_REGENERATION, INIT_BURN_DAMAGE, INIT_BURN_TURNS, INIT_CRIT_CHANCE, INIT_CRIT_DAMAGE,INIT_FAVOURITE_TARGET,INIT_UPKEEP,INIT_MOVE_RANGE,INIT_MASS,INIT_ABILITY_1_MAX_TURNS,INIT_ABILITY_2_MAX_TURNS,INIT_ABILITY_3_MAX_TURNS,INIT_ABILITY_4_MAX_TURNS,INIT_ABILITY_1_ACTIVE_TURNS,INIT_ABILITY_2_ACTIVE_TURNS,INIT_ABILITY_3_ACTIVE_TURNS,INIT_ABILITY_4_ACTIVE_TURNS,INIT_ABILITY_1_LEVEL,INIT_ABILITY_2_LEVEL,INIT_ABILITY_3_LEVEL,INIT_ABILITY_4_LEVEL,INIT_ABILITY_1_TARGET,INIT_ABILITY_2_TARGET,INIT_ABILITY_3_TARGET,INIT_ABILITY_4_TARGET,INIT_USER_CONTROLLED, PLAYER, INIT_ABILITY_1_MANA,INIT_ABILITY_2_MANA,INIT_ABILITY_3_MANA,INIT_ABILITY_4_MANA);
    }

}
