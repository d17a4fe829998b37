/*
 * Full-screen image viewer that animates an image out of a rectangle on the calling screen. start
 * packs the image URL and that rectangle into intent extras. onCreate reads them back, builds a
 * SmoothImageView in code and starts its enter animation, and onResume loads the image through
 * ImageLoader. A back press runs the exit animation with SmoothImageCloseListener attached as the
 * view's state listener, and onPause turns off the window transition once the activity is
 * finishing.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renlalia.aframe.bitmap.SmoothImageView;
import com.renlalia.lawyerassistant.api.ImageLoader;

public class SmoothImageActivity extends Activity {
    private SmoothImageView imageView;
    private String imageUrl;
    private int locationX;
    private int locationY;
    private int width;
    private int height;
    private View.OnClickListener clickListener;
    private SmoothImageView.BitmapStateListener closeListener;

    /**
     * The extra keys, including the spelling "imagUrl", must match the ones read in onCreate; the
     * caller's requestCode comes back to its onActivityResult.
     */
    public static void start(String imagUrl, int locationX, int locationY, int width, int height, Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SmoothImageActivity.class);
        intent.putExtra("imagUrl", imagUrl);
        intent.putExtra("locationX", locationX);
        intent.putExtra("locationY", locationY);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.imageUrl = intent.getStringExtra("imagUrl");
        // Missing extras default to 0, giving a zero-sized start rectangle at the origin.
        this.locationX = intent.getIntExtra("locationX", 0);
        this.locationY = intent.getIntExtra("locationY", 0);
        this.width = intent.getIntExtra("width", 0);
        this.height = intent.getIntExtra("height", 0);
        this.imageView = new SmoothImageView(this);
        // Takes width and height before the x and y position, a different order from start's
        // parameters.
        this.imageView.setStartRect(this.width, this.height, this.locationX, this.locationY);
        this.imageView.startEnterAnimation();
        // -1 is MATCH_PARENT in both directions, so the view fills the window.
        this.imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(this.imageView);
        setClickListener();
    }

    @Override // android.app.Activity
    protected void onResume() {
        // Runs on every resume, so the image is requested again each time the activity returns to
        // the foreground.
        ImageLoader.getInstance(this).display(this.imageView, this.imageUrl, null);
        super.onResume();
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        this.imageView.destroyDrawingCache();
        this.imageView = null;
        this.clickListener = null;
        this.closeListener = null;
        super.onDestroy();
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // The default back behaviour is not called; a back press only starts the exit animation.
        closeWithAnimation();
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            // Passing 0 for both animations turns off the system transition while finishing,
            // leaving the view's own exit animation as the only one.
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Package-private. The close listener is kept in a field as well as set on the view, and
     * onDestroy clears that field.
     */
    final void closeWithAnimation() {
        this.closeListener = new SmoothImageCloseListener(this);
        this.imageView.setStateListener(this.closeListener);
        this.imageView.startExitAnimation();
    }

    private void setClickListener() {
        this.clickListener = new SmoothImageClickListener(this);
        this.imageView.setOnClickListener(this.clickListener);
    }
}
