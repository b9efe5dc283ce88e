/*
 * Abstract expandable-list adapter backed by a list of lists, where each outer entry is a group
 * and its inner list holds that group's children. Counts and lookups treat a null outer list or a
 * null group as empty, returning zero or null. Group and child ids are all zero and marked
 * unstable, children are not selectable, and subclasses must supply the group and child views.
 */
package com.zalteto.huiparking.base;

import android.widget.BaseExpandableListAdapter;

import java.util.List;

public abstract class BaseExpandAdapter extends BaseExpandableListAdapter {
    //存储数据列表
    private List<List> listdata;

    /**
     * Private, so subclasses have to go through the constructor that takes the data list.
     */
    private BaseExpandAdapter() {
    }

    public BaseExpandAdapter(List<List> listdata) {
        this.listdata = listdata;
    }

    public List<List> getListdata() {
        return listdata;
    }

    public void setListdata(List<List> listdata) {
        this.listdata = listdata;
    }

    @Override
    public int getGroupCount() {
        return listdata == null ? 0 : listdata.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only null lists and null groups yield zero here; a group index outside the outer list
        // still throws from get.
        return ((listdata == null || listdata.get(groupPosition) == null) ? 0 : listdata.get(groupPosition).size());
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listdata == null ? null : listdata.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((listdata == null || listdata.get(groupPosition) == null) ? null : listdata.get(groupPosition).get(childPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
