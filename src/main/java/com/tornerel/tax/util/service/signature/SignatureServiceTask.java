package com.tornerel.tax.util.service.signature;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;

import com.tornerel.tax.StringDecoder;
import com.tornerel.tax.log.LogUtil;
import com.tornerel.tax.util.service.HttpTask;
import com.tornerel.tax.util.service.ServiceTask;

import java.security.MessageDigest;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SignatureServiceTask extends ServiceTask {

    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    public SignatureServiceTask(Context context) {
        super(context);
    }

    @Override
    public HttpTask execute() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LogUtil.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }

        LogUtil.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{},
                    new byte[]{}));

        String result = null;
        boolean serviceBound = false;
        ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                LogUtil.d(StringDecoder.Cipher.decrypt(new byte[]{}, new byte[]{-27, 55}),
                        StringDecoder.Cipher.decrypt(new byte[]{}, new byte[]{46, 113}));
                try {
                    binderQueue.offer(iBinder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                LogUtil.d(StringDecoder.Cipher.decrypt(new byte[]{}, new byte[]{}),
                        StringDecoder.Cipher.decrypt(new byte[]{}, new byte[]{-100, -34}));
            }
        };
        try {
            Intent subIntent = new Intent();
            subIntent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})));
            subIntent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            serviceBound = context.bindService(subIntent,
                    serviceConnection, Context.BIND_AUTO_CREATE);
            LogUtil.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}) + serviceBound);
            if (serviceBound) {
                IBinder binder = binderQueue.poll(5, TimeUnit.SECONDS);
                if (binder != null) {
                    RemoteService proxy = RemoteService.Stub.asInterface(binder);
                    String nonce = StringDecoder.decode(new byte[]{}, new byte[]{});
                    result = queryWithSignature(proxy, nonce);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
                            + e);
        }
        if (serviceBound) {
            try {
                context.unbindService(serviceConnection);
            } catch (Exception ignored) {
            }
        }

        if (!TextUtils.isEmpty(result)) {
            LogUtil.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}) + result);
            return new HttpTask(result, false);
        }

        LogUtil.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{},
                        new byte[]{}));
        return null;
    }

    public final String queryWithSignature(RemoteService proxy, String nonce) {
        String packageName = context.getPackageName();

        Signature[] packageSignatures = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            packageSignatures = pi.signatures;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String hexSign = null;
        if (packageSignatures != null && packageSignatures.length > 0) {
            byte[] signature = packageSignatures[0].toByteArray();
            try {
                // Hex digest of the first signing certificate
                MessageDigest digest = MessageDigest.getInstance(StringDecoder.Cipher.decrypt(new byte[]{}, new byte[]{-26, 75}));
                if (digest != null) {
                    digest.update(signature);

                    StringBuilder builder = new StringBuilder();
                    for (byte b : digest.digest()) {
                        builder.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1,3));
                    }
                    hexSign = builder.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Raw binder call: package name, signature digest and nonce in, result string out
        RemoteService.Stub.Proxy stubProxy = (RemoteService.Stub.Proxy) proxy;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(StringDecoder.Cipher.decrypt(new byte[]{}, new byte[]{-127, 92}));
            data.writeString(packageName);
            data.writeString(hexSign);
            data.writeString(nonce);
            stubProxy.remote.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
