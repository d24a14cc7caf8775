// Stand-in for the app's start-up services (part of the backend replacement, see Backend): the app
// config and the app-control config that WelcomeActivity asks for, the result-picture config, the
// exam-page ad slots and the back-office tool list, all from server/data/startup.json; and the
// counters that screens fire (cc events, ad statistics), counted per event.
package server;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

class Startup {
    private final JsonObject data = Backend.data("startup");
    /** 计数器：事件 -> 次数 */
    private final Map<String, Integer> counts = new TreeMap<>();

    Startup(Backend backend) {
        backend.on("/getAppConfig\\.php", call -> data.get("appConfig"));
        backend.on("/v1/banner/app_json_com\\.garmetro\\.ybjk_control_android\\.json", call -> data.get("appControl"));
        backend.on("/data/banner/app_json_com\\.garmetro\\.ybjkxc_control_android\\.json", call -> data.get("resultPicture"));
        backend.on("/data/banner/app_json_exam_adc_examAd_android\\.json", call -> data.get("examAd"));
        backend.on("/banner/tools_master\\.json", call -> data.get("tools"));
        // 计数：cc 主机上事件在查询里（/?android_..._error&day），广告统计的事件是路径（/android_..._show）
        Backend.Handler count = call -> {
            JsonObject jo = new JsonObject();
            for (String event : call.path.length() > 1 ? Collections.singleton(call.path.substring(1)) : call.fields.keySet()) {
                counts.merge(event, 1, Integer::sum);
                jo.addProperty(event, counts.get(event));
            }
            return jo;
        };
        backend.on("cc\\..*", "/", count);
        backend.on("/android_[^/]+", count);
    }
}
