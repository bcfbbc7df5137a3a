/*
 * Lists time zones and marks the row whose key equals selectedPos with a check icon. Tapping a row
 * stores its key and redraws the list. It then returns the zone text to the hosting activity under
 * the extra "time_zone" with RESULT_OK and finishes that activity. The selection is matched by
 * TimeZone key, not by list index.
 */
package com.taltalia.qvfun.publico.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.entity.TimeZone;

import java.util.List;

public class TimeZoneAdapter extends BaseQuickAdapter<TimeZone, BaseViewHolder> {
    /**
     * -1 marks no row unless some TimeZone has key -1.
     */
    private int selectedPos = -1;
    private Activity mActivity;

    public TimeZoneAdapter(int layoutResId, List<TimeZone> data) {
        super(layoutResId, data);
    }

    public TimeZoneAdapter(Activity activity, int layoutResId, List<TimeZone> data) {
        super(layoutResId, data);
        mActivity = activity;
    }


    /**
     * Only stores the key; the list is not redrawn until the adapter is notified.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    @Override
    protected void convert(BaseViewHolder helper, TimeZone item) {
        if (helper == null || item == null) {
            return;
        }


        helper.setText(R.id.tv_time_zone, item.getTimeZone());
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout stays the same
        // whether or not it is marked.
        helper.getView(R.id.iv_select).setVisibility(item.getKey() == selectedPos ? View.VISIBLE : View.INVISIBLE);
        helper.getView(R.id.ll_time_zone_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPos = item.getKey();
                notifyDataSetChanged();

                // 返回结果
                Intent intent = new Intent();
                intent.putExtra("time_zone", item.getTimeZone());
                // Uses the activity given to the three-argument constructor; the two-argument
                // constructor leaves mActivity unset.
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });
    }
}
