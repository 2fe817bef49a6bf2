/*
 * Defines one kind of unit with fixed starting values and passes them, together with a position
 * and an owner, to the Unit constructor in a single call. The static constants record those
 * values, but the constructor supplies most of them as literal numbers.
 */
package prinovik.github.guardiansofminerva;

public class ManaBarrel extends Unit{
    /**
     * Static, so one counter is shared by every mana barrel instead of one per unit; it starts at
     * -1, and nothing in this class changes it.
     */
    public static int trainingCounter = -1;

    /**
     * Passed as the first argument to Unit, so every barrel receives this same type string.
     */
    public final static String INIT_TYPE = "MANA BARREL";

    public final static int INIT_LENGTH = 100;
    public final static int INIT_WIDTH = 100;
    public final static int INIT_HEIGHT = 100;
    public final static int INIT_HP = 100;
    public final static int INIT_MAX_HP = 100;
    public final static int INIT_MOVE_SPEED = 1;
    public final static int INIT_TRAINING_TIME = 0;
    public final static int INIT_RELOAD = 1;
    public final static int INIT_AMMO = -1;
    public final static int INIT_COST = 0;
    public final static int INIT_UPKEEP = 1;
    public final static int INIT_VIEW_RANGE = 2;
    public final static int INIT_SPLASH_RADIUS = 0;
    public final static int INIT_RANGE = 0;
    public final static int INIT_DAMAGE = 0;
    public final static int INIT_MOVE_RANGE = 0;
    public final static int INIT_BURN_DAMAGE = 0;
    public final static int INIT_BURN_TURNS = 0;
    public final static int INIT_REGENERATION = 0;
    public final static int INIT_ARMOR = 0;
    public final static int INIT_ARMOR_PENETRATION = 0;
    public final static int INIT_MASS = 1;
    public final static int INIT_ABILITY_1_LEVEL = 1;
    public final static int INIT_ABILITY_1_MAX_TURNS = 1;
    public final static int INIT_ABILITY_1_ACTIVE_TURNS = 0;
    public final static int INIT_ABILITY_1_MANA = 1000;
    public final static int INIT_ABILITY_2_LEVEL = 1;
    public final static int INIT_ABILITY_2_MAX_TURNS = 1;
    public final static int INIT_ABILITY_2_ACTIVE_TURNS = 0;
    public final static int INIT_ABILITY_2_MANA = 1000;
    public final static int INIT_ABILITY_3_LEVEL = 1;
    public final static int INIT_ABILITY_3_MAX_TURNS = 1;
    public final static int INIT_ABILITY_3_ACTIVE_TURNS = 0;
    public final static int INIT_ABILITY_3_MANA = 1000;
    public final static int INIT_ABILITY_4_LEVEL = 1;
    public final static int INIT_ABILITY_4_MAX_TURNS = 1;
    public final static int INIT_ABILITY_4_ACTIVE_TURNS = 0;
    public final static int INIT_ABILITY_4_MANA = 1000;

    public final static double INIT_ACCURACY = 1;
    public final static double INIT_CRIT_CHANCE = 0;
    public final static double INIT_CRIT_DAMAGE = 2;

    /**
     * These null defaults go straight to Unit, so a new barrel starts with no cube coordinate,
     * destination, favourite target or ability targets.
     */
    public final static String INIT_CUBE_COORDINATE = null;
    public final static String INIT_DESTINATION = null;
    public final static String INIT_FAVOURITE_TARGET = null;
    public final static String INIT_ABILITY_1_TARGET = null;
    public final static String INIT_ABILITY_2_TARGET = null;
    public final static String INIT_ABILITY_3_TARGET = null;
    public final static String INIT_ABILITY_4_TARGET = null;

    public final static boolean INIT_USER_CONTROLLED = true;

    /**
     * Only the x and y position and the player string come from the caller; every other value is
     * fixed in this class, so two barrels differ only in position and owner.
     */
    public ManaBarrel(double INIT_POS_X, double INIT_POS_Y, String PLAYER){

        // Only the type, the null strings, accuracy, crit chance and damage, user control and the
        // player use named constants; the rest are literals. Editing a constant such as INIT_HP
        // therefore does not change what Unit receives unless the corresponding literal in this
        // call is edited as well.
        super(INIT_TYPE, INIT_POS_X, INIT_POS_Y, INIT_CUBE_COORDINATE, INIT_DESTINATION,
                100, 100, 100, 0, 1, 0,
                100, 100, 0, 0, 2, 0, 0, INIT_ACCURACY, -1, 1,
                0, 0, 0, 0, INIT_CRIT_CHANCE, INIT_CRIT_DAMAGE, INIT_FAVOURITE_TARGET,
                1, 0, 1, 1, 1, 1, 1,
                0, 0, 0, 0, 1, 1, 1, 1,
                INIT_ABILITY_1_TARGET, INIT_ABILITY_2_TARGET, INIT_ABILITY_3_TARGET, INIT_ABILITY_4_TARGET,
                INIT_USER_CONTROLLED, PLAYER, 1000, 1000, 1000, 1000);

    }

}
