/*
 * Extends ListAdapter with a header view and a group id for each position, for
 * StickyListHeadersListView.
 */
package com.taltalia.qvfun.publico.widget.stickyListHeaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose items are grouped under headers: consecutive items with the same header id
 * share one header.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * Only neighbouring positions are compared, so equal ids split by another id form two groups.
     */
    long getHeaderId(int position);
}
