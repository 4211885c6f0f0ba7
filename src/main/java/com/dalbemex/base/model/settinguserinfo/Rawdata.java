/*
 * Holds one device record as a flat set of private fields, each reachable only through a setter
 * that stores the given value and a getter that returns it unchanged. No code runs between those
 * calls: there is no validation, derivation or cross-field check. Any consistency between related
 * values, such as a low and a high limit or a flag and its time stamp, rests on whoever fills the
 * object. Nested values are held by reference in wrapper objects and lists. The class implements
 * Serializable without declaring a serialVersionUID.
 */
package com.dalbemex.base.model.settinguserinfo;

import java.io.Serializable;
import java.util.List;

/**
 * A field left unset keeps the Java default: false for each boolean, 0 for each int, and null for
 * each String, wrapper object and List, so a reader cannot tell a missing value from a real false
 * or zero. With no serialVersionUID declared, the runtime derives one from the class shape, so
 * adding, removing or retyping a field makes streams written before the change fail to read back.
 */
public class Rawdata implements Serializable {
    private String iccid2;
    public void setIccid2 ( String iccid2 ) {
        this.iccid2 = iccid2;
    }
    public String getIccid2 ( ) {
        return iccid2;
    }

    /**
     * Boolean accessors here are named getX rather than isX; for a primitive boolean both forms
     * count as JavaBeans readers, so tools that go by accessor names still see a property.
     */
    private boolean heartrateEnable;
    public void setHeartrateEnable ( boolean heartrateEnable ) {
        this.heartrateEnable = heartrateEnable;
    }
    public boolean getHeartrateEnable ( ) {
        return heartrateEnable;
    }

    /**
     * Like the other time-stamp fields below, this holds its own wrapper type rather than a
     * number, so reading the moment takes the wrapper's accessor plus a null check, since the
     * field is null until set.
     */
    private EndAt endAt;
    public void setEndAt ( EndAt endAt ) {
        this.endAt = endAt;
    }
    public EndAt getEndAt ( ) {
        return endAt;
    }

    /**
     * The setter keeps the caller's list itself, not a copy, and the getter hands back that same
     * reference, so changing the list from either side changes what this record holds. Null stays
     * null and an empty list stays empty, so readers must handle both. Java serialization of this
     * record succeeds only if the list and every element in it are serializable at write time.
     */
    private List<SosNumbers> sosNumbers;
    public void setSosNumbers ( List<SosNumbers> sosNumbers ) {
        this.sosNumbers = sosNumbers;
    }
    public List<SosNumbers> getSosNumbers ( ) {
        return sosNumbers;
    }

    /**
     * Kept as raw text, like sleepPeriodBegin further down; nothing here parses either string or
     * checks that the end comes after the begin.
     */
    private String sleepPeriodEnd;
    public void setSleepPeriodEnd ( String sleepPeriodEnd ) {
        this.sleepPeriodEnd = sleepPeriodEnd;
    }
    public String getSleepPeriodEnd ( ) {
        return sleepPeriodEnd;
    }

    /**
     * This flag and locationUpdatedAt are separate fields that the class never links, so setting
     * one leaves the other as it was.
     */
    private boolean locationUpdated;
    public void setLocationUpdated ( boolean locationUpdated ) {
        this.locationUpdated = locationUpdated;
    }
    public boolean getLocationUpdated ( ) {
        return locationUpdated;
    }

    /**
     * homeWifiSsid and homeWifiAddr are plain strings held apart from the wifi list; no code here
     * matches them against its entries.
     */
    private String homeWifiSsid;
    public void setHomeWifiSsid ( String homeWifiSsid ) {
        this.homeWifiSsid = homeWifiSsid;
    }
    public String getHomeWifiSsid ( ) {
        return homeWifiSsid;
    }

    private String lastAddress;
    public void setLastAddress ( String lastAddress ) {
        this.lastAddress = lastAddress;
    }
    public String getLastAddress ( ) {
        return lastAddress;
    }

    private String lastServer;
    public void setLastServer ( String lastServer ) {
        this.lastServer = lastServer;
    }
    public String getLastServer ( ) {
        return lastServer;
    }

