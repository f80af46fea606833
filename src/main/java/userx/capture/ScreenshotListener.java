/*
 * Empty ScreenshotWatcher callback, handed to each watcher built when an activity is created.
 */
package userx.capture;

public class ScreenshotListener implements ScreenshotWatcher.Callback {}
