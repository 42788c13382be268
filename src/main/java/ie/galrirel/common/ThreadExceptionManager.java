/*
 * Holds at most one Throwable per thread name; a newer logException replaces the older one, and
 * getException returns it once and removes it, so a second call gets null.
 */
package ie.galrirel.common;

import java.util.HashMap;

public class ThreadExceptionManager {
    private static HashMap exceptionMap = new HashMap();

    public static void logException(Throwable t) {
        exceptionMap.put(Thread.currentThread().getName(), t);
    }

    public static Throwable getException() {
        Throwable t = (Throwable) exceptionMap.get(Thread.currentThread().getName());
        exceptionMap.remove(Thread.currentThread().getName());
        return t;
    }
}
