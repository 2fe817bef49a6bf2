package prinovik.github.guardiansofminerva;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import prinovik.github.guardiansofminerva.api.CubeCoordinate;
import prinovik.github.guardiansofminerva.api.Hexagon;
import prinovik.github.guardiansofminerva.api.contract.SatelliteData;
import prinovik.github.guardiansofminerva.backport.Optional;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Random;

public class GameActivity extends AppCompatActivity implements HoneycombView.OnCellClickListener {

    /**
     * Must be set before updateFogOfWar or idleAnimationHelper runs, since both read the map
     * through it.
     */
    HoneycombView honey;

    public static Game currentGame1;
    public static String currentPlayer, opponent;

    // Dimensions of the board
    public static int GRID_WIDTH = 25;
    public static int GRID_HEIGHT = 25;

    // To keep track which unit is on which axial coordinates
    public static LinkedHashMap<String, String> currentUnitData = new LinkedHashMap<>();
    public static LinkedHashMap<String, ImageView> imageUnitMap = new LinkedHashMap<>();
    public static LinkedHashMap<String, ImageView> enemyImageUnitMap = new LinkedHashMap<>();
    /**
     * A non-null entry here marks a unit as moving, which switches its vision source from its hex
     * to its animated position.
     */
    public static LinkedHashMap<ImageView, String> extraImageViewMap = new LinkedHashMap<>();
    public static LinkedHashMap<ImageView, Integer> imageViewDirectionMap = new LinkedHashMap<>();

    public static int turns = 0;
    /**
     * Holds the token of the idle loop currently allowed to run for each view.
     */
    public static LinkedHashMap<ImageView, Integer> idleAnimFlag = new LinkedHashMap<>();
    public static LinkedHashMap<ImageView, Integer> idleAnimState = new LinkedHashMap<>();
    /**
     * Current on-screen position of each moving sprite, read when computing vision mid-move.
     */
    public static LinkedHashMap<ImageView, Float> animXCoords = new LinkedHashMap<>();
    public static LinkedHashMap<ImageView, Float> animYCoords = new LinkedHashMap<>();

    /**
     * True for cells seen on the last fog pass. updateFogOfWar only ever adds keys and never
     * removes them.
     */
    public static LinkedHashMap<String, Boolean> isVisibleMap = new LinkedHashMap<>();

