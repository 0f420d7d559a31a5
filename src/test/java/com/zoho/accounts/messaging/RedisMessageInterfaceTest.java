package com.zoho.accounts.messaging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.adventnet.iam.IAMProxy;
import com.zoho.accounts.cache.IAMCacheFactoryTest;
import com.zoho.resource.RedisMessageProto.IAMNotification;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * A message published with RedisMessageInterface reaches the method that RedisMessageHandler
 * dispatches to; a method without @RedisMessageHandle is refused. The listener and the sender are
 * the ones the library's start sets up on the message pool (RedisMessageHandler.createInstance).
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
        // the library's start (RedisMessageHandler.createInstance) listens on the message pool for its service's channel
        String channel = IAMProxy.getServiceName().toLowerCase();
        Thread.sleep(300);

        RedisMessageInterface.getInstance().constructAndSend(channel, RedisMessageInterfaceTest.class.getName(), "notAnnotated", "m0");
        RedisMessageInterface.getInstance().constructAndSend(channel, RedisMessageInterfaceTest.class.getName(), "received", "m1");

        assertEquals("m1", RECEIVED.poll(5, TimeUnit.SECONDS));
    }
}
