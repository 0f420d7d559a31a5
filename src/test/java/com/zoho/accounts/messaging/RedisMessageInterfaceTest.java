package com.zoho.accounts.messaging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zoho.accounts.AppResourceProto.CacheCluster;
import com.zoho.accounts.cache.IAMCacheFactoryTest;
import com.zoho.resource.RedisMessageProto.IAMNotification;

import java.lang.reflect.Constructor;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * C2: a message published with RedisMessageInterface reaches the method that RedisMessageHandler
 * dispatches to; a method without @RedisMessageHandle is refused. The listener and the sender are
 * set up on the message pool as RedisMessageHandler.createInstance sets them up.
 */
class RedisMessageInterfaceTest {

    static final BlockingQueue<String> RECEIVED = new ArrayBlockingQueue<>(4);

    @RedisMessageHandle
    public static void received(IAMNotification msg) {
        RECEIVED.add(msg.getMessage());
    }

    public static void notAnnotated(IAMNotification msg) {
        RECEIVED.add("unmarked " + msg.getMessage());
    }

    @Test
    void publishedMessageReachesHandler() throws Exception {
        IAMCacheFactoryTest.startLibrary();
        CacheCluster messagePool = CacheCluster.newBuilder().addClusterNode(CacheCluster.ClusterNode.newBuilder().setServerIpPort("127.0.0.1:6379")).build();
        String channel = "c2test" + System.nanoTime();
        Constructor<RedisMessageHandler> listener = RedisMessageHandler.class.getDeclaredConstructor(CacheCluster.class, String.class, String[].class);
        listener.setAccessible(true);
        listener.newInstance(messagePool, channel, new String[] {channel});
        RedisMessageInterface.initRedisMessageInterface(messagePool, channel);
        Thread.sleep(300);

        RedisMessageInterface.getInstance().constructAndSend(channel, RedisMessageInterfaceTest.class.getName(), "notAnnotated", "m0");
        RedisMessageInterface.getInstance().constructAndSend(channel, RedisMessageInterfaceTest.class.getName(), "received", "m1");

        assertEquals("m1", RECEIVED.poll(5, TimeUnit.SECONDS));
    }
}
