package prinovik.github.guardiansofminerva;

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

public class GameActivity extends AppCompatActivity implements HoneycombView.OnCellClickListener {

    /**
     * Unit image views keyed by the hexagon's axial key. The insertion order decides which entry a
     * click lookup matches first.
     */
    public static LinkedHashMap<String, ImageView> imageUnitMap = new LinkedHashMap<String, ImageView>();

    public static RelativeLayout layout;

    /**
     * This is true while a friendly unit is selected. The next tap on a friendly unit with the
     * info button visible clears the selection instead.
     */
    public static boolean pendingAction = false;

    //Views
    HoneycombView honey;

    ImageView unit_info;
    ImageView upgrade;

    TextView warning_message;

    ImageView unitPanel;
    ImageView unitAvatarRing;
    ImageView unitAvatar;

    TextView unitName;
    TextView unitPanelStatusText;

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

    View unitInfoRectangleBackground;

    ImageView unit_info_panel;
    ImageView unit_info_panel_health;
    ImageView unit_info_panel_switch_button;
    ImageView unit_info_panel_cancel_button;

    //View variables
    public static String currentUnitLocation;
    /**
     * This is the selected unit's destination key. Like currentUnitLocation, it is null whenever
     * nothing is selected.
     */
    public static String currentTargetLocation;

