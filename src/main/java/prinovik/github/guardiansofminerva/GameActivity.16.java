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
 * The activity that hosts the game board and its unit info panel. It receives cell taps from
 * HoneycombView through OnCellClickListener.
 */
public class GameActivity extends AppCompatActivity implements HoneycombView.OnCellClickListener {

    // Interface Objects

    TextView warning_message;

    /**
     * All of these views belong to one panel whose stats and abilities pages toggle each other's
     * visibility. They are read without null checks, so they must be bound before the panel is
     * shown.
     */
    View unitInfoRectangleBackground;
    ImageView unit_info_panel;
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
    ImageView unit_info_panel_cancel_button;
    ImageView unit_info_panel_switch_button;
    TextView unit_info_panel_name;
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
    TextView unit_info_panel_abilities_ability_1_title;
    ImageView unit_info_panel_ability_1_level;
    ImageView unit_info_panel_ability_1_turns;
    ImageView unit_info_panel_ability_1_mana;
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
    TextView unit_info_panel_abilities_ability_2_title;
    ImageView unit_info_panel_ability_2_level;
    ImageView unit_info_panel_ability_2_turns;
    ImageView unit_info_panel_ability_2_mana;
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

    // System Attributes

    public static Game currentGame1;
    /**
     * This is static, so every instance of the activity shares it. The LUCY and CRYSTAL MINE
     * descriptions read it.
     */
    public static int turns = 0;

