/*
 * Stand-in for an outside SDK that App.onCreate starts first (named by its shrunk name, as the code
 * imports it). Nothing in the tree tells what it is or what its start does, so it does nothing.
 */
package a.n;

import android.app.Application;

public final class SdkInit {

    private SdkInit() {
    }

    public static void init(Application application) {
    }
}
