// Stand-in for com.smarteist.autoimageslider.SliderView (library not served): shows its adapter's
// pages one at a time, with a row of dots for the pages, and moves to the next page every few
// seconds while auto cycling.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

/**
 * A slider of pages from a {@link SliderViewAdapter}.
 */
public class SliderView extends LinearLayout {
    /**
     * The animation is ignored in this stub, whereas the library uses the given type to animate
     * its page indicator.
     */
    private final FrameLayout page;
    private final TextView indicator;
    private SliderViewAdapter<SliderViewAdapter.ViewHolder> adapter;
    private final Runnable refresh = this::showPage;
    private int current;
    private int direction = 1;
    private int scrollTimeInSec = 2;
    private int selectedColor = Color.WHITE;
    private int unselectedColor = Color.GRAY;
    private boolean cycling;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!cycling || adapter == null || adapter.getCount() == 0) return;
            int count = adapter.getCount();
            current = ((current + (direction == 0 ? -1 : 1)) % count + count) % count;
            showPage();
            postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        page = new FrameLayout(context);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @SuppressWarnings("unchecked")
    public void setSliderAdapter(SliderViewAdapter<?> sliderAdapter) {
        if (adapter != null) adapter.unregisterObserver(refresh);
        adapter = (SliderViewAdapter<SliderViewAdapter.ViewHolder>) sliderAdapter;
        adapter.registerObserver(refresh);
        current = 0;
        showPage();
    }

    public void setIndicatorAnimation(IndicatorAnimationType animation) {
    }

    /**
     * Ignored in this stub, whereas the library applies the given transformation when one page
     * replaces the next.
     */
    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    /** 0 cycles backwards, anything else forwards. */
    public void setAutoCycleDirection(int direction) {
        this.direction = direction;
    }

    public void setIndicatorSelectedColor(int color) {
        selectedColor = color;
        showPage();
    }

    public void setIndicatorUnselectedColor(int color) {
        unselectedColor = color;
        showPage();
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = Math.max(1, seconds);
    }

    public void startAutoCycle() {
        removeCallbacks(next);
        cycling = true;
        postDelayed(next, scrollTimeInSec * 1000L);
    }

    private void showPage() {
        page.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            indicator.setText("");
            return;
        }
        current = Math.min(current, count - 1);
        SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(page);
        adapter.onBindViewHolder(holder, current);
        page.addView(holder.itemView);
        android.text.SpannableStringBuilder dots = new android.text.SpannableStringBuilder();
        for (int i = 0; i < count; i++) {
            int start = dots.length();
            dots.append("\u25CF ");
            dots.setSpan(new android.text.style.ForegroundColorSpan(i == current ? selectedColor : unselectedColor),
                    start, dots.length(), 0);
        }
        indicator.setText(dots);
    }
}
