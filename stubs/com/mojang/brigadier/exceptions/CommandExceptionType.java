// Stand-in for Brigadier's CommandExceptionType (not the real library): marker for a kind of command error.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
