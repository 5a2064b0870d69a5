package com.ralsatra;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens outside the game, each driven as a user drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void appStartsWithLogoThenSplashThenHowToPlay() throws Exception {
		List<Class<?>> opened = new ArrayList<>();
		for (Activity screen : StartApp.start())
			opened.add(screen.getClass());
		assertEquals(List.of(Ralsatra.class, GameSplash.class, HowToPlay.class), opened);
	}
}
