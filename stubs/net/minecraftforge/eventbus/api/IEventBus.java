// Stand-in for Forge 47 in this project, not Forge: only the members the mod calls.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public interface IEventBus {
    /** Subscribes the target's public @SubscribeEvent methods, each to the event type it takes. */
    void register(Object target);

    /** Hands the event to each subscriber that takes its type, in the order they subscribed. */
    void post(Event event);

    static IEventBus create() {
        List<Object[]> listeners = new ArrayList<>();
        return new IEventBus() {
            @Override
            public void register(Object target) {
                for (Method m : target.getClass().getMethods()) {
                    if (m.isAnnotationPresent(SubscribeEvent.class)) listeners.add(new Object[] {target, m});
                }
            }

            @Override
            public void post(Event event) {
                for (Object[] l : List.copyOf(listeners)) {
                    Method m = (Method) l[1];
                    if (!m.getParameterTypes()[0].isInstance(event)) continue;
                    try {
                        m.invoke(l[0], event);
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        };
    }
}
