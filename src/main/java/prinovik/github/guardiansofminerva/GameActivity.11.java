package prinovik.github.guardiansofminerva;

import android.graphics.Rect;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import prinovik.github.guardiansofminerva.api.Hexagon;
import prinovik.github.guardiansofminerva.api.contract.SatelliteData;
import prinovik.github.guardiansofminerva.backport.Optional;
import java.util.LinkedHashMap;

/**
 * Screen for a running game; the static fields below hold shared game state that
 * animationStartHelper reads on every call.
 */
public class GameActivity extends AppCompatActivity implements HoneycombView.OnCellClickListener {

    /**
     * Must be set before animationStartHelper runs, since getPlayer1 and getPlayer2 decide the
     * icon colour: player 1 gets the red drawables and player 2 the blue ones.
     */
    public static Game currentGame1;

    /**
     * Compared with the acting player to decide visibility; the local player's own abilities are
     * always shown.
     */
    public static String currentPlayer;

    /**
     * When the acting player equals this name, the icon is shown only if the hexagon is visible to
     * the local player.
     */
    public static String opponent;

    /**
     * Per-view value handed as the last argument to abilityAnimation; a view never put in the map
     * yields null here. The map keeps insertion order.
     */
    public static LinkedHashMap<ImageView, Integer> abilityAnimationCounterMap = new LinkedHashMap<ImageView, Integer>();
    /**
     * Must be set before animationStartHelper runs; it supplies enemy visibility and the viewport
     * offsets used for positioning.
     */
    HoneycombView honey;

