/*
 * Reports whether the device has an active network that is connected.
 */
package com.fenvitia.samajevent.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Tools {

    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no active network, the info is null and the device counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
