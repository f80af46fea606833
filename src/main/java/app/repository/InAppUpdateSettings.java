/*
 * Holds the texts and settings for an in-app update prompt: title, message, URL, version, button
 * and label texts and a store id, each with a setter, plus a whole ConfigInAppUpdate object.
 */
package app.repository;

import com.mivotor.invoices.data.entities.ConfigInAppUpdate;

public interface InAppUpdateSettings {
    String getUpdateTitle();

    String getUpdateMessage();

    void setUpdateTitle(String title);

    /**
     * Stores the config object as a whole, alongside the individually settable fields.
     */
    void setConfig(ConfigInAppUpdate configInAppUpdate);

    void setUpdateMessage(String message);

    void setUpdateUrl(String url);

    String getUpdateUrl();

    void setUpdateVersion(String version);

    String getUpdateVersion();

    String getUpdateButton();

    String getDismissButton();

    void setUpdateButton(String updateButton);

    String getDismissLabel();

    ConfigInAppUpdate getConfig();

    void setDismissLabel(String string);

    void setDismissButton(String dismissButton);

    String getLaterLabel();

    void setLaterLabel(String later);

    String getRemindLabel();

    void setRemindLabel(String remindMe);

    void setStoreId(String storeId);
}
