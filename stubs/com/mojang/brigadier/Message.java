// Stand-in for Brigadier's Message (not the real library): a piece of text for command feedback and errors.
package com.mojang.brigadier;

public interface Message {
	String getString();
}
