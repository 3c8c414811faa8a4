// Stand-in for Minecraft 1.20.1's KeyMapping (not the real game): a named key binding with its key, category, held state and pending clicks.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping implements Comparable<KeyMapping> {
	private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
	private static final Map<InputConstants.Key, List<KeyMapping>> MAP = new HashMap<>();

	private final String name;
	private final InputConstants.Key defaultKey;
	private final String category;
	private InputConstants.Key key;
	boolean isDown;
	private int clickCount;

	public KeyMapping(String name, int keyCode, String category) {
		this(name, InputConstants.Type.KEYSYM, keyCode, category);
	}

	public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
		this.name = name;
		this.key = type.m_84895_(keyCode);
		this.defaultKey = this.key;
		this.category = category;
		synchronized (ALL) {
			ALL.put(name, this);
			MAP.computeIfAbsent(this.key, k -> new ArrayList<>()).add(this);
		}
	}

	private static List<KeyMapping> mappingsFor(InputConstants.Key key) {
		synchronized (ALL) {
			List<KeyMapping> mappings = MAP.get(key);
			return mappings == null ? List.of() : new ArrayList<>(mappings);
		}
	}

	/**
	 * Every mapping on the key gets the click, unlike the game, which counts it on only one
	 * mapping for that key.
	 */
	public static void m_90835_(InputConstants.Key key) { // click
		for (KeyMapping mapping : mappingsFor(key))
			mapping.clickCount++;
	}

	public static void m_90837_(InputConstants.Key key, boolean held) { // set
		for (KeyMapping mapping : mappingsFor(key))
			mapping.m_7249_(held);
	}

	public static void m_90847_() { // releaseAll
		List<KeyMapping> all;
		synchronized (ALL) {
			all = new ArrayList<>(ALL.values());
		}
		for (KeyMapping mapping : all)
			mapping.m_90866_();
	}

	public static void m_90854_() { // resetMapping
		synchronized (ALL) {
			MAP.clear();
			for (KeyMapping mapping : ALL.values())
				MAP.computeIfAbsent(mapping.key, k -> new ArrayList<>()).add(mapping);
		}
	}

	/**
	 * Forge's isDown also requires the mapping's conflict context and modifier to be active; this
	 * returns the held flag alone.
	 */
	public boolean m_90857_() { // isDown
		return this.isDown;
	}

	public String m_90858_() { // getCategory
		return this.category;
	}

	public boolean m_90859_() { // consumeClick
		if (this.clickCount == 0)
			return false;
		this.clickCount--;
		return true;
	}

	private void m_90866_() { // release
		this.clickCount = 0;
		this.m_7249_(false);
	}

	public String m_90860_() { // getName
		return this.name;
	}

	public InputConstants.Key m_90861_() { // getDefaultKey
		return this.defaultKey;
	}

	public void m_90848_(InputConstants.Key key) { // setKey
		this.key = key;
	}

	public InputConstants.Key getKey() {
		return this.key;
	}

	public boolean m_90832_(int keysym, int scancode) { // matches
		if (keysym == InputConstants.f_84822_.m_84873_())
			return this.key.m_84868_() == InputConstants.Type.SCANCODE && this.key.m_84873_() == scancode;
		return this.key.m_84868_() == InputConstants.Type.KEYSYM && this.key.m_84873_() == keysym;
	}

	public boolean m_90830_(int button) { // matchesMouse
		return this.key.m_84868_() == InputConstants.Type.MOUSE && this.key.m_84873_() == button;
	}

	public void m_7249_(boolean down) { // setDown
		this.isDown = down;
	}

	/**
	 * Sorts by raw category and name strings, while the game uses its fixed category order and
	 * translated names.
	 */
	@Override
	public int compareTo(KeyMapping other) {
		int byCategory = this.category.compareTo(other.category);
		return byCategory != 0 ? byCategory : this.name.compareTo(other.name);
	}
}
