// Stand-in for Minecraft 1.20.1's Mth (not the real game): the game's math helpers (table sine, clamps, lerps, angle wrapping, HSV).
package net.minecraft.util;

public class Mth {
	private static final float[] SIN = new float[65536];

	static {
		for (int i = 0; i < SIN.length; i++)
			SIN[i] = (float) Math.sin(i * Math.PI * 2.0D / 65536.0D);
	}

	public static float m_14031_(float value) { // sin
		return SIN[(int) (value * 10430.378F) & 65535];
	}

	public static float m_14089_(float value) { // cos
		return SIN[(int) (value * 10430.378F + 16384.0F) & 65535];
	}

	public static int m_14107_(double value) { // floor
		int truncated = (int) value;
		return value < truncated ? truncated - 1 : truncated;
	}

	public static int m_14045_(int value, int min, int max) { // clamp
		return Math.min(Math.max(value, min), max);
	}

	public static float m_14036_(float value, float min, float max) { // clamp
		return value < min ? min : Math.min(value, max);
	}

	public static double m_14008_(double value, double min, double max) { // clamp
		return value < min ? min : Math.min(value, max);
	}

	public static float m_14091_(float value, float modulus) { // positiveModulo
		return (value % modulus + modulus) % modulus;
	}

	public static float m_14177_(float degrees) { // wrapDegrees
		float wrapped = degrees % 360.0F;
		if (wrapped >= 180.0F)
			wrapped -= 360.0F;
		if (wrapped < -180.0F)
			wrapped += 360.0F;
		return wrapped;
	}

	public static float m_14118_(float from, float to) { // degreesDifference
		return m_14177_(to - from);
	}

	public static float m_14145_(float from, float to) { // degreesDifferenceAbs
		return Math.abs(m_14118_(from, to));
	}

	public static float m_14121_(float current, float target, float maxDelta) { // approach
		maxDelta = Math.abs(maxDelta);
		return current < target ? m_14036_(current + maxDelta, current, target) : m_14036_(current - maxDelta, target, current);
	}

	public static float m_14148_(float current, float target, float maxDelta) { // approachDegrees
		float difference = m_14118_(current, target);
		return m_14121_(current, current + difference, maxDelta);
	}

	public static float m_14179_(float delta, float start, float end) { // lerp
		return start + delta * (end - start);
	}

	public static double m_14139_(double delta, double start, double end) { // lerp
		return start + delta * (end - start);
	}

	public static float m_14189_(float delta, float start, float end) { // rotLerp
		return start + delta * m_14177_(end - start);
	}

	public static int m_14169_(float hue, float saturation, float value) { // hsvToRgb
		int sector = (int) (hue * 6.0F) % 6;
		float fraction = hue * 6.0F - (float) sector;
		float p = value * (1.0F - saturation);
		float q = value * (1.0F - fraction * saturation);
		float t = value * (1.0F - (1.0F - fraction) * saturation);
		float red;
		float green;
		float blue;
		switch (sector) {
			case 0 -> {
				red = value;
				green = t;
				blue = p;
			}
			case 1 -> {
				red = q;
				green = value;
				blue = p;
			}
			case 2 -> {
				red = p;
				green = value;
				blue = t;
			}
			case 3 -> {
				red = p;
				green = q;
				blue = value;
			}
			case 4 -> {
				red = t;
				green = p;
				blue = value;
			}
			case 5 -> {
				red = value;
				green = p;
				blue = q;
			}
			default -> throw new RuntimeException("Something went wrong when converting from HSV to RGB. Input was " + hue + ", " + saturation + ", " + value);
		}
		int r = m_14045_((int) (red * 255.0F), 0, 255);
		int g = m_14045_((int) (green * 255.0F), 0, 255);
		int b = m_14045_((int) (blue * 255.0F), 0, 255);
		return r << 16 | g << 8 | b;
	}
}
