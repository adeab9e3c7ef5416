// Stands in for the image slider library's SlideModel.
package com.denzcoskun.imageslider.models;

public class SlideModel {
    private int imagePath;
    private String title;

    public SlideModel(int imagePath, String title) {
        this.imagePath = imagePath;
        this.title = title;
    }

    public int getImagePath() {
        return imagePath;
    }
}
