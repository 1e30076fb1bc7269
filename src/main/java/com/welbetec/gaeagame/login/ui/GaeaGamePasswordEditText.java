/*
 * An EditText whose right compound drawable works as a show/hide toggle: lifting a finger over
 * that icon flips the input type between hidden and visible password.
 */
package com.welbetec.gaeagame.login.ui;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class GaeaGamePasswordEditText extends EditText implements View.OnTouchListener {
    /**
     * Starts true to match a hidden password; each toggle flips it before choosing the input type.
     */
    private boolean hide = true; // 是否隐藏密码, 默认为隐藏

    public GaeaGamePasswordEditText(final Context context) {
        super(context);
        init();
    }


    public GaeaGamePasswordEditText(final Context context,
                                           final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GaeaGamePasswordEditText(final Context context,
                                           final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        this.setOnTouchListener(this);
    }


    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 of getCompoundDrawables is the right drawable. With none set, no touch
            // toggles anything.
            if (getCompoundDrawables()[2] != null) {
                // 点击右侧图标切换密码显示
                if (event.getX() > getWidth() - getPaddingRight()
                        - getCompoundDrawables()[2].getIntrinsicWidth()) {
                    // The hit zone is the icon's width just inside the right padding. For a 600px
                    // wide field with 20px right padding and a 48px icon, any x above 532 toggles.
                    hide = !hide;
                    if (hide) {
                        // 设为隐藏状态
                        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else {
                        // 设为显示状态
                        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    }
                }
            }
        }
        // Returning false lets EditText still handle the touch, so focus, cursor and keyboard
        // behave as usual.
        return false;
    }
}
