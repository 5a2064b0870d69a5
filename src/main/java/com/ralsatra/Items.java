package com.ralsatra;

import android.graphics.Bitmap;

/**
 * The int constants are indices into bgamestatus, not bit masks. They run from 0 to 21.
 */
class Items {
	
	
	/**
	 * Indices of the flags that help us to trigger events
	 */
	
	//Start of Game Flag.
	static final int game_start=0;
	
	//Striker Initial Postion flag
	static final int striker_initial_postion=1;
	
	//Coins which are in Motion
	static final int coins_moving=2;
	
	//Coins colliding with other Coins
	static final int coins_collision_coins=4;
	
	//Coins Colliding with wall
	static final int coins_collision_wall=6;
	
	//Coins Pocket Flag
	static final int coin_pocket=8;
	
	static final int striker_pocket=7;
	
	static final int stricker_collision_wall=5;
	
	static final int stricker_collision_coins=3;
	
	static final int queen_initial_postion=15;
	
	static final int queen_permanant_pocket=14;
	/**
	 * Striker Being Struck
	 */
	static final int striker_strike=13;
	
	/**
	 * Player whose turn to Strike
	 */
	static final int player_1_turn=9;
	
	/**
	 * Completed Striker Hit
	 */
	static final int strike_completed=10;
	
	/**
	 * Striker is in an Illegal Postion
	 */
	static final int illegal_striker_position=11;
	
	
	/**
	 * Board is completed
	 */
	static final int board_completed=12;
	
	/**
	 * Game Lost 
	 */
	static final int game_lost=16;
	
	
	/**
	 * clap sound
	 */
	static final int clap=20;
	
	
	/**
	 * Sound for reset
	 */
	static final int soundforReset=19;
	
	
	/**
	 * Practice Complete
	 */
	static final int practiceCompleted=21;
	
	static final int human_pock_queen=17;
	
	static final int system_pock_queen=18;
	
	
	/**
	 * The boolean list to implement events
	 */
	
	static final boolean []initbgamestatus={true,false,false,false,false,
		false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,
		false};
	
	
	/**
	 * Size 22 matches the highest index, practiceCompleted = 21. initbgamestatus also has 22
	 * entries, with only game_start set.
	 */
	static boolean[] bgamestatus=new boolean[22];
	
	
	/*
	 * Object of Items 
	 */
	
	Bitmap coin;
	float x=0,y=0;
	int speed=0;
	boolean pock=false;
	float collision_x=0, collision_y=0;
	/**
	 * Static, so the counts are shared by every coin rather than held per instance.
	 */
	static int blackCoin=0,whiteCoin=0;
	/**
	 * Score variables
	 */
	static int hits=0;
	static int humanHits=0;
	static int systemHits=0;
	
	static boolean gameComplete=false;
	
	
	/**
	 * Striker player variables
	 */
	static boolean humanWin=false;
	
	static boolean tossDone=false;
	
	static boolean player1winBoard=false;
	
	static Bitmap player_human_coin;
	
	static Bitmap player_cpu_coin;
	
	/**
	 * Eight slots per player.
	 */
	static int[] player1pointsinit=new int[8];
	
	static int[] player2pointsinit=new int[8];
	
	static int[] player1points;
	
	static int[] player2points;
	static int totalBoards=0;

	/**
	 * Every new item resets the shared score and coin counters
	 */
	Items() {
		// These counters are static. Constructing any Items mid-game zeroes the running score for
		// all of them.
		hits=0;
		humanHits=0;
		systemHits=0;
		pock=false;
		collision_x=0;
		collision_y=0;
		blackCoin=0;
		whiteCoin=0;
	}
}
