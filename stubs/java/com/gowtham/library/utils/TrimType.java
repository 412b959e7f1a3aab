// Stand-in for the video trimmer's TrimType (com.gowtham.library.utils).
package com.gowtham.library.utils;

public enum TrimType {
    MIN_MAX_DURATION
}