    private String type;
    public void setType ( String type ) {
        this.type = type;
    }
    public String getType ( ) {
        return type;
    }

    private String lastCity;
    public void setLastCity ( String lastCity ) {
        this.lastCity = lastCity;
    }
    public String getLastCity ( ) {
        return lastCity;
    }

    /**
     * RemainingPowerUpdatedAt carries one int named $date. The remainingPower value itself sits in
     * a separate int field further down and is never set together with this stamp.
     */
    private RemainingPowerUpdatedAt remainingPowerUpdatedAt;
    public void setRemainingPowerUpdatedAt ( RemainingPowerUpdatedAt remainingPowerUpdatedAt ) {
        this.remainingPowerUpdatedAt = remainingPowerUpdatedAt;
    }
    public RemainingPowerUpdatedAt getRemainingPowerUpdatedAt ( ) {
        return remainingPowerUpdatedAt;
    }

    /**
     * Shares the reference behaviour of sosNumbers: the same List instance is stored and returned.
     */
    private List<ToolNumbers> toolNumbers;
    public void setToolNumbers ( List<ToolNumbers> toolNumbers ) {
        this.toolNumbers = toolNumbers;
    }
    public List<ToolNumbers> getToolNumbers ( ) {
        return toolNumbers;
    }

    private boolean fallEnable;
    public void setFallEnable ( boolean fallEnable ) {
        this.fallEnable = fallEnable;
    }
    public boolean getFallEnable ( ) {
        return fallEnable;
    }

    private boolean incomingRestriction;
    public void setIncomingRestriction ( boolean incomingRestriction ) {
        this.incomingRestriction = incomingRestriction;
    }
    public boolean getIncomingRestriction ( ) {
        return incomingRestriction;
    }

    /**
     * Int setters such as this one accept any value, zero and negative included, and store it as
     * given.
     */
    private int stepObjective;
    public void setStepObjective ( int stepObjective ) {
        this.stepObjective = stepObjective;
    }
    public int getStepObjective ( ) {
        return stepObjective;
    }

    private String lastProvince;
    public void setLastProvince ( String lastProvince ) {
        this.lastProvince = lastProvince;
    }
    public String getLastProvince ( ) {
        return lastProvince;
    }

    private String softwareVersion;
    public void setSoftwareVersion ( String softwareVersion ) {
        this.softwareVersion = softwareVersion;
    }
    public String getSoftwareVersion ( ) {
        return softwareVersion;
    }

    private HeartbeatSavedAt heartbeatSavedAt;
    public void setHeartbeatSavedAt ( HeartbeatSavedAt heartbeatSavedAt ) {
        this.heartbeatSavedAt = heartbeatSavedAt;
    }
    public HeartbeatSavedAt getHeartbeatSavedAt ( ) {
        return heartbeatSavedAt;
    }

    private String serviceNumber;
    public void setServiceNumber ( String serviceNumber ) {
        this.serviceNumber = serviceNumber;
    }
    public String getServiceNumber ( ) {
        return serviceNumber;
    }

    private boolean powerDownEnable;
    public void setPowerDownEnable ( boolean powerDownEnable ) {
        this.powerDownEnable = powerDownEnable;
    }
    public boolean getPowerDownEnable ( ) {
        return powerDownEnable;
    }

    private String simPhone;
    public void setSimPhone ( String simPhone ) {
        this.simPhone = simPhone;
    }
    public String getSimPhone ( ) {
        return simPhone;
    }

    private boolean sleepEnable;
    public void setSleepEnable ( boolean sleepEnable ) {
        this.sleepEnable = sleepEnable;
    }
    public boolean getSleepEnable ( ) {
        return sleepEnable;
    }

    private List<Wifi> wifi;
    public void setWifi ( List<Wifi> wifi ) {
        this.wifi = wifi;
    }
    public List<Wifi> getWifi ( ) {
        return wifi;
    }

    private LocationActionUpdatedAt locationActionUpdatedAt;
    public void setLocationActionUpdatedAt ( LocationActionUpdatedAt locationActionUpdatedAt ) {
        this.locationActionUpdatedAt = locationActionUpdatedAt;
    }
    public LocationActionUpdatedAt getLocationActionUpdatedAt ( ) {
        return locationActionUpdatedAt;
    }

