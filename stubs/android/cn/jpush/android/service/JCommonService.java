// Stand-in for the JPush Android SDK (cn.jpush.android, not served by Maven Central): the service the SDK binds to; nothing binds here.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
