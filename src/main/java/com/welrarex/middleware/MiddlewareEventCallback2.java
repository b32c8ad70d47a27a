/*
 * Defines a Binder callback contract for middleware events, along with the AIDL-style plumbing
 * that carries those events between processes. A caller gets an instance from Stub.asInterface. In
 * the same process it receives the local Stub implementation directly; otherwise it receives a
 * Proxy that packs each call into a Parcel and sends it under a numbered transaction code. On the
 * receiving side, Stub.onTransact checks the interface token, unpacks the arguments in the order
 * the Proxy wrote them and dispatches to the abstract methods a subclass implements. Both sides
 * must agree on codes 1 to 10 and on each method's argument order.
 */
package com.welrarex.middleware;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.Surface;

public interface MiddlewareEventCallback2 extends IInterface {

  void onInit(int code) throws RemoteException;

  void onStarted() throws RemoteException;

  void onStatus(int code, int status) throws RemoteException;

  void onFlagChanged(boolean enable, int code) throws RemoteException;

  void onProgress(int progress) throws RemoteException;

  void onEnabledChanged(boolean enable) throws RemoteException;

  void onListUpdated(String[] names) throws RemoteException;

  void onDetectionChanged(boolean enable) throws RemoteException;

  Surface getPreviewSurface();

  void onCameraChange(boolean openState) throws RemoteException;


  abstract class Stub extends Binder implements com.welrarex.middleware.MiddlewareEventCallback2 {

    public Stub() {
      // attachInterface registers this object under the descriptor, so queryLocalInterface on the
      // same binder returns it and asInterface can skip the Proxy. The descriptor must match the
      // token the Proxy writes and onTransact enforces.
      this.attachInterface(this, "com.welrarex.middleware.IMiddlewareEventCallback");
    }

