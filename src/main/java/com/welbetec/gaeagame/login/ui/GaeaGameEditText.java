/*
 * An EditText that reports pastes. When paste is chosen from the context menu, the clipboard text
 * is sent to an optional Handler as a message with what 2, and the normal paste still runs.
 */
package com.welbetec.gaeagame.login.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.EditText;

public class GaeaGameEditText extends EditText implements MenuItem.OnMenuItemClickListener{

    private Handler mHandler;
    
    
    public GaeaGameEditText(Context context) {
        super(context);
    }
    public GaeaGameEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    public GaeaGameEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * 设置Handler
     * @param handler Handler
     */
    public void setHandler(Handler handler)
    {
        // May stay null; pastes are then not reported.
        this.mHandler = handler;
    }

    @Override
    public boolean onTextContextMenuItem(int id)
    {
        switch (id)
        {
            case android.R.id.paste:
                // 得到剪贴板管理器
                ClipboardManager clip = (ClipboardManager) getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // A missing clipboard or null clipboard text sends nothing; super still handles
                // the paste.
                if (clip == null || clip.getText() == null)
                {
                    break;
                }

                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = clip.getText().toString();
                if (mHandler != null)
                {
                    mHandler.sendMessage(msg);
                }
                break;
        }
        // Reached for every menu id, so paste, copy and the rest keep their default behaviour.
        return super.onTextContextMenuItem(id);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        // Returns false so the item click is not consumed here.
        return false;
    }

}
