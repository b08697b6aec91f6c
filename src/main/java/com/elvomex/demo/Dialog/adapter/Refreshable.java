/*
 * Declares operations for adding, removing, clearing and replacing a list's items.
 */
package com.elvomex.demo.Dialog.adapter;

import java.util.List;

public interface Refreshable {
    void add(Object item);

    void addAll(List list);

    void clear();

    void delete(int position);

    void refresh(List list);
}
