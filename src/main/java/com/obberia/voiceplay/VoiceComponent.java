/*
 * Plays spoken announcements by chaining short MP3 clips from the app's assets through a
 * one-stream SoundPool. On construction a background task loads every clip into the pool and uses
 * a MediaPlayer to record each clip's length. The public play methods build a VoiceBuilder, and
 * VoiceTextTemplate turns it into an ordered list of clip names. The queued path (executeStart,
 * start) replaces any pending names, while the MQ path (executeStartMQ, startMQ) plays each list
 * whole, one list at a time. Both paths pace clips by waiting out each recorded length, and stop()
 * releases everything and clears the singleton.
 */
package com.obberia.voiceplay;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.obberia.library.helper.LogUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import static com.obberia.voiceplay.VoiceConstants.*;

/**
 * describ soundpool 播报组件
 */

public class VoiceComponent {
    /**
     * Held weakly; start and startMQ return without playing once it has been cleared, and the
     * loader passes it to getAssetFileDescription for every clip.
     */
    private WeakReference<Context> weakReference;
    /**
     * Maps a clip name to the sound id returned by SoundPool.load. The background loader fills it,
     * so a name is absent until its load has returned, and stays absent if that load threw.
     */
    private volatile Map<String, Integer> soundmap = new HashMap<>();
    /**
     * Maps a clip name to its playback length in milliseconds from MediaPlayer.getDuration; both
     * play loops wait this long per clip. A name can be in soundmap but missing here if the
     * MediaPlayer step threw after the pool load succeeded.
     */
    private volatile Map<String, Integer> soundLengthMap = new HashMap<>();
    private SoundPool soundpool;
    private ExecutorService mExecutorService;
    /**
     * Sound id most recently passed to soundpool.play; executeStart passes it to soundpool.stop
     * when it cuts off a pending announcement.
     */
    private volatile int soundID = 0;
    /**
     * True while a clip's wait loop should keep spinning; clearing it from another thread
     * (executeStart, stop) ends the current wait early.
     */
    private volatile boolean isPaly = false;
    /**
     * Pending clip names for the queued path; executeStart fills it and start drains it.
     */
    private volatile BlockingQueue<String> soundQueue = new LinkedBlockingQueue<>();
    /**
     * Held while a start() task drains soundQueue, so only one thread consumes it at a time.
     */
    private final Object startLock = new Object();

    /**
     * The singleton instance.
     */
    private static volatile VoiceComponent soundPoolPlay;

    /**
     * Private, so instances come only from with().
     */
    private VoiceComponent(Context context) {
        weakReference = new WeakReference<>(context);
        // Cached pool: runs the loader and every playback task, each on an idle thread or a new
        // one.
        mExecutorService = Executors.newCachedThreadPool();

        initSoundPool();
    }

