// Stands in for the image slider library's ImageSlider view.
package com.denzcoskun.imageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;

import java.util.List;

public class ImageSlider extends FrameLayout {

    private static final long SLIDE_DELAY = 3000;

    private final ImageView imageView;
    private List<SlideModel> imageList;
    private int current;
    private final Runnable nextSlide = () -> {
        current = (current + 1) % imageList.size();
        showCurrent();
    };

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageList(List<SlideModel> imageList) {
        removeCallbacks(nextSlide);
        this.imageList = imageList;
        current = 0;
        showCurrent();
    }

    public void setImageList(List<SlideModel> imageList, ScaleTypes scaleType) {
        imageView.setScaleType(scaleType.getScaleType());
        setImageList(imageList);
    }

    private void showCurrent() {
        // Only the slide's image resource is shown here; the title given to SlideModel is never
        // drawn, though the library shows slide titles.
        imageView.setImageResource(imageList.get(current).getImagePath());
        postDelayed(nextSlide, SLIDE_DELAY);
    }
}
