/*
 * Overwrites a cache key with a new value as an undoable step. handle saves the cache and the
 * key's current value, then puts value; callback puts the saved value back. callback relies on
 * that saved state, so it must run after handle.
 */
package com.calrotec;

import achou.cache.IMemcachedCache;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class DBUpdate implements DBBase, Serializable {
	private static Logger logger = Logger.getLogger(DBUpdate.class);
	private static final long serialVersionUID = 101L;
	private Object old;
	private String key;
	private Object value;
	private IMemcachedCache cache;

	public DBUpdate(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public boolean callback() {
		try {
			// Put overwrites whatever the key holds by then, including writes made after handle.
			cache.put(key, old);
			return true;
		} catch (Exception e) {
			logger.error("CallBack Error when doing update(key(" + key
					+ "):value(" + value + "))");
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
			cache.put(key, value);
			return true;
		} catch (Exception e) {
			logger.error("Error when doing update(key(" + key + "):value("
					+ value + "))");
			return false;
		}
	}
}
