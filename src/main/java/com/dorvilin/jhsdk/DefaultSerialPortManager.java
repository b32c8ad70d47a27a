/*
 * Drives a serial port with one background thread for each direction. Sends are queued to a write
 * HandlerThread, which writes them in order. ReadThread loops on blocking reads, turns each chunk
 * into a hex string and posts it to a handler on the main looper. As a result, the observer's
 * onReceive runs on the main thread. openSerialPort must run before send, and close stops reading,
 * then writing, then closes the streams and the port.
 */
package com.dorvilin.jhsdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class DefaultSerialPortManager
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

  private SerialPortObserver mObserver;

  public DefaultSerialPortManager() {
  }

  @Override
  public void openSerialPort(String device, int baudRate) throws Exception
  {
    Preconditions.checkArgument(!TextUtils.isEmpty(device));
    Preconditions.checkArgument(baudRate != 0);

    // Opening again while a port is held is ignored, along with the new arguments.
    if (mSerialPort != null) {
      return;
    }

    mSerialPort = new SerialPort(new File(device), baudRate, 0);

    // The streams must exist before startReadThread, because the read loop uses mInputStream at
    // once.
    mOutputStream = mSerialPort.getOutputStream();
    mInputStream = mSerialPort.getInputStream();

    startWriteThread();
    startReadThread();
  }

  @Override
  public boolean send(String msg) {
    // This returns false before open or after close, and true only means the bytes were queued.
    if ((mSerialPort == null) || (mWriteHandler == null)) {
      return false;
    }
    Message message = Message.obtain();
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

    // The read side stops before the write side and before the streams are closed underneath both
    // loops.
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
  public void addObserver(SerialPortManager.SerialPortObserver observer)
  {
    Preconditions.checkArgument(observer != null);
    // Only one observer is kept, and a later call replaces it.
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
        // Writes run one at a time on this thread in the order they were sent.
        DefaultSerialPortManager.this.write((byte[])msg.obj);
      }
    };
  }

  private void stopWriteThread() {
    mWriteHandler = null;

    if (mWriteHandlerThread != null) {
      mWriteHandlerThread.interrupt();
      // quit discards writes still waiting in the queue.
      mWriteHandlerThread.quit();
      mWriteHandlerThread = null;
    }
  }

  private void startReadThread()
  {
    mReadThread = new ReadThread();
    mReadThread.start();

    // Received data is delivered on the main thread, so a slow observer delays UI work.
    this.mReadHandler = new Handler(Looper.getMainLooper())
    {
      @Override
      public void handleMessage(Message msg) {
        if (DefaultSerialPortManager.this.mObserver != null) {
          DefaultSerialPortManager.this.mObserver.onReceive(msg.obj.toString());
        }
      }
    };
  }

  private void stopReadThread() {
    // Messages already posted keep their handler, so the observer can still be called after close
    // has cleared this field.
    mReadHandler = null;
    mReadThread.interrupt();
    mReadThread = null;
  }

  private void write(byte[] msg) {
    if ((msg != null) && (msg.length > 0)) {
      try {
        mOutputStream.write(msg);
        mOutputStream.flush();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  private void read() {
    try {
      // Each read delivers at most 64 bytes, so a longer burst arrives as several hex strings.
      byte[] buffer = new byte[64];
      int size = mInputStream.read(buffer);
      // End of data means the port is gone: stop the read thread instead of spinning.
      if (size < 0)
        Thread.currentThread().interrupt();

      if (size > 0) {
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
    catch (IOException e) {
      e.printStackTrace();
      // A failed port fails every later read as well, so the read thread stops here too.
      Thread.currentThread().interrupt();
    }
  }

  private class ReadThread extends Thread {
    private ReadThread() {
    }

    @Override
    public void run() {
      super.run();
      // Stops on interrupt, which read() also sets on a read error or end of data.
      while (!isInterrupted())
        DefaultSerialPortManager.this.read();
    }
  }
}
