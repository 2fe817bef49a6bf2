package prinovik.github.guardiansofminerva;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import prinovik.github.guardiansofminerva.api.HexagonOrientation;
import prinovik.github.guardiansofminerva.api.HexagonalGridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Most game state here is static, so it belongs to the class rather than to one screen. Static
 * initializers run once when the class loads. A new GameActivity therefore starts with whatever
 * values a previous instance left behind, unless something resets them.
 */
public class GameActivity extends AppCompatActivity implements HoneycombView.OnCellClickListener  {

    /**
     * The grid is 25 by 25. This field is public, static and not final, so any class can change
     * the grid size at runtime.
     */
    public static int GRID_WIDTH = 25;

    public static int GRID_HEIGHT = 25;

    // MAP & UNIT DATA MAPS
    public static LinkedHashMap<String, String> currentMapData = new LinkedHashMap<String, String>();
    /**
     * LinkedHashMap keeps insertion order, so iterating over map and unit data visits entries in
     * the order they were put. Re-putting an existing key keeps its original position.
     */
    public static LinkedHashMap<String, String> currentUnitData = new LinkedHashMap<String, String>();
    /**
     * A LinkedList used as a queue keeps actions in the order they were added.
     */
    public static LinkedList<String> actionQueue = new LinkedList<String>();

    // MAP & UNIT STATUS DATA MAPS
    public static LinkedHashMap<String, String> currentStatusData = new LinkedHashMap<String, String>();
    /**
     * Unit image views for the local side, keyed by string.
     */
    public static LinkedHashMap<String, ImageView> imageUnitMap = new LinkedHashMap<String, ImageView>();
    /**
     * Enemy unit image views are kept apart from friendly ones.
     */
    public static LinkedHashMap<String, ImageView> enemyImageUnitMap = new LinkedHashMap<String, ImageView>();
    public static LinkedHashMap<String, ImageView> neutralObjectivesMap = new LinkedHashMap<String, ImageView>();

    public static LinkedHashMap<String, Move> moveStatusData = new LinkedHashMap<String, Move>();
    public static LinkedHashMap<String, ImageView> projStaticMap = new LinkedHashMap<>();
    public static LinkedHashMap<String, ImageView> abilityStaticMap = new LinkedHashMap<>();
    public static LinkedHashMap<String, ImageView> unitStaticMap = new LinkedHashMap<>();

    /**
     * These maps are keyed by the view objects themselves, so an entry applies only to that exact
     * view. A view that is recreated or replaced needs new entries, and the old ones stay until
     * they are removed.
     */
    public static LinkedHashMap<ImageView, String> extraImageViewMap = new LinkedHashMap<>();
    public static LinkedHashMap<ImageView, Integer> imageViewDirectionMap = new LinkedHashMap<>();
    public static LinkedHashMap<ImageView, Boolean> extraImageViewStationaryMap = new LinkedHashMap<>();
    public static int turns = 0;

    private static int INIT_STATUS = 0;
    public static LinkedHashMap<ImageView, Integer> idleAnimFlag = new LinkedHashMap<>();
    public static LinkedHashMap<ImageView, Integer> idleAnimState = new LinkedHashMap<>();
    public static LinkedHashMap<ImageView, Float> animXCoords = new LinkedHashMap<>();
    public static LinkedHashMap<ImageView, Float> animYCoords = new LinkedHashMap<>();
    public static LinkedHashMap<ImageView, Float> projXCoords = new LinkedHashMap<>();
    public static LinkedHashMap<ImageView, Float> projYCoords = new LinkedHashMap<>();
    public static LinkedHashMap<ImageView, Boolean> movedFinishedMap = new LinkedHashMap<>();

    // Animate ability stuff
    public static LinkedHashMap<ImageView, Integer> abilityAnimationCounterMap = new LinkedHashMap<>();

    public static LinkedHashMap<ImageView, Float> abilityXCoords = new LinkedHashMap<>();
    public static LinkedHashMap<ImageView, Float> abilityYCoords = new LinkedHashMap<>();
    public static LinkedHashMap<String, Integer> unitCountMap = new LinkedHashMap<>();

    public static LinkedHashMap<String, Boolean> isVisibleMap = new LinkedHashMap<>();

    public long animationFinishedTime;

    public static int friendlyMinionCount = 0;

