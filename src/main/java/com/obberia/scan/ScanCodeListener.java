/*
 * Turns the key-down events from a scanner that types like a keyboard into barcode strings. Events
 * reach handleKeyEvent, which maps each key to a character in codeBuffer and restarts a timer on
 * the main looper. The buffer is flushed when that timer fires after timeoutMs of silence, when an
 * Enter-type key arrives, or when triggerSearch is called. On a flush, handleTimeout joins the
 * buffer, splits it on newlines and trims each piece. The non-empty pieces go to the one
 * registered callback, together with the last recorded KeyEvent. A single shared instance holds
 * this state, so every caller shares the same buffer, timeout and callback.
 */
package com.obberia.scan;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码枪输入监听类,提供KeyEvent处理入口
 */
public class ScanCodeListener {
    /**
     * 条码字符接收最大间隔(以毫秒为单位)
     */
    private long timeoutMs = 100;
    /**
     * 缓冲区
     */
    private final List<String> codeBuffer = new ArrayList<>();
    /**
     * 最后一个按键事件,解析完成后将回传此对象的引用
     */
    private KeyEvent lastKeyEvent;
    /**
     * 用于实现异步条码识别的Handler
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 超时处理事件
     */
    private final Runnable timeoutRunnable = this::handleTimeout;
    /**
     * 回调接口
     */
    private volatile OnScanCodeResultCallback callback;

    /**
     * Private so that instances come only from getInstance.
     */
    private ScanCodeListener() {
    }

    private static volatile ScanCodeListener INSTANCE = null;

    /**
     * Double-checked locking: the unsynchronized check keeps later calls cheap, and the volatile
     * field makes other threads see the instance only once it is fully built.
     */
    public static ScanCodeListener getInstance() {
        if (INSTANCE == null) {
            synchronized (ScanCodeListener.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ScanCodeListener();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 回调接口,当解析到有效的条码时将回调到此方法
     */
    public interface OnScanCodeResultCallback {
        /**
         * 接收到一批有效的条码时调用此方法通知应用层,并将KeyEvent按键事件一并传回
         *
         * @param lastKeyEvent 按键事件,有助于应用层区分不同的扫码器输入
         * @param result       解析到的条码结果
         */
        void onScanCodeResult(KeyEvent lastKeyEvent, List<String> result);
    }

    /**
     * 设置扫码枪输入超时时间,单位为毫秒
     *
     * @param timeoutMs 超时时间
     * @return 返回 ScanCodeListener 实例，支持方法链
     */
    public ScanCodeListener setTimeout(long timeoutMs) {
        // Zero or negative values leave the previous timeout in place, which starts at 100 ms.
        if (timeoutMs > 0) { //设置非法值时直接忽略
            this.timeoutMs = timeoutMs;
        }
        return this;
    }

    /**
     * 注册回调监听,传递null时将被忽略
     * 如果键盘只是普通Activity,而要将结果传递到Fragment则可以在onResume中注册
     * 可以在onStop中取消注册
     *
     * @param callback 传递的回调对象
     */
    public void registerCallback(OnScanCodeResultCallback callback) {
        // Only one callback is held: a new non-null one replaces the old one, and clearing it
        // takes unregisterCallback or release.
        if (callback != null) {
            this.callback = callback;
        }
    }

    /**
     * 取消回调注册,此方法必须传入与注册函数相同的*this*对象引用
     *
     * @param callback 传递与之前注册相同的对象
     */
    public void unregisterCallback(OnScanCodeResultCallback callback) {
        // Compared by identity, so a different object, even an equal one, leaves the current
        // callback registered.
        if (callback != null && this.callback == callback) {
            this.callback = null;
        }
    }

    /**
     * 处理窗口/应用内的整体 dispatchKeyEvent
     * 你必须重载全局的 dispatchKeyEvent 并将事件转交给此函数处理（可统一模式重载键盘事件）
     * 返回false表示并非按下事件
     * 返回true表示已经消费此事件
     * 注意:返回true后,事件将不再分发到其它组件
     *
     * @param event 按键事件
     * @return 是否消费事件
     */
    public boolean handleKeyEvent(KeyEvent event) {
        // Key-up and other actions return false so they keep dispatching normally.
        if (event.getAction() != KeyEvent.ACTION_DOWN) { //只捕获按下事件
            return false;
        }
        // Cancelling the pending flush first means the gap is always measured from the newest key,
        // so keys each less than timeoutMs apart stay in one batch.
        handler.removeCallbacks(timeoutRunnable); //发现新事件,重置超时计数器
        int keyCode = event.getKeyCode();
        // These keys end the batch at once and do not update lastKeyEvent, so the callback gets
        // the last character key, not the Enter.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            codeBuffer.add("\n"); //仍然保留回车符以便于后续处理
            handleTimeout(); //触发超时事件
            return true;
        }
        // Recorded even for keys that handleKeyCode then ignores.
        lastKeyEvent = event; //记录当前事件对象
        // Unmapped keys add nothing but are still consumed and still restart the timer, because
        // this method returns true for every key-down event.
        handleKeyCode(event); //将当前事件对象压入缓冲区
        // With the default 100 ms, keys at 0, 30 and 60 ms with nothing after them are flushed at
        // about 160 ms.
        handler.postDelayed(timeoutRunnable, timeoutMs); //发出超时事件
        return true;
    }

    private void handleKeyCode(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // 1. 数字 0-9（KEYCODE_0 到 KEYCODE_9）
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Key codes for 0-9 are consecutive, so the offset is the digit, e.g. KEYCODE_7 minus
            // KEYCODE_0 gives 7 and the result is '7'.
            char digit = (char) ('0' + (keyCode - KeyEvent.KEYCODE_0));
            codeBuffer.add(String.valueOf(digit));
            return;
        }
        // 2. 字母 A-Z（KEYCODE_A 到 KEYCODE_Z，大小写由Shift决定）
        else if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            // Only the Shift meta state decides case; caps lock is not consulted.
            int baseChar = event.isShiftPressed() ? 'A' : 'a'; // 按下 Shift 则大写，否则小写
            // For example, KEYCODE_C with Shift gives 'A' + 2 = 'C'.
            char letter = (char) (baseChar + (keyCode - KeyEvent.KEYCODE_A));
            codeBuffer.add(String.valueOf(letter));
            return;
        }
        // 3. 常见特殊键
        String specialChar = null;
        switch (keyCode) {
            case KeyEvent.KEYCODE_POUND:
                specialChar = "#"; // 井号 #
                break;
            case KeyEvent.KEYCODE_SPACE:
                specialChar = " "; // 空格
                break;
            case KeyEvent.KEYCODE_MINUS:
                specialChar = "-"; // 减号 -
                break;
            case KeyEvent.KEYCODE_EQUALS:
                specialChar = "="; // 等号 =
                break;
            case KeyEvent.KEYCODE_LEFT_BRACKET:
                specialChar = "["; // 左中括号 [
                break;
            case KeyEvent.KEYCODE_RIGHT_BRACKET:
                specialChar = "]"; // 右中括号 ]
                break;
            case KeyEvent.KEYCODE_BACKSLASH:
                specialChar = "\\"; // 反斜杠 \
                break;
            case KeyEvent.KEYCODE_SLASH:
                specialChar = "/"; // 正斜杠 /
                break;
            case KeyEvent.KEYCODE_SEMICOLON:
                specialChar = ";"; // 分号 ;
                break;
            case KeyEvent.KEYCODE_PLUS:
                specialChar = "+"; // 加号 +
                break;
            case KeyEvent.KEYCODE_COMMA:
                specialChar = ","; // 逗号 ,
                break;
            case KeyEvent.KEYCODE_PERIOD:
                specialChar = "."; // 句点 .
                break;
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                specialChar = "/"; // 数字小键盘 /（与普通/共用，实际效果一样）
                break;
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY:
                specialChar = "*"; // 数字小键盘 *
                break;
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                specialChar = "-"; // 数字小键盘 -
                break;
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                specialChar = "+"; // 数字小键盘 +
                break;
            case KeyEvent.KEYCODE_NUMPAD_DOT:
                specialChar = "/"; // 数字小键盘 . 按 / 处理
                break;
            case KeyEvent.KEYCODE_AT:
                specialChar = String.valueOf('@');
                break;
            default:
                // Keys not listed return without adding anything to the buffer.
                return;
        }
        codeBuffer.add(specialChar);
    }

