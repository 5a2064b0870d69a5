/*
 * Moves the carrom items and applies the rules after each strike. Items sit in carromitems: index
 * 0 is handled as the queen and index 19 as the striker. Timer_Move_Items schedules a task that
 * runs every 30 ms. While any item has speed, the task moves each item through several steps, and
 * each step calls Bresenham_Algorithm, Check_Collision, Check_Pocket and Check_Board_Boundry in
 * that order. Check_Pocket pushes each pocketed index onto ralsatra.presentstrikeStack. Once every
 * item has stopped, GameRule or PracticeGameRule reads that stack, the stack is cleared, the
 * striker is set up again and the task cancels itself.
 */
package com.ralsatra;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.Toast;

import java.util.TimerTask;

class RalsatraItemMovements {
	/**
	 * Check_Pocket sets this to DOWN for the top pockets and UP for the bottom ones, and it is
	 * passed to ScoreBall.Initialise as the direction of the star animation.
	 */
	int animDirection = 0;
	final int UP = 1, DOWN = 2, LEFT = 3, RIGHT = 4;
	final float animDistance = 6;
	final float updateBy = 0.3f;
	Toast toast_coin_pocket, toast_wrong_coin_pocket, toast_striker_pocket;
	/**
	 * Both the x and y limits come from width alone. coin_radius is scratch state that
	 * Check_Board_Boundry and Check_Pocket overwrite on each call.
	 */
	float width, coin_radius,animX=0,animY=0;
	/**
	 * Pocket is reset inside the same Check_Pocket call that sets it. somethingPocket lasts until
	 * the timer task's stop branch, which raises the pause from 500 to 1500 ms.
	 */
	boolean Pocket = false,somethingPocket=false;
	/**
	 * queenPocket means the queen is pocketed but not yet covered. skipforqueenPocket marks the
	 * strike that pocketed the queen, so the uncovered-queen return at the end of GameRule does
	 * not run on that same strike.
	 */
	boolean queenPocket = false,skipforqueenPocket=false;
	final float max_x, min_x, max_y, min_y;
	final float pocket_top_left_center_x, pocket_top_left_center_y,
			pocket_top_right_center_x, pocket_top_right_center_y;
	final float pocket_bottom_left_center_x, pocket_bottom_left_center_y,
			pocket_bottom_right_center_x, pocket_bottom_right_center_y;
	final float pocket_radius;
	Ralsatra_ ralsatra;
	Items[] carromitems;

	RalsatraItemMovements(Ralsatra_ c) {
		carromitems = c.carromitems;
		ralsatra = c;
		width = ralsatra.ralsatra_board.getWidth();

		toast_coin_pocket = Toast.makeText(ralsatra, R.string.coin_pocket, 300);
		toast_coin_pocket.setGravity(Gravity.CENTER, 0, 0);
		toast_striker_pocket = Toast.makeText(ralsatra, R.string.striker_pocket,
				300);
		toast_striker_pocket.setGravity(Gravity.CENTER, 0, 0);

		toast_wrong_coin_pocket = Toast.makeText(ralsatra, R.string.wrong_coin_pocket, 300);
		toast_wrong_coin_pocket.setGravity(Gravity.CENTER, 0, 0);

		// The playable area spans 5% to 95% of width. With width 1000: min 50, max 950 and
		// pocket_radius 25, giving pocket centres at (75,75), (925,75), (75,925) and (925,925).
		max_x = 0.95F * width;
		min_x = width * 0.05F;
		max_y = 0.95F * width;
		min_y = width * 0.05F;
		pocket_radius = 0.025F * width;

		pocket_top_left_center_x = min_x + pocket_radius;
		pocket_top_left_center_y = min_y + pocket_radius;
		pocket_top_right_center_x = max_x - pocket_radius;
		pocket_top_right_center_y = min_y + pocket_radius;
		pocket_bottom_left_center_x = min_x + pocket_radius;
		pocket_bottom_left_center_y = max_y - pocket_radius;
		pocket_bottom_right_center_x = max_x - pocket_radius;
		pocket_bottom_right_center_y = max_y - pocket_radius;
	}

	// matching by intersection of two-circle condition
	int TouchCircle_Overlap(float radius1, float eventX1, float eventY1,
			float radius2, float eventX2, float eventY2) {
		// Both tests compare squared distances, so no square root is needed. With radii 10 and 10,
		// centres 20 apart give 400 == 400 and return 1, while centres 19 apart give 361 < 400 and
		// return 2. The two conditions exclude each other.
		int return_value = 0;// 0-No Overlap,1-Outer Touch,2-Inner Touch

		if ((eventX1 - eventX2) * (eventX1 - eventX2)
				+ (eventY1 - eventY2) * (eventY1 - eventY2) == (radius1 + radius2) * (radius1 + radius2))
			return_value = 1;
		if ((eventX1 - eventX2) * (eventX1 - eventX2)
				+ (eventY1 - eventY2) * (eventY1 - eventY2) < (radius1 + radius2) * (radius1 + radius2))
			return_value = 2;
		return return_value;
	}

