/*
 * Supplies fixed demo settings to the networking layer and logs the monitoring events it receives.
 * register() installs one shared instance as NetworkManager's adapter and as a MonitorRegistry
 * listener. From then on, the overridden getters answer with constant identifiers, a store name, a
 * debug flag of false and a built-in JSON settings document.
 */
package bytedance.speech.main;

import android.util.Log;

public class DemoMonitor extends MonitorBase {
    /**
     * This is the object that register() passes both to the network manager and to the monitor
     * registry.
     */
    public static DemoMonitor instance = new DemoMonitor();


    public static void register() {

        // A failure in either call is printed and swallowed, so callers get no sign that
        // registration failed. An exception from the first call also skips the second.
        try {
            NetworkManager.getInstance().setAdapter(instance);
            MonitorRegistry.getInstance().addListener(instance);
        } catch (final Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void sendAppMonitorEvent(String key, String data) {

        // Only the event key is logged; the data payload is dropped. The log tag is the runtime
        // class name, so a subclass logs under its own name.
        Log.i(getClass().getName(),"ttnet log: " + key);

    }


    @Override
    public String getAppId() {
        return "1234";
    }

    @Override
    public String getAppName() {
        return "SpeechDemo";
    }

    @Override
    public String getDeviceId() {
        return "09876";
    }

    @Override
    public String getGetDomainDefaultJSON() {
        // Concatenated into one JSON object whose settings sit under "data", next to a "message"
        // of "success". Any edit must keep quotes, commas and braces balanced, because nothing
        // here checks the text.
        return "{" +
                "    \"data\": {" +
                "         \"chromium_open\": 1," +
                "         \"ttnet_http_dns_enabled\": 0," +
                "         \"ttnet_quic_enabled\": 0," +
                "         \"ttnet_local_dns_time_out\":2," +
                "       \"ttnet_nqe_watching_groups\": [" +
                "           \"api.alpha.example\"," +
                "           \"*\"," +
                "           \"www.baidu.com\"" +
                "       ]," +
                "       \"tc\": {" +
                "           \"drop\": [" +
                "               {" +
                "                   \"pattern\": \"dm.\"," +
                "                   \"value\": 100" +
                "               }" +
                "           ]" +
                "       }," +
                "       \"ttnet_min_dns_ttl\" : {" +
                "           \"dns.google.com\": 600," +
                "           \"api.beta.example\": 6000" +
                "       }," +
                "       \"ttnet_quic_hint\" : {" +
                "           \"ic.gamma.example\": 443," +
                "           \"www.google.com\": 443" +
                "       }," +
                "       \"ttnet_socket_pool_param\": {" +
                "           \"max_sockets_per_group\": 20" +
                "       }," +
                "       \"ttnet_quic_internal_param\": {" +
                "           \"congestion_control_type\": 4," +
                "           \"icwnd_size\": 50" +
                "       }," +
                "       \"ttnet_persistent_host_cache_param\": {" +
                "           \"enable_persistent_host_cache\": 1," +
                "           \"first_saving_interval\": 10," +
                "           \"repeat_saving_interval\": 30" +
                "       }" +
                "    }," +
                "    \"message\":\"success\"" +
                "}";
    }

    @Override
    public String getStoreIdc() {
        return "TestIDC";
    }
    @Override
    public boolean loggerDebug() {
        // Always reports debug logging as off.
        return false;
    }
}
