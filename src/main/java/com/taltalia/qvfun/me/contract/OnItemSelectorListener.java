/*
 * Callback that carries how many items are selected and the file paths of those items.
 */
package com.taltalia.qvfun.me.contract;

import java.util.List;

public interface OnItemSelectorListener {
    void onItemSelected(int count, List<String> selectedPaths);
}
