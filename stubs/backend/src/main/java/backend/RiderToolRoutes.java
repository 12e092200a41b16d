// Stand-in for the rider app's REST backend, written from the app's callers: the rider's own
// tools, KM readings (AddKMParams in, AddKMResponse out; the latest start/end back as
// KMReadingDataObject), the app versions older than the caller's and the vital stats
// GPSTrackerService sends.
package backend;

import backend.Backend.Reply;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Routes.API;
import static backend.Routes.array;
import static backend.Routes.ok;
import static backend.Routes.str;

final class RiderToolRoutes {
    private RiderToolRoutes() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        backend.route("POST", API + "addKMReading", r -> {
            JsonObject sent = r.json();
            JsonObject reading = null;
            for (JsonObject kept : store.kmReadings) {
                if (str(kept, "transaction_id") != null && str(kept, "transaction_id").equals(str(sent, "transaction_id"))) reading = kept;
            }
            if (reading == null) {
                reading = new JsonObject();
                reading.addProperty("rider_id", r.rider.id());
                reading.addProperty("type", str(sent, "type"));
                reading.addProperty("value", Double.parseDouble(str(sent, "reading")));
                reading.addProperty("timestamp", Routes.number(sent, "timestamp", System.currentTimeMillis()));
                reading.addProperty("transaction_id", str(sent, "transaction_id"));
                reading.addProperty("image_signed_url", Routes.uploadUrl(backend, "km/" + r.rider.id() + "-" + str(sent, "type") + "-" + reading.get("timestamp") + ".jpg"));
                store.kmReadings.add(reading);
            }
            JsonObject data = new JsonObject();
            data.add("image_signed_url", reading.get("image_signed_url"));
            data.add("transaction_id", reading.get("transaction_id"));
            JsonObject body = ok(data);
            body.addProperty("shouldRetry", false);
            return Reply.ok(body);
        });

        backend.route("GET", API + "getKMReading", r -> {
            JsonObject start = null;
            JsonObject end = null;
            for (JsonObject reading : store.kmReadings) {
                if (!r.rider.id().equals(str(reading, "rider_id"))) continue;
                if ("start".equals(str(reading, "type"))) {
                    start = reading;
                    end = null;
                } else if ("end".equals(str(reading, "type")) && start != null) {
                    end = reading;
                }
            }
            JsonObject data = new JsonObject();
            if (start != null) data.add("start_reading", point(start));
            if (end != null) data.add("end_reading", point(end));
            return Reply.ok(ok(data));
        });

        backend.route("GET", API + "previousAppVersions", r -> {
            String version = r.headers.get("x-app-version");
            int current = version != null && version.matches("\\d+") ? Integer.parseInt(version) : Integer.MAX_VALUE;
            List<JsonObject> older = new ArrayList<>();
            for (JsonObject appVersion : store.appVersions) {
                if (appVersion.get("version_code").getAsInt() < current) older.add(appVersion);
            }
            return Reply.ok(ok(array(older)));
        });

        backend.route("POST", API + "vitalStats", r -> {
            JsonObject stats = r.json();
            stats.addProperty("rider_id", r.rider.id());
            store.vitalStats.add(stats);
            return Reply.ok(ok());
        });
    }

    private static JsonObject point(JsonObject reading) {
        JsonObject point = new JsonObject();
        point.add("value", reading.get("value"));
        point.add("timestamp", reading.get("timestamp"));
        return point;
    }
}
