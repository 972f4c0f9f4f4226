package app.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChangeReceiver extends BroadcastReceiver {

	// Flag to track previous network connection status
	private boolean connected;
	/**
	 * The listener is static and shared by every receiver, so the last one set wins.
	 */
	private static NetworkListener listener;

	public NetworkChangeReceiver(boolean connected) {
		this.connected = connected;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Get information on current active network
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

		// Check if there is an active network connection
		boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

		// Compare current and previous connection states
		if (listener != null) {
			// The listener gets the current and previous states on every broadcast, even when they
			// are unchanged. The stored state updates only while a listener is set.
			listener.onNetworkChanged(isConnected, connected);
			if (connected != isConnected) {
				connected = isConnected;
			}
		}
	}

	public static void setListener(NetworkListener networkListener) {
		listener = networkListener;
	}

	public static void clearListener() {
		listener = null;
	}

	public interface NetworkListener {
		void onNetworkChanged(boolean isConnected, boolean wasConnected);
	}

}
