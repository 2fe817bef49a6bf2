/*
 * Defines the Tavern unit as a Unit subclass whose one constructor hands a fixed set of starting
 * stats, plus the caller's canvas position and owning player, to the Unit constructor. Every other
 * value comes from the public static final constants declared here, so two new Tavern instances
 * differ only in position and owner. Compared with a combat unit such as Reiner it starts with
 * zero damage, attack range and move range, more HP, a shorter view range and far higher mana
 * values for abilities 3 and 4.
 */
package prinovik.github.guardiansofminerva;

/*
Tavern has no training time!
 */

public class Tavern extends Unit {
    //ints
    public static final int INIT_ABILITY_1_ACTIVE_TURNS = 0;
    /**
     * All four abilities start at level 1 with 0 active turns and 1 max turn; the mana values are
     * 100, 70, 1000 and 1000 for abilities 1 to 4.
     */
    public static final int INIT_ABILITY_1_LEVEL = 1;
    public static final int INIT_ABILITY_1_MANA = 100;
    public static final int INIT_ABILITY_1_MAX_TURNS = 1;
    public static final int INIT_ABILITY_2_ACTIVE_TURNS = 0;
    public static final int INIT_ABILITY_2_LEVEL = 1;
    public static final int INIT_ABILITY_2_MANA = 70;
    public static final int INIT_ABILITY_2_MAX_TURNS = 1;
    public static final int INIT_ABILITY_3_ACTIVE_TURNS = 0;
    public static final int INIT_ABILITY_3_LEVEL = 1;
    public static final int INIT_ABILITY_3_MANA = 1000;
    public static final int INIT_ABILITY_3_MAX_TURNS = 1;
    public static final int INIT_ABILITY_4_ACTIVE_TURNS = 0;
    public static final int INIT_ABILITY_4_LEVEL = 1;
    public static final int INIT_ABILITY_4_MANA = 1000;
    public static final int INIT_ABILITY_4_MAX_TURNS = 1;
    /**
     * Accuracy 1.0, crit chance 0.0 and crit damage 2.0 are stored on Unit even though damage
     * starts at 0.
     */
    public static final double INIT_ACCURACY = 1.0;
    /**
     * Stored as -1, the sentinel that Unit's ammo field documents, not as a count of shots.
     */
    public static final int INIT_AMMO = -1;
    public static final int INIT_ARMOR = 0;
    public static final int INIT_ARMOR_PENETRATION = 0;
    public static final int INIT_BURN_DAMAGE = 0;
    public static final int INIT_BURN_TURNS = 0;
    public static final int INIT_COST = 0;
    public static final double INIT_CRIT_CHANCE = 0.0;
    public static final double INIT_CRIT_DAMAGE = 2.0;
    /**
     * Damage 0 and range 0 are passed as the Tavern's starting attack values.
     */
    public static final int INIT_DAMAGE = 0;
    public static final int INIT_HEIGHT = 100;
    /**
     * HP equals max HP at 200, so a new Tavern starts at full health.
     */
    public static final int INIT_HP = 200;
    public static final int INIT_LENGTH = 100;
    public static final int INIT_MASS = 1;
    public static final int INIT_MAX_HP = 200;
    /**
     * Move range 0 is passed to Unit while move speed stays 1.
     */
    public static final int INIT_MOVE_RANGE = 0;
    public static final int INIT_MOVE_SPEED = 1;
    public static final int INIT_RANGE = 0;
    public static final int INIT_REGENERATION = 0;
    public static final int INIT_RELOAD = 1;
    public static final int INIT_SPLASH_RADIUS = 0;
    public static final int INIT_TRAINING_TIME = 0;
    /**
     * Passed first to the constructor and stored in Unit.type; it is the only constant here that
     * names the kind of unit.
     */
    public static final String INIT_TYPE = "TAVERN";
    public static final int INIT_UPKEEP = 1;
    public static final boolean INIT_USER_CONTROLLED = true;
    /**
     * View range 2 is half the 4 that Reiner starts with.
     */
    public static final int INIT_VIEW_RANGE = 2;
    public static final int INIT_WIDTH = 100;

