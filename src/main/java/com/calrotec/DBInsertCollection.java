/*
 * Appends a value to a List held under a cache key as an undoable step. handle reads the key,
 * starts a new list when the key holds no List, appends value and writes the list back. callback
 * undoes the append with the list and cache saved by handle, so it must run after handle.
 */
package com.calrotec;

import achou.cache.IMemcachedCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DBInsertCollection implements DBBase, Serializable {
	private static Logger logger = Logger
			.getLogger(DBInsertCollection.class);
	private static final long serialVersionUID = 101L;
	private List old = null;
	private String key;
	private Object value;
	private IMemcachedCache cache;

	public DBInsertCollection(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public boolean callback() {
		try {
			// A size of one means the list holds only the appended value, so the key is dropped
			// instead of left holding an empty list; handle on a missing key gives [v], and
			// callback removes the key.
			if (old.size() == 1)
				cache.remove(key);
			else {
				// The first equal element goes, which may be an earlier copy: [v, x] plus v gives
				// [v, x, v], and undo leaves [x, v].
				old.remove(value);
				cache.put(key, old);
			}
			return true;
		} catch (Exception e) {
			logger.error("CallBack Error when doing insert collection(key("
					+ key + "):value(" + value + "))");
			return false;
		}
	}

	private void initial(IMemcachedCache cache) {
		this.cache = cache;
	
		Object obj = cache.get(key);
		if (obj instanceof List)
			old = (List) obj;
	}

	@SuppressWarnings("unchecked")
	public boolean handle(IMemcachedCache cache) {
		initial(cache);
		try {
			// A missing key and a non-List value both start a fresh list.
			if (old == null)
				old = new ArrayList();
			old.add(value);
			cache.put(key, old);
			return true;
		} catch (Exception e) {
			logger.error("Error when doing insert collection(key(" + key
					+ "):value(" + value + "))");
			return false;
		}
	}
}
