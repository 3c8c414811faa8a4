// Stand-in for Minecraft 1.20.1's LogUtils (not the real game): an slf4j logger named after the calling class.
package com.mojang.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogUtils {
	private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

	public static Logger getLogger() {
		return LoggerFactory.getLogger(WALKER.getCallerClass());
	}
}
