// Stand-in for the rider app's REST backend, written from the app's callers: the session calls
// (organisation lookup, login/logout, passwords, duty on/off with or without OTP, phone update by
// OTP, the FCM token), the update check and the app settings GPSTrackerService fetches and
// RiderUtils.storeAppConfigurations stores.
package backend;

import backend.Backend.Reply;
import com.google.gson.JsonObject;

import static backend.Routes.API;
import static backend.Routes.bool;
import static backend.Routes.object;
import static backend.Routes.ok;
import static backend.Routes.str;

final class SessionRoutes {
    private SessionRoutes() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        backend.open("GET", "/api/RiderApp/orgdetails", r -> {
            JsonObject org = store.organisation(r.query("code"));
            return org == null ? Reply.error(404, "ORG_NOT_FOUND", "No organisation with this code") : Reply.ok(ok(org));
        });

        backend.open("POST", API + "login", r -> {
            JsonObject body = r.json();
            Store.Rider rider = store.riders.get(str(body, "username"));
            String orgId = r.headers.get("organisation-id");
            if (rider == null || !rider.password.equals(str(body, "password"))
                    || (orgId != null && !orgId.isEmpty() && !orgId.equals(rider.orgId()))) {
                return Reply.error(400, "INVALID_CREDENTIALS", "Wrong username or password");
            }
            JsonObject data = new JsonObject();
            data.addProperty("access_token", store.issueToken(rider));
            data.add("rider", rider.profile);
            data.addProperty("ask_otp", bool(rider.profile, "ask_otp"));
            data.addProperty("on_duty", rider.onDuty);
            data.add("organisation", store.organisationById(rider.orgId()));
            return Reply.ok(ok(data));
        });

        backend.route("POST", API + "logout", r -> {
            r.rider.token = null;
            return Reply.ok(ok());
        });

        backend.open("POST", API + "forgotPassword", r -> {
            JsonObject body = r.json();
            Store.Rider rider = store.riders.get(str(body, "username"));
            if (rider == null) return Reply.error(400, "UNKNOWN_USER", "No rider with this username");
            store.record("forgot_password", rider, body);
            store.send(str(rider.profile, "phone"), "A password reset was requested for " + str(body, "username"));
            return Reply.ok(ok());
        });

        backend.route("POST", API + "changePassword", r -> {
            String password = str(r.json(), "new_password");
            if (password == null || password.isEmpty()) return Reply.error(400, "INVALID_PASSWORD", "The new password is empty");
            r.rider.password = password;
            return Reply.ok(ok());
        });

        backend.route("POST", API + "onDuty", r -> {
            if (bool(r.rider.profile, "ask_otp")) return Reply.error(403, "OTP_REQUIRED", "Verify the OTP to go on duty");
            r.rider.onDuty = true;
            return Reply.ok(ok(object("on_duty", true)));
        });

        backend.route("POST", API + "offDuty", r -> {
            r.rider.onDuty = false;
            return Reply.ok(ok(object("on_duty", false)));
        });

        backend.route("POST", API + "getondutyotp", r -> {
            String phone = str(r.json(), "phone");
            if (phone == null) phone = str(r.rider.profile, "phone");
            r.rider.otp = Routes.otp();
            r.rider.pendingPhone = null;
            store.send(phone, "Your OTP to go on duty is " + r.rider.otp);
            return Reply.ok(ok(object("phone", phone)));
        });

        backend.route("POST", API + "ondutywithotp", r -> {
            if (r.rider.otp == null || r.rider.pendingPhone != null || !r.rider.otp.equals(str(r.json(), "otp"))) {
                return Reply.error(400, "INVALID_OTP", "The OTP does not match");
            }
            r.rider.otp = null;
            r.rider.onDuty = true;
            return Reply.ok(ok(object("on_duty", true)));
        });

        backend.route("POST", API + "getphoneotp", r -> {
            String phone = str(r.json(), "phone");
            if (phone == null || phone.isEmpty()) return Reply.error(400, "INVALID_PHONE", "No phone number given");
            r.rider.otp = Routes.otp();
            r.rider.pendingPhone = phone;
            store.send(phone, "Your OTP to update your phone number is " + r.rider.otp);
            return Reply.ok(ok(object("phone", phone)));
        });

        backend.route("POST", API + "updatephoneusingotp", r -> {
            if (r.rider.otp == null || r.rider.pendingPhone == null || !r.rider.otp.equals(str(r.json(), "otp"))) {
                return Reply.error(400, "INVALID_OTP", "The OTP does not match");
            }
            r.rider.profile.addProperty("phone", r.rider.pendingPhone);
            r.rider.otp = null;
            r.rider.pendingPhone = null;
            return Reply.ok(ok(object("phone", str(r.rider.profile, "phone"))));
        });

        backend.route("GET", API + "appSettings", r -> {
            JsonObject data = store.appSettings.deepCopy();
            data.addProperty("onduty", r.rider.onDuty);
            data.addProperty("worker_current_phone", str(r.rider.profile, "phone"));
            data.add("app_update", store.appUpdateFor(versionCode(r), backend.origin()));
            return Reply.ok(ok(data));
        });

        backend.open("GET", API + "checkForceUpdate", r -> Reply.ok(ok(store.appUpdateFor(versionCode(r), backend.origin()))));

        backend.route("POST", API + "fcm/updatetoken", r -> {
            store.record("fcm_token", r.rider, r.json());
            return Reply.ok(ok());
        });
    }

    private static int versionCode(Backend.Request r) {
        String version = r.headers.get("x-app-version");
        return version != null && version.matches("\\d+") ? Integer.parseInt(version) : Integer.MAX_VALUE;
    }
}
