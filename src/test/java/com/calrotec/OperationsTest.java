/*
 * Checks each operation's handle and callback pair against a live memcached server. handle changes
 * the key and reports success, and callback undoes that change. When handle fails, callback fails
 * too and the key is left alone. connect opens the shared client once before any test. JUnit
 * builds a fresh instance per test, so each test gets its own nanoTime key that starts out absent.
 */
package com.calrotec;

import static org.junit.Assert.*;

import achou.cache.IMemcachedCache;
import achou.cache.MemcachedCache;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

// Runs against the memcached server named by the system property "memcached".
public class OperationsTest {
	private static IMemcachedCache cache;
	private final String key = "test-" + System.nanoTime();

	@BeforeClass
	public static void connect() throws Exception {
		cache = new MemcachedCache(System.getProperty("memcached", "localhost:11211"));
	}

	@Test
	public void insert() {
		DBBase op = new DBInsert(key, "v");
		assertTrue(op.handle(cache));
		assertEquals("v", cache.get(key));
		assertTrue(op.callback());
		assertNull(cache.get(key));
	}

	@Test
	public void insertOfExistingKeyFailsAndCallbackKeepsValue() {
		cache.put(key, "old");
		DBBase op = new DBInsert(key, "v");
		assertFalse(op.handle(cache));
		assertFalse(op.callback());
		assertEquals("old", cache.get(key));
	}

	@Test
	public void update() {
		cache.put(key, "old");
		DBBase op = new DBUpdate(key, "new");
		assertTrue(op.handle(cache));
		assertEquals("new", cache.get(key));
		assertTrue(op.callback());
		assertEquals("old", cache.get(key));
	}

	@Test
	public void delete() {
		cache.put(key, "old");
		DBBase op = new DBDelete(key);
		assertTrue(op.handle(cache));
		assertNull(cache.get(key));
		assertTrue(op.callback());
		assertEquals("old", cache.get(key));
	}

	@Test
	public void insertCollectionOnlyEntryDropsKey() {
		DBBase op = new DBInsertCollection(key, "a");
		assertTrue(op.handle(cache));
		assertEquals(Arrays.asList("a"), cache.get(key));
		// When the inserted value was the only entry, the callback removes the key altogether
		// rather than leaving an empty list.
		assertTrue(op.callback());
		assertNull(cache.get(key));
	}

	@Test
	public void insertCollectionTakesOutJustItsValue() {
		cache.put(key, new ArrayList<>(Arrays.asList("x")));
		DBBase op = new DBInsertCollection(key, "a");
		assertTrue(op.handle(cache));
		assertEquals(Arrays.asList("x", "a"), cache.get(key));
		assertTrue(op.callback());
		assertEquals(Arrays.asList("x"), cache.get(key));
	}

	@Test
	public void deleteCollection() {
		cache.put(key, new ArrayList<>(Arrays.asList("a", "b")));
		DBBase op = new DBDeleteCollection(key, "a");
		assertTrue(op.handle(cache));
		assertEquals(Arrays.asList("b"), cache.get(key));
		assertTrue(op.callback());
		// The callback appends the removed value at the end, so the list becomes b, a and not the
		// original a, b.
		assertEquals(Arrays.asList("b", "a"), cache.get(key));
	}

	@Test
	public void deleteCollectionOnNonListFailsAndLeavesKey() {
		cache.put(key, "plain");
		DBBase op = new DBDeleteCollection(key, "plain");
		// The key holds a plain string and not a list, so handle reports failure.
		assertFalse(op.handle(cache));
		assertFalse(op.callback());
		assertEquals("plain", cache.get(key));
	}

	@Test
	public void callbackBeforeHandleFails() {
		// Calling callback without an earlier handle must fail for every operation type. The class
		// name is the assertion message, so a failure names the type.
		for (DBBase op : new DBBase[] { new DBInsert(key, "v"), new DBUpdate(key, "v"),
				new DBDelete(key), new DBInsertCollection(key, "v"), new DBDeleteCollection(key, "v") })
			assertFalse(op.getClass().getSimpleName(), op.callback());
	}

	@Test
	public void handleFailsWhenCacheRefusesValue() {
		cache.put(key, "old");
		// java.lang.Object is not Serializable. Both handles are expected to return false rather
		// than throw, and "old" must stay in place.
		assertFalse(new DBUpdate(key, new Object()).handle(cache));
		assertFalse(new DBInsertCollection(key, new Object()).handle(cache));
		assertEquals("old", cache.get(key));
	}
}
