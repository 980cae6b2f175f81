package fr.zenberel.app;

import android.app.Application;

import com.orhanobut.hawk.Hawk;

import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.employment.ModuleEmploymentFactory;
import fr.zenberel.modules.inform.ModuleInformFactory;
import fr.zenberel.modules.video.ModuleVideoFactory;

/**
 * The app: Hawk for the stored preferences and caches, and the modules it is built from.
 */
public class CityApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Hawk.init(this).build();
        BaseModuleFactory.register(new ModuleEmploymentFactory(), new ModuleInformFactory(), new ModuleVideoFactory());
    }
}
