package com.example.cuter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The crop view on a 480x800 screen with a red 100x400 picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CuterBitmapTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private String tallRedPicture() throws Exception {
        Bitmap picture = Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        File file = new File(context.getCacheDir(), "tall.png");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }

    private static Bitmap drawn(CuterBitmap view) {
        view.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen;
    }

    @Test
    public void viewBuiltAsALayoutFileBuildsItTakesColorsAndDraws() throws Exception {
        CuterBitmap view = new CuterBitmap(context, null);
        view.setBorderColor(Color.WHITE);
        view.setSource(tallRedPicture());
        assertEquals(Color.RED, drawn(view).getPixel(240, 400));
    }

    @Test
    public void tallPictureKeepsItsShapeInTheMiddle() throws Exception {
        CuterBitmap view = new CuterBitmap(context);
        view.setMovePic(true);
        view.setSource(tallRedPicture());
        Bitmap screen = drawn(view);
        assertEquals(Color.RED, screen.getPixel(240, 400));
        assertEquals(Color.BLACK, screen.getPixel(60, 400));   // 190 wide, from 145 to 335
        assertEquals(Color.BLACK, screen.getPixel(420, 400));
    }
}
