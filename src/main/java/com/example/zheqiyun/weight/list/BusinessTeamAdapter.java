/*
 * ListView adapter that shows the teams in the order the list already has, with each row showing a
 * letter and a team name. The header check only compares a row with the row above it. If the list
 * is not sorted by letter first, for example with BusinessTeamPinyinComparator, the same letter
 * can head more than one group.
 */
package com.example.zheqiyun.weight.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zheqiyun.R;
import com.example.zheqiyun.bean.BusinessTeamBean;

import java.util.List;

/**
 * The business teams of the A-Z list, with a letter header over the first team of each letter.
 */
public class BusinessTeamAdapter extends BaseAdapter {
    /**
     * Held by reference, so outside changes to this list show up after the list view is next
     * redrawn.
     */
    private List<BusinessTeamBean> list;
    private Context mContext;

    public BusinessTeamAdapter(Context mContext, List<BusinessTeamBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only inflates when the ListView has no recycled row to pass in.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_team_letter, parent, false);
        }
        BusinessTeamBean bean = list.get(position);
        TextView catalog = view.findViewById(R.id.catalog);
        // The header shows only when the letter differs from the row above.
        boolean first = position == 0 || !list.get(position - 1).getSortLetters().equals(bean.getSortLetters());
        // Example with letters A, A, B: rows 0 and 2 show a header and row 1 hides it. The text at
        // the next line is set either way.
        catalog.setVisibility(first ? View.VISIBLE : View.GONE);
        catalog.setText(bean.getSortLetters());
        ((TextView) view.findViewById(R.id.name_tv)).setText(bean.getTeam_name());
        return view;
    }
}