    /**
     * Every known cell is reset to hidden first, then marked visible again from each friendly
     * unit's view range and line of sight. Any cell no unit can see stays false.
     */
    public void updateFogOfWar() {
        for (String s : isVisibleMap.keySet()) {
            isVisibleMap.put(s, false);
        }
        // Friendly units
        for(String s2 : imageUnitMap.keySet()) {
            // Getting the units source
            Optional<Hexagon> tgt = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(s2));
            // Every key in imageUnitMap must map to a hex on the board, or get() throws.
            Optional<SatelliteData> data = tgt.get().getSatelliteData();

            // Hexes without a unit give no vision.
            if (data.get().getUnit() != null) {
                // Not moving, don't have to deal with orientation, except those with extraImages
                if (imageUnitMap.get(s2).getVisibility() != View.GONE
                        && extraImageViewMap.get(imageUnitMap.get(s2)) == null) {
                    HashSet<Hexagon> hexSet = honey.getMapCalculator().everyHexagonReachableAxialKeys(tgt.get(), data.get().getUnit().viewRange);
                    for (Hexagon hex : hexSet) {
                        if (honey.getMapCalculator().isVisible(tgt.get(), hex)) {
                            isVisibleMap.put(hex.getCubeCoordinate().toAxialKey(), true);
                        }
                    }
                } else if ((imageViewDirectionMap.get(imageUnitMap.get(s2)) != null && imageUnitMap.get(s2).getVisibility() != View.GONE
                        && extraImageViewMap.get(imageUnitMap.get(s2)) != null)) {
                    // Cases where units are moving
                    if (data.get().getUnit().type.equals("MELEE MINION")) {
                        float x = animXCoords.get(imageUnitMap.get(s2));
                        float y = animYCoords.get(imageUnitMap.get(s2));
                        float height = imageUnitMap.get(s2).getLayoutParams().height;
                        float length = imageUnitMap.get(s2).getLayoutParams().width;

                        // The sample point is taken from the sprite's animated position, not its
                        // hex, so vision follows the unit mid-move. By default it sits at half the
                        // width and 7/8 of the height. y is scaled by 2/sqrt(3), about 1.1547:
                        // with y = 100 and height = 80, (100 + 70) * 1.1547 is about 196.3.
                        Optional<Hexagon> newSource = honey.getMap().getByPixelCoordinate(x+length/2, (y+7*height/8) * (2/Math.sqrt(3)));
                        // This map entry cannot be null here, because the else-if above requires
                        // it. Facing 0 or 180 moves the sample point to 3/8 or 5/8 of the width
                        // and 6/8 of the height.
                        if (imageViewDirectionMap.get(imageUnitMap.get(s2)) == 0)
                            newSource = honey.getMap().getByPixelCoordinate(x+ 3*length/8, (y+6*height/8) * (2/Math.sqrt(3)));
                        else if (imageViewDirectionMap.get(imageUnitMap.get(s2)) == 180)
                            newSource = honey.getMap().getByPixelCoordinate(x+ 5*length/8, (y+6*height/8) * (2/Math.sqrt(3)));

                        // If the sample point is off the board, this unit gives no vision on this
                        // pass.
                        if (newSource.isPresent()) {
                            HashSet<Hexagon> hexSet = honey.getMapCalculator().everyHexagonReachableAxialKeys(newSource.get(), data.get().getUnit().viewRange);

                            for (Hexagon hex : hexSet) {
                                if (honey.getMapCalculator().isVisible(newSource.get(), hex)) {
                                    isVisibleMap.put(hex.getCubeCoordinate().toAxialKey(), true);
                                }
                            }
                        }

                    }
                    else if (data.get().getUnit().type.equals("CASTER MINION")) {
                        float x = animXCoords.get(imageUnitMap.get(s2));
                        float y = animYCoords.get(imageUnitMap.get(s2));
                        float height = imageUnitMap.get(s2).getLayoutParams().height;
                        float length = imageUnitMap.get(s2).getLayoutParams().width;

                        Optional<Hexagon> newSource = honey.getMap().getByPixelCoordinate(x+length/2, (y+7*height/8) * (2/Math.sqrt(3)));
                        // Casters sample at 5/8 of the height instead of the melee minion's 6/8.
                        if (imageViewDirectionMap.get(imageUnitMap.get(s2)) == 0)
                            newSource = honey.getMap().getByPixelCoordinate(x+ 3*length/8, (y+5*height/8) * (2/Math.sqrt(3)));
                        else if (imageViewDirectionMap.get(imageUnitMap.get(s2)) == 180)
                            newSource = honey.getMap().getByPixelCoordinate(x+ 5*length/8, (y+5*height/8) * (2/Math.sqrt(3)));

                        if (newSource.isPresent()) {
                            HashSet<Hexagon> hexSet = honey.getMapCalculator().everyHexagonReachableAxialKeys(newSource.get(), data.get().getUnit().viewRange);

                            for (Hexagon hex : hexSet) {
                                if (honey.getMapCalculator().isVisible(newSource.get(), hex)) {
                                    isVisibleMap.put(hex.getCubeCoordinate().toAxialKey(), true);
                                }
                            }
                        }

                    }
                    else {
                        float x = animXCoords.get(imageUnitMap.get(s2));
                        float y = animYCoords.get(imageUnitMap.get(s2));
                        float height = imageUnitMap.get(s2).getLayoutParams().height;
                        float length = imageUnitMap.get(s2).getLayoutParams().width;
                        // Other moving units sample at a quarter of the width and are not adjusted
                        // for facing.
                        Optional<Hexagon> newSource = honey.getMap().getByPixelCoordinate(x+length/4, (y+7*height/8) * (2/Math.sqrt(3)));
                        if (newSource.isPresent()) {
                            HashSet<Hexagon> hexSet = honey.getMapCalculator().everyHexagonReachableAxialKeys(newSource.get(), data.get().getUnit().viewRange);

                            for (Hexagon hex : hexSet) {
                                if (honey.getMapCalculator().isVisible(newSource.get(), hex)) {
                                    isVisibleMap.put(hex.getCubeCoordinate().toAxialKey(), true);
                                }
                            }
                        }
                    }
                }
            }

        }

