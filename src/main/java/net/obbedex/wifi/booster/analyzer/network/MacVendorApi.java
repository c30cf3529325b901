package net.obbedex.wifi.booster.analyzer.network;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * One shared async client serves all lookups. The MAC text is appended to the URL path unencoded.
 * The system property mac_vendor_api points the lookups at another server.
 */
public class MacVendorApi {
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void fetchVendor(String macAddress, RequestParams requestParams, AsyncHttpResponseHandler callback) {
        client.get(buildVendorUrl(macAddress), requestParams, callback);
    }

    private static String buildVendorUrl(String macAddress) {
        return System.getProperty("mac_vendor_api", "http://www.macvendorlookup.com/api/v2/") + macAddress;
    }
}