    private void initSoundPool() {
        if (soundpool == null) {
            // API 22 and above use SoundPool.Builder, older releases the legacy constructor; both
            // cap the pool at one stream.
            if (Build.VERSION.SDK_INT > 21) {
                SoundPool.Builder builder = new SoundPool.Builder();
                builder.setMaxStreams(1);
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                builder.setAudioAttributes(attrBuilder.build());
                soundpool = builder.build();
            } else {
                soundpool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            }

            // Loading runs only when no ids are recorded yet, and off the calling thread, so
            // with() returns without waiting for the clips to load.
            if (soundmap.isEmpty() && soundpool != null) {
                // Load every sound into the pool and measure its duration with a MediaPlayer
                mExecutorService.execute(() -> {
                    // Each name is formatted into FILE_PATH, e.g. "dot" opens sound/tts_dot.mp3;
                    // these same names are the keys the play paths look up.
                    String[] stringique = {
                            "complete", "pay_finish", "order", "eleme", "meituan",
                            "ZFB", "YHQ", "WX", "MZK", "MTTG",
                            "JF", "HYQB", "CSH", "HZF", "save_value_success",
                            "0", "1", "2", "3", "4",
                            "5", "6", "7", "8",
                            "9", "dot", "hundred", "success", "ten",
                            "ten_million", "ten_thousand", "thousand", "yuan", "gongjiaoyi",
                            "jian_shang_pin", "success_pay", "add_order", "new_order", "wm_order",
                            "cancel_order", "cancel_order_notification", "goods_success", "add_goods_fail",
                            "show_payment_code", "scan_code", "take_bill_fail", "take_bill_success",
                            "mt_auto_fail", "mt_auto_success", "elm_auto_fail", "elm_auto_success",
                            "scan_code_auto_fail", "scan_code_auto_success", "car_clear",
                            "jd", "jd_auto_success", "jd_auto_fail", "dsc"
                    };

                    int stringSize = stringique.length;
                    for (int i = 0; i < stringSize; ++i) {
                        MediaPlayer mediaplayer = null;
                        AssetFileDescriptor assetFileDescriptor = null;
                        try {
                            mediaplayer = new MediaPlayer();
                            assetFileDescriptor = getAssetFileDescription(weakReference.get(), String.format(FILE_PATH, stringique[i]));
                            // The same descriptor range feeds both SoundPool.load and the
                            // MediaPlayer, so the id and the measured length belong to one clip.
                            // The id is stored before prepare, so a MediaPlayer failure still
                            // leaves the clip with an id but no length.
                            int soundid = soundpool.load(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength(), 1);
                            Log.d("Sound pool play", stringique[i] + " :: " + soundid);
                            soundmap.put(stringique[i], soundid);
                            mediaplayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                            mediaplayer.prepare();
                            soundLengthMap.put(stringique[i], mediaplayer.getDuration());

                            if (stringique[i].equals(CANCEL_ORDER_NOTIFICATION)) {
                                LogUtil.E("mMediaPlayer.getDuration(): " + mediaplayer.getDuration());
                            }

                        } catch (Exception e) {
                            // A failure for one name is logged and the loop moves on; that name is
                            // then missing from one or both maps.
                            LogUtil.w("soundpoolplay init io fail", e);
                        } finally {
                            if (null != assetFileDescriptor) {
                                try {
                                    assetFileDescriptor.close();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            // Each MediaPlayer is used only to measure duration and is released
                            // before the next clip is loaded.
                            if (mediaplayer != null) {
                                if (mediaplayer.isPlaying()) {
                                    mediaplayer.stop();
                                }
                                mediaplayer.release();
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Opens an asset through the application context's AssetManager; openFd throws IOException
     * when the file is missing, which the loader catches per clip.
     */
    public AssetFileDescriptor getAssetFileDescription(Context context, String filename) throws IOException {
        AssetManager assetManager = context.getApplicationContext().getAssets();
        return assetManager.openFd(filename);
    }

    /**
     * get instance of voiceComponent
     */
    public static VoiceComponent with(Context context) {
        // Double-checked locking on the class with a volatile field. Only the first caller's
        // context is kept; later contexts are ignored until stop() clears the instance.
        if (null == soundPoolPlay) {
            synchronized (VoiceComponent.class) {
                if (null == soundPoolPlay) {
                    soundPoolPlay = new VoiceComponent(context);
                }
            }
        }
        return soundPoolPlay;
    }

    /**
     * True once the named clip has a loaded sound id; false before loading reaches it or if its
     * load failed.
     */
    public boolean isPCodeTTSExists(String codeTTS) {
        return soundmap.get(codeTTS) != null;
    }

    /**
     * play voice
     */
    public void play(String money) {
        // Always takes the queued path, which cancels any pending queued announcement.
        play(money, false);
    }

    public void play(String money, boolean isPosPay, boolean isMQ) {
        // Amount announcement: the SUCCESS clip, then the clips VoiceTextTemplate derives from
        // money, then YUAN; isPosPay is passed through as checkNum.
        VoiceBuilder builder = new VoiceBuilder.Builder()
                .start(SUCCESS)
                .money(money)
                .unit(YUAN)
                .checkNum(isPosPay)
                .builder();
        // isMQ picks the path: MQ lists wait their turn and play in full, while queued lists
        // replace whatever is pending.
        if (isMQ) {
            executeStartMQ(builder);
        } else {
            executeStart(builder);
        }
    }

    public void playJian(String money, boolean isPosPay, boolean isMQ) {
        VoiceBuilder builder = new VoiceBuilder.Builder()
                .start(GONG_JIAO_YI)
                .money(money)
                .unit(JIAN_SHANG_PIN)
                .checkNum(isPosPay)
                .builder();
        if (isMQ) {
            executeStartMQ(builder);
        } else {
            executeStart(builder);
        }
    }

    public void playJianAndYuan(String tips, String money, boolean isPosPay, boolean isMQ) {
        // Several fixed opening parts in this order: GONG_JIAO_YI, the tips value, JIAN_SHANG_PIN,
        // SUCCESS_PAY; then the amount and YUAN.
        VoiceBuilder builder = new VoiceBuilder.Builder()
                .start(GONG_JIAO_YI, tips, JIAN_SHANG_PIN, SUCCESS_PAY)
                .money(money)
                .unit(YUAN)
                .checkNum(isPosPay)
                .builder();
        if (isMQ) {
            executeStartMQ(builder);
        } else {
            executeStart(builder);
        }
    }

    /**
     * Has no isMQ flag, so it always takes the queued path.
     */
    public void play(String money, boolean isPosPay) {
        executeStart(new VoiceBuilder.Builder()
                .start(SUCCESS)
                .money(money)
                .unit(YUAN)
                .checkNum(isPosPay)
                .builder());
    }

    /**
     * play eleme voice
     */
    public void playEleme(boolean isMQ) {
        LogUtil.I("播报饿了么接单提醒");
        // Fixed-clip alert built with noNumber(true) and no money; the other single-clip alerts
        // below follow the same shape.
        VoiceBuilder builder = new VoiceBuilder.Builder()
                .start(ELEME)
                .noNumber(true)
                .builder();
        if (isMQ) {
            executeStartMQ(builder);
        } else {
            executeStart(builder);
        }
    }

    /**
     * play new order voice
     */
    public void playOrder(boolean isMQ) {
        LogUtil.I("播报堂食接单提醒");
        VoiceBuilder builder = new VoiceBuilder.Builder()
                .start(NEW_ORDER)
                .noNumber(true)
                .builder();
        if (isMQ) {
            executeStartMQ(builder);
        } else {
            executeStart(builder);
        }
    }

    /**
     * play mt voice
     */
    public void playMeituan(boolean isMQ) {
        LogUtil.I("播报美团接单提醒");
        VoiceBuilder builder = new VoiceBuilder.Builder()
                .start(MEITUAN)
                .noNumber(true)
                .builder();
        if (isMQ) {
            executeStartMQ(builder);
        } else {
            executeStart(builder);
        }
    }

    /**
     * play 顾客付款后申请退款<商户已接单>
     */
    public void playCancelOrder(boolean isMQ) {
        LogUtil.I("playSound 播报 顾客付款后申请退款<商户已接单> 提醒");
        VoiceBuilder builder = new VoiceBuilder.Builder()
                .start(CANCEL_ORDER)
                .noNumber(true)
                .builder();
        if (isMQ) {
            executeStartMQ(builder);
        } else {
            executeStart(builder);
        }
    }

    /**
     * play 您有一个外卖订单，已被用户取消，为避免损失请不要继续备货哦
     */
    public void playCancelOrderNotification(boolean isMQ) {
        LogUtil.I("playSound 播报 您有一个外卖订单，已被用户取消，为避免损失请不要继续备货哦");
        VoiceBuilder builder = new VoiceBuilder.Builder()
                .start(CANCEL_ORDER_NOTIFICATION)
                .noNumber(true)
                .builder();
        if (isMQ) {
            executeStartMQ(builder);
        } else {
            executeStart(builder);
        }
    }

    /**
     * play tablecomplete
     */
    public void playTableComplete(String money, boolean isMQ) {
        // No start clip: the amount comes first and TABLE_COMPLETE closes it, with checkNum forced
        // to true.
        VoiceBuilder builder = new VoiceBuilder.Builder()
                .money(money)
                .unit(TABLE_COMPLETE)
                .checkNum(true)
                .builder();
        if (isMQ) {
            executeStartMQ(builder);
        } else {
            executeStart(builder);
        }
    }

    /**
     * play tablefinish
     */
    public void playTablePayFinish(String money, boolean isMQ) {
        VoiceBuilder builder = new VoiceBuilder.Builder()
                .money(money)
                .unit(TABLE_PAY_FINISH)
                .checkNum(true)
                .builder();
        if (isMQ) {
            executeStartMQ(builder);
        } else {
            executeStart(builder);
        }
    }

    /**
     * play payment success
     */
    public void playPaymentSuccess(String start, String money, boolean isMQ) {
        // The caller supplies the opening clip name; checkNum is fixed to false.
        VoiceBuilder builder = new VoiceBuilder.Builder()
                .start(start)
                .money(money)
                .unit(YUAN)
                .checkNum(false)
                .builder();
        if (isMQ) {
            executeStartMQ(builder);
        } else {
            executeStart(builder);
        }
    }

    /**
     * play tts
     *
     * @param isMQ    是否为mq的方法
     */
    public void play(VoiceBuilder builder, boolean isMQ) {
        if (isMQ) {
            executeStartMQ(builder);
        } else {
            executeStart(builder);
        }
    }

    /**
     * start play
     */
    private void executeStart(VoiceBuilder builder) {
        // An empty list plays nothing and leaves the queue and the current clip untouched.
        List<String> list = VoiceTextTemplate.genVoiceList(builder);

        if (list.isEmpty()) return;

        // A newer announcement wins. Pending names are dropped, isPaly is cleared so a running
        // wait in start ends, and the last sound id is stopped. E.g. if "success","1","2","yuan"
        // is mid-play and a new call arrives, the unplayed digits and yuan are discarded and the
        // new list is queued.
        if (soundQueue.size() > 0) {
            soundQueue.clear();
            isPaly = false;
            if (soundpool != null) {
                soundpool.stop(soundID);
            }
        }
        soundQueue.addAll(list);

        // A new start task is submitted each time. If one is already draining, this one waits on
        // startLock and then finds the queue empty and returns.
        mExecutorService.execute(this::start);
    }

    private void executeStartMQ(VoiceBuilder builder) {
        // The list is captured by the task and never enters soundQueue, so MQ announcements
        // neither cancel queued ones nor each other.
        List<String> list = VoiceTextTemplate.genVoiceList(builder);

        if (list.isEmpty()) return;

        mExecutorService.execute(() -> {
            startMQ(list);
        });
    }

    /**
     * start paly sound
     */
    private void start() {
        if (null == soundpool) {
            LogUtil.E("error soundpool, system donot support soundpool!!!");
            return;
        }
        LogUtil.I("soundMap : " + soundmap.toString());
        if (null == weakReference.get())
            return;
        // Only one drainer at a time; a task that arrives while another is draining waits here.
        synchronized (startLock) {
            while (soundQueue.size() > 0) {
                try {
                    isPaly = true;
                    // size() was checked just before, so take() normally returns at once; if the
                    // queue was cleared in between, take() waits for the next names to be added.
                    String voiceString = soundQueue.take();
                    LogUtil.I("soundMap take : " + voiceString);
                    Integer palySoundId = soundmap.get(voiceString);
                    // Names with no loaded id are skipped without waiting.
                    if (null == palySoundId) {
                        isPaly = false;
                    } else {
                        soundID = palySoundId;
                        long startTime = System.currentTimeMillis();
                        soundpool.play(soundID, 1, 1, 1, 0, 1);
                        // busy-wait until the clip's duration has elapsed
                        while (isPaly) {
                            Integer l = soundLengthMap.get(voiceString);
                            // No recorded length means no wait, so the next name plays
                            // immediately.
                            if (l == null) {
                                isPaly = false;
                                break;
                            }
                            // SUCCESS gets 500 ms of extra trailing time; e.g. for a 1200 ms clip
                            // the wait lasts until now exceeds startTime + 1700.
                            if (SUCCESS.equals(voiceString))
                                l = l + 500;
                            long time = System.currentTimeMillis();
                            if (time > l + startTime) {
                                isPaly = false;
                                break;
                            }
                        }
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    isPaly = false;
                }
            }
            // Leaves the flag cleared after the queue is drained.
            isPaly = false;
        }
    }

    private void startMQ(List<String> list) {
        if (null == soundpool) {
            LogUtil.E("error soundpool, system donot support soundpool!!!");
            return;
        }
        try {
            LogUtil.D("soundMap : " + soundmap.toString());
            // Serializes MQ lists on the instance monitor. This is a different lock from
            // startLock, so an MQ list and a queued drain can run at the same time.
            synchronized (this) {
                if (null == weakReference.get())
                    return;
                final CountDownLatch latch = new CountDownLatch(1);
                // Rechecking soundpool at each step ends the list early once stop() has released
                // the pool.
                for (int i = 0; i < list.size() && soundpool != null; i++) {
                    isPaly = true;
                    String voiceString = list.get(i);
                    LogUtil.D("soundMap take : " + voiceString);
                    LogUtil.D("soundLengthMap take : " + soundLengthMap.get(voiceString));
                    soundID = soundmap.get(voiceString);
                    long startTime = System.currentTimeMillis();
                    soundpool.play(soundID, 1, 1, 1, 0, 1);
                    while (isPaly) {
                        long time = System.currentTimeMillis();
                        if (time > soundLengthMap.get(voiceString) + startTime) {
                            isPaly = false;
                            break;
                        }
                    }
                }
                isPaly = false;
                // The latch of one is counted down and then awaited, so await returns at once.
                // Waiters on this monitor are then notified, and the thread sleeps 500 ms while
                // still holding the monitor, which puts at least 500 ms between consecutive MQ
                // lists.
                latch.countDown();
                try {
                    latch.await();
                    notifyAll();
                    Thread.sleep(500);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Any runtime failure in an MQ list is logged, and the rest of that list is abandoned.
            LogUtil.w("startMQ error", e);
        }
    }

    /**
     * release the instance
     */
    public void stop() {
        // Clearing the queue and isPaly ends a queued drain after its current wait. The pool is
        // then released, the executor stops taking tasks, and the singleton is cleared so the next
        // with() builds a fresh instance and reloads every clip.
        soundQueue.clear();
        isPaly = false;
        if (null != soundpool) {
            soundpool.release();
            soundpool = null;
        }
        if (!mExecutorService.isShutdown()) {
            mExecutorService.shutdown();
        }
        soundPoolPlay = null;

    }

    /**
     * 播报新增菜
     */
    public void playAddGoods(boolean isMQ) {
        LogUtil.I("播报堂食新加菜");
        VoiceBuilder builder = new VoiceBuilder.Builder()
                .start(ADD_GOODS)
                .noNumber(true)
                .builder();
        if (isMQ) {
            executeStartMQ(builder);
        } else {
            executeStart(builder);
        }
    }

    /**
     * 播报新增商品成功
     */
    public void playAddGoodsSucceed(boolean isMQ) {
        LogUtil.I("播报新增商品成功");
        VoiceBuilder builder = new VoiceBuilder.Builder()
                .start(ADD_GOODS_SUCCEED)
                .noNumber(true)
                .builder();
        if (isMQ) {
            executeStartMQ(builder);
        } else {
            executeStart(builder);
        }
    }

    /**
     * 播报新增商品失败
     */
    public void playAddGoodsFail(boolean isMQ) {
        LogUtil.I("播报新增商品失败");
        VoiceBuilder builder = new VoiceBuilder.Builder()
                .start(ADD_GOODS_FAIL)
                .noNumber(true)
                .builder();
        if (isMQ) {
            executeStartMQ(builder);
        } else {
            executeStart(builder);
        }
    }

    /**
     * 播报出示付款码b扫c
     */
    public void playPaymentBandC(boolean isMQ) {
        LogUtil.I("播报出示付款码b扫c");
        VoiceBuilder builder = new VoiceBuilder.Builder()
                .start(PAYMENT_B_C)
                .noNumber(true)
                .builder();
        if (isMQ) {
            executeStartMQ(builder);
        } else {
            executeStart(builder);
        }
    }

    /**
     * 播报扫付款码c扫b
     */
    public void playPaymentCandB(boolean isMQ) {
        LogUtil.I("播报扫付款码c扫b");
        VoiceBuilder builder = new VoiceBuilder.Builder()
                .start(PAYMENT_C_B)
                .noNumber(true)
                .builder();
        if (isMQ) {
            executeStartMQ(builder);
        } else {
            executeStart(builder);
        }
    }

    /**
     * 播放收款成功
     */
    public void playSUCCESS(boolean isMQ) {
        LogUtil.I("播放收款成功");
        VoiceBuilder builder = new VoiceBuilder.Builder()
                .start(SUCCESS)
                .noNumber(true)
                .builder();
        if (isMQ) {
            executeStartMQ(builder);
        } else {
            executeStart(builder);
        }
    }

    /**
     * 自助称播报清车
     */
    public void playSelfWeighClearCar(boolean isMQ) {
        // Same fixed-clip shape as the alerts above, playing SELF_CAR_CLEAR, but without a log
        // line first.
        VoiceBuilder builder = new VoiceBuilder.Builder()
                .start(SELF_CAR_CLEAR)
                .noNumber(true)
                .builder();
        if (isMQ) {
            executeStartMQ(builder);
        } else {
            executeStart(builder);
        }
    }


    /**
     * 播报京东
     */
    public void playJD(boolean isMQ) {
        LogUtil.I("播报京东接单提醒");
        // Fixed-clip alert for JD_ORDER, following the same isMQ routing as the others.
        VoiceBuilder builder = new VoiceBuilder.Builder()
                .start(JD_ORDER)
                .noNumber(true)
                .builder();
        if (isMQ) {
            executeStartMQ(builder);
        } else {
            executeStart(builder);
        }
    }

}
