/*
 * Shows either the network view or a warning panel, never both, and sets the panel's message and
 * button for the current reason: no networks, WiFi off, or missing location permission. The host
 * reports scan results through setNoNetworks and asks for checks through checkWifiState. Each call
 * replaces what the last one showed, so a later setNoNetworks(false) hides a warning that
 * checkWifiState raised. The panel's button appears only when WiFi is off, and it asks the
 * supplied WifiManager to enable WiFi.
 */
package net.obbedex.wifi.booster.analyzer.network;

import android.Manifest;
import android.app.Activity;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.obbedex.wifi.booster.analyzer.R;

/**
 * Controller for the WiFi-warning panel.
 * Switches between that panel and the network view and sets the panel's text and button.
 */
public class WifiWarningController {

    /**
     * Provided by the host to supply the current {@link WifiManager} instance.
     */
    public interface WifiProvider {
        WifiManager getWifiManager();
    }

    // Represents the four mutually-exclusive display states of the WiFi-warning panel
    private enum WarningState {
        NETWORKS_AVAILABLE,     // Networks are present
        NO_NETWORKS,            // No networks found
        WIFI_DISABLED,          // WiFi is turned off
        PERMISSION_DENIED       // Location permission missing
    }

    private final LinearLayout warningLayout;
    private final TextView warningText;
    private final Button warningButton;
    private final View networkList;   // View shown when networks are available
    private WifiProvider wifiProvider;

    public WifiWarningController(View parentView, View networkListView, WifiProvider wifiProvider) {
        warningLayout = (LinearLayout) parentView.findViewById(R.id.layout_wifi_warning);
        warningText = (TextView) parentView.findViewById(R.id.wifiWarning_text);
        warningButton = (Button) parentView.findViewById(R.id.wifiWarning_button);

        // The listener reads wifiProvider when clicked, so it sees the value assigned below. With
        // no provider the button only changes its text, and the enabling text stays until
        // applyWarningText sets the button text again.
        warningButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (WifiWarningController.this.wifiProvider != null) {
                    WifiProvider provider = WifiWarningController.this.wifiProvider;
                    provider.getWifiManager().setWifiEnabled(true);
                }

                warningButton.setText(R.string.wifiWarning_wifiOff_btn_enabling);
            }
        });

        this.networkList = networkListView;
        this.wifiProvider = wifiProvider;
        // Starts with the network view visible and the panel hidden.
        applyState(WarningState.NETWORKS_AVAILABLE);
    }

    private void applyState(WarningState state) {
        // Exactly one of networkList and warningLayout ends up visible.
        boolean networksVisible = state == WarningState.NETWORKS_AVAILABLE;
        ViewUtils.setVisible(networkList, networksVisible);
        ViewUtils.setVisible(warningLayout, !networksVisible);

        // The warning text is left untouched while the panel is hidden.
        if (!networksVisible) {
            applyWarningText(state);
        }
    }

    private void applyWarningText(WarningState state) {
        boolean wifiDisabled = state == WarningState.WIFI_DISABLED;
        ViewUtils.setVisible(warningButton, wifiDisabled);

        if (wifiDisabled) {
            warningButton.setText(R.string.wifiWarning_wifiOff_btn_enable);
            warningText.setText(R.string.wifiWarning_wifiOff_text);
        } else {
            // Every state other than PERMISSION_DENIED, in practice NO_NETWORKS, gets the
            // no-networks text.
            int textRes = state == WarningState.PERMISSION_DENIED
                    ? R.string.wifiWarning_permission_denied_text
                    : R.string.wifiWarning_noNetworks_text;
            warningText.setText(textRes);
        }
    }

    public void setNoNetworks(boolean isEmpty) {
        applyState(isEmpty ? WarningState.NO_NETWORKS : WarningState.NETWORKS_AVAILABLE);
    }

    /**
     * Missing ACCESS_COARSE_LOCATION takes priority over WiFi being off. When permission is
     * granted and WiFi is on, or when there is no provider, the current state is left as it is.
     */
    public void checkWifiState(Activity activity) {
        if (!LocationPermissions.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            applyState(WarningState.PERMISSION_DENIED);
        } else if (wifiProvider != null && !wifiProvider.getWifiManager().isWifiEnabled()) {
            applyState(WarningState.WIFI_DISABLED);
        }
    }
}
