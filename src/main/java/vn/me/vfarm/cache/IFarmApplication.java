/*
 * Application entry that hands itself to TextFormat.init at process start, before calling the
 * framework's onCreate.
 */
package vn.me.vfarm.cache;

import android.app.Application;

import vn.me.vfarm.util.TextFormat;

public class IFarmApplication extends Application
{
    @Override
    public void onCreate()
    {
        TextFormat.init(IFarmApplication.this);
        super.onCreate();
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
    }
}
