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
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * Activity that plays attack animations on the hex map and calls executeAttackMechanics at a fixed
 * point in each one. All view bookkeeping lives in static maps, so it is shared by every instance
 * of this activity and outlives any one of them.
 */
public class GameActivity extends AppCompatActivity implements HoneycombView.OnCellClickListener {
    /**
     * Unit views keyed by axial key. After an attack, the attacker's click listener is re-attached
     * only while this map still holds a view at its start key.
     */
    public static LinkedHashMap<String, ImageView> imageUnitMap = new LinkedHashMap<>();
    /**
     * Projectile views keyed by the string that extraImageViewMap holds for a unit view. A YUNA
     * attack needs both lookups to succeed.
     */
    public static LinkedHashMap<String, ImageView> projStaticMap = new LinkedHashMap<>();
    /**
     * Reverse lookup from a unit view to its string key. Only views present here have their
     * stationary flag cleared when an attack starts.
     */
    public static LinkedHashMap<ImageView, String> extraImageViewMap = new LinkedHashMap<>();
    /**
     * Facing of each unit view. This code writes 0 together with right-facing sprites and 180 with
     * the "_left" sprites, updating it on every sprite change.
     */
    public static LinkedHashMap<ImageView, Integer> imageViewDirectionMap = new LinkedHashMap<>();
    /**
     * False while an attack animation is playing on the view, true once it is back at rest.
     */
    public static LinkedHashMap<ImageView, Boolean> extraImageViewStationaryMap = new LinkedHashMap<>();
    /**
     * Counter raised each time a cannon finishes an attack and restarts its idle animation.
     */
    public static LinkedHashMap<ImageView, Integer> idleAnimFlag = new LinkedHashMap<>();
    /**
     * Idle state of each cannon view, flipped between 0 and 1 after each attack.
     */
    public static LinkedHashMap<ImageView, Integer> idleAnimState = new LinkedHashMap<>();
    /**
     * Wall-clock time in ms (System.currentTimeMillis) by which started attack animations are
     * expected to be over. This method only ever raises it.
     */
    public long animationFinishedTime;
    HoneycombView honey;

