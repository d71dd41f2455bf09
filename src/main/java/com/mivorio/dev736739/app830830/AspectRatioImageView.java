package com.mivorio.dev736739.app830830;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Sizes the image from its drawable's aspect ratio along the axes marked as fixed. Optionally, the
 * size is capped by a ratio of a chosen ancestor's size.
 */
public class AspectRatioImageView extends ImageView {
    private final boolean fixHeight;
    private final double heightRatio;
    private final boolean fixWidth;
    private final int parentId;
    private final double widthRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        boolean z = true;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // Attribute 0 is a bit set: bit 1 fixes the width and bit 2 fixes the height. A value of 3
        // fixes both.
        this.fixWidth = (a.getInt(0, 0) & 1) == 1;
        this.fixHeight = (a.getInt(0, 0) & 2) != 2 ? false : z;
        // A value of -1 means no ancestor. The ratios default to 1.0, and the ancestor cap applies
        // only when at least one ratio differs from 1.0.
        this.parentId = a.getResourceId(2, -1);
        this.widthRatio = a.getFloat(3, 1.0f);
        this.heightRatio = a.getFloat(1, 1.0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = View.MeasureSpec.getMode(widthMeasureSpec);
        int h = View.MeasureSpec.getMode(heightMeasureSpec);
        int wsize = View.MeasureSpec.getSize(widthMeasureSpec);
        int hsize = View.MeasureSpec.getSize(heightMeasureSpec);
        // These hold the padding totals per axis. They are subtracted to give the content box and
        // added back to the final size.
        int widthWOPadding = getPaddingLeft() + getPaddingRight();
        int heightWOPadding = getPaddingTop() + getPaddingBottom();
        int widthCalc = View.MeasureSpec.getSize(widthMeasureSpec);
        double widthCalc2 = widthCalc - widthWOPadding;
        int heightCalc = View.MeasureSpec.getSize(heightMeasureSpec);
        double heightCalc2 = heightCalc - heightWOPadding;
        // Limit the available size by a ratio of the size of the referenced ancestor view
        if (this.parentId != -1 && (this.widthRatio != 1.0d || this.heightRatio != 1.0d)) {
            ViewParent parent = getParent();
            // Walks up the parents until one has the configured id.
            while (true) {
                View view = (View) parent;
                if (view == null) {
                    break;
                } else if (view.getId() == this.parentId) {
                    ViewGroup.LayoutParams parentLp = view.getLayoutParams();
                    if (parentLp != null) {
                        // Uses the explicit layout width when it is positive, otherwise the
                        // measured width. For example, width 400, ratio 0.5 and padding 20 give a
                        // maximum content width of 180.
                        double parentWidth = parentLp.width > 0 ? parentLp.width : view.getMeasuredWidth();
                        double parentWidth2 = this.widthRatio;
                        Double.isNaN(parentWidth);
                        Double.isNaN(widthWOPadding);
                        double maxWidth = (parentWidth * parentWidth2) - widthWOPadding;
                        double maxHeight = parentLp.height > 0 ? parentLp.height * this.heightRatio : view.getMeasuredHeight() * this.heightRatio;
                        double maxHeight2 = maxHeight - heightWOPadding;
                        // The cap can only shrink the available size, and it is ignored when it is
                        // not positive.
                        if (maxWidth > 0.0d && widthCalc2 > maxWidth) {
                            widthCalc2 = maxWidth;
                        }
                        if (maxHeight2 > 0.0d && heightCalc2 > maxHeight2) {
                            heightCalc2 = maxHeight2;
                        }
                    }
                    break;
                } else {
                    parent = view.getParent();
                }
            }
        }
        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (this.fixWidth && this.fixHeight) {
            double dWidth = drawable.getIntrinsicWidth();
            double dHeight = drawable.getIntrinsicHeight();
            // A drawable with no intrinsic size cannot give a ratio, so default measuring is used.
            if (dWidth <= 0.0d || dHeight <= 0.0d) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            Double.isNaN(dWidth);
            double widthScale = Math.abs(widthCalc2 / dWidth);
            Double.isNaN(dHeight);
            double scale = Math.min(widthScale, Math.abs(heightCalc2 / dHeight));
            Double.isNaN(dWidth);
            int widthFinal2 = ((int) ((dWidth * scale) + 0.5d)) + widthWOPadding;
            Double.isNaN(dHeight);
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(widthFinal2, 1073741824), View.MeasureSpec.makeMeasureSpec(((int) ((dHeight * scale) + 0.5d)) + heightWOPadding, 1073741824));
        } else if (this.fixWidth) {
            // The height follows the width. For example, a 300 content width on a 200x100 drawable
            // gives height 150 plus padding; +0.5 rounds to the nearest pixel.
            double dWidth2 = drawable.getIntrinsicWidth();
            if (dWidth2 > 0.0d) {
                double dHeight2 = drawable.getIntrinsicHeight();
                Double.isNaN(dHeight2);
                Double.isNaN(dWidth2);
                double d = widthCalc2 * dHeight2;
                Double.isNaN(dWidth2);
                double aspect = d / dWidth2;
                super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(((int) (aspect + 0.5d)) + heightWOPadding, 1073741824));
                return;
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (this.fixHeight) {
            // The width follows the height, the same way as the fixed-width case.
            double dHeight3 = drawable.getIntrinsicHeight();
            if (dHeight3 > 0.0d) {
                double dWidth3 = drawable.getIntrinsicWidth();
                Double.isNaN(dWidth3);
                Double.isNaN(dHeight3);
                double d2 = heightCalc2 * dWidth3;
                Double.isNaN(dHeight3);
                double aspect2 = d2 / dHeight3;
                super.onMeasure(View.MeasureSpec.makeMeasureSpec(((int) (aspect2 + 0.5d)) + widthWOPadding, 1073741824), heightMeasureSpec);
                return;
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
