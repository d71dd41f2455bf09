/*
 * Measures AspectRatioImageView under AT_MOST and EXACTLY specs, with attributes either built in
 * code or inflated from photo_viewer. The three cases are both axes fixed, one fixed axis, and a
 * space capped by an ancestor with id pager scaled by widthRatio. The dashboard activity serves
 * only as the Context.
 */
package com.mivorio.dev736739.app830830;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh activity from this
     * initializer.
     */
    private final Activity activity = Robolectric.setupActivity(MainDashboardActivity.class);

    private static ShapeDrawable drawable(int width, int height) {
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(width);
        drawable.setIntrinsicHeight(height);
        return drawable;
    }

    private static int spec(int size) {
        // AT_MOST gives an upper limit that the view may stay under, not a size it must take.
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST);
    }

    private AspectRatioImageView view(String fixedAxes, String widthRatio) {
        // Attributes are built directly rather than inflated, and parentId names the ancestor id
        // used for the cap.
        return new AspectRatioImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fixedAxes, fixedAxes)
                .addAttribute(R.attr.parentId, "@id/pager")
                .addAttribute(R.attr.widthRatio, widthRatio)
                .build());
    }

    @Test
    public void bothAxesFixedFitTheDrawableInsideTheSpace() {
        // The page is inflated with a null root, so the photo has no attached ancestors.
        View page = LayoutInflater.from(activity).inflate(R.layout.photo_viewer, null);
        AspectRatioImageView photo = page.findViewById(R.id.photo);
        photo.setImageDrawable(drawable(200, 100));
        photo.measure(spec(300), spec(300));
        assertEquals(300, photo.getMeasuredWidth());
        // A 2:1 drawable in a 300 by 300 space fills the width: 300 wide, so 150 high.
        assertEquals(150, photo.getMeasuredHeight());
    }

    @Test
    public void oneFixedAxisMakesTheOtherFollowIt() {
        AspectRatioImageView byWidth = view("width", "1.0");
        byWidth.setPadding(10, 5, 10, 5);
        byWidth.setImageDrawable(drawable(200, 100));
        byWidth.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), spec(1000));
        // Width 320 less 20 horizontal padding leaves 300 of content, half of that is 150, and 10
        // of vertical padding makes 160.
        assertEquals(160, byWidth.getMeasuredHeight());

        AspectRatioImageView byHeight = view("height", "1.0");
        byHeight.setImageDrawable(drawable(200, 100));
        byHeight.measure(spec(1000), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        // With no padding, an exact height of 50 at 2:1 gives a width of 100.
        assertEquals(100, byHeight.getMeasuredWidth());
    }

    @Test
    public void theAncestorCapShrinksTheSpace() {
        FrameLayout ancestor = new FrameLayout(activity);
        ancestor.setId(R.id.pager);
        // The ancestor is never measured, so its width of 400 can reach the view only through
        // these layout params.
        ancestor.setLayoutParams(new FrameLayout.LayoutParams(400, 1000));
        AspectRatioImageView capped = view("width|height", "0.5");
        capped.setPadding(10, 0, 10, 0);
        ancestor.addView(capped);
        capped.setImageDrawable(drawable(100, 100));
        // The 1000 limits exceed the cap, so the cap sets the size.
        capped.measure(spec(1000), spec(1000));
        // 400 * 0.5 less 20 padding leaves 180 for the content.
        assertEquals(200, capped.getMeasuredWidth());
        // A square drawable makes the content height equal the 180 content width, and there is no
        // vertical padding.
        assertEquals(180, capped.getMeasuredHeight());
    }
}
