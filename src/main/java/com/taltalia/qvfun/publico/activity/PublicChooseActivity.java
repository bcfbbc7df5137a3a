/*
 * Single-choice screen: the caller sends a title, a string array of options and the index to mark,
 * and gets back the index of the row tapped. processLogic reads the extras and builds the Adapter.
 * The Adapter's click callback returns RESULT_OK with INTENT_RET_CHOOSE and closes the screen. No
 * presenter is used.
 */
package com.taltalia.qvfun.publico.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.taltalia.qvlib.util.LogUtil;

import java.util.Arrays;

public class PublicChooseActivity extends TitlebarBaseActivity {
    /**
     * Intent extra keys. Title, items and current choice go in; INTENT_RET_CHOOSE carries the
     * tapped index back.
     */
    public static final String INTENT_TITLE = "intent_title";
    public static final String INTENT_ITEMS = "intent_items";
    public static final String INTENT_CURRENT_CHOOSE = "intent_current_choose";
    public static final String INTENT_RET_CHOOSE = "intent_ret_choose";

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_public_choose;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void processLogic() {
        super.processLogic();
        String title = getIntent().getStringExtra(INTENT_TITLE);
        // A missing title shows as an empty title bar.
        setTitlebar(title == null ? "" : title);
        final String[] items = getIntent().getStringArrayExtra(INTENT_ITEMS);
        // With no items array there is nothing to show, so the screen closes without setResult and
        // the caller receives RESULT_CANCELED.
        if (items == null) {
            finish();
            return;
        }
        // Defaults to 0, so the first row is marked when the caller sends no index. An
        // out-of-range value marks no row.
        int current = getIntent().getIntExtra(INTENT_CURRENT_CHOOSE, 0);
        LogUtil.i("title: " + title);
        LogUtil.i("items: " + Arrays.toString(items));
        LogUtil.i("current: " + current);
        // Any tap returns at once, even on the row already marked. For example, tapping the third
        // row returns index 2.
        Adapter adapter = new Adapter(items, current, (index) -> {
            Intent ret = new Intent();
            ret.putExtra(INTENT_RET_CHOOSE, index);
            setResult(RESULT_OK, ret);
            finish();
        });
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        MyOptionView ovItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ovItem = itemView.findViewById(R.id.ov_item);
        }
    }

    /**
     * Holds the caller's array as given. current is fixed at construction and never changes,
     * because a tap closes the screen.
     */
    static class Adapter extends RecyclerView.Adapter<ViewHolder> {
        private String[] items;
        private int current;
        private OnItemClickListener onItemClickListener;

        public Adapter(String[] items, int current, OnItemClickListener onItemClickListener) {
            this.items = items;
            this.current = current;
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.ovItem.setName(items[position]);
            // Only the row equal to current gets the focus icon. For example, current 1 with three
            // items marks the second row.
            holder.ovItem.setEndIcon(position == current ? R.drawable.device_select_focus : R.drawable.device_select_normal);
            // position is captured on each bind and the listener is replaced on every rebind, so a
            // recycled row reports its new index.
            holder.ovItem.setOnClickListener(v -> onItemClickListener.onClick(position));
        }
    }

    interface OnItemClickListener {
        void onClick(int index);
    }
}
