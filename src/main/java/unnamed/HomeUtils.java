/*
 * Passes through FamilyManager's current home id, used to scope scenes.
 */
package unnamed;

import com.tuyasmart.stencil.manager.FamilyManager;

public class HomeUtils {
    public static long getCurrentHomeId() {
        return FamilyManager.getInstance().getCurrentHomeId();
    }
}
