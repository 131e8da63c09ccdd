package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK (not served by any registry): a push event's message.
 */
public class GTNotificationMessage {
}
