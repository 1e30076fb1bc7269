/*
 * Shows a single floating message view over the app window through WindowManager, with optional
 * start and end icons, a text colour, a gravity, an offset and a timed auto-dismiss. makeZKToast
 * builds an instance, and on first use it also inflates the shared view and looks up its child
 * views. The public show variants post the instance to a main-looper Handler, which runs the
 * private show() to bind the views and add or update the window. A shared Runnable later removes
 * the view, and onDestroy tears down all static state.
 */
package com.welbetec.gaeagame.login.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetec.gaeagame.base.android.GaeaGame;
import com.welbetec.gaeagame.base.android.utils.GaeaGameRhelperUtil;

/**
 * 悬浮toast(支持顶部，中部，底部)
 */

public class GaeaGameZKToast {
	private static final String TAG = "GaeaGameZKToast";
	/**
	 * Holds the most recently built toast; each makeZKToast call replaces it, and the fluent
	 * setters return it.
	 */
	private static GaeaGameZKToast mZkToast;
	private static Context mContext;
	private static WindowManager windowManager;//窗口管理
	private static WindowManager.LayoutParams windowManagerParams;//窗口参数
	/**
	 * One view tree is shared by every toast in the process. It is inflated once and reused until
	 * onDestroy nulls it.
	 */
	private static View popToastView; //悬浮的提示view
	private static LayoutInflater mLayoutInflater;
	private static ImageView zktoast_iv_start;// 开头的ICON
	private static ImageView zktoast_iv_end;// 结尾的右侧的ICON
	private static TextView zktoast_tv_message;// 提示信息

	/**
	 * Evaluated once at class initialization from GaeaGame.CONTEXT. show() does not use these; it
	 * uses views found by name through mContext instead.
	 */
	public static final int ID_zktoast_iv_start = GaeaGameRhelperUtil.getIdResIDByName(GaeaGame.CONTEXT, "zktoast_iv_start");
	public static final int ID_zktoast_iv_end = GaeaGameRhelperUtil.getIdResIDByName(GaeaGame.CONTEXT, "zktoast_iv_end");
	public static final int ID_zktoast_tv_message = GaeaGameRhelperUtil.getIdResIDByName(GaeaGame.CONTEXT, "zktoast_tv_message");
	/**
	 * Set true by show() and false by the dismiss runnable or onDestroy. It decides whether show()
	 * adds the view or only updates its layout.
	 */
	public static boolean isShowing = false;// toast的Window是否正在显示
	private String strMessge; //设置的内容信息
	private int messageColor;//message 的颜色
	private int messageGravity;//设置内容的显示位置
	private int durationMillis;//显示的时间
	private int animations = android.R.style.Animation_Translucent;//消失和出现的动画
	/**
	 * A value of -1 means no offset is applied, so the window's x/y stay at the default 0.
	 */
	private int x, y;

	private int startIconRes; // 开头的ICON
	private int endIconRes; // 结尾的右侧的ICON
	private OnClickListener mClickListener;

	private GaeaGameZKToast(){}

	/**
	 * Gives the new toast black text and top-centre gravity. An icon id of 0 hides that icon at
	 * show time. The static handler, dismiss runnable and views are created only when absent, so
	 * only the first call after start or after onDestroy inflates the layout.
	 */
	public static GaeaGameZKToast makeZKToast(Context context, String message, int startImageResId, int endImageResId, OnClickListener mClickListener) {
		mZkToast = new GaeaGameZKToast();
		mZkToast.setStrMessge(message);
		mZkToast.setEndIconRes(endImageResId);
		mZkToast.setStartIconRes(startImageResId);
		mZkToast.setmClickListener(mClickListener);
		mZkToast.setMessageColor(Color.BLACK);
		mZkToast.setMessageGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		mContext = context;
		if (mHandler == null) {
			mHandler = new Handler();
		}
		if (rDismissToast == null) {
			// Shared by all toasts, so any later show() cancels and reposts this same callback.
			// The attachment check on API 19+ avoids removing a view that is not in a window.
			rDismissToast = new Runnable() {
				@Override
				public void run() {
					if (windowManager != null && popToastView != null) { //移除
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
							if (popToastView.isAttachedToWindow()) {
								windowManager.removeView(popToastView);
							}
						} else {
							windowManager.removeView(popToastView);
						}
					}
					isShowing = false;  //还原可以弹出的标记
				}
			};

		}
		//弹窗构造
		if (popToastView == null) {
			if (mLayoutInflater == null) {
				//获取系统服务来加载布局
				mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			// Inflated with a null root because its layout parameters come from
			// windowManagerParams when it is added.
			popToastView = mLayoutInflater.inflate(GaeaGameRhelperUtil.getLayoutResIDByName(mContext,"com_gaeagame_zktoast"), null);

			zktoast_iv_start = (ImageView) popToastView.findViewById(GaeaGameRhelperUtil.getIdResIDByName(mContext,"zktoast_iv_start"));
			zktoast_iv_end = (ImageView) popToastView.findViewById(GaeaGameRhelperUtil.getIdResIDByName(mContext,"zktoast_iv_end"));
			zktoast_tv_message = (TextView) popToastView.findViewById(GaeaGameRhelperUtil.getIdResIDByName(mContext,"zktoast_tv_message"));

		}
		return mZkToast;
	}

