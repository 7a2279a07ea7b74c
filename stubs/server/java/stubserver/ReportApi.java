/*
 * Part of the stand-in for the app's server (see StubServer): report reasons (the data's
 * "reportReasons") and reports, kept in "reports"; a report without a known reason is refused.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.Store.num;
import static stubserver.Store.pick;

final class ReportApi {
    private static final String P = StartApi.P;

    private ReportApi() {
    }

    static void register(StubServer s) {
        s.route("GET", P + "/report/reason", ReportApi::reasons);
        s.route("POST", P + "/report", ReportApi::report);
    }

    /** ReportBean: the reasons (id, description). */
    private static JsonElement reasons(Call c) {
        JsonArray data = new JsonArray();
        for (JsonObject reason : c.store().all("reportReasons")) {
            data.add(pick(reason, "id", "description"));
        }
        return data;
    }

    /** ReportParamBean: type, targetId, reason, content; kept with the reporter's id. */
    private static JsonElement report(Call c) {
        JsonObject user = c.user();
        JsonObject body = c.jsonObject();
        c.store().require("reportReasons", num(body, "reason"), 400001, "请选择举报原因");
        JsonObject report = pick(body, "type", "targetId", "reason", "content");
        report.addProperty("id", c.store().nextId("reports"));
        report.addProperty("userId", num(user, "id"));
        c.store().array("reports").add(report);
        return null;
    }
}
