package com.zoho.accounts.messaging;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a static method (IAMNotification) that RedisMessageHandler.handleMessage may call by the
 * handler class and method named in a received notification; unmarked methods are refused.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RedisMessageHandle {
}
