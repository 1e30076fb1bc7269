/*
 * Stand-in server endpoints (see StandInServer): the GATA collector. /gata/device and /gata/event
 * take one event as the JSON form field "event" and keep it, in arrival order, in events; the
 * reply's data is the number kept so far.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public final class GataRoutes {

    /** Every event received, with "path" set to the endpoint it came to. */
    public static final List<JsonObject> events = new ArrayList<>();

    private GataRoutes() {
    }

    static void register(StandInServer server) {
        StandInServer.Route collect = request -> {
            JsonObject event;
            try {
                event = new Gson().fromJson(request.require("event"), JsonObject.class);
            } catch (JsonParseException | ClassCastException e) {
                throw new StandInServer.Refusal(StandInServer.CODE_BAD_PARAM, "event is not a JSON object");
            }
            event.addProperty("path", request.path);
            synchronized (events) {
                events.add(event);
                server.log("gata " + request.path + " " + event);
                return events.size();
            }
        };
        server.openRoute("/gata/device", collect);
        server.openRoute("/gata/event", collect);
    }
}
