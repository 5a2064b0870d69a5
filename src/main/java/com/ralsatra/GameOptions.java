package com.ralsatra;

/**
 * Class to hold game Options 
 *
 */
class GameOptions {

	/**
	 * Default is practicetimeBased (5) until a stored "gametype" replaces it.
	 */
	static int gameType=5;
	
	/**
	 *  Options to choose which game is being played currently.
	 */
	static final int soloquickBoard=1;
	static final int solofullMatch=2;
	
	static final int multiquickBoard=3;
	static final int multifullMatch=4;
	
	static final int practicetimeBased=5;
	static final int practicestrikeBased=6;
	
	/**
	 * Defaults used when no practice limit has been chosen.
	 */
	static int allowedStrikes=6;
	
	static int allowedTimeMins=1;	
	
}
