// Stand-in for the outside memcached client library: only the members the operations call.
package achou.cache;

public interface IMemcachedCache {
	public Object get(String key);

	public boolean add(String key, Object value);

	public boolean put(String key, Object value);

	public boolean remove(String key);
}
