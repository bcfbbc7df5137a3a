/*
 * Shows a bottom-anchored, full-width dialog that lists string resources in a RecyclerView and has
 * a cancel action. Callers pass an array of string resource ids and a listener through setItems or
 * setListener before the dialog is first shown, because onCreate reads both. ItemAdapter binds
 * each id as row text and reports only the tapped row's position. The dialog maps that position
 * back to the resource id, hands it to the OnItemClickListener and dismisses itself.
 */
package com.taltalia.qvfun.publico.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.taltalia.qvfun.R;

public class MyBottomSelectDialog extends Dialog {
    private Context context;
    private TextView tvCancel;
    private RecyclerView rvMain;
    private ItemAdapter adapter;
    private int[] items;
    private OnItemClickListener listener;

    public MyBottomSelectDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publico_dialog_bottom_option2);

        // If items or listener is still null when onCreate runs, the layout is set but the window,
        // the cancel button and the list are left unconfigured. Setting them later changes
        // nothing, because onCreate runs only once per dialog instance.
        if(items == null){
            return;
        }
        if(listener == null){
            return;
        }

        // Gravity BOTTOM with MATCH_PARENT width and WRAP_CONTENT height makes the dialog span the
        // screen width and sit on the bottom edge, growing with the list.
        Window window = getWindow();
        if(window != null){
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        tvCancel = findViewById(R.id.tv_cancel);
        rvMain = findViewById(R.id.rv_main);

        tvCancel.setOnClickListener(v -> dismiss());

        // The adapter reports a row position, and this lambda looks it up in the same items array.
        // For example, tapping position 2 of {a, b, c} delivers c's resource id and then closes
        // the dialog.
        adapter = new ItemAdapter(items, position -> {
            listener.onItemClick(items[position]);
            dismiss();
        });
        rvMain.setAdapter(adapter);
        rvMain.setLayoutManager(new LinearLayoutManager(context));
        rvMain.addItemDecoration(new DividerItemDecoration(context, LinearLayout.VERTICAL));
    }

    public void setItems(int[] items, OnItemClickListener listener){
        this.items = items;
        this.listener = listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(int... items) {
        this.items = items;
    }

    public static class ItemAdapter extends RecyclerView.Adapter<MyBottomSelectDialog.ViewHolder> {
        private int[] items;
        private OnViewClickListener listener;

        ItemAdapter(int[] items, OnViewClickListener listener) {
            this.items = items;
            this.listener = listener;
        }

        @NonNull
        @Override
        public MyBottomSelectDialog.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.publico_dialog_bottom_item2, parent, false);
            MyBottomSelectDialog.ViewHolder vh = new MyBottomSelectDialog.ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull MyBottomSelectDialog.ViewHolder holder, int position) {
            // setText(int) treats each element as a string resource id, so every entry must be a
            // valid string resource.
            holder.tvItem.setText(items[position]);
            holder.llBackground.setOnClickListener(v -> {
                listener.onClick(position);
            });
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        public interface OnViewClickListener{
            void onClick(int position);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llBackground;
        TextView tvItem;

        public ViewHolder(View itemView) {
            super(itemView);
            llBackground = itemView.findViewById(R.id.ll_background);
            tvItem = itemView.findViewById(R.id.tv_item);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the string resource id of the chosen row, not its position.
         */
        void onItemClick(int resId);
    }
}
