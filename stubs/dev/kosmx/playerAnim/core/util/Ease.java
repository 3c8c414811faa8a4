// Stand-in for PlayerAnimator's Ease (not the real library): the easing curves, each mapping progress 0..1 to 0..1.
package dev.kosmx.playerAnim.core.util;

public enum Ease {
	LINEAR, CONSTANT,
	INSINE, OUTSINE, INOUTSINE,
	INCUBIC, OUTCUBIC, INOUTCUBIC,
	INQUAD, OUTQUAD, INOUTQUAD,
	INQUART, OUTQUART, INOUTQUART,
	INQUINT, OUTQUINT, INOUTQUINT,
	INEXPO, OUTEXPO, INOUTEXPO,
	INCIRC, OUTCIRC, INOUTCIRC,
	INBACK, OUTBACK, INOUTBACK,
	INELASTIC, OUTELASTIC, INOUTELASTIC,
	INBOUNCE, OUTBOUNCE, INOUTBOUNCE;

	/** Eased progress for t in 0..1: LINEAR gives t, CONSTANT holds 0 (the value before). */
	public float invoke(float t) {
		if (this == LINEAR)
			return t;
		if (this == CONSTANT)
			return 0.0F;
		String name = name();
		if (name.startsWith("INOUT")) {
			String family = name.substring(5);
			return t < 0.5F ? easeIn(family, 2 * t) / 2 : 1 - easeIn(family, 2 - 2 * t) / 2;
		}
		if (name.startsWith("OUT"))
			return 1 - easeIn(name.substring(3), 1 - t);
		return easeIn(name.substring(2), t);
	}

	private static float easeIn(String family, float t) {
		double x = t;
		double result = switch (family) {
			case "SINE" -> 1 - Math.cos(x * Math.PI / 2);
			case "QUAD" -> x * x;
			case "CUBIC" -> x * x * x;
			case "QUART" -> x * x * x * x;
			case "QUINT" -> x * x * x * x * x;
			case "EXPO" -> x == 0 ? 0 : Math.pow(2, 10 * x - 10);
			case "CIRC" -> 1 - Math.sqrt(Math.max(0, 1 - x * x));
			case "BACK" -> 2.70158 * x * x * x - 1.70158 * x * x;
			case "ELASTIC" -> x == 0 || x == 1 ? x : -Math.pow(2, 10 * x - 10) * Math.sin((x * 10 - 10.75) * (2 * Math.PI / 3));
			case "BOUNCE" -> 1 - bounceOut(1 - x);
			default -> x;
		};
		return (float) result;
	}

	private static double bounceOut(double x) {
		double n = 7.5625;
		double d = 2.75;
		if (x < 1 / d)
			return n * x * x;
		if (x < 2 / d)
			return n * (x -= 1.5 / d) * x + 0.75;
		if (x < 2.5 / d)
			return n * (x -= 2.25 / d) * x + 0.9375;
		return n * (x -= 2.625 / d) * x + 0.984375;
	}
}
