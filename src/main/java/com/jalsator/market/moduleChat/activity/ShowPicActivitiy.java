/*
 * Shows one picture full screen and lets the user drag it with one finger or pinch-zoom it with
 * two. onCreate puts a PicContainerLayout into the view area; that layout holds a screen-sized
 * ZoomImageView decoded from the "picPath" extra, and a click on the area closes the screen.
 * ZoomImageView moves itself by resetting its own layout bounds on each move event. Each pinch
 * step grows or shrinks its frame by a fixed fraction. On release it snaps back inside the screen
 * with a short slide animation, then enlarges itself until both sides are at least 100 px.
 */
package com.jalsator.market.moduleChat.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalsator.market.R;

/**
 * 调整view大小和拖拽
 */
public class ShowPicActivitiy extends Activity {

    private LinearLayout viewArea;//图像展示区域
    private PicContainerLayout picContainer;
    private LinearLayout.LayoutParams layoutParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_chat_show_pic);
        viewArea = (LinearLayout) findViewById(R.id.ll_viewArea);
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The picture is decoded from the file path in the "picPath" extra.
        picContainer = new PicContainerLayout(this, getIntent().getStringExtra("picPath"));
        viewArea.addView(picContainer, layoutParams);
        viewArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    class PicContainerLayout extends FrameLayout {
        private ZoomImageView zoomImageView;
        private int screenWidth;
        private int screenHeight;
        private DisplayMetrics displayMetrics;

        @SuppressWarnings("deprecation")
        PicContainerLayout(Context context, String url) {
            super(context);
            // Screen size in pixels from the default display. ZoomImageView keeps it to decide
            // where to snap back after a drag.
            screenWidth = ((Activity) context).getWindowManager()
                    .getDefaultDisplay().getWidth();
            screenHeight = ((Activity) context).getWindowManager()
                    .getDefaultDisplay().getHeight();
            // The image view starts exactly screen-sized and centred in the container.
            zoomImageView = new ZoomImageView(context, screenWidth,
                    screenHeight);
            zoomImageView.setImageBitmap(BitmapFactory.decodeFile(url));
            LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    screenWidth, screenHeight);
            layoutParams.gravity = Gravity.CENTER;
            zoomImageView.setLayoutParams(layoutParams);
            this.addView(zoomImageView);
        }

    }

    class ZoomImageView extends android.support.v7.widget.AppCompatImageView {
        /**
         * MODE_DRAG is set on the first finger down. MODE_ZOOM is set once a second finger lands
         * more than 10 px from the first. MODE_NONE is set when a second finger lifts or the
         * gesture ends.
         */
        final static int MODE_NONE = 0, MODE_DRAG = 1, MODE_ZOOM = 2;
        final static int DIRECTION_ENLARGE = 3, DIRECTION_SHRINK = 4;
        /**
         * startX/startY hold the touch point's offset from the view's left and top at finger down,
         * and lastX/lastY the last raw screen position. So left = lastX - startX keeps the same
         * part of the picture under the finger.
         */
        private int startX, startY;
        private int lastX, lastY;
        private int touchMode = MODE_NONE;
        private float previousDistance;
        private float currentDistance;
        /**
         * Fraction of the current width and height moved per side on each zoom step. At width 1000
         * each side moves 40 px, giving 1080 when enlarging or 920 when shrinking.
         */
        private float scale = 0.04f;
        private TranslateAnimation mTransAnim;
        private int screenWidth;
        private int screenHeight;

        ZoomImageView(Context context, int screenWidth, int screenHeight) {
            super(context);
            this.setPadding(0, 0, 0, 0);
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
        }

        /**
         * Pixel distance between the first two pointers; it needs at least two pointers down.
         */
        private float distance(MotionEvent motionEvent) {
            float x = motionEvent.getX(0) - motionEvent.getX(1);
            float y = motionEvent.getY(0) - motionEvent.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }

        @SuppressLint("NewApi")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int offsetX;
            int offsetY;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    touchMode = MODE_DRAG;
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    startX = lastX - this.getLeft();
                    startY = lastY - this.getTop();
                    if (event.getPointerCount() == 2)
                        previousDistance = distance(event);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Pointers 10 px apart or closer are not taken as a pinch, so the mode stays
                    // DRAG.
                    if (distance(event) > 10f) {
                        touchMode = MODE_ZOOM;
                        previousDistance = distance(event);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting either finger of a pinch ends the gesture. Dragging resumes only
                    // after a new first finger goes down.
                    touchMode = MODE_NONE;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == MODE_DRAG) {
                        // The view is placed from the stored position first and only then is the
                        // new raw position recorded, so each move applies the previous event's
                        // coordinates.
                        int left = lastX - startX;
                        int top = lastY - startY;
                        int right = lastX + this.getWidth() - startX;
                        int bottom = lastY - startY + this.getHeight();
                        this.placeBounds(left, top, right, bottom);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                    } else if (touchMode == MODE_ZOOM) {
                        if (distance(event) > 10f) {
                            currentDistance = distance(event);
                            float distanceChange = currentDistance - previousDistance;
                            // A change of 5 px or less is skipped without updating
                            // previousDistance, so a slow pinch accumulates until it passes 5 px.
                            // At width 70 or less no step runs in either direction. Each accepted
                            // step scales by the fixed fraction, however far the fingers moved.
                            if (distanceChange == 0 || Math.abs(distanceChange) <= 5f
                                    || this.getWidth() <= 70)
                                break;
                            else if (distanceChange > 0)
                                this.scaleImage(this.scale, DIRECTION_ENLARGE);
                            else
                                this.scaleImage(this.scale, DIRECTION_SHRINK);
                            previousDistance = currentDistance;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    offsetX = 0;
                    offsetY = 0;
                    // Snap back on release. A view no taller than the screen is pulled fully on
                    // screen. A taller one is moved so no gap shows at the top or bottom.
                    // offsetY keeps the offset for the slide animation.
                    if (this.getHeight() <= screenHeight) {
                        // Example with screenHeight 1920 and height 1000: top -50 gives offsetY
                        // -50 and the view moves to top 0. The slide starts 50 px higher and ends
                        // in place.
                        if (this.getTop() < 0) {
                            offsetY = this.getTop();
                            this.layout(this.getLeft(), 0, this.getRight(),
                                    0 + this.getHeight());
                        } else if (this.getBottom() >= screenHeight) {
                            // With top 1000 the bottom is 2000, so offsetY = 1000 - 1920 + 1000 =
                            // 80 and the new top is 920, 80 px above the old spot.
                            offsetY = this.getHeight() - screenHeight
                                    + this.getTop();
                            this.layout(
                                    this.getLeft(),
                                    screenHeight - this.getHeight(),
                                    this.getRight(),
                                    screenHeight
                            );
                        }
                    } else {
                        int top = this.getTop();
                        // This bottom is how far the view's bottom edge lies below the screen's.
                        // Height 2400 with top -600 gives -120, a 120 px gap, so the view moves to
                        // top -480 with offsetY -120.
                        int bottom = this.getHeight() - screenHeight
                                + this.getTop();
                        if (top > 0) {
                            this.layout(this.getLeft(), 0, this.getRight(), 0
                                    + this.getHeight());
                            offsetY = top;
                        } else if (bottom < 0) {
                            this.layout(
                                    this.getLeft(),
                                    screenHeight - this.getHeight(),
                                    this.getRight(),
                                    screenHeight
                            );
                            offsetY = bottom;
                        }
                    }
                    // The same rules on the horizontal axis, with screenWidth and left/right in
                    // place of top/bottom.
                    if (this.getWidth() <= this.screenWidth) {
                        if (this.getLeft() < 0) {
                            offsetX = this.getLeft();
                            this.layout(0, this.getTop(), 0 + this.getWidth(),
                                    this.getBottom());
                        } else if (this.getRight() > this.screenWidth) {
                            offsetX = this.getWidth() - this.screenWidth
                                    + this.getLeft();
                            this.layout(
                                    screenWidth - this.getWidth(),
                                    this.getTop(),
                                    screenWidth,
                                    this.getBottom()
                            );
                        }
                    } else {
                        int left = this.getLeft();
                        int right = this.getWidth() - this.screenWidth
                                + this.getLeft();
                        if (left > 0) {
                            this.layout(0, this.getTop(), 0 + this.getWidth(),
                                    this.getBottom());
                            offsetX = left;
                        } else if (right < 0) {
                            this.layout(
                                    screenWidth - this.getWidth(),
                                    this.getTop(),
                                    screenWidth,
                                    this.getBottom()
                            );
                            offsetX = right;
                        }
                    }
                    // A view under 100 px on either side is enlarged step by step, about 8% per
                    // step. setFrame updates getWidth and getHeight at once, so the loop condition
                    // sees each step.
                    while (this.getHeight() < 100 || this.getWidth() < 100) {
                        this.scaleImage(this.scale, DIRECTION_ENLARGE);
                    }
                    if (offsetX != 0 || offsetY != 0) {
                        // The offsets are relative to the new position. The animation starts at
                        // the old spot and ends at 0 over 500 ms, so the jump already made by
                        // layout shows as a slide.
                        mTransAnim = new TranslateAnimation(offsetX, 0,
                                offsetY, 0);
                        mTransAnim.setDuration(500);
                        this.startAnimation(mTransAnim);
                    }
                    touchMode = MODE_NONE;
                    break;
            }
            // Every event is consumed, so this view receives the whole gesture.
            return true;
        }

        /**
         * Enlarge moves each edge outward by s times the current size and shrink moves it inward,
         * so the centre stays put up to int truncation. setFrame sets the bounds directly without
         * a layout pass.
         */
        private void scaleImage(float s, int direction) {
//           the screen size was fixed. so when the size of bitmap is ennlarged, part of the bitmap will hide
            if (direction == DIRECTION_ENLARGE) {
                this.setFrame(this.getLeft() - (int) (this.getWidth() * s),
                        this.getTop() - (int) (this.getHeight() * s),
                        this.getRight() + (int) (this.getWidth() * s),
                        this.getBottom() + (int) (this.getHeight() * s));
            } else if (direction == DIRECTION_SHRINK) {
                this.setFrame(this.getLeft() + (int) (this.getWidth() * s),
                        this.getTop() + (int) (this.getHeight() * s),
                        this.getRight() - (int) (this.getWidth() * s),
                        this.getBottom() - (int) (this.getHeight() * s));
            }
        }

        /**
         * Drag moves set the new bounds directly through layout.
         */
        private void placeBounds(int left, int top, int right, int bottom) {
            this.layout(left, top, right, bottom);
        }
    }
}
