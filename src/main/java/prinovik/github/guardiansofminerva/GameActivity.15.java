package prinovik.github.guardiansofminerva;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import prinovik.github.guardiansofminerva.api.contract.SatelliteData;
import prinovik.github.guardiansofminerva.backport.Optional;

import org.apache.commons.text.WordUtils;

/**
 * Screen that shows the game and receives cell clicks from HoneycombView. The fields are the views
 * of the unit info panel and the warning message.
 */
public class GameActivity extends AppCompatActivity implements HoneycombView.OnCellClickListener {
    //Unit info panel
    ImageView unit_info_panel;
    View unitInfoRectangleBackground;
    TextView unit_info_panel_name;
    ImageView unit_info_panel_cancel_button;
    ImageView unit_info_panel_switch_button;
    ImageView unit_info_panel_unit;
    ImageView unit_info_panel_health;
    ImageView unit_info_panel_damage;
    ImageView unit_info_panel_armor;
    ImageView unit_info_panel_move_range;
    ImageView unit_info_panel_health_bar;
    ImageView unit_info_panel_health_bar_fill;
    ImageView unit_info_panel_health_bar_missing;
    ImageView unit_info_panel_damage_bar;
    ImageView unit_info_panel_damage_bar_fill;
    ImageView unit_info_panel_armor_bar;
    ImageView unit_info_panel_armor_bar_fill;
    ImageView unit_info_panel_move_range_bar;
    ImageView unit_info_panel_move_range_bar_fill;
    TextView unit_info_panel_health_text;
    TextView unit_info_panel_damage_text;
    TextView unit_info_panel_armor_text;
    TextView unit_info_panel_move_range_text;
    TextView unit_info_panel_movement_type_text;
    TextView unit_info_panel_movement_type_value;
    ImageView unit_info_panel_movement_type_underline;
    TextView unit_info_panel_damage_type_text;
    TextView unit_info_panel_damage_type_value;
    ImageView unit_info_panel_damage_type_underline;
    TextView unit_info_panel_view_range_text;
    TextView unit_info_panel_view_range_value;
    ImageView unit_info_panel_view_range_underline;
    TextView unit_info_panel_attack_range_text;
    TextView unit_info_panel_attack_range_value;
    ImageView unit_info_panel_attack_range_underline;
    TextView unit_info_panel_splash_radius_text;
    TextView unit_info_panel_splash_radius_value;
    ImageView unit_info_panel_splash_radius_underline;
    ImageView unit_info_panel_abilities_vertical_line;
    ImageView unit_info_panel_ability_1_icon;
    ImageView unit_info_panel_ability_1_level;
    ImageView unit_info_panel_ability_1_turns;
    ImageView unit_info_panel_ability_1_mana;
    TextView unit_info_panel_abilities_ability_1_title;
    ImageView unit_info_panel_ability_1_level_bar;
    ImageView unit_info_panel_ability_1_level_bar_fill;
    ImageView unit_info_panel_ability_1_turns_bar;
    ImageView unit_info_panel_ability_1_turns_bar_fill;
    ImageView unit_info_panel_ability_1_turns_bar_missing;
    ImageView unit_info_panel_ability_1_mana_bar;
    ImageView unit_info_panel_ability_1_mana_bar_fill;
    TextView unit_info_panel_ability_1_level_text;
    TextView unit_info_panel_ability_1_turns_text;
    TextView unit_info_panel_ability_1_mana_text;
    TextView unit_info_panel_ability_1_description;
    ImageView unit_info_panel_ability_2_icon;
    ImageView unit_info_panel_ability_2_level;
    ImageView unit_info_panel_ability_2_turns;
    ImageView unit_info_panel_ability_2_mana;
    TextView unit_info_panel_abilities_ability_2_title;
    ImageView unit_info_panel_ability_2_level_bar;
    ImageView unit_info_panel_ability_2_level_bar_fill;
    ImageView unit_info_panel_ability_2_turns_bar;
    ImageView unit_info_panel_ability_2_turns_bar_fill;
    ImageView unit_info_panel_ability_2_turns_bar_missing;
    ImageView unit_info_panel_ability_2_mana_bar;
    ImageView unit_info_panel_ability_2_mana_bar_fill;
    TextView unit_info_panel_ability_2_level_text;
    TextView unit_info_panel_ability_2_turns_text;
    TextView unit_info_panel_ability_2_mana_text;
    TextView unit_info_panel_ability_2_description;

