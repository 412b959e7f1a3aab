package com.vallelix.learningapp;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Robolectric's port of Android's resource-name parser lacks the device's skipping of a leading
 * "@", so getIdentifier("@drawable/x", null, package) gives 0 here where a device finds the
 * drawable (MaterialAdapter, CurrentAffairsAdapter and LiveclassAdapter look icons up so). Tests
 * of those screens use this shadow: it drops the "@" and asks Robolectric's own lookup.
 */
@Implements(AssetManager.class)
public class ShadowResourceNames extends ShadowArscAssetManager14 {

    @Implementation
    protected static int nativeGetResourceIdentifier(long ptr, String name, String defType, String defPackage) {
        return ShadowArscAssetManager14.nativeGetResourceIdentifier(ptr, name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
    }
}
