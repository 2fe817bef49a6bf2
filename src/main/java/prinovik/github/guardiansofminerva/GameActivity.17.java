package prinovik.github.guardiansofminerva;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import prinovik.github.guardiansofminerva.api.Hexagon;
import prinovik.github.guardiansofminerva.api.contract.SatelliteData;
import prinovik.github.guardiansofminerva.backport.Optional;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import rx.Observable;
import rx.functions.Action1;

/**
 * Game screen for one match. It shows the upgrade panel for a clicked unit and the abilities aimed
 * at the current unit. On stop, it removes the player from matchmaking. The static fields are
 * shared by every instance and stay set after the activity ends.
 */
public class GameActivity extends AppCompatActivity implements HoneycombView.OnCellClickListener {

    public static Activity thisActivity;
    HoneycombView honey;
    TextView warning_message;
    /**
     * Each value is one unit as a '#'-separated record that updateAbilitiesCastOnUnit parses field
     * by field. Insertion order sets the order in which ability icons fill their slots.
     */
    public static LinkedHashMap<String, String> currentUnitData = new LinkedHashMap<String, String>();
    /**
     * Keyed by a hexagon's axial key. initializeFogOfWar fills it with false for every map cell.
     */
    public static LinkedHashMap<String, Boolean> isVisibleMap = new LinkedHashMap<String, Boolean>();
    /**
     * Compared with a unit's ability targets by string equality, so it must use the same format as
     * those target fields.
     */
    public static String currentUnitLocation;
    public static String currentPlayer;

    ImageView upgradingChoicePanel;
    View upgradingChoicePanelRectangleBackground;
    ImageView upgradingChoicePanelCancelButton;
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

    ImageView affected_ability_1;
    ImageView affected_ability_2;
    ImageView affected_ability_3;
    ImageView affected_ability_4;
    ImageView affected_ability_5;
    ImageView affected_ability_6;

