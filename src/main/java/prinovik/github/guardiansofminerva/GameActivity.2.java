package prinovik.github.guardiansofminerva;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBQueryExpression;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.PaginatedQueryList;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;

import prinovik.github.guardiansofminerva.api.CubeCoordinate;
import prinovik.github.guardiansofminerva.api.Hexagon;
import prinovik.github.guardiansofminerva.api.HexagonOrientation;
import prinovik.github.guardiansofminerva.api.HexagonalGridLayout;
import prinovik.github.guardiansofminerva.api.contract.SatelliteData;
import prinovik.github.guardiansofminerva.backport.Optional;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import rx.functions.Action1;

/**
 * Game screen. Its state is kept in static fields, which are shared by every instance of this
 * activity and outlive each one.
 */
public class GameActivity extends AppCompatActivity implements HoneycombView.OnCellClickListener {
    public static Game currentGame1;
    public static String currentPlayer;
    public static String gameID;
    public static String gameType;
    public static RelativeLayout layout;
    public static String opponent;
    public static String owner;
    public static Activity thisActivity;
    public static long timestamp;
    /**
     * Every objective placement is computed from GRID_WIDTH and GRID_HEIGHT with int division. The
     * worked coordinates in the comments use 25 and 25. Other values move every objective, and odd
     * and even sizes round differently.
     */
    public static int GRID_WIDTH = 25;
    public static int GRID_HEIGHT = 25;
    public static HexagonalGridLayout GRID_LAYOUT = HexagonalGridLayout.HEXAGONAL;
    public static HexagonOrientation GRID_ORIENTATION = HexagonOrientation.POINTY_TOP;
    /**
     * Denominator of the mana bar in onCreate. It must not be zero: the translation uses int
     * division and would throw ArithmeticException.
     */
    public static int BASE_MAX_MANA = 1000;
    /**
     * Axial key to "movementCost,opaque,passable,tile" for each hexagon, in the order written.
     */
    public static LinkedHashMap<String, String> currentMapData = new LinkedHashMap<>();
    /**
     * Axial key to a '#'-joined unit record of 53 fields.
     */
    public static LinkedHashMap<String, String> currentUnitData = new LinkedHashMap<>();
    /**
     * Axial key to the view of a local player's objective. enemyImageUnitMap holds the same for
     * the other side.
     */
    public static LinkedHashMap<String, ImageView> imageUnitMap = new LinkedHashMap<>();
    public static LinkedHashMap<String, ImageView> enemyImageUnitMap = new LinkedHashMap<>();
    public static LinkedHashMap<String, ImageView> neutralObjectivesMap = new LinkedHashMap<>();
    /**
     * Fixed name to a hidden overlay view, using the same names as unitStaticMap.
     */
    public static LinkedHashMap<String, ImageView> abilityStaticMap = new LinkedHashMap<>();
    public static LinkedHashMap<String, ImageView> unitStaticMap = new LinkedHashMap<>();
    // 0 = waiting for the map, 1 = map loaded from the stored game, 2 = map generated here
    private static int INIT_STATUS = 0;
    /**
     * Holds 1 for each sprite view created here (turrets, barracks, tavern). Tile views reused for
     * hexcores, barrels, workshop and mine get no entry.
     */
    public static LinkedHashMap<ImageView, Integer> idleAnimFlag = new LinkedHashMap<>();
    /**
     * Count per unit type. Its insertion order gives the deployment column.
     */
    public static LinkedHashMap<String, Integer> unitCountMap = new LinkedHashMap<>();
    ImageView ability1;
    TextView ability1Rounds;
    ImageView ability2;
    TextView ability2Rounds;
    ImageView affected_ability_1;
    ImageView affected_ability_2;
    ImageView affected_ability_3;
    ImageView affected_ability_4;
    ImageView affected_ability_5;
    ImageView affected_ability_6;
    private Concept concept;
    ImageView defeatBanner;
    TextView gameMana;
    ImageView gameManaBar;
    TextView gameTimer;
    ImageView gameTimerBox;
    ImageView game_timer_icon;
    HoneycombView honey;
    private RecyclerView.LayoutManager layoutManager;
    RecyclerView mainPageView;
    private ProblemSolvingAdapter myAdapter;
    TextView problemSolvingButton;
    ImageView question_answering_recycler_cancel_button;
    ImageView question_answering_recycler_screen;
    TextView question_answering_recycler_title;
    View rectangleBackground;
    TextView turn_name;
    ImageView turn_name_box;
    ImageView unitAvatar;
    ImageView unitAvatarRing;
    View unitInfoRectangleBackground;
    TextView unitName;
    ImageView unitPanel;
    TextView unitPanelStatusText;
    ImageView unit_info;
    ImageView unit_info_panel;
    TextView unit_info_panel_abilities_ability_1_title;
    TextView unit_info_panel_abilities_ability_2_title;
    ImageView unit_info_panel_abilities_vertical_line;
    TextView unit_info_panel_ability_1_description;
    ImageView unit_info_panel_ability_1_icon;
    ImageView unit_info_panel_ability_1_level;
    ImageView unit_info_panel_ability_1_level_bar;
    ImageView unit_info_panel_ability_1_level_bar_fill;
    TextView unit_info_panel_ability_1_level_text;
    ImageView unit_info_panel_ability_1_mana;
    ImageView unit_info_panel_ability_1_mana_bar;
    ImageView unit_info_panel_ability_1_mana_bar_fill;
    TextView unit_info_panel_ability_1_mana_text;
    ImageView unit_info_panel_ability_1_turns;
    ImageView unit_info_panel_ability_1_turns_bar;
    ImageView unit_info_panel_ability_1_turns_bar_fill;
    ImageView unit_info_panel_ability_1_turns_bar_missing;
    TextView unit_info_panel_ability_1_turns_text;
    TextView unit_info_panel_ability_2_description;
    ImageView unit_info_panel_ability_2_icon;
    ImageView unit_info_panel_ability_2_level;
    ImageView unit_info_panel_ability_2_level_bar;
    ImageView unit_info_panel_ability_2_level_bar_fill;
    TextView unit_info_panel_ability_2_level_text;
    ImageView unit_info_panel_ability_2_mana;
    ImageView unit_info_panel_ability_2_mana_bar;
    ImageView unit_info_panel_ability_2_mana_bar_fill;
    TextView unit_info_panel_ability_2_mana_text;
    ImageView unit_info_panel_ability_2_turns;
    ImageView unit_info_panel_ability_2_turns_bar;
    ImageView unit_info_panel_ability_2_turns_bar_fill;
    ImageView unit_info_panel_ability_2_turns_bar_missing;
    TextView unit_info_panel_ability_2_turns_text;
    ImageView unit_info_panel_armor;
    ImageView unit_info_panel_armor_bar;
    ImageView unit_info_panel_armor_bar_fill;
    TextView unit_info_panel_armor_text;
    ImageView upgrade;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Static reference used to build views in this method and the return intents in the
        // worker.
        thisActivity = this;
        ButterKnife.bind(this);

