package net.zenvotro.winbase.areas;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScratchPinyinTest {
    @Test
    public void t() {
        assertEquals("beijingshi", HanziToPinyin.toPinyin("北京市"));
    }
}
