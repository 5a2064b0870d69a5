package com.ralsatra;

import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch state machine. DOWN arms the flags, MOVE shifts the striker or aims, and UP shifts,
 * toggles the big striker or strikes.
 */
class MyOnTouchListner implements View.OnTouchListener {

	float fingerX;
	
	int board_width,finger_final_x,finger_initial_x, finger_final_y,finger_initial_y,finger_mid_x,finger_mid_y,time_initial_touch,time_mid_touch;

	int adjust=40;
	
	boolean strike_striker = false;
	boolean shift_striker = false;
	boolean direction=false;

	int strike_rect_width;
	int strike_rect_height;
	float striker_lane_rectangle_top_x;
	float striker_lane_rectangle_top_y;
	float width_striker;
	/** 
	 * The extreme values of the striker lane that determines the last
	 * point where striker can reach from the edges
	 */
	float striker_lane_rectangle_extreame_x;
	
	
	int time_final_touch;
	
	int strike_rect_height_forDirection;
	
	float striker_lane_rectangle_top_y_Systemside;
	
	RalsatraItemMovements ralsatra_item_movements;
	boolean bigStrikerOn;
	boolean bigStrikerOff;
	
	Items[] carromitems;
	Ralsatra_ ralsatra;

	MyOnTouchListner(Ralsatra_ ralsatra) {
		carromitems = ralsatra.carromitems;

		// The board bitmap and carromitems[19] must already be loaded before this constructor
		// runs.
		board_width = ralsatra.ralsatra_board.getWidth();

		// Lane geometry as percentages of board width. For a 500 px board: lane 300 × 25, left
		// edge 100, top 390, right clamp 375, system-side top 90.
		strike_rect_width = (int) ((board_width * 60) / 100f);

		strike_rect_height = (int) ((board_width * 5) / 100f);

		striker_lane_rectangle_top_x = (board_width * 20) / 100f;

		// The int division truncates before conversion. A 499 px board gives 389, not 389.22.
		striker_lane_rectangle_top_y = (board_width * 78) / 100;

		striker_lane_rectangle_extreame_x = (board_width * 75) / 100f;

		ralsatra_item_movements = new RalsatraItemMovements(ralsatra);
		
		// Index 19 is the striker everywhere in this class.
		width_striker=carromitems[19].coin.getWidth();
		
		this.ralsatra=ralsatra;
		
	striker_lane_rectangle_top_y_Systemside = (board_width * 18) / 100;
	}

	
//Just  to make the drawing smooth
private static final float TOUCH_TOLERANCE = 3;
float mX, mY;
	
	/**
	 * Method to drag the Striker Only using single Finger
	 * 
	 * @param fingerX Striker to point on x axis
	 */
	void Shift_Striker(float fingerX) {

		// Any drag clears the initial-position flag.
		Items.bgamestatus[Items.striker_initial_postion] = false;

		carromitems[19].x = fingerX;
		
		// Clamps the striker x into the range [top_x, extreame_x].
		if (fingerX < striker_lane_rectangle_top_x)
			carromitems[19].x = striker_lane_rectangle_top_x;
		if (fingerX > striker_lane_rectangle_extreame_x)
			carromitems[19].x = striker_lane_rectangle_extreame_x;
		
		ralsatra_item_movements.Check_Striker_Position();

	}
	
	/**
	 * Method to calculate the speed of the Striker and strike it
	 */
	void Strike() {
		
		int constantSpeed = 800;
		
		
		// Calculate time taken to drag from initial to final Position 
		int time_differance = time_final_touch - time_initial_touch;

		
		// Calculate dx displacmnt from initial
		// to final Position
		int dx = finger_final_x - finger_initial_x;
		// Event times are ms cast to int. If down and up share a time, the float division below
		// gives infinity and the cast yields Integer.MAX_VALUE.
		int dy = finger_final_y - finger_initial_y;

		// Calculate absolute displacement
		float velocity = FloatMath.sqrt(dx * dx + dy * dy);
		
		// Drags no longer than the lane height in px are ignored. That is 25 px on a 500 px board.
		if (velocity > strike_rect_height)
		{

				// Releasing inside the human lane (height before width in the arguments) never
				// strikes.
				if (!TouchRectangle(finger_final_x, finger_final_y, 0, 0,
							striker_lane_rectangle_top_x,
							striker_lane_rectangle_top_y, strike_rect_height,
							strike_rect_width))
				{					
						
						ralsatra.bigStrikerOn=false;
						/**
						 * Now we are using only speed here not velocty i.e. we are not using x,y directions
						 * Speed=DisplacementScalar/TimeScalar
						 */
						float spd=(constantSpeed*velocity)/time_differance;
					
						/**
						 * Once the speed is calculated, set it to the Striker in the carromitems
						 */
					
						 carromitems[19].speed = (int) spd;
					
						/**
						 * Once the speed is set we need to set the direction of
						 * the striker
						 */
						ralsatra_item_movements.Striker_Direction(ralsatra.UP);
						// Each strike counts once in total and once for the player whose turn it
						// is.
						Items.hits++;
						if(Items.bgamestatus[Items.player_1_turn])
							
							Items.humanHits++;
						else
							Items.systemHits++;
						
						// Movement starts only after speed and direction are set.
						ralsatra_item_movements.Timer_Move_Items();				
				}
		}
	}

	
	
