/*
 * Drives a serial port asynchronously with three threads. Sends are queued to a write
 * HandlerThread, which writes them in order. ReadThread loops on blocking reads, turns each chunk
 * into a hex string and posts it to a separate read HandlerThread. That thread hands the string to
 * the single observer. openSerialPort must run before send, and close stops the read side, then
 * the write side, then closes the streams and the port.
 */
package com.dorvilin.jhsdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class AsyncSerialPortManager
        extends SerialPortManager
{
  private static final String TAG = "DefaultSerialPortManager";

  private SerialPort mSerialPort;

  private OutputStream mOutputStream;

  private InputStream mInputStream;

  private Handler mWriteHandler;
  private HandlerThread mWriteHandlerThread;
  private ReadThread mReadThread;
  private Handler mReadHandler;
  private HandlerThread mReadHandlerThread;

  private SerialPortObserver mObserver;

  public AsyncSerialPortManager() {
  }

  @Override
  public void openSerialPort(String device, int baudRate) throws Exception {
    Preconditions.checkArgument(!TextUtils.isEmpty(device));
    Preconditions.checkArgument(baudRate != 0);

    // A second open call while a port is held does nothing, and its device and baud rate are
    // ignored.
    if (mSerialPort != null) {
      return;
    }

    mSerialPort = new SerialPort(new File(device), baudRate, 0);

    // The streams are assigned before the threads start because ReadThread begins reading from
    // mInputStream as soon as it runs.
    mOutputStream = mSerialPort.getOutputStream();
    mInputStream = mSerialPort.getInputStream();

    startWriteThread();
    startReadThread();
  }

  @Override
  public boolean send(String msg) {
    // This returns false before open or after close. A true result only means the bytes were
    // queued, not written.
    if ((mSerialPort == null) || (mWriteHandler == null)) {
      return false;
    }
    Message message = Message.obtain();
    // The hex text is converted to bytes on the calling thread, and the write thread receives only
    // byte arrays.
    message.obj = HexUtil.hexBytes(msg);

    return mWriteHandler.sendMessage(message);
  }

  @Override
  public boolean send(byte[] msg) {
    if ((mSerialPort == null) || (mWriteHandler == null)) {
      return false;
    }
    Message message = Message.obtain();
    message.obj = msg;

    return mWriteHandler.sendMessage(message);
  }

  @Override
  public void close() {
    if (mSerialPort == null) {
      return;
    }

    // Reading stops first so nothing new is posted to the observer while the port is being torn
    // down.
    stopReadThread();
    stopWriteThread();

    try {
      mInputStream.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    try {
      mOutputStream.close();
    } catch (IOException e) {
      e.printStackTrace();
    }

    mSerialPort.close();
    mSerialPort = null;
  }

  @Override
  public void addObserver(SerialPortManager.SerialPortObserver observer) {
    Preconditions.checkArgument(observer != null);

    // Only one observer is kept, and a new call replaces the previous one.
    this.mObserver = observer;
  }

  private void startWriteThread()
  {
    mWriteHandlerThread = new HandlerThread("writeHandlerThread");
    mWriteHandlerThread.start();

    mWriteHandler = new Handler(mWriteHandlerThread.getLooper())
    {
      @Override
      public void handleMessage(Message msg) {
        // Every write runs on this single looper thread, so bytes go out in the order the send
        // calls queued them.
        AsyncSerialPortManager.this.write((byte[])msg.obj);
      }
    };
  }

  private void stopWriteThread() {
    // Clearing the handler first makes later send calls return false.
    mWriteHandler = null;

    if (mWriteHandlerThread != null) {
      mWriteHandlerThread.interrupt();
      // Looper.quit drops messages that have not been handled yet, so sends still queued at close
      // are never written.
      mWriteHandlerThread.quit();
      mWriteHandlerThread = null;
    }
  }

  private void startReadThread() {
    mReadHandlerThread = new HandlerThread("readHandlerThread");
    mReadHandlerThread.start();

    mReadThread = new ReadThread();
    mReadThread.start();

    mReadHandler = new Handler(mReadHandlerThread.getLooper())
    {
      @Override
      public void handleMessage(Message msg) {
        // onReceive runs on readHandlerThread, not on the main thread.
        if (AsyncSerialPortManager.this.mObserver != null)
          AsyncSerialPortManager.this.mObserver.onReceive(msg.obj.toString());
      }
    };
  }

  private void stopReadThread()
  {
    mReadHandler = null;

    // The interrupt only sets a flag, which the loop checks after the current blocking read
    // returns.
    mReadThread.interrupt();
    mReadThread = null;

    if (mReadHandlerThread != null) {
      mReadHandlerThread.interrupt();
      mReadHandlerThread.quit();
      mReadHandlerThread = null;
    }
  }

  private void write(byte[] msg) {
    if ((msg != null) && (msg.length > 0))
      try {
        mOutputStream.write(msg);
        mOutputStream.flush();
      } catch (IOException e) {
        e.printStackTrace();
      }
  }

  private void read()
  {
    try
    {
      // A single read delivers at most 64 bytes, so a longer burst reaches the observer as several
      // hex strings.
      byte[] buffer = new byte[64];
      int size = mInputStream.read(buffer);
      // End of data means the port is gone: stop the read thread instead of spinning.
      if (size < 0)
        Thread.currentThread().interrupt();

      if (size > 0)
      {
        byte[] data = new byte[size];
        System.arraycopy(buffer, 0, data, 0, size);
        String msg = HexUtil.hexString(data);

        Message message = new Message();
        message.obj = msg;

        // local copy: the handler may be cleared by stopReadThread() concurrently
        Handler readHandler = mReadHandler;
        if (readHandler != null)
          readHandler.sendMessage(message);
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      // A failed port fails every later read as well, so the read thread stops here too.
      Thread.currentThread().interrupt();
    }
  }

  /**
   * Runs read() repeatedly on its own thread until interrupted.
   */
  private class ReadThread extends Thread
  {
    private ReadThread()
    {
    }

    @Override
    public void run()
    {
      super.run();
      // The loop ends on interrupt, which read() also sets on a read error or end of data.
      while (!isInterrupted()) {
        AsyncSerialPortManager.this.read();
      }
    }
  }
}