	// matching by collision two-circle condition
	boolean TouchCircle(float radius1, float eventX1, float eventY1,
			float radius2, float eventX2, float eventY2) {

		// Unlike TouchCircle_Overlap, an exact touch counts here as well, so an item that merely
		// reaches the edge of a pocket circle is taken.
		return ((eventX1 - eventX2) * (eventX1 - eventX2) + (eventY1 - eventY2)
				* (eventY1 - eventY2)) <= ((radius1 + radius2) * (radius1 + radius2));

	}

	/**
	 * Sets illegal_striker_position only when the striker strictly overlaps one of items 0 to 18.
	 * An exact touch, result 1, is allowed. Item x and y are bitmap corners, so each centre is x
	 * or y plus half the width.
	 */
	void Check_Striker_Position() {
		int i;
		float eventX1, eventY1, eventX2, eventY2;
		float radius1, radius2;

		// getWidth()/2 is integer division done before the float conversion, so a 25-pixel bitmap
		// gives a radius of 12.
		radius1 = carromitems[19].coin.getWidth() / 2;
		radius2 = carromitems[0].coin.getWidth() / 2;
		// Cleared first so that only the current position decides the flag.
		Items.bgamestatus[Items.illegal_striker_position] = false;

		eventX1 = carromitems[19].x + radius1;
		eventY1 = carromitems[19].y + radius1;
		for (i = 0; i <= 18; i++) {
			eventX2 = carromitems[i].x + radius2;
			eventY2 = carromitems[i].y + radius2;
			if (TouchCircle_Overlap(radius1, eventX1, eventY1, radius2, eventX2, eventY2) == 2) {
				Items.bgamestatus[Items.illegal_striker_position] = true;
			}
		}
	}

	/**
	 * Puts the striker's collision point on its rim. Bresenham_Algorithm moves an item away from
	 * its collision point, so UP sends the striker toward (line_x, line_y) and false sends it
	 * away. Example: centre (100,500), line point (100,400), radius 10, UP gives collision
	 * (100,510), and each step then moves the centre up by 1. The line point must differ from the
	 * centre, or R is zero and both coordinates become NaN.
	 */
	void Striker_Direction(boolean UP) {
		float eventX1, eventY1, r, e;
		float radius1;

		radius1 = carromitems[19].coin.getWidth() / 2;
		eventX1 = carromitems[19].x + radius1;
		eventY1 = carromitems[19].y + radius1;
		if (UP) {
			r = eventX1 - ralsatra.line_x;
			e = eventY1 - ralsatra.line_y;
		} else {
			r = ralsatra.line_x - eventX1;
			e = ralsatra.line_y - eventY1;
		}
		float R=(float) Math.sqrt((r*r)+(e*e));
		carromitems[19].collision_x = (radius1*r/R) + eventX1;
		carromitems[19].collision_y = (radius1*e/R) + eventY1;
	}

	/**
	 * Advances item i by one step. The step vector is (centre minus collision point) divided by
	 * radius, and it is added to both the centre and the collision point, so their offset, and
	 * with it the direction and step length, stays the same. A collision point exactly one radius
	 * away gives a step of one pixel.
	 */
	void Bresenham_Algorithm(int i) {
		int radius;
		float eventX1, eventY1, eventX2, eventY2;
		float dx, dy;

		radius = carromitems[i].coin.getWidth() / 2;
		eventX1 = carromitems[i].collision_x;
		eventY1 = carromitems[i].collision_y;
		eventX2 = (carromitems[i].x + radius);
		eventY2 = (carromitems[i].y + radius);
		dx = (eventX2 - eventX1) / radius;
		dy = (eventY2 - eventY1) / radius;

		eventX1 += dx;
		eventY1 += dy;
		eventX2 += dx;
		eventY2 += dy;

		carromitems[i].collision_x = eventX1;
		carromitems[i].collision_y = eventY1;
		carromitems[i].x = (eventX2 - radius);
		carromitems[i].y = eventY2 - radius;
	}

	/**
	 * Pocketed items have their speed set to 0 or lower, so only items still on the board can keep
	 * this true.
	 */
	boolean Check_Speed() {
		int i;
		for (i = 0; i <= 19; i++)
			if (carromitems[i].speed > 0)
				return true;
		return false;
	}

