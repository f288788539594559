// Fix for Jetifier's mapping of the support library's KeyEventCompat (used by VerticalViewPager) to androidx.core.view.KeyEventCompat, which androidx does not have.
package androidx.core.view;

import android.view.KeyEvent;

public class KeyEventCompat {

    public static boolean hasNoModifiers(KeyEvent event) {
        return event.hasNoModifiers();
    }

    public static boolean hasModifiers(KeyEvent event, int modifiers) {
        return event.hasModifiers(modifiers);
    }
}
