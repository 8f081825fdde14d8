/*
 * Serves a list's items to a WheelView by position, returning null for a position outside the list
 * and, through List.indexOf, -1 for an item the list does not hold.
 */
package com.jalletor.taxwen.dengbao.dengbao.pickerview;

import java.util.List;

/** The items of a wheel from a list. */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {
    private List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public int indexOf(T o) {
        return items.indexOf(o);
    }
}
