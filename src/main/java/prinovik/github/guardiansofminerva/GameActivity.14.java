package prinovik.github.guardiansofminerva;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

// Holds the text views used by the game screen and a method that applies the game's fonts and
// text colours to them.
public class GameActivity extends AppCompatActivity
        implements HoneycombView.OnCellClickListener {

    // ===== View fields =====
    TextView
            gameTimer, gameMana,
            turn_name,
            upgradeText,
            ability1Rounds,
            ability2Rounds,

            problemSolvingButton,
            unitName,
            unitPanelStatusText,

            warning_message,

            win_condition_box,
            win_condition_box_heroes_text,
            win_condition_box_hexcore_text,

            unit_info_panel_name,
            unit_info_panel_health_text,
            unit_info_panel_damage_text,
            unit_info_panel_armor_text,
            unit_info_panel_move_range_text,
            unit_info_panel_movement_type_text,
            unit_info_panel_movement_type_value,
            unit_info_panel_damage_type_text,
            unit_info_panel_damage_type_value,
            unit_info_panel_view_range_text,
            unit_info_panel_view_range_value,
            unit_info_panel_attack_range_text,
            unit_info_panel_attack_range_value,
            unit_info_panel_splash_radius_text,
            unit_info_panel_splash_radius_value,

            unit_info_panel_abilities_ability_1_title,
            unit_info_panel_ability_1_level_text,
            unit_info_panel_ability_1_turns_text,
            unit_info_panel_ability_1_mana_text,
            unit_info_panel_ability_1_description,

            unit_info_panel_abilities_ability_2_title,
            unit_info_panel_ability_2_level_text,
            unit_info_panel_ability_2_turns_text,
            unit_info_panel_ability_2_mana_text,
            unit_info_panel_ability_2_description,

            question_answering_recycler_title,

            upgradingChoicePanelTitle,
            upgradeChoiceUnitButton,
            upgradeChoiceAbility1Button,
            upgradeChoiceAbility2Button,
            upgradeChoiceUnitDescription,
            upgradeChoiceAbility1Description,
            upgradeChoiceAbility2Description;

    // ===== Helpers =====
    private void setFonts() {
        // Each font must sit in the assets folder under exactly this name; createFromAsset throws
        // a RuntimeException when the file cannot be loaded, so renaming one crashes the screen
        // here. New Typeface objects are built on every call.
        Typeface font = Typeface.createFromAsset(getAssets(), "KMKDSP.ttf");
        Typeface fontSharp = Typeface.createFromAsset(getAssets(), "KMKDSPSH.ttf");
        Typeface fontBold = Typeface.createFromAsset(getAssets(), "KMKDSPB.ttf");
        Typeface fontLowercase = Typeface.createFromAsset(getAssets(), "KMKDSPK.ttf");

        // Every field must already be bound to its view before this runs. Nothing is null-checked,
        // so one missing binding throws a NullPointerException and leaves every later view
        // unstyled.
        turn_name.setTypeface(fontBold);
        // The two-argument form asks for bold on top of the bold font file. Android simulates bold
        // for any weight the typeface does not report itself, so views set this way can render
        // heavier than those given fontBold alone. Keep the style argument when swapping fonts if
        // the weights should stay matched.
        gameTimer.setTypeface(fontBold, Typeface.BOLD);

        gameMana.setTypeface(fontBold);
        upgradeText.setTypeface(fontBold);
        win_condition_box.setTypeface(fontBold);
        win_condition_box_hexcore_text.setTypeface(font);
        win_condition_box_heroes_text.setTypeface(font);

        unitName.setTypeface(font);
        unitPanelStatusText.setTypeface(font);
        ability1Rounds.setTypeface(fontBold, Typeface.BOLD);
        ability2Rounds.setTypeface(fontBold, Typeface.BOLD);

        problemSolvingButton.setTypeface(fontBold);
        warning_message.setTypeface(font);

        unit_info_panel_name.setTypeface(fontBold);
        unit_info_panel_health_text.setTypeface(fontBold, Typeface.BOLD);
        unit_info_panel_damage_text.setTypeface(fontBold, Typeface.BOLD);
        unit_info_panel_armor_text.setTypeface(fontBold, Typeface.BOLD);
        unit_info_panel_move_range_text.setTypeface(fontBold, Typeface.BOLD);
        // Each row pairs a "_text" label in the regular font with a "_value" in the bold font,
        // both black. Keep that pairing when adding a row.
        unit_info_panel_movement_type_text.setTypeface(font);
        unit_info_panel_movement_type_value.setTypeface(fontBold);
        unit_info_panel_damage_type_text.setTypeface(font);
        unit_info_panel_damage_type_value.setTypeface(fontBold);
        unit_info_panel_view_range_text.setTypeface(font);
        unit_info_panel_view_range_value.setTypeface(fontBold);
        unit_info_panel_attack_range_text.setTypeface(font);
        unit_info_panel_attack_range_value.setTypeface(fontBold);
        unit_info_panel_splash_radius_text.setTypeface(font);
        unit_info_panel_splash_radius_value.setTypeface(fontBold);

        unit_info_panel_abilities_ability_1_title.setTypeface(font);
        // The level, turns and mana fields of both abilities share the same bold-plus-style
        // setting and white colour, so a change to one ability block belongs in the other too.
        unit_info_panel_ability_1_level_text.setTypeface(fontBold, Typeface.BOLD);
        unit_info_panel_ability_1_turns_text.setTypeface(fontBold, Typeface.BOLD);
        unit_info_panel_ability_1_mana_text.setTypeface(fontBold, Typeface.BOLD);
        unit_info_panel_ability_1_description.setTypeface(font);

        unit_info_panel_abilities_ability_2_title.setTypeface(font);
        unit_info_panel_ability_2_level_text.setTypeface(fontBold, Typeface.BOLD);
        unit_info_panel_ability_2_turns_text.setTypeface(fontBold, Typeface.BOLD);
        unit_info_panel_ability_2_mana_text.setTypeface(fontBold, Typeface.BOLD);
        unit_info_panel_ability_2_description.setTypeface(font);

        question_answering_recycler_title.setTypeface(font);

        // The upgrade-choice title and its three buttons are the only views using fontLowercase.
        // Their descriptions use the regular font.
        upgradingChoicePanelTitle.setTypeface(fontLowercase);
        upgradeChoiceUnitDescription.setTypeface(font);
        upgradeChoiceAbility1Description.setTypeface(font);
        upgradeChoiceAbility2Description.setTypeface(font);

        upgradeChoiceUnitButton.setTypeface(fontLowercase);
        upgradeChoiceAbility1Button.setTypeface(fontLowercase);
        upgradeChoiceAbility2Button.setTypeface(fontLowercase);

        // setTextColor replaces any colour given in the layout, so colours for these views are
        // changed here. parseColor accepts "#RRGGBB", giving opaque, or "#AARRGGBB", and throws
        // IllegalArgumentException for a malformed string.
        turn_name.setTextColor(Color.parseColor("#000000"));
        gameTimer.setTextColor(Color.parseColor("#000000"));
        // Only the mana count, the two round counters, the four unit stat fields and the ability
        // level, turns and mana fields are white. Everything else set here is black.
        gameMana.setTextColor(Color.parseColor("#ffffff"));

        upgradeText.setTextColor(Color.parseColor("#000000"));
        win_condition_box.setTextColor(Color.parseColor("#000000"));
        win_condition_box_hexcore_text.setTextColor(Color.parseColor("#000000"));
        win_condition_box_heroes_text.setTextColor(Color.parseColor("#000000"));

        unitName.setTextColor(Color.parseColor("#000000"));
        unitPanelStatusText.setTextColor(Color.parseColor("#000000"));
        ability1Rounds.setTextColor(Color.parseColor("#ffffff"));
        ability2Rounds.setTextColor(Color.parseColor("#ffffff"));

        problemSolvingButton.setTextColor(Color.parseColor("#000000"));
        warning_message.setTextColor(Color.parseColor("#000000"));

        unit_info_panel_name.setTextColor(Color.parseColor("#000000"));

        unit_info_panel_health_text.setTextColor(Color.parseColor("#ffffff"));
        unit_info_panel_damage_text.setTextColor(Color.parseColor("#ffffff"));
        unit_info_panel_armor_text.setTextColor(Color.parseColor("#ffffff"));
        unit_info_panel_move_range_text.setTextColor(Color.parseColor("#ffffff"));

        unit_info_panel_movement_type_text.setTextColor(Color.parseColor("#000000"));
        unit_info_panel_movement_type_value.setTextColor(Color.parseColor("#000000"));
        unit_info_panel_damage_type_text.setTextColor(Color.parseColor("#000000"));
        unit_info_panel_damage_type_value.setTextColor(Color.parseColor("#000000"));
        unit_info_panel_view_range_text.setTextColor(Color.parseColor("#000000"));
        unit_info_panel_view_range_value.setTextColor(Color.parseColor("#000000"));
        unit_info_panel_attack_range_text.setTextColor(Color.parseColor("#000000"));
        unit_info_panel_attack_range_value.setTextColor(Color.parseColor("#000000"));
        unit_info_panel_splash_radius_text.setTextColor(Color.parseColor("#000000"));
        unit_info_panel_splash_radius_value.setTextColor(Color.parseColor("#000000"));

        unit_info_panel_abilities_ability_1_title.setTextColor(Color.parseColor("#000000"));
        unit_info_panel_ability_1_level_text.setTextColor(Color.parseColor("#ffffff"));
        unit_info_panel_ability_1_turns_text.setTextColor(Color.parseColor("#ffffff"));
        unit_info_panel_ability_1_mana_text.setTextColor(Color.parseColor("#ffffff"));
        unit_info_panel_ability_1_description.setTextColor(Color.parseColor("#000000"));

        unit_info_panel_abilities_ability_2_title.setTextColor(Color.parseColor("#000000"));
        unit_info_panel_ability_2_level_text.setTextColor(Color.parseColor("#ffffff"));
        unit_info_panel_ability_2_turns_text.setTextColor(Color.parseColor("#ffffff"));
        unit_info_panel_ability_2_mana_text.setTextColor(Color.parseColor("#ffffff"));
        unit_info_panel_ability_2_description.setTextColor(Color.parseColor("#000000"));

        question_answering_recycler_title.setTextColor(Color.parseColor("#000000"));

        upgradingChoicePanelTitle.setTextColor(Color.parseColor("#000000"));
        upgradeChoiceUnitDescription.setTextColor(Color.parseColor("#000000"));
        upgradeChoiceAbility1Description.setTextColor(Color.parseColor("#000000"));
        upgradeChoiceAbility2Description.setTextColor(Color.parseColor("#000000"));

        upgradeChoiceUnitButton.setTextColor(Color.parseColor("#000000"));
        upgradeChoiceAbility1Button.setTextColor(Color.parseColor("#000000"));
        upgradeChoiceAbility2Button.setTextColor(Color.parseColor("#000000"));

    }
}
