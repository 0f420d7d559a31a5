/*
 * Holds one cache operation aimed at a cluster node: its kind, key, string or byte value, validity
 * and node address, filled in through setters. replayOperation looks up the cache for the node's
 * cluster through IAMCacheFactory and removes the key, whatever kind of operation is stored.
 */
package com.zoho.accounts.cache;

import java.util.logging.Level;
import java.util.logging.Logger;

public class IAMCacheClusterNodeAction {
	private static final Logger LOGGER = Logger.getLogger(IAMCacheClusterNodeAction.class.getName());
	enum Operation {DEL, SET, BSET, SETEX}
	private IAMCacheClusterNode node;
	private String ipPort;
	private Operation op;
	private MemCacheKey key;
	private String value;
	private long validity;
	private byte[] bval;
	
	public void setOperation(Operation operation)
	{
		this.op=operation;
	}
	public void setNode(IAMCacheClusterNode n)
	{
		this.node=n;
	}
	/**
	 * Returns true only if the lookup and the removal both finish without throwing. Any exception,
	 * including one from an unset node, is logged as a warning and gives false.
	 */
	public boolean replayOperation()
	{
		IAMCacheCluster jed = null;
		try{
			// If the factory returns another type, the cast throws and the catch below turns it
			// into false.
			jed = (IAMCacheCluster) IAMCacheFactory.getCache(node.getClusterName());
			jed.remove(key);
			return true;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.WARNING,"{Redis Cluster}error in replaying operation key {0} exception {1}",new Object[]{key,e});
		}
		return false;
	}
	
	/**
	 * The node must be set first, since this call is outside any try.
	 */
	public String getNodeName ()
	{
		return this.node.getNodeName();
	}
	public Operation getOp() {
		return op;
	}
	public void setOp(Operation op) {
		this.op = op;
	}
	public MemCacheKey getKey() {
		return key;
	}
	public void setKey(MemCacheKey key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getIpPort() {
		return ipPort;
	}
	public void setIpPort(String ipport) {
		this.ipPort = ipport;
	}
	public long getValidity() {
		return validity;
	}
	public void setValidity(long validity) {
		this.validity = validity;
	}
	public byte[] getBval() {
		return bval;
	}
	public void setBval(byte[] bval) {
		this.bval = bval;
	}
}