	/**
	 * Turns speed into steps per tick: 1000 and above gives 10, 400–999 gives 9, 250–399 gives 7,
	 * 150–249 gives 5, 90–149 gives 3, 40–89 gives 2, 1–39 gives 1, and zero or negative gives 0.
	 * Example: speed 300 gives 7.
	 */
	int Speed_Displacement(int i) {
		int displacement = 0;
		int limit1 = 1000, limit2 = 400, limit3 = 250, limit4 = 150, limit5 = 90, limit6 = 40;
		if (carromitems[i].speed >= limit1) {
			displacement = 10;
		}
		if (carromitems[i].speed < limit1 && carromitems[i].speed >= limit2) {
			displacement = 9;
		}
		if (carromitems[i].speed < limit2 && carromitems[i].speed >= limit3) {
			displacement = 7;
		}
		if (carromitems[i].speed < limit3 && carromitems[i].speed >= limit4) {
			displacement = 5;
		}
		if (carromitems[i].speed < limit4 && carromitems[i].speed >= limit5) {
			displacement = 3;
		}
		if (carromitems[i].speed < limit5 && carromitems[i].speed >= limit6) {
			displacement = 2;
		}
		if (carromitems[i].speed < limit6 && carromitems[i].speed > 0) {
			displacement = 1;
		}
		return displacement;
	}

