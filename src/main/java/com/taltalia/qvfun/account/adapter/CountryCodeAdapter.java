/*
 * Feeds a list of country entries into an Android list view, showing each row as "country  (code)"
 * with a letter header only on the first row of each first-letter group. getView asks
 * getPositionForSection where each group starts, so headers come out right only when the list is
 * already grouped by first letter, as sorting with CountryCode's compareTo does.
 */
package com.taltalia.qvfun.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.account.model.bean.CountryCode;

import java.util.List;

public class CountryCodeAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor keeps the caller's list reference, and getCount and getView read it live, so
     * changes to it must be followed by notifyDataSetChanged.
     */
    private List<CountryCode> mlist;

    public CountryCodeAdapter(Context context,List<CountryCode> list){
        this.mContext=context;
        this.mlist=list;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Holds the two child views looked up once per inflated row; it is stored as the row's tag so
     * recycled rows skip findViewById.
     */
    class ViewHoder{
        TextView tv_code;
        TextView tv_title;

    }

    /**
     * Linear scan that returns the index of the first entry whose first letter matches, ignoring
     * case, or -1 when none does; getView runs it once per row it binds.
     */
    public int getPositionForSection(String firstLetter){
        for (int i=0;i<getCount();i++){
            String qSortLetter = mlist.get(i).getFirstLetter();
            if (firstLetter.equalsIgnoreCase(qSortLetter)){
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder;
        View viewImpl;
        if (convertView==null){
            viewHoder = new ViewHoder();
            viewImpl = LayoutInflater.from(mContext).inflate(R.layout.item_country_code,null);
            viewHoder.tv_code = viewImpl.findViewById(R.id.tv_code);
            viewHoder.tv_title = viewImpl.findViewById(R.id.tv_title);
            viewImpl.setTag(viewHoder);
        }else {
            viewImpl=convertView;
            viewHoder = (ViewHoder) convertView.getTag();
        }
        CountryCode countryCode = mlist.get(position);
        viewHoder.tv_code.setText(countryCode.getCountry()+"  (" + countryCode.getCode() +")");

        // With entries A, A, B the lookups give 0, 0 and 2, so rows 0 and 2 show headers "A" and
        // "B" while row 1 hides its header.
        int section = getPositionForSection(mlist.get(position).getFirstLetter());
        if (position==section){
            viewHoder.tv_title.setVisibility(View.VISIBLE);
            viewHoder.tv_title.setText(countryCode.getFirstLetter().toUpperCase());
        }else {
            // Must be set on every bind because a recycled row may still carry a visible header
            // from its earlier position.
            viewHoder.tv_title.setVisibility(View.GONE);
        }
        return viewImpl;
    }
}
