package prinovik.github.guardiansofminerva;

import android.app.Activity;
import android.content.ClipData;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;

import prinovik.github.guardiansofminerva.api.CubeCoordinate;
import prinovik.github.guardiansofminerva.api.Hexagon;
import prinovik.github.guardiansofminerva.api.contract.SatelliteData;
import prinovik.github.guardiansofminerva.backport.Optional;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class GameActivity extends AppCompatActivity implements HoneycombView.OnCellClickListener {
    public static Game currentGame1;
    HoneycombView honey;
    public static int GRID_WIDTH = 25;
    public static int GRID_HEIGHT = 25;

    public static String opponent;

    public static String currentPlayer;

    private boolean deploymentEnded;

    public static Activity thisActivity;

    public ArrayList<TextView> deploymentCounters = new ArrayList<>();

    public ArrayList<ArrayList<ImageView>> deploymentLayerings = new ArrayList<>();

    public LinkedHashMap<Integer, ImageView> tempDeploymentMap = new LinkedHashMap<>();

    public LinkedHashMap<ImageView, String> imageViewTypeMap = new LinkedHashMap<>();

    public static RelativeLayout layout;

    public static LinkedHashMap<String, String> currentUnitData = new LinkedHashMap<>();

    public static LinkedHashMap<String, String> currentStatusData = new LinkedHashMap<>();

    public static LinkedHashMap<String, ImageView> imageUnitMap = new LinkedHashMap<>();

    public static LinkedHashMap<String, ImageView> projStaticMap = new LinkedHashMap<>();

    public static LinkedHashMap<String, ImageView> abilityStaticMap = new LinkedHashMap<>();

    public static LinkedHashMap<String, ImageView> unitStaticMap = new LinkedHashMap<>();

    public static LinkedHashMap<ImageView, String> extraImageViewMap = new LinkedHashMap<>();

    public static LinkedHashMap<ImageView, Integer> imageViewDirectionMap = new LinkedHashMap<>();

    public static LinkedHashMap<ImageView, Boolean> extraImageViewStationaryMap = new LinkedHashMap<>();

    public static LinkedHashMap<ImageView, Float> animXCoords = new LinkedHashMap<>();

    public static LinkedHashMap<ImageView, Float> animYCoords = new LinkedHashMap<>();

    public static LinkedHashMap<ImageView, Boolean> movedFinishedMap = new LinkedHashMap<>();

    private int mDragResourceId;



    private final class DeploymentTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                int selected = -1;

                for (int i = 0; i < deploymentLayerings.size(); i++) {
                    if (deploymentLayerings.get(i).contains(view)) {
                        selected = i;
                        break;
                    }
                }
                if (selected != -1) {
                    // Only the first view of a stack may start a drag. Views are matched by id,
                    // not by reference.
                    if (view.getId() != deploymentLayerings.get(selected).get(0).getId()) {
                        return false;
                    }
                    // Another deployment view that is hidden is still being dragged
                    for (Integer j : tempDeploymentMap.keySet()) {
                        // The dragged view is hidden at 107 until the drop restores it. Any other
                        // hidden deployment view therefore means an earlier drag has not finished,
                        // and a second drag is refused.
                        if (tempDeploymentMap.get(j).getId() != view.getId() && tempDeploymentMap.get(j).getVisibility() != View.VISIBLE) {
                            return false;
                        }
                    }
                    ClipData data = ClipData.newPlainText("", "");

                    View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                    // The view itself is passed as local state so the drag listener can recover it
                    // through getLocalState.
                    view.startDrag(data, shadowBuilder, view, 0);
                    view.setVisibility(View.INVISIBLE);
                    return true;
                }
                return false;
            }
            else {
                // Any event other than ACTION_DOWN re-shows the view and declines the event.
                view.setVisibility(View.VISIBLE);
                return false;
            }
        }
    }


    class DeploymentDragListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View view, DragEvent dragEvent) {
            // This is null when the drag carries no local state. In that case mDragResourceId
            // keeps its last value and the drop is refused at 389.
            ImageView vw = (ImageView) dragEvent.getLocalState();
            if (vw != null) {
                mDragResourceId = vw.getId();
            }
            switch (dragEvent.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    if(!deploymentEnded) {
                        // The map is replaced, not cleared, on every move, so at most one cell is
                        // marked "hover".
                        currentStatusData = new LinkedHashMap<>();
                        // Screen to map conversion: x adds back the viewport's left offset, and y
                        // removes the viewport's bottom offset and then scales by 2/sqrt(3). This
                        // undoes the sqrt(3)/2 vertical squash applied at 247, so hover, drop and
                        // placement must change together.
                        Optional<Hexagon> hex = honey.getMap().getByPixelCoordinate(dragEvent.getX() + honey.getMCurrentViewport().left, (dragEvent.getY() - honey.getMCurrentViewport().bottom) * (2 / Math.sqrt(3)));
                        String al;
                        if (hex.isPresent()) {
                            Optional<Hexagon> ownBase;
                            if (currentGame1.getPlayer1().equals(currentPlayer)) {
                                // Player1's base sits near the bottom edge. With GRID_WIDTH 25 the
                                // x is (11 - 25) / 2 + 11 / 4 = -7 + 2 = -5 and the z is 23. Both
                                // divisions are integer divisions, truncated toward zero.
                                ownBase = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates((11 - GRID_WIDTH) / 2 + (int) Math.floor((GRID_WIDTH - 14) / 4), GRID_HEIGHT - 2));
                                Optional<SatelliteData> sd = hex.get().getSatelliteData();
                                // A cell is a valid drop only if all four hold: it has no unit in
                                // currentUnitData, it is within 2 of the own base, it is passable,
                                // and it lies on the bottom row (z 24 at height 25) or on the edge
                                // column x = -8 + 2 = -6. ownBase and sd are read with get(), so
                                // both must be present. Keep this in step with the drop check at
                                // 212.
                                if (currentUnitData.get(hex.get().getCubeCoordinate().toAxialKey()) == null && honey.getMapCalculator().calculateDistanceBetween(ownBase.get(), hex.get()) <= 2 && sd.get().isPassable() && (hex.get().getGridZ() == GRID_HEIGHT - 1 || hex.get().getGridX() == (9 - GRID_WIDTH) / 2 + (int) Math.floor((GRID_WIDTH - 14) / 4))) {
                                    al = hex.get().getCubeCoordinate().toAxialKey();
                                    currentStatusData.put(al, "hover");
                                    view.invalidate();
                                }
                                else {
                                    currentStatusData = new LinkedHashMap<>();
                                    view.invalidate();
                                }
                            }
                            else {
                                // Player2's base sits near the top edge. With GRID_WIDTH 25 the x
                                // is 30 / 2 + 2 = 17 and the z is 1. Its edge column at 157 is 32
                                // / 2 + 2 = 18, with row 0.
                                ownBase = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates((GRID_WIDTH + 5) / 2 + (int) Math.floor((GRID_WIDTH - 14) / 4), 1));
                                Optional<SatelliteData> sd = hex.get().getSatelliteData();
                                if (currentUnitData.get(hex.get().getCubeCoordinate().toAxialKey()) == null && honey.getMapCalculator().calculateDistanceBetween(ownBase.get(), hex.get()) <= 2 && sd.get().isPassable() && (hex.get().getGridZ() == 0 || hex.get().getGridX() == (GRID_WIDTH + 7) / 2 + (int) Math.floor((GRID_WIDTH - 14) / 4))) {
                                    al = hex.get().getCubeCoordinate().toAxialKey();
                                    currentStatusData.put(al, "hover");
                                    view.invalidate();
                                }
                                else {
                                    currentStatusData = new LinkedHashMap<>();
                                    view.invalidate();
                                }
                            }
                        }
                        else {
                            currentStatusData = new LinkedHashMap<>();
                            view.invalidate();
                        }
                    }
                    else {
                        currentStatusData = new LinkedHashMap<>();
                        view.invalidate();
                    }
                    break;
                case DragEvent.ACTION_DROP:
                    if (!deploymentEnded) {
                        if (vw != null) {
                            // The view stays hidden while the drop is checked. Every rejection
                            // path below sets it back to VISIBLE.
                            vw.setVisibility(View.GONE);

                            currentStatusData = new LinkedHashMap<>();

                            if (vw != null) {

                                // Only views registered with a unit type can be deployed. Others
                                // are shown again without placement.
                                if (imageViewTypeMap.keySet().contains(vw)) {

                                    Optional<Hexagon> hex = honey.getMap().getByPixelCoordinate(dragEvent.getX() + honey.getMCurrentViewport().left, (dragEvent.getY() - honey.getMCurrentViewport().bottom) * (2 / Math.sqrt(3)));

                                    if (hex.isPresent()) {

                                        String axialKey = hex.get().getCubeCoordinate().toAxialKey();



                                        Optional<Hexagon> ownBase;

                                        if (currentGame1.getPlayer1().equals(currentPlayer)) {
                                            ownBase = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates((11 - GRID_WIDTH) / 2 + (int) Math.floor((GRID_WIDTH - 14) / 4), GRID_HEIGHT - 2));
                                        }

                                        else {
                                            ownBase = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates((GRID_WIDTH + 5) / 2 + (int) Math.floor((GRID_WIDTH - 14) / 4), 1));
                                        }



                                        Optional<SatelliteData> sd = hex.get().getSatelliteData();


                                        // This repeats the hover rule so that a drop lands only
                                        // where the highlight was shown. The second branch tests
                                        // player1 against opponent, which means the current player
                                        // is player2.
                                        if ((currentGame1.getPlayer1().equals(currentPlayer) && currentUnitData.get(axialKey) == null && honey.getMapCalculator().calculateDistanceBetween(ownBase.get(), hex.get()) <= 2 && sd.get().isPassable() && (hex.get().getGridZ() == GRID_HEIGHT - 1 || hex.get().getGridX() == (9 - GRID_WIDTH) / 2 + (int) Math.floor((GRID_WIDTH - 14) / 4))) || (currentGame1.getPlayer1().equals(opponent) && currentUnitData.get(axialKey) == null && honey.getMapCalculator().calculateDistanceBetween(ownBase.get(), hex.get()) <= 2 && sd.get().isPassable() && (hex.get().getGridZ() == 0 || hex.get().getGridX() == (GRID_WIDTH + 7) / 2 + (int) Math.floor((GRID_WIDTH - 14) / 4)))) {

                                            // CHANGE HERE UNIT TYPE BINDINGS

                                            Unit u = new Reiner(hex.get().getCenterX(), hex.get().getCenterY(), currentPlayer);
                                            // Types are compared as exact upper-case strings. An
                                            // unmatched type keeps the Reiner built just above.
                                            if (imageViewTypeMap.get(vw).equals("REINER")) {
                                                u = new Reiner(hex.get().getCenterX(), hex.get().getCenterY(), currentPlayer);
                                            }
                                            else if (imageViewTypeMap.get(vw).equals("YUNA")) {
                                                u = new Yuna(hex.get().getCenterX(), hex.get().getCenterY(), currentPlayer);
                                            }
                                            else if (imageViewTypeMap.get(vw).equals("GIGABIT")) {
                                                u = new Gigabit(hex.get().getCenterX(), hex.get().getCenterY(), currentPlayer);
                                            }
                                            else if (imageViewTypeMap.get(vw).equals("LUCY")) {
                                                u = new Lucy(hex.get().getCenterX(), hex.get().getCenterY(), currentPlayer);
                                            }
                                            else if (imageViewTypeMap.get(vw).equals("ALYSSA")) {
                                                u = new Alyssa(hex.get().getCenterX(), hex.get().getCenterY(), currentPlayer);
                                            }

                                            // The unit record is '#'-separated and read by
                                            // position, so field order is the format. A string
                                            // field containing '#' would shift every later field,
                                            // and a null string field is written as "null".
                                            String unitData = u.type + "#" + Double.toString(u.pos_x) + "#" + Double.toString(u.pos_y) + "#" + u.currentCubeCoordinate + "#" + u.destination + "#" + Integer.toString(u.width) + "#" + Integer.toString(u.length) + "#" + Integer.toString(u.height) + "#" + Integer.toString(u.cost) + "#" + Integer.toString(u.upkeep) + "#" + Integer.toString(u.trainingTime) + "#" + Integer.toString(u.hp) + "#" + Integer.toString(u.maxhp) + "#" + Integer.toString(u.armor) + "#" + Integer.toString(u.regeneration) + "#" + Integer.toString(u.viewRange) + "#" + Integer.toString(u.range) + "#" + Integer.toString(u.damage) + "#" + Double.toString(u.accuracy) + "#" + Integer.toString(u.ammo) + "#" + Integer.toString(u.reload) + "#" + Integer.toString(u.armorPenetration) + "#" + Integer.toString(u.splashRadius) + "#" + Integer.toString(u.burnDamage) + "#" + Integer.toString(u.burnTurns) + "#" + Double.toString(u.critChance) + "#" + Double.toString(u.critDamage) + "#" + u.favoriteTarget + "#" + Integer.toString(u.moveSpeed) + "#" + Integer.toString(u.moveRange) + "#" + Integer.toString(u.mass) + "#" + Integer.toString(u.ability1Level) + "#" + Integer.toString(u.ability2Level) + "#" + Integer.toString(u.ability3Level) + "#" + Integer.toString(u.ability4Level) + "#" + Integer.toString(u.ability1ActiveTurns) + "#" + Integer.toString(u.ability2ActiveTurns) + "#" + Integer.toString(u.ability3ActiveTurns) + "#" + Integer.toString(u.ability4ActiveTurns) + "#" + Integer.toString(u.ability1MaxTurns) + "#" + Integer.toString(u.ability2MaxTurns) + "#" + Integer.toString(u.ability3MaxTurns) +  "#" + Integer.toString(u.ability4MaxTurns) + "#" + u.ability1Target + "#" + u.ability2Target + "#" + u.ability3Target + "#" + u.ability4Target + "#" + Boolean.toString(u.userControlled) + "#" + u.player + "#" + Integer.toString(u.ability1Mana) + "#" + Integer.toString(u.ability2Mana) + "#" + Integer.toString(u.ability3Mana) + "#" + Integer.toString(u.ability4Mana);
                                            // This entry marks the cell as occupied. The
                                            // empty-cell test in both the hover and drop checks
                                            // relies on it.
                                            currentUnitData.put(axialKey, unitData);

                                            // CHANGE HERE UNIT VIEW BINDINGS

                                            Rect bbox = hex.get().getExternalBoundingBox();

                                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);

                                            vw.setLayoutParams(layoutParams);
                                            // The unit view is half the hexagon's bounding-box
                                            // width. Its height comes from bbox.top - bbox.bottom,
                                            // so top is the larger value in this box.
                                            vw.getLayoutParams().width = (bbox.right - bbox.left) / 2;
                                            vw.getLayoutParams().height = bbox.top - bbox.bottom;
                                            vw.requestLayout();
                                            // Subtracting a quarter of the box width centers the
                                            // half-width view on the hexagon. The y places the
                                            // view's bottom edge at the hexagon center.
                                            vw.setX((float) (hex.get().getCenterX() - honey.getMCurrentViewport().left - (bbox.right - bbox.left) / 4));
                                            vw.setY((float) (hex.get().getCenterY() * (Math.sqrt(3) / 2) + honey.getMCurrentViewport().bottom - (bbox.top - bbox.bottom)));

                                            // Animation coordinates are kept in map space, without
                                            // the viewport offsets applied to setX and setY.
                                            animXCoords.put(vw, (float)(hex.get().getCenterX() - (bbox.right - bbox.left) / 4));
                                            animYCoords.put(vw, (float)(hex.get().getCenterY() * (Math.sqrt(3) / 2) - (bbox.top - bbox.bottom)));

                                            // The suffix is taken before this unit is added at
                                            // 253. With 3 entries already in imageUnitMap, the
                                            // name is friendlyHero0. The same name keys the unit,
                                            // ability, projectile, health and level views.
                                            String uniqueUnitView = "friendlyHero" + Integer.toString(imageUnitMap.size() - 3);
                                            imageUnitMap.put(axialKey, vw);
                                            imageViewDirectionMap.put(vw,0);
                                            unitStaticMap.put(uniqueUnitView, vw);
                                            // A new unit starts stationary, facing direction 0,
                                            // with no move finished.
                                            extraImageViewStationaryMap.put(vw, true);
                                            movedFinishedMap.put(vw, false);

                                            extraImageViewMap.put(vw, uniqueUnitView);

                                            // CHANGE HERE UNIT RENDERING BINDINGS: ABILITY, PROJECTILE

                                            ImageView newImageView2 = new ImageView(thisActivity);

                                            // Elevation rises 0.001 dp per grid row, so units
                                            // lower on the map draw over those above them. For
                                            // example, gridZ 23 gives 0.5235 dp. The value is
                                            // multiplied by density to convert dp to pixels.
                                            newImageView2.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F) * getApplicationContext().getResources().getDisplayMetrics().density);

                                            newImageView2.setId(View.generateViewId());

                                            // The ability overlay starts hidden, while the
                                            // projectile view at 278 does not. Both are twice the
                                            // unit view's size.
                                            newImageView2.setVisibility(View.GONE);

                                            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(bbox.right - bbox.left, (bbox.top - bbox.bottom) * 2);

                                            newImageView2.setLayoutParams(layoutParams2);

                                            abilityStaticMap.put(uniqueUnitView, newImageView2);
                                            layout.addView(newImageView2);

                                            ImageView newImageView5 = new ImageView(thisActivity);

                                            newImageView5.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F) * getApplicationContext().getResources().getDisplayMetrics().density);

                                            newImageView5.setId(View.generateViewId());

                                            RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(bbox.right - bbox.left, (bbox.top - bbox.bottom) * 2);

                                            newImageView5.setLayoutParams(layoutParams5);

                                            projStaticMap.put(uniqueUnitView, newImageView5);
                                            layout.addView(newImageView5);

                                            // CHANGE HERE UNIT VISUALIZATION/RENDERING BINDINGS HEALTH


                                            ImageView healthiv = new ImageView(thisActivity);

                                            // The health bar sits at 0.5006 dp, just above its
                                            // background at 0.50059 dp. A unit at gridZ 0 (0.5005
                                            // dp) draws under both, and one at gridZ 1 or more
                                            // draws over both.
                                            healthiv.setElevation(0.5006F * getApplicationContext().getResources().getDisplayMetrics().density);

                                            // Player1 units get the red bar and player2 units the
                                            // blue one. A player matching neither gets no
                                            // background.
                                            if (currentPlayer.equals(currentGame1.getPlayer1())) {
                                                healthiv.setBackgroundResource(R.drawable.red_health);
                                            }
                                            else if (currentPlayer.equals(currentGame1.getPlayer2())) {
                                                healthiv.setBackgroundResource(R.drawable.blue_health);
                                            }


                                            healthiv.setId(View.generateViewId());

                                            honey.healthImageView.put(uniqueUnitView, healthiv);

                                            layout.addView(healthiv);

                                            ImageView healthbackgroundiv = new ImageView(thisActivity);

                                            healthbackgroundiv.setElevation(0.50059F * getApplicationContext().getResources().getDisplayMetrics().density);

                                            healthbackgroundiv.setBackgroundResource(R.drawable.health_background);

                                            healthbackgroundiv.setId(View.generateViewId());

                                            honey.healthBackgroundImageView.put(uniqueUnitView, healthbackgroundiv);

                                            layout.addView(healthbackgroundiv);

                                            TextView levelView = new TextView(thisActivity);

                                            levelView.setElevation(0.5006F * getApplicationContext().getResources().getDisplayMetrics().density);

                                            levelView.setId(View.generateViewId());

                                            honey.levelTextView.put(uniqueUnitView, levelView);

                                            layout.addView(levelView);





                                            // CHANGE HERE UNIT LAYERING COUNTER BINDINGS

                                            // Update deployment counters

                                            for (int j = 0; j < deploymentLayerings.size(); j++) {
                                                if (deploymentLayerings.get(j).contains(vw)) {
                                                    // This removes the head of the stack, the only view
                                                    // the touch listener lets start a drag, so the next
                                                    // view becomes draggable.
                                                    deploymentLayerings.get(j).remove(0);
                                                    // The counter text has the form "×N". substring(1)
                                                    // drops the sign, and the count is clamped at 0. Any
                                                    // other text makes parseInt throw.
                                                    deploymentCounters.get(j).setText("×" + Integer.toString(Math.max(0, Integer.parseInt(deploymentCounters.get(j).getText().toString().substring(1)) - 1)));
                                                    break;
                                                }

                                            }

                                            // This replaces any click listener the view had as a
                                            // deployment icon.
                                            vw.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {

                                                }
                                            });

                                            vw.setVisibility(View.VISIBLE);

                                            // Unit data and all view maps are filled in before
                                            // these calls, so they see the new unit.
                                            honey.updateMapData();

                                            updateFogOfWar();

                                            setUpFriendlyNoActionOnClickListener(axialKey);

                                            vw.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F) * getApplicationContext().getResources().getDisplayMetrics().density);

                                            honey.invalidate();
                                        }
                                        else {
                                            vw.setVisibility(View.VISIBLE);
                                            view.invalidate();
                                        }
                                    }
                                    else {
                                        vw.setVisibility(View.VISIBLE);
                                        view.invalidate();
                                    }
                                }
                                else {
                                    vw.setVisibility(View.VISIBLE);
                                    view.invalidate();
                                }
                            }
                        }
                        else {
                            currentStatusData = new LinkedHashMap<>();
                            view.invalidate();
                            // Returning false reports the drop as not accepted.
                            return false;
                        }
                    }
                    else {
                        currentStatusData = new LinkedHashMap<>();
                        view.invalidate();
                        return false;
                    }
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    break;
                default:
                    break;
            }
            // Returning true for every other event, including ACTION_DRAG_STARTED, keeps this view
            // receiving the rest of the drag.
            return true;
        }
    }


    /**
     * Each instance builds its own Cognito credentials provider, DynamoDB client and mapper in the
     * constructor, on the thread that creates the task.
     */
    private class deployTroops extends AsyncTask<Integer, Integer, String> {
        final CognitoCachingCredentialsProvider credentialsProvider;

        AmazonDynamoDBClient ddbClient;

        final DynamoDBMapper mapper;

        long startTime;


        deployTroops() {
            credentialsProvider = new CognitoCachingCredentialsProvider(
                    getApplicationContext(),
                    "YOUR_IDENTITY_POOL_ID",
                    Regions.US_EAST_1
            );
            ddbClient = new AmazonDynamoDBClient(credentialsProvider);
            mapper = new DynamoDBMapper(ddbClient);
        }


    }


}
