package prinovik.github.guardiansofminerva;

import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import prinovik.github.guardiansofminerva.api.CubeCoordinate;
import prinovik.github.guardiansofminerva.api.Hexagon;
import prinovik.github.guardiansofminerva.api.contract.SatelliteData;
import prinovik.github.guardiansofminerva.backport.Optional;
import java.util.LinkedHashMap;

public class GameActivity extends AppCompatActivity implements HoneycombView.OnCellClickListener {

    /**
     * These static maps, keyed by ImageView, hold the last coordinates written for each view. They
     * outlive any one activity instance, and this class only adds or overwrites entries.
     */
    public static LinkedHashMap<ImageView, Float> animXCoords = new LinkedHashMap<>();
    public static LinkedHashMap<ImageView, Float> animYCoords = new LinkedHashMap<>();
    public static LinkedHashMap<ImageView, Integer> abilityAnimationCounterMap = new LinkedHashMap<>();
    public static LinkedHashMap<ImageView, Float> abilityXCoords = new LinkedHashMap<>();
    public static LinkedHashMap<ImageView, Float> abilityYCoords = new LinkedHashMap<>();
    HoneycombView honey;
    /**
     * Wall-clock time in ms until which animations run. abilityAnimation only ever moves it later.
     */
    public long animationFinishedTime;

