package prinovik.github.guardiansofminerva;

/**
 * Workshop is a Unit whose stats all come from the constants below. Instances differ only in
 * position and owner.
 */
public class Workshop extends Unit
    {

        // Initial values
        public final static int INIT_HP = 200;                                  // Personal hp
        /**
         * Max hp is defined as INIT_HP, so both values passed to Unit are 200. Changing INIT_HP
         * moves both together.
         */
        public final static int INIT_MAX_HP = INIT_HP;                          // Maximum possible personal hp
        public final static int INIT_DAMAGE = 0;                                // Personal damage
        public final static int INIT_AMMO = -1;                                 // Ammo count; -1 ~ unlimited
        public final static int INIT_COST = 0;                                  // Unit cost
        public final static int INIT_HEIGHT = 100;                              // Unit height
        public final static int INIT_LENGTH = 100;                              // Unit length
        public final static int INIT_WIDTH = 100;                               // Unit width
        public final static int INIT_ARMOR = 0;                                 // Unit armor
        public final static int INIT_ARMOR_PENETRATION = 0;                     // Unit armor penetration
        public final static int INIT_VIEW_RANGE = 2;                            // Viewing range - how many field Unit can see
        public final static int INIT_RANGE = 0;                                 // Attack range
        public final static double INIT_ACCURACY = 1d;                          // Accuracy for hitting the target [0-100%]
        public final static int INIT_MOVE_SPEED = 1;                            // Time needed for 1 hexagon movement
        public final static int INIT_MOVE_RANGE = 0;                            // Movement range for this unit in the units round
        public final static int INIT_REGENERATION = 0;                          // Hit point regeneration per round
        public final static int INIT_TRAINING_TIME = 0;                         // Time needed for this unit to be trained in turns (0 = instantly available)
        public final static int INIT_UPKEEP = 1;                                // Upkeep needed to be payed each round
        public final static int INIT_MASS = 1;                                  // Defines how easy it is to move the unit / push the unit
        public final static String INIT_TYPE = "WORKSHOP";                      // Unit type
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
        public final static int INIT_ABILITY_1_MANA = 120;
        public final static int INIT_ABILITY_2_LEVEL = 1;
        public final static int INIT_ABILITY_2_MANA = 90;
        public final static int INIT_ABILITY_3_LEVEL = 1;
        /**
         * Abilities 3 and 4 cost 1000 mana each, against 120 and 90 for abilities 1 and 2.
         */
        public final static int INIT_ABILITY_3_MANA = 1000;
        public final static int INIT_ABILITY_4_LEVEL = 1;
        public final static int INIT_ABILITY_4_MANA = 1000;
        /**
         * Abilities 1 and 2 allow up to 5 turns and abilities 3 and 4 allow one. All four start at
         * 0 active turns.
         */
        public final static int INIT_ABILITY_1_MAX_TURNS = 5;
        public final static int INIT_ABILITY_2_MAX_TURNS = 5;
        public final static int INIT_ABILITY_3_MAX_TURNS = 1;
        public final static int INIT_ABILITY_4_MAX_TURNS = 1;
        public final static int INIT_ABILITY_1_ACTIVE_TURNS = 0;
        public final static int INIT_ABILITY_2_ACTIVE_TURNS = 0;
        public final static int INIT_ABILITY_3_ACTIVE_TURNS = 0;
        public final static int INIT_ABILITY_4_ACTIVE_TURNS = 0;

        /**
         * This is static, so one counter is shared by every Workshop, not held per instance. It
         * holds -1 until something else sets it.
         */
        public static int trainingCounter = -1;

        /**
         * Only pos_x, pos_y and owner vary. Cube coordinate, destination and favourite target are
         * passed as null.
         */
        public Workshop(double pos_x, double pos_y, String owner)
            {
                // Arguments are positional and mostly int, so swapping two still compiles. Keep
                // this order in step with Unit's constructor, not with the declaration order
                // above: armor, mass, then armor penetration, and the four mana values after
                // owner.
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
