/*
 * Stores device beans per user in a SQLite table and rebuilds them as their concrete bean classes
 * when they are read back. Each row keeps id (the bean's sn), type, userid, name, groupid, subtype
 * and the whole bean as Gson text in a jsons column. The row readers hand each row to
 * convertDispose, which picks the class to deserialize into from the type column, the subtype
 * column or a prefix of the stored sn. For type 0xfe they then overlay an online flag read from a
 * second table keyed by the same id. The writers run inside a transaction on a writable database,
 * and every query and write method opens its database through the shared helper and closes it
 * before returning. Those methods lock both this object and the helper, so operation objects that
 * share one helper run one call at a time.
 */
package com.prirolia.database.operation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.prirolia.database.VanhitchDBHelper;
import com.prirolia.sdk.bean.BaseBean;
import com.prirolia.sdk.bean.device.Device00;
import com.prirolia.sdk.bean.device.Device03_s2;
import com.prirolia.sdk.bean.device.Device04;
import com.prirolia.sdk.bean.device.Device05;
import com.prirolia.sdk.bean.device.Device07;
import com.prirolia.sdk.bean.device.Device08;
import com.prirolia.sdk.bean.device.Device08_s2;
import com.prirolia.sdk.bean.device.Device09;
import com.prirolia.sdk.bean.device.Device0A;
import com.prirolia.sdk.bean.device.Device0B;
import com.prirolia.sdk.bean.device.Device0C;
import com.prirolia.sdk.bean.device.Device0D;
import com.prirolia.sdk.bean.device.Device0F;
import com.prirolia.sdk.bean.device.Device10;
import com.prirolia.sdk.bean.device.Device12_s3;
import com.prirolia.sdk.bean.device.Device12_s4;
import com.prirolia.sdk.bean.device.Device12_s5;
import com.prirolia.sdk.bean.device.Device14;
import com.prirolia.sdk.bean.device.Device14_s10001;
import com.prirolia.sdk.bean.device.Device14_s10002;
import com.prirolia.sdk.bean.device.Device14_s2;
import com.prirolia.sdk.bean.device.Device14_s3;
import com.prirolia.sdk.bean.device.Device14_s4;
import com.prirolia.sdk.bean.device.Device14_s5;
import com.prirolia.sdk.bean.device.Device15;
import com.prirolia.sdk.bean.device.Device16;
import com.prirolia.sdk.bean.device.Device17;
import com.prirolia.sdk.bean.device.Device17_s2;
import com.prirolia.sdk.bean.device.Device18;
import com.prirolia.sdk.bean.device.Device19;
import com.prirolia.sdk.bean.device.Device19_s2;
import com.prirolia.sdk.bean.device.Device19_s3;
import com.prirolia.sdk.bean.device.Device19_s4;
import com.prirolia.sdk.bean.device.Device1A;
import com.prirolia.sdk.bean.device.Device1A_s2;
import com.prirolia.sdk.bean.device.Device1A_s3;
import com.prirolia.sdk.bean.device.Device1A_s4;
import com.prirolia.sdk.bean.device.Device1A_s5;
import com.prirolia.sdk.bean.device.Device1A_s6;
import com.prirolia.sdk.bean.device.Device1As10001_s10006;
import com.prirolia.sdk.bean.device.Device1C;
import com.prirolia.sdk.bean.device.Device1C_s5;
import com.prirolia.sdk.bean.device.Device1D;
import com.prirolia.sdk.bean.device.Device1E;
import com.prirolia.sdk.bean.device.Device1E_s2;
import com.prirolia.sdk.bean.device.Device1F;
import com.prirolia.sdk.bean.device.Device20;
import com.prirolia.sdk.bean.device.Device23;
import com.prirolia.sdk.bean.device.Device23_s10001;
import com.prirolia.sdk.bean.device.Device23_s10004;
import com.prirolia.sdk.bean.device.Device24;
import com.prirolia.sdk.bean.device.Device26;
import com.prirolia.sdk.bean.device.Device27;
import com.prirolia.sdk.bean.device.Device28;
import com.prirolia.sdk.bean.device.Device29;
import com.prirolia.sdk.bean.device.Device29_s10012;
import com.prirolia.sdk.bean.device.Device29_s3;
import com.prirolia.sdk.bean.device.Device2A;
import com.prirolia.sdk.bean.device.Device2B;
import com.prirolia.sdk.bean.device.Device2B_s10001;
import com.prirolia.sdk.bean.device.Device2B_s2;
import com.prirolia.sdk.bean.device.Device2C;
import com.prirolia.sdk.bean.device.Device2C_s1;
import com.prirolia.sdk.bean.device.Device2C_s2;
import com.prirolia.sdk.bean.device.Device2C_s3;
import com.prirolia.sdk.bean.device.Device2C_s4;
import com.prirolia.sdk.bean.device.Device2C_s5;
import com.prirolia.sdk.bean.device.Device2C_s6;
import com.prirolia.sdk.bean.device.Device2C_s7;
import com.prirolia.sdk.bean.device.Device2D;
import com.prirolia.sdk.bean.device.Device2E;
import com.prirolia.sdk.bean.device.Device2Es10001;
import com.prirolia.sdk.bean.device.Device30;
import com.prirolia.sdk.bean.device.Device30_s2;
import com.prirolia.sdk.bean.device.Device30_s3_s4_s5;
import com.prirolia.sdk.bean.device.Device31;
import com.prirolia.sdk.bean.device.Device32;
import com.prirolia.sdk.bean.device.Device33_s10003;
import com.prirolia.sdk.bean.device.Device34;
import com.prirolia.sdk.bean.device.DeviceF9;
import com.prirolia.sdk.bean.device.DeviceFA;
import com.prirolia.sdk.bean.device.DeviceFB;
import com.prirolia.sdk.bean.device.DeviceFC;
import com.prirolia.sdk.bean.device.DeviceFE;
import com.prirolia.sdk.bean.device.DeviceFF;
import com.prirolia.sdk.bean.device.DeviceFF_s3;
import com.prirolia.sdk.bean.fdevice.FDevice26_0100_4_1;
import com.prirolia.sdk.bean.fdevice.FDevice26_0100_4_2;
import com.prirolia.sdk.bean.fdevice.FDevice26_0100_4_3;
import com.prirolia.sdk.bean.fdevice.FDevice26_0100_4_4;
import com.prirolia.sdk.bean.fdevice.FDevice26_0100_8_1;
import com.prirolia.sdk.bean.fdevice.FDevice26_0103_4_1;
import com.prirolia.sdk.bean.fdevice.FDevice26_010A_9_1;
import com.prirolia.sdk.bean.fdevice.FDevice26_Uart_Airer;
import com.prirolia.sdk.bean.fdevice.FDevice26_Uart_Curtain;
import com.prirolia.sdk.bean.fdevice.FDevice26_Uart_Door;
import com.prirolia.sdk.bean.fdevice.FDevice34_0102_6_2;
import com.prirolia.sdk.tool.Tool_Log4Trace;

