/*
 * Drives each screen outside the game under Robolectric, one user step at a time. open builds and
 * resumes an activity. click clicks a view and advances the main looper 300 ms. started idles the
 * looper and returns the next intent the screen started, or null. shows compares a view's bitmap
 * with a drawable resource, and showsText searches the view tree for a text. The tests check that
 * menu buttons store the game type in the default preferences and open the right screen, and that
 * the link, help, high-score and practice-option screens act on what they show. They also check
 * that the start-up screens leave nothing pending after back or a rotation.
 */
package com.ralsatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The screens outside the game, each driven as a user drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * The same default preferences the tests read the game type, the sound flag, the high score
	 * and the practice limits from.
	 */
	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	static Intent started(Activity screen) {
		// Idles first, so a start posted by a click or by a screen's thread is recorded before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Clicks, then lets what the click started run, the settings icon's turn included. */
	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	static boolean shows(ImageView view, int drawable) {
		// Compares pixels with a freshly decoded copy of the resource, so two different drawables
		// with equal images would also match. The cast requires the view to hold a BitmapDrawable.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(
				BitmapFactory.decodeResource(view.getResources(), drawable));
	}

	static boolean showsText(View view, CharSequence text) {
		// Depth-first search, stopping at the first TextView whose text matches exactly.
		if (view instanceof TextView && text.toString().equals(((TextView) view).getText().toString()))
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (showsText(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	/** Each view, scrolled into sight as a user would, has a size and lies wholly inside the window. */
	static void assertInsideTheWindow(Activity screen, int... ids) {
		// Idles so pending posts run before sizes and positions are read.
		shadowOf(Looper.getMainLooper()).idle();
		View window = screen.getWindow().getDecorView();
		for (int id : ids) {
			View view = screen.findViewById(id);
			// Passing true scrolls any scrolling parent at once, so a view below the fold counts
			// once scrolled into sight.
			view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
			int[] at = new int[2];
			view.getLocationInWindow(at);
			// The failure message is the view's resource entry name, so a failure names the view.
			assertTrue(screen.getResources().getResourceEntryName(id), view.getWidth() > 0 && view.getHeight() > 0
					&& at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= window.getWidth()
					&& at[1] + view.getHeight() <= window.getHeight());
		}
	}

	@Test
	public void appStartsWithLogoThenSplashThenHowToPlay() throws Exception {
		List<Class<?>> opened = new ArrayList<>();
		// StartApp.start returns the screens it opened, in order.
		for (Activity screen : StartApp.start())
			opened.add(screen.getClass());
		assertEquals(List.of(Ralsatra.class, GameSplash.class, HowToPlay.class), opened);
	}

	@Test
	public void logoTapOpensTheStudioPage() {
		Ralsatra logo = open(Ralsatra.class);
		click(logo, R.id.logo);
		Intent page = started(logo);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://mobile.studio.example/", page.getDataString());
		logo.onBackPressed();
	}

	@Test
	public void backOrARotationOnLogoOrSplashLeavesNothingToOpenLater() throws Exception {
		Ralsatra logo = open(Ralsatra.class);
		logo.onBackPressed();
		GameSplash splash = open(GameSplash.class);
		splash.onBackPressed();
		logo.thread.join(2000);
		splash.thread.join(2000);
		assertTrue(logo.isFinishing() && splash.isFinishing());
		assertFalse(logo.thread.isAlive() || splash.thread.isAlive());
		assertNull(started(logo));
		assertNull(started(splash));

		ActivityController<Ralsatra> rotatedLogo = Robolectric.buildActivity(Ralsatra.class).setup();
		ActivityController<GameSplash> rotatedSplash = Robolectric.buildActivity(GameSplash.class).setup();
		Thread[] waits = { rotatedLogo.get().thread, rotatedSplash.get().thread };
		rotatedLogo.recreate();
		rotatedSplash.recreate();
		for (Thread wait : waits)
			wait.join(8000);
		assertNull(started(rotatedLogo.get()));
		assertNull(started(rotatedSplash.get()));
		rotatedLogo.get().onBackPressed();
		rotatedSplash.get().onBackPressed();
	}

	@Test
	public void howToPlayScrollsByItselfAndATapPausesOrResumesIt() throws Exception {
		HowToPlay howto = open(HowToPlay.class);
		// wait is lowered to 20 before the real-time sleep. The scroll must then have moved.
		howto.wait = 20;
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(howto.howtostrikescrollview.getScrollY() > 0);

		// One tap pauses, so the position holds over a further 300 ms. A second tap resumes, and
		// the position grows again.
		click(howto, R.id.howtostrikeimageview);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		int paused = howto.howtostrikescrollview.getScrollY();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(paused, howto.howtostrikescrollview.getScrollY());

		click(howto, R.id.howtostrikeimageview);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(howto.howtostrikescrollview.getScrollY() > paused);
		howto.finish();
	}

	@Test
	public void howToPlaySkipsToTheMenuFromTheSplashAndGoesBackFromTheMenu() {
		HowToPlay fromSplash = open(HowToPlay.class);
		assertTrue(shows(fromSplash.backorskip, R.drawable.skip));
		click(fromSplash, R.id.back);
		assertEquals(ScrollMenu.class.getName(), started(fromSplash).getComponent().getClassName());
		assertTrue(fromSplash.isFinishing());

		ScrollMenu menu = open(ScrollMenu.class);
		click(menu, R.id.howtoplay);
		Intent howto = started(menu);
		HowToPlay fromMenu = Robolectric.buildActivity(HowToPlay.class, howto).setup().get();
		assertTrue(shows(fromMenu.backorskip, R.drawable.back));
		click(fromMenu, R.id.back);
		assertNull(started(fromMenu));
		assertTrue(fromMenu.isFinishing());
	}

	@Test
	public void menuWithBothPanelsOpenAndHowToPlayShowEveryControlInsideTheWindow() {
		ScrollMenu menu = open(ScrollMenu.class);
		click(menu, R.id.settings);
		click(menu, R.id.blogonoff);
		assertInsideTheWindow(menu, R.id.buttontimetrial, R.id.buttonstriketrial, R.id.buttonplaysoloquickboard,
				R.id.buttonmultiplayerquickboard, R.id.buttonplaysolofullmatch, R.id.buttonmultiplayerfullmatch,
				R.id.settings, R.id.sound, R.id.howtoplay, R.id.instruction, R.id.blogonoff, R.id.twitter,
				R.id.facebook, R.id.linkedin, R.id.score, R.id.logo, R.id.cancel);
		HowToPlay howto = open(HowToPlay.class);
		assertInsideTheWindow(howto, R.id.howtostrikescrollview, R.id.back);
		howto.finish();
	}

	@Test
	public void menuModeButtonsStoreTheGameTypeAndOpenTheGameOrItsPracticeOptions() {
		int[][] buttons = {
				{ R.id.buttonplaysoloquickboard, GameOptions.soloquickBoard },
				{ R.id.buttonplaysolofullmatch, GameOptions.solofullMatch },
				{ R.id.buttonmultiplayerquickboard, GameOptions.multiquickBoard },
				{ R.id.buttonmultiplayerfullmatch, GameOptions.multifullMatch },
				{ R.id.buttontimetrial, GameOptions.practicetimeBased },
				{ R.id.buttonstriketrial, GameOptions.practicestrikeBased } };
		ScrollMenu menu = open(ScrollMenu.class);
		for (int[] button : buttons) {
			click(menu, button[0]);
			assertEquals(button[1], preferences.getInt("gametype", 0));
			// Every type at or above practicetimeBased is expected to open the practice options,
			// and the rest open the game.
			Class<?> screen = button[1] >= GameOptions.practicetimeBased ? Practiceoptions.class : Ralsatra_.class;
			assertEquals(screen.getName(), started(menu).getComponent().getClassName());
		}
		click(menu, R.id.cancel);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void settingsIconShowsThePanelAndHidesItAgain() {
		ScrollMenu menu = open(ScrollMenu.class);
		int[] panel = { R.id.sound, R.id.instruction, R.id.howtoplay };
		click(menu, R.id.settings);
		for (int id : panel)
			assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
		// The panel background is set while open and removed when closed.
		assertTrue(menu.settingslayout.getBackground() != null);
		click(menu, R.id.settings);
		for (int id : panel)
			assertEquals(View.INVISIBLE, menu.findViewById(id).getVisibility());
		assertNull(menu.settingslayout.getBackground());
	}

	@Test
	public void soundButtonFlipsTheStoredSoundAndItsIcon() {
		ScrollMenu menu = open(ScrollMenu.class);
		assertTrue(shows(menu.sound, R.drawable.soundon));
		click(menu, R.id.settings);
		click(menu, R.id.sound);
		assertFalse(preferences.getBoolean("sound", true));
		assertTrue(shows(menu.sound, R.drawable.soundoff));
		click(menu, R.id.sound);
		assertTrue(preferences.getBoolean("sound", false));
		assertTrue(shows(menu.sound, R.drawable.soundon));
		assertTrue(shows(open(ScrollMenu.class).sound, R.drawable.soundon));
	}

	@Test
	public void linksIconShowsTheLinksAndEachOpensItsPage() {
		ScrollMenu menu = open(ScrollMenu.class);
		int[] links = { R.id.twitter, R.id.facebook, R.id.linkedin };
		String[] hosts = { "twitter.com", "www.facebook.com", "in.linkedin.com" };
		// Opening the links panel turns the icon to its down image, and each link opens a page by
		// host. Closing the panel hides all three.
		click(menu, R.id.blogonoff);
		assertTrue(shows(menu.blogonoff, R.drawable.blogdown));
		for (int i = 0; i < links.length; i++) {
			assertEquals(View.VISIBLE, menu.findViewById(links[i]).getVisibility());
			click(menu, links[i]);
			Intent page = started(menu);
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals(hosts[i], page.getData().getHost());
		}
		click(menu, R.id.logo);
		assertEquals("mobile.examplestudio.example", started(menu).getData().getHost());
		click(menu, R.id.blogonoff);
		assertTrue(shows(menu.blogonoff, R.drawable.blogup));
		for (int id : links)
			assertEquals(View.INVISIBLE, menu.findViewById(id).getVisibility());
	}

	@Test
	public void helpShowsTheRulesAndItsBackControlClosesIt() {
		ScrollMenu menu = open(ScrollMenu.class);
		click(menu, R.id.instruction);
		// Built from the intent the menu started, so the help screen is opened as from the menu.
		Help help = Robolectric.buildActivity(Help.class, started(menu)).setup().get();
		assertTrue(showsText(help.getWindow().getDecorView(), help.getText(R.string.text_rules)));
		click(help, R.id.back);
		assertTrue(help.isFinishing());
	}

	@Test
	public void highScoreShowsTheStoredBestOrThatThereIsNone() {
		ScrollMenu menu = open(ScrollMenu.class);
		click(menu, R.id.score);
		Intent intent = started(menu);
		HighScore none = Robolectric.buildActivity(HighScore.class, intent).setup().get();
		assertEquals("No Score to Display..", ((TextView) none.findViewById(R.id.score)).getText().toString());
		click(none, R.id.back);
		assertTrue(none.isFinishing());

		preferences.edit().putInt("highscore", 23).commit();
		HighScore best = Robolectric.buildActivity(HighScore.class, intent).setup().get();
		assertEquals("Strikes required to complete the board:  23",
				((TextView) best.findViewById(R.id.score)).getText().toString());
	}

	@Test
	public void practiceOptionsOfferStrikesOrMinutesAndStoreTheChoice() {
		// Each row gives the game type, the item count, the first and last items, the stored key,
		// and the value stored for position 2. Strikes: 17 items from 20 to 100, with position 2
		// storing 30, i.e. 20, 25, 30. Minutes: 28 items from 3 to 30, with position 2 storing 5,
		// i.e. 3, 4, 5.
		String[][] cases = { { "6", "17", "20 Strikes", "100 Strikes", "allowedStrikes", "30" },
				{ "5", "28", "3 Mins", "30 Mins", "allowedTimeMins", "5" } };
		for (String[] c : cases) {
			preferences.edit().putInt("gametype", Integer.parseInt(c[0])).commit();
			Practiceoptions options = open(Practiceoptions.class);
			Spinner spinner = (Spinner) options.findViewById(R.id.spinner);
			assertEquals(Integer.parseInt(c[1]), spinner.getCount());
			assertEquals(c[2], spinner.getItemAtPosition(0));
			assertEquals(c[3], spinner.getItemAtPosition(spinner.getCount() - 1));
			spinner.setSelection(2);
			// Idles so the spinner's selection callback runs and stores the value.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(Integer.parseInt(c[5]), preferences.getInt(c[4], 0));
		}
	}

	@Test
	public void practiceOptionsPlayOpensTheGameAndExitCloses() {
		preferences.edit().putInt("gametype", GameOptions.practicestrikeBased).commit();
		Practiceoptions options = open(Practiceoptions.class);
		click(options, R.id.play);
		assertEquals(Ralsatra_.class.getName(), started(options).getComponent().getClassName());
		assertTrue(options.isFinishing());
		Practiceoptions cancelled = open(Practiceoptions.class);
		click(cancelled, R.id.cancel);
		assertTrue(cancelled.isFinishing());
		assertNull(started(cancelled));
	}
}
