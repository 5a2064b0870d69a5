package android.util;

/**
 * Stand-in for android.util.FloatMath, which SDK 35 no longer has: only the sqrt that the game
 * calls, as float math.
 */
public final class FloatMath {

	private FloatMath() {
	}

	public static float sqrt(float value) {
		return (float) Math.sqrt(value);
	}
}
