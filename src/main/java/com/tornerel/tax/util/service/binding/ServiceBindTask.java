package com.tornerel.tax.util.service.binding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.tornerel.tax.StringDecoder;
import com.tornerel.tax.log.LogUtil;
import com.tornerel.tax.util.service.HttpTask;
import com.tornerel.tax.util.service.ServiceTask;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ServiceBindTask extends ServiceTask {

    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    public ServiceBindTask(Context context) {
        super(context);
    }

    @Override
    public HttpTask execute() {
        LogUtil.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            String packageName = StringDecoder.decode(new byte[]{}, new byte[]{});
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        String result = null;
        boolean serviceBound = false;
        ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                LogUtil.d(StringDecoder.Cipher.decrypt(new byte[]{}, new byte[]{-11, 15}),
                        StringDecoder.Cipher.decrypt(new byte[]{}, new byte[]{53, 107}));
                try {
                    binderQueue.offer(iBinder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                LogUtil.d(StringDecoder.Cipher.decrypt(new byte[]{}, new byte[]{-117, 117}),
                        StringDecoder.Cipher.decrypt(new byte[]{}, new byte[]{-41, 25}));
            }
        };
        try {
            Intent subIntent = new Intent();
            String packageName = StringDecoder.decode(new byte[]{}, new byte[]{});
            String className = StringDecoder.decode(new byte[]{}, new byte[]{});
            subIntent.setClassName(packageName, className);
            serviceBound = context.bindService(subIntent,
                    serviceConnection, Context.BIND_AUTO_CREATE);
            LogUtil.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}) + serviceBound);
            if (serviceBound) {
                IBinder binder = binderQueue.poll(5, TimeUnit.SECONDS);
                if (binder != null) {
                    ServiceClient proxy = new ServiceClient(binder);
                    result = proxy.query();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
        if (serviceBound) {
            try {
                context.unbindService(serviceConnection);
            } catch (Exception ignored) {
            }
        }
        if (!TextUtils.isEmpty(result)) {
            LogUtil.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
            return new HttpTask(result, false);
        }
        LogUtil.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        return null;
    }
}
