/*
 * Shared time interpolators for animations, plus a plain linear interpolation helper.
 */
package app.animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class Interpolators {
	public static final TimeInterpolator linear = new LinearInterpolator();
	public static final TimeInterpolator easeIn = new e0.b_2();
	public static final TimeInterpolator fastOut = new e0.a_2();
	public static final TimeInterpolator easeInOut = new e0.c_2();
	public static final TimeInterpolator decelerate = new DecelerateInterpolator();
	/**
	 * Returns a at f = 0 and b at f = 1, and extrapolates outside that range: lerp(10, 20, 1.5)
	 * gives 10 + 1.5 * 10 = 25.
	 */
	public static float lerp(float a, float b, float f) {
		return (a + f * (b - a));
	}
}
