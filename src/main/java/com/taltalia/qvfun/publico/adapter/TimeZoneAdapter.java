package com.taltalia.qvfun.publico.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import b.a.a.c.a.a_2;
import b.a.a.c.a.b_2;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.entity.TimeZone;

import java.util.List;

public class TimeZoneAdapter extends a_2<TimeZone, b_2> {
    /**
     * Compared with TimeZone.getKey, not with a list index; -1 shows no tick.
     */
    private int selectedPos = -1;
    private Activity mActivity;

    public TimeZoneAdapter(int layoutResId, List<TimeZone> data) {
        super(layoutResId, data);
    }

    /**
     * Only this constructor sets mActivity; a row click from an adapter made with the other one
     * throws a NullPointerException.
     */
    public TimeZoneAdapter(Activity activity, int layoutResId, List<TimeZone> data) {
        super(layoutResId, data);
        mActivity = activity;
    }


    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    @Override
    protected void convert(b_2 helper, TimeZone item) {
        if (helper == null || item == null) {
            return;
        }


        helper.a(R.id.tv_time_zone, item.getTimeZone());
        helper.a(R.id.iv_select).setVisibility(item.getKey() == selectedPos ? View.VISIBLE : View.INVISIBLE);
        helper.a(R.id.ll_time_zone_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redrawn before finishing so the tick moves even if the activity stays briefly
                // visible.
                selectedPos = item.getKey();
                notifyDataSetChanged();

                // 返回结果
                Intent intent = new Intent();
                // The caller reads the chosen zone string under the "time_zone" extra.
                intent.putExtra("time_zone", item.getTimeZone());
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });
    }
}