    private int profile;
    public void setProfile ( int profile ) {
        this.profile = profile;
    }
    public int getProfile ( ) {
        return profile;
    }

    private boolean active;
    public void setActive ( boolean active ) {
        this.active = active;
    }
    public boolean getActive ( ) {
        return active;
    }

    /**
     * No code here compares this value with remainingPower or with any other field.
     */
    private int thesholdLowBattery;
    public void setThesholdLowBattery ( int thesholdLowBattery ) {
        this.thesholdLowBattery = thesholdLowBattery;
    }
    public int getThesholdLowBattery ( ) {
        return thesholdLowBattery;
    }

    private String statu;
    public void setStatu ( String statu ) {
        this.statu = statu;
    }
    public String getStatu ( ) {
        return statu;
    }

    private List<Alerts> alerts;
    public void setAlerts ( List<Alerts> alerts ) {
        this.alerts = alerts;
    }
    public List<Alerts> getAlerts ( ) {
        return alerts;
    }

    private List<Fences> fences;
    public void setFences ( List<Fences> fences ) {
        this.fences = fences;
    }
    public List<Fences> getFences ( ) {
        return fences;
    }

    private boolean trackEnable;
    public void setTrackEnable ( boolean trackEnable ) {
        this.trackEnable = trackEnable;
    }
    public boolean getTrackEnable ( ) {
        return trackEnable;
    }

    private String name;
    public void setName ( String name ) {
        this.name = name;
    }
    public String getName ( ) {
        return name;
    }

    private FenceNotificationUpdatedAt fenceNotificationUpdatedAt;
    public void setFenceNotificationUpdatedAt ( FenceNotificationUpdatedAt fenceNotificationUpdatedAt ) {
        this.fenceNotificationUpdatedAt = fenceNotificationUpdatedAt;
    }
    public FenceNotificationUpdatedAt getFenceNotificationUpdatedAt ( ) {
        return fenceNotificationUpdatedAt;
    }

    /**
     * The field is named Id with a capital letter, while the accessors getId and setId imply the
     * property name id. A mapper that matches by field name therefore sees Id, and one that goes
     * through accessors sees id, so renaming either side changes which key binds.
     */
    private String Id;
    public void setId ( String Id ) {
        this.Id = Id;
    }
    public String getId ( ) {
        return Id;
    }

    private ActiveAt activeAt;
    public void setActiveAt ( ActiveAt activeAt ) {
        this.activeAt = activeAt;
    }
    public ActiveAt getActiveAt ( ) {
        return activeAt;
    }

    private int callmode;
    public void setCallmode ( int callmode ) {
        this.callmode = callmode;
    }
    public int getCallmode ( ) {
        return callmode;
    }

    private int fallModel;
    public void setFallModel ( int fallModel ) {
        this.fallModel = fallModel;
    }
    public int getFallModel ( ) {
        return fallModel;
    }

    /**
     * thesholdHeartrateH and thesholdHeartrateL below are independent ints that neither setter
     * compares. For example, H set to 60 and L set to 100 are both stored as given, so any check
     * that L stays under H must be made by the caller.
     */
    private int thesholdHeartrateH;
    public void setThesholdHeartrateH ( int thesholdHeartrateH ) {
        this.thesholdHeartrateH = thesholdHeartrateH;
    }
    public int getThesholdHeartrateH ( ) {
        return thesholdHeartrateH;
    }

    private String bluetoothDevices;
    public void setBluetoothDevices ( String bluetoothDevices ) {
        this.bluetoothDevices = bluetoothDevices;
    }
    public String getBluetoothDevices ( ) {
        return bluetoothDevices;
    }

    private int frequencyStep;
    public void setFrequencyStep ( int frequencyStep ) {
        this.frequencyStep = frequencyStep;
    }
    public int getFrequencyStep ( ) {
        return frequencyStep;
    }

    private CreatedAt createdAt;
    public void setCreatedAt ( CreatedAt createdAt ) {
        this.createdAt = createdAt;
    }
    public CreatedAt getCreatedAt ( ) {
        return createdAt;
    }

