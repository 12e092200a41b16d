/*
 * Profile of the signed-in rider together with the handset in use: name and ids, hub code,
 * organisation id, IMEI, device name and OS version. Every field is a string behind a plain getter
 * and setter, and nothing here checks or fills them.
 */
package com.garlafen.dtdc.riderapp.models;

public class Rider {
    private String name;
    /**
     * id and worker_code are kept as separate values; RiderService requests take a worker_id, and
     * which of the two a caller passes there is decided outside this class.
     */
    private String id;
    private String worker_code;
    private String hubCode;
    /**
     * The device fields sit on the same object as the rider fields, so a single Rider carries both
     * who is working and on what handset.
     */
    private String imei;
    private String deviceName;
    private String deviceOSVersion;
    private String org_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWorker_code() {
        return worker_code;
    }

    public void setWorker_code(String worker_code) {
        this.worker_code = worker_code;
    }

    public String getHubCode() {
        return hubCode;
    }

    public void setHubCode(String hubCode) {
        this.hubCode = hubCode;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceOSVersion() {
        return deviceOSVersion;
    }

    public void setDeviceOSVersion(String deviceOSVersion) {
        this.deviceOSVersion = deviceOSVersion;
    }

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }
}
