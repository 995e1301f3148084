/*
 * Static helpers for ad display. They read impression rules from an ImpressionConfig, test an ad
 * view's on-screen area and what covers it, hash and hex-encode bytes, read and copy streams,
 * convert dp to pixels and blur bitmaps. The methods share no state, and literal strings such as
 * algorithm names, formats and log text come from Crypto.decrypt at run time. On success
 * readStream and readAll close the stream they are given, while copyStream leaves both streams
 * open.
 */
package com.tornerel.tax.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.tornerel.tax.crypto.Crypto;
import com.tornerel.tax.model.ad.ImpressionConfig;
import com.tornerel.tax.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;

public class CommonUtil {

  static {
    Crypto.decrypt(new byte[]{}, new byte[]{(byte) -69, (byte) 15});
  }

  /**
   * Walks config, impressionState and rule, and returns rule.count, or 0 when any link in that
   * chain is null.
   */
  public static int getImpressionCount(ImpressionConfig impressionConfig) {
    int impressionCount = 0;
    if (impressionConfig != null) {
      if (impressionConfig.impressionState != null) {
        if (impressionConfig.impressionState.rule != null) {
          impressionCount = impressionConfig.impressionState.rule.count;
        }
      }
    }
    return impressionCount;
  }
  /**
   * Hashes data with the algorithm named by Crypto.decrypt and formats each digest byte with a
   * pattern also from Crypto.decrypt, then lowercases the result. Any exception, including a null
   * array or an unknown algorithm, yields an empty string.
   */
  public static String digestToHex(byte[] data) {
    StringBuilder sb = new StringBuilder();
    try {
      MessageDigest digest = MessageDigest.getInstance(Crypto.decrypt(new byte[]{}, new byte[]{(byte) -49, (byte) -43}));
      digest.update(data, 0, data.length);
      byte[] mdbytes = digest.digest();
      for (byte b : mdbytes) {
        sb.append(String.format(Crypto.decrypt(new byte[]{}, new byte[]{(byte) -27, (byte) -99}), b));
      }
      return sb.toString().toLowerCase(Locale.US);
    } catch (Exception e) {
      return "";
    }
  }
  /**
   * Builds exactly count decimal digits and redraws a 0 while the buffer is empty, so the first
   * digit is never 0. For example, draws of 0, 4, 0, 7 with count 3 give "407". A count of zero or
   * less gives "".
   */
  public static String randomDigits(int count) {
    Random random = new Random();
    StringBuilder buffer = new StringBuilder();
    while (buffer.length() < count) {
      int n = random.nextInt(10);
      if (buffer.length() == 0 && n == 0) {
        continue;
      }
      buffer.append(Integer.toString(n));
    }
    return buffer.toString();
  }

  /**
   * Returns true when the rule chain is missing, or when visibilityPercent and frequency are both
   * zero.
   */
  public static boolean isImpressionEmpty(ImpressionConfig impressionConfig) {
    if (impressionConfig == null) {
      return true;
    }

    if (impressionConfig.impressionState == null) {
      return true;
    }

    if (impressionConfig.impressionState.rule == null) {
      return true;
    }

    return impressionConfig.impressionState.rule.visibilityPercent == 0 && impressionConfig.impressionState.rule.frequency == 0;
  }

  public static String readStream(final InputStream is) {
    try {
      ByteArrayOutputStream sb = new ByteArrayOutputStream();
      byte[] buff = new byte[1024];
      int read;
      // The loop also ends on a read of 0. Bytes are decoded with the platform default charset,
      // and any exception is logged and turns into null.
      while ((read = is.read(buff)) > 0) {
        sb.write(buff, 0, read);
      }

      is.close();

      return sb.toString();
    } catch (final Exception e) {
      LogUtil.e(Crypto.decrypt(new byte[]{}, new byte[]{}),
              Crypto.decrypt(new byte[]{}, new byte[]{(byte) -76, (byte) -59}) + e);
    }

    return null;
  }

  /**
   * Casts the service named by Crypto.decrypt to AudioManager. Only RINGER_MODE_SILENT counts, so
   * vibrate mode returns false.
   */
  public static boolean isSilentMode(Context context) {
    AudioManager am = (AudioManager) context.getSystemService(Crypto.decrypt(new byte[]{}, new byte[]{(byte) -32, (byte) 96}));
    return am.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
  }

