package prinovik.github.guardiansofminerva;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import prinovik.github.guardiansofminerva.api.CubeCoordinate;
import prinovik.github.guardiansofminerva.api.Hexagon;
import prinovik.github.guardiansofminerva.api.contract.SatelliteData;
import prinovik.github.guardiansofminerva.backport.Optional;
import java.util.LinkedHashMap;

/**
 * Game screen. All game state is held in static fields, so it is shared by every instance of this
 * activity and lasts as long as the process.
 */
public class GameActivity extends AppCompatActivity implements HoneycombView.OnCellClickListener {


    public static String currentPlayer;
    public static String opponent;

    public static Activity thisActivity;
    public static RelativeLayout layout;
    public static String currentUnitLocation;

    public static Game currentGame1;

    /**
     * The barracks and summon platform hexes are computed from these sizes, so changing them moves
     * those positions.
     */
    public static int GRID_WIDTH = 25;
    public static int GRID_HEIGHT = 25;

    /**
     * Maps an axial hex key to a 53-field '#'-joined unit record. Every writer must produce the
     * same field order that the parsers expect.
     */
    public static LinkedHashMap<String, String> currentUnitData = new LinkedHashMap<String,String>();
    public static LinkedHashMap<String, ImageView> imageUnitMap = new LinkedHashMap<String, ImageView>();
    public static LinkedHashMap<String, ImageView> enemyImageUnitMap = new LinkedHashMap<String, ImageView>();
    /**
     * Per-hex turn flags, keyed by axial hex key.
     */
    public static LinkedHashMap<String, Move> moveStatusData = new LinkedHashMap<String, Move>();

    public static LinkedHashMap<String, ImageView> projStaticMap = new LinkedHashMap<String, ImageView>();
    public static LinkedHashMap<String, ImageView> abilityStaticMap = new LinkedHashMap<String, ImageView>();
    /**
     * Sprite maps keyed by minion name, such as "friendlyMinion1".
     */
    public static LinkedHashMap<String, ImageView> unitStaticMap  = new LinkedHashMap<String, ImageView>();
    /**
     * Reverse lookup from a sprite to its minion name.
     */
    public static LinkedHashMap<ImageView, String> extraImageViewMap  = new LinkedHashMap<ImageView, String>();
    public static LinkedHashMap<ImageView, Integer> imageViewDirectionMap  = new LinkedHashMap<ImageView, Integer>();
    public static LinkedHashMap<ImageView, Boolean> extraImageViewStationaryMap  = new LinkedHashMap<ImageView, Boolean>();
    public  static LinkedHashMap<ImageView, Float> animXCoords  = new LinkedHashMap<ImageView, Float>();
    public  static LinkedHashMap<ImageView, Float> animYCoords  = new LinkedHashMap<ImageView, Float>();
    public static LinkedHashMap<ImageView, Boolean> movedFinishedMap  = new LinkedHashMap<ImageView, Boolean>();
    public static LinkedHashMap<ImageView, Integer> abilityAnimationCounterMap  = new LinkedHashMap<ImageView, Integer>();

    /**
     * Minion name counters. The shown code only ever increases them.
     */
    public static int friendlyMinionId = 0;
    public static int enemyMinionId = 0;

    // instantiate an instance of the actual view (which extends View):
    HoneycombView honey;

    ImageView unit_info_panel_health;
    ImageView unit_info_panel_ability_1_icon;