    /**
     * A method that checks the player that provoked the animation and the type of the
     * character, which triggered the ability and sets desired animation
     *
     * @param player       - shows who is the player that starts the move
     * @param type         - shows the character that is use the ability
     * @param abilityNumber   - shows what ability should be animated
     * @param abilityAnimation - the view that shows the animation
     * @param hex          - the hexagon where the animation is placed
     * @param data         - the satellite data of that hexagon
     */
    private void animationStartHelper(String player, String type, int abilityNumber, ImageView abilityAnimation, Optional<Hexagon> hex, Optional<SatelliteData> data) {

        // get ability icon colour by a player
        if (player.equals(currentGame1.getPlayer1())) {
            // A type not listed here, or an abilityNumber other than 1 or 2, leaves the current
            // image unchanged rather than clearing it. A null type throws, since a String switch
            // dereferences its value.
            switch (type) {
                case ("REINER"):
                    switch (abilityNumber) {
                        case 1: {
                            abilityAnimation.setImageResource(R.drawable.reiner_ability_1_red);
                            break;
                        }
                        case 2: {
                            abilityAnimation.setImageResource(R.drawable.reiner_ability_2_red);
                            break;
                        }
                    }
                    break;
                case ("YUNA"):
                    switch (abilityNumber) {
                        case 1: {
                            abilityAnimation.setImageResource(R.drawable.yuna_ability_1_red);
                            break;
                        }
                        case 2: {
                            abilityAnimation.setImageResource(R.drawable.yuna_ability_2_red);
                            break;
                        }
                    }
                    break;
                case ("GIGABIT"):
                    switch (abilityNumber) {
                        case 1: {
                            abilityAnimation.setImageResource(R.drawable.gigabit_ability_1_red);
                            break;
                        }
                        case 2: {
                            abilityAnimation.setImageResource(R.drawable.gigabit_ability_2_red);
                            break;
                        }
                    }
                    break;
                case ("MELEE MINION"):
                    switch (abilityNumber) {
                        case 1: {
                            abilityAnimation.setImageResource(R.drawable.melee_minion_ability_1_red);
                            break;
                        }
                        case 2: {
                            abilityAnimation.setImageResource(R.drawable.melee_minion_ability_2_red);
                            break;
                        }
                    }
                    break;
                case ("CASTER MINION"):
                    switch (abilityNumber) {
                        case 1: {
                            abilityAnimation.setImageResource(R.drawable.caster_minion_ability_1_red);
                            break;
                        }
                        case 2: {
                            abilityAnimation.setImageResource(R.drawable.caster_minion_ability_2_red);
                            break;
                        }
                    }
                    break;
                case ("TAVERN"):
                    switch (abilityNumber) {
                        case 1: {
                            abilityAnimation.setImageResource(R.drawable.tavern_ability_1_red);
                            break;
                        }
                        case 2: {
                            abilityAnimation.setImageResource(R.drawable.tavern_ability_2_red);
                            break;
                        }
                    }
                    break;
                case ("WORKSHOP"):
                    switch (abilityNumber) {
                        case 1: {
                            abilityAnimation.setImageResource(R.drawable.workshop_ability_1_red);
                            break;
                        }
                        case 2: {
                            abilityAnimation.setImageResource(R.drawable.workshop_ability_2_red);
                            break;
                        }
                    }
                    break;
                case ("LUCY"):
                    switch (abilityNumber) {
                        case 1: {
                            abilityAnimation.setImageResource(R.drawable.lucy_ability_1_red);
                            break;
                        }
                        case 2: {
                            abilityAnimation.setImageResource(R.drawable.lucy_ability_2_red);
                            break;
                        }
                    }
                    break;
                case ("ALYSSA"):
                    switch (abilityNumber) {
                        case 1: {
                            abilityAnimation.setImageResource(R.drawable.alyssa_ability_1_red);
                            break;
                        }
                        case 2: {
                            abilityAnimation.setImageResource(R.drawable.alyssa_ability_2_red);
                            break;
                        }
                    }
                    break;
                case ("CRYSTAL MINE"):
                    switch (abilityNumber) {
                        case 1: {
                            abilityAnimation.setImageResource(R.drawable.crystal_mine_ability_1_red);
                            break;
                        }
                        case 2: {
                            abilityAnimation.setImageResource(R.drawable.crystal_mine_ability_2_red);
                            break;
                        }
                    }
                    break;
            }
        } else if (player.equals(currentGame1.getPlayer2())) {
            // The same table as above with blue drawables. A player matching neither game player
            // sets no image at all.
            switch (type) {
                case ("REINER"):
                    switch (abilityNumber) {
                        case 1: {
                            abilityAnimation.setImageResource(R.drawable.reiner_ability_1_blue);
                            break;
                        }
                        case 2: {
                            abilityAnimation.setImageResource(R.drawable.reiner_ability_2_blue);
                            break;
                        }
                    }
                    break;
                case ("YUNA"):
                    switch (abilityNumber) {
                        case 1: {
                            abilityAnimation.setImageResource(R.drawable.yuna_ability_1_blue);
                            break;
                        }
                        case 2: {
                            abilityAnimation.setImageResource(R.drawable.yuna_ability_2_blue);
                            break;
                        }
                    }
                    break;
                case ("GIGABIT"):
                    switch (abilityNumber) {
                        case 1: {
                            abilityAnimation.setImageResource(R.drawable.gigabit_ability_1_blue);
                            break;
                        }
                        case 2: {
                            abilityAnimation.setImageResource(R.drawable.gigabit_ability_2_blue);
                            break;
                        }
                    }
                    break;
                case ("MELEE MINION"):
                    switch (abilityNumber) {
                        case 1: {
                            abilityAnimation.setImageResource(R.drawable.melee_minion_ability_1_blue);
                            break;
                        }
                        case 2: {
                            abilityAnimation.setImageResource(R.drawable.melee_minion_ability_2_blue);
                            break;
                        }
                    }
                    break;
                case ("CASTER MINION"):
                    switch (abilityNumber) {
                        case 1: {
                            abilityAnimation.setImageResource(R.drawable.caster_minion_ability_1_blue);
                            break;
                        }
                        case 2: {
                            abilityAnimation.setImageResource(R.drawable.caster_minion_ability_2_blue);
                            break;
                        }
                    }
                    break;
                case ("TAVERN"):
                    switch (abilityNumber) {
                        case 1: {
                            abilityAnimation.setImageResource(R.drawable.tavern_ability_1_blue);
                            break;
                        }
                        case 2: {
                            abilityAnimation.setImageResource(R.drawable.tavern_ability_2_blue);
                            break;
                        }
                    }
                    break;
                case ("WORKSHOP"):
                    switch (abilityNumber) {
                        case 1: {
                            abilityAnimation.setImageResource(R.drawable.workshop_ability_1_blue);
                            break;
                        }
                        case 2: {
                            abilityAnimation.setImageResource(R.drawable.workshop_ability_2_blue);
                            break;
                        }
                    }
                    break;
                case ("LUCY"):
                    switch (abilityNumber) {
                        case 1: {
                            abilityAnimation.setImageResource(R.drawable.lucy_ability_1_blue);
                            break;
                        }
                        case 2: {
                            abilityAnimation.setImageResource(R.drawable.lucy_ability_2_blue);
                            break;
                        }
                    }
                    break;
                case ("ALYSSA"):
                    switch (abilityNumber) {
                        case 1: {
                            abilityAnimation.setImageResource(R.drawable.alyssa_ability_1_blue);
                            break;
                        }
                        case 2: {
                            abilityAnimation.setImageResource(R.drawable.alyssa_ability_2_blue);
                            break;
                        }
                    }
                    break;
                case ("CRYSTAL MINE"):
                    switch (abilityNumber) {
                        case 1: {
                            abilityAnimation.setImageResource(R.drawable.crystal_mine_ability_1_blue);
                            break;
                        }
                        case 2: {
                            abilityAnimation.setImageResource(R.drawable.crystal_mine_ability_2_blue);
                            break;
                        }
                    }
                    break;
            }
        }

        // Sets visibility of ability by player (opponent)
        if (player.equals(currentPlayer)) {
            // Both hex and data must hold values from here on, as each is read with get().
            abilityAnimation.setVisibility(View.VISIBLE);
        } else if (player.equals(opponent)) {
            // GONE rather than INVISIBLE, so a hidden icon takes no layout space. A player
            // matching neither currentPlayer nor opponent keeps the previous visibility.
            if (honey.isEnemyVisible(hex.get())) {
                abilityAnimation.setVisibility(View.VISIBLE);
            } else {
                abilityAnimation.setVisibility(View.GONE);
            }
        }

        // set correct starting position and the size of the ability icon
        final Rect box = hex.get().getExternalBoundingBox();
        // The height is twice (top - bottom), so this box must have top above bottom in value or
        // the height turns negative; for top 100 and bottom 60 the height is 80.
        abilityAnimation.getLayoutParams().width = box.right - box.left;
        abilityAnimation.getLayoutParams().height = (box.top - box.bottom) * 2;
        // The layout params are changed in place, so without this call the new size is not applied
        // until some later layout pass.
        abilityAnimation.requestLayout();
        // Rock tiles lift the icon by an extra two thirds of the box height compared with other
        // tiles.
        if (data.get().getTile().equals("rock")) {
            // The icon is centred on the hexagon's x, shifted by the viewport's left edge. The
            // half width uses integer division, so a width of 61 gives 30.
            abilityAnimation.setX((float) (hex.get().getCenterX() - honey.getMCurrentViewport().left - (box.right - box.left) / 2));
            // The y uses centerY times sqrt(3)/2 plus the viewport bottom, less the box height and
            // two thirds of it. With centerY 200, viewport bottom 0 and height 40: 173.2 - 26 - 40
            // = 107.2, where 40 * 2 / 3 truncates to 26.
            abilityAnimation.setY((float) (hex.get().getCenterY() * ((Math.sqrt(3) / 2)) + honey.getMCurrentViewport().bottom - ((box.top - box.bottom) * 2 / 3) - (box.top - box.bottom)));
        } else {
            abilityAnimation.setX((float) (hex.get().getCenterX() - honey.getMCurrentViewport().left - (box.right - box.left) / 2));
            // Same as the rock case without the two-thirds lift; the earlier example gives 173.2 -
            // 40 = 133.2.
            abilityAnimation.setY((float) (hex.get().getCenterY() * ((Math.sqrt(3) / 2)) + honey.getMCurrentViewport().bottom - (box.top - box.bottom)));
        }
        // start the ability animation
        abilityAnimation(hex.get().getCubeCoordinate().toAxialKey(), hex.get().getCubeCoordinate().toAxialKey(), abilityAnimation, 0, abilityAnimationCounterMap.get(abilityAnimation));
    }
}