  /**
   * dp转px
   *
   * @param dpValue 屏幕密度无关像素
   * @param context {@link Context}
   * @return {@code pxValue}
   */
  public static int dpToPx(float dpValue, Context context) {
    // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example, 10
    // dp at density 2.75 gives 27.5 + 0.5 = 28.
    int px = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
            context.getResources().getDisplayMetrics()) + 0.5f);
    return px;
  }

  public static String readAll(InputStream in) throws IOException {
    ByteArrayOutputStream sb = new ByteArrayOutputStream();
    int size = 4096;
    byte[] buffs = new byte[size];
    int len = 0;
    // len starts at 0, so the first write adds nothing. Each later pass writes the previous read
    // until read returns -1, and an IOException propagates to the caller.
    while (len != -1) {
      sb.write(buffs, 0, len);
      len = in.read(buffs);
    }

    in.close();
    return sb.toString();
  }
  public static String readFile(String filePath) {
    try {
      InputStream in = new FileInputStream(filePath);
      // Gives null when the file cannot be opened or readStream fails.
      String content = readStream(in);

      return content;
    } catch(Exception e) {

    }
    return null;
  }

  public static void copyStream(final InputStream inputStream, final OutputStream outputStream)
          throws IOException {
    if (inputStream == null) {
      throw new IOException(Crypto.decrypt(new byte[]{}, new byte[]{(byte) -115, (byte) -74}));
    }

    // Copies in 16 KB chunks until end of stream, and closes and flushes neither stream, so the
    // caller still owns both.
    byte[] buffer = new byte[16384];
    int count;
    while ((count = inputStream.read(buffer)) != -1) {
      outputStream.write(buffer, 0, count);
    }
  }

  /**
   * 关闭流
   */
  public static void closeQuietly(Closeable closeable) {

    if (closeable == null) {
      return;
    }

    try {

      closeable.close();

    } catch (IOException ignore) {
      // ignore
    }
  }

  public static String hashString(String originalString) {
    String hashedString = "";
    try {
      // The algorithm and charset come from Crypto.decrypt. If either is unsupported, the error is
      // printed and "" is returned. A null originalString throws NullPointerException out of the
      // method.
      MessageDigest digest = MessageDigest.getInstance(Crypto.decrypt(new byte[]{}, new byte[]{(byte) -61, (byte) -18}));
      digest.update(originalString.getBytes(Crypto.decrypt(new byte[]{}, new byte[]{(byte) -89, (byte) 109})));
      hashedString = toHexString(digest.digest());
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return hashedString;
  }

  public static String toHexString(byte[] bytes) {
    StringBuffer hexString = new StringBuffer();
    for (int i = 0; i < bytes.length; i++) {
      // Masking with 0xFF maps a signed byte to 0..255, so (byte) -1 gives "ff". A one-digit
      // result such as "a" for 10 gets the Crypto.decrypt string appended before it.
      String hex = Integer.toHexString(0xFF & bytes[i]);
      if (hex.length() == 1) {
        hexString.append(Crypto.decrypt(new byte[]{(byte) 29}, new byte[]{(byte) 45, (byte) 113}));
      }
      hexString.append(hex);
    }
    return hexString.toString();
  }

  public static Bitmap blurBitmap(Context context, Bitmap srcBitmap) {
    try {
      // The blur uses a U8_4 element, which matches ARGB_8888 pixels, so a bitmap in any other
      // config is first copied into that format.
      Bitmap inBmp = srcBitmap.getConfig() == Bitmap.Config.ARGB_8888 ? srcBitmap
              : srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
      Bitmap mOutBitmap = Bitmap.createBitmap(inBmp.getWidth(), inBmp.getHeight(),
              Bitmap.Config.ARGB_8888);
      RenderScript rsContext = RenderScript.create(context);
      ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rsContext, Element.U8_4(
              rsContext));
      Allocation in = Allocation.createFromBitmap(rsContext, inBmp);
      Allocation out = Allocation.createFromBitmap(rsContext, mOutBitmap);
      scriptIntrinsicBlur.setRadius(25.0f);
      scriptIntrinsicBlur.setInput(in);
      scriptIntrinsicBlur.forEach(out);
      out.copyTo(mOutBitmap);
      Canvas canvas = new Canvas(mOutBitmap);
      // After a blur at radius 25, the largest ScriptIntrinsicBlur accepts, black is drawn over
      // the image at alpha 0x33 (about 20 percent). Any exception gives null.
      canvas.drawColor(0x33000000);

      rsContext.destroy();

      return mOutBitmap;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static int scaleDensity(Context context, int w) {
    // Works like dpToPx but multiplies by density directly. For example, 100 at density 1.5 gives
    // 150.
    return (int)(w * context.getResources().getDisplayMetrics().density + 0.5f);
  }


  /**
   * Returns true when the ad's on-screen area is below visibilityPercent of width times height,
   * when an ancestor is not VISIBLE, or when a sibling drawn after the ad or after an ancestor
   * overlaps enough of it. A zero percent or a missing rule returns false without any checks.
   */
  public static boolean isAdVisible(View mAdView, ImpressionConfig impressionConfig, int width, int height) {
    LogUtil.iv(Crypto.decrypt(new byte[]{}, new byte[]{(byte) -112, (byte) -59}),
            Crypto.decrypt(new byte[]{}, new byte[]{}) + width
                    + Crypto.decrypt(new byte[]{}, new byte[]{(byte) -120, (byte) 48}) + height);
    boolean isVisible = false;
    int visibilityPercent = 0;

    if (impressionConfig != null && impressionConfig.impressionState != null
            && impressionConfig.impressionState.rule != null) {
      visibilityPercent = impressionConfig.impressionState.rule.visibilityPercent;
    }

    if (visibilityPercent != 0) {
      boolean isShown = false;
      Rect adViewRect = new Rect();
      isShown = mAdView.getGlobalVisibleRect(adViewRect);

      // 当前广告可见区域的大小
      int actualArea = (adViewRect.bottom - adViewRect.top)
              * (adViewRect.right - adViewRect.left);

      // 广告实际大小
      int realArea = width * height;
      boolean bigEnough = false;
      // Compares without division. With width 300, height 250 and visibilityPercent 50, the
      // on-screen area must be at least 37,500 pixels.
      if (actualArea * 100 >= realArea * visibilityPercent) {
        bigEnough = true;
      }

      isShown = isShown && bigEnough;

      if (isShown) {
        View adView = mAdView;
        // Climbs until the parent is no longer a ViewGroup. If the child is not found in its
        // parent, adIndex stays 0.
        while (adView.getParent() instanceof ViewGroup) {
          ViewGroup parentView = (ViewGroup) adView.getParent();
          if (parentView.getVisibility() != View.VISIBLE) {
            return true;
          }

          int adIndex = 0;
          for (int j = 0; j < parentView.getChildCount(); j++) {
            if (parentView.getChildAt(j) == adView) {
              adIndex = j;
              break;
            }
          }

          // Only siblings drawn above the ad can cover it
          for (int k = adIndex + 1; k < parentView.getChildCount(); k++) {
            Rect adRectTmp = new Rect();
            mAdView.getGlobalVisibleRect(adRectTmp);

            View curView = parentView.getChildAt(k);
            if (curView != null) {
              if (curView.getVisibility() == View.VISIBLE) {
                if (curView.getBackground() != null) {
                  // A sibling counts only if it is VISIBLE and has a background that is not a
                  // fully transparent ColorDrawable.
                  if (!(curView.getBackground() instanceof ColorDrawable
                          && ((ColorDrawable) curView.getBackground()).getAlpha() == 0)) {
                    Rect curRect = new Rect();
                    curView.getGlobalVisibleRect(curRect);
                    isVisible = Rect.intersects(adRectTmp, curRect);
                    if (isVisible) {
                      // Takes the width times height of the overlap of the two global rectangles,
                      // and measures it against the ad's measured size rather than the width and
                      // height arguments.
                      int adTmpArea =
                              (Math.min(adRectTmp.right, curRect.right) - Math.max(adRectTmp.left,
                                      curRect.left)) * (Math.min(adRectTmp.bottom,
                                      curRect.bottom) - Math.max(adRectTmp.top, curRect.top));
                      int realTmpArea = mAdView.getMeasuredHeight() * mAdView.getMeasuredWidth();
                      if (adTmpArea * 100 >= realTmpArea * visibilityPercent) {
                        return true;
                      }
                    }
                  }
                }
              }
            }
          }

          adView = parentView;
        }
      } else {
        return true;
      }
    }

    return false;
  }

  public static void removeFromParent(View rootView) {
    // Does nothing when the view has no parent or when the parent is not a ViewGroup.
    if (rootView.getParent() == null) {
      return;
    }

    if (rootView.getParent() instanceof ViewGroup) {
      ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
  }
}
