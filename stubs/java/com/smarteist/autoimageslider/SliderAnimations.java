// Stand-in for AutoImageSlider's SliderAnimations (com.github.smarteist:autoimageslider), which is not served.
// The page-change transitions the app asks for.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION,
    CUBEINROTATIONTRANSFORMATION
}
