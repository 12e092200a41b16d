// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.screenshot;

import java.util.List;

/**
 * Gives the ids of the views to hide in screenshots.
 */
public interface WindowTypeProvider {
    List<Integer> getWindowTypes();
}
