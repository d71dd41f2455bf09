/*
 * Sizes an ImageView so that its drawable keeps its intrinsic aspect ratio on one or both axes.
 * The constructor reads from styled attributes which axes are fixed, an ancestor id and width and
 * height ratios. onMeasure first narrows the available content size to a fraction of that
 * ancestor's size. It then picks a branch by the fixed axes and passes EXACTLY specs to
 * ImageView.onMeasure. With no drawable, no fixed axis, or a non-positive intrinsic size on the
 * axis used, it measures as a plain ImageView.
 */
package com.mivorio.dev736739.app830830;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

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
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // fixedAxes is a bit set: bit 1 fixes the width and bit 2 fixes the height. A value of 3
        // fixes both.
        this.fixWidth = (a.getInt(R.styleable.AspectRatioImageView_fixedAxes, 0) & 1) == 1;
        this.fixHeight = (a.getInt(R.styleable.AspectRatioImageView_fixedAxes, 0) & 2) == 2;
        // -1 means no ancestor is referenced. Together with the 1.0 ratio defaults, it lets
        // onMeasure skip the ancestor limit entirely.
        this.parentId = a.getResourceId(R.styleable.AspectRatioImageView_parentId, -1);
        this.widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        this.heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        // These sizes exclude padding, so the drawable is scaled to fit the content area. Padding
        // is added back when the final exact specs are built.
        double availableWidth = View.MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        double availableHeight = View.MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;
        // Limit the available size by a ratio of the size of the referenced ancestor view
        if (this.parentId != -1 && (this.widthRatio != 1.0d || this.heightRatio != 1.0d)) {
            ViewParent parent = getParent();
            while (true) {
                // Walks up the parents until one has the configured id. Only the first match is
                // used.
                View view = (View) parent;
                if (view == null) {
                    break;
                } else if (view.getId() == this.parentId) {
                    ViewGroup.LayoutParams parentLp = view.getLayoutParams();
                    if (parentLp != null) {
                        // A fixed positive layout size on the ancestor wins over its measured size
                        // from the last pass. Example: ancestor width 1000, widthRatio 0.5 and
                        // padding 20 give maxWidth 480. The available width shrinks only if it was
                        // larger and maxWidth is positive.
                        double parentWidth = parentLp.width > 0 ? parentLp.width : view.getMeasuredWidth();
                        double maxWidth = (parentWidth * this.widthRatio) - horizontalPadding;
                        double maxHeight = (parentLp.height > 0 ? parentLp.height * this.heightRatio : view.getMeasuredHeight() * this.heightRatio) - verticalPadding;
                        if (maxWidth > 0.0d && availableWidth > maxWidth) {
                            availableWidth = maxWidth;
                        }
                        if (maxHeight > 0.0d && availableHeight > maxHeight) {
                            availableHeight = maxHeight;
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
            if (dWidth <= 0.0d || dHeight <= 0.0d) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            // The smaller of the two scales keeps the drawable inside both bounds. Example: a
            // 200x100 drawable in 400x150 of space gives scales 2 and 1.5, so 1.5 is used and the
            // size is 300x150 plus padding. Adding 0.5 before the int cast rounds to the nearest
            // pixel.
            double widthScale = Math.abs(availableWidth / dWidth);
            double scale = Math.min(widthScale, Math.abs(availableHeight / dHeight));
            int widthFinal = ((int) ((dWidth * scale) + 0.5d)) + horizontalPadding;
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(widthFinal, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(((int) ((dHeight * scale) + 0.5d)) + verticalPadding, View.MeasureSpec.EXACTLY));
        } else if (this.fixWidth) {
            double dWidth = drawable.getIntrinsicWidth();
            if (dWidth > 0.0d) {
                double dHeight = drawable.getIntrinsicHeight();
                // The incoming width spec is kept and the height follows it. Example: 300 of
                // available width and a 200x100 drawable give a height of 150 plus vertical
                // padding.
                double aspect = availableWidth * dHeight / dWidth;
                super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(((int) (aspect + 0.5d)) + verticalPadding, View.MeasureSpec.EXACTLY));
                return;
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (this.fixHeight) {
            double dHeight = drawable.getIntrinsicHeight();
            if (dHeight > 0.0d) {
                double dWidth = drawable.getIntrinsicWidth();
                // Mirrors the fixed-width case: the incoming height spec is kept and the width is
                // derived from it. Example: 150 of height and a 200x100 drawable give a width of
                // 300 plus horizontal padding.
                double aspect = availableHeight * dWidth / dHeight;
                super.onMeasure(View.MeasureSpec.makeMeasureSpec(((int) (aspect + 0.5d)) + horizontalPadding, View.MeasureSpec.EXACTLY), heightMeasureSpec);
                return;
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
