// Stand-in for the YouTube Android Player API's player fragment: a plain android.app.Fragment.
package com.google.android.youtube.player;

import android.app.Fragment;

public class YouTubePlayerFragment extends Fragment {
}
