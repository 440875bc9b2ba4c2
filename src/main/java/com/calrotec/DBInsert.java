package com.calrotec;

import achou.cache.IMemcachedCache;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class DBInsert implements DBBase, Serializable {
	private static Logger logger = Logger.getLogger(DBInsert.class);
	private static final long serialVersionUID = 101L;
	private String key;
	private Object value;
	private IMemcachedCache cache;

	public DBInsert(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public boolean callback() {
		try {
			// Undoes handle by dropping the key; after a failed handle cache is unset and nothing
			// is removed.
			cache.remove(key);
			return true;
		} catch (Exception e) {
			logger.error("CallBack Error when doing insert(key(" + key
					+ "):value(" + value + "))");
			return false;
		}
	}

	private void initial(IMemcachedCache cache) {
		this.cache = cache;
	}

	public boolean handle(IMemcachedCache cache) {
		try {
			// Add stores nothing when the key exists; the cache is kept only when it stored, so
			// callback removes just a key that handle added.
			if (!cache.add(key, value))
				return false;
			initial(cache);
			return true;
		} catch (Exception e) {
			logger.error("Error when doing insert(key(" + key + "):value("
					+ value + "))");
			return false;
		}
	}
}
