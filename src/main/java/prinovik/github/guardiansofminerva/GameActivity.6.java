package prinovik.github.guardiansofminerva;

import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import prinovik.github.guardiansofminerva.api.Hexagon;
import java.util.LinkedHashMap;

/**
 * Game screen that animates units and projectiles across the honeycomb grid. Each animation
 * advances one frame per delayed post until its index bound is reached.
 */
public class GameActivity extends AppCompatActivity implements HoneycombView.OnCellClickListener {
    HoneycombView honey; // Honeycomb view object

    /**
     * These maps are static, so every instance of this activity shares them. LinkedHashMap keeps
     * keys in insertion order.
     */
    public static LinkedHashMap<String,ImageView> imageUnitMap = new LinkedHashMap<>();

    /**
     * Unit positions written by the move and attack helpers, keyed by the unit's view.
     */
    public static LinkedHashMap<ImageView,Float> animXCoords = new LinkedHashMap<>();
    public static LinkedHashMap<ImageView,Float> animYCoords = new LinkedHashMap<>();

    /**
     * Projectile positions written by the drop and stay helpers.
     */
    public static LinkedHashMap<ImageView,Float> projXCoords = new LinkedHashMap<>();
    public static LinkedHashMap<ImageView,Float> projYCoords = new LinkedHashMap<>();

    /**
     * Must hold an entry for every view passed to translateAnimationHelper.
     */
    public static LinkedHashMap<ImageView,Boolean> movedFinishedMap = new LinkedHashMap<>();

    // Attach the move touch listener to the unit image at the given axial key
    private void setUpUnitOnClickListener(String axialKey) {
        // The axial key must already be in imageUnitMap, because get returns null for a missing
        // key and this call would then throw.
        imageUnitMap.get(axialKey).setOnTouchListener(new MoveTouchListener());
    }

