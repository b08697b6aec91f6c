package com.core.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.media.MediaRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The recorder here fails as a device's does: start on a busy microphone, stop with no recorded data. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordMediaUtilTest.DeviceRecorder.class)
public class RecordMediaUtilTest {

    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        static final List<DeviceRecorder> made = new ArrayList<>();
        static boolean micBusy;

        @Implementation
        @Override
        protected void setOutputFile(String path) {
            super.setOutputFile(path);
            made.add(this);
        }

        @Implementation
        @Override
        protected void start() {
            if (micBusy) {
                throw new RuntimeException("start failed.");
            }
            super.start();
        }

        @Implementation
        @Override
        protected void stop() {
            throw new RuntimeException("stop failed.");   // stopped at once: no valid data
        }
    }

    private final RecordMediaUtil recorder = RecordMediaUtil.getInstance();
    private String path;

    @Before
    public void clean() throws Exception {
        DeviceRecorder.made.clear();
        DeviceRecorder.micBusy = false;
        path = File.createTempFile("voice", ".amr").getPath();
    }

    @Test
    public void startOnABusyMicReleasesTheRecorderAndALaterStartRecords() {
        DeviceRecorder.micBusy = true;
        recorder.start(path);
        DeviceRecorder.micBusy = false;
        recorder.start(path);
        assertEquals(2, DeviceRecorder.made.size());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, DeviceRecorder.made.get(0).getState());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, DeviceRecorder.made.get(1).getState());
        recorder.discardRecording();
    }

    @Test
    public void stopRightAfterStartGivesZeroAndReleases() {
        recorder.start(path);
        assertEquals(0, recorder.stopRecodingReturnTime());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, DeviceRecorder.made.get(0).getState());
    }

    @Test
    public void discardWhoseStopFailsReleasesAndDeletesTheFile() {
        recorder.start(path);
        recorder.discardRecording();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, DeviceRecorder.made.get(0).getState());
        assertFalse(new File(path).exists());
        recorder.start(path);
        assertEquals(2, DeviceRecorder.made.size());
        recorder.discardRecording();
    }
}
