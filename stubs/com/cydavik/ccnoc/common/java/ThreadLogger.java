// Stand-in for the maker's logging helper: a per-thread stack of category prefixes, handing on to log4j 1.2.
package com.cydavik.ccnoc.common.java;

import java.util.ArrayDeque;
import java.util.Deque;

import org.apache.log4j.Logger;

public class ThreadLogger {

	private static final ThreadLocal<Deque<String>> PREFIXES = ThreadLocal.withInitial(ArrayDeque::new);

	private final Logger logger;

	private ThreadLogger(Logger logger) {
		this.logger = logger;
	}

	public static void pushPrefix(String prefix) {
		PREFIXES.get().push(prefix);
	}

	public static void popPrefix() {
		PREFIXES.get().pop();
	}

	/**
	 * The logger's category is the current prefix, then the class name, so that the level set on
	 * the prefix governs it.
	 */
	public static ThreadLogger getLogger(Class<?> type) {
		String prefix = PREFIXES.get().peek();
		return new ThreadLogger(Logger.getLogger(prefix == null ? type.getName() : prefix + "." + type.getName()));
	}

	public boolean isTraceEnabled() {
		return logger.isTraceEnabled();
	}

	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	public boolean isInfoEnabled() {
		return logger.isInfoEnabled();
	}

	public void debug(Object message) {
		logger.debug(message);
	}

	public void info(Object message) {
		logger.info(message);
	}

	public void warn(Object message) {
		logger.warn(message);
	}

	public void error(Object message) {
		logger.error(message);
	}
}
