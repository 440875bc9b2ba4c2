// Stand-in for the outside memcached client library: hands on to spymemcached, talking to a
// real memcached server at "host:port".
package achou.cache;

import java.io.IOException;
import java.util.concurrent.Future;

import net.spy.memcached.AddrUtil;
import net.spy.memcached.MemcachedClient;

public class MemcachedCache implements IMemcachedCache {
	private final MemcachedClient client;

	public MemcachedCache(String address) throws IOException {
		client = new MemcachedClient(AddrUtil.getAddresses(address));
	}

	public Object get(String key) {
		return client.get(key);
	}

	public boolean add(String key, Object value) {
		return waitFor(client.add(key, 0, value));
	}

	public boolean put(String key, Object value) {
		return waitFor(client.set(key, 0, value));
	}

	public boolean remove(String key) {
		return waitFor(client.delete(key));
	}

	// waits for the store or delete, so that the next get sees it
	private static boolean waitFor(Future<Boolean> done) {
		try {
			return done.get();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
