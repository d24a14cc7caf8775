// Stand-in for the app's start-up services (part of the backend replacement, see Backend): the app
// config and the app-control config that WelcomeActivity asks for, the result-picture config, the
// exam-page ad slots and the back-office tool list, all from server/data/startup.json; and the
// counters that screens fire, counted per event.
package server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

class Startup {
    private final JsonObject data = Backend.data("startup");
    /** 计数器：事件 -> 次数 */
    final Map<String, Integer> counts = new TreeMap<>();

    Startup(Backend backend) {
        backend.on("/getAppConfig.php", call -> data.get("appConfig"));
        backend.on("/v1/banner/app_json_com\\.garmetro\\.ybjk_control_android\\.json", call -> data.get("appControl"));
    }
}
