package com.prirolia.sdk.tool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared thread pools for work off the main thread.
 */
public class Tool_ThreadPool {
	private static final ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

	/** A fixed pool (two threads per processor, at least four) for jobs that should not pile up. */
	public static final ExecutorService executors =
			Executors.newFixedThreadPool(Math.max(4, 2 * Runtime.getRuntime().availableProcessors()));

	public static ExecutorService getCachedThreadPool() {
		return cachedThreadPool;
	}

	/** One thread, for work kept in order: the server's pushes, and the common list's reads and rewrites. */
	private static final ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();

	public static ExecutorService getSingleThreadPool() {
		return singleThreadPool;
	}
}