    private void handleTimeout() {
        // Without a callback the buffered characters are dropped, so codes scanned before
        // registration are lost.
        if (callback == null || codeBuffer.isEmpty()) {
            //没有注册回调或缓冲区为空
            codeBuffer.clear(); //丢弃当前所有事件
            return;
        }
        //缓冲区已有内容且已注册回调,进行处理
        StringBuilder sb = new StringBuilder(); //创建新对象
        for (String code : codeBuffer) {
            sb.append(code);
        }
        // For example, the buffer "a","b","\n","c","\n" joins to "ab\nc\n" and splits to "ab" and
        // "c"; split drops trailing empty pieces, and empty pieces between two newlines are
        // filtered out below.
        String[] splits = sb.toString().split("\n"); //将\n作为分隔符
        List<String> result = new ArrayList<>(); //输出列表
        for (String split : splits) {
            // Spaces at the ends of a code are removed and inner spaces are kept; pieces made only
            // of whitespace are skipped.
            if (split.trim().length() > 0) { //去除首尾空白后长度大于0
                result.add(split.trim()); //就将其作为条码输出
            }
        }
        if (!result.isEmpty()) {
            //条码结果非空,输出给回调
            OnScanCodeResultCallback resultCallback = callback;
            if (resultCallback != null) {
                resultCallback.onScanCodeResult(lastKeyEvent, result);
            }
        }
        codeBuffer.clear(); //丢弃所有事件
    }

    /**
     * 直接触发[超时事件]搜索,跳过等待,仅主动调用时需要使用
     * 普通情况下应让系统自动处理
     */
    public void triggerSearch() {
        // Cancels the pending timer, then flushes at once instead of waiting for the gap.
        handler.removeCallbacks(timeoutRunnable);
        handleTimeout();
    }

    /**
     * 释放监听器资源,包括缓冲区事件/定时器/回调函数等
     */
    public void release() {
        // The singleton stays usable afterwards: timeoutMs and lastKeyEvent are kept, and a new
        // registerCallback starts delivery again.
        handler.removeCallbacks(timeoutRunnable);
        codeBuffer.clear();
        callback = null;
    }

    /**
     * 判断键盘码是否为有效的数字/字母键码（排除Enter，因为Enter是事件结束标记）
     *
     * @param keyCode 按键值
     * @return boolean
     */
    private boolean isNumberOrLetterKey(int keyCode) {
        // 数字键 0-9：KEYCODE_0到KEYCODE_9
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            return true;
        }
        // 字母键 A-Z：KEYCODE_A到KEYCODE_Z
        return keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z;
    }
}
