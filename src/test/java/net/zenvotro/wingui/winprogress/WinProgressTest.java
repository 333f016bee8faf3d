package net.zenvotro.wingui.winprogress;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.AppTestBase;

import org.junit.Test;

/**
 * The progress bars as WinProgress builds them, drawn on a canvas.
 */
public class WinProgressTest extends AppTestBase {

    @Test
    public void status_drawsBeforeItsIconsAreGiven() {
        Activity screen = open(Activity.class);
        WinProgress p = show(screen, new WinProgress(screen, WinProgress.TYPE_STAUTS), 600, 300);
        p.draw(new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void horizontal_halfFillEndsMidTrackAfterTheLeftPadding() throws Throwable {
        Activity screen = open(Activity.class);
        WinProgress p = show(screen, new WinProgress(screen, WinProgress.TYPE_HORIZONTAL), 500, 100);
        View bar = p.getChildAt(0);
        bar.setPadding(10, 0, 0, 0);
        p.setCurProgress(50);
        final List<float[]> lines = new ArrayList<float[]>();
        bar.draw(new Canvas(Bitmap.createBitmap(500, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
                lines.add(new float[]{x0, x1});
            }
        });
        float[] track = lines.get(0), fill = lines.get(1);
        assertEquals(50, track[0], 0.01);
        assertEquals(50, fill[0], 0.01);
        assertEquals((track[0] + track[1]) / 2, fill[1], 0.01);
    }
}
