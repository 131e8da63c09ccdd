package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's embedding (Flutter's engine is a host that no registry serves): the link
 * between the native side and the Flutter side. Channels register their handlers here by name.
 */
public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** A call from the native side to the Flutter side. */
    void send(String channel, MethodCall call);
}
