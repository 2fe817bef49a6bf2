package prinovik.github.guardiansofminerva;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;

import prinovik.github.guardiansofminerva.api.CubeCoordinate;
import prinovik.github.guardiansofminerva.api.Hexagon;
import prinovik.github.guardiansofminerva.api.contract.SatelliteData;
import prinovik.github.guardiansofminerva.backport.Optional;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class GameActivity extends AppCompatActivity implements HoneycombView.OnCellClickListener {

    public static Activity thisActivity;
    public static RelativeLayout layout;
    public static Game currentGame1;
    public static String currentPlayer;
    public static String opponent;
    HoneycombView honey;

    ImageView unit_info;
    ImageView upgrade;

    ImageView unitPanel;
    ImageView unitAvatar;
    ImageView unitAvatarRing;
    TextView unitPanelStatusText;
    TextView unitName;
    ImageView ability1;
    ImageView ability2;
    TextView ability1Rounds;
    TextView ability2Rounds;

    ImageView affected_ability_1;
    ImageView affected_ability_2;
    ImageView affected_ability_3;
    ImageView affected_ability_4;
    ImageView affected_ability_5;
    ImageView affected_ability_6;

    public static String currentTargetLocation;

    public static String currentUnitLocation;
    public static LinkedHashMap<String, String> currentMapData = new LinkedHashMap<>();
    public static LinkedHashMap<String, String> currentUnitData = new LinkedHashMap<>();
    public static LinkedHashMap<String, ImageView> imageUnitMap = new LinkedHashMap<>();
    public static LinkedHashMap<String, ImageView> enemyImageUnitMap = new LinkedHashMap<>();
    public static LinkedHashMap<String, ImageView> neutralObjectivesMap = new LinkedHashMap<>();

    public static LinkedHashMap<String, ImageView> projStaticMap = new LinkedHashMap<>();
    public static LinkedHashMap<String, ImageView> abilityStaticMap = new LinkedHashMap<>();
    public static LinkedHashMap<String, ImageView> unitStaticMap = new LinkedHashMap<>();
    public static LinkedHashMap<ImageView, String> extraImageViewMap = new LinkedHashMap<>();
    public static LinkedHashMap<ImageView, Integer> imageViewDirectionMap = new LinkedHashMap<>();
    public static LinkedHashMap<ImageView, Boolean> extraImageViewStationaryMap = new LinkedHashMap<>();
    public static int turns = 0;

    public static String gameID;
    public static long timestamp;

    public static LinkedHashMap<ImageView, Float> animXCoords = new LinkedHashMap<>();
    public static LinkedHashMap<ImageView, Float> animYCoords = new LinkedHashMap<>();
    public static LinkedHashMap<ImageView, Boolean> movedFinishedMap = new LinkedHashMap<>();

    public ArrayList<ImageView> deploymentBoxes = new ArrayList<>();
    public ArrayList<TextView> deploymentCounters = new ArrayList<>();
    public LinkedHashMap<Integer, ImageView> tempDeploymentMap = new LinkedHashMap<>();

    TextView warning_message;

    private boolean deploymentEnded;

    private String initialPlayer1UnitType = "";
    private String initialPlayer2UnitType = "";
    private int initialPlayer1UnitTypeCount = 0;
    private int initialPlayer2UnitTypeCount = 0;

    /**
     * Ends the deployment phase, swaps the opening hero placements with the opponent through the
     * stored Game record, and then starts the first singleTurn task.
     */
    private class deployTroops extends AsyncTask<Integer, Integer, String> {

        final DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);

        /**
         * Runs on the UI thread. Every view change below must happen here rather than inside the
         * background Runnable.
         */
        @Override
        protected void onPostExecute(String result) {
            deploymentEnded = true;
            // Deployment boxes that never became a placed unit (not a value in imageUnitMap) are
            // hidden and lose their drawable. Placed units keep theirs.
            for(Integer myid: tempDeploymentMap.keySet()) {
                if (!imageUnitMap.values().contains(tempDeploymentMap.get(myid))) {
                    tempDeploymentMap.get(myid).setVisibility(View.GONE);
                    tempDeploymentMap.get(myid).setImageDrawable(null);
                }
            }
            for (int i = 0; i < deploymentCounters.size(); i++) {
                deploymentCounters.get(i).setVisibility(View.GONE);
            }
            for (int i = 0; i < deploymentBoxes.size(); i++) {
                deploymentBoxes.get(i).setVisibility(View.GONE);
                deploymentBoxes.get(i).setImageDrawable(null);
            }
            unit_info.setVisibility(View.GONE);
            upgrade.setVisibility(View.GONE);
            unitPanel.setVisibility(View.GONE);
            unitAvatar.setVisibility(View.GONE);
            unitAvatarRing.setVisibility(View.GONE);
            unitName.setVisibility(View.GONE);
            unitPanelStatusText.setVisibility(View.GONE);
            ability1.setVisibility(View.GONE);
            ability2.setVisibility(View.GONE);
            ability1Rounds.setVisibility(View.GONE);
            ability2Rounds.setVisibility(View.GONE);

            affected_ability_1.setVisibility(View.GONE);
            affected_ability_2.setVisibility(View.GONE);
            affected_ability_3.setVisibility(View.GONE);
            affected_ability_4.setVisibility(View.GONE);
            affected_ability_5.setVisibility(View.GONE);
            affected_ability_6.setVisibility(View.GONE);

            makeUnitInfoPanelDisappear();
            makeUpgradePanelDisappear();

            unit_info.setImageDrawable(null);
            upgrade.setImageDrawable(null);
            unitPanel.setImageDrawable(null);
            unitAvatar.setImageDrawable(null);
            unitAvatarRing.setImageDrawable(null);
            ability1.setImageDrawable(null);
            ability2.setImageDrawable(null);

            affected_ability_1.setImageDrawable(null);
            affected_ability_2.setImageDrawable(null);
            affected_ability_3.setImageDrawable(null);
            affected_ability_4.setImageDrawable(null);
            affected_ability_5.setImageDrawable(null);
            affected_ability_6.setImageDrawable(null);
            currentUnitLocation = null;
            currentTargetLocation = null;

            warning_message.clearAnimation();
            warning_message.setVisibility(View.GONE);
            warning_message.setText("");

            // Placed units get a touch listener that returns false, so touches are not consumed,
            // and a click listener that does nothing. Any listeners set during deployment stop
            // acting.
            for (String key : imageUnitMap.keySet()) {
                if(imageUnitMap.get(key) != null) {

                    imageUnitMap.get(key).setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return false;
                        }
                    });
                    imageUnitMap.get(key).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            return;
                        }
                    });
                }
            }
            for (String key : enemyImageUnitMap.keySet()) {
                if(enemyImageUnitMap.get(key) != null) {
                    enemyImageUnitMap.get(key).setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return false;
                        }
                    });
                    enemyImageUnitMap.get(key).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            return;
                        }
                    });
                }
            }
            for (String key : neutralObjectivesMap.keySet()) {
                if(neutralObjectivesMap.get(key) != null) {
                    neutralObjectivesMap.get(key).setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return false;
                        }
                    });
                    neutralObjectivesMap.get(key).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            return;
                        }
                    });
                }
            }

            // Portal views are taken out of the layout while iterating, and the map is replaced
            // only after the loop ends. Removing entries inside the loop would break the
            // iteration.
            for(String k : honey.summonPortalImageView.keySet()) {
                honey.summonPortalImageView.get(k).clearAnimation();
                honey.summonPortalImageView.get(k).setVisibility(View.GONE);
                honey.summonPortalImageView.get(k).setImageDrawable(null);
                layout.removeView(honey.summonPortalImageView.get(k));
            }
            honey.summonPortalImageView = new LinkedHashMap<>();

            // DynamoDBMapper makes network calls, which Android does not allow on the main thread,
            // so the exchange runs on its own thread. Protocol: player 1 saves turn 1 with its
            // units. Player 2 waits for turn 1, merges, and saves turn 2. Both then wait until the
            // stored turn equals turns * 2, which is 2.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (currentGame1.getPlayer1().equals(currentPlayer)) {
                        turns = 1;
                        currentGame1.setTurn(1);
                        currentGame1.setUnitData(currentUnitData);
                        mapper.save(currentGame1);
                    } else if (currentGame1.getPlayer1().equals(opponent)) {
                        turns = 1;
                        long startTime = System.currentTimeMillis();
                        // Poll until the opponent has deployed; give up if they left matchmaking or after 10 seconds
                        while (currentGame1.getTurn() != 1) {
                            // Each wait loop starts its own 10000 ms clock. It also stops early
                            // once the opponent has no Matchmaking entry. Either way, this
                            // player's Matchmaking entry is deleted and the activity finishes with
                            // result 5.
                            if (mapper.load(Matchmaking.class, opponent) == null || System.currentTimeMillis() - startTime > 10000) {
                                Matchmaking matchmakingToDelete = new Matchmaking();
                                matchmakingToDelete.setUsername(currentPlayer);
                                mapper.delete(matchmakingToDelete);
                                Intent trans = new Intent(thisActivity, MainActivity.class);

                                setResult(5, trans);
                                finish();
                                break;
                            }
                            currentGame1 = mapper.load(Game.class, gameID, timestamp);
                        }
                        currentGame1.setTurn(2);
                        // Player 1's entries are copied first and this player's second, so if both
                        // hold the same key, this player's value is the one saved.
                        LinkedHashMap<String, String> temp = new LinkedHashMap<String, String>();
                        for (String key : currentGame1.getUnitData().keySet()) {
                            temp.put(key, currentGame1.getUnitData().get(key));
                        }
                        for (String key : currentUnitData.keySet()) {
                            temp.put(key, currentUnitData.get(key));
                        }
                        currentGame1.setUnitData(temp);
                        mapper.save(currentGame1);
                    }

                    if (currentGame1.getPlayer1().equals(currentPlayer)) {
                        long startTime = System.currentTimeMillis();
                        // Player 1 waits for player 2's turn 2. When it leaves the wait, the
                        // result code is 6, which is how the caller can tell the two roles apart.
                        while (mapper.load(Game.class, gameID, timestamp).getTurn() != turns * 2) {
                            if (mapper.load(Matchmaking.class, opponent) == null || System.currentTimeMillis() - startTime > 10000) {
                                Matchmaking matchmakingToDelete = new Matchmaking();
                                matchmakingToDelete.setUsername(currentPlayer);
                                mapper.delete(matchmakingToDelete);
                                Intent trans = new Intent(thisActivity, MainActivity.class);

                                setResult(6, trans);
                                finish();
                                break;
                            }
                            currentGame1 = mapper.load(Game.class, gameID, timestamp);
                        }
                        // Loaded again after the loop so that currentGame1 holds the merged unit
                        // data written by player 2.
                        currentGame1 = mapper.load(Game.class, gameID, timestamp);
                        return;
                    } else if (currentGame1.getPlayer1().equals(opponent)) {
                        long startTime = System.currentTimeMillis();
                        // On this side turn 2 has already been saved, so the loop normally exits
                        // at once. It still applies the same exit checks with result 5.
                        while (mapper.load(Game.class, gameID, timestamp).getTurn() != turns * 2) {
                            if (mapper.load(Matchmaking.class, opponent) == null || System.currentTimeMillis() - startTime > 10000) {
                                Matchmaking matchmakingToDelete = new Matchmaking();
                                matchmakingToDelete.setUsername(currentPlayer);
                                mapper.delete(matchmakingToDelete);
                                Intent trans = new Intent(thisActivity, MainActivity.class);

                                setResult(5, trans);
                                finish();
                                break;
                            }
                            currentGame1 = mapper.load(Game.class, gameID, timestamp);
                        }
                        currentGame1 = mapper.load(Game.class, gameID, timestamp);
                        return;
                    }
                }
            };

            Thread mythread = new Thread(runnable);
            mythread.start();
            try {
                // join makes this method wait until the thread ends, so the currentGame1 read
                // below is the one the thread last loaded. Interruption is only printed, and the
                // code goes on with whatever state exists.
                mythread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The map and units are rebuilt only when the loaded game carries map data. Otherwise
            // the views stay as they are.
            if(currentGame1.getMapData().size() > 0) {
                currentMapData = currentGame1.getMapData();
                currentUnitData = currentGame1.getUnitData();
                honey.updateMapData();
                int counter = 0;
                Hexagon entry;
                // Create views for the opponent's heroes that are not shown yet
                for (String key : currentUnitData.keySet()) {
                    if (!imageUnitMap.keySet().contains(key)) {
                        // Both get() calls expect every unit key to match a hex that holds
                        // satellite data. Nothing checks this here.
                        entry = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(key)).get();
                        Optional<SatelliteData> satelliteData = entry.getSatelliteData();
                        // Structure types are skipped, so only heroes get a view. A hero type not
                        // listed below gets a view with no image.
                        if (!(satelliteData.get().getUnit().type.equals("CANNON") || satelliteData.get().getUnit().type.equals("HEXCORE") || satelliteData.get().getUnit().type.equals("MANA BARREL") || satelliteData.get().getUnit().type.equals("BARRACKS") || satelliteData.get().getUnit().type.equals("TAVERN") || satelliteData.get().getUnit().type.equals("WORKSHOP") || satelliteData.get().getUnit().type.equals("CRYSTAL MINE") )) {
                            ImageView enemy = new ImageView(thisActivity);
                            // Elevation is gridZ * 0.001 + 0.5005 in dp, so hexes further along Z
                            // draw above earlier ones. For example, gridZ 3 gives 0.5035 dp, which
                            // is 1.007 px at density 2.
                            enemy.setElevation((entry.getGridZ() * 0.001f + 0.5f + 0.0005f) * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                            enemy.setId(View.generateViewId());
                            if (satelliteData.get().getUnit().type.equals("REINER")) {
                                enemy.setImageResource(R.drawable.reiner);
                            } else if (satelliteData.get().getUnit().type.equals("YUNA")) {
                                enemy.setImageResource(R.drawable.yuna);
                            } else if (satelliteData.get().getUnit().type.equals("GIGABIT")) {
                                enemy.setImageResource(R.drawable.gigabit);
                            } else if (satelliteData.get().getUnit().type.equals("LUCY")) {
                                enemy.setImageResource(R.drawable.lucy);
                            } else if (satelliteData.get().getUnit().type.equals("ALYSSA")) {
                                enemy.setImageResource(R.drawable.alyssa);
                            }
                            Rect boxEnemy = entry.getExternalBoundingBox();

                            RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(0, 0);
                            enemy.setLayoutParams(imgParam);

                            // The width is half the hex box. With a 100 px box the image is 50 px
                            // wide, and the X shift of 25 px below centres it on the hex.
                            enemy.getLayoutParams().width = (boxEnemy.right - boxEnemy.left) / 2;
                            // Height is top - bottom, so this box must have top above bottom in
                            // value, or the height comes out negative.
                            enemy.getLayoutParams().height = (boxEnemy.top - boxEnemy.bottom);
                            enemy.requestLayout();

                            // Screen position subtracts viewport.left from X and adds
                            // viewport.bottom to Y. The hex centre Y is scaled by sqrt(3)/2, then
                            // moved up by one full image height so the image's base sits at that
                            // point.
                            enemy.setX((float) (entry.getCenterX() - honey.getMCurrentViewport().left - ((boxEnemy.right - boxEnemy.left) / 4)));
                            enemy.setY((float) (((entry.getCenterY()) * (Math.sqrt(3) / 2)) + honey.getMCurrentViewport().bottom - ((boxEnemy.top - boxEnemy.bottom))));

                            // The stored animation coordinates leave out the viewport offset, so
                            // they are map positions and not screen positions.
                            animXCoords.put(enemy, (float) (entry.getCenterX() - ((boxEnemy.right - boxEnemy.left) / 4)));
                            animYCoords.put(enemy, (float) (((entry.getCenterY()) * (Math.sqrt(3) / 2)) - ((boxEnemy.top - boxEnemy.bottom))));
                            if (honey.isEnemyVisible(entry)) {
                                enemy.setVisibility(View.VISIBLE);
                            } else {
                                enemy.setVisibility(View.GONE);
                            }
                            layout.addView(enemy);

                            // This one key links the hero to its effect view, projectile view,
                            // health ring, ring background and level text in the static maps and
                            // in honey.
                            String c = "enemyHero" + Integer.toString(counter);

                            enemyImageUnitMap.put(key, enemy);
                            // A new enemy starts facing direction 0, not moving, and marked
                            // stationary.
                            imageViewDirectionMap.put(enemy, 0);
                            unitStaticMap.put(c, enemy);

                            movedFinishedMap.put(enemy, false);
                            extraImageViewMap.put(enemy, c);
                            extraImageViewStationaryMap.put(enemy, true);

                            ImageView enemyEffect = new ImageView(thisActivity);
                            enemyEffect.setElevation((entry.getGridZ() * 0.001f + 0.5f + 0.0005f) * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                            enemyEffect.setId(View.generateViewId());
                            enemyEffect.setVisibility(View.GONE);
                            // Effect and projectile views are twice the hero image's width and
                            // height, so they spread past the hero on all sides.
                            RelativeLayout.LayoutParams imgEffectParam = new RelativeLayout.LayoutParams(boxEnemy.right - boxEnemy.left, 2 * (boxEnemy.top - boxEnemy.bottom));
                            enemyEffect.setLayoutParams(imgEffectParam);
                            abilityStaticMap.put(c, enemyEffect);
                            layout.addView(enemyEffect);

                            ImageView enemyProj = new ImageView(thisActivity);
                            enemyProj.setElevation((entry.getGridZ() * 0.001f + 0.5f + 0.0005f) * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                            enemyProj.setId(View.generateViewId());
                            RelativeLayout.LayoutParams imgProjParam = new RelativeLayout.LayoutParams(boxEnemy.right - boxEnemy.left, 2 * (boxEnemy.top - boxEnemy.bottom));
                            enemyProj.setLayoutParams(imgProjParam);
                            projStaticMap.put(c, enemyProj);
                            layout.addView(enemyProj);

                            // Health rings
                            ImageView healthImageView = new ImageView(thisActivity);
                            // The ring sits at 0.5006 dp and its background at 0.50059 dp, so the
                            // background always draws just under the ring.
                            healthImageView.setElevation(0.5006f * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                            // The ring colour follows the opponent's slot: red when the opponent
                            // is player 1, blue when the opponent is player 2.
                            if (opponent.equals(currentGame1.getPlayer1())) {
                                healthImageView.setBackgroundResource(R.drawable.red_health);
                            } else if (opponent.equals(currentGame1.getPlayer2())) {
                                healthImageView.setBackgroundResource(R.drawable.blue_health);
                            }
                            healthImageView.setId(View.generateViewId());
                            honey.healthImageView.put(c, healthImageView);
                            layout.addView(healthImageView);

                            ImageView healthBackgroundImageView = new ImageView(thisActivity);
                            healthBackgroundImageView.setElevation(0.50059f * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                            healthBackgroundImageView.setBackgroundResource(R.drawable.health_background);
                            healthBackgroundImageView.setId(View.generateViewId());
                            honey.healthBackgroundImageView.put(c, healthBackgroundImageView);
                            layout.addView(healthBackgroundImageView);

                            TextView levelTextView = new TextView(thisActivity);
                            levelTextView.setElevation(0.5006f * GameActivity.this.getApplicationContext().getResources().getDisplayMetrics().density);
                            levelTextView.setId(View.generateViewId());
                            honey.levelTextView.put(c, levelTextView);
                            layout.addView(levelTextView);

                            counter++;
                        }
                    }
                }
                // From here on, turns 2 marks that deployment is done.
                turns = 2;
                Optional<SatelliteData> myPlayer1Data;
                // Record the initial hero types of each player, joined by '#'
                for (String key : currentUnitData.keySet()) {
                    myPlayer1Data = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(key)).get().getSatelliteData();
                    if(myPlayer1Data.isPresent()) {
                        if (myPlayer1Data.get().getUnit().player.equals(currentGame1.getPlayer1()) && !(myPlayer1Data.get().getUnit().type.equals("CANNON") || myPlayer1Data.get().getUnit().type.equals("HEXCORE") || myPlayer1Data.get().getUnit().type.equals("MANA BARREL") || myPlayer1Data.get().getUnit().type.equals("BARRACKS") || myPlayer1Data.get().getUnit().type.equals("TAVERN") || myPlayer1Data.get().getUnit().type.equals("WORKSHOP") || myPlayer1Data.get().getUnit().type.equals("CRYSTAL MINE"))) {
                            initialPlayer1UnitType += myPlayer1Data.get().getUnit().type + "#";
                            initialPlayer1UnitTypeCount += 1;
                        } else if (myPlayer1Data.get().getUnit().player.equals(currentGame1.getPlayer2()) && !(myPlayer1Data.get().getUnit().type.equals("CANNON") || myPlayer1Data.get().getUnit().type.equals("HEXCORE") || myPlayer1Data.get().getUnit().type.equals("MANA BARREL") || myPlayer1Data.get().getUnit().type.equals("BARRACKS") || myPlayer1Data.get().getUnit().type.equals("TAVERN") || myPlayer1Data.get().getUnit().type.equals("WORKSHOP") || myPlayer1Data.get().getUnit().type.equals("CRYSTAL MINE"))) {
                            initialPlayer2UnitType += myPlayer1Data.get().getUnit().type + "#";
                            initialPlayer2UnitTypeCount += 1;
                        }
                    }
                }
                // Drops the trailing '#'. For example, "YUNA#LUCY#" becomes "YUNA#LUCY". When no
                // hero was counted, the string stays empty.
                if(initialPlayer1UnitType.length() >= 1) {
                    initialPlayer1UnitType = initialPlayer1UnitType.substring(0, initialPlayer1UnitType.length() - 1);
                }
                if(initialPlayer2UnitType.length() >= 1) {
                    initialPlayer2UnitType = initialPlayer2UnitType.substring(0, initialPlayer2UnitType.length() - 1);
                }
            }
            honey.invalidate();

            // Play starts only after the map state above is in place.
            singleTurn singleTurnTask = new singleTurn();
            singleTurnTask.execute(1);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }
}
