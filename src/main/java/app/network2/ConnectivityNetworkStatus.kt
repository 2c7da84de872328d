/*
 * Tracks whether any network offers internet access and pushes that state to an image loader's
 * callbacks. The init block registers networkCallback for internet-capable networks, and shutdown
 * unregisters it. onNetworkAvailabilityChanged recomputes overall availability, then either stores
 * it on the callbacks or shuts them down.
 */
package app.network2

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.imageutil.ImageLoaderCallbacks

class ConnectivityNetworkStatus(
    val connectivityManager: ConnectivityManager,
    val listener: ConnectivityChangeListener
) : ConnectivityStatusSource {

    val networkCallback = ConnectivityCallback(this, 0)

    init {
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(),
            networkCallback
        )
    }

    companion object {
        @JvmStatic
        fun onNetworkAvailabilityChanged(
            connectivityNetworkStatus: ConnectivityNetworkStatus,
            network: Network,
            isOnline: Boolean
        ) {
            // The changed network counts by the reported isOnline, and every other network counts
            // by its current capabilities. For example, with networks A and B, A reported offline
            // and B having INTERNET, the result is true. With only A, it is false.
            val anyOnline = connectivityNetworkStatus.connectivityManager.allNetworks.any {
                it != network && connectivityNetworkStatus.connectivityManager.getNetworkCapabilities(it)
                    ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
                        || it == network && isOnline
            }
            // The listener must be an ImageLoaderCallbacks, or this cast throws
            // ClassCastException. Locking on that object serializes concurrent updates to it.
            val callbacks = connectivityNetworkStatus.listener as ImageLoaderCallbacks
            synchronized(callbacks) {
                // Once the image loader is gone, the callbacks are no longer needed
                if (callbacks.imageLoader.get() != null) {
                    callbacks.isOnline = anyOnline
                } else {
                    callbacks.shutdown()
                }
            }
        }
    }

    override fun hasInternet(): Boolean {
        return connectivityManager.allNetworks.any { network ->
            connectivityManager.getNetworkCapabilities(network)
                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        }
    }

    override fun shutdown() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