        // Enemy sprites are updated only when turns % 4 is 2 and the local player is player 1, or
        // when turns % 4 is 0 and the opponent is player 1. On all other turns they keep their
        // previous visibility.
        if((turns % 4 == 2 && currentGame1.getPlayer1().equals(currentPlayer)) || (turns % 4 == 0 && currentGame1.getPlayer1().equals(opponent))) {
            // Units that are not visible become GONE. Buildings keep whatever visibility they last
            // had.
            for (String s2 : enemyImageUnitMap.keySet()) {
                Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(s2));
                Optional<SatelliteData> data = hex.get().getSatelliteData();

                if (data.get().getUnit() != null) {
                    if (honey.isEnemyVisible(hex.get())) {
                        enemyImageUnitMap.get(s2).setVisibility(View.VISIBLE);
                        // Elevation rises with gridZ, so units further along draw over nearer
                        // ones, on a base of 0.5005 that is scaled to pixels. For example, gridZ =
                        // 10 at density 2 gives (0.01 + 0.5005) * 2 = 1.021.
                        enemyImageUnitMap.get(s2).setElevation((hex.get().getGridZ() * 0.001f + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
                    }
                    else {
                        // Buildings stay shown even when out of sight
                        if (!(data.get().getUnit().type.equals("CANNON") || data.get().getUnit().type.equals("HEXCORE") || data.get().getUnit().type.equals("MANA BARREL")
                                || data.get().getUnit().type.equals("BARRACKS") || data.get().getUnit().type.equals("TAVERN") || data.get().getUnit().type.equals("WORKSHOP") || data.get().getUnit().type.equals("CRYSTAL MINE")))
                            enemyImageUnitMap.get(s2).setVisibility(View.GONE);
                    }
                }
            }
        }

    }


