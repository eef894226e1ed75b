/*
 * Bounded queue over an array whose length starts at 2 and doubles, while positions are absolute
 * longs masked by length minus 1. The oldest position is the smaller of readIndex and writeIndex.
 * offer appends under the instance lock, and once the count would go past capacity it drops the
 * oldest item. With a capacity of 0, offer discards every item and still returns true.
 */
package app.cache;

import app.base.EmptyValues;

import async.Resumable;

import core.Done;

import items.QueuedItem;

import lang.Checks;

public final class RingBuffer extends EmptyValues {
    public final int capacity;
    public Object[] elements;
    public int size;
    public long readIndex;
    public long writeIndex;

    public RingBuffer(int capacity, int readIndex, int writeIndex) {
        super();
        this.capacity = capacity;
    }

    public final long getStart() {
        return Math.min(this.writeIndex, this.readIndex);
    }

    /**
     * Keeps each item at the same absolute position, masked by the new length. For example, with
     * an old length of 4 and a start of 6, the item in slot 6&3=2 moves to slot 6&7=6. newCapacity
     * must be positive; when doubling overflows int it turns negative and is rejected.
     */
    public final Object[] resize(int length, int newCapacity, Object[] oldElements) {
        if (newCapacity <= 0) {
            throw new IllegalStateException("Buffer size overflow");
        }

        Object[] elements = new Object[newCapacity];
        this.elements = elements;
        if (oldElements == null) {
            return elements;
        }

        long start = getStart();
        for (int index = 0; index < length; ++index) {
            elements[newCapacity - 1 & (int) (start + index)] = oldElements[oldElements.length - 1 & (int) (start + index)];
        }
        return elements;
    }

    public final boolean offer(Object item) {
        Resumable[] subscribers;
        synchronized (this) {
            if (this.capacity == 0) {
                return true;
            }
            QueuedItem queuedItem = (QueuedItem) item;
            int size = this.size;
            Object[] elements = this.elements;
            if (elements == null) {
                // The first offer allocates two slots.
                elements = this.resize(0, 2, null);
            } else if (size >= elements.length) {
                // A full array doubles before the write, so the item always has a free slot.
                elements = this.resize(size, elements.length * 2, elements);
            }

            // The new item goes to the absolute position start+size.
            elements[(int) (this.getStart() + size) & elements.length - 1] = queuedItem;

            // Example with capacity 2 and items at positions 0 and 1: a third item goes to 2, size
            // reaches 3, slot 0 is cleared, and both indices move up to at least 1.
            if (++this.size > this.capacity) {
                Object[] elements_ = this.elements;
                Checks.checkNotNull(elements_);
                elements_[(int) this.getStart() & elements_.length - 1] = null;
                --this.size;
                long newHead = this.getStart() + 1;
                if (this.readIndex < newHead) {
                    this.readIndex = newHead;
                }

                if (this.writeIndex < newHead) {
                    this.writeIndex = newHead;
                }
            }

            // writeIndex becomes the position just after the newest item.
            this.writeIndex = this.getStart() + this.size;
            subscribers = EMPTY_ARRAY;
        }

        // Subscribers are resumed after the lock is released.
        for (Resumable subscriber : subscribers) {
            if (subscriber != null) {
                subscriber.resume(Done.INSTANCE);
            }
        }

        return true;
    }
}
