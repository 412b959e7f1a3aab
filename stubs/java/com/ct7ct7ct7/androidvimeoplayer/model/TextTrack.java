// Stand-in for the subtitle track of the Vimeo player library (com.ct7ct7ct7 androidvimeoplayer).
// The stand-in player has no subtitles, so it only ever hands out empty arrays of these.
package com.ct7ct7ct7.androidvimeoplayer.model;

public class TextTrack {
}
