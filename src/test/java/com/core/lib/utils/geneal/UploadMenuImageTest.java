package com.core.lib.utils.geneal;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.core.lib.utils.CallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sg.dravanix.desheng.sg.app.main.activity.LookingForwardToMoreActivity;

@RunWith(RobolectricTestRunner.class)
public class UploadMenuImageTest {

    @Test
    public void systemCropperResultReachesTheCallbackAsItsBitmap() {
        LookingForwardToMoreActivity host = Robolectric.setupActivity(LookingForwardToMoreActivity.class);
        Bitmap cropped = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        final Object[] got = new Object[1];
        UploadMenuImage.getInstance(host).onActivityResult(new CallBack() {
            @Override
            public void callBackSuccess(Object obj) {
                got[0] = obj;
            }
        }, 12, Activity.RESULT_OK, new Intent().putExtra("data", cropped));   // 12: RESULT_CROP
        assertSame(cropped, got[0]);
    }
}
