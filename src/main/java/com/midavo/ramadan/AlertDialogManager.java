package com.midavo.ramadan;

/**
 * Held by the screens as their field "alert"; the screens build their dialogs themselves, so it
 * has no members.
 */
public class AlertDialogManager {
}
