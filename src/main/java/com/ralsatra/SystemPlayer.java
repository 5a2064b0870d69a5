package com.ralsatra;

import android.os.SystemClock;
import android.util.FloatMath;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SystemPlayer extends MyOnTouchListner{
	
	Ralsatra_ ralsatra;
	Items[] carromitems;
	
	float coinradii;
	float strikerradii;
	int speed=1000;
	
	boolean straightStrikepossible;
	boolean sliceStrikepossible;
	boolean oknowStrike;
	boolean showSystemthinking;
	
	float pocketX=0;
	float pocketY=0;
	ArrayList<Integer> strikenotpossibleCoins;
	
	int coinNearestofpocket=0; // it is index of coinNearestofpocket
	int coinsremain=0;
	float minimumPocketdistance;
	
	SystemPlayer(Ralsatra_ ralsatra_l) {
		super(ralsatra_l);
		ralsatra=ralsatra_l;
		carromitems=ralsatra.carromitems;
		coinradii=ralsatra.queen.getWidth()/2;
		strikerradii=ralsatra.striker.getWidth()/2;
		strikenotpossibleCoins=new ArrayList<Integer>();
	}

	void SystemStrikeTimer()
	{
		final Timer time1 = new Timer();
		// BoardItems_Initialisation swaps in a fresh status array, so a board rebuilt after this
		// call, by a reset or a new game, no longer holds this one.
		final boolean[] board=Items.bgamestatus;
		time1.schedule(new TimerTask() {
			@Override
			public void run() {
				// This is the timer's only task; cancelling it ends its thread after this run.
				time1.cancel();
				if(ralsatra.resetSelected || ralsatra.isFinishing() || board!=Items.bgamestatus)
				{
					cancel();
					return;
				}
				SystemStrike();
				if(ralsatra.isFinishing() || board!=Items.bgamestatus)
					return;
				ralsatra.UP=true;
				ralsatra_item_movements.Striker_Direction(ralsatra.UP);
				Items.hits++;
				if(Items.bgamestatus[Items.player_1_turn])
				Items.humanHits++;
				else
					Items.systemHits++;
				// Speed keeps its previous value unless a straight line was found.
				carromitems[19].speed=speed;
				ralsatra_item_movements.Timer_Move_Items();
			}
		}, 1000);
	}
//.............................................SystemStrike.................................................	
	void SystemStrike()
	{
		ralsatra.bigStrikerOn=false;
		straightStrikepossible=false;
		sliceStrikepossible=false;
		oknowStrike=false;
		
		// The rejected list must be empty at the start of each strike.
		strikenotpossibleCoins.clear();
		showSystemthinking=true;
		Check();
	}// end of system strike
//.............................................Check.................................................
	void Check()
	{
		int index=0; // index of the last remaining coin of the system player
		coinsremain=0;
		int i=0;
		for (i = 0; i <carromitems.length; i++) {
			if(!carromitems[i].pock && carromitems[i].coin==Items.player_cpu_coin)
			{
				coinsremain++;
				index=i;
			}
		}
		if(coinsremain>1)
		{
			if(NearestToPocket())
				straightStrikepossible=Check_straightStrikepossible();
			// Calling again picks the next nearest coin, since the rejected one is now skipped.
			if(!straightStrikepossible)
				if(NearestToPocket())
				{
					ralsatra.line_x=carromitems[coinNearestofpocket].x+coinradii;
					ralsatra.line_y=carromitems[coinNearestofpocket].y+coinradii;
					ralsatra_item_movements.Check_Striker_Position();
				}
		}
		else
		{
			if(!carromitems[0].pock)
			{
				coinNearestofpocket=0;
				Check_straightStrikepossible();
				ralsatra.line_x=carromitems[0].x+coinradii;
				ralsatra.line_y=carromitems[0].y+coinradii;
				
			}
			else
			{
				coinNearestofpocket=index;
				Check_straightStrikepossible();
				ralsatra.line_x=carromitems[index].x+coinradii;
				ralsatra.line_y=carromitems[index].y+coinradii;
			}
			
		}
	}//end of Check
//..................NearestToPocket................................................
	boolean NearestToPocket()
	{
		boolean coinPresent=false;
		// This starts larger than any distance on the board.
		float mindistance=2*ralsatra.width;//initial maximum
		boolean strikenotpossible=false;
		
		float pocketX_Values[]={ralsatra_item_movements.pocket_top_left_center_x,ralsatra_item_movements.pocket_top_right_center_x
				,ralsatra_item_movements.pocket_bottom_left_center_x,ralsatra_item_movements.pocket_bottom_right_center_x	
		};

		float pocketY_Values[]={ralsatra_item_movements.pocket_top_left_center_y,ralsatra_item_movements.pocket_top_right_center_y
				,ralsatra_item_movements.pocket_bottom_left_center_y,ralsatra_item_movements.pocket_bottom_right_center_y	
		};
		// find the coin not yet pocketed that is nearest to any pocket, skipping coins already found unstrikable
		for (int i = 0; i <carromitems.length-1; i++) {
			// The last entry is never a candidate. Entry 0 is a candidate whoever owns it.
			if(!carromitems[i].pock && (i==0|| carromitems[i].coin==Items.player_cpu_coin))
			{
			strikenotpossible=false;
			// x and y are top-left, so add the radius to get the centre.
			float coinX=carromitems[i].x+coinradii;
			float coinY=carromitems[i].y+coinradii;
			// Coins already rejected for this strike are skipped.
			for (int ii = 0; ii <strikenotpossibleCoins.size(); ii++) {
				if(strikenotpossibleCoins.get(ii)==i)
				{
					strikenotpossible=true;
				}	
			}
			if(!strikenotpossible)
			for (int j = 0; j < pocketX_Values.length; j++) {
				float distance=distanceBetween(coinX, coinY, pocketX_Values[j], pocketY_Values[j]);
				if(mindistance>distance)
				{
					mindistance=distance;
					pocketX=pocketX_Values[j];
					pocketY=pocketY_Values[j];
					coinNearestofpocket=i;
					coinPresent=true;
					minimumPocketdistance=mindistance;
				}
			}
		
			}
		}
		return coinPresent;
	}
	
	float distanceBetween(float x1,float y1,float x2,float y2)
	{
		return FloatMath.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));
	}
