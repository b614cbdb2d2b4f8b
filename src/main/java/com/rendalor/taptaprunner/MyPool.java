/*
 * Keeps a stack of spare objects for reuse: obtain pops one, or asks the subclass's newObject when
 * none is free. free and freeAll push objects back up to max, reset Poolable ones and update peak,
 * the highest free count seen. freeObject lets code typed to PoolFree return objects through an
 * unchecked cast.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Array;

public abstract class MyPool<T> implements PoolFree {

    public final int max;
    public final Array<T> freeObjects;
    public int peak;

    public int getPeak() {
        return peak;
    }

    public MyPool() {
        this(16, Integer.MAX_VALUE);
    }

    public MyPool(int initialCapacity) {
        this(initialCapacity, Integer.MAX_VALUE);
    }

    public MyPool(int initialCapacity, int max) {
        // An unordered Array, so pop hands back the most recently freed object.
        freeObjects = new Array<>(false, initialCapacity);
        this.max = max;
    }

    abstract public T newObject();

    public T obtain() {
        return freeObjects.size == 0 ? newObject() : freeObjects.pop();
    }

    public void free(T object) {
        if (object == null)
            throw new IllegalArgumentException("object cannot be null.");
        // Objects beyond max are not kept, yet they are still reset below.
        if (freeObjects.size < max) {
            freeObjects.add(object);
            peak = Math.max(peak, freeObjects.size);
        }
        if (object instanceof Poolable)
            ((Poolable)object).resetFromPool();
    }

    @Override
    public void freeObject(Object o) {
        free((T)o);
    }

    public void freeAll(Array<T> objects) {
        if (objects == null)
            throw new IllegalArgumentException("object cannot be null.");

        Array<T> freeObjects = this.freeObjects;

        int max = this.max;

        for (int i = 0; i < objects.size; ++i) {
            T object = objects.get(i);

            // Null entries are skipped rather than rejected, and peak is updated once after the
            // loop.
            if (object == null)
                continue;

            if (freeObjects.size < max)
                freeObjects.add(object);
            if (object instanceof Poolable) {
                ((Poolable)object).resetFromPool();
            }
        }

        peak = Math.max(peak, freeObjects.size);
    }

    public void clear() {
        freeObjects.clear();
    }

    public int getFree() {
        return freeObjects.size;
    }

    /**
     * Objects implementing this interface will have resetFromPool() called when passed to {@link MyPool#free(Object)}.
     */
    public interface Poolable {
        /**
         * Resets the object for reuse. Object references should be nulled and fields may be set to default values.
         */
        void resetFromPool();
    }
}
