/*
 * Defines the remote calls of the upload service and carries them across a Binder. A caller gets
 * an IUploadInterface through Stub.asInterface, which returns the local object inside one process
 * and a Proxy otherwise. The Proxy writes each call's arguments into a Parcel under a transaction
 * code. Stub.onTransact on the service side reads them back in the same order, calls the
 * implementation and writes the result. Both sides must agree on the descriptor, the codes and the
 * argument order, or the receiver reads wrong values.
 */
package net.zenvotro.winbase.upload;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUploadInterface extends IInterface {

	public static abstract class Stub extends Binder implements IUploadInterface{
		/**
		 * Written as a token before every call and checked by enforceInterface, so a Parcel meant
		 * for another interface is rejected.
		 */
		private static final String DESCRIPTOR = "net.zenvotro.winbase.upload.IUploadInterface";

		/**
		 * Each code is an offset from FIRST_CALL_TRANSACTION and must match on both sides; a new
		 * call needs a new offset.
		 */
		static final int TRANSACTION_addTask = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_triggerTask = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_delSingleTask = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_delTypeTask = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_delAllTask = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_getTaskResult = IBinder.FIRST_CALL_TRANSACTION + 5;

		public Stub(){
			// Registers this object under the descriptor so that queryLocalInterface can find it
			// within the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IUploadInterface asInterface(IBinder obj){
			if ((obj==null)){
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// Same-process callers get the implementation itself and skip parceling entirely.
			if (((iin!=null)&&(iin instanceof IUploadInterface))){
				return ((IUploadInterface)iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder(){
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException{
			switch (code)
			{
			
			// Standard query for the interface name, answered without checking a token.
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			
			case TRANSACTION_addTask:
			{
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				String _arg1 = data.readString();
				String _arg2 = data.readString();
				String _arg3 = data.readString();
				// Booleans travel as ints; any nonzero value reads as true, matching the 1 or 0
				// the Proxy writes.
				boolean _arg4 = (0!=data.readInt());
				boolean _arg5 = (0!=data.readInt());
				boolean _arg6 = (0!=data.readInt());
				long taskid = addTask(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
				// The no-exception status is written before the result, so the Proxy's
				// readException finds it first.
				reply.writeNoException();
				reply.writeLong(taskid);
				return true;
			}
			
			case TRANSACTION_triggerTask:
			{
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				triggerTask(_arg0);
				reply.writeNoException();
				return true;
			}
			
			case TRANSACTION_delSingleTask:
			{
				data.enforceInterface(DESCRIPTOR);
				long _arg0 = data.readLong();
				boolean _result = delSingleTask(_arg0);
				reply.writeNoException();
				reply.writeInt(_result?1:0);
				return true;
			}
			
			case TRANSACTION_delTypeTask:
			{
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				boolean _result = delTypeTask(_arg0);
				reply.writeNoException();
				reply.writeInt(_result?1:0);
				return true;
			}
			
			case TRANSACTION_delAllTask:
			{
				data.enforceInterface(DESCRIPTOR);
				boolean _result = delAllTask();
				reply.writeNoException();
				reply.writeInt(_result?1:0);
				return true;
			}
			
			case TRANSACTION_getTaskResult:
			{
				data.enforceInterface(DESCRIPTOR);
				long _arg0 = data.readLong();
				String _result = getTaskResult(_arg0);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IUploadInterface{
			private IBinder mRemote;

			Proxy(IBinder remote){
				mRemote = remote;
			}

			@Override
			public IBinder asBinder(){
				// The remote binder, not this Proxy, is what gets handed on when the interface is
				// passed along.
				return mRemote;
			}

			public String getInterfaceDescriptor(){
				return DESCRIPTOR;
			}

			@Override
			public long addTask(int type, String url, String info, String filePath, boolean needAccount, boolean enc, boolean isDel) throws RemoteException{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				long taskid = -1;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The write order must mirror the reads in onTransact: one int, three strings,
					// then three ints for the flags.
					_data.writeInt(type);
					_data.writeString(url);
					_data.writeString(info);
					_data.writeString(filePath);
					_data.writeInt((needAccount)?(1):(0));
					_data.writeInt((enc)?(1):(0));
					_data.writeInt((isDel)?(1):(0));
					// Flags 0 makes this a blocking call that waits for the reply.
					mRemote.transact(TRANSACTION_addTask, _data, _reply, 0);
					// Rethrows any exception the service wrote into the reply before a result is
					// read; the exception then leaves the method, so the initial -1 is not
					// returned.
					_reply.readException();
					taskid = _reply.readLong();
				}
				finally
				{
					// Both parcels go back to the pool whether or not the call threw, and must not
					// be touched afterwards.
					_reply.recycle();
					_data.recycle();
				}
				return taskid;
			}

			@Override
			public void triggerTask(int types) throws RemoteException{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Nothing beyond the exception status is read back for this call.
					_data.writeInt(types);
					mRemote.transact(TRANSACTION_triggerTask, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean delSingleTask(long id) throws RemoteException{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result = false;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(id);
					mRemote.transact(TRANSACTION_delSingleTask, _data, _reply, 0);
					_reply.readException();
					// Decodes the 1 or 0 that onTransact wrote for the boolean result.
					_result = (0!=_reply.readInt());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean delTypeTask(int types) throws RemoteException{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result = false;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(types);
					mRemote.transact(TRANSACTION_delTypeTask, _data, _reply, 0);
					_reply.readException();
					_result = (0!=_reply.readInt());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean delAllTask() throws RemoteException{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result = false;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_delAllTask, _data, _reply, 0);
					_reply.readException();
					_result = (0!=_reply.readInt());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public String getTaskResult(long id) throws RemoteException{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result = null;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(id);
					mRemote.transact(TRANSACTION_getTaskResult, _data, _reply, 0);
					_reply.readException();
					// This can be null when the service wrote a null string, such as when no
					// response is stored.
					_result = _reply.readString();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			
		}
	}
	

	/**
	 * Returns the new task's id, or -1 when the service could not store it.
	 */
	public long addTask(int type, String url, String info, String filePath, boolean needAccount,
						boolean needEncrypt, boolean isDel) throws RemoteException;
	
	/**
	 * Asks the service to look for pending tasks; in UploadService, only a positive value limits
	 * the pass to that type.
	 */
	public void triggerTask(int types) throws RemoteException;
	
	/**
	 * True when at least one record with this id was removed.
	 */
	public boolean delSingleTask(long id) throws RemoteException;
	
	public boolean delTypeTask(int types) throws RemoteException;
	
	public boolean delAllTask() throws RemoteException;
	
	/**
	 * Returns the stored response text for the task, or null.
	 */
	public String getTaskResult(long id) throws RemoteException;
}
