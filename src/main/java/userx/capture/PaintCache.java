/*
 * getFillPaint builds a black FILL paint on its first call and returns that same instance
 * afterwards. The other three paint fields are not assigned by this class.
 */
package userx.capture;

import android.graphics.Color;
import android.graphics.Paint;

public class PaintCache {
  public static Paint fillPaint;
  public static Paint strokePaint;
  public static Paint shadowPaint;
  public static Paint textPaint;

  public static Paint getFillPaint() {
    if (fillPaint == null) {
      fillPaint = new Paint();
      fillPaint.setStyle(Paint.Style.FILL);
      fillPaint.setColor(Color.BLACK);
    }
    return fillPaint;
  }
}