    /**
     * Applies the effect of one ability, chosen by the caster's type and ability number. hex must
     * be present and hold the caster, and sourceView is used only by LUCY. Every branch except
     * BARRACKS defers its work by 200 ms. A type and number pair that matches no branch changes
     * nothing, though the info panel is still refreshed.
     */
    private void abilityImmediateExecuteHelper(String player, String type, int abilityNumber,
                                               Optional<Hexagon> hex, Optional<SatelliteData> oldData,
                                               final ImageView sourceView){

        if (type.equals("YUNA") && abilityNumber==1){
            //Heal allied units within two hexes of this unit

            Handler handler = new Handler();
            // The effect runs 200 ms later on the looper of the calling thread, and new Handler()
            // requires one. It reads currentUnitData as it is at that moment, not as it was when
            // the ability was triggered.
            handler.postDelayed(new Runnable() {
                public void run() {

                    // Putting a value for a key that is already present does not structurally
                    // modify a LinkedHashMap. Rewriting entries inside this keySet loop therefore
                    // does not throw ConcurrentModificationException, but adding or removing a key
                    // here would.
                    for(String hex_name1 : currentUnitData.keySet())
                    {
                        // Each value is a '#'-joined record of exactly 53 fields, and their order
                        // must match the serializer below. A missing field throws
                        // ArrayIndexOutOfBoundsException and a non-numeric one throws
                        // NumberFormatException. A '#' inside any text field would shift every
                        // later field.
                        String[] unitInfo = currentUnitData.get(hex_name1).split("#");
                        final Unit unit = new Unit(unitInfo[0],Double.parseDouble(unitInfo[1]),Double.parseDouble(unitInfo[2]),
                                unitInfo[3],unitInfo[4],
                                Integer.parseInt(unitInfo[5]),Integer.parseInt(unitInfo[6]),Integer.parseInt(unitInfo[7]),Integer.parseInt(unitInfo[8]),Integer.parseInt(unitInfo[9]),Integer.parseInt(unitInfo[10]),Integer.parseInt(unitInfo[11]),Integer.parseInt(unitInfo[12]),
                                Integer.parseInt(unitInfo[13]),Integer.parseInt(unitInfo[14]),Integer.parseInt(unitInfo[15]),Integer.parseInt(unitInfo[16]),Integer.parseInt(unitInfo[17]),Double.parseDouble(unitInfo[18]),
                                Integer.parseInt(unitInfo[19]),Integer.parseInt(unitInfo[20]),Integer.parseInt(unitInfo[21]),Integer.parseInt(unitInfo[22]),Integer.parseInt(unitInfo[23]),
                                Integer.parseInt(unitInfo[24]),Double.parseDouble(unitInfo[25]),Double.parseDouble(unitInfo[26]),unitInfo[27],
                                Integer.parseInt(unitInfo[28]),Integer.parseInt(unitInfo[29]),Integer.parseInt(unitInfo[30]),Integer.parseInt(unitInfo[31]),
                                Integer.parseInt(unitInfo[32]),Integer.parseInt(unitInfo[33]),Integer.parseInt(unitInfo[34]),Integer.parseInt(unitInfo[35]),
                                Integer.parseInt(unitInfo[36]),Integer.parseInt(unitInfo[37]),Integer.parseInt(unitInfo[38]),Integer.parseInt(unitInfo[39]),
                                Integer.parseInt(unitInfo[40]),Integer.parseInt(unitInfo[41]),Integer.parseInt(unitInfo[42]),
                                unitInfo[43],unitInfo[44],unitInfo[45],unitInfo[46],Boolean.parseBoolean(unitInfo[47]),unitInfo[48],
                                Integer.parseInt(unitInfo[49]),Integer.parseInt(unitInfo[50]),Integer.parseInt(unitInfo[51]),Integer.parseInt(unitInfo[52]));

                        Optional<Hexagon> neighbor = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(hex_name1));
                        // Distance counts hex steps, so the caster's own hex at distance 0 is
                        // included and YUNA heals herself. CANNON, HEXCORE, MANA BARREL and
                        // BARRACKS are never healed. Keys whose hex is not on the map are skipped.
                        // The caster's level is read from its current record for every unit. For
                        // example, level 2 adds 15, so a unit at 40/50 ends at 50, not 55.
                        if(unit!=null && neighbor.isPresent() && honey.getMapCalculator().calculateDistanceBetween(hex.get(), neighbor.get())<=2
                                && unit.player.equals(player)&&!unit.type.equals("CANNON") && !unit.type.equals("HEXCORE") &&
                                !unit.type.equals("MANA BARREL") && !unit.type.equals("BARRACKS")){
                            //Heal by 5 plus 5 per ability level, capped at max hp

                            unit.hp=Math.min(unit.maxhp,unit.hp+5+getUnitFromAxialKey(hex.get().getCubeCoordinate().toAxialKey()).ability1Level*5);

                            //Serialize the unit back into its string form

                            String x=unit.type+"#"+Double.toString(unit.pos_x)+"#"+Double.toString(unit.pos_y)+"#"+unit.currentCubeCoordinate+"#"+unit.destination+"#"+
                                    Integer.toString(unit.width)+"#"+Integer.toString(unit.length)+"#"+Integer.toString(unit.height)+"#"+
                                    Integer.toString(unit.cost)+"#"+Integer.toString(unit.upkeep)+"#"+Integer.toString(unit.trainingTime)+"#"+
                                    Integer.toString(unit.hp)+"#"+Integer.toString(unit.maxhp)+"#"+Integer.toString(unit.armor)+"#"+Integer.toString(unit.regeneration)+"#"+
                                    Integer.toString(unit.viewRange)+"#"+Integer.toString(unit.range)+"#"+Integer.toString(unit.damage)+"#"+Double.toString(unit.accuracy)+"#"+
                                    Integer.toString(unit.ammo)+"#"+Integer.toString(unit.reload)+"#"+Integer.toString(unit.armorPenetration)+"#"+Integer.toString(unit.splashRadius)+"#"+
                                    Integer.toString(unit.burnDamage)+"#"+Integer.toString(unit.burnTurns)+"#"+Double.toString(unit.critChance)+"#"+Double.toString(unit.critDamage)+"#"+
                                    unit.favoriteTarget+"#"+Integer.toString(unit.moveSpeed)+"#"+Integer.toString(unit.moveRange)+"#"+Integer.toString(unit.mass)+"#"+
                                    Integer.toString(unit.ability1Level)+"#"+Integer.toString(unit.ability2Level)+"#"+Integer.toString(unit.ability3Level)+"#"+Integer.toString(unit.ability4Level)+"#"+
                                    Integer.toString(unit.ability1ActiveTurns)+"#"+Integer.toString(unit.ability2ActiveTurns)+"#"+Integer.toString(unit.ability3ActiveTurns)+"#"+Integer.toString(unit.ability4ActiveTurns)+"#"+
                                    Integer.toString(unit.ability1MaxTurns)+"#"+Integer.toString(unit.ability2MaxTurns)+"#"+Integer.toString(unit.ability3MaxTurns)+"#"+ Integer.toString(unit.ability4MaxTurns)+"#"+
                                    unit.ability1Target+"#"+unit.ability2Target+"#"+unit.ability3Target+"#"+unit.ability4Target+"#"+Boolean.toString(unit.userControlled)+"#"+unit.player+"#"+
                                    Integer.toString(unit.ability1Mana)+"#"+Integer.toString(unit.ability2Mana)+"#"+Integer.toString(unit.ability3Mana)+"#"+Integer.toString(unit.ability4Mana);

                            currentUnitData.put(hex_name1, x);

                        }

                    }

                    // The map data is refreshed once after the whole loop, not once per healed
                    // unit.
                    honey.updateMapData();
                    honey.invalidate();
                }
            }, 200);
        }
        else if(type.equals("YUNA") && abilityNumber==2){
            //Swap hp with the ability target, scaled by each unit's max hp

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    Unit currentUnit = getUnitFromAxialKey(hex.get().getCubeCoordinate().toAxialKey());

                    // ability2Target must be a key in currentUnitData. For a missing key get
                    // returns null and the split throws NullPointerException.
                    String[] unitInfo = currentUnitData.get(currentUnit.ability2Target).split("#");
                    final Unit unit = new Unit(unitInfo[0],Double.parseDouble(unitInfo[1]),Double.parseDouble(unitInfo[2]),
                            unitInfo[3],unitInfo[4],
                            Integer.parseInt(unitInfo[5]),Integer.parseInt(unitInfo[6]),Integer.parseInt(unitInfo[7]),Integer.parseInt(unitInfo[8]),Integer.parseInt(unitInfo[9]),Integer.parseInt(unitInfo[10]),Integer.parseInt(unitInfo[11]),Integer.parseInt(unitInfo[12]),
                            Integer.parseInt(unitInfo[13]),Integer.parseInt(unitInfo[14]),Integer.parseInt(unitInfo[15]),Integer.parseInt(unitInfo[16]),Integer.parseInt(unitInfo[17]),Double.parseDouble(unitInfo[18]),
                            Integer.parseInt(unitInfo[19]),Integer.parseInt(unitInfo[20]),Integer.parseInt(unitInfo[21]),Integer.parseInt(unitInfo[22]),Integer.parseInt(unitInfo[23]),
                            Integer.parseInt(unitInfo[24]),Double.parseDouble(unitInfo[25]),Double.parseDouble(unitInfo[26]),unitInfo[27],
                            Integer.parseInt(unitInfo[28]),Integer.parseInt(unitInfo[29]),Integer.parseInt(unitInfo[30]),Integer.parseInt(unitInfo[31]),
                            Integer.parseInt(unitInfo[32]),Integer.parseInt(unitInfo[33]),Integer.parseInt(unitInfo[34]),Integer.parseInt(unitInfo[35]),
                            Integer.parseInt(unitInfo[36]),Integer.parseInt(unitInfo[37]),Integer.parseInt(unitInfo[38]),Integer.parseInt(unitInfo[39]),
                            Integer.parseInt(unitInfo[40]),Integer.parseInt(unitInfo[41]),Integer.parseInt(unitInfo[42]),
                            unitInfo[43],unitInfo[44],unitInfo[45],unitInfo[46],Boolean.parseBoolean(unitInfo[47]),unitInfo[48],
                            Integer.parseInt(unitInfo[49]),Integer.parseInt(unitInfo[50]),Integer.parseInt(unitInfo[51]),Integer.parseInt(unitInfo[52]));

                    // The target's old hp is saved before it is overwritten, because the caster's
                    // new hp is computed from it. Each side keeps its own maxhp and takes the
                    // other's hp ratio. For example, a caster at 30/60 and a target at 90/100 end
                    // as caster 54/60 and target 50/100.
                    int temp=unit.hp;
                    // The float cast keeps the ratio fractional. In int arithmetic any hp below
                    // max would divide to 0. Math.round of a float returns an int, so no further
                    // cast is needed.
                    unit.hp=Math.round((float)currentUnit.hp/currentUnit.maxhp*unit.maxhp);
                    currentUnit.hp=Math.round((float)temp/unit.maxhp*currentUnit.maxhp);

                    //Serialize the unit back into its string form

                    String x=unit.type+"#"+Double.toString(unit.pos_x)+"#"+Double.toString(unit.pos_y)+"#"+unit.currentCubeCoordinate+"#"+unit.destination+"#"+
                            Integer.toString(unit.width)+"#"+Integer.toString(unit.length)+"#"+Integer.toString(unit.height)+"#"+
                            Integer.toString(unit.cost)+"#"+Integer.toString(unit.upkeep)+"#"+Integer.toString(unit.trainingTime)+"#"+
                            Integer.toString(unit.hp)+"#"+Integer.toString(unit.maxhp)+"#"+Integer.toString(unit.armor)+"#"+Integer.toString(unit.regeneration)+"#"+
                            Integer.toString(unit.viewRange)+"#"+Integer.toString(unit.range)+"#"+Integer.toString(unit.damage)+"#"+Double.toString(unit.accuracy)+"#"+
                            Integer.toString(unit.ammo)+"#"+Integer.toString(unit.reload)+"#"+Integer.toString(unit.armorPenetration)+"#"+Integer.toString(unit.splashRadius)+"#"+
                            Integer.toString(unit.burnDamage)+"#"+Integer.toString(unit.burnTurns)+"#"+Double.toString(unit.critChance)+"#"+Double.toString(unit.critDamage)+"#"+
                            unit.favoriteTarget+"#"+Integer.toString(unit.moveSpeed)+"#"+Integer.toString(unit.moveRange)+"#"+Integer.toString(unit.mass)+"#"+
                            Integer.toString(unit.ability1Level)+"#"+Integer.toString(unit.ability2Level)+"#"+Integer.toString(unit.ability3Level)+"#"+Integer.toString(unit.ability4Level)+"#"+
                            Integer.toString(unit.ability1ActiveTurns)+"#"+Integer.toString(unit.ability2ActiveTurns)+"#"+Integer.toString(unit.ability3ActiveTurns)+"#"+Integer.toString(unit.ability4ActiveTurns)+"#"+
                            Integer.toString(unit.ability1MaxTurns)+"#"+Integer.toString(unit.ability2MaxTurns)+"#"+Integer.toString(unit.ability3MaxTurns)+"#"+ Integer.toString(unit.ability4MaxTurns)+"#"+
                            unit.ability1Target+"#"+unit.ability2Target+"#"+unit.ability3Target+"#"+unit.ability4Target+"#"+Boolean.toString(unit.userControlled)+"#"+unit.player+"#"+
                            Integer.toString(unit.ability1Mana)+"#"+Integer.toString(unit.ability2Mana)+"#"+Integer.toString(unit.ability3Mana)+"#"+Integer.toString(unit.ability4Mana);

                    // The target is written back under ability2Target and the caster under its own
                    // hex key. If those keys were the same, the second put would replace the
                    // first.
                    currentUnitData.put(currentUnit.ability2Target, x);

                    //Serialize the unit back into its string form

                    x=currentUnit.type+"#"+Double.toString(currentUnit.pos_x)+"#"+Double.toString(currentUnit.pos_y)+"#"+currentUnit.currentCubeCoordinate+"#"+currentUnit.destination+"#"+
                            Integer.toString(currentUnit.width)+"#"+Integer.toString(currentUnit.length)+"#"+Integer.toString(currentUnit.height)+"#"+
                            Integer.toString(currentUnit.cost)+"#"+Integer.toString(currentUnit.upkeep)+"#"+Integer.toString(currentUnit.trainingTime)+"#"+
                            Integer.toString(currentUnit.hp)+"#"+Integer.toString(currentUnit.maxhp)+"#"+Integer.toString(currentUnit.armor)+"#"+Integer.toString(currentUnit.regeneration)+"#"+
                            Integer.toString(currentUnit.viewRange)+"#"+Integer.toString(currentUnit.range)+"#"+Integer.toString(currentUnit.damage)+"#"+Double.toString(currentUnit.accuracy)+"#"+
                            Integer.toString(currentUnit.ammo)+"#"+Integer.toString(currentUnit.reload)+"#"+Integer.toString(currentUnit.armorPenetration)+"#"+Integer.toString(currentUnit.splashRadius)+"#"+
                            Integer.toString(currentUnit.burnDamage)+"#"+Integer.toString(currentUnit.burnTurns)+"#"+Double.toString(currentUnit.critChance)+"#"+Double.toString(currentUnit.critDamage)+"#"+
                            currentUnit.favoriteTarget+"#"+Integer.toString(currentUnit.moveSpeed)+"#"+Integer.toString(currentUnit.moveRange)+"#"+Integer.toString(currentUnit.mass)+"#"+
                            Integer.toString(currentUnit.ability1Level)+"#"+Integer.toString(currentUnit.ability2Level)+"#"+Integer.toString(currentUnit.ability3Level)+"#"+Integer.toString(currentUnit.ability4Level)+"#"+
                            Integer.toString(currentUnit.ability1ActiveTurns)+"#"+Integer.toString(currentUnit.ability2ActiveTurns)+"#"+Integer.toString(currentUnit.ability3ActiveTurns)+"#"+Integer.toString(currentUnit.ability4ActiveTurns)+"#"+
                            Integer.toString(currentUnit.ability1MaxTurns)+"#"+Integer.toString(currentUnit.ability2MaxTurns)+"#"+Integer.toString(currentUnit.ability3MaxTurns)+"#"+ Integer.toString(currentUnit.ability4MaxTurns)+"#"+
                            currentUnit.ability1Target+"#"+currentUnit.ability2Target+"#"+currentUnit.ability3Target+"#"+currentUnit.ability4Target+"#"+Boolean.toString(currentUnit.userControlled)+"#"+currentUnit.player+"#"+
                            Integer.toString(currentUnit.ability1Mana)+"#"+Integer.toString(currentUnit.ability2Mana)+"#"+Integer.toString(currentUnit.ability3Mana)+"#"+Integer.toString(currentUnit.ability4Mana);

                    currentUnitData.put(hex.get().getCubeCoordinate().toAxialKey(), x);
                    honey.updateMapData();
                    honey.invalidate();
                }
            }, 200);

        }
        else if (type.equals("BARRACKS")){
            //Spawn a minion on the barracks' summon platform depending on ability line

            final Optional<Hexagon> barracksRed = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates((17-GRID_WIDTH)/4+(int)Math.floor((GRID_WIDTH-14)/4), (GRID_HEIGHT*3-3)/4));
            // These positions come from GRID_WIDTH and GRID_HEIGHT through int division, which
            // truncates toward zero, so negative numerators round up. With width 26, (17-26)/4 is
            // -2, not -3. Math.floor receives an int that is already truncated and changes
            // nothing. For the 25 by 25 grid, the red barracks is at (0, 18) with its platform at
            // (-1, 19), and the blue barracks is at (12, 6) with its platform at (13, 5).
            final Optional<Hexagon> barracksBlue = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates((15+GRID_WIDTH)/4+(int)Math.floor((GRID_WIDTH-14)/4), (GRID_HEIGHT-1)/4));
            final Optional<Hexagon> barracksSummonPlatformRed = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates((13-GRID_WIDTH)/4+ (int)Math.floor((GRID_WIDTH-14)/4),(GRID_HEIGHT*3+1)/4));
            final Optional<Hexagon> barracksSummonPlatformBlue = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates((19+GRID_WIDTH)/4+ (int)Math.floor((GRID_WIDTH-14)/4),(GRID_HEIGHT-5)/4));

            Optional<Hexagon> correctPlatform = null;

            // The counters are incremented before the keys are built below, so the first friendly
            // minion is named "friendlyMinion1". They are static and keep counting for the life of
            // the process.
            if(player.equals(currentPlayer)){
                friendlyMinionId ++;
            }else if(player.equals(opponent)){
                enemyMinionId ++;
            }

            // The caster hex must be one of the two barracks hexes; otherwise correctPlatform
            // stays null and the first correctPlatform.get() throws. The comparison is by axial
            // key string, not by Hexagon identity.
            if(hex.get().getCubeCoordinate().toAxialKey().equals(barracksRed.get().getCubeCoordinate().toAxialKey())){
                correctPlatform = barracksSummonPlatformRed;

            }
            else if (hex.get().getCubeCoordinate().toAxialKey().equals(barracksBlue.get().getCubeCoordinate().toAxialKey())){
                correctPlatform=barracksSummonPlatformBlue;
            }

            // Any ability number other than 2 yields a melee minion. Only 1 and 2 also get a
            // sprite image below.
            Unit newUnit=new MeleeMinion(correctPlatform.get().getCenterX(),correctPlatform.get().getCenterY(),player);
            if (abilityNumber==1){
                newUnit=new MeleeMinion(correctPlatform.get().getCenterX(),correctPlatform.get().getCenterY(),player);
            }
            else if (abilityNumber==2){
                newUnit=new CasterMinion(correctPlatform.get().getCenterX(),correctPlatform.get().getCenterY(),player);
            }
            String x=newUnit.type+"#"+Double.toString(newUnit.pos_x)+"#"+Double.toString(newUnit.pos_y)+"#"+newUnit.currentCubeCoordinate+"#"+newUnit.destination+"#"+
                    Integer.toString(newUnit.width)+"#"+Integer.toString(newUnit.length)+"#"+Integer.toString(newUnit.height)+"#"+
                    Integer.toString(newUnit.cost)+"#"+Integer.toString(newUnit.upkeep)+"#"+Integer.toString(newUnit.trainingTime)+"#"+
                    Integer.toString(newUnit.hp)+"#"+Integer.toString(newUnit.maxhp)+"#"+Integer.toString(newUnit.armor)+"#"+Integer.toString(newUnit.regeneration)+"#"+
                    Integer.toString(newUnit.viewRange)+"#"+Integer.toString(newUnit.range)+"#"+Integer.toString(newUnit.damage)+"#"+Double.toString(newUnit.accuracy)+"#"+
                    Integer.toString(newUnit.ammo)+"#"+Integer.toString(newUnit.reload)+"#"+Integer.toString(newUnit.armorPenetration)+"#"+Integer.toString(newUnit.splashRadius)+"#"+
                    Integer.toString(newUnit.burnDamage)+"#"+Integer.toString(newUnit.burnTurns)+"#"+Double.toString(newUnit.critChance)+"#"+Double.toString(newUnit.critDamage)+"#"+
                    newUnit.favoriteTarget+"#"+Integer.toString(newUnit.moveSpeed)+"#"+Integer.toString(newUnit.moveRange)+"#"+Integer.toString(newUnit.mass)+"#"+
                    Integer.toString(newUnit.ability1Level)+"#"+Integer.toString(newUnit.ability2Level)+"#"+Integer.toString(newUnit.ability3Level)+"#"+Integer.toString(newUnit.ability4Level)+"#"+
                    Integer.toString(newUnit.ability1ActiveTurns)+"#"+Integer.toString(newUnit.ability2ActiveTurns)+"#"+Integer.toString(newUnit.ability3ActiveTurns)+"#"+Integer.toString(newUnit.ability4ActiveTurns)+"#"+
                    Integer.toString(newUnit.ability1MaxTurns)+"#"+Integer.toString(newUnit.ability2MaxTurns)+"#"+Integer.toString(newUnit.ability3MaxTurns)+"#"+ Integer.toString(newUnit.ability4MaxTurns)+"#"+
                    newUnit.ability1Target+"#"+newUnit.ability2Target+"#"+newUnit.ability3Target+"#"+newUnit.ability4Target+"#"+Boolean.toString(newUnit.userControlled)+"#"+newUnit.player+"#"+
                    Integer.toString(newUnit.ability1Mana)+"#"+Integer.toString(newUnit.ability2Mana)+"#"+Integer.toString(newUnit.ability3Mana)+"#"+Integer.toString(newUnit.ability4Mana);

            // The new minion is stored under the platform hex key, replacing any unit record
            // already there.
            currentUnitData.put(correctPlatform.get().getCubeCoordinate().toAxialKey(), x);

            final ImageView iv = new ImageView(thisActivity);
            // Elevation is given in dp and converted to pixels by the display density. Each step
            // of gridZ adds 0.001 dp, so sprites on higher-gridZ hexes draw above the others. For
            // example, gridZ 18 gives 0.5185 dp.
            iv.setElevation((0.5f + (correctPlatform.get().getGridZ()) * 0.001f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
            iv.setId(View.generateViewId());

            if (abilityNumber==1){
                iv.setImageResource(R.drawable.melee_minion);

            }else if (abilityNumber==2){
                iv.setImageResource(R.drawable.caster_minion);
            }

            layout.addView(iv);

            final Rect r = correctPlatform.get().getExternalBoundingBox();
            // The sprite is two thirds of the hex bounding box wide, and its height is r.top minus
            // r.bottom.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(2*(r.right-r.left)/3,r.top-r.bottom);
            iv.setLayoutParams(lp);
            iv.getLayoutParams().width = 2*(r.right-r.left)/3;
            iv.getLayoutParams().height = (r.top-r.bottom);
            iv.requestLayout();

            if (abilityNumber==1) {
                iv.setX((float)(correctPlatform.get().getCenterX()-honey.getMCurrentViewport().left-(r.right-r.left)/4));
                // Screen Y scales the hex centre by sqrt(3)/2 and lifts the melee sprite by 7/8 of
                // the box height. The caster branch lifts by 3/4.
                iv.setY((float)(correctPlatform.get().getCenterY()*(Math.sqrt(3)/2)+honey.getMCurrentViewport().bottom-(r.top-r.bottom)*7/8));
                // The animation coordinates are stored without the viewport offset that setX and
                // setY apply just above.
                animXCoords.put(iv, (float)(correctPlatform.get().getCenterX()-(r.right-r.left)/4));
                animYCoords.put(iv, (float)(correctPlatform.get().getCenterY()*(Math.sqrt(3)/2)-(r.top-r.bottom)*7/8));
            }else if(abilityNumber==2){
                iv.setX((float)(correctPlatform.get().getCenterX()-honey.getMCurrentViewport().left-(r.right-r.left)/4));
                iv.setY((float)(correctPlatform.get().getCenterY()*(Math.sqrt(3)/2)+honey.getMCurrentViewport().bottom-(r.top-r.bottom)*3/4));
                animXCoords.put(iv, (float)(correctPlatform.get().getCenterX()-(r.right-r.left)/4));
                animYCoords.put(iv, (float)(correctPlatform.get().getCenterY()*(Math.sqrt(3)/2)-(r.top-r.bottom)*3/4));
            }

            if(player.equals(currentPlayer)){
                iv.setVisibility(View.VISIBLE);
            }
            else if(player.equals(opponent)){
                // An enemy minion spawned where the current player cannot see starts as GONE, so
                // it takes no layout space.
                if(honey.isEnemyVisible(correctPlatform.get())){
                    iv.setVisibility(View.VISIBLE);
                }
                else{
                    iv.setVisibility(View.GONE);
                }
            }

            // Friendly and enemy sprites live in separate maps keyed by axial hex key. The maps
            // below are keyed by minion name instead.
            if(player.equals(currentPlayer)){
                imageUnitMap.put(correctPlatform.get().getCubeCoordinate().toAxialKey(), iv);
            }
            else if(player.equals(opponent)){
                enemyImageUnitMap.put(correctPlatform.get().getCubeCoordinate().toAxialKey(), iv);
            }

            String keyiv = null;
            if(player.equals(currentPlayer)){
                unitStaticMap.put("friendlyMinion"+Integer.toString(friendlyMinionId),iv);
                keyiv = "friendlyMinion"+Integer.toString(friendlyMinionId);
            }else if(player.equals(opponent)){
                unitStaticMap.put("enemyMinion"+Integer.toString(enemyMinionId),iv);
                keyiv = "enemyMinion"+Integer.toString(enemyMinionId);
            }
            // A new minion starts stationary, with direction 0 and no move finished.
            extraImageViewStationaryMap.put(iv, true);
            imageViewDirectionMap.put(iv, 0);
            movedFinishedMap.put(iv, false);
            extraImageViewMap.put(iv,keyiv);
            //done spawning in base sprite

            // do ability picture
            ImageView iv2 = new ImageView(thisActivity);
            iv2.setElevation((0.5f + (correctPlatform.get().getGridZ()) * 0.001f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
            iv2.setId(View.generateViewId());
            // The ability overlay stays hidden until an ability animation shows it, and its frame
            // counter starts at 0.
            iv2.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(r.right-r.left,2*(r.top-r.bottom));
            iv2.setLayoutParams(lp2);

            abilityStaticMap.put(keyiv, iv2);

            layout.addView(iv2);

            abilityAnimationCounterMap.put(iv2, 0);

            // The new minion gets a fresh turn record starting from the platform, with nothing
            // moved, attacked or used.
            Move newAmmendedMove=new Move();
            //reset this unit;
            newAmmendedMove.setClicked(false);
            newAmmendedMove.setStartingPoint(correctPlatform.get().getCubeCoordinate().toAxialKey());
            newAmmendedMove.setMoved(false);
            newAmmendedMove.setAttacked(false);

            newAmmendedMove.setAbility1Used(false);
            newAmmendedMove.setAbility2Used(false);
            newAmmendedMove.setAbility3Used(false);
            newAmmendedMove.setAbility4Used(false);


            moveStatusData.put(correctPlatform.get().getCubeCoordinate().toAxialKey(), newAmmendedMove);

            // Own minions get the unit listener and every other player's minions get the enemy
            // listener, both bound by platform key.
            if(player.equals(currentPlayer)){
                setUpUnitOnClickListener(correctPlatform.get().getCubeCoordinate().toAxialKey());
            }
            else{
                setUpEnemyOnClickListener(correctPlatform.get().getCubeCoordinate().toAxialKey());
            }

            // do projectile sprite
            final ImageView proj = new ImageView(thisActivity);
            proj.setElevation((0.5f + (correctPlatform.get().getGridZ()) * 0.001f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
            proj.setId(View.generateViewId());

            lp2 = new RelativeLayout.LayoutParams(r.right-r.left,2*(r.top-r.bottom));
            proj.setLayoutParams(lp2);
            projStaticMap.put(keyiv, proj);

            layout.addView(proj);


            ImageView healthBar = new ImageView(thisActivity);
            // 0.5006 sits just above the background bar's 0.50059, so the coloured bar draws over
            // its background.
            healthBar.setElevation(0.5006f * getApplicationContext().getResources().getDisplayMetrics().density);
            // The colour follows player1 and player2 of the game rather than friendly or enemy, so
            // a side's colour does not depend on who is viewing.
            if(player.equals(currentGame1.getPlayer1())){
                healthBar.setBackgroundResource(R.drawable.red_health);
            }
            else if(player.equals(currentGame1.getPlayer2())){
                healthBar.setBackgroundResource(R.drawable.blue_health);
            }


            healthBar.setId(View.generateViewId());
            honey.healthImageView.put(keyiv, healthBar);

            layout.addView(healthBar);

            ImageView backGroundHealthBar = new ImageView(thisActivity);
            backGroundHealthBar.setElevation(0.50059f * getApplicationContext().getResources().getDisplayMetrics().density);
            backGroundHealthBar.setBackgroundResource(R.drawable.health_background);

            backGroundHealthBar.setId(View.generateViewId());
            honey.healthBackgroundImageView.put(keyiv, backGroundHealthBar);
            layout.addView(backGroundHealthBar);

            TextView level_text_view = new TextView(thisActivity);
            level_text_view.setElevation(0.5006f * getApplicationContext().getResources().getDisplayMetrics().density);
            level_text_view.setId(View.generateViewId());
            honey.levelTextView.put(keyiv, level_text_view);
            layout.addView(level_text_view);

            // Spawning adds a unit rather than only changing stats, so fog of war is recomputed
            // here in addition to the map refresh and redraw.
            honey.updateMapData();
            updateFogOfWar();
            honey.invalidate();
            iv.invalidate();

        }
        else if(type.equals("TAVERN") && abilityNumber==1){
            //Heal allied units within one hex by 5 plus 10 per ability level
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {

                    for(String hex_name1 : currentUnitData.keySet())
                    {
                        String[] unitInfo = currentUnitData.get(hex_name1).split("#");
                        final Unit unit = new Unit(unitInfo[0],Double.parseDouble(unitInfo[1]),Double.parseDouble(unitInfo[2]),
                                unitInfo[3],unitInfo[4],
                                Integer.parseInt(unitInfo[5]),Integer.parseInt(unitInfo[6]),Integer.parseInt(unitInfo[7]),Integer.parseInt(unitInfo[8]),Integer.parseInt(unitInfo[9]),Integer.parseInt(unitInfo[10]),Integer.parseInt(unitInfo[11]),Integer.parseInt(unitInfo[12]),
                                Integer.parseInt(unitInfo[13]),Integer.parseInt(unitInfo[14]),Integer.parseInt(unitInfo[15]),Integer.parseInt(unitInfo[16]),Integer.parseInt(unitInfo[17]),Double.parseDouble(unitInfo[18]),
                                Integer.parseInt(unitInfo[19]),Integer.parseInt(unitInfo[20]),Integer.parseInt(unitInfo[21]),Integer.parseInt(unitInfo[22]),Integer.parseInt(unitInfo[23]),
                                Integer.parseInt(unitInfo[24]),Double.parseDouble(unitInfo[25]),Double.parseDouble(unitInfo[26]),unitInfo[27],
                                Integer.parseInt(unitInfo[28]),Integer.parseInt(unitInfo[29]),Integer.parseInt(unitInfo[30]),Integer.parseInt(unitInfo[31]),
                                Integer.parseInt(unitInfo[32]),Integer.parseInt(unitInfo[33]),Integer.parseInt(unitInfo[34]),Integer.parseInt(unitInfo[35]),
                                Integer.parseInt(unitInfo[36]),Integer.parseInt(unitInfo[37]),Integer.parseInt(unitInfo[38]),Integer.parseInt(unitInfo[39]),
                                Integer.parseInt(unitInfo[40]),Integer.parseInt(unitInfo[41]),Integer.parseInt(unitInfo[42]),
                                unitInfo[43],unitInfo[44],unitInfo[45],unitInfo[46],Boolean.parseBoolean(unitInfo[47]),unitInfo[48],
                                Integer.parseInt(unitInfo[49]),Integer.parseInt(unitInfo[50]),Integer.parseInt(unitInfo[51]),Integer.parseInt(unitInfo[52]));

                        Optional<Hexagon> neighbor = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(hex_name1));
                        if(unit!=null && neighbor.isPresent() && honey.getMapCalculator().calculateDistanceBetween(hex.get(), neighbor.get())<=1
                                && unit.player.equals(player)&&!unit.type.equals("CANNON") && !unit.type.equals("HEXCORE") &&
                                !unit.type.equals("MANA BARREL") && !unit.type.equals("BARRACKS")&& !unit.type.equals("TAVERN")){

                            // TAVERN is excluded as well, so the tavern never heals itself, and
                            // the radius here is 1. For example, level 1 heals 15, so 20/100
                            // becomes 35.
                            unit.hp=Math.min(unit.maxhp,unit.hp+5+getUnitFromAxialKey(hex.get().getCubeCoordinate().toAxialKey()).ability1Level*10);

                            //Serialize the unit back into its string form

                            String x=unit.type+"#"+Double.toString(unit.pos_x)+"#"+Double.toString(unit.pos_y)+"#"+unit.currentCubeCoordinate+"#"+unit.destination+"#"+
                                    Integer.toString(unit.width)+"#"+Integer.toString(unit.length)+"#"+Integer.toString(unit.height)+"#"+
                                    Integer.toString(unit.cost)+"#"+Integer.toString(unit.upkeep)+"#"+Integer.toString(unit.trainingTime)+"#"+
                                    Integer.toString(unit.hp)+"#"+Integer.toString(unit.maxhp)+"#"+Integer.toString(unit.armor)+"#"+Integer.toString(unit.regeneration)+"#"+
                                    Integer.toString(unit.viewRange)+"#"+Integer.toString(unit.range)+"#"+Integer.toString(unit.damage)+"#"+Double.toString(unit.accuracy)+"#"+
                                    Integer.toString(unit.ammo)+"#"+Integer.toString(unit.reload)+"#"+Integer.toString(unit.armorPenetration)+"#"+Integer.toString(unit.splashRadius)+"#"+
                                    Integer.toString(unit.burnDamage)+"#"+Integer.toString(unit.burnTurns)+"#"+Double.toString(unit.critChance)+"#"+Double.toString(unit.critDamage)+"#"+
                                    unit.favoriteTarget+"#"+Integer.toString(unit.moveSpeed)+"#"+Integer.toString(unit.moveRange)+"#"+Integer.toString(unit.mass)+"#"+
                                    Integer.toString(unit.ability1Level)+"#"+Integer.toString(unit.ability2Level)+"#"+Integer.toString(unit.ability3Level)+"#"+Integer.toString(unit.ability4Level)+"#"+
                                    Integer.toString(unit.ability1ActiveTurns)+"#"+Integer.toString(unit.ability2ActiveTurns)+"#"+Integer.toString(unit.ability3ActiveTurns)+"#"+Integer.toString(unit.ability4ActiveTurns)+"#"+
                                    Integer.toString(unit.ability1MaxTurns)+"#"+Integer.toString(unit.ability2MaxTurns)+"#"+Integer.toString(unit.ability3MaxTurns)+"#"+ Integer.toString(unit.ability4MaxTurns)+"#"+
                                    unit.ability1Target+"#"+unit.ability2Target+"#"+unit.ability3Target+"#"+unit.ability4Target+"#"+Boolean.toString(unit.userControlled)+"#"+unit.player+"#"+
                                    Integer.toString(unit.ability1Mana)+"#"+Integer.toString(unit.ability2Mana)+"#"+Integer.toString(unit.ability3Mana)+"#"+Integer.toString(unit.ability4Mana);

                            currentUnitData.put(hex_name1, x);

                        }

                    }

                    honey.updateMapData();
                    honey.invalidate();
                }
            }, 200);
        }
        else if(type.equals("TAVERN") && abilityNumber==2){
            //Add armour to ally unit selected

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    Unit currentUnit = getUnitFromAxialKey(hex.get().getCubeCoordinate().toAxialKey());

                    // ability2Target must be a key in currentUnitData; for a missing key, get
                    // returns null and split throws.
                    String[] unitInfo = currentUnitData.get(currentUnit.ability2Target).split("#");
                    final Unit unit = new Unit(unitInfo[0],Double.parseDouble(unitInfo[1]),Double.parseDouble(unitInfo[2]),
                            unitInfo[3],unitInfo[4],
                            Integer.parseInt(unitInfo[5]),Integer.parseInt(unitInfo[6]),Integer.parseInt(unitInfo[7]),Integer.parseInt(unitInfo[8]),Integer.parseInt(unitInfo[9]),Integer.parseInt(unitInfo[10]),Integer.parseInt(unitInfo[11]),Integer.parseInt(unitInfo[12]),
                            Integer.parseInt(unitInfo[13]),Integer.parseInt(unitInfo[14]),Integer.parseInt(unitInfo[15]),Integer.parseInt(unitInfo[16]),Integer.parseInt(unitInfo[17]),Double.parseDouble(unitInfo[18]),
                            Integer.parseInt(unitInfo[19]),Integer.parseInt(unitInfo[20]),Integer.parseInt(unitInfo[21]),Integer.parseInt(unitInfo[22]),Integer.parseInt(unitInfo[23]),
                            Integer.parseInt(unitInfo[24]),Double.parseDouble(unitInfo[25]),Double.parseDouble(unitInfo[26]),unitInfo[27],
                            Integer.parseInt(unitInfo[28]),Integer.parseInt(unitInfo[29]),Integer.parseInt(unitInfo[30]),Integer.parseInt(unitInfo[31]),
                            Integer.parseInt(unitInfo[32]),Integer.parseInt(unitInfo[33]),Integer.parseInt(unitInfo[34]),Integer.parseInt(unitInfo[35]),
                            Integer.parseInt(unitInfo[36]),Integer.parseInt(unitInfo[37]),Integer.parseInt(unitInfo[38]),Integer.parseInt(unitInfo[39]),
                            Integer.parseInt(unitInfo[40]),Integer.parseInt(unitInfo[41]),Integer.parseInt(unitInfo[42]),
                            unitInfo[43],unitInfo[44],unitInfo[45],unitInfo[46],Boolean.parseBoolean(unitInfo[47]),unitInfo[48],
                            Integer.parseInt(unitInfo[49]),Integer.parseInt(unitInfo[50]),Integer.parseInt(unitInfo[51]),Integer.parseInt(unitInfo[52]));

                    // Armour is capped at 200. For example, ability2Level 3 adds 20, so 190
                    // becomes 200, not 210.
                    unit.armor=Math.min(200,unit.armor+5+currentUnit.ability2Level*5);


                    //Serialize the unit back into its string form

                    String x=unit.type+"#"+Double.toString(unit.pos_x)+"#"+Double.toString(unit.pos_y)+"#"+unit.currentCubeCoordinate+"#"+unit.destination+"#"+
                            Integer.toString(unit.width)+"#"+Integer.toString(unit.length)+"#"+Integer.toString(unit.height)+"#"+
                            Integer.toString(unit.cost)+"#"+Integer.toString(unit.upkeep)+"#"+Integer.toString(unit.trainingTime)+"#"+
                            Integer.toString(unit.hp)+"#"+Integer.toString(unit.maxhp)+"#"+Integer.toString(unit.armor)+"#"+Integer.toString(unit.regeneration)+"#"+
                            Integer.toString(unit.viewRange)+"#"+Integer.toString(unit.range)+"#"+Integer.toString(unit.damage)+"#"+Double.toString(unit.accuracy)+"#"+
                            Integer.toString(unit.ammo)+"#"+Integer.toString(unit.reload)+"#"+Integer.toString(unit.armorPenetration)+"#"+Integer.toString(unit.splashRadius)+"#"+
                            Integer.toString(unit.burnDamage)+"#"+Integer.toString(unit.burnTurns)+"#"+Double.toString(unit.critChance)+"#"+Double.toString(unit.critDamage)+"#"+
                            unit.favoriteTarget+"#"+Integer.toString(unit.moveSpeed)+"#"+Integer.toString(unit.moveRange)+"#"+Integer.toString(unit.mass)+"#"+
                            Integer.toString(unit.ability1Level)+"#"+Integer.toString(unit.ability2Level)+"#"+Integer.toString(unit.ability3Level)+"#"+Integer.toString(unit.ability4Level)+"#"+
                            Integer.toString(unit.ability1ActiveTurns)+"#"+Integer.toString(unit.ability2ActiveTurns)+"#"+Integer.toString(unit.ability3ActiveTurns)+"#"+Integer.toString(unit.ability4ActiveTurns)+"#"+
                            Integer.toString(unit.ability1MaxTurns)+"#"+Integer.toString(unit.ability2MaxTurns)+"#"+Integer.toString(unit.ability3MaxTurns)+"#"+ Integer.toString(unit.ability4MaxTurns)+"#"+
                            unit.ability1Target+"#"+unit.ability2Target+"#"+unit.ability3Target+"#"+unit.ability4Target+"#"+Boolean.toString(unit.userControlled)+"#"+unit.player+"#"+
                            Integer.toString(unit.ability1Mana)+"#"+Integer.toString(unit.ability2Mana)+"#"+Integer.toString(unit.ability3Mana)+"#"+Integer.toString(unit.ability4Mana);

                    currentUnitData.put(currentUnit.ability2Target, x);

                    honey.updateMapData();
                    honey.invalidate();
                }
            }, 200);
        }
        else if (type.equals("WORKSHOP") && abilityNumber==1){
            //Make this unit's target burn
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {

                    Unit currentUnit = getUnitFromAxialKey(hex.get().getCubeCoordinate().toAxialKey());

                    // ability1Target must be a key in currentUnitData; for a missing key, get
                    // returns null and split throws.
                    String[] unitInfo = currentUnitData.get(currentUnit.ability1Target).split("#");
                    final Unit unit = new Unit(unitInfo[0],Double.parseDouble(unitInfo[1]),Double.parseDouble(unitInfo[2]),
                            unitInfo[3],unitInfo[4],
                            Integer.parseInt(unitInfo[5]),Integer.parseInt(unitInfo[6]),Integer.parseInt(unitInfo[7]),Integer.parseInt(unitInfo[8]),Integer.parseInt(unitInfo[9]),Integer.parseInt(unitInfo[10]),Integer.parseInt(unitInfo[11]),Integer.parseInt(unitInfo[12]),
                            Integer.parseInt(unitInfo[13]),Integer.parseInt(unitInfo[14]),Integer.parseInt(unitInfo[15]),Integer.parseInt(unitInfo[16]),Integer.parseInt(unitInfo[17]),Double.parseDouble(unitInfo[18]),
                            Integer.parseInt(unitInfo[19]),Integer.parseInt(unitInfo[20]),Integer.parseInt(unitInfo[21]),Integer.parseInt(unitInfo[22]),Integer.parseInt(unitInfo[23]),
                            Integer.parseInt(unitInfo[24]),Double.parseDouble(unitInfo[25]),Double.parseDouble(unitInfo[26]),unitInfo[27],
                            Integer.parseInt(unitInfo[28]),Integer.parseInt(unitInfo[29]),Integer.parseInt(unitInfo[30]),Integer.parseInt(unitInfo[31]),
                            Integer.parseInt(unitInfo[32]),Integer.parseInt(unitInfo[33]),Integer.parseInt(unitInfo[34]),Integer.parseInt(unitInfo[35]),
                            Integer.parseInt(unitInfo[36]),Integer.parseInt(unitInfo[37]),Integer.parseInt(unitInfo[38]),Integer.parseInt(unitInfo[39]),
                            Integer.parseInt(unitInfo[40]),Integer.parseInt(unitInfo[41]),Integer.parseInt(unitInfo[42]),
                            unitInfo[43],unitInfo[44],unitInfo[45],unitInfo[46],Boolean.parseBoolean(unitInfo[47]),unitInfo[48],
                            Integer.parseInt(unitInfo[49]),Integer.parseInt(unitInfo[50]),Integer.parseInt(unitInfo[51]),Integer.parseInt(unitInfo[52]));


                    // The burn lasts the caster's ability1MaxTurns and scales with the target's
                    // own damage. For example, damage 30 at level 2 gives round(30 × 0.6) = 18.
                    // Math.round of a double returns a long, hence the int cast.
                    unit.burnTurns=currentUnit.ability1MaxTurns;
                    unit.burnDamage=(int)Math.round(unit.damage*(0.4+0.1*currentUnit.ability1Level));


                    //Serialize the unit back into its string form

                    String x=unit.type+"#"+Double.toString(unit.pos_x)+"#"+Double.toString(unit.pos_y)+"#"+unit.currentCubeCoordinate+"#"+unit.destination+"#"+
                            Integer.toString(unit.width)+"#"+Integer.toString(unit.length)+"#"+Integer.toString(unit.height)+"#"+
                            Integer.toString(unit.cost)+"#"+Integer.toString(unit.upkeep)+"#"+Integer.toString(unit.trainingTime)+"#"+
                            Integer.toString(unit.hp)+"#"+Integer.toString(unit.maxhp)+"#"+Integer.toString(unit.armor)+"#"+Integer.toString(unit.regeneration)+"#"+
                            Integer.toString(unit.viewRange)+"#"+Integer.toString(unit.range)+"#"+Integer.toString(unit.damage)+"#"+Double.toString(unit.accuracy)+"#"+
                            Integer.toString(unit.ammo)+"#"+Integer.toString(unit.reload)+"#"+Integer.toString(unit.armorPenetration)+"#"+Integer.toString(unit.splashRadius)+"#"+
                            Integer.toString(unit.burnDamage)+"#"+Integer.toString(unit.burnTurns)+"#"+Double.toString(unit.critChance)+"#"+Double.toString(unit.critDamage)+"#"+
                            unit.favoriteTarget+"#"+Integer.toString(unit.moveSpeed)+"#"+Integer.toString(unit.moveRange)+"#"+Integer.toString(unit.mass)+"#"+
                            Integer.toString(unit.ability1Level)+"#"+Integer.toString(unit.ability2Level)+"#"+Integer.toString(unit.ability3Level)+"#"+Integer.toString(unit.ability4Level)+"#"+
                            Integer.toString(unit.ability1ActiveTurns)+"#"+Integer.toString(unit.ability2ActiveTurns)+"#"+Integer.toString(unit.ability3ActiveTurns)+"#"+Integer.toString(unit.ability4ActiveTurns)+"#"+
                            Integer.toString(unit.ability1MaxTurns)+"#"+Integer.toString(unit.ability2MaxTurns)+"#"+Integer.toString(unit.ability3MaxTurns)+"#"+ Integer.toString(unit.ability4MaxTurns)+"#"+
                            unit.ability1Target+"#"+unit.ability2Target+"#"+unit.ability3Target+"#"+unit.ability4Target+"#"+Boolean.toString(unit.userControlled)+"#"+unit.player+"#"+
                            Integer.toString(unit.ability1Mana)+"#"+Integer.toString(unit.ability2Mana)+"#"+Integer.toString(unit.ability3Mana)+"#"+Integer.toString(unit.ability4Mana);

                    currentUnitData.put(currentUnit.ability1Target, x);

                    honey.updateMapData();
                    honey.invalidate();

                }
            }, 200);

        }
        else if(type.equals("LUCY") && abilityNumber==1){
            //Enter stealth mode
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (player.equals(currentPlayer)) {
                        // The owner sees the unit half transparent. For the opponent it gets alpha
                        // 0, which hides it, but like any View at alpha 0 it keeps its layout
                        // space and still receives touches.
                        sourceView.setAlpha(0.5f);
                    } else {
                        if (player.equals(opponent)) {
                            sourceView.setAlpha(0.0f);
                        }
                    }
                }
            }, 200);

        }
        else if(type.equals("CRYSTAL MINE") && abilityNumber==1){
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {

                    Unit currentUnit = getUnitFromAxialKey(hex.get().getCubeCoordinate().toAxialKey());

                    // ability1Target must be a key in currentUnitData; for a missing key, get
                    // returns null and split throws.
                    String[] unitInfo = currentUnitData.get(currentUnit.ability1Target).split("#");
                    final Unit unit = new Unit(unitInfo[0],Double.parseDouble(unitInfo[1]),Double.parseDouble(unitInfo[2]),
                            unitInfo[3],unitInfo[4],
                            Integer.parseInt(unitInfo[5]),Integer.parseInt(unitInfo[6]),Integer.parseInt(unitInfo[7]),Integer.parseInt(unitInfo[8]),Integer.parseInt(unitInfo[9]),Integer.parseInt(unitInfo[10]),Integer.parseInt(unitInfo[11]),Integer.parseInt(unitInfo[12]),
                            Integer.parseInt(unitInfo[13]),Integer.parseInt(unitInfo[14]),Integer.parseInt(unitInfo[15]),Integer.parseInt(unitInfo[16]),Integer.parseInt(unitInfo[17]),Double.parseDouble(unitInfo[18]),
                            Integer.parseInt(unitInfo[19]),Integer.parseInt(unitInfo[20]),Integer.parseInt(unitInfo[21]),Integer.parseInt(unitInfo[22]),Integer.parseInt(unitInfo[23]),
                            Integer.parseInt(unitInfo[24]),Double.parseDouble(unitInfo[25]),Double.parseDouble(unitInfo[26]),unitInfo[27],
                            Integer.parseInt(unitInfo[28]),Integer.parseInt(unitInfo[29]),Integer.parseInt(unitInfo[30]),Integer.parseInt(unitInfo[31]),
                            Integer.parseInt(unitInfo[32]),Integer.parseInt(unitInfo[33]),Integer.parseInt(unitInfo[34]),Integer.parseInt(unitInfo[35]),
                            Integer.parseInt(unitInfo[36]),Integer.parseInt(unitInfo[37]),Integer.parseInt(unitInfo[38]),Integer.parseInt(unitInfo[39]),
                            Integer.parseInt(unitInfo[40]),Integer.parseInt(unitInfo[41]),Integer.parseInt(unitInfo[42]),
                            unitInfo[43],unitInfo[44],unitInfo[45],unitInfo[46],Boolean.parseBoolean(unitInfo[47]),unitInfo[48],
                            Integer.parseInt(unitInfo[49]),Integer.parseInt(unitInfo[50]),Integer.parseInt(unitInfo[51]),Integer.parseInt(unitInfo[52]));


                    //Increase the target's cost by 1
                    unit.cost++;

                    //Serialize the unit back into its string form

                    String x=unit.type+"#"+Double.toString(unit.pos_x)+"#"+Double.toString(unit.pos_y)+"#"+unit.currentCubeCoordinate+"#"+unit.destination+"#"+
                            Integer.toString(unit.width)+"#"+Integer.toString(unit.length)+"#"+Integer.toString(unit.height)+"#"+
                            Integer.toString(unit.cost)+"#"+Integer.toString(unit.upkeep)+"#"+Integer.toString(unit.trainingTime)+"#"+
                            Integer.toString(unit.hp)+"#"+Integer.toString(unit.maxhp)+"#"+Integer.toString(unit.armor)+"#"+Integer.toString(unit.regeneration)+"#"+
                            Integer.toString(unit.viewRange)+"#"+Integer.toString(unit.range)+"#"+Integer.toString(unit.damage)+"#"+Double.toString(unit.accuracy)+"#"+
                            Integer.toString(unit.ammo)+"#"+Integer.toString(unit.reload)+"#"+Integer.toString(unit.armorPenetration)+"#"+Integer.toString(unit.splashRadius)+"#"+
                            Integer.toString(unit.burnDamage)+"#"+Integer.toString(unit.burnTurns)+"#"+Double.toString(unit.critChance)+"#"+Double.toString(unit.critDamage)+"#"+
                            unit.favoriteTarget+"#"+Integer.toString(unit.moveSpeed)+"#"+Integer.toString(unit.moveRange)+"#"+Integer.toString(unit.mass)+"#"+
                            Integer.toString(unit.ability1Level)+"#"+Integer.toString(unit.ability2Level)+"#"+Integer.toString(unit.ability3Level)+"#"+Integer.toString(unit.ability4Level)+"#"+
                            Integer.toString(unit.ability1ActiveTurns)+"#"+Integer.toString(unit.ability2ActiveTurns)+"#"+Integer.toString(unit.ability3ActiveTurns)+"#"+Integer.toString(unit.ability4ActiveTurns)+"#"+
                            Integer.toString(unit.ability1MaxTurns)+"#"+Integer.toString(unit.ability2MaxTurns)+"#"+Integer.toString(unit.ability3MaxTurns)+"#"+ Integer.toString(unit.ability4MaxTurns)+"#"+
                            unit.ability1Target+"#"+unit.ability2Target+"#"+unit.ability3Target+"#"+unit.ability4Target+"#"+Boolean.toString(unit.userControlled)+"#"+unit.player+"#"+
                            Integer.toString(unit.ability1Mana)+"#"+Integer.toString(unit.ability2Mana)+"#"+Integer.toString(unit.ability3Mana)+"#"+Integer.toString(unit.ability4Mana);

                    currentUnitData.put(currentUnit.ability1Target, x);

                    honey.updateMapData();
                    honey.invalidate();
                }
            }, 200);
        }

        // This refresh runs at once, before any of the 200 ms tasks above have run. For those
        // abilities it therefore shows the values from before the ability, while a BARRACKS spawn
        // is already in place.
        if(currentUnitLocation != null){
            // Only one panel is redrawn. The health panel takes precedence, and the ability panel
            // is redrawn only when the health panel is not visible.
            if(unit_info_panel_health.getVisibility() == View.VISIBLE){
                Optional<Hexagon> hexagon = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
                Optional<SatelliteData> data = hexagon.get().getSatelliteData();
                makeUnitInfoPanel1Appear(data);
            }
            else if(unit_info_panel_ability_1_icon.getVisibility()==View.VISIBLE){
                Hexagon hexagon = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation)).get();
                Optional<SatelliteData> data = hexagon.getSatelliteData();
                makeUnitInfoPanel2Appear(data);
            }
        }
    }

}
