/*
 * Contract for wrapping an IBinder and making calls that may throw RemoteException.
 */
package app.common;

import android.os.IBinder;
import android.os.RemoteException;

public interface RemoteServiceProxy {

    Object asInterface(IBinder binder);
    Object invokeRemote(Object arg) throws RemoteException;

}
