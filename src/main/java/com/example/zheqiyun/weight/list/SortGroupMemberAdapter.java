/*
 * ListView adapter for the contacts that also answers the SectionIndexer questions. A contact's
 * section is the char code of the first character of its letter. A row shows the header when it is
 * the first row in the list with that letter. The list is held by reference: updateListView swaps
 * it, and getAdapterData hands out the same object, so callers can change check flags in place and
 * then notify.
 */
package com.example.zheqiyun.weight.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.example.zheqiyun.R;

import java.util.List;

/**
 * The contacts of the import list: a letter header over the first contact of each letter, the
 * name, the number and whether it is chosen.
 */
public class SortGroupMemberAdapter extends BaseAdapter implements SectionIndexer {
    private List<GroupMemberBean> list;
    private Context mContext;

    public SortGroupMemberAdapter(Context mContext, List<GroupMemberBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<GroupMemberBean> list) {
        // Keeps the given list itself rather than a copy; notifyDataSetChanged then makes the
        // ListView rebind its visible rows.
        this.list = list;
        notifyDataSetChanged();
    }

    public List<GroupMemberBean> getAdapterData() {
        // Returns the live list, not a copy; changes made through it show after the next
        // notifyDataSetChanged.
        return list;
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_group_member, parent, false);
        }
        GroupMemberBean bean = list.get(position);
        TextView catalog = view.findViewById(R.id.catalog);
        // The header shows only over the first contact of its letter.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(bean.getSortLetters());
        } else {
            catalog.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.name_tv)).setText(bean.getName());
        ((TextView) view.findViewById(R.id.phone_tv)).setText(bean.getMobile());
        ((CheckBox) view.findViewById(R.id.check_box)).setChecked(bean.isCheck());
        return view;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code, for example 66 for "B". An empty letter string throws here.
        return list.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // A linear scan from the top, so it returns the first matching row. It returns -1 when no
        // contact has that letter, for example a side-bar letter with no contacts.
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // Returns null, so the adapter offers no section labels.
        return null;
    }
}