    private String imsi;
    public void setImsi ( String imsi ) {
        this.imsi = imsi;
    }
    public String getImsi ( ) {
        return imsi;
    }

    private int thesholdHeartrateL;
    public void setThesholdHeartrateL ( int thesholdHeartrateL ) {
        this.thesholdHeartrateL = thesholdHeartrateL;
    }
    public int getThesholdHeartrateL ( ) {
        return thesholdHeartrateL;
    }

    private boolean bluetoothEnable;
    public void setBluetoothEnable ( boolean bluetoothEnable ) {
        this.bluetoothEnable = bluetoothEnable;
    }
    public boolean getBluetoothEnable ( ) {
        return bluetoothEnable;
    }

    private int frequencyLocation;
    public void setFrequencyLocation ( int frequencyLocation ) {
        this.frequencyLocation = frequencyLocation;
    }
    public int getFrequencyLocation ( ) {
        return frequencyLocation;
    }

    /**
     * UpdatedAt wraps a single int $date. It is a separate type from CreatedAt, so neither can be
     * stored in the other's field.
     */
    private UpdatedAt updatedAt;
    public void setUpdatedAt ( UpdatedAt updatedAt ) {
        this.updatedAt = updatedAt;
    }
    public UpdatedAt getUpdatedAt ( ) {
        return updatedAt;
    }

    /**
     * diastolicPressure and systolicPressure sit beside the limit fields systolicPressureH and
     * diastolicPressureL. The class keeps all of them as unrelated ints and never checks a reading
     * against its limit.
     */
    private int diastolicPressure;
    public void setDiastolicPressure ( int diastolicPressure ) {
        this.diastolicPressure = diastolicPressure;
    }
    public int getDiastolicPressure ( ) {
        return diastolicPressure;
    }

    /**
     * sosSendmail and sosReadmail are independent flags; setting one never changes the other.
     */
    private boolean sosSendmail;
    public void setSosSendmail ( boolean sosSendmail ) {
        this.sosSendmail = sosSendmail;
    }
    public boolean getSosSendmail ( ) {
        return sosSendmail;
    }

    private boolean sosReadmail;
    public void setSosReadmail ( boolean sosReadmail ) {
        this.sosReadmail = sosReadmail;
    }
    public boolean getSosReadmail ( ) {
        return sosReadmail;
    }

    private int frequencyHeartrate;
    public void setFrequencyHeartrate ( int frequencyHeartrate ) {
        this.frequencyHeartrate = frequencyHeartrate;
    }
    public int getFrequencyHeartrate ( ) {
        return frequencyHeartrate;
    }

    /**
     * Held by reference, so a caller that changes the returned Owner changes this record too.
     * Whenever owner is non-null, Java serialization of this record also requires Owner to be
     * serializable.
     */
    private Owner owner;
    public void setOwner ( Owner owner ) {
        this.owner = owner;
    }
    public Owner getOwner ( ) {
        return owner;
    }

    private String sleepPeriodBegin;
    public void setSleepPeriodBegin ( String sleepPeriodBegin ) {
        this.sleepPeriodBegin = sleepPeriodBegin;
    }
    public String getSleepPeriodBegin ( ) {
        return sleepPeriodBegin;
    }

    private LocationUpdatedAt locationUpdatedAt;
    public void setLocationUpdatedAt ( LocationUpdatedAt locationUpdatedAt ) {
        this.locationUpdatedAt = locationUpdatedAt;
    }
    public LocationUpdatedAt getLocationUpdatedAt ( ) {
        return locationUpdatedAt;
    }

    private boolean dormancyEnable;
    public void setDormancyEnable ( boolean dormancyEnable ) {
        this.dormancyEnable = dormancyEnable;
    }
    public boolean getDormancyEnable ( ) {
        return dormancyEnable;
    }

    private int thesholdSit;
    public void setThesholdSit ( int thesholdSit ) {
        this.thesholdSit = thesholdSit;
    }
    public int getThesholdSit ( ) {
        return thesholdSit;
    }

    private boolean shortMessageEnable;
    public void setShortMessageEnable ( boolean shortMessageEnable ) {
        this.shortMessageEnable = shortMessageEnable;
    }
    public boolean getShortMessageEnable ( ) {
        return shortMessageEnable;
    }

