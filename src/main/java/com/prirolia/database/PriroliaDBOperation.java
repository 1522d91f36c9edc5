/*
 * Keeps the app's local records in the SQLite file opened through VanhitchDBHelper, behind one
 * shared instance that init must open before any other call. Device and favourite-device calls are
 * handed to two PriroliaOperationBase objects built on the same helper, the second pointed at
 * LoveDeviceTable_v. Speaker records go straight to JDMusicTable_v. Every other record is turned
 * into JSON by Gson and kept in InfoTable_v through put, replaceAll, queryList, getJson and
 * delete, keyed by a kind constant, an id and an account. Each step taken here directly on the
 * database locks on the helper, so such steps from different threads run one at a time.
 */
package com.prirolia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prirolia.bean.AirCentralZHAddressBean;
import com.prirolia.bean.AirCentralZHInfoBean;
import com.prirolia.bean.HeaterAdditionalInfoBean;
import com.prirolia.bean.LockDoorSNBean;
import com.prirolia.bean.RoadNameBean;
import com.prirolia.bean.SceneKeyBean;
import com.prirolia.bean.SmartControllerControlBean;
import com.prirolia.bean.TestLittleAppleBean;
import com.prirolia.bean.WSDKCameraLocationBean;
import com.prirolia.bean.WifiBean;
import com.prirolia.database.operation.PriroliaOperationBase;
import com.prirolia.sdk.bean.BaseBean;
import com.prirolia.sdk.bean.NormalBean;
import com.prirolia.sdk.bean.RoomBean;
import com.prirolia.sdk.bean.SceneBean;
import com.prirolia.sdk.bean.device.DeviceFE;
import com.prirolia.sdk.bean.device.ExtraDevice2A_s10001_DeviceInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The local database of the app (see VanhitchDBHelper for the tables). Devices and favourite
 * devices go through PriroliaOperationBase; the other records are JSON rows of InfoTable_v,
 * found by kind, id and account. init(context) is called once by BaseApplication.
 */
public class PriroliaDBOperation {
    /**
     * Values of the kind column in InfoTable_v; together with id and userid they form the table's
     * unique key, so renaming one leaves rows already stored under the old value unreachable.
     */
    private static final String ROOM = "room";
    private static final String SCENE = "scene";
    private static final String LOVE_SCENE = "love_scene";
    private static final String NORMAL = "normal";
    private static final String ROAD_NAME = "road_name";
    private static final String ROAD_TOTAL = "road_total";
    private static final String SCENE_KEY = "scene_key";
    private static final String SMART_CONTROLLER_KEY = "smart_controller_key";
    private static final String LITTLE_APPLE = "little_apple";
    private static final String LOCK_DOOR_SN = "lock_door_sn";
    private static final String HEATER = "heater";
    private static final String AIR_CENTRAL_ZH = "air_central_zh";
    private static final String AIR_CENTRAL_ZH2 = "air_central_zh2";
    private static final String AIR_CENTRAL_ZH3 = "air_central_zh3";
    private static final String CAMERA = "camera";
    private static final String WSDK_CAMERA_LOCATION = "wsdk_camera_location";
    private static final String MANAGEMENT_PASSWORD = "management_password";
    private static final String WIFI = "wifi";
    /** Account column of the records that belong to a device rather than to an account. */
    private static final String ANY = "";

    /**
     * Created lazily by getInstance and kept for the life of the process; close releases only its
     * database, not the instance itself.
     */
    private static PriroliaDBOperation instance;

    private Context context;
    private VanhitchDBHelper helper;
    private PriroliaOperationBase device;
    private PriroliaOperationBase love;
    /**
     * One Gson serves all JSON here; a Gson instance keeps no per-call state and can be shared
     * between threads.
     */
    private final Gson gson = new Gson();

    public static synchronized PriroliaDBOperation getInstance() {
        if (instance == null) instance = new PriroliaDBOperation();
        return instance;
    }

