// Stand-in for the rider app's REST backend, written from the app's callers: deliveries. A
// consignment (models.Consignment's JSON plus the backend's own rider_id, hub_code and
// online_payment_done) is on a rider's run sheet once it has his rider_id and a drs_number;
// pre-assigned ones have his rider_id only, open ones neither and wait at their hub_code. His
// delivery trips, started and ended with odometer readings, are kept in Store.trips.
package backend;

import backend.Backend.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static backend.Routes.API;
import static backend.Routes.array;
import static backend.Routes.bool;
import static backend.Routes.list;
import static backend.Routes.ok;
import static backend.Routes.str;

final class DeliveryRoutes {
    private DeliveryRoutes() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        backend.route("GET", API + "currentTasks", r -> Reply.ok(ok(array(runSheet(store, r.rider, false)))));
        backend.route("GET", API + "currentTasksRto", r -> Reply.ok(ok(array(runSheet(store, r.rider, true)))));

        backend.route("POST", API + "checkRemoveDeliveryTaskFCM", r -> {
            JsonObject c = store.consignment(str(r.json(), "reference_number"));
            return Reply.ok(Routes.removal(r.json(), c == null || !r.rider.id().equals(str(c, "rider_id"))));
        });

        backend.route("GET", API + "consignmentsForDRS", r -> {
            List<JsonObject> preAssigned = new ArrayList<>();
            List<JsonObject> open = new ArrayList<>();
            for (JsonObject c : store.consignments) {
                if (str(c, "drs_number") != null || "outstation".equals(str(c, "movement_type")) || !"incomplete".equals(str(c, "status"))) continue;
                if (r.rider.id().equals(str(c, "rider_id"))) preAssigned.add(c);
                else if (str(c, "rider_id") == null && r.rider.hubCode().equals(str(c, "hub_code"))) open.add(c);
            }
            JsonObject data = new JsonObject();
            data.add("pre_assigned", array(preAssigned));
            data.add("open_consignments", array(open));
            return Reply.ok(ok(data));
        });

        backend.route("POST", API + "prepareDRS", r -> {
            String drsNumber = store.newId("DRS");
            JsonArray results = new JsonArray();
            for (JsonElement element : list(r.json(), "consignments")) {
                JsonObject sent = element.getAsJsonObject();
                JsonObject c = store.consignment(str(sent, "reference_number"));
                String holder = c == null ? null : str(c, "rider_id");
                boolean accepted = c != null && (holder == null || holder.equals(r.rider.id()));
                if (accepted) {
                    c.addProperty("rider_id", r.rider.id());
                    c.addProperty("drs_number", drsNumber);
                    c.addProperty("status", "incomplete");
                    c.addProperty("scan_time", str(sent, "scan_time"));
                    if (str(sent, "delivery_time_slot") != null) c.addProperty("delivery_time_slot", str(sent, "delivery_time_slot"));
                }
                JsonObject result = new JsonObject();
                result.addProperty("success", accepted);
                result.addProperty("should_retry", false);
                result.addProperty("consignment_data_present", accepted);
                result.addProperty("reference_number", str(sent, "reference_number"));
                if (accepted) result.add("consignment_data", c);
                result.addProperty("transaction_id", str(sent, "transaction_id"));
                results.add(result);
            }
            return Reply.ok(ok(results));
        });

        backend.route("GET", API + "getTrip", r -> {
            JsonObject trip = store.trip(r.rider);
            return Reply.ok(trip == null ? ok() : ok(trip));
        });

        backend.route("POST", API + "startTrip", r -> {
            JsonObject trip = store.trip(r.rider);
            if (trip != null && "started".equals(str(trip, "trip_status"))) return Reply.error(400, null, "A trip is running already");
            trip = new JsonObject();
            trip.addProperty("trip_id", store.newId("TRIP"));
            trip.addProperty("rider_id", r.rider.id());
            trip.addProperty("trip_status", "started");
            trip.addProperty("is_end_trip_enabled", true);
            trip.addProperty("started_at", System.currentTimeMillis());
            trip.add("start", r.json());
            store.trips.add(trip);
            return Reply.ok(ok(withMeterPhotoUrl(backend, trip, r.json(), "start")));
        });

        backend.route("POST", API + "endTrip", r -> {
            JsonObject trip = store.trip(r.rider);
            if (trip == null || !"started".equals(str(trip, "trip_status"))) return Reply.error(400, null, "No trip is running");
            trip.addProperty("trip_status", "completed");
            trip.addProperty("ended_at", System.currentTimeMillis());
            trip.add("end", r.json());
            return Reply.ok(ok(withMeterPhotoUrl(backend, trip, r.json(), "end")));
        });

        backend.route("GET", API + "consignments/hubRestriction", r -> {
            JsonArray failed = new JsonArray();
            List<String> refs = r.query.get("referenceNumberArray");
            for (String ref : refs == null ? new ArrayList<String>() : refs) {
                JsonObject c = store.consignment(ref);
                if (c == null || !r.rider.hubCode().equals(str(c, "hub_code"))) failed.add(ref);
            }
            JsonObject body = ok();
            body.add("failed_consignments", failed);
            return Reply.ok(body);
        });

