/*
 * Wraps an ArrayList in a List that notifies registered DataSetObservable observers whenever its
 * contents may have changed. Each mutating List method (add, addAll, clear, remove, removeAll,
 * retainAll, set) first delegates to the inner list and then calls notifyChanged(), so observers
 * read the new state. Read methods only delegate. Changes made through iterator(), listIterator()
 * or subList() go straight to the inner list and notify no one.
 */
package com.privetix.android.common;

import android.database.DataSetObservable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * 观察者模式中的被观察对象
 * 被观察对象需要和观察者对象建立连接
 */
public class ObservableList extends DataSetObservable implements List {

    /**
     * The single backing store; it is never replaced, so every delegated call works on the same
     * elements.
     */
    private List items = new ArrayList();

    @Override
    public void add(int location, Object object) {

        items.add(location, object);

        // Notification comes after the insert; an out-of-range location throws from the inner list
        // before any observer is told.
        notifyChanged();
    }

    @Override
    public boolean add(Object object) {

        boolean result = items.add(object);

        notifyChanged();

        return result;
    }

    @Override
    public boolean addAll(int location, Collection collection) {

        boolean result = items.addAll(location, collection);

        notifyChanged();

        return result;
    }

    @Override
    public boolean addAll(Collection collection) {

        // An empty collection leaves the list unchanged and returns false, but observers are still
        // notified.
        boolean result = items.addAll(collection);

        notifyChanged();

        return result;
    }

    @Override
    public void clear() {

        items.clear();

        notifyChanged();
    }

    @Override
    public boolean contains(Object object) {

        return items.contains(object);
    }

    @Override
    public boolean containsAll(Collection collection) {

        return items.containsAll(collection);
    }

    @Override
    public boolean equals(Object object) {

        // Compares with the inner list's contents, so this equals any List holding the same
        // elements in the same order; hashCode below agrees with it.
        return items.equals(object);
    }

    @Override
    public Object get(int location) {

        return items.get(location);
    }

    @Override
    public int hashCode() {

        return items.hashCode();
    }

    @Override
    public int indexOf(Object object) {

        return items.indexOf(object);
    }

    @Override
    public boolean isEmpty() {

        return items.isEmpty();
    }

    @Override
    public Iterator iterator() {

        // Removing through this iterator changes the inner list without notifying observers.
        return items.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {

        return items.lastIndexOf(object);
    }

    @Override
    public ListIterator listIterator() {

        return items.listIterator();
    }

    @Override
    public ListIterator listIterator(int location) {

        return items.listIterator(location);
    }

    @Override
    public Object remove(int location) {
        // 1.remove item
        Object result = items.remove(location);

        // 2.broadcast observer
        notifyChanged();

        return result;
    }

    @Override
    public boolean remove(Object object) {

        // Returns false when the object is absent, yet notifyChanged() still runs, so observers
        // may refresh with nothing changed.
        boolean result = items.remove(object);

        notifyChanged();

        return result;
    }

    @Override
    public boolean removeAll(Collection collection) {

        boolean result = items.removeAll(collection);

        notifyChanged();

        return result;
    }

    @Override
    public boolean retainAll(Collection collection) {

        // Keeps only elements also in the collection; observers are notified even when nothing was
        // removed.
        boolean result = items.retainAll(collection);

        notifyChanged();

        return result;
    }

    @Override
    public Object set(int location, Object object) {
        Object result = items.set(location, object);

        notifyChanged();

        return result;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public List subList(int start, int end) {
        // The returned view writes through to the inner list, but changes made through it notify
        // no observers.
        return items.subList(start, end);
    }

    @Override
    public Object[] toArray() {
        return items.toArray();
    }

    @Override
    public Object[] toArray(Object[] array) {

        return items.toArray(array);
    }

    @Override
    public String toString() {

        return items.toString();
    }
}
