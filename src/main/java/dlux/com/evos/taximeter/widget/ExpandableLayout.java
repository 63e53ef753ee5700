/*
 * Collapsible container: it inflates a header layout and a content layout, named by XML
 * attributes, into fixed frames. A tap on the header, or a call to show or hide, animates the
 * content frame's height between its measured size and nothing. Both animations build a fresh
 * Animation that rewrites the layout params on each frame. isAnimationRunning blocks new requests
 * for duration milliseconds, so a second tap cannot start an overlapping animation. Whether to
 * expand or collapse is decided by the content frame's visibility, while isOpened changes only
 * when an animation reaches its last frame.
 */
package dlux.com.evos.taximeter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import dlux.com.evos.R;

public class ExpandableLayout extends RelativeLayout {

    public FrameLayout contentLayout;
    public FrameLayout headerLayout;
    public Integer duration;
    public View contentView;

    public Boolean isOpened = false;
    public Boolean isAnimationRunning = false;
    public ExpandListener expandListener;

    public Animation animation;


    /**
     * Does not call init, so the frames, the content view and duration stay unset when the view is
     * built from code alone.
     */
    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet set) {
        super(context, set);

        init(context, set);
    }

    public ExpandableLayout(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        init(context, set);
    }

    private void init(Context context, AttributeSet attr) {
        View rootView = inflate(context, R.layout.view_expandable, this);
        headerLayout = rootView.findViewById(R.id.view_expandable_headerlayout);

        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.ExpandableLayout);

        int headerLayout = typedArray.getResourceId(2, -1);
        int contentLayout = typedArray.getResourceId(0, -1);
        this.contentLayout = rootView.findViewById(R.id.view_expandable_contentLayout);

        // Both resource attributes default to -1 when absent; if either is missing, construction
        // fails with IllegalArgumentException, after the array has been recycled.
        if (headerLayout == -1 || contentLayout == -1) {
            typedArray.recycle();
            throw new IllegalArgumentException("HeaderLayout and ContentLayout cannot be null!");
        }

        // In the layout editor the check above still runs, but no header or content is inflated
        // and no click handling is installed.
        if (isInEditMode()) {
            typedArray.recycle();
            return;
        }

        // Animation length in milliseconds, 300 when the attribute is absent; it sets both the
        // animation duration and the delay before taps are accepted again.
        int color = typedArray.getInt(1, 300);
        duration = color;

        View headerView = inflate(context, headerLayout, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.headerLayout.addView(headerView);

        View contentView = inflate(context, contentLayout, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.contentView = contentView;
        this.contentLayout.addView(contentView);

        // A one-pixel, INVISIBLE content frame is the collapsed starting state, so the first tap
        // sees INVISIBLE and expands.
        this.contentLayout.getLayoutParams().height = 1;
        this.contentLayout.setVisibility(View.INVISIBLE);
        this.contentLayout.requestLayout();

        this.headerLayout.setOnClickListener(v -> {
            if (isAnimationRunning) return;

            if (this.contentLayout.getVisibility()
                    == View.VISIBLE) {
                collapse(this.contentLayout);
            } else {
                // expanding
                expand(this.contentLayout);
            }

            // The flag is set after the animation starts and is cleared on this thread's looper
            // after duration ms; taps in between are ignored.
            isAnimationRunning = true;

            // через время анимации, изменить флаг
            new Handler().postDelayed(() -> isAnimationRunning = false, duration);
        });

        typedArray.recycle();
    }

    public void hide() {
        if (isAnimationRunning) return;

        this.collapse(this.contentLayout);
        isAnimationRunning = true;

        // через время анимации, изменить флаг
        new Handler().postDelayed(() -> isAnimationRunning = false, duration);
    }

    public void show() {
        if (isAnimationRunning) return;

        this.expand(this.contentLayout);
        isAnimationRunning = true;

        // через время анимации, изменить флаг
        new Handler().postDelayed(() -> isAnimationRunning = false, duration);
    }


    /**
     * Shrinks the view linearly from its current measured height toward zero; for example, 200 px
     * at interpolatedTime 0.25 gives 200 - 50 = 150. On the last frame it only turns the view
     * INVISIBLE and clears isOpened.
     */
    private void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        animation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation transformation) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.INVISIBLE);
                    isOpened = false;
                } else {
                    ViewGroup.LayoutParams p = v.getLayoutParams();
                    p.height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setDuration(duration);
        v.startAnimation(animation);
    }

    private void expand(final View v) {
        if (contentView instanceof AdapterView && ((AdapterView) contentView).getAdapter() != null) {
            ((AdapterView) contentView).getAdapter().getCount();
        }

        // Measures with the parent's exact width and an unspecified height to get the natural
        // content height that the animation grows to.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Starting from zero height and VISIBLE, the view grows as targetHeight * time; for
        // example, 200 px at 0.5 gives 100. The last frame restores WRAP_CONTENT so that later
        // content changes resize the frame.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        animation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    isOpened = true;
                }
                if (interpolatedTime == 1)
                    v.getLayoutParams().height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
                else
                    v.getLayoutParams().height = (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setDuration(duration);
        v.startAnimation(animation);

        // The listener fires as the expansion starts, not when it finishes.
        if (expandListener != null) expandListener.onExpand();
    }

    public void setExpandListener(ExpandListener listener) {
        this.expandListener = listener;
    }

    /**
     * Attaches the listener to the animation built by the latest expand or collapse; each later
     * expand or collapse creates a new Animation without it.
     */
    @Override
    public void setLayoutAnimationListener(Animation.AnimationListener listener) {
        animation.setAnimationListener(listener);
    }

    public void setContentView(View view) {
        this.contentView = view;
    }

    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    public FrameLayout getHeaderLayout() {
        return headerLayout;
    }

    public Boolean isOpened() {
        return isOpened;
    }

    public interface ExpandListener {
        void onExpand();
    }
}
