/*
 * Holds one shared instance behind getDefault. Receivers are found on each post by reflection over
 * public methods, inherited ones included. The list is copied under the lock and methods are
 * called outside it, so a receiver may register or unregister during delivery, with effect from
 * the next post.
 */
package hhm.android.library.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import hhm.android.library.bus.annotation.BusReceiver;

/**
 * Event bus: post hands an event, on the caller's thread, to every @BusReceiver method of the
 * registered objects whose argument type accepts it. Registering twice keeps one registration.
 */
public class Bus {
    private static final Bus DEFAULT = new Bus();
    private final List<Object> receivers = new ArrayList<>();

    public static Bus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object target) {
        if (!receivers.contains(target)) receivers.add(target);
    }

    public synchronized void unregister(Object target) {
        receivers.remove(target);
    }

    public void post(Object event) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(receivers);
        }
        for (Object target : targets) {
            for (Method method : target.getClass().getMethods()) {
                // A parameter of type Object accepts every event; a null event matches none.
                if (method.isAnnotationPresent(BusReceiver.class) && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(target, event);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        // The receiver's own exception is rethrown wrapped, which stops delivery
                        // to the remaining methods and targets.
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }
    }
}
