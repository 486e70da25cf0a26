// Media indexer stand-in: an in-memory replacement of the indexer server, outside this library.
package com.dratetro.ummd.standin;

import com.dratetro.ummd.IEnumDataSource;
import com.dratetro.ummd.IEnumUMMDChannel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.NoSuchElementException;

/** A serializable enumeration over a copy of a collection: channels or data sources. */
class ListEnumeration implements IEnumUMMDChannel, IEnumDataSource, Serializable {
    private final List<Object> m_items;
    private int m_next = 0;

    ListEnumeration(Collection<?> items) {
        m_items = new ArrayList<Object>(items);
    }

    public boolean hasMoreElements() {
        return m_next < m_items.size();
    }

    public Object nextElement() {
        if (!hasMoreElements())
            throw new NoSuchElementException();
        return m_items.get(m_next++);
    }

    private static final long serialVersionUID = 1L;
}