    /** Opens the database of this application; a new application (as in tests) gets its own. */
    public synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        // Application contexts are compared, not the context passed in, so calls from different
        // activities of one app reuse the open helper, while a new application object closes the
        // old helper and opens its own.
        if (helper != null && app == this.context) return;
        if (helper != null) helper.close();
        this.context = app;
        helper = new VanhitchDBHelper(app);
        device = new PriroliaOperationBase(helper);
        // Both operation objects share the one helper; only love is redirected to
        // LoveDeviceTable_v, and device keeps the table PriroliaOperationBase starts with.
        love = new PriroliaOperationBase(helper);
        love.setTable("LoveDeviceTable_v");
    }

    /** Closes the file and forgets it, so a later init opens it again. */
    public synchronized void close() {
        if (helper != null) helper.close();
        // With helper null, the early return in init no longer applies, so the next init opens the
        // file again even from the same application.
        helper = null;
        context = null;
        device = null;
        love = null;
    }

    // ---------------------------------------------------------------- devices

    public BaseBean queryBase(String sn) {
        return device.queryBase(sn);
    }

    public BaseBean queryBase(String sn, String userid) {
        return device.queryBase(sn, userid);
    }

    public ArrayList<BaseBean> queryBaseList(String userid) {
        return device.queryBaseList(userid);
    }

    /** Makes the account's stored devices equal the list. */
    public void insertAllBase(ArrayList<BaseBean> list, String userid) {
        device.replaceAllBase(list, userid);
    }

    public void insertBase(BaseBean base, String userid) {
        device.replaceBase(base, userid);
    }

    public boolean updateBaseState(BaseBean base) {
        return device.updateBaseState(base);
    }

    public void delBase(String sn) {
        device.delBase(sn);
    }

    // ---------------------------------------------------------------- favourite devices

    public ArrayList<BaseBean> queryLoveBaseList(String userid) {
        return love.queryBaseList(userid);
    }

    public int queryLoveBaseCount(String userid) {
        return love.queryBaseListCount(userid);
    }

    public void insertLoveBase(BaseBean base, String userid) {
        love.replaceBase(base, userid);
    }

    public void insertAllLoveBase(ArrayList<BaseBean> list, String userid) {
        love.replaceAllBase(list, userid);
    }

    public void delLoveBase(String sn) {
        love.delBase(sn);
    }

    // ---------------------------------------------------------------- speakers

    /** The speaker's last known record with its local fields (uUid), or null. */
    public DeviceFE queryJDMusic(String sn) {
        // The lock is the helper object itself, the same one that put, delete and the other
        // queries lock on, so this read never interleaves with a write made through this class.
        synchronized (helper) {
            SQLiteDatabase db = helper.getReadableDatabase();
            try (Cursor cursor = db.query("JDMusicTable_v", new String[]{"jsons"}, "id=?", new String[]{sn}, null, null, null)) {
                // Only the JSON column is read; at most one row matches because id is the table's
                // primary key, and a speaker with no row gives null.
                return cursor.moveToFirst() ? gson.fromJson(cursor.getString(0), DeviceFE.class) : null;
            }
        }
    }

    /** Keeps the speaker's online flag ("1" or "0") and JSON, read again with its device row. */
    public void insertOrupdateJDMusic(BaseBean base) {
        // A null bean or one without a serial is dropped, because the serial is the row's primary
        // key.
        if (base == null || TextUtils.isEmpty(base.getSn())) return;
        ContentValues cv = new ContentValues();
        cv.put("id", base.getSn());
        cv.put("isOnline", base.isOnline() ? "1" : "0");
        cv.put("jsons", gson.toJson(base));
        synchronized (helper) {
            // replace inserts the row or overwrites the one with the same id, so each speaker
            // keeps a single row holding its latest state.
            helper.getWritableDatabase().replace("JDMusicTable_v", null, cv);
        }
    }

    // ---------------------------------------------------------------- rooms

    public ArrayList<RoomBean> queryRoomList(String userid) {
        return queryList(ROOM, userid, RoomBean.class);
    }

    public void insertAllRoom(List<RoomBean> list, String userid) {
        replaceAll(ROOM, userid, list, new IdOf<RoomBean>() {
            public String id(RoomBean bean) { return bean.getId(); }
        });
    }

    public void insertRoom(RoomBean room, String userid) {
        // Goes through put: a room with the same id and account is overwritten, and its new row
        // gets a fresh seq, which moves it to the end of queryRoomList's order. A null room id or
        // account stores nothing.
        put(ROOM, room.getId(), userid, gson.toJson(room));
    }

    public void insertOrupdateRoom(RoomBean room, String userid) {
        put(ROOM, room.getId(), userid, gson.toJson(room));
    }

    public void delRoom(String id) {
        // The where clause has kind and id but no account, so the room is removed from every
        // account that stored it.
        delete("kind=? and id=?", ROOM, id);
    }

    public void delAllRoom(String userid) {
        delete("kind=? and userid=?", ROOM, userid);
    }

    // ---------------------------------------------------------------- scenes

    public ArrayList<SceneBean> querySceneList(String userid) {
        return queryList(SCENE, userid, SceneBean.class);
    }

    public void insertSceneList(List<SceneBean> list, String userid) {
        // An empty list removes all of the account's scenes; a null list or an empty account
        // changes nothing.
        replaceAll(SCENE, userid, list, SCENE_ID);
    }

    public void delAllScene(String userid) {
        delete("kind=? and userid=?", SCENE, userid);
    }

    public ArrayList<SceneBean> queryLoveSceneList(String userid) {
        return queryList(LOVE_SCENE, userid, SceneBean.class);
    }

    public void insertLoveScene(SceneBean scene, String userid) {
        put(LOVE_SCENE, scene.getId(), userid, gson.toJson(scene));
    }

    /** Stores the favourite scenes in the list's order, replacing the account's previous ones. */
    public void insertLoveSceneList(List<SceneBean> list, String userid) {
        replaceAll(LOVE_SCENE, userid, list, SCENE_ID);
    }

    public void delLoveScene(String id) {
        // As with delRoom, no account is given, so the favourite scene is removed from every
        // account.
        delete("kind=? and id=?", LOVE_SCENE, id);
    }

    private static final IdOf<SceneBean> SCENE_ID = new IdOf<SceneBean>() {
        public String id(SceneBean bean) { return bean.getId(); }
    };

    // ---------------------------------------------------------------- common (normal) list

    public ArrayList<NormalBean> queryNormalList(String userid) {
        return queryList(NORMAL, userid, NormalBean.class);
    }

    /** Appends one entry to the account's common list. */
    public void insertNormal(NormalBean normal, String userid) {
        // The count and the insert run under one lock (put takes the same lock again, which Java
        // allows for the holding thread), so two calls cannot read the same count. Example: an
        // account holding entries "0", "1" and "2" counts 3, and the new entry is stored with id
        // "3", last in queryNormalList's seq order.
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            long next = 0;
            try (Cursor cursor = db.rawQuery("SELECT count(*) FROM InfoTable_v WHERE kind=? and userid=?", new String[]{NORMAL, userid})) {
                if (cursor.moveToFirst()) next = cursor.getLong(0);
            }
            put(NORMAL, String.valueOf(next), userid, gson.toJson(normal));
        }
    }

    public void delAllNormal(String userid) {
        delete("kind=? and userid=?", NORMAL, userid);
    }

    // ---------------------------------------------------------------- per-device records

    public ArrayList<RoadNameBean> queryRoadName(String sn) {
        // A device with nothing stored gives an empty list; the TypeToken carries the element type
        // to Gson, which a plain ArrayList.class would lose.
        ArrayList<RoadNameBean> list = getJson(ROAD_NAME, sn, new TypeToken<ArrayList<RoadNameBean>>() { }.getType());
        return list == null ? new ArrayList<RoadNameBean>() : list;
    }

    public void insertOrupdateRoadName(String sn, List<RoadNameBean> list) {
        // Per-device records use the ANY account, so one row per device serves every account.
        put(ROAD_NAME, sn, ANY, gson.toJson(list));
    }

    /** Deletes the device's way names and way count. */
    public void delRoadName(String sn) {
        // One statement removes both kinds; the three arguments fill the placeholders in order.
        delete("kind in (?, ?) and id=?", ROAD_NAME, ROAD_TOTAL, sn);
    }

    /** The number of ways stored for the device, 0 when none. */
    public int queryRoadTatol(String sn) {
        // insertOrupdateRoadTatol stores the total as its decimal text, which is also valid JSON:
        // 5 is written as "5" and read back by Gson as the Integer 5.
        Integer total = getJson(ROAD_TOTAL, sn, Integer.class);
        return total == null ? 0 : total;
    }

    public void insertOrupdateRoadTatol(String sn, int total) {
        put(ROAD_TOTAL, sn, ANY, String.valueOf(total));
    }

    public ArrayList<SceneKeyBean> querySceneKey(String sn) {
        ArrayList<SceneKeyBean> list = getJson(SCENE_KEY, sn, new TypeToken<ArrayList<SceneKeyBean>>() { }.getType());
        return list == null ? new ArrayList<SceneKeyBean>() : list;
    }

    public void insertOrupdateSceneKey(String sn, List<SceneKeyBean> list) {
        put(SCENE_KEY, sn, ANY, gson.toJson(list));
    }

    public void delSceneKey(String sn) {
        delete("kind=? and id=?", SCENE_KEY, sn);
    }

    public ArrayList<SmartControllerControlBean> querySmartControllerKey(String sn) {
        // Unlike queryRoadName, a device with nothing stored gives null here, not an empty list;
        // the ZH2 and ZH3 address queries below behave the same way.
        return getJson(SMART_CONTROLLER_KEY, sn, new TypeToken<ArrayList<SmartControllerControlBean>>() { }.getType());
    }

    public void insertSmartControllerKey(String sn, List<SmartControllerControlBean> list) {
        put(SMART_CONTROLLER_KEY, sn, ANY, gson.toJson(list));
    }

    public void delSmartControllerKey(String sn) {
        delete("kind=? and id=?", SMART_CONTROLLER_KEY, sn);
    }

    public TestLittleAppleBean queryLitteApple(String sn) {
        return getJson(LITTLE_APPLE, sn, TestLittleAppleBean.class);
    }

    /** Stores the remote's codes under its device serial (bean id); a bean without one is not kept. */
    public void replaceLitteApple(TestLittleAppleBean bean) {
        if (bean == null) return;
        // The bean is turned into a JSON tree so its id member can be read without a typed getter;
        // Gson leaves out null fields by default, so a bean with no id has no such member.
        JsonObject json = gson.toJsonTree(bean).getAsJsonObject();
        JsonElement id = json.get("id");
        // A missing, JSON-null or empty id ends here, as the id is the row key; the JSON stored is
        // the same tree, so the bean is serialised only once.
        if (id == null || id.isJsonNull() || TextUtils.isEmpty(id.getAsString())) return;
        put(LITTLE_APPLE, id.getAsString(), ANY, json.toString());
    }

    public void delLitteApple(String sn) {
        delete("kind=? and id=?", LITTLE_APPLE, sn);
    }

    /** The lock's own serial stored for the device, or null. */
    public String queryLockDoorSN(String sn) {
        return getJson(LOCK_DOOR_SN, sn, String.class);
    }

    public void insertOrupdateLockDoorSN(LockDoorSNBean bean) {
        // Stores the bean's sn as a JSON string under the bean's id, so queryLockDoorSN looks it
        // up by that id and gets the sn back.
        put(LOCK_DOOR_SN, bean.getId(), ANY, gson.toJson(bean.getSn()));
    }

    public void delLockDoorSN(String sn) {
        delete("kind=? and id=?", LOCK_DOOR_SN, sn);
    }

    public HeaterAdditionalInfoBean queryHeater(String sn) {
        return getJson(HEATER, sn, HeaterAdditionalInfoBean.class);
    }

    public void insertOrupdateHeater(HeaterAdditionalInfoBean bean) {
        put(HEATER, bean.getSn(), ANY, gson.toJson(bean));
    }

    public void delHeater(String sn) {
        delete("kind=? and id=?", HEATER, sn);
    }

    public ArrayList<AirCentralZHAddressBean> queryAirCentralZHAddress(String sn) {
        ArrayList<AirCentralZHAddressBean> list = getJson(AIR_CENTRAL_ZH, sn, new TypeToken<ArrayList<AirCentralZHAddressBean>>() { }.getType());
        return list == null ? new ArrayList<AirCentralZHAddressBean>() : list;
    }

    public void insertOrupdateAirCentralZHAddress(String sn, List<AirCentralZHAddressBean> list) {
        put(AIR_CENTRAL_ZH, sn, ANY, gson.toJson(list));
    }

    public ArrayList<AirCentralZHInfoBean> queryAirCentralZH2Address(String sn) {
        return getJson(AIR_CENTRAL_ZH2, sn, new TypeToken<ArrayList<AirCentralZHInfoBean>>() { }.getType());
    }

    public void insertOrupdateAirCentralZH2Address(String sn, List<AirCentralZHInfoBean> list) {
        put(AIR_CENTRAL_ZH2, sn, ANY, gson.toJson(list));
    }

    public ArrayList<ExtraDevice2A_s10001_DeviceInfo> queryAirCentralZH3Address(String sn) {
        return getJson(AIR_CENTRAL_ZH3, sn, new TypeToken<ArrayList<ExtraDevice2A_s10001_DeviceInfo>>() { }.getType());
    }

    public void insertOrupdateAirCentralZH3Address(String sn, List<ExtraDevice2A_s10001_DeviceInfo> list) {
        put(AIR_CENTRAL_ZH3, sn, ANY, gson.toJson(list));
    }

    /** Deletes the addresses of every air-central kind stored for the device. */
    public void delAirCentralZHAddress(String sn) {
        // After this, queryAirCentralZHAddress returns an empty list for the device, while the ZH2
        // and ZH3 queries return null.
        delete("kind in (?, ?, ?) and id=?", AIR_CENTRAL_ZH, AIR_CENTRAL_ZH2, AIR_CENTRAL_ZH3, sn);
    }

    /** The camera id (UID) stored for the device, or null. */
    public String queryCamera(String sn) {
        return getJson(CAMERA, sn, String.class);
    }

    public void insertOrupdateCamera(String sn, String uid) {
        // gson.toJson on a String writes it quoted, and getJson reads it back with String.class; a
        // null uid is written as the JSON literal null, which reads back as null.
        put(CAMERA, sn, ANY, gson.toJson(uid));
    }

    public void delWSDKCamera(String sn) {
        delete("kind=? and id=?", CAMERA, sn);
    }

    public WSDKCameraLocationBean queryWSDKCameraLocation(String sn) {
        return getJson(WSDK_CAMERA_LOCATION, sn, WSDKCameraLocationBean.class);
    }

    public void insertOrupdateWSDKCameraLocation(String sn, WSDKCameraLocationBean bean) {
        put(WSDK_CAMERA_LOCATION, sn, ANY, gson.toJson(bean));
    }

    public void delWSDKCameraLocation(String sn) {
        delete("kind=? and id=?", WSDK_CAMERA_LOCATION, sn);
    }

    public String queryManagementPassword(String sn) {
        return getJson(MANAGEMENT_PASSWORD, sn, String.class);
    }

    public void insertOrupdateManagementPassword(String sn, String password) {
        put(MANAGEMENT_PASSWORD, sn, ANY, gson.toJson(password));
    }

    public void delManagementPassword(String sn) {
        delete("kind=? and id=?", MANAGEMENT_PASSWORD, sn);
    }

    /** The password last used for the Wi-Fi network, by its name. */
    public WifiBean queryWifi(String ssid) {
        return getJson(WIFI, ssid, WifiBean.class);
    }

    public void insertOrupdateWifi(WifiBean bean) {
        // The SSID is the row id, so a network without one cannot be stored; a later bean for the
        // same SSID overwrites the earlier one.
        if (bean == null || TextUtils.isEmpty(bean.getSSID())) return;
        put(WIFI, bean.getSSID(), ANY, gson.toJson(bean));
    }

    // ---------------------------------------------------------------- InfoTable_v

    private interface IdOf<T> {
        /**
         * Supplies the id column for each bean in replaceAll, so the same method serves rooms and
         * scenes.
         */
        String id(T bean);
    }

    private void put(String kind, String id, String userid, String json) {
        // A null id or account stores nothing and reports nothing; ANY ("") passes because only
        // null is refused.
        if (id == null || userid == null) return;
        ContentValues cv = new ContentValues();
        cv.put("kind", kind);
        cv.put("id", id);
        cv.put("userid", userid);
        cv.put("jsons", json);
        synchronized (helper) {
            // replace is SQLite's INSERT OR REPLACE: a row with the same kind, id and userid is
            // removed and the new one is inserted, taking a fresh seq from AUTOINCREMENT.
            helper.getWritableDatabase().replace("InfoTable_v", null, cv);
        }
    }

    /** Replaces the account's records of the kind by the list, kept in the list's order. */
    private <T> void replaceAll(String kind, String userid, List<T> list, IdOf<T> idOf) {
        if (list == null || TextUtils.isEmpty(userid)) return;
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            // The delete and the inserts share one transaction, so a failure part way leaves
            // setTransactionSuccessful uncalled, endTransaction rolls back, and the account's
            // previous records stay in place.
            db.beginTransaction();
            try {
                db.delete("InfoTable_v", "kind=? and userid=?", new String[]{kind, userid});
                for (T bean : list) {
                    ContentValues cv = new ContentValues();
                    cv.put("kind", kind);
                    // A null id is stored as "" because the column is NOT NULL; two beans with the
                    // same id collapse into one row, keeping the later one.
                    cv.put("id", idOf.id(bean) == null ? "" : idOf.id(bean));
                    cv.put("userid", userid);
                    cv.put("jsons", gson.toJson(bean));
                    // Rows are inserted in list order, so their rising seq values hand queryList
                    // the same order back: beans a, b and c get seq values such as 10, 11 and 12
                    // and are read as a, b, c.
                    db.replace("InfoTable_v", null, cv);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    private <T> ArrayList<T> queryList(String kind, String userid, Class<T> cls) {
        ArrayList<T> list = new ArrayList<>();
        // A null account gives an empty list rather than null, so callers can iterate without a
        // check.
        if (userid == null) return list;
        synchronized (helper) {
            SQLiteDatabase db = helper.getReadableDatabase();
            try (Cursor cursor = db.query("InfoTable_v", new String[]{"jsons"}, "kind=? and userid=?",
                    new String[]{kind, userid}, null, null, "seq")) {
                while (cursor.moveToNext()) {
                    T bean = gson.fromJson(cursor.getString(0), cls);
                    // Gson returns null for a null JSON column, and such rows are skipped rather
                    // than added as null entries.
                    if (bean != null) list.add(bean);
                }
            }
        }
        return list;
    }

    private <T> T getJson(String kind, String id, Type type) {
        if (id == null) return null;
        synchronized (helper) {
            SQLiteDatabase db = helper.getReadableDatabase();
            try (Cursor cursor = db.query("InfoTable_v", new String[]{"jsons"}, "kind=? and id=?",
                    new String[]{kind, id}, null, null, "seq DESC", "1")) {
                return cursor.moveToFirst() ? gson.<T>fromJson(cursor.getString(0), type) : null;
            }
        }
    }

    private void delete(String where, String... args) {
        for (String arg : args) {
            // Android's SQLiteDatabase throws on a null bind argument, so any null argument makes
            // the delete do nothing instead.
            if (arg == null) return;
        }
        synchronized (helper) {
            helper.getWritableDatabase().delete("InfoTable_v", where, args);
        }
    }
}