    /**
     * Plays one idle animation for the unit at axial, then schedules itself again on the main
     * thread, so each call chain forms an endless loop.
     */
    private void idleAnimationHelper(String axial, ImageView view, int state, int flag) {

        // Positions of the turrets, barracks and tavern on the board
        Optional<Hexagon> blueTurret1 = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates((GRID_WIDTH + 3) / 2 + (int)Math.floor((GRID_WIDTH-14)/4), 1));
        Optional<Hexagon> blueTurret2 = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates((GRID_WIDTH + 5) / 2 + (int)Math.floor((GRID_WIDTH-14)/4), 2));
        Optional<Hexagon> redTurret1 = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates((13 - GRID_WIDTH)/2 + (int)Math.floor((GRID_WIDTH-14)/4), GRID_HEIGHT - 2));
        Optional<Hexagon> redTurret2 = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates((11 - GRID_WIDTH)/2 + (int)Math.floor((GRID_WIDTH-14)/4), GRID_HEIGHT - 3));


        Optional<Hexagon> neutralBarracksRed = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates((17 - GRID_WIDTH)/4 +  (int)Math.floor((GRID_WIDTH-14)/4), (GRID_HEIGHT*3 - 3) / 4));
        Optional<Hexagon> neutralBarracksBlue = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates((GRID_WIDTH + 15) / 4 +  (int)Math.floor((GRID_WIDTH-14)/4), (GRID_HEIGHT - 1) / 4));
        Optional<Hexagon> neutralTavern = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates((GRID_WIDTH+ 7) / 4 +  (int)Math.floor((GRID_WIDTH-14)/4), (GRID_HEIGHT*3 - 3) / 4));


        // Each of these positions must lie on the board, or get() throws. An axial key that
        // matches none of them starts no animation, and any loop for that view stops.
        if (axial.equals(blueTurret1.get().getCubeCoordinate().toAxialKey())) {
            if (state == 0) {
                view.setImageResource(R.drawable.cannon_1_4_ccw);
                final AnimationDrawable idleAnimation = (AnimationDrawable) view.getDrawable();
                idleAnimation.start();

                // Random number between 1000 and 6000
                int waitTime = new Random().nextInt(5001) + 1000;

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The loop keeps going only while idleAnimFlag still holds the flag this
                        // chain was started with, so changing the flag ends it at the next tick.
                        // The view must still have an entry in idleAnimFlag when the callback
                        // fires, because the comparison unboxes it.
                        if (idleAnimFlag.get(view) == flag) {
                            // Record the state about to be played, so the cannon alternates
                            // between its two sweeps.
                            idleAnimState.put(view,1);
                            idleAnimationHelper(axial, view, 1, flag);
                        }
                    }
                }, waitTime);
            }
            else if (state == 1) {
                view.setImageResource(R.drawable.cannon_4_1);
                final AnimationDrawable idleAnimation = (AnimationDrawable) view.getDrawable();
                idleAnimation.start();

                // Random number between 1000 and 6000
                int waitTime = new Random().nextInt(5001) + 1000;

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (idleAnimFlag.get(view) == flag) {
                            idleAnimState.put(view,0);
                            idleAnimationHelper(axial, view, 0, flag);
                        }
                    }
                }, waitTime);
            }
        }
        else if (axial.equals(blueTurret2.get().getCubeCoordinate().toAxialKey())) {
            if (state == 0) {
                view.setImageResource(R.drawable.cannon_0_3);
                final AnimationDrawable idleAnimation = (AnimationDrawable) view.getDrawable();
                idleAnimation.start();

                // Random number between 1000 and 6000
                int waitTime = new Random().nextInt(5001) + 1000;

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (idleAnimFlag.get(view) == flag) {
                            idleAnimState.put(view,1);
                            idleAnimationHelper(axial, view, 1, flag);
                        }
                    }
                }, waitTime);
            }
            else if (state == 1) {
                view.setImageResource(R.drawable.cannon_3_0_ccw);
                final AnimationDrawable idleAnimation = (AnimationDrawable) view.getDrawable();
                idleAnimation.start();

                // Random number between 1000 and 6000
                int waitTime = new Random().nextInt(5001) + 1000;

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (idleAnimFlag.get(view) == flag) {
                            idleAnimState.put(view,0);
                            idleAnimationHelper(axial, view, 0, flag);
                        }
                    }
                }, waitTime);
            }
        }
        else if (axial.equals(redTurret1.get().getCubeCoordinate().toAxialKey())) {
            if (state == 0) {
                view.setImageResource(R.drawable.cannon_1_4);
                final AnimationDrawable idleAnimation = (AnimationDrawable) view.getDrawable();
                idleAnimation.start();

                // Random number between 1000 and 6000
                int waitTime = new Random().nextInt(5001) + 1000;

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (idleAnimFlag.get(view) == flag) {
                            idleAnimState.put(view,1);
                            idleAnimationHelper(axial, view, 1, flag);
                        }
                    }
                }, waitTime);
            }
            else if (state == 1) {
                view.setImageResource(R.drawable.cannon_4_1_ccw);
                final AnimationDrawable idleAnimation = (AnimationDrawable) view.getDrawable();
                idleAnimation.start();

                // Random number between 1000 and 6000
                int waitTime = new Random().nextInt(5001) + 1000;

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (idleAnimFlag.get(view) == flag) {
                            idleAnimState.put(view,0);
                            idleAnimationHelper(axial, view, 0, flag);
                        }
                    }
                }, waitTime);
            }
        }
        else if (axial.equals(redTurret2.get().getCubeCoordinate().toAxialKey())) {
            if (state == 0) {
                view.setImageResource(R.drawable.cannon_0_3_ccw);
                final AnimationDrawable idleAnimation = (AnimationDrawable) view.getDrawable();
                idleAnimation.start();

                // Random number between 1000 and 6000
                int waitTime = new Random().nextInt(5001) + 1000;

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (idleAnimFlag.get(view) == flag) {
                            idleAnimState.put(view,1);
                            idleAnimationHelper(axial, view, 1, flag);
                        }
                    }
                }, waitTime);
            }
            else if (state == 1) {
                view.setImageResource(R.drawable.cannon_3_0);
                final AnimationDrawable idleAnimation = (AnimationDrawable) view.getDrawable();
                idleAnimation.start();

                // Random number between 1000 and 6000
                int waitTime = new Random().nextInt(5001) + 1000;

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (idleAnimFlag.get(view) == flag) {
                            idleAnimState.put(view,0);
                            idleAnimationHelper(axial, view, 0, flag);
                        }
                    }
                }, waitTime);
            }
        }

        else if (axial.equals(neutralBarracksRed.get().getCubeCoordinate().toAxialKey())) {
            view.setImageResource(R.drawable.barracks_idle);
            final AnimationDrawable idleAnimation = (AnimationDrawable) view.getDrawable();
            idleAnimation.start();

            // Barracks and tavern ignore state and replay the same drawable every 950 ms (750 ms
            // for the tavern). The stored state is therefore always 0.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (idleAnimFlag.get(view) == flag) {
                        idleAnimState.put(view,0);
                        idleAnimationHelper(axial, view, 0, flag);
                    }
                }
            }, 950);
        }

        else if (axial.equals(neutralBarracksBlue.get().getCubeCoordinate().toAxialKey())) {
            view.setImageResource(R.drawable.barracks_idle_2);
            final AnimationDrawable idleAnimation = (AnimationDrawable) view.getDrawable();
            idleAnimation.start();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (idleAnimFlag.get(view) == flag) {
                        idleAnimState.put(view,0);
                        idleAnimationHelper(axial, view, 0, flag);
                    }
                }
            }, 950);
        }

        else if (axial.equals(neutralTavern.get().getCubeCoordinate().toAxialKey())) {
            view.setImageResource(R.drawable.tavern_idle);
            final AnimationDrawable idleAnimation = (AnimationDrawable) view.getDrawable();
            idleAnimation.start();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (idleAnimFlag.get(view) == flag) {
                        idleAnimState.put(view,0);
                        idleAnimationHelper(axial, view, 0, flag);
                    }
                }
            }, 750);
        }

    }

    /**
     * Rebuilds a Unit from its '#'-separated record, which must have exactly the 53 fields 0..52
     * in this order and type. A missing key gives a null string and throws on split. A non-numeric
     * field throws NumberFormatException.
     */
    public Unit getUnitFromAxialKey(String axialKey) {
        String unitString = currentUnitData.get(axialKey);
        // split drops trailing empty strings, so a record whose last fields are empty yields a
        // shorter array and throws on indexing. No field may contain '#'.
        String[] unitStringArr = unitString.split("#");
        // Field 47 becomes true only for the text "true", ignoring case; anything else is false.
        Unit newUnit = new Unit(unitStringArr[0], Double.parseDouble(unitStringArr[1]), Double.parseDouble(unitStringArr[2]), unitStringArr[3], unitStringArr[4], Integer.parseInt(unitStringArr[5]), Integer.parseInt(unitStringArr[6]), Integer.parseInt(unitStringArr[7]), Integer.parseInt(unitStringArr[8]),
                Integer.parseInt(unitStringArr[9]), Integer.parseInt(unitStringArr[10]), Integer.parseInt(unitStringArr[11]), Integer.parseInt(unitStringArr[12]), Integer.parseInt(unitStringArr[13]), Integer.parseInt(unitStringArr[14]), Integer.parseInt(unitStringArr[15]), Integer.parseInt(unitStringArr[16]),
                Integer.parseInt(unitStringArr[17]), Double.parseDouble(unitStringArr[18]), Integer.parseInt(unitStringArr[19]), Integer.parseInt(unitStringArr[20]), Integer.parseInt(unitStringArr[21]), Integer.parseInt(unitStringArr[22]), Integer.parseInt(unitStringArr[23]), Integer.parseInt(unitStringArr[24]), Double.parseDouble(unitStringArr[25]), Double.parseDouble(unitStringArr[26]), unitStringArr[27],
                Integer.parseInt(unitStringArr[28]), Integer.parseInt(unitStringArr[29]), Integer.parseInt(unitStringArr[30]), Integer.parseInt(unitStringArr[31]), Integer.parseInt(unitStringArr[32]), Integer.parseInt(unitStringArr[33]), Integer.parseInt(unitStringArr[34]),
                Integer.parseInt(unitStringArr[35]), Integer.parseInt(unitStringArr[36]), Integer.parseInt(unitStringArr[37]), Integer.parseInt(unitStringArr[38]), Integer.parseInt(unitStringArr[39]), Integer.parseInt(unitStringArr[40]), Integer.parseInt(unitStringArr[41]), Integer.parseInt(unitStringArr[42]), unitStringArr[43], unitStringArr[44],
                unitStringArr[45], unitStringArr[46], Boolean.parseBoolean(unitStringArr[47]), unitStringArr[48], Integer.parseInt(unitStringArr[49]), Integer.parseInt(unitStringArr[50]), Integer.parseInt(unitStringArr[51]), Integer.parseInt(unitStringArr[52]));
        return newUnit;
    }

    /**
     * Counts the current player's living units that are neither buildings nor minions. Every
     * record is parsed, so one malformed entry makes the whole count throw.
     */
    private int countHowManyHeroesStillAlive() {
        int heroesAlive = 0;

        for (String s : GameActivity.currentUnitData.keySet()) {
            String unitString = GameActivity.currentUnitData.get(s);
            String[] unitStringArr = unitString.split("#");
            Unit newUnit = new Unit(unitStringArr[0], Double.parseDouble(unitStringArr[1]), Double.parseDouble(unitStringArr[2]), unitStringArr[3], unitStringArr[4], Integer.parseInt(unitStringArr[5]), Integer.parseInt(unitStringArr[6]), Integer.parseInt(unitStringArr[7]), Integer.parseInt(unitStringArr[8]),
                    Integer.parseInt(unitStringArr[9]), Integer.parseInt(unitStringArr[10]), Integer.parseInt(unitStringArr[11]), Integer.parseInt(unitStringArr[12]), Integer.parseInt(unitStringArr[13]), Integer.parseInt(unitStringArr[14]), Integer.parseInt(unitStringArr[15]), Integer.parseInt(unitStringArr[16]),
                    Integer.parseInt(unitStringArr[17]), Double.parseDouble(unitStringArr[18]), Integer.parseInt(unitStringArr[19]), Integer.parseInt(unitStringArr[20]), Integer.parseInt(unitStringArr[21]), Integer.parseInt(unitStringArr[22]), Integer.parseInt(unitStringArr[23]), Integer.parseInt(unitStringArr[24]), Double.parseDouble(unitStringArr[25]), Double.parseDouble(unitStringArr[26]), unitStringArr[27],
                    Integer.parseInt(unitStringArr[28]), Integer.parseInt(unitStringArr[29]), Integer.parseInt(unitStringArr[30]), Integer.parseInt(unitStringArr[31]), Integer.parseInt(unitStringArr[32]), Integer.parseInt(unitStringArr[33]), Integer.parseInt(unitStringArr[34]),
                    Integer.parseInt(unitStringArr[35]), Integer.parseInt(unitStringArr[36]), Integer.parseInt(unitStringArr[37]), Integer.parseInt(unitStringArr[38]), Integer.parseInt(unitStringArr[39]), Integer.parseInt(unitStringArr[40]), Integer.parseInt(unitStringArr[41]), Integer.parseInt(unitStringArr[42]), unitStringArr[43], unitStringArr[44],
                    unitStringArr[45], unitStringArr[46], Boolean.parseBoolean(unitStringArr[47]), unitStringArr[48], Integer.parseInt(unitStringArr[49]), Integer.parseInt(unitStringArr[50]), Integer.parseInt(unitStringArr[51]), Integer.parseInt(unitStringArr[52]));
            // hp must be above zero; a unit at exactly 0 hp counts as dead.
            if (newUnit.hp > 0 && newUnit.player.equals(GameActivity.currentPlayer) && !(newUnit.type.equals("HEXCORE") || newUnit.type.equals("CANNON") || newUnit.type.equals("MANA BARREL") || newUnit.type.equals("BARRACKS") || newUnit.type.equals("TAVERN") ||newUnit.type.equals("WORKSHOP")|| newUnit.type.equals("CRYSTAL MINE") || newUnit.type.equals("MELEE MINION") || newUnit.type.equals("CASTER MINION")))
                heroesAlive++;
        }
        return heroesAlive;
    }
}
