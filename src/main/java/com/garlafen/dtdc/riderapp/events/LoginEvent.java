/*
 * Records a rider login when constructed: it keeps the rider and OTP flag, saves the rider's id,
 * name and worker code plus a logged-in flag to shared preferences, then pushes a profile and a
 * "Login" event to CleverTap. All of this runs inside the constructor, in that order, so the
 * preferences are written before either analytics push. Any exception is printed and sent to
 * Crashlytics instead of being thrown. Steps that ran before the failure stay applied.
 */
package com.garlafen.dtdc.riderapp.events;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.models.Rider;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.HashMap;

public class LoginEvent {
    private Rider rider;
    private boolean ask_otp;

    /**
     * Fields are assigned before anything can throw, so getRider and isAsk_otp still return the
     * given values even when saving fails. A null rider fails at the first getId call, and the
     * catch swallows it.
     */
    public LoginEvent(Context context, Rider rider, boolean ask_otp){
        try {
            this.rider = rider;
            this.ask_otp = ask_otp;
            // RIDER_ID saved here is the value EventsFileWriter later reads as worker_id for every
            // CSV row. Each line fetches its own editor and applies it asynchronously.
            RiderUtils.getSharedPrefEditor(context).putString("RIDER_ID", rider.getId()).apply();
            RiderUtils.getSharedPrefEditor(context).putString("RIDER_NAME", rider.getName()).apply();
            RiderUtils.getSharedPrefEditor(context).putString("RIDER_CODE", rider.getWorker_code()).apply();
            RiderUtils.getSharedPrefEditor(context).putBoolean("USER_LOGIN_STATUS",true).apply();
            // Both pushes throw into the same catch, so a failure while building or sending the
            // profile means the Login event is never sent.
            pushProfileEvent();
            pushLoginEvent();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Optional rider fields are left out of the map when null, but "Rider ID" is always put, even
     * as a null value, which HashMap permits.
     */
    private void pushLoginEvent() throws Exception {
        HashMap<String, Object> riderDetails = new HashMap<>();
        if (rider.getName() != null)
            riderDetails.put("Name", rider.getName());

        riderDetails.put("Rider ID", rider.getId());

        if (rider.getHubCode() != null)
            riderDetails.put("Hub Code", rider.getHubCode());

        if (rider.getImei() != null)
            riderDetails.put("Device IMEI", rider.getImei());

        if (rider.getDeviceName() != null)
            riderDetails.put("Device Name", rider.getDeviceName());

        if (rider.getDeviceOSVersion() != null)
            riderDetails.put("Device OS", rider.getDeviceOSVersion());

        RiderApplication.cleverTapAPI.event.push("Login", riderDetails);
    }

    /**
     * Builds the same keys as the login event plus "Worker Code", and sends them as a profile
     * update rather than a named event.
     */
    private void pushProfileEvent() throws Exception {
        HashMap<String, Object> riderProfile = new HashMap<>();

        if(rider.getName() != null)
            riderProfile.put("Name", rider.getName());

        riderProfile.put("Rider ID", rider.getId());

        if(rider.getWorker_code() != null)
            riderProfile.put("Worker Code", rider.getWorker_code());

        if(rider.getHubCode() != null)
            riderProfile.put("Hub Code", rider.getHubCode());

        if(rider.getImei() != null)
            riderProfile.put("Device IMEI", rider.getImei());

        if (rider.getDeviceName() != null)
            riderProfile.put("Device Name", rider.getDeviceName());

        if(rider.getDeviceOSVersion() != null)
            riderProfile.put("Device OS", rider.getDeviceOSVersion());

        RiderApplication.cleverTapAPI.profile.push(riderProfile);
    }

    public Rider getRider() {
        return rider;
    }

    public void setRider(Rider rider) {
        this.rider = rider;
    }

    public boolean isAsk_otp() {
        return ask_otp;
    }
}
