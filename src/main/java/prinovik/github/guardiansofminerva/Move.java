/*
 * Holds the per-turn action flags for one unit's move: whether it was started, moved or attacked,
 * which of four abilities were used, and the hex it began on. The constructor clears every flag
 * and sets the starting point to an empty string rather than null. Everything else is plain
 * getters and setters with no checks.
 */
package prinovik.github.guardiansofminerva;

/*Describes a single move.*/
public class Move {
    //records if the move has been started
   private boolean clicked;
   //records the hex which the unit started from
   private String startingPoint;
   //records if the unit has moved
   private boolean moved;
   //records if the unit has attacked
   private boolean attacked;
    /**
     * Ability flags are declared in two places, ability1/2 here and ability3/4 below the
     * accessors. Field order has no effect in Java.
     */
    private boolean ability1Used;
    private boolean ability2Used;

    public boolean getAbility1Used() {
        return ability1Used;
    }

    /**
     * The ability, moved and attacked setters take a boxed Boolean, so passing null throws a
     * NullPointerException when it is unboxed into the primitive field.
     */
    public void setAbility1Used(Boolean ability1Used) {
        this.ability1Used = ability1Used;
    }

    public boolean getAbility2Used() {
        return ability2Used;
    }

    public void setAbility2Used(Boolean ability2Used) {
        this.ability2Used = ability2Used;
    }

    public boolean getAbility3Used() {
        return ability3Used;
    }

    public void setAbility3Used(Boolean ability3Used) {
        this.ability3Used = ability3Used;
    }

    public boolean getAbility4Used() {
        return ability4Used;
    }

    public void setAbility4Used(Boolean ability4Used) {
        this.ability4Used = ability4Used;
    }

    private boolean ability3Used;
    private boolean ability4Used;

    public Move()
    {
        this.clicked = false;
        this.startingPoint = "";
        this.moved = false;
        this.attacked = false;
        this.ability1Used = false;
        this.ability2Used = false;
        this.ability3Used = false;
        this.ability4Used = false;
    }

    /**
     * Unlike the other flag setters, this one takes a primitive boolean, so it cannot receive
     * null.
     */
    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean getClicked() {
        return clicked;
    }

    public void setStartingPoint(String startingPoint) {
        this.startingPoint = startingPoint;
    }

    public String getStartingPoint() {
        return startingPoint;
    }

    public void setMoved(Boolean moved) {
        this.moved = moved;
    }

    public boolean getMoved() {
        return moved;
    }

    public void setAttacked(Boolean attacked) {
        this.attacked = attacked;
    }

    public boolean getAttacked() {
        return attacked;
    }
}
