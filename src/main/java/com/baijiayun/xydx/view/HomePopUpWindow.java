/*
 * Shows a list of IndexCompanyBean items in a popup placed at the top center of the screen. The
 * constructor inflates the layout, builds the popup, and passes the list to the adapter. setData
 * then refills that same list object in place and notifies the adapter. change toggles the popup
 * between shown and hidden.
 */
package com.baijiayun.xydx.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.baijiayun.xydx.R;
import com.baijiayun.xydx.bean.IndexCompanyBean;
import com.baijiayun.xydx.ui.adapter.HomeCompanyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 首页弹出框
 */
public class HomePopUpWindow {

	private Context mContext;
	private PopupWindow mPopupWindow;
	private RecyclerView mRecycler;
	private HomeCompanyAdapter mAdapter;
	private List<IndexCompanyBean> mList;

	public HomePopUpWindow(Context context) {
		mContext = context;
		mList = new ArrayList<>();
		View view = LayoutInflater.from(mContext).inflate(R.layout.popup_home_company, null);
		mRecycler = view.findViewById( R.id.rv_home );
		// Fourth argument false makes the popup non-focusable, and both sizes wrap the inflated
		// content.
		mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
		mPopupWindow.setOutsideTouchable( false );
		mAdapter = new HomeCompanyAdapter( mList, mContext );
		initView();
	}

	public void setItemOnclick(HomeCompanyAdapter.OnClickListener listener){
		mAdapter.setListener( listener );
	}

	public void setData(List<IndexCompanyBean> list){
		mList.clear();
		// A null list makes ArrayList.addAll throw NullPointerException after the old items are
		// already cleared.
		mList.addAll(list);
		mAdapter.notifyDataSetChanged();
	}

	private void initView() {
		mRecycler.setLayoutManager( new LinearLayoutManager(mContext) );
		mRecycler.setAdapter( mAdapter );
	}

	public void change(View view,int yOffset) {
		if (mPopupWindow.isShowing()) {
			dismiss();
		} else {
			show( view,yOffset );
		}
	}

	/**
	 * The view only supplies the window token, and yoffset counts down from the top edge because
	 * of Gravity.TOP.
	 */
	public void show(View view,int yoffset) {
		if (mPopupWindow != null)
			mPopupWindow.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yoffset);
	}

	public void dismiss() {
		if (mPopupWindow != null)
			mPopupWindow.dismiss();
	}
}
