package ishan.shani.stuti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        FragmentActivity activity = (FragmentActivity) controller.get();

        assertNotNull(activity.findViewById(R.id.iv_pictures));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_lamp_aarti).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_flame_aarti).getVisibility());
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        assertNotNull(pager.findViewById(R.id.btn_play));
        String[] titles = {"Picture speed", "Mantra repeats", "Home", "Hindi lyrics", "English lyrics"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        }
        controller.pause().stop().destroy();
    }
}
