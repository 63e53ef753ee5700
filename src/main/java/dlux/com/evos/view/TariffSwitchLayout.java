/*
 * A two-position switch with a label on each side and a marker image that sits over the selected
 * side. The X of each touch release is stored, and the following click compares it with half the
 * view width to decide whether to move. A move fades the leaving label's color and the image out,
 * realigns the image, then fades the arriving label and the image in. Only then does it flip
 * onRight and notify the listener. setOutOfCityTariff instead snaps to a position with no
 * animation and no callback.
 */
package dlux.com.evos.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import dlux.com.evos.R;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.ui.IStyleable;

public class TariffSwitchLayout extends RelativeLayout implements IStyleable {

    /**
     * Both durations are in milliseconds and apply only to the label color animators; the image
     * fades take their timing from the fade_in and fade_out anim resources.
     */
    public static final int FADE_IN_TIME = 150;
    public static final int FADE_OUT_TIME = 300;
    public CustomTextView cvLabelRight;
    public CustomTextView cvLabelLeft;
    public ImageView ivSwitch;
    /**
     * X of the last ACTION_UP, relative to this view, read by the click listener that runs after
     * it.
     */
    public float clickX;
    /**
     * True when the right side is selected; during an animation it still holds the old side until
     * the fade-in finishes.
     */
    public boolean onRight;
    /**
     * Set for the whole fade-out plus fade-in sequence so that clicks arriving meanwhile are
     * dropped instead of starting overlapping animations.
     */
    public boolean isAnimated;
    public OnSwitchChangeListener changeListener;

    public interface OnSwitchChangeListener {
        void onValueChanged(boolean result);
    }

    public TariffSwitchLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public TariffSwitchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public TariffSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TariffSwitchLayout(Context context) {
        super(context);
        init(null);
    }

