/*
 * Runs one carrom-style game screen: it reads the mode and limits from preferences, builds the
 * board view and score panel in code, loads the bitmaps and sounds, and places the queen, eighteen
 * coins and striker. Two worker threads only sleep and post to UI-thread handlers: one calls
 * Draw_Board every 60 ms to compose a frame into bmOverlay, and the other calls Play_Sound every
 * 700 ms to play and clear event flags. Most game state sits in static fields of Items, chiefly
 * the bgamestatus flag array, and is shared with the touch listener and the computer opponent. No
 * frame is drawn until a toss animation sets Items.tossDone; practice modes set it up front.
 * Resets, shakes and finished boards rebuild the board through BoardItems_Initialisation.
 */
package com.ralsatra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;
import java.util.Stack;
import java.util.Timer;

public class Ralsatra_ extends Activity
{
	/**
	 * Shake detector state: mAccel is the filtered change in acceleration magnitude, and the two
	 * fields below hold the latest and the previous magnitude, all in m/s².
	 */
	private float mAccel; 
    private float mAccelCurrent;  
    private float mAccelLast;
	private SensorManager mSensorManager; 
	AlertDialog alert;
	AlertDialog.Builder builder;
	/**
	 * Slot 0 is the queen, slots 1 to 18 the white and black coins, and slot 19 the striker; the
	 * objects are created in Initialise_Board and their fields are rewritten for each new board.
	 */
	Items [] carromitems=new Items[20];
	RelativeLayout ralsatra_rl,score_rl;
	TextView white_tv,black_tv,strikes_tv,timeremain_tv,time_tv;
	ImageButton back,reset,scoreboard;
	ImageView iv,phoneface,pause;
	Resources res;
	/**
	 * Decoded in Initialise_Board; the win, toss and player images come from one set of drawables
	 * in the multiplayer modes and from another set in the other modes.
	 */
	Bitmap ralsatra_board,queen,striker,white,black,arrow,bigStriker,starBlack,starQueenHome,strike,
	starQueen,dombStriker,starWhite,humanwinBoard,systemwinBoard,humanwinGame,humanlostGame,score_bmOverlay
	,human,system,humanoff,systemoff,playforblack,playforwhite,toss,pleasewait
	,systemwintoss,humanwintoss,tossbackground,playagain,resetbuttontext,mainbutton,score_board,pausetime
	,playtime;
	/**
	 * canvas draws into bmOverlay, the off-screen frame that Draw_Board and the toss animation
	 * rebuild from the bare board on each step before handing it to the image view.
	 */
	Canvas canvas,canvas_score;
	Bitmap bmOverlay;
	ImageView score_iv;
	RelativeLayout.LayoutParams  params_iv,params_score_rl,params_white,params_black,params_strikes,
	params_reset,params_back,params_scoreboard,params_timeremain,params_time,params_pause,params_phoneface
	;
	Toast toast_human_turn,toast_cpu_turn;
	/**
	 * Aim point for the guide line; Striker_Initialisation sets it straight across the board from
	 * the striker's starting spot.
	 */
	float line_x,line_y;
	/**
	 * strikerdirectionX is the board's horizontal centre, and the two Y values sit at 5% and 95%
	 * of the board width; on a 480 px board they are 240, 24 and 456.
	 */
	float strikerdirectionX,strikerdirectionHumanY,strikerdirectionSystemY;
	int angle=0;
	/**
	 * onoff flips on every blinking frame and is shared by the toss animation, the
	 * illegal-position ring and the countdown; UP decides which way Striker_Line2 measures the aim
	 * vector; winScreen keeps the game-result overlay up until a reset.
	 */
	boolean onoff2=true,onoff=true,resetSelected=false,UP=true,bigStrikerOn=false,winScreen,pausegame;
    /**
     * Milliseconds the board-result box stays on screen before the next board starts.
     */
    final int Interval =5000; // 5 Sec
    /**
     * Times are in milliseconds from System.currentTimeMillis; in time-based practice, timeremain
     * is allowedTimeMilli plus startTime minus currentTime.
     */
    long lastGenerateTime,startTime,currentTime,timeremain,allowedTimeMilli;
    /**
     * Score animations that are still playing; Draw_Board drops each one once its animCompleted
     * flag is set.
     */
    ArrayList<ScoreBall>pocketAList;
    Stack<Integer> presentstrikeStack;
    int allowedStrikes;
    int allowedTimeMins;
    int fortossAnimation;
    /**
     * True when player one starts the board; match modes draw it at random, and it flips after
     * each finished board.
     */
    boolean player1wonToss=true;
    /**
     * Each sound event has its own player so that sounds can overlap; mp8 is kept for the reset
     * sequence even though it plays the same clip as mp1.
     */
    MediaPlayer mp1,mp2,mp3,mp4,mp5,mp6,mp7,mp8,clapping;
    boolean playing_sound,soundon,timeOver;
    /**
     * Latch that stops the applause from repeating on every poll after the game ends.
     */
    boolean aplauseplayedforgamecomplete=false;
    Matrix fortossmat;
    Thread thread,soundthread,tossThread;
    SystemPlayer opponant;
    /**
     * Counts mp8 plays during a reset sequence; see Play_Sound.
     */
    int soundforResettimes=0;
    String str,player1,player2;
    Timer timer,movementTimer;
    /**
     * goBack sets this to end the toss loop.
     */
    boolean  stopToss=false;
    /**
     * Rotation of the spinning toss image; it rises 10 degrees per toss step and holds at 360.
     */
    float fortossdegrees=0;
    /**
     * Board bitmap width; the overlays use width/2 as both their horizontal and their vertical
     * centre.
     */
    float width;
    @Override	
    public void onCreate(Bundle savedInstanceState)     
    {
        super.onCreate(savedInstanceState);      
        // Saved preferences override the GameOptions defaults for the mode, the strike limit and
        // the time limit.
        SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
        GameOptions.gameType =app_preferences.getInt("gametype", GameOptions.gameType);
        allowedStrikes =app_preferences.getInt("allowedStrikes", GameOptions.allowedStrikes);
        allowedTimeMins =app_preferences.getInt("allowedTimeMins", GameOptions.allowedTimeMins);
        // Items keeps this state in static fields, so every new game clears it here; clone gives
        // this game its own point arrays and leaves the init arrays untouched.
        Items.tossDone=false;
        Items.gameComplete=false;
        Items.humanWin=false;
        Items.player1winBoard=false;
        player1wonToss=true;
        Items.player1points=Items.player1pointsinit.clone();
        Items.player2points=Items.player2pointsinit.clone();
        Items.totalBoards=0;
        
       // Practice modes have no toss: the game counts as tossed and player one starts.
       if(GameOptions.gameType==GameOptions.practicestrikeBased||GameOptions.gameType==GameOptions.practicetimeBased)
       {
    	   Items.tossDone=true;
    	   player1wonToss=true;
       }
        // Builds ralsatra_rl, so it must run before setContentView.
        Initialise_Board();
        // mp2 and mp3 load the same wall clip so that a coin and the striker hitting a wall can
        // both sound at the same time.
        clapping = MediaPlayer.create(this, R.raw.applause);
        mp1=MediaPlayer.create(this, R.raw.striker_strike);
    	mp2=MediaPlayer.create(this, R.raw.wall_collision);
		mp3=MediaPlayer.create(this, R.raw.wall_collision);
		mp4=MediaPlayer.create(this, R.raw.coin_pocket);
		mp5=MediaPlayer.create(this, R.raw.striker_pocket);
		mp6=MediaPlayer.create(this, R.raw.striker_coins);
		mp7=MediaPlayer.create(this, R.raw.coin_coin);
		mp8=MediaPlayer.create(this, R.raw.striker_strike);
		setContentView(ralsatra_rl);  
		// The accelerometer listener drives the shake-to-reset feature.
		mSensorManager = (SensorManager)  
                getSystemService(Context.SENSOR_SERVICE);  
            mSensorManager.registerListener(mSensorListener,  
                    mSensorManager  
                            .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),  
                    SensorManager.SENSOR_DELAY_NORMAL);  
  
