package prinovik.github.guardiansofminerva;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import java.util.LinkedList;

/**
 * Activity for the game screen. It receives cell clicks from HoneycombView and shows or hides the
 * upgrade and unit info panels, each built from many separate views.
 */
public class GameActivity extends AppCompatActivity implements HoneycombView.OnCellClickListener {


    /**
     * Static and shared. sendMapData reads it from a worker thread, so it must be assigned before
     * any save.
     */
    public static Game currentGame1;
    TextView warning_message;
    //// The following code is for the upgrade panel
    ImageView upgradingChoicePanel;
    /**
     * The upgrade panel fields below are only touched together. makeUpgradePanelDisappear hides
     * each one and clears its drawables.
     */
    View upgradingChoicePanelRectangleBackground;
    TextView upgradingChoicePanelTitle;
    ImageView upgradingChoicePanelVerticalLine1;
    ImageView upgradingChoicePanelVerticalLine2;
    ImageView upgradeChoiceUnitAvatar;
    ImageView upgradeChoiceAbility1Avatar;
    ImageView upgradeChoiceAbility2Avatar;
    TextView upgradeChoiceUnitDescription;
    TextView upgradeChoiceAbility1Description;
    TextView upgradeChoiceAbility2Description;
    TextView upgradeChoiceUnitButton;
    TextView upgradeChoiceAbility1Button;
    TextView upgradeChoiceAbility2Button;
    ImageView upgradingChoicePanelCancelButton;
    // The following code is for the unit info panel
    ImageView unit_info_panel;
    /**
     * The unit info panel fields below are hidden and cleared together in
     * makeUnitInfoPanelDisappear. Each one needs a matching line there.
     */
    View unitInfoRectangleBackground;
    TextView unit_info_panel_name;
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
    ImageView unit_info_panel_switch_button;
    ImageView unit_info_panel_cancel_button;
    /**
     * Static, so the queue is shared by every instance of this activity and outlives any single
     * one within the process.
     */
    public static LinkedList<String> actionQueue = new LinkedList<String>();

    public void sendMapData() {
        // A new credentials provider, client and mapper are built on every call, using the
        // application context rather than the activity.
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                this.getApplicationContext(), // Context
                "YOUR_IDENTITY_POOL_ID", // Pool ID
                Regions.US_EAST_1 // Region
        );
        AmazonDynamoDBClient ddbClient = new AmazonDynamoDBClient(credentialsProvider);
        // Declared final so the anonymous Runnable below can capture it.
        final DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The queue is attached inside the worker thread, right before the save, so the
                // save carries the queue's contents at that moment.
                currentGame1.setActionQueue(actionQueue);
                // currentGame1 must be set before sendMapData is called. If it is null, the
                // exception is thrown on the worker thread, not in the caller.
                mapper.save(currentGame1);
            }
        };
        // The save runs on its own thread because Android refuses network calls on the main
        // thread. The join below then makes the caller wait until the save returns, so a call from
        // the UI thread blocks the screen for the whole round trip.
        Thread mythread = new Thread(runnable);
        mythread.start();
        try {
            mythread.join();
        } catch (InterruptedException e) {
            // If the wait is interrupted, the method returns while the save may still be running,
            // and the interrupt is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Overridden without calling super, so the back key does nothing while this activity is in
     * front.
     */
    @Override
    public void onBackPressed() {
        // disable back button
    }

    /**
     * Every view of the upgrade panel is listed by hand. A view added to the panel must be added
     * here, or it stays on screen after the panel closes.
     */
    private void makeUpgradePanelDisappear() {
        // Closing the panel always sets the warning message back to full opacity.
        warning_message.setAlpha(1f);
        // GONE removes the views from layout as well as from sight, so they take no space while
        // the panel is closed.
        upgradingChoicePanel.setVisibility(View.GONE);
        upgradingChoicePanelTitle.setVisibility(View.GONE);
        upgradingChoicePanelVerticalLine1.setVisibility(View.GONE);
        upgradingChoicePanelVerticalLine2.setVisibility(View.GONE);
        upgradeChoiceUnitAvatar.setVisibility(View.GONE);
        upgradeChoiceAbility1Avatar.setVisibility(View.GONE);
        upgradeChoiceAbility2Avatar.setVisibility(View.GONE);
        upgradeChoiceUnitDescription.setVisibility(View.GONE);
        upgradeChoiceAbility1Description.setVisibility(View.GONE);
        upgradeChoiceAbility2Description.setVisibility(View.GONE);
        upgradeChoiceUnitButton.setVisibility(View.GONE);
        upgradeChoiceAbility1Button.setVisibility(View.GONE);
        upgradeChoiceAbility2Button.setVisibility(View.GONE);
        upgradingChoicePanelCancelButton.setVisibility(View.GONE);
        upgradingChoicePanelRectangleBackground.setVisibility(View.GONE);
        // With the views hidden, clearing backgrounds and images drops the drawables while the
        // panel is not shown. Whatever shows the panel again must set every background and image
        // again, not only the visibility.
        upgradingChoicePanel.setBackgroundResource(0);
        upgradingChoicePanelVerticalLine1.setBackgroundResource(0);
        upgradingChoicePanelVerticalLine2.setBackgroundResource(0);
        upgradeChoiceUnitAvatar.setBackgroundResource(0);
        upgradeChoiceUnitAvatar.setImageDrawable(null);
        upgradeChoiceAbility1Avatar.setImageDrawable(null);
        upgradeChoiceAbility2Avatar.setImageDrawable(null);
        upgradeChoiceUnitButton.setBackgroundResource(0);
        upgradeChoiceAbility1Button.setBackgroundResource(0);
        upgradeChoiceAbility2Button.setBackgroundResource(0);
        upgradingChoicePanelCancelButton.setImageDrawable(null);
        upgradingChoicePanelRectangleBackground.setBackgroundResource(0);
    }

    /**
     * Every view of the unit info panel is listed by hand. A view added to the panel must be added
     * here, both to the visibility block and, if it has a background or image, to the clearing
     * block below.
     */
    private void makeUnitInfoPanelDisappear() {
        // Closing this panel also always sets the warning message back to full opacity.
        warning_message.setAlpha(1f);
        unitInfoRectangleBackground.setVisibility(View.GONE);
        unit_info_panel.setVisibility(View.GONE);
        unit_info_panel_name.setVisibility(View.GONE);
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
        unit_info_panel_switch_button.setVisibility(View.GONE);
        unit_info_panel_cancel_button.setVisibility(View.GONE);
        // Drawables are cleared only after every view is hidden. Code that reopens the panel must
        // reassign each of these backgrounds and images.
        unitInfoRectangleBackground.setBackgroundResource(0);
        unit_info_panel.setBackgroundResource(0);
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
        unit_info_panel_switch_button.setImageDrawable(null);
        unit_info_panel_cancel_button.setImageDrawable(null);
    }

}