        Intent data = getIntent();
        gameID = data.getStringExtra("GAME_ID");
        // A missing extra gives 0, which is then used as the range key when the Game is loaded.
        timestamp = getIntent().getLongExtra("TIMESTAMP", 0L);
        currentPlayer = data.getStringExtra("PLAYER_1");
        opponent = data.getStringExtra("PLAYER_2");
        owner = data.getStringExtra("OWNER");
        concept = (Concept) data.getSerializableExtra("CONCEPT");
        // UNIT_1 to UNIT_5 go to positions 0 to 4. That position is the key in tempDeploymentMap
        // and sets the first-seen order of types in unitCountMap.
        selectedUnitTypes.add(0,data.getStringExtra("UNIT_1"));
        selectedUnitTypes.add(1,data.getStringExtra("UNIT_2"));
        selectedUnitTypes.add(2,data.getStringExtra("UNIT_3"));
        selectedUnitTypes.add(3,data.getStringExtra("UNIT_4"));
        selectedUnitTypes.add(4,data.getStringExtra("UNIT_5"));
        gameType = data.getStringExtra("GAME_TYPE");

        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.activity_game);
        layout = (RelativeLayout) findViewById(R.id.mainGameLayout);

        honey = (HoneycombView) findViewById(R.id.mapView);

        turn_name = (TextView) findViewById(R.id.turn_name);
        turn_name_box = (ImageView) findViewById(R.id.turn_name_box);
        gameTimer = (TextView) findViewById(R.id.inGameTurnTimer);
        gameTimerBox = (ImageView) findViewById(R.id.game_timer_box);
        gameMana = (TextView) findViewById(R.id.game_mana_text);
        gameManaBar = (ImageView) findViewById(R.id.game_mana_bar);
        win_condition_box = (TextView) findViewById(R.id.win_condition_box);
        win_condition_box_hexcore = (ImageView) findViewById(R.id.win_condition_box_hexcore);
        win_condition_box_hexcore_text = (TextView) findViewById(R.id.win_condition_box_hexcore_text);
        win_condition_box_heroes = (ImageView) findViewById(R.id.win_condition_box_heroes);
        win_condition_box_heroes_text = (TextView) findViewById(R.id.win_condition_box_heroes_text);
        problemSolvingButton = (TextView) findViewById(R.id.problemSolvingButton);
        unit_info = (ImageView) findViewById(R.id.info_fab);
        upgrade = (ImageView) findViewById(R.id.upgrade_fab);
        unitPanel = (ImageView) findViewById(R.id.unit_panel);
        unitAvatar = (ImageView) findViewById(R.id.unit_avatar);
        unitAvatarRing = (ImageView) findViewById(R.id.unit_avatar_ring);
        unitName = (TextView) findViewById(R.id.unit_name);
        ability1 = (ImageView) findViewById(R.id.ability_1);
        ability2 = (ImageView) findViewById(R.id.ability_2);
        affected_ability_1 = (ImageView) findViewById(R.id.affected_ability_1);
        affected_ability_2 = (ImageView) findViewById(R.id.affected_ability_2);
        affected_ability_3 = (ImageView) findViewById(R.id.affected_ability_3);
        affected_ability_4 = (ImageView) findViewById(R.id.affected_ability_4);
        affected_ability_5 = (ImageView) findViewById(R.id.affected_ability_5);
        affected_ability_6 = (ImageView) findViewById(R.id.affected_ability_6);
        ability1Rounds = (TextView) findViewById(R.id.ability_1_rounds);
        ability2Rounds = (TextView) findViewById(R.id.ability_2_rounds);
        victoryBanner = (ImageView) findViewById(R.id.victoryBanner);
        defeatBanner = (ImageView) findViewById(R.id.defeatBanner);
        rectangleBackground = (View) findViewById(R.id.rectangleBackground);
        upgradeText = (TextView) findViewById(R.id.upgrade_text);
        warning_message = (TextView) findViewById(R.id.warning_message);
        game_timer_icon = (ImageView) findViewById(R.id.game_timer_icon);
        unitPanelStatusText = (TextView) findViewById(R.id.unitPanelStatusText);
        unitInfoRectangleBackground = (View) findViewById(R.id.unitInfoRectangleBackground);
        unit_info_panel = (ImageView) findViewById(R.id.unit_info_panel);
        unit_info_panel_name = (TextView) findViewById(R.id.unit_info_panel_name);
        unit_info_panel_unit = (ImageView) findViewById(R.id.unit_info_panel_unit);
        unit_info_panel_health = (ImageView) findViewById(R.id.unit_info_panel_health);
        unit_info_panel_damage = (ImageView) findViewById(R.id.unit_info_panel_damage);
        unit_info_panel_armor = (ImageView) findViewById(R.id.unit_info_panel_armor);
        unit_info_panel_move_range = (ImageView) findViewById(R.id.unit_info_panel_move_range);
        unit_info_panel_health_bar = (ImageView) findViewById(R.id.unit_info_panel_health_bar);
        unit_info_panel_health_bar_fill = (ImageView) findViewById(R.id.unit_info_panel_health_bar_fill);
        unit_info_panel_health_bar_missing = (ImageView) findViewById(R.id.unit_info_panel_health_bar_missing);
        unit_info_panel_damage_bar = (ImageView) findViewById(R.id.unit_info_panel_damage_bar);
        unit_info_panel_damage_bar_fill = (ImageView) findViewById(R.id.unit_info_panel_damage_bar_fill);
        unit_info_panel_armor_bar = (ImageView) findViewById(R.id.unit_info_panel_armor_bar);
        unit_info_panel_armor_bar_fill = (ImageView) findViewById(R.id.unit_info_panel_armor_bar_fill);
        unit_info_panel_move_range_bar = (ImageView) findViewById(R.id.unit_info_panel_move_range_bar);
        unit_info_panel_move_range_bar_fill = (ImageView) findViewById(R.id.unit_info_panel_move_range_bar_fill);
        unit_info_panel_health_text = (TextView) findViewById(R.id.unit_info_panel_health_text);
        unit_info_panel_damage_text = (TextView) findViewById(R.id.unit_info_panel_damage_text);
        unit_info_panel_armor_text = (TextView) findViewById(R.id.unit_info_panel_armor_text);
        unit_info_panel_move_range_text = (TextView) findViewById(R.id.unit_info_panel_move_range_text);
        unit_info_panel_movement_type_text = (TextView) findViewById(R.id.unit_info_panel_movement_type_text);
        unit_info_panel_movement_type_value = (TextView) findViewById(R.id.unit_info_panel_movement_type_value);
        unit_info_panel_movement_type_underline = (ImageView) findViewById(R.id.unit_info_panel_movement_type_underline);
        unit_info_panel_damage_type_text = (TextView) findViewById(R.id.unit_info_panel_damage_type_text);
        unit_info_panel_damage_type_value = (TextView) findViewById(R.id.unit_info_panel_damage_type_value);
        unit_info_panel_damage_type_underline = (ImageView) findViewById(R.id.unit_info_panel_damage_type_underline);
        unit_info_panel_view_range_text = (TextView) findViewById(R.id.unit_info_panel_view_range_text);
        unit_info_panel_view_range_value = (TextView) findViewById(R.id.unit_info_panel_view_range_value);
        unit_info_panel_view_range_underline = (ImageView) findViewById(R.id.unit_info_panel_view_range_underline);
        unit_info_panel_attack_range_text = (TextView) findViewById(R.id.unit_info_panel_attack_range_text);
        unit_info_panel_attack_range_value = (TextView) findViewById(R.id.unit_info_panel_attack_range_value);
        unit_info_panel_attack_range_underline = (ImageView) findViewById(R.id.unit_info_panel_attack_range_underline);
        unit_info_panel_splash_radius_text = (TextView) findViewById(R.id.unit_info_panel_splash_radius_text);
        unit_info_panel_splash_radius_value = (TextView) findViewById(R.id.unit_info_panel_splash_radius_value);
        unit_info_panel_splash_radius_underline = (ImageView) findViewById(R.id.unit_info_panel_splash_radius_underline);
        unit_info_panel_abilities_vertical_line = (ImageView) findViewById(R.id.unit_info_panel_abilities_vertical_line);
        unit_info_panel_ability_1_icon = (ImageView) findViewById(R.id.unit_info_panel_ability_1_icon);
        unit_info_panel_abilities_ability_1_title = (TextView) findViewById(R.id.unit_info_panel_abilities_ability_1_title);
        unit_info_panel_ability_1_level = (ImageView) findViewById(R.id.unit_info_panel_ability_1_level);
        unit_info_panel_ability_1_turns = (ImageView) findViewById(R.id.unit_info_panel_ability_1_turns);
        unit_info_panel_ability_1_mana = (ImageView) findViewById(R.id.unit_info_panel_ability_1_mana);
        unit_info_panel_ability_1_level_bar = (ImageView) findViewById(R.id.unit_info_panel_ability_1_level_bar);
        unit_info_panel_ability_1_level_bar_fill = (ImageView) findViewById(R.id.unit_info_panel_ability_1_level_bar_fill);
        unit_info_panel_ability_1_turns_bar = (ImageView) findViewById(R.id.unit_info_panel_ability_1_turns_bar);
        unit_info_panel_ability_1_turns_bar_fill = (ImageView) findViewById(R.id.unit_info_panel_ability_1_turns_bar_fill);
        unit_info_panel_ability_1_turns_bar_missing = (ImageView) findViewById(R.id.unit_info_panel_ability_1_turns_bar_missing);
        unit_info_panel_ability_1_mana_bar = (ImageView) findViewById(R.id.unit_info_panel_ability_1_mana_bar);
        unit_info_panel_ability_1_mana_bar_fill = (ImageView) findViewById(R.id.unit_info_panel_ability_1_mana_bar_fill);
        unit_info_panel_ability_1_level_text = (TextView) findViewById(R.id.unit_info_panel_ability_1_level_text);
        unit_info_panel_ability_1_turns_text = (TextView) findViewById(R.id.unit_info_panel_ability_1_turns_text);
        unit_info_panel_ability_1_mana_text = (TextView) findViewById(R.id.unit_info_panel_ability_1_mana_text);
        unit_info_panel_ability_1_description = (TextView) findViewById(R.id.unit_info_panel_ability_1_description);
        unit_info_panel_ability_2_icon = (ImageView) findViewById(R.id.unit_info_panel_ability_2_icon);
        unit_info_panel_abilities_ability_2_title = (TextView) findViewById(R.id.unit_info_panel_abilities_ability_2_title);
        unit_info_panel_ability_2_level = (ImageView) findViewById(R.id.unit_info_panel_ability_2_level);
        unit_info_panel_ability_2_turns = (ImageView) findViewById(R.id.unit_info_panel_ability_2_turns);
        unit_info_panel_ability_2_mana = (ImageView) findViewById(R.id.unit_info_panel_ability_2_mana);
        unit_info_panel_ability_2_level_bar = (ImageView) findViewById(R.id.unit_info_panel_ability_2_level_bar);
        unit_info_panel_ability_2_level_bar_fill = (ImageView) findViewById(R.id.unit_info_panel_ability_2_level_bar_fill);
        unit_info_panel_ability_2_turns_bar = (ImageView) findViewById(R.id.unit_info_panel_ability_2_turns_bar);
        unit_info_panel_ability_2_turns_bar_fill = (ImageView) findViewById(R.id.unit_info_panel_ability_2_turns_bar_fill);
        unit_info_panel_ability_2_turns_bar_missing = (ImageView) findViewById(R.id.unit_info_panel_ability_2_turns_bar_missing);
        unit_info_panel_ability_2_mana_bar = (ImageView) findViewById(R.id.unit_info_panel_ability_2_mana_bar);
        unit_info_panel_ability_2_mana_bar_fill = (ImageView) findViewById(R.id.unit_info_panel_ability_2_mana_bar_fill);
        unit_info_panel_ability_2_level_text = (TextView) findViewById(R.id.unit_info_panel_ability_2_level_text);
        unit_info_panel_ability_2_turns_text = (TextView) findViewById(R.id.unit_info_panel_ability_2_turns_text);
        unit_info_panel_ability_2_mana_text = (TextView) findViewById(R.id.unit_info_panel_ability_2_mana_text);
        unit_info_panel_ability_2_description = (TextView) findViewById(R.id.unit_info_panel_ability_2_description);
        unit_info_panel_switch_button = (ImageView) findViewById(R.id.unit_info_panel_switch_button);
        unit_info_panel_cancel_button = (ImageView) findViewById(R.id.unit_info_panel_cancel_button);

        upgradingChoicePanel = (ImageView) findViewById(R.id.upgradingChoicePanel);
        upgradingChoicePanelTitle = (TextView) findViewById(R.id.upgradingChoicePanelTitle);
        upgradingChoicePanelVerticalLine1 = (ImageView) findViewById(R.id.upgradingChoicePanelVerticalLine1);
        upgradingChoicePanelVerticalLine2 = (ImageView) findViewById(R.id.upgradingChoicePanelVerticalLine2);
        upgradeChoiceUnitAvatar = (ImageView) findViewById(R.id.upgradeChoiceUnitAvatar);
        upgradeChoiceAbility1Avatar = (ImageView) findViewById(R.id.upgradeChoiceAbility1Avatar);
        upgradeChoiceAbility2Avatar = (ImageView) findViewById(R.id.upgradeChoiceAbility2Avatar);
        upgradeChoiceUnitDescription = (TextView) findViewById(R.id.upgradeChoiceUnitDescription);
        upgradeChoiceAbility1Description = (TextView) findViewById(R.id.upgradeChoiceAbility1Description);
        upgradeChoiceAbility2Description = (TextView) findViewById(R.id.upgradeChoiceAbility2Description);
        upgradeChoiceUnitButton = (TextView) findViewById(R.id.upgradeChoiceUnitButton);
        upgradeChoiceAbility1Button = (TextView) findViewById(R.id.upgradeChoiceAbility1Button);
        upgradeChoiceAbility2Button = (TextView) findViewById(R.id.upgradeChoiceAbility2Button);
        upgradingChoicePanelCancelButton = (ImageView) findViewById(R.id.upgradingChoicePanelCancelButton);
        upgradingChoicePanelRectangleBackground = (View) findViewById(R.id.upgradingChoicePanelRectangleBackground);

        question_answering_recycler_screen = (ImageView) findViewById(R.id.question_answering_recycler_screen);
        question_answering_recycler_cancel_button = (ImageView) findViewById(R.id.question_answering_recycler_cancel_button);
        question_answering_recycler_title = (TextView) findViewById(R.id.question_answering_recycler_title);
        mainPageView = (RecyclerView) findViewById(R.id.question_answering_recycler);

        mainPageView.setVisibility(View.GONE);
        question_answering_recycler_screen.setVisibility(View.GONE);
        question_answering_recycler_cancel_button.setVisibility(View.GONE);
        question_answering_recycler_title.setVisibility(View.GONE);
        // Resource id 0 removes the background.
        question_answering_recycler_screen.setBackgroundResource(0);
        question_answering_recycler_cancel_button.setBackgroundResource(0);

        // Width in px of a bar whose full length is 100 dp. Example: 600 mana at density 2 gives
        // 600 × 100 × 2 / 1000 = 120 px, which is 60 dp.
        gameManaBar.getLayoutParams().width = (int) (manaRemaining * 100 * getApplicationContext().getResources().getDisplayMetrics().density / BASE_MAX_MANA);
        gameManaBar.requestLayout();
        // Shifts the bar left by its missing part. The int division truncates before scaling.
        // Example: 600 mana gives 600 × 100 / 1000 − 100 = −40, times 2 = −80 px; 605 mana also
        // gives −40 dp.
        gameManaBar.setTranslationX((manaRemaining * 100 / BASE_MAX_MANA - 100) * getApplicationContext().getResources().getDisplayMetrics().density);
        gameMana.setText(Integer.toString(manaRemaining) + "/" + Integer.toString(BASE_MAX_MANA));

        upgradeText.setText(Integer.toString(upgradesRemaining));

        win_condition_box.setVisibility(View.GONE);
        win_condition_box_hexcore.setVisibility(View.GONE);
        win_condition_box_hexcore_text.setVisibility(View.GONE);
        win_condition_box_heroes.setVisibility(View.GONE);
        win_condition_box_heroes_text.setVisibility(View.GONE);
        problemSolvingButton.setVisibility(View.GONE);
        unit_info.setVisibility(View.GONE);
        upgrade.setVisibility(View.GONE);
        unitPanel.setVisibility(View.GONE);
        unitAvatar.setVisibility(View.GONE);
        unitAvatarRing.setVisibility(View.GONE);
        unitName.setVisibility(View.GONE);
        unitPanelStatusText.setVisibility(View.GONE);
        ability1.setVisibility(View.GONE);
        ability2.setVisibility(View.GONE);
        affected_ability_1.setVisibility(View.GONE);
        affected_ability_2.setVisibility(View.GONE);
        affected_ability_3.setVisibility(View.GONE);
        affected_ability_4.setVisibility(View.GONE);
        affected_ability_5.setVisibility(View.GONE);
        affected_ability_6.setVisibility(View.GONE);
        ability1Rounds.setVisibility(View.GONE);
        ability2Rounds.setVisibility(View.GONE);
        victoryBanner.setVisibility(View.GONE);
        defeatBanner.setVisibility(View.GONE);
        rectangleBackground.setVisibility(View.GONE);
        warning_message.setVisibility(View.GONE);

        // Keeps the warning from taking touches or focus when it is shown.
        warning_message.setClickable(false);
        warning_message.setFocusable(false);

        makeUnitInfoPanelDisappear();
        makeUpgradePanelDisappear();

        setFonts();

        Integer temp;
        // Tallies each selected type. The LinkedHashMap keeps first-seen order, and that order
        // becomes the column index. Example: REINER, YUNA, REINER, LUCY, REINER gives {REINER=3,
        // YUNA=1, LUCY=1} in columns 0, 1 and 2.
        for (int i = 0; i < selectedUnitTypes.size(); i++) {
            if (unitCountMap.get(selectedUnitTypes.get(i)) == null) {
                unitCountMap.put(selectedUnitTypes.get(i), 1);
            } else {
                temp = unitCountMap.get(selectedUnitTypes.get(i));
                unitCountMap.put(selectedUnitTypes.get(i), (temp+1));
            }
        }
        // Snapshot of the key order. Its index is the column used for unit positions, layerings,
        // boxes and counters.
        ArrayList<String> types = new ArrayList<String>(unitCountMap.keySet());

        for(int j=0; j<types.size(); j++) {
            deploymentLayerings.add(j, new ArrayList<ImageView>());
        }

        // One view is made per selected unit, not per type. Units of the same type land at the
        // same x and stack in that column.
        for (int i = 0; i < selectedUnitTypes.size(); i++) {
            final ImageView deploymentUnit = new ImageView (GameActivity.thisActivity);
            // 4 dp puts the unit above its box (1 dp) and below the count text (5 dp).
            deploymentUnit.setElevation(4 * getApplicationContext().getResources().getDisplayMetrics().density);
            deploymentUnit.setId(View.generateViewId());
            // A name other than these five leaves the view without an image, but it is still added
            // and placed.
            if (selectedUnitTypes.get(i).equals("REINER")) {
                deploymentUnit.setImageResource(R.drawable.reiner);
            } else if (selectedUnitTypes.get(i).equals("YUNA")) {
                deploymentUnit.setImageResource(R.drawable.yuna);
            } else if (selectedUnitTypes.get(i).equals("GIGABIT")) {
                deploymentUnit.setImageResource(R.drawable.gigabit);
            } else if (selectedUnitTypes.get(i).equals("LUCY")) {
                deploymentUnit.setImageResource(R.drawable.lucy);
            } else if (selectedUnitTypes.get(i).equals("ALYSSA")) {
                deploymentUnit.setImageResource(R.drawable.alyssa);
            }
            layout.addView(deploymentUnit);
            imageViewTypeMap.put(deploymentUnit, selectedUnitTypes.get(i));
            for(int j=0; j<types.size(); j++) {
                if (types.get(j).equals(selectedUnitTypes.get(i))){
                    RelativeLayout.LayoutParams deploymentUnitParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Every deployment view hangs below the turn timer. Its horizontal place comes
                    // from setX.
                    deploymentUnitParams.addRule(RelativeLayout.BELOW, R.id.inGameTurnTimer);
                    deploymentUnit.setLayoutParams(deploymentUnitParams);
                    // 50 dp square, inside the 60 dp box.
                    deploymentUnit.getLayoutParams().width = (int) (50 * thisActivity.getApplicationContext().getResources().getDisplayMetrics().density);
                    deploymentUnit.getLayoutParams().height = (int) (50 * thisActivity.getApplicationContext().getResources().getDisplayMetrics().density);
                    deploymentUnit.requestLayout();
                    // Column x is a 60 dp step plus 25 dp. The box for the same column starts at
                    // +20 dp, leaving 5 dp on either side of the 50 dp unit. Example for column 2:
                    // box 140–200 dp, unit 145–195 dp.
                    deploymentUnit.setX((60 * j + 25) * thisActivity.getApplicationContext().getResources().getDisplayMetrics().density);
                    deploymentUnit.setTranslationY(5 * thisActivity.getApplicationContext().getResources().getDisplayMetrics().density);
                    deploymentUnit.setVisibility(View.VISIBLE);
                    deploymentLayerings.get(j).add(deploymentUnit);

                    // Type names are unique keys, so at most one column matches.
                    break;
                }
            }
            // Keyed by selection position 0 to 4, not by column.
            tempDeploymentMap.put(i, deploymentUnit);
        }

        // One box and one counter per distinct type, in column order.
        for(int i = 0; i < unitCountMap.size(); i++) {
            // Add Boxes First:
            final ImageView unitCountBox = new ImageView (GameActivity.thisActivity);
            // 1 dp, the lowest of the three deployment layers.
            unitCountBox.setElevation(1 * getApplicationContext().getResources().getDisplayMetrics().density);
            unitCountBox.setId(View.generateViewId());
            unitCountBox.setBackgroundResource(R.drawable.window_29);
            layout.addView(unitCountBox);
            RelativeLayout.LayoutParams unitCountBoxParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            unitCountBoxParams.addRule(RelativeLayout.BELOW, R.id.inGameTurnTimer);
            unitCountBox.setLayoutParams(unitCountBoxParams);
            unitCountBox.getLayoutParams().width = (int) (60 * getApplicationContext().getResources().getDisplayMetrics().density);
            unitCountBox.getLayoutParams().height = (int) (60 * getApplicationContext().getResources().getDisplayMetrics().density);
            // Same 60 dp step as the units, 5 dp to their left.
            unitCountBox.setX((60 * i + 20) * thisActivity.getApplicationContext().getResources().getDisplayMetrics().density);
            unitCountBox.requestLayout();
            unitCountBox.setVisibility(View.VISIBLE);
            deploymentBoxes.add(i, unitCountBox);

            // Manage (Add) Unit Counters on the boxes:
            final TextView unitCounter = new TextView (GameActivity.thisActivity);
            unitCounter.setElevation(5 * getApplicationContext().getResources().getDisplayMetrics().density);
            unitCounter.setId(View.generateViewId());
            unitCounter.setBackgroundColor(Color.TRANSPARENT);
            // Right-aligned with 5 dp of padding, so the count sits at the box's right edge.
            unitCounter.setGravity(Gravity.RIGHT);
            layout.addView(unitCounter);
            RelativeLayout.LayoutParams unitCounterParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            unitCounterParams.addRule(RelativeLayout.BELOW, R.id.inGameTurnTimer);
            unitCounter.setLayoutParams(unitCounterParams);
            unitCounter.getLayoutParams().width = (int) (60 * getApplicationContext().getResources().getDisplayMetrics().density);
            unitCounter.getLayoutParams().height = (int) (60 * getApplicationContext().getResources().getDisplayMetrics().density);
            unitCounter.setX((60 * i + 20) * thisActivity.getApplicationContext().getResources().getDisplayMetrics().density);

            unitCounter.requestLayout();
            unitCounter.setVisibility(View.VISIBLE);
            // Shows this column's tally, e.g. "×3" for three REINER.
            unitCounter.setText("×" + Integer.toString(unitCountMap.get(types.get(i))));
            unitCounter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            unitCounter.setPadding(0,0,(int)(5 * getApplicationContext().getResources().getDisplayMetrics().density),0);
            Typeface font = Typeface.createFromAsset(getAssets(), "KMKDSP.ttf");
            unitCounter.setTypeface(font);
            unitCounter.setTextColor(Color.parseColor("#000000"));
            deploymentCounters.add(i, unitCounter);
        }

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
        victoryBanner.setImageDrawable(null);
        defeatBanner.setImageDrawable(null);
        // Initialize the Amazon Cognito credentials provider
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                getApplicationContext(),
                "us-east-1:YOUR-IDENTITY-POOL-ID", // Identity pool ID
                Regions.US_EAST_1 // Region
        );
        // One mapper, shared by the worker for questions, the game and matchmaking records.
        AmazonDynamoDBClient ddbClient = new AmazonDynamoDBClient(credentialsProvider);
        final DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);

        // Runs on a separate thread, but onCreate joins it right after starting it. Every static
        // field this sets is therefore in place before deployment starts: currentGame1,
        // INIT_STATUS, the view maps, and the map and unit data.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Question questionToFind = new Question();
                // concept must be non-null. Its getConcept value is the hash key the questions are
                // queried by.
                questionToFind.setConcept(concept.getConcept());

                // Eventually consistent read, so a question written moments earlier may not appear
                // yet.
                DynamoDBQueryExpression queryExpression = new DynamoDBQueryExpression()
                        .withHashKeyValues(questionToFind)
                        .withConsistentRead(false);

                // PaginatedQueryList fetches pages lazily. Calling size() and get(i) in this loop
                // pulls in every page.
                PaginatedQueryList<Question> result = mapper.query(Question.class, queryExpression);
                for (int i = 0; i < result.size(); i++) {
                    // Every question starts with status 0.
                    questionStatus.put(result.get(i),0);
                }
                questions.addAll(questionStatus.keySet());
                // Sorted by Question's natural ordering. The adapter receives questionStatus, not
                // this sorted list.
                Collections.sort(questions);
                myAdapter = new ProblemSolvingAdapter(questionStatus);
                layoutManager = new LinearLayoutManager(thisActivity);

                mainPageView.setLayoutManager(layoutManager);
                mainPageView.setAdapter(myAdapter);
                myAdapter.notifyDataSetChanged();
                // Loaded by hash key gameID and range key timestamp. This is the record the owner
                // fills and saves.
                Game currentGame = mapper.load(Game.class, gameID, timestamp);

                // map subscription
                if(opponent.equals(owner)) {
                    // Start of the 10 000 ms wait.
                    long mapSyncStartTime = System.currentTimeMillis();
                    long currentTime;
                    // Polls the stored game with no pause between tries. The loop ends in one of
                    // three ways: the map appears (INIT_STATUS becomes 1), more than 10 000 ms
                    // pass, or the opponent's Matchmaking record is gone.
                    while (INIT_STATUS == 0) {
                        currentTime = System.currentTimeMillis();
                        // On a timeout or a missing opponent record, this player's own Matchmaking
                        // record is deleted and the activity finishes with result code 3.
                        if ((currentTime - mapSyncStartTime) > 10000 || (mapper.load(Matchmaking.class, opponent)) == null) {
                            Matchmaking player = new Matchmaking();
                            player.setUsername(currentPlayer);
                            mapper.delete(player);
                            Intent returnBackToMainActivityIntent = new Intent(thisActivity, MainActivity.class);
                            setResult(3, returnBackToMainActivityIntent);
                            finish();
                            break;
                        } else {
                            // Reloaded on every pass because the owner writes it from the other
                            // device.
                            currentGame1 = mapper.load(Game.class, gameID, timestamp);
                            // The owner writes map, grid settings and unit data in a single save.
                            // A non-empty map therefore means the unit data and grid values read
                            // below are there as well.
                            if (currentGame1.getMapData().size() > 0) {
                                INIT_STATUS = 1;
                                currentMapData = currentGame1.getMapData();
                                currentUnitData = currentGame1.getUnitData();
                                // Local constants size the view first. loadMap then applies the
                                // grid values stored with the game.
                                honey.initialize(GRID_WIDTH,GRID_HEIGHT,GRID_LAYOUT,GRID_ORIENTATION,30);
                                honey.loadMap(currentMapData,currentUnitData,currentGame1.getGridWidth(),currentGame1.getGridHeight(),currentGame1.getGridLayout(),currentGame1.getGridOrientation(),currentGame1.getGridRadius());
                                // The joining side's own base is in row 1. (W + 5)/2 + (W − 14)/4
                                // with W = 25 gives 15 + 2 = 17, so the hexcore is at (17, 1). The
                                // second term is already int division (11/4 = 2), so Math.floor
                                // leaves it unchanged.
                                Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((GRID_WIDTH + 5) / 2 + (int) Math.floor((GRID_WIDTH - 14) / 4)), (1)));
                                // Tile view 25 is paired with hexagon (17, 1). The enemy hexcore
                                // uses the same offset counted from the end of the list.
                                int index = GRID_WIDTH;
                                // Hexcores, mana barrels, the workshop and the mine reuse tile
                                // views already held by honey. Turrets, barracks and the tavern
                                // get new sprite views instead.
                                imageUnitMap.put(hex.get().getCubeCoordinate().toAxialKey(), honey.tileImageView.get(index));
                                unitStaticMap.put("friendlyHexcore", honey.tileImageView.get(index));
                                final ImageView blueBaseImage = new ImageView (GameActivity.thisActivity);
                                // Elevation in dp is row z × 0.001 + 0.5, plus 0.0002 for a
                                // visible sprite or 0.0005 for a hidden overlay. A hexagon in a
                                // later row always draws above one in an earlier row. The 0.0003
                                // gap keeps each overlay above its sprite without reaching the
                                // next row. Example for z = 1: sprite 0.5012 dp, overlay 0.5015
                                // dp.
                                blueBaseImage.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F)*getApplicationContext().getResources().getDisplayMetrics().density);
                                blueBaseImage.setId(View.generateViewId());
                                // Hidden and without an image until it is shown.
                                blueBaseImage.setVisibility(View.GONE);
                                abilityStaticMap.put("friendlyHexcore", blueBaseImage);
                                layout.addView(blueBaseImage);
                                // (25 + 3)/2 + 2 = 16 puts the turret at (16, 1), beside the
                                // hexcore.
                                hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((GRID_WIDTH + 3) / 2 + (int) Math.floor((GRID_WIDTH - 14) / 4)), (1)));
                                final ImageView blueTurret1 = new ImageView (GameActivity.thisActivity);
                                blueTurret1.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0002F)*getApplicationContext().getResources().getDisplayMetrics().density);
                                blueTurret1.setVisibility(View.VISIBLE);
                                blueTurret1.setId(View.generateViewId());
                                blueTurret1.setImageResource(R.drawable.viking_defensecannon__angle05sprite01);
                                honey.animateObjectivesView.put(hex.get().getCubeCoordinate().toAxialKey(), blueTurret1);
                                layout.addView(blueTurret1);
                                imageUnitMap.put(hex.get().getCubeCoordinate().toAxialKey(), blueTurret1);
                                unitStaticMap.put("friendlyTurret1", blueTurret1);
                                idleAnimFlag.put(blueTurret1, 1);
                                final ImageView blueTurret1Projectile = new ImageView (GameActivity.thisActivity);
                                // A fixed 0.6 dp keeps projectiles above every building and
                                // overlay as long as row z stays below 100 (z = 99 gives 0.5995).
                                blueTurret1Projectile.setElevation((float) 0.6*getApplicationContext().getResources().getDisplayMetrics().density);
                                blueTurret1Projectile.setVisibility(View.GONE);
                                blueTurret1Projectile.setId(View.generateViewId());
                                blueTurret1Projectile.setImageResource(R.drawable.flaming_cannonball);
                                honey.animateObjectivesProjectileView.put(hex.get().getCubeCoordinate().toAxialKey(), blueTurret1Projectile);
                                layout.addView(blueTurret1Projectile);
                                final ImageView blueTurret1Ability = new ImageView (GameActivity.thisActivity);
                                blueTurret1Ability.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F)*getApplicationContext().getResources().getDisplayMetrics().density);
                                blueTurret1Ability.setId(View.generateViewId());
                                blueTurret1Ability.setVisibility(View.GONE);
                                abilityStaticMap.put("friendlyTurret1", blueTurret1Ability);
                                layout.addView(blueTurret1Ability);
                                // Second turret at (17, 2), one row below the hexcore.
                                hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((GRID_WIDTH + 5) / 2 + (int) Math.floor((GRID_WIDTH - 14) / 4)), (2)));
                                final ImageView blueTurret2 = new ImageView (GameActivity.thisActivity);
                                blueTurret2.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0002F)*getApplicationContext().getResources().getDisplayMetrics().density);
                                blueTurret2.setVisibility(View.VISIBLE);
                                blueTurret2.setId(View.generateViewId());
                                blueTurret2.setImageResource(R.drawable.viking_defensecannon__angle03sprite01);
                                honey.animateObjectivesView.put(hex.get().getCubeCoordinate().toAxialKey(), blueTurret2);
                                layout.addView(blueTurret2);
                                imageUnitMap.put(hex.get().getCubeCoordinate().toAxialKey(), blueTurret2);
                                unitStaticMap.put("friendlyTurret2", blueTurret2);
                                idleAnimFlag.put(blueTurret2, 1);
                                final ImageView blueTurret2Projectile = new ImageView (GameActivity.thisActivity);
                                blueTurret2Projectile.setElevation((float) 0.6*getApplicationContext().getResources().getDisplayMetrics().density);
                                blueTurret2Projectile.setVisibility(View.GONE);
                                blueTurret2Projectile.setId(View.generateViewId());
                                blueTurret2Projectile.setImageResource(R.drawable.flaming_cannonball);
                                honey.animateObjectivesProjectileView.put(hex.get().getCubeCoordinate().toAxialKey(), blueTurret2Projectile);
                                layout.addView(blueTurret2Projectile);
                                final ImageView blueTurret2Ability = new ImageView (GameActivity.thisActivity);
                                blueTurret2Ability.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F)*getApplicationContext().getResources().getDisplayMetrics().density);
                                blueTurret2Ability.setId(View.generateViewId());
                                blueTurret2Ability.setVisibility(View.GONE);
                                abilityStaticMap.put("friendlyTurret2", blueTurret2Ability);
                                layout.addView(blueTurret2Ability);
                                // Enemy hexcore at ((11 − W)/2 + (W − 14)/4, H − 2). For 25 × 25
                                // that is −14/2 + 2 = −5, so (−5, 23). Java int division truncates
                                // toward zero, so with W = 24 the first term is −13/2 = −6, not
                                // −7. Every placement on one side mirrors one on the other through
                                // the crystal mine at (6, 12): (17, 1) + (−5, 23) = 2 × (6, 12).
                                hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((11 - GRID_WIDTH) / 2 + (int) Math.floor((GRID_WIDTH - 14) / 4)), (GRID_HEIGHT - 2)));
                                // Counted 25 back from the last tile, mirroring tile 25 from the
                                // start, just as the hexagon mirrors (17, 1).
                                index = honey.tileImageView.size() - 1 - GRID_WIDTH;
                                enemyImageUnitMap.put(hex.get().getCubeCoordinate().toAxialKey(), honey.tileImageView.get(index));
                                unitStaticMap.put("enemyHexcore", honey.tileImageView.get(index));
                                final ImageView redBaseImage = new ImageView (GameActivity.thisActivity);
                                redBaseImage.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F)*getApplicationContext().getResources().getDisplayMetrics().density);
                                redBaseImage.setId(View.generateViewId());
                                redBaseImage.setVisibility(View.GONE);
                                abilityStaticMap.put("enemyHexcore", redBaseImage);
                                layout.addView(redBaseImage);
                                // (13 − 25)/2 + 2 = −4 gives (−4, 23), the mirror of the turret at
                                // (16, 1).
                                hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((13 - GRID_WIDTH) / 2 + (int) Math.floor((GRID_WIDTH - 14) / 4)), (GRID_HEIGHT - 2)));
                                final ImageView redTurret1 = new ImageView (GameActivity.thisActivity);
                                redTurret1.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0002F)*getApplicationContext().getResources().getDisplayMetrics().density);
                                redTurret1.setVisibility(View.VISIBLE);
                                redTurret1.setId(View.generateViewId());
                                redTurret1.setImageResource(R.drawable.viking_defensecannon__angle11sprite01);
                                honey.animateObjectivesView.put(hex.get().getCubeCoordinate().toAxialKey(), redTurret1);
                                layout.addView(redTurret1);
                                enemyImageUnitMap.put(hex.get().getCubeCoordinate().toAxialKey(), redTurret1);
                                unitStaticMap.put("enemyTurret1", redTurret1);
                                idleAnimFlag.put(redTurret1, 1);
                                final ImageView redTurret1Projectile = new ImageView (GameActivity.thisActivity);
                                redTurret1Projectile.setElevation((float) (0.6)*getApplicationContext().getResources().getDisplayMetrics().density);
                                redTurret1Projectile.setVisibility(View.GONE);
                                redTurret1Projectile.setId(View.generateViewId());
                                redTurret1Projectile.setImageResource(R.drawable.flaming_cannonball);
                                honey.animateObjectivesProjectileView.put(hex.get().getCubeCoordinate().toAxialKey(), redTurret1Projectile);
                                layout.addView(redTurret1Projectile);
                                final ImageView redTurret1Ability = new ImageView (GameActivity.thisActivity);
                                redTurret1Ability.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F)*getApplicationContext().getResources().getDisplayMetrics().density);
                                redTurret1Ability.setId(View.generateViewId());
                                redTurret1Ability.setVisibility(View.GONE);
                                abilityStaticMap.put("enemyTurret1", redTurret1Ability);
                                layout.addView(redTurret1Ability);
                                // (−5, 22), the mirror of the turret at (17, 2).
                                hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((11 - GRID_WIDTH) / 2 + (int) Math.floor((GRID_WIDTH - 14) / 4)), (GRID_HEIGHT - 3)));
                                final ImageView redTurret2 = new ImageView (GameActivity.thisActivity);
                                redTurret2.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0002F)*getApplicationContext().getResources().getDisplayMetrics().density);
                                redTurret2.setVisibility(View.VISIBLE);
                                redTurret2.setId(View.generateViewId());
                                redTurret2.setImageResource(R.drawable.viking_defensecannon__angle09sprite01);
                                honey.animateObjectivesView.put(hex.get().getCubeCoordinate().toAxialKey(), redTurret2);
                                layout.addView(redTurret2);
                                enemyImageUnitMap.put(hex.get().getCubeCoordinate().toAxialKey(), redTurret2);
                                unitStaticMap.put("enemyTurret2", redTurret2);
                                idleAnimFlag.put(redTurret2, 1);
                                final ImageView redTurret2Projectile = new ImageView (GameActivity.thisActivity);
                                redTurret2Projectile.setElevation((float) (0.6)*getApplicationContext().getResources().getDisplayMetrics().density);
                                redTurret2Projectile.setVisibility(View.GONE);
                                redTurret2Projectile.setId(View.generateViewId());
                                redTurret2Projectile.setImageResource(R.drawable.flaming_cannonball);
                                honey.animateObjectivesProjectileView.put(hex.get().getCubeCoordinate().toAxialKey(), redTurret2Projectile);
                                layout.addView(redTurret2Projectile);
                                final ImageView redTurret2Ability = new ImageView (GameActivity.thisActivity);
                                redTurret2Ability.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F)*getApplicationContext().getResources().getDisplayMetrics().density);
                                redTurret2Ability.setId(View.generateViewId());
                                redTurret2Ability.setVisibility(View.GONE);
                                abilityStaticMap.put("enemyTurret2", redTurret2Ability);
                                layout.addView(redTurret2Ability);
                                // (17 − 25)/4 + 2 = 0 puts the red mana barrel at (0, 12). That is
                                // the mine's row, six columns to the left.
                                hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((17 - GRID_WIDTH) / 4 + (int) Math.floor((GRID_WIDTH - 14) / 4)), ((GRID_HEIGHT - 1)/ 2)));
                                // Middle tile index minus (W − 1)/4 = 6, the same six-column
                                // distance as the coordinates.
                                index = (honey.tileImageView.size() - 1 ) / 2 - (GRID_WIDTH - 1) / 4;
                                neutralObjectivesMap.put(hex.get().getCubeCoordinate().toAxialKey(), honey.tileImageView.get(index));
                                unitStaticMap.put("manaBarrelRed", honey.tileImageView.get(index));
                                final ImageView redManaBarrelImage = new ImageView (GameActivity.thisActivity);
                                redManaBarrelImage.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F)*getApplicationContext().getResources().getDisplayMetrics().density);
                                redManaBarrelImage.setId(View.generateViewId());
                                redManaBarrelImage.setVisibility(View.GONE);
                                abilityStaticMap.put("manaBarrelRed", redManaBarrelImage);
                                layout.addView(redManaBarrelImage);
                                // (25 + 15)/4 + 2 = 12 puts the blue mana barrel at (12, 12), six
                                // columns to the right of the mine.
                                hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((GRID_WIDTH + 15) / 4 + (int) Math.floor((GRID_WIDTH - 14) / 4)), ((GRID_HEIGHT - 1)/ 2)));
                                // Middle tile index plus 6, matching the barrel's distance from
                                // the mine.
                                index = (honey.tileImageView.size() - 1) / 2 + (GRID_WIDTH - 1) / 4;
                                neutralObjectivesMap.put(hex.get().getCubeCoordinate().toAxialKey(), honey.tileImageView.get(index));
                                unitStaticMap.put("manaBarrelBlue", honey.tileImageView.get(index));
                                final ImageView blueManaBarrelImage = new ImageView (GameActivity.thisActivity);
                                blueManaBarrelImage.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F)*getApplicationContext().getResources().getDisplayMetrics().density);
                                blueManaBarrelImage.setId(View.generateViewId());
                                blueManaBarrelImage.setVisibility(View.GONE);
                                abilityStaticMap.put("manaBarrelBlue", blueManaBarrelImage);
                                layout.addView(blueManaBarrelImage);
                                // Red barracks at (0, (3 × 25 − 3)/4) = (0, 18).
                                hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((17 - GRID_WIDTH) / 4 + (int) Math.floor((GRID_WIDTH - 14) / 4)), ((3 * GRID_HEIGHT - 3) / 4)));
                                final ImageView redBarracks = new ImageView (GameActivity.thisActivity);
                                redBarracks.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0002F)*getApplicationContext().getResources().getDisplayMetrics().density);
                                redBarracks.setVisibility(View.VISIBLE);
                                redBarracks.setId(View.generateViewId());
                                redBarracks.setImageResource(R.drawable.barracks_1);
                                honey.animateObjectivesView.put(hex.get().getCubeCoordinate().toAxialKey(), redBarracks);
                                layout.addView(redBarracks);
                                neutralObjectivesMap.put(hex.get().getCubeCoordinate().toAxialKey(), redBarracks);
                                unitStaticMap.put("barracksRed", redBarracks);
                                idleAnimFlag.put(redBarracks, 1);
                                final ImageView redBarracksAbility = new ImageView (GameActivity.thisActivity);
                                redBarracksAbility.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F)*getApplicationContext().getResources().getDisplayMetrics().density);
                                redBarracksAbility.setId(View.generateViewId());
                                redBarracksAbility.setVisibility(View.GONE);
                                abilityStaticMap.put("barracksRed", redBarracksAbility);
                                layout.addView(redBarracksAbility);
                                // Blue barracks at (12, (25 − 1)/4) = (12, 6), the mirror of the
                                // red barracks at (0, 18).
                                hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((GRID_WIDTH + 15) / 4 + (int) Math.floor((GRID_WIDTH - 14) / 4)), ((GRID_HEIGHT - 1) / 4)));
                                final ImageView blueBarracks = new ImageView (GameActivity.thisActivity);
                                blueBarracks.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0002F)*getApplicationContext().getResources().getDisplayMetrics().density);
                                blueBarracks.setVisibility(View.VISIBLE);
                                blueBarracks.setId(View.generateViewId());
                                blueBarracks.setImageResource(R.drawable.barracks_6);
                                honey.animateObjectivesView.put(hex.get().getCubeCoordinate().toAxialKey(), blueBarracks);
                                layout.addView(blueBarracks);
                                neutralObjectivesMap.put(hex.get().getCubeCoordinate().toAxialKey(), blueBarracks);
                                unitStaticMap.put("barracksBlue", blueBarracks);
                                idleAnimFlag.put(blueBarracks, 1);
                                final ImageView blueBarracksAbility = new ImageView (GameActivity.thisActivity);
                                blueBarracksAbility.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F)*getApplicationContext().getResources().getDisplayMetrics().density);
                                blueBarracksAbility.setId(View.generateViewId());
                                blueBarracksAbility.setVisibility(View.GONE);
                                abilityStaticMap.put("barracksBlue", blueBarracksAbility);
                                layout.addView(blueBarracksAbility);
                                // Tavern at (32/4 + 2, 18) = (10, 18).
                                hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((GRID_WIDTH + 7) / 4 + (int) Math.floor((GRID_WIDTH - 14) / 4)), ((3 * GRID_HEIGHT - 3) / 4)));
                                final ImageView blueTavern = new ImageView (GameActivity.thisActivity);
                                blueTavern.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0002F)*getApplicationContext().getResources().getDisplayMetrics().density);
                                blueTavern.setVisibility(View.VISIBLE);
                                blueTavern.setId(View.generateViewId());
                                blueTavern.setImageResource(R.drawable.tavern_1);
                                honey.animateObjectivesView.put(hex.get().getCubeCoordinate().toAxialKey(), blueTavern);
                                layout.addView(blueTavern);
                                neutralObjectivesMap.put(hex.get().getCubeCoordinate().toAxialKey(), blueTavern);
                                unitStaticMap.put("tavernBlue", blueTavern);
                                idleAnimFlag.put(blueTavern, 1);
                                final ImageView blueTavernAbility = new ImageView (GameActivity.thisActivity);
                                blueTavernAbility.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F)*getApplicationContext().getResources().getDisplayMetrics().density);
                                blueTavernAbility.setId(View.generateViewId());
                                blueTavernAbility.setVisibility(View.GONE);
                                abilityStaticMap.put("tavernBlue", blueTavernAbility);
                                layout.addView(blueTavernAbility);
                                // Workshop at (0 + 2, 6) = (2, 6), the mirror of the tavern at
                                // (10, 18).
                                hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((25 - GRID_WIDTH) / 4 + (int) Math.floor((GRID_WIDTH - 14) / 4)), ((GRID_HEIGHT - 1) / 4)));
                                // Index comes from honey's helper map. If the "workshopRed" entry
                                // is missing, unboxing null into the int throws
                                // NullPointerException.
                                index = honey.tileIndexHelperMap.get("workshopRed");
                                neutralObjectivesMap.put(hex.get().getCubeCoordinate().toAxialKey(), honey.tileImageView.get(index));
                                unitStaticMap.put("workshopRed", honey.tileImageView.get(index));
                                final ImageView redWorkshop = new ImageView (GameActivity.thisActivity);
                                redWorkshop.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F)*getApplicationContext().getResources().getDisplayMetrics().density);
                                redWorkshop.setId(View.generateViewId());
                                redWorkshop.setVisibility(View.GONE);
                                abilityStaticMap.put("workshopRed", redWorkshop);
                                layout.addView(redWorkshop);
                                // Crystal mine at (2 + 4, 12) = (6, 12). This is the point every
                                // other objective pair mirrors through.
                                hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((int) Math.floor((GRID_WIDTH - 14) / 4) + 4), ((GRID_HEIGHT - 1)/ 2)));
                                // Middle of the tile list, paired with the centre hexagon.
                                index = (honey.tileImageView.size() - 1) / 2;
                                neutralObjectivesMap.put(hex.get().getCubeCoordinate().toAxialKey(), honey.tileImageView.get(index));
                                unitStaticMap.put("centralCrystalMine", honey.tileImageView.get(index));
                                final ImageView crystalMineImage = new ImageView (GameActivity.thisActivity);
                                crystalMineImage.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F)*getApplicationContext().getResources().getDisplayMetrics().density);
                                crystalMineImage.setId(View.generateViewId());
                                crystalMineImage.setVisibility(View.GONE);
                                abilityStaticMap.put("centralCrystalMine", crystalMineImage);
                                layout.addView(crystalMineImage);
                                // Fog is set up only after every objective view is registered in
                                // the maps above.
                                initializeFogOfWar();
                                updateFogOfWar();
                                // Leaves the poll loop after the first successful load.
                                break;
                            }
                        }
                    }
                    // The joining side calls only initializeViews2. The generating side calls
                    // initializeViews first.
                    honey.initializeViews2();
                    honey.invalidate();
                } else {
                    long currentTime = System.currentTimeMillis();
                    // Marks the map as generated here before generation starts.
                    INIT_STATUS = 2;
                    honey.initialize(GRID_WIDTH, GRID_HEIGHT, GRID_LAYOUT, GRID_ORIENTATION, 30);
                    honey.generateMap();
                    // New maps replace the static ones before filling, so only this map's hexagons
                    // and units are written and saved.
                    currentMapData = new LinkedHashMap<String, String>();
                    currentUnitData = new LinkedHashMap<String, String>();
                    // Every hexagon needs satellite data, because get() on an empty Optional
                    // fails.
                    honey.getMap().getHexagons().forEach(new Action1<Hexagon>() {
                        @Override
                        public void call(Hexagon hexagon) {
                            CubeCoordinate coords = hexagon.getCubeCoordinate();
                            Optional<SatelliteData> data = hexagon.getSatelliteData();
                            String movementCost = Double.toString(data.get().getMovementCost());
                            String opaque = Boolean.toString(data.get().isOpaque());
                            String passable = Boolean.toString(data.get().isPassable());
                            String tile = data.get().getTile();
                            // One entry per hexagon, "movementCost,opaque,passable,tile", keyed by
                            // axial key. Example: a movement cost of 2 is written as "2.0". A tile
                            // value containing a comma shifts the fields for anything that splits
                            // on ','.
                            currentMapData.put(coords.toAxialKey(), movementCost + "," + opaque + "," + passable + "," + tile);
                        }
                    });
                    // Grid settings are stored with the map because the joining side passes these
                    // stored values, not its own constants, to loadMap.
                    currentGame.setMapData(currentMapData);
                    currentGame.setGridWidth(GRID_WIDTH);
                    currentGame.setGridHeight(GRID_HEIGHT);
                    currentGame.setGridOrientation(GRID_ORIENTATION);
                    currentGame.setGridLayout(GRID_LAYOUT);
                    // Same hexagon (17, 1) as on the joining side. Here it is the enemy base,
                    // owned by opponent, so the joining device finds its own hexcore there.
                    Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((GRID_WIDTH + 5) / 2 + (int) Math.floor((GRID_WIDTH - 14) / 4)), (1)));
                    int index = GRID_WIDTH;
                    Unit newUnit = new Hexcore(hex.get().getCenterX(), hex.get().getCenterY(), opponent);
                    // Unit record of 53 fields joined with '#', in the order of these five strings
                    // (11, 10, 10, 10 and 12 fields). Anything that splits it relies on that order
                    // and count. A string field containing '#' shifts every later field, and a
                    // null field is written as the text "null".
                    String unitString1 = newUnit.type+"#"+Double.toString(newUnit.pos_x)+"#"+Double.toString(newUnit.pos_y)+"#"+newUnit.currentCubeCoordinate+"#"+newUnit.destination+"#"+Integer.toString(newUnit.width)+"#"+Integer.toString(newUnit.length)+"#"+Integer.toString(newUnit.height)+"#"+Integer.toString(newUnit.cost)+"#"+Integer.toString(newUnit.upkeep)+"#"+Integer.toString(newUnit.trainingTime);
                    String unitString2 = Integer.toString(newUnit.hp) + "#" + Integer.toString(newUnit.maxhp) + "#" + Integer.toString(newUnit.armor) + "#" + Integer.toString(newUnit.regeneration) + "#" + Integer.toString(newUnit.viewRange) + "#" + Integer.toString(newUnit.range) + "#" + Integer.toString(newUnit.damage) + "#" + Double.toString(newUnit.accuracy) + "#" + Integer.toString(newUnit.ammo) + "#" + Integer.toString(newUnit.reload);
                    String unitString3 = Integer.toString(newUnit.armorPenetration) + "#" + Integer.toString(newUnit.splashRadius) + "#" + Integer.toString(newUnit.burnDamage) + "#" + Integer.toString(newUnit.burnTurns) + "#" + Double.toString(newUnit.critChance) + "#" + Double.toString(newUnit.critDamage) + "#" + newUnit.favoriteTarget + "#" + Integer.toString(newUnit.moveSpeed) + "#" + Integer.toString(newUnit.moveRange) + "#" + Integer.toString(newUnit.mass);
                    String unitString4 = Integer.toString(newUnit.ability1Level) + "#" + Integer.toString(newUnit.ability2Level) + "#" + Integer.toString(newUnit.ability3Level) + "#" + Integer.toString(newUnit.ability4Level) + "#" + Integer.toString(newUnit.ability1ActiveTurns) + "#" + Integer.toString(newUnit.ability2ActiveTurns) + "#" + Integer.toString(newUnit.ability3ActiveTurns) + "#" + Integer.toString(newUnit.ability4ActiveTurns) + "#" + Integer.toString(newUnit.ability1MaxTurns) + "#" + Integer.toString(newUnit.ability2MaxTurns);
                    String unitString5 = Integer.toString(newUnit.ability3MaxTurns) + "#" + Integer.toString(newUnit.ability4MaxTurns) + "#" + newUnit.ability1Target + "#" + newUnit.ability2Target + "#" + newUnit.ability3Target + "#" + newUnit.ability4Target + "#" + Boolean.toString(newUnit.userControlled) + "#" + newUnit.player + "#" + Integer.toString(newUnit.ability1Mana) + "#" + Integer.toString(newUnit.ability2Mana) + "#" + Integer.toString(newUnit.ability3Mana) + "#" + Integer.toString(newUnit.ability4Mana);
                    String serialized = unitString1+"#"+unitString2+"#"+unitString3+"#"+unitString4+"#"+unitString5;
                    // Stored under the hexagon's axial key. A second put at the same key would
                    // replace the first unit.
                    currentUnitData.put(hex.get().getCubeCoordinate().toAxialKey(),serialized);
                    enemyImageUnitMap.put(hex.get().getCubeCoordinate().toAxialKey(), honey.tileImageView.get(index));
                    unitStaticMap.put("enemyHexcore", honey.tileImageView.get(index));
                    final ImageView blueBaseImage = new ImageView (GameActivity.thisActivity);
                    blueBaseImage.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F)*getApplicationContext().getResources().getDisplayMetrics().density);
                    blueBaseImage.setId(View.generateViewId());
                    blueBaseImage.setVisibility(View.GONE);
                    abilityStaticMap.put("enemyHexcore", blueBaseImage);
                    layout.addView(blueBaseImage);
                    hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((GRID_WIDTH + 3) / 2 + (int) Math.floor((GRID_WIDTH - 14) / 4)), (1)));
                    newUnit = new Cannon(hex.get().getCenterX(), hex.get().getCenterY(), opponent);
                    unitString1 = newUnit.type+"#"+Double.toString(newUnit.pos_x)+"#"+Double.toString(newUnit.pos_y)+"#"+newUnit.currentCubeCoordinate+"#"+newUnit.destination+"#"+Integer.toString(newUnit.width)+"#"+Integer.toString(newUnit.length)+"#"+Integer.toString(newUnit.height)+"#"+Integer.toString(newUnit.cost)+"#"+Integer.toString(newUnit.upkeep)+"#"+Integer.toString(newUnit.trainingTime);
                    unitString2 = Integer.toString(newUnit.hp) + "#" + Integer.toString(newUnit.maxhp) + "#" + Integer.toString(newUnit.armor) + "#" + Integer.toString(newUnit.regeneration) + "#" + Integer.toString(newUnit.viewRange) + "#" + Integer.toString(newUnit.range) + "#" + Integer.toString(newUnit.damage) + "#" + Double.toString(newUnit.accuracy) + "#" + Integer.toString(newUnit.ammo) + "#" + Integer.toString(newUnit.reload);
                    unitString3 = Integer.toString(newUnit.armorPenetration) + "#" + Integer.toString(newUnit.splashRadius) + "#" + Integer.toString(newUnit.burnDamage) + "#" + Integer.toString(newUnit.burnTurns) + "#" + Double.toString(newUnit.critChance) + "#" + Double.toString(newUnit.critDamage) + "#" + newUnit.favoriteTarget + "#" + Integer.toString(newUnit.moveSpeed) + "#" + Integer.toString(newUnit.moveRange) + "#" + Integer.toString(newUnit.mass);
                    unitString4 = Integer.toString(newUnit.ability1Level) + "#" + Integer.toString(newUnit.ability2Level) + "#" + Integer.toString(newUnit.ability3Level) + "#" + Integer.toString(newUnit.ability4Level) + "#" + Integer.toString(newUnit.ability1ActiveTurns) + "#" + Integer.toString(newUnit.ability2ActiveTurns) + "#" + Integer.toString(newUnit.ability3ActiveTurns) + "#" + Integer.toString(newUnit.ability4ActiveTurns) + "#" + Integer.toString(newUnit.ability1MaxTurns) + "#" + Integer.toString(newUnit.ability2MaxTurns);
                    unitString5 = Integer.toString(newUnit.ability3MaxTurns) + "#" + Integer.toString(newUnit.ability4MaxTurns) + "#" + newUnit.ability1Target + "#" + newUnit.ability2Target + "#" + newUnit.ability3Target + "#" + newUnit.ability4Target + "#" + Boolean.toString(newUnit.userControlled) + "#" + newUnit.player + "#" + Integer.toString(newUnit.ability1Mana) + "#" + Integer.toString(newUnit.ability2Mana) + "#" + Integer.toString(newUnit.ability3Mana) + "#" + Integer.toString(newUnit.ability4Mana);
                    serialized = unitString1+"#"+unitString2+"#"+unitString3+"#"+unitString4+"#"+unitString5;
                    currentUnitData.put(hex.get().getCubeCoordinate().toAxialKey(),serialized);
                    // The image resources follow the hexagon, not the side. Both devices therefore
                    // show the same art at the same place, while the friendly and enemy keys are
                    // swapped between them.
                    final ImageView blueTurret1 = new ImageView (GameActivity.thisActivity);
                    blueTurret1.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0002F)*getApplicationContext().getResources().getDisplayMetrics().density);
                    blueTurret1.setVisibility(View.VISIBLE);
                    blueTurret1.setId(View.generateViewId());
                    blueTurret1.setImageResource(R.drawable.viking_defensecannon__angle05sprite01);
                    honey.animateObjectivesView.put(hex.get().getCubeCoordinate().toAxialKey(), blueTurret1);
                    layout.addView(blueTurret1);
                    enemyImageUnitMap.put(hex.get().getCubeCoordinate().toAxialKey(), blueTurret1);
                    unitStaticMap.put("enemyTurret1", blueTurret1);
                    idleAnimFlag.put(blueTurret1, 1);
                    final ImageView blueTurret1Projectile = new ImageView (GameActivity.thisActivity);
                    blueTurret1Projectile.setElevation((float) 0.6*getApplicationContext().getResources().getDisplayMetrics().density);
                    blueTurret1Projectile.setVisibility(View.GONE);
                    blueTurret1Projectile.setId(View.generateViewId());
                    blueTurret1Projectile.setImageResource(R.drawable.flaming_cannonball);
                    honey.animateObjectivesProjectileView.put(hex.get().getCubeCoordinate().toAxialKey(), blueTurret1Projectile);
                    layout.addView(blueTurret1Projectile);
                    final ImageView blueTurret1Ability = new ImageView (GameActivity.thisActivity);
                    blueTurret1Ability.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F)*getApplicationContext().getResources().getDisplayMetrics().density);
                    blueTurret1Ability.setId(View.generateViewId());
                    blueTurret1Ability.setVisibility(View.GONE);
                    abilityStaticMap.put("enemyTurret1", blueTurret1Ability);
                    layout.addView(blueTurret1Ability);
                    hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((GRID_WIDTH + 5) / 2 + (int) Math.floor((GRID_WIDTH - 14) / 4)), (2)));
                    newUnit = new Cannon(hex.get().getCenterX(), hex.get().getCenterY(), opponent);
                    unitString1 = newUnit.type+"#"+Double.toString(newUnit.pos_x)+"#"+Double.toString(newUnit.pos_y)+"#"+newUnit.currentCubeCoordinate+"#"+newUnit.destination+"#"+Integer.toString(newUnit.width)+"#"+Integer.toString(newUnit.length)+"#"+Integer.toString(newUnit.height)+"#"+Integer.toString(newUnit.cost)+"#"+Integer.toString(newUnit.upkeep)+"#"+Integer.toString(newUnit.trainingTime);
                    unitString2 = Integer.toString(newUnit.hp) + "#" + Integer.toString(newUnit.maxhp) + "#" + Integer.toString(newUnit.armor) + "#" + Integer.toString(newUnit.regeneration) + "#" + Integer.toString(newUnit.viewRange) + "#" + Integer.toString(newUnit.range) + "#" + Integer.toString(newUnit.damage) + "#" + Double.toString(newUnit.accuracy) + "#" + Integer.toString(newUnit.ammo) + "#" + Integer.toString(newUnit.reload);
                    unitString3 = Integer.toString(newUnit.armorPenetration) + "#" + Integer.toString(newUnit.splashRadius) + "#" + Integer.toString(newUnit.burnDamage) + "#" + Integer.toString(newUnit.burnTurns) + "#" + Double.toString(newUnit.critChance) + "#" + Double.toString(newUnit.critDamage) + "#" + newUnit.favoriteTarget + "#" + Integer.toString(newUnit.moveSpeed) + "#" + Integer.toString(newUnit.moveRange) + "#" + Integer.toString(newUnit.mass);
                    unitString4 = Integer.toString(newUnit.ability1Level) + "#" + Integer.toString(newUnit.ability2Level) + "#" + Integer.toString(newUnit.ability3Level) + "#" + Integer.toString(newUnit.ability4Level) + "#" + Integer.toString(newUnit.ability1ActiveTurns) + "#" + Integer.toString(newUnit.ability2ActiveTurns) + "#" + Integer.toString(newUnit.ability3ActiveTurns) + "#" + Integer.toString(newUnit.ability4ActiveTurns) + "#" + Integer.toString(newUnit.ability1MaxTurns) + "#" + Integer.toString(newUnit.ability2MaxTurns);
                    unitString5 = Integer.toString(newUnit.ability3MaxTurns) + "#" + Integer.toString(newUnit.ability4MaxTurns) + "#" + newUnit.ability1Target + "#" + newUnit.ability2Target + "#" + newUnit.ability3Target + "#" + newUnit.ability4Target + "#" + Boolean.toString(newUnit.userControlled) + "#" + newUnit.player + "#" + Integer.toString(newUnit.ability1Mana) + "#" + Integer.toString(newUnit.ability2Mana) + "#" + Integer.toString(newUnit.ability3Mana) + "#" + Integer.toString(newUnit.ability4Mana);
                    serialized = unitString1+"#"+unitString2+"#"+unitString3+"#"+unitString4+"#"+unitString5;
                    currentUnitData.put(hex.get().getCubeCoordinate().toAxialKey(),serialized);
                    final ImageView blueTurret2 = new ImageView (GameActivity.thisActivity);
                    blueTurret2.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0002F)*getApplicationContext().getResources().getDisplayMetrics().density);
                    blueTurret2.setVisibility(View.VISIBLE);
                    blueTurret2.setId(View.generateViewId());
                    blueTurret2.setImageResource(R.drawable.viking_defensecannon__angle03sprite01);
                    honey.animateObjectivesView.put(hex.get().getCubeCoordinate().toAxialKey(), blueTurret2);
                    layout.addView(blueTurret2);
                    enemyImageUnitMap.put(hex.get().getCubeCoordinate().toAxialKey(), blueTurret2);
                    unitStaticMap.put("enemyTurret2", blueTurret2);
                    idleAnimFlag.put(blueTurret2, 1);
                    final ImageView blueTurret2Projectile = new ImageView (GameActivity.thisActivity);
                    blueTurret2Projectile.setElevation((float) 0.6*getApplicationContext().getResources().getDisplayMetrics().density);
                    blueTurret2Projectile.setVisibility(View.GONE);
                    blueTurret2Projectile.setId(View.generateViewId());
                    blueTurret2Projectile.setImageResource(R.drawable.flaming_cannonball);
                    honey.animateObjectivesProjectileView.put(hex.get().getCubeCoordinate().toAxialKey(), blueTurret2Projectile);
                    layout.addView(blueTurret2Projectile);
                    final ImageView blueTurret2Ability = new ImageView (GameActivity.thisActivity);
                    blueTurret2Ability.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F)*getApplicationContext().getResources().getDisplayMetrics().density);
                    blueTurret2Ability.setId(View.generateViewId());
                    blueTurret2Ability.setVisibility(View.GONE);
                    abilityStaticMap.put("enemyTurret2", blueTurret2Ability);
                    layout.addView(blueTurret2Ability);
                    hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((11 - GRID_WIDTH) / 2 + (int) Math.floor((GRID_WIDTH - 14) / 4)), (GRID_HEIGHT - 2)));
                    index = honey.tileImageView.size() - 1 - GRID_WIDTH;
                    // The owner's own hexcore at (−5, 23), owned by currentPlayer. The joining
                    // side stores this hexagon as its enemy hexcore.
                    newUnit = new Hexcore(hex.get().getCenterX(), hex.get().getCenterY(), currentPlayer);
                    unitString1 = newUnit.type+"#"+Double.toString(newUnit.pos_x)+"#"+Double.toString(newUnit.pos_y)+"#"+newUnit.currentCubeCoordinate+"#"+newUnit.destination+"#"+Integer.toString(newUnit.width)+"#"+Integer.toString(newUnit.length)+"#"+Integer.toString(newUnit.height)+"#"+Integer.toString(newUnit.cost)+"#"+Integer.toString(newUnit.upkeep)+"#"+Integer.toString(newUnit.trainingTime);
                    unitString2 = Integer.toString(newUnit.hp) + "#" + Integer.toString(newUnit.maxhp) + "#" + Integer.toString(newUnit.armor) + "#" + Integer.toString(newUnit.regeneration) + "#" + Integer.toString(newUnit.viewRange) + "#" + Integer.toString(newUnit.range) + "#" + Integer.toString(newUnit.damage) + "#" + Double.toString(newUnit.accuracy) + "#" + Integer.toString(newUnit.ammo) + "#" + Integer.toString(newUnit.reload);
                    unitString3 = Integer.toString(newUnit.armorPenetration) + "#" + Integer.toString(newUnit.splashRadius) + "#" + Integer.toString(newUnit.burnDamage) + "#" + Integer.toString(newUnit.burnTurns) + "#" + Double.toString(newUnit.critChance) + "#" + Double.toString(newUnit.critDamage) + "#" + newUnit.favoriteTarget + "#" + Integer.toString(newUnit.moveSpeed) + "#" + Integer.toString(newUnit.moveRange) + "#" + Integer.toString(newUnit.mass);
                    unitString4 = Integer.toString(newUnit.ability1Level) + "#" + Integer.toString(newUnit.ability2Level) + "#" + Integer.toString(newUnit.ability3Level) + "#" + Integer.toString(newUnit.ability4Level) + "#" + Integer.toString(newUnit.ability1ActiveTurns) + "#" + Integer.toString(newUnit.ability2ActiveTurns) + "#" + Integer.toString(newUnit.ability3ActiveTurns) + "#" + Integer.toString(newUnit.ability4ActiveTurns) + "#" + Integer.toString(newUnit.ability1MaxTurns) + "#" + Integer.toString(newUnit.ability2MaxTurns);
                    unitString5 = Integer.toString(newUnit.ability3MaxTurns) + "#" + Integer.toString(newUnit.ability4MaxTurns) + "#" + newUnit.ability1Target + "#" + newUnit.ability2Target + "#" + newUnit.ability3Target + "#" + newUnit.ability4Target + "#" + Boolean.toString(newUnit.userControlled) + "#" + newUnit.player + "#" + Integer.toString(newUnit.ability1Mana) + "#" + Integer.toString(newUnit.ability2Mana) + "#" + Integer.toString(newUnit.ability3Mana) + "#" + Integer.toString(newUnit.ability4Mana);
                    serialized = unitString1+"#"+unitString2+"#"+unitString3+"#"+unitString4+"#"+unitString5;
                    currentUnitData.put(hex.get().getCubeCoordinate().toAxialKey(),serialized);
                    imageUnitMap.put(hex.get().getCubeCoordinate().toAxialKey(), honey.tileImageView.get(index));
                    unitStaticMap.put("friendlyHexcore", honey.tileImageView.get(index));
                    final ImageView redBaseImage = new ImageView (GameActivity.thisActivity);
                    redBaseImage.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F)*getApplicationContext().getResources().getDisplayMetrics().density);
                    redBaseImage.setId(View.generateViewId());
                    redBaseImage.setVisibility(View.GONE);
                    abilityStaticMap.put("friendlyHexcore", redBaseImage);
                    layout.addView(redBaseImage);
                    hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((13 - GRID_WIDTH) / 2 + (int) Math.floor((GRID_WIDTH - 14) / 4)), (GRID_HEIGHT - 2)));
                    newUnit = new Cannon(hex.get().getCenterX(), hex.get().getCenterY(), currentPlayer);
                    unitString1 = newUnit.type+"#"+Double.toString(newUnit.pos_x)+"#"+Double.toString(newUnit.pos_y)+"#"+newUnit.currentCubeCoordinate+"#"+newUnit.destination+"#"+Integer.toString(newUnit.width)+"#"+Integer.toString(newUnit.length)+"#"+Integer.toString(newUnit.height)+"#"+Integer.toString(newUnit.cost)+"#"+Integer.toString(newUnit.upkeep)+"#"+Integer.toString(newUnit.trainingTime);
                    unitString2 = Integer.toString(newUnit.hp) + "#" + Integer.toString(newUnit.maxhp) + "#" + Integer.toString(newUnit.armor) + "#" + Integer.toString(newUnit.regeneration) + "#" + Integer.toString(newUnit.viewRange) + "#" + Integer.toString(newUnit.range) + "#" + Integer.toString(newUnit.damage) + "#" + Double.toString(newUnit.accuracy) + "#" + Integer.toString(newUnit.ammo) + "#" + Integer.toString(newUnit.reload);
                    unitString3 = Integer.toString(newUnit.armorPenetration) + "#" + Integer.toString(newUnit.splashRadius) + "#" + Integer.toString(newUnit.burnDamage) + "#" + Integer.toString(newUnit.burnTurns) + "#" + Double.toString(newUnit.critChance) + "#" + Double.toString(newUnit.critDamage) + "#" + newUnit.favoriteTarget + "#" + Integer.toString(newUnit.moveSpeed) + "#" + Integer.toString(newUnit.moveRange) + "#" + Integer.toString(newUnit.mass);
                    unitString4 = Integer.toString(newUnit.ability1Level) + "#" + Integer.toString(newUnit.ability2Level) + "#" + Integer.toString(newUnit.ability3Level) + "#" + Integer.toString(newUnit.ability4Level) + "#" + Integer.toString(newUnit.ability1ActiveTurns) + "#" + Integer.toString(newUnit.ability2ActiveTurns) + "#" + Integer.toString(newUnit.ability3ActiveTurns) + "#" + Integer.toString(newUnit.ability4ActiveTurns) + "#" + Integer.toString(newUnit.ability1MaxTurns) + "#" + Integer.toString(newUnit.ability2MaxTurns);
                    unitString5 = Integer.toString(newUnit.ability3MaxTurns) + "#" + Integer.toString(newUnit.ability4MaxTurns) + "#" + newUnit.ability1Target + "#" + newUnit.ability2Target + "#" + newUnit.ability3Target + "#" + newUnit.ability4Target + "#" + Boolean.toString(newUnit.userControlled) + "#" + newUnit.player + "#" + Integer.toString(newUnit.ability1Mana) + "#" + Integer.toString(newUnit.ability2Mana) + "#" + Integer.toString(newUnit.ability3Mana) + "#" + Integer.toString(newUnit.ability4Mana);
                    serialized = unitString1+"#"+unitString2+"#"+unitString3+"#"+unitString4+"#"+unitString5;
                    currentUnitData.put(hex.get().getCubeCoordinate().toAxialKey(),serialized);
                    final ImageView redTurret1 = new ImageView (GameActivity.thisActivity);
                    redTurret1.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0002F)*getApplicationContext().getResources().getDisplayMetrics().density);
                    redTurret1.setVisibility(View.VISIBLE);
                    redTurret1.setId(View.generateViewId());
                    redTurret1.setImageResource(R.drawable.viking_defensecannon__angle11sprite01);
                    honey.animateObjectivesView.put(hex.get().getCubeCoordinate().toAxialKey(), redTurret1);
                    layout.addView(redTurret1);
                    imageUnitMap.put(hex.get().getCubeCoordinate().toAxialKey(), redTurret1);
                    unitStaticMap.put("friendlyTurret1", redTurret1);
                    idleAnimFlag.put(redTurret1, 1);
                    final ImageView redTurret1Projectile = new ImageView (GameActivity.thisActivity);
                    redTurret1Projectile.setElevation((float) (0.6)*getApplicationContext().getResources().getDisplayMetrics().density);
                    redTurret1Projectile.setVisibility(View.GONE);
                    redTurret1Projectile.setId(View.generateViewId());
                    redTurret1Projectile.setImageResource(R.drawable.flaming_cannonball);
                    honey.animateObjectivesProjectileView.put(hex.get().getCubeCoordinate().toAxialKey(), redTurret1Projectile);
                    layout.addView(redTurret1Projectile);
                    final ImageView redTurret1Ability = new ImageView (GameActivity.thisActivity);
                    redTurret1Ability.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F)*getApplicationContext().getResources().getDisplayMetrics().density);
                    redTurret1Ability.setId(View.generateViewId());
                    redTurret1Ability.setVisibility(View.GONE);
                    abilityStaticMap.put("friendlyTurret1", redTurret1Ability);
                    layout.addView(redTurret1Ability);
                    hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((11 - GRID_WIDTH) / 2 + (int) Math.floor((GRID_WIDTH - 14) / 4)), (GRID_HEIGHT - 3)));
                    newUnit = new Cannon(hex.get().getCenterX(), hex.get().getCenterY(), currentPlayer);
                    unitString1 = newUnit.type+"#"+Double.toString(newUnit.pos_x)+"#"+Double.toString(newUnit.pos_y)+"#"+newUnit.currentCubeCoordinate+"#"+newUnit.destination+"#"+Integer.toString(newUnit.width)+"#"+Integer.toString(newUnit.length)+"#"+Integer.toString(newUnit.height)+"#"+Integer.toString(newUnit.cost)+"#"+Integer.toString(newUnit.upkeep)+"#"+Integer.toString(newUnit.trainingTime);
                    unitString2 = Integer.toString(newUnit.hp) + "#" + Integer.toString(newUnit.maxhp) + "#" + Integer.toString(newUnit.armor) + "#" + Integer.toString(newUnit.regeneration) + "#" + Integer.toString(newUnit.viewRange) + "#" + Integer.toString(newUnit.range) + "#" + Integer.toString(newUnit.damage) + "#" + Double.toString(newUnit.accuracy) + "#" + Integer.toString(newUnit.ammo) + "#" + Integer.toString(newUnit.reload);
                    unitString3 = Integer.toString(newUnit.armorPenetration) + "#" + Integer.toString(newUnit.splashRadius) + "#" + Integer.toString(newUnit.burnDamage) + "#" + Integer.toString(newUnit.burnTurns) + "#" + Double.toString(newUnit.critChance) + "#" + Double.toString(newUnit.critDamage) + "#" + newUnit.favoriteTarget + "#" + Integer.toString(newUnit.moveSpeed) + "#" + Integer.toString(newUnit.moveRange) + "#" + Integer.toString(newUnit.mass);
                    unitString4 = Integer.toString(newUnit.ability1Level) + "#" + Integer.toString(newUnit.ability2Level) + "#" + Integer.toString(newUnit.ability3Level) + "#" + Integer.toString(newUnit.ability4Level) + "#" + Integer.toString(newUnit.ability1ActiveTurns) + "#" + Integer.toString(newUnit.ability2ActiveTurns) + "#" + Integer.toString(newUnit.ability3ActiveTurns) + "#" + Integer.toString(newUnit.ability4ActiveTurns) + "#" + Integer.toString(newUnit.ability1MaxTurns) + "#" + Integer.toString(newUnit.ability2MaxTurns);
                    unitString5 = Integer.toString(newUnit.ability3MaxTurns) + "#" + Integer.toString(newUnit.ability4MaxTurns) + "#" + newUnit.ability1Target + "#" + newUnit.ability2Target + "#" + newUnit.ability3Target + "#" + newUnit.ability4Target + "#" + Boolean.toString(newUnit.userControlled) + "#" + newUnit.player + "#" + Integer.toString(newUnit.ability1Mana) + "#" + Integer.toString(newUnit.ability2Mana) + "#" + Integer.toString(newUnit.ability3Mana) + "#" + Integer.toString(newUnit.ability4Mana);
                    serialized = unitString1+"#"+unitString2+"#"+unitString3+"#"+unitString4+"#"+unitString5;
                    currentUnitData.put(hex.get().getCubeCoordinate().toAxialKey(),serialized);
                    final ImageView redTurret2 = new ImageView (GameActivity.thisActivity);
                    redTurret2.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0002F)*getApplicationContext().getResources().getDisplayMetrics().density);
                    redTurret2.setVisibility(View.VISIBLE);
                    redTurret2.setId(View.generateViewId());
                    redTurret2.setImageResource(R.drawable.viking_defensecannon__angle09sprite01);
                    honey.animateObjectivesView.put(hex.get().getCubeCoordinate().toAxialKey(), redTurret2);
                    layout.addView(redTurret2);
                    imageUnitMap.put(hex.get().getCubeCoordinate().toAxialKey(), redTurret2);
                    unitStaticMap.put("friendlyTurret2", redTurret2);
                    idleAnimFlag.put(redTurret2, 1);
                    final ImageView redTurret2Projectile = new ImageView (GameActivity.thisActivity);
                    redTurret2Projectile.setElevation((float) (0.6)*getApplicationContext().getResources().getDisplayMetrics().density);
                    redTurret2Projectile.setVisibility(View.GONE);
                    redTurret2Projectile.setId(View.generateViewId());
                    redTurret2Projectile.setImageResource(R.drawable.flaming_cannonball);
                    honey.animateObjectivesProjectileView.put(hex.get().getCubeCoordinate().toAxialKey(), redTurret2Projectile);
                    layout.addView(redTurret2Projectile);
                    final ImageView redTurret2Ability = new ImageView (GameActivity.thisActivity);
                    redTurret2Ability.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F)*getApplicationContext().getResources().getDisplayMetrics().density);
                    redTurret2Ability.setId(View.generateViewId());
                    redTurret2Ability.setVisibility(View.GONE);
                    abilityStaticMap.put("friendlyTurret2", redTurret2Ability);
                    layout.addView(redTurret2Ability);
                    hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((17 - GRID_WIDTH) / 4 + (int) Math.floor((GRID_WIDTH - 14) / 4)), ((GRID_HEIGHT - 1)/ 2)));
                    index = (honey.tileImageView.size() - 1 ) / 2 - (GRID_WIDTH - 1) / 4;
                    // All neutral objectives are created with the player string "=".
                    newUnit = new ManaBarrel(hex.get().getCenterX(), hex.get().getCenterY(), "=");
                    unitString1 = newUnit.type+"#"+Double.toString(newUnit.pos_x)+"#"+Double.toString(newUnit.pos_y)+"#"+newUnit.currentCubeCoordinate+"#"+newUnit.destination+"#"+Integer.toString(newUnit.width)+"#"+Integer.toString(newUnit.length)+"#"+Integer.toString(newUnit.height)+"#"+Integer.toString(newUnit.cost)+"#"+Integer.toString(newUnit.upkeep)+"#"+Integer.toString(newUnit.trainingTime);
                    unitString2 = Integer.toString(newUnit.hp) + "#" + Integer.toString(newUnit.maxhp) + "#" + Integer.toString(newUnit.armor) + "#" + Integer.toString(newUnit.regeneration) + "#" + Integer.toString(newUnit.viewRange) + "#" + Integer.toString(newUnit.range) + "#" + Integer.toString(newUnit.damage) + "#" + Double.toString(newUnit.accuracy) + "#" + Integer.toString(newUnit.ammo) + "#" + Integer.toString(newUnit.reload);
                    unitString3 = Integer.toString(newUnit.armorPenetration) + "#" + Integer.toString(newUnit.splashRadius) + "#" + Integer.toString(newUnit.burnDamage) + "#" + Integer.toString(newUnit.burnTurns) + "#" + Double.toString(newUnit.critChance) + "#" + Double.toString(newUnit.critDamage) + "#" + newUnit.favoriteTarget + "#" + Integer.toString(newUnit.moveSpeed) + "#" + Integer.toString(newUnit.moveRange) + "#" + Integer.toString(newUnit.mass);
                    unitString4 = Integer.toString(newUnit.ability1Level) + "#" + Integer.toString(newUnit.ability2Level) + "#" + Integer.toString(newUnit.ability3Level) + "#" + Integer.toString(newUnit.ability4Level) + "#" + Integer.toString(newUnit.ability1ActiveTurns) + "#" + Integer.toString(newUnit.ability2ActiveTurns) + "#" + Integer.toString(newUnit.ability3ActiveTurns) + "#" + Integer.toString(newUnit.ability4ActiveTurns) + "#" + Integer.toString(newUnit.ability1MaxTurns) + "#" + Integer.toString(newUnit.ability2MaxTurns);
                    unitString5 = Integer.toString(newUnit.ability3MaxTurns) + "#" + Integer.toString(newUnit.ability4MaxTurns) + "#" + newUnit.ability1Target + "#" + newUnit.ability2Target + "#" + newUnit.ability3Target + "#" + newUnit.ability4Target + "#" + Boolean.toString(newUnit.userControlled) + "#" + newUnit.player + "#" + Integer.toString(newUnit.ability1Mana) + "#" + Integer.toString(newUnit.ability2Mana) + "#" + Integer.toString(newUnit.ability3Mana) + "#" + Integer.toString(newUnit.ability4Mana);
                    serialized = unitString1+"#"+unitString2+"#"+unitString3+"#"+unitString4+"#"+unitString5;
                    currentUnitData.put(hex.get().getCubeCoordinate().toAxialKey(),serialized);
                    neutralObjectivesMap.put(hex.get().getCubeCoordinate().toAxialKey(), honey.tileImageView.get(index));
                    unitStaticMap.put("manaBarrelRed", honey.tileImageView.get(index));
                    final ImageView redManaBarrelImage = new ImageView (GameActivity.thisActivity);
                    redManaBarrelImage.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F)*getApplicationContext().getResources().getDisplayMetrics().density);
                    redManaBarrelImage.setId(View.generateViewId());
                    redManaBarrelImage.setVisibility(View.GONE);
                    abilityStaticMap.put("manaBarrelRed", redManaBarrelImage);
                    layout.addView(redManaBarrelImage);
                    hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((GRID_WIDTH + 15) / 4 + (int) Math.floor((GRID_WIDTH - 14) / 4)), ((GRID_HEIGHT - 1)/ 2)));
                    index = (honey.tileImageView.size() - 1) / 2 + (GRID_WIDTH - 1) / 4;
                    newUnit = new ManaBarrel(hex.get().getCenterX(), hex.get().getCenterY(), "=");
                    unitString1 = newUnit.type+"#"+Double.toString(newUnit.pos_x)+"#"+Double.toString(newUnit.pos_y)+"#"+newUnit.currentCubeCoordinate+"#"+newUnit.destination+"#"+Integer.toString(newUnit.width)+"#"+Integer.toString(newUnit.length)+"#"+Integer.toString(newUnit.height)+"#"+Integer.toString(newUnit.cost)+"#"+Integer.toString(newUnit.upkeep)+"#"+Integer.toString(newUnit.trainingTime);
                    unitString2 = Integer.toString(newUnit.hp) + "#" + Integer.toString(newUnit.maxhp) + "#" + Integer.toString(newUnit.armor) + "#" + Integer.toString(newUnit.regeneration) + "#" + Integer.toString(newUnit.viewRange) + "#" + Integer.toString(newUnit.range) + "#" + Integer.toString(newUnit.damage) + "#" + Double.toString(newUnit.accuracy) + "#" + Integer.toString(newUnit.ammo) + "#" + Integer.toString(newUnit.reload);
                    unitString3 = Integer.toString(newUnit.armorPenetration) + "#" + Integer.toString(newUnit.splashRadius) + "#" + Integer.toString(newUnit.burnDamage) + "#" + Integer.toString(newUnit.burnTurns) + "#" + Double.toString(newUnit.critChance) + "#" + Double.toString(newUnit.critDamage) + "#" + newUnit.favoriteTarget + "#" + Integer.toString(newUnit.moveSpeed) + "#" + Integer.toString(newUnit.moveRange) + "#" + Integer.toString(newUnit.mass);
                    unitString4 = Integer.toString(newUnit.ability1Level) + "#" + Integer.toString(newUnit.ability2Level) + "#" + Integer.toString(newUnit.ability3Level) + "#" + Integer.toString(newUnit.ability4Level) + "#" + Integer.toString(newUnit.ability1ActiveTurns) + "#" + Integer.toString(newUnit.ability2ActiveTurns) + "#" + Integer.toString(newUnit.ability3ActiveTurns) + "#" + Integer.toString(newUnit.ability4ActiveTurns) + "#" + Integer.toString(newUnit.ability1MaxTurns) + "#" + Integer.toString(newUnit.ability2MaxTurns);
                    unitString5 = Integer.toString(newUnit.ability3MaxTurns) + "#" + Integer.toString(newUnit.ability4MaxTurns) + "#" + newUnit.ability1Target + "#" + newUnit.ability2Target + "#" + newUnit.ability3Target + "#" + newUnit.ability4Target + "#" + Boolean.toString(newUnit.userControlled) + "#" + newUnit.player + "#" + Integer.toString(newUnit.ability1Mana) + "#" + Integer.toString(newUnit.ability2Mana) + "#" + Integer.toString(newUnit.ability3Mana) + "#" + Integer.toString(newUnit.ability4Mana);
                    serialized = unitString1+"#"+unitString2+"#"+unitString3+"#"+unitString4+"#"+unitString5;
                    currentUnitData.put(hex.get().getCubeCoordinate().toAxialKey(),serialized);
                    neutralObjectivesMap.put(hex.get().getCubeCoordinate().toAxialKey(), honey.tileImageView.get(index));
                    unitStaticMap.put("manaBarrelBlue", honey.tileImageView.get(index));
                    final ImageView blueManaBarrelImage = new ImageView (GameActivity.thisActivity);
                    blueManaBarrelImage.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F)*getApplicationContext().getResources().getDisplayMetrics().density);
                    blueManaBarrelImage.setId(View.generateViewId());
                    blueManaBarrelImage.setVisibility(View.GONE);
                    abilityStaticMap.put("manaBarrelBlue", blueManaBarrelImage);
                    layout.addView(blueManaBarrelImage);
                    hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((17 - GRID_WIDTH) / 4 + (int) Math.floor((GRID_WIDTH - 14) / 4)), ((3 * GRID_HEIGHT - 3) / 4)));
                    newUnit = new Barracks(hex.get().getCenterX(), hex.get().getCenterY(), "=");
                    unitString1 = newUnit.type+"#"+Double.toString(newUnit.pos_x)+"#"+Double.toString(newUnit.pos_y)+"#"+newUnit.currentCubeCoordinate+"#"+newUnit.destination+"#"+Integer.toString(newUnit.width)+"#"+Integer.toString(newUnit.length)+"#"+Integer.toString(newUnit.height)+"#"+Integer.toString(newUnit.cost)+"#"+Integer.toString(newUnit.upkeep)+"#"+Integer.toString(newUnit.trainingTime);
                    unitString2 = Integer.toString(newUnit.hp) + "#" + Integer.toString(newUnit.maxhp) + "#" + Integer.toString(newUnit.armor) + "#" + Integer.toString(newUnit.regeneration) + "#" + Integer.toString(newUnit.viewRange) + "#" + Integer.toString(newUnit.range) + "#" + Integer.toString(newUnit.damage) + "#" + Double.toString(newUnit.accuracy) + "#" + Integer.toString(newUnit.ammo) + "#" + Integer.toString(newUnit.reload);
                    unitString3 = Integer.toString(newUnit.armorPenetration) + "#" + Integer.toString(newUnit.splashRadius) + "#" + Integer.toString(newUnit.burnDamage) + "#" + Integer.toString(newUnit.burnTurns) + "#" + Double.toString(newUnit.critChance) + "#" + Double.toString(newUnit.critDamage) + "#" + newUnit.favoriteTarget + "#" + Integer.toString(newUnit.moveSpeed) + "#" + Integer.toString(newUnit.moveRange) + "#" + Integer.toString(newUnit.mass);
                    unitString4 = Integer.toString(newUnit.ability1Level) + "#" + Integer.toString(newUnit.ability2Level) + "#" + Integer.toString(newUnit.ability3Level) + "#" + Integer.toString(newUnit.ability4Level) + "#" + Integer.toString(newUnit.ability1ActiveTurns) + "#" + Integer.toString(newUnit.ability2ActiveTurns) + "#" + Integer.toString(newUnit.ability3ActiveTurns) + "#" + Integer.toString(newUnit.ability4ActiveTurns) + "#" + Integer.toString(newUnit.ability1MaxTurns) + "#" + Integer.toString(newUnit.ability2MaxTurns);
                    unitString5 = Integer.toString(newUnit.ability3MaxTurns) + "#" + Integer.toString(newUnit.ability4MaxTurns) + "#" + newUnit.ability1Target + "#" + newUnit.ability2Target + "#" + newUnit.ability3Target + "#" + newUnit.ability4Target + "#" + Boolean.toString(newUnit.userControlled) + "#" + newUnit.player + "#" + Integer.toString(newUnit.ability1Mana) + "#" + Integer.toString(newUnit.ability2Mana) + "#" + Integer.toString(newUnit.ability3Mana) + "#" + Integer.toString(newUnit.ability4Mana);
                    serialized = unitString1+"#"+unitString2+"#"+unitString3+"#"+unitString4+"#"+unitString5;
                    currentUnitData.put(hex.get().getCubeCoordinate().toAxialKey(),serialized);
                    final ImageView redBarracks = new ImageView (GameActivity.thisActivity);
                    redBarracks.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0002F)*getApplicationContext().getResources().getDisplayMetrics().density);
                    redBarracks.setVisibility(View.VISIBLE);
                    redBarracks.setId(View.generateViewId());
                    redBarracks.setImageResource(R.drawable.barracks_1);
                    honey.animateObjectivesView.put(hex.get().getCubeCoordinate().toAxialKey(), redBarracks);
                    layout.addView(redBarracks);
                    neutralObjectivesMap.put(hex.get().getCubeCoordinate().toAxialKey(), redBarracks);
                    unitStaticMap.put("barracksRed", redBarracks);
                    idleAnimFlag.put(redBarracks, 1);
                    final ImageView redBarracksAbility = new ImageView (GameActivity.thisActivity);
                    redBarracksAbility.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F)*getApplicationContext().getResources().getDisplayMetrics().density);
                    redBarracksAbility.setId(View.generateViewId());
                    redBarracksAbility.setVisibility(View.GONE);
                    abilityStaticMap.put("barracksRed", redBarracksAbility);
                    layout.addView(redBarracksAbility);
                    hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((GRID_WIDTH + 15) / 4 + (int) Math.floor((GRID_WIDTH - 14) / 4)), ((GRID_HEIGHT - 1) / 4)));
                    newUnit = new Barracks(hex.get().getCenterX(), hex.get().getCenterY(), "=");
                    unitString1 = newUnit.type+"#"+Double.toString(newUnit.pos_x)+"#"+Double.toString(newUnit.pos_y)+"#"+newUnit.currentCubeCoordinate+"#"+newUnit.destination+"#"+Integer.toString(newUnit.width)+"#"+Integer.toString(newUnit.length)+"#"+Integer.toString(newUnit.height)+"#"+Integer.toString(newUnit.cost)+"#"+Integer.toString(newUnit.upkeep)+"#"+Integer.toString(newUnit.trainingTime);
                    unitString2 = Integer.toString(newUnit.hp) + "#" + Integer.toString(newUnit.maxhp) + "#" + Integer.toString(newUnit.armor) + "#" + Integer.toString(newUnit.regeneration) + "#" + Integer.toString(newUnit.viewRange) + "#" + Integer.toString(newUnit.range) + "#" + Integer.toString(newUnit.damage) + "#" + Double.toString(newUnit.accuracy) + "#" + Integer.toString(newUnit.ammo) + "#" + Integer.toString(newUnit.reload);
                    unitString3 = Integer.toString(newUnit.armorPenetration) + "#" + Integer.toString(newUnit.splashRadius) + "#" + Integer.toString(newUnit.burnDamage) + "#" + Integer.toString(newUnit.burnTurns) + "#" + Double.toString(newUnit.critChance) + "#" + Double.toString(newUnit.critDamage) + "#" + newUnit.favoriteTarget + "#" + Integer.toString(newUnit.moveSpeed) + "#" + Integer.toString(newUnit.moveRange) + "#" + Integer.toString(newUnit.mass);
                    unitString4 = Integer.toString(newUnit.ability1Level) + "#" + Integer.toString(newUnit.ability2Level) + "#" + Integer.toString(newUnit.ability3Level) + "#" + Integer.toString(newUnit.ability4Level) + "#" + Integer.toString(newUnit.ability1ActiveTurns) + "#" + Integer.toString(newUnit.ability2ActiveTurns) + "#" + Integer.toString(newUnit.ability3ActiveTurns) + "#" + Integer.toString(newUnit.ability4ActiveTurns) + "#" + Integer.toString(newUnit.ability1MaxTurns) + "#" + Integer.toString(newUnit.ability2MaxTurns);
                    unitString5 = Integer.toString(newUnit.ability3MaxTurns) + "#" + Integer.toString(newUnit.ability4MaxTurns) + "#" + newUnit.ability1Target + "#" + newUnit.ability2Target + "#" + newUnit.ability3Target + "#" + newUnit.ability4Target + "#" + Boolean.toString(newUnit.userControlled) + "#" + newUnit.player + "#" + Integer.toString(newUnit.ability1Mana) + "#" + Integer.toString(newUnit.ability2Mana) + "#" + Integer.toString(newUnit.ability3Mana) + "#" + Integer.toString(newUnit.ability4Mana);
                    serialized = unitString1+"#"+unitString2+"#"+unitString3+"#"+unitString4+"#"+unitString5;
                    currentUnitData.put(hex.get().getCubeCoordinate().toAxialKey(),serialized);
                    final ImageView blueBarracks = new ImageView (GameActivity.thisActivity);
                    blueBarracks.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0002F)*getApplicationContext().getResources().getDisplayMetrics().density);
                    blueBarracks.setVisibility(View.VISIBLE);
                    blueBarracks.setId(View.generateViewId());
                    blueBarracks.setImageResource(R.drawable.barracks_6);
                    honey.animateObjectivesView.put(hex.get().getCubeCoordinate().toAxialKey(), blueBarracks);
                    layout.addView(blueBarracks);
                    neutralObjectivesMap.put(hex.get().getCubeCoordinate().toAxialKey(), blueBarracks);
                    unitStaticMap.put("barracksBlue", blueBarracks);
                    idleAnimFlag.put(blueBarracks, 1);
                    final ImageView blueBarracksAbility = new ImageView (GameActivity.thisActivity);
                    blueBarracksAbility.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F)*getApplicationContext().getResources().getDisplayMetrics().density);
                    blueBarracksAbility.setId(View.generateViewId());
                    blueBarracksAbility.setVisibility(View.GONE);
                    abilityStaticMap.put("barracksBlue", blueBarracksAbility);
                    layout.addView(blueBarracksAbility);
                    hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((GRID_WIDTH + 7) / 4 + (int) Math.floor((GRID_WIDTH - 14) / 4)), ((3 * GRID_HEIGHT - 3) / 4)));
                    newUnit = new Tavern(hex.get().getCenterX(), hex.get().getCenterY(), "=");
                    unitString1 = newUnit.type+"#"+Double.toString(newUnit.pos_x)+"#"+Double.toString(newUnit.pos_y)+"#"+newUnit.currentCubeCoordinate+"#"+newUnit.destination+"#"+Integer.toString(newUnit.width)+"#"+Integer.toString(newUnit.length)+"#"+Integer.toString(newUnit.height)+"#"+Integer.toString(newUnit.cost)+"#"+Integer.toString(newUnit.upkeep)+"#"+Integer.toString(newUnit.trainingTime);
                    unitString2 = Integer.toString(newUnit.hp) + "#" + Integer.toString(newUnit.maxhp) + "#" + Integer.toString(newUnit.armor) + "#" + Integer.toString(newUnit.regeneration) + "#" + Integer.toString(newUnit.viewRange) + "#" + Integer.toString(newUnit.range) + "#" + Integer.toString(newUnit.damage) + "#" + Double.toString(newUnit.accuracy) + "#" + Integer.toString(newUnit.ammo) + "#" + Integer.toString(newUnit.reload);
                    unitString3 = Integer.toString(newUnit.armorPenetration) + "#" + Integer.toString(newUnit.splashRadius) + "#" + Integer.toString(newUnit.burnDamage) + "#" + Integer.toString(newUnit.burnTurns) + "#" + Double.toString(newUnit.critChance) + "#" + Double.toString(newUnit.critDamage) + "#" + newUnit.favoriteTarget + "#" + Integer.toString(newUnit.moveSpeed) + "#" + Integer.toString(newUnit.moveRange) + "#" + Integer.toString(newUnit.mass);
                    unitString4 = Integer.toString(newUnit.ability1Level) + "#" + Integer.toString(newUnit.ability2Level) + "#" + Integer.toString(newUnit.ability3Level) + "#" + Integer.toString(newUnit.ability4Level) + "#" + Integer.toString(newUnit.ability1ActiveTurns) + "#" + Integer.toString(newUnit.ability2ActiveTurns) + "#" + Integer.toString(newUnit.ability3ActiveTurns) + "#" + Integer.toString(newUnit.ability4ActiveTurns) + "#" + Integer.toString(newUnit.ability1MaxTurns) + "#" + Integer.toString(newUnit.ability2MaxTurns);
                    unitString5 = Integer.toString(newUnit.ability3MaxTurns) + "#" + Integer.toString(newUnit.ability4MaxTurns) + "#" + newUnit.ability1Target + "#" + newUnit.ability2Target + "#" + newUnit.ability3Target + "#" + newUnit.ability4Target + "#" + Boolean.toString(newUnit.userControlled) + "#" + newUnit.player + "#" + Integer.toString(newUnit.ability1Mana) + "#" + Integer.toString(newUnit.ability2Mana) + "#" + Integer.toString(newUnit.ability3Mana) + "#" + Integer.toString(newUnit.ability4Mana);
                    serialized = unitString1+"#"+unitString2+"#"+unitString3+"#"+unitString4+"#"+unitString5;
                    currentUnitData.put(hex.get().getCubeCoordinate().toAxialKey(),serialized);
                    final ImageView blueTavern = new ImageView (GameActivity.thisActivity);
                    blueTavern.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0002F)*getApplicationContext().getResources().getDisplayMetrics().density);
                    blueTavern.setVisibility(View.VISIBLE);
                    blueTavern.setId(View.generateViewId());
                    blueTavern.setImageResource(R.drawable.tavern_1);
                    honey.animateObjectivesView.put(hex.get().getCubeCoordinate().toAxialKey(), blueTavern);
                    layout.addView(blueTavern);
                    neutralObjectivesMap.put(hex.get().getCubeCoordinate().toAxialKey(), blueTavern);
                    unitStaticMap.put("tavernBlue", blueTavern);
                    idleAnimFlag.put(blueTavern, 1);
                    final ImageView blueTavernAbility = new ImageView (GameActivity.thisActivity);
                    blueTavernAbility.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F)*getApplicationContext().getResources().getDisplayMetrics().density);
                    blueTavernAbility.setId(View.generateViewId());
                    blueTavernAbility.setVisibility(View.GONE);
                    abilityStaticMap.put("tavernBlue", blueTavernAbility);
                    layout.addView(blueTavernAbility);
                    hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((25 - GRID_WIDTH) / 4 + (int) Math.floor((GRID_WIDTH - 14) / 4)), ((GRID_HEIGHT - 1) / 4)));
                    index = honey.tileIndexHelperMap.get("workshopRed");
                    newUnit = new Workshop(hex.get().getCenterX(), hex.get().getCenterY(), "=");
                    unitString1 = newUnit.type+"#"+Double.toString(newUnit.pos_x)+"#"+Double.toString(newUnit.pos_y)+"#"+newUnit.currentCubeCoordinate+"#"+newUnit.destination+"#"+Integer.toString(newUnit.width)+"#"+Integer.toString(newUnit.length)+"#"+Integer.toString(newUnit.height)+"#"+Integer.toString(newUnit.cost)+"#"+Integer.toString(newUnit.upkeep)+"#"+Integer.toString(newUnit.trainingTime);
                    unitString2 = Integer.toString(newUnit.hp) + "#" + Integer.toString(newUnit.maxhp) + "#" + Integer.toString(newUnit.armor) + "#" + Integer.toString(newUnit.regeneration) + "#" + Integer.toString(newUnit.viewRange) + "#" + Integer.toString(newUnit.range) + "#" + Integer.toString(newUnit.damage) + "#" + Double.toString(newUnit.accuracy) + "#" + Integer.toString(newUnit.ammo) + "#" + Integer.toString(newUnit.reload);
                    unitString3 = Integer.toString(newUnit.armorPenetration) + "#" + Integer.toString(newUnit.splashRadius) + "#" + Integer.toString(newUnit.burnDamage) + "#" + Integer.toString(newUnit.burnTurns) + "#" + Double.toString(newUnit.critChance) + "#" + Double.toString(newUnit.critDamage) + "#" + newUnit.favoriteTarget + "#" + Integer.toString(newUnit.moveSpeed) + "#" + Integer.toString(newUnit.moveRange) + "#" + Integer.toString(newUnit.mass);
                    unitString4 = Integer.toString(newUnit.ability1Level) + "#" + Integer.toString(newUnit.ability2Level) + "#" + Integer.toString(newUnit.ability3Level) + "#" + Integer.toString(newUnit.ability4Level) + "#" + Integer.toString(newUnit.ability1ActiveTurns) + "#" + Integer.toString(newUnit.ability2ActiveTurns) + "#" + Integer.toString(newUnit.ability3ActiveTurns) + "#" + Integer.toString(newUnit.ability4ActiveTurns) + "#" + Integer.toString(newUnit.ability1MaxTurns) + "#" + Integer.toString(newUnit.ability2MaxTurns);
                    unitString5 = Integer.toString(newUnit.ability3MaxTurns) + "#" + Integer.toString(newUnit.ability4MaxTurns) + "#" + newUnit.ability1Target + "#" + newUnit.ability2Target + "#" + newUnit.ability3Target + "#" + newUnit.ability4Target + "#" + Boolean.toString(newUnit.userControlled) + "#" + newUnit.player + "#" + Integer.toString(newUnit.ability1Mana) + "#" + Integer.toString(newUnit.ability2Mana) + "#" + Integer.toString(newUnit.ability3Mana) + "#" + Integer.toString(newUnit.ability4Mana);
                    serialized = unitString1+"#"+unitString2+"#"+unitString3+"#"+unitString4+"#"+unitString5;
                    currentUnitData.put(hex.get().getCubeCoordinate().toAxialKey(),serialized);
                    neutralObjectivesMap.put(hex.get().getCubeCoordinate().toAxialKey(), honey.tileImageView.get(index));
                    unitStaticMap.put("workshopRed", honey.tileImageView.get(index));
                    final ImageView redWorkshop = new ImageView (GameActivity.thisActivity);
                    redWorkshop.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F)*getApplicationContext().getResources().getDisplayMetrics().density);
                    redWorkshop.setId(View.generateViewId());
                    redWorkshop.setVisibility(View.GONE);
                    abilityStaticMap.put("workshopRed", redWorkshop);
                    layout.addView(redWorkshop);
                    hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(((int) Math.floor((GRID_WIDTH - 14) / 4) + 4), ((GRID_HEIGHT - 1)/ 2)));
                    index = (honey.tileImageView.size() - 1) / 2;
                    newUnit = new CrystalMine(hex.get().getCenterX(), hex.get().getCenterY(), "=");
                    unitString1 = newUnit.type+"#"+Double.toString(newUnit.pos_x)+"#"+Double.toString(newUnit.pos_y)+"#"+newUnit.currentCubeCoordinate+"#"+newUnit.destination+"#"+Integer.toString(newUnit.width)+"#"+Integer.toString(newUnit.length)+"#"+Integer.toString(newUnit.height)+"#"+Integer.toString(newUnit.cost)+"#"+Integer.toString(newUnit.upkeep)+"#"+Integer.toString(newUnit.trainingTime);
                    unitString2 = Integer.toString(newUnit.hp) + "#" + Integer.toString(newUnit.maxhp) + "#" + Integer.toString(newUnit.armor) + "#" + Integer.toString(newUnit.regeneration) + "#" + Integer.toString(newUnit.viewRange) + "#" + Integer.toString(newUnit.range) + "#" + Integer.toString(newUnit.damage) + "#" + Double.toString(newUnit.accuracy) + "#" + Integer.toString(newUnit.ammo) + "#" + Integer.toString(newUnit.reload);
                    unitString3 = Integer.toString(newUnit.armorPenetration) + "#" + Integer.toString(newUnit.splashRadius) + "#" + Integer.toString(newUnit.burnDamage) + "#" + Integer.toString(newUnit.burnTurns) + "#" + Double.toString(newUnit.critChance) + "#" + Double.toString(newUnit.critDamage) + "#" + newUnit.favoriteTarget + "#" + Integer.toString(newUnit.moveSpeed) + "#" + Integer.toString(newUnit.moveRange) + "#" + Integer.toString(newUnit.mass);
                    unitString4 = Integer.toString(newUnit.ability1Level) + "#" + Integer.toString(newUnit.ability2Level) + "#" + Integer.toString(newUnit.ability3Level) + "#" + Integer.toString(newUnit.ability4Level) + "#" + Integer.toString(newUnit.ability1ActiveTurns) + "#" + Integer.toString(newUnit.ability2ActiveTurns) + "#" + Integer.toString(newUnit.ability3ActiveTurns) + "#" + Integer.toString(newUnit.ability4ActiveTurns) + "#" + Integer.toString(newUnit.ability1MaxTurns) + "#" + Integer.toString(newUnit.ability2MaxTurns);
                    unitString5 = Integer.toString(newUnit.ability3MaxTurns) + "#" + Integer.toString(newUnit.ability4MaxTurns) + "#" + newUnit.ability1Target + "#" + newUnit.ability2Target + "#" + newUnit.ability3Target + "#" + newUnit.ability4Target + "#" + Boolean.toString(newUnit.userControlled) + "#" + newUnit.player + "#" + Integer.toString(newUnit.ability1Mana) + "#" + Integer.toString(newUnit.ability2Mana) + "#" + Integer.toString(newUnit.ability3Mana) + "#" + Integer.toString(newUnit.ability4Mana);
                    serialized = unitString1+"#"+unitString2+"#"+unitString3+"#"+unitString4+"#"+unitString5;
                    currentUnitData.put(hex.get().getCubeCoordinate().toAxialKey(),serialized);
                    neutralObjectivesMap.put(hex.get().getCubeCoordinate().toAxialKey(), honey.tileImageView.get(index));
                    unitStaticMap.put("centralCrystalMine", honey.tileImageView.get(index));
                    final ImageView crystalMineImage = new ImageView (GameActivity.thisActivity);
                    crystalMineImage.setElevation((hex.get().getGridZ() * 0.001F + 0.5F + 0.0005F)*getApplicationContext().getResources().getDisplayMetrics().density);
                    crystalMineImage.setId(View.generateViewId());
                    crystalMineImage.setVisibility(View.GONE);
                    abilityStaticMap.put("centralCrystalMine", crystalMineImage);
                    layout.addView(crystalMineImage);
                    honey.updateMapData();
                    // Unit data is attached just before the single save, after every objective
                    // record has been added.
                    currentGame.setUnitData(currentUnitData);
                    // One save writes map, grid and units together. The joining side's poll only
                    // succeeds once this save is visible.
                    mapper.save(currentGame);
                    // If the opponent's Matchmaking record is gone after the save, this player's
                    // record is deleted and the activity finishes with result code 4.
                    if((mapper.load(Matchmaking.class, opponent)) == null) {
                        Matchmaking player = new Matchmaking();
                        player.setUsername(currentPlayer);
                        mapper.delete(player);
                        Intent returnBackToMainActivityIntent = new Intent(thisActivity, MainActivity.class);
                        setResult(4, returnBackToMainActivityIntent);
                        finish();
                    }
                    // Both branches end with currentGame1 pointing at the game in use.
                    currentGame1 = currentGame;
                    initializeFogOfWar();
                    updateFogOfWar();
                    honey.initializeViews();
                    honey.initializeViews2();
                    honey.invalidate();
                }
            }
        };

        Thread mythread = new Thread(runnable);

        mythread.start();

        try {
            // Blocks onCreate until the worker has finished. Deployment below therefore starts
            // either with the map loaded and every objective registered, or with the activity
            // already finishing.
            mythread.join();
        } catch (InterruptedException e) {
            // An interrupt is only printed, and onCreate goes on to start deployment.
            e.printStackTrace();
        }


        // Created only after the join, so it sees the state the worker left behind.
        deployTroops BS = new deployTroops();
        BS.execute(1);

    }

}
