package pro.userx.server.model.response;

/**
 * Recording quality the UserX console sets: the divisor applied to a screen's width when its
 * screenshot is scaled down.
 */
public enum VideoQuality {
    LOW(5f);

    private final float value;

    VideoQuality(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
