/*
 * Removes one element from a List held under a cache key as an undoable step. handle reads the
 * list, takes out the element equal to value, records whether one was found, and writes the list
 * back. callback puts the element back only when one was removed, then writes the list again.
 * callback uses the list and cache saved by handle, so it must follow it.
 */
package com.calrotec;

import achou.cache.IMemcachedCache;

import java.io.Serializable;
import java.util.List;

import org.apache.log4j.Logger;

public class DBDeleteCollection implements DBBase, Serializable {
	private static Logger logger = Logger
			.getLogger(DBDeleteCollection.class);
	private static final long serialVersionUID = 101L;
	private List old = null;
	private boolean removed;
	private String key;
	private Object value;
	private IMemcachedCache cache = null;

	public DBDeleteCollection(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public boolean callback() {
		try {
			// A removed value is appended, so it comes back at the end of the list, not its
			// former place.
			if (removed)
				old.add(value);
			cache.put(key, old);
			return true;
		} catch (Exception e) {
			logger.error("CallBack Error when doing delete collection(key("
					+ key + "):value(" + value + "))");
			return false;
		}
	}

	private void initial(IMemcachedCache cache) {
		this.cache = cache;
		
		Object obj = cache.get(key);
		// Any value that is not a List leaves old null, so the remove below throws and handle
		// returns false.
		if (obj instanceof List)
			old = (List) obj;
	}

	public boolean handle(IMemcachedCache cache) {
		initial(cache);
		try {
			// Only the first equal element goes: [a, b, a] minus a gives [b, a], with removed
			// true.
			removed = old.remove(value);
			cache.put(key, old);
			return true;
		} catch (Exception e) {
			logger.error("Error when doing delete collection(key(" + key
					+ "):value(" + value + "))");
			return false;
		}
	}
}
