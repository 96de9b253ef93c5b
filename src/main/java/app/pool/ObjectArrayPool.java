/*
 * Hands out shared zero-length arrays per component class from a 73-slot cache, replacing a slot's
 * array when another class lands in it, and rounds capacities up to the next size of the form
 * two-to-a-power minus 12, scaling by element width first.
 */
package app.pool;

import java.lang.reflect.Array;

public final class ObjectArrayPool {
    private static Object[] pool = new Object[73];
    private static Object[] emptyArray = new Object[0];

    public static int computeShortCapacity(int need) {
        return roundToBucket(need * 2) / 2;
    }

    public static Object[] obtainArray(Class cls) {
        if (cls == Object.class) {
            return emptyArray;
        }
        int index = (System.identityHashCode(cls) / 8 & Integer.MAX_VALUE) % 73;
        Object cached = pool[index];
        if (cached == null || cached.getClass().getComponentType() != cls) {
            cached = Array.newInstance(cls, 0);
            pool[index] = cached;
        }
        return (Object[]) cached;
    }

    public static int computeIntCapacity(int need) {
        return roundToBucket(need * 4) / 4;
    }

    private static int roundToBucket(int num) {
        // Round up to the next power of two minus 12
        for (int pow = 4; pow < 32; pow++) {
            if (num > (1 << pow) - 12)
                continue;
            // Example: num 10 exceeds 4 at pow 4 and returns 20 at pow 5.
            return (1 << pow) - 12;
        }
        return num;
    }

}
