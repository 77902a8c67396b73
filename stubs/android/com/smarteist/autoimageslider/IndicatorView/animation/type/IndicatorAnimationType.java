// Stand-in for com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType
// (library not served): the indicator animation the app names.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

/**
 * How the page indicator moves between pages.
 */
public enum IndicatorAnimationType {
    WORM
}
