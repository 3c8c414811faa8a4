// Stand-in for Minecraft 1.20.1's InputConstants (not the real game): key codes, keys and a settable raw key-state table instead of GLFW.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class InputConstants {
	public static final int f_166294_ = 32; // KEY_SPACE
	public static final Key f_84822_ = Type.KEYSYM.m_84895_(-1); // UNKNOWN

	// Raw key state per window handle; what glfwGetKey would answer.
	private static final Map<Long, Set<Integer>> KEYS_DOWN = new HashMap<>();

	private InputConstants() {
	}

	public static boolean m_84830_(long window, int key) { // isKeyDown
		synchronized (KEYS_DOWN) {
			Set<Integer> down = KEYS_DOWN.get(window);
			return down != null && down.contains(key);
		}
	}

	/** Stand-in only (the real state comes from GLFW): sets the raw state of one key of one window. */
	public static void setKeyDown(long window, int key, boolean down) {
		synchronized (KEYS_DOWN) {
			Set<Integer> keys = KEYS_DOWN.computeIfAbsent(window, w -> new HashSet<>());
			if (down)
				keys.add(key);
			else
				keys.remove(key);
		}
	}

	/** Stand-in only: releases every raw key of every window. */
	public static void releaseAllKeys() {
		synchronized (KEYS_DOWN) {
			KEYS_DOWN.clear();
		}
	}

	public static Key m_84827_(int keyCode, int scanCode) { // getKey
		return keyCode == -1 ? Type.SCANCODE.m_84895_(scanCode) : Type.KEYSYM.m_84895_(keyCode);
	}

	public static final class Key {
		private final String name;
		private final Type type;
		private final int value;

		Key(String name, Type type, int value) {
			this.name = name;
			this.type = type;
			this.value = value;
		}

		public Type m_84868_() { // getType
			return this.type;
		}

		public int m_84873_() { // getValue
			return this.value;
		}

		public String m_84874_() { // getName
			return this.name;
		}

		@Override
		public boolean equals(Object other) {
			return this == other || other instanceof Key key && key.type == this.type && key.value == this.value;
		}

		@Override
		public int hashCode() {
			return this.type.hashCode() * 31 + this.value;
		}

		@Override
		public String toString() {
			return this.name;
		}
	}

	public enum Type {
		KEYSYM("key.keyboard"),
		SCANCODE("scancode"),
		MOUSE("key.mouse");

		private final String prefix;
		private final Map<Integer, Key> map = new HashMap<>();

		Type(String prefix) {
			this.prefix = prefix;
		}

		public Key m_84895_(int value) { // getOrCreate
			synchronized (this.map) {
				return this.map.computeIfAbsent(value, v -> new Key(this.prefix + "." + v, this, v));
			}
		}
	}
}
