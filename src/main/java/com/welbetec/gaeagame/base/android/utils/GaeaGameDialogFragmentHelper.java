/*
 * Opens and closes CommonDialogFragment dialogs by GaeaGameDialogFragmentType through one
 * process-wide instance, using the FragmentManager of the first Activity passed to getInstance
 * until that activity is destroyed, then that of the next Activity passed.
 * Callers supply an IDialogProvider, which is called only from the fragment's OnCallDialog
 * callback, so the Dialog is built when the fragment asks for it. The provider receives the target
 * type and, on a switch, the type being left. Open fragments are recorded under target.getName().
 * While a name is recorded, showing it again does nothing, so a dialog closed any other way than
 * dismissDialog or clearDialogFragments cannot be shown again.
 */
package com.welbetec.gaeagame.base.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;

import com.welbetec.gaeagame.base.android.constant.GaeaGameDialogFragmentType;
import com.welbetec.gaeagame.base.android.ui.CommonDialogFragment;

import java.util.HashMap;
import java.util.Map;

public class GaeaGameDialogFragmentHelper {
    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully built helper
     * to other threads.
     */
    private static volatile GaeaGameDialogFragmentHelper instance;
    private FragmentManager manager;
    private Map<String, CommonDialogFragment> dialogFragmentMap;

    private GaeaGameDialogFragmentHelper(FragmentManager manager) {
        this.manager = manager;
         dialogFragmentMap = new HashMap<>();
    }

    public static GaeaGameDialogFragmentHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (GaeaGameDialogFragmentHelper.class) {
                if (instance == null) {
                    // The first context must be an Activity, or this cast throws. Later calls
                    // keep its FragmentManager until that activity is destroyed.
                    instance = new GaeaGameDialogFragmentHelper(((Activity)context).getFragmentManager());
                }
            }
        } else if (instance.manager.isDestroyed() && context instanceof Activity) {
            instance.manager = ((Activity) context).getFragmentManager();
        }
        return instance;
    }

    public interface IDialogProvider {
        Dialog provideDialog(Context context, GaeaGameDialogFragmentType target, GaeaGameDialogFragmentType from);

    }

    public void showTargetDialog(final GaeaGameDialogFragmentType target, final IDialogProvider provider) {
        showTargetDialog(target, provider, false);
    }

    public void showTargetDialog(final GaeaGameDialogFragmentType target , final IDialogProvider provider, boolean cancelable) {
        CommonDialogFragment dialogFragment = dialogFragmentMap.get(target.getName());
        // The show is skipped when a fragment is already recorded under this name. cancelable
        // applies only when a new fragment is created.
        if (dialogFragment == null) {
            dialogFragment = CommonDialogFragment.newInstance(new CommonDialogFragment.OnCallDialog() {
                @Override
                public Dialog getDialog(Context context) {
                    return provider.provideDialog(context, target, null);
                }
            }, cancelable, null);
            dialogFragment.show(manager, target.getName());
            dialogFragmentMap.put(target.getName(), dialogFragment);
        }
    }

    public void showTargetDialogWithFrom(final GaeaGameDialogFragmentType target, final GaeaGameDialogFragmentType from, final IDialogProvider provider) {
        // The previous dialog is dismissed and forgotten before the target is shown, and the
        // target is always created with targetCancelable false.
        dismissDialog(from);
        showTargetDialogWithFrom(target, from, provider, false);
    }

    /**
     *
     * @param from 之前的弹窗
     * @param target 要跳转的目标弹窗
     */
    private void showTargetDialogWithFrom(final GaeaGameDialogFragmentType target, final GaeaGameDialogFragmentType from, final IDialogProvider provider, boolean targetCancelable) {
        CommonDialogFragment dialogFragment = dialogFragmentMap.get(target.getName());
        if (dialogFragment == null) {

            dialogFragment = CommonDialogFragment.newInstance(new CommonDialogFragment.OnCallDialog() {
                @Override
                public Dialog getDialog(Context context) {
                    // from is passed through so the provider can build the target knowing which
                    // dialog it replaced; showTargetDialog passes null instead.
                    return provider.provideDialog(context, target, from);
                }
            }, targetCancelable, null);
            dialogFragment.show(manager, target.getName());
            dialogFragmentMap.put(target.getName(), dialogFragment);
        }
    }




    public void dismissDialog(GaeaGameDialogFragmentType dialogFragmentType) {
        dismissDialog(dialogFragmentType, true);
    }

    private void dismissDialog(GaeaGameDialogFragmentType dialogType, boolean remove) {
        // A failing dismiss is printed, and when remove is true the entry is still removed. The
        // public overload always passes true.
        CommonDialogFragment dialogFragment = dialogFragmentMap.get(dialogType.getName());
        if (dialogFragment != null) {
            try {
                dialogFragment.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (remove) {
            dialogFragmentMap.remove(dialogType.getName());
        }
    }

    public void clearDialogFragments() {
        if (dialogFragmentMap != null) {
            // Every recorded fragment is dismissed and any failure is printed. The map is then
            // cleared, so all names can be shown again.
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
