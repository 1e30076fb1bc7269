/*
 * Base class for full-screen, non-cancelable dialogs whose layout and view ids are looked up by
 * resource name rather than by R constants. Subclasses supply only a layout name. onCreate
 * inflates it, then calls initView, initData and setListener in that order, so views exist before
 * data is bound and listeners are attached.
 */
package com.welbetec.gaeagame.base.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.welbetec.gaeagame.base.android.utils.GaeaGameDialogFragmentHelper;
import com.welbetec.gaeagame.base.android.utils.GaeaGameRhelperUtil;

public abstract class GaeaGameBaseDialog extends Dialog{
	
	protected final Context mContext;
	
	protected GaeaGameDialogFragmentHelper mFragmentHelper;
	
	public GaeaGameBaseDialog(@NonNull Context context) {
		// The theme is found by name at runtime. getIdentifier returns 0 when no such style exists
		// in the app package.
		super(context, context.getResources().
				getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
		mContext = context;
		mFragmentHelper = GaeaGameDialogFragmentHelper.getInstance(mContext);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(GaeaGameRhelperUtil.getLayoutResIDByName(getContext(), getlayoutResId()));
		this.setCancelable(false);
		initView();
		initData();
		setListener();
	}
    
	/**
	 * 初始化 View
	 */
	protected void initView(){}
	
	/**
	 * 初始化数据
	 */
	protected void initData(){}
	
	/**
	 * 初始化监听事件
	 */
	protected void setListener(){}

	/**
	 * 获取布局文件名字
	 */
	abstract protected String getlayoutResId();
	
	/**
	 * The cast to V is unchecked, so asking for the wrong view type fails with a
	 * ClassCastException at the caller's assignment, not here.
	 */
	protected <V extends View> V findViewById(String id){
		return (V) findViewById(GaeaGameRhelperUtil.getIdResIDByName(mContext, id));
	}
	
}