    // For a given projectile, drop it down straight from sky to hex
    private void projectileDropFromSky(Hexagon endHex, ImageView animationView, int index, int length, int frameLength) {
        // Integer division runs before Math.round, so numFrames is the floor of
        // length/frameLength. For example, 1000/300 gives 3 frames, not 3.33. A frameLength of 0
        // throws, and a length shorter than frameLength gives 0 frames, so only index 0 is drawn.
        int numFrames = Math.round(length/frameLength);
        Rect leftRect = endHex.getExternalBoundingBox();

        projXCoords.put(animationView, (float)(endHex.getCenterX() - (leftRect.right - leftRect.left)/2));
        // The height term shrinks by half of (top - bottom) * sqrt(3)/2 on each frame. With 4
        // frames the multipliers are 2.5, 2, 1.5 and 1. The last frame lands at twice the fixed
        // offset used by projectileStayInPlace.
        projYCoords.put(animationView, (float)(endHex.getCenterY()*(Math.sqrt(3)/2) - (leftRect.top - leftRect.bottom) - 0.5*(numFrames - index + 1) * (leftRect.top - leftRect.bottom) * (Math.sqrt(3) / 2)));

        if (honey.isEnemyVisible(endHex)) {
            animationView.setVisibility(View.VISIBLE);
            animationView.setElevation((0.5F + endHex.getGridZ() * 0.001F + 0.0005F) * getApplicationContext().getResources().getDisplayMetrics().density);
        }
        else {
            animationView.setVisibility(View.GONE);
        }

        // Request a redraw after each position or visibility change.
        honey.invalidate();

        // Each frame schedules the next on a new Handler bound to the calling thread's Looper. The
        // delay is frameLength - 50 ms, clamped at 0; for example, 120 ms frames are posted 70 ms
        // apart.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable(){
            public void run(){
                // The bound check runs inside the posted task, so the last frame drawn is index
                // numFrames - 1.
                if (index < numFrames - 1) {
                    projectileDropFromSky(endHex, animationView, index + 1, length, frameLength);
                }
            }}, Math.max(0, frameLength - 50));
    }

    // For a given projectile, keep it in place over the end hex for the whole duration
    private void projectileStayInPlace(Hexagon endHex, ImageView animationView, int index, int length, int frameLength) {
        int numFrames = Math.round(length/frameLength);
        Rect leftRect = endHex.getExternalBoundingBox();

        projXCoords.put(animationView, (float)(endHex.getCenterX() - (leftRect.right - leftRect.left)/2));
        projYCoords.put(animationView, (float)(endHex.getCenterY()*(Math.sqrt(3)/2) - (leftRect.top - leftRect.bottom) - 0.5 * (leftRect.top - leftRect.bottom) * (Math.sqrt(3) / 2)));

        if (honey.isEnemyVisible(endHex)) {
            animationView.setVisibility(View.VISIBLE);
            animationView.setElevation((0.5F + endHex.getGridZ() * 0.001F + 0.0005F) * getApplicationContext().getResources().getDisplayMetrics().density);
        }
        else {
            animationView.setVisibility(View.GONE);
        }

        honey.invalidate();

        Handler handler=new Handler();
        handler.postDelayed(new Runnable(){
            public void run(){
                if (index < numFrames - 1) {
                    projectileStayInPlace(endHex, animationView, index + 1, length, frameLength);
                }
            }}, Math.max(0, frameLength - 50));
    }

    // For turret shots, shoot straight from start hex to end hex
    private void turretStraightFire(Hexagon startHex, Hexagon endHex, ImageView animationView, int index, int length, int frameLength, int rotationIndex) {
        int numFrames = Math.round(length/frameLength);
        // Each rotationIndex step turns the firing angle by 30 degrees. Index 0 gives 345 degrees,
        // index 1 gives 315 degrees, and so on.
        int beta = 360 - (30*rotationIndex + 15);
        startHex.getExternalBoundingBox();
        // Only the end hex's box supplies the width and height used for both hexes.
        Rect leftRect = endHex.getExternalBoundingBox();

        // Unlike the other helpers, this sets the view's X and Y directly, shifted by the current
        // viewport. The shot starts offset from the start hex center along beta and moves by
        // index/numFrames toward the end hex. The last frame is at (n-1)/n, not at the end.
        animationView.setX((float) (startHex.getCenterX() + (leftRect.right - leftRect.left) * Math.cos(Math.toRadians(beta)) / Math.sqrt(3) - honey.getMCurrentViewport().left - (leftRect.right - leftRect.left)/4 + (1/(float)numFrames) * index * (endHex.getCenterX() - startHex.getCenterX() - 0.5 * (leftRect.right-leftRect.left)*Math.cos(Math.toRadians(beta)))));
        animationView.setY((float) ((startHex.getCenterY() + (leftRect.top - leftRect.bottom) * Math.sin(Math.toRadians(beta)) * (0.75))*(Math.sqrt(3)/2) - (leftRect.top - leftRect.bottom)/3 + honey.getMCurrentViewport().bottom + (1/(float)numFrames) * index * (endHex.getCenterY() - startHex.getCenterY() - Math.sin(Math.toRadians(beta)) * (leftRect.top - leftRect.bottom) * (0.75)) * (Math.sqrt(3)/2)));

        honey.invalidate();

        Handler handler=new Handler();
        handler.postDelayed(new Runnable(){
            public void run(){
                if (index < numFrames - 1) {
                    turretStraightFire(startHex, endHex, animationView, index+1, length, frameLength, rotationIndex);
                }
            }}, Math.max(0, frameLength - 50));
    }

    // Helper for minion and turret movement
    private void translateAnimationHelper(String type, Hexagon startHex, Hexagon endHex, ImageView animationView, int index, int length, int frameLength) {
        int numFrames = Math.round(length / frameLength);
        Rect leftRect = endHex.getExternalBoundingBox();

        // The Boolean is unboxed, so the view must already have an entry here or this throws. When
        // the entry is true, the stored coordinates stay as they are, but visibility and elevation
        // are still updated.
        if (!movedFinishedMap.get(animationView)) {
            if (type.equals("MELEE MINION") || type.equals("CASTER MINION")) {
                if (type.equals("MELEE MINION")) {
                    // This test is true when the end hex is not before the start hex in (gridX,
                    // then gridZ) order. The two branches differ only in the X offset: -w/4 versus
                    // -2w/3 + w/4 = -5w/12. For w = 120 that is -30 versus -50.
                    if (endHex.getGridX() >= startHex.getGridX() && (endHex.getGridX() != startHex.getGridX() || endHex.getGridZ() >= startHex.getGridZ())) {
                        // Positions are sampled at frame midpoints, (index + 0.5)/numFrames. With
                        // 4 frames the fractions are 0.125, 0.375, 0.625 and 0.875, so neither
                        // endpoint is ever drawn exactly.
                        animXCoords.put(animationView, (float) (startHex.getCenterX() - (leftRect.right - leftRect.left) / 4 + (float) (index + 0.5) / numFrames * (endHex.getCenterX() - startHex.getCenterX())));
                        // Vertical centers are scaled by sqrt(3)/2, about 0.866. When top <
                        // bottom, (top - bottom) is the negative height, so subtracting 7/8 of it
                        // adds 7/8 of the height.
                        animYCoords.put(animationView, (float) (startHex.getCenterY() * (Math.sqrt(3) / 2) - (leftRect.top - leftRect.bottom)*7/8 + (float) (index + 0.5) / numFrames * (endHex.getCenterY() - startHex.getCenterY()) * (Math.sqrt(3) / 2)));
                    }
                    else {
                        animXCoords.put(animationView, (float) (startHex.getCenterX() - 2*(leftRect.right - leftRect.left)/3 + (leftRect.right - leftRect.left) / 4 + (float) (index + 0.5) / numFrames * (endHex.getCenterX() - startHex.getCenterX())));
                        animYCoords.put(animationView, (float) (startHex.getCenterY() * (Math.sqrt(3) / 2) - (leftRect.top - leftRect.bottom)*7/8 + (float) (index + 0.5) / numFrames * (endHex.getCenterY() - startHex.getCenterY()) * (Math.sqrt(3) / 2)));
                    }
                } else if (type.equals("CASTER MINION")) {
                    if (endHex.getGridX() >= startHex.getGridX() && (endHex.getGridX() != startHex.getGridX() || endHex.getGridZ() >= startHex.getGridZ())) {
                        animXCoords.put(animationView, (float) (startHex.getCenterX() - (leftRect.right - leftRect.left) / 4 + (float) (index + 0.5) / numFrames * (endHex.getCenterX() - startHex.getCenterX())));
                        animYCoords.put(animationView, (float) (startHex.getCenterY() * (Math.sqrt(3) / 2) - (leftRect.top - leftRect.bottom)*3/4 + (float) (index + 0.5) / numFrames * (endHex.getCenterY() - startHex.getCenterY()) * (Math.sqrt(3) / 2)));
                    } else {
                        animXCoords.put(animationView, (float) (startHex.getCenterX() - 2*(leftRect.right - leftRect.left)/3 + (leftRect.right - leftRect.left) / 4 + (float) (index + 0.5) / numFrames * (endHex.getCenterX() - startHex.getCenterX())));
                        animYCoords.put(animationView, (float) (startHex.getCenterY() * (Math.sqrt(3) / 2) - (leftRect.top - leftRect.bottom)*3/4 + (float) (index + 0.5) / numFrames * (endHex.getCenterY() - startHex.getCenterY()) * (Math.sqrt(3) / 2)));
                    }
                }
            }
            else {
                animXCoords.put(animationView, (float)(startHex.getCenterX() - (leftRect.right - leftRect.left)/4 + (float)(index + 0.5)/numFrames * (endHex.getCenterX() - startHex.getCenterX())));
                animYCoords.put(animationView, (float)(startHex.getCenterY() * (Math.sqrt(3)/2) - (leftRect.top - leftRect.bottom) + (float)(index + 0.5)/numFrames * (endHex.getCenterY() - startHex.getCenterY()) * (Math.sqrt(3)/2)));
            }
        }

        // The first half of the frames (index*2 < numFrames) follows the start hex's visibility
        // and elevation, and the second half follows the end hex's. A unit on a hex where
        // isEnemyVisible is false is hidden with GONE.
        if ((honey.isEnemyVisible(endHex) && index*2 >= numFrames) || (honey.isEnemyVisible(startHex) && index*2 < numFrames)) {
            animationView.setVisibility(View.VISIBLE);
            if (index*2 >= numFrames) {
                // Elevation grows by 0.001 per gridZ, so a unit on a higher-z hex draws above one
                // on a lower-z hex. The value is scaled by screen density. For example, z = 3 at
                // density 2 gives (0.5 + 0.003 + 0.0005) * 2 = 1.007.
                animationView.setElevation((0.5F + endHex.getGridZ() * 0.001F + 0.0005F) * getApplicationContext().getResources().getDisplayMetrics().density);
                // Exactly one index passes this test, so the fog of war is updated once, as the
                // unit crosses to the end hex. With 4 frames that is index 2; with 5 frames it is
                // index 3, since 6 == 5 + 1.
                if (index*2 == numFrames || index*2 == numFrames + 1) {
                    updateFogOfWar();
                }
            }
            else {
                animationView.setElevation((0.5F + startHex.getGridZ() * 0.001F + 0.0005F) * getApplicationContext().getResources().getDisplayMetrics().density);
            }
        }
        else {
            animationView.setVisibility(View.GONE);
        }

        honey.invalidate();

        Handler handler=new Handler();
        handler.postDelayed(new Runnable(){
            public void run(){
                if (index < numFrames - 1) {
                    translateAnimationHelper(type, startHex, endHex, animationView, index+1, length, frameLength);
                }
            }}, Math.max(0, frameLength - 50));
    }

    // Helper for minion and turret attack animation
    private void attackAnimationHelper(String type, Hexagon startHex, Hexagon endHex, ImageView animationView, int index, int length, int frameLength) {
        int numFrames = Math.round(length / frameLength);
        Rect leftRect = endHex.getExternalBoundingBox();

        if (type.equals("MELEE MINION") || type.equals("CASTER MINION")) {
            if (type.equals("MELEE MINION")) {
                if (endHex.getGridX() >= startHex.getGridX() && (endHex.getGridX() != startHex.getGridX() || endHex.getGridZ() >= startHex.getGridZ())) {
                    // X divides by 2 * numFrames while Y divides by numFrames, so the view covers
                    // under half the horizontal distance but nearly all the vertical distance.
                    // With 4 frames, the last index gives an X fraction of 3.5/8 = 0.4375 and a Y
                    // fraction of 0.875.
                    animXCoords.put(animationView, (float) (startHex.getCenterX() - (leftRect.right - leftRect.left) / 4 + (float) (index + 0.5) / (float)(2.0 * numFrames) * (endHex.getCenterX() - startHex.getCenterX())));
                    animYCoords.put(animationView, (float) (startHex.getCenterY() * (Math.sqrt(3) / 2) - (leftRect.top - leftRect.bottom)*7/8 + (float) (index + 0.5) / numFrames * (endHex.getCenterY() - startHex.getCenterY())* (Math.sqrt(3) / 2)));
                }
                else {
                    animXCoords.put(animationView, (float) (startHex.getCenterX() - 2*(leftRect.right - leftRect.left)/3 + (leftRect.right - leftRect.left) / 4 + (float) (index + 0.5) / (float)(2.0 * numFrames) * (endHex.getCenterX() - startHex.getCenterX())));
                    animYCoords.put(animationView, (float) (startHex.getCenterY() * (Math.sqrt(3) / 2) - (leftRect.top - leftRect.bottom)*7/8 + (float) (index + 0.5) / numFrames * (endHex.getCenterY() - startHex.getCenterY()) * (Math.sqrt(3) / 2)));
                }
            } else if (type.equals("CASTER MINION")) {
                if (endHex.getGridX() >= startHex.getGridX() && (endHex.getGridX() != startHex.getGridX() || endHex.getGridZ() >= startHex.getGridZ())) {
                    animXCoords.put(animationView, (float) (startHex.getCenterX() - (leftRect.right - leftRect.left) / 4 + (float) (index + 0.5) / (float)(2.0 * numFrames) * (endHex.getCenterX() - startHex.getCenterX())));
                    animYCoords.put(animationView, (float) (startHex.getCenterY() * (Math.sqrt(3) / 2) - (leftRect.top - leftRect.bottom)*3/4 + (float) (index + 0.5) / numFrames * (endHex.getCenterY() - startHex.getCenterY()) * (Math.sqrt(3) / 2)));
                } else {
                    animXCoords.put(animationView, (float) (startHex.getCenterX() - 2*(leftRect.right - leftRect.left)/3 + (leftRect.right - leftRect.left) / 4 + (float) (index + 0.5) / (float)(2.0 * numFrames) * (endHex.getCenterX() - startHex.getCenterX())));
                    animYCoords.put(animationView, (float) (startHex.getCenterY() * (Math.sqrt(3) / 2) - (leftRect.top - leftRect.bottom)*3/4 + (float) (index + 0.5) / numFrames * (endHex.getCenterY() - startHex.getCenterY()) * (Math.sqrt(3) / 2)));
                }
            }
        }
        else {
            animXCoords.put(animationView, (float) (startHex.getCenterX() - (leftRect.right - leftRect.left) / 4 + (float) (index + 0.5) / (float)(2.0 * numFrames) * (endHex.getCenterX() - startHex.getCenterX())));
            animYCoords.put(animationView, (float) (startHex.getCenterY() * (Math.sqrt(3) / 2) - (leftRect.top - leftRect.bottom) + (float) (index + 0.5) / numFrames * (endHex.getCenterY() - startHex.getCenterY()) * (Math.sqrt(3) / 2)));
        }

        if ((honey.isEnemyVisible(endHex) && index*2 >= numFrames) || (honey.isEnemyVisible(startHex) && index*2 < numFrames)) {
            animationView.setVisibility(View.VISIBLE);
            if (index*2 >= numFrames) {
                animationView.setElevation((0.5F + endHex.getGridZ() * 0.001F + 0.0005F) * getApplicationContext().getResources().getDisplayMetrics().density);
                if (index*2 == numFrames || index*2 == numFrames + 1) {
                    updateFogOfWar();
                }
            }
            else {
                animationView.setElevation((0.5F + startHex.getGridZ() * 0.001F + 0.0005F) * getApplicationContext().getResources().getDisplayMetrics().density);
            }
        }
        else {
            animationView.setVisibility(View.GONE);
        }

        honey.invalidate();

        Handler handler=new Handler();
        handler.postDelayed(new Runnable(){
            public void run(){
                if (index < numFrames - 1) {
                    attackAnimationHelper(type, startHex, endHex, animationView, index+1, length, frameLength);
                }
            }}, Math.max(0, frameLength - 50));
    }

    // Helper for moving a minion or turret back after an attack, stepping the frame index down to 0
    private void attackAnimationHelperBackwards(String type, Hexagon startHex, Hexagon endHex, ImageView animationView, int index, int length, int frameLength) {
        int numFrames = Math.round(length / frameLength);
        Rect leftRect = endHex.getExternalBoundingBox();

        if (type.equals("MELEE MINION") || type.equals("CASTER MINION")) {
            if (type.equals("MELEE MINION")) {
                if (endHex.getGridX() >= startHex.getGridX() && (endHex.getGridX() != startHex.getGridX() || endHex.getGridZ() >= startHex.getGridZ())) {
                    // Same offsets as the forward attack, but the fraction uses (index - 0.5). As
                    // the index counts down, the view retraces the forward path toward the start
                    // hex.
                    animXCoords.put(animationView, (float) (startHex.getCenterX() - (leftRect.right - leftRect.left) / 4 + (index - 0.5) * (endHex.getCenterX() - startHex.getCenterX()) / (2.0 * numFrames)));
                    animYCoords.put(animationView, (float) (startHex.getCenterY() * (Math.sqrt(3) / 2) - (leftRect.top - leftRect.bottom)*7/8 + (index - 0.5) * (endHex.getCenterY() - startHex.getCenterY())* (Math.sqrt(3) / 2)/numFrames));
                }
                else {
                    animXCoords.put(animationView, (float) (startHex.getCenterX() - 2*(leftRect.right - leftRect.left)/3 + (leftRect.right - leftRect.left) / 4 + (index - 0.5) * (endHex.getCenterX() - startHex.getCenterX()) / (2.0 * numFrames)));
                    animYCoords.put(animationView, (float) (startHex.getCenterY() * (Math.sqrt(3) / 2) - (leftRect.top - leftRect.bottom)*7/8 + (index - 0.5) * (endHex.getCenterY() - startHex.getCenterY()) * (Math.sqrt(3) / 2)/numFrames));
                }
            } else if (type.equals("CASTER MINION")) {
                if (endHex.getGridX() >= startHex.getGridX() && (endHex.getGridX() != startHex.getGridX() || endHex.getGridZ() >= startHex.getGridZ())) {
                    animXCoords.put(animationView, (float) (startHex.getCenterX() - (leftRect.right - leftRect.left) / 4 + (index - 0.5) * (endHex.getCenterX() - startHex.getCenterX()) / (2.0 * numFrames)));
                    animYCoords.put(animationView, (float) (startHex.getCenterY() * (Math.sqrt(3) / 2) - (leftRect.top - leftRect.bottom)*3/4 + (index - 0.5) * (endHex.getCenterY() - startHex.getCenterY()) * (Math.sqrt(3) / 2)/numFrames));
                } else {
                    animXCoords.put(animationView, (float) (startHex.getCenterX() - 2*(leftRect.right - leftRect.left)/3 + (leftRect.right - leftRect.left) / 4 + (index - 0.5) * (endHex.getCenterX() - startHex.getCenterX()) / (2.0 * numFrames)));
                    animYCoords.put(animationView, (float) (startHex.getCenterY() * (Math.sqrt(3) / 2) - (leftRect.top - leftRect.bottom)*3/4 + (index - 0.5) * (endHex.getCenterY() - startHex.getCenterY()) * (Math.sqrt(3) / 2)/numFrames));
                }
            }
        }
        else {
            animXCoords.put(animationView, (float) (startHex.getCenterX() - (leftRect.right - leftRect.left) / 4 + (index - 0.5) * (endHex.getCenterX() - startHex.getCenterX()) / (2.0 * numFrames)));
            animYCoords.put(animationView, (float) (startHex.getCenterY() * (Math.sqrt(3) / 2) - (leftRect.top - leftRect.bottom) + (index - 0.5) * (endHex.getCenterY() - startHex.getCenterY()) * (Math.sqrt(3) / 2)/numFrames));
        }

        if ((honey.isEnemyVisible(endHex) && index*2 >= numFrames) || (honey.isEnemyVisible(startHex) && index*2 < numFrames)) {
            animationView.setVisibility(View.VISIBLE);
            if (index*2 >= numFrames) {
                animationView.setElevation((0.5F + endHex.getGridZ() * 0.001F + 0.0005F) * getApplicationContext().getResources().getDisplayMetrics().density);
            }
            else {
                animationView.setElevation((0.5F + startHex.getGridZ() * 0.001F + 0.0005F) * getApplicationContext().getResources().getDisplayMetrics().density);
                // Counting down, exactly one index passes this test: the first frame back on the
                // start hex's side. With 5 frames that is index 2; with 4 frames it is index 1.
                if (index*2 == numFrames - 1 || index*2 == numFrames - 2) {
                    updateFogOfWar();
                }
            }
        }
        else {
            animationView.setVisibility(View.GONE);
        }

        honey.invalidate();

        Handler handler=new Handler();
        handler.postDelayed(new Runnable(){
            public void run(){
                // This recursion counts down and stops after index 0, unlike the forward helpers,
                // which stop at numFrames - 1.
                if (index > 0) {
                    attackAnimationHelperBackwards(type, startHex, endHex, animationView, index-1, length, frameLength);
                }
            }}, Math.max(0, frameLength - 50));
    }
}
