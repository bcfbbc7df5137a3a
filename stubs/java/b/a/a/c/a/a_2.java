/*
 * Stand-in for a quick RecyclerView adapter library (named here by its shrunk name, as the code
 * imports it; no registry serves it): one row layout, a data list and a convert hook.
 */
package b.a.a.c.a;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class a_2<T, K extends b_2> extends RecyclerView.Adapter<K> {

    private final int layoutResId;
    private final List<T> data;

    public a_2(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data;
    }

    protected abstract void convert(K helper, T item);

    public void addData(List<T> newData) {
        data.addAll(newData);
        notifyItemRangeInserted(data.size() - newData.size(), newData.size());
    }

    /**
     * Rows appear without an entrance animation in this stand-in; the animation type is accepted
     * and not used.
     */
    public void openLoadAnimation(int animationType) {
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return (K) new b_2(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
