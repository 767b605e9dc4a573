// Stand-in for the app framework's family manager (not the real library): the current home of the in-memory model.
package com.tuyasmart.stencil.manager;

import com.tuya.smart.home.sdk.HomeModel;

public class FamilyManager {
    private static final FamilyManager INSTANCE = new FamilyManager();

    public static FamilyManager getInstance() {
        return INSTANCE;
    }

    public long getCurrentHomeId() {
        return HomeModel.currentHomeId;
    }
}
