/*
 * Static helpers that turn raw WiFi scan fields into display values. They give a security label
 * from a capabilities string, a 0 to 100 signal percentage from an RSSI in dBm, and a channel
 * number from a frequency in MHz. describeSecurity reduces the capabilities to one of four keys,
 * and getSecurityLabel maps that key to its label. getChannelForFrequency is a fixed table that
 * returns 0 for any frequency it lacks, which callers treat as having no known channel.
 */
package net.obbedex.wifi.booster.analyzer.network;

public class WifiUtils {
    /**
     * The order matters: describeSecurity scans from the end of this array and keeps the first
     * match.
     */
    private static final String[] SECURITY_TYPES = new String[] { "WEP", "PSK", "EAP" };

    /**
     * Scanning from the last entry means EAP wins over PSK and PSK wins over WEP.
     * "[WPA2-PSK-CCMP][ESS]" gives PSK, a string containing both PSK and EAP gives EAP, and a null
     * or unmatched string stays Open.
     */
    public static String describeSecurity(String capabilities) {
        String type = "Open";
        if (capabilities != null) {
            for (int i = SECURITY_TYPES.length - 1; i >= 0; --i) {
                if (capabilities.contains(SECURITY_TYPES[i])) {
                    type = SECURITY_TYPES[i];
                    break;
                }
            }
        }

        // Always passes one of the four known keys, so the Unknown branch is never reached from
        // here.
        return getSecurityLabel(type);
    }

    /**
     * Matching is exact and case-sensitive, so any other key yields "Unknown". A null type throws
     * NullPointerException, as any switch on a String does.
     */
    public static String getSecurityLabel(String type) {
        String label;
        switch (type) {
            case "Open":
                label = "Open";
                break;
            case "WEP":
                label = "WEP";
                break;
            case "PSK":
                label = "WPA/WPA2 PSK";
                break;
            case "EAP":
                label = "Enterprise(802.1x)";
                break;
            default:
                label = "Unknown";
                break;
        }

        return label;
    }

    /**
     * -100 dBm maps to 0 at about 1.67 points per dB, truncated toward zero before ViewUtils.clamp
     * is applied with bounds 0 and 100. -70 gives 30 * 1.6666666 = 49.99, cast to 49. -40 gives
     * 99. -30 gives 116 before clamping.
     */
    public static int getSignalPercent(int rssi) {
        return ViewUtils.clamp((int) ((rssi + 100) * 1.6666666f), 0, 100);
    }

    /**
     * The frequency is in MHz and must match a case exactly: 2437 gives 6, 5180 gives 36 and 2440
     * gives 0. Channel 136 is returned for both 5680 and 3680, and 132 for both 5660 and 3660, so
     * the channel alone does not identify the band.
     */
    public static int getChannelForFrequency(int frequency) {
        int channel;
        switch (frequency) {
            case 2412:
                // 2.412 GHz frequency
                channel = 1;
                break;

            case 2417:
                // 2.417 GHz frequency
                channel = 2;
                break;

            case 2422:
                // 2.422 GHz frequency
                channel = 3;
                break;

            case 2427:
                // 2.427 GHz frequency
                channel = 4;
                break;

            case 2432:
                // 2.432 GHz frequency
                channel = 5;
                break;

            case 2437:
                // 2.437 GHz frequency
                channel = 6;
                break;

            case 2442:
                // 2.442 GHz frequency
                channel = 7;
                break;

            case 2447:
                // 2.447 GHz frequency
                channel = 8;
                break;

            case 2452:
                // 2.452 GHz frequency
                channel = 9;
                break;

            case 2457:
                // 2.457 GHz frequency
                channel = 10;
                break;

            case 2462:
                // 2.462 GHz frequency
                channel = 11;
                break;

            case 2467:
                // 2.467 GHz frequency
                channel = 12;
                break;

            case 2472:
                // 2.472 GHz frequency
                channel = 13;
                break;

            case 2484:
                // 2.484 GHz frequency
                channel = 14;
                break;

            case 5180:
                // 5.180 GHz frequency
                channel = 36;
                break;

            case 5200:
                // 5.200 GHz frequency
                channel = 40;
                break;

            case 5220:
                // 5.220 GHz frequency
                channel = 44;
                break;

            case 5240:
                // 5.240 GHz frequency
                channel = 48;
                break;

            case 5260:
                // 5.260 GHz frequency
                channel = 52;
                break;

            case 5280:
                // 5.280 GHz frequency
                channel = 56;
                break;

            case 5300:
                // 5.300 GHz frequency
                channel = 60;
                break;

            case 5320:
                // 5.320 GHz frequency
                channel = 64;
                break;

            case 5500:
                // 5.500 GHz frequency
                channel = 100;
                break;

            case 5520:
                // 5.520 GHz frequency
                channel = 104;
                break;

            case 5540:
                // 5.540 GHz frequency
                channel = 108;
                break;

            case 5560:
                // 5.560 GHz frequency
                channel = 112;
                break;

            case 5580:
                // 5.580 GHz frequency
                channel = 116;
                break;

            case 5600:
                // 5.600 GHz frequency
                channel = 120;
                break;

            case 5620:
                // 5.620 GHz frequency
                channel = 124;
                break;

            case 5640:
                // 5.640 GHz frequency
                channel = 128;
                break;

            case 5680:
                // 5.680 GHz frequency
                channel = 136;
                break;

            case 5700:
                // 5.700 GHz frequency
                channel = 140;
                break;

            case 5745:
                // 5.745 GHz frequency
                channel = 149;
                break;

            case 5765:
                // 5.765 GHz frequency
                channel = 153;
                break;

            case 5785:
                // 5.785 GHz frequency
                channel = 157;
                break;

            case 5805:
                // 5.805 GHz frequency
                channel = 161;
                break;

            case 5825:
                // 5.825 GHz frequency
                channel = 165;
                break;

            // The 3.6 GHz entries reuse channel numbers that also appear in the 5 GHz cases.
            case 3665:
                // 3.665 GHz frequency
                channel = 133;
                break;

            case 3670:
                // 3.670 GHz frequency
                channel = 134;
                break;

            case 3680:
                // 3.680 GHz frequency
                channel = 136;
                break;

            case 3685:
                // 3.685 GHz frequency
                channel = 137;
                break;

            case 3690:
                // 3.690 GHz frequency
                channel = 138;
                break;

            case 3660:
            case 5660:
                // 5.660 GHz frequency
                // 3.660 GHz frequency
                channel = 132;
                break;

            default:
                // 0 marks no known channel; callers check channel > 0 before showing one.
                channel = 0;
                break;
        }

        return channel;
    }
}
