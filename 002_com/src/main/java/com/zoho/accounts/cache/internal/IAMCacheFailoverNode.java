package com.zoho.accounts.cache.internal;

import com.zoho.accounts.cache.IAMCacheClusterNodeAction;
import com.zoho.accounts.cache.IAMCacheFactory;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheKey;
import com.zoho.accounts.cache.impl.IAMRedisClusterNode;

import java.util.Properties;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The Redis node used when cache failure handling is on: a write that fails for want of a
 * connection is recorded, and every IAMCacheFactory.TIME_INTERVAL seconds the recorded keys are
 * removed through the cluster, so no stale value outlives the failure.
 */
public class IAMCacheFailoverNode extends IAMRedisClusterNode {

	private static final Logger LOGGER = Logger.getLogger(IAMCacheFailoverNode.class.getName());

	private final Queue<IAMCacheClusterNodeAction> failedActions = new ConcurrentLinkedQueue<>();
	private final ScheduledExecutorService replayer;

	public IAMCacheFailoverNode(String clusterName, String nodeName, String ip, int port, Properties props) {
		super(clusterName, nodeName, ip, port, props);
		replayer = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "IAMCacheFailover-" + clusterName + "-" + nodeName);
			t.setDaemon(true);
			return t;
		});
		replayer.scheduleWithFixedDelay(this::replayFailedActions, IAMCacheFactory.TIME_INTERVAL, IAMCacheFactory.TIME_INTERVAL, TimeUnit.SECONDS);
	}

	@Override
	public void retry(MemCacheKey key) {
		IAMCacheClusterNodeAction action = new IAMCacheClusterNodeAction();
		action.setNode(this);
		action.setKey(key);
		action.setIpPort(ip + ":" + port);
		failedActions.add(action);
	}

	@Override
	public void retry(MemCacheConstants.Operation operation, Object object) {
		if (object instanceof MemCacheKey) {
			retry((MemCacheKey) object);
		}
	}

	/**
	 * Replays the actions recorded so far once each; one that fails again is recorded again.
	 */
	public void replayFailedActions() {
		for (int n = failedActions.size(); n > 0; n--) {
			IAMCacheClusterNodeAction action = failedActions.poll();
			if (action == null) {
				return;
			}
			if (!action.replayOperation()) {
				failedActions.add(action);
			}
		}
		LOGGER.log(Level.FINE, "{0} failed actions left on {1}", new Object[] {failedActions.size(), getClusterNodeName()});
	}

	public int getFailedActionCount() {
		return failedActions.size();
	}

	@Override
	public void destroy() {
		replayer.shutdownNow();
		super.destroy();
	}
}