        backend.route("POST", API + "updateConsignmentStatusMultiple", r -> updateStatus(backend, r, "updateConsignmentStatusMultiple"));
        backend.route("POST", API + "partialUpdateConsignmentMultiple", r -> updateStatus(backend, r, "partialUpdateConsignmentMultiple"));
        backend.route("POST", API + "updatePickupConsignmentStatusMultiple", r -> updateStatus(backend, r, "updatePickupConsignmentStatusMultiple"));

        backend.route("GET", API + "consignmentsForOutstation", r -> {
            List<JsonObject> carried = new ArrayList<>();
            for (JsonObject c : store.consignmentsOf(r.rider)) {
                if ("outstation".equals(str(c, "movement_type"))) carried.add(c);
            }
            return Reply.ok(ok(array(carried)));
        });

        backend.route("POST", API + "markAsReachedHub", r -> {
            JsonArray results = new JsonArray();
            for (JsonElement element : list(r.json(), "consignments")) {
                String ref = str(element.getAsJsonObject(), "reference_number");
                JsonObject c = store.consignment(ref);
                boolean reached = c != null && "outstation".equals(str(c, "movement_type")) && r.rider.id().equals(str(c, "rider_id"));
                if (reached) {
                    c.remove("rider_id");
                    c.addProperty("movement_type", "forward");
                    c.addProperty("hub_code", r.rider.hubCode());
                    c.addProperty("reached_hub_at", str(element.getAsJsonObject(), "scan_time"));
                }
                JsonObject result = new JsonObject();
                result.addProperty("reference_number", ref);
                result.addProperty("success", reached);
                results.add(result);
            }
            return Reply.ok(ok(results));
        });

        backend.route("POST", API + "generateOtpForContactlessDelivery", r -> sendOtp(store, r.json()));
        backend.route("POST", API + "generateOtpOnDelivery", r -> sendOtp(store, r.json()));

        backend.route("GET", API + "checkOnlinePaymentStatus", r -> {
            JsonObject c = store.consignment(r.query("reference_number"));
            if (c == null) return Reply.error(404, null, "Unknown consignment");
            JsonObject body = ok();
            body.addProperty("reference_number", str(c, "reference_number"));
            body.addProperty("payment_done", bool(c, "online_payment_done"));
            return Reply.ok(body);
        });

        backend.route("POST", API + "requestBridgeCall", r -> {
            JsonObject c = store.consignment(str(r.json(), "reference_number"));
            if (c == null || !r.rider.id().equals(str(c, "rider_id"))) return Reply.error(404, null, "Unknown consignment");
            store.record("bridge_call", r.rider, r.json());
            return Reply.ok(ok());
        });

        backend.route("GET", API + "rtbconsignmentlist", r -> {
            JsonArray refs = new JsonArray();
            for (JsonObject c : store.consignmentsOf(r.rider)) {
                if ("failed".equals(str(c, "status"))) refs.add(Routes.object("reference_number", str(c, "reference_number")));
            }
            return Reply.ok(ok(refs));
        });