    /**
     * Plays one attack from the unit on startAxial against the hex at endAxial on animationView,
     * choosing sprites and timing by the attacker's type string. Both keys must resolve to
     * hexagons on the map, and the start hex must carry satellite data with a unit. The type
     * comparison is exact and case sensitive; an unknown type plays nothing, never calls
     * executeAttackMechanics and leaves animationFinishedTime as it was. Only index 0 extends
     * animationFinishedTime.
     */
    private void attackAnimation(final String startAxial, final String endAxial, final ImageView animationView, final int index){
        final Optional<Hexagon> startHex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(startAxial));
        final Optional<Hexagon> endHex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(endAxial));
        // Only the start hex's data is read. The end hex supplies position only.
        final Optional<SatelliteData> startData = startHex.get().getSatelliteData();
        // Exactly two entries: start at 0 and end at 1. The walking types read entries index and
        // index + 1, so any index other than 0 makes LinkedList.get throw.
        final LinkedList<Hexagon> hexagonPath = new LinkedList<>();
        hexagonPath.add(0,startHex.get());
        hexagonPath.add(1,endHex.get());
        // REINER, GIGABIT, MELEE MINION, LUCY and ALYSSA walk to the target and back. YUNA and
        // CASTER MINION attack from their own tile. CANNON turns, fires and turns back. Each runs
        // its own timed sequence.
        if (startData.get().getUnit().type.equals("REINER")) {
            if (index == 0 ){
                // The delays scheduled below total 950 + 500 + 450 + 950 = 2850 ms, which fits
                // inside this 3000 ms window. Math.max keeps a later deadline already set by
                // another, longer animation.
                animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 3000);
            }
            // Faces right when the target has a larger gridX, or the same gridX and a gridZ no
            // smaller. For example, from (x 2, z 3) a target at (2, 4) or (3, 0) is to the right,
            // and one at (2, 2) or (1, 5) is to the left. Equal coordinates count as right.
            if ((hexagonPath.get(index + 1).getGridX() >= hexagonPath.get(index).getGridX()) && ((hexagonPath.get(index + 1).getGridX() != hexagonPath.get(index).getGridX()) || (hexagonPath.get(index + 1).getGridZ() >= hexagonPath.get(index).getGridZ()))) {
                attackAnimationHelper(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,0,1000,100);
                animationView.setImageResource(R.drawable.reiner_walk);
                imageViewDirectionMap.put(animationView,0);
                // setImageResource must come first so getDrawable returns the new sprite. The cast
                // requires that sprite to be an animation-list.
                AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                walkAnimation.start();
                // Only views registered in extraImageViewMap are marked as moving here. The flag
                // is set back to true at the end of the sequence without that check.
                if (extraImageViewMap.keySet().contains(animationView)) {
                    extraImageViewStationaryMap.put(animationView, false);
                }
                // new Handler() binds to the calling thread's Looper. This method must therefore
                // run on a thread that has one, and every step below runs on that same thread, one
                // after another.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After 950 ms the unit holds its position and switches to the attack
                        // sprite. Direction 0 matches the right-facing sprite.
                        stayInMiddle(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,0,1000,100);
                        animationView.setImageResource(R.drawable.reiner_attack);
                        imageViewDirectionMap.put(animationView,0);
                        AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                        walkAnimation.start();
                        if (extraImageViewMap.keySet().contains(animationView)) {
                            extraImageViewStationaryMap.put(animationView, false);
                        }
                        Handler handler4 = new Handler();
                        handler4.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The units are looked up only now, 1450 ms after the start, so
                                // executeAttackMechanics sees them as they are at the moment of
                                // the strike, not as they were when the attack began.
                                Unit newUnit = getUnitFromAxialKey(endAxial);
                                Unit myUnit = getUnitFromAxialKey(startAxial);
                                executeAttackMechanics(newUnit,myUnit,startHex,endAxial);
                                Handler handler2 = new Handler();
                                handler2.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The unit walks back the way it came, so the return uses
                                        // the left-facing walk sprite and direction 180.
                                        attackAnimationHelperBackwards(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,9,1000,100);
                                        animationView.setImageResource(R.drawable.reiner_walk_left);
                                        imageViewDirectionMap.put(animationView,180);
                                        AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                                        walkAnimation.start();
                                        if (extraImageViewMap.keySet().contains(animationView)) {
                                            extraImageViewStationaryMap.put(animationView, false);
                                        }
                                        Handler handler3 = new Handler();
                                        handler3.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The unit comes to rest facing the way it walked
                                                // back, opposite to the direction it attacked in.
                                                animationView.setImageResource(R.drawable.reiner_left);
                                                imageViewDirectionMap.put(animationView,180);
                                                // Elevation grows with the start hex's gridZ, so a
                                                // unit on a higher gridZ draws over views with a
                                                // lower elevation. It is scaled by screen density.
                                                // For example, gridZ 10 at density 2 gives (0.010 +
                                                // 0.5 + 0.0005) * 2 = 1.021. It uses the start hex
                                                // because the unit has returned there.
                                                animationView.setElevation(((startHex.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
                                                extraImageViewStationaryMap.put(animationView, true);
                                                // Skipped when no view is registered at startAxial
                                                // at this point, 2850 ms after the start. In that
                                                // case no click listener is attached.
                                                if (imageUnitMap.get(startAxial) != null) {
                                                    setUpUnitOnClickListener(startAxial);
                                                }
                                                // Map data is refreshed and fog of war recomputed
                                                // before invalidate, so the redraw shows the state
                                                // after the attack.
                                                honey.updateMapData();
                                                updateFogOfWar();
                                                honey.invalidate();
                                            }
                                        }, 950);
                                    }
                                }, 450);
                            }
                        }, 500);
                    }
                }, 950);
            }
            else {
                // Mirror of the branch above: walk left, attack left, walk back to the right, then
                // rest facing right with direction 0. It uses the same delays, 2850 ms in all.
                attackAnimationHelper(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,0,1000,100);
                animationView.setImageResource(R.drawable.reiner_walk_left);
                imageViewDirectionMap.put(animationView,180);
                AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                walkAnimation.start();
                if (extraImageViewMap.keySet().contains(animationView)) {
                    extraImageViewStationaryMap.put(animationView, false);
                }
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stayInMiddle(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,0,1000,100);
                        animationView.setImageResource(R.drawable.reiner_attack_left);
                        imageViewDirectionMap.put(animationView,180);
                        AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                        walkAnimation.start();
                        if (extraImageViewMap.keySet().contains(animationView)) {
                            extraImageViewStationaryMap.put(animationView, false);
                        }
                        Handler handler4 = new Handler();
                        handler4.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // As on the right-facing side, the units are read at the moment of
                                // the strike, not when the attack began.
                                Unit newUnit = getUnitFromAxialKey(endAxial);
                                Unit myUnit = getUnitFromAxialKey(startAxial);
                                executeAttackMechanics(newUnit,myUnit,startHex,endAxial);
                                Handler handler2 = new Handler();
                                handler2.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        attackAnimationHelperBackwards(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,9,1000,100);
                                        animationView.setImageResource(R.drawable.reiner_walk);
                                        imageViewDirectionMap.put(animationView,0);
                                        AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                                        walkAnimation.start();
                                        if (extraImageViewMap.keySet().contains(animationView)) {
                                            extraImageViewStationaryMap.put(animationView, false);
                                        }
                                        Handler handler3 = new Handler();
                                        handler3.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Comes to rest facing right, the way it walked back
                                                // and opposite to the attack.
                                                animationView.setImageResource(R.drawable.reiner);
                                                imageViewDirectionMap.put(animationView,0);
                                                // Same elevation rule as above, based on the start
                                                // hex the unit has returned to.
                                                animationView.setElevation(((startHex.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
                                                extraImageViewStationaryMap.put(animationView, true);
                                                if (imageUnitMap.get(startAxial) != null) {
                                                    setUpUnitOnClickListener(startAxial);
                                                }
                                                honey.updateMapData();
                                                updateFogOfWar();
                                                honey.invalidate();
                                            }
                                        }, 950);
                                    }
                                }, 450);
                            }
                        }, 500);
                    }
                }, 950);
            }
        }
        else if (startData.get().getUnit().type.equals("YUNA")) {
            if (index == 0 ){
                // The delays below total 1200 + 900 = 2100 ms, inside this 3000 ms window.
                animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 3000);
            }
            // Needs animationView in extraImageViewMap and that key in projStaticMap. Otherwise
            // the view is null and the next line throws.
            final ImageView projectileView = projStaticMap.get(extraImageViewMap.get(animationView));
            projectileView.setVisibility(View.VISIBLE);
            // The projectile falls onto the target hex during the same 1200 ms the attacker holds
            // still on its tile.
            projectileDropFromSky(endHex.get(), projectileView, 0, 1200, 100);
            projectileView.setImageResource(R.drawable.yuna_projectile_animation);
            // The cast requires yuna_projectile_animation to be an animation-list.
            AnimationDrawable attackAnimation = (AnimationDrawable) projectileView.getDrawable();
            attackAnimation.start();
            // Facing here compares pixel centres rather than grid coordinates, unlike the walking
            // types. A target with the same centre x counts as right.
            if (endHex.get().getCenterX() < startHex.get().getCenterX()) {
                // Start and end are both the start hex, so the unit is held on its own tile for
                // the 1200 ms of the throw.
                unitStayInPlace(startData.get().getUnit().type,startHex.get(),startHex.get(),animationView,0,1200,100);
                animationView.setImageResource(R.drawable.yuna_attack_left);
                imageViewDirectionMap.put(animationView,180);
                AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                walkAnimation.start();
                if (extraImageViewMap.keySet().contains(animationView)) {
                    extraImageViewStationaryMap.put(animationView, false);
                }
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The projectile view is looked up again from the static maps, so its
                        // registration must still hold 1200 ms after the start.
                        final ImageView projectileView = projStaticMap.get(extraImageViewMap.get(animationView));
                        // The explosion plays on the target hex for 900 ms while the attacker is
                        // held for the same time.
                        projectileStayInPlace(endHex.get(), projectileView, 0, 900,100);
                        projectileView.setImageResource(R.drawable.yuna_projectile_explosion);
                        AnimationDrawable attackAnimation = (AnimationDrawable) projectileView.getDrawable();
                        attackAnimation.start();
                        unitStayInPlace(startData.get().getUnit().type,startHex.get(),startHex.get(),animationView,0,900,100);
                        Unit newUnit = getUnitFromAxialKey(endAxial);
                        Unit myUnit = getUnitFromAxialKey(startAxial);
                        // The effect is applied as the explosion starts, 1200 ms in, with both
                        // units read at that moment.
                        executeAttackMechanics(newUnit, myUnit, startHex, endAxial);
                        Handler handler2 = new Handler();
                        handler2.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final ImageView projectileView = projStaticMap.get(extraImageViewMap.get(animationView));
                                // Clearing the drawable and setting GONE hides the projectile
                                // until the next throw makes it VISIBLE again.
                                projectileView.setImageDrawable(null);
                                projectileView.setVisibility(View.GONE);
                                // Unlike the walking types, YUNA keeps facing the direction it
                                // attacked in.
                                animationView.setImageResource(R.drawable.yuna_left);
                                imageViewDirectionMap.put(animationView,180);
                                animationView.setElevation(((startHex.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
                                extraImageViewStationaryMap.put(animationView, true);
                                if (imageUnitMap.get(startAxial) != null) {
                                    setUpUnitOnClickListener(startAxial);
                                }
                                honey.updateMapData();
                                updateFogOfWar();
                                honey.invalidate();
                            }
                        }, 900);
                    }
                }, 1200);
            }
            else {
                // Right-facing counterpart with the same 1200 + 900 ms timing and the same
                // in-place hold.
                unitStayInPlace(startData.get().getUnit().type, startHex.get(), startHex.get(), animationView, 0, 1200, 100);
                animationView.setImageResource(R.drawable.yuna_attack);
                imageViewDirectionMap.put(animationView, 0);
                AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                walkAnimation.start();
                if (extraImageViewMap.keySet().contains(animationView)) {
                    extraImageViewStationaryMap.put(animationView, false);
                }
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Same lookup chain as on the left-facing side; both map entries must
                        // still exist here.
                        final ImageView projectileView = projStaticMap.get(extraImageViewMap.get(animationView));
                        projectileStayInPlace(endHex.get(), projectileView, 0, 900, 100);
                        projectileView.setImageResource(R.drawable.yuna_projectile_explosion);
                        AnimationDrawable attackAnimation = (AnimationDrawable) projectileView.getDrawable();
                        attackAnimation.start();
                        unitStayInPlace(startData.get().getUnit().type, startHex.get(), startHex.get(), animationView, 0, 900, 100);
                        Unit newUnit = getUnitFromAxialKey(endAxial);
                        Unit myUnit = getUnitFromAxialKey(startAxial);
                        // The effect lands 1200 ms in, as the explosion starts.
                        executeAttackMechanics(newUnit, myUnit, startHex, endAxial);
                        Handler handler2 = new Handler();
                        handler2.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final ImageView projectileView = projStaticMap.get(extraImageViewMap.get(animationView));
                                // Hides the projectile until the next throw.
                                projectileView.setImageDrawable(null);
                                projectileView.setVisibility(View.GONE);
                                // Rests facing right, the way it attacked.
                                animationView.setImageResource(R.drawable.yuna);
                                imageViewDirectionMap.put(animationView, 0);
                                animationView.setElevation(((startHex.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
                                extraImageViewStationaryMap.put(animationView, true);
                                if (imageUnitMap.get(startAxial) != null) {
                                    setUpUnitOnClickListener(startAxial);
                                }
                                honey.updateMapData();
                                updateFogOfWar();
                                honey.invalidate();
                            }
                        }, 900);
                    }
                }, 1200);
            }
        }
        else if (startData.get().getUnit().type.equals("GIGABIT")) {
            // Same walk, strike and walk-back sequence as REINER: 950 + 500 + 450 + 950 = 2850 ms,
            // within 3000.
            if (index == 0 ){
                animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 3000);
            }
            // Same facing rule as REINER: larger gridX, or equal gridX and a gridZ no smaller,
            // means right.
            if ((hexagonPath.get(index + 1).getGridX() >= hexagonPath.get(index).getGridX()) && ((hexagonPath.get(index + 1).getGridX() != hexagonPath.get(index).getGridX()) || (hexagonPath.get(index + 1).getGridZ() >= hexagonPath.get(index).getGridZ()))) {
                attackAnimationHelper(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,0,1000,100);
                animationView.setImageResource(R.drawable.gigabit_walk);
                imageViewDirectionMap.put(animationView,0);
                AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                walkAnimation.start();
                if (extraImageViewMap.keySet().contains(animationView)) {
                    extraImageViewStationaryMap.put(animationView, false);
                }
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stayInMiddle(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,0,1000,100);
                        animationView.setImageResource(R.drawable.gigabit_attack);
                        imageViewDirectionMap.put(animationView,0);
                        AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                        walkAnimation.start();
                        if (extraImageViewMap.keySet().contains(animationView)) {
                            extraImageViewStationaryMap.put(animationView, false);
                        }
                        Handler handler4 = new Handler();
                        handler4.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Units are read at the strike, 1450 ms after the start.
                                Unit newUnit = getUnitFromAxialKey(endAxial);
                                Unit myUnit = getUnitFromAxialKey(startAxial);
                                executeAttackMechanics(newUnit,myUnit,startHex,endAxial);
                                Handler handler2 = new Handler();
                                handler2.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        attackAnimationHelperBackwards(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,9,1000,100);
                                        animationView.setImageResource(R.drawable.gigabit_walk_left);
                                        imageViewDirectionMap.put(animationView,180);
                                        AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                                        walkAnimation.start();
                                        if (extraImageViewMap.keySet().contains(animationView)) {
                                            extraImageViewStationaryMap.put(animationView, false);
                                        }
                                        Handler handler3 = new Handler();
                                        handler3.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Rests facing left, the way it walked back.
                                                animationView.setImageResource(R.drawable.gigabit_left);
                                                imageViewDirectionMap.put(animationView,180);
                                                // Elevation comes from the start hex's gridZ, scaled
                                                // by density.
                                                animationView.setElevation(((startHex.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
                                                extraImageViewStationaryMap.put(animationView, true);
                                                if (imageUnitMap.get(startAxial) != null) {
                                                    setUpUnitOnClickListener(startAxial);
                                                }
                                                honey.updateMapData();
                                                updateFogOfWar();
                                                honey.invalidate();
                                            }
                                        }, 950);
                                    }
                                }, 450);
                            }
                        }, 500);
                    }
                }, 950);
            }
            else {
                // Left-facing mirror with the same 2850 ms of delays.
                attackAnimationHelper(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,0,1000,100);
                animationView.setImageResource(R.drawable.gigabit_walk_left);
                imageViewDirectionMap.put(animationView,180);
                AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                walkAnimation.start();
                if (extraImageViewMap.keySet().contains(animationView)) {
                    extraImageViewStationaryMap.put(animationView, false);
                }
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stayInMiddle(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,0,1000,100);
                        animationView.setImageResource(R.drawable.gigabit_attack_left);
                        imageViewDirectionMap.put(animationView,180);
                        AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                        walkAnimation.start();
                        if (extraImageViewMap.keySet().contains(animationView)) {
                            extraImageViewStationaryMap.put(animationView, false);
                        }
                        Handler handler4 = new Handler();
                        handler4.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Unit newUnit = getUnitFromAxialKey(endAxial);
                                Unit myUnit = getUnitFromAxialKey(startAxial);
                                executeAttackMechanics(newUnit,myUnit,startHex,endAxial);
                                Handler handler2 = new Handler();
                                handler2.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        attackAnimationHelperBackwards(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,9,1000,100);
                                        animationView.setImageResource(R.drawable.gigabit_walk);
                                        imageViewDirectionMap.put(animationView,0);
                                        AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                                        walkAnimation.start();
                                        if (extraImageViewMap.keySet().contains(animationView)) {
                                            extraImageViewStationaryMap.put(animationView, false);
                                        }
                                        Handler handler3 = new Handler();
                                        handler3.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Rests facing right, the way it walked back.
                                                animationView.setImageResource(R.drawable.gigabit);
                                                imageViewDirectionMap.put(animationView,0);
                                                animationView.setElevation(((startHex.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
                                                extraImageViewStationaryMap.put(animationView, true);
                                                if (imageUnitMap.get(startAxial) != null) {
                                                    setUpUnitOnClickListener(startAxial);
                                                }
                                                honey.updateMapData();
                                                updateFogOfWar();
                                                honey.invalidate();
                                            }
                                        }, 950);
                                    }
                                }, 450);
                            }
                        }, 500);
                    }
                }, 950);
            }
        }
        else if (startData.get().getUnit().type.equals("CANNON")) {
            if (index == 0 ){
                // The cannon gets a longer window, 3500 ms. Its scheduled delays add up to (change
                // + 2) * 100 + 500 + distance * 400 - 200 + (change + 2) * 100. For example,
                // change 3 and distance 3 give 500 + 500 + 1000 + 500 = 2500 ms.
                animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 3500);
            }
            // Screen y grows downward, so start y minus end y flips it into the usual
            // counter-clockwise angle from the positive x axis. A target straight to the right
            // gives 0, straight up 90, straight left 180.
            double degrees = Math.toDegrees(Math.atan2(startHex.get().getCenterY() - endHex.get().getCenterY(), endHex.get().getCenterX() - startHex.get().getCenterX()));
            // Maps the -180..180 range of atan2 onto 0..360. For example, -90 (target straight
            // down on screen) becomes 270.
            double angle = (degrees + 360) % 360;
            // The returned value is used as a sprite number from 1 to 12. For any other value the
            // chain below adds no frame for that pass, so the spin has fewer frames than its
            // timing assumes.
            int startCannonIndex = idleDrawableFinder(startHex.get().getCubeCoordinate().toAxialKey(), animationView);
            // cannon sprites are numbered 1..12, one per 30 degree sector
            int endCannonIndex = 11 - (int) Math.floor(angle/30);
            // Sectors count down as the angle grows. [0,30) gives 11, [30,60) gives 10, 90 gives
            // 8, 180 gives 5, 270 gives 2 and [300,330) gives 1. [330,360) gives 0, which becomes
            // 12 here so every sector lands in 1..12.
            if (endCannonIndex == 0){
                endCannonIndex = 12;
            }
            // Number of sprite steps from start to end going by increasing numbers, 0..11. Adding
            // 12 first keeps the left operand of % non-negative for indices 1..12. For example,
            // start 2 and end 11 gives (11 - 2 + 12) % 12 = 9.
            int steps = (endCannonIndex-startCannonIndex+12)%12;
            final int change;
            // The cannon turns the shorter way. Up to 5 steps it goes by increasing numbers;
            // otherwise it goes 12 - steps by decreasing numbers. A tie at 6 goes by decreasing
            // numbers. For example, start 2 and end 11: steps 9, so change = (2 - 11 + 12) % 12 =
            // 3.
            if (steps <= 5){
                change = steps;
            }
            else {
                change = (startCannonIndex-endCannonIndex + 12)%12;
            }
            final int startCannonIndexCopy = startCannonIndex;
            final AnimationDrawable spinAnimation = new AnimationDrawable();
            // Adds change + 1 frames of 100 ms each, covering both the start and the end sprite.
            // For start 2, end 11 and change 3 the frames are 2, 1, 12, 11. When start equals end,
            // change is 0 and the spin is a single frame.
            for (int i = 0; i <= change; i++){
                if (startCannonIndex == 1){
                    spinAnimation.addFrame(getResources().getDrawable(R.drawable.viking_defensecannon__angle01sprite01),100);
                }
                else if(startCannonIndex == 2){
                    spinAnimation.addFrame(getResources().getDrawable(R.drawable.viking_defensecannon__angle02sprite01),100);
                }
                else if(startCannonIndex == 3){
                    spinAnimation.addFrame(getResources().getDrawable(R.drawable.viking_defensecannon__angle03sprite01),100);
                }
                else if(startCannonIndex == 4){
                    spinAnimation.addFrame(getResources().getDrawable(R.drawable.viking_defensecannon__angle04sprite01),100);
                }
                else if(startCannonIndex == 5){
                    spinAnimation.addFrame(getResources().getDrawable(R.drawable.viking_defensecannon__angle05sprite01),100);
                }
                else if(startCannonIndex == 6){
                    spinAnimation.addFrame(getResources().getDrawable(R.drawable.viking_defensecannon__angle06sprite01),100);
                }
                else if(startCannonIndex == 7){
                    spinAnimation.addFrame(getResources().getDrawable(R.drawable.viking_defensecannon__angle07sprite01),100);
                }
                else if(startCannonIndex == 8){
                    spinAnimation.addFrame(getResources().getDrawable(R.drawable.viking_defensecannon__angle08sprite01),100);
                }
                else if(startCannonIndex == 9){
                    spinAnimation.addFrame(getResources().getDrawable(R.drawable.viking_defensecannon__angle09sprite01),100);
                }
                else if(startCannonIndex == 10){
                    spinAnimation.addFrame(getResources().getDrawable(R.drawable.viking_defensecannon__angle10sprite01),100);
                }
                else if(startCannonIndex == 11){
                    spinAnimation.addFrame(getResources().getDrawable(R.drawable.viking_defensecannon__angle11sprite01),100);
                }
                else if(startCannonIndex == 12){
                    spinAnimation.addFrame(getResources().getDrawable(R.drawable.viking_defensecannon__angle12sprite01),100);
                }
                if (steps <= 5) {
                    // Stepping up wraps 12 to 13 % 12 = 1. 11 becomes 12 % 12 = 0, which the next
                    // line turns back into 12.
                    startCannonIndex = (startCannonIndex + 1)%12;
                    if(startCannonIndex==0){
                        startCannonIndex = 12;
                    }
                }
                else{
                    // Stepping down wraps 1 to 0, which becomes 12. Because the index stays within
                    // 1..12, % never sees a negative operand here.
                    startCannonIndex = (startCannonIndex - 1)%12;
                    if(startCannonIndex==0){
                        startCannonIndex = 12;
                    }
                }
            }
            final int endCannonIndexCopy = endCannonIndex;
            // The return spin starts at the target sprite and steps the opposite way for the same
            // count, so it ends on the sprite the cannon started from.
            final AnimationDrawable spinAnimationReversed = new AnimationDrawable();
            for (int i = 0; i <= change; i++){
                if (endCannonIndex == 1){
                    spinAnimationReversed.addFrame(getResources().getDrawable(R.drawable.viking_defensecannon__angle01sprite01),100);
                }
                else if(endCannonIndex == 2){
                    spinAnimationReversed.addFrame(getResources().getDrawable(R.drawable.viking_defensecannon__angle02sprite01),100);
                }
                else if(endCannonIndex == 3){
                    spinAnimationReversed.addFrame(getResources().getDrawable(R.drawable.viking_defensecannon__angle03sprite01),100);
                }
                else if(endCannonIndex == 4){
                    spinAnimationReversed.addFrame(getResources().getDrawable(R.drawable.viking_defensecannon__angle04sprite01),100);
                }
                else if(endCannonIndex == 5){
                    spinAnimationReversed.addFrame(getResources().getDrawable(R.drawable.viking_defensecannon__angle05sprite01),100);
                }
                else if(endCannonIndex == 6){
                    spinAnimationReversed.addFrame(getResources().getDrawable(R.drawable.viking_defensecannon__angle06sprite01),100);
                }
                else if(endCannonIndex == 7){
                    spinAnimationReversed.addFrame(getResources().getDrawable(R.drawable.viking_defensecannon__angle07sprite01),100);
                }
                else if(endCannonIndex == 8){
                    spinAnimationReversed.addFrame(getResources().getDrawable(R.drawable.viking_defensecannon__angle08sprite01),100);
                }
                else if(endCannonIndex == 9){
                    spinAnimationReversed.addFrame(getResources().getDrawable(R.drawable.viking_defensecannon__angle09sprite01),100);
                }
                else if(endCannonIndex == 10){
                    spinAnimationReversed.addFrame(getResources().getDrawable(R.drawable.viking_defensecannon__angle10sprite01),100);
                }
                else if(endCannonIndex == 11){
                    spinAnimationReversed.addFrame(getResources().getDrawable(R.drawable.viking_defensecannon__angle11sprite01),100);
                }
                else if(endCannonIndex == 12){
                    spinAnimationReversed.addFrame(getResources().getDrawable(R.drawable.viking_defensecannon__angle12sprite01),100);
                }
                // Runs opposite to the forward spin: down when the forward spin went up, up when
                // it went down.
                if (steps <= 5) {
                    endCannonIndex = (endCannonIndex - 1)%12;
                    if(endCannonIndex==0){
                        endCannonIndex = 12;
                    }
                }
                else{
                    endCannonIndex = (endCannonIndex + 1)%12;
                    if(endCannonIndex==0){
                        endCannonIndex = 12;
                    }
                }
            }
            // One-shot makes the spin stop on its last frame, the target sector, instead of
            // looping back to the start sprite.
            spinAnimation.setOneShot(true);
            animationView.setImageDrawable(spinAnimation);
            spinAnimation.start();
            Handler handler = new Handler();
            final int changeCopy = change;
            // The wait of (change + 2) * 100 ms is one 100 ms frame longer than the spin, so the
            // final aim sprite shows briefly before firing. For example, change 3 gives 4 frames =
            // 400 ms, and firing starts after 500 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fire sprite number matches the target sector chosen above. Each
                    // cannon_fire_N must be an animation-list for the cast to succeed.
                    if (endCannonIndexCopy == 1){
                        animationView.setImageResource(R.drawable.cannon_fire_1);
                        AnimationDrawable attackAnimation = (AnimationDrawable) animationView.getDrawable();
                        attackAnimation.start();
                    }
                    else if (endCannonIndexCopy == 2){
                        animationView.setImageResource(R.drawable.cannon_fire_2);
                        AnimationDrawable attackAnimation = (AnimationDrawable) animationView.getDrawable();
                        attackAnimation.start();
                    }
                    else if (endCannonIndexCopy == 3){
                        animationView.setImageResource(R.drawable.cannon_fire_3);
                        AnimationDrawable attackAnimation = (AnimationDrawable) animationView.getDrawable();
                        attackAnimation.start();
                    }
                    else if (endCannonIndexCopy == 4){
                        animationView.setImageResource(R.drawable.cannon_fire_4);
                        AnimationDrawable attackAnimation = (AnimationDrawable) animationView.getDrawable();
                        attackAnimation.start();
                    }
                    else if (endCannonIndexCopy == 5){
                        animationView.setImageResource(R.drawable.cannon_fire_5);
                        AnimationDrawable attackAnimation = (AnimationDrawable) animationView.getDrawable();
                        attackAnimation.start();
                    }
                    else if (endCannonIndexCopy == 6){
                        animationView.setImageResource(R.drawable.cannon_fire_6);
                        AnimationDrawable attackAnimation = (AnimationDrawable) animationView.getDrawable();
                        attackAnimation.start();
                    }
                    else if (endCannonIndexCopy == 7){
                        animationView.setImageResource(R.drawable.cannon_fire_7);
                        AnimationDrawable attackAnimation = (AnimationDrawable) animationView.getDrawable();
                        attackAnimation.start();
                    }
                    else if (endCannonIndexCopy == 8){
                        animationView.setImageResource(R.drawable.cannon_fire_8);
                        AnimationDrawable attackAnimation = (AnimationDrawable) animationView.getDrawable();
                        attackAnimation.start();
                    }
                    else if (endCannonIndexCopy == 9){
                        animationView.setImageResource(R.drawable.cannon_fire_9);
                        AnimationDrawable attackAnimation = (AnimationDrawable) animationView.getDrawable();
                        attackAnimation.start();
                    }
                    else if (endCannonIndexCopy == 10){
                        animationView.setImageResource(R.drawable.cannon_fire_10);
                        AnimationDrawable attackAnimation = (AnimationDrawable) animationView.getDrawable();
                        attackAnimation.start();
                    }
                    else if (endCannonIndexCopy == 11){
                        animationView.setImageResource(R.drawable.cannon_fire_11);
                        AnimationDrawable attackAnimation = (AnimationDrawable) animationView.getDrawable();
                        attackAnimation.start();
                    }
                    else if (endCannonIndexCopy == 12){
                        animationView.setImageResource(R.drawable.cannon_fire_12);
                        AnimationDrawable attackAnimation = (AnimationDrawable) animationView.getDrawable();
                        attackAnimation.start();
                    }
                    Handler handler4 = new Handler();
                    handler4.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The projectile view is keyed by the cannon's own axial key and must
                            // be present in that map, or this line throws.
                            honey.animateObjectivesProjectileView.get(startAxial).setVisibility(View.VISIBLE);
                            // Flight time is 400 ms per hex of distance between the two hexagons.
                            // For example, distance 3 gives a 1200 ms flight.
                            turretStraightFire(startHex.get(), endHex.get(), honey.animateObjectivesProjectileView.get(startAxial), 0, honey.getMapCalculator().calculateDistanceBetween(startHex.get(),endHex.get())*400, 100, endCannonIndexCopy);
                            Handler handler5 = new Handler();
                            // The effect lands 200 ms before the flight time ends (distance * 400
                            // - 200). For distance 3 that is 1000 ms into a 1200 ms flight, and
                            // the projectile is hidden at that moment.
                            handler5.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Unit newUnit = getUnitFromAxialKey(endAxial);
                                    Unit myUnit = getUnitFromAxialKey(startAxial);
                                    executeAttackMechanics(newUnit,myUnit,startHex,endAxial);
                                    honey.animateObjectivesProjectileView.get(startAxial).setVisibility(View.GONE);
                                    Handler handler2 = new Handler();
                                    // A zero delay still posts a new message. The return spin
                                    // therefore starts only after this runnable has returned, on
                                    // the same looper.
                                    handler2.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            spinAnimationReversed.setOneShot(true);
                                            animationView.setImageDrawable(spinAnimationReversed);
                                            spinAnimationReversed.start();
                                            Handler handler3 = new Handler();
                                            // Waits the same (change + 2) * 100 ms as the forward
                                            // spin, then shows the resting sprite the cannon
                                            // started from.
                                            handler3.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (startCannonIndexCopy == 1){
                                                        animationView.setImageResource(R.drawable.viking_defensecannon__angle01sprite01);
                                                    }
                                                    else if(startCannonIndexCopy == 2){
                                                        animationView.setImageResource(R.drawable.viking_defensecannon__angle02sprite01);
                                                    }
                                                    else if(startCannonIndexCopy == 3){
                                                        animationView.setImageResource(R.drawable.viking_defensecannon__angle03sprite01);
                                                    }
                                                    else if(startCannonIndexCopy == 4){
                                                        animationView.setImageResource(R.drawable.viking_defensecannon__angle04sprite01);
                                                    }
                                                    else if(startCannonIndexCopy == 5){
                                                        animationView.setImageResource(R.drawable.viking_defensecannon__angle05sprite01);
                                                    }
                                                    else if(startCannonIndexCopy == 6){
                                                        animationView.setImageResource(R.drawable.viking_defensecannon__angle06sprite01);
                                                    }
                                                    else if(startCannonIndexCopy == 7){
                                                        animationView.setImageResource(R.drawable.viking_defensecannon__angle07sprite01);
                                                    }
                                                    else if(startCannonIndexCopy == 8){
                                                        animationView.setImageResource(R.drawable.viking_defensecannon__angle08sprite01);
                                                    }
                                                    else if(startCannonIndexCopy == 9){
                                                        animationView.setImageResource(R.drawable.viking_defensecannon__angle09sprite01);
                                                    }
                                                    else if(startCannonIndexCopy == 10){
                                                        animationView.setImageResource(R.drawable.viking_defensecannon__angle10sprite01);
                                                    }
                                                    else if(startCannonIndexCopy == 11){
                                                        animationView.setImageResource(R.drawable.viking_defensecannon__angle11sprite01);
                                                    }
                                                    else if(startCannonIndexCopy == 12){
                                                        animationView.setImageResource(R.drawable.viking_defensecannon__angle12sprite01);
                                                    }
                                                    // The flag is raised and the state flipped (0
                                                    // becomes 1, 1 becomes 0) before the helper is
                                                    // called, so the helper receives the new pair. Both
                                                    // maps need an entry for this view, or unboxing null
                                                    // throws.
                                                    idleAnimFlag.put(animationView,idleAnimFlag.get(animationView)+1);
                                                    idleAnimState.put(animationView, Math.abs(idleAnimState.get(animationView) - 1));
                                                    idleAnimationHelper(startAxial,animationView,idleAnimState.get(animationView),idleAnimFlag.get(animationView));
                                                    honey.updateMapData();
                                                    updateFogOfWar();
                                                    honey.invalidate();
                                                }
                                            }, (changeCopy+2)*100);
                                        }
                                    }, 0);
                                }
                            }, honey.getMapCalculator().calculateDistanceBetween(startHex.get(),endHex.get())*400-200);
                        }
                    }, 500);
                }
            }, (changeCopy+2)*100);
        }
        else if (startData.get().getUnit().type.equals("MELEE MINION")) {
            // MELEE MINION follows the same walk, strike and walk-back timing: 2850 ms of delays
            // within 3000.
            if (index == 0 ){
                animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 3000);
            }
            // Same facing rule on gridX, then gridZ, as the other walking types.
            if ((hexagonPath.get(index + 1).getGridX() >= hexagonPath.get(index).getGridX()) && ((hexagonPath.get(index + 1).getGridX() != hexagonPath.get(index).getGridX()) || (hexagonPath.get(index + 1).getGridZ() >= hexagonPath.get(index).getGridZ()))) {
                attackAnimationHelper(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,0,1000,100);
                animationView.setImageResource(R.drawable.melee_minion_walk);
                imageViewDirectionMap.put(animationView,0);
                AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                walkAnimation.start();
                if (extraImageViewMap.keySet().contains(animationView)) {
                    extraImageViewStationaryMap.put(animationView, false);
                }
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stayInMiddle(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,0,1000,100);
                        animationView.setImageResource(R.drawable.melee_minion_attack);
                        imageViewDirectionMap.put(animationView,0);
                        AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                        walkAnimation.start();
                        if (extraImageViewMap.keySet().contains(animationView)) {
                            extraImageViewStationaryMap.put(animationView, false);
                        }
                        Handler handler4 = new Handler();
                        handler4.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The effect is applied 1450 ms in, with units read at that
                                // moment.
                                Unit newUnit = getUnitFromAxialKey(endAxial);
                                Unit myUnit = getUnitFromAxialKey(startAxial);
                                executeAttackMechanics(newUnit,myUnit,startHex,endAxial);
                                Handler handler2 = new Handler();
                                handler2.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        attackAnimationHelperBackwards(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,9,1000,100);
                                        animationView.setImageResource(R.drawable.melee_minion_walk_left);
                                        imageViewDirectionMap.put(animationView,180);
                                        AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                                        walkAnimation.start();
                                        if (extraImageViewMap.keySet().contains(animationView)) {
                                            extraImageViewStationaryMap.put(animationView, false);
                                        }
                                        Handler handler3 = new Handler();
                                        handler3.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Rests facing left, opposite to the right-facing
                                                // attack.
                                                animationView.setImageResource(R.drawable.melee_minion_left);
                                                imageViewDirectionMap.put(animationView,180);
                                                animationView.setElevation(((startHex.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
                                                extraImageViewStationaryMap.put(animationView, true);
                                                if (imageUnitMap.get(startAxial) != null) {
                                                    setUpUnitOnClickListener(startAxial);
                                                }
                                                honey.updateMapData();
                                                updateFogOfWar();
                                                honey.invalidate();
                                            }
                                        }, 950);
                                    }
                                }, 450);
                            }
                        }, 500);
                    }
                }, 950);
            }
            else {
                // Left-facing mirror with the same delays.
                attackAnimationHelper(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,0,1000,100);
                animationView.setImageResource(R.drawable.melee_minion_walk_left);
                imageViewDirectionMap.put(animationView,180);
                AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                walkAnimation.start();
                if (extraImageViewMap.keySet().contains(animationView)) {
                    extraImageViewStationaryMap.put(animationView, false);
                }
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stayInMiddle(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,0,1000,100);
                        animationView.setImageResource(R.drawable.melee_minion_attack_left);
                        imageViewDirectionMap.put(animationView,180);
                        AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                        walkAnimation.start();
                        if (extraImageViewMap.keySet().contains(animationView)) {
                            extraImageViewStationaryMap.put(animationView, false);
                        }
                        Handler handler4 = new Handler();
                        handler4.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Unit newUnit = getUnitFromAxialKey(endAxial);
                                Unit myUnit = getUnitFromAxialKey(startAxial);
                                executeAttackMechanics(newUnit,myUnit,startHex,endAxial);
                                Handler handler2 = new Handler();
                                handler2.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        attackAnimationHelperBackwards(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,9,1000,100);
                                        animationView.setImageResource(R.drawable.melee_minion_walk);
                                        imageViewDirectionMap.put(animationView,0);
                                        AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                                        walkAnimation.start();
                                        if (extraImageViewMap.keySet().contains(animationView)) {
                                            extraImageViewStationaryMap.put(animationView, false);
                                        }
                                        Handler handler3 = new Handler();
                                        handler3.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Rests facing right, opposite to the left-facing
                                                // attack.
                                                animationView.setImageResource(R.drawable.melee_minion);
                                                imageViewDirectionMap.put(animationView,0);
                                                animationView.setElevation(((startHex.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
                                                extraImageViewStationaryMap.put(animationView, true);
                                                if (imageUnitMap.get(startAxial) != null) {
                                                    setUpUnitOnClickListener(startAxial);
                                                }
                                                honey.updateMapData();
                                                updateFogOfWar();
                                                honey.invalidate();
                                            }
                                        }, 950);
                                    }
                                }, 450);
                            }
                        }, 500);
                    }
                }, 950);
            }
        }
        else if (startData.get().getUnit().type.equals("CASTER MINION")) {
            if (index == 0 ){
                // Only 500 + 450 = 950 ms are scheduled, well inside the 3000 ms window.
                animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 3000);
            }
            // As for YUNA, facing is decided by pixel centre x. A target with the same centre x
            // counts as right.
            if (endHex.get().getCenterX() < startHex.get().getCenterX()) {
                // Start and end are both the start hex, so the unit attacks from its own tile
                // without walking.
                unitStayInPlace(startData.get().getUnit().type,startHex.get(),startHex.get(),animationView,0,1000,100);
                animationView.setImageResource(R.drawable.caster_minion_attack_left);
                imageViewDirectionMap.put(animationView,180);
                AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                walkAnimation.start();
                if (extraImageViewMap.keySet().contains(animationView)) {
                    extraImageViewStationaryMap.put(animationView, false);
                }
                Handler handler4 = new Handler();
                handler4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The effect lands 500 ms in, with units read at that moment.
                        Unit newUnit = getUnitFromAxialKey(endAxial);
                        Unit myUnit = getUnitFromAxialKey(startAxial);
                        executeAttackMechanics(newUnit,myUnit,startHex,endAxial);
                        Handler handler3 = new Handler();
                        handler3.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Keeps facing the direction it attacked in.
                                animationView.setImageResource(R.drawable.caster_minion_left);
                                imageViewDirectionMap.put(animationView,180);
                                animationView.setElevation(((startHex.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
                                extraImageViewStationaryMap.put(animationView, true);
                                if (imageUnitMap.get(startAxial) != null) {
                                    setUpUnitOnClickListener(startAxial);
                                }
                                honey.updateMapData();
                                updateFogOfWar();
                                honey.invalidate();
                            }
                        }, 450);
                    }
                }, 500);
            }
            else {
                // Right-facing counterpart with the same 500 + 450 ms timing.
                unitStayInPlace(startData.get().getUnit().type,startHex.get(),startHex.get(),animationView,0,1000,100);
                animationView.setImageResource(R.drawable.caster_minion_attack);
                imageViewDirectionMap.put(animationView,0);
                AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                walkAnimation.start();
                if (extraImageViewMap.keySet().contains(animationView)) {
                    extraImageViewStationaryMap.put(animationView, false);
                }
                Handler handler4 = new Handler();
                handler4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Unit newUnit = getUnitFromAxialKey(endAxial);
                        Unit myUnit = getUnitFromAxialKey(startAxial);
                        executeAttackMechanics(newUnit,myUnit,startHex,endAxial);
                        Handler handler3 = new Handler();
                        handler3.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Rests facing right, the way it attacked.
                                animationView.setImageResource(R.drawable.caster_minion);
                                imageViewDirectionMap.put(animationView,0);
                                animationView.setElevation(((startHex.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
                                extraImageViewStationaryMap.put(animationView, true);
                                if (imageUnitMap.get(startAxial) != null) {
                                    setUpUnitOnClickListener(startAxial);
                                }
                                honey.updateMapData();
                                updateFogOfWar();
                                honey.invalidate();
                            }
                        }, 450);
                    }
                }, 500);
            }
        }
        else if (startData.get().getUnit().type.equals("LUCY")) {
            // LUCY uses the same 2850 ms walk, strike and walk-back sequence.
            if (index == 0 ){
                animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 3000);
            }
            // Same gridX, then gridZ, facing rule as the other walking types.
            if ((hexagonPath.get(index + 1).getGridX() >= hexagonPath.get(index).getGridX()) && ((hexagonPath.get(index + 1).getGridX() != hexagonPath.get(index).getGridX()) || (hexagonPath.get(index + 1).getGridZ() >= hexagonPath.get(index).getGridZ()))) {
                attackAnimationHelper(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,0,1000,100);
                animationView.setImageResource(R.drawable.lucy_walk);
                imageViewDirectionMap.put(animationView,0);
                AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                walkAnimation.start();
                if (extraImageViewMap.keySet().contains(animationView)) {
                    extraImageViewStationaryMap.put(animationView, false);
                }
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stayInMiddle(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,0,1000,100);
                        animationView.setImageResource(R.drawable.lucy_attack);
                        imageViewDirectionMap.put(animationView,0);
                        AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                        walkAnimation.start();
                        if (extraImageViewMap.keySet().contains(animationView)) {
                            extraImageViewStationaryMap.put(animationView, false);
                        }
                        Handler handler4 = new Handler();
                        handler4.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Unit newUnit = getUnitFromAxialKey(endAxial);
                                Unit myUnit = getUnitFromAxialKey(startAxial);
                                executeAttackMechanics(newUnit,myUnit,startHex,endAxial);
                                Handler handler2 = new Handler();
                                handler2.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        attackAnimationHelperBackwards(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,9,1000,100);
                                        animationView.setImageResource(R.drawable.lucy_walk_left);
                                        imageViewDirectionMap.put(animationView,180);
                                        AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                                        walkAnimation.start();
                                        if (extraImageViewMap.keySet().contains(animationView)) {
                                            extraImageViewStationaryMap.put(animationView, false);
                                        }
                                        Handler handler3 = new Handler();
                                        handler3.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Rests facing left, opposite to the attack
                                                // direction.
                                                animationView.setImageResource(R.drawable.lucy_left);
                                                imageViewDirectionMap.put(animationView,180);
                                                animationView.setElevation(((startHex.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
                                                extraImageViewStationaryMap.put(animationView, true);
                                                if (imageUnitMap.get(startAxial) != null) {
                                                    setUpUnitOnClickListener(startAxial);
                                                }
                                                honey.updateMapData();
                                                updateFogOfWar();
                                                honey.invalidate();
                                            }
                                        }, 950);
                                    }
                                }, 450);
                            }
                        }, 500);
                    }
                }, 950);
            }
            else {
                // Left-facing mirror with the same delays.
                attackAnimationHelper(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,0,1000,100);
                animationView.setImageResource(R.drawable.lucy_walk_left);
                imageViewDirectionMap.put(animationView,180);
                AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                walkAnimation.start();
                if (extraImageViewMap.keySet().contains(animationView)) {
                    extraImageViewStationaryMap.put(animationView, false);
                }
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stayInMiddle(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,0,1000,100);
                        animationView.setImageResource(R.drawable.lucy_attack_left);
                        imageViewDirectionMap.put(animationView,180);
                        AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                        walkAnimation.start();
                        if (extraImageViewMap.keySet().contains(animationView)) {
                            extraImageViewStationaryMap.put(animationView, false);
                        }
                        Handler handler4 = new Handler();
                        handler4.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Unit newUnit = getUnitFromAxialKey(endAxial);
                                Unit myUnit = getUnitFromAxialKey(startAxial);
                                executeAttackMechanics(newUnit,myUnit,startHex,endAxial);
                                Handler handler2 = new Handler();
                                handler2.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        attackAnimationHelperBackwards(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,9,1000,100);
                                        animationView.setImageResource(R.drawable.lucy_walk);
                                        imageViewDirectionMap.put(animationView,0);
                                        AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                                        walkAnimation.start();
                                        if (extraImageViewMap.keySet().contains(animationView)) {
                                            extraImageViewStationaryMap.put(animationView, false);
                                        }
                                        Handler handler3 = new Handler();
                                        handler3.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                animationView.setImageResource(R.drawable.lucy);
                                                imageViewDirectionMap.put(animationView,0);
                                                animationView.setElevation(((startHex.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
                                                extraImageViewStationaryMap.put(animationView, true);
                                                if (imageUnitMap.get(startAxial) != null) {
                                                    setUpUnitOnClickListener(startAxial);
                                                }
                                                honey.updateMapData();
                                                updateFogOfWar();
                                                honey.invalidate();
                                            }
                                        }, 950);
                                    }
                                }, 450);
                            }
                        }, 500);
                    }
                }, 950);
            }
        }
        else if (startData.get().getUnit().type.equals("ALYSSA")) {
            // ALYSSA uses the same 2850 ms walk, strike and walk-back sequence.
            if (index == 0 ){
                animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 3000);
            }
            // Same gridX, then gridZ, facing rule as the other walking types.
            if ((hexagonPath.get(index + 1).getGridX() >= hexagonPath.get(index).getGridX()) && ((hexagonPath.get(index + 1).getGridX() != hexagonPath.get(index).getGridX()) || (hexagonPath.get(index + 1).getGridZ() >= hexagonPath.get(index).getGridZ()))) {
                attackAnimationHelper(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,0,1000,100);
                animationView.setImageResource(R.drawable.alyssa_walk);
                imageViewDirectionMap.put(animationView,0);
                AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                walkAnimation.start();
                if (extraImageViewMap.keySet().contains(animationView)) {
                    extraImageViewStationaryMap.put(animationView, false);
                }
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stayInMiddle(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,0,1000,100);
                        animationView.setImageResource(R.drawable.alyssa_attack);
                        imageViewDirectionMap.put(animationView,0);
                        AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                        walkAnimation.start();
                        if (extraImageViewMap.keySet().contains(animationView)) {
                            extraImageViewStationaryMap.put(animationView, false);
                        }
                        Handler handler4 = new Handler();
                        handler4.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Unit newUnit = getUnitFromAxialKey(endAxial);
                                Unit myUnit = getUnitFromAxialKey(startAxial);
                                executeAttackMechanics(newUnit,myUnit,startHex,endAxial);
                                Handler handler2 = new Handler();
                                handler2.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        attackAnimationHelperBackwards(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,9,1000,100);
                                        animationView.setImageResource(R.drawable.alyssa_walk_left);
                                        imageViewDirectionMap.put(animationView,180);
                                        AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                                        walkAnimation.start();
                                        if (extraImageViewMap.keySet().contains(animationView)) {
                                            extraImageViewStationaryMap.put(animationView, false);
                                        }
                                        Handler handler3 = new Handler();
                                        handler3.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Rests facing left, opposite to the attack
                                                // direction.
                                                animationView.setImageResource(R.drawable.alyssa_left);
                                                imageViewDirectionMap.put(animationView,180);
                                                animationView.setElevation(((startHex.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
                                                extraImageViewStationaryMap.put(animationView, true);
                                                if (imageUnitMap.get(startAxial) != null) {
                                                    setUpUnitOnClickListener(startAxial);
                                                }
                                                honey.updateMapData();
                                                updateFogOfWar();
                                                honey.invalidate();
                                            }
                                        }, 950);
                                    }
                                }, 450);
                            }
                        }, 500);
                    }
                }, 950);
            }
            else {
                // Left-facing mirror with the same delays.
                attackAnimationHelper(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,0,1000,100);
                animationView.setImageResource(R.drawable.alyssa_walk_left);
                imageViewDirectionMap.put(animationView,180);
                AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                walkAnimation.start();
                if (extraImageViewMap.keySet().contains(animationView)) {
                    extraImageViewStationaryMap.put(animationView, false);
                }
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stayInMiddle(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,0,1000,100);
                        animationView.setImageResource(R.drawable.alyssa_attack_left);
                        imageViewDirectionMap.put(animationView,180);
                        AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                        walkAnimation.start();
                        if (extraImageViewMap.keySet().contains(animationView)) {
                            extraImageViewStationaryMap.put(animationView, false);
                        }
                        Handler handler4 = new Handler();
                        handler4.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Unit newUnit = getUnitFromAxialKey(endAxial);
                                Unit myUnit = getUnitFromAxialKey(startAxial);
                                executeAttackMechanics(newUnit,myUnit,startHex,endAxial);
                                Handler handler2 = new Handler();
                                handler2.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        attackAnimationHelperBackwards(startData.get().getUnit().type,hexagonPath.get(index),hexagonPath.get(index+1),animationView,9,1000,100);
                                        animationView.setImageResource(R.drawable.alyssa_walk);
                                        imageViewDirectionMap.put(animationView,0);
                                        AnimationDrawable walkAnimation = (AnimationDrawable) animationView.getDrawable();
                                        walkAnimation.start();
                                        if (extraImageViewMap.keySet().contains(animationView)) {
                                            extraImageViewStationaryMap.put(animationView, false);
                                        }
                                        Handler handler3 = new Handler();
                                        handler3.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                animationView.setImageResource(R.drawable.alyssa);
                                                imageViewDirectionMap.put(animationView,0);
                                                animationView.setElevation(((startHex.get().getGridZ() * 0.001f) + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
                                                extraImageViewStationaryMap.put(animationView, true);
                                                if (imageUnitMap.get(startAxial) != null) {
                                                    setUpUnitOnClickListener(startAxial);
                                                }
                                                honey.updateMapData();
                                                updateFogOfWar();
                                                honey.invalidate();
                                            }
                                        }, 950);
                                    }
                                }, 450);
                            }
                        }, 500);
                    }
                }, 950);
            }
        }
    }
}
