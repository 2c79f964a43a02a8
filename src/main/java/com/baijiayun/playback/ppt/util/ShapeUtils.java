/*
 * Builds drawing shapes for a shape type and makes random nonce strings. Each shape is built
 * around the caller's Paint, and both methods are static with no shared state.
 */
package com.baijiayun.playback.ppt.util;

import android.graphics.Paint;

import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.ppt.shape.AppendingShape;
import com.baijiayun.playback.ppt.shape.ArrowShape2;
import com.baijiayun.playback.ppt.shape.PointShape;
import com.baijiayun.playback.ppt.shape.RectShape2;
import com.baijiayun.playback.ppt.shape.Shape2;
import com.baijiayun.playback.ppt.shape.TextShape2;

import java.util.Random;

public class ShapeUtils {
  /**
   * Doodle and any type without its own case both give an AppendingShape whose second argument is
   * null, so an unknown type still yields a freehand shape.
   */
  public static Shape2 createShape(PBConstants.ShapeType type, Paint paint) {
    switch (type) {
      case Doodle:
        return new AppendingShape(paint, null);
      case Rect:
        return new RectShape2(paint);
      case Arrow:
        return new ArrowShape2(paint);
      case Text:
        return new TextShape2(paint);
      case Point:
        return new PointShape(paint);
      default:
        return new AppendingShape(paint, null);
    }
  }

  public static String generateNonceStr() {
    // The nonce is seven random characters followed by the current time in milliseconds. For
    // example, a result could be seven letters or digits and then a thirteen-digit millisecond
    // count.
    return getRandomString(7) + System.currentTimeMillis();
  }

  private static String getRandomString(int length) {
    String str = "abcdefghijklmnopqrstuvwxyz1234567890";
    Random random = new Random();
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < length; i++) {
      // The bound 36 matches the length of the character string, so every index from 0 to 35 picks
      // a valid character.
      int number = random.nextInt(36);
      sb.append(str.charAt(number));
    }
    return sb.toString();
  }
}
