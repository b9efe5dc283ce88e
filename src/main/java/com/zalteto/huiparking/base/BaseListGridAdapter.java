/*
 * Generic list/grid adapter over one item list that subclasses render in getView. Counts and item
 * lookups treat a null list as empty, and every item id is zero. setData replaces the list and
 * addDataAll appends to it, and both notify the view so it redraws.
 */
package com.zalteto.huiparking.base;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListGridAdapter<ItemData> extends BaseAdapter {
    //存储数据列表
    private List<ItemData> listdata;

    public BaseListGridAdapter() {
    }

    public BaseListGridAdapter(List<ItemData> listdata) {
        this.listdata = listdata;
    }

    public void setData(List<ItemData> listdata) {
        this.listdata = listdata;
        notifyDataSetChanged();
    }

    public void addDataAll(List<ItemData> listdata) {
        if (this.listdata == null) {
            this.listdata = listdata;
        } else {
            // Appends into the list object already held, so a list passed in earlier is changed in
            // place; a null argument throws here.
            this.listdata.addAll(listdata);
        }
        notifyDataSetChanged();
    }

    public List<ItemData> getData() {
        return listdata;
    }

    @Override
    public int getCount() {
        return listdata == null ? 0 : listdata.size();
    }

    @Override
    public ItemData getItem(int position) {
        // Positions past the end return null instead of throwing, but a negative position still
        // reaches get.
        return listdata == null || position >= listdata.size() ? null : listdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
