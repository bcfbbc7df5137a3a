/*
 * Contract between the refresh container and its header: the content height used as the refresh
 * threshold, the last refresh time, and the current pull state.
 */
package com.taltalia.qvfun.publico.widget.XRefreshView;

/**
 * What XRefreshView needs from its header.
 */
public interface XRefreshHeaderViewBase {

    int getHeaderContentHeight();

    void setRefreshTime(long time);

    void setState(XRefreshViewState state);
}
