/*
 * Drives the game activity under Robolectric the way a player would. play stores the mode and
 * sound flag in the default preferences, builds the activity and keeps its board-movement object.
 * touch and drag send motion events to the board view with a rising event time, and pass sleeps
 * real time so the game's own threads can post, then idles the main looper by the same span. Much
 * of the game state sits in static fields of Items (the bgamestatus flags, hits, tossDone,
 * points). Tests set these directly to arrange a rule and read them back to check it. leave sends
 * back any game a test did not close itself.
 */
package com.ralsatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The game, played as a user plays it: the mode as the menu stores it, touches on the board view at
 * board pixels, the buttons clicked; rules are arranged through the game's own objects.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * The tests write the mode, the sound flag and the practice limits here before each game is
	 * built, and later read the stored high score back from here.
	 */
	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	/**
	 * Set by play and replaced by each later play call in the same test.
	 */
	Ralsatra_ game;
	/**
	 * The game's board-movement object, taken from game.opponant. Tests call its pocket check and
	 * its rules directly instead of waiting for a real strike.
	 */
	RalsatraItemMovements board;
	/**
	 * Event time in milliseconds for touches. Each touch adds 50, so successive events always
	 * carry increasing times.
	 */
	long time = 1000;

	/**
	 * The preferences are committed synchronously, after StartApp.giveSounds, so they are in place
	 * when setup runs the activity's create, start and resume.
	 */
	Ralsatra_ play(int gametype, boolean sound) {
		StartApp.giveSounds();
		preferences.edit().putInt("gametype", gametype).putBoolean("sound", sound).commit();
		game = Robolectric.buildActivity(Ralsatra_.class).setup().get();
		board = game.opponant.ralsatra_item_movements;
		return game;
	}

	/**
	 * Skips games already finishing, so a test that left on its own is not sent back a second
	 * time.
	 */
	@After
	public void leave() {
		if (game != null && !game.isFinishing())
			game.goBack();
	}

	/** Lets the game's threads post and runs what they posted, with the clock moved on. */
	static void pass(long millis) throws InterruptedException {
		// The game's threads run on the wall clock, so the test really sleeps. idleFor then moves
		// the paused looper clock by the same amount, so posts delayed up to that span run too.
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	boolean touch(int action, float x, float y) {
		time += 50;
		// A down time of 0 and meta state 0. The return value is whether the board view consumed
		// the event, which one test checks.
		return game.iv.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
	}

	/**
	 * Four events (down, a move to the midpoint, a move to the end, up), so every drag advances
	 * the event time by 200.
	 */
	void drag(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		touch(MotionEvent.ACTION_MOVE, x1, y1);
		touch(MotionEvent.ACTION_UP, x1, y1);
	}

	/**
	 * carromitems[19] is the striker, and its x is the top-left corner. Adding half the striker
	 * bitmap width gives the centre.
	 */
	float strikerX() {
		return game.carromitems[19].x + game.striker.getWidth() / 2;
	}

	/**
	 * Adds half the striker width to y as well.
	 */
	float strikerY() {
		return game.carromitems[19].y + game.striker.getWidth() / 2;
	}

	/**
	 * A zero-length drag on the striker centre. The tests use it to toggle bigStrikerOn: the first
	 * tap turns it on, the next turns it off.
	 */
	void tapStriker() {
		drag(strikerX(), strikerY(), strikerX(), strikerY());
	}

	/**
	 * True while any item has positive speed, or while the coins_moving flag is still set after
	 * every speed has reached zero.
	 */
	boolean moving() {
		for (Items item : game.carromitems)
			if (item.speed > 0)
				return true;
		return Items.bgamestatus[Items.coins_moving];
	}

	/** Waits for the strike under way to end, its rules applied. */
	void settle() throws InterruptedException {
		// Polls for up to 300 rounds of 50 ms, about 15 seconds. The extra 100 ms lets rules
		// posted after the coins stop run before the assertion.
		for (int i = 0; i < 300 && moving(); i++)
			pass(50);
		pass(100);
		assertFalse(moving());
	}

	/** Moves item i into the top left pocket, as a strike would, and lets the board find it. */
	void pocket(int i) {
		// The radius comes from the item's own coin bitmap, so the offset puts the item's centre
		// exactly on the pocket centre. Check_Pocket(i) then records the pocket as the board
		// would.
		float radius = game.carromitems[i].coin.getWidth() / 2;
		game.carromitems[i].x = board.pocket_top_left_center_x - radius;
		game.carromitems[i].y = board.pocket_top_left_center_y - radius;
		board.Check_Pocket(i);
	}

	/**
	 * Only indices 0 to 18 (the queen and the coins) are marked, never the striker at 19. No rule
	 * runs. Pass -1 to mark all 19.
	 */
	void pocketAllBut(int keep) {
		for (int i = 0; i < 19; i++)
			if (i != keep)
				game.carromitems[i].pock = true;
	}

	String text(TextView view) {
		return view.getText().toString();
	}

	/**
	 * Practice mode has no toss: tossDone is already set and player 1 moves first. Multiplayer
	 * waits up to 100 rounds of 300 ms for the toss thread, then checks that the winner moves
	 * first, holds white, and is named in the toast.
	 */
	@Test
	public void tossDecidesWhoStartsAndTheColoursAndPracticeSkipsIt() throws Exception {
		play(GameOptions.practicestrikeBased, false);
		assertTrue(Items.tossDone);
		assertTrue(Items.bgamestatus[Items.player_1_turn]);
		game.goBack();

		play(GameOptions.multiquickBoard, false);
		assertFalse(Items.tossDone);
		for (int i = 0; i < 100 && !Items.tossDone; i++)
			pass(300);
		assertTrue(Items.tossDone);
		boolean player1 = game.player1wonToss;
		assertEquals(player1, Items.bgamestatus[Items.player_1_turn]);
		assertEquals(player1 ? game.white : game.black, Items.player_human_coin);
		assertEquals(player1 ? "Player 1's turn, White" : "Player 2's turn, White", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void humanPlacesAimsAndFlicksTheStrikerIntoTheCoins() throws Exception {
		play(GameOptions.practicestrikeBased, false);
		// The queen's starting position, kept to prove the strike moved it.
		float[] queen = { game.carromitems[0].x, game.carromitems[0].y };
		// The first tap enters placement, shown by bigStrikerOn.
		tapStriker();
		assertTrue(game.bigStrikerOn);

		float lane = strikerY();
		// Dragging along the striker's own lane from x 100 to 142 leaves the striker's x at
		// exactly 142, and that spot is legal.
		drag(100, lane, 142, lane);
		assertEquals(142, game.carromitems[19].x, 0);
		assertFalse(Items.bgamestatus[Items.illegal_striker_position]);

		// A drag that starts away from the striker, at y 300, aims instead: the aim line ends at
		// the striker's x and the drag's end y, 305.
		drag(strikerX(), 300, strikerX(), 305);
		assertEquals(strikerX(), game.line_x, 0);
		assertEquals(305, game.line_y, 0);

		// The second tap leaves placement. The flick 80 px upward from the centre then counts one
		// hit and gives the striker speed.
		tapStriker();
		assertFalse(game.bigStrikerOn);
		drag(strikerX(), strikerY(), strikerX(), strikerY() - 80);
		assertEquals(1, Items.hits);
		assertTrue(game.carromitems[19].speed > 0);
		settle();

		assertTrue(Items.bgamestatus[Items.stricker_collision_coins]);
		assertNotEquals(queen[1], game.carromitems[0].y, 0);
		// The labels are checked only after a further pass, once the strike's posted updates have
		// run.
		pass(100);
		assertEquals("Strikes   1", text(game.strikes_tv));
		assertEquals("White    " + Items.whiteCoin, text(game.white_tv));
	}

	@Test
	public void touchRulesBlockIllegalPlacesShortFlicksAndTouchesWhileCoinsMove() throws Exception {
		// Coin 5 is put at x 230, 7 px above the lane, so dragging the striker to 226 makes it
		// overlap. That spot is flagged illegal, and a flick from it counts no hit.
		play(GameOptions.practicestrikeBased, false);
		float lane = strikerY();
		game.carromitems[5].x = 230;
		game.carromitems[5].y = lane - 7;
		tapStriker();
		drag(100, lane, 226, lane);
		assertTrue(Items.bgamestatus[Items.illegal_striker_position]);
		tapStriker();
		drag(strikerX(), strikerY(), strikerX(), strikerY() - 80);
		assertEquals(0, Items.hits);

		tapStriker();
		// A drag past the left limit leaves the striker at 20 percent of the board width
		// (game.width * 20 / 100), and that spot is legal.
		drag(100, lane, 60, lane);
		assertEquals(game.width * 20 / 100, game.carromitems[19].x, 0);
		assertFalse(Items.bgamestatus[Items.illegal_striker_position]);
		tapStriker();
		// Neither a 10 px flick nor a 60 px sideways drag counts a hit.
		drag(strikerX(), strikerY(), strikerX(), strikerY() - 10);
		drag(strikerX(), strikerY(), strikerX() + 60, strikerY());
		assertEquals(0, Items.hits);

		// While coins_moving is set, the board view does not consume a touch-down. The flag is
		// cleared again so later steps are not blocked.
		Items.bgamestatus[Items.coins_moving] = true;
		assertFalse(touch(MotionEvent.ACTION_DOWN, strikerX(), strikerY()));
		Items.bgamestatus[Items.coins_moving] = false;
	}

	@Test
	public void computerPlaysItsTurnAtACoinAndIgnoresTouches() throws Exception {
		// Forces the computer to start. If player 1 won the toss, the flag is flipped and the
		// board rebuilt.
		play(GameOptions.soloquickBoard, false);
		if (game.player1wonToss) {
			game.player1wonToss = false;
			game.BoardItems_Initialisation();
		}
		// Records a target point for the queen and for each computer coin: its position offset by
		// 7 on both axes. The aim line must end on one of these.
		float[][] targets = new float[19][];
		for (int i = 0; i < 19; i++)
			if (i == 0 || game.carromitems[i].coin == Items.player_cpu_coin)
				targets[i] = new float[] { game.carromitems[i].x + 7, game.carromitems[i].y + 7 };
		Items.tossDone = true;

		// The touch-down is still consumed, but it does not put the striker into placement on the
		// computer's turn.
		assertTrue(touch(MotionEvent.ACTION_DOWN, strikerX(), strikerY()));
		touch(MotionEvent.ACTION_UP, strikerX(), strikerY());
		assertFalse(game.bigStrikerOn);
		// Waits up to 5 seconds for the computer's strike, which counts in systemHits.
		for (int i = 0; i < 100 && Items.hits == 0; i++)
			pass(50);
		assertEquals(1, Items.systemHits);
		boolean aimedAtACoin = false;
		for (float[] target : targets)
			aimedAtACoin |= target != null && target[0] == game.line_x && target[1] == game.line_y;
		assertTrue(aimedAtACoin);
		settle();

		// Second case: the board is rebuilt, the turn is handed to the computer, and the striker
		// is moved to a sixth of the board height.
		game.player1wonToss = true;
		game.BoardItems_Initialisation();
		Items.bgamestatus[Items.player_1_turn] = false;
		game.carromitems[19].y = game.ralsatra_board.getHeight() / 6f;
		float r = game.queen.getWidth() / 2, px = board.pocket_top_left_center_x, py = board.pocket_top_left_center_y;
		// Every piece is pocketed, then the first computer coin and the one two indices on are put
		// back. The first is placed 60 percent of the way from the top-left pocket centre toward
		// (0.45 of the width, the striker's y).
		pocketAllBut(-1);
		int coin = 1;
		while (game.carromitems[coin].coin != Items.player_cpu_coin)
			coin++;
		int far = coin + 2;
		game.carromitems[coin].pock = game.carromitems[far].pock = false;
		game.carromitems[coin].x = px + 0.6f * (game.width * 0.45f - px) - r;
		game.carromitems[coin].y = py + 0.6f * (strikerY() - py) - r;
		float cx = game.carromitems[coin].x + r, cy = game.carromitems[coin].y + r;
		// SystemStrike runs synchronously here. It must find a straight shot.
		game.opponant.SystemStrike();
		assertTrue(game.opponant.straightStrikepossible);
		// The striker centre must lie within 2 px of the line through the coin centre C and the
		// pocket centre P. The check uses the cross product |(S−C)×(C−P)| divided by |C−P|, which
		// is that perpendicular distance.
		assertEquals(0, ((strikerX() - cx) * (cy - py) - (strikerY() - cy) * (cx - px)) / Math.hypot(cx - px, cy - py), 2);
	}

	@Test
	public void leavingOrAResetDuringTheComputersThinkSecondCancelsItsStrike() throws Exception {
		play(GameOptions.soloquickBoard, false);
		game.player1wonToss = false;
		game.BoardItems_Initialisation();
		// Leaves a solo game whose turn is the computer's. A practice game opened right after must
		// still show no hit after 1.5 seconds.
		game.back.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		play(GameOptions.practicestrikeBased, false);
		pass(1500);
		assertEquals(0, Items.hits);
		game.goBack();

		play(GameOptions.soloquickBoard, false);
		Items.tossDone = true;
		game.player1wonToss = false;
		game.BoardItems_Initialisation();
		// The board is rebuilt on the computer's turn, then the toss flag is flipped before a
		// confirmed reset. The reset board then starts with the human, and no hit may follow.
		game.player1wonToss = true;
		game.reset.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		pass(1500);
		assertEquals(0, Items.hits);
	}

	@Test
	public void closingTheGameWithoutItsButtonsStopsItsThreads() throws Exception {
		StartApp.giveSounds();
		preferences.edit().putInt("gametype", GameOptions.multiquickBoard).putBoolean("sound", true).commit();
		ActivityController<Ralsatra_> screen = Robolectric.buildActivity(Ralsatra_.class).setup();
		Ralsatra_ closed = screen.get();
		screen.pause().stop().destroy();
		for (Thread thread : new Thread[] { closed.thread, closed.soundthread, closed.tossThread }) {
			thread.join(1000);
			assertFalse(thread.isAlive());
		}
	}

	@Test
	public void leavingWhileTheComputerAimsStopsItsSweep() {
		play(GameOptions.soloquickBoard, false);
		game.player1wonToss = false;
		game.BoardItems_Initialisation();
		game.back.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		// After leaving, SystemStrike must return within 10 ms of uptime instead of sweeping for
		// an aim.
		long start = SystemClock.uptimeMillis();
		game.opponant.SystemStrike();
		assertTrue(SystemClock.uptimeMillis() - start <= 10);
	}

	@Test
	public void twoPlayersBothStrikeByTouch() throws Exception {
		play(GameOptions.multiquickBoard, false);
		Items.tossDone = true;
		game.player1wonToss = false;
		game.BoardItems_Initialisation();
		assertEquals("Player 2's turn, White", ShadowToast.getTextOfLatestToast());
		tapStriker();
		tapStriker();
		drag(strikerX(), strikerY(), strikerX(), strikerY() + 80);
		assertEquals(1, Items.systemHits);
		settle();
	}

	@Test
	public void pocketingAnOwnCoinKeepsTheTurnAndAnyOtherPassesIt() {
		play(GameOptions.multiquickBoard, false);
		boolean turn = true;
		Items.bgamestatus[Items.player_1_turn] = turn;
		// Whichever of items 1 and 2 holds the human colour is own. other is 3 − own, so the two
		// swap.
		int own = Items.player_human_coin == game.carromitems[1].coin ? 1 : 2;
		int other = 3 - own;
		pocket(own);
		board.GameRule();
		assertEquals(turn, Items.bgamestatus[Items.player_1_turn]);
		assertTrue(game.carromitems[own].pock);
		// The strike stack is cleared after each rule, so the next GameRule sees only the pieces
		// pocketed since.
		game.presentstrikeStack.clear();

		Items.bgamestatus[Items.player_1_turn] = turn;
		pocket(other);
		board.GameRule();
		assertEquals(!turn, Items.bgamestatus[Items.player_1_turn]);
		game.presentstrikeStack.clear();

		// A strike that pockets nothing passes the turn back.
		board.GameRule();
		assertEquals(turn, Items.bgamestatus[Items.player_1_turn]);
	}

	@Test
	public void pocketedStrikerPassesTheTurnAndReturnsTheCoinsAndTheQueen() {
		play(GameOptions.multiquickBoard, false);
		Items.bgamestatus[Items.player_1_turn] = true;
		int own = Items.player_human_coin == game.carromitems[1].coin ? 1 : 2;
		int other = 3 - own;
		pocket(own);
		pocket(other);
		pocket(0);
		pocket(19);
		assertEquals(1, Items.whiteCoin);
		assertTrue(Items.bgamestatus[Items.striker_pocket]);
		pocket(own + 2);
		board.GameRule();
		assertFalse(Items.bgamestatus[Items.player_1_turn]);
		assertFalse(game.carromitems[own].pock || game.carromitems[own + 2].pock);
		assertFalse(game.carromitems[own].x == game.carromitems[own + 2].x && game.carromitems[own].y == game.carromitems[own + 2].y);
		assertTrue(game.carromitems[other].pock);
		assertFalse(game.carromitems[0].pock);
		assertEquals(1, Items.whiteCoin + Items.blackCoin);
	}

	@Test
	public void theQueenStaysOnlyWhenCoveredInTheNextStrike() {
		play(GameOptions.multiquickBoard, false);
		Items.bgamestatus[Items.player_1_turn] = true;
		int own = Items.player_human_coin == game.carromitems[1].coin ? 1 : 2;
		pocket(0);
		board.GameRule();
		game.presentstrikeStack.clear();
		assertTrue(Items.bgamestatus[Items.player_1_turn]);
		assertTrue(game.carromitems[0].pock);
		pocket(own);
		board.GameRule();
		game.presentstrikeStack.clear();
		assertTrue(Items.bgamestatus[Items.queen_permanant_pocket]);
		assertTrue(game.carromitems[0].pock);

		// Queen_Initialisation returns the queen before the uncovered case.
		game.Queen_Initialisation();
		pocket(0);
		board.GameRule();
		game.presentstrikeStack.clear();
		board.GameRule();
		assertFalse(game.carromitems[0].pock);
		assertFalse(Items.bgamestatus[Items.queen_permanant_pocket]);
	}

	/**
	 * Pockets every human coin but own and every computer coin above index 12. Covering the queen
	 * with own then completes the board. Player 1's board score is the computer coins left plus 3,
	 * the 3 being the covered queen.
	 */
	@Test
	public void aSideWithNoCoinsLeftWinsTheBoardAndScoresTheLosersCoinsAndTheCoveredQueen() {
		play(GameOptions.multiquickBoard, false);
		Items.bgamestatus[Items.player_1_turn] = true;
		int own = Items.player_human_coin == game.carromitems[1].coin ? 1 : 2;
		for (int i = 1; i < 19; i++)
			game.carromitems[i].pock = game.carromitems[i].coin == Items.player_human_coin && i != own
					|| game.carromitems[i].coin == Items.player_cpu_coin && i > 12;
		pocket(0);
		board.GameRule();
		game.presentstrikeStack.clear();
		pocket(own);
		board.GameRule();
		int left = 0;
		for (int i = 1; i < 19; i++)
			left += game.carromitems[i].coin == Items.player_cpu_coin && !game.carromitems[i].pock ? 1 : 0;
		assertTrue(Items.bgamestatus[Items.board_completed]);
		assertTrue(Items.player1winBoard);
		assertEquals(left + 3, Items.player1points[0]);
		assertTrue(Items.gameComplete && Items.humanWin);
	}

	@Test
	public void quickBoardEndsAfterOneBoardAndFullMatchAtTwentyFivePointsOrEightBoards() throws Exception {
		// A quick board ends after its single board. With player1winBoard false, the human has not
		// won.
		play(GameOptions.multiquickBoard, false);
		Items.player1winBoard = false;
		assertTrue(board.CheckGameComplete());
		assertFalse(Items.humanWin);
		Items.tossDone = true;
		Items.bgamestatus[Items.board_completed] = true;
		Items.gameComplete = true;
		// lastGenerateTime is zeroed before the pass, after which the win screen shows with the
		// play-again image on the reset button.
		game.lastGenerateTime = 0;
		pass(200);
		assertTrue(game.winScreen);
		assertTrue(ScreensTest.shows(game.reset, R.drawable.playagain));
		game.goBack();

		play(GameOptions.multifullMatch, false);
		// In a full match, 20 plus 4 ends nothing. A second board of 5 brings player 1 to 25 and
		// ends the match in the human's favour. With totalBoards at 7, a 20 on board index 7 ends
		// it for player 2.
		Items.player1points[0] = 20;
		Items.player2points[0] = 4;
		assertFalse(board.CheckGameComplete());
		Items.player1points[1] = 5;
		assertTrue(board.CheckGameComplete());
		assertTrue(Items.humanWin);
		Items.totalBoards = 7;
		Items.player1points[1] = 0;
		Items.player2points[7] = 20;
		assertTrue(board.CheckGameComplete());
		assertFalse(Items.humanWin);

		// A finished board starts the next one with the other player holding the toss and the
		// turn.
		Items.tossDone = true;
		boolean starter = game.player1wonToss;
		Items.bgamestatus[Items.board_completed] = true;
		game.lastGenerateTime = 0;
		pass(200);
		assertEquals(!starter, game.player1wonToss);
		assertEquals(!starter, Items.bgamestatus[Items.player_1_turn]);
		assertFalse(Items.bgamestatus[Items.board_completed]);
		game.goBack();

		// A new full match starts with every board score at zero.
		play(GameOptions.multifullMatch, false);
		assertEquals(0, Items.player1points[0]);
		assertEquals(0, Items.player2points[7]);
	}

	@Test
	public void scoreButtonShowsEachBoardsPointsAndTotalsAndATapClosesIt() {
		play(GameOptions.solofullMatch, false);
		Items.totalBoards = 2;
		Items.player1points[0] = 7;
		Items.player2points[1] = 4;
		game.scoreboard.performClick();
		Dialog table = ShadowDialog.getLatestDialog();
		assertTrue(table.isShowing());
		assertEquals("Your Score", text((TextView) table.findViewById(R.id.player1)));
		assertEquals("7", text((TextView) table.findViewById(R.id.player11)));
		assertEquals("4", text((TextView) table.findViewById(R.id.player22)));
		assertEquals("7", text((TextView) table.findViewById(R.id.player1total)));
		assertEquals("4", text((TextView) table.findViewById(R.id.player2total)));
		table.findViewById(R.id.scoretable).performClick();
		assertFalse(table.isShowing());
	}

	@Test
	public void strikePracticeCountsDownAndIsWonByClearingTheBoardOrLostWhenStrikesRunOut() throws Exception {
		// The strike limit is 20, and the counter shows strikes left: 20 − 16 = 4. Near the end
		// the counter changes colour within 400 ms.
		preferences.edit().putInt("allowedStrikes", 20).commit();
		play(GameOptions.practicestrikeBased, false);
		pass(100);
		assertEquals("20", text(game.time_tv));
		Items.hits = 16;
		pass(100);
		assertEquals("4", text(game.time_tv));
		int colour = game.time_tv.getCurrentTextColor();
		for (int i = 0; i < 20 && colour == game.time_tv.getCurrentTextColor(); i++)
			pass(20);
		assertNotEquals(colour, game.time_tv.getCurrentTextColor());

		// Using all 20 strikes with coins left loses, and the high score stays 0.
		Items.hits = 20;
		board.PracticeGameRule();
		assertTrue(Items.bgamestatus[Items.practiceCompleted]);
		assertFalse(Items.humanWin);
		assertEquals(0, preferences.getInt("highscore", 0));

		// Three cleared boards with 12, 15 and 9 strikes keep the fewest so far as the high score:
		// 12, then 12, then 9.
		int[] strikes = { 12, 15, 9 };
		int[] best = { 12, 12, 9 };
		for (int i = 0; i < strikes.length; i++) {
			game.BoardItems_Initialisation();
			pocketAllBut(-1);
			Items.hits = strikes[i];
			board.PracticeGameRule();
			assertTrue(Items.humanWin);
			assertEquals(best[i], preferences.getInt("highscore", 0));
		}
		pass(100);
		assertTrue(Items.gameComplete);
	}

	@Test
	public void timePracticeCountsDownPausesResumesAndIsLostWhenTimeIsOver() throws Exception {
		// With 3 minutes allowed, the display shows 02 : 59 after the first pass. Moving startTime
		// back 10 seconds shows 02 : 49.
		preferences.edit().putInt("allowedTimeMins", 3).commit();
		play(GameOptions.practicetimeBased, false);
		pass(100);
		assertEquals("02 : 59", text(game.time_tv));
		game.startTime -= 10000;
		pass(100);
		assertEquals("02 : 49", text(game.time_tv));

		// While paused, touches do nothing. A further 30 seconds taken off startTime does not
		// change the display, even after resuming, and the striker has not moved.
		game.pause.performClick();
		assertTrue(game.pausegame);
		pass(100);
		float x = game.carromitems[19].x;
		drag(strikerX(), strikerY(), strikerX(), strikerY());
		assertFalse(game.bigStrikerOn);
		game.startTime -= 30000;
		pass(100);
		assertEquals("02 : 49", text(game.time_tv));
		game.pause.performClick();
		assertFalse(game.pausegame);
		pass(100);
		assertEquals("02 : 49", text(game.time_tv));
		assertEquals(x, game.carromitems[19].x, 0);

		// 170 more seconds uses up the remaining time, so the practice is over and lost.
		game.startTime -= 170000;
		pass(100);
		assertTrue(game.timeOver && Items.bgamestatus[Items.practiceCompleted]);
		assertFalse(Items.humanWin);
		assertTrue(Items.gameComplete);
	}

	@Test
	public void resetAsksFirstAndRebuildsTheBoardAtOnceWithSoundOff() throws Exception {
		play(GameOptions.practicestrikeBased, false);
		float[] home = { game.carromitems[3].x, game.carromitems[3].y };
		game.carromitems[3].x = 40;
		Items.hits = 4;
		game.reset.performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// Declining the confirmation leaves the moved coin where it is. Accepting rebuilds the
		// coin at its home and zeroes hits.
		ask.findViewById(R.id.no).performClick();
		assertEquals(40, game.carromitems[3].x, 0);
		game.reset.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		assertEquals(home[0], game.carromitems[3].x, 0);
		assertEquals(home[1], game.carromitems[3].y, 0);
		assertEquals(0, Items.hits);

		// Once the game is complete, reset acts at once with no new dialog.
		Items.hits = 7;
		Items.bgamestatus[Items.practiceCompleted] = true;
		pass(100);
		assertTrue(Items.gameComplete);
		Dialog before = ShadowDialog.getLatestDialog();
		game.reset.performClick();
		assertEquals(before, ShadowDialog.getLatestDialog());
		assertFalse(Items.gameComplete);
		assertEquals(0, Items.hits);
	}

	@Test
	public void resetWithSoundOnShowsPleaseWaitThenRebuildsAndPlayAgainApplaudsAgain() throws Exception {
		// With sound on, a won practice plays the applause once. Reset first sets soundforReset
		// and leaves the board unchanged. The board is rebuilt only once that flag clears, and the
		// applause is then ready to play again.
		play(GameOptions.practicestrikeBased, true);
		Items.bgamestatus[Items.practiceCompleted] = true;
		Items.humanWin = true;
		for (int i = 0; i < 20 && !game.aplauseplayedforgamecomplete; i++)
			pass(200);
		assertTrue(game.aplauseplayedforgamecomplete);
		game.carromitems[3].x = 40;
		game.reset.performClick();
		assertTrue(Items.bgamestatus[Items.soundforReset]);
		assertEquals(40, game.carromitems[3].x, 0);
		for (int i = 0; i < 100 && Items.bgamestatus[Items.soundforReset]; i++)
			pass(100);
		assertFalse(Items.bgamestatus[Items.soundforReset]);
		assertNotEquals(40, game.carromitems[3].x, 0);
		assertFalse(Items.gameComplete);
		assertFalse(game.aplauseplayedforgamecomplete);

		Items.bgamestatus[Items.practiceCompleted] = true;
		for (int i = 0; i < 20 && !game.aplauseplayedforgamecomplete; i++)
			pass(200);
		assertTrue(game.aplauseplayedforgamecomplete);
	}

	@Test
	public void menuButtonAndBackKeyAskBeforeLeavingAGameAndLeaveAtOnceAfterIt() {
		play(GameOptions.practicestrikeBased, false);
		game.back.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
		assertFalse(game.isFinishing());
		game.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		assertTrue(game.isFinishing());
		assertFalse(Items.bgamestatus[Items.game_start]);

		play(GameOptions.practicestrikeBased, false);
		Items.gameComplete = true;
		Dialog before = ShadowDialog.getLatestDialog();
		game.back.performClick();
		assertTrue(game.isFinishing());
		assertEquals(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void aShakeResetsTheBoardAndRestDoesNot() {
		// The accelerometer is added before play, so the game can find it when it is built.
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadow = shadowOf(sensors);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadow.addSensor(accelerometer);
		play(GameOptions.practicestrikeBased, false);
		game.carromitems[3].x = 40;
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
				new float[] { 0, 0, SensorManager.GRAVITY_EARTH }).build());
		assertEquals(40, game.carromitems[3].x, 0);
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 19 }).build());
		assertNotEquals(40, game.carromitems[3].x, 0);
	}

	@Test
	public void eachEventStartsItsSoundWhenSoundIsOnAndNoneWhenOff() throws Exception {
		int[] flags = { Items.striker_strike, Items.coins_collision_wall, Items.stricker_collision_wall,
				Items.coin_pocket, Items.striker_pocket, Items.stricker_collision_coins, Items.coins_collision_coins };
		for (boolean sound : new boolean[] { true, false }) {
			play(GameOptions.practicestrikeBased, sound);
			MediaPlayer[] players = { game.mp1, game.mp2, game.mp3, game.mp4, game.mp5, game.mp6, game.mp7 };
			for (int flag : flags)
				Items.bgamestatus[flag] = true;
			// Real sleep so the sound thread sees the flags, then idle so what it posted runs.
			Thread.sleep(800);
			shadowOf(Looper.getMainLooper()).idle();
			for (MediaPlayer player : players)
				assertEquals(sound, player.isPlaying());
			assertEquals(sound, game.clapping.isPlaying());
			game.goBack();
		}
	}
}
