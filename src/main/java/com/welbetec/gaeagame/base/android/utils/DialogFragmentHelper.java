/*
 * Keeps a static map from a dialog name to the CommonDialogFragment showing it, so that dialogs
 * opened from anywhere can later be closed by name. Each show method wraps a dialog constructor in
 * an OnCallDialog callback, shows the fragment with the name as its tag and records it.
 * dismissDialog and clearDialogFragments close fragments and remove their entries.
 */
package com.welbetec.gaeagame.base.android.utils;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;

import com.welbetec.gaeagame.base.android.ui.CommonDialogFragment;
import com.welbetec.gaeagame.base.android.ui.GaeaGameRealnameCertificationDialog;
import com.welbetec.gaeagame.base.android.ui.GaeaGameWebDialog;

import java.util.HashMap;
import java.util.Map;

public class DialogFragmentHelper {
    /**
     * The map is shared by all callers. Its keys are the tag strings used below, such as
     * "GaeaGameWebDialog", which GaeaGameWebDialog.dismiss passes back to dismissDialog.
     */
    public static Map<String, CommonDialogFragment> dialogFragmentMap = new HashMap<>();

    public static void showFullScreenWebDialog(FragmentManager manager,final String url) {
        dismissDialog("GaeaGameWebDialog", true);
        CommonDialogFragment dialogFragment = CommonDialogFragment.newInstance(new CommonDialogFragment.OnCallDialog() {
            @Override
                public Dialog getDialog(Context context) {
                    return new GaeaGameWebDialog(context,url);
                }
            },false,null);
            // A web dialog still recorded was dismissed above, so the entry names the only one.
            dialogFragment.show(manager,"GaeaGameWebDialog");
        dialogFragmentMap.put("GaeaGameWebDialog", dialogFragment);
    }

    public static void showRealnameCertificationDialog(FragmentManager manager, boolean cancelable, final int loginOrPay){
        CommonDialogFragment dialogFragment = dialogFragmentMap.get("GaeaGameRealnameCertificationDialog");
        // The dialog is shown only when no fragment is recorded under this name; while an entry
        // stays in the map, repeated calls do nothing.
        if (dialogFragment == null) {
            dialogFragment = CommonDialogFragment.newInstance(new CommonDialogFragment.OnCallDialog() {
                @Override
                public Dialog getDialog(Context context) {
                    return new GaeaGameRealnameCertificationDialog(context, loginOrPay);
                }
            }, cancelable, null);
            dialogFragment.show(manager, "GaeaGameRealnameCertificationDialog");
            dialogFragmentMap.put("GaeaGameRealnameCertificationDialog", dialogFragment);
        }
    }


    public static void showRealnameCertificationDialog(FragmentManager manager, boolean cancelable){
        // Unlike the overload above, this one always creates and shows a new fragment and
        // overwrites any entry under the same name.
        CommonDialogFragment dialogFragment = CommonDialogFragment.newInstance(new CommonDialogFragment.OnCallDialog() {
                @Override
                public Dialog getDialog(Context context) {
                    return new GaeaGameRealnameCertificationDialog(context);
                }
            },false,null);
            dialogFragment.show(manager,"GaeaGameRealnameCertificationDialog");
        dialogFragmentMap.put("GaeaGameRealnameCertificationDialog", dialogFragment);
    }


    public static void dismissDialog(String dialogType, boolean remove) {
        CommonDialogFragment dialogFragment = dialogFragmentMap.get(dialogType);
        // A failing dismiss is printed and does not stop the removal below. With remove false the
        // entry stays, so the name still blocks the three-argument
        // showRealnameCertificationDialog.
        if (dialogFragment != null) {
            try {
                dialogFragment.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (remove) {
            dialogFragmentMap.remove(dialogType);
        }
    }

    public static void clearDialogFragments() {
        if (dialogFragmentMap != null) {
            // Every recorded fragment is dismissed and any error is printed. The map is then
            // emptied even if some dismiss calls failed.
            for (CommonDialogFragment dialogFragment : dialogFragmentMap.values()) {
                if (dialogFragment != null) {
                    try {
                        dialogFragment.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            dialogFragmentMap.clear();
        }
    }
}