    // shows the abilities page of the unit info panel for the selected unit
    private void makeUnitInfoPanel2Appear(Optional<SatelliteData> unitPosition){
        // Alpha 0 hides the warning while keeping its layout space, unlike GONE.
        warning_message.setAlpha(0);

        // unitPosition must hold a value. The whole page also assumes unit.type is exactly one of
        // the upper-case type names tested below. For any other type no ability text, icon or
        // per-type divisor is set, and both turns divisors further down stay 0.
        Unit unit = unitPosition.get().getUnit();

        // set appropriate things to visible
        unitInfoRectangleBackground.setVisibility(View.VISIBLE);

        unit_info_panel.setVisibility(View.VISIBLE);
        unit_info_panel_name.setVisibility(View.VISIBLE);
        // The stats page and this abilities page share the same views. Every stats view is set
        // GONE here so that nothing from the other page shows through.
        unit_info_panel_unit.setVisibility(View.GONE);

        unit_info_panel_health.setVisibility(View.GONE);
        unit_info_panel_damage.setVisibility(View.GONE);
        unit_info_panel_armor.setVisibility(View.GONE);

        unit_info_panel_move_range.setVisibility(View.GONE);

        unit_info_panel_health_bar.setVisibility(View.GONE);
        unit_info_panel_health_bar_fill.setVisibility(View.GONE);
        unit_info_panel_health_bar_missing.setVisibility(View.GONE);

        unit_info_panel_damage_bar.setVisibility(View.GONE);
        unit_info_panel_damage_bar_fill.setVisibility(View.GONE);

        unit_info_panel_armor_bar.setVisibility(View.GONE);
        unit_info_panel_armor_bar_fill.setVisibility(View.GONE);

        unit_info_panel_move_range_bar.setVisibility(View.GONE);
        unit_info_panel_move_range_bar_fill.setVisibility(View.GONE);

        unit_info_panel_health_text.setVisibility(View.GONE);
        unit_info_panel_damage_text.setVisibility(View.GONE);
        unit_info_panel_armor_text.setVisibility(View.GONE);

        unit_info_panel_move_range_text.setVisibility(View.GONE);

        unit_info_panel_movement_type_text.setVisibility(View.GONE);
        unit_info_panel_movement_type_value.setVisibility(View.GONE);
        unit_info_panel_movement_type_underline.setVisibility(View.GONE);

        unit_info_panel_damage_type_text.setVisibility(View.GONE);
        unit_info_panel_damage_type_value.setVisibility(View.GONE);
        unit_info_panel_damage_type_underline.setVisibility(View.GONE);

        unit_info_panel_view_range_text.setVisibility(View.GONE);
        unit_info_panel_view_range_value.setVisibility(View.GONE);
        unit_info_panel_view_range_underline.setVisibility(View.GONE);

        unit_info_panel_attack_range_text.setVisibility(View.GONE);
        unit_info_panel_attack_range_value.setVisibility(View.GONE);
        unit_info_panel_attack_range_underline.setVisibility(View.GONE);

        unit_info_panel_splash_radius_text.setVisibility(View.GONE);
        unit_info_panel_splash_radius_value.setVisibility(View.GONE);
        unit_info_panel_splash_radius_underline.setVisibility(View.GONE);

        unit_info_panel_abilities_vertical_line.setVisibility(View.VISIBLE);

        unit_info_panel_ability_1_icon.setVisibility(View.VISIBLE);
        unit_info_panel_abilities_ability_1_title.setVisibility(View.VISIBLE);

        unit_info_panel_ability_1_level.setVisibility(View.VISIBLE);
        unit_info_panel_ability_1_turns.setVisibility(View.VISIBLE);
        unit_info_panel_ability_1_mana.setVisibility(View.VISIBLE);

        unit_info_panel_ability_1_level_bar.setVisibility(View.VISIBLE);
        unit_info_panel_ability_1_level_bar_fill.setVisibility(View.VISIBLE);

        unit_info_panel_ability_1_turns_bar.setVisibility(View.VISIBLE);
        unit_info_panel_ability_1_turns_bar_fill.setVisibility(View.VISIBLE);
        unit_info_panel_ability_1_turns_bar_missing.setVisibility(View.VISIBLE);

        unit_info_panel_ability_1_mana_bar.setVisibility(View.VISIBLE);
        unit_info_panel_ability_1_mana_bar_fill.setVisibility(View.VISIBLE);

        unit_info_panel_ability_1_level_text.setVisibility(View.VISIBLE);
        unit_info_panel_ability_1_turns_text.setVisibility(View.VISIBLE);
        unit_info_panel_ability_1_mana_text.setVisibility(View.VISIBLE);

        unit_info_panel_ability_1_description.setVisibility(View.VISIBLE);

        unit_info_panel_ability_2_icon.setVisibility(View.VISIBLE);
        unit_info_panel_abilities_ability_2_title.setVisibility(View.VISIBLE);

        unit_info_panel_ability_2_level.setVisibility(View.VISIBLE);
        unit_info_panel_ability_2_turns.setVisibility(View.VISIBLE);
        unit_info_panel_ability_2_mana.setVisibility(View.VISIBLE);

        unit_info_panel_ability_2_level_bar.setVisibility(View.VISIBLE);
        unit_info_panel_ability_2_level_bar_fill.setVisibility(View.VISIBLE);

        unit_info_panel_ability_2_turns_bar.setVisibility(View.VISIBLE);
        unit_info_panel_ability_2_turns_bar_fill.setVisibility(View.VISIBLE);
        unit_info_panel_ability_2_turns_bar_missing.setVisibility(View.VISIBLE);

        unit_info_panel_ability_2_mana_bar.setVisibility(View.VISIBLE);
        unit_info_panel_ability_2_mana_bar_fill.setVisibility(View.VISIBLE);

        unit_info_panel_ability_2_level_text.setVisibility(View.VISIBLE);
        unit_info_panel_ability_2_turns_text.setVisibility(View.VISIBLE);
        unit_info_panel_ability_2_mana_text.setVisibility(View.VISIBLE);

        unit_info_panel_ability_2_description.setVisibility(View.VISIBLE);

        unit_info_panel_switch_button.setVisibility(View.VISIBLE);
        unit_info_panel_cancel_button.setVisibility(View.VISIBLE);

        // capitalizeFully lower-cases each word before capitalising its first letter, so "MELEE
        // MINION" becomes "Melee Minion" in the title.
        String unitName = WordUtils.capitalizeFully(unit.type);

        // set the panel title
        unit_info_panel_name.setText(unitName + " (Abilities)");

        // adapts color to player
        if (currentGame1.getPlayer2().equals(unit.player)) {
            // player2 is tested before player1. If the owner matches neither player nor "=", the
            // title keeps whatever colour it had from its previous display.
            unit_info_panel_name.setTextColor(Color.parseColor("#3F51B5")); // blue team
        } else if (currentGame1.getPlayer1().equals(unit.player)) {
            unit_info_panel_name.setTextColor(Color.parseColor("#CC1D1D")); // red team
        } else if (unit.player.equals("=")) {
            unit_info_panel_name.setTextColor(Color.parseColor("#FFD700"));
        }

        // retrieve ability specific text and set them
        if (unit.type.equals("REINER")){
            unit_info_panel_abilities_ability_1_title.setText("Ruthless Armor");
            unit_info_panel_abilities_ability_2_title.setText("Sacrificial Strength");

            // In getQuantityString the first number after the resource id only selects the plural
            // form. The numbers after it fill the format string. ability1MaxTurns is therefore
            // passed twice, and level 3 gives a second value of 30.
            String reiner1Desc = getResources().getQuantityString(R.plurals.reiner_ability_1_description, unit.ability1MaxTurns, unit.ability1MaxTurns, unit.ability1Level * 10);
            String reiner2Desc = getResources().getQuantityString(R.plurals.reiner_ability_2_description, unit.ability2MaxTurns, unit.ability2MaxTurns);

            unit_info_panel_ability_1_description.setText(reiner1Desc);
            unit_info_panel_ability_2_description.setText(reiner2Desc);
        } else if (unit.type.equals("YUNA")){
            unit_info_panel_abilities_ability_1_title.setText("Starfalling Gaze");
            unit_info_panel_abilities_ability_2_title.setText("Turning Stars");

            // Level 1 gives 10, and each further level adds 5.
            String yuna1Desc = getResources().getString(R.string.yuna_ability_1_description, unit.ability1Level * 5 + 5);
            String yuna2Desc = getResources().getString(R.string.yuna_ability_2_description);

            unit_info_panel_ability_1_description.setText(yuna1Desc);
            unit_info_panel_ability_2_description.setText(yuna2Desc);
        } else if (unit.type.equals("GIGABIT")){
            unit_info_panel_abilities_ability_1_title.setText("Ungiving Shield");
            unit_info_panel_abilities_ability_2_title.setText("Flaming Rage");

            // Level 1 gives 20, and each level adds 5. ability1MaxTurns again both picks the
            // plural form and fills the first placeholder.
            String gigabit1Desc = getResources().getQuantityString(R.plurals.gigabit_ability_1_description, unit.ability1MaxTurns, unit.ability1MaxTurns, unit.ability1Level * 5 + 15);
            // The same value fills two placeholders. Level 2 gives 50 for both.
            String gigabit2Desc = getResources().getString(R.string.gigabit_ability_2_description, unit.ability2Level * 10 + 30, unit.ability2Level * 10 + 30);

            unit_info_panel_ability_1_description.setText(gigabit1Desc);
            unit_info_panel_ability_2_description.setText(gigabit2Desc);
        } else if (unit.type.equals("BARRACKS")){
            unit_info_panel_abilities_ability_1_title.setText("Summon Melee Minion");
            unit_info_panel_abilities_ability_2_title.setText("Summon Caster Minion");

            String barracks1Desc = getResources().getString(R.string.barracks_ability_1_description);
            String barracks2Desc = getResources().getString(R.string.barracks_ability_2_description);

            unit_info_panel_ability_1_description.setText(barracks1Desc);
            unit_info_panel_ability_2_description.setText(barracks2Desc);
        } else if (unit.type.equals("MELEE MINION")){
            unit_info_panel_abilities_ability_1_title.setText("Band of Brothers");
            unit_info_panel_abilities_ability_2_title.setText("Hero's Charge");

            String meleeMinion1Desc = getResources().getString(R.string.melee_minion_ability_1_description, unit.ability1Level * 10 + 10);
            String meleeMinion2Desc = getResources().getString(R.string.melee_minion_ability_2_description, unit.ability2Level * 10 + 20);

            unit_info_panel_ability_1_description.setText(meleeMinion1Desc);
            unit_info_panel_ability_2_description.setText(meleeMinion2Desc);
        } else if (unit.type.equals("CASTER MINION")){
            unit_info_panel_abilities_ability_1_title.setText("Infused Attack");
            unit_info_panel_abilities_ability_2_title.setText("Enchanted Boots");

            // Level 1 gives 3.
            String casterMinion1Desc = getResources().getString(R.string.caster_minion_ability_1_description, unit.ability1Level + 2);
            String casterMinion2Desc = getResources().getString(R.string.caster_minion_ability_2_description);

            unit_info_panel_ability_1_description.setText(casterMinion1Desc);
            unit_info_panel_ability_2_description.setText(casterMinion2Desc);
        } else if (unit.type.equals("TAVERN")){
            unit_info_panel_abilities_ability_1_title.setText("Guardian's Mead");
            unit_info_panel_abilities_ability_2_title.setText("Warden's Vest");

            // Level 1 gives 15, and ability 2 at level 1 gives 10.
            String tavern1Desc = getResources().getString(R.string.tavern_ability_1_description, unit.ability1Level * 10 + 5);
            String tavern2Desc = getResources().getString(R.string.tavern_ability_2_description, unit.ability2Level * 5 + 5);

            unit_info_panel_ability_1_description.setText(tavern1Desc);
            unit_info_panel_ability_2_description.setText(tavern2Desc);
        } else if (unit.type.equals("WORKSHOP")){
            unit_info_panel_abilities_ability_1_title.setText("Sword of Damocles");
            unit_info_panel_abilities_ability_2_title.setText("Lethal Tempo");

            // Level 1 gives 50 for ability 1 and 100 for ability 2.
            String workshop1Desc = getResources().getString(R.string.workshop_ability_1_description, unit.ability1Level * 10 + 40);
            String workshop2Desc = getResources().getString(R.string.workshop_ability_2_description, unit.ability2Level * 20 + 80);

            unit_info_panel_ability_1_description.setText(workshop1Desc);
            unit_info_panel_ability_2_description.setText(workshop2Desc);
        } else if (unit.type.equals("LUCY")){
            unit_info_panel_abilities_ability_1_title.setText("Shadow Lurker");
            unit_info_panel_abilities_ability_2_title.setText("Mark of Terror");

            // These read the static turns count rather than a field of the unit, so every LUCY
            // shows the same number. With turns at 0 it shows 2.
            String lucy1Desc = getResources().getString(R.string.lucy_ability_1_description, turns + 2);
            String lucy2Desc = getResources().getString(R.string.lucy_ability_2_description, turns + 2, unit.ability2Level * 25 + 75);

            unit_info_panel_ability_1_description.setText(lucy1Desc);
            unit_info_panel_ability_2_description.setText(lucy2Desc);
        } else if (unit.type.equals("ALYSSA")){
            unit_info_panel_abilities_ability_1_title.setText("Curse of Exhaustion");
            unit_info_panel_abilities_ability_2_title.setText("Cryogenic Blast");

            String alyssa1Desc = getResources().getString(R.string.alyssa_ability_1_description, unit.ability1Level * 5 + 5);
            // Math.round of 0.25 + 0.5 × level gives 1, 1, 2, 2, 3 for levels 1 to 5. Math.round
            // on a double returns a long. The second value is level + 1, capped at 5, so levels 4
            // and 5 both show 5.
            String alyssa2Desc = getResources().getString(R.string.alyssa_ability_2_description, Math.round(0.25 + 0.50*unit.ability2Level), Math.min(5, unit.ability2Level + 1));

            unit_info_panel_ability_1_description.setText(alyssa1Desc);
            unit_info_panel_ability_2_description.setText(alyssa2Desc);
        } else if (unit.type.equals("CRYSTAL MINE")){
            unit_info_panel_abilities_ability_1_title.setText("Cursed Bounty");
            unit_info_panel_abilities_ability_2_title.setText("Bank of Minerva");

            String crystalMine1Desc = getResources().getString(R.string.crystal_mine_ability_1_description);
            // Like LUCY, this depends on the shared static turns count plus 2, not on the unit.
            String crystalMine2Desc = getResources().getString(R.string.crystal_mine_ability_2_description, turns + 2);

            unit_info_panel_ability_1_description.setText(crystalMine1Desc);
            unit_info_panel_ability_2_description.setText(crystalMine2Desc);
        }

        unit_info_panel_ability_1_level_text.setText("Level: " + Integer.toString(unit.ability1Level));
        unit_info_panel_ability_1_turns_text.setText("Active Turns: : " + Integer.toString(unit.ability1ActiveTurns) + "/" + Integer.toString(unit.ability1MaxTurns));
        unit_info_panel_ability_1_mana_text.setText("Mana Cost: " + Integer.toString(unit.ability1Mana));

        unit_info_panel_ability_2_level_text.setText("Level: " + Integer.toString(unit.ability2Level));
        unit_info_panel_ability_2_turns_text.setText("Active Turns: : " + Integer.toString(unit.ability2ActiveTurns) + "/" + Integer.toString(unit.ability2MaxTurns));
        unit_info_panel_ability_2_mana_text.setText("Mana Cost: " + Integer.toString(unit.ability2Mana));

        // sets bars based on type of unit

        int unit_info_ability_1_level_max = 5;
        // Level bars are drawn against a maximum of 5 unless a branch below replaces it.
        int unit_info_ability_2_level_max = 5;

        // These stay 0 unless the unit type matches one of the branches below. They divide the
        // turns bar widths.
        int unit_info_ability_1_turns_max = 0;
        int unit_info_ability_2_turns_max = 0;

        // The mana bar divisor starts at the current cost. Each branch adds a level-dependent
        // amount, so the blue fill shows cost / (cost + extra) of the bar.
        int unit_info_ability_1_mana_width = unit.ability1Mana;
        int unit_info_ability_2_mana_width = unit.ability2Mana;

        if (unit.type.equals("REINER")){
            unit_info_ability_1_turns_max = unit.ability1MaxTurns;
            unit_info_ability_2_turns_max = unit.ability2MaxTurns;

            // The extra amount shrinks as the level rises. At ability1Level 3 with a cost of 20,
            // the divisor is 20 + (5 − 3) × 5 = 30, and the fill is 20/30 of the bar.
            unit_info_ability_1_mana_width += (unit_info_ability_1_level_max - unit.ability1Level) * 5;
            // Here the extra amount grows with level instead. At level 1 it is 0 and the bar is
            // full.
            unit_info_ability_2_mana_width += (unit.ability2Level - 1) * 5;
        } else if (unit.type.equals("YUNA")){
            unit_info_ability_1_turns_max = unit.ability1MaxTurns;
            unit_info_ability_2_turns_max = unit.ability2MaxTurns;

            unit_info_ability_1_mana_width += (unit_info_ability_1_level_max - unit.ability1Level) * 10;
            unit_info_ability_2_mana_width += (unit.ability2Level - 1) * 5;
        } else if (unit.type.equals("GIGABIT")){
            unit_info_ability_1_turns_max = unit.ability1MaxTurns;
            unit_info_ability_2_turns_max = unit.ability2MaxTurns;

            unit_info_ability_1_mana_width += (unit_info_ability_1_level_max - unit.ability1Level) * 10;
            unit_info_ability_2_mana_width += (unit_info_ability_2_level_max - unit.ability2Level) * 10;
        } else if (unit.type.equals("BARRACKS")){
            unit_info_ability_1_turns_max = unit.ability1MaxTurns;
            unit_info_ability_2_turns_max = unit.ability2MaxTurns;

            // For this type the level maximum is the current level and the mana divisor is the
            // current cost. Both the level and mana bars therefore always draw at full width. The
            // same holds for TAVERN, WORKSHOP and CRYSTAL MINE.
            unit_info_ability_1_level_max = unit.ability1Level;
            unit_info_ability_2_level_max = unit.ability2Level;

            unit_info_ability_1_mana_width = unit.ability1Mana;
            unit_info_ability_2_mana_width = unit.ability2Mana;
        } else if (unit.type.equals("MELEE MINION")){
            unit_info_ability_1_turns_max = unit.ability1MaxTurns;
            unit_info_ability_2_turns_max = unit.ability2MaxTurns;

            // With a cost of 10 at level 4, the divisor is 10 + 1 × 3 = 13.
            unit_info_ability_1_mana_width += (unit_info_ability_1_level_max - unit.ability1Level) * 3;
            unit_info_ability_2_mana_width += (unit_info_ability_2_level_max - unit.ability2Level) * 2;
        } else if (unit.type.equals("CASTER MINION")){
            unit_info_ability_1_turns_max = unit.ability1MaxTurns;
            unit_info_ability_2_turns_max = unit.ability2MaxTurns;

            unit_info_ability_1_mana_width += (unit_info_ability_1_level_max - unit.ability1Level) * 2;
            unit_info_ability_2_mana_width += (unit.ability2Level - 1) * 3;
        } else if (unit.type.equals("TAVERN")){
            unit_info_ability_1_turns_max = unit.ability1MaxTurns;
            unit_info_ability_2_turns_max = unit.ability2MaxTurns;

            unit_info_ability_1_level_max = unit.ability1Level;
            unit_info_ability_2_level_max = unit.ability2Level;

            unit_info_ability_1_mana_width = unit.ability1Mana;
            unit_info_ability_2_mana_width = unit.ability2Mana;
        } else if (unit.type.equals("WORKSHOP")){
            unit_info_ability_1_turns_max = unit.ability1MaxTurns;
            unit_info_ability_2_turns_max = unit.ability2MaxTurns;

            unit_info_ability_1_level_max = unit.ability1Level;
            unit_info_ability_2_level_max = unit.ability2Level;

            unit_info_ability_1_mana_width = unit.ability1Mana;
            unit_info_ability_2_mana_width = unit.ability2Mana;
        } else if (unit.type.equals("LUCY")){
            unit_info_ability_1_turns_max = unit.ability1MaxTurns;
            unit_info_ability_2_turns_max = unit.ability2MaxTurns;

            unit_info_ability_1_mana_width += (unit.ability1Level - 1) * 5;
            // At level 2 the divisor is the cost plus (5 − 2) × 15 = 45.
            unit_info_ability_2_mana_width += (unit_info_ability_2_level_max - unit.ability2Level) * 15;
        } else if (unit.type.equals("ALYSSA")){
            unit_info_ability_1_turns_max = unit.ability1MaxTurns;
            unit_info_ability_2_turns_max = unit.ability2MaxTurns;

            unit_info_ability_1_mana_width += (unit_info_ability_1_level_max - unit.ability1Level) * 5;

            // Fixed extra amounts per level: 30, 25, 15, 10, then 0 at level 5. Any level outside
            // 1–5 adds nothing, and the bar is full.
            if (unit.ability2Level == 1) {
                unit_info_ability_2_mana_width += 30;
            } else if (unit.ability2Level == 2) {
                unit_info_ability_2_mana_width += 25;
            } else if (unit.ability2Level == 3) {
                unit_info_ability_2_mana_width += 15;
            } else if (unit.ability2Level == 4) {
                unit_info_ability_2_mana_width += 10;
            } else if (unit.ability2Level == 5) {
                // Don't need to add anything
            }

        } else if (unit.type.equals("CRYSTAL MINE")){
            unit_info_ability_1_turns_max = unit.ability1MaxTurns;
            unit_info_ability_2_turns_max = unit.ability2MaxTurns;

            unit_info_ability_1_level_max = unit.ability1Level;
            unit_info_ability_2_level_max = unit.ability2Level;

            unit_info_ability_1_mana_width = unit.ability1Mana;
            unit_info_ability_2_mana_width = unit.ability2Mana;
        }

        // set info panel resources
        unitInfoRectangleBackground.setBackgroundResource(R.drawable.rectangle_background);
        // 0.3 alpha lets the board stay visible behind the panel.
        unitInfoRectangleBackground.setAlpha(0.3f);

        unit_info_panel.setBackgroundResource(R.drawable.general_info_panel);
        // The stats page images and backgrounds are cleared as well as hidden. Passing 0 to
        // setBackgroundResource removes the background.
        unit_info_panel_unit.setImageDrawable(null);

        unit_info_panel_health.setImageDrawable(null);
        unit_info_panel_damage.setImageDrawable(null);
        unit_info_panel_armor.setImageDrawable(null);

        unit_info_panel_move_range.setImageDrawable(null);

        unit_info_panel_health_bar.setBackgroundResource(0);
        unit_info_panel_health_bar_fill.setBackgroundResource(0);
        unit_info_panel_health_bar_missing.setBackgroundResource(0);

        unit_info_panel_damage_bar.setBackgroundResource(0);
        unit_info_panel_damage_bar_fill.setBackgroundResource(0);

        unit_info_panel_armor_bar.setBackgroundResource(0);
        unit_info_panel_armor_bar_fill.setBackgroundResource(0);

        unit_info_panel_move_range_bar.setBackgroundResource(0);
        unit_info_panel_move_range_bar_fill.setBackgroundResource(0);

        unit_info_panel_movement_type_underline.setBackgroundResource(0);

        unit_info_panel_damage_type_underline.setBackgroundResource(0);

        unit_info_panel_view_range_underline.setBackgroundResource(0);

        unit_info_panel_attack_range_underline.setBackgroundResource(0);

        unit_info_panel_splash_radius_underline.setBackgroundResource(0);

        // The vertical line reuses the health background drawable as a plain fill.
        unit_info_panel_abilities_vertical_line.setBackgroundResource(R.drawable.health_background);

        if (unit.type.equals("REINER")){
            unit_info_panel_ability_1_icon.setImageResource(R.drawable.reiner_ability_1);
            unit_info_panel_ability_2_icon.setImageResource(R.drawable.reiner_ability_2);
        } else if (unit.type.equals("YUNA")){
            unit_info_panel_ability_1_icon.setImageResource(R.drawable.yuna_ability_1);
            unit_info_panel_ability_2_icon.setImageResource(R.drawable.yuna_ability_2);
        } else if (unit.type.equals("GIGABIT")){
            unit_info_panel_ability_1_icon.setImageResource(R.drawable.gigabit_ability_1);
            unit_info_panel_ability_2_icon.setImageResource(R.drawable.gigabit_ability_2);
        } else if (unit.type.equals("BARRACKS")){
            unit_info_panel_ability_1_icon.setImageResource(R.drawable.barracks_ability_1);
            unit_info_panel_ability_2_icon.setImageResource(R.drawable.barracks_ability_2);
        } else if (unit.type.equals("MELEE MINION")){
            unit_info_panel_ability_1_icon.setImageResource(R.drawable.melee_minion_ability_1);
            unit_info_panel_ability_2_icon.setImageResource(R.drawable.melee_minion_ability_2);
        } else if (unit.type.equals("CASTER MINION")){
            unit_info_panel_ability_1_icon.setImageResource(R.drawable.caster_minion_ability_1);
            unit_info_panel_ability_2_icon.setImageResource(R.drawable.caster_minion_ability_2);
        } else if (unit.type.equals("TAVERN")){
            unit_info_panel_ability_1_icon.setImageResource(R.drawable.tavern_ability_1);
            unit_info_panel_ability_2_icon.setImageResource(R.drawable.tavern_ability_2);
        } else if (unit.type.equals("WORKSHOP")){
            unit_info_panel_ability_1_icon.setImageResource(R.drawable.workshop_ability_1);
            unit_info_panel_ability_2_icon.setImageResource(R.drawable.workshop_ability_2);
        } else if (unit.type.equals("LUCY")){
            unit_info_panel_ability_1_icon.setImageResource(R.drawable.lucy_ability_1);
            unit_info_panel_ability_2_icon.setImageResource(R.drawable.lucy_ability_2);
        } else if (unit.type.equals("ALYSSA")){
            unit_info_panel_ability_1_icon.setImageResource(R.drawable.alyssa_ability_1);
            unit_info_panel_ability_2_icon.setImageResource(R.drawable.alyssa_ability_2);
        } else if (unit.type.equals("CRYSTAL MINE")){
            unit_info_panel_ability_1_icon.setImageResource(R.drawable.crystal_mine_ability_1);
            unit_info_panel_ability_2_icon.setImageResource(R.drawable.crystal_mine_ability_2);
        }

        unit_info_panel_ability_1_level.setImageResource(R.drawable.unit_info_ability_level);
        unit_info_panel_ability_1_turns.setImageResource(R.drawable.unit_info_ability_turns);
        unit_info_panel_ability_1_mana.setImageResource(R.drawable.mana);

        unit_info_panel_ability_1_level_bar.setBackgroundResource(R.drawable.info_stat_bar);
        unit_info_panel_ability_1_level_bar_fill.setBackgroundResource(R.drawable.info_stat_bar_fill_blue);
        // The full bar is 161 dp, and multiplying by density converts it to pixels. The int
        // product times the float density makes the division float, so nothing is truncated until
        // the final cast. Level 3 of 5 at density 2.0 gives 3 × 161 × 2.0 / 5 = 193.2, which
        // becomes 193 px.
        unit_info_panel_ability_1_level_bar_fill.getLayoutParams().width = (int) (unit.ability1Level * 161 * getApplicationContext().getResources().getDisplayMetrics().density / unit_info_ability_1_level_max);
        // Changing the width through getLayoutParams does not trigger a new layout by itself, so
        // the view only resizes after requestLayout. The same applies to every bar below.
        unit_info_panel_ability_1_level_bar_fill.requestLayout();

        unit_info_panel_ability_1_turns_bar.setBackgroundResource(R.drawable.info_stat_bar);
        unit_info_panel_ability_1_turns_bar_fill.setBackgroundResource(R.drawable.info_stat_bar_fill_blue);
        // The blue fill is active turns out of the turns maximum. With 1 of 3 turns at density 2.0
        // it is 107 px.
        unit_info_panel_ability_1_turns_bar_fill.getLayoutParams().width = (int) (unit.ability1ActiveTurns * 161 * getApplicationContext().getResources().getDisplayMetrics().density / unit_info_ability_1_turns_max);
        unit_info_panel_ability_1_turns_bar_fill.requestLayout();
        // This yellow bar is sized from ability1MaxTurns over the same divisor. Every branch sets
        // that divisor to ability1MaxTurns, so for the listed types it always spans the full 161
        // dp.
        unit_info_panel_ability_1_turns_bar_missing.setBackgroundResource(R.drawable.info_stat_bar_fill_yellow);
        unit_info_panel_ability_1_turns_bar_missing.getLayoutParams().width = (int) (unit.ability1MaxTurns * 161 * getApplicationContext().getResources().getDisplayMetrics().density / unit_info_ability_1_turns_max);
        unit_info_panel_ability_1_turns_bar_missing.requestLayout();

        unit_info_panel_ability_1_mana_bar.setBackgroundResource(R.drawable.info_stat_bar);
        unit_info_panel_ability_1_mana_bar_fill.setBackgroundResource(R.drawable.info_stat_bar_fill_blue);
        // The divisor comes from the per-type mana block above. For the building types it equals
        // the cost, giving a full bar.
        unit_info_panel_ability_1_mana_bar_fill.getLayoutParams().width = (int) (unit.ability1Mana * 161 * getApplicationContext().getResources().getDisplayMetrics().density / unit_info_ability_1_mana_width);
        unit_info_panel_ability_1_mana_bar_fill.requestLayout();

        unit_info_panel_ability_2_level.setImageResource(R.drawable.unit_info_ability_level);
        unit_info_panel_ability_2_turns.setImageResource(R.drawable.unit_info_ability_turns);
        unit_info_panel_ability_2_mana.setImageResource(R.drawable.mana);

        unit_info_panel_ability_2_level_bar.setBackgroundResource(R.drawable.info_stat_bar);
        unit_info_panel_ability_2_level_bar_fill.setBackgroundResource(R.drawable.info_stat_bar_fill_blue);
        // The same dp-to-pixel scaling as ability 1. For the building types, level_max equals the
        // level, so the fill is always full.
        unit_info_panel_ability_2_level_bar_fill.getLayoutParams().width = (int) (unit.ability2Level * 161 * getApplicationContext().getResources().getDisplayMetrics().density / unit_info_ability_2_level_max);
        unit_info_panel_ability_2_level_bar_fill.requestLayout();

        unit_info_panel_ability_2_turns_bar.setBackgroundResource(R.drawable.info_stat_bar);
        unit_info_panel_ability_2_turns_bar_fill.setBackgroundResource(R.drawable.info_stat_bar_fill_blue);
        // Active turns out of ability2MaxTurns, with the same float division as ability 1.
        unit_info_panel_ability_2_turns_bar_fill.getLayoutParams().width = (int) (unit.ability2ActiveTurns * 161 * getApplicationContext().getResources().getDisplayMetrics().density / unit_info_ability_2_turns_max);
        unit_info_panel_ability_2_turns_bar_fill.requestLayout();
        unit_info_panel_ability_2_turns_bar_missing.setBackgroundResource(R.drawable.info_stat_bar_fill_yellow);
        // For every listed type the divisor equals ability2MaxTurns, so this yellow bar always
        // spans the full 161 dp.
        unit_info_panel_ability_2_turns_bar_missing.getLayoutParams().width = (int) (unit.ability2MaxTurns * 161 * getApplicationContext().getResources().getDisplayMetrics().density / unit_info_ability_2_turns_max);
        unit_info_panel_ability_2_turns_bar_missing.requestLayout();

        unit_info_panel_ability_2_mana_bar.setBackgroundResource(R.drawable.info_stat_bar);
        unit_info_panel_ability_2_mana_bar_fill.setBackgroundResource(R.drawable.info_stat_bar_fill_blue);
        // At Alyssa level 1 with a cost of 20, the divisor is 50 and the fill is 20/50 × 161 dp.
        unit_info_panel_ability_2_mana_bar_fill.getLayoutParams().width = (int) (unit.ability2Mana * 161 * getApplicationContext().getResources().getDisplayMetrics().density / unit_info_ability_2_mana_width);
        unit_info_panel_ability_2_mana_bar_fill.requestLayout();

        // On this page the switch button shows the left drawable.
        unit_info_panel_switch_button.setImageResource(R.drawable.left);

        unit_info_panel_cancel_button.setImageResource(R.drawable.cancel);

    }
}
