// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.screenshot;

import com.lanviza.utils.views.Screenshot;

public interface ResultListener {
    void onResult(Screenshot screenshot);
}
