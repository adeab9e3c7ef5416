/*
 * Robolectric test that finds the app's launcher activity through the package manager and starts
 * it with the launcher Intent. It then prints every visible text on the screen and saves a PNG of
 * the window. Native graphics mode makes the drawing produce real pixels.
 */
package com.example.a123asd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The host's part: starts the launcher activity as Android would, prints its texts, writes its picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.example.a123asd");
        // Resolving ACTION_MAIN with CATEGORY_LAUNCHER against the manifest picks whichever
        // activity is declared as the launcher, so the test never names the class.
        String launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name;
        // setup() runs create, start and resume and makes the window visible; the Intent carries
        // the resolved class name.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class),
                launch.setClassName("com.example.a123asd", launcher)).setup().get();
        // Runs pending main-looper work, such as posted layout, before the views are read.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + launcher);
        printTexts(root);
        // The decor view already has its laid-out size here; a width or height of zero would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screen.png system property sets the output path, and target/screen.png is used when
        // it is unset.
        String png = System.getProperty("screen.png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png);
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty TextView shows its hint in brackets. A view with neither text nor hint
            // yields "[null]", which is dropped.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            if (!shown.equals("[null]")) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
