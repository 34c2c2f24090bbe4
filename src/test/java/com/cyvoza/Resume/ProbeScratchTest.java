package com.cyvoza.Resume;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.cyvoza.haogongzuo.R;
import com.cyvoza.haogongzuo.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeScratchTest extends Screens {
    @Test
    public void probe() {
        loggedIn("13959999999", "王芳");
        ComileResumeActivity hub = ResumeTest.hub();
        DrawerLayout drawer = hub.findViewById(R.id.ComileResumeActivity_Slidingmenu_drl);
        View menu = drawer.getChildAt(1);
        System.out.println("PROBE size " + drawer.getWidth() + "x" + drawer.getHeight() + " menu " + menu.getWidth() + " left " + menu.getLeft());
        ResumeTest.click(hub, R.id.ComileResumeActivity_Slidingmenu_start_img);
        System.out.println("PROBE after click visible=" + drawer.isDrawerVisible(Gravity.START) + " open=" + drawer.isDrawerOpen(Gravity.START) + " left " + menu.getLeft());
        settle(2000);
        System.out.println("PROBE after 2s visible=" + drawer.isDrawerVisible(Gravity.START) + " open=" + drawer.isDrawerOpen(Gravity.START) + " left " + menu.getLeft());
        View scl = hub.findViewById(R.id.sliding_menu_main_scl);
        System.out.println("PROBE scl h=" + scl.getHeight() + " child h=" + ((ViewGroup) scl).getChildAt(0).getHeight());
    }
}
