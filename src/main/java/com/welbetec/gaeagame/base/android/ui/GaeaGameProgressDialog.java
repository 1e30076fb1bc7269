/*
 * Loading dialog that builds its whole UI in the constructor. It inflates a named layout,
 * optionally replaces the text in show_content, and starts a rotation animation on the progress
 * bar. Because all of this runs at construction, a new instance is ready to show at once. Creating
 * the dialog already starts the animation, even before it is shown.
 */
package com.welbetec.gaeagame.base.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbetec.gaeagame.base.android.utils.GaeaGameRhelperUtil;
import com.welbetec.gaeagame.lib.log.GaeaLog;

public class GaeaGameProgressDialog extends Dialog{
	
	private ProgressBar progressBar;
	private String content = null;
	 /**
	 * 显示自定义content内容的loading画面对话框
	 * @param context application content
	 * @param content loading画面对话框中显示的内容
	 */
	public GaeaGameProgressDialog(Context context, String content) {
				// Uses the same Translucent_NoTitle style as the other dialogs, resolved by name.
				super(context, context.getResources().
						getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
	   		this.content = content;
	   		initProgressDialogUI(context);
	   		setProgressDialogUI(context);
	}
	 /**
	 * 显示默认content内容的loading画面对话框
	 * @param context application content　
	 */
	public GaeaGameProgressDialog(Context context) {
		 	// A null content leaves whatever text the layout defines in show_content.
		 	this(context,null);
	}

	/**
	 * init progress dialog ui
	 * @param context
	 */
	private void initProgressDialogUI(Context context) {

		setContentView(GaeaGameRhelperUtil.getLayoutResIDByName(context, "com_gaeagame_progress_dialog"));	
		progressBar=(ProgressBar)findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "progressBar"));

   		GaeaLog.d("MobileLogin", "content: "+content);
   		// Only a non-null content overwrites the text, so an empty string clears it while null
   		// keeps the layout's default.
   		if(content!=null){
	   		TextView tv=(TextView)findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "show_content"));
		   	tv.setText(content);
   		}
	}
	
	/**
	 * set progress dialog ui
	 * @param context
	 */
	private void setProgressDialogUI(Context context) {		
   		// The animation starts at construction, not at show.
   		progressBar.startAnimation(AnimationUtils.loadAnimation(getContext(), 
				GaeaGameRhelperUtil.getAnimResIDByName(context, "gaea_loading_rotate")));  
	}
}
