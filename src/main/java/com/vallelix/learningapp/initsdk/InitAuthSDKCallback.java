/*
 * Adds no methods; implementers receive ZoomSDKInitializeListener's initialization callbacks.
 */
package com.vallelix.learningapp.initsdk;

import us.zoom.sdk.ZoomSDKInitializeListener;

public interface InitAuthSDKCallback extends ZoomSDKInitializeListener {

}