	/**
	 * Sets the strike flags, then schedules a task on ralsatra.movementTimer with no initial delay
	 * and a 30 ms period. Each run does nothing until Items.tossDone is set, and also while
	 * resetSelected is set.
	 */
	void Timer_Move_Items() {
		Items.bgamestatus[Items.striker_strike] = true;
		Items.bgamestatus[Items.illegal_striker_position] = false;
		
		ralsatra.movementTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				int i, j;
				int wait = 500;
				if (Items.tossDone && !ralsatra.resetSelected) {
					if (ralsatra.resetSelected) {
						cancel();
					}

					if (Check_Speed()) {
						Items.bgamestatus[Items.coins_moving] = true;
						for (i = 0; i <= 19; i++) {
							// The bound is recomputed each time and speed drops by one per step,
							// so it shrinks as the item slows. Speed 1000 runs 9 steps in one
							// tick: after the first step the speed is 999, which gives a bound of
							// 9. Speed is also decremented for pocketed items, so it can go
							// negative, and both Check_Speed and Speed_Displacement treat that as
							// stopped.
							for (j = 1; j <= Speed_Displacement(i); j++) {
								if (!carromitems[i].pock) {
									Bresenham_Algorithm(i);
									// All pairs are checked for collision after every single step
									// of any one item.
									Check_Collision();
									Check_Pocket(i);
									Check_Board_Boundry(i);
								}
								carromitems[i].speed--;
							}
						}
					} else if (!ralsatra.resetSelected) {
						
						/*To put some delay, when something is pocketed*/
						if (somethingPocket){
							wait = 1500;
							somethingPocket=false;
						}
							
						/* All items have stopped: apply the rules for this strike */
						if(GameOptions.gameType==GameOptions.practicestrikeBased || GameOptions.gameType==GameOptions.practicetimeBased)
							PracticeGameRule();
						else
							GameRule();
						
						// Cleared only after the rules have read it, so the next strike starts
						// with an empty record.
						ralsatra.presentstrikeStack.clear();
						// Blocks the timer thread, so coins_moving stays true for the whole pause.
						SystemClock.sleep(wait);
						Items.bgamestatus[Items.coins_moving] = false;
						if (!Items.bgamestatus[Items.board_completed]) {
							if (!Items.gameComplete && !Items.bgamestatus[Items.practiceCompleted] && !ralsatra.pausegame) {
								ralsatra.Striker_Initialisation();
							}
						}
						// Checks again whether the newly placed striker overlaps any item.
						Check_Striker_Position();
						
						// Stops only this task; the next strike schedules a new one through
						// Timer_Move_Items.
						cancel();
						
					}
				}
			}
		}, 0, 30);
	}

	/**
	 * Does nothing once ralsatra.timeOver is set. In the time-based mode only a win is decided
	 * here, because the loss branch checks for the strike-based mode only.
	 */
	void PracticeGameRule(){
		if (!ralsatra.timeOver) {
			if (Check_All_Pocket()) {
				Items.bgamestatus[Items.practiceCompleted] = true;
				Items.humanWin = true;
				// The fewest strikes that cleared the board is the high score.
				SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(ralsatra);
				// A stored value of 0 means no score has been saved yet, so any result replaces
				// it.
				int highscore = app_preferences.getInt("highscore", 0);
				if (highscore == 0 || Items.hits < highscore) {
					SharedPreferences.Editor editor = app_preferences.edit();
					editor.putInt("highscore", Items.hits);
					editor.commit();
				}
			} else {
				//we have some more time,but no strikes are left, so the player loses
				if(GameOptions.gameType == GameOptions.practicestrikeBased){
					// The player loses once the strike count reaches the allowance without clearing the
					// board.
					if(Items.hits >= ralsatra.allowedStrikes){
						Items.bgamestatus[Items.practiceCompleted] = true;
						Items.humanWin = false;
					}
				}
			}
		}
	}
	
	/**
	 * Checks every index except the last, the striker, so the queen at index 0 must be pocketed as
	 * well.
	 */
	boolean Check_All_Pocket(){
		for(int i=0;i < carromitems.length - 1 ;i++){
			if(carromitems[i].pock == false)
				return false;
		}
		return true;
	}
	
	/**
	 * Runs the same four calls as one step of the timer loop, but without checking pock and
	 * without lowering speed.
	 */
	void Move_Items(int i) {
		Bresenham_Algorithm(i);
		Check_Collision();
		Check_Pocket(i);
		Check_Board_Boundry(i);
	}

	/**
	 * Treats a wall as hit when the centre comes within 1.5 radii of a limit. With radius 12 and
	 * min_x 50, a centre at or below 68 hits. Speed is multiplied by 0.8 and truncated (7 becomes
	 * 5). The collision point is then mirrored through the centre on each axis that hit, which
	 * reverses the motion on that axis.
	 */
	void Check_Board_Boundry(int i) {
		float eventX1, eventY1, eventX2, eventY2;
		int radius;

		coin_radius = carromitems[i].coin.getWidth() / 2;
		float offset_error = coin_radius / 2;
		offset_error += coin_radius;
		if (carromitems[i].x + coin_radius <= min_x + offset_error
				|| carromitems[i].x + coin_radius >= max_x - offset_error
				|| carromitems[i].y + coin_radius <= min_y + offset_error
				|| carromitems[i].y + coin_radius >= max_y - offset_error) {
			if (i != 19)
				Items.bgamestatus[Items.coins_collision_wall] = true;
			if (i == 19)
				Items.bgamestatus[Items.stricker_collision_wall] = true;
			float speed_loss = 0.8f;
			carromitems[i].speed = (int) (speed_loss * carromitems[i].speed);
			radius = carromitems[i].coin.getWidth() / 2;
			eventX1 = carromitems[i].collision_x;
			eventY1 = carromitems[i].collision_y;
			eventX2 = (carromitems[i].x + radius);
			eventY2 = (carromitems[i].y + radius);
			// When the centre and collision point share an x or a y, the motion runs along one
			// axis, and both coordinates are mirrored. Example: centre (100,60) and collision
			// (100,70) become collision (100,50), so the item now moves down.
			if (eventX1 != eventX2 && eventY1 != eventY2) {
				if (carromitems[i].x + coin_radius <= min_x + offset_error
						|| carromitems[i].x + coin_radius >= max_x
								- offset_error) {
					float point_of_event = eventX2;
					float difference = point_of_event - eventX1;
					carromitems[i].collision_x = point_of_event + difference;
				}
				if (carromitems[i].y + coin_radius <= min_y + offset_error
						|| carromitems[i].y + coin_radius >= max_y
								- offset_error) {
					float point_of_event = eventY2;
					float difference = point_of_event - eventY1;
					carromitems[i].collision_y = point_of_event + difference;
				}
			} else {
				float x = 2 * (eventX2) - eventX1;
				float y = 2 * (eventY2) - eventY1;
				carromitems[i].collision_x = x;
				carromitems[i].collision_y = y;
			}
			// A speed reduced to zero becomes 4, so the item still takes steps in the reflected
			// direction.
			if (carromitems[i].speed <= 0)
				carromitems[i].speed = 4;
		}
	}

	/**
	 * If several pocket circles match, the last one in the order top-left, top-right, bottom-left,
	 * bottom-right sets the animation point. A match marks the item pocketed, sets its speed to 0
	 * and pushes its index onto the strike stack.
	 */
	void Check_Pocket(int i) {
		coin_radius = carromitems[i].coin.getWidth() / 2;
		
		// A new ScoreBall is made on every call, but it is added to pocketAList only for black,
		// white or the striker.
		ScoreBall scoreanimation = new ScoreBall();
		
		if (TouchCircle(coin_radius, carromitems[i].x + coin_radius,
				carromitems[i].y + coin_radius, pocket_radius,
				pocket_top_left_center_x, pocket_top_left_center_y)) {
			Pocket = true;
			animX = pocket_top_left_center_x ;
			animY = pocket_top_left_center_y ;
			animDirection = DOWN;
		}

		if (TouchCircle(coin_radius, carromitems[i].x + coin_radius,
				carromitems[i].y + coin_radius, pocket_radius,
				pocket_top_right_center_x, pocket_top_right_center_y)) {
			Pocket = true;
			animX = pocket_top_right_center_x ;
			animY = pocket_top_right_center_y ;
			animDirection = DOWN;
		}

		if (TouchCircle(coin_radius, carromitems[i].x + coin_radius,
				carromitems[i].y + coin_radius, pocket_radius,
				pocket_bottom_left_center_x, pocket_bottom_left_center_y)) {
			Pocket = true;
			animX = pocket_bottom_left_center_x;
			animY = pocket_bottom_left_center_y;
			animDirection = UP;
		}

		if (TouchCircle(coin_radius, carromitems[i].x + coin_radius,
				carromitems[i].y + coin_radius, pocket_radius,
				pocket_bottom_right_center_x, pocket_bottom_right_center_y)) {
			Pocket = true;
			animX = pocket_bottom_right_center_x ;
			animY = pocket_bottom_right_center_y ;
			animDirection = UP;
		}

		if (Pocket) {
			
			ralsatra.presentstrikeStack.push(i);
			somethingPocket = true;
			Pocket = false;
			carromitems[i].pock = true;
			carromitems[i].speed = 0;

			if (i != 19) {
				Items.bgamestatus[Items.coin_pocket] = true;
				// The colour is identified by comparing Bitmap references. The queen's bitmap
				// matches neither, so it changes neither count and gets no star here.
				if (carromitems[i].coin == ralsatra.black) {
					Items.blackCoin++;
					
					int W = ralsatra.starBlack.getWidth() / 2;
					int H = ralsatra.starBlack.getHeight() / 2;
					scoreanimation.Initialise(ralsatra.starBlack, animX - W,
							animY - H, animDistance,updateBy,animDirection);
					ralsatra.pocketAList.add(scoreanimation);
				}
				if (carromitems[i].coin == ralsatra.white) {
					Items.whiteCoin++;
					int W = ralsatra.starWhite.getWidth() / 2;
					int H = ralsatra.starWhite.getHeight() / 2;
					scoreanimation.Initialise(ralsatra.starWhite, animX - W,
							animY - H, animDistance,updateBy,animDirection);
					ralsatra.pocketAList.add(scoreanimation);
				}
				
				if(GameOptions.gameType == GameOptions.practicestrikeBased || GameOptions.gameType==GameOptions.practicetimeBased){
					// coin_pocket is already true from above for any coin; these branches only
					// choose which toast to show.
					Items.bgamestatus[Items.coin_pocket] = true;
					toast_coin_pocket.show();
				}else{
					/*If the human Player 1 is 'on', then we check for the coins which he can pocket*/
					if(Items.bgamestatus[Items.player_1_turn]){
						// carromitems[0].coin is the queen's bitmap, so pocketing the queen is
						// shown as a right pocket for either player.
						if(Items.player_human_coin == carromitems[i].coin || carromitems[0].coin == carromitems[i].coin){
							Items.bgamestatus[Items.coin_pocket] = true;
							toast_coin_pocket.show();
						}else
							toast_wrong_coin_pocket.show();
					}else{
						if(Items.player_cpu_coin == carromitems[i].coin || carromitems[0].coin == carromitems[i].coin){
							Items.bgamestatus[Items.coin_pocket] = true;
							toast_coin_pocket.show();
						}else
							toast_wrong_coin_pocket.show();
					}
				}

				
			}

			if (i == 19) {
				int W = ralsatra.dombStriker.getWidth() / 2;
				int H = ralsatra.dombStriker.getHeight() / 2;
				scoreanimation.Initialise(ralsatra.dombStriker, animX - W,
						animY - H, animDistance,updateBy,animDirection);
				ralsatra.pocketAList.add(scoreanimation);
				toast_striker_pocket.show();
				Items.bgamestatus[Items.striker_pocket] = true;
			}

		}
	}

	/**
	 * Checks each unordered pair of unpocketed items, 190 pairs for 20 items. When two strictly
	 * overlap, they are pushed apart to touch about their old midpoint. Example: radii 10, centres
	 * (0,0) and (15,0) give a distance of 15 and a midpoint of 7.5, and the new centres are -2.5
	 * and 17.5, which are 20 apart.
	 */
	void Check_Collision() {
		float eventX1, eventY1, eventX2, eventY2;
		float radius1, radius2;
		int touch = 0;

		for (int i = 0; i <= 18; i++) {
			radius1 = carromitems[i].coin.getWidth() / 2;
			for (int j = i + 1; j <= 19; j++) {
				radius2 = carromitems[j].coin.getWidth() / 2;
				if (!carromitems[i].pock && !carromitems[j].pock) {
					touch = TouchCircle_Overlap(radius1,
							carromitems[i].x + radius1,
							carromitems[i].y + radius1, radius2,
							carromitems[j].x + radius2,
							carromitems[j].y + radius2);
					if (touch == 2) {
						// i never exceeds 18, so stricker_collision_coins is set exactly when j is 19, the
						// striker.
						if(i != 19 && j != 19){
							Items.bgamestatus[Items.coins_collision_coins] = true;
						}else {
							Items.bgamestatus[Items.stricker_collision_coins] = true;
						}
						eventX1 = carromitems[i].x + radius1;
						eventY1 = carromitems[i].y + radius1;
						eventX2 = carromitems[j].x + radius2;
						eventY2 = carromitems[j].y + radius2;
						float distance = (float) Math.sqrt((eventX2 - eventX1)
								* (eventX2 - eventX1) + (eventY2 - eventY1)
								* (eventY2 - eventY1));
						// Exact point of collision
						float x = (eventX1 + eventX2) / 2;
						float y = (eventY1 + eventY2) / 2;
						// Exact individual points of appearance on collision
						eventX1 = x + (eventX1 - eventX2) * radius1 / distance;
						eventY1 = y + (eventY1 - eventY2) * radius1 / distance;
						// eventX1 and eventY1 are already moved; x and y are the old midpoint, so
						// twice the gap to it is the old offset between the centres.
						eventX2 = x + 2 * (eventX2 - x) * radius2 / distance;
						eventY2 = y + 2 * (eventY2 - y) * radius2 / distance;
						carromitems[i].x = eventX1 - radius1;
						carromitems[i].y = eventY1 - radius1;
						carromitems[j].x = eventX2 - radius2;
						carromitems[j].y = eventY2 - radius2;
						// The faster item keeps 20% of its speed and the slower one gains 80% of
						// it; a tie goes to the else branch. Example: 100 against 30 gives 20 and
						// 110. The slower item's collision point becomes the midpoint of the new
						// centres, so it moves along the line of centres, away from the faster
						// item. The faster item keeps its direction.
						if (carromitems[i].speed > carromitems[j].speed) {
							carromitems[j].collision_x = (eventX1 + eventX2) / 2;
							carromitems[j].collision_y = (eventY1 + eventY2) / 2;
							carromitems[j].speed += (int) (carromitems[i].speed * 0.8);
							carromitems[i].speed = (int) (carromitems[i].speed * 0.2);
							// Takes one step straight away, so the struck item starts moving off
							// in its new direction.
							Bresenham_Algorithm(j);
						} else {
							carromitems[i].collision_x = (eventX1 + eventX2) / 2;
							carromitems[i].collision_y = (eventY1 + eventY2) / 2;
							carromitems[i].speed += (int) (carromitems[j].speed * 0.8);
							carromitems[j].speed = (int) (carromitems[j].speed * 0.2);
							Bresenham_Algorithm(i);
						}
					}
				}
			}
		}
	}

	/**
	 * Applies the rules to the indices pocketed this strike. Without the striker: pocketing one's
	 * own coin keeps the turn, pocketing the queen makes it pending, and an own coin pocketed
	 * while the queen is pending covers it. With the striker pocketed: the turn passes, the queen
	 * goes back to the board, and the player's own pocketed coins are put back near the centre.
	 * After that it checks whether the board is finished and scores it.
	 */
	void GameRule() {
		int W,H;
		int i,index;
		float centx,centy;
		float coinWidth;
		boolean changeturn = true,boardComplete=false,humanTurn=false;
		int returned = 0;
		ScoreBall scoreanimation = new ScoreBall();
		
		Object[] prsentcoinEventsObject = ralsatra.presentstrikeStack.toArray();
		int[] presentcoinEvents = new int[prsentcoinEventsObject.length];
		boolean strikerPocketed = false;
		
		if(Items.bgamestatus[Items.player_1_turn]){
			humanTurn = true;
		}
		
		// Because it is cleared at entry, the flag protects only the strike that pocketed the
		// queen.
		if(skipforqueenPocket)
			skipforqueenPocket = false;
		
		/*Copy the contents of the stack into an array*/
		for(i=0;i<prsentcoinEventsObject.length;i++){
			presentcoinEvents[i] = (Integer) prsentcoinEventsObject[i];
			if(presentcoinEvents[i] == 19)
				strikerPocketed = true;
		}
		
		/*First we are checking for the QueenPocket and striker pocket
		Even if not pocketed,we cant Push the queen back to the board...
		without putting a White Coin back,if the same user has it...
		*/
		for(index = 0;index < presentcoinEvents.length;index++){
			i = presentcoinEvents[index];
			if( ! strikerPocketed ){
				W = ralsatra.starQueenHome.getWidth() / 2;
				H = ralsatra.starQueenHome.getHeight() / 2;
				
				if( (humanTurn && carromitems[i].coin == Items.player_human_coin) || (!humanTurn && carromitems[i].coin == Items.player_cpu_coin) ){
					changeturn = false;
				}
				
				// Order within the strike matters. With events [0,5] and coin 5 the player's own,
				// the queen is set pending and then covered in the same strike. With [5,0], coin 5
				// is seen before the queen is pending, so the cover waits for a later strike.
				if( queenPocket ){
					if( (humanTurn && carromitems[i].coin == Items.player_human_coin) || (!humanTurn && carromitems[i].coin == Items.player_cpu_coin) ){
						changeturn = false;
						Items.bgamestatus[Items.queen_permanant_pocket] = true;
						queenPocket = false;
						scoreanimation.Initialise(ralsatra.starQueenHome,
								(width / 2) - W, 0, animDistance, updateBy,
								DOWN);
						ralsatra.pocketAList.add(scoreanimation);
					}
					
				}
				if( i == 0 ){
					queenPocket = true;
					changeturn = false;
					skipforqueenPocket = true;
					
					if( humanTurn )
						Items.bgamestatus[Items.human_pock_queen] = true;
					else
						Items.bgamestatus[Items.system_pock_queen] = true;
					
					scoreanimation .Initialise(ralsatra.starQueen,
							(width / 2) - W, 0, animDistance, updateBy,
							DOWN);
					ralsatra.pocketAList.add(scoreanimation);
				}
				
			}else{
				changeturn = true;
				Items.bgamestatus[Items.human_pock_queen] = false;
				Items.bgamestatus[Items.system_pock_queen] = false;
				
				// The queen's width is used as the coin width when placing returned coins. Width
				// 1000 and coinWidth 30 give centx 470, with centy 440 on the human's turn and 500
				// on the CPU's.
				coinWidth = ralsatra.queen.getWidth();
				
				/*Position where a returned coin is placed*/
				centx = (width / 2) - coinWidth;
				centy = (width / 2) - coinWidth;
				
				if (humanTurn)
					centy -= coinWidth;
				else
					centy += coinWidth;
				
				if( i == 0){
					queenPocket = false;
					ralsatra.Queen_Initialisation();
				}
				
				/*If the same user has pocketed any coin,we need to give it back.
				If CPU has,then put back CPU coin and viceversa*/
				/*Only the current player's own coins go back on the board*/
				else if( i != 19 &&
						( (Items.bgamestatus[Items.player_1_turn] && carromitems[i].coin == Items.player_human_coin) || (!Items.bgamestatus[Items.player_1_turn] && carromitems[i].coin == Items.player_cpu_coin) ) ){
					
					// Undoes the colour count added in Check_Pocket.
					if(carromitems[i].coin == ralsatra.white)
						Items.whiteCoin--;
					else
						Items.blackCoin--;
					
					carromitems[i].pock = false;
					// Each returned coin goes one coin width right of the one before, so no two
					// share a centre.
					carromitems[i].x = centx + coinWidth * returned++;
					carromitems[i].y = centy;
					carromitems[i].speed = 0;
				}
			}	
		}
		
		// With the queen covered, the board ends when either colour is fully pocketed; if both
		// are, the CPU check runs second and wins. Without the queen covered, the player whose
		// turn it is wins, and the queen flag set is the opponent's. player_1_turn here is still
		// the value from before ChangeTurn.
		if( Items.bgamestatus[Items.queen_permanant_pocket] ){
			if (! Check_Coin(Items.player_human_coin))
			{
				boardComplete = true;
				Items.player1winBoard = true;
			}
			
			if (! Check_Coin(Items.player_cpu_coin))
			{
				boardComplete = true;
				Items.player1winBoard = false;
			}
		}else if (Items.bgamestatus[Items.player_1_turn]){
			if (! Check_Coin(Items.player_human_coin) || !Check_Coin( Items.player_cpu_coin)){
				boardComplete = true;
				Items.player1winBoard = true;
				Items.bgamestatus[Items.system_pock_queen] = true;
				Items.bgamestatus[Items.queen_permanant_pocket] = true;
			}
		}else{
			if (! Check_Coin(Items.player_human_coin) || !Check_Coin( Items.player_cpu_coin)){
				boardComplete = true;
				Items.player1winBoard = false;
				Items.bgamestatus[Items.human_pock_queen] = true;
				Items.bgamestatus[Items.queen_permanant_pocket] = true;
			}
		}
		
		if (boardComplete){
			ralsatra.lastGenerateTime = System.currentTimeMillis();
			if (Items.player1winBoard){
				
				// The board winner scores one point per loser coin still on the board, plus 3 if
				// the winner's queen flag is set (human_pock_queen for the human, system_pock_queen for
				// the CPU). Four remaining coins and the queen give 7.
				int points = PointsCalculations (Items.player_cpu_coin);
				if (Items.bgamestatus[Items.human_pock_queen]){
					points += 3;
				}
				// Stored at index totalBoards before CheckGameComplete increments it.
				Items.player1points[Items.totalBoards] = points;
			}else{
				int points = PointsCalculations (Items.player_human_coin);
				
				if (Items.bgamestatus[Items.system_pock_queen]){
					points += 3;
				}
				Items.player2points[Items.totalBoards] = points;
			}
			
			Items.gameComplete = CheckGameComplete();
		}
		
		
		
	 	/*Next -> If the turn is to be changed*/
		if (changeturn)
			ChangeTurn ();
		
		// A queen still pending after a later strike that did not cover it goes back on the board.
		if (queenPocket && !skipforqueenPocket && !  Items.bgamestatus[Items.queen_permanant_pocket]){
			 //  If the person doesn't clear the queen
			queenPocket = false;
			 
			ralsatra.Queen_Initialisation();
		}
		 
		//  Marks whether the board is complete
		Items.bgamestatus[Items.board_completed] =  boardComplete;
	}
	
	void ChangeTurn ()
	{
		Items.bgamestatus[Items.player_1_turn] = ! Items.bgamestatus[Items.player_1_turn];
	}
	
	/**
	 * Searches the whole array, striker included, comparing Bitmap references.
	 */
	boolean Check_Coin(Bitmap coin){
		for(int i=0;i<carromitems.length;i++){
			if(carromitems[i].coin == coin){
				if(carromitems[i].pock == false)
					return true; /*If any one coin is still left on the baord*/ 
			}
		}
		return false; /*Return false only when no coin is left on the board*/
	}
	
	/**
	 * Counts indices 1 to length-2, leaving out the queen at 0 and the striker at the end.
	 */
	int PointsCalculations(Bitmap coin){
		int points = 0;
		
		for(int i=1 ; i < carromitems.length - 1;i++){
			if(carromitems[i].coin == coin){
				if(carromitems[i].pock == false)
					points++;
			}
		}
		
		return points;
	}
	
	/**
	 * totalBoards is incremented first, so the sums include the board just scored. In a full match
	 * the game ends when a total reaches 25, or after 8 boards; if both reach 25, the CPU check
	 * comes second and decides. A tie after 8 boards is not a human win. Game types other than
	 * quick boards and full matches never end here.
	 */
	boolean CheckGameComplete(){
		boolean gameComplete=false;
		int totalplayer1=0,totalplayer2=0,i;
		
		Items.totalBoards++;
		
		// Quick-board games end after a single board.
		if (GameOptions.gameType == GameOptions.soloquickBoard || GameOptions.gameType == GameOptions.multiquickBoard){
			gameComplete = true;
			
			if (Items.player1winBoard) //the board winner is also the winner of the game
				Items.humanWin = true;
			else
				Items.humanWin = false;
			
		}else {
			for (i = 0; i < Items.totalBoards; i++){
				totalplayer1 += Items.player1points[i];
				totalplayer2 += Items.player2points[i];				
			}
			if (GameOptions.gameType == GameOptions.solofullMatch || GameOptions.gameType == GameOptions.multifullMatch){
				if (totalplayer1 >= 25){
					Items.humanWin = true;
					gameComplete = true;
				}
				if (totalplayer2 >= 25){
					Items.humanWin = false;
					gameComplete = true;
				}
				if (Items.totalBoards >= 8){
					if (totalplayer1 > totalplayer2)
						Items.humanWin = true;
					else 
						Items.humanWin = false;
					gameComplete = true;
				}
			}
			
		}
			
		return gameComplete;		
	}
	
	void Hack(){
		// Marks every item except the last three as pocketed and sets queen_permanant_pocket and
		// human_pock_queen.
		for(int i=0;i < carromitems.length - 3;i++){
			carromitems[i].pock = true;
			Items.bgamestatus[Items.queen_permanant_pocket] = true;
			Items.bgamestatus[Items.human_pock_queen] = true;
		}
		
	}
}
