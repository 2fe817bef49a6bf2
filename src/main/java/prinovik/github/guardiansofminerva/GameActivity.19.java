package prinovik.github.guardiansofminerva;

import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import prinovik.github.guardiansofminerva.api.CubeCoordinate;
import prinovik.github.guardiansofminerva.api.Hexagon;
import prinovik.github.guardiansofminerva.backport.Optional;
import java.util.LinkedHashMap;

public class GameActivity extends AppCompatActivity implements HoneycombView.OnCellClickListener {

    public static String currentPlayer, opponent;
    public static Game currentGame1;

    public static int GRID_WIDTH=25, GRID_HEIGHT=25;
    public static LinkedHashMap <ImageView, Integer> idleAnimState = new LinkedHashMap<ImageView, Integer>();
    public static LinkedHashMap <String, String> currentUnitData = new LinkedHashMap<String, String>();

    HoneycombView honey;

    TextView win_condition_box_hexcore_text, win_condition_box_heroes_text;

    // Counts the living units of the given player that are heroes (no buildings, no minions)
    private int countHowManyHeroesStillAliveForPlayer(String user){

        // An empty unit map gives 0.
        int heroNumberCount = 0;
        for (String key : currentUnitData.keySet()){
            // Each record is '#'-separated and must have at least 53 fields in this order. A short
            // record or a field that is not a number throws instead of being skipped.
            String[] tempUnit = currentUnitData.get(key).split("#");
            Unit tempProc = new Unit(tempUnit[0], Double.parseDouble(tempUnit[1]), Double.parseDouble(tempUnit[2]), tempUnit[3], tempUnit[4], Integer.parseInt(tempUnit[5]),
                    Integer.parseInt(tempUnit[6]), Integer.parseInt(tempUnit[7]), Integer.parseInt(tempUnit[8]), Integer.parseInt(tempUnit[9]), Integer.parseInt(tempUnit[10]),
                    Integer.parseInt(tempUnit[11]), Integer.parseInt(tempUnit[12]), Integer.parseInt(tempUnit[13]), Integer.parseInt(tempUnit[14]), Integer.parseInt(tempUnit[15]),
                    Integer.parseInt(tempUnit[16]), Integer.parseInt(tempUnit[17]), Double.parseDouble(tempUnit[18]), Integer.parseInt(tempUnit[19]), Integer.parseInt(tempUnit[20]), Integer.parseInt(tempUnit[21]), Integer.parseInt(tempUnit[22]),
                    Integer.parseInt(tempUnit[23]), Integer.parseInt(tempUnit[24]), Double.parseDouble(tempUnit[25]), Double.parseDouble(tempUnit[26]), tempUnit[27],
                    Integer.parseInt(tempUnit[28]),Integer.parseInt(tempUnit[29]),Integer.parseInt(tempUnit[30]),Integer.parseInt(tempUnit[31]),Integer.parseInt(tempUnit[32]),Integer.parseInt(tempUnit[33]),Integer.parseInt(tempUnit[34]),Integer.parseInt(tempUnit[35]),Integer.parseInt(tempUnit[36]), Integer.parseInt(tempUnit[37]), Integer.parseInt(tempUnit[38]), Integer.parseInt(tempUnit[39]),
                    Integer.parseInt(tempUnit[40]), Integer.parseInt(tempUnit[41]), Integer.parseInt(tempUnit[42]),tempUnit[43],tempUnit[44],tempUnit[45],tempUnit[46],Boolean.parseBoolean(tempUnit[47]),tempUnit[48], Integer.parseInt(tempUnit[49]), Integer.parseInt(tempUnit[50]), Integer.parseInt(tempUnit[51]), Integer.parseInt(tempUnit[52]));

            // Only units with hp above zero count. Any type not in this exact, case-sensitive list
            // counts as a hero.
            if (tempProc.hp > 0 && tempProc.player.equals(user) && !tempProc.type.equals("HEXCORE") && !tempProc.type.equals("CANNON") &&
                    !tempProc.type.equals("MANA BARREL") && !tempProc.type.equals("BARRACKS") &&
                    !tempProc.type.equals("TAVERN") && !tempProc.type.equals("WORKSHOP") && !tempProc.type.equals("CRYSTAL MINE") && !tempProc.type.equals("MELEE MINION") && !tempProc.type.equals("CASTER MINION")){
                heroNumberCount += 1;
            }

        }
        return heroNumberCount;
    }

