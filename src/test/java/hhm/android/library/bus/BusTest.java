/*
 * Checks Bus delivery: a posted event reaches only @BusReceiver methods whose parameter type
 * matches, once per receiver even when it is registered twice, and not after unregistering.
 */
package hhm.android.library.bus;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import hhm.android.library.bus.annotation.BusReceiver;

/** The event bus that carries the WeChat log-in code, "passwordChange" and the other app events. */
public class BusTest {
    public static class Receiver {
        final List<String> strings = new ArrayList<>();

        @BusReceiver
        public void StringEvent(String s) {
            strings.add(s);
        }

        public void notAReceiver(String s) {
            strings.add("wrong:" + s);
        }
    }

    @Test
    public void postReachesRegisteredReceiversOfTheEventsTypeOnceUntilUnregistered() {
        Bus bus = new Bus();
        Receiver receiver = new Receiver();
        bus.register(receiver);
        // Registering the same object a second time must not double the delivery.
        bus.register(receiver);
        bus.post("passwordChange");
        // 42 is an Integer, so the String receiver does not get it.
        bus.post(42);
        bus.unregister(receiver);
        bus.post("after");
        assertEquals(List.of("passwordChange"), receiver.strings);
    }
}
