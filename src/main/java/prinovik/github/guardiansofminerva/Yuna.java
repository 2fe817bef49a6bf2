package prinovik.github.guardiansofminerva;

/**
 * Yuna is a Unit built only from the constants below. Instances differ only in position and owner.
 */
public class Yuna extends Unit
    {

        // Initial values
        public final static int INIT_HP = 50;                                   // Personal hp
        /**
         * Max hp is defined as INIT_HP, so both values passed to Unit are 50.
         */
        public final static int INIT_MAX_HP = INIT_HP;                          // Maximum possible personal hp
        public final static int INIT_DAMAGE = 38;                               // Personal damage
        public final static int INIT_AMMO = -1;                                 // Ammo count; -1 ~ unlimited
        public final static int INIT_COST = 0;                                  // Unit cost
        public final static int INIT_HEIGHT = 100;                              // Unit height
        public final static int INIT_LENGTH = 100;                              // Unit length
        public final static int INIT_WIDTH = 100;                               // Unit width
        public final static int INIT_ARMOR = 0;                                 // Unit armor
        public final static int INIT_ARMOR_PENETRATION = 0;                     // Unit armor penetration
        public final static int INIT_VIEW_RANGE = 4;                            // Viewing range - how many field Unit can see
        /**
         * View range is 4 and attack range is 3, one field less than it can see.
         */
        public final static int INIT_RANGE = 3;                                 // Attack range
        public final static double INIT_ACCURACY = 1d;                          // Accuracy for hitting the target [0-100%]
        public final static int INIT_MOVE_SPEED = 1;                            // Time needed for 1 hexagon movement
        public final static int INIT_MOVE_RANGE = 4;                            // Movement range for this unit in the units round
        public final static int INIT_REGENERATION = 0;                          // Hit point regeneration per round
        public final static int INIT_TRAINING_TIME = 0;                         // Time needed for this unit to be trained in turns (0 = instantly available)
        public final static int INIT_UPKEEP = 1;                                // Upkeep needed to be payed each round
        public final static int INIT_MASS = 1;                                  // Defines how easy it is to move the unit / push the unit
        public final static String INIT_TYPE = "YUNA";                          // Unit type
        public final static boolean INIT_USER_CONTROLLED = true;                // Indicating whether unit is controller by a user or not - i.e. resource
        public final static String INIT_CUBE_COORDINATE = null;                 // Initial position in Cube coordinates (set null one)
        public final static String INIT_DESTINATION = null;                     // Destination Cube coordinates (set null one)
        public final static String INIT_FAVOURITE_TARGET = null;                // Favourite target type of this unit
        public final static double INIT_CRIT_CHANCE = 0d;                       // Chance [0-100%] to make critical damage
        public final static double INIT_CRIT_DAMAGE = 2d;                       // Critical damage multiplier
        public final static int INIT_SPLASH_RADIUS = 0;                         // Splash radius for exploding weapons
        public final static int INIT_BURN_DAMAGE = 0;                           // Damage per round caused by burning
        public final static int INIT_BURN_TURNS = 0;                            // Number of turns when a victim is burned
        public final static int INIT_RELOAD = 1;                                // Reload multiplier
        public final static String INIT_ABILITY_1_TARGET = null;
        public final static String INIT_ABILITY_2_TARGET = null;
        public final static String INIT_ABILITY_3_TARGET = null;
        public final static String INIT_ABILITY_4_TARGET = null;
        public final static int INIT_ABILITY_1_LEVEL = 1;
        /**
         * Mana costs rise by 10 per ability, from 40 for ability 1 to 70 for ability 4.
         */
        public final static int INIT_ABILITY_1_MANA = 40;
        public final static int INIT_ABILITY_2_LEVEL = 1;
        public final static int INIT_ABILITY_2_MANA = 50;
        public final static int INIT_ABILITY_3_LEVEL = 1;
        public final static int INIT_ABILITY_3_MANA = 60;
        public final static int INIT_ABILITY_4_LEVEL = 1;
        public final static int INIT_ABILITY_4_MANA = 70;
        /**
         * Every ability allows one turn and starts at 0 active turns.
         */
        public final static int INIT_ABILITY_1_MAX_TURNS = 1;
        public final static int INIT_ABILITY_2_MAX_TURNS = 1;
        public final static int INIT_ABILITY_3_MAX_TURNS = 1;
        public final static int INIT_ABILITY_4_MAX_TURNS = 1;
        public final static int INIT_ABILITY_1_ACTIVE_TURNS = 0;
        public final static int INIT_ABILITY_2_ACTIVE_TURNS = 0;
        public final static int INIT_ABILITY_3_ACTIVE_TURNS = 0;
        public final static int INIT_ABILITY_4_ACTIVE_TURNS = 0;

        /**
         * This is static, so one counter is shared by all Yuna instances. It holds -1 until
         * something else sets it.
         */
        public static int trainingCounter = -1;

        /**
         * Cube coordinate, destination and favourite target are passed as null. Only pos_x, pos_y
         * and owner come from the caller.
         */
        public Yuna(double pos_x, double pos_y, String owner)
            {
                // Many adjacent int parameters mean a misordered argument compiles silently. Mass
                // sits between armor and armor penetration, and the mana values follow owner.
                super(INIT_TYPE, pos_x, pos_y, INIT_CUBE_COORDINATE, INIT_DESTINATION, INIT_HEIGHT, INIT_LENGTH, INIT_WIDTH,
                        INIT_ARMOR, INIT_MASS, INIT_ARMOR_PENETRATION, INIT_HP, INIT_MAX_HP, INIT_REGENERATION, INIT_TRAINING_TIME, INIT_VIEW_RANGE,
                        INIT_RANGE, INIT_DAMAGE, INIT_ACCURACY, INIT_AMMO, INIT_RELOAD, INIT_SPLASH_RADIUS, INIT_BURN_DAMAGE, INIT_BURN_TURNS,
                        INIT_COST, INIT_CRIT_CHANCE, INIT_CRIT_DAMAGE, INIT_FAVOURITE_TARGET, INIT_MOVE_SPEED, INIT_MOVE_RANGE, INIT_UPKEEP,
                        INIT_ABILITY_1_LEVEL, INIT_ABILITY_2_LEVEL, INIT_ABILITY_3_LEVEL, INIT_ABILITY_4_LEVEL,
                        INIT_ABILITY_1_ACTIVE_TURNS, INIT_ABILITY_2_ACTIVE_TURNS, INIT_ABILITY_3_ACTIVE_TURNS, INIT_ABILITY_4_ACTIVE_TURNS,
                        INIT_ABILITY_1_MAX_TURNS, INIT_ABILITY_2_MAX_TURNS, INIT_ABILITY_3_MAX_TURNS, INIT_ABILITY_4_MAX_TURNS,
                        INIT_ABILITY_1_TARGET, INIT_ABILITY_2_TARGET, INIT_ABILITY_3_TARGET, INIT_ABILITY_4_TARGET,
                        INIT_USER_CONTROLLED, owner,
                        INIT_ABILITY_1_MANA, INIT_ABILITY_2_MANA, INIT_ABILITY_3_MANA, INIT_ABILITY_4_MANA);
            }
    }