        backend.route("POST", API + "getConsignmentLabelStream", r -> {
            JsonObject body = r.json();
            String key = bool(body, "isReferenceNumber") ? "reference_number" : "task_id";
            List<JsonObject> labels = new ArrayList<>();
            for (JsonElement id : list(body, "consignmentIds")) {
                for (JsonObject c : store.consignments) {
                    if (id.getAsString().equalsIgnoreCase(str(c, key))) labels.add(c);
                }
            }
            return labels.isEmpty() ? Reply.error(404, null, "Unknown consignments") : Reply.bytes(labelPdf(labels), "application/pdf");
        });
    }

    /** The rider's run sheet: rto true/false picks return or forward movements. */
    private static List<JsonObject> runSheet(Store store, Store.Rider rider, boolean rto) {
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonObject c : store.consignmentsOf(rider)) {
            if (str(c, "drs_number") == null) continue;
            if (rto != "rto".equalsIgnoreCase(str(c, "movement_type"))) continue;
            tasks.add(c);
        }
        return tasks;
    }

    /**
     * Stores each bulk's outcome on its consignments, in the app's status words (delivered and
     * pickup_completed become success, attempted becomes failed), keeps the update in the
     * consignment's "updates" list and hands out upload URLs for the images the bulk carries.
     */
    private static Reply updateStatus(Backend backend, Backend.Request r, String endpoint) {
        JsonArray data = new JsonArray();
        for (JsonElement element : list(r.json(), "bulk_array")) {
            JsonObject bulk = element.getAsJsonObject();
            String status = str(bulk, "status");
            String stamp = str(bulk, "bulk_id") != null ? str(bulk, "bulk_id") : String.valueOf(System.currentTimeMillis());
            JsonArray consignments = list(bulk, "consignments");
            String ref = consignments.size() == 0 ? "none" : str(consignments.get(0).getAsJsonObject(), "reference_number");
            JsonObject images = new JsonObject();
            images.addProperty("poc_image", imageUrl(backend, bulk, "photoPath", ref + "-poc-" + stamp + ".jpg"));
            images.addProperty("signature_image", imageUrl(backend, bulk, "signaturePath", ref + "-signature-" + stamp + ".png"));
            images.addProperty("kyc_image", imageUrl(backend, bulk, "kycPhotoPath", ref + "-kyc-" + stamp + ".jpg"));
            JsonArray results = new JsonArray();
            boolean any = false;
            for (JsonElement sentElement : consignments) {
                JsonObject sent = sentElement.getAsJsonObject();
                JsonObject c = backend.store.consignment(str(sent, "reference_number"));
                JsonObject result = new JsonObject();
                result.addProperty("success", String.valueOf(c != null));
                result.addProperty("should_retry", "false");
                result.addProperty("transaction_id", str(sent, "transaction_id"));
                results.add(result);
                if (c == null) continue;
                any = true;
                boolean failed = "attempted".equals(status);
                c.addProperty("rider_id", r.rider.id());
                c.addProperty("status", "delivered".equals(status) || "pickup_completed".equals(status) ? "success" : failed ? "failed" : status);
                c.addProperty("completion_time", Routes.number(bulk, "timestamp", System.currentTimeMillis()));
                c.addProperty("receiverName", str(bulk, "receiver_name"));
                c.addProperty("receiverRelation", str(bulk, "receiver_relation"));
                c.addProperty("delivery_failure_reason", str(bulk, "reason"));
                c.addProperty("is_retained", bool(bulk, "is_retained"));
                c.addProperty("is_partial_delivery", bool(sent, "is_partial_delivery"));
                if (sent.has("piece_status_list")) c.add("piece_status_list", sent.get("piece_status_list"));
                if (failed) c.addProperty("attempt_count", String.valueOf(Routes.number(c, "attempt_count", 0) + 1));
                JsonObject update = bulk.deepCopy();
                update.remove("consignments");
                update.remove("access_token");
                update.addProperty("transaction_id", str(sent, "transaction_id"));
                update.addProperty("endpoint", endpoint);
                update.add("image_url", images);
                if (!c.has("updates")) c.add("updates", new JsonArray());
                c.getAsJsonArray("updates").add(update);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("success", String.valueOf(any));
            entry.addProperty("should_retry", false);
            entry.add("consignment_result", results);
            entry.add("image_url", images);
            data.add(entry);
        }
        return Reply.ok(ok(data));
    }

    /** The trip as answered, with where to PUT the odometer photo when the rider took one. */
    private static JsonObject withMeterPhotoUrl(Backend backend, JsonObject trip, JsonObject sent, String when) {
        JsonObject answer = trip.deepCopy();
        if (!bool(sent, "image_not_taken")) {
            answer.addProperty("image_signed_url", Routes.uploadUrl(backend, "trips/" + str(trip, "trip_id") + "-" + when + ".jpg"));
        }
        return answer;
    }

    private static String imageUrl(Backend backend, JsonObject bulk, String pathField, String name) {
        String path = str(bulk, pathField);
        return path == null || path.isEmpty() ? "" : Routes.uploadUrl(backend, "pod/" + name);
    }

    /**
     * Sends each consignment's delivery OTP (made now if it has none, kept in extra_details.otp
     * where the app checks it) to otp_phone, or else to the consignee's phone.
     */
    private static Reply sendOtp(Store store, JsonObject body) {
        JsonArray refs = list(body, "consignments");
        if (refs.size() == 0) refs.add(str(body, "reference_number"));
        List<JsonObject> consignments = new ArrayList<>();
        for (JsonElement ref : refs) {
            JsonObject c = store.consignment(ref.isJsonNull() ? null : ref.getAsString());
            if (c == null) return Reply.error(404, null, "Unknown consignment " + ref);
            consignments.add(c);
        }
        for (JsonObject c : consignments) {
            if (!c.has("extra_details") || str(c.getAsJsonObject("extra_details"), "otp") == null) {
                c.add("extra_details", Routes.object("otp", Routes.otp()));
            }
            String phone = str(body, "otp_phone") != null ? str(body, "otp_phone") : str(c.getAsJsonObject("location"), "phone");
            store.send(phone, "Your delivery code for " + str(c, "reference_number") + " is " + str(c.getAsJsonObject("extra_details"), "otp"));
        }
        return Reply.ok(ok());
    }

    /** A one-page PDF listing the labels: reference number, consignee, address, pincode. */
    private static byte[] labelPdf(List<JsonObject> labels) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 24 400 Td 14 TL\n");
        for (JsonObject c : labels) {
            JsonObject location = c.has("location") ? c.getAsJsonObject("location") : new JsonObject();
            for (String line : new String[]{str(c, "reference_number"), str(location, "name"), str(location, "address_line_1"), str(location, "pincode"), ""}) {
                text.append('(').append(line == null ? "" : line.replaceAll("([()\\\\])", "\\\\$1")).append(") '\n");
            }
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 288 432] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + text + "\nendstream"};
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(pdf, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.size()));
            write(pdf, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = pdf.size();
        write(pdf, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return pdf.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }
}
