/*
 * A password field that always shows an eye icon in the right drawable slot. Tapping the icon
 * toggles between masked and plain text and sets the icon to full or partial opacity. The field
 * starts masked.
 */
package com.brideria.shortvideo.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * 密码输入框：点击右侧图标切换明文/密文；密文时图标半透明。
 */
public class PwdEditText extends AppCompatEditText {

    private Drawable eyeDrawable;
    private boolean pwdVisible;

    public PwdEditText(Context context) {
        super(context);
        init();
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // mutate gives this view its own drawable state, so changing its alpha does not alter the
        // same system icon used elsewhere.
        eyeDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_view).mutate();
        eyeDrawable.setBounds(0, 0, eyeDrawable.getIntrinsicWidth(), eyeDrawable.getIntrinsicHeight());
        updatePwdState();
    }

    private void updatePwdState() {
        // The cursor position is read first and put back after the transformation change, so
        // typing continues where it was.
        int selection = getSelectionEnd();
        setTransformationMethod(pwdVisible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Uses alpha 100 of 255, about 40 percent, while masked.
        eyeDrawable.setAlpha(pwdVisible ? 255 : 100);
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], eyeDrawable, drawables[3]);
        if (selection >= 0) {
            setSelection(selection);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area spans the right drawable, from width minus total right padding to width
        // minus plain right padding.
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getTotalPaddingRight()
                && event.getX() <= getWidth() - getPaddingRight()) {
            pwdVisible = !pwdVisible;
            updatePwdState();
        }
        return super.onTouchEvent(event);
    }
}
