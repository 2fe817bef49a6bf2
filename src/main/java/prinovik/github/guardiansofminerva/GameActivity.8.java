package prinovik.github.guardiansofminerva;

import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import prinovik.github.guardiansofminerva.api.CubeCoordinate;
import prinovik.github.guardiansofminerva.api.Hexagon;
import prinovik.github.guardiansofminerva.api.contract.SatelliteData;
import prinovik.github.guardiansofminerva.backport.Optional;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * Activity that hosts the hex map and animates units across it. The unit tables below are static,
 * so they belong to the class rather than to one activity instance and keep their entries across
 * instances within the same process.
 */
public class GameActivity extends AppCompatActivity implements HoneycombView.OnCellClickListener {

    /**
     * The map view whose grid and path calculator supply the hexes used here. It is invalidated
     * each time a walk finishes.
     */
    HoneycombView honey;

    //Keeps track of which tile each unit is on
    public static LinkedHashMap<String, ImageView> imageUnitMap = new LinkedHashMap<>();

    //Keeps track of which unit belongs to which ImageView
    public static LinkedHashMap<ImageView, String> extraImageViewMap= new LinkedHashMap<>();

    //Keeps track of which direction each ImageView is facing (0 is right, 180 is left)
    public static LinkedHashMap<ImageView, Integer> imageViewDirectionMap = new LinkedHashMap<>();

    //Keeps track of whether a unit is in dynamic animation (like walking) or static animation (like being stationary)
    public static LinkedHashMap<ImageView, Boolean> extraImageViewStationaryMap = new LinkedHashMap<>();

    //Keeps track of the X-coordinate of each unit's animation
    public static LinkedHashMap<ImageView, Float> animXCoords = new LinkedHashMap<>();

    //Keeps track of the Y-coordinate of each unit's animation
    public static LinkedHashMap<ImageView, Float> animYCoords = new LinkedHashMap<>();

    //Determine if different units have finished moving
    public static LinkedHashMap<ImageView, Boolean> movedFinishedMap = new LinkedHashMap<>();

    /**
     * Wall-clock time in milliseconds, on the System.currentTimeMillis scale. moveAnimation only
     * ever raises it, never lowers it.
     */
    public long animationFinishedTime;

