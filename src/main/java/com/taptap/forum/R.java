package com.taptap.forum;

public final class R {
  public static final class string {
    public static final int taptap_forum_sdk_close = 2131361866;
    public static final int taptap_forum_sdk_other = 2131361867;
  }

  public static final class layout {
    public static final int forum_sdk_activity_container = 2131296308;
    public static final int taptap_forum_fragment_forum = 2131296336;
    public static final int taptap_forum_fragment_webview = 2131296337;
  }

  public static final class id {
    public static final int back = 2131165224;
    public static final int close = 2131165241;
    public static final int loading = 2131165337;
    public static final int other = 2131165355;
    public static final int root = 2131165383;
    public static final int sdk_fg_forum_container = 2131165390;
    public static final int taptap_sdk_container = 2131165423;
    public static final int webview = 2131165461;
  }

  public static final class drawable {
    public static final int taptap_forum_action_sheet = 2131099799;
    public static final int taptap_forum_back = 2131099800;
    public static final int taptap_forum_close = 2131099801;
    public static final int taptap_forum_close_normal = 2131099802;
    public static final int taptap_forum_close_pressed = 2131099803;
    public static final int taptap_forum_indicator_bg = 2131099804;
  }

  public static final class color {
    public static final int taptap_forum_primary_color = 2130968697;
    public static final int taptap_sdk_forum_white = 2130968698;
  }
}
