/*
 * Each test starts from an empty database. setUp closes the singleton, deletes the file named by
 * VanhitchDBHelper.NAME and reopens it, and tearDown closes it again. The tests cover device lists
 * filtered by account, room order and deletion, per-serial way names and counts, and opening a
 * file left at version 1 with an older table layout.
 */
package com.prirolia.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirolia.bean.RoadNameBean;
import com.prirolia.sdk.bean.BaseBean;
import com.prirolia.sdk.bean.RoomBean;
import com.prirolia.sdk.bean.device.Device27;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The local database keeps each account's devices, rooms and per-device records, and survives an upgrade. */
@RunWith(RobolectricTestRunner.class)
public class PriroliaDBOperationTest {
    private Context context;
    private PriroliaDBOperation db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The singleton may still hold the previous test's connection. It is closed before the
        // file is deleted so that init opens the new, empty file.
        PriroliaDBOperation.getInstance().close();
        context.deleteDatabase(VanhitchDBHelper.NAME);
        db = PriroliaDBOperation.getInstance();
        db.init(context);
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * Only serial, name and type are set; the other fields keep their defaults.
     */
    private static Device27 heater(String sn, String name) {
        Device27 device = new Device27();
        device.setSn(sn);
        device.setName(name);
        device.setType(0x27);
        return device;
    }

    @Test
    public void devicesAreStoredPerAccountAndReadBackAsTheirClass() {
        ArrayList<BaseBean> alice = new ArrayList<>(Arrays.asList(heater("27A", "bath"), heater("27B", "hall")));
        db.insertAllBase(alice, "alice");
        // A bob device with a different serial shows that reads for alice leave it out.
        db.insertBase(heater("27C", "other"), "bob");

        List<BaseBean> read = db.queryBaseList("alice");
        assertEquals(2, read.size());
        // The bean comes back as its own class, Device27, not as a plain BaseBean.
        assertTrue(read.get(0) instanceof Device27);
        assertEquals("bath", db.queryBase("27A", "alice").getName());
        assertNull(db.queryBase("27C", "alice"));

        // delBase takes only a serial and no account.
        db.delBase("27A");
        assertEquals(1, db.queryBaseList("alice").size());
    }

    @Test
    public void roomsKeepTheirOrderAndOneIsDeletedById() {
        List<RoomBean> rooms = new ArrayList<>();
        for (String id : new String[]{"r2", "r1", "r3"}) {
            RoomBean room = new RoomBean();
            room.setId(id);
            rooms.add(room);
        }
        db.insertAllRoom(rooms, "alice");
        // Rooms read back in insertion order, r2 then r3 after r1 is removed, not sorted by id.
        db.delRoom("r1");

        List<RoomBean> read = db.queryRoomList("alice");
        assertEquals(2, read.size());
        assertEquals("r2", read.get(0).getId());
        assertEquals("r3", read.get(1).getId());
        assertTrue(db.queryRoomList("bob").isEmpty());
    }

    @Test
    public void deviceRecordsAreReplacedAndDeletedBySerial() {
        RoadNameBean way = new RoadNameBean();
        way.setSn("02A");
        way.setWay("1");
        way.setName("lamp");
        db.insertOrupdateRoadName("02A", Arrays.asList(way));
        // Storing a count again for the same serial replaces it, so 4 is read back, not 3 or 7.
        db.insertOrupdateRoadTatol("02A", 3);
        db.insertOrupdateRoadTatol("02A", 4);

        assertEquals("lamp", db.queryRoadName("02A").get(0).getName());
        assertEquals(4, db.queryRoadTatol("02A"));

        db.delRoadName("02A");
        assertTrue(db.queryRoadName("02A").isEmpty());
        // After delRoadName, the count for that serial also reads as 0.
        assertEquals(0, db.queryRoadTatol("02A"));
    }

    @Test
    public void anOlderDatabaseIsRebuiltWithTheCurrentTables() {
        db.close();
        context.deleteDatabase(VanhitchDBHelper.NAME);
        // Builds a version-1 file by hand, with only an older device table holding one row.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(VanhitchDBHelper.NAME), null);
        old.execSQL("CREATE TABLE DeviceTable_v (id TEXT, jsons TEXT)");
        old.execSQL("INSERT INTO DeviceTable_v VALUES ('27A', '{}')");
        old.setVersion(1);
        old.close();

        db.init(context);
        // After init on the old file, the old row is not visible to alice and the device table
        // accepts new inserts.
        assertTrue(db.queryBaseList("alice").isEmpty());
        db.insertBase(heater("27A", "bath"), "alice");
        // queryBase with only a serial finds the device too.
        assertEquals("bath", db.queryBase("27A").getName());

        VanhitchDBHelper helper = new VanhitchDBHelper(context);
        // A separate helper on the same file shows the current info table exists and the stored
        // version is now VERSION.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT name FROM sqlite_master WHERE name='InfoTable_v'", null)) {
            assertEquals(1, cursor.getCount());
        }
        assertEquals(VanhitchDBHelper.VERSION, helper.getReadableDatabase().getVersion());
        helper.close();
    }
}
