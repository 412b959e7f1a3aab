// Stand-in for the video trimmer's TrimVideo (com.gowtham.library.utils). There is no codec here:
// TrimVideoActivity hands back the chosen video copied whole to a file, untrimmed and uncompressed.
package com.gowtham.library.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

/**
 * The builder's setters only store their values: start() puts just the source URI into the intent,
 * so cut accuracy, seek bar, compression, trim type and the min-max range, which the library
 * applies, have no effect here.
 */
public class TrimVideo {

    static final String EXTRA_SOURCE_URI = "com.gowtham.library.SOURCE_URI";
    static final String EXTRA_TRIMMED_PATH = "com.gowtham.library.TRIMMED_PATH";

    private TrimVideo() {
    }

    public static ActivityBuilder activity(String uri) {
        return new ActivityBuilder(uri);
    }

    public static String getTrimmedVideoPath(Intent intent) {
        return intent.getStringExtra(EXTRA_TRIMMED_PATH);
    }

    public static class ActivityBuilder {

        private final String uri;
        private boolean accurateCut;
        private boolean hideSeekBar;
        private CompressOption compressOption;
        private TrimType trimType;
        private long minSeconds;
        private long maxSeconds;

        ActivityBuilder(String uri) {
            this.uri = uri;
        }

        public ActivityBuilder setAccurateCut(boolean accurateCut) {
            this.accurateCut = accurateCut;
            return this;
        }

        public ActivityBuilder setHideSeekBar(boolean hideSeekBar) {
            this.hideSeekBar = hideSeekBar;
            return this;
        }

        public ActivityBuilder setCompressOption(CompressOption compressOption) {
            this.compressOption = compressOption;
            return this;
        }

        public ActivityBuilder setTrimType(TrimType trimType) {
            this.trimType = trimType;
            return this;
        }

        public ActivityBuilder setMinToMax(long minSeconds, long maxSeconds) {
            this.minSeconds = minSeconds;
            this.maxSeconds = maxSeconds;
            return this;
        }

        public void start(Activity activity, ActivityResultLauncher<Intent> launcher) {
            launcher.launch(new Intent(activity, TrimVideoActivity.class).putExtra(EXTRA_SOURCE_URI, uri));
        }
    }
}
