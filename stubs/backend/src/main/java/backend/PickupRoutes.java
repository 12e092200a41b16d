// Stand-in for the rider app's REST backend, written from the app's callers: pickups. A pickup
// task (models.PickupTask's JSON plus the backend's own rider_id, hub_code and prs_number) is on a
// rider's pickup run sheet once it has his rider_id and a prs_number; ADM tasks (isADM) are his as
// soon as they carry his rider_id.
package backend;

import backend.Backend.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Routes.API;
import static backend.Routes.array;
import static backend.Routes.bool;
import static backend.Routes.list;
import static backend.Routes.ok;
import static backend.Routes.str;

final class PickupRoutes {
    private PickupRoutes() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        backend.route("GET", API + "currentTasksPickup", r -> {
            List<JsonObject> tasks = new ArrayList<>();
            for (JsonObject task : store.pickupTasks) {
                if (r.rider.id().equals(str(task, "rider_id")) && str(task, "prs_number") != null && !bool(task, "isADM")) tasks.add(task);
            }
            return Reply.ok(ok(array(tasks)));
        });

        backend.route("GET", API + "currentTasksAdmPickup", r -> {
            List<JsonObject> tasks = new ArrayList<>();
            for (JsonObject task : store.pickupTasks) {
                if (r.rider.id().equals(str(task, "rider_id")) && bool(task, "isADM")) tasks.add(task);
            }
            return Reply.ok(ok(array(tasks)));
        });

        for (String check : new String[]{"checkRemovePickupTaskFCM", "checkRemoveOpenPickupTaskFCM", "checkRemovePreAssignedPickupTaskFCM", "validateTaskAdmPickup"}) {
            backend.route("POST", API + check, r -> {
                JsonObject task = store.pickupTask(str(r.json(), "task_id"));
                return Reply.ok(Routes.removal(r.json(), task == null || !r.rider.id().equals(str(task, "rider_id"))));
            });
        }

        backend.route("GET", API + "consignmentsForPRS", r -> {
            List<JsonObject> preAssigned = new ArrayList<>();
            List<JsonObject> open = new ArrayList<>();
            for (JsonObject task : store.pickupTasks) {
                if (str(task, "prs_number") != null || bool(task, "isADM") || !"incomplete".equals(str(task, "task_status"))) continue;
                if (r.rider.id().equals(str(task, "rider_id"))) preAssigned.add(task);
                else if (str(task, "rider_id") == null && r.rider.hubCode().equals(str(task, "hub_code"))) open.add(task);
            }
            JsonObject data = new JsonObject();
            data.add("pre_assigned", array(preAssigned));
            data.add("open", array(open));
            return Reply.ok(ok(data));
        });

        backend.route("POST", API + "preparePRS", r -> {
            String prsNumber = store.newId("PRS");
            JsonArray results = new JsonArray();
            for (JsonElement element : list(r.json(), "tasks")) {
                JsonObject sent = element.getAsJsonObject();
                JsonObject task = store.pickupTask(str(sent, "id"));
                String holder = task == null ? null : str(task, "rider_id");
                boolean accepted = task != null && (holder == null || holder.equals(r.rider.id()));
                if (accepted) {
                    task.addProperty("rider_id", r.rider.id());
                    task.addProperty("prs_number", prsNumber);
                    task.addProperty("task_status", "incomplete");
                    task.addProperty("acceptance_time", String.valueOf(System.currentTimeMillis()));
                }
                JsonObject result = new JsonObject();
                result.addProperty("success", accepted);
                result.addProperty("should_retry", false);
                result.addProperty("transaction_id", str(sent, "transaction_id"));
                result.addProperty("task_id", str(sent, "id"));
                result.addProperty("task_data_present", accepted);
                if (accepted) result.add("tasks", task);
                results.add(result);
            }
            return Reply.ok(ok(results));
        });

        backend.route("POST", API + "updatePickupTaskStatus", r -> updateTasks(store, r));
        backend.route("POST", API + "updateAdmTaskStatus", r -> updateTasks(store, r));

        backend.route("POST", API + "createAdhocPickupTask", r -> {
            JsonObject sent = r.json();
            JsonObject task = store.pickupTask(str(sent, "id"));
            if (task == null) {
                task = new JsonObject();
                task.addProperty("id", str(sent, "id"));
                task.addProperty("task_type", "adhoc");
                task.addProperty("selfAdded", true);
                task.addProperty("prs_number", store.newId("PRS"));
                task.addProperty("hub_code", r.rider.hubCode());
                for (JsonElement customer : list(store.appSettings, "customer_list")) {
                    if (!customer.getAsJsonObject().get("id").getAsString().equals(str(sent, "customer_id"))) continue;
                    task.addProperty("customer_name", str(customer.getAsJsonObject(), "name"));
                    task.addProperty("customer_code", str(customer.getAsJsonObject(), "code"));
                }
                store.pickupTasks.add(task);
            }
            task.addProperty("rider_id", r.rider.id());
            task.addProperty("customer_id", str(sent, "customer_id"));
            task.addProperty("location_address_line_1", str(sent, "address_line_1"));
            task.addProperty("location_address_line_2", str(sent, "address_line_2"));
            task.addProperty("location_pincode", str(sent, "pincode"));
            task.addProperty("location_lat", str(sent, "lat"));
            task.addProperty("location_lng", str(sent, "lng"));
            applyUpdate(task, sent);
            return Reply.ok(ok(result(sent, true, null)));
        });