    private void updateWinConditionViews(){

        Unit temp;

        if (currentGame1.getPlayer2().equals(currentPlayer)){ //if the player controls the red space

            // With GRID_WIDTH and GRID_HEIGHT at 25 this is column (11-25)/2 + 11/4 = -7 + 2 = -5,
            // row 23. The integer division runs before Math.floor, so the floor never changes the
            // value.
            temp = getUnitFromAxialKey(CubeCoordinate.fromCoordinates((11 - GRID_WIDTH)/2 + (int) Math.floor((GRID_WIDTH - 14)/4), GRID_HEIGHT - 2).toAxialKey());

            // Rounding up means any positive hp shows at least 1%, e.g. 1 of 300 gives 0.33, shown
            // as 1%.
            win_condition_box_hexcore_text.setText(Integer.toString((int)Math.ceil(temp.hp*100f/temp.maxhp)) + "%");

            // This box always shows the opponent's living heroes, not the player's own.
            win_condition_box_heroes_text.setText(Integer.toString(countHowManyHeroesStillAliveForPlayer(opponent)));

        } else if (currentGame1.getPlayer1().equals(currentPlayer)){ //if the player controls the blue base

            // With width 25 this is column 30/2 + 2 = 17, row 1. If currentPlayer matches neither
            // player, neither box is updated.
            temp = getUnitFromAxialKey(CubeCoordinate.fromCoordinates((GRID_WIDTH + 5)/2 + (int) Math.floor((GRID_WIDTH - 14)/4), 1).toAxialKey());

            win_condition_box_hexcore_text.setText(Integer.toString((int)Math.ceil(temp.hp*100f/temp.maxhp)) + "%");

            win_condition_box_heroes_text.setText(Integer.toString(countHowManyHeroesStillAliveForPlayer(opponent)));

        }
    }

    // Returns the idle animation frame index for a turret tile, or 0 if the tile is no turret
    private int idleDrawableFinder(String thisTemp, ImageView image){
        int ret = 0;

        // With width 25 the four turret hexes are (16,1), (17,2), (-4,23) and (-5,22). Each get()
        // expects the hex to exist on the map.
        Optional<Hexagon> aT = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((GRID_WIDTH + 3)/2) + (int) Math.floor((GRID_WIDTH - 14)/4), (1)));
        Optional<Hexagon> bT = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((GRID_WIDTH + 5)/2) + (int) Math.floor((GRID_WIDTH - 14)/4), (2)));
        Optional<Hexagon> aTT = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((13 - GRID_WIDTH)/2) + (int) Math.floor((GRID_WIDTH - 14)/4), (GRID_HEIGHT - 2)));
        Optional<Hexagon> bTT = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((11 - GRID_WIDTH)/2) + (int) Math.floor((GRID_WIDTH - 14)/4), (GRID_HEIGHT - 3)));

        if (thisTemp.equals(aT.get().getCubeCoordinate().toAxialKey())){
            // The image must have an entry in idleAnimState, or unboxing the null throws. States
            // other than 0 and 1 fall through to 0.
            if (idleAnimState.get(image) == 0){
                ret = 3;
            }else if (idleAnimState.get(image) == 1){
                ret = 10;
            }
        }else if (thisTemp.equals(bT.get().getCubeCoordinate().toAxialKey())){
            if (idleAnimState.get(image) == 0){
                ret = 5;
            }else if (idleAnimState.get(image) == 1){
                ret = 11;
            }
        }else if (thisTemp.equals(aTT.get().getCubeCoordinate().toAxialKey())){
            if (idleAnimState.get(image) == 0){
                ret = 3;
            }else if (idleAnimState.get(image) == 1){
                ret = 10;
            }
        }else if (thisTemp.equals(bTT.get().getCubeCoordinate().toAxialKey())){
            if (idleAnimState.get(image) == 0){
                ret = 5;
            }else if (idleAnimState.get(image) == 1){
                ret = 11;
            }
        }
        return ret;
    }

}
