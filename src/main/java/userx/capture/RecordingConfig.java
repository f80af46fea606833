/*
 * Mutable capture settings with their defaults; the capture loop reads them to pause, to choose
 * what and how to render, and to pick frame rate and storage limits.
 */
package userx.capture;

import pro.userx.server.model.response.VideoQuality;

public class RecordingConfig {

    public static RecordingConfig instance;

    public boolean captureEnabled = true;
    public boolean screenshotsEnabled = true;

    public boolean autoStart = true;

    public VideoQuality quality = VideoQuality.LOW;

    /**
     * 100 MiB, that is 104857600 bytes; capture goes ahead only while free space is above this.
     */
    public long maxStorageBytes = 100 * 1024 * 1024;

    public boolean debugMode = false;

    public boolean verbose = false;

    /**
     * Zero or less means the stored FPS preference is used instead.
     */
    public long fpsOverride = -1;

    public boolean disableCapture = false;

    public boolean compressImages = true;

    public boolean useSoftwareRender = true;

    public boolean ignoreStorage = false;

    public boolean sendImmediately = false;

    public boolean pauseRecording = false;
}
