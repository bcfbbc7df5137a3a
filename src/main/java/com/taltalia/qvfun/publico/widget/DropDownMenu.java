/*
 * Builds a vertical pair of views: a 44dp tab row and a frame beneath it that holds one popup per
 * tab. setDropDownMenu fills both from parallel lists, and every tab's click goes to switchMenu.
 * switchMenu shows the matching popup and colours that tab, or closes everything when the open tab
 * is tapped again. closeMenu and the tab-text setters read the same current_tab_position, which is
 * a row child index (an even number), not a tab number.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.qvfun.R;

import java.util.List;

/**
 * A row of tabs, each opening its own panel below the row; tapping the open tab closes it.
 * The tab row holds a divider between tabs, so tab i is the row's child 2 * i, and
 * current_tab_position counts the row's children (-1 when no panel is open).
 */
public class DropDownMenu extends LinearLayout {
    private final LinearLayout tabMenuView;
    private final FrameLayout popupMenuViews;
    private int current_tab_position = -1;

    /**
     * Chains to the two-argument constructor, so menus built in code get the same tab row and
     * hidden popup frame.
     */
    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        popupMenuViews = new FrameLayout(context);
        popupMenuViews.setVisibility(GONE);
        addView(popupMenuViews, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Converts dp to pixels with the display density and truncates toward zero; e.g. 0.5dp at
     * density 2 gives 1px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Empties both containers first, so calling it again replaces the earlier tabs. popupViews is
     * read by the same index as tabTexts, so it needs at least as many entries. Each popup is
     * added to the frame here, so it must not already have a parent.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews) {
        tabMenuView.removeAllViews();
        popupMenuViews.removeAllViews();
        for (int i = 0; i < tabTexts.size(); i++) {
            // Dividers go only between tabs, which puts tab i at row child 2 * i and its popup at
            // frame child i.
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(getResources().getColor(R.color.cut_line));
                tabMenuView.addView(divider, new LayoutParams(dp(0.5f), LayoutParams.MATCH_PARENT));
            }
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setText(tabTexts.get(i));
            tab.setTextColor(getResources().getColor(R.color.drop_down_unselected));
            tab.setOnClickListener(this::switchMenu);
            // Width 0 with weight 1 shares the row width equally among the tabs.
            tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            View popup = popupViews.get(i);
            // Every popup starts hidden; switchMenu shows one at a time.
            popup.setVisibility(GONE);
            popupMenuViews.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void switchMenu(View target) {
        // The index counts dividers too, so it is always even for a tab; the popup is found by
        // halving it.
        int position = tabMenuView.indexOfChild(target);
        if (position == current_tab_position) {
            closeMenu();
            return;
        }
        // Steps by 2 to skip dividers; e.g. tapping the third tab gives position 4, so frame child
        // 2 is shown and the others are hidden.
        for (int i = 0; i < tabMenuView.getChildCount(); i += 2) {
            boolean open = i == position;
            ((TextView) tabMenuView.getChildAt(i)).setTextColor(getResources().getColor(
                    open ? R.color.drop_down_selected : R.color.drop_down_unselected));
            popupMenuViews.getChildAt(i / 2).setVisibility(open ? VISIBLE : GONE);
        }
        // The frame was hidden by the constructor or by closeMenu, so it is shown again on every
        // switch.
        popupMenuViews.setVisibility(VISIBLE);
        current_tab_position = position;
    }

    public void closeMenu() {
        // Does nothing when no panel is open. Only the frame is hidden, so the popup that was open
        // stays VISIBLE inside it until the next switchMenu sets every popup again.
        if (current_tab_position != -1) {
            ((TextView) tabMenuView.getChildAt(current_tab_position)).setTextColor(
                    getResources().getColor(R.color.drop_down_unselected));
            popupMenuViews.setVisibility(GONE);
            current_tab_position = -1;
        }
    }

    public void setCurrent_tab_position(int current_tab_position) {
        this.current_tab_position = current_tab_position;
    }

    /**
     * Names the open tab (the one at current_tab_position).
     */
    public void setTabText(String text) {
        setChildText(current_tab_position, text);
    }

    /**
     * Names tab number position (0 for the first tab).
     */
    public void setTabText(int position, String text) {
        // Doubles the tab number to skip the dividers; e.g. tab 1 is row child 2.
        setChildText(position * 2, text);
    }

    /**
     * Indexes that reach no TextView are ignored: getChildAt returns null out of range, and an odd
     * index reaches a divider.
     */
    private void setChildText(int child, String text) {
        View tab = tabMenuView.getChildAt(child);
        if (tab instanceof TextView) {
            ((TextView) tab).setText(text);
        }
    }
}
