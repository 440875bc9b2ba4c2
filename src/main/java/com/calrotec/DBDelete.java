/*
 * Removes one cache key as an undoable step: handle stores the cache and snapshots the key's
 * current value, then removes the key, and callback adds that snapshot back under the same key.
 * callback works from the state handle saved, so it must run after handle.
 */
package com.calrotec;

import achou.cache.IMemcachedCache;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class DBDelete implements DBBase, Serializable {
	private static Logger logger = Logger.getLogger(DBDelete.class);
	private static final long serialVersionUID = 101L;
	private Object old;
	private String key;
	private IMemcachedCache cache = null;

	public DBDelete(String key) {
		this.key = key;
	}

	public boolean callback() {
		try {
			// Add stores nothing when the key already exists, so a value written to the key after
			// the delete is left in place.
			cache.add(key, old);
			return true;
		} catch (Exception e) {
			logger.error("CallBack Error when doing delete(key(" + key + "))");
			return false;
		}
	}

	private void initial(IMemcachedCache cache) {
		this.cache = cache;		
		old = cache.get(key);
	}

	public boolean handle(IMemcachedCache cache) {
		initial(cache);
		try {
			cache.remove(key);
			return true;
		} catch (Exception e) {
			logger.error("Error when doing delete(key(" + key + "))");
			return false;
		}
	}
}
