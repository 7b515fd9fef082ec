// Stand-in for Forge's event bus (the MOD bus and MinecraftForge.EVENT_BUS): @SubscribeEvent methods and listeners, by priority, with cancelling.
package host;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    // type is null for a listener added without its event class (Forge reads it off the lambda; see post)
    record Listener(Class<?> type, EventPriority priority, boolean receiveCancelled, Consumer<Event> call) {}

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public synchronized void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        // Forge looks at the public methods, inherited ones included. This reads only the class's
        // own declared methods, private ones too, so subscriber methods inherited from a
        // superclass are not registered.
        for (Method m : cls.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take one Event");
            }
            m.setAccessible(true);
            Object instance = statics ? null : target;
            add(new Listener(m.getParameterTypes()[0], sub.priority(), sub.receiveCanceled(), e -> invoke(m, instance, e)));
        }
    }

    private static void invoke(Method m, Object instance, Event e) {
        try {
            m.invoke(instance, e);
        } catch (InvocationTargetException ex) {
            Throwable c = ex.getCause();
            if (c instanceof RuntimeException r) throw r;
            if (c instanceof Error err) throw err;
            throw new RuntimeException(c);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        add(new Listener(null, EventPriority.NORMAL, false, (Consumer<Event>) consumer));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        add(new Listener(eventType, priority, receiveCancelled, (Consumer<Event>) consumer));
    }

    private synchronized void add(Listener l) {
        listeners.add(l);
        // stable: registration order within one priority
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        // Unlike Forge, which sets the event's phase to each priority as the loop reaches it, this
        // loop never changes the event's phase.
        for (Listener l : snapshot) {
            if (l.type() != null && !l.type().isInstance(event)) continue;
            if (event.isCanceled() && !l.receiveCancelled()) continue;
            if (l.type() != null) {
                l.call().accept(event);
                continue;
            }
            // A listener added as a bare lambda casts the event to its own parameter type first;
            // a ClassCastException thrown by that cast (not from inside the listener) means "not for me".
            try {
                l.call().accept(event);
            } catch (ClassCastException ex) {
                StackTraceElement[] st = ex.getStackTrace();
                boolean atCast = st.length == 0 || st[0].getClassName().equals(EventBus.class.getName())
                        || st[0].getClassName().contains("$$Lambda");
                if (!atCast) throw ex;
            }
        }
        return event.isCancelable() && event.isCanceled();
    }
}
