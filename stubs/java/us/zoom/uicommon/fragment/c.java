// Stand-in for the Zoom meeting SDK's obfuscated base fragment us.zoom.uicommon.fragment.c
// (the SDK is not served here). A plain AndroidX fragment.
package us.zoom.uicommon.fragment;

import androidx.fragment.app.Fragment;

public class c extends Fragment {
}
