package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for RongCloud IMKit's RongExtensionManager: keeps the registered extension modules. */
public class RongExtensionManager {

    private static final RongExtensionManager sInstance = new RongExtensionManager();
    private final List<IExtensionModule> mModules = new ArrayList<>();

    public static RongExtensionManager getInstance() {
        return sInstance;
    }

    public List<IExtensionModule> getExtensionModules() {
        return mModules;
    }

    /**
     * Only adds the module; IMKit also calls the module's onInit when it is registered.
     */
    public void registerExtensionModule(IExtensionModule module) {
        if (!mModules.contains(module)) {
            mModules.add(module);
        }
    }

    public void unregisterExtensionModule(IExtensionModule module) {
        mModules.remove(module);
    }
}
