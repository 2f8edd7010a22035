/*
 * A ListView adapter built on a List. getView inflates a row from layoutResId only when no
 * recycled view is given, then has the subclass fill the row through initialData. The count, item
 * and id are all derived from the list's positions.
 */
package com.vellalor.driver.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：子类只填充每行数据
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    private Context context;
    private int layoutResId;
    private List<T> list;

    public MyBaseAdapter(Context context, int layoutResId, List<T> list) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.list = list;
    }

    /**
     * 填充一行数据
     */
    protected abstract void initialData(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view does not request rows from it.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the data of the item it showed before. initialData must therefore
        // set every view in the row, not just some of them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        }
        initialData(position, convertView, parent);
        return convertView;
    }

    /**
     * 持有调用者的同一个list，调用者自行notifyDataSetChanged
     */
    public void setList(List<T> list) {
        // The reference is stored, not a copy, so later changes the caller makes to that list
        // appear in this adapter.
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }

    /**
     * 清空数据
     */
    public void removeAll() {
        if (list != null) {
            // This clears the shared list, which the caller also holds. The adapter does not
            // notify the view, so the caller must call notifyDataSetChanged.
            list.clear();
        }
    }
}
