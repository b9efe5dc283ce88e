/*
 * Pager adapter that shows a fixed list of prebuilt views, one per page, with optional titles.
 * instantiateItem adds the view for a position to the container and returns that same view as the
 * page key. This is why isViewFromObject compares by identity and destroyItem removes the key
 * object as a view. The title and view getters wrap the position around the length of their array
 * or list.
 */
package com.zalteto.huiparking.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * TabLayout的整体适配器
 */
public class BaseTabAdapter extends PagerAdapter {

	//文字
	private String[] TabTitle;
	//每个Tab对应的View
	private List<? extends View> TabView;
	
	public BaseTabAdapter(String[] tabTitle,List<? extends View> tabView){
		TabTitle=tabTitle;
		TabView=tabView;
	}

	public BaseTabAdapter(List<? extends View>  tabView){
		TabView=tabView;
	}
	
	public String[] getTabTitle() {
		return TabTitle;
	}

	public void setTabTitle(String[] tabTitle) {
		TabTitle = tabTitle;
	}

	/**
	 * 获取Tab对应的View
	 * @return
	 */
	public List<? extends View> getTabView() {
		return TabView;
	}

	/**
	 * 设置Tab对应的View
	 * @param tabView
	 */
	public void setTabView(ArrayList<? extends View> tabView) {
		// Notifies the pager by default; the two-argument form lets a caller skip the refresh.
		setTabView(tabView,true);
	}
	public void setTabView(ArrayList<? extends View> tabView,boolean isNotify) {
		TabView = tabView;
		if(isNotify)
			notifyDataSetChanged();
	}
	
	
	public View getItemView(int position) {
		if (TabView == null)
			return null;
		// With 3 views, position 5 maps to index 2; an empty list makes the remainder divide by
		// zero and throw.
		return TabView.get(position % TabView.size());
	}

	@Override
	public int getCount() {
		if (TabView == null)
			return 0;
		return TabView.size();
	}

	/**
	 * 判读数据是否来自对象
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * 得到标题
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		if(TabTitle==null)
			return null;
		return TabTitle[position % TabTitle.length];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Uses the position as-is, unlike getItemView; getCount keeps it within the list size.
		View view = TabView.get(position);
		container.addView(view);
		return view;
	}
}
