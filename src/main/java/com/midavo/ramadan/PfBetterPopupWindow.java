/*
 * Adapts the two-argument onCreate of LanguagePopupWindow to a one-argument form and passes 0 as
 * the array id.
 */
package com.midavo.ramadan;

import android.view.View;

/**
 * The drop-down popup of LanguagePopupWindow for a layout alone: the constructor ends by calling
 * the subclass's onCreate with the layout.
 */
public abstract class PfBetterPopupWindow extends LanguagePopupWindow {

	public PfBetterPopupWindow(View anchor, int layoutId) {
		super(anchor, layoutId, 0);
	}

	/**
	 * Being final stops subclasses from overriding this adapter, so the layout-only onCreate is
	 * always the one called.
	 */
	@Override
	protected final void onCreate(int layoutId, int arrayId) {
		onCreate(layoutId);
	}

	protected abstract void onCreate(int layoutId);
}
