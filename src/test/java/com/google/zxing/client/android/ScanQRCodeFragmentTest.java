/*
 * Robolectric test of the launch helpers ScanQRCodeFragment.show and ScanQRCodeFragment.shows.
 * From an attached fragment, each must start SimpleActivity, and that activity must host a
 * ScanQRCodeFragment in the content area titled "Scan QR code". Called with a detached fragment,
 * shows must start nothing.
 */
package com.google.zxing.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zipow.videobox.SimpleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanQRCodeFragmentTest {

    /** The intent opens the SDK's SimpleActivity, which then shows the scanner with its title. */
    private static void assertOpensTheScanner(Intent intent) {
        assertEquals(SimpleActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the lifecycle through resume, so the fragment transaction is done before
        // the lookup.
        FragmentActivity shown = Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();
        // The scanner is expected in the window's root content container.
        Fragment scanner = shown.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(scanner instanceof ScanQRCodeFragment);
        assertEquals("Scan QR code", scanner.requireArguments().getString(ScanQRCodeFragment.ARG_TITLE_TEXT));
    }

    @Test
    public void showAndShowsOpenTheScanner() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment from = new Fragment();
        // commitNow attaches the fragment at once, so it has an activity when show is called.
        host.getSupportFragmentManager().beginTransaction().add(from, "from").commitNow();

        ScanQRCodeFragment.show(from, ScanQRCodeFragment.REQUEST_CAMERA_FOR_SCAN_QR);
        // getNextStartedActivity removes the intent it returns. Each check therefore sees only the
        // intent from the call just before it.
        assertOpensTheScanner(shadowOf(host).getNextStartedActivity());
        ScanQRCodeFragment.shows(from, ScanQRCodeFragment.REQUEST_CAMERA_FOR_SCAN_QR);
        assertOpensTheScanner(shadowOf(host).getNextStartedActivity());

        // A fragment that is not attached opens nothing.
        ScanQRCodeFragment.shows(new Fragment(), ScanQRCodeFragment.REQUEST_CAMERA_FOR_SCAN_QR);
        // A null result means the queue is empty, because the two earlier intents were already
        // taken.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
