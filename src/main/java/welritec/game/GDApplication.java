/*
 * Forwards the Application's create and memory callbacks to GDGameService after running the base
 * class handlers.
 */
package welritec.game;

import android.app.Application;

import welritec.baseService.GDGameService;

public class GDApplication extends Application {

    public void onCreate() {
        super.onCreate();
        GDGameService.application_OnCreate(this);
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        GDGameService.application_onTrimMemory(level);
    }

    public void onLowMemory() {
        super.onLowMemory();
        GDGameService.application_onLowMemory();
    }
}