        backend.route("POST", API + "arrivedAtLocationForPickup", r -> arrived(store, r.json()));
        backend.route("POST", API + "arrivedForAdmPickup", r -> arrived(store, r.json()));

        backend.route("POST", API + "resetAdmPickup", r -> {
            JsonObject sent = r.json();
            JsonObject task = store.pickupTask(str(sent, "taskId"));
            if (task == null) return Reply.error(404, null, "Unknown task");
            task.addProperty("arrival_time", 0);
            task.addProperty("resetTime", Routes.number(sent, "resetTime", System.currentTimeMillis()));
            return Reply.ok(sent);
        });

        backend.route("GET", API + "getReschedulingPickupSlots", r -> {
            if (store.pickupTask(r.query("task_id")) == null) return Reply.error(404, null, "Unknown task");
            return Reply.ok(ok(array(store.pickupSlots(r.query("date")))));
        });

        backend.route("POST", API + "reschedulePickupTask", r -> {
            JsonObject sent = r.json();
            JsonObject task = store.pickupTask(str(sent, "task_id"));
            if (task == null) return Reply.error(404, null, "Unknown task");
            long start = Routes.number(sent, "time_slot_start", -1);
            long end = Routes.number(sent, "time_slot_end", -1);
            if (!store.offersPickupSlot(start, end)) return Reply.error(400, null, "Slot not available");
            task.addProperty("time_slot_start", String.valueOf(start));
            task.addProperty("time_slot_end", String.valueOf(end));
            return Reply.ok(ok(task));
        });

        backend.route("GET", API + "searchAdHocCustomers", r ->
                Reply.ok(ok(array(Routes.search(list(store.appSettings, "customer_list"), r.query("searchText"), "name", "code")))));
    }

    /** Applies each PickupTaskModel (status, failure reason, picked consignments) to its task. */
    private static Reply updateTasks(Store store, Backend.Request r) {
        JsonArray results = new JsonArray();
        for (JsonElement element : list(r.json(), "tasks")) {
            JsonObject sent = element.getAsJsonObject();
            JsonObject task = store.pickupTask(str(sent, "id"));
            if (task != null) {
                task.addProperty("rider_id", r.rider.id());
                applyUpdate(task, sent);
            }
            results.add(result(sent, task != null, task == null ? "Unknown task" : null));
        }
        return Reply.ok(ok(results));
    }

    private static void applyUpdate(JsonObject task, JsonObject sent) {
        task.addProperty("task_status", str(sent, "status"));
        task.addProperty("transaction_id", str(sent, "transaction_id"));
        task.addProperty("completion_time", Routes.number(sent, "timestamp", System.currentTimeMillis()));
        task.addProperty("failure_reason", str(sent, "failure_reason"));
        task.addProperty("failure_reason_id", str(sent, "failure_reason_id"));
        if (Routes.number(sent, "numberOfPieces", 0) > 0) {
            task.add("numberOfPieces", sent.get("numberOfPieces"));
            task.add("shippingCharges", sent.get("shippingCharges"));
        }
        if (sent.has("consignments")) {
            JsonArray consignments = list(sent, "consignments");
            task.add("consignments", consignments);
            task.addProperty("consignment_count", consignments.size());
        }
    }

    /** One UpdatePickupStatusResponseData. */
    private static JsonObject result(JsonObject sent, boolean success, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("success", success);
        result.addProperty("should_retry", false);
        result.addProperty("task_id", str(sent, "id"));
        result.addProperty("transaction_id", str(sent, "transaction_id"));
        result.addProperty("message", message);
        return result;
    }

    /** Arrival at a pickup (ADM or not): the app deletes its row by the transactionId echoed. */
    private static Reply arrived(Store store, JsonObject sent) {
        JsonObject task = store.pickupTask(str(sent, "taskId"));
        if (task == null) return Reply.error(404, null, "Unknown task");
        task.addProperty("arrival_time", Routes.number(sent, "arrivalTime", System.currentTimeMillis()));
        task.addProperty("arrival_lat", str(sent, "lat"));
        task.addProperty("arrival_lng", str(sent, "lng"));
        return Reply.ok(sent);
    }
}
