package prinovik.github.guardiansofminerva;

/**
 * Base for every unit. All state lives in public fields, and with no no-argument constructor every
 * subclass must call the full constructor.
 */
public class Unit {
    // Common attributes
    public String type;
    public double pos_x;
    public double pos_y;
    /**
     * Null when a unit is created by Reiner or Tavern.
     */
    public String currentCubeCoordinate;
    public String destination;
    public int width;
    public int length;
    public int height;
    public int cost;
    public int upkeep;
    public int trainingTime; // training time is the amount of rounds it takes to train this unit

    // Attributes of Soldiers
    public int hp;
    public int maxhp;
    public int armor;
    public int regeneration; // regain x hp each round
    public int viewRange; // view range for fog of war
    public int range;
    public int damage;
    public double accuracy;
    public int ammo; // normal units have infinite ammo, so by default set ammo to -1
    public int reload; // reload is the amount of rounds it takes to reload one shot
    public int armorPenetration;

    public int splashRadius; // units closer than this radius receive damage if this comes in effect
    public int burnDamage; // the amount of damage dealt each turn
    public int burnTurns; // how many turns for the burn to last
    public double critChance; // crit chance in %
    public double critDamage; // crit deals higher damage by a % of this value

    public String favoriteTarget;


    // Attributes of Vehicles
    public int moveSpeed;
    public int moveRange; // the maximum length the vehicle can move in one round
    public int mass;


    // abilities
    public int ability1Level;
    public int ability2Level;
    public int ability3Level;
    public int ability4Level;

    /**
     * Active turns start at 0 in the shown subclasses. Each has a matching max-turn field below.
     */
    public int ability1ActiveTurns;
    public int ability2ActiveTurns;
    public int ability3ActiveTurns;
    public int ability4ActiveTurns;

    public int ability1MaxTurns; // for example, if sprint lasts 2 turns
    public int ability2MaxTurns;
    public int ability3MaxTurns;
    public int ability4MaxTurns;

    public String ability1Target;
    public String ability2Target;
    public String ability3Target;
    public String ability4Target;


    // miscellaneous
    public boolean userControlled;
    /**
     * Owner name, taken from the PLAYER argument of the subclass constructor.
     */
    public String player;


    /**
     * Mana per ability, the last four constructor arguments.
     */
    public int ability1Mana;
    public int ability2Mana;
    public int ability3Mana;
    public int ability4Mana;


    /**
     * Stores every argument exactly as given with no checks, so hp above maxhp or a null player is
     * kept. Many parameters share a type, so callers must keep this exact order.
     */
    public Unit(String type, double pos_x, double pos_y, String currentCubeCoordinate, String destination,
                int width, int length, int height, int cost, int upkeep,
                int trainingTime, int hp, int maxhp, int armor, int regeneration, int viewRange, int range,
                int damage, double accuracy, int ammo, int reload, int armorPenetration,
                int splashRadius, int burnDamage, int burnTurns, double critChance, double critDamage,
                String favoriteTarget, int moveSpeed, int moveRange, int mass,
                int ability1Level, int ability2Level, int ability3Level, int ability4Level,
                int ability1ActiveTurns, int ability2ActiveTurns, int ability3ActiveTurns, int ability4ActiveTurns,
                int ability1MaxTurns, int ability2MaxTurns, int ability3MaxTurns, int ability4MaxTurns,
                String ability1Target, String ability2Target, String ability3Target, String ability4Target,
                boolean userControlled, String player,
                int ability1Mana, int ability2Mana, int ability3Mana, int ability4Mana) {
        this.type = type;
        this.pos_x = pos_x;
        this.pos_y = pos_y;

        this.currentCubeCoordinate = currentCubeCoordinate;
        this.destination = destination;

        this.width = width;
        this.length = length;
        this.height = height;

        this.cost = cost;
        this.upkeep = upkeep;
        this.trainingTime = trainingTime;

        this.hp = hp;
        this.maxhp = maxhp;
        this.armor = armor;
        this.regeneration = regeneration;
        this.viewRange = viewRange;
        this.range = range;
        this.damage = damage;
        this.accuracy = accuracy;
        this.ammo = ammo;
        this.reload = reload;
        this.armorPenetration = armorPenetration;
        this.splashRadius = splashRadius;
        this.burnDamage = burnDamage;
        this.burnTurns = burnTurns;
        this.critChance = critChance;
        this.critDamage = critDamage;

        this.favoriteTarget = favoriteTarget;

        this.moveSpeed = moveSpeed;
        this.moveRange = moveRange;
        this.mass = mass;

        this.ability1Level = ability1Level;
        this.ability2Level = ability2Level;
        this.ability3Level = ability3Level;
        this.ability4Level = ability4Level;
        this.ability1ActiveTurns = ability1ActiveTurns;
        this.ability2ActiveTurns = ability2ActiveTurns;
        this.ability3ActiveTurns = ability3ActiveTurns;
        this.ability4ActiveTurns = ability4ActiveTurns;
        this.ability1MaxTurns = ability1MaxTurns;
        this.ability2MaxTurns = ability2MaxTurns;
        this.ability3MaxTurns = ability3MaxTurns;
        this.ability4MaxTurns = ability4MaxTurns;
        this.ability1Target = ability1Target;
        this.ability2Target = ability2Target;
        this.ability3Target = ability3Target;
        this.ability4Target = ability4Target;

        this.userControlled = userControlled;
        this.player = player;

        this.ability1Mana = ability1Mana;
        this.ability2Mana = ability2Mana;
        this.ability3Mana = ability3Mana;
        this.ability4Mana = ability4Mana;
    }
}
