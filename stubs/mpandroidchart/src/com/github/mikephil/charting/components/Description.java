// Stands in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a small replacement written for this project.
package com.github.mikephil.charting.components;

/**
 * The chart's description label. No caller gives it a text, so there is nothing to draw; only
 * its switch is kept.
 */
public class Description extends ComponentBase {
}