//..................Check_straightStrikepossible................................................
	boolean Check_straightStrikepossible()
	{
		// This local shadows the field. The field changes only where a caller assigns the result.
		boolean straightStrikepossible=false;
		float strikerX=carromitems[19].x+strikerradii;
		float strikerY=carromitems[19].y+strikerradii;
		
		float coinx=carromitems[coinNearestofpocket].x+coinradii;
		float coiny=carromitems[coinNearestofpocket].y+coinradii;
	
		float distanceFromStriker=distanceBetween(strikerX, strikerY, coinx, coiny);
		int positionop=(int)((coinx-pocketX));
		int positionopy=(int)((coiny-pocketY));
		
		// Sweep the striker across the lane one unit at a time. A line counts as found when the
		// striker's horizontal offset from the coin equals the coin's horizontal offset from the
		// pocket scaled by their vertical offsets, so striker, coin and pocket stand in one line,
		// each truncated to whole units.
		for (float i = striker_lane_rectangle_top_x; i <=striker_lane_rectangle_extreame_x && !ralsatra.isFinishing(); i++) {
			carromitems[19].x=i;
			ralsatra_item_movements.Check_Striker_Position();
			float strikerXafterset=carromitems[19].x+strikerradii;
			float strikerYafterset=carromitems[19].y+strikerradii;			
			// The 10 ms pause per step applies only while showSystemthinking is set, so the sweep
			// can be watched. A failed sweep clears it, so later sweeps run without delay.
			if(showSystemthinking)
			SystemClock.sleep(10);
			
			int position=(int)((strikerXafterset-coinx));
			int positionyy=(int)((strikerYafterset-coiny));
			
			if(position==(int)((float)positionop*positionyy/positionopy))
			{
				if(isDirectionallowed(coiny) && !Items.bgamestatus[Items.illegal_striker_position])
				{
					ralsatra.line_x=coinx;
					ralsatra.line_y=coiny;
					straightStrikepossible=true;
					// For example, pocket distance 50 and striker distance 120 give speed 3*50+120
					// = 270.
					speed=(int)(3*minimumPocketdistance+distanceFromStriker);
					// striker stays at the position found
					return straightStrikepossible;
				}
				else
					strikenotpossibleCoins.add(coinNearestofpocket);
			}		
		}// end of for to find collisun 
		showSystemthinking=false;
		// No line was found, so restore the striker's x. On success the striker stays where the
		// sweep stopped.
		carromitems[19].x=strikerX-strikerradii;
		return straightStrikepossible;
	}//end of Check_Straight Strike possible.
}//end of system