    private RecyclerView.LayoutManager layoutManager;
    private ProblemSolvingAdapter myAdapter;
    private int upgradesRemaining;
    /**
     * Minion ids start at 0 for each side. Because they are static, they keep counting across
     * activity instances.
     */
    public static int friendlyMinionId = 0;
    public static int enemyMinionId = 0;

    public int manaRegen = 0;



    /**
     * Both flags start false.
     */
    public static boolean player1Disconnected = false;
    public static boolean player2Disconnected = false;




    public static RelativeLayout layout;

    //FOR DEPLOYMENT
    public ArrayList<String> selectedUnitTypes = new ArrayList<>();
    public int oldSize = 0;
    /**
     * Each field is padded to two digits. For example, 1, 5 and 9 format as "01:05:09". A value of
     * 100 or more is not truncated, so 125 prints as "125".
     */
    private static final String FORMAT = "%02d:%02d:%02d";
    TextView gameTimer;
    ImageView gameTimerBox;
    ImageView game_timer_icon;

    ImageView turn_name_box;
    TextView turn_name;



    /**
     * This is a static reference to an activity, shared by everything that reads it.
     */
    public static Activity thisActivity;


    /**
     * The grid is a hexagon-shaped layout of pointy-top cells. Like the grid size, both settings
     * are static and can be changed.
     */
    public static HexagonalGridLayout GRID_LAYOUT = HexagonalGridLayout.HEXAGONAL;
    public static HexagonOrientation GRID_ORIENTATION = HexagonOrientation.POINTY_TOP;


    /**
     * Mana starts at 0 and is bounded by BASE_MAX_MANA, which is 1000.
     */
    public static int BASE_MANA = 0;
    public static int BASE_MAX_MANA = 1000;



    public static String gameType;
    private int oldScore = 0;
    private int oldStars = 0;

    /**
     * This copies BASE_MANA once, when each activity instance is created. Changing BASE_MANA
     * afterwards affects only instances created later, not the mana already held here.
     */
    private int manaRemaining = BASE_MANA;
    HoneycombView honey;

    public boolean inProgressUpdate = false;



    public static boolean pendingAction;


    public static String currentPlayer;
    public static String currentUnitLocation;
    public static String currentTargetLocation;
    private int count;

    public static Game currentGame1;
    public static String gameID;
    public static String owner;

    public static String opponent;
    public static long timestamp;

    public ArrayList<ImageView> deploymentBoxes = new ArrayList<>();
    public ArrayList<TextView> deploymentCounters = new ArrayList<>();
    /**
     * Each inner list holds the image views stacked for one deployment entry.
     */
    public ArrayList<ArrayList<ImageView>> deploymentLayerings = new ArrayList<>();
    /**
     * Deployment views are keyed by integer, with iteration following insertion order.
     */
    public LinkedHashMap<Integer, ImageView> tempDeploymentMap = new LinkedHashMap<>();
    public LinkedHashMap<ImageView, String> imageViewTypeMap = new LinkedHashMap<>();


    private String initialPlayer1UnitType = "";
    private String initialPlayer2UnitType = "";

    private int initialPlayer1UnitTypeCount = 0;
    private int initialPlayer2UnitTypeCount = 0;

    private int player1Kills = 0;
    private int player2Kills = 0;


