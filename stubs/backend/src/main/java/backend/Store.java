// Stand-in for the rider app's REST backend, written from the app's callers: its state (see
// Backend). Organisations, riders with passwords and tokens, consignments, pickup tasks, bookings,
// branches and app settings, seeded from seed.json, plus what the app has sent since (KM readings,
// vital stats, other requests, uploads) and the messages the backend would send (OTPs), in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public final class Store {
    public static final class Rider {
        public JsonObject profile;
        public String password;
        public String token;
        public boolean onDuty;
        public String otp;
        /** The number a phone-update OTP was sent to; null while the OTP is a duty OTP. */
        public String pendingPhone;

        public String id() {
            return profile.get("id").getAsString();
        }

        public String orgId() {
            return profile.get("org_id").getAsString();
        }

        public String hubCode() {
            return profile.get("hubCode").getAsString();
        }
    }

    public final List<JsonObject> organisations = new ArrayList<>();
    public final Map<String, Rider> riders = new LinkedHashMap<>();
    public final List<JsonObject> consignments = new ArrayList<>();
    public final List<JsonObject> pickupTasks = new ArrayList<>();
    public final List<JsonObject> bookings = new ArrayList<>();
    public final List<JsonObject> branches = new ArrayList<>();
    /** Released versions of the app (models.AppVersionData plus the backend's own version_code). */
    public final List<JsonObject> appVersions = new ArrayList<>();
    public final List<JsonObject> kmReadings = new ArrayList<>();
    public final List<JsonObject> vitalStats = new ArrayList<>();
    /** Delivery trips: {trip_id, rider_id, trip_status started|completed, started_at, ended_at, start, end}. */
    public final List<JsonObject> trips = new ArrayList<>();
    /** Requests kept for the record only: {kind, rider_id, at, body}. */
    public final List<JsonObject> received = new ArrayList<>();
    /** Messages the backend would send (SMS): {phone, text, at}. */
    public final List<JsonObject> outbox = new ArrayList<>();
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    public final List<String> requests = new ArrayList<>();
    public JsonObject appSettings = new JsonObject();
    public JsonObject appUpdate = new JsonObject();
    public int minSupportedVersionCode;
    private int nextId = 1000;

    public static Store seeded() {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            return from(new JsonParser().parse(reader).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    static Store from(JsonObject seed) {
        Store store = new Store();
        for (JsonElement org : seed.getAsJsonArray("organisations")) store.organisations.add(org.getAsJsonObject());
        for (JsonElement element : seed.getAsJsonArray("riders")) {
            JsonObject seedRider = element.getAsJsonObject();
            Rider rider = new Rider();
            rider.password = seedRider.remove("password").getAsString();
            rider.profile = seedRider;
            store.riders.put(seedRider.get("username").getAsString(), rider);
        }
        addAll(store.consignments, seed.getAsJsonArray("consignments"));
        addAll(store.pickupTasks, seed.getAsJsonArray("pickup_tasks"));
        addAll(store.bookings, seed.getAsJsonArray("bookings"));
        addAll(store.branches, seed.getAsJsonArray("branches"));
        addAll(store.appVersions, seed.getAsJsonArray("app_versions"));
        store.appSettings = seed.getAsJsonObject("app_settings");
        store.appUpdate = seed.getAsJsonObject("app_update");
        store.minSupportedVersionCode = store.appUpdate.get("min_supported_version_code").getAsInt();
        return store;
    }

    private static void addAll(List<JsonObject> into, JsonArray from) {
        if (from != null) for (JsonElement element : from) into.add(element.getAsJsonObject());
    }

    public Rider authenticate(String riderId, String token) {
        if (riderId == null || token == null || token.isEmpty()) return null;
        for (Rider rider : riders.values()) {
            if (rider.id().equals(riderId) && token.equals(rider.token)) return rider;
        }
        return null;
    }

    public String issueToken(Rider rider) {
        rider.token = UUID.randomUUID().toString().replace("-", "");
        return rider.token;
    }

    public String newId(String prefix) {
        return prefix + (nextId++);
    }

    public JsonObject organisation(String code) {
        for (JsonObject org : organisations) {
            if (code != null && code.equalsIgnoreCase(string(org, "code"))) return org;
        }
        return null;
    }

    public JsonObject organisationById(String id) {
        for (JsonObject org : organisations) {
            if (id.equals(string(org, "id"))) return org;
        }
        return null;
    }

    public void record(String kind, Rider rider, JsonElement body) {
        JsonObject entry = new JsonObject();
        entry.addProperty("kind", kind);
        entry.addProperty("rider_id", rider == null ? null : rider.id());
        entry.addProperty("at", System.currentTimeMillis());
        entry.add("body", body);
        received.add(entry);
    }

    public void send(String phone, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("phone", phone);
        message.addProperty("text", text);
        message.addProperty("at", System.currentTimeMillis());
        outbox.add(message);
    }

    /** The AppUpdate the app reads from appSettings, for an app of the given version code. */
    public JsonObject appUpdateFor(int versionCode, String origin) {
        JsonObject update = appUpdate.deepCopy();
        int latest = update.get("latest_version_code").getAsInt();
        update.addProperty("min_supported_version_code", minSupportedVersionCode);
        update.addProperty("update_type", versionCode < minSupportedVersionCode ? "FORCE_UPDATE" : versionCode < latest ? "OPTIONAL" : "NO_UPDATE");
        update.addProperty("app_link_side_load", origin + "/downloads/rider.apk");
        return update;
    }

    /** The force-update fields RetrofitErrorUtils reads from a 403 FORCE_UPDATE error. */
    JsonObject forceUpdateDetails(String origin) {
        JsonObject details = new JsonObject();
        details.addProperty("app_link", appUpdate.get("link").getAsString());
        details.addProperty("app_link_side_load", origin + "/downloads/rider.apk");
        details.addProperty("latest_version_code", appUpdate.get("latest_version_code").getAsInt());
        details.addProperty("min_supported_version_code", minSupportedVersionCode);
        return details;
    }

    public List<JsonObject> consignmentsOf(Rider rider) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject consignment : consignments) {
            if (rider.id().equals(string(consignment, "rider_id"))) mine.add(consignment);
        }
        return mine;
    }

    public JsonObject consignment(String referenceNumber) {
        for (JsonObject consignment : consignments) {
            if (referenceNumber != null && referenceNumber.equalsIgnoreCase(string(consignment, "reference_number"))) return consignment;
        }
        return null;
    }

    /** The rider's latest trip, or null. */
    public JsonObject trip(Rider rider) {
        JsonObject latest = null;
        for (JsonObject trip : trips) {
            if (rider.id().equals(string(trip, "rider_id"))) latest = trip;
        }
        return latest;
    }

    public JsonObject pickupTask(String taskId) {
        for (JsonObject task : pickupTasks) {
            if (taskId != null && taskId.equals(string(task, "id"))) return task;
        }
        return null;
    }

    /**
     * The pickup slots offered on a date (yyyy-MM-dd): the hub's time slots (app settings'
     * delivery_timeslots) whose days hold that weekday (0 = Sunday, as the app reads them), in the
     * settings' timezone.
     */
    public List<JsonObject> pickupSlots(String date) throws ParseException {
        SimpleDateFormat format = settingsFormat("yyyy-MM-dd HH:mm");
        Calendar day = Calendar.getInstance(format.getTimeZone());
        day.setTime(format.parse(date + " 00:00"));
        List<JsonObject> slots = new ArrayList<>();
        for (JsonElement element : appSettings.getAsJsonArray("delivery_timeslots")) {
            JsonObject timeSlot = element.getAsJsonObject();
            if (!timeSlot.getAsJsonArray("days").contains(new JsonPrimitive(day.get(Calendar.DAY_OF_WEEK) - 1))) continue;
            JsonObject slot = new JsonObject();
            slot.addProperty("time_slot_start", format.parse(date + " " + string(timeSlot, "start")).getTime());
            slot.addProperty("time_slot_end", format.parse(date + " " + string(timeSlot, "end")).getTime());
            slots.add(slot);
        }
        return slots;
    }

    /** Whether the slot (epoch millis) is one of the pickup slots offered on its day. */
    public boolean offersPickupSlot(long start, long end) throws ParseException {
        JsonObject slot = new JsonObject();
        slot.addProperty("time_slot_start", start);
        slot.addProperty("time_slot_end", end);
        return pickupSlots(settingsFormat("yyyy-MM-dd").format(new Date(start))).contains(slot);
    }

    private SimpleDateFormat settingsFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone(string(appSettings, "timezone")));
        return format;
    }

    static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
