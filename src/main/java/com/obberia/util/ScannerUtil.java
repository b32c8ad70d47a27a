/*
 * Rebuilds the string typed by a keyboard-emulating barcode scanner from Android KeyEvents. Each
 * key-down that getInputCode maps to a character is appended to a buffer, and its event time is
 * recorded. Callers read the accumulated text with getCode and reset it with clear. filter, given
 * the next event, empties the buffer when a key-down comes more than 100 ms after the last
 * accepted one, but only on devices whose model is D2. All this state lives in the instance and is
 * shared by these calls.
 */
package com.obberia.util;

import android.view.KeyEvent;

import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.DeviceUtils;

public class ScannerUtil {
    private boolean mCaps;
    private final StringBuffer mStringBufferResult = new StringBuffer();
    private long mEventTime;

    public String analysisKeyEvent(KeyEvent event) {
        String code = "";

        // 检查大小写状态
        checkLetterStatus(event);
        //仅捕获KeyDown数据，过滤KeyUp数据
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            String keyCode = getInputCode(event);
            // 有效数据
            if (!BaseUtil.isNull(keyCode)) {
                mStringBufferResult.append(keyCode);
                // 记录扫描时间
                mEventTime = event.getEventTime();
                code = keyCode;
            }
        }
        return code;
    }

    /**
     * Accumulates exactly as analysisKeyEvent does but returns nothing.
     */
    public void appendKeyForYingtai(KeyEvent event) {
        // 检查大小写状态
        checkLetterStatus(event);
        //仅捕获KeyDown数据，过滤KeyUp数据
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            String keyCode = getInputCode(event);
            // 有效数据
            if (!BaseUtil.isNull(keyCode)) {
                mStringBufferResult.append(keyCode);
                mEventTime = event.getEventTime();
            }
        }
    }

    // 用于过滤无效数据，仅处理型号为D2的设备；
    public void filter(KeyEvent event) {
        // Has to run before the new event is appended, because appending overwrites mEventTime and
        // the gap would read as zero. For example, on a D2, a last key at 5000 ms and a next
        // key-down at 5150 ms give 150 > 100, so the buffer is emptied. An empty buffer or a
        // key-up never triggers a clear.
        long currentTime = event.getEventTime();
        if (mStringBufferResult.length() > 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 两次按键间隔过长则清空数据,mStringBufferResult
            if ((Math.abs(currentTime - mEventTime) > 100) && (DeviceUtils.getModel().equals("D2"))) {
                LogUtil.I("done clear key events");
                clear();
            }
        }
    }

    // 清空历史积累的事件
    public void clear() {
        // Only the text is reset; mEventTime keeps the last key's time.
        mStringBufferResult.setLength(0);
    }

    public String getCode() {
        return mStringBufferResult.toString();

    }

    // 检查大小写状态
    private void checkLetterStatus(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // shift key is pressed
        if (keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                mCaps = true;
            } else {
                mCaps = false;
            }
        }
    }

    // 获取输入的字符串
    private String getInputCode(KeyEvent event) {
        boolean isShift = event.isShiftPressed();
        boolean isCapsLockOn = event.isCapsLockOn();
        // Upper case when exactly one of Shift and Caps Lock is on. The same flag picks the
        // shifted symbol, so Caps Lock alone turns the minus key into an underscore.
        boolean isBigLetter = (isShift && !isCapsLockOn) || (!isShift && isCapsLockOn);
        int keyCode = event.getKeyCode();

        // A-Z
        String inputCode;
        // Android numbers KEYCODE_A to KEYCODE_Z as 29 to 54, so the offset from 29 indexes the
        // alphabet. For example, code 31 gives 'C' or 'c'.
        if (keyCode >= 29 && keyCode <= 54) {
            char letter;
            if (isBigLetter) {
                // A值为65
                letter = (char) (65 + keyCode - 29);
            } else {
                // a是97
                letter = (char) (97 + keyCode - 29);
            }
            inputCode = String.valueOf(letter);

        } else if (keyCode >= 7 && keyCode <= 16) { //0-9
            // 48
            char letter = (char) (48 + keyCode - KeyEvent.KEYCODE_0);
            inputCode = String.valueOf(letter);

        } else if (keyCode >= 144 && keyCode <= 153) {     //小键盘的 0-9
            // 根据参阅官方Api 发现0-9的键码分别对应144-153
            char letter = (char) (48 + keyCode - 144);
            inputCode = String.valueOf(letter);

            // Other (,.*#) 比较少用,通用扫描枪可能不会扫出改字符
        } else if (keyCode == KeyEvent.KEYCODE_POUND) {		// #
            char letter = '#';
            inputCode = String.valueOf(letter);

        } else if (keyCode == 81) {			// +
            char letter = '+';
            inputCode = String.valueOf(letter);

        } else if (keyCode == 69) {			// -
            char letter = isBigLetter ? '_' : '-';
            inputCode = String.valueOf(letter);

        } else if (keyCode == 76) {			// /
            char letter = isBigLetter ? '?' : '/';
            inputCode = String.valueOf(letter);

        } else if (keyCode == 154) {		// /
            inputCode = "/";

        } else if (keyCode == 155) {		// *
            inputCode = "*";

        } else if (keyCode == 156) {		// -
            inputCode = "-";

        } else if (keyCode == 157) {		// +
            inputCode = "+";

        } else if (keyCode == 70) {			// = key
            char letter = '=';
            inputCode = String.valueOf(letter);

        } else if (keyCode == 62) {			// blank space
            // Space is appended as the seven-character text 'Space' with its quotes, not as a
            // blank.
            inputCode = "'Space'";

        } else if (keyCode == 56 || keyCode == 158) {			// . 及小键盘的 .
            char letter = '.';
            inputCode = String.valueOf(letter);

        } else if (keyCode == 55) {			// ,
            char letter = ',';
            inputCode = String.valueOf(letter);

        } else if (keyCode == 71) {			// [ {
            char letter = isBigLetter ? '{' : '[';
            inputCode = String.valueOf(letter);

        } else if (keyCode == 72) {			// ] }
            char letter = isBigLetter ? '}' : ']';
            inputCode = String.valueOf(letter);

        } else if (keyCode == 74) {			// ; :
            char letter = isBigLetter ? ':' : ';';
            inputCode = String.valueOf(letter);

        } else if (keyCode == 73) {			// \ |
            char letter = isBigLetter ? '|' : '\\';
            inputCode = String.valueOf(letter);

        } else if (keyCode == 77) {			// @
            inputCode = String.valueOf('@');

        } else {
            // Any other key, including Enter, Tab and the Shift keys themselves, yields null.
            inputCode = null;
        }

        return inputCode;
    }

    // 是否为数字键
    public boolean isKeyNumber(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // True for both the top-row digits and the keypad digits.
        return (keyCode >= 7 && keyCode <= 16) || (keyCode >= 144 && keyCode <= 153);
    }

    // 过滤一些有的特殊键
    public boolean isFilterKey(int keyCode) {
        // Covers navigation, system and editing keys plus space, both Enters, Tab, keypad add and
        // subtract, minus and period. Several of these also map to characters in getInputCode, so
        // the two overlap.
        return keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_DEL
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_HOME
                || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_TAB
                || keyCode == KeyEvent.KEYCODE_NUMPAD_SUBTRACT || keyCode == KeyEvent.KEYCODE_NUMPAD_ADD
                || keyCode == KeyEvent.KEYCODE_MINUS || keyCode == KeyEvent.KEYCODE_PERIOD;
    }

    public boolean isOtherKey(int keyCode) {
        // Only the first ten keys of isFilterKey, leaving out space, Enter, Tab and the
        // punctuation keys.
        return keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_DEL
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_HOME
                || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK;
    }
}
