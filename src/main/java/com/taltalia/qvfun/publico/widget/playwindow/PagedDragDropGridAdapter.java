/*
 * Contract between the paged grid and its data: page and cell counts, cell views by global
 * position, grid shape, page sizes and where the delete drop zone is.
 */
package com.taltalia.qvfun.publico.widget.playwindow;

import android.view.View;

/**
 * Supplies the pages and cells of a PagedDragDropGrid. Positions given to view() run across all
 * pages: page p, cell i is position (sum of the earlier pages' counts) + i.
 */
public interface PagedDragDropGridAdapter {
    /**
     * Values for deleteDropZoneLocation; the grid checks only for TOP and treats any other value
     * as below.
     */
    int TOP = 1;
    int BOTTOM = 2;

    int pageCount();

    int itemCountInPage(int page);

    View view(int position);

    int rowCount();

    int columnCount();

    /**
     * A value of 0 or less makes the grid use its own width; getPageHeight works the same way with
     * the height.
     */
    int getPageWidth(int page);

    int getPageHeight(int page);

    Object getItemAt(int page, int position);

    void printLayout();

    void swapItems(int page, int position1, int position2);

    void moveItemToPreviousPage(int page, int position);

    void moveItemToNextPage(int page, int position);

    void deleteItem(int page, int position);

    /**
     * Where a cell is dropped to be deleted: TOP (above the grid) or BOTTOM (below it).
     */
    int deleteDropZoneLocation();

    boolean showRemoveDropZone();

    boolean disableZoomAnimationsOnChangePage();
}