	/**
	 * Method to check whether touching the Specified given rectangle
	 * 
	 * @param x
	 *            Position
	 * @param y
	 *            Position
	 * @param topx
	 *            Position
	 * @param topy
	 *            Postion
	 * @param height
	 * @param width
	 * @return boolean value
	 */
	boolean TouchRectangle(float x, float y, int topx1, int topy1, float topx,
			float topy, int height, int width) {

		// topx1 and topy1 are ignored. The edges count as inside.
		if (((x >= topx) && (x <= (width + topx)))
				&& ((y >= topy) && (y <= (height + topy))))
			return true;

		return false;
	}

	
	
	/**
	 * Its called when Player Drags the finger Up/Down
	 * 
	 * @param finger_y
	 * @return boolean
	 */
	boolean isDirectionallowed(float finger_y)
	{
	
	// The human must drag below the lane and the system side above its lane. A true result also
	// sets ralsatra.UP to false.
	if(Items.bgamestatus[Items.player_1_turn])
		{
	if(finger_y > (striker_lane_rectangle_top_y+strike_rect_height))
		{
			ralsatra.UP=false;
			return true;
		}
	}else
	{
			if(finger_y<striker_lane_rectangle_top_y_Systemside)
			{
					ralsatra.UP=false;
					return true;
			}
	
	}
	
		return false;
	}

	
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();		
		// Returning false while coins move drops the whole gesture, so no later MOVE or UP
		// arrives.
		if(Items.bgamestatus[Items.coins_moving])
				return false;
		
		if(GameOptions.gameType==GameOptions.solofullMatch || GameOptions.gameType==GameOptions.soloquickBoard){
		
		// In solo modes, touches during the computer's turn are consumed and ignored.
		if(!Items.bgamestatus[Items.player_1_turn])
			return true;
		
		}
		
		if(GameOptions.gameType==GameOptions.practicetimeBased)
		{
			if(ralsatra.pausegame==true)
				return true;
		}
		
		
		
		if (action == MotionEvent.ACTION_DOWN) {
			finger_initial_x = (int) event.getX();
			finger_initial_y = (int) event.getY();
		
			mX = finger_initial_x;
			mY = finger_initial_y;
			//Track the Initial time during touch
			time_initial_touch = (int) event.getEventTime(); 
			/**
			 * Checking Touched on Striker Area or Not? Not always we first
			 * touch whenever we move! So it is very important to detect
			 * finger touch. Hence it must be tracked. If we dont detect
			 * Initial Touch then it would be difficult to determine
			 * direction: X/Y direction.
			 */

			if (isTouchStriker(finger_initial_x, finger_initial_y))
			{
				// Touching the striker while it is big marks it to shrink on UP. Otherwise DOWN
				// arms both enlarging and striking.
				if(ralsatra.bigStrikerOn){
					
					bigStrikerOff=true;
				}
				else
				{	
					bigStrikerOn=true;
					strike_striker = true;
				}
			}
			
			/**
			 * We are only going to shift the striker away from the initial
			 * touching point shifting to other areas. Not just shift and
			 * strike in one single operation! So there must be condition
			 * for shifting
			 */

			if (ralsatra.bigStrikerOn)
			{
				// Shifting needs the big striker and a touch in the lane but off the striker
				// itself.
				if (!isTouchStriker(finger_initial_x, finger_initial_y))
				{
					if (isTouchStrikeRectangle(finger_initial_x,
						finger_initial_y)) {					
						shift_striker = true;
						fingerX = finger_initial_x;
					}
				}
			}
			return true;
		}
		/**
		 * Moving MotionEvent Continuous checking
		 */
		/**
		 * Use the same amount to shift striker because it is not supposed
		 * to shift the entire striker, but shift to the point finger dragged
		 */
		if (action == MotionEvent.ACTION_MOVE) {
			finger_mid_x = (int) event.getX();
			finger_mid_y = (int) event.getY();
			
			/**
			 * Cases during motion
			 */
			if (isTouchStriker(finger_mid_x, finger_mid_y))
			{
				//finger moves on striker ->strike
				if(!ralsatra.bigStrikerOn){
				
				 strike_striker=true;
				}
				//finger moved on striker after direction
				else 
				{
				 strike_striker=false;
				}
			}
			//Case when finger moves from outside striker to striker
			
			else if (ralsatra.bigStrikerOn){
				
					if(!direction){
							
				 				if (isTouchStrikeRectangle(finger_mid_x, finger_mid_y))
				 				{				
					        			//Finger drags out striker to rectangle ->Shift
											shift_striker = true;
											bigStrikerOff=false;
											fingerX = finger_mid_x;				
				 				}
				 			}
				 			// Aiming is considered only when not shifting.
				 			if(!shift_striker)
				 			{
				 			if (isDirectionallowed(finger_mid_y))
								direction=true;
		            		}
		        	}
					
			
			//direction motion
			
			if (direction) {
				/**
				 * Drag the finger to any rectangle surface up or down
				 * 
				 * Finger shold be inside rectangle.
				 */

				
				if(isDirectionallowed(finger_mid_y))
				{
					float dx = Math.abs(finger_mid_x - mX);
		            float dy = Math.abs(finger_mid_y - mY);
		        
					// Moves under 3 px on both axes keep the previous aim point.
					if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE)
					{			
						// The aim point the board draws the direction line to.
						ralsatra.line_x=finger_mid_x;
						ralsatra.line_y=finger_mid_y;
					
						   mX = finger_mid_x;
				            mY = finger_mid_y;
					}		
				}
				
		}
				
