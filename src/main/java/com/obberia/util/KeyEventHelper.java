/*
 * Keeps a singleton two-way table between shortcut key names and Android key codes, filled once in
 * the constructor. The table is used to render key combinations as text, to compare combinations
 * and to record them. Several codes can share one name, such as numpad and main-row digits, so
 * comparisons go by name rather than by code. Modifier state is reduced to Ctrl, Alt and Shift,
 * both when rendering and when comparing. KeyEventBean and Entity reach the same table through
 * getInstance.
 */
package com.obberia.util;

import android.util.Pair;
import android.util.SparseArray;
import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * 快捷键：键值名称（如 "K"、"F2"、"Space"）与按键码、组合键的相互转换
 */
public class KeyEventHelper {

    /**
     * Only these three flags take part in comparisons, so Num Lock or Caps Lock state never makes
     * two combinations differ.
     */
    private static final int META_MASK = KeyEvent.META_CTRL_ON | KeyEvent.META_ALT_ON | KeyEvent.META_SHIFT_ON;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built table.
     */
    private static volatile KeyEventHelper instance;

    private final SparseArray<String> codeToValue = new SparseArray<>();
    /**
     * Each name maps to the first code passed to put, so "+" maps to KEYCODE_NUMPAD_ADD.
     */
    private final Map<String, Integer> valueToCode = new HashMap<>();

    public static KeyEventHelper getInstance() {
        if (instance == null) {
            synchronized (KeyEventHelper.class) {
                if (instance == null) {
                    instance = new KeyEventHelper();
                }
            }
        }
        return instance;
    }

    private KeyEventHelper() {
        // These loops rely on the letter, digit, numpad-digit and F1 to F12 key code constants
        // being consecutive.
        for (int i = 0; i < 26; i++) {
            put(String.valueOf((char) ('A' + i)), KeyEvent.KEYCODE_A + i);
        }
        for (int i = 0; i < 10; i++) {
            put(String.valueOf(i), KeyEvent.KEYCODE_0 + i, KeyEvent.KEYCODE_NUMPAD_0 + i);
        }
        for (int i = 0; i < 12; i++) {
            put("F" + (i + 1), KeyEvent.KEYCODE_F1 + i);
        }
        put("Space", KeyEvent.KEYCODE_SPACE);
        put("Esc", KeyEvent.KEYCODE_ESCAPE);
        put("Enter", KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER);
        put("+", KeyEvent.KEYCODE_NUMPAD_ADD, KeyEvent.KEYCODE_PLUS);
        put("-", KeyEvent.KEYCODE_NUMPAD_SUBTRACT, KeyEvent.KEYCODE_MINUS);
        put("*", KeyEvent.KEYCODE_NUMPAD_MULTIPLY, KeyEvent.KEYCODE_STAR);
        put("/", KeyEvent.KEYCODE_NUMPAD_DIVIDE, KeyEvent.KEYCODE_SLASH);
        put(".", KeyEvent.KEYCODE_NUMPAD_DOT, KeyEvent.KEYCODE_PERIOD);
        put("Tab", KeyEvent.KEYCODE_TAB);
        put("Del", KeyEvent.KEYCODE_DEL);
        put("PageUp", KeyEvent.KEYCODE_PAGE_UP);
        put("PageDown", KeyEvent.KEYCODE_PAGE_DOWN);
        put("Home", KeyEvent.KEYCODE_MOVE_HOME);
        put("End", KeyEvent.KEYCODE_MOVE_END);
        put("Insert", KeyEvent.KEYCODE_INSERT);
    }

    private void put(String value, int... codes) {
        // codes must hold at least one code. A later put with an already registered code
        // overwrites that code's name.
        valueToCode.put(value, codes[0]);
        for (int code : codes) {
            codeToValue.put(code, value);
        }
    }

    public int getKeyCodeByKeyValue(String keyValue) {
        Integer code = valueToCode.get(keyValue);
        return code == null ? KeyEvent.KEYCODE_UNKNOWN : code;
    }

