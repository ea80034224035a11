/*
 * Keeps one process-wide list of subscriber objects. On post, it calls each of their methods
 * marked @ModuleEvent whose core class, name and parameter count all match. Posts from other
 * threads are queued again on the main looper, so every call runs there. The list is copied under
 * the lock, so subscribers may register or unregister while a dispatch is running.
 */
package cn.com.talrenor.modulebus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls the @ModuleEvent methods of registered objects by name, on the main thread.
 */
public class ModuleBus {
    private static final ModuleBus INSTANCE = new ModuleBus();
    private final List<Object> subscribers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ModuleBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Class<?> coreClientClass, final String methodName, final Object... args) {
        // Off the main thread, the same arguments are queued and post runs again on the main
        // thread; this call returns at once without waiting.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    post(coreClientClass, methodName, args);
                }
            });
            return;
        }
        List<Object> targets;
        // Dispatch iterates over this snapshot, so changes made to the list by the called methods
        // do not affect the current round.
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        for (Object target : targets) {
            // getDeclaredMethods sees only methods declared by the subscriber's own class, not
            // inherited ones. Parameters are matched by count only, so an argument of the wrong
            // type first shows up at invoke.
            for (Method method : target.getClass().getDeclaredMethods()) {
                ModuleEvent event = method.getAnnotation(ModuleEvent.class);
                if (event == null || event.coreClientClass() != coreClientClass
                        || !method.getName().equals(methodName)
                        || method.getParameterTypes().length != args.length) {
                    continue;
                }
                try {
                    // Allows private annotated methods to be called.
                    method.setAccessible(true);
                    method.invoke(target, args);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    // A type mismatch or an access failure is only printed, and the loop goes on
                    // to the next method.
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    // An exception thrown by the subscriber method itself is rethrown wrapped in a
                    // RuntimeException, which stops the remaining calls in this post.
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }
}
