/*
 * Stand-in for the TapTap sign-in SDK's BackHandlingFragment: a page of TapTapActivity on which
 * back closes the whole activity (the sign-in is then cancelled).
 */
package com.taptap.sdk.login;

import android.support.v4.app.Fragment;

public abstract class BackHandlingFragment extends Fragment {
}
