/*
 * Gives callers a Binder client for a remote device-id service: asInterface returns a same-process
 * implementation when the descriptor matches, otherwise a proxy that turns each call into a Parcel
 * transaction. Each proxy call writes the interface token, transacts, rethrows any remote
 * exception, reads one result and recycles both parcels.
 */
package deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdInterface extends IInterface {
	public boolean isSupported() throws RemoteException;

	public String getDeviceId() throws RemoteException;

	public abstract static class DeviceIdStub extends Binder implements
			DeviceIdInterface {

		public static DeviceIdInterface asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj
					.queryLocalInterface("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
			// A local object under this descriptor that does not implement the interface is not
			// used; a proxy wraps the binder instead.
			if (iin != null && iin instanceof DeviceIdInterface)
				return (DeviceIdInterface) iin;
			return new DeviceIdProxy(obj);
		}

		public static class DeviceIdProxy implements DeviceIdInterface {

			public IBinder mRemote;

			public DeviceIdProxy(IBinder binder) {
				mRemote = binder;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			public boolean isSupported() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("org.repackage.com.zui.deviceidservice.IDeviceidInterface");

					// transaction code 3: support query
					this.mRemote.transact(3, data, reply, 0);

					// The reply begins with the exception header, so this must be read before the
					// result.
					reply.readException();

					// Any nonzero int counts as supported.
					return 0 != reply.readInt();
				} finally {
					// Recycling in finally returns both parcels to the pool even when transact or
					// readException throws.
					reply.recycle();
					data.recycle();
				}
			}

			public String getDeviceId() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("org.repackage.com.zui.deviceidservice.IDeviceidInterface");

					// transaction code 1: device id query
					this.mRemote.transact(1, data, reply,
							0);

					reply.readException();

					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	};
}
