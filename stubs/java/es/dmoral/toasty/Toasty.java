// Replacement for Toasty (es.dmoral.toasty): the styled toasts become plain android.widget.Toast.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * All four give the same plain short toast, without Toasty's icon or tinted background.
 */
public class Toasty {

    public static Toast error(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast success(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast info(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast warning(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
