/*
 * Subclasses the push SDK's PushService without adding or overriding anything.
 */
package com.torvozo.SevenBubble;

import com.igexin.sdk.PushService;

public class SBPushService extends PushService {
}