    public String getKeyValueByKeyCode(int keyCode) {
        String value = codeToValue.get(keyCode);
        if (value == null) {
            // Codes missing from the table fall back to the platform name without its prefix, so
            // KEYCODE_VOLUME_UP becomes "VOLUME_UP".
            value = KeyEvent.keyCodeToString(keyCode).replace("KEYCODE_", "");
        }
        return value;
    }

    /**
     * 组合键显示文字，如 "Ctrl+Shift+K"
     */
    public String getResultKeyMapStr(int metaState, int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            return "";
        }
        // Normalizing folds left and right modifier flags into the general flags. The prefixes
        // always come out in Ctrl, Alt, Shift order, whatever order the keys were pressed in.
        int meta = KeyEvent.normalizeMetaState(metaState);
        StringBuilder sb = new StringBuilder();
        if ((meta & KeyEvent.META_CTRL_ON) != 0) {
            sb.append("Ctrl+");
        }
        if ((meta & KeyEvent.META_ALT_ON) != 0) {
            sb.append("Alt+");
        }
        if ((meta & KeyEvent.META_SHIFT_ON) != 0) {
            sb.append("Shift+");
        }
        return sb.append(getKeyValueByKeyCode(keyCode)).toString();
    }

    public boolean checkKeyCodeAndMetaStateByKeyEvent(KeyEvent event, int keyCode, int metaState) {
        return checkKeyCodeAndMetaStateByKeyCodeAndMetaState(event.getKeyCode(), event.getMetaState(), keyCode, metaState);
    }

    /**
     * 两个组合键是否相同（同名键视为相同，如小键盘 "+" 与主键盘 "+"）
     */
    public boolean checkKeyCodeAndMetaStateByKeyCodeAndMetaState(int keyCode1, int metaState1, int keyCode2, int metaState2) {
        // An unknown code on either side never matches, not even another unknown code.
        if (keyCode1 == KeyEvent.KEYCODE_UNKNOWN || keyCode2 == KeyEvent.KEYCODE_UNKNOWN) {
            return false;
        }
        // Names are compared, so Ctrl with KEYCODE_NUMPAD_ADD equals Ctrl with KEYCODE_PLUS.
        return getKeyValueByKeyCode(keyCode1).equals(getKeyValueByKeyCode(keyCode2))
                && (KeyEvent.normalizeMetaState(metaState1) & META_MASK)
                == (KeyEvent.normalizeMetaState(metaState2) & META_MASK);
    }

    private static boolean isModifier(int keyCode) {
        return KeyEvent.isModifierKey(keyCode);
    }

    /**
     * Holds one recorded event; toString renders it as a combination such as "Ctrl+K".
     */
    public static class KeyEventBean {
        private final KeyEvent keyEvent;

        public KeyEventBean(KeyEvent keyEvent) {
            this.keyEvent = keyEvent;
        }

        public KeyEvent getKeyEvent() {
            return keyEvent;
        }

        @Override
        public String toString() {
            return "KeyEventBean{" + getInstance().getResultKeyMapStr(keyEvent.getMetaState(), keyEvent.getKeyCode()) + "}";
        }
    }

    /**
     * 录入组合键：修饰键按住时继续等待，按下普通键即完成
     */
    public static class Entity {

        public Pair<Boolean, KeyEventBean> inputKeyEventAndReturnTrueWhenFinish(KeyEvent keyEvent) {
            // Recording finishes only on a key-down of a non-modifier key. Modifier presses and
            // every key-up return false, but the pair still carries the event, so the caller can
            // show the partial combination.
            boolean finish = keyEvent.getAction() == KeyEvent.ACTION_DOWN && !isModifier(keyEvent.getKeyCode());
            return new Pair<>(finish, new KeyEventBean(keyEvent));
        }

        public String getKeyValueByKeyCode(int keyCode) {
            return getInstance().getKeyValueByKeyCode(keyCode);
        }

        public String getResultKeyMapStr(int metaState, int keyCode) {
            return getInstance().getResultKeyMapStr(metaState, keyCode);
        }

        public boolean checkKeyCodeAndMetaStateByKeyCodeAndMetaState(int keyCode1, int metaState1, int keyCode2, int metaState2) {
            return getInstance().checkKeyCodeAndMetaStateByKeyCodeAndMetaState(keyCode1, metaState1, keyCode2, metaState2);
        }
    }
}
