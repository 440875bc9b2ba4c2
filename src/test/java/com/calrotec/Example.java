/*
 * Drives each operation through handle and then callback on one memcached connection, printing the
 * key's value after each step so the change and its undoing can be seen. Between runs, put gives
 * the key a value for the next operation to act on.
 */
package com.calrotec;

import achou.cache.IMemcachedCache;
import achou.cache.MemcachedCache;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.BasicConfigurator;

// Runs handle and callback of each operation against memcached at args[0] (localhost:11211).
public class Example {
	public static void main(String[] args) throws Exception {
		BasicConfigurator.configure();
		IMemcachedCache cache = new MemcachedCache(args.length > 0 ? args[0] : "localhost:11211");
		// Clearing both keys first means a value left over from an earlier run cannot change what
		// the inserts do.
		cache.remove("name");
		cache.remove("list");
		run(cache, "name", new DBInsert("name", "Ann"));
		// The test expects the insert's callback to leave the key absent, so it is seeded again
		// for the update to change and restore.
		cache.put("name", "Ann");
		run(cache, "name", new DBUpdate("name", "Bob"));
		run(cache, "name", new DBDelete("name"));
		run(cache, "list", new DBInsertCollection("list", "red"));
		cache.put("list", new ArrayList<>(List.of("red", "blue")));
		run(cache, "list", new DBDeleteCollection("list", "red"));
		System.exit(0);
	}

	private static void run(IMemcachedCache cache, String key, DBBase op) {
		String name = op.getClass().getSimpleName();
		// Concatenation is evaluated left to right, so handle runs before get, and the printed
		// value shows the state after handle.
		System.out.println(name + " handle " + op.handle(cache) + ": " + key + " = " + cache.get(key));
		System.out.println(name + " callback " + op.callback() + ": " + key + " = " + cache.get(key));
	}
}