    RecyclerView mainPageView;
    TextView gameMana;
    ImageView gameManaBar;
    TextView unit_info_panel_name;
    TextView unit_info_panel_health_text;
    TextView unit_info_panel_movement_type_value;
    TextView unit_info_panel_movement_type_text;
    ImageView unit_info_panel_movement_type_underline;
    TextView unit_info_panel_attack_range_value;
    TextView unit_info_panel_attack_range_text;
    TextView unit_info_panel_view_range_value;
    TextView unit_info_panel_view_range_text;
    TextView unit_info_panel_armor_text;
    TextView unit_info_panel_splash_radius_value;
    TextView unit_info_panel_splash_radius_text;
    TextView unit_info_panel_damage_type_value;
    TextView unit_info_panel_damage_type_text;
    TextView unit_info_panel_damage_text;
    TextView unit_info_panel_move_range_text;
    TextView unit_info_panel_ability_2_description;
    ImageView unit_info_panel_ability_2_level;
    TextView unit_info_panel_ability_2_level_text;
    TextView unit_info_panel_ability_2_mana_text;
    ImageView unit_info_panel_ability_2_mana;
    ImageView unit_info_panel_ability_2_level_bar;
    ImageView unit_info_panel_ability_2_level_bar_fill;
    ImageView unit_info_panel_ability_2_mana_bar_fill;
    ImageView unit_info_panel_ability_2_mana_bar;
    TextView unit_info_panel_ability_2_turns_text;
    ImageView unit_info_panel_ability_2_turns_bar_fill;
    ImageView unit_info_panel_ability_2_turns;
    ImageView unit_info_panel_ability_2_turns_bar_missing;
    ImageView unit_info_panel_ability_2_turns_bar;
    ImageView unit_info_panel_ability_2_icon;
    TextView unit_info_panel_ability_1_description;
    ImageView unit_info_panel_ability_1_level;
    TextView unit_info_panel_ability_1_level_text;
    TextView unit_info_panel_ability_1_turns_text;
    TextView unit_info_panel_ability_1_mana_text;
    ImageView unit_info_panel_ability_1_mana;
    ImageView unit_info_panel_ability_1_level_bar;
    ImageView unit_info_panel_ability_1_level_bar_fill;
    ImageView unit_info_panel_ability_1_mana_bar_fill;
    ImageView unit_info_panel_ability_1_mana_bar;
    ImageView unit_info_panel_ability_1_turns_bar_fill;
    ImageView unit_info_panel_ability_1_turns;
    ImageView unit_info_panel_ability_1_turns_bar_missing;
    ImageView unit_info_panel_ability_1_turns_bar;
    ImageView unit_info_panel_ability_1_icon;
    TextView unit_info_panel_abilities_ability_2_title;
    TextView unit_info_panel_abilities_ability_1_title;
    ImageView unit_info_panel_abilities_vertical_line;
    ImageView unit_info_panel_cancel_button;
    ImageView unit_info_panel_damage;
    ImageView unit_info_panel_armor;
    ImageView unit_info_panel_health;
    ImageView unit_info_panel_unit;
    ImageView unit_info_panel;
    ImageView unit_info;
    ImageView unitAvatarRing;
    ImageView unitAvatar;
    TextView warning_message;
    TextView win_condition_box;
    ImageView win_condition_box_hexcore;
    TextView win_condition_box_hexcore_text;
    ImageView win_condition_box_heroes;
    TextView win_condition_box_heroes_text;
    View unitInfoRectangleBackground;
    View rectangleBackground;
    TextView problemSolvingButton;

    private boolean movedEnded;
    private boolean deploymentEnded;

    TextView unitName;
    ImageView unitPanel;
    TextView unitPanelStatusText;
    private int mDragResourceId;


    private Concept concept;
    private List<Question> questions = new ArrayList<>();
    private HashMap<Question, Integer> questionStatus = new HashMap<Question, Integer>();
    ImageView question_answering_recycler_screen;
    TextView question_answering_recycler_title;
    ImageView question_answering_recycler_cancel_button;

    ImageView upgrade;
    TextView upgradeText;
    ImageView upgradingChoicePanel;
    ImageView upgradingChoicePanelCancelButton;
    View upgradingChoicePanelRectangleBackground;
    ImageView upgradingChoicePanelVerticalLine1;
    ImageView upgradingChoicePanelVerticalLine2;
    TextView upgradingChoicePanelTitle;
    ImageView upgradeChoiceUnitAvatar;
    TextView upgradeChoiceUnitDescription;
    TextView upgradeChoiceUnitButton;
    ImageView upgradeChoiceAbility1Avatar;
    TextView upgradeChoiceAbility1Description;
    TextView upgradeChoiceAbility1Button;
    ImageView upgradeChoiceAbility2Avatar;
    TextView upgradeChoiceAbility2Description;
    TextView upgradeChoiceAbility2Button;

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

    ImageView victoryBanner;
    ImageView defeatBanner;

    ImageView unit_info_panel_health_bar_fill;
    ImageView unit_info_panel_health_bar_missing;
    ImageView unit_info_panel_health_bar;

    ImageView unit_info_panel_damage_bar_fill;
    ImageView unit_info_panel_damage_bar;

    ImageView unit_info_panel_armor_bar_fill;
    ImageView unit_info_panel_armor_bar;

    ImageView unit_info_panel_damage_type_underline;
    ImageView unit_info_panel_attack_range_underline;
    ImageView unit_info_panel_view_range_underline;
    ImageView unit_info_panel_splash_radius_underline;

    ImageView unit_info_panel_move_range;
    ImageView unit_info_panel_move_range_bar_fill;
    ImageView unit_info_panel_move_range_bar;



    ImageView unit_info_panel_switch_button;

}
