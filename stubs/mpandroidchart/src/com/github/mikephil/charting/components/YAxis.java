// Stands in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a small replacement written for this project.
package com.github.mikephil.charting.components;

/**
 * A y axis on the left or right of the data. The range gets 10% more room above the data (and
 * below it, unless a minimum is fixed).
 */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private final AxisDependency mAxisDependency;

    public YAxis(AxisDependency axisDependency) {
        mAxisDependency = axisDependency;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    /**
     * Labels are always drawn outside the data area.
     */
    public void setPosition(YAxisLabelPosition position) {
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float space = Math.abs(dataMax - dataMin) * 0.1f;
        super.calculate(hasCustomMinimum() ? dataMin : dataMin - space, dataMax + space);
    }
}