    /**
     * This toggles selection of the friendly unit at the axial key. Deselecting hides and clears
     * the whole unit panel. Selecting shows the panel for that unit, removes all move range,
     * attack range and highlight overlays, and wires the info button.
     */
    private void executeFriendlyNoActionClick(String key){
        //On a Friendly unit, with no Action queued. Tap: Go to unit info screen
        if(pendingAction == true && (unit_info.getVisibility()==View.VISIBLE || pendingAction == false)){
            //Deselect stuff
            pendingAction = false;
            currentTargetLocation=null;
            currentUnitLocation=null;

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
        }else{
            pendingAction = true;

            //TURN ON all info buttons and add on click listeners
            //First, get current game data from map
            final Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(key));
            // This assumes the key resolves to a hexagon whose satellite data holds a unit. Both
            // Optionals are read with get() and are never checked for presence.
            currentUnitLocation = hex.get().getCubeCoordinate().toAxialKey();
            final Optional<SatelliteData> data = hex.get().getSatelliteData();
            currentTargetLocation = data.get().getUnit().destination;

            //use that data to make the panel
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

            //now turn them on
            unit_info.setImageResource(R.drawable.unit_info);
            // Only unit_info, unitPanel and unitAvatarRing get fixed images here. The avatar is
            // set per unit type below.
            unitPanel.setImageResource(R.drawable.window_34);
            unitAvatarRing.setImageResource(R.drawable.button_08);

            updateAbilitiesCastOnUnit();
            warning_message.clearAnimation();
            warning_message.setVisibility(View.VISIBLE);
            warning_message.setText("Tip: tap on the info icon to learn more");

            //Now remove any other target
            //First, in every hex that is in move range...
            for(String k : honey.inMoveRangeImageView.keySet()){
                //Remove any target icon
                honey.inMoveRangeImageView.get(k).setVisibility(View.GONE);
                honey.inMoveRangeImageView.get(k).setImageDrawable(null);
                layout.removeView(honey.inMoveRangeImageView.get(k));
            }

            for(String k : honey.inAttackRangeImageView.keySet()){
                //Remove any target icon
                honey.inAttackRangeImageView.get(k).setVisibility(View.GONE);
                honey.inAttackRangeImageView.get(k).setImageDrawable(null);
                layout.removeView(honey.inAttackRangeImageView.get(k));
            }

            // The maps are replaced only after their loops finish, so the key sets being iterated
            // are not changed during iteration. Every view they held has already been taken off
            // the layout.
            honey.inMoveRangeImageView = new LinkedHashMap<String, ImageView>();
            honey.inAttackRangeImageView = new LinkedHashMap<String, ImageView>();

            //Next, in every hex that could be a selected unit...
            for(String k : honey.highlightedUnitImageView.keySet()){
                //Remove any selected unit
                honey.highlightedUnitImageView.get(k).setVisibility(View.GONE);
                honey.highlightedUnitImageView.get(k).setImageDrawable(null);
                layout.removeView(honey.highlightedUnitImageView.get(k));
            }

            honey.highlightedUnitImageView =  new LinkedHashMap<String, ImageView>();

            //Then update map
            honey.invalidate();

            //And Update the Panel according to unit type
            if(data.get().getUnit().type.equals("REINER")){
                unitAvatar.setImageResource(R.drawable.reiner_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }else if(data.get().getUnit().type.equals("YUNA")){
                unitAvatar.setImageResource(R.drawable.yuna_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }else if(data.get().getUnit().type.equals("GIGABIT")){
                unitAvatar.setImageResource(R.drawable.gigabit_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }else if(data.get().getUnit().type.equals("HEXCORE")){
                unitAvatar.setImageResource(R.drawable.hexcore_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }else if(data.get().getUnit().type.equals("MANA BARREL")){
                unitAvatar.setImageResource(R.drawable.mana_barrel_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }else if(data.get().getUnit().type.equals("CANNON")){
                unitAvatar.setImageResource(R.drawable.cannon_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }else if(data.get().getUnit().type.equals("BARRACKS")){
                unitAvatar.setImageResource(R.drawable.barracks_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }else if(data.get().getUnit().type.equals("MELEE MINION")){
                unitAvatar.setImageResource(R.drawable.melee_minion_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }else if(data.get().getUnit().type.equals("CASTER MINION")){
                unitAvatar.setImageResource(R.drawable.caster_minion_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }else if(data.get().getUnit().type.equals("TAVERN")){
                unitAvatar.setImageResource(R.drawable.tavern_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }else if(data.get().getUnit().type.equals("WORKSHOP")){
                unitAvatar.setImageResource(R.drawable.workshop_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }else if(data.get().getUnit().type.equals("LUCY")){
                unitAvatar.setImageResource(R.drawable.lucy_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }else if(data.get().getUnit().type.equals("ALYSSA")){
                unitAvatar.setImageResource(R.drawable.alyssa_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }else if(data.get().getUnit().type.equals("CRYSTAL MINE")){
                unitAvatar.setImageResource(R.drawable.crystal_mine_avatar);
                unitName.setText(data.get().getUnit().type);
                unitPanelStatusText.setText("");
            }

            //Add its info button listener
            unit_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //Step 1 bring to Main Screen
                    final Optional<SatelliteData> data = hex.get().getSatelliteData();
                    makeUnitInfoPanel1Appear(data);

                    //Init on click listeners of relevant buttons
                    //Dissappear when background is touched
                    unitInfoRectangleBackground.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            makeUnitInfoPanelDisappear();
                        }
                    });

                    //Control switch function
                    //Validate this unit can switch stats
                    //Or if it can have the current screen with health info
                    if(data.get().getUnit().type.equals("HEXCORE") == true ||
                            data.get().getUnit().type.equals("CANNON") == true ||
                            data.get().getUnit().type.equals("MANA BARREL") == true){
                    }else{
                        unit_info_panel_switch_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //Información toca obtenerla directamente
                                final Optional<SatelliteData> data = hex.get().getSatelliteData();
                                // Panel 1 is the one with the health view showing, so this toggles
                                // between the two panels on each press.
                                if(unit_info_panel_health.getVisibility() == View.VISIBLE){
                                    makeUnitInfoPanel2Appear(data);
                                }else{
                                    makeUnitInfoPanel1Appear(data);
                                }
                            }
                        });
                    }

                    //Control back button
                    unit_info_panel_cancel_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            makeUnitInfoPanelDisappear();
                        }
                    });

                    //Control key clicking on panel so it doesn't disappear
                    unit_info_panel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                }
            });

        }

        //Update map view
        honey.invalidate();
    }


    /**
     * The listener doesn't capture the key. It finds the key at click time by matching the clicked
     * view's id against the map. This needs ids that are unique across imageUnitMap, and the first
     * match in insertion order wins. The key passed in must already be in imageUnitMap, because
     * get(key) is dereferenced directly.
     */
    private void setUpFriendlyNoActionOnClickListener(String key){
        imageUnitMap.get(key).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for(String k : imageUnitMap.keySet()){
                    // Entries may hold null views, so they are skipped before their id is
                    // compared.
                    if(imageUnitMap.get(k) != null){
                        if(imageUnitMap.get(k).getId() == view.getId()){
                            executeFriendlyNoActionClick(k);
                            return;
                        }
                    }
                }
            }
        });
    }

}