	public static GaeaGameZKToast makeZKToast(Context context, String message) {

		return makeZKToast(context, message, 0, 0, null);
	}

	/**
	 * Bound to the main looper, so the private show() runs on the UI thread whichever thread
	 * posted it. msg.obj carries the toast instance to display.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			GaeaGameZKToast toastMessage = (GaeaGameZKToast) msg.obj;
			toastMessage.show();
		}
	};
	private static Runnable rDismissToast;


	public void show(int durationMillis) {
		show(durationMillis, 0, 0, -1, -1);
	}

	public void show(int durationMillis, int gravity) {
		show(durationMillis, 0, gravity, -1, -1);
	}

	public void showDelayed(int durationMillis,int delayedMillis){

		show(durationMillis, delayedMillis, 0, -1, -1);
	}
	public void showDelayed(int durationMillis,int delayedMillis,int gravity){

		show(durationMillis, delayedMillis, gravity, -1, -1);
	}

	public void showDelayed(int durationMillis,int delayedMillis,int gravity,int x,int y){

		show(durationMillis, delayedMillis, gravity, x, y);
	}

	/**
	 * Only records the settings and posts a message; even a delay of 0 shows the toast on a later
	 * loop pass. A gravity of 0 keeps the toast's own gravity. Example: show(2000) keeps the
	 * top-centre gravity from makeZKToast, with x = y = -1 for no offset, for 2000 ms.
	 */
	public void show(int durationMillis, int delayedMillis, int gravity, int x, int y) {
		if (gravity != 0) {
			this.messageGravity = gravity;
		}
		this.durationMillis = durationMillis;
		this.x = x;
		this.y = y;

		Message msg = Message.obtain();
		msg.obj = this;
		mHandler.sendMessageDelayed(msg, delayedMillis);
	}

