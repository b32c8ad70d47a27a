/*
 * Turns a stream of hardware key events, such as those from a keyboard-style barcode scanner, into
 * one text string and hands it to a callback once the keys stop arriving. Each event goes to
 * judgeEvent. It updates the shift state, converts key-down events to text and appends that text
 * to a shared buffer. It then restarts a delayed runnable on the UI handler. When the runnable
 * finally runs, it passes the buffer, the last key-down event and the collected enter-type key
 * codes to the callback, then resets them; without a callback the buffer is never reset and keeps
 * growing.
 */
package com.obberia.util;

import android.view.KeyEvent;

import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ScannerUtilV2 {

    /**
     * Text built from the key-down events since the last delivery or clear(); judgeEvent writes it
     * and the runnable reads it.
     */
    private final StringBuffer mStringBufferResult = new StringBuffer();
    /**
     * Enter, DPAD center and numpad-enter codes seen in the current burst; the callback receives
     * this same list, which clear() empties right after onFinish returns, so a callback must copy
     * it to keep it.
     */
    private final List<Integer> mKeyCode = new ArrayList<>();
    /**
     * Quiet period in milliseconds after the last key before the result is delivered; 80 by
     * default.
     */
    private final int timeInterval;
    /**
     * Set only while a shift key is held; changes letter case and the minus and backslash output.
     */
    private boolean mCaps;
    /**
     * Snapshot of the buffer taken at the last keystroke, compared by the runnable before
     * delivering.
     */
    private String lastKey;
    private KeyEvent event;

    private onEventFinishCallback onEventFinishCallback;

    /**
     * When true, enter-type keys add "\n" to the text; when false they add nothing but are still
     * recorded in mKeyCode.
     */
    private boolean codeCanAppendKeyEnter = false;
    public void setCodeCanAppendKeyEnter(boolean codeCanAppendKeyEnter) {
        this.codeCanAppendKeyEnter = codeCanAppendKeyEnter;
    }

    public ScannerUtilV2() {
        this(80);
    }

    public ScannerUtilV2(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void setOnEventFinishCallback(onEventFinishCallback onEventFinishCallback) {
        this.onEventFinishCallback = onEventFinishCallback;
    }

    /**
     * Shift is tracked on both down and up events so that releasing it turns capitals off, but
     * only key-down events add text; e.g. Shift down, A down, A up, Shift up, 1 down gives "A1".
     */
    public void judgeEvent(KeyEvent event) {
        checkLetterStatus(event);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                mKeyCode.add(event.getKeyCode());
            }
            this.event = event;
            // Cancelling the pending runnable before posting a new one keeps at most one queued
            // and pushes the deadline back on every key; keys at 0, 30 and 60 ms with an 80 ms
            // interval deliver at 140 ms.
            AppHandler.getUIHandler().removeCallbacks(runnable);
            String inputCode = getInputCode(event);
            LogUtil.D("char : " + inputCode);
            mStringBufferResult.append(inputCode);
            lastKey = getCode();
            // Unmapped keys append "" but still reach this line, so they also delay delivery.
            AppHandler.getUIHandler().postDelayed(runnable, timeInterval);
        }

    }

    // Fires once no further key has arrived within timeInterval
    private final Runnable runnable = () -> {
        String code = getCode();
        // If clear() was called from outside after the last key, the buffer no longer matches
        // lastKey and nothing is delivered.
        if (code.equals(lastKey)) {
            if (onEventFinishCallback != null) {
                onEventFinishCallback.onFinish(code, event, mKeyCode);
                // Cleared only after the callback returns, so during onFinish the list still holds
                // this burst's key codes.
                clear();
                lastKey = null;
            }
        }
    };

    public interface onEventFinishCallback {

        void onFinish(String result, KeyEvent event, List<Integer> keyEventAction);
    }

    public void clear() {
        mStringBufferResult.setLength(0);
        mKeyCode.clear();
    }

    private String getCode() {
        return mStringBufferResult.toString();
    }

     /**
      * Only the two shift keys change mCaps; any action other than ACTION_DOWN on them, such as
      * ACTION_UP, turns it off.
      */
     public void checkLetterStatus(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                mCaps = true;
            } else {
                mCaps = false;
            }
        }
    }

    /**
     * Letters and digits are found by offset within Android's consecutive key-code ranges, e.g.
     * KEYCODE_C is KEYCODE_A plus 2, giving 'c', or 'C' while shift is held; every other key goes
     * through the switch.
     */
    public String getInputCode(KeyEvent event) {
        String keyChar = null;
        // letter
        int keyCode = event.getKeyCode();
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            char base = (mCaps) ? 'A' : 'a';
            keyChar = String.valueOf((char) (base + (keyCode - KeyEvent.KEYCODE_A)));
        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            keyChar = String.valueOf((char) ('0' + (keyCode - KeyEvent.KEYCODE_0)));
        } else if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
            keyChar = String.valueOf((char) ('0' + (keyCode - KeyEvent.KEYCODE_NUMPAD_0)));
        } else {
            // symbols and enter keys
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_POUND:
                    keyChar = String.valueOf('#');
                    break;
                case KeyEvent.KEYCODE_COMMA:
                    keyChar = String.valueOf(',');
                    break;
                case KeyEvent.KEYCODE_PERIOD:
                case KeyEvent.KEYCODE_NUMPAD_DOT:
                    keyChar = String.valueOf('.');
                    break;
                case KeyEvent.KEYCODE_SLASH:
                    keyChar = String.valueOf('/');
                    break;
                case KeyEvent.KEYCODE_AT:
                    keyChar = String.valueOf('@');
                    break;
                case KeyEvent.KEYCODE_PLUS:
                    keyChar = String.valueOf('+');
                    break;
                case KeyEvent.KEYCODE_SPACE:
                    // Space produces the literal seven-character text 'Space' with its quotes, not
                    // a space character.
                    keyChar = "'Space'";
                    break;
                case KeyEvent.KEYCODE_MINUS:
                    // Minus and backslash are the only symbols that depend on shift; all others
                    // ignore it.
                    keyChar = String.valueOf((mCaps) ? '_' : '-');
                    break;
                case KeyEvent.KEYCODE_EQUALS:
                    keyChar = String.valueOf('=');
                    break;
                case KeyEvent.KEYCODE_LEFT_BRACKET:
                    keyChar = String.valueOf('[');
                    break;
                case KeyEvent.KEYCODE_RIGHT_BRACKET:
                    keyChar = String.valueOf(']');
                    break;
                case KeyEvent.KEYCODE_BACKSLASH:
                    keyChar = String.valueOf((mCaps) ? '|' : '\\');
                    break;
                case KeyEvent.KEYCODE_SEMICOLON:
                    keyChar = String.valueOf(';');
                    break;
                case KeyEvent.KEYCODE_NUMPAD_ADD:
                    keyChar = "+";
                    break;
                case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                    keyChar = "-";
                    break;
                case KeyEvent.KEYCODE_NUMPAD_MULTIPLY:
                    keyChar = "*";
                    break;
                case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                    keyChar = "/";
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_NUMPAD_ENTER:
                    //执行扫码回车
                    if (codeCanAppendKeyEnter) {
                        keyChar = "\n";
                    }
                    break;
                default:
                    break;
            }
        }

        // Keys with no mapping return an empty string, so appending them leaves the buffer
        // unchanged.
        if (keyChar == null) {
            keyChar = "";
        }
        return keyChar;
    }

    /**
     * True for both the top-row digits and the numpad digits.
     */
    private boolean isKeyNumber(KeyEvent event) {
        final int keyCode = event.getKeyCode();
        return (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) || (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9);
    }

    /**
     * True for navigation, editing and enter-type keys, plus space, tab, minus, period and numpad
     * plus and minus.
     */
    private boolean isFilterKey(int keyCode) {
        return (keyCode == KeyEvent.KEYCODE_ESCAPE) ||
                (keyCode == KeyEvent.KEYCODE_DEL) ||
                (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) ||
                (keyCode == KeyEvent.KEYCODE_DPAD_UP) ||
                (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) ||
                (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) ||
                (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) ||
                (keyCode == KeyEvent.KEYCODE_HOME) ||
                (keyCode == KeyEvent.KEYCODE_MENU) ||
                (keyCode == KeyEvent.KEYCODE_BACK) ||
                (keyCode == KeyEvent.KEYCODE_SPACE) ||
                (keyCode == KeyEvent.KEYCODE_ENTER) ||
                (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) ||
                (keyCode == KeyEvent.KEYCODE_TAB) ||
                (keyCode == KeyEvent.KEYCODE_NUMPAD_SUBTRACT) ||
                (keyCode == KeyEvent.KEYCODE_NUMPAD_ADD) ||
                (keyCode == KeyEvent.KEYCODE_MINUS) ||
                (keyCode == KeyEvent.KEYCODE_PERIOD);
    }
}
