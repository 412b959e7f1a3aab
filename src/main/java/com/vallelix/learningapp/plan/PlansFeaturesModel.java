/*
 * Mutable pair of strings naming one plan feature and its value. The value stays text even when it
 * looks numeric.
 */
package com.vallelix.learningapp.plan;

/**
 * One feature/value line of a plan.
 */
public class PlansFeaturesModel {
    private String feature;
    private String value;

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