    //Walks a unit from startAxial to endAxial, one hexagon of the path per call
    private void moveAnimation(final String startAxial, final String endAxial, final ImageView animationView, final int index) {
        // Both axial keys must resolve to hexes on the map. The unit type is read from the end
        // hex, so the unit must already be placed there when the walk starts. The path must hold
        // at least two hexes, because get(index + 1) is read with index 0; on a one-hex path
        // get(1) throws IndexOutOfBoundsException.
        Optional<Hexagon> startHex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(startAxial));
        final Optional<Hexagon> endHex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(endAxial));
        Optional<SatelliteData> endData = endHex.get().getSatelliteData();
        // The path is recomputed from the same two keys on every step. It must come out the same
        // each time so that index keeps pointing at the hex the unit is actually on.
        final LinkedList<Hexagon> hexagonPath = honey.getMapCalculator().hexagonOnPath(startHex.get(), endHex.get());

        // This is set before the type checks. A unit type that none of the branches names leaves
        // the view marked unfinished, with no walk started and nothing posted that would mark it
        // finished.
        movedFinishedMap.put(animationView, false);
        // Each branch differs only in its drawables and, for the minions, in the recorded anim
        // coordinates. The type string must match exactly, including case and the space in the
        // minion names.
        if (endData.get().getUnit().type.equals("REINER")) {
            if(index == 0) {
                // The walk takes one second per step, and a path of n hexes has n - 1 steps, so a
                // 4-hex path gives now + 3000 ms. Only the first call of a walk sets this.
                // Math.max keeps the later deadline when several units walk at once, so the field
                // holds the time the last running walk is due to end.
                animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000 * (hexagonPath.size() - 1));
            }
            // The unit faces right when the next hex has a larger grid X, or the same grid X with
            // an equal or larger grid Z. Every other step faces left. For example, from X 2, Z 5
            // to X 2, Z 4 faces left, and to X 3, Z 0 faces right.
            if (hexagonPath.get(index + 1).getGridX() >= hexagonPath.get(index).getGridX()
                    && (hexagonPath.get(index + 1).getGridX() != hexagonPath.get(index).getGridX()
                    || hexagonPath.get(index + 1).getGridZ() >= hexagonPath.get(index).getGridZ())) {
                //0deg to the right
                translateAnimationHelper(endData.get().getUnit().type, hexagonPath.get(index),
                        hexagonPath.get(index + 1), animationView, 0, 1000, 100);
                animationView.setImageResource(R.drawable.reiner_walk_twice);
                imageViewDirectionMap.put(animationView, 0);
                // The cast holds only while the drawable set just above is an animation list. With
                // a plain image, getDrawable returns another Drawable type and the cast throws
                // ClassCastException.
                final AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                walkAnimation.start();
                // The view is marked as walking only when it is registered in extraImageViewMap.
                // The finish step further down marks it stationary either way.
                if(extraImageViewMap.keySet().contains(animationView)) {
                    extraImageViewStationaryMap.put(animationView, false);
                }

                // A no-argument Handler binds to the Looper of the calling thread, so this method
                // must run on a thread that has one, such as the main thread. The 1000 ms delay
                // matches the one second per step counted into animationFinishedTime.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The last step moves from index size - 2 to size - 1, so the chain
                        // recurses until that step has run and then finishes. With a 4-hex path,
                        // calls run with index 0, 1 and 2, and the runnable posted by the index 2
                        // call takes the else branch.
                        if(index < hexagonPath.size()-2) {
                            moveAnimation(startAxial, endAxial, animationView, index + 1);
                        }
                        else {
                            // The standing image keeps the direction of the last step, so the unit
                            // stays facing the way it walked.
                            animationView.setImageResource(R.drawable.reiner);
                            imageViewDirectionMap.put(animationView, 0);
                            // This is the only place the view is marked finished. Between steps
                            // the entry stays false, because every call resets it before posting
                            // the next step.
                            movedFinishedMap.put(animationView, true);
                            // Elevation grows by 0.001 per grid Z row, so units with a larger grid
                            // Z draw over those with a smaller one. The added 0.0005 is half a row
                            // step, so the unit stays under anything placed with the next row's
                            // 0.001. For example, grid Z 10 on a density of 2 gives (0.5 + 0.010 +
                            // 0.0005) * 2 = 1.021.
                            animationView.setElevation((0.5f + 0.001f*endHex.get().getGridZ() + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density); //Put unit above hexagon

                            extraImageViewStationaryMap.put(animationView, true);

                            // The click listener is attached only if a view is still registered
                            // under the destination key when the walk ends. If that entry was
                            // removed during the walk, no listener is set.
                            if(imageUnitMap.get(endAxial) != null) {
                                setUpUnitOnClickListener(endAxial);
                            }

                            // Fog of war and the redraw run once, after the final step, not on
                            // each intermediate hex.
                            updateFogOfWar();
                            honey.invalidate();
                        }
                    }
                }, 1000);
            }
            else {
                //180deg to left
                translateAnimationHelper(endData.get().getUnit().type, hexagonPath.get(index),
                        hexagonPath.get(index + 1), animationView, 0, 1000, 100);
                animationView.setImageResource(R.drawable.reiner_walk_twice_left);
                // 180 marks a left-facing view, matching the convention noted on
                // imageViewDirectionMap.
                imageViewDirectionMap.put(animationView, 180);
                final AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                walkAnimation.start();
                if(extraImageViewMap.keySet().contains(animationView)) {
                    extraImageViewStationaryMap.put(animationView, false);
                }

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(index < hexagonPath.size()-2) {
                            moveAnimation(startAxial, endAxial, animationView, index + 1);
                        }
                        else {
                            animationView.setImageResource(R.drawable.reiner_left);
                            imageViewDirectionMap.put(animationView, 180);
                            movedFinishedMap.put(animationView, true);
                            animationView.setElevation((0.5f + 0.001f*endHex.get().getGridZ() + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density); //Put unit above hexagon

                            extraImageViewStationaryMap.put(animationView, true);

                            if(imageUnitMap.get(endAxial) != null) {
                                setUpUnitOnClickListener(endAxial);
                            }

                            updateFogOfWar();
                            honey.invalidate();
                        }
                    }
                }, 1000);
            }
        } else if (endData.get().getUnit().type.equals("YUNA")) {
            if(index == 0) {
                animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000 * (hexagonPath.size() - 1));
            }
            if (hexagonPath.get(index + 1).getGridX() >= hexagonPath.get(index).getGridX()
                    && (hexagonPath.get(index + 1).getGridX() != hexagonPath.get(index).getGridX()
                    || hexagonPath.get(index + 1).getGridZ() >= hexagonPath.get(index).getGridZ())) {
                //0deg to the right
                translateAnimationHelper(endData.get().getUnit().type, hexagonPath.get(index),
                        hexagonPath.get(index + 1), animationView, 0, 1000, 100);
                animationView.setImageResource(R.drawable.yuna_walk_twice);
                imageViewDirectionMap.put(animationView, 0);
                final AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                walkAnimation.start();
                if(extraImageViewMap.keySet().contains(animationView)) {
                    extraImageViewStationaryMap.put(animationView, false);
                }

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(index < hexagonPath.size()-2) {
                            moveAnimation(startAxial, endAxial, animationView, index + 1);
                        }
                        else {
                            animationView.setImageResource(R.drawable.yuna);
                            imageViewDirectionMap.put(animationView, 0);
                            movedFinishedMap.put(animationView, true);
                            animationView.setElevation((0.5f + 0.001f*endHex.get().getGridZ() + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density); //Put unit above hexagon

                            extraImageViewStationaryMap.put(animationView, true);

                            if(imageUnitMap.get(endAxial) != null) {
                                setUpUnitOnClickListener(endAxial);
                            }

                            updateFogOfWar();
                            honey.invalidate();
                        }
                    }
                }, 1000);
            }
            else {
                //180deg to left
                translateAnimationHelper(endData.get().getUnit().type, hexagonPath.get(index),
                        hexagonPath.get(index + 1), animationView, 0, 1000, 100);
                animationView.setImageResource(R.drawable.yuna_walk_twice_left);
                imageViewDirectionMap.put(animationView, 180);
                final AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                walkAnimation.start();
                if(extraImageViewMap.keySet().contains(animationView)) {
                    extraImageViewStationaryMap.put(animationView, false);
                }

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(index < hexagonPath.size()-2) {
                            moveAnimation(startAxial, endAxial, animationView, index + 1);
                        }
                        else {
                            animationView.setImageResource(R.drawable.yuna_left);
                            imageViewDirectionMap.put(animationView, 180);
                            movedFinishedMap.put(animationView, true);
                            animationView.setElevation((0.5f + 0.001f*endHex.get().getGridZ() + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density); //Put unit above hexagon

                            extraImageViewStationaryMap.put(animationView, true);

                            if(imageUnitMap.get(endAxial) != null) {
                                setUpUnitOnClickListener(endAxial);
                            }

                            updateFogOfWar();
                            honey.invalidate();
                        }
                    }
                }, 1000);
            }
        } else if (endData.get().getUnit().type.equals("GIGABIT")) {
            if(index == 0) {
                animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000 * (hexagonPath.size() - 1));
            }
            if (hexagonPath.get(index + 1).getGridX() >= hexagonPath.get(index).getGridX()
                    && (hexagonPath.get(index + 1).getGridX() != hexagonPath.get(index).getGridX()
                    || hexagonPath.get(index + 1).getGridZ() >= hexagonPath.get(index).getGridZ())) {
                //0deg to the right
                translateAnimationHelper(endData.get().getUnit().type, hexagonPath.get(index),
                        hexagonPath.get(index + 1), animationView, 0, 1000, 100);
                animationView.setImageResource(R.drawable.gigabit_walk_twice);
                imageViewDirectionMap.put(animationView, 0);
                final AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                walkAnimation.start();
                if(extraImageViewMap.keySet().contains(animationView)) {
                    extraImageViewStationaryMap.put(animationView, false);
                }

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(index < hexagonPath.size()-2) {
                            moveAnimation(startAxial, endAxial, animationView, index + 1);
                        }
                        else {
                            animationView.setImageResource(R.drawable.gigabit);
                            imageViewDirectionMap.put(animationView, 0);
                            movedFinishedMap.put(animationView, true);
                            animationView.setElevation((0.5f + 0.001f*endHex.get().getGridZ() + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density); //Put unit above hexagon

                            extraImageViewStationaryMap.put(animationView, true);

                            if(imageUnitMap.get(endAxial) != null) {
                                setUpUnitOnClickListener(endAxial);
                            }

                            updateFogOfWar();
                            honey.invalidate();
                        }
                    }
                }, 1000);
            }
            else {
                //180deg to left
                translateAnimationHelper(endData.get().getUnit().type, hexagonPath.get(index),
                        hexagonPath.get(index + 1), animationView, 0, 1000, 100);
                animationView.setImageResource(R.drawable.gigabit_walk_twice_left);
                imageViewDirectionMap.put(animationView, 180);
                final AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                walkAnimation.start();
                if(extraImageViewMap.keySet().contains(animationView)) {
                    extraImageViewStationaryMap.put(animationView, false);
                }

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(index < hexagonPath.size()-2) {
                            moveAnimation(startAxial, endAxial, animationView, index + 1);
                        }
                        else {
                            animationView.setImageResource(R.drawable.gigabit_left);
                            imageViewDirectionMap.put(animationView, 180);
                            movedFinishedMap.put(animationView, true);
                            animationView.setElevation((0.5f + 0.001f*endHex.get().getGridZ() + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density); //Put unit above hexagon

                            extraImageViewStationaryMap.put(animationView, true);

                            if(imageUnitMap.get(endAxial) != null) {
                                setUpUnitOnClickListener(endAxial);
                            }

                            updateFogOfWar();
                            honey.invalidate();
                        }
                    }
                }, 1000);
            }
        } else if (endData.get().getUnit().type.equals("MELEE MINION")) {
            if(index == 0) {
                animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000 * (hexagonPath.size() - 1));
            }
            if (hexagonPath.get(index + 1).getGridX() >= hexagonPath.get(index).getGridX()
                    && (hexagonPath.get(index + 1).getGridX() != hexagonPath.get(index).getGridX()
                    || hexagonPath.get(index + 1).getGridZ() >= hexagonPath.get(index).getGridZ())) {
                //0deg to the right
                translateAnimationHelper(endData.get().getUnit().type, hexagonPath.get(index),
                        hexagonPath.get(index + 1), animationView, 0, 1000, 100);
                animationView.setImageResource(R.drawable.melee_minion_walk_twice);
                imageViewDirectionMap.put(animationView, 0);
                final AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                walkAnimation.start();
                if(extraImageViewMap.keySet().contains(animationView)) {
                    extraImageViewStationaryMap.put(animationView, false);
                }

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(index < hexagonPath.size()-2) {
                            moveAnimation(startAxial, endAxial, animationView, index + 1);
                        }
                        else {
                            animationView.setImageResource(R.drawable.melee_minion);
                            imageViewDirectionMap.put(animationView, 0);
                            movedFinishedMap.put(animationView, true);
                            animationView.setElevation((0.5f + 0.001f*endHex.get().getGridZ() + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density); //Put unit above hexagon

                            // Only the two minion types refresh animXCoords and animYCoords when
                            // the walk ends. Other units leave whatever entries these maps already
                            // had.
                            Rect box = endHex.get().getExternalBoundingBox();
                            // The box width is divided as an integer. With a width of 120, the
                            // right-facing X is centerX - 120/4 = centerX - 30.
                            animXCoords.put(animationView, (float) (endHex.get().getCenterX() - (box.right-box.left)/4));
                            // Center Y is scaled by sqrt(3)/2, about 0.866. In a Rect whose top is
                            // less than its bottom, (top - bottom) is minus the height, so
                            // subtracting it moves the point down. A height of 104 gives -104*7/8
                            // = -91, so Y = 0.866 * centerY + 91.
                            animYCoords.put(animationView, (float) (endHex.get().getCenterY() * (Math.sqrt(3)/2) - (box.top-box.bottom)*7/8));

                            extraImageViewStationaryMap.put(animationView, true);

                            if(imageUnitMap.get(endAxial) != null) {
                                setUpUnitOnClickListener(endAxial);
                            }

                            updateFogOfWar();
                            honey.invalidate();
                        }
                    }
                }, 1000);
            }
            else {
                //180deg to left
                translateAnimationHelper(endData.get().getUnit().type, hexagonPath.get(index),
                        hexagonPath.get(index + 1), animationView, 0, 1000, 100);
                animationView.setImageResource(R.drawable.melee_minion_walk_twice_left);
                imageViewDirectionMap.put(animationView, 180);
                final AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                walkAnimation.start();
                if(extraImageViewMap.keySet().contains(animationView)) {
                    extraImageViewStationaryMap.put(animationView, false);
                }

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(index < hexagonPath.size()-2) {
                            moveAnimation(startAxial, endAxial, animationView, index + 1);
                        }
                        else {
                            animationView.setImageResource(R.drawable.melee_minion_left);
                            imageViewDirectionMap.put(animationView, 180);
                            movedFinishedMap.put(animationView, true);
                            animationView.setElevation((0.5f + 0.001f*endHex.get().getGridZ() + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density); //Put unit above hexagon

                            Rect box = endHex.get().getExternalBoundingBox();
                            // With a width of 120, this gives centerX - 80 + 30 = centerX - 50.
                            // Facing left places the sprite 20 further left than facing right on
                            // the same hex.
                            animXCoords.put(animationView, (float) (endHex.get().getCenterX() - (box.right-box.left)*2/3 + (box.right-box.left)/4));
                            animYCoords.put(animationView, (float) (endHex.get().getCenterY() * (Math.sqrt(3)/2) - (box.top-box.bottom)*7/8));

                            extraImageViewStationaryMap.put(animationView, true);

                            if(imageUnitMap.get(endAxial) != null) {
                                setUpUnitOnClickListener(endAxial);
                            }

                            updateFogOfWar();
                            honey.invalidate();
                        }
                    }
                }, 1000);
            }
        } else if (endData.get().getUnit().type.equals("CASTER MINION")) {
            if(index == 0) {
                animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000 * (hexagonPath.size() - 1));
            }
            if (hexagonPath.get(index + 1).getGridX() >= hexagonPath.get(index).getGridX()
                    && (hexagonPath.get(index + 1).getGridX() != hexagonPath.get(index).getGridX()
                    || hexagonPath.get(index + 1).getGridZ() >= hexagonPath.get(index).getGridZ())) {
                //0deg to the right
                translateAnimationHelper(endData.get().getUnit().type, hexagonPath.get(index),
                        hexagonPath.get(index + 1), animationView, 0, 1000, 100);
                animationView.setImageResource(R.drawable.caster_minion_walk_twice);
                imageViewDirectionMap.put(animationView, 0);
                final AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                walkAnimation.start();
                if(extraImageViewMap.keySet().contains(animationView)) {
                    extraImageViewStationaryMap.put(animationView, false);
                }

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(index < hexagonPath.size()-2) {
                            moveAnimation(startAxial, endAxial, animationView, index + 1);
                        }
                        else {
                            animationView.setImageResource(R.drawable.caster_minion);
                            imageViewDirectionMap.put(animationView, 0);
                            movedFinishedMap.put(animationView, true);
                            animationView.setElevation((0.5f + 0.001f*endHex.get().getGridZ() + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density); //Put unit above hexagon

                            Rect box = endHex.get().getExternalBoundingBox();
                            animXCoords.put(animationView, (float) (endHex.get().getCenterX() - (box.right-box.left)/4));
                            // Caster minions use 3/4 of the height where melee minions use 7/8. A
                            // height of 104 gives -78, so Y = 0.866 * centerY + 78, which is 13
                            // above a melee minion on the same hex.
                            animYCoords.put(animationView, (float) (endHex.get().getCenterY() * (Math.sqrt(3)/2) - (box.top-box.bottom)*3/4));

                            extraImageViewStationaryMap.put(animationView, true);

                            if(imageUnitMap.get(endAxial) != null) {
                                setUpUnitOnClickListener(endAxial);
                            }

                            updateFogOfWar();
                            honey.invalidate();
                        }
                    }
                }, 1000);
            }
            else {
                //180deg to left
                translateAnimationHelper(endData.get().getUnit().type, hexagonPath.get(index),
                        hexagonPath.get(index + 1), animationView, 0, 1000, 100);
                animationView.setImageResource(R.drawable.caster_minion_walk_twice_left);
                imageViewDirectionMap.put(animationView, 180);
                final AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                walkAnimation.start();
                if(extraImageViewMap.keySet().contains(animationView)) {
                    extraImageViewStationaryMap.put(animationView, false);
                }

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(index < hexagonPath.size()-2) {
                            moveAnimation(startAxial, endAxial, animationView, index + 1);
                        }
                        else {
                            animationView.setImageResource(R.drawable.caster_minion_left);
                            imageViewDirectionMap.put(animationView, 180);
                            movedFinishedMap.put(animationView, true);
                            animationView.setElevation((0.5f + 0.001f*endHex.get().getGridZ() + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density); //Put unit above hexagon

                            Rect box = endHex.get().getExternalBoundingBox();
                            // This uses the same width offsets as the melee minion facing left.
                            // With a width of 120, it gives centerX - 50.
                            animXCoords.put(animationView, (float) (endHex.get().getCenterX() - (box.right-box.left)*2/3 + (box.right-box.left)/4));
                            animYCoords.put(animationView, (float) (endHex.get().getCenterY() * (Math.sqrt(3)/2) - (box.top-box.bottom)*3/4));

                            extraImageViewStationaryMap.put(animationView, true);

                            if(imageUnitMap.get(endAxial) != null) {
                                setUpUnitOnClickListener(endAxial);
                            }

                            updateFogOfWar();
                            honey.invalidate();
                        }
                    }
                }, 1000);
            }
        } else if (endData.get().getUnit().type.equals("LUCY")) {
            if(index == 0) {
                animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000 * (hexagonPath.size() - 1));
            }
            if (hexagonPath.get(index + 1).getGridX() >= hexagonPath.get(index).getGridX()
                    && (hexagonPath.get(index + 1).getGridX() != hexagonPath.get(index).getGridX()
                    || hexagonPath.get(index + 1).getGridZ() >= hexagonPath.get(index).getGridZ())) {
                //0deg to the right
                translateAnimationHelper(endData.get().getUnit().type, hexagonPath.get(index),
                        hexagonPath.get(index + 1), animationView, 0, 1000, 100);
                animationView.setImageResource(R.drawable.lucy_walk_twice);
                imageViewDirectionMap.put(animationView, 0);
                final AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                walkAnimation.start();
                if(extraImageViewMap.keySet().contains(animationView)) {
                    extraImageViewStationaryMap.put(animationView, false);
                }

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(index < hexagonPath.size()-2) {
                            moveAnimation(startAxial, endAxial, animationView, index + 1);
                        }
                        else {
                            animationView.setImageResource(R.drawable.lucy);
                            imageViewDirectionMap.put(animationView, 0);
                            movedFinishedMap.put(animationView, true);
                            animationView.setElevation((0.5f + 0.001f*endHex.get().getGridZ() + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density); //Put unit above hexagon

                            extraImageViewStationaryMap.put(animationView, true);

                            if(imageUnitMap.get(endAxial) != null) {
                                setUpUnitOnClickListener(endAxial);
                            }

                            updateFogOfWar();
                            honey.invalidate();
                        }
                    }
                }, 1000);
            }
            else {
                //180deg to left
                translateAnimationHelper(endData.get().getUnit().type, hexagonPath.get(index),
                        hexagonPath.get(index + 1), animationView, 0, 1000, 100);
                animationView.setImageResource(R.drawable.lucy_walk_twice_left);
                imageViewDirectionMap.put(animationView, 180);
                final AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                walkAnimation.start();
                if(extraImageViewMap.keySet().contains(animationView)) {
                    extraImageViewStationaryMap.put(animationView, false);
                }

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(index < hexagonPath.size()-2) {
                            moveAnimation(startAxial, endAxial, animationView, index + 1);
                        }
                        else {
                            animationView.setImageResource(R.drawable.lucy_left);
                            imageViewDirectionMap.put(animationView, 180);
                            movedFinishedMap.put(animationView, true);
                            animationView.setElevation((0.5f + 0.001f*endHex.get().getGridZ() + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density); //Put unit above hexagon

                            extraImageViewStationaryMap.put(animationView, true);

                            if(imageUnitMap.get(endAxial) != null) {
                                setUpUnitOnClickListener(endAxial);
                            }

                            updateFogOfWar();
                            honey.invalidate();
                        }
                    }
                }, 1000);
            }
        } else if (endData.get().getUnit().type.equals("ALYSSA")) {
            if(index == 0) {
                animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000 * (hexagonPath.size() - 1));
            }
            if (hexagonPath.get(index + 1).getGridX() >= hexagonPath.get(index).getGridX()
                    && (hexagonPath.get(index + 1).getGridX() != hexagonPath.get(index).getGridX()
                    || hexagonPath.get(index + 1).getGridZ() >= hexagonPath.get(index).getGridZ())) {
                //0deg to the right
                translateAnimationHelper(endData.get().getUnit().type, hexagonPath.get(index),
                        hexagonPath.get(index + 1), animationView, 0, 1000, 100);
                animationView.setImageResource(R.drawable.alyssa_walk_twice);
                imageViewDirectionMap.put(animationView, 0);
                final AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                walkAnimation.start();
                if(extraImageViewMap.keySet().contains(animationView)) {
                    extraImageViewStationaryMap.put(animationView, false);
                }

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(index < hexagonPath.size()-2) {
                            moveAnimation(startAxial, endAxial, animationView, index + 1);
                        }
                        else {
                            animationView.setImageResource(R.drawable.alyssa);
                            imageViewDirectionMap.put(animationView, 0);
                            movedFinishedMap.put(animationView, true);
                            animationView.setElevation((0.5f + 0.001f*endHex.get().getGridZ() + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density); //Put unit above hexagon

                            extraImageViewStationaryMap.put(animationView, true);

                            if(imageUnitMap.get(endAxial) != null) {
                                setUpUnitOnClickListener(endAxial);
                            }

                            updateFogOfWar();
                            honey.invalidate();
                        }
                    }
                }, 1000);
            }
            else {
                //180deg to left
                translateAnimationHelper(endData.get().getUnit().type, hexagonPath.get(index),
                        hexagonPath.get(index + 1), animationView, 0, 1000, 100);
                animationView.setImageResource(R.drawable.alyssa_walk_twice_left);
                imageViewDirectionMap.put(animationView, 180);
                final AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                walkAnimation.start();
                if(extraImageViewMap.keySet().contains(animationView)) {
                    extraImageViewStationaryMap.put(animationView, false);
                }

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(index < hexagonPath.size()-2) {
                            moveAnimation(startAxial, endAxial, animationView, index + 1);
                        }
                        else {
                            animationView.setImageResource(R.drawable.alyssa_left);
                            imageViewDirectionMap.put(animationView, 180);
                            movedFinishedMap.put(animationView, true);
                            animationView.setElevation((0.5f + 0.001f*endHex.get().getGridZ() + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density); //Put unit above hexagon

                            extraImageViewStationaryMap.put(animationView, true);

                            if(imageUnitMap.get(endAxial) != null) {
                                setUpUnitOnClickListener(endAxial);
                            }

                            updateFogOfWar();
                            honey.invalidate();
                        }
                    }
                }, 1000);
            }
        }

    }
}
