/*
 * Stand-in for the quick adapter library's view holder (named by its shrunk name, as the code
 * imports it): finds a row's views by id and sets texts.
 */
package b.a.a.c.a;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class b_2 extends RecyclerView.ViewHolder {

    public b_2(View view) {
        super(view);
    }

    /** The view of the given id in this row. */
    @SuppressWarnings("unchecked")
    public <V extends View> V a(int viewId) {
        return (V) itemView.findViewById(viewId);
    }

    /** Sets the text of the given text view; returns this holder. */
    public b_2 a(int viewId, CharSequence text) {
        TextView view = a(viewId);
        view.setText(text);
        return this;
    }
}
