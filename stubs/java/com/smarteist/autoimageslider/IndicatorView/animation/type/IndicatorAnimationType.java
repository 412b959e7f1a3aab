// Stand-in for AutoImageSlider's IndicatorAnimationType (com.github.smarteist:autoimageslider), which is not served.
// The dot-indicator animations the app names.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    WORM,
    SWAP
}
