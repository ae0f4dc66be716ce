package com.velsavo.lib.jWheel.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter interface.
 */
public interface WheelViewAdapter {
    /**
     * 获取item数量
     */
    public int getItemsCount();

    /**
     * 获取一个item View
     * @param index the item index
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item View
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取一个没有值的item View
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item View
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册一个DataSetObserver，当数据发生变化时会被调用
     * @param observer the DataSetObserver
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注销一个DataSetObserver
     * @param observer the DataSetObserver
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