    /**
     * Fills and shows the upgrade panel for the clicked cell. The caller must pass an Optional
     * holding data, because get() is called without a check. Unit images and texts are chosen by
     * the unit's type string.
     */
    private void makeUpgradePanelAppear (Optional<SatelliteData> clickedHexagonPresenter) {
        // Hides any warning while the panel is open.
        warning_message.setAlpha(0);
        Unit currentHex = clickedHexagonPresenter.get().getUnit();

        upgradingChoicePanel.setVisibility(View.VISIBLE);
        upgradingChoicePanelTitle.setVisibility(View.VISIBLE);
        upgradingChoicePanelVerticalLine1.setVisibility(View.VISIBLE);
        upgradingChoicePanelVerticalLine2.setVisibility(View.VISIBLE);
        upgradeChoiceUnitAvatar.setVisibility(View.VISIBLE);
        upgradeChoiceAbility1Avatar.setVisibility(View.VISIBLE);
        upgradeChoiceAbility2Avatar.setVisibility(View.VISIBLE);
        upgradeChoiceUnitDescription.setVisibility(View.VISIBLE);
        upgradeChoiceAbility1Description.setVisibility(View.VISIBLE);
        upgradeChoiceAbility2Description.setVisibility(View.VISIBLE);
        upgradingChoicePanelCancelButton.setVisibility(View.VISIBLE);
        upgradingChoicePanelRectangleBackground.setVisibility(View.VISIBLE);

        upgradingChoicePanel.setBackgroundResource(R.drawable.general_info_panel);
        upgradingChoicePanelVerticalLine1.setBackgroundResource(R.drawable.health_background);
        upgradingChoicePanelVerticalLine2.setBackgroundResource(R.drawable.health_background);
        upgradeChoiceUnitAvatar.setBackgroundResource(R.drawable.match_history_title);

        if (currentHex.type.equals("REINER")) {
            upgradeChoiceUnitAvatar.setImageResource(R.drawable.reiner_avatar);
            upgradeChoiceAbility1Avatar.setImageResource(R.drawable.reiner_ability_1);
            upgradeChoiceAbility2Avatar.setImageResource(R.drawable.reiner_ability_2);
        } else if (currentHex.type.equals("YUNA")) {
            upgradeChoiceUnitAvatar.setImageResource(R.drawable.yuna_avatar);
            upgradeChoiceAbility1Avatar.setImageResource(R.drawable.yuna_ability_1);
            upgradeChoiceAbility2Avatar.setImageResource(R.drawable.yuna_ability_2);
        } else if (currentHex.type.equals("GIGABIT")) {
            upgradeChoiceUnitAvatar.setImageResource(R.drawable.gigabit_avatar);
            upgradeChoiceAbility1Avatar.setImageResource(R.drawable.gigabit_ability_1);
            upgradeChoiceAbility2Avatar.setImageResource(R.drawable.gigabit_ability_2);
        } else if (currentHex.type.equals("MELEE MINION")) {
            upgradeChoiceUnitAvatar.setImageResource(R.drawable.melee_minion_avatar);
            upgradeChoiceAbility1Avatar.setImageResource(R.drawable.melee_minion_ability_1);
            upgradeChoiceAbility2Avatar.setImageResource(R.drawable.melee_minion_ability_2);
        } else if (currentHex.type.equals("CASTER MINION")) {
            upgradeChoiceUnitAvatar.setImageResource(R.drawable.caster_minion_avatar);
            upgradeChoiceAbility1Avatar.setImageResource(R.drawable.caster_minion_ability_1);
            upgradeChoiceAbility2Avatar.setImageResource(R.drawable.caster_minion_ability_2);
        } else if (currentHex.type.equals("LUCY")) {
            upgradeChoiceUnitAvatar.setImageResource(R.drawable.lucy_avatar);
            upgradeChoiceAbility1Avatar.setImageResource(R.drawable.lucy_ability_1);
            upgradeChoiceAbility2Avatar.setImageResource(R.drawable.lucy_ability_2);
        } else if (currentHex.type.equals("ALYSSA")) {
            upgradeChoiceUnitAvatar.setImageResource(R.drawable.alyssa_avatar);
            upgradeChoiceAbility1Avatar.setImageResource(R.drawable.alyssa_ability_1);
            upgradeChoiceAbility2Avatar.setImageResource(R.drawable.alyssa_ability_2);
        }

        upgradingChoicePanelCancelButton.setImageResource(R.drawable.cancel);
        upgradingChoicePanelRectangleBackground.setBackgroundResource(R.drawable.rectangle_background);
        // Keeps the backdrop dim, so the board behind it stays partly visible.
        upgradingChoicePanelRectangleBackground.setAlpha(0.3f);

        // A unit can be upgraded while its mass is 8 or less. Above that, the button is removed
        // and the text says the maximum is reached.
        if (currentHex.mass <= 8) {
            upgradeChoiceUnitDescription.setText("+15% HP\n+20% Damage");
            upgradeChoiceUnitButton.setVisibility(View.VISIBLE);
            upgradeChoiceUnitButton.setBackgroundResource(R.drawable.text_2);
            upgradeChoiceUnitButton.setText("⇧  2★");
        } else {
            upgradeChoiceUnitDescription.setText("Max unit level reached");
            upgradeChoiceUnitButton.setVisibility(View.GONE);
            // Resource 0 clears the background, so the removed button keeps no drawable.
            upgradeChoiceUnitButton.setBackgroundResource(0);
        }

        // Abilities can only be upgraded on "magic" tiles. On any other tile, both ability buttons
        // are hidden whatever the levels are.
        if (clickedHexagonPresenter.get().getTile().equals("magic")) {
            // Levels up to 4 can still be raised. At 5 or more, the maximum text is shown instead.
            if (currentHex.ability1Level <= 4) {
                upgradeChoiceAbility1Button.setVisibility(View.VISIBLE);
                upgradeChoiceAbility1Button.setBackgroundResource(R.drawable.text_2);
                upgradeChoiceAbility1Button.setText("⇧  1★");
                if (currentHex.type.equals("REINER")) {
                    upgradeChoiceAbility1Description.setText("+10% countered damage\n+5 mana cost");
                } else if (currentHex.type.equals("YUNA")) {
                    upgradeChoiceAbility1Description.setText("+5HP healed\n+10 mana cost");
                } else if (currentHex.type.equals("GIGABIT")) {
                    upgradeChoiceAbility1Description.setText("-5% total damage taken\n+10 mana cost");
                } else if (currentHex.type.equals("MELEE MINION")) {
                    upgradeChoiceAbility1Description.setText("+10% damage bonus per minion\n+3 mana cost");
                } else if (currentHex.type.equals("CASTER MINION")) {
                    upgradeChoiceAbility1Description.setText("+1 cast range\n+2 mana cost");
                } else if (currentHex.type.equals("LUCY")) {
                    upgradeChoiceAbility1Description.setText("-5 mana cost");
                } else if (currentHex.type.equals("ALYSSA")) {
                    upgradeChoiceAbility1Description.setText("+5% target damage impairment\n+5 mana cost");
                }
            } else {
                upgradeChoiceAbility1Button.setVisibility(View.GONE);
                upgradeChoiceAbility1Button.setBackgroundResource(0);
                upgradeChoiceAbility1Description.setText("Max ability level reached");
            }

            if (currentHex.ability2Level <= 4) {
                upgradeChoiceAbility2Button.setVisibility(View.VISIBLE);
                upgradeChoiceAbility2Button.setBackgroundResource(R.drawable.text_2);
                upgradeChoiceAbility2Button.setText("⇧  1★");
                if (currentHex.type.equals("REINER")) {
                    upgradeChoiceAbility2Description.setText("-5 mana cost");
                } else if (currentHex.type.equals("YUNA")) {
                    upgradeChoiceAbility2Description.setText("-5 mana cost");
                } else if (currentHex.type.equals("GIGABIT")) {
                    upgradeChoiceAbility2Description.setText("+10 sacrified HP for +10 bonus damage\n+10 mana cost");
                } else if (currentHex.type.equals("MELEE MINION")) {
                    upgradeChoiceAbility2Description.setText("+10% damage bonus\n+2 mana cost");
                } else if (currentHex.type.equals("CASTER MINION")) {
                    upgradeChoiceAbility2Description.setText("-3 mana cost");
                } else if (currentHex.type.equals("LUCY")) {
                    upgradeChoiceAbility2Description.setText("+25% bonus damage\n+15 mana cost");
                } else if (currentHex.type.equals("ALYSSA")) {
                    // ALYSSA's second ability gains different things at each step, so its text
                    // depends on the level being upgraded from (1 to 4).
                    if (currentHex.ability2Level == 1) {
                        upgradeChoiceAbility2Description.setText("+1 cast range\n+5 mana cost");
                    } else if (currentHex.ability2Level == 2) {
                        upgradeChoiceAbility2Description.setText("+1 cast range\n+1 move range reduction\n+10 mana cost");
                    } else if (currentHex.ability2Level == 3) {
                        upgradeChoiceAbility2Description.setText("+1 cast range\n+5 mana cost");
                    } else if (currentHex.ability2Level == 4) {
                        upgradeChoiceAbility2Description.setText("+1 move range reduction\n+10 mana cost");
                    }
                }
            } else {
                upgradeChoiceAbility2Button.setVisibility(View.GONE);
                upgradeChoiceAbility2Button.setBackgroundResource(0);
                upgradeChoiceAbility2Description.setText("Max ability level reached");
            }
        } else {
            upgradeChoiceAbility1Button.setVisibility(View.GONE);
            upgradeChoiceAbility1Button.setBackgroundResource(0);
            upgradeChoiceAbility1Description.setText("Upgradable only on magic (purple) tiles");
            upgradeChoiceAbility2Button.setVisibility(View.GONE);
            upgradeChoiceAbility2Button.setBackgroundResource(0);
            upgradeChoiceAbility2Description.setText("Upgradable only on magic (purple) tiles");
        }

    }