    TextView warning_message;

    /**
     * Static, so it is shared by every GameActivity instance. The colour checks read the players
     * from it.
     */
    public static Game currentGame1;

    /**
     * Fills and shows the unit info panel with the stats of the unit in satelliteData, and hides
     * both ability rows. satelliteData must hold a value, because get() is called without a check.
     * currentGame1 must be set before this runs.
     */
    private void makeUnitInfoPanel1Appear(Optional<SatelliteData> satelliteData) {
        // The warning is hidden by alpha only, so it still takes its space in the layout.
        warning_message.setAlpha(0);
        Unit unit = satelliteData.get().getUnit();

        unitInfoRectangleBackground.setVisibility(View.VISIBLE);
        unit_info_panel.setVisibility(View.VISIBLE);
        unit_info_panel_name.setVisibility(View.VISIBLE);
        unit_info_panel_unit.setVisibility(View.VISIBLE);
        unit_info_panel_health.setVisibility(View.VISIBLE);
        unit_info_panel_damage.setVisibility(View.VISIBLE);
        unit_info_panel_armor.setVisibility(View.VISIBLE);
        unit_info_panel_move_range.setVisibility(View.VISIBLE);
        unit_info_panel_health_bar.setVisibility(View.VISIBLE);
        unit_info_panel_health_bar_fill.setVisibility(View.VISIBLE);
        unit_info_panel_health_bar_missing.setVisibility(View.VISIBLE);
        unit_info_panel_damage_bar.setVisibility(View.VISIBLE);
        unit_info_panel_damage_bar_fill.setVisibility(View.VISIBLE);
        unit_info_panel_armor_bar.setVisibility(View.VISIBLE);
        unit_info_panel_armor_bar_fill.setVisibility(View.VISIBLE);
        unit_info_panel_move_range_bar.setVisibility(View.VISIBLE);
        unit_info_panel_move_range_bar_fill.setVisibility(View.VISIBLE);
        unit_info_panel_health_text.setVisibility(View.VISIBLE);
        unit_info_panel_damage_text.setVisibility(View.VISIBLE);
        unit_info_panel_armor_text.setVisibility(View.VISIBLE);
        unit_info_panel_move_range_text.setVisibility(View.VISIBLE);
        unit_info_panel_movement_type_text.setVisibility(View.VISIBLE);
        unit_info_panel_movement_type_value.setVisibility(View.VISIBLE);
        unit_info_panel_movement_type_underline.setVisibility(View.VISIBLE);
        unit_info_panel_damage_type_text.setVisibility(View.VISIBLE);
        unit_info_panel_damage_type_value.setVisibility(View.VISIBLE);
        unit_info_panel_damage_type_underline.setVisibility(View.VISIBLE);
        unit_info_panel_view_range_text.setVisibility(View.VISIBLE);
        unit_info_panel_view_range_value.setVisibility(View.VISIBLE);
        unit_info_panel_view_range_underline.setVisibility(View.VISIBLE);
        unit_info_panel_attack_range_text.setVisibility(View.VISIBLE);
        unit_info_panel_attack_range_value.setVisibility(View.VISIBLE);
        unit_info_panel_attack_range_underline.setVisibility(View.VISIBLE);
        unit_info_panel_splash_radius_text.setVisibility(View.VISIBLE);
        unit_info_panel_splash_radius_value.setVisibility(View.VISIBLE);
        unit_info_panel_splash_radius_underline.setVisibility(View.VISIBLE);
        // This panel shows stats only. Both ability rows are set GONE here, and their drawables
        // are cleared further down.
        unit_info_panel_abilities_vertical_line.setVisibility(View.GONE);
        unit_info_panel_ability_1_icon.setVisibility(View.GONE);
        unit_info_panel_abilities_ability_1_title.setVisibility(View.GONE);
        unit_info_panel_ability_1_level.setVisibility(View.GONE);
        unit_info_panel_ability_1_turns.setVisibility(View.GONE);
        unit_info_panel_ability_1_mana.setVisibility(View.GONE);
        unit_info_panel_ability_1_level_bar.setVisibility(View.GONE);
        unit_info_panel_ability_1_level_bar_fill.setVisibility(View.GONE);
        unit_info_panel_ability_1_turns_bar.setVisibility(View.GONE);
        unit_info_panel_ability_1_turns_bar_fill.setVisibility(View.GONE);
        unit_info_panel_ability_1_turns_bar_missing.setVisibility(View.GONE);
        unit_info_panel_ability_1_mana_bar.setVisibility(View.GONE);
        unit_info_panel_ability_1_mana_bar_fill.setVisibility(View.GONE);
        unit_info_panel_ability_1_level_text.setVisibility(View.GONE);
        unit_info_panel_ability_1_turns_text.setVisibility(View.GONE);
        unit_info_panel_ability_1_mana_text.setVisibility(View.GONE);
        unit_info_panel_ability_1_description.setVisibility(View.GONE);
        unit_info_panel_ability_2_icon.setVisibility(View.GONE);
        unit_info_panel_abilities_ability_2_title.setVisibility(View.GONE);
        unit_info_panel_ability_2_level.setVisibility(View.GONE);
        unit_info_panel_ability_2_turns.setVisibility(View.GONE);
        unit_info_panel_ability_2_mana.setVisibility(View.GONE);
        unit_info_panel_ability_2_level_bar.setVisibility(View.GONE);
        unit_info_panel_ability_2_level_bar_fill.setVisibility(View.GONE);
        unit_info_panel_ability_2_turns_bar.setVisibility(View.GONE);
        unit_info_panel_ability_2_turns_bar_fill.setVisibility(View.GONE);
        unit_info_panel_ability_2_turns_bar_missing.setVisibility(View.GONE);
        unit_info_panel_ability_2_mana_bar.setVisibility(View.GONE);
        unit_info_panel_ability_2_mana_bar_fill.setVisibility(View.GONE);
        unit_info_panel_ability_2_level_text.setVisibility(View.GONE);
        unit_info_panel_ability_2_turns_text.setVisibility(View.GONE);
        unit_info_panel_ability_2_mana_text.setVisibility(View.GONE);
        unit_info_panel_ability_2_description.setVisibility(View.GONE);

        // Switch button is hidden for these three types. The same list at the bottom clears its
        // image, so the two lists must be kept alike.
        if (unit.type.equals("CANNON") || unit.type.equals("HEXCORE") || unit.type.equals("MANA BARREL")) {
            unit_info_panel_switch_button.setVisibility(View.GONE);
        } else {
            unit_info_panel_switch_button.setVisibility(View.VISIBLE);
        }

        unit_info_panel_cancel_button.setVisibility(View.VISIBLE);
        // capitalizeFully lowercases all but the first letter of each word, so "MELEE MINION"
        // reads "Melee Minion". The level shown is unit.mass.
        String unitName = WordUtils.capitalizeFully(unit.type);
        unit_info_panel_name.setText(unitName + " (Level " + Integer.toString(unit.mass) + ")");
        // Set the color
        if (currentGame1.getPlayer2().equals(unit.player)) {
            unit_info_panel_name.setTextColor(Color.parseColor("#3F51B5"));
        } else if (currentGame1.getPlayer1().equals(unit.player)) {
            unit_info_panel_name.setTextColor(Color.parseColor("#CC1D1D"));
        } else if (unit.player.equals("=")){
            unit_info_panel_name.setTextColor(Color.parseColor("#FFD700"));
        }

        unit_info_panel_health_text.setText("HP: " + Integer.toString(unit.hp) + "/" + Integer.toString(unit.maxhp));
        unit_info_panel_damage_text.setText("Damage: " + Integer.toString(unit.damage));
        unit_info_panel_armor_text.setText("Armor: " + Integer.toString(unit.armor));
        unit_info_panel_move_range_text.setText("Move Range: " + Integer.toString(unit.moveRange));

        // Type names are matched exactly, spaces included. A type in neither list leaves the
        // movement text from the last unit shown. CANNON sits with the fixed types here but is
        // "Single Target" below.
        if (unit.type.equals("REINER") || unit.type.equals("YUNA") || unit.type.equals("GIGABIT") || unit.type.equals("MELEE MINION") || unit.type.equals("CASTER MINION") || unit.type.equals("LUCY") || unit.type.equals("ALYSSA")) {
            unit_info_panel_movement_type_value.setText("Ground");
        } else if (unit.type.equals("CANNON") || unit.type.equals("HEXCORE") || unit.type.equals("MANA BARREL") || unit.type.equals("BARRACKS") || unit.type.equals("TAVERN") || unit.type.equals("WORKSHOP") || unit.type.equals("CRYSTAL MINE")) {
            unit_info_panel_movement_type_value.setText("None");
        }

        // As with movement type, a type in neither list keeps the previous text.
        if (unit.type.equals("REINER") || unit.type.equals("YUNA") || unit.type.equals("GIGABIT") || unit.type.equals("CANNON") || unit.type.equals("MELEE MINION") || unit.type.equals("CASTER MINION") || unit.type.equals("LUCY") || unit.type.equals("ALYSSA")) {
            unit_info_panel_damage_type_value.setText("Single Target");
        } else if (unit.type.equals("HEXCORE") || unit.type.equals("MANA BARREL") || unit.type.equals("BARRACKS") || unit.type.equals("TAVERN") || unit.type.equals("WORKSHOP") || unit.type.equals("CRYSTAL MINE")) {
            unit_info_panel_damage_type_value.setText("None");
        }

        unit_info_panel_view_range_value.setText(Integer.toString(unit.viewRange));
        unit_info_panel_attack_range_value.setText(Integer.toString(unit.range));
        unit_info_panel_splash_radius_value.setText(Integer.toString(unit.splashRadius));

        int hpLimit = unit.maxhp;
        int damageLimit = unit.damage;
        // Armor uses a fixed cap of 200 for every unit and level. An armor of 100 fills half the
        // bar.
        int armorLimit = 200;
        int moveRangeLimit = unit.moveRange;

        // Grow the HP and damage caps once per level from unit.mass up to 9, so each bar shows the
        // current value against its level-9 value. Each step adds 15% (HP) or 20% (damage), capped
        // at 50. The compound += cuts the double sum back to int. Example with maxhp 100 at mass
        // 7: 100 + 15 = 115, then 115 + 17.25 = 132. At mass 9 or above the loop does not run, so
        // the cap equals the current stat and the bar is full.
        int i = unit.mass;
        while (i < 9) {
            hpLimit += Math.min(50, hpLimit * 0.15);
            damageLimit += Math.min(50, damageLimit * 0.2);
            i++;
        }

        // These types do not grow with level, so the loop's caps are thrown away. Their HP and
        // damage bars are then measured against their own values.
        if (unit.type.equals("CANNON") || unit.type.equals("HEXCORE") || unit.type.equals("MANA BARREL") || unit.type.equals("BARRACKS") || unit.type.equals("TAVERN") || unit.type.equals("WORKSHOP") || unit.type.equals("CRYSTAL MINE")) {
            hpLimit = unit.maxhp;
            damageLimit = unit.damage;
        }

        unitInfoRectangleBackground.setBackgroundResource(R.drawable.rectangle_background);
        // The backdrop drawn behind the panel is kept at 30% opacity.
        unitInfoRectangleBackground.setAlpha((float) 0.3);
        unit_info_panel.setBackgroundResource(R.drawable.general_info_panel);
        // No branch matches an unknown type, and then the image from the last unit stays.
        if (unit.type.equals("REINER")) {
            unit_info_panel_unit.setImageResource(R.drawable.reiner_hd);
        } else if (unit.type.equals("YUNA")) {
            unit_info_panel_unit.setImageResource(R.drawable.yuna_hd);
        } else if (unit.type.equals("GIGABIT")) {
            unit_info_panel_unit.setImageResource(R.drawable.gigabit_hd);
        } else if (unit.type.equals("CANNON")) {
            unit_info_panel_unit.setImageResource(R.drawable.cannon_hd);
        } else if (unit.type.equals("HEXCORE")) {
            unit_info_panel_unit.setImageResource(R.drawable.hexcore_hd);
        } else if (unit.type.equals("MANA BARREL")) {
            unit_info_panel_unit.setImageResource(R.drawable.mana_barrel_hd);
        } else if (unit.type.equals("BARRACKS")) {
            unit_info_panel_unit.setImageResource(R.drawable.barracks_hd);
        } else if (unit.type.equals("MELEE MINION")) {
            unit_info_panel_unit.setImageResource(R.drawable.melee_minion_hd);
        } else if (unit.type.equals("CASTER MINION")) {
            unit_info_panel_unit.setImageResource(R.drawable.caster_minion_hd);
        } else if (unit.type.equals("TAVERN")) {
            unit_info_panel_unit.setImageResource(R.drawable.tavern_hd);
        } else if (unit.type.equals("WORKSHOP")) {
            unit_info_panel_unit.setImageResource(R.drawable.workshop_hd);
        } else if (unit.type.equals("LUCY")) {
            unit_info_panel_unit.setImageResource(R.drawable.lucy_hd);
        } else if (unit.type.equals("ALYSSA")) {
            unit_info_panel_unit.setImageResource(R.drawable.alyssa_hd);
        } else if (unit.type.equals("CRYSTAL MINE")) {
            unit_info_panel_unit.setImageResource(R.drawable.crystal_mine_hd);
        }

        unit_info_panel_health.setImageResource(R.drawable.unit_health_icon);
        unit_info_panel_damage.setImageResource(R.drawable.unit_damage_icon);
        unit_info_panel_armor.setImageResource(R.drawable.unit_armor_icon);
        unit_info_panel_move_range.setImageResource(R.drawable.unit_speed_icon);

        unit_info_panel_health_bar.setBackgroundResource(R.drawable.info_stat_bar);
        unit_info_panel_health_bar_fill.setBackgroundResource(R.drawable.info_stat_bar_fill);
        // Bar width in pixels is stat / limit × 176 dp × screen density. Example: hp 66, hpLimit
        // 132, density 2.0 gives 66 × 176 × 2 / 132 = 176 px, half of a full 352 px bar. The
        // product becomes float once density is multiplied in, so the division is not integer
        // division. The cast then truncates.
        unit_info_panel_health_bar_fill.getLayoutParams().width = (int) (unit.hp * 176 * getApplicationContext().getResources().getDisplayMetrics().density / hpLimit);
        // Editing the LayoutParams width in place does not re-measure the view. Without
        // requestLayout the bar keeps its old width.
        unit_info_panel_health_bar_fill.requestLayout();
        unit_info_panel_health_bar_missing.setBackgroundResource(R.drawable.info_stat_bar_fill_red);
        // The red bar is sized by maxhp and the fill above by hp, both over the same limit. The
        // gap between the two widths is the HP the unit has lost.
        unit_info_panel_health_bar_missing.getLayoutParams().width = (int) (unit.maxhp * 176 * getApplicationContext().getResources().getDisplayMetrics().density / hpLimit);
        unit_info_panel_health_bar_missing.requestLayout();

        unit_info_panel_damage_bar.setBackgroundResource(R.drawable.info_stat_bar);
        unit_info_panel_damage_bar_fill.setBackgroundResource(R.drawable.info_stat_bar_fill);
        unit_info_panel_damage_bar_fill.getLayoutParams().width = (int) (unit.damage * 176 * getApplicationContext().getResources().getDisplayMetrics().density / damageLimit);
        unit_info_panel_damage_bar_fill.requestLayout();

        unit_info_panel_armor_bar.setBackgroundResource(R.drawable.info_stat_bar);
        unit_info_panel_armor_bar_fill.setBackgroundResource(R.drawable.info_stat_bar_fill);
        unit_info_panel_armor_bar_fill.getLayoutParams().width = (int) (unit.armor * 176 * getApplicationContext().getResources().getDisplayMetrics().density / armorLimit);
        unit_info_panel_armor_bar_fill.requestLayout();

        unit_info_panel_move_range_bar.setBackgroundResource(R.drawable.info_stat_bar);
        unit_info_panel_move_range_bar_fill.setBackgroundResource(R.drawable.info_stat_bar_fill);
        // moveRangeLimit is unit.moveRange itself, so this bar fills the whole 176 dp for any
        // nonzero move range. A zero move range gives 0/0 in float, which is NaN, and that casts
        // to a width of 0.
        unit_info_panel_move_range_bar_fill.getLayoutParams().width = (int) (unit.moveRange * 176 * getApplicationContext().getResources().getDisplayMetrics().density / moveRangeLimit);
        unit_info_panel_move_range_bar_fill.requestLayout();

        unit_info_panel_movement_type_underline.setBackgroundResource(R.drawable.health_background);
        unit_info_panel_damage_type_underline.setBackgroundResource(R.drawable.health_background);
        unit_info_panel_view_range_underline.setBackgroundResource(R.drawable.health_background);
        unit_info_panel_attack_range_underline.setBackgroundResource(R.drawable.health_background);
        unit_info_panel_splash_radius_underline.setBackgroundResource(R.drawable.health_background);

        // Resource id 0 removes a view's background. Clearing these keeps ability images from a
        // unit shown earlier out of this panel.
        unit_info_panel_abilities_vertical_line.setBackgroundResource(0);
        unit_info_panel_ability_1_icon.setImageDrawable(null);
        unit_info_panel_ability_1_level.setImageDrawable(null);
        unit_info_panel_ability_1_turns.setImageDrawable(null);
        unit_info_panel_ability_1_mana.setImageDrawable(null);
        unit_info_panel_ability_1_level_bar.setBackgroundResource(0);
        unit_info_panel_ability_1_level_bar_fill.setBackgroundResource(0);
        unit_info_panel_ability_1_turns_bar.setBackgroundResource(0);
        unit_info_panel_ability_1_turns_bar_fill.setBackgroundResource(0);
        unit_info_panel_ability_1_turns_bar_missing.setBackgroundResource(0);
        unit_info_panel_ability_1_mana_bar.setBackgroundResource(0);
        unit_info_panel_ability_1_mana_bar_fill.setBackgroundResource(0);

        unit_info_panel_ability_2_icon.setImageDrawable(null);
        unit_info_panel_ability_2_level.setImageDrawable(null);
        unit_info_panel_ability_2_turns.setImageDrawable(null);
        unit_info_panel_ability_2_mana.setImageDrawable(null);
        unit_info_panel_ability_2_level_bar.setBackgroundResource(0);
        unit_info_panel_ability_2_level_bar_fill.setBackgroundResource(0);
        unit_info_panel_ability_2_turns_bar.setBackgroundResource(0);
        unit_info_panel_ability_2_turns_bar_fill.setBackgroundResource(0);
        unit_info_panel_ability_2_turns_bar_missing.setBackgroundResource(0);
        unit_info_panel_ability_2_mana_bar.setBackgroundResource(0);
        unit_info_panel_ability_2_mana_bar_fill.setBackgroundResource(0);

        // Must match the visibility test for the switch button above.
        if (unit.type.equals("CANNON") || unit.type.equals("HEXCORE") || unit.type.equals("MANA BARREL")) {
            unit_info_panel_switch_button.setImageDrawable(null);
        } else {
            unit_info_panel_switch_button.setImageResource(R.drawable.right);
        }

        unit_info_panel_cancel_button.setImageResource(R.drawable.cancel);
    }
}