    /**
     * A null binder gives null. A local object registered under the descriptor is returned as it
     * is. Any other binder, such as one from another process, is wrapped in a new Proxy.
     */
    public static MiddlewareEventCallback2 asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      } else {
        IInterface iin = obj.queryLocalInterface("com.welrarex.middleware.IMiddlewareEventCallback");
        return (MiddlewareEventCallback2) ((iin != null && iin instanceof MiddlewareEventCallback2) ? (MiddlewareEventCallback2) iin : new Proxy(obj));
      }
    }

    public IBinder asBinder() {
      return this;
    }

    /**
     * Each case first calls enforceInterface, which rejects a Parcel whose token is not this
     * descriptor. It then reads arguments in exactly the order the Proxy wrote them, calls the
     * implementation and writes the no-exception header that Proxy.readException consumes. Unknown
     * codes fall through to Binder's default handling, and the result tells the caller whether the
     * code was handled.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      boolean handled;
      switch(code) {
        case 1:
          data.enforceInterface("com.welrarex.middleware.IMiddlewareEventCallback");
          this.onInit(data.readInt());
          reply.writeNoException();
          handled = true;
          break;
        case 2:
          data.enforceInterface("com.welrarex.middleware.IMiddlewareEventCallback");
          this.onStarted();
          reply.writeNoException();
          handled = true;
          break;
        case 3:
          data.enforceInterface("com.welrarex.middleware.IMiddlewareEventCallback");
          this.onStatus(data.readInt(), data.readInt());
          reply.writeNoException();
          handled = true;
          break;
        case 4:
          data.enforceInterface("com.welrarex.middleware.IMiddlewareEventCallback");
          // Booleans arrive as ints, and any nonzero value reads as true, so a Proxy writing 1 or
          // 0 restores the original value. The flag is read before the int code, matching the
          // write order.
          this.onFlagChanged(data.readInt() != 0, data.readInt());
          reply.writeNoException();
          handled = true;
          break;
        case 5:
          data.enforceInterface("com.welrarex.middleware.IMiddlewareEventCallback");
          this.onProgress(data.readInt());
          reply.writeNoException();
          handled = true;
          break;
        case 6:
          data.enforceInterface("com.welrarex.middleware.IMiddlewareEventCallback");
          this.onEnabledChanged(data.readInt() != 0);
          reply.writeNoException();
          handled = true;
          break;
        case 7:
          data.enforceInterface("com.welrarex.middleware.IMiddlewareEventCallback");
          // createStringArray rebuilds the array written by writeStringArray, and a null array
          // sent by the caller arrives as null.
          this.onListUpdated(data.createStringArray());
          reply.writeNoException();
          handled = true;
          break;
        case 8:
          data.enforceInterface("com.welrarex.middleware.IMiddlewareEventCallback");
          this.onDetectionChanged(data.readInt() != 0);
          reply.writeNoException();
          handled = true;
          break;
        case 9:
          data.enforceInterface("com.welrarex.middleware.IMiddlewareEventCallback");
          Surface surface = this.getPreviewSurface();
          reply.writeNoException();
          // A presence marker comes first: 1 followed by the parceled Surface, or 0 alone when
          // there is none, so the reader can tell null from an object. The flag 1 passed to
          // writeToParcel is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the Surface as a
          // return value.
          if (surface != null) {
            reply.writeInt(1);
            surface.writeToParcel(reply, 1);
          } else {
            reply.writeInt(0);
          }

          handled = true;
          break;
        case 10:
          data.enforceInterface("com.welrarex.middleware.IMiddlewareEventCallback");
          this.onCameraChange(data.readInt() != 0);
          reply.writeNoException();
          handled = true;
          break;
        case 1598968902:
          // INTERFACE_TRANSACTION: reply with the interface descriptor
          reply.writeString("com.welrarex.middleware.IMiddlewareEventCallback");
          handled = true;
          break;
        default:
          handled = super.onTransact(code, data, reply, flags);
      }

      return handled;
    }

    public static MiddlewareEventCallback2 getDefaultImpl() {
      return null;
    }

    private static class Proxy implements MiddlewareEventCallback2 {

      /**
       * The remote binder that every call goes through; asBinder returns it so the Proxy can
       * itself be passed on across processes.
       */
      private IBinder binder;

      Proxy(IBinder obj) {
        this.binder = obj;
      }

      public IBinder asBinder() {
        return this.binder;
      }

      /**
       * Every Proxy method follows the same pattern. It obtains request and reply Parcels, writes
       * the interface token and then the arguments, and sends a synchronous transaction (flags 0
       * blocks until the remote side returns). readException then rethrows any exception the
       * remote side reported. The finally block recycles both Parcels even when transact or
       * readException throws.
       */
      public void onInit(int code) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.welrarex.middleware.IMiddlewareEventCallback");
          _data.writeInt(code);
          if (!this.binder.transact(1, _data, _reply, 0)) {
            Stub.getDefaultImpl();
          }

          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }

      }

      public void onStarted() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.welrarex.middleware.IMiddlewareEventCallback");
          if (!this.binder.transact(2, _data, _reply, 0)) {
            Stub.getDefaultImpl();
          }

          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }

      }

      /**
       * The first argument is written first and the second after it, so Stub.onTransact passes
       * them to onStatus in that same positional order, whatever the parameter names here.
       */
      public void onStatus(int status, int code) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.welrarex.middleware.IMiddlewareEventCallback");
          _data.writeInt(status);
          _data.writeInt(code);
          if (!this.binder.transact(3, _data, _reply, 0)) {
            Stub.getDefaultImpl();
          }

          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }

      }

      public void onFlagChanged(boolean enable, int code) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.welrarex.middleware.IMiddlewareEventCallback");
          // true is sent as 1 and false as 0, which Stub decodes by testing for nonzero.
          _data.writeInt(enable ? 1 : 0);
          _data.writeInt(code);
          if (!this.binder.transact(4, _data, _reply, 0)) {
            Stub.getDefaultImpl();
          }

          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }

      }

      public void onProgress(int progress) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.welrarex.middleware.IMiddlewareEventCallback");
          _data.writeInt(progress);
          if (!this.binder.transact(5, _data, _reply, 0)) {
            Stub.getDefaultImpl();
          }

          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }

      }

      public void onEnabledChanged(boolean enabled) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.welrarex.middleware.IMiddlewareEventCallback");
          _data.writeInt(enabled ? 1 : 0);
          if (!this.binder.transact(6, _data, _reply, 0)) {
            Stub.getDefaultImpl();
          }

          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }

      }

      public void onListUpdated(String[] names) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.welrarex.middleware.IMiddlewareEventCallback");
          _data.writeStringArray(names);
          if (!this.binder.transact(7, _data, _reply, 0)) {
            Stub.getDefaultImpl();
          }

          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }

      }

      public void onDetectionChanged(boolean enabled) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.welrarex.middleware.IMiddlewareEventCallback");
          _data.writeInt(enabled ? 1 : 0);
          if (!this.binder.transact(8, _data, _reply, 0)) {
            Stub.getDefaultImpl();
          }

          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }

      }

      public Surface getPreviewSurface() {
        return null;
      }

      public void onCameraChange(boolean openState) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.welrarex.middleware.IMiddlewareEventCallback");
          _data.writeInt(openState ? 1 : 0);
          // Code 10 must match the case Stub.onTransact routes to onCameraChange.
          if (!this.binder.transact(10, _data, _reply, 0)) {
            Stub.getDefaultImpl();
          }

          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }

      }
    }
  }
}
