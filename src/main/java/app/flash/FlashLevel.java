/*
 * Mutable holder of a torch brightness level. It is shared by reference through BrightnessStore's
 * cache, so calling setLevel on it changes what later reads return.
 */
package app.flash;

import java.util.HashSet;
import java.util.Set;

public class FlashLevel {
    private int level;

    public void setLevel(int level) {
        this.level = level;
    }

    private int maxLevel = -1;

    public int getLevel() {
        return level;
    }
    private Set listeners = new HashSet();

}
