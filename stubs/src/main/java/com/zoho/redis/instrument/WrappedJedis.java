// Stand-in for the maker's com.zoho.redis.instrument.WrappedJedis (not on Maven Central): a Jedis
// that sends its commands over a pooled connection and logs the time of get/set/setex/del at FINE.
package com.zoho.redis.instrument;

import java.util.logging.Level;
import java.util.logging.Logger;

import redis.clients.jedis.Jedis;

public class WrappedJedis extends Jedis
{
	private static final Logger LOGGER = Logger.getLogger(WrappedJedis.class.getName());

	private final String name;
	private Jedis wrapped;
	private String ip;

	public WrappedJedis(String name)
	{
		super();
		this.name = name;
	}

	public void setWrappedJedis(Jedis jedis, String ip)
	{
		this.wrapped = jedis;
		this.ip = ip;
		// every command of this Jedis then goes over the pooled connection
		this.client = jedis.getClient();
	}

	public Jedis getWrappedJedis()
	{
		return wrapped;
	}

	private <T> T timed(String command, java.util.function.Supplier<T> call)
	{
		long start = System.nanoTime();
		try
		{
			return call.get();
		}
		finally
		{
			LOGGER.log(Level.FINE, "{0} {1} on {2} took {3} us", new Object[] {name, command, ip, (System.nanoTime() - start) / 1000});
		}
	}

	@Override
	public String get(String key)
	{
		return timed("GET", () -> wrapped.get(key));
	}

	@Override
	public byte[] get(byte[] key)
	{
		return timed("GET", () -> wrapped.get(key));
	}

	@Override
	public String set(String key, String value)
	{
		return timed("SET", () -> wrapped.set(key, value));
	}

	@Override
	public String set(byte[] key, byte[] value)
	{
		return timed("SET", () -> wrapped.set(key, value));
	}

	@Override
	public String setex(String key, int seconds, String value)
	{
		return timed("SETEX", () -> wrapped.setex(key, seconds, value));
	}

	@Override
	public String setex(byte[] key, int seconds, byte[] value)
	{
		return timed("SETEX", () -> wrapped.setex(key, seconds, value));
	}

	@Override
	public Long del(String... keys)
	{
		return timed("DEL", () -> wrapped.del(keys));
	}

	@Override
	public void close()
	{
		wrapped.close();
	}
}
