/*
 * A circular buffer. m_First marks the oldest item and m_Count says how many are held, so add and
 * remove work in place without shifting; once the buffer is full, each add overwrites the oldest
 * item.
 */
package com.sytera.utils;

import java.lang.reflect.Array;

/**
 * A first-in first-out queue that keeps only the last size items added.
 */
public class FixedSizeQueue<T> {
    private final T[] m_Items;
    private int m_First, m_Count;

    @SuppressWarnings("unchecked")
    public FixedSizeQueue(Class<T> type, int size) {
        // Array.newInstance builds a real array of the given class, which generic array creation
        // cannot do.
        m_Items = (T[]) Array.newInstance(type, size);
    }

    /**
     * Adds to the end, dropping the oldest item when full.
     */
    public void add(T item) {
        // For example, with size 3, the buffer is full after a, b, c. Adding d writes slot 0 over
        // a and moves m_First to 1, so remove then returns b.
        m_Items[(m_First + m_Count) % m_Items.length] = item;
        if (m_Count == m_Items.length)
            m_First = (m_First + 1) % m_Items.length;
        else
            m_Count++;
    }

    /**
     * Removes and returns the oldest item, or null when empty.
     */
    public T remove() {
        if (m_Count == 0)
            return null;
        T item = m_Items[m_First];
        // Clearing the slot drops the queue's reference to the removed item.
        m_Items[m_First] = null;
        m_First = (m_First + 1) % m_Items.length;
        m_Count--;
        return item;
    }
}
