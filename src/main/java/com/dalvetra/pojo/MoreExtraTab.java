/*
 * Holds one extra tab's feature id, title and position as Strings. Position is text, so ordering
 * tabs by it compares characters unless it is parsed, e.g. "10" sorts before "2".
 */
package com.dalvetra.pojo;

public class MoreExtraTab {

    private String FeatureId;
    private String FeatureTitle;
    private String Position;

    public String getFeatureId() {
        return FeatureId;
    }

    public void setFeatureId(String featureId) {
        FeatureId = featureId;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public String getFeatureTitle() {
        return FeatureTitle;
    }

    public void setFeatureTitle(String featureTitle) {
        FeatureTitle = featureTitle;
    }
}
