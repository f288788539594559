package com.brideria.shortvideo;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideria.shortvideo.common.activity.MainActivity;
import com.brideria.shortvideo.common.widget.ServiceDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (tools/start.sh), not a test: boots MyApplication and the launcher activity
 * under Robolectric with the stub server, prints what the user sees and writes target/screen.png
 * where the machine can draw (Robolectric's native graphics).
 */
public class AppLauncher extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ServiceDialog) {
                System.out.println("== 对话框 ==");
                print(dialog.getWindow().getDecorView());
                System.out.println("-> 同意");
                dialog.findViewById(R.id.positive).performClick();
            }
        }
        waitFor(() -> activity.findViewById(R.id.tv_title) != null);
        View screen = activity.getWindow().getDecorView();
        System.out.println("== 首页 ==");
        print(screen);
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new android.graphics.Canvas(bitmap));
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + png.getAbsolutePath());
        }
    }

    /** Prints the text of each view that is shown and lies on the screen. */
    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
