// Stand-in for a missing part of the com.dorvilin scale SDK: how alike two images are.
package com.dorvilin.common.model.file;

import com.dorvilin.common.model.simple.JSONModel;

public class ImageSimilar extends JSONModel {
    private String source;
    private String target;
    // Bits that differ between the two 64-bit average hashes
    private Integer distance;
    // 1 - distance / 64
    private Double similarity;

    public ImageSimilar() {
    }

    public ImageSimilar(String source, String target, Integer distance) {
        this.source = source;
        this.target = target;
        this.distance = distance;
        this.similarity = distance == null ? null : 1 - distance / 64.0;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Double getSimilarity() {
        return similarity;
    }

    public void setSimilarity(Double similarity) {
        this.similarity = similarity;
    }
}
