/*
 * Drains stored JSON event rows to a report URL on a dedicated background thread. Each handler
 * message with what equal to 1 runs one pass: it checks connectivity and the configured URL, then
 * uploadEvents reads a batch of rows from the event store. The batch is wrapped with device,
 * locale and consent fields from buildPayload, gzipped, encrypted with the configured key and IV,
 * and posted. A Callback then decides what follows: on success the sent rows are deleted and the
 * store's shared counter lowered, and the next pass is queued either at once or after retryDelay.
 * The context field must be set before the first message is handled.
 */
package com.tornerel.tax.upload;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tornerel.tax.StringCodec;
import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.core.TorneRelAdsCore;
import com.tornerel.tax.track.config.ReportConfig;
import com.tornerel.tax.track.id.DefaultIdProvider;
import com.tornerel.tax.track.net.NetworkUtil;
import com.tornerel.tax.track.store.EventStore;
import com.tornerel.tax.track.store.db.EventDao;
import com.tornerel.tax.track.util.ChannelInfo;
import com.tornerel.tax.track.util.DeviceUtil;
import com.tornerel.tax.track.util.LocalStorage;
import com.tornerel.tax.util.AppInfo;
import com.tornerel.tax.util.device.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventReporter {
    /**
     * Decoded once when the class loads, then used as the log tag for every message written
     * through logMessage.
     */
    public static String TAG = StringCodec.Decoder.decrypt(new byte[]{}, new byte[]{-71, 100});
    public HandlerThread handlerThread;
    /**
     * Bound to the worker looper, so every pass requested with message 1 runs on that one thread,
     * one after another.
     */
    public Handler handler;

    /**
     * The constructor does not set this, yet handleMessage and buildPayload both dereference it,
     * so it must be assigned before message 1 is first handled.
     */
    public Context context;
    public ReportConfig config;
    public boolean reporting;
    /**
     * Updated after every upload attempt that reaches the callback, whether it succeeded or
     * failed.
     */
    public long lastReportTime;
    /**
     * Wait applied by every scheduleUpload call, whether for a retry after failure or for the next
     * poll.
     */
    public long retryDelay = 10 * 1000; // 10 s
    /**
     * Has two roles: it is the row limit for one read and the backlog size above which the next
     * pass starts without waiting.
     */
    public int maxRetryCount = 20;
    /**
     * Its monitor guards the table reads and deletes done here, and its count tracks how many rows
     * are stored.
     */
    public EventStore eventStore;

    /**
     * Starts the worker thread at once but queues no message, so no pass runs until message 1 is
     * sent.
     */
    public EventReporter(ReportConfig config, EventStore eventStore) {
        this.config = config;
        this.eventStore = eventStore;
        handlerThread = new HandlerThread(StringCodec.decode(new byte[]{}, new byte[]{}));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only code 1 starts a pass; any other message is ignored.
                if (msg.what == 1) {
                    Context context = EventReporter.this.context.getApplicationContext();
                    NetworkInfo networkInfo = null;
                    // Any Exception or Error from the system service leaves networkInfo null, so
                    // the pass is treated as offline instead of ending the handler thread.
                    try {
                        ConnectivityManager mng =
                                (ConnectivityManager) context.
                                        getSystemService(StringCodec.Decoder.decrypt(new byte[]{}, new byte[]{43, -9}));
                        networkInfo = mng.getActiveNetworkInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                    boolean isNetworkConnected = networkInfo != null && networkInfo.isConnected();

                    // Offline passes just try again after retryDelay.
                    if (!isNetworkConnected) {
                        logMessage(EventReporter.this, StringCodec.Decoder.decrypt(new byte[]{}, new byte[]{-16, -8}));
                        scheduleUpload();
                        return;
                    }

                    // reportUrl is read fresh on each pass, so a value set later is picked up by
                    // the next poll.
                    String url = config.reportUrl;
                    if (TextUtils.isEmpty(url)) {
                        logMessage(EventReporter.this, StringCodec.Decoder.decrypt(new byte[]{}, new byte[]{}));
                        scheduleUpload();
                        return;
                    }
                    // Example: with 45 stored rows, 45 > 20 gives needRetry false, 20 rows go out
                    // and the next pass starts at once; 25 rows then do the same, and with 5 left
                    // needRetry is true, so the pass after that waits retryDelay.
                    if (eventStore.count.get() > maxRetryCount) {
                        uploadEvents(url, false);
                    } else {
                        uploadEvents(url, true);
                    }
                }
            }
        };
    }

    /**
     * Nothing removes a message 1 that is already queued, so calling this while one is pending
     * leads to two passes.
     */
    public final void scheduleUpload() {
        Message msg = handler.obtainMessage(1);
        handler.sendMessageDelayed(msg, retryDelay);
    }

    /**
     * Reads one batch of rows, builds, compresses and encrypts the payload, and posts it. Every
     * outcome, including empty input, ends by scheduling another pass, so the loop keeps polling.
     */
    public final void uploadEvents(String url, boolean needRetry) {
        List<EventStore.Record> records = new ArrayList<>();
        // Holding the store's monitor keeps this read from interleaving with other code that locks
        // the same store.
        synchronized (eventStore) {
            EventDao dao = eventStore.dao;
            SQLiteDatabase db = dao.helper.getReadableDatabase();
            Cursor cursor = null;
            try {
                // The limit argument caps the batch at maxRetryCount rows; with no ordering
                // clause, the order is whatever the database returns.
                cursor = db.query(dao.tableName, null, null, null, null, null, null, String.valueOf(maxRetryCount));
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        EventStore.Record record = new EventStore.Record();
                        // If a decoded column name is absent, getColumnIndex returns -1 and the
                        // getter throws, which stops the loop; rows already read are kept.
                        record.id = cursor.getInt(cursor.getColumnIndex(StringCodec.Decoder.decrypt(new byte[]{}, new byte[]{-47, -9})));
                        record.data = cursor.getString(cursor.getColumnIndex(StringCodec.Decoder.decrypt(new byte[]{}, new byte[]{-123, -7})));
                        records.add(record);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // An empty table is not an error; the pass just polls again later.
        if (records.isEmpty()) {
            scheduleUpload();
            return;
        }

        logMessage(this, StringCodec.Decoder.decrypt(new byte[]{}, new byte[]{}) + records.size());
        List<JSONObject> eventList = new ArrayList<>();
        // records keeps every row read, including rows whose data is not valid JSON; those are
        // left out of the payload but are still deleted and counted on success.
        for (EventStore.Record record : records) {
            JSONObject object = null;
            try {
                object = new JSONObject(record.data);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
            if (object != null) {
                eventList.add(object);
            }
        }

        // If no row parsed, nothing is sent and these rows are not deleted here.
        if (eventList.isEmpty()) {
            scheduleUpload();
            return;
        }

        JSONObject payload = buildPayload(context, eventList);
        String payloadJson = payload.toString();
        String charsetName = StringCodec.Decoder.decrypt(new byte[]{}, new byte[]{-88, 45});
        byte[] compress = null;
        // An empty payload leaves compress null.
        if (payloadJson != null && payloadJson.length() != 0) {
            try {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream);
                gzipStream.write(payloadJson.getBytes(charsetName));
                // Closing the gzip stream before toByteArray writes its trailer; reading the
                // buffer earlier would give an incomplete stream.
                gzipStream.close();
                compress = outputStream.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
        ReportConfig config = this.config;
        String aesKey = config.aesKey;
        String aesIV = config.aesIv;
        // If compress is null, doFinal rejects the input and the result stays null, so the upload
        // is reported as failed.
        byte[] encryptData = null;
        try {
            // The key and IV strings are converted by toKeyBytes; if their lengths do not suit the
            // cipher, init throws and this path fails the same way.
            byte[] keyData = ChannelInfo.toKeyBytes(aesKey);
            byte[] ivData = ChannelInfo.toKeyBytes(aesIV);
            Cipher cipher = Cipher.getInstance(StringCodec.Decoder.decrypt(new byte[]{}, new byte[]{-87, -104}));
            cipher.getBlockSize();
            SecretKeySpec keySpec = new SecretKeySpec(keyData, StringCodec.Decoder.decrypt(new byte[]{}, new byte[]{-115, 23}));
            IvParameterSpec paramSpec = new IvParameterSpec(ivData);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, paramSpec);
            encryptData = cipher.doFinal(compress);
        } catch (Exception e) {
            // encryptData stays null and the upload is reported as failed
        } catch (Error e) {
            // encryptData stays null and the upload is reported as failed
        }

        // Shared by the early failure path, where it runs on the handler thread, and by the
        // response handler after the post.
        Callback callback = new Callback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    logMessage(EventReporter.this, StringCodec.Decoder.decrypt(new byte[]{}, new byte[]{}));
                    EventStore store = eventStore;
                    synchronized (store) {
                        try {
                            Log.d(store.tag, StringCodec.Decoder.decrypt(new byte[]{}, new byte[]{-57, 75}) + records.size());
                            // The delete runs under the store lock so that the table and the
                            // counter change together.
                            int deleted = store.dao.delete(records);
                            Log.d(store.tag, StringCodec.Decoder.decrypt(new byte[]{}, new byte[]{-58, -93}) + deleted);
                            // The counter drops once per record read, whatever delete count came
                            // back above.
                            for (int i = 0; i < records.size(); i++) {
                                store.count.decrementAndGet();
                            }
                            Log.d(store.tag, StringCodec.Decoder.decrypt(new byte[]{}, new byte[]{-50, 80}) + store.count.get());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    logMessage(EventReporter.this, StringCodec.Decoder.decrypt(new byte[]{}, new byte[]{}));
                }

                lastReportTime = System.currentTimeMillis();
                logMessage(EventReporter.this, StringCodec.Decoder.decrypt(new byte[]{}, new byte[]{-47, 67}) + needRetry);
                // A failure always waits. A success waits when needRetry is true; with a larger
                // backlog it sends message 1 at once to keep draining.
                if (needRetry || !success) {
                    scheduleUpload();
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        };

        // Covers both a failed compress and a failed encrypt; no request is sent.
        if (encryptData == null || encryptData.length == 0) {
            callback.onResult(false);
            return;
        }

        // Three request headers; their names and values are decoded strings.
        HashMap<String, String> header = new HashMap<>();
        header.put(StringCodec.Decoder.decrypt(new byte[]{}, new byte[]{-17, -10}), StringCodec.Decoder.decrypt(new byte[]{}, new byte[]{}));
        header.put(StringCodec.Decoder.decrypt(new byte[]{}, new byte[]{51, 53}), StringCodec.Decoder.decrypt(new byte[]{}, new byte[]{}));
        header.put(StringCodec.Decoder.decrypt(new byte[]{}, new byte[]{-113, -26}), StringCodec.Decoder.decrypt(new byte[]{}, new byte[]{-82, -76}));

        // UploadResponseHandler is given the callback, which then handles cleanup and scheduling.
        NetworkUtil.postBytes(url, header, encryptData, 15, new UploadResponseHandler(this, callback));
    }

    /**
     * Collects the events into an array plus many device and consent fields under decoded keys.
     * Any exception stops adding fields, and the payload built so far is still returned.
     */
    public final JSONObject buildPayload(Context context, List<JSONObject> events) {
        JSONObject payload = new JSONObject();
        try {
            JSONArray eventList = new JSONArray();
            for (JSONObject event : events) {
                eventList.put(event);
            }

            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), eventList);
            // getOffset is in milliseconds and includes daylight saving at the current instant;
            // for example, 19800000 ms becomes 330 minutes, and -18000000 becomes -300.
            int tzOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60;
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), tzOffset);
            long firstInstallTime = DeviceUtil.getFirstInstallTime(context);
            // Install time is sent only when it is positive.
            if (firstInstallTime > 0) {
                payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), firstInstallTime);
            }

            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), LocalStorage.getInstance().getString(StringCodec.decode(new byte[]{}, new byte[]{})));
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), config.getAppId());
            // The cast assumes a DefaultIdProvider; any other provider throws, which the catch
            // turns into a shorter payload.
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), ((DefaultIdProvider) config.getIdProvider()).getAdvertisingId(context));
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), ((DefaultIdProvider) config.getIdProvider()).getLimitAdTracking(context));
            // The language and country are joined by a decoded separator.
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), Locale.getDefault().getLanguage() + StringCodec.decode(new byte[]{}, new byte[]{}) + Locale.getDefault().getCountry());
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), config.getAppVersion());
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), android.os.Build.MANUFACTURER);
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), android.os.Build.MODEL);
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), 2);
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), android.os.Build.VERSION.RELEASE);
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), android.os.Build.DISPLAY);
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), ChannelInfo.getOperatorName(context));
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), String.valueOf(ChannelInfo.getConnectionType(context)));
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), config.getSdkVersion());
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), ChannelInfo.getScreenWidth(context));
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), ChannelInfo.getScreenHeight(context));
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), ChannelInfo.getScreenDensity(context));
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), DeviceUtil.getBootTime());
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), DeviceUtil.getBatteryLevel(context));
            // Boolean device states are sent as 1 for true and 2 for false; the same encoding is
            // used for the flags below.
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), DeviceUtil.isRooted() ? 1 : 2);
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), DeviceUtil.isCharging(context) ? 1 : 2);
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), DeviceUtil.getFreeStorage(context));
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), DeviceUtil.isUsbDebugging(context) ? 1 : 2);
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), DeviceUtil.isEmulator() ? 1 : 2);
            // This flag is sent only on API 19 and above, so older devices omit the key.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), DeviceUtil.areNotificationsEnabled(context) ? 1 : 2);
            }

            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), DeviceUtil.isVpnActive(context) ? 1 : 2);
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), DeviceUtil.isProxySet() ? 1 : 2);
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), DeviceUtil.isScreenLocked(context) ? 1 : 2);
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), DeviceUtil.getVolume(context));
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), DeviceUtil.isHeadsetConnected(context) ? 1 : 2);
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), DeviceUtil.getBrightness(context));
            // Here and for the tablet flag, the statically held context is used rather than the
            // context argument.
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), ChannelInfo.getUserAgent(TorneRelAds.getContext()));
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), ChannelInfo.getTotalMemory(context));
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), AppInfo.getInstallerPackage(context));
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), DeviceInfo.isTablet(TorneRelAds.getContext()) ? StringCodec.decode(new byte[]{}, new byte[]{}) : StringCodec.decode(new byte[]{}, new byte[]{}));
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), android.os.Build.HARDWARE);
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), ChannelInfo.getCpuAbi(context));
            // The four consent values from the core singleton are sent exactly as it returns them.
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), TorneRelAdsCore.getInstance().getCcpaDoNotSell());
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), TorneRelAdsCore.getInstance().getCoppaIsAgeRestrictedUser());
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), TorneRelAdsCore.getInstance().getGdprDataCollection());
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), TorneRelAdsCore.getInstance().getLgpdConsent());
            payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), DeviceInfo.getTimeZoneId());
            // The channel key is added only when the channel is non-empty.
            if (!TextUtils.isEmpty(TorneRelAdsCore.getInstance().getChannel())) {
                payload.put(StringCodec.decode(new byte[]{}, new byte[]{}), TorneRelAdsCore.getInstance().getChannel());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        return payload;
    }

    /**
     * Writes the message at debug level under TAG.
     */
    public static void logMessage(EventReporter reporter, String message) {
        Log.d(TAG, message);
    }

    /**
     * onResult receives whether the upload succeeded, and that result drives row deletion and the
     * timing of the next pass.
     */
    public interface Callback {
        void onResult(boolean success);
    }
}
