package com.melberen.zbgamemain;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // GameApplication joins the build with the wrapper
public class ResourcePipelineTest {

    @Test
    public void appLayoutInflatesByName() {
        Context ctx = RuntimeEnvironment.getApplication();
        int layout = ctx.getResources().getIdentifier("com_gaeagame_progress_dialog", "layout", ctx.getPackageName());
        assertNotEquals(0, layout);
        View root = LayoutInflater.from(ctx).inflate(layout, null);
        int id = ctx.getResources().getIdentifier("show_content", "id", ctx.getPackageName());
        assertNotNull(root.findViewById(id));
    }
}