    /**
     * Shows up to six icons for abilities from any unit whose first or second target equals
     * currentUnitLocation.
     */
    private void updateAbilitiesCastOnUnit() {
        // All six slots are cleared first, so icons from the previously shown unit do not stay on
        // screen.
        affected_ability_1.setVisibility(View.GONE);
        affected_ability_2.setVisibility(View.GONE);
        affected_ability_3.setVisibility(View.GONE);
        affected_ability_4.setVisibility(View.GONE);
        affected_ability_5.setVisibility(View.GONE);
        affected_ability_6.setVisibility(View.GONE);

        affected_ability_1.setImageDrawable(null);
        affected_ability_2.setImageDrawable(null);
        affected_ability_3.setImageDrawable(null);
        affected_ability_4.setImageDrawable(null);
        affected_ability_5.setImageDrawable(null);
        affected_ability_6.setImageDrawable(null);

        // The list index is the slot number, 0 to 5, filled in the order that abilities are found.
        ArrayList<ImageView> abilitiesCast = new ArrayList<ImageView>();

        abilitiesCast.add(0,affected_ability_1);
        abilitiesCast.add(1,affected_ability_2);
        abilitiesCast.add(2,affected_ability_3);
        abilitiesCast.add(3,affected_ability_4);
        abilitiesCast.add(4,affected_ability_5);
        abilitiesCast.add(5,affected_ability_6);

        // Counts the abilities found that target this location. It is also the index of the next
        // free slot.
        int count = 0;
        for (String key : currentUnitData.keySet()) {
            String currentUnitDataString = currentUnitData.get(key);
            // A record must have at least 53 fields (indexes 0 to 52) in the order the Unit
            // constructor takes them. A shorter record throws ArrayIndexOutOfBoundsException, and
            // a non-numeric value in an int or double position throws NumberFormatException. split
            // drops empty trailing fields, so "a#b##" gives 2 parts, not 4.
            String[] parts2 = currentUnitDataString.split("#");
            Unit newUnit = new Unit(parts2[0], Double.parseDouble(parts2[1]),
                    Double.parseDouble(parts2[2]), parts2[3], parts2[4],
                    Integer.parseInt(parts2[5]), Integer.parseInt(parts2[6]),
                    Integer.parseInt(parts2[7]), Integer.parseInt(parts2[8]),
                    Integer.parseInt(parts2[9]), Integer.parseInt(parts2[10]),
                    Integer.parseInt(parts2[11]), Integer.parseInt(parts2[12]),
                    Integer.parseInt(parts2[13]), Integer.parseInt(parts2[14]),
                    Integer.parseInt(parts2[15]), Integer.parseInt(parts2[16]),
                    Integer.parseInt(parts2[17]), Double.parseDouble(parts2[18]),
                    Integer.parseInt(parts2[19]), Integer.parseInt(parts2[20]),
                    Integer.parseInt(parts2[21]), Integer.parseInt(parts2[22]),
                    Integer.parseInt(parts2[23]), Integer.parseInt(parts2[24]),
                    Double.parseDouble(parts2[25]), Double.parseDouble(parts2[26]),
                    parts2[27], Integer.parseInt(parts2[28]), Integer.parseInt(parts2[29]),
                    Integer.parseInt(parts2[30]), Integer.parseInt(parts2[31]),
                    Integer.parseInt(parts2[32]), Integer.parseInt(parts2[33]),
                    Integer.parseInt(parts2[34]), Integer.parseInt(parts2[35]),
                    Integer.parseInt(parts2[36]), Integer.parseInt(parts2[37]),
                    Integer.parseInt(parts2[38]), Integer.parseInt(parts2[39]),
                    Integer.parseInt(parts2[40]), Integer.parseInt(parts2[41]),
                    Integer.parseInt(parts2[42]), parts2[43], parts2[44], parts2[45],
                    parts2[46], Boolean.parseBoolean(parts2[47]),
                    parts2[48], Integer.parseInt(parts2[49]),
                    Integer.parseInt(parts2[50]), Integer.parseInt(parts2[51]),
                    Integer.parseInt(parts2[52]));


            // A unit with no target is skipped. The null check must come first because equals is
            // called on the target.
            if (newUnit.ability1Target == null) { } else {
                if (newUnit.ability1Target.equals(currentUnitLocation)) {
                    if (newUnit.type.equals("REINER")) {
                        // Only six slots exist. The check keeps get(count) in range, and any match
                        // past the sixth is counted but not shown.
                        if (count < 6) {
                            abilitiesCast.get(count).setImageResource(R.drawable.reiner_ability_1);
                            abilitiesCast.get(count).setVisibility(View.VISIBLE);
                        }
                    } else if (newUnit.type.equals("YUNA")) {
                        if (count < 6) {
                            abilitiesCast.get(count).setImageResource(R.drawable.yuna_ability_1);
                            abilitiesCast.get(count).setVisibility(View.VISIBLE);
                        }
                    } else if (newUnit.type.equals("GIGABIT")) {
                        if (count < 6) {
                            abilitiesCast.get(count).setImageResource(R.drawable.gigabit_ability_1);
                            abilitiesCast.get(count).setVisibility(View.VISIBLE);
                        }
                    } else if (newUnit.type.equals("LUCY")) {
                        if (count < 6) {
                            abilitiesCast.get(count).setImageResource(R.drawable.lucy_ability_1);
                            abilitiesCast.get(count).setVisibility(View.VISIBLE);
                        }
                    } else if (newUnit.type.equals("ALYSSA")) {
                        if (count < 6) {
                            abilitiesCast.get(count).setImageResource(R.drawable.alyssa_ability_1);
                            abilitiesCast.get(count).setVisibility(View.VISIBLE);
                        }
                    } else if (newUnit.type.equals("TAVERN")) {
                        if (count < 6) {
                            abilitiesCast.get(count).setImageResource(R.drawable.tavern_ability_1);
                            abilitiesCast.get(count).setVisibility(View.VISIBLE);
                        }
                    } else if (newUnit.type.equals("WORKSHOP")) {
                        if (count < 6) {
                            abilitiesCast.get(count).setImageResource(R.drawable.workshop_ability_1);
                            abilitiesCast.get(count).setVisibility(View.VISIBLE);
                        }
                    } else if (newUnit.type.equals("CRYSTAL MINE")) {
                        if (count < 6) {
                            abilitiesCast.get(count).setImageResource(R.drawable.crystal_mine_ability_1);
                            abilitiesCast.get(count).setVisibility(View.VISIBLE);
                        }
                    }
                    // Increments for every ability aimed at this location, whether or not an icon
                    // was set.
                    count++;
                }
            }

            // Same as above for the second ability, which keeps filling slots from the same
            // counter.
            if (newUnit.ability2Target == null) { } else {
                if (newUnit.ability2Target.equals(currentUnitLocation)) {
                    if (newUnit.type.equals("REINER")) {
                        if (count < 6) {
                            abilitiesCast.get(count).setImageResource(R.drawable.reiner_ability_2);
                            abilitiesCast.get(count).setVisibility(View.VISIBLE);
                        }
                    } else if (newUnit.type.equals("YUNA")) {
                        if (count < 6) {
                            abilitiesCast.get(count).setImageResource(R.drawable.yuna_ability_2);
                            abilitiesCast.get(count).setVisibility(View.VISIBLE);
                        }
                    } else if (newUnit.type.equals("GIGABIT")) {
                        if (count < 6) {
                            abilitiesCast.get(count).setImageResource(R.drawable.gigabit_ability_2);
                            abilitiesCast.get(count).setVisibility(View.VISIBLE);
                        }
                    } else if (newUnit.type.equals("LUCY")) {
                        if (count < 6) {
                            abilitiesCast.get(count).setImageResource(R.drawable.lucy_ability_2);
                            abilitiesCast.get(count).setVisibility(View.VISIBLE);
                        }
                    } else if (newUnit.type.equals("ALYSSA")) {
                        if (count < 6) {
                            abilitiesCast.get(count).setImageResource(R.drawable.alyssa_ability_2);
                            abilitiesCast.get(count).setVisibility(View.VISIBLE);
                        }
                    } else if (newUnit.type.equals("TAVERN")) {
                        if (count < 6) {
                            abilitiesCast.get(count).setImageResource(R.drawable.tavern_ability_2);
                            abilitiesCast.get(count).setVisibility(View.VISIBLE);
                        }
                    } else if (newUnit.type.equals("WORKSHOP")) {
                        if (count < 6) {
                            abilitiesCast.get(count).setImageResource(R.drawable.workshop_ability_2);
                            abilitiesCast.get(count).setVisibility(View.VISIBLE);
                        }
                    } else if (newUnit.type.equals("CRYSTAL MINE")) {
                        if (count < 6) {
                            abilitiesCast.get(count).setImageResource(R.drawable.crystal_mine_ability_2);
                            abilitiesCast.get(count).setVisibility(View.VISIBLE);
                        }
                    }
                    count++;
                }
            }
        }
    }

