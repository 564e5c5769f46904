/*
 * Lays out exactly two children in layers, and both must exist before measuring, layout or
 * toggling. onMeasure sizes the menu by its own layout params and the content exactly to this
 * layout. onLayout pins the menu to the left edge and shifts the content by the menu's measured
 * width while menuShown is true. toggleMenu and hideMenu flip that flag, switch the menu's
 * visibility and request a new layout, so the slide happens on the next layout pass.
 */
package com.mdnt.midavo.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Root of the screens with a side menu. Child 0 is the menu, laid out at its own width on the
 * left; child 1 is the content, as large as this layout. The content covers the menu until
 * toggleMenu slides it right by the menu's width.
 */
public class MainLayout extends ViewGroup {
	/**
	 * Whether the content is slid right; it starts false, matching onFinishInflate hiding the
	 * menu.
	 */
	private boolean menuShown = false;

	public MainLayout(Context context) {
		super(context);
	}

	public MainLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Takes the spec sizes whatever their mode, so under an AT_MOST spec this layout still
		// takes the full size offered.
		setMeasuredDimension(width, height);
		// The menu keeps the width its layout asks for; the content fills this layout.
		measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec);
		getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View menu = getChildAt(0);
		View content = getChildAt(1);
		menu.layout(0, 0, menu.getMeasuredWidth(), b - t);
		// Example: a 240 px menu in a 720 px layout puts the content at 240..960 when shown,
		// pushing its right part off-screen, and at 0..720 when hidden.
		int offset = menuShown ? menu.getMeasuredWidth() : 0;
		content.layout(offset, 0, offset + r - l, b - t);
	}

	// Shows the menu when it is hidden, hides it when it is shown.
	public void toggleMenu() {
		menuShown = !menuShown;
		getChildAt(0).setVisibility(menuShown ? View.VISIBLE : View.INVISIBLE);
		// The offset is applied only in onLayout, so without this request the content would stay
		// where it is until some other layout pass.
		requestLayout();
	}

	public void hideMenu() {
		// The guard keeps a hidden menu hidden, since toggleMenu alone would show it.
		if (menuShown) {
			toggleMenu();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The menu starts hidden behind the content.
		getChildAt(0).setVisibility(View.INVISIBLE);
	}
}