            // Both magnitudes start at standard gravity, so the first reading from a phone at rest
            // gives a delta near zero instead of a jump of about 9.8 that would trigger a reset.
            mAccel = 0.00f;  
            mAccelCurrent = SensorManager.GRAVITY_EARTH;  
            mAccelLast = SensorManager.GRAVITY_EARTH;  
    }
    
	  // Resets the board when the device is shaken
	  private final SensorEventListener mSensorListener = new SensorEventListener() 
	  {  
          public void onSensorChanged(SensorEvent se) 
          {  
              float x = se.values[0];  
              float y = se.values[1];  
              float z = se.values[2];  
            mAccelLast = mAccelCurrent;  
             mAccelCurrent = (float) Math.sqrt(x * x + y * y + z  
                      * z);  
              // Each event keeps 0.9 of the old mAccel and adds the new change, so only a sharp
              // rise passes the threshold of 8. Example: at rest near 9.8, a jolt reading 18.5
              // gives a delta of 8.7, so mAccel reaches at least 8.7 and Reset runs; Reset itself
              // ignores shakes before the toss or while coins are moving.
              float delta = mAccelCurrent - mAccelLast;  
              mAccel = mAccel * 0.9f + delta; // perform low-cut filter  
              if (mAccel > 8) 
              { 
              	Reset();
              }
          }
          public void onAccuracyChanged(Sensor sensor, int accuracy) 
          {
        	  
          }  
      }; 
      
      /**
       * Registers the shake listener again when the screen returns, because onStop removes it.
       */
      protected void onResume() 
      {  
          super.onResume();  
          mSensorManager.registerListener(mSensorListener, mSensorManager  
                  .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),  
                  SensorManager.SENSOR_DELAY_NORMAL);  
      }  
      /**
       * Stops shake detection while the screen is hidden, so a shake cannot reset a game the
       * player cannot see.
       */
      protected void onStop() 
      {  
          mSensorManager.unregisterListener(mSensorListener);  
          super.onStop();
      }
    
    /**
     * Builds the screen and starts play: it decides the toss, creates the items and views, loads
     * the bitmaps, lays out the score panel, starts the toss, places the board, then starts the
     * draw and sound threads and wires up the buttons.
     */
    void Initialise_Board()
    {
    	fortossmat=new Matrix();
    	if(GameOptions.gameType!=GameOptions.practicestrikeBased && GameOptions.gameType!=GameOptions.practicetimeBased)
    	{
	    	// A fair coin: nextInt(2) returns 0 or 1 with equal chance, and 0 gives player one the
	    	// start.
	    	Random random = new Random();
			if(random.nextInt(2)==0)
			{
				player1wonToss=true;
			}
			else
			{
				player1wonToss=false;
			}
    	}
		pocketAList= new ArrayList<ScoreBall>();
		presentstrikeStack=new Stack<Integer>();
		SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// If sound is off, the sound thread's loop exits at once, and neither the event sounds nor
		// the reset sequence play.
		soundon=app_preferences.getBoolean("sound", true);
		// game_start keeps the draw and sound loops running, so it must be set before those
		// threads start.
		Items.bgamestatus[Items.game_start]=true;
		for(int i=0;i<20;i++)
		{
			carromitems[i]=new Items();
		}
        ralsatra_rl = new RelativeLayout(this);
        score_rl = new RelativeLayout(this);
        score_rl.setBackgroundResource(R.drawable.score2);  
        white_tv= new TextView(this);
        black_tv= new TextView(this);
        strikes_tv= new TextView(this);
        timeremain_tv= new TextView(this);
        time_tv= new TextView(this);
        pause= new ImageView(this);
        phoneface= new ImageView(this);
        reset = new ImageButton(this);
        back = new ImageButton(this);
        scoreboard = new ImageButton(this);
        // Density converts dp into pixels; at density 1.5, 10 dp becomes 15 px.
        final float scale = getResources().getDisplayMetrics().density;
        white_tv.setTextColor(Color.BLACK);
        black_tv.setTextColor(Color.BLACK);
        strikes_tv.setTextColor(Color.BLACK);
        timeremain_tv.setTextColor(Color.BLACK);
        // Placeholder countdown text; Draw_Board replaces it on the first frame.
        if(GameOptions.gameType==GameOptions.practicestrikeBased)
        {
        	timeremain_tv.setText(R.string.strikesremain);
        	time_tv.setText("28");
        }
        if(GameOptions.gameType==GameOptions.practicetimeBased)
        {
        	timeremain_tv.setText(R.string.timeremain);
        	time_tv.setText("01:25");
        }
        time_tv.setTextColor(Color.BLACK);
        time_tv.setBackgroundColor(Color.argb(50,0,0,0)); // translucent background
        int white_leftpadding=Math.round(10 * scale);
        int black_leftpadding=Math.round(10 * scale);
        int white_toppadding=0,black_toppadding=0;
        
        // Match modes have no countdown rows above the scores, so the coin counts get extra top
        // padding instead.
        if(GameOptions.gameType!=GameOptions.practicestrikeBased && GameOptions.gameType!=GameOptions.practicetimeBased)
        {
        	white_toppadding=Math.round(30 * scale);
            black_toppadding=Math.round(10 * scale);
        }
        int time_leftmargin=Math.round(10 * scale);
        int time_topmargin=Math.round(10 * scale);
        white_tv.setPadding(white_leftpadding, white_toppadding, 0, 0); // 10 for left
        black_tv.setPadding(black_leftpadding, black_toppadding, 0, 0);
        strikes_tv.setPadding(black_leftpadding, black_toppadding, 0, 0);
        iv = new ImageView(this);
        // The RelativeLayout rules refer to these ids, so they must be set before the addRule
        // calls that read them.
        iv.setId(1); 
        score_rl.setId(2);
        white_tv.setId(3);
        black_tv.setId(4);
        strikes_tv.setId(5);
        pause.setId(6);
        phoneface.setId(7);
        timeremain_tv.setId(8);
        time_tv.setId(9);
        
        res=getResources();
        ralsatra_board=BitmapFactory.decodeResource(res,R.drawable.ralsatra_android);
		queen=BitmapFactory.decodeResource(res,R.drawable.queen3);
		striker=BitmapFactory.decodeResource(res,R.drawable.striker1);
		white=BitmapFactory.decodeResource(res,R.drawable.white3);
		black=BitmapFactory.decodeResource(res,R.drawable.black3);
		arrow=BitmapFactory.decodeResource(res,R.drawable.arrow2);
		bigStriker=BitmapFactory.decodeResource(res, R.drawable.bigstriker2);
		starWhite = BitmapFactory.decodeResource(res, R.drawable.starwhite);
		starBlack = BitmapFactory.decodeResource(res, R.drawable.starblack);
		starQueen = BitmapFactory.decodeResource(res, R.drawable.starqueen);
		dombStriker = BitmapFactory.decodeResource(res, R.drawable.dombstriker);
		starQueenHome=BitmapFactory.decodeResource(res, R.drawable.starqueenhome);
		toss= BitmapFactory.decodeResource(res, R.drawable.toss);
		pleasewait=BitmapFactory.decodeResource(res, R.drawable.pleasewait);
		tossbackground=BitmapFactory.decodeResource(res, R.drawable.tossbackground);
		playagain=BitmapFactory.decodeResource(res, R.drawable.playagain);
		resetbuttontext=BitmapFactory.decodeResource(res, R.drawable.reset);
		mainbutton=BitmapFactory.decodeResource(res, R.drawable.main);
		score_board=BitmapFactory.decodeResource(res, R.drawable.score_board);
		pausetime=BitmapFactory.decodeResource(res, R.drawable.pausetime);
		playtime=BitmapFactory.decodeResource(res, R.drawable.playtime);
		
		// Multiplayer modes use player-one and player-two images and turn strings; the other modes
		// use human-versus-system ones.
		if(GameOptions.gameType==GameOptions.multiquickBoard||GameOptions.gameType==GameOptions.multifullMatch)
		{
			humanwinBoard = BitmapFactory.decodeResource(res, R.drawable.player1winboard);
			systemwinBoard = BitmapFactory.decodeResource(res, R.drawable.player2winboard);
			humanwinGame= BitmapFactory.decodeResource(res, R.drawable.player1wingame);
			humanlostGame= BitmapFactory.decodeResource(res, R.drawable.player2wingame);
			human= BitmapFactory.decodeResource(res, R.drawable.human);
			system= BitmapFactory.decodeResource(res, R.drawable.player2);
			humanoff= BitmapFactory.decodeResource(res, R.drawable.humanoff);
			systemoff= BitmapFactory.decodeResource(res, R.drawable.humanoff);
			playforblack= BitmapFactory.decodeResource(res, R.drawable.player2playforwhite);
			playforwhite= BitmapFactory.decodeResource(res, R.drawable.player1playforwhite);
			systemwintoss= BitmapFactory.decodeResource(res, R.drawable.player2wintoss);
			humanwintoss= BitmapFactory.decodeResource(res, R.drawable.player1wintoss);
			toast_human_turn=Toast.makeText(this,R.string.player1_turn, Toast.LENGTH_SHORT);
			toast_cpu_turn=Toast.makeText(this,R.string.player2_turn, Toast.LENGTH_SHORT);
			player1 = getResources().getString(R.string.player1_turn);
			player2 = getResources().getString(R.string.player2_turn);
		}
		else
		{
		
		humanwinBoard = BitmapFactory.decodeResource(res, R.drawable.youwinboard);
		systemwinBoard = BitmapFactory.decodeResource(res, R.drawable.systemwin);
		humanwinGame= BitmapFactory.decodeResource(res, R.drawable.youwingame);
		humanlostGame= BitmapFactory.decodeResource(res, R.drawable.youlost);
		human= BitmapFactory.decodeResource(res, R.drawable.human);
		system= BitmapFactory.decodeResource(res, R.drawable.system);
		humanoff= BitmapFactory.decodeResource(res, R.drawable.humanoff);
		systemoff= BitmapFactory.decodeResource(res, R.drawable.systemoff);
		playforblack= BitmapFactory.decodeResource(res, R.drawable.playforblack);
		playforwhite= BitmapFactory.decodeResource(res, R.drawable.playforwhite);
		systemwintoss= BitmapFactory.decodeResource(res, R.drawable.systemwintoss);
		humanwintoss= BitmapFactory.decodeResource(res, R.drawable.humanwintoss);
		toast_human_turn=Toast.makeText(this,R.string.human_turn, Toast.LENGTH_SHORT);
		toast_cpu_turn=Toast.makeText(this,R.string.cpu_turn, Toast.LENGTH_SHORT);
		player1 = getResources().getString(R.string.human_turn);
		player2 = getResources().getString(R.string.cpu_turn);
		}
		
		// bmOverlay matches the board's size and pixel format, and canvas draws every frame into
		// it.
		width=ralsatra_board.getWidth();
		bmOverlay = Bitmap.createBitmap(ralsatra_board.getWidth(), ralsatra_board.getHeight(), ralsatra_board.getConfig());
		canvas = new Canvas(bmOverlay);
		// The board view takes the full height at its natural width, and the score panel fills the
		// space to its right.
		params_iv = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
		params_score_rl= new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
	    params_score_rl.addRule(RelativeLayout.RIGHT_OF,iv.getId());                                            
	    
		// The panel stacks from the top: time label, time value, white count, black count,
		// strikes; the pause button sits to the right of the time value.
		params_timeremain = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	    params_timeremain.setMargins(time_leftmargin,time_topmargin, 0, 0);
	    
		params_time = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	    params_time.addRule(RelativeLayout.BELOW,timeremain_tv.getId());  
	    params_time.setMargins(time_leftmargin,0, 0, 0);
	    
		params_white = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	    params_white.addRule(RelativeLayout.BELOW, time_tv.getId());
	    
		params_pause = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	    params_pause.addRule(RelativeLayout.BELOW, timeremain_tv.getId());
	    params_pause.addRule(RelativeLayout.RIGHT_OF, time_tv.getId());
		
		params_black = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params_black.addRule(RelativeLayout.BELOW, white_tv.getId());     
		


		params_strikes = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params_strikes.addRule(RelativeLayout.BELOW, black_tv.getId());

		params_phoneface = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params_phoneface.addRule(RelativeLayout.RIGHT_OF, black_tv.getId());
		                                         

		// The reset, main and score-board buttons show only their bitmaps and are stacked in the
		// centre of the panel, with reset on top.
		reset.setBackgroundDrawable(null);
		reset.setImageBitmap(resetbuttontext);
		reset.setId(10);
		reset.setClickable(true);
		
		back.setBackgroundDrawable(null);
		back.setImageBitmap(mainbutton);
		back.setId(11);
		back.setClickable(true);
		scoreboard.setBackgroundDrawable(null);
		scoreboard.setImageBitmap(score_board);
		scoreboard.setId(12);
		scoreboard.setClickable(true);
		
		pause.setBackgroundDrawable(null);
		pause.setImageBitmap(pausetime);
		pause.setId(13);
		pause.setClickable(true);

		params_reset = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params_reset.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params_reset.addRule(RelativeLayout.CENTER_VERTICAL);
		reset.setPadding(0, 30, 0, 0);

		params_back = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params_back.addRule(RelativeLayout.BELOW,reset.getId());
		back.setPadding(0, 5, 0, 0);
		params_back.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		params_scoreboard = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params_scoreboard.addRule(RelativeLayout.BELOW,back.getId());
		scoreboard.setPadding(0, 5,0, 5);
		params_scoreboard.addRule(RelativeLayout.CENTER_HORIZONTAL);  

		score_rl.addView(white_tv,params_white);
		score_rl.addView(black_tv,params_black);
		score_rl.addView(strikes_tv,params_strikes);
		score_rl.addView(reset,params_reset);
		score_rl.addView(back,params_back);
		score_rl.addView(scoreboard,params_scoreboard);
		
		// Countdown rows appear only in practice modes, and the pause button only in time-based
		// practice.
		if(GameOptions.gameType==GameOptions.practicestrikeBased||GameOptions.gameType==GameOptions.practicetimeBased)
		{
		score_rl.addView(timeremain_tv,params_timeremain);
		score_rl.addView(time_tv,params_time);
		
		if(GameOptions.gameType==GameOptions.practicetimeBased)
		{
			score_rl.addView(pause,params_pause);
		}
		}
		
		ralsatra_rl.addView(iv,params_iv);
		ralsatra_rl.addView(score_rl,params_score_rl);
		
		toast_human_turn.setGravity(Gravity.CENTER,0,0);
		toast_cpu_turn.setGravity(Gravity.CENTER,0,0);
	
		
		strikerdirectionX=ralsatra_board.getWidth()/2;
		strikerdirectionHumanY=ralsatra_board.getWidth()*5/100;
		strikerdirectionSystemY=ralsatra_board.getWidth()*95/100;
		if(GameOptions.gameType!=GameOptions.practicestrikeBased||GameOptions.gameType!=GameOptions.practicetimeBased)
		{	
			// Toss only starts its thread; the board below is placed at once from the
			// player1wonToss already chosen, while drawing waits for Items.tossDone.
			Toss();
		}
		BoardItems_Initialisation();
		// The opponent may already exist, because Striker_Initialisation creates it when the
		// system starts a solo board.
		if(opponant==null)
		{
			opponant=new SystemPlayer(this);
		}
		// This Handler is created on the main thread in onCreate, so posted frames and sounds run
		// on the UI thread; the worker threads below only sleep and post.
		Handler handler = new Handler();
		Runnable drawFrame = new Runnable() 
		{
			public void run() 
			{
				// Frames wait for the toss so that they do not draw over the toss animation on the
				// shared canvas.
				if(Items.tossDone)
				{
				Draw_Board();
				}
			}
		};
		thread = new Thread() 
		{
			@Override
            public void run() 
            {
                try 
                {
                	// About 16 frames a second; the loop ends when game_start is cleared, or at
                	// once when an interrupt hits sleep and the empty catch lets run return.
                	while(Items.bgamestatus[Items.game_start])
                	{
                        sleep(60);                        
                        handler.post(drawFrame);
                	}
                } 
                catch (InterruptedException e) 
                {
                    }
                }
        };	   		 
        
        Handler soundhandler = new Handler();
		Runnable soundrunnable = new Runnable() 
		{
			public void run() 
			{
				Play_Sound();
			}
		};
		soundthread = new Thread() 
		{
			@Override
            public void run() 
            {
                try 
                {
                	// Polls for sound events every 700 ms; with sound off the loop never starts.
                	while(Items.bgamestatus[Items.game_start]&&soundon)
                	{
                        sleep(700);                        
                        soundhandler.post(soundrunnable);
                	}
                } 
                catch (InterruptedException e) 
                {
                    }
                }
        };	   		
        thread.start();
        soundthread.start();
		// MyOnTouchListner handles touch input on the board and receives this activity.
		iv.setOnTouchListener(new MyOnTouchListner(this));	
		
		reset.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// While the game is in progress, reset asks for confirmation; once it is over, the
				// button shows play again and resets at once.
				if(!Items.gameComplete)
				{
					// Reset needs confirmation, and only after the toss and while coins_moving
					// is false, the same flag that hides the aiming line.
					if(Items.tossDone && !Items.bgamestatus[Items.coins_moving])
					{
						CustomDialog(1);
					}
				}
				else
				{
					Reset();
				}
			}});
		
		back.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Leaving a game in progress asks first; after the game ends, the button leaves at
				// once.
				if(!Items.gameComplete)
				{
					CustomDialog(2);
				}
				else
				{
					goBack();
				}
			}});
		
		scoreboard.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				ScoreTable();
			}});
		
		pause.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Resuming puts the striker back and restarts startTime; Draw_Board saved the
				// remaining time into allowedTimeMilli while paused, so the countdown picks up
				// where it stopped. Example: paused with 90 s left, allowedTimeMilli becomes 90000
				// and the clock runs down from 90 s again.
				pausegame=!pausegame;
				
					if(pausegame)
					{
						pause.setImageBitmap(playtime);
					}
					else
					{
						pause.setImageBitmap(pausetime);
						Striker_Initialisation();
						startTime=System.currentTimeMillis();
					}
					
					
			}});
    }

    /**
     * Drops references to the board items, views and bitmaps and releases the sound players;
     * onDestroy calls it after stopping the threads and the movement timer.
     */
    void Null()
    {
    	for(int i=0;i<20;i++)
    	{
    		carromitems[i]=null;
    	}
    	// MediaPlayer.release frees each player's native resources; a released player cannot be
    	// started again.
    	clapping.release();
    	mp1.release();
    	mp2.release();
    	mp3.release();
    	mp4.release();
    	mp5.release();
    	mp6.release();
    	mp7.release();
    	mp8.release();
		ralsatra_rl =null;
        score_rl = null;
        white_tv=null;
        timeremain_tv=null;
        black_tv=null;
        strikes_tv=null;
        pause=null;
        phoneface=null;
        reset = null;
        iv = null;
        res=null;
        ralsatra_board=null;
		queen=null;
		striker=null;
		arrow=null;
		white=null;
		black=null;
		canvas=null;
	    bmOverlay=null;
	    params_iv=null;
		params_score_rl=null;
		params_white=null;
		params_black=null;
		params_strikes=null;
		params_reset=null;
		toast_human_turn=null;
		toast_cpu_turn=null;
		bigStriker=null;
		starWhite=null;
		starBlack=null;
		starQueen=null;
		dombStriker=null;
		starQueenHome=null;
	
		pocketAList.clear();
		presentstrikeStack=null;
		
		humanwinBoard=null;
		systemwinBoard=null;
		humanwinGame=null;
		humanlostGame=null;
		movementTimer=null;
		human=null;
		system=null;
		humanoff=null;
		systemoff=null;
		playforblack=null;
		playforwhite=null;
		toss=null;
		pleasewait=null;
		systemwintoss=null;
		humanwintoss=null;
		tossbackground=null;
		playagain=null;
		resetbuttontext=null;
		mainbutton=null;
    }

    /**
     * Draws the faint aim line from the striker centre along the aim vector, and with bigStrikerOn
     * an arrow behind the striker plus one on each side. humanTurn sets the arrow gap: one radius
     * for player one, or three radii with a 180 degree base angle otherwise.
     */
    void Striker_Line2(boolean humanTurn)
    {
		float radii=carromitems[19].coin.getWidth()/2;
		float width=ralsatra_board.getWidth();
		int angleF=0; 
		float length;
			if(humanTurn)
			{
				length=radii;
			}
			else
			{
				angleF=180;
				length=radii*3;
			}
		float x=carromitems[19].x+radii;
		float y=carromitems[19].y+radii;
		float dx;
		float dy;
		// With UP set, (dx, dy) points from the aim point to the striker; the other case reverses
		// it.
		if(UP)
		{
		 dx=x-line_x;
		 dy=y-line_y;
		}
		else
		{
			 dx=line_x-x;
			 dy=line_y-y;
		}
		// (Ldx, Ldy) is the unit direction, and (x0, y0) lies the radius plus the gap beyond the
		// centre along it. Example: striker centre (240, 400), aim (240, 24), UP set: dx 0, dy
		// 376, unit (0, 1), so the arrow sits below the striker.
		float dist=(float)Math.sqrt(dx*dx+dy*dy);
		float x0=x+(radii+length)*dx/dist;
		float y0=y+(radii+length)*dy/dist;
		float Ldx=dx/dist;
		float Ldy=dy/dist;
		if(bigStrikerOn)
		{
			float angle;
			// A vertical aim has no slope, so the base angle is used as it is.
			if(dx==0)
			{
				angle=0+angleF;
			}
			else
			{
				// atan returns -90 to 90 degrees, and adding or subtracting 90 according to the
				// sign turns the arrow to match. Example: dx equal to dy gives 45, and on player
				// one's turn 45 minus 90 gives -45.
				float slop=dy/dx;
				angle = (float)Math.toDegrees(Math.atan(slop));
				if(humanTurn)
				{
					if(angle>0)               
					{
						angle =angle-(angleF+90); 
					}
					else
					{
						angle=angle+(angleF+90);
					}
				}
				else
				{
					if(angle<0)
					{
						angle=angle-90;
					}
					else
					{
						angle=angle+90;
					}
				}
			}
			
			// The arrow turns about its own centre before it is moved, so it rotates in place and
			// then lands centred on x0, starting at y0.
			Matrix mat = new Matrix();
			mat.reset();
			mat.postRotate(angle,arrow.getWidth()/2,arrow.getHeight()/2);
			mat.postTranslate(x0-arrow.getWidth()/2,y0);
			canvas.drawBitmap(arrow, mat, null);
			Matrix mat1 = new Matrix();
			Matrix mat2 = new Matrix();
			mat1.reset();
			mat2.reset();
			// The side arrows turn 90 and 270 degrees and sit two radii to the right and four
			// radii to the left of the centre.
			mat1.postRotate(90,arrow.getWidth()/2,arrow.getHeight()/2);
			mat1.postTranslate(x+radii*2,y-arrow.getWidth());
			mat2.postRotate(270,arrow.getWidth()/2,arrow.getHeight()/2);
			mat2.postTranslate(x-(radii*4),y-arrow.getWidth());
			canvas.drawBitmap(arrow, mat1, null);
			canvas.drawBitmap(arrow,mat2,null);		
		}
	// Alpha 20 of 255 keeps the line faint, and a stroke as wide as the striker shows its path.
	Paint paint_line=new Paint();
	paint_line.setARGB(20, 0, 0, 0);	
	paint_line.setStrokeWidth(striker.getWidth());	
	// The line runs one board width from the centre, opposite to (dx, dy), which is toward the aim
	// point when UP is set.
	float x1= x-width*Ldx;
	float y1= y-width*Ldy;
	canvas.drawLine(x, y, x1, y1,paint_line);
    }
    
    
	/**
	 * Builds one frame on the UI thread, in paint order: board, unpocketed coins, illegal-position
	 * ring, aim line while nothing moves, striker, score text and countdown, score animations,
	 * board or game result, please-wait, and then hands bmOverlay to the view. Later draws cover
	 * earlier ones, so the striker sits on top of its own aim line.
	 */
	void Draw_Board()
	    {
	    	float radii=carromitems[19].coin.getWidth()/2;
			float bigradii=bigStriker.getWidth()/2;
			float x=carromitems[19].x+radii;
			float y=carromitems[19].y+radii;
			// currentTime is the frame clock for both the countdown and the result-box timer.
			currentTime=System.currentTimeMillis();
			Paint paint=new Paint();
				canvas.drawBitmap(ralsatra_board, 0, 0, null);
				for(int i=0;i<=18;i++)
				{
					if(!carromitems[i].pock)
					{
						canvas.drawBitmap(carromitems[i].coin,carromitems[i].x,carromitems[i].y,null);
					}
				}
				       // The ring switches between red and green on each frame, about every 60 ms,
				       // and is 2 px larger than the striker, or than the big striker when that is
				       // on.
				       if(Items.bgamestatus[Items.illegal_striker_position])
				       {
				    	   if(onoff)
				    	   {
				    		   paint.setColor(Color.RED);
				    	   }
				    	   else
				    	   {
				    		   paint.setColor(Color.GREEN);
				    	   }
				    	   onoff=!onoff;
				    	   if(bigStrikerOn)
				    	   {
				    		   canvas.drawCircle (x, y, 2+bigradii, paint);
				    	   }
				    	   else
				    	   {
				    		   canvas.drawCircle (x, y, 2+radii, paint);
				    	   }
				       }
				        // Draw_Board draws the aim line only while coins are at rest, for the side
				        // whose turn it is.
				        if(!Items.bgamestatus[Items.coins_moving])              
				        {
				        	Striker_Line2(Items.bgamestatus[Items.player_1_turn]);
				        }
					if(!carromitems[19].pock)
					{
						if(bigStrikerOn)
						{
							canvas.drawBitmap(bigStriker, (x-bigStriker.getWidth()/2), y-bigStriker.getHeight()/2, null);
						}
						else
						{
							canvas.drawBitmap(carromitems[19].coin,carromitems[19].x,carromitems[19].y, null);  
						}
				
					}
					 str = Integer.toString(Items.whiteCoin);
	                 white_tv.setText("White    "+str);
				
					 str= Integer.toString(Items.blackCoin);
					 black_tv.setText("Black     "+str);
				
					 str= Integer.toString(Items.hits);
					 strikes_tv.setText("Strikes   "+str);
					 if(GameOptions.gameType==GameOptions.practicestrikeBased)
					 {
						 // Example: 30 allowed strikes and 25 hits leave 5, which starts the
						 // green-red blink.
						 int strikesremain=allowedStrikes-Items.hits;
						 if(strikesremain<=5) // Blink the strikes countdown
						 {
							    if(onoff)                   
					    	   {
							    	time_tv.setTextColor(Color.GREEN);
					    	   }
					    	   else
					    	   {
					    		   time_tv.setTextColor(Color.RED);
					    	   }
					    	   onoff=!onoff;
						 }
						 time_tv.setText(Integer.toString(strikesremain));
					 }
					 if(GameOptions.gameType==GameOptions.practicetimeBased)
					 {
						 if(!timeOver)
						 {
							 // Pausing freezes the clock only once the coins stop: the remaining
							 // time is stored and the frame ends early, skipping even the
							 // setImageBitmap call, so the view keeps its last frame.
							 if(pausegame&&!Items.bgamestatus[Items.coins_moving])
							 {
								 allowedTimeMilli=timeremain;
								 return;
							 }
							 else
							 {
								 timeremain=allowedTimeMilli+startTime-currentTime;
								 
							 }	
									 // practiceCompleted latches, so running out of time is recorded
									 // once and counts as a loss for the human.
									 if(timeremain<=0&&!Items.bgamestatus[Items.practiceCompleted])
									 {
										 timeOver=true;
										 Items.bgamestatus[Items.practiceCompleted]=true;
										 Items.humanWin=false;									 
									 }
									 if(timeremain<=60000) // For the Time countdown
									 {
										 if(onoff)
								    	   {
												time_tv.setTextColor(Color.GREEN);
								    	   }
								    	   else
								    	   {
								    		   time_tv.setTextColor(Color.RED);
								    	   }
								    	   onoff=!onoff;
									 }
									 // Formats the time as mm : ss. Example: 125000 ms is 125 s,
									 // which gives 2 minutes and 5 seconds, shown as 02 : 05.
									 int seconds=(int) (timeremain / 1000);
									 int minutes = seconds / 60;
									 seconds     = seconds % 60;
									 String str;
									 if(minutes<10)
									 {
										 str="0"+Integer.toString(minutes);
									 }
									 else
									 {
										 str=Integer.toString(minutes);
									 }
									 str=str+" : ";
									 if(seconds<10)
									 {
										 str=str+"0"+Integer.toString(seconds);
									 }
									 else
									 {
										 str=str+Integer.toString(seconds);
									 }	 
									 time_tv.setText(str);
									
									 
						 }				 	 
						 }
	          
				// Finished animations are removed inside the loop, and i steps back so that the
				// element shifted into slot i is not skipped.
				for(int i=0;i<pocketAList.size();i++)
				{
					ScoreBall scoreanimation=pocketAList.get(i);
					if(!scoreanimation.animCompleted)
					{
						scoreanimation.Update();
						scoreanimation.Draw(canvas);
					}
					else
					{
						pocketAList.remove(i);
						i--;
					}
				}
				if(Items.bgamestatus[Items.board_completed]&&!winScreen)
				{
					// lastGenerateTime marks when the board ended; the board-result box shows for
					// Interval ms after it.
					if(lastGenerateTime+Interval>= currentTime) // Showing the Win box
					{    
						if(Items.player1winBoard)
						{
						canvas.drawBitmap(humanwinBoard,width/2-humanwinBoard.getWidth()/2,width/2-humanwinBoard.getHeight()/2,null);
						}
						else
						{
						canvas.drawBitmap(systemwinBoard,width/2-systemwinBoard.getWidth()/2,width/2-systemwinBoard.getHeight()/2,null);
						}
					}
					else
					{
						// After the box, an unfinished game starts the next board with the other
						// side first; a finished game switches to the game-result screen.
						if(!Items.gameComplete)  // Resetting Board if game is not complete
						{
							player1wonToss=!player1wonToss;
							BoardItems_Initialisation();
							Items.bgamestatus[Items.board_completed]=false;
						}
						else
						{	
							
							winScreen=true;
							lastGenerateTime=currentTime;
								
						}               
						
					}
				}
				// The game-result image is drawn on every frame until Reset or Play_Sound clears
				// winScreen.
				if(winScreen)
				{
					
					if(Items.humanWin)
					{
					canvas.drawBitmap(humanwinGame,width/2-humanwinGame.getWidth()/2,width/2-humanwinGame.getHeight()/2,null);			
					}
					else
					{
					canvas.drawBitmap(humanlostGame,width/2-humanlostGame.getWidth()/2,width/2-humanlostGame.getHeight()/2,null);
					}
				}	
				// In the countdown modes practiceCompleted ends the whole game.
				if(GameOptions.gameType==GameOptions.practicestrikeBased||GameOptions.gameType==GameOptions.practicetimeBased)
    			{
					// A finished practice shows its result and marks the game complete on each
					// following frame; timeOver stops the clock from counting further.
					if(Items.bgamestatus[Items.practiceCompleted])
					{
						if(Items.humanWin)
						{
							canvas.drawBitmap(humanwinGame,width/2-humanwinGame.getWidth()/2,width/2-humanwinGame.getHeight()/2,null);
						}
						else
						{
							canvas.drawBitmap(humanlostGame,width/2-humanlostGame.getWidth()/2,width/2-humanlostGame.getHeight()/2,null);
						}
						timeOver=true;
						Items.gameComplete=true;
					}
					
    			}
				// Once the game is complete, reset becomes play again and any pending turn toasts
				// are withdrawn.
				if(Items.gameComplete)
				{
				
					reset.setImageBitmap(playagain);
					toast_human_turn.cancel();
					toast_cpu_turn.cancel();
				}
				if(Items.bgamestatus[Items.soundforReset])       // Showing please wait while the board is being reset
				{
					canvas.drawBitmap(pleasewait,width/2 - pleasewait.getWidth()/2,width/2 + pleasewait.getHeight()*2,null);
				}
				// The same bitmap is set on every frame so that the view redraws with the new
				// content.
				iv.setImageBitmap(bmOverlay);
				
	
	}
	
	/**
	 * Starts a fresh board: restores the flag array from its initial copy, clears timers, counts
	 * and animations, sets who strikes and which colour each side plays, places the queen and
	 * coins, and then the striker. The clone must come before player_1_turn is set, and
	 * Striker_Initialisation reads that flag last.
	 */
	void BoardItems_Initialisation()
	{			
		time_tv.setTextColor(Color.BLACK);
		// A cancelled java.util.Timer cannot schedule again, so each board gets a new one.
		movementTimer=new Timer();
		Items.bgamestatus=Items.initbgamestatus.clone();
		resetSelected=false;
		startTime=System.currentTimeMillis();
		timeOver=false;
		pausegame=false;
		pause.setImageBitmap(pausetime);
		// Example: 2 allowed minutes give 120000 ms.
		allowedTimeMilli=allowedTimeMins*60*1000; //min*sec*milisec
		// player_1_turn true means the human strikes from the bottom. Whoever starts plays white.
		Items.bgamestatus[Items.player_1_turn]=player1wonToss;
		if(GameOptions.gameType!=GameOptions.practicestrikeBased && GameOptions.gameType!=GameOptions.practicetimeBased)
		{
			if(Items.bgamestatus[Items.player_1_turn])
			{
				Items.player_human_coin=white;
				Items.player_cpu_coin=black;
				toast_human_turn.setText(player1+" White");
				toast_cpu_turn.setText(player2+" Black");
			}
			else
			{
				Items.player_human_coin=black;
				Items.player_cpu_coin=white;
				toast_human_turn.setText(player1+" Black");
				toast_cpu_turn.setText(player2+" White");
			}
		}
		else
		{
			// Practice has a single player, so only the human toast gets text.
			toast_human_turn.setText("Strike..");
		}
		pocketAList.clear();
		presentstrikeStack.clear();
		// At the start of a board, every item is marked in play and at rest.
		for(int i=0;i<=19;i++)
		{
			carromitems[i].pock=false;
			carromitems[i].speed=0;
		}
		Items.hits=0;
		Items.blackCoin=0;
		Items.whiteCoin=0;
		// The queen sits in the centre, and the coins surround it at offsets of half and whole
		// queen widths, with white and black alternating by slot. Example: a 480 px board and a 24
		// px queen put the queen's top-left corner at (228, 228).
		carromitems[0].x=ralsatra_board.getWidth()/2-queen.getWidth()/2;
		carromitems[0].y=ralsatra_board.getHeight()/2-queen.getWidth()/2;
		carromitems[0].coin=queen;
		
		carromitems[1].x=ralsatra_board.getWidth()/2-queen.getWidth()/2;
		carromitems[1].y=ralsatra_board.getHeight()/2-queen.getHeight()/2-queen.getWidth();
		carromitems[1].coin=white;
		
		carromitems[2].x=ralsatra_board.getWidth()/2+queen.getWidth()/2;
		carromitems[2].y=ralsatra_board.getHeight()/2-queen.getWidth();
		carromitems[2].coin=black;
		
		carromitems[3].x=ralsatra_board.getWidth()/2+queen.getWidth()/2;
		carromitems[3].y=ralsatra_board.getHeight()/2;
		carromitems[3].coin=white;
		
		carromitems[4].x=ralsatra_board.getWidth()/2-queen.getWidth()/2;
		carromitems[4].y=ralsatra_board.getHeight()/2+queen.getWidth()/2;
		carromitems[4].coin=black;
		
		carromitems[5].x=ralsatra_board.getWidth()/2-queen.getWidth()/2-queen.getWidth();
		carromitems[5].y=ralsatra_board.getHeight()/2;
		carromitems[5].coin=white;
		
		carromitems[6].x=ralsatra_board.getWidth()/2-queen.getWidth()/2-queen.getWidth();
		carromitems[6].y=ralsatra_board.getHeight()/2-queen.getWidth();
		carromitems[6].coin=black;
		
		carromitems[7].x=ralsatra_board.getWidth()/2+queen.getWidth()/2;
		carromitems[7].y=ralsatra_board.getHeight()/2-queen.getWidth()-queen.getWidth();
		carromitems[7].coin=white;
	
		carromitems[8].x=ralsatra_board.getWidth()/2+queen.getWidth()/2+queen.getWidth();
		carromitems[8].y=ralsatra_board.getHeight()/2-queen.getWidth()-queen.getWidth()/2;
		carromitems[8].coin=black;
	
		carromitems[9].x=ralsatra_board.getWidth()/2+queen.getWidth()/2+queen.getWidth();
		carromitems[9].y=ralsatra_board.getHeight()/2-queen.getWidth()/2;
		carromitems[9].coin=white;
	
		carromitems[10].x=ralsatra_board.getWidth()/2+queen.getWidth()/2+queen.getWidth();
		carromitems[10].y=ralsatra_board.getHeight()/2+queen.getWidth()/2;
		carromitems[10].coin=black;
	
		carromitems[11].x=ralsatra_board.getWidth()/2+queen.getWidth()/2;
		carromitems[11].y=ralsatra_board.getHeight()/2+queen.getWidth();
		carromitems[11].coin=white;
	
		carromitems[12].x=ralsatra_board.getWidth()/2-queen.getWidth()/2;
		carromitems[12].y=ralsatra_board.getHeight()/2+queen.getWidth()/2+queen.getWidth();
		carromitems[12].coin=black;
		
		carromitems[13].x=ralsatra_board.getWidth()/2-queen.getWidth()-queen.getWidth()/2;
		carromitems[13].y=ralsatra_board.getHeight()/2+queen.getWidth();
		carromitems[13].coin=white;
		
	    carromitems[14].x=ralsatra_board.getWidth()/2-queen.getWidth()*2-queen.getWidth()/2;
		carromitems[14].y=ralsatra_board.getHeight()/2+queen.getWidth()/2;
		carromitems[14].coin=black;
	
		carromitems[15].x=ralsatra_board.getWidth()/2-queen.getWidth()*2-queen.getWidth()/2;
		carromitems[15].y=ralsatra_board.getHeight()/2-queen.getWidth()/2;
		carromitems[15].coin=white;
		
		carromitems[16].x=ralsatra_board.getWidth()/2-queen.getWidth()/2-queen.getWidth()*2;
		carromitems[16].y=ralsatra_board.getHeight()/2-queen.getWidth()-queen.getWidth()/2;
		carromitems[16].coin=black;
	
		carromitems[17].x=ralsatra_board.getWidth()/2-queen.getWidth()/2-queen.getWidth()*1;
		carromitems[17].y=ralsatra_board.getHeight()/2-queen.getWidth()*2;
		carromitems[17].coin=white;
		
		carromitems[18].x=ralsatra_board.getWidth()/2-queen.getWidth()/2;
		carromitems[18].y=ralsatra_board.getHeight()/2-queen.getHeight()/2-queen.getWidth()*2;
		carromitems[18].coin=black;
	
		Striker_Initialisation();
	}
	
	/**
	 * Puts the queen back in the centre, unpocketed and at rest, and clears the queen pocket
	 * flags.
	 */
	void Queen_Initialisation()
	{
		Items.bgamestatus[Items.queen_permanant_pocket]=false;
		Items.bgamestatus[Items.system_pock_queen]=false;
		Items.bgamestatus[Items.human_pock_queen]=false;
		carromitems[0].x=ralsatra_board.getWidth()/2-queen.getWidth()/2;
		carromitems[0].y=ralsatra_board.getHeight()/2-queen.getWidth()/2;
		carromitems[0].coin=queen;
		carromitems[0].pock=false;
		carromitems[0].speed=0;
		
	}
	
	/**
	 * Puts the striker back on the baseline of the side whose turn it is and aims straight across.
	 * Player one starts at height minus height/4.5, such as 373 on a 480 px board; the other side
	 * starts at height/6, such as 80. Turn toasts wait until the toss is done.
	 */
	void Striker_Initialisation()
	{
			carromitems[19].coin=striker;
			carromitems[19].pock=false;
			carromitems[19].speed=0;
			UP=true;
			Items.bgamestatus[Items.coins_moving]=false;
			Items.bgamestatus[Items.striker_initial_postion]=true;
			Items.bgamestatus[Items.striker_pocket]=false;
			if(Items.bgamestatus[Items.player_1_turn])
			{
				if(Items.tossDone)
				toast_human_turn.show();
				carromitems[19].x=ralsatra_board.getWidth()/2-striker.getWidth()/2;
				carromitems[19].y=ralsatra_board.getHeight()-(ralsatra_board.getHeight()/4.5f);
				line_x =strikerdirectionX;
				line_y =strikerdirectionHumanY;
			}
			else
			{
				if(Items.tossDone)
				toast_cpu_turn.show();
				carromitems[19].x=ralsatra_board.getWidth()/2-striker.getWidth()/2;
				carromitems[19].y=(ralsatra_board.getHeight()/6f);
				line_x =strikerdirectionX;
				line_y =strikerdirectionSystemY;
				// In solo modes, the computer's turn begins here through its strike timer.
				if(GameOptions.gameType==GameOptions.solofullMatch ||GameOptions.gameType==GameOptions.soloquickBoard)
				{	
						if(opponant==null)
						{
							opponant=new SystemPlayer(this);
						}
					 	opponant.SystemStrikeTimer();
				}
			}
	}
    
    /**
     * Runs on the UI thread every 700 ms. Each event flag the game sets is played and then
     * cleared, so several events of one kind between polls give a single sound.
     */
    void Play_Sound()
    {
    	// The applause check must come before mp4 clears coin_pocket below; otherwise pocketing a
    	// coin would never trigger applause.
    	if(Items.bgamestatus[Items.coin_pocket]||Items.bgamestatus[Items.board_completed]||Items.gameComplete)
    	{
    		// Applause is not restarted while it is still playing.
    		if(clapping.isPlaying())
    		{
    			return;
    		}	
    		if(!aplauseplayedforgamecomplete)
    		{
    			clapping.start();
    			if(Items.gameComplete)
    			{
    				// Once set, applause is skipped until play again clears it.
    				aplauseplayedforgamecomplete=true;
    			}
    		}
        }
			if(Items.bgamestatus[Items.striker_strike])
			{
			mp1.start();
			Items.bgamestatus[Items.striker_strike]=false;		
			}
			if(Items.bgamestatus[Items.coins_collision_wall])
			{	
			mp2.start();
			Items.bgamestatus[Items.coins_collision_wall]=false;
			}
			if(Items.bgamestatus[Items.stricker_collision_wall])
			{
			mp3.start();
			Items.bgamestatus[Items.stricker_collision_wall]=false;
			}	
			if(Items.bgamestatus[Items.coin_pocket])
			{
			mp4.start();
			Items.bgamestatus[Items.coin_pocket]=false;	
			}		
			if(Items.bgamestatus[Items.striker_pocket])
			{
			mp5.start();
			Items.bgamestatus[Items.striker_pocket]=false;
			}
			if(Items.bgamestatus[Items.stricker_collision_coins])
			{
			mp6.start();
			Items.bgamestatus[Items.stricker_collision_coins]=false;
			}
			if(Items.bgamestatus[Items.coins_collision_coins])
			{
			mp7.start();
			Items.bgamestatus[Items.coins_collision_coins]=false;
			}
			
			// Reset sequence: while soundforReset is set, mp8 replays whenever it is idle. The
			// board is rebuilt only after the sixth play, so at the 700 ms poll rate the
			// please-wait screen shows for at least about 4 seconds.
			if(Items.bgamestatus[Items.soundforReset]&&!mp8.isPlaying())
			{
				mp8.start();
				soundforResettimes++;
				if(soundforResettimes>5)
				{
					Items.bgamestatus[Items.soundforReset]=false;
					soundforResettimes=0;
					// The old board's movement timer is stopped before BoardItems_Initialisation
					// replaces it.
					movementTimer.cancel();
					BoardItems_Initialisation();
					// When a finished game is reset this way, the board count drops by one and the
					// win screen and applause latch are cleared.
					if(Items.gameComplete)
					{
						Items.totalBoards--;
						Items.gameComplete=false;
						winScreen=false;
						aplauseplayedforgamecomplete=false;
					}
				}
			}
    }
    
    /**
     * Shows the points each side scored on each board, plus their totals, in a dialog; tapping the
     * table closes it. Rows past totalBoards keep the layout's text, and index 8 is the totals
     * cell. Example: boards worth 3 and 5 to player one show 3, 5 and a total of 8.
     */
    void ScoreTable()
    {
    	// custom dialog
    	final Dialog dialog = new Dialog(Ralsatra_.this,R.style.Dialog);
    	dialog.setContentView(R.layout.scoredialogbox);
    	TableLayout scoretable=(TableLayout)dialog.findViewById(R.id.scoretable);
    	// Solo modes label the columns as human versus system.
    	if(GameOptions.gameType==GameOptions.solofullMatch ||GameOptions.gameType==GameOptions.soloquickBoard)
		{
			TextView player1text=(TextView)dialog.findViewById(R.id.player1);
			TextView player2text=(TextView)dialog.findViewById(R.id.player2);
			player1text.setText("Your Score");
			player2text.setText("System Score");
		}
    	TextView[] player1=new TextView[9];
    	TextView[] player2=new TextView[9];
    	int player1total=0,player2total=0;
    	player1[0]=(TextView)dialog.findViewById(R.id.player11);
    	player1[1]=(TextView)dialog.findViewById(R.id.player12);
    	player1[2]=(TextView)dialog.findViewById(R.id.player13);
    	player1[3]=(TextView)dialog.findViewById(R.id.player14);
    	player1[4]=(TextView)dialog.findViewById(R.id.player15);
    	player1[5]=(TextView)dialog.findViewById(R.id.player16);
    	player1[6]=(TextView)dialog.findViewById(R.id.player17);
    	player1[7]=(TextView)dialog.findViewById(R.id.player18);
    	player1[8]=(TextView)dialog.findViewById(R.id.player1total);
    	player2[0]=(TextView)dialog.findViewById(R.id.player21);
    	player2[1]=(TextView)dialog.findViewById(R.id.player22);
    	player2[2]=(TextView)dialog.findViewById(R.id.player23);
    	player2[3]=(TextView)dialog.findViewById(R.id.player24);
    	player2[4]=(TextView)dialog.findViewById(R.id.player25);
    	player2[5]=(TextView)dialog.findViewById(R.id.player26);
    	player2[6]=(TextView)dialog.findViewById(R.id.player27);
    	player2[7]=(TextView)dialog.findViewById(R.id.player28);
    	player2[8]=(TextView)dialog.findViewById(R.id.player2total);
    	
    	for(int i=0;i<Items.totalBoards;i++)   
    	{
    		player1total+=Items.player1points[i];
    		String pointstext=Integer.toString(Items.player1points[i]);
    		player1[i].setText(pointstext);
    		player2total+=Items.player2points[i];
    		pointstext=Integer.toString(Items.player2points[i]);
    		player2[i].setText(pointstext);
    	}
    	String pointstext=Integer.toString(player1total);
    	player1[8].setText(pointstext);
    	pointstext=Integer.toString(player2total);
	    player2[8].setText(pointstext);
    	scoretable.setOnClickListener(new OnClickListener() 
		    {
				@Override
				public void onClick(View v) 
				{
					dialog.cancel();
				}});
    	dialog.show();    	
    }
    
    void CustomDialog(final int option)    // Option 1 for RESET, Option 2 for LEAVING GAME
    {
    	// custom dialog
    	final Dialog dialog = new Dialog(Ralsatra_.this,R.style.Dialog);
    	dialog.setContentView(R.layout.customdialogbox);
    	ImageView dialogMessage=(ImageView)dialog.findViewById(R.id.dialogmessage);
    	// Only the message image differs between the two uses.
    	if(option==1)
    	{
    		dialogMessage.setImageResource(R.drawable.resettext);
    	}
    	if(option==2)
    	{
    		dialogMessage.setImageResource(R.drawable.leavegametext);
    	}
    	// The back key also closes the dialog without any action.
    	dialog.setCancelable(true);
    	ImageButton yes = (ImageButton) dialog.findViewById(R.id.yes);
    	ImageButton no = (ImageButton) dialog.findViewById(R.id.no);
    	yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// The dialog closes after the chosen action has run.
				if(option==1)
				{
				Reset();
				}
				if(option==2)
				{
					goBack();
				}
				dialog.cancel();
			}});
    	no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{				
				dialog.cancel();				
			}});
    	dialog.show();    	
    }
    
	/**
	 * Does nothing before the toss or while coins are moving. With sound on it only raises
	 * soundforReset, and Play_Sound rebuilds the board after its reset sequence; with sound off it
	 * rebuilds now, cancelling the old movement timer first. Either way, the reset button gets its
	 * normal image back.
	 */
	void Reset()
	{
		if(Items.tossDone)
		{
			if(!Items.bgamestatus[Items.coins_moving])
			{
				resetSelected=true;
				if(soundon)
				{
					Items.bgamestatus[Items.soundforReset]=true;
				}
				else
				{
					// Resetting a finished game drops its board from the count and clears the win
					// screen and the applause latch.
					if(Items.gameComplete)
					{
						Items.totalBoards--;
						Items.gameComplete=false;
						winScreen=false;
						aplauseplayedforgamecomplete=false;
					}
					Items.bgamestatus[Items.game_start]=false;
					movementTimer.cancel();
					BoardItems_Initialisation();
				}
				reset.setImageBitmap(resetbuttontext);
			}
		}
	}
	
    @Override
	public void onDestroy()
	{
		// Stops the draw, sound and toss threads and the movement timer before their items are
		// nulled. The game_start flag is left alone: a new game may already be using it.
		thread.interrupt();
		soundthread.interrupt();
		if(tossThread!=null)
		{
			tossThread.interrupt();
		}
		movementTimer.cancel();
		Null();
		super.onDestroy();
	}
    
	@Override
	public void onBackPressed() 
	{ 
		// The system back key behaves like the main button.
		if(!Items.gameComplete)
		{
			CustomDialog(2); 
		}
		else
		{
			goBack();
		}
	} 
	
	/**
	 * Leaves the screen: clears game_start and sets stopToss so that the loops end, withdraws the
	 * toasts, stops the timer and threads, and then finishes the activity, which leads to
	 * onDestroy.
	 */
	void goBack()
	{
		Items.bgamestatus[Items.game_start]=false;
		stopToss=true;
		toast_human_turn.cancel();
		toast_cpu_turn.cancel();
		movementTimer.cancel();
		thread.interrupt();
		soundthread.interrupt();
		if(tossThread!=null)
		{
			tossThread.interrupt();
		}
		finish();
	}
	
	/**
	 * Plays the toss on the shared canvas, one step every 300 ms from tossThread. Steps below 40
	 * spin the toss image and blink the two players; steps 41 to 49 show the winner and colour;
	 * step 51 shows the turn toast and sets Items.tossDone, which ends the loop and hands drawing
	 * to Draw_Board about 15 seconds in. Steps 40 and 50 match no branch and show only the
	 * background.
	 */
	void Toss()
	{
		Paint paint=new Paint();
		paint.setARGB(80,0,0,0);
		// hw, sw, hh and sh are the sizes of the player images, used to place them.
		float hw=human.getWidth();
		float sw=system.getWidth();
		float hh=human.getHeight();
		float sh=system.getHeight();
		final float center=width/2;
		Handler handler = new Handler();
		Runnable tossStep = new Runnable() 
		{
			public void run() 
			{
				canvas.drawBitmap(ralsatra_board, 0, 0, null);
				canvas.drawBitmap(tossbackground, center-tossbackground.getWidth()/2,center-tossbackground.getHeight()/2,null);
				 if(fortossAnimation<40)
				{
					fortossmat.reset();
					fortossmat.postRotate(fortossdegrees,toss.getWidth()/2,toss.getHeight()/2);
					fortossmat.postTranslate(center-toss.getWidth()/2,center-toss.getHeight()/2);
					canvas.drawBitmap(toss, fortossmat, null);
					// The spin stops after 36 steps, at 360 degrees.
					if(fortossdegrees<360)
					{
						fortossdegrees+=10;
					}
					canvas.drawBitmap(pleasewait,center - pleasewait.getWidth()/2,center + systemwintoss.getHeight(),null);
					// Uses the same onoff flag as Draw_Board to switch which player image is lit.
					if(onoff)
					{		 
						canvas.drawBitmap(human,width/2-toss.getWidth(),width/2-hh/2,null);
						canvas.drawBitmap(systemoff,width/2+toss.getWidth()/2,width/2-sh/2,null);
					}
					else
					{		
						canvas.drawBitmap(humanoff,width/2-toss.getWidth(),width/2-hh/2,null);
						canvas.drawBitmap(system,width/2+toss.getWidth()/2,width/2-sh/2,null);
					}
					onoff=!onoff;		
				}
				 if(fortossAnimation>40&&fortossAnimation<50)
				{
					 canvas.drawBitmap(toss, center-toss.getWidth()/2,center-tossbackground.getHeight()/2+toss.getHeight()/2,null);
					 if(player1wonToss)
					 {
						 canvas.drawBitmap(human,center-tossbackground.getWidth()/2+hw/2,center-hh/2,null);
						 canvas.drawBitmap(humanwintoss,center-tossbackground.getWidth()/2+hw+hw/2,center-humanwintoss.getHeight()/2,null);
						 canvas.drawBitmap(playforwhite,center-playforwhite.getWidth()/2,center + humanwintoss.getHeight() + humanwintoss.getHeight()/2,null);
					 }
					 else
					 {
						 canvas.drawBitmap(system,center-tossbackground.getWidth()/2+sw/2,center-sh/2,null);
						 canvas.drawBitmap(systemwintoss,center-tossbackground.getWidth()/2+sw+sw/2,center-systemwintoss.getHeight()/2,null);
						 canvas.drawBitmap(playforblack,center - playforblack.getWidth()/2,center + systemwintoss.getHeight(),null);
					 }
				}
				 if(fortossAnimation>50)
				 {
					 if(player1wonToss)
					 {
						 toast_human_turn.show();
					 }
					 else
					 {
						 toast_cpu_turn.show();
					 }
					 Items.tossDone=true;
					 // The counter goes back to 0, and the increment below leaves it at 1.
					 fortossAnimation=0;
				 }
				 fortossAnimation++;
				 iv.setImageBitmap(bmOverlay);
					}
					
					
			};
	        tossThread = new Thread() 
			{
				@Override
	            public void run() 
	            {
	                try 
	                {
	                	if(Items.tossDone)
	                	this.interrupt();
	                	// The loop ends when goBack sets stopToss, when the toss finishes, or on
	                	// an interrupt.
	                	while(!stopToss&&!Items.tossDone)
	                	{
	                        sleep(300);                        
	                        handler.post(tossStep);
	                	}
	                } 
	                catch (InterruptedException e) 
	                {
	                    }
	                }
	        };  
			tossThread.start();
	} 
}
