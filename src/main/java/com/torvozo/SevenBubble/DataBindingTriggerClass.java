/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.torvozo.SevenBubble;

public class DataBindingTriggerClass {
}
