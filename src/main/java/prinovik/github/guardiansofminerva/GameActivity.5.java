package prinovik.github.guardiansofminerva;

import android.app.Activity;
import android.content.ClipData;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import prinovik.github.guardiansofminerva.api.CubeCoordinate;
import prinovik.github.guardiansofminerva.api.Hexagon;
import prinovik.github.guardiansofminerva.api.contract.SatelliteData;
import prinovik.github.guardiansofminerva.api.defaults.DefaultSatelliteData;
import prinovik.github.guardiansofminerva.backport.Optional;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * Activity for a match on the hex board. Almost all of its state is static, so it is shared by
 * every instance and outlives any one instance. Every map below is keyed by the string from
 * CubeCoordinate.toAxialKey(), and a key in any other form finds nothing.
 */
public class GameActivity extends AppCompatActivity implements HoneycombView.OnCellClickListener {
	public static String opponent;
	public static Game currentGame1;
	public static RelativeLayout layout;
	public static Activity thisActivity;
	/**
	 * Maps an axial key to the '#'-separated record of the unit on that cell. A cell with no entry
	 * counts as empty: move ticks go only on cells missing here, and attack crosses only on cells
	 * present here. Each cast and upgrade below mutates the Unit first and then rewrites its
	 * record under the same key.
	 */
	public static LinkedHashMap<String, String> currentUnitData = new LinkedHashMap<String, String>();
	/**
	 * Outgoing actions in the form "KIND#player#fromKey#toKey#TYPE#n", for example
	 * "ABILITY_CAST_INITIAL#p#k#k#REINER#1". Every append in this file is followed by
	 * sendMapData(). Because '#' separates the fields, a player name or unit type must not contain
	 * it.
	 */
	public static LinkedList<String> actionQueue = new LinkedList<String>();
	/**
	 * Per-unit turn flags (clicked, moved, attacked, ability 1 and 2 used), keyed by axial key. A
	 * unit with no entry gets no range overlays. Its abilities can neither be cast nor dragged.
	 */
	public static LinkedHashMap<String, Move> moveStatusData = new LinkedHashMap<String, Move>();
	/**
	 * Second step of the animation lookup: the name taken from extraImageViewMap, or a fixed name
	 * such as "tavernBlue", selects the view that plays the animation.
	 */
	public static LinkedHashMap<String, ImageView> abilityStaticMap = new LinkedHashMap<String, ImageView>();
	/**
	 * First step of the animation lookup. It maps a board view to the name used in
	 * abilityStaticMap.
	 */
	public static LinkedHashMap<ImageView, String> extraImageViewMap = new LinkedHashMap<ImageView, String>();
	/**
	 * Count of animation starts per animation view. Casts read the current value and store it plus
	 * one, so every animation view a cast can reach needs an entry here first; a missing one
	 * unboxes null and throws.
	 */
	public static LinkedHashMap<ImageView, Integer> abilityAnimationCounterMap = new LinkedHashMap<ImageView, Integer>();
	static public String currentUnitLocation;
	static public String currentTargetLocation;
	/**
	 * Raised by one for each successful barracks summon. Both barracks abilities refuse once it
	 * reaches 9, so at most 9 summons are counted.
	 */
	public static int friendlyMinionCount = 0;
	/**
	 * Grid size feeds the barracks cell formulas in executeUnitClick. Changing either value moves
	 * the cells computed there.
	 */
	public static int GRID_WIDTH = 25;
	public static int GRID_HEIGHT = 25;
	/**
	 * Mana for a full bar. The label shows remaining/BASE_MAX_MANA, and the bar is 100 dp wide
	 * when mana equals this value.
	 */
	public static int BASE_MAX_MANA = 1000;
	static public String currentPlayer;
	/**
	 * Wall-clock time in milliseconds (System.currentTimeMillis) until which a cast animation
	 * counts as running. Casts only ever move it later.
	 */
	public long animationFinishedTime;
	/**
	 * Mana belongs to the instance, unlike most state here, and casts only subtract from it.
	 */
	private int manaRemaining = GameActivity.BASE_MANA;
	/**
	 * Spent through the upgrade panel: 2 per unit upgrade and 1 per ability upgrade.
	 */
	private int upgradesRemaining;
	/**
	 * True while a unit is focused. A tap while this is set and the info icon is showing clears
	 * the focus. Any other tap focuses the tapped unit.
	 */
	static public boolean pendingAction = false;
	HoneycombView honey;
	ImageView unitPanel, unitAvatar, unitAvatarRing, unit_info, unit_info_panel_switch_button,
			unit_info_panel_cancel_button, unit_info_panel_health, ability1, ability2,
			affected_ability_1, affected_ability_2, affected_ability_3, affected_ability_4,
			affected_ability_5, affected_ability_6, upgrade,
			upgradingChoicePanel, upgradingChoicePanelCancelButton,
			gameManaBar;
	TextView unitName, unitPanelStatusText, ability1Rounds, ability2Rounds,
			upgradeChoiceUnitButton, upgradeChoiceAbility1Button, upgradeChoiceAbility2Button;
	TextView upgradeText, gameMana;
	TextView warning_message;
	ImageView unit_info_panel;
	View upgradingChoicePanelRectangleBackground, unitInfoRectangleBackground;

	/**
	 * Focuses or unfocuses the unit on unitLocation, which is an axial key. Focusing shows the
	 * unit panel, draws the selection ring, move ticks and attack crosses, and wires the ability
	 * and upgrade icons for the unit's type. Unfocusing hides the panel and removes all overlays.
	 * The key must map to a hex whose satellite data holds a unit. `view` is the tapped unit's
	 * board view, and the cast listeners later look it up in extraImageViewMap.
	 */
	private void executeUnitClick(String unitLocation, final ImageView view) {
		// Clears the focus only when a unit is focused and its info icon is visible. When
		// pendingAction is false the call goes to the focus branch, so the first tap after a clear
		// always focuses.
		if (pendingAction && (unit_info.getVisibility() == View.VISIBLE || !pendingAction)) {
			pendingAction = false;
			// Assumes the cell exists on the map and has a moveStatusData entry. The loop after
			// this clears every clicked flag, including this one.
			Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(unitLocation));
			moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()).setClicked(false);

			for (String key2 : moveStatusData.keySet()) {
				moveStatusData.get(key2).setClicked(false);
			}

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
			// Drawables are released as well as hidden. The next focus then starts from blank
			// icons, and any icon a unit type gives no image stays empty instead of showing the
			// previous unit's picture.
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
			// Back to the neutral hint once nothing is focused.
			warning_message.setText("Tip: tap on a unit to focus on it");

			// Overlay views are detached from the layout before their maps are replaced. Replacing
			// a map first would leave its views attached, with no reference left to remove them.
			for (String k : honey.inMoveRangeImageView.keySet()) {
				honey.inMoveRangeImageView.get(k).setVisibility(View.GONE);
				honey.inMoveRangeImageView.get(k).setImageDrawable(null);
				layout.removeView(honey.inMoveRangeImageView.get(k));
			}

			for (String k : honey.inAttackRangeImageView.keySet()) {
				honey.inAttackRangeImageView.get(k).setVisibility(View.GONE);
				honey.inAttackRangeImageView.get(k).setImageDrawable(null);
				layout.removeView(honey.inAttackRangeImageView.get(k));
			}

			// New empty maps are created rather than calling clear(). Code that still holds the
			// old map instance keeps seeing its old contents.
			honey.inAttackRangeImageView = new LinkedHashMap<String, ImageView>();
			honey.inMoveRangeImageView = new LinkedHashMap<String, ImageView>();

			for (String k : honey.highlightedUnitImageView.keySet()) {
				honey.highlightedUnitImageView.get(k).setVisibility(View.GONE);
				honey.highlightedUnitImageView.get(k).setImageDrawable(null);
				layout.removeView(honey.highlightedUnitImageView.get(k));
			}

