/*
 * Wraps a PopupWindow sized to its content and forwards the background, width, showing and
 * dismissing to it. onCreate runs inside this constructor, before any subclass field initialisers
 * run. A subclass's onCreate must therefore work only from its arguments and anchor.
 */
package com.midavo.ramadan;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup that drops down below its anchor view. The constructor ends by calling the subclass's
 * onCreate with the layout and the string array to show, and onCreate hands its view to
 * setContentView. PfBetterPopupWindow is the same popup without an array.
 */
public abstract class LanguagePopupWindow {
	/**
	 * Set before onCreate runs, so subclasses can use it there.
	 */
	protected View anchor;
	private PopupWindow window;

	public LanguagePopupWindow(View anchor, int layoutId, int arrayId) {
		this.anchor = anchor;
		window = new PopupWindow(anchor.getContext());
		// Width and height follow the content until setBackgroundDrawableWidth fixes a width.
		window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable, so Back or a touch elsewhere closes the popup.
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		onCreate(layoutId, arrayId);
	}

	protected abstract void onCreate(int layoutId, int arrayId);

	public void setContentView(View view) {
		window.setContentView(view);
	}

	public void setBackgroundDrawable(Drawable background) {
		window.setBackgroundDrawable(background);
	}

	// Sets the width of the popup, and so of its background.
	public void setBackgroundDrawableWidth(int width) {
		window.setWidth(width);
	}

	// Shows the popup below the anchor, moved by the given offsets.
	public void showLikePopDownMenu(int xOffset, int yOffset) {
		// Offsets are in pixels, x from the anchor's left edge and y from its bottom edge.
		window.showAsDropDown(anchor, xOffset, yOffset);
	}

	public void dismiss() {
		window.dismiss();
	}
}
