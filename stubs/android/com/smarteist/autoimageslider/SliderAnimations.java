// Stand-in for com.smarteist.autoimageslider.SliderAnimations (library not served): the page
// transition the app names.
package com.smarteist.autoimageslider;

/**
 * How one page replaces the next.
 */
public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
