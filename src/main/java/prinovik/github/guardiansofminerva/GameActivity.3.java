package prinovik.github.guardiansofminerva;

import android.graphics.Point;
import android.graphics.Rect;
import android.support.v7.app.AppCompatActivity;
import android.view.DragEvent;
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
 * Game screen that shows the hex board, selects enemy and neutral units on tap, and drives the
 * unit panel and info panel for the selected unit.
 */
public class GameActivity extends AppCompatActivity implements HoneycombView.OnCellClickListener{

    /**
     * These fields are static, so the selection state outlives this activity instance and is
     * shared with every reader of the class.
     */
    public static boolean pendingAction = false;
    public static String currentUnitLocation, currentTargetLocation;

    /**
     * Keyed by axial location string. Values may be null, and the click listeners skip null
     * entries.
     */
    public static LinkedHashMap<String, ImageView> enemyImageUnitMap = new LinkedHashMap<>();
    public static LinkedHashMap<String, ImageView> neutralObjectivesMap = new LinkedHashMap<>();
    public static RelativeLayout layout;

    ImageView upgrade, ability1, ability2;

    TextView ability1Rounds, ability2Rounds, unitName, unitPanelStatusText;

    HoneycombView honey;

    ImageView unit_info, unitPanel, unitAvatar, unitAvatarRing, unit_info_panel, unit_info_panel_switch_button, unit_info_panel_health;
    ImageView unit_info_panel_cancel_button, affected_ability_1, affected_ability_2, affected_ability_3, affected_ability_4, affected_ability_5, affected_ability_6;

    TextView warning_message;

    View unitInfoRectangleBackground;

    /**
     * Each tap flips the cell's set state.
     */
    @Override public void onCellClick (int q, int r) {
        honey.setCell(q, r, !honey.isCellSet(q, r));
    }

    private int mDragResourceId;

    private int getDragResId () {
        return mDragResourceId;
    }

    private String getDragResName () {
        // While mDragResourceId is 0 there is no resource to name, and getResourceName throws
        // Resources.NotFoundException.
        return this.getResources().getResourceName(getDragResId());
    }

    /**
     * DragEvent x and y are relative to the view, so the view's on-screen top-left corner is added
     * to them. Example: a rect with left 100 and top 200 and an event at (12.6, 30.4) gives (113,
     * 230). If the view is partly clipped, the rect starts at its visible edge.
     */
    public static Point getTouchPositionFromDragEvent (View item, DragEvent event) {
        Rect rItem = new Rect();
        item.getGlobalVisibleRect(rItem);
        return new Point(rItem.left + Math.round(event.getX()), rItem.top + Math.round(event.getY()));
    }

