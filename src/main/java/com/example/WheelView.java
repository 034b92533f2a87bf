package com.example;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import usfight.xmboxing.Boxingrival.R;

/**
 * Draws a repeating strip of line bitmaps that scrolls horizontally, clipped to the wheel area.
 */
public class WheelView extends View {

  Bitmap bitmap;
  int lineWidth = 0, lineHeight = 0, lineSpace = 0;
  int period = 0;

  float offset = 0;
  int limit = 0;
  int originX = 0, originY = 0;
  float scale = 1;

  public WheelView(Context context) {
    super(context);
    init();
  }

  public WheelView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public WheelView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public WheelView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
    init();
  }

  private void init() {
    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flashlight_tiao);
    lineWidth = getResources().getDimensionPixelSize(R.dimen.strobe_line_width);
    lineHeight = getResources().getDimensionPixelSize(R.dimen.strobe_line_height);
    lineSpace = getResources().getDimensionPixelSize(R.dimen.strobe_line_space);
    period = lineWidth + lineSpace;
  }

  @Override
  protected void onDraw(final Canvas canvas) {
    // Places the first copy one period left of the visible phase so the strip has no gap at the
    // left edge; e.g. offset 25 and period 10 give firstX -5. period must be non-zero or this
    // divides by zero.
    int firstX = (int) offset % period - period;
    int startPosition = originX + firstX;
    Paint paint = new Paint();

    // Clips to lineHeight, which setScale has already scaled.
    canvas.clipRect(originX, originY, getWidth() - originX, originY + lineHeight);
    int i = 0;
    while (true) {
      int x = startPosition + period * i;
      // Copies are drawn until one starts past limit, so limit bounds both drawing and scrolling.
      if (x > limit) {
        break;
      } else {
        canvas.drawBitmap(bitmap, x, originY, paint);
      }
      i++;
    }
  }

  /**
   * Sets right border for wheel view.
   *
   * @param limit Screen width (if wheel spans across whole screen),
   *              >= 0
   */
  public void setLimit(int limit) {
    this.limit = limit;
  }

  /**
   * Sets scaling param for wheel view.
   *
   * @param scale Some float point value
   */
  public void setScale(float scale) {
    this.scale = scale;

    // Reloads the resource so scaling always starts from the unscaled bitmap.
    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flashlight_tiao);
    Matrix matrix = new Matrix();
    matrix.postScale(this.scale, this.scale); //长宽放大缩小比例
    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    // Integer fields are truncated after scaling, so calling this again scales the already scaled
    // sizes.
    period *= scale;
    lineSpace *= scale;
    lineWidth *= scale;
    lineHeight *= scale;
  }

  /**
   * Sets padding from left border of a screen or wheel container.
   *
   * @param originX X coord of left-top corner of wheel view in pixels
   * @param originY Y coord of left-top corner of wheel view in pixels
   */
  public void setOrigin(int originX, int originY) {
    this.originX = originX;
    this.originY = originY;
  }

  /**
   * Scrolls the wheel horizontally by given offset.
   *
   * @param offset Offset as float
   */
  public void scrollBy(final float offset) {
    // Offset is kept within 0..limit.
    this.offset += offset;
    if (this.offset < 0) {
      this.offset = 0;
    }
    if (this.offset > limit) {
      this.offset = limit;
    }
  }

  /**
   * Queries current horizontal scroll offset in pixels.
   *
   * @return Offset in pixels
   */
  public float getOffset() {
    return offset;
  }
}
