/*
 * Draws one dot per page of an attached ViewPager, with the dot at currentPage dark grey and the
 * rest light grey. setViewPager registers the view as the pager's page-change listener and reads
 * its current item. onPageSelected then keeps currentPage in step and redraws. onMeasure and
 * onDraw both take the dot count from the pager's adapter, so with no pager or no adapter the view
 * is only as wide as its padding and draws nothing.
 */
package com.dalvetra.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager, one per page, the current page's dot filled; it follows the
 * pager as pages change.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final float radius;
    private final float gap;
    private final Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp: at density 2 the radius is 8px and the gap 12px.
        radius = 4 * density;
        gap = 6 * density;
        paintPage.setStyle(Paint.Style.FILL);
        paintPage.setColor(Color.LTGRAY);
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(Color.DKGRAY);
    }

    /**
     * Attaching the same pager again returns early, so the listener is not added twice; an earlier
     * pager is detached first. view must not be null.
     */
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // initialPosition replaces the item just read from the pager and holds until the next
        // onPageSelected.
        currentPage = initialPosition;
        invalidate();
    }

    private int getPageCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // With 3 pages, density 2 and no padding: 3*16 + 2*12 gives 72px by 16px, which
        // resolveSize then fits to the parent's spec.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(count - 1, 0) * gap);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float rowWidth = count * 2 * radius + (count - 1) * gap;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Centres step by one diameter plus the gap: radius 8 and gap 12 put them at left+8,
            // left+28 and left+48.
            float centerX = left + radius + i * (2 * radius + gap);
            canvas.drawCircle(centerX, centerY, radius, i == currentPage ? paintFill : paintPage);
        }
    }

    /**
     * Scroll progress is ignored, so the filled dot jumps on selection instead of sliding.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