			honey.highlightedUnitImageView = new LinkedHashMap<String, ImageView>();
		} else {
			/**
			 * MARK THE ACTION AS PENDING AND RESET THE ABILITY LISTENERS
			 */
			pendingAction = true;
			// Replaces any listener left by the previously focused unit with a no-op before the
			// type branch installs its own. HEXCORE and MANA BARREL install none, and CANNON sets
			// only ability1's touch listener. Without this reset, tapping those icons would still
			// run the last unit's abilities. The no-op touch listeners return false, so taps still
			// reach the click listeners.
			ability1.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View anyView, MotionEvent event) {
					return false;
				}
			});
			ability1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {

				}
			});
			ability2.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View anyView, MotionEvent event) {
					return false;
				}
			});
			ability2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {

				}
			});

			Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(unitLocation));
			// Set before anything else reads it. The ring, the overlays and every ability listener
			// resolve the unit from this static at run time, not from unitLocation.
			currentUnitLocation = unitLocation;
			// Only the focused unit is flagged clicked. The drag listeners refuse to start a drag
			// unless this flag is set for the cell in currentUnitLocation.
			moveStatusData.get(unitLocation).setClicked(true);

			for (String key2 : moveStatusData.keySet()) {
				if (!key2.equals(unitLocation)) {
					moveStatusData.get(key2).setClicked(false);
				}
			}

			final Optional<SatelliteData> data = hex.get().getSatelliteData();
			// The target starts at the unit's stored destination.
			currentTargetLocation = data.get().getUnit().destination;
			unit_info.setVisibility(View.VISIBLE);
			// These seven types get no upgrade button. The same list guards the upgrade listener
			// near the end of this branch, so the two lists must change together.
			if(!data.get().getUnit().type.equals("HEXCORE") && !data.get().getUnit().type.equals("CANNON") &&
					!data.get().getUnit().type.equals("MANA BARREL") && !data.get().getUnit().type.equals("BARRACKS") &&
					!data.get().getUnit().type.equals("TAVERN") && !data.get().getUnit().type.equals("WORKSHOP") &&
					!data.get().getUnit().type.equals("CRYSTAL MINE")) {
				upgrade.setVisibility(View.VISIBLE);
				upgrade.setImageResource(R.drawable.upgrade);
			}
			unitPanel.setVisibility(View.VISIBLE);
			unitAvatar.setVisibility(View.VISIBLE);
			unitAvatarRing.setVisibility(View.VISIBLE);
			unitName.setVisibility(View.VISIBLE);
			unitPanelStatusText.setVisibility(View.VISIBLE);
			// Icon rules: HEXCORE and MANA BARREL show no ability icons, CANNON shows only
			// ability1, and BARRACKS shows both icons but no round counters. Each type branch
			// below sets images only for the icons these rules show.
			if (!data.get().getUnit().type.equals("HEXCORE") && !data.get().getUnit().type.equals("MANA BARREL")) {
				ability1.setVisibility(View.VISIBLE);
			}
			if (!data.get().getUnit().type.equals("HEXCORE") && !data.get().getUnit().type.equals("CANNON") && !data.get().getUnit().type.equals("MANA BARREL")) {
				ability2.setVisibility(View.VISIBLE);
			}
			if (!data.get().getUnit().type.equals("HEXCORE") && !data.get().getUnit().type.equals("CANNON") && !data.get().getUnit().type.equals("MANA BARREL")
					&& !data.get().getUnit().type.equals("BARRACKS")) {
				ability1Rounds.setVisibility(View.VISIBLE);
				ability2Rounds.setVisibility(View.VISIBLE);
			}
			unit_info.setImageResource(R.drawable.unit_info);
			unitPanel.setImageResource(R.drawable.window_34);
			unitAvatarRing.setImageResource(R.drawable.button_08);
			updateAbilitiesCastOnUnit();

			// Overlays of the unit focused before are cleared before new ones are drawn. Switching
			// focus directly from one unit to another therefore leaves only the new unit's ring,
			// ticks and crosses.
			for (String k : honey.inMoveRangeImageView.keySet()) {
				honey.inMoveRangeImageView.get(k).setVisibility(View.GONE);
				honey.inMoveRangeImageView.get(k).setImageDrawable(null);
				layout.removeView(honey.inMoveRangeImageView.get(k));
			}

			for (String k : honey.inAttackRangeImageView.keySet()) {
				honey.inAttackRangeImageView.get(k).setVisibility(View.GONE);
				honey.inAttackRangeImageView.get(k).setImageDrawable(null);
				layout.removeView(honey.inAttackRangeImageView.get(k));
			}

			honey.inMoveRangeImageView = new LinkedHashMap<String, ImageView>();
			honey.inAttackRangeImageView = new LinkedHashMap<String, ImageView>();

			for (String k : honey.highlightedUnitImageView.keySet()) {
				honey.highlightedUnitImageView.get(k).setVisibility(View.GONE);
				honey.highlightedUnitImageView.get(k).setImageDrawable(null);
				layout.removeView(honey.highlightedUnitImageView.get(k));
			}

			honey.highlightedUnitImageView = new LinkedHashMap<String, ImageView>();

			/**
			 * UNIT HIGHLIGHT
			 */
			ImageView temp5 = new ImageView(thisActivity);
			// Overlay elevation is (gridZ * 0.001 + 0.5 + offset) * density pixels. The offsets
			// are 0.0001 for the ring, 0.0002 for a move tick, 0.00035 for an attack cross and
			// 0.0005 for an ability animation. All offsets stay below the 0.001 step between gridZ
			// values, so everything on one cell stacks in that order and stays below the overlays
			// of any cell with a higher gridZ. Example: gridZ 3 at density 2 gives (0.003 + 0.5 +
			// 0.0001) * 2 = 1.0062 px.
			temp5.setElevation((((Hexagon) honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation)).get()).getGridZ() * 0.001f + 0.5f + 0.0001f) * this.getApplicationContext().getResources().getDisplayMetrics().density);
			temp5.setVisibility(View.VISIBLE);

			// Player1 draws in red and the other player in blue. The same rule picks the tick and
			// cross colours below.
			if (currentGame1.getPlayer1().equals(currentPlayer)) {
				temp5
						.setBackgroundResource(R.drawable.red_ring);
			} else {
				temp5
						.setBackgroundResource(R.drawable.blue_ring);
			}

			// Keyed by the unit's cell, so the next clear removes it along with the ticks and
			// crosses.
			honey.highlightedUnitImageView.put(currentUnitLocation, temp5);
			layout.addView(temp5);

			// Overlays appear only for units with a turn record, and only for actions not yet
			// taken this turn. Move ticks and attack crosses are decided independently, so both
			// can show at once.
			if (moveStatusData.get(currentUnitLocation) != null) {

				if (moveStatusData.get(currentUnitLocation).getMoved() != true) {

					/**
					 * FILL VARIABLE WITH POSSIBLE MOVE
					 */
					HashSet<Hexagon> moveRangeHexagonSet = (HashSet<Hexagon>) honey.getMapCalculator().hexagonReachableAxialKeys(hex.get(), data.get().getUnit().moveRange);


					/**
					 * FILL MAP, WHERE KEY IS THE CORRESPONDING HEXAGON AXIAL COORDINATE, AND VALUE IS EACH IN RANGE TICK IMAGE VIEW
					 */
					for (Hexagon hexagon : moveRangeHexagonSet) {
						// Ticks go only on empty cells among those hexagonReachableAxialKeys
						// returns for the unit's moveRange. The cast above requires that result to
						// be a HashSet at run time, or it throws ClassCastException.
						if (currentUnitData.get(hexagon.getCubeCoordinate().toAxialKey()) == null) {
							ImageView temp = new ImageView(thisActivity);
							// The tick offset 0.0002 puts ticks above the ring (0.0001) and below
							// crosses on the same cell.
							temp.setElevation((hexagon.getGridZ() * 0.001f + 0.5f + 0.0002f) * this.getApplicationContext().getResources().getDisplayMetrics().density);
							temp.setVisibility(View.VISIBLE);

							if (currentGame1.getPlayer1().equals(currentPlayer)) {
								temp.setBackgroundResource(R.drawable.red_tick);
							} else {
								temp.setBackgroundResource(R.drawable.blue_tick);
							}

							honey.inMoveRangeImageView.put(hexagon.getCubeCoordinate().toAxialKey(), temp);
							layout.addView(temp);
						}
					}
				}

				// Attack crosses use everyHexagonReachableAxialKeys with the unit's attack range,
				// not its move range. The result must also be a HashSet at run time.
				if (moveStatusData.get(currentUnitLocation).getAttacked() != true) {

					/**
					 * FILL VARIABLE WITH POSSIBLE RANGE (ATTACK)
					 */
					HashSet<Hexagon> attackRangeHexagonSet = (HashSet<Hexagon>) honey.getMapCalculator().everyHexagonReachableAxialKeys(hex.get(), data.get().getUnit().range);

					/**
					 * FILL MAP, WHERE KEY IS THE CORRESPONDING HEXAGON AXIAL COORDINATE, AND VALUE IS EACH IN RANGE CROSS IMAGE VIEW
					 */
					for (Hexagon hexagon : attackRangeHexagonSet) {
						final Optional<DefaultSatelliteData> endData = hexagon.getSatelliteData();
						// The occupancy check comes first, so endData is read only for cells that
						// have a record, and each such cell must carry satellite data with a unit.
						// Cells held by the current player's own units never get a cross.
						if (currentUnitData.get(hexagon.getCubeCoordinate().toAxialKey()) != null && (endData.get().getUnit().player.equals(opponent) || endData.get().getUnit().player.equals("="))) { // IT'S OPPONENT OR THIRD PARTY ENTITY
							ImageView temp = new ImageView(thisActivity);
							// The 0.00035 offset keeps crosses above ticks and the ring, and below
							// the 0.0005 used for ability animations.
							temp.setElevation((hexagon.getGridZ() * 0.001f + 0.5f + 0.00035f) * this.getApplicationContext().getResources().getDisplayMetrics().density);
							temp.setVisibility(View.VISIBLE);
							if (currentGame1.getPlayer1().equals(currentPlayer)) {
								temp.setBackgroundResource(R.drawable.red_cross);
							} else {
								temp.setBackgroundResource(R.drawable.blue_cross);
							}
							honey.inAttackRangeImageView.put(hexagon.getCubeCoordinate().toAxialKey(), temp);
							layout.addView(temp);
						}
					}
				}
			}

			// Redraws the board now that overlays and clicked flags have changed. The info and
			// ability panels below do not depend on this redraw.
			honey.invalidate();

			/**
			 * CHECK WHAT KIND OF CELL THE CLICKED ONE IS
			 * SET GRAPHICS ACCORDINGLY
			 */
			if (data.get().getUnit().type.equals("REINER")) {

				/**
				 * SET PANEL STATIC INFORMATION ACCORDING TO UNIT TYPE
				 */
				warning_message.clearAnimation();
				// Every type branch sets the tip, avatar, name, round counts and icon images, then
				// wires the icons. Each ability either casts on click or starts a drag on touch,
				// depending on the type and ability number.
				warning_message.setVisibility(View.VISIBLE);
				warning_message.setText("Tip: drag & drop the focused unit to move or attack");
				unitAvatar.setImageResource(R.drawable.reiner_avatar);
				unitName.setText(data.get().getUnit().type);
				ability1Rounds.setText(Integer.toString(data.get().getUnit().ability1ActiveTurns));
				ability2Rounds.setText(Integer.toString(data.get().getUnit().ability2ActiveTurns));
				ability1.setImageResource(R.drawable.reiner_ability_1);
				ability2.setImageResource(R.drawable.reiner_ability_2);
				unitPanelStatusText.setText("");

				/**
				 * ON CLICK ABILITY 1
				 */
				ability1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View clickedView) {
						// Resolved at click time from currentUnitLocation rather than captured at
						// focus time, so the cast acts on whichever unit is focused when the icon
						// is tapped.
						Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
						final Optional<SatelliteData> data = hex.get().getSatelliteData();
						if (moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()) != null) {
							// Checks run in this order: turn record present, ability 1 not used
							// this turn, enough mana. Only the mana check gives feedback; the
							// first two fail without any sign.
							if (!moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()).getAbility1Used()) {
								// COSTO ABILITA'
								if (manaRemaining >= data.get().getUnit().ability1Mana) {
									// The used flag is set first, so a second tap in the same turn
									// stops at the check above.
									moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()).setAbility1Used(true);
									// Math.max only moves the end time later. A cast at t sets
									// t+1000, and a second cast 300 ms later sets t+1300. A value
									// already further ahead is kept.
									animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000);
									// Source and target are both the caster's own cell. The last
									// field is the ability number.
									String temp = "ABILITY_CAST_INITIAL#" + currentPlayer + "#" + currentUnitLocation + "#" + currentUnitLocation + "#" + "REINER" + "#" + "1";
									actionQueue.add(temp);
									// The action is queued before sendMapData(). Mana, turn counts
									// and the unit record change only after that call.
									sendMapData();
									manaRemaining = manaRemaining - data.get().getUnit().ability1Mana; // DUNQUE L'ABILITA' E' STATA USATA, DECREMENTO IL MANA
									// The label reads remaining over the full amount, for example
									// "400/1000".
									gameMana.setText(Integer.toString(manaRemaining) + "/" + Integer.toString(BASE_MAX_MANA));
									// Width in pixels is mana * 100 * density / BASE_MAX_MANA.
									// With 400 of 1000 at density 2 that is 400 * 100 * 2 / 1000 =
									// 80 px, against 200 px when full.
									gameManaBar.getLayoutParams().width = (int) ((manaRemaining * 100) * getApplicationContext().getResources().getDisplayMetrics().density / BASE_MAX_MANA);
									gameManaBar.requestLayout();
									// The percentage is integer-divided before scaling, so it
									// truncates to a whole percent. With 455 of 1000 at density 2:
									// 455 * 100 / 1000 = 45, then (45 - 100) * 2 = -110 px.
									gameManaBar.setTranslationX(((manaRemaining * 100 / BASE_MAX_MANA) - 100) * getApplicationContext().getResources().getDisplayMetrics().density);
									Unit unit = data.get().getUnit();
									// The active count restarts at its maximum, and the round
									// label shows that maximum.
									unit.ability1ActiveTurns = unit.ability1MaxTurns;
									ability1Rounds.setText(Integer.toString(unit.ability1MaxTurns));
									// The record holds 53 fields in fixed order, joined by '#':
									// type, position, coordinates, size, economy, combat stats,
									// mass, then four levels, four active counts, four maximum
									// counts, four targets, userControlled, player, and four mana
									// costs. Every writer in this file uses this exact order, so a
									// field added or moved here must change in all of them and in
									// whatever parses currentUnitData. Doubles and booleans use
									// their toString forms, and a null string field is written as
									// "null".
									String currentStringUnitData = unit.type + "#" + Double.toString(unit.pos_x) + "#" + Double.toString(unit.pos_y) + "#" +
											unit.currentCubeCoordinate + "#" + unit.destination + "#" + Integer.toString(unit.width) + "#" +
											Integer.toString(unit.length) + "#" + Integer.toString(unit.height) + "#" +
											Integer.toString(unit.cost) + "#" + Integer.toString(unit.upkeep) + "#" +
											Integer.toString(unit.trainingTime) + "#" + Integer.toString(unit.hp) + "#" +
											Integer.toString(unit.maxhp) + "#" + Integer.toString(unit.armor) + "#" +
											Integer.toString(unit.regeneration) + "#" + Integer.toString(unit.viewRange) + "#" +
											Integer.toString(unit.range) + "#" + Integer.toString(unit.damage) + "#" +
											Double.toString(unit.accuracy) + "#" + Integer.toString(unit.ammo) + "#" +
											Integer.toString(unit.reload) + "#" + Integer.toString(unit.armorPenetration) + "#" +
											Integer.toString(unit.splashRadius) + "#" + Integer.toString(unit.burnDamage) + "#" +
											Integer.toString(unit.burnTurns) + "#" + Double.toString(unit.critChance) + "#" +
											Double.toString(unit.critDamage) + "#" + unit.favoriteTarget + "#" +
											Integer.toString(unit.moveSpeed) + "#" + Integer.toString(unit.moveRange) + "#" +
											Integer.toString(unit.mass) + "#" + Integer.toString(unit.ability1Level) + "#" +
											Integer.toString(unit.ability2Level) + "#" + Integer.toString(unit.ability3Level) + "#" +
											Integer.toString(unit.ability4Level) + "#" + Integer.toString(unit.ability1ActiveTurns) + "#" +
											Integer.toString(unit.ability2ActiveTurns) + "#" + Integer.toString(unit.ability3ActiveTurns) + "#" +
											Integer.toString(unit.ability4ActiveTurns) + "#" + Integer.toString(unit.ability1MaxTurns) + "#" +
											Integer.toString(unit.ability2MaxTurns) + "#" + Integer.toString(unit.ability3MaxTurns) + "#" +
											Integer.toString(unit.ability4MaxTurns) + "#" + unit.ability1Target + "#" + unit.ability2Target + "#" +
											unit.ability3Target + "#" + unit.ability4Target + "#" + Boolean.toString(unit.userControlled) + "#" + unit.player + "#" +
											Integer.toString(unit.ability1Mana) + "#" + Integer.toString(unit.ability2Mana) + "#" + Integer.toString(unit.ability3Mana) + "#" +
											Integer.toString(unit.ability4Mana);
									// Stored under the caster's own key, then the map view
									// rebuilds from the records.
									currentUnitData.put(hex.get().getCubeCoordinate().toAxialKey(), currentStringUnitData);
									honey.updateMapData();
									// `view` is executeUnitClick's parameter, the focused unit's
									// board view, not clickedView. Both lookups must find entries,
									// and the counter entry must exist before the +1 below.
									ImageView animationView = abilityStaticMap.get(extraImageViewMap.get(view));
									// The 0.0005 offset places the animation above the ring, ticks
									// and crosses of the same cell.
									animationView.setElevation((hex.get().getGridZ() * 0.001f + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
									animationStartHelper(currentPlayer, data.get().getUnit().type, 1, animationView, hex, data);
									// The counter is raised only after the animation has been
									// started.
									abilityAnimationCounterMap.put(animationView, abilityAnimationCounterMap.get(animationView) + 1);
								} else {
									// When mana is short, the mana text turns red for 500 ms. The
									// Handler is created on the UI thread, where click listeners
									// run, so the reset also runs there.
									gameMana.setTextColor(Color.RED);
									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											gameMana.setTextColor(Color.WHITE);
										}
									}, 500);
								}
							}
						}
					}
				});
				/**
				 * ON TOUCH ABILITY 2
				 */
				ability2.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View view, MotionEvent motionEvent) {
						// Drag starts only on ACTION_DOWN, and only when the focused cell exists,
						// has a turn record and is flagged clicked. The icon is passed as the
						// drag's local state, so a drop listener can read it through
						// DragEvent.getLocalState(). Returning true consumes the down event. Every
						// other event, and every failed check, leaves the icon visible and returns
						// false.
						Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
						if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
							if(hex.isPresent()) {
								String mover = hex.get().getCubeCoordinate().toAxialKey();
								if(moveStatusData.get(mover) != null) {
									if(moveStatusData.get(mover).getClicked()) {
										ClipData data = ClipData.newPlainText("","");
										View.DragShadowBuilder shadow = new View.DragShadowBuilder(view);
										view.startDrag(data,shadow,view,0);
										// The icon is hidden while its drag shadow is being moved.
										view.setVisibility(View.INVISIBLE);
										return true;
									}
									else {
										view.setVisibility(View.VISIBLE);
										return false;
									}
								}
								else {
									view.setVisibility(View.VISIBLE);
									return false;
								}
							}
							else {
								view.setVisibility(View.VISIBLE);
								return false;
							}
						}
						else {
							view.setVisibility(View.VISIBLE);
							return false;
						}
					}
				});

			} else if (data.get().getUnit().type.equals("YUNA")) {

				/**
				 * SET PANEL STATIC INFORMATION ACCORDING TO UNIT TYPE
				 */
				warning_message.clearAnimation();
				// YUNA works like REINER, except that ability 1 also runs
				// abilityImmediateExecuteHelper before its animation.
				warning_message.setVisibility(View.VISIBLE);
				warning_message.setText("Tip: drag & drop the focused unit to move or attack");
				unitAvatar.setImageResource(R.drawable.yuna_avatar);
				unitName.setText(data.get().getUnit().type);
				ability1Rounds.setText(Integer.toString(data.get().getUnit().ability1ActiveTurns));
				ability2Rounds.setText(Integer.toString(data.get().getUnit().ability2ActiveTurns));
				ability1.setImageResource(R.drawable.yuna_ability_1);
				ability2.setImageResource(R.drawable.yuna_ability_2);
				unitPanelStatusText.setText("");

				/**
				 * ON CLICK ABILITY 1
				 */
				ability1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View clickedView) {
						Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
						final Optional<SatelliteData> data = hex.get().getSatelliteData();
						if (moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()) != null) {
							if (!moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()).getAbility1Used()) {
								// COSTO ABILITA'
								if (manaRemaining >= data.get().getUnit().ability1Mana) {
									moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()).setAbility1Used(true);
									animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000);
									String temp = "ABILITY_CAST_INITIAL#" + currentPlayer + "#" + currentUnitLocation + "#" + currentUnitLocation + "#" + "YUNA" + "#" + "1";
									actionQueue.add(temp);
									sendMapData();
									manaRemaining = manaRemaining - data.get().getUnit().ability1Mana; // DUNQUE L'ABILITA' E' STATA USATA, DECREMENTO IL MANA
									gameMana.setText(Integer.toString(manaRemaining) + "/" + Integer.toString(BASE_MAX_MANA));
									gameManaBar.getLayoutParams().width = (int) ((manaRemaining * 100) * getApplicationContext().getResources().getDisplayMetrics().density / BASE_MAX_MANA);
									gameManaBar.requestLayout();
									gameManaBar.setTranslationX(((manaRemaining * 100 / BASE_MAX_MANA) - 100) * getApplicationContext().getResources().getDisplayMetrics().density);
									Unit unit = data.get().getUnit();
									unit.ability1ActiveTurns = unit.ability1MaxTurns;
									ability1Rounds.setText(Integer.toString(unit.ability1MaxTurns));
									String currentStringUnitData = unit.type + "#" + Double.toString(unit.pos_x) + "#" + Double.toString(unit.pos_y) + "#" +
											unit.currentCubeCoordinate+ "#"+ unit.destination+ "#"+ Integer.toString(unit.width)+ "#"+
											Integer.toString(unit.length)+ "#"+ Integer.toString(unit.height)+ "#"+
											Integer.toString(unit.cost)+ "#"+ Integer.toString(unit.upkeep)+ "#"+
											Integer.toString(unit.trainingTime)+ "#"+ Integer.toString(unit.hp)+ "#"+
											Integer.toString(unit.maxhp)+ "#"+ Integer.toString(unit.armor)+ "#"+
											Integer.toString(unit.regeneration)+ "#"+ Integer.toString(unit.viewRange)+ "#"+
											Integer.toString(unit.range)+ "#"+ Integer.toString(unit.damage)+ "#"+
											Double.toString(unit.accuracy)+ "#"+ Integer.toString(unit.ammo)+ "#"+
											Integer.toString(unit.reload)+ "#"+ Integer.toString(unit.armorPenetration)+ "#"+
											Integer.toString(unit.splashRadius)+ "#"+ Integer.toString(unit.burnDamage)+ "#"+
											Integer.toString(unit.burnTurns)+ "#"+ Double.toString(unit.critChance)+ "#"+
											Double.toString(unit.critDamage)+ "#"+ unit.favoriteTarget+ "#"+
											Integer.toString(unit.moveSpeed)+ "#"+ Integer.toString(unit.moveRange)+ "#"+
											Integer.toString(unit.mass)+ "#"+ Integer.toString(unit.ability1Level)+ "#"+
											Integer.toString(unit.ability2Level)+ "#"+ Integer.toString(unit.ability3Level)+ "#"+
											Integer.toString(unit.ability4Level)+ "#"+ Integer.toString(unit.ability1ActiveTurns)+ "#"+
											Integer.toString(unit.ability2ActiveTurns)+ "#"+ Integer.toString(unit.ability3ActiveTurns)+ "#"+
											Integer.toString(unit.ability4ActiveTurns)+ "#"+ Integer.toString(unit.ability1MaxTurns)+ "#"+
											Integer.toString(unit.ability2MaxTurns)+ "#"+ Integer.toString(unit.ability3MaxTurns)+ "#"+
											Integer.toString(unit.ability4MaxTurns)+ "#"+ unit.ability1Target+ "#"+ unit.ability2Target+ "#"+
											unit.ability3Target+ "#"+ unit.ability4Target+ "#"+ Boolean.toString(unit.userControlled)+ "#"+ unit.player+ "#"+
											Integer.toString(unit.ability1Mana)+ "#"+ Integer.toString(unit.ability2Mana)+ "#"+ Integer.toString(unit.ability3Mana)+ "#"+
											Integer.toString(unit.ability4Mana);
									currentUnitData.put(hex.get().getCubeCoordinate().toAxialKey(), currentStringUnitData);
									honey.updateMapData();
									// Runs after the record and the map view are refreshed, and
									// before the animation starts.
									abilityImmediateExecuteHelper(currentPlayer, data.get().getUnit().type, 1, hex, data, view);
									ImageView animationView = abilityStaticMap.get(extraImageViewMap.get(view));
									animationView.setElevation((hex.get().getGridZ() * 0.001f + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
									animationStartHelper(currentPlayer, data.get().getUnit().type, 1, animationView, hex, data);
									abilityAnimationCounterMap.put(animationView, abilityAnimationCounterMap.get(animationView) + 1);
								} else {
									gameMana.setTextColor(Color.RED);
									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											gameMana.setTextColor(Color.WHITE);
										}
									}, 500);
								}
							}
						}
					}
				});
				/**
				 * ON TOUCH ABILITY 2
				 */
				ability2.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View view, MotionEvent motionEvent) {
						Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
						if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
							if(hex.isPresent()) {
								String mover = hex.get().getCubeCoordinate().toAxialKey();
								if(moveStatusData.get(mover) != null) {
									if(moveStatusData.get(mover).getClicked()) {
										ClipData data = ClipData.newPlainText("","");
										View.DragShadowBuilder shadow = new View.DragShadowBuilder(view);
										view.startDrag(data,shadow,view,0);
										view.setVisibility(View.INVISIBLE);
										return true;
									}
									else {
										view.setVisibility(View.VISIBLE);
										return false;
									}
								}
								else {
									view.setVisibility(View.VISIBLE);
									return false;
								}
							}
							else {
								view.setVisibility(View.VISIBLE);
								return false;
							}
						}
						else {
							view.setVisibility(View.VISIBLE);
							return false;
						}
					}
				});

			} else if (data.get().getUnit().type.equals("GIGABIT")) {

				/**
				 * SET PANEL STATIC INFORMATION ACCORDING TO UNIT TYPE
				 */
				warning_message.clearAnimation();
				// GIGABIT casts both abilities by click. Ability 2 sends "2", charges
				// ability2Mana, checks and sets the ability-2 used flag, and resets ability-2
				// turns.
				warning_message.setVisibility(View.VISIBLE);
				warning_message.setText("Tip: drag & drop the focused unit to move or attack");
				unitAvatar.setImageResource(R.drawable.gigabit_avatar);
				unitName.setText(data.get().getUnit().type);
				ability1Rounds.setText(Integer.toString(data.get().getUnit().ability1ActiveTurns));
				ability2Rounds.setText(Integer.toString(data.get().getUnit().ability2ActiveTurns));
				ability1.setImageResource(R.drawable.gigabit_ability_1);
				ability2.setImageResource(R.drawable.gigabit_ability_2);
				unitPanelStatusText.setText("");

				/**
				 * ON CLICK ABILITY 1
				 */
				ability1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View clickedView) {
						Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
						final Optional<SatelliteData> data = hex.get().getSatelliteData();
						if (moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()) != null) {
							if (!moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()).getAbility1Used()) {
								// COSTO ABILITA'
								if (manaRemaining >= data.get().getUnit().ability1Mana) {
									moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()).setAbility1Used(true);
									animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000);
									String temp = "ABILITY_CAST_INITIAL#" + currentPlayer + "#" + currentUnitLocation + "#" + currentUnitLocation + "#" + "GIGABIT" + "#" + "1";
									actionQueue.add(temp);
									sendMapData();
									manaRemaining = manaRemaining - data.get().getUnit().ability1Mana; // DUNQUE L'ABILITA' E' STATA USATA, DECREMENTO IL MANA
									gameMana.setText(Integer.toString(manaRemaining) + "/" + Integer.toString(BASE_MAX_MANA));
									gameManaBar.getLayoutParams().width = (int) ((manaRemaining * 100) * getApplicationContext().getResources().getDisplayMetrics().density / BASE_MAX_MANA);
									gameManaBar.requestLayout();
									gameManaBar.setTranslationX(((manaRemaining * 100 / BASE_MAX_MANA) - 100) * getApplicationContext().getResources().getDisplayMetrics().density);
									Unit unit = data.get().getUnit();
									unit.ability1ActiveTurns = unit.ability1MaxTurns;
									ability1Rounds.setText(Integer.toString(unit.ability1MaxTurns));
									String currentStringUnitData = unit.type + "#" + Double.toString(unit.pos_x) + "#" + Double.toString(unit.pos_y) + "#" +
											unit.currentCubeCoordinate+ "#"+ unit.destination+ "#"+ Integer.toString(unit.width)+ "#"+
											Integer.toString(unit.length)+ "#"+ Integer.toString(unit.height)+ "#"+
											Integer.toString(unit.cost)+ "#"+ Integer.toString(unit.upkeep)+ "#"+
											Integer.toString(unit.trainingTime)+ "#"+ Integer.toString(unit.hp)+ "#"+
											Integer.toString(unit.maxhp)+ "#"+ Integer.toString(unit.armor)+ "#"+
											Integer.toString(unit.regeneration)+ "#"+ Integer.toString(unit.viewRange)+ "#"+
											Integer.toString(unit.range)+ "#"+ Integer.toString(unit.damage)+ "#"+
											Double.toString(unit.accuracy)+ "#"+ Integer.toString(unit.ammo)+ "#"+
											Integer.toString(unit.reload)+ "#"+ Integer.toString(unit.armorPenetration)+ "#"+
											Integer.toString(unit.splashRadius)+ "#"+ Integer.toString(unit.burnDamage)+ "#"+
											Integer.toString(unit.burnTurns)+ "#"+ Double.toString(unit.critChance)+ "#"+
											Double.toString(unit.critDamage)+ "#"+ unit.favoriteTarget+ "#"+
											Integer.toString(unit.moveSpeed)+ "#"+ Integer.toString(unit.moveRange)+ "#"+
											Integer.toString(unit.mass)+ "#"+ Integer.toString(unit.ability1Level)+ "#"+
											Integer.toString(unit.ability2Level)+ "#"+ Integer.toString(unit.ability3Level)+ "#"+
											Integer.toString(unit.ability4Level)+ "#"+ Integer.toString(unit.ability1ActiveTurns)+ "#"+
											Integer.toString(unit.ability2ActiveTurns)+ "#"+ Integer.toString(unit.ability3ActiveTurns)+ "#"+
											Integer.toString(unit.ability4ActiveTurns)+ "#"+ Integer.toString(unit.ability1MaxTurns)+ "#"+
											Integer.toString(unit.ability2MaxTurns)+ "#"+ Integer.toString(unit.ability3MaxTurns)+ "#"+
											Integer.toString(unit.ability4MaxTurns)+ "#"+ unit.ability1Target+ "#"+ unit.ability2Target+ "#"+
											unit.ability3Target+ "#"+ unit.ability4Target+ "#"+ Boolean.toString(unit.userControlled)+ "#"+ unit.player+ "#"+
											Integer.toString(unit.ability1Mana)+ "#"+ Integer.toString(unit.ability2Mana)+ "#"+ Integer.toString(unit.ability3Mana)+ "#"+
											Integer.toString(unit.ability4Mana);
									currentUnitData.put(hex.get().getCubeCoordinate().toAxialKey(), currentStringUnitData);
									honey.updateMapData();
									ImageView animationView = abilityStaticMap.get(extraImageViewMap.get(view));
									animationView.setElevation((hex.get().getGridZ() * 0.001f + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
									animationStartHelper(currentPlayer, data.get().getUnit().type, 1, animationView, hex, data);
									abilityAnimationCounterMap.put(animationView, abilityAnimationCounterMap.get(animationView) + 1);
								} else {
									gameMana.setTextColor(Color.RED);
									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											gameMana.setTextColor(Color.WHITE);
										}
									}, 500);
								}
							}
						}
					}
				});

				/**
				 * ON CLICK ABILITY 2
				 */
				ability2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View clickedView) {
						Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
						final Optional<SatelliteData> data = hex.get().getSatelliteData();
						if (moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()) != null) {
							if (!moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()).getAbility2Used()) {
								// COSTO ABILITA'
								if (manaRemaining >= data.get().getUnit().ability2Mana) {
									moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()).setAbility2Used(true);
									animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000);
									// The ability number in the action is "2" here.
									String temp = "ABILITY_CAST_INITIAL#" + currentPlayer + "#" + currentUnitLocation + "#" + currentUnitLocation + "#" + "GIGABIT" + "#" + "2";
									actionQueue.add(temp);
									sendMapData();
									manaRemaining = manaRemaining - data.get().getUnit().ability2Mana; // DUNQUE L'ABILITA' E' STATA USATA, DECREMENTO IL MANA
									gameMana.setText(Integer.toString(manaRemaining) + "/" + Integer.toString(BASE_MAX_MANA));
									gameManaBar.getLayoutParams().width = (int) ((manaRemaining * 100) * getApplicationContext().getResources().getDisplayMetrics().density / BASE_MAX_MANA);
									gameManaBar.requestLayout();
									gameManaBar.setTranslationX(((manaRemaining * 100 / BASE_MAX_MANA) - 100) * getApplicationContext().getResources().getDisplayMetrics().density);
									Unit unit = data.get().getUnit();
									unit.ability2ActiveTurns = unit.ability2MaxTurns;
									ability2Rounds.setText(Integer.toString(unit.ability2MaxTurns));
									String currentStringUnitData = unit.type + "#" + Double.toString(unit.pos_x) + "#" + Double.toString(unit.pos_y) + "#" +
											unit.currentCubeCoordinate+ "#"+ unit.destination+ "#"+ Integer.toString(unit.width)+ "#"+
											Integer.toString(unit.length)+ "#"+ Integer.toString(unit.height)+ "#"+
											Integer.toString(unit.cost)+ "#"+ Integer.toString(unit.upkeep)+ "#"+
											Integer.toString(unit.trainingTime)+ "#"+ Integer.toString(unit.hp)+ "#"+
											Integer.toString(unit.maxhp)+ "#"+ Integer.toString(unit.armor)+ "#"+
											Integer.toString(unit.regeneration)+ "#"+ Integer.toString(unit.viewRange)+ "#"+
											Integer.toString(unit.range)+ "#"+ Integer.toString(unit.damage)+ "#"+
											Double.toString(unit.accuracy)+ "#"+ Integer.toString(unit.ammo)+ "#"+
											Integer.toString(unit.reload)+ "#"+ Integer.toString(unit.armorPenetration)+ "#"+
											Integer.toString(unit.splashRadius)+ "#"+ Integer.toString(unit.burnDamage)+ "#"+
											Integer.toString(unit.burnTurns)+ "#"+ Double.toString(unit.critChance)+ "#"+
											Double.toString(unit.critDamage)+ "#"+ unit.favoriteTarget+ "#"+
											Integer.toString(unit.moveSpeed)+ "#"+ Integer.toString(unit.moveRange)+ "#"+
											Integer.toString(unit.mass)+ "#"+ Integer.toString(unit.ability1Level)+ "#"+
											Integer.toString(unit.ability2Level)+ "#"+ Integer.toString(unit.ability3Level)+ "#"+
											Integer.toString(unit.ability4Level)+ "#"+ Integer.toString(unit.ability1ActiveTurns)+ "#"+
											Integer.toString(unit.ability2ActiveTurns)+ "#"+ Integer.toString(unit.ability3ActiveTurns)+ "#"+
											Integer.toString(unit.ability4ActiveTurns)+ "#"+ Integer.toString(unit.ability1MaxTurns)+ "#"+
											Integer.toString(unit.ability2MaxTurns)+ "#"+ Integer.toString(unit.ability3MaxTurns)+ "#"+
											Integer.toString(unit.ability4MaxTurns)+ "#"+ unit.ability1Target+ "#"+ unit.ability2Target+ "#"+
											unit.ability3Target+ "#"+ unit.ability4Target+ "#"+ Boolean.toString(unit.userControlled)+ "#"+ unit.player+ "#"+
											Integer.toString(unit.ability1Mana)+ "#"+ Integer.toString(unit.ability2Mana)+ "#"+ Integer.toString(unit.ability3Mana)+ "#"+
											Integer.toString(unit.ability4Mana);
									currentUnitData.put(hex.get().getCubeCoordinate().toAxialKey(), currentStringUnitData);
									honey.updateMapData();
									ImageView animationView = abilityStaticMap.get(extraImageViewMap.get(view));
									animationView.setElevation((hex.get().getGridZ() * 0.001f + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
									// The animation is started with ability number 2, but it uses
									// the same view lookup as ability 1.
									animationStartHelper(currentPlayer, data.get().getUnit().type, 2, animationView, hex, data);
									abilityAnimationCounterMap.put(animationView, abilityAnimationCounterMap.get(animationView) + 1);
								} else {
									gameMana.setTextColor(Color.RED);
									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											gameMana.setTextColor(Color.WHITE);
										}
									}, 500);
								}
							}
						}
					}
				});
			} else if (data.get().getUnit().type.equals("HEXCORE")) {

				/**
				 * SET PANEL STATIC INFORMATION ACCORDING TO UNIT TYPE
				 */
				warning_message.clearAnimation();
				// HEXCORE wires no abilities, so the no-op listeners installed above stay in
				// place.
				warning_message.setVisibility(View.VISIBLE);
				warning_message.setText("Tip: tap on the info icon to learn more");
				unitAvatar.setImageResource(R.drawable.hexcore_avatar);
				unitName.setText(data.get().getUnit().type);
				unitPanelStatusText.setText("No Actions Available");
			} else if (data.get().getUnit().type.equals("MANA BARREL")) {

				/**
				 * SET PANEL STATIC INFORMATION ACCORDING TO UNIT TYPE
				 */
				warning_message.clearAnimation();
				// MANA BARREL, like HEXCORE, has no abilities and keeps the no-op listeners.
				warning_message.setVisibility(View.VISIBLE);
				warning_message.setText("Tip: tap on the info icon to learn more");
				unitAvatar.setImageResource(R.drawable.mana_barrel_avatar);
				unitName.setText(data.get().getUnit().type);
				unitPanelStatusText.setText("No Actions Available");
			} else if (data.get().getUnit().type.equals("CANNON")) {

				/**
				 * SET PANEL STATIC INFORMATION ACCORDING TO UNIT TYPE
				 */
				warning_message.clearAnimation();
				// CANNON exposes only ability 1, and only as a drag. Its round counters are hidden
				// by the rules above.
				warning_message.setVisibility(View.VISIBLE);
				warning_message.setText("Tip: target your attack using the crosshair icon");
				unitAvatar.setImageResource(R.drawable.cannon_avatar);
				unitName.setText(data.get().getUnit().type);
				ability1.setImageResource(R.drawable.crosshair);
				unitPanelStatusText.setText("");

				/**
				 * DRAG THE CROSSHAIR TO TARGET THE ATTACK
				 */
				ability1.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View view, MotionEvent motionEvent) {
						Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
						if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
							if(hex.isPresent()) {
								String mover = hex.get().getCubeCoordinate().toAxialKey();
								if(moveStatusData.get(mover) != null) {
									if(moveStatusData.get(mover).getClicked()) {
										ClipData data = ClipData.newPlainText("","");
										View.DragShadowBuilder shadow = new View.DragShadowBuilder(view);
										view.startDrag(data,shadow,view,0);
										view.setVisibility(View.INVISIBLE);
										return true;
									}
									else {
										view.setVisibility(View.VISIBLE);
										return false;
									}
								}
								else {
									view.setVisibility(View.VISIBLE);
									return false;
								}
							}
							else {
								view.setVisibility(View.VISIBLE);
								return false;
							}
						}
						else {
							view.setVisibility(View.VISIBLE);
							return false;
						}
					}
				});

			} else if (data.get().getUnit().type.equals("BARRACKS")) {

				// Fixed barracks cells computed from the grid size. (GRID_WIDTH - 14) / 4 is
				// integer division done before Math.floor, so the floor changes nothing: (25 - 14)
				// / 4 = 2. With the 25 x 25 grid, the four calls get (0, 18) for red, (12, 6) for
				// blue, (-1, 19) for the red platform and (13, 5) for the blue platform. Negative
				// numerators truncate toward zero, so width 26 gives (17 - 26) / 4 = -2.
				final Optional<Hexagon> barracksRed = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates((17 - GRID_WIDTH) / 4 + (int) Math.floor((GRID_WIDTH - 14) / 4), (GameActivity.GRID_HEIGHT * 3 - 3) / 4));
				final Optional<Hexagon> barracksBlue = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates((GRID_WIDTH + 15) / 4 + (int) Math.floor((GRID_WIDTH - 14) / 4), (GameActivity.GRID_HEIGHT - 1) / 4));
				final Optional<Hexagon> barracksSummonPlatformRed = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates((13 - GRID_WIDTH) / 4 + (int) Math.floor((GRID_WIDTH - 14) / 4), (GameActivity.GRID_HEIGHT * 3 + 1) / 4));
				final Optional<Hexagon> barracksSummonPlatformBlue = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates((GRID_WIDTH + 19) / 4 + (int) Math.floor((GRID_WIDTH - 14) / 4), (GameActivity.GRID_HEIGHT - 5) / 4));
				// Owner data for both barracks is read once, at focus time. The listeners reuse
				// it, and both cells must exist on the map.
				final Optional<SatelliteData> barracksRedData = barracksRed.get().getSatelliteData();
				final Optional<SatelliteData> barracksBlueData = barracksBlue.get().getSatelliteData();

				/**
				 * SET PANEL STATIC INFORMATION ACCORDING TO UNIT TYPE
				 */
				warning_message.clearAnimation();
				warning_message.setVisibility(View.VISIBLE);
				warning_message.setText("Tip: tap on the info icon to learn more");
				unitAvatar.setImageResource(R.drawable.barracks_avatar);
				unitName.setText(data.get().getUnit().type);
				ability1Rounds.setText(Integer.toString(data.get().getUnit().ability1ActiveTurns));
				ability2Rounds.setText(Integer.toString(data.get().getUnit().ability2ActiveTurns));
				ability1.setImageResource(R.drawable.barracks_ability_1);
				ability2.setImageResource(R.drawable.barracks_ability_2);
				unitPanelStatusText.setText("");


				/**
				 * ON CLICK ABILITY 1
				 */
				ability1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View clickedView) {
						Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
						final Optional<SatelliteData> data = hex.get().getSatelliteData();
						if (moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()) != null) {
							if (!moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()).getAbility1Used()) {
								// A summon is allowed only if, for whichever barracks is focused,
								// its summon platform has no unit record and that barracks belongs
								// to the current player. In addition, fewer than 9 summons must
								// have been counted. A barracks at any other cell passes the first
								// two terms. All three checks fail without any feedback.
								if ((!currentUnitLocation.equals(barracksRed.get().getCubeCoordinate().toAxialKey()) || (currentUnitData.get(barracksSummonPlatformRed.get().getCubeCoordinate().toAxialKey()) == null && barracksRedData.get().getUnit().player.equals(currentPlayer)))
										&& (!currentUnitLocation.equals(barracksBlue.get().getCubeCoordinate().toAxialKey()) || (currentUnitData.get(barracksSummonPlatformBlue.get().getCubeCoordinate().toAxialKey()) == null && barracksBlueData.get().getUnit().player.equals(currentPlayer)))
										&& (friendlyMinionCount < 9)) {
									if (manaRemaining >= data.get().getUnit().ability1Mana) {
										moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()).setAbility1Used(true);
										animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000);
										// The count rises only after mana has been confirmed, so a
										// refused summon costs nothing.
										friendlyMinionCount = friendlyMinionCount + 1;
										// Summons use the MINION_SUMMON kind instead of
										// ABILITY_CAST_INITIAL. The caster's cell is again both
										// source and target.
										String temp = "MINION_SUMMON#" + currentPlayer + "#" + currentUnitLocation + "#" + currentUnitLocation + "#" + "BARRACKS" + "#" + "1";
										actionQueue.add(temp);
										sendMapData();
										manaRemaining = manaRemaining - data.get().getUnit().ability1Mana; // DUNQUE L'ABILITA' E' STATA USATA, DECREMENTO IL MANA
										gameMana.setText(Integer.toString(manaRemaining) + "/" + Integer.toString(BASE_MAX_MANA));
										gameManaBar.getLayoutParams().width = (int) ((manaRemaining * 100) * getApplicationContext().getResources().getDisplayMetrics().density / BASE_MAX_MANA);
										gameManaBar.requestLayout();
										gameManaBar.setTranslationX(((manaRemaining * 100 / BASE_MAX_MANA) - 100) * getApplicationContext().getResources().getDisplayMetrics().density);
										Unit unit = data.get().getUnit();
										unit.ability1ActiveTurns = unit.ability1MaxTurns;
										String currentStringUnitData = unit.type + "#" + Double.toString(unit.pos_x) + "#" + Double.toString(unit.pos_y) + "#" +
												unit.currentCubeCoordinate+ "#"+ unit.destination+ "#"+ Integer.toString(unit.width)+ "#"+
												Integer.toString(unit.length)+ "#"+ Integer.toString(unit.height)+ "#"+
												Integer.toString(unit.cost)+ "#"+ Integer.toString(unit.upkeep)+ "#"+
												Integer.toString(unit.trainingTime)+ "#"+ Integer.toString(unit.hp)+ "#"+
												Integer.toString(unit.maxhp)+ "#"+ Integer.toString(unit.armor)+ "#"+
												Integer.toString(unit.regeneration)+ "#"+ Integer.toString(unit.viewRange)+ "#"+
												Integer.toString(unit.range)+ "#"+ Integer.toString(unit.damage)+ "#"+
												Double.toString(unit.accuracy)+ "#"+ Integer.toString(unit.ammo)+ "#"+
												Integer.toString(unit.reload)+ "#"+ Integer.toString(unit.armorPenetration)+ "#"+
												Integer.toString(unit.splashRadius)+ "#"+ Integer.toString(unit.burnDamage)+ "#"+
												Integer.toString(unit.burnTurns)+ "#"+ Double.toString(unit.critChance)+ "#"+
												Double.toString(unit.critDamage)+ "#"+ unit.favoriteTarget+ "#"+
												Integer.toString(unit.moveSpeed)+ "#"+ Integer.toString(unit.moveRange)+ "#"+
												Integer.toString(unit.mass)+ "#"+ Integer.toString(unit.ability1Level)+ "#"+
												Integer.toString(unit.ability2Level)+ "#"+ Integer.toString(unit.ability3Level)+ "#"+
												Integer.toString(unit.ability4Level)+ "#"+ Integer.toString(unit.ability1ActiveTurns)+ "#"+
												Integer.toString(unit.ability2ActiveTurns)+ "#"+ Integer.toString(unit.ability3ActiveTurns)+ "#"+
												Integer.toString(unit.ability4ActiveTurns)+ "#"+ Integer.toString(unit.ability1MaxTurns)+ "#"+
												Integer.toString(unit.ability2MaxTurns)+ "#"+ Integer.toString(unit.ability3MaxTurns)+ "#"+
												Integer.toString(unit.ability4MaxTurns)+ "#"+ unit.ability1Target+ "#"+ unit.ability2Target+ "#"+
												unit.ability3Target+ "#"+ unit.ability4Target+ "#"+ Boolean.toString(unit.userControlled)+ "#"+ unit.player+ "#"+
												Integer.toString(unit.ability1Mana)+ "#"+ Integer.toString(unit.ability2Mana)+ "#"+ Integer.toString(unit.ability3Mana)+ "#"+
												Integer.toString(unit.ability4Mana);
										currentUnitData.put(hex.get().getCubeCoordinate().toAxialKey(), currentStringUnitData);
										honey.updateMapData();
										// Barracks summons start no animation and leave the round
										// labels as they are. Only the immediate helper runs.
										abilityImmediateExecuteHelper(currentPlayer, data.get().getUnit().type, 1, hex, data, view);
									} else {
										gameMana.setTextColor(Color.RED);
										Handler handler = new Handler();
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												gameMana.setTextColor(Color.WHITE);
											}
										}, 500);
									}
								}
							}
						}
					}
				});

				/**
				 * ON CLICK ABILITY 2
				 */
				ability2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View clickedView) {
						Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
						final Optional<SatelliteData> data = hex.get().getSatelliteData();
						if (moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()) != null) {
							if (!moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()).getAbility2Used()) {
								// Ability 2 applies the same cell, ownership and minion-cap rules
								// as ability 1.
								if ((!currentUnitLocation.equals(barracksRed.get().getCubeCoordinate().toAxialKey()) || (currentUnitData.get(barracksSummonPlatformRed.get().getCubeCoordinate().toAxialKey()) == null && barracksRedData.get().getUnit().player.equals(currentPlayer)))
										&& (!currentUnitLocation.equals(barracksBlue.get().getCubeCoordinate().toAxialKey()) || (currentUnitData.get(barracksSummonPlatformBlue.get().getCubeCoordinate().toAxialKey()) == null && barracksBlueData.get().getUnit().player.equals(currentPlayer)))
										&& (friendlyMinionCount < 9)) {
									if (manaRemaining >= data.get().getUnit().ability2Mana) {
										moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()).setAbility2Used(true);
										animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000);
										// Ability 2 also counts toward the minion cap of 9.
										friendlyMinionCount = friendlyMinionCount + 1;
										String temp = "MINION_SUMMON#" + currentPlayer + "#" + currentUnitLocation + "#" + currentUnitLocation + "#" + "BARRACKS" + "#" + "2";
										actionQueue.add(temp);
										sendMapData();
										manaRemaining = manaRemaining - data.get().getUnit().ability2Mana; // DUNQUE L'ABILITA' E' STATA USATA, DECREMENTO IL MANA
										gameMana.setText(Integer.toString(manaRemaining) + "/" + Integer.toString(BASE_MAX_MANA));
										gameManaBar.getLayoutParams().width = (int) ((manaRemaining * 100) * getApplicationContext().getResources().getDisplayMetrics().density / BASE_MAX_MANA);
										gameManaBar.requestLayout();
										gameManaBar.setTranslationX(((manaRemaining * 100 / BASE_MAX_MANA) - 100) * getApplicationContext().getResources().getDisplayMetrics().density);
										Unit unit = data.get().getUnit();
										unit.ability2ActiveTurns = unit.ability2MaxTurns;
										String currentStringUnitData = unit.type + "#" + Double.toString(unit.pos_x) + "#" + Double.toString(unit.pos_y) + "#" +
												unit.currentCubeCoordinate+ "#"+ unit.destination+ "#"+ Integer.toString(unit.width)+ "#"+
												Integer.toString(unit.length)+ "#"+ Integer.toString(unit.height)+ "#"+
												Integer.toString(unit.cost)+ "#"+ Integer.toString(unit.upkeep)+ "#"+
												Integer.toString(unit.trainingTime)+ "#"+ Integer.toString(unit.hp)+ "#"+
												Integer.toString(unit.maxhp)+ "#"+ Integer.toString(unit.armor)+ "#"+
												Integer.toString(unit.regeneration)+ "#"+ Integer.toString(unit.viewRange)+ "#"+
												Integer.toString(unit.range)+ "#"+ Integer.toString(unit.damage)+ "#"+
												Double.toString(unit.accuracy)+ "#"+ Integer.toString(unit.ammo)+ "#"+
												Integer.toString(unit.reload)+ "#"+ Integer.toString(unit.armorPenetration)+ "#"+
												Integer.toString(unit.splashRadius)+ "#"+ Integer.toString(unit.burnDamage)+ "#"+
												Integer.toString(unit.burnTurns)+ "#"+ Double.toString(unit.critChance)+ "#"+
												Double.toString(unit.critDamage)+ "#"+ unit.favoriteTarget+ "#"+
												Integer.toString(unit.moveSpeed)+ "#"+ Integer.toString(unit.moveRange)+ "#"+
												Integer.toString(unit.mass)+ "#"+ Integer.toString(unit.ability1Level)+ "#"+
												Integer.toString(unit.ability2Level)+ "#"+ Integer.toString(unit.ability3Level)+ "#"+
												Integer.toString(unit.ability4Level)+ "#"+ Integer.toString(unit.ability1ActiveTurns)+ "#"+
												Integer.toString(unit.ability2ActiveTurns)+ "#"+ Integer.toString(unit.ability3ActiveTurns)+ "#"+
												Integer.toString(unit.ability4ActiveTurns)+ "#"+ Integer.toString(unit.ability1MaxTurns)+ "#"+
												Integer.toString(unit.ability2MaxTurns)+ "#"+ Integer.toString(unit.ability3MaxTurns)+ "#"+
												Integer.toString(unit.ability4MaxTurns)+ "#"+ unit.ability1Target+ "#"+ unit.ability2Target+ "#"+
												unit.ability3Target+ "#"+ unit.ability4Target+ "#"+ Boolean.toString(unit.userControlled)+ "#"+ unit.player+ "#"+
												Integer.toString(unit.ability1Mana)+ "#"+ Integer.toString(unit.ability2Mana)+ "#"+ Integer.toString(unit.ability3Mana)+ "#"+
												Integer.toString(unit.ability4Mana);
										currentUnitData.put(hex.get().getCubeCoordinate().toAxialKey(), currentStringUnitData);
										honey.updateMapData();
										abilityImmediateExecuteHelper(currentPlayer, data.get().getUnit().type, 2, hex, data, view);
									} else {
										gameMana.setTextColor(Color.RED);
										Handler handler = new Handler();
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												gameMana.setTextColor(Color.WHITE);
											}
										}, 500);
									}
								}
							}
						}
					}
				});
			} else if (data.get().getUnit().type.equals("MELEE MINION")) {

				/**
				 * SET PANEL STATIC INFORMATION ACCORDING TO UNIT TYPE
				 */
				warning_message.clearAnimation();
				// MELEE MINION casts both abilities by click, with the same extraImageViewMap
				// chain as REINER written inline.
				warning_message.setVisibility(View.VISIBLE);
				warning_message.setText("Tip: drag & drop the focused unit to move or attack");
				unitAvatar.setImageResource(R.drawable.melee_minion_avatar);
				unitName.setText(data.get().getUnit().type);
				ability1Rounds.setText(Integer.toString(data.get().getUnit().ability1ActiveTurns));
				ability2Rounds.setText(Integer.toString(data.get().getUnit().ability2ActiveTurns));
				ability1.setImageResource(R.drawable.melee_minion_ability_1);
				ability2.setImageResource(R.drawable.melee_minion_ability_2);
				unitPanelStatusText.setText("");


				/**
				 * ON CLICK ABILITY 1
				 */
				ability1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View clickedView) {
						Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
						final Optional<SatelliteData> data = hex.get().getSatelliteData();
						if (moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()) != null) {
							if (!moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()).getAbility1Used()) {
								// COSTO ABILITA'
								if (manaRemaining >= data.get().getUnit().ability1Mana) {
									moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()).setAbility1Used(true);
									animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000);
									String temp = "ABILITY_CAST_INITIAL#" + currentPlayer + "#" + currentUnitLocation + "#" + currentUnitLocation + "#" + "MELEE MINION" + "#" + "1";
									actionQueue.add(temp);
									sendMapData();
									manaRemaining = manaRemaining - data.get().getUnit().ability1Mana; // DUNQUE L'ABILITA' E' STATA USATA, DECREMENTO IL MANA
									gameMana.setText(Integer.toString(manaRemaining) + "/" + Integer.toString(BASE_MAX_MANA));
									gameManaBar.getLayoutParams().width = (int) ((manaRemaining * 100) * getApplicationContext().getResources().getDisplayMetrics().density / BASE_MAX_MANA);
									gameManaBar.requestLayout();
									gameManaBar.setTranslationX(((manaRemaining * 100 / BASE_MAX_MANA) - 100) * getApplicationContext().getResources().getDisplayMetrics().density);
									Unit unit = data.get().getUnit();
									unit.ability1ActiveTurns = unit.ability1MaxTurns;
									ability1Rounds.setText(Integer.toString(unit.ability1MaxTurns));
									String currentStringUnitData = unit.type + "#" + Double.toString(unit.pos_x) + "#" + Double.toString(unit.pos_y) + "#" +
											unit.currentCubeCoordinate+ "#"+ unit.destination+ "#"+ Integer.toString(unit.width)+ "#"+
											Integer.toString(unit.length)+ "#"+ Integer.toString(unit.height)+ "#"+
											Integer.toString(unit.cost)+ "#"+ Integer.toString(unit.upkeep)+ "#"+
											Integer.toString(unit.trainingTime)+ "#"+ Integer.toString(unit.hp)+ "#"+
											Integer.toString(unit.maxhp)+ "#"+ Integer.toString(unit.armor)+ "#"+
											Integer.toString(unit.regeneration)+ "#"+ Integer.toString(unit.viewRange)+ "#"+
											Integer.toString(unit.range)+ "#"+ Integer.toString(unit.damage)+ "#"+
											Double.toString(unit.accuracy)+ "#"+ Integer.toString(unit.ammo)+ "#"+
											Integer.toString(unit.reload)+ "#"+ Integer.toString(unit.armorPenetration)+ "#"+
											Integer.toString(unit.splashRadius)+ "#"+ Integer.toString(unit.burnDamage)+ "#"+
											Integer.toString(unit.burnTurns)+ "#"+ Double.toString(unit.critChance)+ "#"+
											Double.toString(unit.critDamage)+ "#"+ unit.favoriteTarget+ "#"+
											Integer.toString(unit.moveSpeed)+ "#"+ Integer.toString(unit.moveRange)+ "#"+
											Integer.toString(unit.mass)+ "#"+ Integer.toString(unit.ability1Level)+ "#"+
											Integer.toString(unit.ability2Level)+ "#"+ Integer.toString(unit.ability3Level)+ "#"+
											Integer.toString(unit.ability4Level)+ "#"+ Integer.toString(unit.ability1ActiveTurns)+ "#"+
											Integer.toString(unit.ability2ActiveTurns)+ "#"+ Integer.toString(unit.ability3ActiveTurns)+ "#"+
											Integer.toString(unit.ability4ActiveTurns)+ "#"+ Integer.toString(unit.ability1MaxTurns)+ "#"+
											Integer.toString(unit.ability2MaxTurns)+ "#"+ Integer.toString(unit.ability3MaxTurns)+ "#"+
											Integer.toString(unit.ability4MaxTurns)+ "#"+ unit.ability1Target+ "#"+ unit.ability2Target+ "#"+
											unit.ability3Target+ "#"+ unit.ability4Target+ "#"+ Boolean.toString(unit.userControlled)+ "#"+ unit.player+ "#"+
											Integer.toString(unit.ability1Mana)+ "#"+ Integer.toString(unit.ability2Mana)+ "#"+ Integer.toString(unit.ability3Mana)+ "#"+
											Integer.toString(unit.ability4Mana);
									currentUnitData.put(hex.get().getCubeCoordinate().toAxialKey(), currentStringUnitData);
									honey.updateMapData();
									// The chain abilityStaticMap.get(extraImageViewMap.get(view))
									// is evaluated again on each of these three lines, and it must
									// resolve to the same view each time.
									abilityStaticMap.get(extraImageViewMap.get(view)).setElevation((hex.get().getGridZ() * 0.001f + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
									animationStartHelper(currentPlayer, data.get().getUnit().type, 1, abilityStaticMap.get(extraImageViewMap.get(view)), hex, data);
									abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(view)), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(view))) + 1);
								} else {
									gameMana.setTextColor(Color.RED);
									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											gameMana.setTextColor(Color.WHITE);
										}
									}, 500);
								}
							}
						}
					}
				});

				/**
				 * ON CLICK ABILITY 2
				 */
				ability2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View clickedView) {
						Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
						final Optional<SatelliteData> data = hex.get().getSatelliteData();
						if (moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()) != null) {
							if (!moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()).getAbility2Used()) {
								// COSTO ABILITA'
								if (manaRemaining >= data.get().getUnit().ability2Mana) {
									moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()).setAbility2Used(true);
									animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000);
									String temp = "ABILITY_CAST_INITIAL#" + currentPlayer + "#" + currentUnitLocation + "#" + currentUnitLocation + "#" + "MELEE MINION" + "#" + "2";
									actionQueue.add(temp);
									sendMapData();
									manaRemaining = manaRemaining - data.get().getUnit().ability2Mana; // DUNQUE L'ABILITA' E' STATA USATA, DECREMENTO IL MANA
									gameMana.setText(Integer.toString(manaRemaining) + "/" + Integer.toString(BASE_MAX_MANA));
									gameManaBar.getLayoutParams().width = (int) ((manaRemaining * 100) * getApplicationContext().getResources().getDisplayMetrics().density / BASE_MAX_MANA);
									gameManaBar.requestLayout();
									gameManaBar.setTranslationX(((manaRemaining * 100 / BASE_MAX_MANA) - 100) * getApplicationContext().getResources().getDisplayMetrics().density);
									Unit unit = data.get().getUnit();
									unit.ability2ActiveTurns = unit.ability2MaxTurns;
									ability2Rounds.setText(Integer.toString(unit.ability2MaxTurns));
									String currentStringUnitData = unit.type + "#" + Double.toString(unit.pos_x) + "#" + Double.toString(unit.pos_y) + "#" +
											unit.currentCubeCoordinate+ "#"+ unit.destination+ "#"+ Integer.toString(unit.width)+ "#"+
											Integer.toString(unit.length)+ "#"+ Integer.toString(unit.height)+ "#"+
											Integer.toString(unit.cost)+ "#"+ Integer.toString(unit.upkeep)+ "#"+
											Integer.toString(unit.trainingTime)+ "#"+ Integer.toString(unit.hp)+ "#"+
											Integer.toString(unit.maxhp)+ "#"+ Integer.toString(unit.armor)+ "#"+
											Integer.toString(unit.regeneration)+ "#"+ Integer.toString(unit.viewRange)+ "#"+
											Integer.toString(unit.range)+ "#"+ Integer.toString(unit.damage)+ "#"+
											Double.toString(unit.accuracy)+ "#"+ Integer.toString(unit.ammo)+ "#"+
											Integer.toString(unit.reload)+ "#"+ Integer.toString(unit.armorPenetration)+ "#"+
											Integer.toString(unit.splashRadius)+ "#"+ Integer.toString(unit.burnDamage)+ "#"+
											Integer.toString(unit.burnTurns)+ "#"+ Double.toString(unit.critChance)+ "#"+
											Double.toString(unit.critDamage)+ "#"+ unit.favoriteTarget+ "#"+
											Integer.toString(unit.moveSpeed)+ "#"+ Integer.toString(unit.moveRange)+ "#"+
											Integer.toString(unit.mass)+ "#"+ Integer.toString(unit.ability1Level)+ "#"+
											Integer.toString(unit.ability2Level)+ "#"+ Integer.toString(unit.ability3Level)+ "#"+
											Integer.toString(unit.ability4Level)+ "#"+ Integer.toString(unit.ability1ActiveTurns)+ "#"+
											Integer.toString(unit.ability2ActiveTurns)+ "#"+ Integer.toString(unit.ability3ActiveTurns)+ "#"+
											Integer.toString(unit.ability4ActiveTurns)+ "#"+ Integer.toString(unit.ability1MaxTurns)+ "#"+
											Integer.toString(unit.ability2MaxTurns)+ "#"+ Integer.toString(unit.ability3MaxTurns)+ "#"+
											Integer.toString(unit.ability4MaxTurns)+ "#"+ unit.ability1Target+ "#"+ unit.ability2Target+ "#"+
											unit.ability3Target+ "#"+ unit.ability4Target+ "#"+ Boolean.toString(unit.userControlled)+ "#"+ unit.player+ "#"+
											Integer.toString(unit.ability1Mana)+ "#"+ Integer.toString(unit.ability2Mana)+ "#"+ Integer.toString(unit.ability3Mana)+ "#"+
											Integer.toString(unit.ability4Mana);
									currentUnitData.put(hex.get().getCubeCoordinate().toAxialKey(), currentStringUnitData);
									honey.updateMapData();
									abilityStaticMap.get(extraImageViewMap.get(view)).setElevation((hex.get().getGridZ() * 0.001f + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
									animationStartHelper(currentPlayer, data.get().getUnit().type, 2, abilityStaticMap.get(extraImageViewMap.get(view)), hex, data);
									abilityAnimationCounterMap.put(abilityStaticMap.get(extraImageViewMap.get(view)), abilityAnimationCounterMap.get(abilityStaticMap.get(extraImageViewMap.get(view))) + 1);
								} else {
									gameMana.setTextColor(Color.RED);
									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											gameMana.setTextColor(Color.WHITE);
										}
									}, 500);
								}
							}
						}
					}
				});
			} else if (data.get().getUnit().type.equals("CASTER MINION")) {

				/**
				 * SET PANEL STATIC INFORMATION ACCORDING TO UNIT TYPE
				 */
				warning_message.clearAnimation();
				// CASTER MINION uses drag for both abilities. Nothing is cast on tap.
				warning_message.setVisibility(View.VISIBLE);
				warning_message.setText("Tip: drag & drop the focused unit to move or attack");
				unitAvatar.setImageResource(R.drawable.caster_minion_avatar);
				unitName.setText(data.get().getUnit().type);
				ability1Rounds.setText(Integer.toString(data.get().getUnit().ability1ActiveTurns));
				ability2Rounds.setText(Integer.toString(data.get().getUnit().ability2ActiveTurns));
				ability1.setImageResource(R.drawable.caster_minion_ability_1);
				ability2.setImageResource(R.drawable.caster_minion_ability_2);
				unitPanelStatusText.setText("");

				/**
				 * ON TOUCH ABILITY 1 AND 2
				 */
				ability1.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View view, MotionEvent motionEvent) {
						Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
						if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
							if(hex.isPresent()) {
								String mover = hex.get().getCubeCoordinate().toAxialKey();
								if(moveStatusData.get(mover) != null) {
									if(moveStatusData.get(mover).getClicked()) {
										ClipData data = ClipData.newPlainText("","");
										View.DragShadowBuilder shadow = new View.DragShadowBuilder(view);
										view.startDrag(data,shadow,view,0);
										view.setVisibility(View.INVISIBLE);
										return true;
									}
									else {
										view.setVisibility(View.VISIBLE);
										return false;
									}
								}
								else {
									view.setVisibility(View.VISIBLE);
									return false;
								}
							}
							else {
								view.setVisibility(View.VISIBLE);
								return false;
							}
						}
						else {
							view.setVisibility(View.VISIBLE);
							return false;
						}
					}
				});
				ability2.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View view, MotionEvent motionEvent) {
						Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
						if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
							if(hex.isPresent()) {
								String mover = hex.get().getCubeCoordinate().toAxialKey();
								if(moveStatusData.get(mover) != null) {
									if(moveStatusData.get(mover).getClicked()) {
										ClipData data = ClipData.newPlainText("","");
										View.DragShadowBuilder shadow = new View.DragShadowBuilder(view);
										view.startDrag(data,shadow,view,0);
										view.setVisibility(View.INVISIBLE);
										return true;
									}
									else {
										view.setVisibility(View.VISIBLE);
										return false;
									}
								}
								else {
									view.setVisibility(View.VISIBLE);
									return false;
								}
							}
							else {
								view.setVisibility(View.VISIBLE);
								return false;
							}
						}
						else {
							view.setVisibility(View.VISIBLE);
							return false;
						}
					}
				});
			} else if (data.get().getUnit().type.equals("TAVERN")) {

				/**
				 * SET PANEL STATIC INFORMATION ACCORDING TO UNIT TYPE
				 */
				warning_message.clearAnimation();
				// TAVERN casts ability 1 by click and uses drag for ability 2.
				warning_message.setVisibility(View.VISIBLE);
				warning_message.setText("Tip: tap on the info icon to learn more");
				unitAvatar.setImageResource(R.drawable.tavern_avatar);
				unitName.setText(data.get().getUnit().type);
				ability1Rounds.setText(Integer.toString(data.get().getUnit().ability1ActiveTurns));
				ability2Rounds.setText(Integer.toString(data.get().getUnit().ability2ActiveTurns));
				ability1.setImageResource(R.drawable.tavern_ability_1);
				ability2.setImageResource(R.drawable.tavern_ability_2);
				unitPanelStatusText.setText("");

				/**
				 * COME ABILITA' LA SINGOLA ABILITA', INOLTRE GESTISCE GLI EFFETTI VISUALI
				 */
				ability1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View clickedView) {
						Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
						final Optional<SatelliteData> data = hex.get().getSatelliteData();
						if (moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()) != null) {
							if (!moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()).getAbility1Used()) {
								// COSTO ABILITA'
								if (manaRemaining >= data.get().getUnit().ability1Mana) {
									moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()).setAbility1Used(true);
									animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000);
									String temp = "ABILITY_CAST_INITIAL#" + currentPlayer + "#" + currentUnitLocation + "#" + currentUnitLocation + "#" + "TAVERN" + "#" + "1";
									actionQueue.add(temp);
									sendMapData();
									manaRemaining = manaRemaining - data.get().getUnit().ability1Mana; // DUNQUE L'ABILITA' E' STATA USATA, DECREMENTO IL MANA
									gameMana.setText(Integer.toString(manaRemaining) + "/" + Integer.toString(BASE_MAX_MANA));
									gameManaBar.getLayoutParams().width = (int) ((manaRemaining * 100) * getApplicationContext().getResources().getDisplayMetrics().density / BASE_MAX_MANA);
									gameManaBar.requestLayout();
									gameManaBar.setTranslationX(((manaRemaining * 100 / BASE_MAX_MANA) - 100) * getApplicationContext().getResources().getDisplayMetrics().density);
									Unit unit = data.get().getUnit();
									unit.ability1ActiveTurns = unit.ability1MaxTurns;
									ability1Rounds.setText(Integer.toString(unit.ability1MaxTurns));
									String currentStringUnitData = unit.type + "#" + Double.toString(unit.pos_x) + "#" + Double.toString(unit.pos_y) + "#" +
											unit.currentCubeCoordinate + "#" + unit.destination + "#" + Integer.toString(unit.width) + "#" +
											Integer.toString(unit.length) + "#" + Integer.toString(unit.height) + "#" +
											Integer.toString(unit.cost) + "#" + Integer.toString(unit.upkeep) + "#" +
											Integer.toString(unit.trainingTime) + "#" + Integer.toString(unit.hp) + "#" +
											Integer.toString(unit.maxhp) + "#" + Integer.toString(unit.armor) + "#" +
											Integer.toString(unit.regeneration) + "#" + Integer.toString(unit.viewRange) + "#" +
											Integer.toString(unit.range) + "#" + Integer.toString(unit.damage) + "#" +
											Double.toString(unit.accuracy) + "#" + Integer.toString(unit.ammo) + "#" +
											Integer.toString(unit.reload) + "#" + Integer.toString(unit.armorPenetration) + "#" +
											Integer.toString(unit.splashRadius) + "#" + Integer.toString(unit.burnDamage) + "#" +
											Integer.toString(unit.burnTurns) + "#" + Double.toString(unit.critChance) + "#" +
											Double.toString(unit.critDamage) + "#" + unit.favoriteTarget + "#" +
											Integer.toString(unit.moveSpeed) + "#" + Integer.toString(unit.moveRange) + "#" +
											Integer.toString(unit.mass) + "#" + Integer.toString(unit.ability1Level) + "#" +
											Integer.toString(unit.ability2Level) + "#" + Integer.toString(unit.ability3Level) + "#" +
											Integer.toString(unit.ability4Level) + "#" + Integer.toString(unit.ability1ActiveTurns) + "#" +
											Integer.toString(unit.ability2ActiveTurns) + "#" + Integer.toString(unit.ability3ActiveTurns) + "#" +
											Integer.toString(unit.ability4ActiveTurns) + "#" + Integer.toString(unit.ability1MaxTurns) + "#" +
											Integer.toString(unit.ability2MaxTurns) + "#" + Integer.toString(unit.ability3MaxTurns) + "#" +
											Integer.toString(unit.ability4MaxTurns) + "#" + unit.ability1Target + "#" + unit.ability2Target + "#" +
											unit.ability3Target + "#" + unit.ability4Target + "#" + Boolean.toString(unit.userControlled) + "#" + unit.player + "#" +
											Integer.toString(unit.ability1Mana) + "#" + Integer.toString(unit.ability2Mana) + "#" + Integer.toString(unit.ability3Mana) + "#" +
											Integer.toString(unit.ability4Mana);
									currentUnitData.put(hex.get().getCubeCoordinate().toAxialKey(), currentStringUnitData);
									honey.updateMapData();
									abilityImmediateExecuteHelper(currentPlayer, data.get().getUnit().type, 1, hex, data, view);
									// The animation uses the fixed "tavernBlue" entry for either
									// player, not the extraImageViewMap chain. That entry and its
									// counter must exist.
									abilityStaticMap.get("tavernBlue").setElevation((hex.get().getGridZ() * 0.001f + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
									animationStartHelper(currentPlayer, data.get().getUnit().type, 1, abilityStaticMap.get("tavernBlue"), hex, data);
									abilityAnimationCounterMap.put(abilityStaticMap.get("tavernBlue"), abilityAnimationCounterMap.get(abilityStaticMap.get("tavernBlue")) + 1);
								} else {
									gameMana.setTextColor(Color.RED);
									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											gameMana.setTextColor(Color.WHITE);
										}
									}, 500);
								}
							}
						}
					}
				});

				ability2.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View view, MotionEvent motionEvent) {
						Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
						if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
							if(hex.isPresent()) {
								String mover = hex.get().getCubeCoordinate().toAxialKey();
								if(moveStatusData.get(mover) != null) {
									if(moveStatusData.get(mover).getClicked()) {
										ClipData data = ClipData.newPlainText("","");
										View.DragShadowBuilder shadow = new View.DragShadowBuilder(view);
										view.startDrag(data,shadow,view,0);
										view.setVisibility(View.INVISIBLE);
										return true;
									}
									else {
										view.setVisibility(View.VISIBLE);
										return false;
									}
								}
								else {
									view.setVisibility(View.VISIBLE);
									return false;
								}
							}
							else {
								view.setVisibility(View.VISIBLE);
								return false;
							}
						}
						else {
							view.setVisibility(View.VISIBLE);
							return false;
						}
					}
				});
			} else if (data.get().getUnit().type.equals("WORKSHOP")) {

				/**
				 * SET PANEL STATIC INFORMATION ACCORDING TO UNIT TYPE
				 */
				warning_message.clearAnimation();
				// WORKSHOP uses drag for both abilities.
				warning_message.setVisibility(View.VISIBLE);
				warning_message.setText("Tip: tap on the info icon to learn more");
				unitAvatar.setImageResource(R.drawable.workshop_avatar);
				unitName.setText(data.get().getUnit().type);
				ability1Rounds.setText(Integer.toString(data.get().getUnit().ability1ActiveTurns));
				ability2Rounds.setText(Integer.toString(data.get().getUnit().ability2ActiveTurns));
				ability1.setImageResource(R.drawable.workshop_ability_1);
				ability2.setImageResource(R.drawable.workshop_ability_2);
				unitPanelStatusText.setText("");

				/**
				 * ON TOUCH ABILITY 1 AND 2
				 */
				ability1.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View view, MotionEvent motionEvent) {
						Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
						if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
							if(hex.isPresent()) {
								String mover = hex.get().getCubeCoordinate().toAxialKey();
								if(moveStatusData.get(mover) != null) {
									if(moveStatusData.get(mover).getClicked()) {
										ClipData data = ClipData.newPlainText("","");
										View.DragShadowBuilder shadow = new View.DragShadowBuilder(view);
										view.startDrag(data,shadow,view,0);
										view.setVisibility(View.INVISIBLE);
										return true;
									}
									else {
										view.setVisibility(View.VISIBLE);
										return false;
									}
								}
								else {
									view.setVisibility(View.VISIBLE);
									return false;
								}
							}
							else {
								view.setVisibility(View.VISIBLE);
								return false;
							}
						}
						else {
							view.setVisibility(View.VISIBLE);
							return false;
						}
					}
				});
				ability2.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View view, MotionEvent motionEvent) {
						Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
						if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
							if(hex.isPresent()) {
								String mover = hex.get().getCubeCoordinate().toAxialKey();
								if(moveStatusData.get(mover) != null) {
									if(moveStatusData.get(mover).getClicked()) {
										ClipData data = ClipData.newPlainText("","");
										View.DragShadowBuilder shadow = new View.DragShadowBuilder(view);
										view.startDrag(data,shadow,view,0);
										view.setVisibility(View.INVISIBLE);
										return true;
									}
									else {
										view.setVisibility(View.VISIBLE);
										return false;
									}
								}
								else {
									view.setVisibility(View.VISIBLE);
									return false;
								}
							}
							else {
								view.setVisibility(View.VISIBLE);
								return false;
							}
						}
						else {
							view.setVisibility(View.VISIBLE);
							return false;
						}
					}
				});
			} else if (data.get().getUnit().type.equals("LUCY")) {

				/**
				 * SET PANEL STATIC INFORMATION ACCORDING TO UNIT TYPE
				 */
				warning_message.clearAnimation();
				// LUCY casts ability 1 by click and runs the immediate helper before its
				// animation. Ability 2 uses drag.
				warning_message.setVisibility(View.VISIBLE);
				warning_message.setText("Tip: drag & drop the focused unit to move or attack");
				unitAvatar.setImageResource(R.drawable.lucy_avatar);
				unitName.setText(data.get().getUnit().type);
				ability1Rounds.setText(Integer.toString(data.get().getUnit().ability1ActiveTurns));
				ability2Rounds.setText(Integer.toString(data.get().getUnit().ability2ActiveTurns));
				ability1.setImageResource(R.drawable.lucy_ability_1);
				ability2.setImageResource(R.drawable.lucy_ability_2);
				unitPanelStatusText.setText("");

				/**
				 * COME ABILITA' LA SINGOLA ABILITA', INOLTRE GESTISCE GLI EFFETTI VISUALI
				 */
				ability1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View clickedView) {
						Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
						final Optional<SatelliteData> data = hex.get().getSatelliteData();
						if (moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()) != null) {
							if (!moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()).getAbility1Used()) {
								// COSTO ABILITA'
								if (manaRemaining >= data.get().getUnit().ability1Mana) {
									moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()).setAbility1Used(true);
									animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000);
									String temp = "ABILITY_CAST_INITIAL#" + currentPlayer + "#" + currentUnitLocation + "#" + currentUnitLocation + "#" + "LUCY" + "#" + "1";
									actionQueue.add(temp);
									sendMapData();
									manaRemaining = manaRemaining - data.get().getUnit().ability1Mana; // DUNQUE L'ABILITA' E' STATA USATA, DECREMENTO IL MANA
									gameMana.setText(Integer.toString(manaRemaining) + "/" + Integer.toString(BASE_MAX_MANA));
									gameManaBar.getLayoutParams().width = (int) ((manaRemaining * 100) * getApplicationContext().getResources().getDisplayMetrics().density / BASE_MAX_MANA);
									gameManaBar.requestLayout();
									gameManaBar.setTranslationX(((manaRemaining * 100 / BASE_MAX_MANA) - 100) * getApplicationContext().getResources().getDisplayMetrics().density);
									Unit unit = data.get().getUnit();
									unit.ability1ActiveTurns = unit.ability1MaxTurns;
									ability1Rounds.setText(Integer.toString(unit.ability1MaxTurns));
									String currentStringUnitData = unit.type + "#" + Double.toString(unit.pos_x) + "#" + Double.toString(unit.pos_y) + "#" +
											unit.currentCubeCoordinate + "#" + unit.destination + "#" + Integer.toString(unit.width) + "#" +
											Integer.toString(unit.length) + "#" + Integer.toString(unit.height) + "#" +
											Integer.toString(unit.cost) + "#" + Integer.toString(unit.upkeep) + "#" +
											Integer.toString(unit.trainingTime) + "#" + Integer.toString(unit.hp) + "#" +
											Integer.toString(unit.maxhp) + "#" + Integer.toString(unit.armor) + "#" +
											Integer.toString(unit.regeneration) + "#" + Integer.toString(unit.viewRange) + "#" +
											Integer.toString(unit.range) + "#" + Integer.toString(unit.damage) + "#" +
											Double.toString(unit.accuracy) + "#" + Integer.toString(unit.ammo) + "#" +
											Integer.toString(unit.reload) + "#" + Integer.toString(unit.armorPenetration) + "#" +
											Integer.toString(unit.splashRadius) + "#" + Integer.toString(unit.burnDamage) + "#" +
											Integer.toString(unit.burnTurns) + "#" + Double.toString(unit.critChance) + "#" +
											Double.toString(unit.critDamage) + "#" + unit.favoriteTarget + "#" +
											Integer.toString(unit.moveSpeed) + "#" + Integer.toString(unit.moveRange) + "#" +
											Integer.toString(unit.mass) + "#" + Integer.toString(unit.ability1Level) + "#" +
											Integer.toString(unit.ability2Level) + "#" + Integer.toString(unit.ability3Level) + "#" +
											Integer.toString(unit.ability4Level) + "#" + Integer.toString(unit.ability1ActiveTurns) + "#" +
											Integer.toString(unit.ability2ActiveTurns) + "#" + Integer.toString(unit.ability3ActiveTurns) + "#" +
											Integer.toString(unit.ability4ActiveTurns) + "#" + Integer.toString(unit.ability1MaxTurns) + "#" +
											Integer.toString(unit.ability2MaxTurns) + "#" + Integer.toString(unit.ability3MaxTurns) + "#" +
											Integer.toString(unit.ability4MaxTurns) + "#" + unit.ability1Target + "#" + unit.ability2Target + "#" +
											unit.ability3Target + "#" + unit.ability4Target + "#" + Boolean.toString(unit.userControlled) + "#" + unit.player + "#" +
											Integer.toString(unit.ability1Mana) + "#" + Integer.toString(unit.ability2Mana) + "#" + Integer.toString(unit.ability3Mana) + "#" +
											Integer.toString(unit.ability4Mana);
									currentUnitData.put(hex.get().getCubeCoordinate().toAxialKey(), currentStringUnitData);
									honey.updateMapData();
									abilityImmediateExecuteHelper(currentPlayer, data.get().getUnit().type, 1, hex, data, view);
									ImageView animationView = abilityStaticMap.get(extraImageViewMap.get(view));
									animationView.setElevation((hex.get().getGridZ() * 0.001f + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
									animationStartHelper(currentPlayer, data.get().getUnit().type, 1, animationView, hex, data);
									abilityAnimationCounterMap.put(animationView, abilityAnimationCounterMap.get(animationView) + 1);
								} else {
									gameMana.setTextColor(Color.RED);
									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											gameMana.setTextColor(Color.WHITE);
										}
									}, 500);
								}
							}
						}
					}
				});

				ability2.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View view, MotionEvent motionEvent) {
						Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
						if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
							if(hex.isPresent()) {
								String mover = hex.get().getCubeCoordinate().toAxialKey();
								if(moveStatusData.get(mover) != null) {
									if(moveStatusData.get(mover).getClicked()) {
										ClipData data = ClipData.newPlainText("","");
										View.DragShadowBuilder shadow = new View.DragShadowBuilder(view);
										view.startDrag(data,shadow,view,0);
										view.setVisibility(View.INVISIBLE);
										return true;
									}
									else {
										view.setVisibility(View.VISIBLE);
										return false;
									}
								}
								else {
									view.setVisibility(View.VISIBLE);
									return false;
								}
							}
							else {
								view.setVisibility(View.VISIBLE);
								return false;
							}
						}
						else {
							view.setVisibility(View.VISIBLE);
							return false;
						}
					}
				});
			} else if (data.get().getUnit().type.equals("ALYSSA")) {

				/**
				 * SET PANEL STATIC INFORMATION ACCORDING TO UNIT TYPE
				 */
				warning_message.clearAnimation();
				// ALYSSA uses drag for both abilities.
				warning_message.setVisibility(View.VISIBLE);
				warning_message.setText("Tip: drag & drop the focused unit to move or attack");
				unitAvatar.setImageResource(R.drawable.alyssa_avatar);
				unitName.setText(data.get().getUnit().type);
				ability1Rounds.setText(Integer.toString(data.get().getUnit().ability1ActiveTurns));
				ability2Rounds.setText(Integer.toString(data.get().getUnit().ability2ActiveTurns));
				ability1.setImageResource(R.drawable.alyssa_ability_1);
				ability2.setImageResource(R.drawable.alyssa_ability_2);
				unitPanelStatusText.setText("");

				/**
				 * ON TOUCH ABILITY 1 AND 2
				 */
				ability1.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View view, MotionEvent motionEvent) {
						Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
						if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
							if(hex.isPresent()) {
								String mover = hex.get().getCubeCoordinate().toAxialKey();
								if(moveStatusData.get(mover) != null) {
									if(moveStatusData.get(mover).getClicked()) {
										ClipData data = ClipData.newPlainText("","");
										View.DragShadowBuilder shadow = new View.DragShadowBuilder(view);
										view.startDrag(data,shadow,view,0);
										view.setVisibility(View.INVISIBLE);
										return true;
									}
									else {
										view.setVisibility(View.VISIBLE);
										return false;
									}
								}
								else {
									view.setVisibility(View.VISIBLE);
									return false;
								}
							}
							else {
								view.setVisibility(View.VISIBLE);
								return false;
							}
						}
						else {
							view.setVisibility(View.VISIBLE);
							return false;
						}
					}
				});
				ability2.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View view, MotionEvent motionEvent) {
						Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
						if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
							if(hex.isPresent()) {
								String mover = hex.get().getCubeCoordinate().toAxialKey();
								if(moveStatusData.get(mover) != null) {
									if(moveStatusData.get(mover).getClicked()) {
										ClipData data = ClipData.newPlainText("","");
										View.DragShadowBuilder shadow = new View.DragShadowBuilder(view);
										view.startDrag(data,shadow,view,0);
										view.setVisibility(View.INVISIBLE);
										return true;
									}
									else {
										view.setVisibility(View.VISIBLE);
										return false;
									}
								}
								else {
									view.setVisibility(View.VISIBLE);
									return false;
								}
							}
							else {
								view.setVisibility(View.VISIBLE);
								return false;
							}
						}
						else {
							view.setVisibility(View.VISIBLE);
							return false;
						}
					}
				});
			} else if (data.get().getUnit().type.equals("CRYSTAL MINE")) {

				/**
				 * SET PANEL STATIC INFORMATION ACCORDING TO UNIT TYPE
				 */
				warning_message.clearAnimation();
				// CRYSTAL MINE uses drag for ability 1 and casts ability 2 by click.
				warning_message.setVisibility(View.VISIBLE);
				warning_message.setText("Tip: tap on the info icon to learn more");
				unitAvatar.setImageResource(R.drawable.crystal_mine_avatar);
				unitName.setText(data.get().getUnit().type);
				ability1Rounds.setText(Integer.toString(data.get().getUnit().ability1ActiveTurns));
				ability2Rounds.setText(Integer.toString(data.get().getUnit().ability2ActiveTurns));
				ability1.setImageResource(R.drawable.crystal_mine_ability_1);
				ability2.setImageResource(R.drawable.crystal_mine_ability_2);
				unitPanelStatusText.setText("");

				/**
				 * ON TOUCH ABILITY 1
				 */
				ability1.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View view, MotionEvent motionEvent) {
						Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
						if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
							if(hex.isPresent()) {
								String mover = hex.get().getCubeCoordinate().toAxialKey();
								if(moveStatusData.get(mover) != null) {
									if(moveStatusData.get(mover).getClicked()) {
										ClipData data = ClipData.newPlainText("","");
										View.DragShadowBuilder shadow = new View.DragShadowBuilder(view);
										view.startDrag(data,shadow,view,0);
										view.setVisibility(View.INVISIBLE);
										return true;
									}
									else {
										view.setVisibility(View.VISIBLE);
										return false;
									}
								}
								else {
									view.setVisibility(View.VISIBLE);
									return false;
								}
							}
							else {
								view.setVisibility(View.VISIBLE);
								return false;
							}
						}
						else {
							view.setVisibility(View.VISIBLE);
							return false;
						}
					}
				});

				/**
				 * ON CLICK ABILITY 2
				 */
				ability2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View clickedView) {
						Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(currentUnitLocation));
						final Optional<SatelliteData> data = hex.get().getSatelliteData();
						if (moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()) != null) {
							if (!moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()).getAbility2Used()) {
								// COSTO ABILITA'
								if (manaRemaining >= data.get().getUnit().ability2Mana) {
									moveStatusData.get(hex.get().getCubeCoordinate().toAxialKey()).setAbility2Used(true);
									animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 1000);
									String temp = "ABILITY_CAST_INITIAL#" + currentPlayer + "#" + currentUnitLocation + "#" + currentUnitLocation + "#" + "CRYSTAL MINE" + "#" + "2";
									actionQueue.add(temp);
									sendMapData();
									manaRemaining = manaRemaining - data.get().getUnit().ability2Mana; // DUNQUE L'ABILITA' E' STATA USATA, DECREMENTO IL MANA
									gameMana.setText(Integer.toString(manaRemaining) + "/" + Integer.toString(BASE_MAX_MANA));
									gameManaBar.getLayoutParams().width = (int) ((manaRemaining * 100) * getApplicationContext().getResources().getDisplayMetrics().density / BASE_MAX_MANA);
									gameManaBar.requestLayout();
									gameManaBar.setTranslationX(((manaRemaining * 100 / BASE_MAX_MANA) - 100) * getApplicationContext().getResources().getDisplayMetrics().density);
									Unit unit = data.get().getUnit();
									unit.ability2ActiveTurns = unit.ability2MaxTurns;
									ability2Rounds.setText(Integer.toString(unit.ability2MaxTurns));
									String currentStringUnitData = unit.type + "#" + Double.toString(unit.pos_x) + "#" + Double.toString(unit.pos_y) + "#" +
											unit.currentCubeCoordinate + "#" + unit.destination + "#" + Integer.toString(unit.width) + "#" +
											Integer.toString(unit.length) + "#" + Integer.toString(unit.height) + "#" +
											Integer.toString(unit.cost) + "#" + Integer.toString(unit.upkeep) + "#" +
											Integer.toString(unit.trainingTime) + "#" + Integer.toString(unit.hp) + "#" +
											Integer.toString(unit.maxhp) + "#" + Integer.toString(unit.armor) + "#" +
											Integer.toString(unit.regeneration) + "#" + Integer.toString(unit.viewRange) + "#" +
											Integer.toString(unit.range) + "#" + Integer.toString(unit.damage) + "#" +
											Double.toString(unit.accuracy) + "#" + Integer.toString(unit.ammo) + "#" +
											Integer.toString(unit.reload) + "#" + Integer.toString(unit.armorPenetration) + "#" +
											Integer.toString(unit.splashRadius) + "#" + Integer.toString(unit.burnDamage) + "#" +
											Integer.toString(unit.burnTurns) + "#" + Double.toString(unit.critChance) + "#" +
											Double.toString(unit.critDamage) + "#" + unit.favoriteTarget + "#" +
											Integer.toString(unit.moveSpeed) + "#" + Integer.toString(unit.moveRange) + "#" +
											Integer.toString(unit.mass) + "#" + Integer.toString(unit.ability1Level) + "#" +
											Integer.toString(unit.ability2Level) + "#" + Integer.toString(unit.ability3Level) + "#" +
											Integer.toString(unit.ability4Level) + "#" + Integer.toString(unit.ability1ActiveTurns) + "#" +
											Integer.toString(unit.ability2ActiveTurns) + "#" + Integer.toString(unit.ability3ActiveTurns) + "#" +
											Integer.toString(unit.ability4ActiveTurns) + "#" + Integer.toString(unit.ability1MaxTurns) + "#" +
											Integer.toString(unit.ability2MaxTurns) + "#" + Integer.toString(unit.ability3MaxTurns) + "#" +
											Integer.toString(unit.ability4MaxTurns) + "#" + unit.ability1Target + "#" + unit.ability2Target + "#" +
											unit.ability3Target + "#" + unit.ability4Target + "#" + Boolean.toString(unit.userControlled) + "#" + unit.player + "#" +
											Integer.toString(unit.ability1Mana) + "#" + Integer.toString(unit.ability2Mana) + "#" + Integer.toString(unit.ability3Mana) + "#" +
											Integer.toString(unit.ability4Mana);
									currentUnitData.put(hex.get().getCubeCoordinate().toAxialKey(), currentStringUnitData);
									honey.updateMapData();
									// The animation uses the fixed "centralCrystalMine" entry, so
									// every crystal mine plays the same view. That entry and its
									// counter must exist.
									abilityStaticMap.get("centralCrystalMine").setElevation((hex.get().getGridZ() * 0.001f + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
									animationStartHelper(currentPlayer, data.get().getUnit().type, 2, abilityStaticMap.get("centralCrystalMine"), hex, data);
									abilityAnimationCounterMap.put(abilityStaticMap.get("centralCrystalMine"), abilityAnimationCounterMap.get(abilityStaticMap.get("centralCrystalMine")) + 1);
								} else {
									gameMana.setTextColor(Color.RED);
									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											gameMana.setTextColor(Color.WHITE);
										}
									}, 500);
								}
							}
						}
					}
				});
			}

			// The same seven types as the upgrade-button check above. The listener captures `data`
			// from focus time, so upgrades mutate that Unit object even if the focus has moved
			// since.
			if (!data.get().getUnit().type.equals("HEXCORE") && !data.get().getUnit().type.equals("CANNON") && !data.get().getUnit().type.equals("MANA BARREL")
					&& !data.get().getUnit().type.equals("BARRACKS") && !data.get().getUnit().type.equals("TAVERN") && !data.get().getUnit().type.equals("WORKSHOP")
					&& !data.get().getUnit().type.equals("CRYSTAL MINE")) {
				upgrade.setOnClickListener(new View.OnClickListener() {
					public void onClick(View clickedView) {
						makeUpgradePanelAppear(data);
						// These listeners are replaced each time the panel opens.
						// setOnClickListener keeps only the latest one, so they do not pile up.
						upgradingChoicePanelRectangleBackground.setOnClickListener(new View.OnClickListener() {
							public void onClick(View aview) {
								makeUpgradePanelDisappear();
							}
						});
						upgradingChoicePanelCancelButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View aview) {
								makeUpgradePanelDisappear();
							}
						});
						// The no-op listener makes the panel clickable, so taps on it are consumed
						// instead of reaching the background, whose listener closes the panel.
						upgradingChoicePanel.setOnClickListener(new View.OnClickListener() {
							public void onClick(View aview) {
							}
						});
						upgradeChoiceUnitButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// A unit upgrade costs 2 points. Having fewer gives the red flash
								// on the counter.
								if (upgradesRemaining >= 2) {
									Unit u = data.get().getUnit();
									if (u.mass <= 8) { // NO UPGRADE SE TROPPI UPGRADE DI UNITA'
										// Mass doubles as the unit-upgrade count: the check allows
										// the upgrade while mass is 8 or less, and mass rises by
										// one afterwards. With mass 9 the tap does nothing, spends
										// nothing and shows no flash. The action code is "0" for a
										// unit upgrade and "1" or "2" for the ability upgrades.
										String temp = "UPGRADE" + "#" + currentPlayer + "#" + currentUnitLocation + "#" + currentUnitLocation + "#" + u.type + "#" + "0";
										actionQueue.add(temp);
										sendMapData();
										upgradesRemaining = upgradesRemaining - 2; // DUNQUE L'UPGRADE UNITA' E' STATA USATA, DECREMENTO GLI UPGRADES
										// hp is raised using the old maxhp, before maxhp itself
										// changes, so these two lines must keep this order. The
										// bonus is 15% of maxhp, capped at 50, and the int cast
										// truncates. maxhp 200 gives +30 to both (230). maxhp 400
										// would give 60, capped to 50. maxhp 110 gives 16.5, so
										// +16.
										u.hp = (int) (u.hp + Math.min((double) 50, u.maxhp * 0.15)); // HP UNITA' AUMENTATI DEL 15% DEGLI HP MAX ma max 50
										u.maxhp = (int) (u.maxhp + Math.min((double) 50, u.maxhp * 0.15)); // MAX HP UNITA' AUMENTATI DELL' 15% ma max 50
										// The damage bonus is 20%, capped at 50 and truncated:
										// damage 40 gives +8 and damage 300 gives +50.
										u.damage = (int) (u.damage + Math.min((double) 50, u.damage * 0.20)); // DANNO UNITA' AUMENTATO DEL 20% ma max 50
										u.mass++; // PER LIMITARE LA POSSIBILITA' DI ABUSARE DI QUESTO RIMEDIO
										String currentStringUnitData = u.type + "#" + Double.toString(u.pos_x) + "#" + Double.toString(u.pos_y) + "#" +
												u.currentCubeCoordinate + "#" + u.destination + "#" + Integer.toString(u.width) + "#" +
												Integer.toString(u.length) + "#" + Integer.toString(u.height) + "#" +
												Integer.toString(u.cost) + "#" + Integer.toString(u.upkeep) + "#" +
												Integer.toString(u.trainingTime) + "#" + Integer.toString(u.hp) + "#" +
												Integer.toString(u.maxhp) + "#" + Integer.toString(u.armor) + "#" +
												Integer.toString(u.regeneration) + "#" + Integer.toString(u.viewRange) + "#" +
												Integer.toString(u.range) + "#" + Integer.toString(u.damage) + "#" +
												Double.toString(u.accuracy) + "#" + Integer.toString(u.ammo) + "#" +
												Integer.toString(u.reload) + "#" + Integer.toString(u.armorPenetration) + "#" +
												Integer.toString(u.splashRadius) + "#" + Integer.toString(u.burnDamage) + "#" +
												Integer.toString(u.burnTurns) + "#" + Double.toString(u.critChance) + "#" +
												Double.toString(u.critDamage) + "#" + u.favoriteTarget + "#" +
												Integer.toString(u.moveSpeed) + "#" + Integer.toString(u.moveRange) + "#" +
												Integer.toString(u.mass) + "#" + Integer.toString(u.ability1Level) + "#" +
												Integer.toString(u.ability2Level) + "#" + Integer.toString(u.ability3Level) + "#" +
												Integer.toString(u.ability4Level) + "#" + Integer.toString(u.ability1ActiveTurns) + "#" +
												Integer.toString(u.ability2ActiveTurns) + "#" + Integer.toString(u.ability3ActiveTurns) + "#" +
												Integer.toString(u.ability4ActiveTurns) + "#" + Integer.toString(u.ability1MaxTurns) + "#" +
												Integer.toString(u.ability2MaxTurns) + "#" + Integer.toString(u.ability3MaxTurns) + "#" +
												Integer.toString(u.ability4MaxTurns) + "#" + u.ability1Target + "#" + u.ability2Target + "#" +
												u.ability3Target + "#" + u.ability4Target + "#" + Boolean.toString(u.userControlled) + "#" + u.player + "#" +
												Integer.toString(u.ability1Mana) + "#" + Integer.toString(u.ability2Mana) + "#" + Integer.toString(u.ability3Mana) + "#" +
												Integer.toString(u.ability4Mana);
										// currentUnitLocation is the same cell the casts store
										// under through the hex key, so the record is overwritten
										// in place.
										currentUnitData.put(currentUnitLocation, currentStringUnitData);
										upgradeText.setText(Integer.toString(upgradesRemaining));
										// The panel closes before the map view is rebuilt and
										// redrawn.
										makeUpgradePanelDisappear();
										honey.updateMapData();
										honey.invalidate();
									}
								} else {
									upgradeText.setTextColor(Color.RED);
									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											upgradeText.setTextColor(Color.BLACK);
										}
									}, 500);
								}
							}
						});
						upgradeChoiceAbility1Button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (upgradesRemaining >= 1) {
									Unit u = data.get().getUnit();
									if ((u.ability1Level <= 4) && (data.get().getTile().equals("magic")) ) { // MAX LIVELLO 5, SOLO SU CASELLA MAGIC
										// With enough points but the wrong tile or a level above
										// 4, the tap does nothing, spends nothing and shows no
										// flash.
										String temp = "UPGRADE" + "#" + currentPlayer + "#" + currentUnitLocation + "#" + currentUnitLocation + "#" + u.type + "#" + "1";
										actionQueue.add(temp);
										sendMapData();
										upgradesRemaining--; // DUNQUE L'UPGRADE UNITA' E' STATA USATA, DECREMENTO GLI UPGRADES
										// The ability-1 cost changes per upgrade by type: REINER
										// +5, YUNA +10, GIGABIT +10, MELEE MINION +3, CASTER
										// MINION +2, LUCY -5, ALYSSA +5. Any other type keeps its
										// cost. The changes add up, so four REINER upgrades add
										// 20.
										if (u.type.equals("REINER")) { // L'ABILITA' DIVENTA PIU' COSTOSA
											u.ability1Mana = u.ability1Mana + 5;
										} else if (u.type.equals("YUNA")) { // L'ABILITA' DIVENTA PIU' COSTOSA
											u.ability1Mana = u.ability1Mana + 10;
										} else if (u.type.equals("GIGABIT")) { // L'ABILITA' DIVENTA PIU' COSTOSA
											u.ability1Mana = u.ability1Mana + 10;
										} else if (u.type.equals("MELEE MINION")) { // L'ABILITA' DIVENTA PIU' COSTOSA
											u.ability1Mana = u.ability1Mana + 3;
										} else if (u.type.equals("CASTER MINION")) { // L'ABILITA' DIVENTA PIU' COSTOSA
											u.ability1Mana = u.ability1Mana + 2;
										} else if (u.type.equals("LUCY")) { // L'ABILITA' DIVENTA MENO COSTOSA
											u.ability1Mana = u.ability1Mana - 5;
										} else if (u.type.equals("ALYSSA")) { // L'ABILITA' DIVENTA PIU' COSTOSA
											u.ability1Mana = u.ability1Mana + 5;
										}
										// The level rises after the cost change. The ALYSSA
										// ability-2 branch depends on reading the level before its
										// own increment.
										u.ability1Level++; // PER LIMITARE LA POSSIBILITA' DI ABUSARE DI QUESTO RIMEDIO
										String currentStringUnitData = u.type + "#" + Double.toString(u.pos_x) + "#" + Double.toString(u.pos_y) + "#" +
												u.currentCubeCoordinate + "#" + u.destination + "#" + Integer.toString(u.width) + "#" +
												Integer.toString(u.length) + "#" + Integer.toString(u.height) + "#" +
												Integer.toString(u.cost) + "#" + Integer.toString(u.upkeep) + "#" +
												Integer.toString(u.trainingTime) + "#" + Integer.toString(u.hp) + "#" +
												Integer.toString(u.maxhp) + "#" + Integer.toString(u.armor) + "#" +
												Integer.toString(u.regeneration) + "#" + Integer.toString(u.viewRange) + "#" +
												Integer.toString(u.range) + "#" + Integer.toString(u.damage) + "#" +
												Double.toString(u.accuracy) + "#" + Integer.toString(u.ammo) + "#" +
												Integer.toString(u.reload) + "#" + Integer.toString(u.armorPenetration) + "#" +
												Integer.toString(u.splashRadius) + "#" + Integer.toString(u.burnDamage) + "#" +
												Integer.toString(u.burnTurns) + "#" + Double.toString(u.critChance) + "#" +
												Double.toString(u.critDamage) + "#" + u.favoriteTarget + "#" +
												Integer.toString(u.moveSpeed) + "#" + Integer.toString(u.moveRange) + "#" +
												Integer.toString(u.mass) + "#" + Integer.toString(u.ability1Level) + "#" +
												Integer.toString(u.ability2Level) + "#" + Integer.toString(u.ability3Level) + "#" +
												Integer.toString(u.ability4Level) + "#" + Integer.toString(u.ability1ActiveTurns) + "#" +
												Integer.toString(u.ability2ActiveTurns) + "#" + Integer.toString(u.ability3ActiveTurns) + "#" +
												Integer.toString(u.ability4ActiveTurns) + "#" + Integer.toString(u.ability1MaxTurns) + "#" +
												Integer.toString(u.ability2MaxTurns) + "#" + Integer.toString(u.ability3MaxTurns) + "#" +
												Integer.toString(u.ability4MaxTurns) + "#" + u.ability1Target + "#" + u.ability2Target + "#" +
												u.ability3Target + "#" + u.ability4Target + "#" + Boolean.toString(u.userControlled) + "#" + u.player + "#" +
												Integer.toString(u.ability1Mana) + "#" + Integer.toString(u.ability2Mana) + "#" + Integer.toString(u.ability3Mana) + "#" +
												Integer.toString(u.ability4Mana);
										currentUnitData.put(currentUnitLocation, currentStringUnitData);
										upgradeText.setText(Integer.toString(upgradesRemaining));
										makeUpgradePanelDisappear();
										honey.updateMapData();
										honey.invalidate();
									}
								} else {
									upgradeText.setTextColor(Color.RED);
									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											upgradeText.setTextColor(Color.BLACK);
										}
									}, 500);
								}
							}
						});
						upgradeChoiceAbility2Button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (upgradesRemaining >= 1) {
									Unit u = data.get().getUnit();
									if ((u.ability2Level <= 4) && (data.get().getTile().equals("magic"))) { // MAX LIVELLO 5, SOLO SU CASELLA MAGIC
										String temp = "UPGRADE" + "#" + currentPlayer + "#" + currentUnitLocation + "#" + currentUnitLocation + "#" + u.type + "#" + "2";
										actionQueue.add(temp);
										sendMapData();
										upgradesRemaining--; // DUNQUE L'UPGRADE UNITA' E' STATA USATA, DECREMENTO GLI UPGRADES
										// The ability-2 cost changes per upgrade by type: REINER
										// -5, YUNA -5, GIGABIT +10, MELEE MINION +2, CASTER MINION
										// -3, LUCY +15, ALYSSA by level. Any other type keeps its
										// cost.
										if (u.type.equals("REINER")) { // L'ABILITA' DIVENTA MENO COSTOSA
											u.ability2Mana = u.ability2Mana - 5;
										} else if (u.type.equals("YUNA")) { // L'ABILITA' DIVENTA MENO COSTOSA
											u.ability2Mana = u.ability2Mana - 5;
										} else if (u.type.equals("GIGABIT")) { // L'ABILITA' DIVENTA PIU' COSTOSA
											u.ability2Mana = u.ability2Mana + 10;
										} else if (u.type.equals("MELEE MINION")) { // L'ABILITA' DIVENTA PIU' COSTOSA
											u.ability2Mana = u.ability2Mana + 2;
										} else if(u.type.equals("CASTER MINION")) { // L'ABILITA' DIVENTA MENO COSTOSA
											u.ability2Mana = u.ability2Mana - 3;
										} else if (u.type.equals("LUCY")) { // L'ABILITA' DIVENTA PIU' COSTOSA
											u.ability2Mana = u.ability2Mana + 15;
										} else if (u.type.equals("ALYSSA")) { // L'ABILITA' DIVENTA PIU' COSTOSA
											// ALYSSA's step depends on the level before the
											// increment: 1 gives +5, 2 gives +10, 3 gives +5, 4
											// gives +10. Going from level 1 to 5 adds 30 in total.
											// Any other level, such as 0, adds nothing.
											if (u.ability2Level == 1) {
												u.ability2Mana = u.ability2Mana + 5;
											} else if (u.ability2Level == 2) {
												u.ability2Mana = u.ability2Mana + 10;
											} else if (u.ability2Level == 3) {
												u.ability2Mana = u.ability2Mana + 5;
											} else if (u.ability2Level == 4) {
												u.ability2Mana = u.ability2Mana + 10;
											}
										}
										// Same order as ability 1: the cost change reads the old
										// level, and the increment follows.
										u.ability2Level++; // PER LIMITARE LA POSSIBILITA' DI ABUSARE DI QUESTO RIMEDIO
										String currentStringUnitData = u.type + "#" + Double.toString(u.pos_x) + "#" + Double.toString(u.pos_y) + "#" +
												u.currentCubeCoordinate + "#" + u.destination + "#" + Integer.toString(u.width) + "#" +
												Integer.toString(u.length) + "#" + Integer.toString(u.height) + "#" +
												Integer.toString(u.cost) + "#" + Integer.toString(u.upkeep) + "#" +
												Integer.toString(u.trainingTime) + "#" + Integer.toString(u.hp) + "#" +
												Integer.toString(u.maxhp) + "#" + Integer.toString(u.armor) + "#" +
												Integer.toString(u.regeneration) + "#" + Integer.toString(u.viewRange) + "#" +
												Integer.toString(u.range) + "#" + Integer.toString(u.damage) + "#" +
												Double.toString(u.accuracy) + "#" + Integer.toString(u.ammo) + "#" +
												Integer.toString(u.reload) + "#" + Integer.toString(u.armorPenetration) + "#" +
												Integer.toString(u.splashRadius) + "#" + Integer.toString(u.burnDamage) + "#" +
												Integer.toString(u.burnTurns) + "#" + Double.toString(u.critChance) + "#" +
												Double.toString(u.critDamage) + "#" + u.favoriteTarget + "#" +
												Integer.toString(u.moveSpeed) + "#" + Integer.toString(u.moveRange) + "#" +
												Integer.toString(u.mass) + "#" + Integer.toString(u.ability1Level) + "#" +
												Integer.toString(u.ability2Level) + "#" + Integer.toString(u.ability3Level) + "#" +
												Integer.toString(u.ability4Level) + "#" + Integer.toString(u.ability1ActiveTurns) + "#" +
												Integer.toString(u.ability2ActiveTurns) + "#" + Integer.toString(u.ability3ActiveTurns) + "#" +
												Integer.toString(u.ability4ActiveTurns) + "#" + Integer.toString(u.ability1MaxTurns) + "#" +
												Integer.toString(u.ability2MaxTurns) + "#" + Integer.toString(u.ability3MaxTurns) + "#" +
												Integer.toString(u.ability4MaxTurns) + "#" + u.ability1Target + "#" + u.ability2Target + "#" +
												u.ability3Target + "#" + u.ability4Target + "#" + Boolean.toString(u.userControlled) + "#" + u.player + "#" +
												Integer.toString(u.ability1Mana) + "#" + Integer.toString(u.ability2Mana) + "#" + Integer.toString(u.ability3Mana) + "#" +
												Integer.toString(u.ability4Mana);
										currentUnitData.put(currentUnitLocation, currentStringUnitData);
										upgradeText.setText(Integer.toString(upgradesRemaining));
										makeUpgradePanelDisappear();
										honey.updateMapData();
										honey.invalidate();
									}
								} else {
									upgradeText.setTextColor(Color.RED);
									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											upgradeText.setTextColor(Color.BLACK);
										}
									}, 500);
								}
							}
						});
					}
				});
			}

			// The info panel re-reads satellite data at tap time, so it shows values changed since
			// focus, such as upgrades. The hex itself was captured at focus time.
			unit_info.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Optional<SatelliteData> updatedData = hex.get().getSatelliteData();
					makeUnitInfoPanel1Appear(updatedData);
					unitInfoRectangleBackground.setOnClickListener(new View.OnClickListener() {
						public void onClick(View aview) {
							makeUnitInfoPanelDisappear();
						}
					});
					// The page switch is wired only for types that have a second info page.
					// HEXCORE, CANNON and MANA BARREL get no new switch listener here.
					if(!updatedData.get().getUnit().type.equals("HEXCORE") && !updatedData.get().getUnit().type.equals("CANNON") &&
							!updatedData.get().getUnit().type.equals("MANA BARREL")) {
						unit_info_panel_switch_button.setOnClickListener(new View.OnClickListener() {
							public void onClick(View aview) {
								Optional<SatelliteData> updatedData = hex.get().getSatelliteData();
								// The page showing is read from the health view: if it is visible,
								// page 1 is up and the switch shows page 2, and otherwise it shows
								// page 1.
								if (unit_info_panel_health.getVisibility() == View.VISIBLE) {
									makeUnitInfoPanel2Appear(updatedData);
								} else {
									makeUnitInfoPanel1Appear(updatedData);
								}
							}
						});
					}
					unit_info_panel_cancel_button.setOnClickListener(new View.OnClickListener() {
						public void onClick(View aview) {
							makeUnitInfoPanelDisappear();
						}
					});
					// The no-op listener makes the info panel consume taps, so they do not reach
					// the background behind it that closes the panel.
					unit_info_panel.setOnClickListener(new View.OnClickListener() {
						public void onClick(View aview) {
						}
					});
				}
			});
		}
		// Redraws after either branch, so clearing a focus also removes the ring and ticks from
		// the board at once.
		honey.invalidate();
	}
}