import java.util.ArrayList;

import org.json.JSONObject;

public class PriroliaOperationBase {
    /**
     * Name of the table every query and write targets; it can be changed through setTable, but the
     * second table read for the online flag is fixed in the queries.
     */
    private String table="DeviceTable_v";
    /**
     * One Gson instance, used to write whole beans into the jsons column and to read them back as
     * the class chosen by convertDispose.
     */
    private Gson gson;
    /**
     * Source of the readable and writable databases and the second lock taken by every query and
     * write, so separate operation objects built on the same helper do not overlap.
     */
    private VanhitchDBHelper vanhitchDBHelper;

    public String getTable() {
        return table;
    }

    /**
     * Takes effect on the next call, because each query and write reads this field when it builds
     * its statement.
     */
    public void setTable(String table) {
        this.table = table;
    }

    /**
     * The helper is stored, not opened here; databases are opened lazily, once per call.
     */
    public PriroliaOperationBase(VanhitchDBHelper vanhitchDBHelper) {
        this.vanhitchDBHelper = vanhitchDBHelper;
        gson = new Gson();
    }

    /**
     * Looks up the one row that matches both the device id and the user, rebuilds its bean through
     * convertDispose and returns it, or returns null when either argument is empty, no row
     * matches, the row's type has no case or parsing fails.
     */
    public synchronized BaseBean queryBase(String deviceSn, String userid) {
        BaseBean base = null;
        synchronized (vanhitchDBHelper) {
            if (vanhitchDBHelper != null) {
                // Empty or null ids are turned away before the database is opened, so nothing
                // needs closing on this path.
                if (TextUtils.isEmpty(deviceSn)) {
                    Tool_Log4Trace.showInformation("device_id null");
                    return null;
                }
                if (TextUtils.isEmpty(userid)) {
                    Tool_Log4Trace.showInformation("userid null");
                    return null;
                }
                // Each call opens its own database and closes it in the finally block below, so
                // the next call reopens it through the helper.
                SQLiteDatabase db = vanhitchDBHelper.getReadableDatabase();
                // Both values are bound as selection arguments, so only the row of this device
                // under this user is read.
                Cursor cursor = db.query(table, null, "id=? and userid=?", new String[]{deviceSn, userid}, null, null, null, null);
                try {
                    cursor.moveToFirst();
                    // The loop body runs at most once because of the break, so only the first
                    // matching row is turned into a bean.
                    while (cursor.moveToFirst()) {
                        base = new BaseBean();
                        // The type column decides which bean class the jsons text is read into; an
                        // unknown type makes base null, and the online overlay below is then
                        // skipped.
                        base = convertDispose(cursor.getInt(cursor.getColumnIndex("type")), cursor);

                        //音响取isOnline
                        if (null != base && 0xfe == base.getType()) {
                            // Rows of type 0xfe take their online state from a second table looked
                            // up by the same device id; with no row there, the online value parsed
                            // from jsons is kept.
                            Cursor cursor1 = db.query("JDMusicTable_v", null, "id=?", new String[]{deviceSn}, null, null, null, null);
                            try {
                                cursor1.moveToFirst();
                                if(cursor1.moveToFirst()){
                                    // Only the exact string "1" sets the bean online; any other
                                    // value sets it offline, and a null value throws, which the
                                    // catch reports, leaving the parsed value unchanged.
                                    if(cursor1.getString(cursor1.getColumnIndex("isOnline")).equals("1")){
                                        base.setOnline(true);;
                                    }else{
                                        base.setOnline(false);
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }finally {
                                cursor1.close();
                            }
                        }
                        // Stops after the first row so at most one bean is returned.
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed before the database it came from.
                    cursor.close();
                    db.close();
                }
            } else {
                Tool_Log4Trace.showInformation("vanhitchDBHelper null");
            }
        }
        return base;
    }
    /**
     * Same lookup as the two-argument version but matches the id alone, so when several users hold
     * a row with this id, whichever row SQLite returns first is used, as no order is requested.
     */
    public synchronized BaseBean queryBase(String deviceSn) {
        BaseBean base = null;
        synchronized (vanhitchDBHelper) {
            if (vanhitchDBHelper != null) {
                if (TextUtils.isEmpty(deviceSn)) {
                    Tool_Log4Trace.showInformation("device_id null");
                    return null;
                }
                SQLiteDatabase db = vanhitchDBHelper.getReadableDatabase();
                // Only the device id is bound; the user column is not part of the filter.
                Cursor cursor = db.query(table, null, "id=?", new String[]{deviceSn}, null, null, null, null);
                try {
                    cursor.moveToFirst();
                    while (cursor.moveToFirst()) {
                        base = new BaseBean();
                        base = convertDispose(cursor.getInt(cursor.getColumnIndex("type")), cursor);

                        //音响取isOnline
                        if (null != base && 0xfe == base.getType()) {
                            Cursor cursor1 = db.query("JDMusicTable_v", null, "id=?", new String[]{deviceSn}, null, null, null, null);
                            try {
                                cursor1.moveToFirst();
                                if(cursor1.moveToFirst()){
                                    if(cursor1.getString(cursor1.getColumnIndex("isOnline")).equals("1")){
                                        base.setOnline(true);;
                                    }else{
                                        base.setOnline(false);
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }finally {
                                cursor1.close();
                            }
                        }
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                    db.close();
                }
            } else {
                Tool_Log4Trace.showInformation("vanhitchDBHelper null");
            }
        }
        return base;
    }


    /**
     * Rebuilds every device row stored for one user, in the order SQLite returns them, and returns
     * them as a list that is empty, never null, when nothing matches.
     */
    public synchronized ArrayList<BaseBean> queryBaseList(String userid) {
        synchronized (vanhitchDBHelper) {
            ArrayList<BaseBean> list = new ArrayList<BaseBean>();
            if (vanhitchDBHelper != null) {
                SQLiteDatabase db = vanhitchDBHelper.getReadableDatabase();
                // The user id is bound without an emptiness check, so an empty string simply
                // selects rows whose userid is empty.
                Cursor cursor = db.query(table, null, "userid=?", new String[]{userid}, null, null, null, null);
                try {
                    // moveToNext starts before the first row, so this walks every row once; an
                    // exception stops the walk and the beans gathered so far are still returned.
                    while (cursor.moveToNext()) {
                        BaseBean base = convertDispose(cursor.getInt(cursor.getColumnIndex("type")), cursor);
                        // Rows whose type has no case, or whose jsons cannot be parsed, come back
                        // null from convertDispose and are left out of the list instead of ending
                        // the walk.
                        if(base == null){
                            continue;
                        }

                        //音响取isOnline
                        if (0xfe == base.getType()) {
                            // The bean's own sn serves as the key into the second table, matching
                            // the id column written by replaceBase and replaceAllBase.
                            Cursor cursor1 = db.query("JDMusicTable_v", null, "id=?", new String[]{base.getSn()}, null, null, null, null);
                            try {
                                cursor1.moveToFirst();
                                if(cursor1.moveToFirst()){
                                    if(cursor1.getString(cursor1.getColumnIndex("isOnline")).equals("1")){
                                        base.setOnline(true);;
                                    }else{
                                        base.setOnline(false);
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }finally {
                                cursor1.close();
                            }
                        }

                        // Beans are added after the online overlay, so type 0xfe entries already
                        // carry the flag from the second table.
                        list.add(base);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                    db.close();
                }
            } else {
                Tool_Log4Trace.showInformation("vanhitchDBHelper null");
            }
            // The list is created before the helper check, so the caller gets an empty list rather
            // than null when nothing could be read.
            return list;
        }
    }

    /**
     * Returns how many rows the table holds for the user, or 0 when the query fails.
     */
    public synchronized int queryBaseListCount(String userid) {
        synchronized (vanhitchDBHelper) {
        if (vanhitchDBHelper != null) {
            SQLiteDatabase db = vanhitchDBHelper.getReadableDatabase();
            // count(*) yields a single row with a single column, so column 0 holds the number.
            Cursor cursor = db.query(table, new String[]{"count(*)"}, "userid=?", new String[]{userid}, null, null, null, null);
            int count = 0;
            try {
                // With one result row, the loop runs once and count takes that value; if no row
                // came back, it stays 0.
                while (cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
                db.close();
            }
            return count;
        } else {
            Tool_Log4Trace.showInformation("vanhitchDBHelper null");
        }
        return 0;
        }
    }

    /**
     * Writes one bean for the user, inserting a new row or replacing one that collides on a unique
     * key, and returns nothing; an empty sn or userid leaves the table untouched.
     */
    public synchronized void replaceBase(BaseBean base, String userid) {
        synchronized (vanhitchDBHelper) {
            if (vanhitchDBHelper != null) {
                // The sn is the row id, so a bean without one is refused and logged as an error.
                if (TextUtils.isEmpty(base.getSn())) {
                    Tool_Log4Trace.showError("sn null");
                    return;
                }
                if (TextUtils.isEmpty(userid)) {
                    Tool_Log4Trace.showError("userid null");
                    return;
                }
                SQLiteDatabase db = vanhitchDBHelper.getWritableDatabase();
                // The write runs inside a transaction that endTransaction closes in the finally
                // block.
                db.beginTransaction();
                try {
                    ContentValues cv = new ContentValues();
                    // The indexed columns copy the bean's own fields, so queries can filter on id,
                    // userid and type without parsing jsons.
                    cv.put("id", base.getSn());
                    cv.put("type", base.getType());
                    cv.put("userid", userid);
                    cv.put("name", base.getName());
                    cv.put("groupid", base.getGroupid());
                    cv.put("subtype", base.getSubtype());
                    // Gson serializes the bean by its runtime class, so subclass fields are stored
                    // too; reading them back depends on the type and subtype columns leading
                    // convertDispose to the same class.
                    cv.put("jsons", gson.toJson(base));
                    // SQLiteDatabase.replace deletes any existing row that conflicts on a unique
                    // key before inserting this one.
                    db.replace(table, null, cv);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    db.close();
                }
            } else {
                Tool_Log4Trace.showInformation("vanhitchDBHelper null");
            }
        }
    }

    /**
     * Replaces the user's whole device set: every row the user holds is deleted, then each bean in
     * the list is written, all in one transaction.
     */
    public synchronized void replaceAllBase(ArrayList<BaseBean> list, String userid) {
        synchronized (vanhitchDBHelper) {
            if (vanhitchDBHelper != null) {
                // A null list is refused, but an empty list passes, which deletes all of the
                // user's rows and writes none.
                if (list == null) {
                    Tool_Log4Trace.showError("data null");
                    return;
                }
                if (TextUtils.isEmpty(userid)) {
                    Tool_Log4Trace.showError("userid null");
                    return;
                }
                SQLiteDatabase db = vanhitchDBHelper.getWritableDatabase();
                // Because the delete and all inserts share this transaction, a failure partway
                // through leaves the user's previous rows in place.
                db.beginTransaction();
                try {
                    // Clearing the user's rows first removes devices that are no longer in the
                    // list, which replace alone would leave behind.
                    db.delete(table, "userid=?", new String[]{userid});
                    int size = list.size();
                    // Each bean is stored with the userid given here, not one taken from the bean.
                    for (int i = 0; i < size; i++) {
                        BaseBean base = list.get(i);
                        ContentValues cv = new ContentValues();
                        cv.put("id", base.getSn());
                        cv.put("type", base.getType());
                        cv.put("userid", userid);
                        cv.put("name", base.getName());
                        cv.put("groupid", base.getGroupid());
                        cv.put("subtype", base.getSubtype());
                        cv.put("jsons", gson.toJson(base));
                        db.replace(table, null, cv);
                    }
                    // Marked successful only after every row has been written; an exception skips
                    // this line, so endTransaction rolls the delete and inserts back.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                    db.close();
                }
            } else {
                Tool_Log4Trace.showInformation("vanhitchDBHelper null");
            }
        }
    }

    /**
     * Rewrites only the jsons column of an existing row, leaving name, groupid, type and subtype
     * as stored, and returns true when a row with this sn was found.
     */
    public synchronized boolean updateBaseState(BaseBean base) {
        synchronized (vanhitchDBHelper) {
            if (vanhitchDBHelper != null) {
                // A bean with a null or empty sn returns false without opening the database.
                if (base.getSn() != null && !"".equals(base.getSn())) {
                    boolean result = false;
                    SQLiteDatabase db = vanhitchDBHelper.getWritableDatabase();
                    db.beginTransaction();
                    // The lookup checks that a row exists first, so a bean with no stored row is
                    // not written here; replaceBase is the path that inserts.
                    Cursor cursor = db.query(table, null, "id=?", new String[]{base.getSn()}, null, null, null, null);
                    try {
                        cursor.moveToFirst();
                        // Runs at most once; the break keeps it to a single existence check.
                        while (cursor.moveToFirst()) {
                            result = true;
                            ContentValues cv = new ContentValues();
                            // The whole bean is serialized again, so every field it carries now
                            // replaces the previous jsons text.
                            cv.put("jsons", gson.toJson(base));
                            // The update matches on id alone, so it touches the row for this sn
                            // under every user that has one.
                            db.update(table, cv, "id=?", new String[]{base.getSn()});
                            break;
                        }
                    } catch (Exception e) {
                        result = true;
                        e.printStackTrace();
                    } finally {
                        db.setTransactionSuccessful();
                        db.endTransaction();
                        cursor.close();
                        db.close();
                    }
                    return result;
                }
            } else {
                Tool_Log4Trace.showError("vanhitchDBHelper null");
            }
            return false;
        }
    }

    /**
     * Removes every row with this device id, whatever user it was stored under; a null or empty id
     * returns without opening the database.
     */
    public synchronized void delBase(String deviceSn) {
        synchronized (vanhitchDBHelper) {
            if (vanhitchDBHelper != null) {
                // Returning here, before any database is opened, keeps an empty id from reaching
                // the delete.
                if (deviceSn == null || "".equals(deviceSn)) {
                    return;
                }
                SQLiteDatabase db = vanhitchDBHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    // Deleting an id that is not present removes nothing and raises no error.
                    db.delete(table, "id=?", new String[]{deviceSn});
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    db.close();
                }
            } else {
                Tool_Log4Trace.showError("vanhitchDBHelper null");
            }
        }
    }

    /**
     * Removes all of one user's device rows; an empty or null userid returns early and logs the
     * reason.
     */
    public synchronized void delAllBase(String userid) {
        synchronized (vanhitchDBHelper) {
            if (vanhitchDBHelper != null) {
                if (TextUtils.isEmpty(userid)) {
                    Tool_Log4Trace.showInformation("userid null");
                    return;
                }
                SQLiteDatabase db = vanhitchDBHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    // Only rows under this userid are removed; rows of other users with the same
                    // device ids stay.
                    db.delete(table, "userid=?", new String[]{userid});
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    db.close();
                }
            } else {
                Tool_Log4Trace.showInformation("vanhitchDBHelper null");
            }
        }
    }


    /**
     * Turns the current cursor row into a bean of the class that matches its type, and for some
     * types its subtype or the start of the stored sn, reading the jsons column with Gson; it
     * returns null for a type with no case and, in most cases, when parsing throws.
     */
    private synchronized BaseBean convertDispose(int type, Cursor cursor) {
        BaseBean base = null;
        try {
            // The type comes from the row's type column, which replaceBase and replaceAllBase copy
            // from the bean's getType.
            switch (type) {
                // Types 1 and 2 are read as the plain base class, with no device-specific fields.
                case 0x1:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), BaseBean.class);
                    break;
                case 0x2:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), BaseBean.class);
                    break;
                // For type 3 the choice rests on the serial inside jsons, not on the subtype
                // column.
                case 0x3:
                    String json0 = cursor.getString(cursor.getColumnIndex("jsons"));
                    JSONObject jobj0 = new JSONObject(json0);
                    String sn0 = jobj0.getString("sn");
                    // substring(0, 6) throws when the sn is shorter than six characters; the outer
                    // catch then makes this method return null.
                    if (sn0.substring(0, 6).equals("035255")) {
                        base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device03_s2.class);
                    } else {
                        base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), BaseBean.class);
                    }
                    break;
                case 0x4:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device04.class);
                    break;
                case 0x5:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device05.class);
                    break;
                case 0x7:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device07.class);
                    break;
                // Type 8 likewise chooses its class from the first seven characters of the sn
                // stored in jsons.
                case 0x8:
                    String json = cursor.getString(cursor.getColumnIndex("jsons"));
                    JSONObject jobj = new JSONObject(json);
                    String sn = jobj.getString("sn");
                    // A missing sn key makes getString throw, and the outer catch then leaves base
                    // null.
                    if (sn.substring(0, 7).equals("085553F")) {
                        base = gson.fromJson(jobj.toString(), Device08_s2.class);
                    } else {
                        base = gson.fromJson(jobj.toString(), Device08.class);
                    }

                    break;
                case 0x9:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device09.class);
                    break;
                case 0xa:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device0A.class);
                    break;
                case 0xb:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device0B.class);
                    break;
                case 0xc:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device0C.class);
                    break;
                case 0xd:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device0D.class);
                    break;
                // Type 0xe shares classes with other types: subtype 2 is read as Device32 and
                // every other subtype as Device09.
                case 0xe:
                    String json00 = cursor.getString(cursor.getColumnIndex("jsons"));
                    JSONObject jobj00 = new JSONObject(json00);
                    // Only the subtype column matters here; the parsed JSONObject is used just to
                    // pass the same text on to Gson.
                    if (cursor.getInt(cursor.getColumnIndex("subtype")) == 0x2) {
                        base = gson.fromJson(jobj00.toString(), Device32.class);
                    } else {
                        base = gson.fromJson(jobj00.toString(), Device09.class);
                    }
                    break;
                case 0xf:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device0F.class);
                    break;
                case 0x10:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device10.class);
                    break;
                // Subtypes 2 and 3 both map to Device12_s3, 4 and 5 to their own classes, and
                // anything else falls back to Device00.
                case 0x12:
                    String json2 = cursor.getString(cursor.getColumnIndex("jsons"));
                    JSONObject jobj2 = new JSONObject(json2);
                    int st2 = cursor.getInt(cursor.getColumnIndex("subtype"));
                    // For example, a row of type 0x12 with subtype 2 is read as Device12_s3, while
                    // subtype 7 ends in the Device00 branch.
                    if (st2 == 3 || st2 == 2) {
                        base = gson.fromJson(jobj2.toString(), Device12_s3.class);
                    } else if (st2 == 4) {
                        base = gson.fromJson(jobj2.toString(), Device12_s4.class);
                    } else if (st2 == 5) {
                        base = gson.fromJson(jobj2.toString(), Device12_s5.class);
                    } else {
                        base = gson.fromJson(jobj2.toString(), Device00.class);
                    }
                    break;
                // Subtypes 0 and 1 share Device14, 2 to 5 and 10001 and 10002 each have a class,
                // and any other subtype becomes Device00.
                case 0x14:
                    String json3 = cursor.getString(cursor.getColumnIndex("jsons"));
                    JSONObject jobj3 = new JSONObject(json3);
                    int st3 = cursor.getInt(cursor.getColumnIndex("subtype"));
                    if (st3 == 0x2) {
                        base = gson.fromJson(jobj3.toString(), Device14_s2.class);
                    } else if (st3 == 0x3) {
                        base = gson.fromJson(jobj3.toString(), Device14_s3.class);
                    } else if (st3 == 0x4) {
                        base = gson.fromJson(jobj3.toString(), Device14_s4.class);
                    } else if (st3 == 0 || st3 == 1) {
                        base = gson.fromJson(jobj3.toString(), Device14.class);
                    } else if (st3 == 0x5) {
                        base = gson.fromJson(jobj3.toString(), Device14_s5.class);
                    } else if (st3 == 10001) {
                        base = gson.fromJson(jobj3.toString(), Device14_s10001.class);
                    } else if (st3 == 10002) {
                        base = gson.fromJson(jobj3.toString(), Device14_s10002.class);
                    } else {
                        base = gson.fromJson(jobj3.toString(), Device00.class);
                    }
                    break;
                case 0x15:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device15.class);
                    break;
                case 0x16:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device16.class);
                    break;
                // Only subtypes 0 and 2 have their own classes; any other subtype is read as
                // Device00.
                case 0x17:
                    String json7 = cursor.getString(cursor.getColumnIndex("jsons"));
                    JSONObject jobj7 = new JSONObject(json7);
                    int st7 = cursor.getInt(cursor.getColumnIndex("subtype"));
                    if (st7 == 0) {
                        base = gson.fromJson(jobj7.toString(), Device17.class);
                    } else if (st7 == 2) {
                        base = gson.fromJson(jobj7.toString(), Device17_s2.class);
                    } else {
                        base = gson.fromJson(jobj7.toString(), Device00.class);
                    }
                    break;
                case 0x18:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device18.class);
                    break;
                // Subtype 0 maps to Device19 and 2, 3 and 4 to their suffixed classes; any other
                // value becomes Device00.
                case 0x19:
                    String json8 = cursor.getString(cursor.getColumnIndex("jsons"));
                    JSONObject jobj8 = new JSONObject(json8);
                    int st8 = cursor.getInt(cursor.getColumnIndex("subtype"));
                    if (st8 == 0) {
                        base = gson.fromJson(jobj8.toString(), Device19.class);
                    } else if (st8 == 2) {
                        base = gson.fromJson(jobj8.toString(), Device19_s2.class);
                    } else if (st8 == 3) {
                        base = gson.fromJson(jobj8.toString(), Device19_s3.class);
                    } else if (st8 == 4) {
                        base = gson.fromJson(jobj8.toString(), Device19_s4.class);
                    } else {
                        base = gson.fromJson(jobj8.toString(), Device00.class);
                    }
                    break;
                // Type 0x1a has its own try, so a parse failure here still yields a bean rather
                // than null.
                case 0x1a:
                    try {
                        String json9 = cursor.getString(cursor.getColumnIndex("jsons"));
                        JSONObject jobj9 = new JSONObject(json9);
                        int st9 = cursor.getInt(cursor.getColumnIndex("subtype"));
                        if (st9 == 1) {
                            base = gson.fromJson(jobj9.toString(), Device1A.class);
                        } else if (st9 == 2) {
                            base = gson.fromJson(jobj9.toString(), Device1A_s2.class);
                        } else if (st9 == 3) {
                            base = gson.fromJson(jobj9.toString(), Device1A_s3.class);
                        } else if (st9 == 4) {
                            base = gson.fromJson(jobj9.toString(), Device1A_s4.class);
                        } else if (st9 == 5) {
                            base = gson.fromJson(jobj9.toString(), Device1A_s5.class);
                        } else if (st9 == 6) {
                            base = gson.fromJson(jobj9.toString(), Device1A_s6.class);
                        } else if (st9 >= 10001 && st9 <= 10006) {
                            base = gson.fromJson(jobj9.toString(), Device1As10001_s10006.class);
                        } else {
                            base = gson.fromJson(jobj9.toString(), Device00.class);
                        }
                    } catch (Exception e) {
                        // If the JSON or the subtype cannot be read, the raw jsons text is parsed
                        // again as Device00 so the row still appears.
                        e.printStackTrace();
                        base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device00.class);
                    }

                    break;
                // Subtypes 5 and 6 share Device1C_s5 and 0 through 4 share Device1C; other values
                // become Device00.
                case 0x1c:
                    String json11 = cursor.getString(cursor.getColumnIndex("jsons"));
                    JSONObject jobj11 = new JSONObject(json11);
                    int st11 = cursor.getInt(cursor.getColumnIndex("subtype"));
                    if (st11 == 5 || st11 == 6) {
                        base = gson.fromJson(jobj11.toString(), Device1C_s5.class);
                    } else if (st11 == 0 || st11 == 1 || st11 == 2 || st11 == 3 || st11 == 4) {
                        base = gson.fromJson(jobj11.toString(), Device1C.class);
                    } else {
                        base = gson.fromJson(jobj11.toString(), Device00.class);
                    }

                    break;
                case 0x1d:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device1D.class);
                    break;
                case 0x1e:
                    String json12 = cursor.getString(cursor.getColumnIndex("jsons"));
                    JSONObject jobj12 = new JSONObject(json12);
                    int st12 = cursor.getInt(cursor.getColumnIndex("subtype"));
                    // Subtypes 0, 10001 and 10002 are all read as Device1E, subtype 2 as
                    // Device1E_s2, others as Device00.
                    if (st12 == 0 || st12 == 10001 || st12 == 10002) {
                        base = gson.fromJson(jobj12.toString(), Device1E.class);
                    } else if (st12 == 2) {
                        base = gson.fromJson(jobj12.toString(), Device1E_s2.class);
                    } else {
                        base = gson.fromJson(jobj12.toString(), Device00.class);
                    }
                    break;
                case 0x1f:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device1F.class);
                    break;
                case 0x20:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device20.class);
                    break;
                // Type 0x23 reads the subtype without parsing the JSON first, so malformed jsons
                // fails inside Gson and the outer catch leaves base null.
                case 0x23:
                    int st13 = cursor.getInt(cursor.getColumnIndex("subtype"));
                    if (st13 == 0) {
                        base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device23.class);
                    } else if (st13 == 10001 || st13 == 10002) {
                        base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device23_s10001.class);
                    } else if (st13 == 10004) {
                        base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device23_s10004.class);
                    } else {
                        base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device00.class);
                    }

                    break;
                case 0x24:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device24.class);
                    break;
                // Types 0x25 and 0x2f have no dedicated class and are always read as Device00.
                case 0x25:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device00.class);
                    break;
                // Type 0x26 is read as Device26, and when it has a positive factory code, a nested
                // fDevice object is parsed as well and attached according to its factory code,
                // type and subtype.
                case 0x26:
                    String jsonfa = cursor.getString(cursor.getColumnIndex("jsons"));
                    Device26 vt = gson.fromJson(jsonfa, Device26.class);
                    base = vt;
                    // A factory code of 0 or below skips the nested parse, so the bean keeps only
                    // its top-level fields.
                    if (vt.getFactorycode() > 0) {
                        try {
                            JSONObject fjson = new JSONObject(jsonfa);
                            String fDevice = fjson.getString("fDevice");
                            StringBuffer sb = new StringBuffer();
                            // Each part is printed as at least four uppercase hex digits; for
                            // example factory code 0x010A, type 9 and subtype 1 give
                            // "010A-0009-0001", matching the case that fills set_010A_9_1.
                            sb.append(String.format("%04X", vt.getFactorycode()));
                            sb.append("-");
                            sb.append(String.format("%04X", vt.getFactorytype()));
                            sb.append("-");
                            sb.append(String.format("%04X", vt.getFactorysubtype()));
                            // A value above 0xFFFF prints with more than four digits, matches no
                            // case and falls to default, leaving the nested object unset.
                            switch (sb.toString()) {
                                case "0100-0004-0001":
                                    vt.set_0100_4_1(gson.fromJson(fDevice, FDevice26_0100_4_1.class));
                                    break;
                                case "0100-0004-0002":
                                    vt.set_0100_4_2(gson.fromJson(fDevice, FDevice26_0100_4_2.class));
                                    break;
                                case "0100-0004-0003":
                                    vt.set_0100_4_3(gson.fromJson(fDevice, FDevice26_0100_4_3.class));
                                    break;
                                case "0100-0004-0004":
                                    vt.set_0100_4_4(gson.fromJson(fDevice, FDevice26_0100_4_4.class));
                                    break;
                                case "0100-0008-0001":
                                    vt.set_0100_8_1(gson.fromJson(fDevice, FDevice26_0100_8_1.class));
                                    break;
                                case "0100-0008-0002":
                                    vt.set_uart_airer(gson.fromJson(fDevice, FDevice26_Uart_Airer.class));
                                    break;
                                // These nine keys share one branch by falling through to the
                                // set_uart_curtain call below.
                                case "0101-0004-0001":

                                case "0100-0004-0005":

                                case "0100-0004-0006":

                                case "0100-0004-0007":

                                case "0100-0004-0008":

                                case "0107-0004-0001":

                                case "0108-0004-0001":

                                case "0104-0004-0001":

                                case "0110-0004-0001":
                                    vt.set_uart_curtain(gson.fromJson(fDevice, FDevice26_Uart_Curtain.class));
                                    break;
                                // Keys without a case, such as "0100-0004-0009", reach default and
                                // attach nothing.
                                case "0112-0006-0001":
                                    vt.set_uart_door(gson.fromJson(fDevice, FDevice26_Uart_Door.class));
                                    break;
                                case "0103-0004-0001":
                                    vt.set_0103_4_1(gson.fromJson(fDevice, FDevice26_0103_4_1.class));
                                    break;
                                case "010A-0009-0001":
                                    vt.set_010A_9_1(gson.fromJson(fDevice, FDevice26_010A_9_1.class));
                                    break;
                                default:
                                    break;

                            }
                        } catch (Exception e) {
                            // the sub-device stays unset if it cannot be parsed
                        }
                    }

                    break;
                case 0x27:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device27.class);
                    break;
                case 0x28:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device28.class);
                    break;
                // Twelve listed subtypes share Device29, 3 and 10012 have their own classes, and
                // any other value, such as 7 or 10010, becomes Device00.
                case 0x29:
                    String json18 = cursor.getString(cursor.getColumnIndex("jsons"));
                    int st18 = cursor.getInt(cursor.getColumnIndex("subtype"));
                    // The Gson calls in this case parse json18 directly, without first checking it
                    // through JSONObject.
                    if (st18 == 0 || st18 == 1 || st18 == 2 || st18 == 4 || st18 == 5 || st18 == 6 || st18 == 10001 || st18 == 10002 || st18 == 10003 || st18 == 10008
                            || st18 == 10009 || st18 == 10011) {
                        base = gson.fromJson(json18, Device29.class);
                    } else if (st18 == 3) {
                        base = gson.fromJson(json18, Device29_s3.class);
                    } else if (st18 == 10012) {
                        base = gson.fromJson(json18, Device29_s10012.class);
                    } else {
                        base = gson.fromJson(json18, Device00.class);
                    }

                    break;
                case 0x2a:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device2A.class);
                    break;
                // Subtypes 0, 1, 3, 4 and 5 share Device2B; 2 and 10001 have their own classes,
                // and others become Device00.
                case 0x2b:
                    String json19 = cursor.getString(cursor.getColumnIndex("jsons"));
                    int st19 = cursor.getInt(cursor.getColumnIndex("subtype"));
                    if (st19 == 1 || st19 == 0 || st19 == 3 || st19 == 4 || st19 == 5) {
                        base = gson.fromJson(json19, Device2B.class);
                    } else if (st19 == 2) {
                        base = gson.fromJson(json19, Device2B_s2.class);
                    } else if (st19 == 10001) {
                        base = gson.fromJson(json19, Device2B_s10001.class);
                    } else {
                        base = gson.fromJson(json19, Device00.class);
                    }
                    break;
                // Type 0x2c picks its class from the first seven characters of the sn inside
                // jsons, which differ only in the last of those seven characters.
                case 0x2c:
                    String json20 = cursor.getString(cursor.getColumnIndex("jsons"));
                    try {
                        JSONObject jobj20 = new JSONObject(json20);
                        String sn20 = jobj20.getString("sn");
                        // A serial shorter than seven characters throws here, and the catch below
                        // turns the row into Device00 instead of returning null.
                        String sunsn20 = sn20.substring(0, 7);
                        // For example an sn starting "2C52533" is read as Device2C_s3, while a
                        // prefix outside the eight listed ones is read as Device00.
                        if (sunsn20.equals("2C52530")) {
                            base = gson.fromJson(jobj20.toString(), Device2C.class);
                        } else if (sunsn20.equals("2C52531")) {
                            base = gson.fromJson(jobj20.toString(), Device2C_s1.class);
                        } else if (sunsn20.equals("2C52532")) {
                            base = gson.fromJson(jobj20.toString(), Device2C_s2.class);
                        } else if (sunsn20.equals("2C52533")) {
                            base = gson.fromJson(jobj20.toString(), Device2C_s3.class);
                        } else if (sunsn20.equals("2C52534")) {
                            base = gson.fromJson(jobj20.toString(), Device2C_s4.class);
                        } else if (sunsn20.equals("2C52535")) {
                            base = gson.fromJson(jobj20.toString(), Device2C_s5.class);
                        } else if (sunsn20.equals("2C52536")) {
                            base = gson.fromJson(jobj20.toString(), Device2C_s6.class);
                        } else if (sunsn20.equals("2C52537")) {
                            base = gson.fromJson(jobj20.toString(), Device2C_s7.class);
                        } else {
                            base = gson.fromJson(jobj20.toString(), Device00.class);
                        }
                    } catch (Exception e) {
                        // Any failure in the JSON or the sn check falls back to parsing the raw
                        // text as Device00.
                        e.printStackTrace();
                        base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device00.class);
                    }
                    break;
                case 0x2d:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device2D.class);
                    break;
                // Unlike most types, the fallback for 0x2e is Device2E itself; only subtype 2 goes
                // to Device00 and 10001 to Device2Es10001.
                case 0x2e:
                    String json22 = cursor.getString(cursor.getColumnIndex("jsons"));
                    int st22 = cursor.getInt(cursor.getColumnIndex("subtype"));
                    if (st22 == 2) {
                        base = gson.fromJson(json22, Device00.class);
                    } else if (st22 == 10001) {
                        base = gson.fromJson(json22, Device2Es10001.class);
                    } else {
                        base = gson.fromJson(json22, Device2E.class);
                    }
                    break;
                case 0x2f:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device00.class);
                    break;
                // Subtype 2 has its own class, 3, 4 and 5 share one, and every other subtype,
                // including unknown ones, is read as Device30.
                case 0x30:
                    String json23 = cursor.getString(cursor.getColumnIndex("jsons"));
                    int st23 = cursor.getInt(cursor.getColumnIndex("subtype"));
                    if (st23 == 2) {
                        base = gson.fromJson(json23, Device30_s2.class);
                    } else if (st23 == 3 || st23 == 4 || st23 == 5) {
                        base = gson.fromJson(json23, Device30_s3_s4_s5.class);
                    } else {
                        base = gson.fromJson(json23, Device30.class);
                    }

                    break;
                case 0x31:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device31.class);
                    break;
                case 0x32:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device32.class);
                    break;
                // Only subtype 10003 has a dedicated class; every other subtype of type 0x33 is
                // read as Device00.
                case 0x33:
                    int st26 = cursor.getInt(cursor.getColumnIndex("subtype"));
                    if (st26 == 10003) {
                        base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device33_s10003.class);
                    } else {
                        base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), Device00.class);
                    }
                    break;
                // Type 0x34 follows the same pattern as 0x26: the outer bean is read first and a
                // nested fDevice is attached only for a recognized factory key.
                case 0x34:
                    String jsonfa2 = cursor.getString(cursor.getColumnIndex("jsons"));
                    Device34 vt2 = gson.fromJson(jsonfa2, Device34.class);
                    base = vt2;

                    // The outer bean is already assigned to base, so a failure in the nested parse
                    // still returns the device without its nested part.
                    if (vt2.getFactorycode() > 0) {
                        try {
                            JSONObject fjson = new JSONObject(jsonfa2);
                            String fDevice = fjson.getString("fDevice");
                            StringBuffer sb = new StringBuffer();
                            sb.append(String.format("%04X", vt2.getFactorycode()));
                            sb.append("-");
                            sb.append(String.format("%04X", vt2.getFactorytype()));
                            sb.append("-");
                            sb.append(String.format("%04X", vt2.getFactorysubtype()));
                            // "0102-0006-0002" is the only key handled here; any other combination
                            // leaves the nested object unset.
                            switch (sb.toString()) {
                                case "0102-0006-0002":
                                    vt2.set_0102_6_2(gson.fromJson(fDevice, FDevice34_0102_6_2.class));
                                    break;
                                default:
                                    break;

                            }
                        } catch (Exception e) {
                            // the sub-device stays unset if it cannot be parsed
                        }
                    }
                    break;
                // The cases from 0xf9 to 0xfe each map straight to one class, with no subtype
                // check.
                case 0xfa:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), DeviceFA.class);
                    break;
                case 0xf9:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), DeviceF9.class);
                    break;
                case 0xfb:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), DeviceFB.class);
                    break;
                case 0xfc:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), DeviceFC.class);
                    break;
                case 0xfe:
                    base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), DeviceFE.class);
                    break;
                // Subtype 3 is read as DeviceFF_s3, and every other subtype, unknown ones
                // included, as DeviceFF.
                case 0xff:

                    int stff = cursor.getInt(cursor.getColumnIndex("subtype"));
                    if (stff == 3) {
                        base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), DeviceFF_s3.class);
                    } else {
                        base = gson.fromJson(cursor.getString(cursor.getColumnIndex("jsons")), DeviceFF.class);
                    }

                    break;

            }
        } catch (Exception e) {
            // An exception anywhere in the switch is reported here, and base is returned as it
            // stood, which is null unless a case had already assigned it, as 0x26 and 0x34 do
            // before their nested parse.
            e.printStackTrace();
        }

        // Types with no case, such as 0x6, 0x11 or 0x21, reach here with base still null, which
        // queryBaseList skips and queryBase returns as null.
        return base;
    }
}
