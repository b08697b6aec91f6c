// Stand-in for org.ffmpeg.android.FfmpegController (the ffmpeg wrapper is not served here). The app
// only declares a field of this type and never uses it, so the type has no members.
package org.ffmpeg.android;

public class FfmpegController {
}
