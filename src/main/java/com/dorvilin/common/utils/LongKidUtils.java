/*
 * Generates numeric ids from shared static clock state: the time since TWEPOCH, the datacenter id,
 * the worker id and a per-millisecond sequence are packed into one long, and the decimal form is
 * then prefixed with the current year and month. nextId and nextIdStr share SEQUENCE and
 * LASTTIMESTAMP and are both static synchronized, so they run one at a time and follow a single
 * timeline. tilNextMillis waits out a millisecond whose sequence values are used up, and timeGen
 * supplies the clock.
 */
package com.dorvilin.common.utils;

import java.time.YearMonth;

public class LongKidUtils {

    private LongKidUtils(){

    }
    /**
     * 起始的时间戳
     */
    private final static long TWEPOCH = 1420041600000L;

    /**
     * 每一部分占用的位数
     */
    private final static long WORKERIDBITS = 5L;// 机器标识占用的位数
    private final static long DATACENTERIDBITS = 5L;// 数据中心占用的位数
    private final static long SEQUENCEBITS = 12L;// 序列化占用的位数

    /**
     * 每一部分的最大值
     */
    private final static long MAXWORKERID = -1L ^ -1L << WORKERIDBITS;
    private final static long MAXDATACENTERID = -1L ^ (-1L << DATACENTERIDBITS);
    private final static long SEQUENCEMASK = -1L ^ (-1L << SEQUENCEBITS);

    /**
     * 每一部分向左的位移
     */
    /**
     * 机器数需要左移得位数
     */
    private final static long WORKERIDSHIFT = SEQUENCEBITS;
    /**
     * 数据中心id需要 左移得位数
     */
    private final static long DATACENTERIDSHIFT = SEQUENCEBITS + WORKERIDBITS;
    /**
     * 时间戳需要 左移得 位数
     */
    private final static long TIMESTAMPLEFTSHIFT = SEQUENCEBITS + WORKERIDBITS + DATACENTERIDBITS;

    /**
     * 此服务的ID
     */
    private static long WORKERID = 29L;
    /**
     * 此服务的数据中心ID
     */
    private static long DATACENTERID = 24L;
    /**
     * Position within the current millisecond, from 0 to 4095; shared by both generators.
     */
    private static long SEQUENCE = 0L;

    /**
     * Millisecond of the last id issued; -1 means none yet, so the first call always resets the
     * sequence.
     */
    private static long LASTTIMESTAMP = -1L;

    /**
     * Packing puts the sequence in bits 0 to 11, the worker id in bits 12 to 16, the datacenter id
     * in bits 17 to 21 and the timestamp offset above them. A clock earlier than the last issued
     * millisecond throws instead of issuing an id.
     */
    public static synchronized long nextId() { //下一个ID生成算法

        //获取当前时间戳
        long timestamp = timeGen();
        //判断当前时间戳是否小于上次时间戳（时钟回拨）
        if (timestamp < LASTTIMESTAMP) {
            throw new RuntimeException(
                    String.format(
                            "Clock moved backwards.  Refusing to generate id for %d milliseconds",
                            LASTTIMESTAMP - timestamp));
        }
        //判断当前时间戳是否与上次时间相等
        if (LASTTIMESTAMP == timestamp) {
            //如果相等，则在SEQUENCEMASK内进行累加
            SEQUENCE = (SEQUENCE + 1) & SEQUENCEMASK;
            // The mask wraps 4095 + 1 to 0, meaning this millisecond is used up, so the generator
            // spins until the clock moves on.
            if (SEQUENCE == 0) {
                timestamp = tilNextMillis(LASTTIMESTAMP);
            }
        } else {//不相等，则重置序列
            SEQUENCE = 0L;
        }
        //记录上次时间戳
        LASTTIMESTAMP = timestamp;
        //通过二进制位运算拼装数据
        Long l = ((timestamp - TWEPOCH) << TIMESTAMPLEFTSHIFT)
                | (DATACENTERID << DATACENTERIDSHIFT)
                | (WORKERID << WORKERIDSHIFT) | SEQUENCE;


        // Keeps only the last 13 decimal digits of the packed value and puts the six-digit yyyyMM
        // text in front, since YearMonth prints as yyyy-MM and the dash is removed; the 19 digits
        // are parsed back into a long.
        return Long.parseLong(YearMonth.now().toString().replace("-","") + l.toString().substring(l.toString().length() - 13));
    }
   public static synchronized String nextIdStr(){
       //获取当前时间戳
       long timestamp = timeGen();
       //判断当前时间戳是否小于上次时间戳（时钟回拨）
       if (timestamp < LASTTIMESTAMP) {
           throw new RuntimeException(
                   String.format(
                           "Clock moved backwards.  Refusing to generate id for %d milliseconds",
                           LASTTIMESTAMP - timestamp));
       }
       //判断当前时间戳是否与上次时间相等
       if (LASTTIMESTAMP == timestamp) {
           //如果相等，则在SEQUENCEMASK内进行累加
           SEQUENCE = (SEQUENCE + 1) & SEQUENCEMASK;
           if (SEQUENCE == 0) {
               timestamp = tilNextMillis(LASTTIMESTAMP);
           }
       } else {//不相等，则重置序列
           SEQUENCE = 0L;
       }
       //记录上次时间戳
       LASTTIMESTAMP = timestamp;
       //通过二进制位运算拼装数据
       Long l = ((timestamp - TWEPOCH) << TIMESTAMPLEFTSHIFT)
               | (DATACENTERID << DATACENTERIDSHIFT)
               | (WORKERID << WORKERIDSHIFT) | SEQUENCE;


       // Unlike nextId, this drops the first five decimal digits and keeps the rest, so the length
       // follows the size of the packed value.
       return YearMonth.now().toString().replace("-","") + l.toString().substring(5,l.toString().length());
   }
    protected static long tilNextMillis(long lastTimestamp) {
        long timestamp = timeGen();
        // Busy-waits, without sleeping, until the clock passes lastTimestamp.
        while (timestamp <= lastTimestamp) {
            timestamp = timeGen();
        }
        return timestamp;
    }

    /**
     * Single clock source for both generators and tilNextMillis.
     */
    protected static long timeGen() {
        return System.currentTimeMillis();
    }
}
