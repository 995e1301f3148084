/*
 * Returns a device id that stays stable across calls. A value cached in PrefsStore wins first.
 * Otherwise, if a permission named by Crypto.decrypt is granted, a file on external storage is
 * read, or a new id is generated and written to that file when a second permission check passes.
 * Without the first permission, an id is generated directly. Whatever is found or generated is
 * cached in PrefsStore.
 */
package com.tornerel.tax.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.tornerel.tax.common.info.ChannelInfo;
import com.tornerel.tax.crypto.Crypto;
import com.tornerel.tax.log.LogUtil;
import com.tornerel.tax.util.device.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

public class DeviceIdHelper {

  public static final String cacheKey = Crypto.decrypt(new byte[]{}, new byte[]{});

  public static final String cacheSubKey = Crypto.decrypt(new byte[]{}, new byte[]{});

  /**
   * Resolved once, when the class loads, from the external storage root.
   */
  public static final String externalDir = Environment.getExternalStorageDirectory() + File.separator
          + Crypto.decrypt(new byte[]{}, new byte[]{});

  public static final String deviceIdFile =
          externalDir + File.separator + Crypto.decrypt(new byte[]{}, new byte[]{(byte) 17, (byte) 93});


  /**
   * Combines channel and device info with the package name into a name-based UUID, so the same
   * inputs always give the same id. When device info is empty, a random UUID is returned instead,
   * and it differs on every call.
   */
  public static String generateDeviceId(Context context) {
    String pkg = context.getPackageName();
    String channel = ChannelInfo.getChannel(context);
    String deviceId = DeviceInfo.getDeviceInfo(context);
    if (!TextUtils.isEmpty(channel)) {
      // When a channel is present, empty device info stays empty rather than becoming the channel
      // alone.
      deviceId = TextUtils.isEmpty(deviceId) ? "" : channel + deviceId;
      LogUtil.iv(Crypto.decrypt(new byte[]{}, new byte[]{}),
              Crypto.decrypt(new byte[]{}, new byte[]{}) + channel);
    } else if (!TextUtils.isEmpty(deviceId)) {
      LogUtil.iv(Crypto.decrypt(new byte[]{}, new byte[]{(byte) -13, (byte) 107}),
              Crypto.decrypt(new byte[]{}, new byte[]{}) + deviceId);
    } else {
      deviceId = "";
    }
    return TextUtils.isEmpty(deviceId) ? UUID.randomUUID().toString()
            : UUID.nameUUIDFromBytes((deviceId + pkg).getBytes()).toString();
  }

  public static String getDeviceId(Context context) {
    String ans = PrefsStore.getInstance().getValue(context, cacheKey, cacheSubKey);
    if (TextUtils.isEmpty(ans)) {
      int hasPermission =
              context.checkCallingOrSelfPermission(Crypto.decrypt(new byte[]{}, new byte[]{(byte) 52, (byte) 60}));
      if (hasPermission == PackageManager.PERMISSION_GRANTED) {

        File file = new File(deviceIdFile);
        if (file.exists()) {
          // An existing file's content is used as read. If reading fails, a new id is generated
          // but not written back.
          try (InputStream is = new FileInputStream(file)) {
            ans = StreamUtil.readString(
                    is, Charset.forName(Crypto.decrypt(new byte[]{}, new byte[]{42, 14})));
          } catch (Exception | Error e) {
            LogUtil.iv(Crypto.decrypt(new byte[]{}, new byte[]{(byte) -52, (byte) 117}),
                    Crypto.decrypt(new byte[]{}, new byte[]{(byte) -93, (byte) 71}) + e);
            ans = generateDeviceId(context);
          }
        } else {
          File dir = new File(externalDir);
          if (!dir.exists()) {
            dir.mkdirs();
          }
          ans = generateDeviceId(context);
          try {
            if (context.checkCallingOrSelfPermission(Crypto.decrypt(new byte[]{},
                    new byte[]{(byte) 103, (byte) -45})) == PackageManager.PERMISSION_GRANTED) {
              try (OutputStream os = new FileOutputStream(file)) {
                os.write(ans.getBytes());
              }
            }
          } catch (Exception | Error e) {
            LogUtil.iv(Crypto.decrypt(new byte[]{}, new byte[]{(byte) 100, (byte) 120}),
                    Crypto.decrypt(new byte[]{}, new byte[]{}) + e);
          }
        }
      } else {
        ans = generateDeviceId(context);
      }

      PrefsStore.getInstance().putValue(context, cacheKey, cacheSubKey, ans);
    }

    // Any result that is still empty falls back to the Crypto.decrypt value.
    if (TextUtils.isEmpty(ans)) {
      ans = Crypto.decrypt(new byte[]{}, new byte[]{});
    }

    return ans;
  }
}