    /**
     * Removes this player from matchmaking and ends the activity with result code 2.
     */
    @Override
    protected void onStop() {
        super.onStop();

        // Credentials and the DynamoDB client are created again on each stop.
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                getApplicationContext(),
                "YOUR_IDENTITY_POOL_ID", // Identity Pool ID
                Regions.US_EAST_1 // Region
        );

        AmazonDynamoDBClient ddbClient = new AmazonDynamoDBClient(credentialsProvider);
        final DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);

        // The delete is a network call, so it runs off the main thread. Android throws
        // NetworkOnMainThreadException for network calls on the main thread.
        Runnable runnable = new Runnable() {
            public void run() {

                //Delete the player from the matchmaking list
                Matchmaking matchmakingToDelete = new Matchmaking();
                // Only the username is set, so the delete relies on it to identify the matchmaking
                // entry.
                matchmakingToDelete.setUsername(GameActivity.currentPlayer);
                mapper.delete(matchmakingToDelete);

                Intent intent = new Intent(GameActivity.thisActivity, MainActivity.class);
                // setResult and finish are called from the worker thread, after the delete has
                // returned.
                setResult(2,intent);
                finish();
            }
        };
        Thread mythread = new Thread(runnable);
        mythread.start();
        try {
            // Blocks the main thread until the delete and finish have run, so onStop returns only
            // after the entry is gone. A slow network therefore delays the UI for as long as the
            // call takes.
            mythread.join();
        } catch (InterruptedException e) {
            // If interrupted, onStop returns without waiting, and the delete may still be running.
            e.printStackTrace();
        }
    }

    /**
     * Marks every hexagon on the map as not visible. put replaces existing keys, so calling this
     * again resets the whole map to false.
     */
    public void initializeFogOfWar() {
        Observable<Hexagon> hexagonSet = honey.getMap().getHexagons();
        hexagonSet.forEach(new Action1<Hexagon>() {
            @Override
            public void call(Hexagon hexagon) {
                isVisibleMap.put(hexagon.getCubeCoordinate().toAxialKey(),false);
            }
        });
    }
}