    private int systolicPressureH;
    public void setSystolicPressureH ( int systolicPressureH ) {
        this.systolicPressureH = systolicPressureH;
    }
    public int getSystolicPressureH ( ) {
        return systolicPressureH;
    }

    /**
     * Defaults to 0 when never set, which reads the same as a stored value of zero.
     */
    private int remainingPower;
    public void setRemainingPower ( int remainingPower ) {
        this.remainingPower = remainingPower;
    }
    public int getRemainingPower ( ) {
        return remainingPower;
    }

    /**
     * WifiUpdatedAt holds one int $date and is set apart from the wifi list, so the stamp and the
     * list can disagree.
     */
    private WifiUpdatedAt wifiUpdatedAt;
    public void setWifiUpdatedAt ( WifiUpdatedAt wifiUpdatedAt ) {
        this.wifiUpdatedAt = wifiUpdatedAt;
    }
    public WifiUpdatedAt getWifiUpdatedAt ( ) {
        return wifiUpdatedAt;
    }

    /**
     * lastLocation, lastAddress, lastCity and lastProvince are filled one by one; nothing here
     * keeps them in step.
     */
    private LastLocation lastLocation;
    public void setLastLocation ( LastLocation lastLocation ) {
        this.lastLocation = lastLocation;
    }
    public LastLocation getLastLocation ( ) {
        return lastLocation;
    }

    private int diastolicPressureL;
    public void setDiastolicPressureL ( int diastolicPressureL ) {
        this.diastolicPressureL = diastolicPressureL;
    }
    public int getDiastolicPressureL ( ) {
        return diastolicPressureL;
    }

    private LastloginAt lastloginAt;
    public void setLastloginAt ( LastloginAt lastloginAt ) {
        this.lastloginAt = lastloginAt;
    }
    public LastloginAt getLastloginAt ( ) {
        return lastloginAt;
    }

    /**
     * Paired by name with sosDialCycleMode below; both are bare ints with no range check, so a
     * value of 0 cannot be told apart from an unset field.
     */
    private int sosDialCycleTimes;
    public void setSosDialCycleTimes ( int sosDialCycleTimes ) {
        this.sosDialCycleTimes = sosDialCycleTimes;
    }
    public int getSosDialCycleTimes ( ) {
        return sosDialCycleTimes;
    }

    private String imei;
    public void setImei ( String imei ) {
        this.imei = imei;
    }
    public String getImei ( ) {
        return imei;
    }

    private String simPhoneType;
    public void setSimPhoneType ( String simPhoneType ) {
        this.simPhoneType = simPhoneType;
    }
    public String getSimPhoneType ( ) {
        return simPhoneType;
    }

    private String lastloginIp;
    public void setLastloginIp ( String lastloginIp ) {
        this.lastloginIp = lastloginIp;
    }
    public String getLastloginIp ( ) {
        return lastloginIp;
    }

    /**
     * online and active are separate booleans with no rule tying them together.
     */
    private boolean online;
    public void setOnline ( boolean online ) {
        this.online = online;
    }
    public boolean getOnline ( ) {
        return online;
    }

    private int sosDialCycleMode;
    public void setSosDialCycleMode ( int sosDialCycleMode ) {
        this.sosDialCycleMode = sosDialCycleMode;
    }
    public int getSosDialCycleMode ( ) {
        return sosDialCycleMode;
    }

    private boolean pedometerEnable;
    public void setPedometerEnable ( boolean pedometerEnable ) {
        this.pedometerEnable = pedometerEnable;
    }
    public boolean getPedometerEnable ( ) {
        return pedometerEnable;
    }

    private String homeWifiAddr;
    public void setHomeWifiAddr ( String homeWifiAddr ) {
        this.homeWifiAddr = homeWifiAddr;
    }
    public String getHomeWifiAddr ( ) {
        return homeWifiAddr;
    }

    private int systolicPressure;
    public void setSystolicPressure ( int systolicPressure ) {
        this.systolicPressure = systolicPressure;
    }
    public int getSystolicPressure ( ) {
        return systolicPressure;
    }

}
