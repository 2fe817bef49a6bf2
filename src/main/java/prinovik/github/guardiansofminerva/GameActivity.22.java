package prinovik.github.guardiansofminerva;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBQueryExpression;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.PaginatedQueryList;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;

import prinovik.github.guardiansofminerva.api.CubeCoordinate;
import prinovik.github.guardiansofminerva.api.Hexagon;
import prinovik.github.guardiansofminerva.api.contract.SatelliteData;
import prinovik.github.guardiansofminerva.backport.Optional;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class GameActivity extends AppCompatActivity implements HoneycombView.OnCellClickListener{

    public static String currentPlayer;
    public static String opponent;
    public static String gameType;
    public static String gameID;
    public static Game currentGame1;
    public static Activity thisActivity;

    public static int GRID_WIDTH = 25, GRID_HEIGHT = 25;

    public static LinkedHashMap<String, String> currentMapData = new LinkedHashMap<>(), currentUnitData = new LinkedHashMap<>();
    public static LinkedList<String> actionQueue = new LinkedList<>();
    public static LinkedHashMap<String, ImageView> imageUnitMap = new LinkedHashMap<>();
    public static LinkedHashMap<String, ImageView> enemyImageUnitMap = new LinkedHashMap<>();
    public static int turns = 0;

    public int oldSize = 0;
    public static LinkedHashMap<ImageView, Boolean> movedFinishedMap = new LinkedHashMap<>();
    public static boolean player1Disconnected = false, player2Disconnected = false;
    private int oldScore = 0;

    private String initialPlayer1UnitType = "", initialPlayer2UnitType = "";
    private int initialPlayer1UnitTypeCount = 0, initialPlayer2UnitTypeCount = 0;
    private int player1Kills = 0, player2Kills = 0;
    private HashMap<Question, Integer> questionStatus = new HashMap<>();


    HoneycombView honey;
    TextView gameTimer;
    ImageView gameTimerBox;
    ImageView ability1, ability2, affected_ability_1, affected_ability_2, affected_ability_3, affected_ability_4,
            affected_ability_5, affected_ability_6, unit_info, upgrade, unitPanel, unitAvatar, unitAvatarRing, victoryBanner, defeatBanner;
    TextView ability1Rounds, ability2Rounds;

    View rectangleBackground;

    // Finishes a turn: ticks ability and burn timers, syncs the turn with the opponent
    // through DynamoDB and checks whether the game is over.
    private class simulateMove extends AsyncTask<Integer, Integer, String> {
        final CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                getApplicationContext(),
                "YOUR_COGNITO_IDENTITY_POOL_ID",
                Regions.US_EAST_1
        );
        AmazonDynamoDBClient ddbClient = new AmazonDynamoDBClient(credentialsProvider);
        final DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);

        @Override
        protected void onPostExecute(String result)
        {
            gameTimer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
            gameTimer.setText("--:--:--");
            gameTimer.measure(0, 0);
            gameTimerBox.getLayoutParams().width = (int) (gameTimer.getMeasuredWidth()
                    + 44.0f * thisActivity.getApplicationContext().getResources().getDisplayMetrics().density);
            gameTimerBox.requestLayout();

            oldSize = 0;

            for (ImageView key : movedFinishedMap.keySet())
                movedFinishedMap.put(key, false);

            // drop entries whose image has been removed
            LinkedHashMap<String, ImageView> newImageMap = new LinkedHashMap<>();
            for (String k : imageUnitMap.keySet())
            {
                if (imageUnitMap.get(k) != null)
                    newImageMap.put(k, imageUnitMap.get(k));
            }
            imageUnitMap = newImageMap;

            honey.updateMapData();

            for (String key : currentUnitData.keySet())
            {
                Optional<SatelliteData> data = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(key)).get().getSatelliteData();
                Unit newUnit = data.get().getUnit();

                if (newUnit != null) {
                    if (((turns % 4 == 2 && currentGame1.getPlayer1().equals(newUnit.player))
                            || (turns % 4 == 0 && currentGame1.getPlayer2().equals(newUnit.player)))
                            && newUnit.burnTurns > 0) {
                        newUnit.burnTurns--;
                        if (newUnit.burnTurns == 0)
                            newUnit.burnDamage = 0;
                    }

                    if (newUnit.type.equals("REINER") || newUnit.type.equals("ALYSSA") || newUnit.type.equals("CRYSTAL MINE"))
                    {
                        if ((turns % 4 == 2 && currentGame1.getPlayer1().equals(newUnit.player))
                                || (turns % 4 == 0 && currentGame1.getPlayer2().equals(newUnit.player)))
                        {

                        } else {
                            if (newUnit.ability1ActiveTurns > 0) {
                                newUnit.ability1ActiveTurns--;
                                ability1Rounds.setText(Integer.toString(newUnit.ability1ActiveTurns));
                                if (newUnit.ability1ActiveTurns == 0)
                                    newUnit.ability1Target = null;
                            }
                            if (newUnit.ability2ActiveTurns > 0) {
                                newUnit.ability2ActiveTurns--;
                                ability2Rounds.setText(Integer.toString(newUnit.ability2ActiveTurns));
                                if (newUnit.ability2ActiveTurns == 0)
                                    newUnit.ability2Target = null;
                            }
                            if (newUnit.ability3ActiveTurns > 0) {
                                newUnit.ability3ActiveTurns--;
                                if (newUnit.ability3ActiveTurns == 0)
                                    newUnit.ability3Target = null;
                            }
                            if (newUnit.ability4ActiveTurns > 0) {
                                newUnit.ability4ActiveTurns--;
                                if (newUnit.ability4ActiveTurns == 0)
                                    newUnit.ability4Target = null;
                            }
                        }
                    }
                    else if (newUnit.type.equals("YUNA") || newUnit.type.equals("MELEE MINION") || newUnit.type.equals("CASTER MINION")
                            || newUnit.type.equals("BARRACKS") || newUnit.type.equals("TAVERN") || newUnit.type.equals("WORKSHOP"))
                    {
                        if ((turns % 4 == 2 && currentGame1.getPlayer1().equals(newUnit.player))
                                || (turns % 4 == 0 && currentGame1.getPlayer2().equals(newUnit.player))) {
                            if (newUnit.ability1ActiveTurns > 0) {
                                newUnit.ability1ActiveTurns--;
                                ability1Rounds.setText(Integer.toString(newUnit.ability1ActiveTurns));
                                if (newUnit.ability1ActiveTurns == 0)
                                    newUnit.ability1Target = null;
                            }
                            if (newUnit.ability2ActiveTurns > 0) {
                                newUnit.ability2ActiveTurns--;
                                ability2Rounds.setText(Integer.toString(newUnit.ability2ActiveTurns));
                                if (newUnit.ability2ActiveTurns == 0)
                                    newUnit.ability2Target = null;
                            }
                            if (newUnit.ability3ActiveTurns > 0) {
                                newUnit.ability3ActiveTurns--;
                                if (newUnit.ability3ActiveTurns == 0)
                                    newUnit.ability3Target = null;
                            }
                            if (newUnit.ability4ActiveTurns > 0) {
                                newUnit.ability4ActiveTurns--;
                                if (newUnit.ability4ActiveTurns == 0)
                                    newUnit.ability4Target = null;
                            }
                        }
                    }
                    else if (newUnit.type.equals("GIGABIT") || newUnit.type.equals("LUCY"))
                    {
                        if ((turns % 4 == 2 && currentGame1.getPlayer1().equals(newUnit.player))
                                || (turns % 4 == 0 && currentGame1.getPlayer2().equals(newUnit.player))) {
                            if (newUnit.ability2ActiveTurns > 0) {
                                newUnit.ability2ActiveTurns--;
                                ability2Rounds.setText(Integer.toString(newUnit.ability2ActiveTurns));
                                if (newUnit.ability2ActiveTurns == 0)
                                    newUnit.ability2Target = null;
                            }
                            if (newUnit.ability3ActiveTurns > 0) {
                                newUnit.ability3ActiveTurns--;
                                if (newUnit.ability3ActiveTurns == 0)
                                    newUnit.ability3Target = null;
                            }
                            if (newUnit.ability4ActiveTurns > 0)
                            {
                                newUnit.ability4ActiveTurns--;
                                if (newUnit.ability4ActiveTurns == 0)
                                    newUnit.ability4Target = null;
                            }
                        }
                        else
                        {
                            if (newUnit.ability1ActiveTurns > 0) {
                                newUnit.ability1ActiveTurns--;
                                ability1Rounds.setText(Integer.toString(newUnit.ability1ActiveTurns));
                                if (newUnit.ability1ActiveTurns == 0) {
                                    newUnit.ability1Target = null;

                                    if (newUnit.type.equals("LUCY")) {
                                        if (newUnit.player.equals(currentPlayer) && imageUnitMap.get(key) != null)
                                            imageUnitMap.get(key).setAlpha(1.0f);
                                        else if (newUnit.player.equals(opponent) && enemyImageUnitMap.get(key) != null)
                                            enemyImageUnitMap.get(key).setAlpha(1.0f);
                                    }
                                }
                            }
                        }
                    }

                    String serialized = newUnit.type + "#" + Double.toString(newUnit.pos_x) + "#" + Double.toString(newUnit.pos_y) + "#" + newUnit.currentCubeCoordinate + "#" + newUnit.destination + "#" + Integer.toString(newUnit.width) + "#" + Integer.toString(newUnit.length) + "#" + Integer.toString(newUnit.height) + "#" + Integer.toString(newUnit.cost) + "#" + Integer.toString(newUnit.upkeep) + "#" + Integer.toString(newUnit.trainingTime) + "#" + Integer.toString(newUnit.hp) + "#" + Integer.toString(newUnit.maxhp) + "#" + Integer.toString(newUnit.armor) + "#" + Integer.toString(newUnit.regeneration) + "#" + Integer.toString(newUnit.viewRange) + "#" + Integer.toString(newUnit.range) + "#" + Integer.toString(newUnit.damage) + "#" + Double.toString(newUnit.accuracy) + "#" + Integer.toString(newUnit.ammo) + "#" + Integer.toString(newUnit.reload) + "#" + Integer.toString(newUnit.armorPenetration) + "#" + Integer.toString(newUnit.splashRadius) + "#" + Integer.toString(newUnit.burnDamage) + "#" + Integer.toString(newUnit.burnTurns) + "#" + Double.toString(newUnit.critChance) + "#" + Double.toString(newUnit.critDamage) + "#" + newUnit.favoriteTarget + "#" + Integer.toString(newUnit.moveSpeed) + "#" + Integer.toString(newUnit.moveRange) + "#" + Integer.toString(newUnit.mass) + "#" + Integer.toString(newUnit.ability1Level) + "#" + Integer.toString(newUnit.ability2Level) + "#" + Integer.toString(newUnit.ability3Level)+ "#" + Integer.toString(newUnit.ability4Level) + "#" + Integer.toString(newUnit.ability1ActiveTurns)+ "#" + Integer.toString(newUnit.ability2ActiveTurns)+ "#" + Integer.toString(newUnit.ability3ActiveTurns)+ "#" + Integer.toString(newUnit.ability4ActiveTurns)+ "#" + Integer.toString(newUnit.ability1MaxTurns)+ "#" + Integer.toString(newUnit.ability2MaxTurns)+ "#" + Integer.toString(newUnit.ability3MaxTurns)+ "#" + Integer.toString(newUnit.ability4MaxTurns) + "#" + newUnit.ability1Target + "#" + newUnit.ability2Target + "#" + newUnit.ability3Target + "#" + newUnit.ability4Target + "#" + Boolean.toString(newUnit.userControlled) + "#" + newUnit.player + "#" + Integer.toString(newUnit.ability1Mana) + "#" + Integer.toString(newUnit.ability2Mana) + "#" + Integer.toString(newUnit.ability3Mana) + "#" + Integer.toString(newUnit.ability4Mana);
                    currentUnitData.put(key, serialized);
                }
            }


            for (String key : currentUnitData.keySet()) {
                String[] split = currentUnitData.get(key).split("#");
                Unit newUnit = new Unit(split[0], Double.parseDouble(split[1]), Double.parseDouble(split[2]), split[3],
                        split[4], Integer.parseInt(split[5]), Integer.parseInt(split[6]), Integer.parseInt(split[7]),
                        Integer.parseInt(split[8]), Integer.parseInt(split[9]), Integer.parseInt(split[10]),
                        Integer.parseInt(split[11]), Integer.parseInt(split[12]), Integer.parseInt(split[13]),
                        Integer.parseInt(split[14]), Integer.parseInt(split[15]), Integer.parseInt(split[16]),
                        Integer.parseInt(split[17]), Double.parseDouble(split[18]), Integer.parseInt(split[19]),
                        Integer.parseInt(split[20]), Integer.parseInt(split[21]), Integer.parseInt(split[22]),
                        Integer.parseInt(split[23]), Integer.parseInt(split[24]), Double.parseDouble(split[25]),
                        Double.parseDouble(split[26]), split[27], Integer.parseInt(split[28]), Integer.parseInt(split[29]),
                        Integer.parseInt(split[30]), Integer.parseInt(split[31]), Integer.parseInt(split[32]), Integer.parseInt(split[33]),
                        Integer.parseInt(split[34]), Integer.parseInt(split[35]), Integer.parseInt(split[36]), Integer.parseInt(split[37]),
                        Integer.parseInt(split[38]), Integer.parseInt(split[39]), Integer.parseInt(split[40]), Integer.parseInt(split[41]),
                        Integer.parseInt(split[42]), split[43], split[44], split[45], split[46], Boolean.parseBoolean(split[47]),
                        split[48], Integer.parseInt(split[49]), Integer.parseInt(split[50]), Integer.parseInt(split[51]), Integer.parseInt(split[52]));

                for (String key2 : currentUnitData.keySet())
                {
                    String[] split2 = currentUnitData.get(key2).split("#");
                    Unit newUnit2 = new Unit(split2[0], Double.parseDouble(split2[1]), Double.parseDouble(split2[2]), split2[3],
                            split2[4], Integer.parseInt(split2[5]), Integer.parseInt(split2[6]), Integer.parseInt(split2[7]),
                            Integer.parseInt(split2[8]), Integer.parseInt(split2[9]), Integer.parseInt(split2[10]),
                            Integer.parseInt(split2[11]), Integer.parseInt(split2[12]), Integer.parseInt(split2[13]),
                            Integer.parseInt(split2[14]), Integer.parseInt(split2[15]), Integer.parseInt(split2[16]),
                            Integer.parseInt(split2[17]), Double.parseDouble(split2[18]), Integer.parseInt(split2[19]),
                            Integer.parseInt(split2[20]), Integer.parseInt(split2[21]), Integer.parseInt(split2[22]),
                            Integer.parseInt(split2[23]), Integer.parseInt(split2[24]), Double.parseDouble(split2[25]),
                            Double.parseDouble(split2[26]), split2[27], Integer.parseInt(split2[28]), Integer.parseInt(split2[29]),
                            Integer.parseInt(split2[30]), Integer.parseInt(split2[31]), Integer.parseInt(split2[32]), Integer.parseInt(split2[33]),
                            Integer.parseInt(split2[34]), Integer.parseInt(split2[35]), Integer.parseInt(split2[36]), Integer.parseInt(split2[37]),
                            Integer.parseInt(split2[38]), Integer.parseInt(split2[39]), Integer.parseInt(split2[40]), Integer.parseInt(split2[41]),
                            Integer.parseInt(split2[42]), split2[43], split2[44], split2[45], split2[46], Boolean.parseBoolean(split2[47]),
                            split2[48], Integer.parseInt(split2[49]), Integer.parseInt(split2[50]), Integer.parseInt(split2[51]), Integer.parseInt(split2[52]));

                    if (!newUnit.ability1Target.equals("null") && newUnit.ability1Target.equals(newUnit2.currentCubeCoordinate))
                        newUnit.ability1Target = key2;
                    if (!newUnit.ability2Target.equals("null") && newUnit.ability2Target.equals(newUnit2.currentCubeCoordinate))
                        newUnit.ability2Target = key2;
                    if (!newUnit.ability3Target.equals("null") && newUnit.ability3Target.equals(newUnit2.currentCubeCoordinate))
                        newUnit.ability3Target = key2;
                    if (!newUnit.ability4Target.equals("null") && newUnit.ability4Target.equals(newUnit2.currentCubeCoordinate))
                        newUnit.ability4Target = key2;
                }

                String serialized = newUnit.type + "#" + Double.toString(newUnit.pos_x) + "#" + Double.toString(newUnit.pos_y)
                        + "#" + newUnit.currentCubeCoordinate + "#" + newUnit.destination + "#" + Integer.toString(newUnit.width)
                        + "#" + Integer.toString(newUnit.length) + "#" + Integer.toString(newUnit.height)
                        + "#" + Integer.toString(newUnit.cost) + "#" + Integer.toString(newUnit.upkeep)
                        + "#" + Integer.toString(newUnit.trainingTime) + "#" + Integer.toString(newUnit.hp)
                        + "#" + Integer.toString(newUnit.maxhp) + "#" + Integer.toString(newUnit.armor)
                        + "#" + Integer.toString(newUnit.regeneration) + "#" + Integer.toString(newUnit.viewRange)
                        + "#" + Integer.toString(newUnit.range) + "#" + Integer.toString(newUnit.damage)
                        + "#" + Double.toString(newUnit.accuracy) + "#" + Integer.toString(newUnit.ammo)
                        + "#" + Integer.toString(newUnit.reload) + "#" + Integer.toString(newUnit.armorPenetration)
                        + "#" + Integer.toString(newUnit.splashRadius) + "#" + Integer.toString(newUnit.burnDamage)
                        + "#" + Integer.toString(newUnit.burnTurns) + "#" + Double.toString(newUnit.critChance)
                        + "#" + Double.toString(newUnit.critDamage) + "#" + newUnit.favoriteTarget
                        + "#" + Integer.toString(newUnit.moveSpeed) + "#" + Integer.toString(newUnit.moveRange)
                        + "#" + Integer.toString(newUnit.mass) + "#" + Integer.toString(newUnit.ability1Level)
                        + "#" + Integer.toString(newUnit.ability2Level) + "#" + Integer.toString(newUnit.ability3Level)
                        + "#" + Integer.toString(newUnit.ability4Level) + "#" + Integer.toString(newUnit.ability1ActiveTurns)
                        + "#" + Integer.toString(newUnit.ability2ActiveTurns) + "#" + Integer.toString(newUnit.ability3ActiveTurns)
                        + "#" + Integer.toString(newUnit.ability4ActiveTurns) + "#" + Integer.toString(newUnit.ability1MaxTurns)
                        + "#" + Integer.toString(newUnit.ability2MaxTurns) + "#" + Integer.toString(newUnit.ability3MaxTurns)
                        + "#" + Integer.toString(newUnit.ability4MaxTurns) + "#" + newUnit.ability1Target
                        + "#" + newUnit.ability2Target + "#" + newUnit.ability3Target + "#" + newUnit.ability4Target
                        + "#" + Boolean.toString(newUnit.userControlled) + "#" + newUnit.player
                        + "#" + Integer.toString(newUnit.ability1Mana) + "#" + Integer.toString(newUnit.ability2Mana)
                        + "#" + Integer.toString(newUnit.ability3Mana) + "#" + Integer.toString(newUnit.ability4Mana);
                currentUnitData.put(key, serialized);
            }
            honey.updateMapData();

            actionQueue = new LinkedList<>();
            currentGame1.setActionQueue(actionQueue);

            Runnable runnable0 = new Runnable() {
                @Override
                public void run() {
                    if ((turns % 4 == 2 && currentGame1.getPlayer1().equals(currentPlayer))
                            || (turns % 4 == 0 && currentGame1.getPlayer1().equals(opponent)))
                    {
                        currentGame1.setTurn(turns + 1);
                        currentGame1.setUnitData(currentUnitData);
                        mapper.save(currentGame1);

                        long currentTime = System.currentTimeMillis();

                        while (mapper.load(Game.class, currentGame1.getGameID(),
                                currentGame1.getTimestamp()).getTurn() != turns + 2) {
                            if (mapper.load(Matchmaking.class, opponent) != null &&
                                    System.currentTimeMillis() - currentTime <= 10000)
                                currentGame1 = mapper.load(Game.class, currentGame1.getGameID(),
                                        currentGame1.getTimestamp());
                            else {
                                if (currentGame1.getPlayer1().equals(currentPlayer)) {
                                    player2Disconnected = true;
                                    break;
                                } else if (currentGame1.getPlayer1().equals(opponent)) {
                                    player1Disconnected = true;
                                    break;
                                }
                            }
                        }

                        currentGame1 = mapper.load(Game.class, currentGame1.getGameID(), currentGame1.getTimestamp());
                        if (currentGame1.getMapData().size() > 0) {
                            currentMapData = currentGame1.getMapData();
                            currentUnitData = currentGame1.getUnitData();

                            for (String key : currentUnitData.keySet())
                            {
                                String[] split = currentUnitData.get(key).split("#");
                                Unit unit = new Unit(split[0], Double.parseDouble(split[1]), Double.parseDouble(split[2]), split[3],
                                        split[4], Integer.parseInt(split[5]), Integer.parseInt(split[6]), Integer.parseInt(split[7]),
                                        Integer.parseInt(split[8]), Integer.parseInt(split[9]), Integer.parseInt(split[10]),
                                        Integer.parseInt(split[11]), Integer.parseInt(split[12]), Integer.parseInt(split[13]),
                                        Integer.parseInt(split[14]), Integer.parseInt(split[15]), Integer.parseInt(split[16]),
                                        Integer.parseInt(split[17]), Double.parseDouble(split[18]), Integer.parseInt(split[19]),
                                        Integer.parseInt(split[20]), Integer.parseInt(split[21]), Integer.parseInt(split[22]),
                                        Integer.parseInt(split[23]), Integer.parseInt(split[24]), Double.parseDouble(split[25]),
                                        Double.parseDouble(split[26]), split[27], Integer.parseInt(split[28]), Integer.parseInt(split[29]),
                                        Integer.parseInt(split[30]), Integer.parseInt(split[31]), Integer.parseInt(split[32]), Integer.parseInt(split[33]),
                                        Integer.parseInt(split[34]), Integer.parseInt(split[35]), Integer.parseInt(split[36]), Integer.parseInt(split[37]),
                                        Integer.parseInt(split[38]), Integer.parseInt(split[39]), Integer.parseInt(split[40]), Integer.parseInt(split[41]),
                                        Integer.parseInt(split[42]), split[43], split[44], split[45], split[46], Boolean.parseBoolean(split[47]),
                                        split[48], Integer.parseInt(split[49]), Integer.parseInt(split[50]), Integer.parseInt(split[51]), Integer.parseInt(split[52]));

                                if (unit.player.equals(opponent) && !unit.currentCubeCoordinate.equals("null") && !unit.currentCubeCoordinate.equals(key) && !enemyImageUnitMap.containsKey(key)) {

                                    enemyImageUnitMap.put(key, enemyImageUnitMap.get(unit.currentCubeCoordinate));
                                    enemyImageUnitMap.remove(unit.currentCubeCoordinate);

                                    Optional<Hexagon> end = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(key));
                                    enemyImageUnitMap.get(key).setElevation((end.get().getGridZ() * 0.001f + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
                                }
                            }
                            honey.updateMapData();

                            turns += 2;
                        }
                    }
                    else
                    {
                        long currentTime = System.currentTimeMillis();

                        // wait for the other player to finish the first half of the turn
                        while (currentGame1.getTurn() != turns + 1)
                        {
                            if (mapper.load(Matchmaking.class, opponent) != null &&
                                    System.currentTimeMillis() - currentTime <= 10000)
                                currentGame1 = mapper.load(Game.class, currentGame1.getGameID(),
                                        currentGame1.getTimestamp());
                            else
                            {
                                if (currentGame1.getPlayer1().equals(currentPlayer)) {
                                    player2Disconnected = true;
                                    break;
                                } else if (currentGame1.getPlayer1().equals(opponent)) {
                                    player1Disconnected = true;
                                    break;
                                }
                            }
                        }

                        if (!player1Disconnected && !player2Disconnected) {
                            currentGame1.setTurn(turns + 2);
                            currentUnitData = currentGame1.getUnitData();
                            mapper.save(currentGame1);
                        } else
                            currentUnitData = currentGame1.getUnitData();

                        currentTime = System.currentTimeMillis();

                        while (mapper.load(Game.class, currentGame1.getGameID(),
                                currentGame1.getTimestamp()).getTurn() != turns + 2)
                        {
                            if (mapper.load(Matchmaking.class, opponent) != null &&
                                    System.currentTimeMillis() - currentTime <= 10000)
                                currentGame1 = mapper.load(Game.class, currentGame1.getGameID(),
                                        currentGame1.getTimestamp());
                            else
                            {
                                if (currentGame1.getPlayer1().equals(currentPlayer)) {
                                    player2Disconnected = true;
                                    break;
                                } else if (currentGame1.getPlayer1().equals(opponent)) {
                                    player1Disconnected = true;
                                    break;
                                }
                            }
                        }

                        currentGame1 = mapper.load(Game.class, currentGame1.getGameID(), currentGame1.getTimestamp());
                        if (currentGame1.getMapData().size() > 0) {
                            currentMapData = currentGame1.getMapData();
                            currentUnitData = currentGame1.getUnitData();

                            for (String key : currentUnitData.keySet())
                            {
                                String[] split = currentUnitData.get(key).split("#");
                                Unit unit = new Unit(split[0], Double.parseDouble(split[1]), Double.parseDouble(split[2]), split[3],
                                        split[4], Integer.parseInt(split[5]), Integer.parseInt(split[6]), Integer.parseInt(split[7]),
                                        Integer.parseInt(split[8]), Integer.parseInt(split[9]), Integer.parseInt(split[10]),
                                        Integer.parseInt(split[11]), Integer.parseInt(split[12]), Integer.parseInt(split[13]),
                                        Integer.parseInt(split[14]), Integer.parseInt(split[15]), Integer.parseInt(split[16]),
                                        Integer.parseInt(split[17]), Double.parseDouble(split[18]), Integer.parseInt(split[19]),
                                        Integer.parseInt(split[20]), Integer.parseInt(split[21]), Integer.parseInt(split[22]),
                                        Integer.parseInt(split[23]), Integer.parseInt(split[24]), Double.parseDouble(split[25]),
                                        Double.parseDouble(split[26]), split[27], Integer.parseInt(split[28]), Integer.parseInt(split[29]),
                                        Integer.parseInt(split[30]), Integer.parseInt(split[31]), Integer.parseInt(split[32]), Integer.parseInt(split[33]),
                                        Integer.parseInt(split[34]), Integer.parseInt(split[35]), Integer.parseInt(split[36]), Integer.parseInt(split[37]),
                                        Integer.parseInt(split[38]), Integer.parseInt(split[39]), Integer.parseInt(split[40]), Integer.parseInt(split[41]),
                                        Integer.parseInt(split[42]), split[43], split[44], split[45], split[46], Boolean.parseBoolean(split[47]),
                                        split[48], Integer.parseInt(split[49]), Integer.parseInt(split[50]), Integer.parseInt(split[51]), Integer.parseInt(split[52]));

                                if (unit.player.equals(opponent) && !unit.currentCubeCoordinate.equals("null") && !unit.currentCubeCoordinate.equals(key) && !enemyImageUnitMap.containsKey(key)) {
                                    enemyImageUnitMap.put(key, enemyImageUnitMap.get(unit.currentCubeCoordinate));
                                    enemyImageUnitMap.remove(unit.currentCubeCoordinate);

                                    Optional<Hexagon> end = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(key));
                                    enemyImageUnitMap.get(key).setElevation((end.get().getGridZ() * 0.001f + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
                                }
                            }
                            honey.updateMapData();

                            turns += 2;
                        }
                    }
                }
            };


            Thread mythread0 = new Thread(runnable0);
            mythread0.start();

            try
            {
                mythread0.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            for (String key : enemyImageUnitMap.keySet())
            {
                Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(key));
                Optional<SatelliteData> data = hex.get().getSatelliteData();

                if (data.get().getUnit() != null) {
                    if (honey.isEnemyVisible(hex.get())) {
                        enemyImageUnitMap.get(key).setVisibility(View.VISIBLE);
                        enemyImageUnitMap.get(key).setElevation((hex.get().getGridZ() * 0.001f + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
                    } else {
                        if (!data.get().getUnit().type.equals("CANNON") && !data.get().getUnit().type.equals("HEXCORE")
                                && !data.get().getUnit().type.equals("MANA BARREL")
                                && !data.get().getUnit().type.equals("BARRACKS")
                                && !data.get().getUnit().type.equals("TAVERN")
                                && !data.get().getUnit().type.equals("WORKSHOP")
                                && !data.get().getUnit().type.equals("CRYSTAL MINE"))
                            enemyImageUnitMap.get(key).setVisibility(View.GONE);
                    }
                }
            }

            honey.invalidate();

            // clear the movement info now that the turn has been played out
            for (String key : currentUnitData.keySet())
            {
                Unit newUnit = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(key)).get().getSatelliteData().get().getUnit();
                newUnit.destination = null;
                newUnit.currentCubeCoordinate = null;

                String serialized = newUnit.type + "#" + Double.toString(newUnit.pos_x) + "#" + Double.toString(newUnit.pos_y)
                        + "#" + newUnit.currentCubeCoordinate + "#" + newUnit.destination + "#" + Integer.toString(newUnit.width)
                        + "#" + Integer.toString(newUnit.length) + "#" + Integer.toString(newUnit.height)
                        + "#" + Integer.toString(newUnit.cost) + "#" + Integer.toString(newUnit.upkeep)
                        + "#" + Integer.toString(newUnit.trainingTime) + "#" + Integer.toString(newUnit.hp)
                        + "#" + Integer.toString(newUnit.maxhp) + "#" + Integer.toString(newUnit.armor)
                        + "#" + Integer.toString(newUnit.regeneration) + "#" + Integer.toString(newUnit.viewRange)
                        + "#" + Integer.toString(newUnit.range) + "#" + Integer.toString(newUnit.damage)
                        + "#" + Double.toString(newUnit.accuracy) + "#" + Integer.toString(newUnit.ammo)
                        + "#" + Integer.toString(newUnit.reload) + "#" + Integer.toString(newUnit.armorPenetration)
                        + "#" + Integer.toString(newUnit.splashRadius) + "#" + Integer.toString(newUnit.burnDamage)
                        + "#" + Integer.toString(newUnit.burnTurns) + "#" + Double.toString(newUnit.critChance)
                        + "#" + Double.toString(newUnit.critDamage) + "#" + newUnit.favoriteTarget
                        + "#" + Integer.toString(newUnit.moveSpeed) + "#" + Integer.toString(newUnit.moveRange)
                        + "#" + Integer.toString(newUnit.mass) + "#" + Integer.toString(newUnit.ability1Level)
                        + "#" + Integer.toString(newUnit.ability2Level) + "#" + Integer.toString(newUnit.ability3Level)
                        + "#" + Integer.toString(newUnit.ability4Level) + "#" + Integer.toString(newUnit.ability1ActiveTurns)
                        + "#" + Integer.toString(newUnit.ability2ActiveTurns) + "#" + Integer.toString(newUnit.ability3ActiveTurns)
                        + "#" + Integer.toString(newUnit.ability4ActiveTurns) + "#" + Integer.toString(newUnit.ability1MaxTurns)
                        + "#" + Integer.toString(newUnit.ability2MaxTurns) + "#" + Integer.toString(newUnit.ability3MaxTurns)
                        + "#" + Integer.toString(newUnit.ability4MaxTurns) + "#" + newUnit.ability1Target
                        + "#" + newUnit.ability2Target + "#" + newUnit.ability3Target + "#" + newUnit.ability4Target
                        + "#" + Boolean.toString(newUnit.userControlled) + "#" + newUnit.player
                        + "#" + Integer.toString(newUnit.ability1Mana) + "#" + Integer.toString(newUnit.ability2Mana)
                        + "#" + Integer.toString(newUnit.ability3Mana) + "#" + Integer.toString(newUnit.ability4Mana);
                currentUnitData.put(key, serialized);
            }
            honey.updateMapData();
            honey.invalidate();

            if (player1Disconnected && currentGame1.getPlayer1().equals(opponent))
            {
                unit_info.setVisibility(View.GONE);
                upgrade.setVisibility(View.GONE);
                unitPanel.setVisibility(View.GONE);
                unitAvatar.setVisibility(View.GONE);
                unitAvatarRing.setVisibility(View.GONE);
                ability1.setVisibility(View.GONE);
                ability2.setVisibility(View.GONE);
                affected_ability_1.setVisibility(View.GONE);
                affected_ability_2.setVisibility(View.GONE);
                affected_ability_3.setVisibility(View.GONE);
                affected_ability_4.setVisibility(View.GONE);
                affected_ability_5.setVisibility(View.GONE);
                affected_ability_6.setVisibility(View.GONE);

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

                rectangleBackground.setVisibility(View.VISIBLE);
                rectangleBackground.setAlpha(0.3f);

                victoryBanner.setVisibility(View.VISIBLE);
                victoryBanner.setImageResource(R.drawable.victory);

                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_animation);
                victoryBanner.startAnimation(animation);

                final CompletedGame newCG = new CompletedGame();
                newCG.setGameID(gameID);
                newCG.setFinishTime(System.currentTimeMillis());
                newCG.setPlayer1(opponent);
                newCG.setPlayer2(currentPlayer);
                newCG.setType(gameType);

                newCG.setVictoryStatus("L#W");
                newCG.setNumTurns(currentGame1.getTurn() / 2 - 1);

                if (initialPlayer1UnitTypeCount == 0)
                    newCG.setPlayer1UnitType("#");
                else
                    newCG.setPlayer1UnitType(initialPlayer1UnitType);

                if (initialPlayer2UnitTypeCount == 0)
                    newCG.setPlayer2UnitType("#");
                else
                    newCG.setPlayer2UnitType(initialPlayer2UnitType);

                int kill1 = player1Kills;
                int kill2 = player2Kills;

                newCG.setKd(Integer.toString(kill1) + "|" + Integer.toString(kill2) + "#" + Integer.toString(kill2) + "|" + Integer.toString(kill1));

                newCG.setScore("0#" + Integer.toString(oldScore * 6));

                double rating1 = 0;

                if (questionStatus.size() > 0)
                    rating1 = (double)kill2/(kill1 + 1) + ((double) oldScore/(double) questionStatus.size())*6.0;
                else
                    rating1 = (double)kill2/(kill1 + 1);

                if (rating1 >= 12.0)
                    newCG.setRanking("I#S+");
                else if (rating1 >= 11.5)
                    newCG.setRanking("I#S");
                else if (rating1 >= 11.0)
                    newCG.setRanking("I#S-");
                else if (rating1 >= 10.5)
                    newCG.setRanking("I#A+");
                else if (rating1 >= 10.0)
                    newCG.setRanking("I#A");
                else if (rating1 >= 9.5)
                    newCG.setRanking("I#A-");
                else if (rating1 >= 9.0)
                    newCG.setRanking("I#B+");
                else if (rating1 >= 8.0)
                    newCG.setRanking("I#B");
                else if (rating1 >= 7.0)
                    newCG.setRanking("I#B-");
                else if (rating1 >= 6.0)
                    newCG.setRanking("I#C+");
                else if (rating1 >= 5.0)
                    newCG.setRanking("I#C");
                else if (rating1 >= 4.0)
                    newCG.setRanking("I#C-");
                else if (rating1 >= 3.0)
                    newCG.setRanking("I#D+");
                else if (rating1 >= 2.0)
                    newCG.setRanking("I#D");
                else if (rating1 >= 1.0)
                    newCG.setRanking("I#D-");
                else
                    newCG.setRanking("I#F");

                if (questionStatus.size() > 0)
                {
                    List<Question> keys = new ArrayList<Question>(questionStatus.keySet());

                    newCG.setSubject("N/A#" + keys.get(0).getSubject());
                    newCG.setConcept("N/A#" + keys.get(0).getConcept());

                    newCG.setSolveRate("N/A#" + Integer.toString((int)Math.round(100.0 * oldScore / questionStatus.size())) + "%");

                    int sum = 0;
                    for (int i = 0; i < keys.size(); i++)
                        sum += keys.get(i).getDifficulty();
                    newCG.setAverageDifficulty("N/A#" + Double.toString((double)Math.round((double)sum/keys.size()*100.0)/100.0));
                }

                CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                        getApplicationContext(),
                        "YOUR_COGNITO_IDENTITY_POOL_ID",
                        Regions.US_EAST_1
                );
                AmazonDynamoDBClient ddbClient = new AmazonDynamoDBClient(credentialsProvider);
                final DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        mapper.save(newCG);

                        Game gameToDelete = new Game();
                        gameToDelete.setGameID(gameID);
                        mapper.delete(gameToDelete);

                        Matchmaking matchmakingToDelete = new Matchmaking();
                        matchmakingToDelete.setUsername(currentPlayer);
                        mapper.delete(matchmakingToDelete);
                    }
                };
                Thread mythread = new Thread(runnable);
                mythread.start();
                try
                {
                    mythread.join();
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(thisActivity, MainActivity.class);
                        intent.putExtra("WINNER", currentPlayer);
                        intent.putExtra("SCORE", oldScore);
                        setResult(7, intent);
                        finish();
                    }
                }, 5000);
            }
            else if (player2Disconnected && currentGame1.getPlayer1().equals(currentPlayer))
            {
                unit_info.setVisibility(View.GONE);
                upgrade.setVisibility(View.GONE);
                unitPanel.setVisibility(View.GONE);
                unitAvatar.setVisibility(View.GONE);
                unitAvatarRing.setVisibility(View.GONE);
                ability1.setVisibility(View.GONE);
                ability2.setVisibility(View.GONE);
                affected_ability_1.setVisibility(View.GONE);
                affected_ability_2.setVisibility(View.GONE);
                affected_ability_3.setVisibility(View.GONE);
                affected_ability_4.setVisibility(View.GONE);
                affected_ability_5.setVisibility(View.GONE);
                affected_ability_6.setVisibility(View.GONE);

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

                rectangleBackground.setVisibility(View.VISIBLE);
                rectangleBackground.setAlpha(0.3f);

                victoryBanner.setVisibility(View.VISIBLE);
                victoryBanner.setImageResource(R.drawable.victory);

                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_animation);
                victoryBanner.startAnimation(animation);

                final CompletedGame newCG = new CompletedGame();
                newCG.setGameID(gameID);
                newCG.setFinishTime(System.currentTimeMillis());
                newCG.setPlayer1(currentPlayer);
                newCG.setPlayer2(opponent);
                newCG.setType(gameType);

                newCG.setVictoryStatus("W#L");
                newCG.setNumTurns(currentGame1.getTurn() / 2 - 1);

                if (initialPlayer1UnitTypeCount == 0)
                    newCG.setPlayer1UnitType("#");
                else
                    newCG.setPlayer1UnitType(initialPlayer1UnitType);

                if (initialPlayer2UnitTypeCount == 0)
                    newCG.setPlayer2UnitType("#");
                else
                    newCG.setPlayer2UnitType(initialPlayer2UnitType);

                int kill1 = player1Kills;
                int kill2 = player2Kills;

                newCG.setKd(Integer.toString(kill1) + "|" + Integer.toString(kill2) + "#" + Integer.toString(kill2) + "|" + Integer.toString(kill1));

                newCG.setScore(Integer.toString(oldScore * 6) + "#0");

                double rating1 = 0;

                if (questionStatus.size() > 0)
                    rating1 = (double)kill1/(kill2 + 1) + ((double) oldScore/(double) questionStatus.size())*6.0;
                else
                    rating1 = (double)kill1/(kill2 + 1);

                if (rating1 >= 12.0)
                    newCG.setRanking("S+#I");
                else if (rating1 >= 11.5)
                    newCG.setRanking("S#I");
                else if (rating1 >= 11.0)
                    newCG.setRanking("S-#I");
                else if (rating1 >= 10.5)
                    newCG.setRanking("A+#I");
                else if (rating1 >= 10.0)
                    newCG.setRanking("A#I");
                else if (rating1 >= 9.5)
                    newCG.setRanking("A-#I");
                else if (rating1 >= 9.0)
                    newCG.setRanking("B+#I");
                else if (rating1 >= 8.0)
                    newCG.setRanking("B#I");
                else if (rating1 >= 7.0)
                    newCG.setRanking("B-#I");
                else if (rating1 >= 6.0)
                    newCG.setRanking("C+#I");
                else if (rating1 >= 5.0)
                    newCG.setRanking("C#I");
                else if (rating1 >= 4.0)
                    newCG.setRanking("C-#I");
                else if (rating1 >= 3.0)
                    newCG.setRanking("D+#I");
                else if (rating1 >= 2.0)
                    newCG.setRanking("D#I");
                else if (rating1 >= 1.0)
                    newCG.setRanking("D-#I");
                else
                    newCG.setRanking("F#I");

                if (questionStatus.size() > 0)
                {
                    List<Question> keys = new ArrayList<Question>(questionStatus.keySet());

                    newCG.setSubject(keys.get(0).getSubject() + "#N/A");
                    newCG.setConcept(keys.get(0).getConcept() + "#N/A");

                    newCG.setSolveRate(Integer.toString((int)Math.round(100.0 * oldScore / questionStatus.size())) + "%#N/A");

                    int sum = 0;
                    for (int i = 0; i < keys.size(); i++)
                        sum += keys.get(i).getDifficulty();
                    newCG.setAverageDifficulty(Double.toString((double)Math.round((double)sum/keys.size()*100.0)/100.0) + "#N/A");
                }

                CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                        getApplicationContext(),
                        "YOUR_COGNITO_IDENTITY_POOL_ID",
                        Regions.US_EAST_1
                );
                AmazonDynamoDBClient ddbClient = new AmazonDynamoDBClient(credentialsProvider);
                final DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        mapper.save(newCG);

                        Game gameToDelete = new Game();
                        gameToDelete.setGameID(gameID);
                        mapper.delete(gameToDelete);

                        Matchmaking matchmakingToDelete = new Matchmaking();
                        matchmakingToDelete.setUsername(currentPlayer);
                        mapper.delete(matchmakingToDelete);
                    }
                };
                Thread mythread = new Thread(runnable);
                mythread.start();
                try
                {
                    mythread.join();
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(thisActivity, MainActivity.class);
                        intent.putExtra("WINNER", currentPlayer);
                        intent.putExtra("SCORE", oldScore);
                        setResult(7, intent);
                        finish();
                    }
                }, 5000);
            }
            else
            {
                CubeCoordinate redBase = CubeCoordinate.fromCoordinates((11 - GRID_WIDTH) / 2 + (int)Math.floor((GRID_WIDTH - 14)/4), GRID_HEIGHT - 2);
                CubeCoordinate blueBase = CubeCoordinate.fromCoordinates(((GRID_WIDTH + 5) / 2)  + (int)Math.floor((GRID_WIDTH - 14)/4), 1);

                Unit redHexcore = getUnitFromAxialKey(redBase.toAxialKey());
                Unit blueHexcore = getUnitFromAxialKey(blueBase.toAxialKey());

                if (((turns % 4 == 2 && (redHexcore.hp <= 0 || countHowManyHeroesStillAliveForPlayer(currentGame1.getPlayer1()) <= 0)
                        && currentGame1.getPlayer1().equals(currentPlayer))
                        || (turns % 4 == 0
                        && (blueHexcore.hp <= 0 || countHowManyHeroesStillAliveForPlayer(currentGame1.getPlayer2()) <= 0)
                        && currentGame1.getPlayer2().equals(currentPlayer))))
                {
                    unit_info.setVisibility(View.GONE);
                    upgrade.setVisibility(View.GONE);
                    unitPanel.setVisibility(View.GONE);
                    unitAvatar.setVisibility(View.GONE);
                    unitAvatarRing.setVisibility(View.GONE);
                    ability1.setVisibility(View.GONE);
                    ability2.setVisibility(View.GONE);
                    affected_ability_1.setVisibility(View.GONE);
                    affected_ability_2.setVisibility(View.GONE);
                    affected_ability_3.setVisibility(View.GONE);
                    affected_ability_4.setVisibility(View.GONE);
                    affected_ability_5.setVisibility(View.GONE);
                    affected_ability_6.setVisibility(View.GONE);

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

                    rectangleBackground.setVisibility(View.VISIBLE);
                    rectangleBackground.setAlpha(0.3f);

                    defeatBanner.setVisibility(View.VISIBLE);
                    defeatBanner.setImageResource(R.drawable.defeat);

                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_animation);
                    defeatBanner.startAnimation(animation);

                    if (currentGame1.getPlayer1().equals(currentPlayer))
                    {
                        final CompletedGame newCG = new CompletedGame();
                        newCG.setGameID(gameID);
                        newCG.setFinishTime(System.currentTimeMillis());
                        newCG.setPlayer1(currentPlayer);
                        newCG.setPlayer2(opponent);
                        newCG.setType(gameType);

                        newCG.setVictoryStatus("L#W");
                        newCG.setNumTurns(currentGame1.getTurn() / 2 - 1);

                        if (initialPlayer1UnitTypeCount == 0)
                            newCG.setPlayer1UnitType("#");
                        else
                            newCG.setPlayer1UnitType(initialPlayer1UnitType);

                        if (initialPlayer2UnitTypeCount == 0)
                            newCG.setPlayer2UnitType("#");
                        else
                            newCG.setPlayer2UnitType(initialPlayer2UnitType);

                        int kill1 = player1Kills;
                        int kill2 = player2Kills;

                        newCG.setKd(Integer.toString(kill1) + "|" + Integer.toString(kill2) + "#" + Integer.toString(kill2) + "|" + Integer.toString(kill1));

                        newCG.setScore(Integer.toString(oldScore * 3));

                        double rating1 = 0;

                        if (questionStatus.size() > 0)
                            rating1 = (double)kill1/(kill2 + 1) + ((double) oldScore/(double) questionStatus.size())*6.0;
                        else
                            rating1 = (double)kill1/(kill2 + 1);

                        if (rating1 >= 12.0)
                            newCG.setRanking("S+");
                        else if (rating1 >= 11.5)
                            newCG.setRanking("S");
                        else if (rating1 >= 11.0)
                            newCG.setRanking("S-");
                        else if (rating1 >= 10.5)
                            newCG.setRanking("A+");
                        else if (rating1 >= 10.0)
                            newCG.setRanking("A");
                        else if (rating1 >= 9.5)
                            newCG.setRanking("A-");
                        else if (rating1 >= 9.0)
                            newCG.setRanking("B+");
                        else if (rating1 >= 8.0)
                            newCG.setRanking("B");
                        else if (rating1 >= 7.0)
                            newCG.setRanking("B-");
                        else if (rating1 >= 6.0)
                            newCG.setRanking("C+");
                        else if (rating1 >= 5.0)
                            newCG.setRanking("C");
                        else if (rating1 >= 4.0)
                            newCG.setRanking("C-");
                        else if (rating1 >= 3.0)
                            newCG.setRanking("D+");
                        else if (rating1 >= 2.0)
                            newCG.setRanking("D");
                        else if (rating1 >= 1.0)
                            newCG.setRanking("D-");
                        else
                            newCG.setRanking("F");

                        if (questionStatus.size() > 0)
                        {
                            List<Question> keys = new ArrayList<Question>(questionStatus.keySet());

                            newCG.setSubject(keys.get(0).getSubject());
                            newCG.setConcept(keys.get(0).getConcept());

                            newCG.setSolveRate(Integer.toString((int)Math.round(100.0 * oldScore / questionStatus.size())) + "%");

                            int sum = 0;
                            for (int i = 0; i < keys.size(); i++)
                                sum += keys.get(i).getDifficulty();
                            newCG.setAverageDifficulty(Double.toString((double)Math.round((double)sum/keys.size()*100.0)/100.0));
                        }

                        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                                getApplicationContext(),
                                "YOUR_COGNITO_IDENTITY_POOL_ID",
                                Regions.US_EAST_1
                        );
                        AmazonDynamoDBClient ddbClient = new AmazonDynamoDBClient(credentialsProvider);
                        final DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);

                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                mapper.save(newCG);

                                Game gameToDelete = new Game();
                                gameToDelete.setGameID(gameID);
                                mapper.delete(gameToDelete);

                                Matchmaking matchmakingToDelete = new Matchmaking();
                                matchmakingToDelete.setUsername(currentPlayer);
                                mapper.delete(matchmakingToDelete);
                            }
                        };
                        Thread mythread = new Thread(runnable);
                        mythread.start();

                        try
                        {
                            mythread.join();
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                                getApplicationContext(),
                                "YOUR_COGNITO_IDENTITY_POOL_ID",
                                Regions.US_EAST_1
                        );
                        AmazonDynamoDBClient ddbClient = new AmazonDynamoDBClient(credentialsProvider);
                        final DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);

                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                CompletedGame completedGameToFind = new CompletedGame();
                                completedGameToFind.setPlayer2(currentPlayer);

                                DynamoDBQueryExpression queryExpression = new DynamoDBQueryExpression()
                                        .withHashKeyValues(completedGameToFind)
                                        .withConsistentRead(false)
                                        .withScanIndexForward(false);

                                boolean flag = true;

                                CompletedGame completedGame = new CompletedGame();

                                long currentTime = System.currentTimeMillis();

                                // wait for player 1 to write its half of the completed game
                                while (flag) {
                                    if (mapper.load(Matchmaking.class, opponent) == null ||
                                            System.currentTimeMillis() - currentTime > 10000) {
                                        player1Disconnected = true;
                                        finishGameWhenOpponentDisconnected();
                                        break;
                                    } else {
                                        PaginatedQueryList<CompletedGame> cgs = mapper.query(CompletedGame.class, queryExpression);

                                        if (cgs.size() > 0) {
                                            completedGame = cgs.get(0);
                                            if (completedGame.getScore().length() > 0 && completedGame.getScore().split("#").length == 1)
                                                flag = false;
                                        }
                                    }
                                }

                                if (!player1Disconnected) {
                                    completedGame.setScore(completedGame.getScore() + "#" + Integer.toString(oldScore * 3));

                                    int kill1 = player1Kills;
                                    int kill2 = player2Kills;

                                    double rating2 = 0;

                                    if (questionStatus.size() > 0)
                                        rating2 = (double)kill2/(kill1 + 1) + ((double) oldScore/(double) questionStatus.size())*6.0;
                                    else
                                        rating2 = (double)kill2/(kill1 + 1);

                                    if (rating2 >= 12.0)
                                        completedGame.setRanking(completedGame.getRanking() + "#S+");
                                    else if (rating2 >= 11.5)
                                        completedGame.setRanking(completedGame.getRanking() + "#S");
                                    else if (rating2 >= 11.0)
                                        completedGame.setRanking(completedGame.getRanking() + "#S-");
                                    else if (rating2 >= 10.5)
                                        completedGame.setRanking(completedGame.getRanking() + "#A+");
                                    else if (rating2 >= 10.0)
                                        completedGame.setRanking(completedGame.getRanking() + "#A");
                                    else if (rating2 >= 9.5)
                                        completedGame.setRanking(completedGame.getRanking() + "#A-");
                                    else if (rating2 >= 9.0)
                                        completedGame.setRanking(completedGame.getRanking() + "#B+");
                                    else if (rating2 >= 8.0)
                                        completedGame.setRanking(completedGame.getRanking() + "#B");
                                    else if (rating2 >= 7.0)
                                        completedGame.setRanking(completedGame.getRanking() + "#B-");
                                    else if (rating2 >= 6.0)
                                        completedGame.setRanking(completedGame.getRanking() + "#C+");
                                    else if (rating2 >= 5.0)
                                        completedGame.setRanking(completedGame.getRanking() + "#C");
                                    else if (rating2 >= 4.0)
                                        completedGame.setRanking(completedGame.getRanking() + "#C-");
                                    else if (rating2 >= 3.0)
                                        completedGame.setRanking(completedGame.getRanking() + "#D+");
                                    else if (rating2 >= 2.0)
                                        completedGame.setRanking(completedGame.getRanking() + "#D");
                                    else if (rating2 >= 1.0)
                                        completedGame.setRanking(completedGame.getRanking() + "#D-");
                                    else
                                        completedGame.setRanking(completedGame.getRanking() + "#F");

                                    if (questionStatus.size() > 0) {
                                        List<Question> keys = new ArrayList<Question>(questionStatus.keySet());

                                        completedGame.setSubject(completedGame.getSubject() + "#" + keys.get(0).getSubject());
                                        completedGame.setConcept(completedGame.getConcept() + "#" + keys.get(0).getConcept());

                                        completedGame.setSolveRate(completedGame.getSolveRate() + "#" + Integer.toString((int) Math.round(100.0 * oldScore / questionStatus.size())) + "%");

                                        int sum = 0;
                                        for (int i = 0; i < keys.size(); i++)
                                            sum += keys.get(i).getDifficulty();
                                        completedGame.setAverageDifficulty(completedGame.getAverageDifficulty() + "#" + Double.toString((double) Math.round((double) sum / keys.size() * 100.0) / 100.0));
                                    }

                                    mapper.save(completedGame);

                                    Matchmaking matchmakingToDelete = new Matchmaking();
                                    matchmakingToDelete.setUsername(currentPlayer);
                                    mapper.delete(matchmakingToDelete);
                                }
                            }
                        };
                        Thread mythread = new Thread(runnable);
                        mythread.start();

                        try
                        {
                            mythread.join();
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(thisActivity, MainActivity.class);
                            intent.putExtra("WINNER", opponent);
                            intent.putExtra("SCORE", oldScore);
                            setResult(1, intent);
                            finish();
                        }
                    }, 5000);
                }
                else if (((turns % 4 == 2 && (redHexcore.hp <= 0 || countHowManyHeroesStillAliveForPlayer(currentGame1.getPlayer1()) <= 0)
                        && currentGame1.getPlayer2().equals(currentPlayer))
                        || (turns % 4 == 0
                        && (blueHexcore.hp <= 0 || countHowManyHeroesStillAliveForPlayer(currentGame1.getPlayer2()) <= 0)
                        && currentGame1.getPlayer1().equals(currentPlayer))))
                {
                    unit_info.setVisibility(View.GONE);
                    upgrade.setVisibility(View.GONE);
                    unitPanel.setVisibility(View.GONE);
                    unitAvatar.setVisibility(View.GONE);
                    unitAvatarRing.setVisibility(View.GONE);
                    ability1.setVisibility(View.GONE);
                    ability2.setVisibility(View.GONE);
                    affected_ability_1.setVisibility(View.GONE);
                    affected_ability_2.setVisibility(View.GONE);
                    affected_ability_3.setVisibility(View.GONE);
                    affected_ability_4.setVisibility(View.GONE);
                    affected_ability_5.setVisibility(View.GONE);
                    affected_ability_6.setVisibility(View.GONE);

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

                    rectangleBackground.setVisibility(View.VISIBLE);
                    rectangleBackground.setAlpha(0.3f);

                    victoryBanner.setVisibility(View.VISIBLE);
                    victoryBanner.setImageResource(R.drawable.victory);

                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_animation);
                    victoryBanner.startAnimation(animation);

                    if (currentGame1.getPlayer1().equals(currentPlayer))
                    {
                        final CompletedGame newCG = new CompletedGame();
                        newCG.setGameID(gameID);
                        newCG.setFinishTime(System.currentTimeMillis());
                        newCG.setPlayer1(currentPlayer);
                        newCG.setPlayer2(opponent);
                        newCG.setType(gameType);

                        newCG.setVictoryStatus("W#L");
                        newCG.setNumTurns(currentGame1.getTurn() / 2 - 1);

                        if (initialPlayer1UnitTypeCount == 0)
                            newCG.setPlayer1UnitType("#");
                        else
                            newCG.setPlayer1UnitType(initialPlayer1UnitType);

                        if (initialPlayer2UnitTypeCount == 0)
                            newCG.setPlayer2UnitType("#");
                        else
                            newCG.setPlayer2UnitType(initialPlayer2UnitType);

                        int kill1 = player1Kills;
                        int kill2 = player2Kills;

                        newCG.setKd(Integer.toString(kill1) + "|" + Integer.toString(kill2) + "#" + Integer.toString(kill2) + "|" + Integer.toString(kill1));

                        newCG.setScore(Integer.toString(oldScore * 6));

                        double rating1 = 0;

                        if (questionStatus.size() > 0)
                            rating1 = (double)kill1/(kill2 + 1) + ((double) oldScore/(double) questionStatus.size())*6.0;
                        else
                            rating1 = (double)kill1/(kill2 + 1);

                        if (rating1 >= 12.0)
                            newCG.setRanking("S+");
                        else if (rating1 >= 11.5)
                            newCG.setRanking("S");
                        else if (rating1 >= 11.0)
                            newCG.setRanking("S-");
                        else if (rating1 >= 10.5)
                            newCG.setRanking("A+");
                        else if (rating1 >= 10.0)
                            newCG.setRanking("A");
                        else if (rating1 >= 9.5)
                            newCG.setRanking("A-");
                        else if (rating1 >= 9.0)
                            newCG.setRanking("B+");
                        else if (rating1 >= 8.0)
                            newCG.setRanking("B");
                        else if (rating1 >= 7.0)
                            newCG.setRanking("B-");
                        else if (rating1 >= 6.0)
                            newCG.setRanking("C+");
                        else if (rating1 >= 5.0)
                            newCG.setRanking("C");
                        else if (rating1 >= 4.0)
                            newCG.setRanking("C-");
                        else if (rating1 >= 3.0)
                            newCG.setRanking("D+");
                        else if (rating1 >= 2.0)
                            newCG.setRanking("D");
                        else if (rating1 >= 1.0)
                            newCG.setRanking("D-");
                        else
                            newCG.setRanking("F");

                        if (questionStatus.size() > 0)
                        {
                            List<Question> keys = new ArrayList<Question>(questionStatus.keySet());

                            newCG.setSubject(keys.get(0).getSubject());
                            newCG.setConcept(keys.get(0).getConcept());

                            newCG.setSolveRate(Integer.toString((int)Math.round(100.0 * oldScore / questionStatus.size())) + "%");

                            int sum = 0;
                            for (int i = 0; i < keys.size(); i++)
                                sum += keys.get(i).getDifficulty();
                            newCG.setAverageDifficulty(Double.toString((double)Math.round((double)sum/keys.size()*100.0)/100.0));
                        }

                        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                                getApplicationContext(),
                                "YOUR_COGNITO_IDENTITY_POOL_ID",
                                Regions.US_EAST_1
                        );
                        AmazonDynamoDBClient ddbClient = new AmazonDynamoDBClient(credentialsProvider);
                        final DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);

                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                mapper.save(newCG);

                                Game gameToDelete = new Game();
                                gameToDelete.setGameID(gameID);
                                mapper.delete(gameToDelete);

                                Matchmaking matchmakingToDelete = new Matchmaking();
                                matchmakingToDelete.setUsername(currentPlayer);
                                mapper.delete(matchmakingToDelete);
                            }
                        };
                        Thread mythread = new Thread(runnable);
                        mythread.start();
                        try
                        {
                            mythread.join();
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                                getApplicationContext(),
                                "YOUR_COGNITO_IDENTITY_POOL_ID",
                                Regions.US_EAST_1
                        );
                        AmazonDynamoDBClient ddbClient = new AmazonDynamoDBClient(credentialsProvider);
                        final DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);

                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                CompletedGame completedGameToFind = new CompletedGame();
                                completedGameToFind.setPlayer2(currentPlayer);

                                DynamoDBQueryExpression queryExpression = new DynamoDBQueryExpression()
                                        .withHashKeyValues(completedGameToFind)
                                        .withConsistentRead(false)
                                        .withScanIndexForward(false);

                                boolean flag = true;

                                CompletedGame completedGame = new CompletedGame();

                                long currentTime = System.currentTimeMillis();

                                // wait for player 1 to write its half of the completed game
                                while (flag) {
                                    if (mapper.load(Matchmaking.class, opponent) == null ||
                                            System.currentTimeMillis() - currentTime > 10000) {
                                        player1Disconnected = true;
                                        finishGameWhenOpponentDisconnected();
                                        break;
                                    } else {
                                        PaginatedQueryList<CompletedGame> cgs = mapper.query(CompletedGame.class, queryExpression);

                                        if (cgs.size() > 0) {
                                            completedGame = cgs.get(0);
                                            if (completedGame.getScore().length() > 0 && completedGame.getScore().split("#").length == 1)
                                                flag = false;
                                        }
                                    }
                                }

                                if (!player1Disconnected) {
                                    completedGame.setScore(completedGame.getScore() + "#" + Integer.toString(oldScore * 6));

                                    int kill1 = player1Kills;
                                    int kill2 = player2Kills;

                                    double rating2 = 0;

                                    if (questionStatus.size() > 0)
                                        rating2 = (double)kill2/(kill1 + 1) + ((double) oldScore/(double) questionStatus.size())*6.0;
                                    else
                                        rating2 = (double)kill2/(kill1 + 1);

                                    if (rating2 >= 12.0)
                                        completedGame.setRanking(completedGame.getRanking() + "#S+");
                                    else if (rating2 >= 11.5)
                                        completedGame.setRanking(completedGame.getRanking() + "#S");
                                    else if (rating2 >= 11.0)
                                        completedGame.setRanking(completedGame.getRanking() + "#S-");
                                    else if (rating2 >= 10.5)
                                        completedGame.setRanking(completedGame.getRanking() + "#A+");
                                    else if (rating2 >= 10.0)
                                        completedGame.setRanking(completedGame.getRanking() + "#A");
                                    else if (rating2 >= 9.5)
                                        completedGame.setRanking(completedGame.getRanking() + "#A-");
                                    else if (rating2 >= 9.0)
                                        completedGame.setRanking(completedGame.getRanking() + "#B+");
                                    else if (rating2 >= 8.0)
                                        completedGame.setRanking(completedGame.getRanking() + "#B");
                                    else if (rating2 >= 7.0)
                                        completedGame.setRanking(completedGame.getRanking() + "#B-");
                                    else if (rating2 >= 6.0)
                                        completedGame.setRanking(completedGame.getRanking() + "#C+");
                                    else if (rating2 >= 5.0)
                                        completedGame.setRanking(completedGame.getRanking() + "#C");
                                    else if (rating2 >= 4.0)
                                        completedGame.setRanking(completedGame.getRanking() + "#C-");
                                    else if (rating2 >= 3.0)
                                        completedGame.setRanking(completedGame.getRanking() + "#D+");
                                    else if (rating2 >= 2.0)
                                        completedGame.setRanking(completedGame.getRanking() + "#D");
                                    else if (rating2 >= 1.0)
                                        completedGame.setRanking(completedGame.getRanking() + "#D-");
                                    else
                                        completedGame.setRanking(completedGame.getRanking() + "#F");

                                    if (questionStatus.size() > 0) {
                                        List<Question> keys = new ArrayList<Question>(questionStatus.keySet());

                                        completedGame.setSubject(completedGame.getSubject() + "#" + keys.get(0).getSubject());
                                        completedGame.setConcept(completedGame.getConcept() + "#" + keys.get(0).getConcept());

                                        completedGame.setSolveRate(completedGame.getSolveRate() + "#" + Integer.toString((int) Math.round(100.0 * oldScore / questionStatus.size())) + "%");

                                        int sum = 0;
                                        for (int i = 0; i < keys.size(); i++)
                                            sum += keys.get(i).getDifficulty();
                                        completedGame.setAverageDifficulty(completedGame.getAverageDifficulty() + "#" + Double.toString((double) Math.round((double) sum / keys.size() * 100.0) / 100.0));
                                    }

                                    mapper.save(completedGame);

                                    Matchmaking matchmakingToDelete = new Matchmaking();
                                    matchmakingToDelete.setUsername(currentPlayer);
                                    mapper.delete(matchmakingToDelete);
                                }
                            }
                        };
                        Thread mythread = new Thread(runnable);
                        mythread.start();

                        try
                        {
                            mythread.join();
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(thisActivity, MainActivity.class);
                            intent.putExtra("WINNER", currentPlayer);
                            intent.putExtra("SCORE", oldScore);
                            setResult(1, intent);
                            finish();
                        }
                    }, 5000);
                }
                else
                    new singleTurn().execute(1);
            }

        }
    }

}
