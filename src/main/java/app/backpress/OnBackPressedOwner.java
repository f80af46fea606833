/*
 * Implementers expose an androidx OnBackPressedDispatcher alongside the r_2 contract.
 */
package app.backpress;

import androidx.activity.OnBackPressedDispatcher;

import livedata.r_2;

public interface OnBackPressedOwner extends r_2 {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
