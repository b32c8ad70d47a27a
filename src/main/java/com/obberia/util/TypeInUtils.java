/*
 * Edits the EditText's Editable directly from one key event, treating the current selection as the
 * range to edit.
 */
package com.obberia.util;

import android.text.Editable;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 屏幕数字键盘输入到 EditText：删除键删去选中内容或光标前一位，其他键在光标处写入对应字符，光标移到其后
 */
public class TypeInUtils {

    /**
     * The event's action is not checked, so the caller passes only one event per key press.
     */
    public void actionKey(KeyEvent event, EditText editText) {
        Editable text = editText.getText();
        // A missing selection reports -1, so both ends are clamped to 0. A backward selection is
        // swapped so that start never exceeds end.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        if (start > end) {
            int tmp = start;
            start = end;
            end = tmp;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            if (start != end) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
            return;
        }
        char c = (char) event.getUnicodeChar();
        // Numpad digits and both period codes are mapped explicitly instead of relying on
        // getUnicodeChar for them.
        if (event.getKeyCode() >= KeyEvent.KEYCODE_NUMPAD_0 && event.getKeyCode() <= KeyEvent.KEYCODE_NUMPAD_9) {
            c = (char) ('0' + event.getKeyCode() - KeyEvent.KEYCODE_NUMPAD_0);
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_PERIOD || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_DOT) {
            c = '.';
        }
        // A key with no character, where getUnicodeChar gives 0, changes nothing. The cursor lands
        // after the inserted character, clamped to the text length.
        if (c != 0) {
            text.replace(start, end, String.valueOf(c));
            editText.setSelection(Math.min(start + 1, editText.length()));
        }
    }
}