    /**
     * The labels and switcher must exist in the tariff_switch layout, since every later method
     * uses them without null checks.
     */
    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.tariff_switch, this);
        cvLabelLeft = findViewById(R.id.label_left);
        cvLabelRight = findViewById(R.id.label_right);
        ivSwitch = findViewById(R.id.switcher);
        onRight = false;
        isAnimated = false;
        initListeners();
    }

    private void initListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on the side that is already selected do nothing. With width 201,
                // getWidth() / 2 is the integer 100. A release at 100.0 while on the left switches
                // right, and 99.9 while on the right switches left.
                if (needToSwitchToRight()) {
                    switchOnRight(true);
                } else if (needToSwitchToLeft()) {
                    switchOnRight(false);
                }
            }

            private boolean needToSwitchToLeft() {
                return clickX < getWidth() / 2 && onRight;
            }

            private boolean needToSwitchToRight() {
                return clickX >= getWidth() / 2 && !onRight;
            }
        });
        // Returning false lets normal touch handling continue, so the click still fires on this
        // same ACTION_UP after clickX has been saved.
        setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                saveCoords(event);
            }
            return false;
        });
    }

    private void saveCoords(MotionEvent event) {
        clickX = event.getX();
    }

    /**
     * Applies the current onRight value at once: selected label in the main text color, the other
     * in the secondary color, and the image aligned to the selected side and made visible.
     */
    private void setToRight() {
        LayoutParams layoutParams = (LayoutParams) ivSwitch.getLayoutParams();
        if (onRight) {
            cvLabelLeft.setTextColor(Settings.getSecondaryTextColor());
            cvLabelRight.setTextColor(Settings.getTextColor());
            alignRight(layoutParams);
        } else {
            cvLabelLeft.setTextColor(Settings.getTextColor());
            cvLabelRight.setTextColor(Settings.getSecondaryTextColor());
            alignLeft(layoutParams);
        }
        ivSwitch.setLayoutParams(layoutParams);
        ivSwitch.setVisibility(VISIBLE);
    }

    /**
     * Start/end rules and removeRule need API 17, hence the check. Clearing the opposite side's
     * rules keeps the image from being pinned to both edges.
     */
    private void alignLeft(LayoutParams params) {
        params.addRule(ALIGN_PARENT_LEFT);
        if (Build.VERSION.SDK_INT > 16) {
            params.addRule(ALIGN_PARENT_START);
            params.removeRule(ALIGN_PARENT_RIGHT);
            params.removeRule(ALIGN_PARENT_END);
        }
    }

    private void alignRight(LayoutParams params) {
        params.addRule(ALIGN_PARENT_RIGHT);
        if (Build.VERSION.SDK_INT > 16) {
            params.addRule(ALIGN_PARENT_END);
            params.removeRule(ALIGN_PARENT_LEFT);
            params.removeRule(ALIGN_PARENT_START);
        }
    }

    /**
     * Ignored while a previous switch is still animating. Each color animator interpolates between
     * the resolved color ints through ArgbEvaluator, so intermediate frames are blended colors.
     */
    private void switchOnRight(final boolean toRight) {
        if (isAnimated) {
            return;
        }
        isAnimated = true;
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                ContextCompat.getColor(getContext(), Settings.getTextEnabledColorId()),
                ContextCompat.getColor(getContext(), Settings.getSecondaryTextEnabledColorId()));
        colorAnimation.setDuration(FADE_OUT_TIME);
        // Moving right means leaving the left side, so the left label dims from text color to
        // secondary color; moving left dims the right label.
        colorAnimation.addUpdateListener(animator -> {
            if (toRight) {
                cvLabelLeft.setTextColor((int) animator.getAnimatedValue());
            } else {
                cvLabelRight.setTextColor((int) animator.getAnimatedValue());
            }
        });
        colorAnimation.start();
        Animation aniFadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        ivSwitch.startAnimation(aniFadeOut);
        aniFadeOut.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationEnd(Animation arg0) {
                // The image is realigned only after it has fully faded out, so the jump to the
                // other side is not visible.
                LayoutParams layoutParams = (LayoutParams) ivSwitch.getLayoutParams();
                if (toRight) {
                    alignRight(layoutParams);
                } else {
                    alignLeft(layoutParams);
                }
                ivSwitch.setLayoutParams(layoutParams);
                ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                        ContextCompat.getColor(getContext(), Settings.getSecondaryTextEnabledColorId()),
                        ContextCompat.getColor(getContext(), Settings.getTextEnabledColorId()));
                colorAnimation.setDuration(FADE_IN_TIME);
                colorAnimation.addUpdateListener(animator -> {
                    // The arriving side's label brightens from secondary color to text color over
                    // the shorter fade-in time.
                    if (toRight) {
                        cvLabelRight.setTextColor((int) animator.getAnimatedValue());
                    } else {
                        cvLabelLeft.setTextColor((int) animator.getAnimatedValue());
                    }
                });
                colorAnimation.start();
                Animation aniFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
                ivSwitch.startAnimation(aniFadeIn);
                aniFadeIn.setAnimationListener(new Animation.AnimationListener(){
                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // The state flips and the listener fires only once the visual move is
                        // complete. isAnimated is still true during the callback, so a click
                        // handled inside it is ignored.
                        switchOnRight();
                        isAnimated = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });


    }

    /**
     * The labels are restyled first and then the unselected one is dimmed, so applyStyle may be
     * called repeatedly, for example after a theme change. The marker drawable is picked by dark
     * or day theme.
     */
    @Override
    public void applyStyle() {
        cvLabelLeft.applyStyle();
        cvLabelRight.applyStyle();
        if (onRight) {
            cvLabelLeft.setTextColor(Settings.getSecondaryTextColor());
        } else {
            cvLabelRight.setTextColor(Settings.getSecondaryTextColor());
        }
        if (Settings.isThemeDark()) {
            ivSwitch.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_taximeter_selected_tariff));
        } else {
            ivSwitch.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_taximeter_selected_tariff_day));
        }
    }

    public void setOnChangeListener(OnSwitchChangeListener listener) {
        changeListener = listener;
    }

    /**
     * True selects the right side; unlike a user click, this neither animates nor calls the change
     * listener.
     */
    public void setOutOfCityTariff(boolean isOutOfCityTariff) {
        onRight = isOutOfCityTariff;
        setToRight();
    }

    /**
     * The listener is optional and receives the new value, true meaning right.
     */
    private void switchOnRight() {
        onRight = !onRight;
        if (changeListener != null) {
            changeListener.onValueChanged(onRight);
        }
    }
}