	/**
	 * Binds this instance's icons, text, colour and listener onto the shared views, then places
	 * the window.
	 */
	private void show() {
		if (startIconRes == 0) {
			zktoast_iv_start.setVisibility(View.GONE);
		} else {
			zktoast_iv_start.setImageResource(startIconRes);
			zktoast_iv_start.setVisibility(View.VISIBLE);
		}
		if (endIconRes == 0) {
			zktoast_iv_end.setVisibility(View.GONE);
		} else {
			zktoast_iv_end.setImageResource(endIconRes);
			zktoast_iv_end.setVisibility(View.VISIBLE);
		}
		// Color.BLACK is 0xFF000000, which is non-zero, so it is kept. Only a colour value of
		// exactly 0 falls back to white.
		if (messageColor != 0) {
			zktoast_tv_message.setTextColor(messageColor);
		} else {
			zktoast_tv_message.setTextColor(Color.WHITE);
		}
		zktoast_tv_message.setText(strMessge);

		zktoast_iv_start.setOnClickListener(mClickListener);
		zktoast_iv_end.setOnClickListener(mClickListener);
		zktoast_tv_message.setOnClickListener(mClickListener);
		if (windowManager == null) {
			windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		}
		// Parameters are rebuilt on every call, so nothing from an earlier toast's gravity or
		// offset carries over.
		windowManagerParams = new WindowManager.LayoutParams();
		windowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION; // 设置window type
		windowManagerParams.format = PixelFormat.RGBA_8888;
		//设置Window flag
		//1.FLAG_FULLSCREEN  全屏显示，隐藏状态栏
		//2.FLAG_NOT_FOCUSABLE  该Window 不会获取焦点，所以不会接受各种输入事件，此模式会自动启用 FLAG_NOT_TOUCH_MODAL。
		//3.FLAG_NOT_TOUCH_MODAL  在该模式下系统会将该window之外的点击事件传递给后面的window来处理，而本window之内的点击事件则自己处理。
		//  这样做是为了做到其他window既可以接受到自己的事件，也可以接受本窗口之外的事件。
		windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_FULLSCREEN;
		windowManagerParams.width = WindowManager.LayoutParams.WRAP_CONTENT; //窗口的宽
		windowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT; //窗口的高
		// Only a toast whose own gravity was set to 0 is centred.
		windowManagerParams.gravity = Gravity.CENTER;
		if (messageGravity != 0) {
			windowManagerParams.gravity = messageGravity;
		}

		// 坐标的正方向由gravity决定
		/*
		 * 在 gravity =  Gravity.TOP|Gravity.LEFT
		 * X :正方向为向右
		 * Y：正方向为向下
		 */
		if (x > -1)
			windowManagerParams.x = x;
		// Offsets below 0 are skipped, so the default -1 leaves both at 0. Values of 0 or more are
		// measured from the edge chosen by gravity.
		if (y > -1)
			windowManagerParams.y = y;

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			popToastView.setClipToOutline(false);
		}
		windowManagerParams.windowAnimations = android.R.style.Animation_Translucent;
		if (animations != 0) {
			windowManagerParams.windowAnimations = animations;
		}
		// Whether the view is added or updated, the pending dismiss is cancelled and reposted.
		// Repeated calls therefore keep the toast up for durationMillis counted from the latest
		// show.
		if (!isShowing) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
				if (!popToastView.isAttachedToWindow()) {
					windowManager.addView(popToastView, windowManagerParams);
				}
			} else {
				windowManager.addView(popToastView, windowManagerParams);
			}
			mHandler.removeCallbacks(rDismissToast);
			mHandler.postDelayed(rDismissToast, durationMillis);
			isShowing = true;
		} else {
			// If updating fails, the error is only printed and the dismiss timer is left as it
			// was.
			try {
				windowManager.updateViewLayout(popToastView, windowManagerParams);
				mHandler.removeCallbacks(rDismissToast);
				mHandler.postDelayed(rDismissToast, durationMillis);
				isShowing = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the shared mZkToast rather than this, so calls can be chained right after
	 * makeZKToast.
	 */
	public GaeaGameZKToast setImageStart(int iconRes) {
		this.startIconRes = iconRes;
		return mZkToast;
	}

	public GaeaGameZKToast setImagenEnd(int iconRes) {
		this.endIconRes = iconRes;
		return mZkToast;
	}

	public GaeaGameZKToast setTextColor(int color) {
		this.messageColor = color;
		return mZkToast;
	}

	public GaeaGameZKToast setShowGravity(int gravity) {
		this.messageGravity = gravity;
		return mZkToast;
	}

	public GaeaGameZKToast setShowAnimations(int animations) {
		this.animations = animations;
		return mZkToast;
	}

	/**
	 * Drops every pending show and dismiss, removes the view at once if it is showing and clears
	 * all static references. The next makeZKToast inflates a fresh view.
	 */
	public static void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		if (isShowing) { //toast正在显示
			if (windowManager != null) {
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
					if (popToastView.isAttachedToWindow()) {
						windowManager.removeViewImmediate(popToastView);
					}
				} else {
					windowManager.removeViewImmediate(popToastView);
				}
			}
			isShowing = false;
		}
		mContext = null;
		windowManager = null;
		popToastView = null;
		mLayoutInflater = null;
		windowManagerParams = null;
		mZkToast = null;
		zktoast_iv_start = null;
		zktoast_iv_end = null;
		zktoast_tv_message = null;
	}

	public String getStrMessge() {
		return strMessge;
	}

	public void setStrMessge(String strMessge) {
		this.strMessge = strMessge;
	}

	public int getMessageColor() {
		return messageColor;
	}

	public void setMessageColor(int messageColor) {
		this.messageColor = messageColor;
	}

	public int getMessageGravity() {
		return messageGravity;
	}

	public void setMessageGravity(int messageGravity) {
		this.messageGravity = messageGravity;
	}

	public int getStartIconRes() {
		return startIconRes;
	}

	public void setStartIconRes(int startIconRes) {
		this.startIconRes = startIconRes;
	}

	public int getEndIconRes() {
		return endIconRes;
	}

	public void setEndIconRes(int endIconRes) {
		this.endIconRes = endIconRes;
	}

	public OnClickListener getmClickListener() {
		return mClickListener;
	}

	public void setmClickListener(OnClickListener mClickListener) {
		this.mClickListener = mClickListener;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getDurationMillis() {
		return durationMillis;
	}

	public void setDurationMillis(int durationMillis) {
		this.durationMillis = durationMillis;
	}

}
