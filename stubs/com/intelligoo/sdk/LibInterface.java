// Stand-in for the intelligoo Bluetooth door SDK (not on Maven Central): the result of a control
// operation.
package com.intelligoo.sdk;

import android.os.Bundle;

public class LibInterface {

    public interface ManagerCallback {
        /** result 0 = done, anything else = the failure code. May come on any thread. */
        void setResult(int result, Bundle bundle);
    }
}
