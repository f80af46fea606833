/*
 * Single callback that reports a menu choice as a CropType.
 */
package app.main;

import com.mivotor.invoices.ui.main.CropType;

public interface MainMenuListener {

    void onMenuItemSelected(CropType cropType);

}
