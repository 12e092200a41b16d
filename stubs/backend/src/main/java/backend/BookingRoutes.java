// Stand-in for the rider app's REST backend, written from the app's callers: direct bookings
// (models.BookingTask) and the customer and drop-off branch searches of the booking screens. A
// booked consignment becomes a known consignment with status "booked".
package backend;

import backend.Backend.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.Routes.API;
import static backend.Routes.array;
import static backend.Routes.list;
import static backend.Routes.ok;
import static backend.Routes.str;

final class BookingRoutes {
    private BookingRoutes() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        backend.route("POST", API + "createCPDPDirectBooking", r -> {
            JsonObject task = r.json();
            JsonArray consignments = list(task, "consignments");
            boolean booked = findBooking(store, str(task, "id")) != null;
            boolean free = true;
            for (JsonElement c : consignments) {
                if (store.consignment(str(c.getAsJsonObject(), "reference_number")) != null) free = false;
            }
            if (!booked && free) {
                JsonObject booking = task.deepCopy();
                booking.addProperty("rider_id", r.rider.id());
                store.bookings.add(booking);
                for (JsonElement element : consignments) {
                    JsonObject sent = element.getAsJsonObject();
                    JsonObject c = new JsonObject();
                    c.addProperty("reference_number", str(sent, "reference_number"));
                    c.addProperty("status", "booked");
                    c.addProperty("booking_id", str(task, "id"));
                    c.addProperty("customer_id", str(task, "customer_id"));
                    c.addProperty("hub_code", r.rider.hubCode());
                    c.addProperty("service_type_id", str(sent, "booking_service_type_id"));
                    c.addProperty("service_type_name", str(sent, "service_type_name"));
                    c.add("location", sent.get("deliverylocation"));
                    store.consignments.add(c);
                }
            }
            JsonArray labels = new JsonArray();
            for (JsonElement c : consignments) {
                String ref = str(c.getAsJsonObject(), "reference_number");
                JsonObject label = new JsonObject();
                label.addProperty("referenceNumber", ref);
                label.addProperty("addressLabelUrl", Routes.uploadUrl(backend, "booking/" + ref + ".jpg"));
                labels.add(label);
            }
            JsonObject data = new JsonObject();
            data.addProperty("success", booked || free);
            data.addProperty("shouldRetry", false);
            data.addProperty("taskId", str(task, "id"));
            data.add("consignments", booked || free ? labels : new JsonArray());
            return Reply.ok(ok(data));
        });

        backend.route("GET", API + "searchBookingCustomers", r ->
                Reply.ok(ok(array(Routes.search(list(store.appSettings, "direct_booking_customer_list"), r.query("searchText"), "name", "code")))));

        backend.route("GET", API + "cpdpBranchSearch", r ->
                Reply.ok(ok(array(Routes.search(store.branches, r.query("searchText"), "branchName", "branchCode")))));
    }

    private static JsonObject findBooking(Store store, String id) {
        for (JsonObject booking : store.bookings) {
            if (id != null && id.equals(str(booking, "id"))) return booking;
        }
        return null;
    }
}