    // strings
    public static final String INIT_CUBE_COORDINATE = null;
    /**
     * The cube coordinate, destination, favourite target and all four ability targets start null,
     * so a new Tavern has no grid cell or target until other code assigns one.
     */
    public static final String INIT_DESTINATION = null;
    public static final String INIT_FAVOURITE_TARGET = null;
    public static final String INIT_ABILITY_1_TARGET = null;
    public static final String INIT_ABILITY_2_TARGET = null;
    public static final String INIT_ABILITY_3_TARGET = null;
    public static final String INIT_ABILITY_4_TARGET = null;

    /**
     * Static and not final, so a single counter is shared by every Tavern and outlives any
     * instance; it starts at -1 and the constructor never touches it.
     */
    public static int trainingCounter = -1;



    /**
     * This constructor assigns the values of the constants above.
     * Please change the values above
     * @param pos_x   x position at canvas
     * @param pos_y   y position at canvas
     * @param PLAYER  Which player owns the unit. Usually it is the current user, but it could be AI or enemy players
     */
    public Tavern(double pos_x, double pos_y, String PLAYER) {

        // Arguments are positional and must follow Unit's parameter order exactly; many neighbours
        // are int, so a swap still compiles, for example exchanging INIT_HP (200) and INIT_ARMOR
        // (0) would give a unit with 0 HP and 200 armor. PLAYER sits between the user-control flag
        // and the four mana values.
        super(
                INIT_TYPE,
                pos_x,
                pos_y,
                INIT_CUBE_COORDINATE,
                INIT_DESTINATION,
                INIT_WIDTH,
                INIT_LENGTH,
                INIT_HEIGHT,
                INIT_COST,
                INIT_UPKEEP,
                INIT_TRAINING_TIME,
                INIT_HP,
                INIT_MAX_HP,
                INIT_ARMOR,
                INIT_REGENERATION,
                INIT_VIEW_RANGE,
                INIT_RANGE,
                INIT_DAMAGE,
                INIT_ACCURACY,
                INIT_AMMO,
                INIT_RELOAD,
                INIT_ARMOR_PENETRATION,
                INIT_SPLASH_RADIUS,
                INIT_BURN_DAMAGE,
                INIT_BURN_TURNS,
                INIT_CRIT_CHANCE,
                INIT_CRIT_DAMAGE,
                INIT_FAVOURITE_TARGET,
                INIT_MOVE_SPEED,
                INIT_MOVE_RANGE,
                INIT_MASS,
                INIT_ABILITY_1_LEVEL,
                INIT_ABILITY_2_LEVEL,
                INIT_ABILITY_3_LEVEL,
                INIT_ABILITY_4_LEVEL,
                INIT_ABILITY_1_ACTIVE_TURNS,
                INIT_ABILITY_2_ACTIVE_TURNS,
                INIT_ABILITY_3_ACTIVE_TURNS,
                INIT_ABILITY_4_ACTIVE_TURNS,
                INIT_ABILITY_1_MAX_TURNS,
                INIT_ABILITY_2_MAX_TURNS,
                INIT_ABILITY_3_MAX_TURNS,
                INIT_ABILITY_4_MAX_TURNS,
                INIT_ABILITY_1_TARGET,
                INIT_ABILITY_2_TARGET,
                INIT_ABILITY_3_TARGET,
                INIT_ABILITY_4_TARGET,
                INIT_USER_CONTROLLED,
                PLAYER,
                INIT_ABILITY_1_MANA,
                INIT_ABILITY_2_MANA,
                INIT_ABILITY_3_MANA,
                INIT_ABILITY_4_MANA
        );
    }
}