			//If shifting.

			if (shift_striker) {

				fingerX = finger_mid_x;
				Shift_Striker(fingerX);
			}

			return true;
		}

		/**
		 * finger Up After Motion.
		 * 
		 * Two Cases: 1. If finger up only strike_striker = true
		 * Shift_striker=true 2. If any one is true
		 */

		else if (action == MotionEvent.ACTION_UP) {
			
			
			
			finger_final_x = (int) event.getX();
			finger_final_y = (int) event.getY();
			
			time_final_touch=(int) event.getEventTime(); 
			
			// Releasing on the striker applies the toggle armed on DOWN.
			if (isTouchStriker(finger_final_x, finger_final_y)) {
				/**
				 * If user places finger on the striker finally after its
				 * being shifted and thus makes Big Striker
				 */
				if(bigStrikerOn)
				{
					ralsatra.bigStrikerOn=true;
					bigStrikerOn=false;
				
				}
				if(bigStrikerOff)
				{
					ralsatra.bigStrikerOn=false;
					bigStrikerOff=false;
				
				}
			}
			if (shift_striker) {
				/**
				 * Actually for putting the finger Down.
				 */
				fingerX = finger_final_x;
				Shift_Striker(fingerX);
				
				shift_striker=false;
			}
			if (strike_striker) {
				// An illegal position suppresses the strike, but the flag is still cleared below.
				if(!Items.bgamestatus[Items.illegal_striker_position])
				Strike();
				
				strike_striker=false;
			}
			if(direction){
				
				direction=false;
		
			}
			return true;
		}

		return false;

	}
	/**
	 * 
	 * @param X
	 * @param Y
	 * @return boolean
	 */
	boolean isTouchStriker(float X, float Y)
	{
		// The hit area is a 3w square centred on the striker's x and y. A 30 px striker gives 90 ×
		// 90.
		return (TouchRectangle(X, Y, 0, 0, carromitems[19].x -(width_striker*1.5f), carromitems[19].y-(width_striker*1.5f),
				(int) (width_striker * 3),
				(int) (width_striker *  3)));
				
	}

	
	/**
	 * 
	 * @param X
	 * @param Y
	 * @return boolean
	 */
	boolean isTouchStrikeRectangle(float X,float Y)
	{
		if(Items.bgamestatus[Items.player_1_turn])
		{
			// The lane is widened by adjust (40 px) on each side. A 300 px lane becomes 380 px,
			// starting at top_x − 40.
			if (TouchRectangle(X, Y, 0, 0, striker_lane_rectangle_top_x-adjust,
					striker_lane_rectangle_top_y, strike_rect_height,
					strike_rect_width+adjust+adjust))
				return true;
		}
		
		else
		{	
			if (TouchRectangle(X, Y, 0, 0, striker_lane_rectangle_top_x-adjust,
					striker_lane_rectangle_top_y_Systemside,strike_rect_height,
					strike_rect_width+adjust+adjust))
			  return true;
		}
				
				return false;
				
	}
	
	
}
