package com.renmelio.host;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildSmokeTest {
    @Test
    public void appResourcesLoad() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("com.renmelio.ksgb.fastread.doudou", c.getPackageName());
        assertEquals(com.renmelio.ksgb.fastread.doudou.R.string.app_name != 0, true);
        c.getString(com.renmelio.ksgb.fastread.doudou.R.string.app_name);
    }
}
