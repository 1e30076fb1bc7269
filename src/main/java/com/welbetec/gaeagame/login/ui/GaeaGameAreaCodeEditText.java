/*
 * An EditText whose right compound drawable acts as a show/hide toggle. Lifting a finger over that
 * drawable switches the input type between hidden and visible password text.
 */
package com.welbetec.gaeagame.login.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class GaeaGameAreaCodeEditText extends EditText implements View.OnTouchListener
{

    // True if password hidden.
    private boolean hide = true;

    public GaeaGameAreaCodeEditText(Context context)
    {
        super(context);
        init();
    }

    public GaeaGameAreaCodeEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public GaeaGameAreaCodeEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    public void init(){

        // The view listens to its own touches, which is why every constructor calls init.
        this.setOnTouchListener(this);

    }

    public boolean onTouch(View v, MotionEvent event)
    {
        if (MotionEvent.ACTION_UP == event.getAction())
        {
            // As long as the drawableRight has been set, this code is ok.
            Drawable[] drawables = this.getCompoundDrawables();
            // Index 2 is the right drawable; without one there is nothing to toggle.
            if (drawables[2] == null)
            {
                return false;
            }

            // Now just decide if the user clicked the drawableRight or not.
            if (event.getX() > this.getWidth() - this.getPaddingRight()
                    - drawables[2].getIntrinsicWidth())
            {
                // The hit zone is the drawable's width just inside the right padding. With width
                // 600, padding 20 and a 48-pixel icon, x must exceed 532. Because hide starts
                // true, the first hit makes the text visible.
                hide = !hide;
                if (hide)
                {
                    this.setInputType (InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                else
                {
                    this.setInputType (InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }

            }
        }
        // Always returns false, so EditText still handles the touch for focus and cursor
        // placement.
        return false;
    }
}