    private void executeNeutralNoActionClick(String location) {
        // Because pendingAction must already be true, the inner "pendingAction == false" never
        // holds here, so this branch runs only when an action is pending and the info icon is
        // showing. Every other tap, including one on a different unit while something is selected,
        // goes to the else branch and reselects.
        if (pendingAction && (unit_info.getVisibility() == View.VISIBLE || pendingAction == false)) {
            pendingAction = false;
            currentTargetLocation = null;
            currentUnitLocation = null;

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

            // Drawables are dropped as well as hidden, so a later selection never briefly shows
            // the previous unit's images.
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

            // Any running animation on the tip is stopped before the tip is made visible and its
            // text is replaced.
            warning_message.clearAnimation();
            warning_message.setVisibility(View.VISIBLE);
            warning_message.setText("Tip: tap on a unit to focus on it");

        }

        else {
            // Set before any lookup below, so pendingAction is already true even if the lookup
            // fails.
            pendingAction = true;

            // Assumes location is an axial key of an existing hexagon that holds satellite data
            // with a unit. Each get() relies on that.
            final Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(location));

            // Stored in the form toAxialKey() produces, rather than the string that was passed in.
            currentUnitLocation = hex.get().getCubeCoordinate().toAxialKey();
            final Optional<SatelliteData> data = hex.get().getSatelliteData();
            currentTargetLocation = data.get().getUnit().destination;

            unit_info.setVisibility(View.VISIBLE);
            upgrade.setVisibility(View.GONE);
            unitPanel.setVisibility(View.VISIBLE);
            unitAvatar.setVisibility(View.VISIBLE);
            unitAvatarRing.setVisibility(View.VISIBLE);

            unitName.setVisibility(View.VISIBLE);
            unitPanelStatusText.setVisibility(View.VISIBLE);

            ability1.setVisibility(View.GONE);
            ability2.setVisibility(View.GONE);

            ability1Rounds.setVisibility(View.GONE);
            ability2Rounds.setVisibility(View.GONE);

            // The upgrade and ability slots stay empty for units selected here. Only the info
            // icon, panel, ring and avatar get images.
            upgrade.setImageDrawable(null);
            ability1.setImageDrawable(null);
            ability2.setImageDrawable(null);

            unit_info.setImageResource(R.drawable.unit_info);
            unitPanel.setImageResource(R.drawable.window_34);
            unitAvatarRing.setImageResource(R.drawable.button_08);
            // Runs after currentUnitLocation and currentTargetLocation have been set for the newly
            // selected unit.
            updateAbilitiesCastOnUnit();

            warning_message.clearAnimation();
            warning_message.setVisibility(View.VISIBLE);
            warning_message.setText("Tip: tap on the info icon to learn more");

            //clear any shown move range

            for (String key : honey.inMoveRangeImageView.keySet()) {
                honey.inMoveRangeImageView.get(key).setVisibility(View.GONE);
                honey.inMoveRangeImageView.get(key).setImageDrawable(null);
                layout.removeView(honey.inMoveRangeImageView.get(key));
            }
            //clear any shown attack range

            for (String key : honey.inAttackRangeImageView.keySet()) {
                honey.inAttackRangeImageView.get(key).setVisibility(View.GONE);
                honey.inAttackRangeImageView.get(key).setImageDrawable(null);
                layout.removeView(honey.inAttackRangeImageView.get(key));
            }

            // The maps are replaced only after all three loops finish. Removing entries while
            // iterating keySet() would throw ConcurrentModificationException.
            honey.inMoveRangeImageView = new LinkedHashMap<>();
            honey.inAttackRangeImageView = new LinkedHashMap<>();

            // Unit highlights are cleared the same way as the range overlays, then the map is
            // replaced after the loop.
            for (String key : honey.highlightedUnitImageView.keySet()) {
                honey.highlightedUnitImageView.get(key).setVisibility(View.GONE);
                honey.highlightedUnitImageView.get(key).setImageDrawable(null);
                layout.removeView(honey.highlightedUnitImageView.get(key));
            }

            honey.highlightedUnitImageView = new LinkedHashMap<>();
            honey.invalidate();

            // Only these types set an avatar and name. Any other type leaves the avatar and name
            // from the previous selection unchanged.
            if (data.get().getUnit().type.equals("REINER")) {
                unitAvatar.setImageResource(R.drawable.reiner_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            else if (data.get().getUnit().type.equals("YUNA")) {
                unitAvatar.setImageResource(R.drawable.yuna_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            else if (data.get().getUnit().type.equals("GIGABIT")) {
                unitAvatar.setImageResource(R.drawable.gigabit_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            else if (data.get().getUnit().type.equals("HEXCORE")) {
                unitAvatar.setImageResource(R.drawable.hexcore_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            else if (data.get().getUnit().type.equals("MANA BARREL")) {
                unitAvatar.setImageResource(R.drawable.mana_barrel_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            else if (data.get().getUnit().type.equals("CANNON")) {
                unitAvatar.setImageResource(R.drawable.cannon_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            else if (data.get().getUnit().type.equals("BARRACKS")) {
                unitAvatar.setImageResource(R.drawable.barracks_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            else if (data.get().getUnit().type.equals("MELEE MINION")) {
                unitAvatar.setImageResource(R.drawable.melee_minion_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            else if (data.get().getUnit().type.equals("CASTER MINION")) {
                unitAvatar.setImageResource(R.drawable.caster_minion_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            else if (data.get().getUnit().type.equals("TAVERN")) {
                unitAvatar.setImageResource(R.drawable.tavern_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            else if (data.get().getUnit().type.equals("WORKSHOP")) {
                unitAvatar.setImageResource(R.drawable.workshop_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            else if (data.get().getUnit().type.equals("LUCY")) {
                unitAvatar.setImageResource(R.drawable.lucy_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            else if (data.get().getUnit().type.equals("ALYSSA")) {
                unitAvatar.setImageResource(R.drawable.alyssa_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            else if (data.get().getUnit().type.equals("CRYSTAL MINE")) {
                unitAvatar.setImageResource(R.drawable.crystal_mine_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            // The listener is replaced on every selection and captures only hex. Satellite data is
            // read again at click time, so the panel shows the unit's state when the icon is
            // tapped, not when it was selected.
            unit_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Optional<SatelliteData> updatedData = hex.get().getSatelliteData();
                    makeUnitInfoPanel1Appear(updatedData);

                    // Tapping outside the panel closes it.
                    unitInfoRectangleBackground.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            makeUnitInfoPanelDisappear();
                        }
                    });

                    // HEXCORE, CANNON and MANA BARREL get no new switch listener here. Whatever
                    // listener the switch button already has is left as it is.
                    if (!(updatedData.get().getUnit().type.equals("HEXCORE") || updatedData.get().getUnit().type.equals("CANNON") || updatedData.get().getUnit().type.equals("MANA BARREL"))) {
                        unit_info_panel_switch_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Optional<SatelliteData> updatedData = hex.get().getSatelliteData();
                                // A visible health view is taken to mean panel 1 is showing, so
                                // the tap moves to panel 2. Otherwise it goes back to panel 1.
                                if (unit_info_panel_health.getVisibility() == View.VISIBLE) {
                                    makeUnitInfoPanel2Appear(updatedData);
                                }

                                else {
                                    makeUnitInfoPanel1Appear(updatedData);
                                }

                            }
                        });
                    }

                    unit_info_panel_cancel_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            makeUnitInfoPanelDisappear();
                        }
                    });

                    // This empty listener makes the panel clickable, so taps on it are consumed.
                    // Without it they would reach unitInfoRectangleBackground, which closes the
                    // panel.
                    unit_info_panel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            return;
                        }
                    });
                }
            });
        }
        // Runs on both branches, so the board redraws after selecting or deselecting.
        honey.invalidate();
    }

    private void setUpNeutralOnClickListener (String location) {
        // The clicked entry is found by comparing view ids instead of using the captured location,
        // so the lookup follows the view if it is stored under a different key later. Ids must be
        // unique. Entries are checked in insertion order, and the first match wins. Null entries
        // are skipped. neutralObjectivesMap must hold a view for location when this is called.
        neutralObjectivesMap.get(location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (String key : neutralObjectivesMap.keySet()) {

                    if (neutralObjectivesMap.get(key) != null) {
                        if (neutralObjectivesMap.get(key).getId() == view.getId()) {
                            executeNeutralNoActionClick(key);
                            break;
                        }

                    }
                }
            }
        });
    }

    /**
     * Same select and deselect toggle as executeNeutralNoActionClick, for units in
     * enemyImageUnitMap.
     */
    private void executeEnemyNoActionClick(String location) {
        // As above, this branch runs only when an action is pending and the info icon is visible.
        if (pendingAction && (unit_info.getVisibility() == View.VISIBLE || pendingAction == false)) {
            pendingAction = false;
            currentTargetLocation = null;
            currentUnitLocation = null;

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

            warning_message.clearAnimation();
            warning_message.setVisibility(View.VISIBLE);
            warning_message.setText("Tip: tap on a unit to focus on it");

        }

        else {
            pendingAction = true;
            final Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(location));

            currentUnitLocation = hex.get().getCubeCoordinate().toAxialKey();
            Optional<SatelliteData> data = hex.get().getSatelliteData();
            currentTargetLocation = data.get().getUnit().destination;

            unit_info.setVisibility(View.VISIBLE);
            upgrade.setVisibility(View.GONE);
            unitPanel.setVisibility(View.VISIBLE);
            unitAvatar.setVisibility(View.VISIBLE);
            unitAvatarRing.setVisibility(View.VISIBLE);

            unitName.setVisibility(View.VISIBLE);
            unitPanelStatusText.setVisibility(View.VISIBLE);

            ability1.setVisibility(View.GONE);
            ability2.setVisibility(View.GONE);

            ability1Rounds.setVisibility(View.GONE);
            ability2Rounds.setVisibility(View.GONE);

            upgrade.setImageDrawable(null);
            ability1.setImageDrawable(null);
            ability2.setImageDrawable(null);

            unit_info.setImageResource(R.drawable.unit_info);
            unitPanel.setImageResource(R.drawable.window_34);
            unitAvatarRing.setImageResource(R.drawable.button_08);
            updateAbilitiesCastOnUnit();

            warning_message.clearAnimation();
            warning_message.setVisibility(View.VISIBLE);
            warning_message.setText("Tip: tap on the info icon to learn more");

            //clear any shown move range

            for (String key : honey.inMoveRangeImageView.keySet()) {
                honey.inMoveRangeImageView.get(key).setVisibility(View.GONE);
                honey.inMoveRangeImageView.get(key).setImageDrawable(null);
                // Views are only detached here. The maps are replaced after the loops, so
                // iteration never sees a structural change.
                layout.removeView(honey.inMoveRangeImageView.get(key));
            }
            //clear any shown attack range
            for (String key : honey.inAttackRangeImageView.keySet()) {
                honey.inAttackRangeImageView.get(key).setVisibility(View.GONE);
                honey.inAttackRangeImageView.get(key).setImageDrawable(null);
                layout.removeView(honey.inAttackRangeImageView.get(key));
            }

            honey.inMoveRangeImageView = new LinkedHashMap<>();
            honey.inAttackRangeImageView = new LinkedHashMap<>();

            for (String key : honey.highlightedUnitImageView.keySet()) {
                honey.highlightedUnitImageView.get(key).setVisibility(View.GONE);
                honey.highlightedUnitImageView.get(key).setImageDrawable(null);
                layout.removeView(honey.highlightedUnitImageView.get(key));
            }

            honey.highlightedUnitImageView = new LinkedHashMap<>();
            honey.invalidate();

            if (data.get().getUnit().type.equals("REINER")) {
                unitAvatar.setImageResource(R.drawable.reiner_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            else if (data.get().getUnit().type.equals("YUNA")) {
                unitAvatar.setImageResource(R.drawable.yuna_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            else if (data.get().getUnit().type.equals("GIGABIT")) {
                unitAvatar.setImageResource(R.drawable.gigabit_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            else if (data.get().getUnit().type.equals("HEXCORE")) {
                unitAvatar.setImageResource(R.drawable.hexcore_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            else if (data.get().getUnit().type.equals("MANA BARREL")) {
                unitAvatar.setImageResource(R.drawable.mana_barrel_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            else if (data.get().getUnit().type.equals("CANNON")) {
                unitAvatar.setImageResource(R.drawable.cannon_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            else if (data.get().getUnit().type.equals("BARRACKS")) {
                unitAvatar.setImageResource(R.drawable.barracks_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            else if (data.get().getUnit().type.equals("MELEE MINION")) {
                unitAvatar.setImageResource(R.drawable.melee_minion_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            else if (data.get().getUnit().type.equals("CASTER MINION")) {
                unitAvatar.setImageResource(R.drawable.caster_minion_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            else if (data.get().getUnit().type.equals("TAVERN")) {
                unitAvatar.setImageResource(R.drawable.tavern_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            else if (data.get().getUnit().type.equals("WORKSHOP")) {
                unitAvatar.setImageResource(R.drawable.workshop_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            else if (data.get().getUnit().type.equals("LUCY")) {
                unitAvatar.setImageResource(R.drawable.lucy_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            else if (data.get().getUnit().type.equals("ALYSSA")) {
                unitAvatar.setImageResource(R.drawable.alyssa_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            else if (data.get().getUnit().type.equals("CRYSTAL MINE")) {
                unitAvatar.setImageResource(R.drawable.crystal_mine_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            unit_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Optional<SatelliteData> updatedData = hex.get().getSatelliteData();
                    makeUnitInfoPanel1Appear(updatedData);

                    unitInfoRectangleBackground.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            makeUnitInfoPanelDisappear();
                        }
                    });

                    if (!(updatedData.get().getUnit().type.equals("HEXCORE") || updatedData.get().getUnit().type.equals("CANNON") || updatedData.get().getUnit().type.equals("MANA BARREL"))) {
                        unit_info_panel_switch_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Optional<SatelliteData> updatedData = hex.get().getSatelliteData();
                                if (unit_info_panel_health.getVisibility() == View.VISIBLE) {
                                    makeUnitInfoPanel2Appear(updatedData);
                                }

                                else {
                                    makeUnitInfoPanel1Appear(updatedData);
                                }
                            }
                        });
                    }

                    unit_info_panel_cancel_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            makeUnitInfoPanelDisappear();
                        }
                    });

                    unit_info_panel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            return;
                        }
                    });
                }
            });
        }
        honey.invalidate();
    }

    private void setUpEnemyOnClickListener (String location) {
        // Same id-based lookup as the neutral listener, applied to enemyImageUnitMap.
        enemyImageUnitMap.get(location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (String key : enemyImageUnitMap.keySet()) {

                    if (enemyImageUnitMap.get(key) != null) {
                        if (enemyImageUnitMap.get(key).getId() == view.getId()) {
                            executeEnemyNoActionClick(key);
                            break;
                        }

                    }
                }
            }
        });
    }

}