    /**
     * Places img for a unit between two hexes. The coordinates do not depend on iter, so every
     * frame rewrites the same position and re-applies visibility from finalPosition.
     */
    private void stayInMiddle(final String type, final Hexagon initialPosition, final Hexagon finalPosition, final ImageView img, final int iter, final int millisecondsAnimation, final int millisecondsIter){
        // The integer division happens before Math.round, so the count is truncated: 1400/100 and
        // 1450/100 both give 14. A millisecondsIter of zero throws ArithmeticException.
        int numberOfFrames = (int) Math.round(millisecondsAnimation / millisecondsIter);
        Rect rect = finalPosition.getExternalBoundingBox();
        if(type.equals("MELEE MINION") || type.equals("CASTER MINION")) {
            if (type.equals("MELEE MINION")) {
                // The first offset is used when the end hex has the same or a larger gridX, except
                // at the same gridX with a smaller gridZ. The other branch shifts X by -2w/3 + w/4
                // in integer steps. For w = 120 that is -80 + 30 = -50, against -30.
                if (finalPosition.getGridX() >= initialPosition.getGridX() && !(finalPosition.getGridX() == initialPosition.getGridX() && finalPosition.getGridZ() < initialPosition.getGridZ())) {
                    animXCoords.put(img, (float) (initialPosition.getCenterX() - (rect.right - rect.left) / 4 + (finalPosition.getCenterX() - initialPosition.getCenterX()) / 2.0));
                    // rect.top - rect.bottom is minus the height for a Rect with its top above its
                    // bottom, so subtracting a fraction of it adds that fraction. For height 80
                    // this adds 70 for melee (7/8), 60 for caster (3/4) and the full 80 for other
                    // types. The Y terms sum to finalPosition's centre Y times sqrt(3)/2, while X
                    // sits halfway between the two centres.
                    animYCoords.put(img, (float) (initialPosition.getCenterY() * (Math.sqrt(3) / 2.0) - ((rect.top - rect.bottom) * 7 / 8) + (finalPosition.getCenterY() - initialPosition.getCenterY()) * (Math.sqrt(3) / 2.0)));
                } else {
                    animXCoords.put(img, (float) (initialPosition.getCenterX() - (rect.right - rect.left) * 2 / 3 + (rect.right - rect.left) / 4 + (finalPosition.getCenterX() - initialPosition.getCenterX()) / 2.0));
                    animYCoords.put(img, (float) (initialPosition.getCenterY() * (Math.sqrt(3) / 2.0) - ((rect.top - rect.bottom) * 7 / 8) + (finalPosition.getCenterY() - initialPosition.getCenterY()) * (Math.sqrt(3) / 2.0)));
                }
            } else if (type.equals("CASTER MINION")) {
                if (finalPosition.getGridX() >= initialPosition.getGridX() && !(finalPosition.getGridX() == initialPosition.getGridX() && finalPosition.getGridZ() < initialPosition.getGridZ())) {
                    animXCoords.put(img, (float) (initialPosition.getCenterX() - (rect.right - rect.left) / 4 + (finalPosition.getCenterX() - initialPosition.getCenterX()) / 2.0));
                    animYCoords.put(img, (float) (initialPosition.getCenterY() * (Math.sqrt(3) / 2.0) - ((rect.top - rect.bottom) * 3 / 4) + (finalPosition.getCenterY() - initialPosition.getCenterY()) * (Math.sqrt(3) / 2.0)));
                } else {
                    animXCoords.put(img, (float) (initialPosition.getCenterX() - (rect.right - rect.left) * 2 / 3 + (rect.right - rect.left) / 4 + (finalPosition.getCenterX() - initialPosition.getCenterX()) / 2.0));
                    animYCoords.put(img, (float) (initialPosition.getCenterY() * (Math.sqrt(3) / 2.0) - ((rect.top - rect.bottom) * 3 / 4) + (finalPosition.getCenterY() - initialPosition.getCenterY()) * (Math.sqrt(3) / 2.0)));
                }
            }
        }
        else{
            animXCoords.put(img, (float) (initialPosition.getCenterX() - (rect.right - rect.left)/4 + (finalPosition.getCenterX() - initialPosition.getCenterX())/2.0));
            animYCoords.put(img, (float) (initialPosition.getCenterY() * (Math.sqrt(3)/2.0) - (rect.top - rect.bottom) + (finalPosition.getCenterY() - initialPosition.getCenterY())*(Math.sqrt(3)/2.0)));
        }
        if(honey.isEnemyVisible(finalPosition)) {
            img.setVisibility(View.VISIBLE);
            // Elevation in dp, converted to px by density. It rises 0.001 per gridZ so that higher
            // gridZ draws on top; gridZ 3 gives 0.5035 dp.
            img.setElevation((0.5f + finalPosition.getGridZ() * 0.001f + 0.0005f) * (getApplicationContext().getResources().getDisplayMetrics().density));
        }
        else{
            img.setVisibility(View.GONE);
        }
        honey.invalidate();
        Handler handler = new Handler();
        // The next frame is posted millisecondsIter minus 50 ms later, clamped at 0, so a 100 ms
        // step posts after 50 ms. Frames run for iter 0..numberOfFrames-1, and with one frame or
        // fewer the chain stops after the first. new Handler() binds to the calling thread's
        // Looper, so this must run on a thread that has one, such as the main thread.
        handler.postDelayed(new Runnable() {
            public void run() {
                if(iter < numberOfFrames-1){
                    stayInMiddle(type, initialPosition, finalPosition, img, iter + 1, millisecondsAnimation, millisecondsIter);
                }
            }
        }, Math.max(0, millisecondsIter-50));
    }

