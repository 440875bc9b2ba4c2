package com.calrotec;

import achou.cache.IMemcachedCache;

/**
 * An undoable cache operation; callback uses the cache handed to handle, so it only works after
 * handle.
 */
public interface DBBase {
	// applies the operation to the cache
	public boolean handle(IMemcachedCache cache);

	// reverts what handle did
	public boolean callback();
}
