/*
 * EditText that can ignore touches entirely. While editable, each finger lift makes it focusable
 * in touch mode, notifies an optional listener and moves the cursor to the end. setText also moves
 * the cursor to the end of the new text.
 */
package com.daltato.family.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class ClickGetFocusEditText extends AppCompatEditText {

    public interface OnGetFocusListener {
        void onGetFocus(ClickGetFocusEditText editText);
    }

    public OnGetFocusListener getFocusListener;


    public boolean canEdit = true;

    public ClickGetFocusEditText(Context context) {
        this(context, null);
    }

    public ClickGetFocusEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickGetFocusEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Skipping super means the view does not consume the gesture, so no focus, cursor change
        // or keyboard follows.
        if (!canEdit) {
            return false;
        } else {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // Turning on touch-mode focus before super handles the lift lets this same tap
                // give the field focus.
                setFocusableInTouchMode(true);
                if (getFocusListener != null) {
                    getFocusListener.onGetFocus(ClickGetFocusEditText.this);
                }

                if (getText() != null) {
                    setSelection(getText().length());
                }
            }
            return super.onTouchEvent(motionEvent);
        }
    }


    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setOnGetFocusListener(OnGetFocusListener listener) {
        this.getFocusListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        try {
            // This uses the argument, not the stored text, so a null argument or text shortened by
            // input filters makes it throw; the exception is swallowed and the cursor stays where
            // it was.
            setSelection(text.length());
        } catch (Exception ignore) {
        }
    }
}