    /**
     * Uses the same offsets as stayInMiddle, but anchored wholly on initialPosition, whose
     * visibility decides whether img shows.
     */
    private void unitStayInPlace(final String type, final Hexagon initialPosition, final Hexagon finalPosition, final ImageView img, final int iter, final int millisecondsAnimation, final int millisecondsIter){
        int numberOfFrames = (int) Math.round(millisecondsAnimation/millisecondsIter);
        Rect rect = finalPosition.getExternalBoundingBox();
        if(type.equals("MELEE MINION") || type.equals("CASTER MINION")) {
            if (type.equals("MELEE MINION")) {
                if (finalPosition.getGridX() >= initialPosition.getGridX() && !(finalPosition.getGridX() == initialPosition.getGridX() && finalPosition.getGridZ() < initialPosition.getGridZ())) {
                    animXCoords.put(img, (float) (initialPosition.getCenterX() - ((rect.right - rect.left) / 4)));
                    animYCoords.put(img, (float) (initialPosition.getCenterY() * (Math.sqrt(3) / 2.0) - ((rect.top - rect.bottom) * 7 / 8)));
                } else {
                    animXCoords.put(img, (float) (initialPosition.getCenterX() - (rect.right - rect.left) * 2 / 3 + (rect.right - rect.left) / 4));
                    animYCoords.put(img, (float) (initialPosition.getCenterY() * (Math.sqrt(3) / 2.0) - ((rect.top - rect.bottom) * 7 / 8)));
                }
            } else if (type.equals("CASTER MINION")) {
                if (finalPosition.getGridX() >= initialPosition.getGridX() && !(finalPosition.getGridX() == initialPosition.getGridX() && finalPosition.getGridZ() < initialPosition.getGridZ())) {
                    animXCoords.put(img, (float) (initialPosition.getCenterX() - ((rect.right - rect.left) / 4)));
                    animYCoords.put(img, (float) (initialPosition.getCenterY() * (Math.sqrt(3) / 2.0) - ((rect.top - rect.bottom) * 3 / 4)));
                } else {
                    animXCoords.put(img, (float) (initialPosition.getCenterX() - (rect.right - rect.left) * 2 / 3 + (rect.right - rect.left) / 4));
                    animYCoords.put(img, (float) (initialPosition.getCenterY() * (Math.sqrt(3) / 2.0) - ((rect.top - rect.bottom) * 3 / 4)));
                }
            }
        }
        else{
            animXCoords.put(img, (float) (initialPosition.getCenterX() - ((rect.right - rect.left)/4)));
            animYCoords.put(img, (float) (initialPosition.getCenterY() * (Math.sqrt(3)/2.0) - (rect.top - rect.bottom)));
        }
        if(honey.isEnemyVisible(initialPosition)) {
            img.setVisibility(View.VISIBLE);
            img.setElevation((0.5f + initialPosition.getGridZ() * 0.001f + 0.0005f) * (getApplicationContext().getResources().getDisplayMetrics().density));
        }
        else{
            img.setVisibility(View.GONE);
        }
        honey.invalidate();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if(iter < numberOfFrames-1){
                    unitStayInPlace(type, initialPosition, finalPosition, img, iter + 1, millisecondsAnimation, millisecondsIter);
                }
            }
        }, Math.max(0, millisecondsIter-50));
    }

    private void abilityDrop(final Hexagon initialPosition, final Hexagon finalPosition, final ImageView img, final int iter, final int millisecondsAnimation, final int millisecondsIter, final int animationCounter){
        // Ends the frame chain when a newer ability animation has taken over img (its entry in
        // abilityAnimationCounterMap has moved on) or when the start and end hexes differ. img
        // must already have a counter entry, because the Integer is unboxed for the != test and a
        // missing entry throws NullPointerException.
        if(abilityAnimationCounterMap.get(img)!=animationCounter || !initialPosition.getCubeCoordinate().toAxialKey().equals(finalPosition.getCubeCoordinate().toAxialKey())){
            return;
        }
        int numberOfFrames = (int) Math.round(millisecondsAnimation/millisecondsIter);
        // The first half of the frames follows initialPosition's visibility and elevation, the
        // second half finalPosition's. With 14 frames, iter 0–6 use the start hex and 7–13 the end
        // hex.
        if((honey.isEnemyVisible(finalPosition) && iter*2>=numberOfFrames) || (honey.isEnemyVisible(initialPosition) && iter*2<numberOfFrames)) {
            img.setVisibility(View.VISIBLE);
            if(iter*2>=numberOfFrames) img.setElevation((0.5f + finalPosition.getGridZ() * 0.001f + 0.0005f) * (getApplicationContext().getResources().getDisplayMetrics().density));
            else img.setElevation((0.5f + initialPosition.getGridZ() * 0.001f + 0.0005f) * (getApplicationContext().getResources().getDisplayMetrics().density));
        }
        else{
            img.setVisibility(View.GONE);
        }
        Rect rect = finalPosition.getExternalBoundingBox();
        abilityXCoords.put(img, (float) (initialPosition.getCenterX() - (rect.right - rect.left)/4));
        // The lift shrinks over the frames. For a box height of 80 and 14 frames, top - bottom is
        // -80. The offset below the scaled centre is 160 + 1.064*160 ≈ 330 at iter 0, falling to
        // 160 + 0.043*160 ≈ 167 at iter 13.
        abilityYCoords.put(img, (float) ((initialPosition.getCenterY() * (Math.sqrt(3)/2.0)) - 2*(rect.top - rect.bottom) - ((1.1 - (float)(iter*1.1 + 0.5)/numberOfFrames)*2.0*(rect.top - rect.bottom))));
        honey.invalidate();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if(iter < numberOfFrames-1){
                    abilityDrop(initialPosition, finalPosition, img, iter + 1, millisecondsAnimation, millisecondsIter, animationCounter);
                }
            }
        }, Math.max(0, millisecondsIter-50));
    }

    private void abilityStayInPlace(final Hexagon initialPosition, final Hexagon finalPosition, final ImageView img, final int iter, final int millisecondsAnimation, final int millisecondsIter, final int animationCounter){
        // Same guard as abilityDrop: a stale counter or differing hexes end the chain, and img
        // needs a counter entry.
        if(abilityAnimationCounterMap.get(img)!=animationCounter || !initialPosition.getCubeCoordinate().toAxialKey().equals(finalPosition.getCubeCoordinate().toAxialKey())){
            return;
        }
        int numberOfFrames = (int) Math.round(millisecondsAnimation/millisecondsIter);
        if(honey.isEnemyVisible(initialPosition)) {
            img.setVisibility(View.VISIBLE);
            img.setElevation((0.5f + initialPosition.getGridZ() * 0.001f + 0.0005f) * (getApplicationContext().getResources().getDisplayMetrics().density));
        }
        else{
            img.setVisibility(View.GONE);
        }
        Rect rect = finalPosition.getExternalBoundingBox();
        // The X offset here is half the box width, against a quarter in the other placements.
        abilityXCoords.put(img, (float) (initialPosition.getCenterX() - (rect.right - rect.left)/2));
        abilityYCoords.put(img, (float) (initialPosition.getCenterY() * (Math.sqrt(3)/2.0) - (rect.top - rect.bottom)));
        honey.invalidate();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if(iter < numberOfFrames-1){
                    abilityStayInPlace(initialPosition, finalPosition, img, iter + 1, millisecondsAnimation, millisecondsIter, animationCounter);
                }
            }
        }, Math.max(0, millisecondsIter-50));
    }

    /**
     * Plays the stay-in-place ability effect only when initialKey equals finalKey and only for the
     * listed unit types; other types and differing keys leave img untouched. Both keys must
     * resolve to hexagons, and the end hex must carry satellite data with a unit, because every
     * Optional is read with get().
     */
    private void abilityAnimation(final String initialKey, final String finalKey, final ImageView img, final int iter, final int animationCounter) {

        Optional<Hexagon> initialPosition = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(initialKey));
        Optional<Hexagon> finalPosition = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(finalKey));
        Optional<SatelliteData> data = finalPosition.get().getSatelliteData();
        if (initialKey.equals(finalKey)) {
            if (data.get().getUnit().type.equals("REINER")) {
                // Math.max keeps any later deadline already set. Only the first call (iter 0)
                // extends it, to 1500 ms from now.
                if (iter == 0) animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1500);
                img.setAlpha(0.6f);
                // 1400 ms in 100 ms steps gives 14 frames, which end before the 1500 ms cleanup
                // below.
                abilityStayInPlace(initialPosition.get(), finalPosition.get(), img, 0, 1400, 100, animationCounter);
                Handler handler = new Handler();
                // Runs 1500 ms after posting whatever animationCounter holds, hiding img and
                // dropping its drawable even if a newer animation has started on it.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        honey.invalidate();
                        img.setVisibility(View.GONE);
                        img.setImageDrawable(null);
                    }
                }, 1500);
            } else if (data.get().getUnit().type.equals("YUNA")) {
                if (iter == 0) animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1500);
                img.setAlpha(0.6f);
                abilityStayInPlace(initialPosition.get(), finalPosition.get(), img, 0, 1400, 100, animationCounter);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        honey.invalidate();
                        img.setVisibility(View.GONE);
                        img.setImageDrawable(null);
                    }
                }, 1500);
            } else if (data.get().getUnit().type.equals("GIGABIT")) {
                if (iter == 0) animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1500);
                img.setAlpha(0.6f);
                abilityStayInPlace(initialPosition.get(), finalPosition.get(), img, 0, 1400, 100, animationCounter);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        honey.invalidate();
                        img.setVisibility(View.GONE);
                        img.setImageDrawable(null);
                    }
                }, 1500);
            } else if (data.get().getUnit().type.equals("MELEE MINION")) {
                if (iter == 0) animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1500);
                img.setAlpha(0.6f);
                abilityStayInPlace(initialPosition.get(), finalPosition.get(), img, 0, 1400, 100, animationCounter);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        honey.invalidate();
                        img.setVisibility(View.GONE);
                        img.setImageDrawable(null);
                    }
                }, 1500);
            } else if (data.get().getUnit().type.equals("CASTER MINION")) {
                if (iter == 0) animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1500);
                img.setAlpha(0.6f);
                abilityStayInPlace(initialPosition.get(), finalPosition.get(), img, 0, 1400, 100, animationCounter);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        honey.invalidate();
                        img.setVisibility(View.GONE);
                        img.setImageDrawable(null);
                    }
                }, 1500);
            } else if (data.get().getUnit().type.equals("TAVERN")) {
                if (iter == 0) animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1500);
                img.setAlpha(0.6f);
                abilityStayInPlace(initialPosition.get(), finalPosition.get(), img, 0, 1400, 100, animationCounter);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        honey.invalidate();
                        img.setVisibility(View.GONE);
                        img.setImageDrawable(null);
                    }
                }, 1500);
            } else if (data.get().getUnit().type.equals("WORKSHOP")) {
                if (iter == 0) animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1500);
                img.setAlpha(0.6f);
                abilityStayInPlace(initialPosition.get(), finalPosition.get(), img, 0, 1400, 100, animationCounter);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        honey.invalidate();
                        img.setVisibility(View.GONE);
                        img.setImageDrawable(null);
                    }
                }, 1500);
            } else if (data.get().getUnit().type.equals("LUCY")) {
                if (iter == 0) animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1500);
                img.setAlpha(0.6f);
                abilityStayInPlace(initialPosition.get(), finalPosition.get(), img, 0, 1400, 100, animationCounter);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        honey.invalidate();
                        img.setVisibility(View.GONE);
                        img.setImageDrawable(null);
                    }
                }, 1500);
            } else if (data.get().getUnit().type.equals("ALYSSA")) {
                if (iter == 0) animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1500);
                img.setAlpha(0.6f);
                abilityStayInPlace(initialPosition.get(), finalPosition.get(), img, 0, 1400, 100, animationCounter);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        honey.invalidate();
                        img.setVisibility(View.GONE);
                        img.setImageDrawable(null);
                    }
                }, 1500);
            } else if (data.get().getUnit().type.equals("CRYSTAL MINE")) {
                if (iter == 0) animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1500);
                img.setAlpha(0.6f);
                abilityStayInPlace(initialPosition.get(), finalPosition.get(), img, 0, 1400, 100, animationCounter);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        honey.invalidate();
                        img.setVisibility(View.GONE);
                        img.setImageDrawable(null);
                    }
                }, 1500);
            }
        }
    }
}
