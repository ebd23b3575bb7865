/*
 * Robolectric tests covering KBSTDB's per-user inbox, its shared notification store, stored
 * counts, users and fingerprint records. setUp builds a fresh KBSTDB on the application context
 * for each test. Several tests first call the static getUser, and later queries depend on that
 * selected user: getData filters notifications by it, and getCount finds the count stored under
 * that name.
 */
package idn.dewa.wlb2c.kerabatslot.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KBSTDBTest {

  private Context context;
  private KBSTDB kbstdb;

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    kbstdb = new KBSTDB(context);
  }

  /**
   * Reads a column by name; getColumnIndexOrThrow fails fast if the expected column is missing.
   */
  private static String column(Cursor cur, String name) {
    return cur.getString(cur.getColumnIndexOrThrow(name));
  }

  @Test
  public void userInbox() throws Exception {
    kbstdb.CreateNotifDb(context, "budi");
    assertTrue(kbstdb.isNotifEmpty(context, "budi"));
    // An empty inbox reports zero as its last id.
    assertEquals(0, kbstdb.getlastidnotif(context, "budi"));

    // loadnotif's result order shows the arguments after the id are title, body, link flag and
    // link target, followed by the message id.
    kbstdb.InsertNotif(context, "budi", 1, "Welcome", "Hello", "0", "", "m1");
    kbstdb.InsertNotif(context, "budi", 2, "Promo", "Bonus", "1", "app://promo", "m2");
    kbstdb.InsertNotif(context, "budi", 3, "News", "Today", "0", "", "m3");
    assertFalse(kbstdb.isNotifEmpty(context, "budi"));
    assertEquals(3, kbstdb.CountNotif(context, "budi"));
    assertEquals(3, kbstdb.CountAllNotif(context, "budi"));
    assertEquals(3, kbstdb.getlastidnotif(context, "budi"));

    // readNotif returns the newest rows first, limited to the given count, so ids 3 and then 2.
    List<String[]> first = kbstdb.readNotif(context, "budi", 2);
    assertEquals(2, first.size());
    assertEquals("3", first.get(0)[0]);
    assertEquals("News", first.get(0)[1]);
    assertEquals("2", first.get(1)[0]);
    // nextNotif with both arguments set to 2 yields only the remaining id 1, and column 5 of that
    // row is expected to be 0.
    List<String[]> next = kbstdb.nextNotif(context, "budi", 2, 2);
    assertEquals(1, next.size());
    assertEquals("Welcome", next.get(0)[1]);
    assertEquals("0", next.get(0)[5]);

    assertArrayEquals(new String[]{"Promo", "Bonus", "1", "app://promo"}, kbstdb.loadnotif(context, "budi", 2));

    // Marking id 2 read drops CountNotif to 2 while CountAllNotif stays at 3, so CountNotif counts
    // only unread rows.
    kbstdb.readednotif(context, "budi", 2);
    assertEquals(2, kbstdb.CountNotif(context, "budi"));
    assertEquals(3, kbstdb.CountAllNotif(context, "budi"));

    // A repeated message id m1 must throw even with the new id 4, and the total stays at 3.
    try {
      kbstdb.InsertNotif(context, "budi", 4, "Again", "Same id", "0", "", "m1");
      fail("a used messageID was inserted");
    } catch (Exception expected) {
    }
    assertEquals(3, kbstdb.CountAllNotif(context, "budi"));
  }

  @Test
  public void notificationStore() {
    kbstdb.openDatabase();
    // With Budi selected, getData must return rows targeted at budi or with an empty target, so
    // the row for sari is excluded.
    KBSTDB.getUser("Budi");
    long own = kbstdb.insertData("m1", "budi", "Own", "For budi", "", "0", "", "info", "img1.png", "", "0", "2026-01-02");
    kbstdb.insertData("m2", "", "All", "For everyone", "", "0", "", "info", "", "", "0", "2026-01-03");
    kbstdb.insertData("m3", "sari", "Other", "For sari", "", "0", "", "info", "", "", "0", "2026-01-04");

    Cursor cur = kbstdb.getData();
    // Expected order puts the untargeted All row before the Own row.
    assertEquals(2, cur.getCount());
    cur.moveToFirst();
    assertEquals("All", column(cur, "title"));
    cur.moveToNext();
    assertEquals("Own", column(cur, "title"));
    cur.close();

    // The body text comes back under message and the image name under imageurl; an unknown id such
    // as 99 gives an empty ContentValues.
    ContentValues values = kbstdb.get(own);
    assertEquals("Own", values.getAsString("title"));
    assertEquals("For budi", values.getAsString("message"));
    assertEquals("img1.png", values.getAsString("imageurl"));
    assertEquals("2026-01-02", values.getAsString("date"));
    assertEquals(0, kbstdb.get(99).size());

    // readnotification reports one updated row, while readallnotification updates all three stored
    // rows, including the one for sari.
    assertEquals(1, kbstdb.readnotification(own, "1"));
    cur = kbstdb.loadnotification(own);
    cur.moveToFirst();
    assertEquals("1", column(cur, "isRead"));
    cur.close();
    assertEquals(3, kbstdb.readallnotification("1"));

    // After the own row is deleted, only the untargeted row stays visible; deleteAll then empties
    // the store.
    kbstdb.delete(own);
    assertEquals(0, kbstdb.loadnotification(own).getCount());
    assertEquals(1, kbstdb.getData().getCount());
    kbstdb.deleteAll();
    assertEquals(0, kbstdb.getData().getCount());
    kbstdb.close();
  }

  @Test
  public void counts() {
    KBSTDB.getUser("Budi");
    // getCount must match the row stored under BUDI although Budi is selected, while getCountNull
    // returns the row stored with an empty name.
    long id = kbstdb.insertCount(4, "BUDI");
    kbstdb.insertCount(7, "");
    Cursor cur = kbstdb.getCount();
    assertTrue(cur.moveToFirst());
    assertEquals("4", column(cur, "count"));
    cur.close();
    cur = kbstdb.getCountNull();
    assertTrue(cur.moveToFirst());
    assertEquals("7", column(cur, "count"));
    cur.close();

    // updateCount reports one updated row, and the new value 9 shows through getCount.
    assertEquals(1, kbstdb.updateCount(id, 9, "Budi"));
    cur = kbstdb.getCount();
    cur.moveToFirst();
    assertEquals("9", column(cur, "count"));
    cur.close();
  }

  @Test
  public void users() {
    kbstdb.insertUser("Budi");
    kbstdb.insertUser("Sari");
    // The lookup ignores case, and the stored name reads back as lowercase budi; getAllUser still
    // sees both users.
    KBSTDB.getUser("BUDI");
    Cursor cur = kbstdb.getUser();
    assertEquals(1, cur.getCount());
    cur.moveToFirst();
    assertEquals("budi", column(cur, "username"));
    cur.close();
    assertEquals(2, kbstdb.getAllUser().getCount());
  }

  @Test
  public void fingerprint() {
    int id = (int) kbstdb.insertFingerprint("Budi", "secret", "off", "pixel");
    // A lookup by BUDI finds the record saved for Budi, so fingerprint names also match without
    // regard to case.
    Cursor cur = kbstdb.getUserFingerPrint("BUDI");
    assertTrue(cur.moveToFirst());
    assertEquals("secret", column(cur, "password"));
    assertEquals("off", column(cur, "status"));
    cur.close();

    // An update happens only when the name matches the row: sari changes nothing, and budi changes
    // one row.
    assertEquals(0, kbstdb.updateFingerprint(id, "sari", "on"));
    assertEquals(1, kbstdb.updateFingerprint(id, "budi", "on"));
    cur = kbstdb.getUserFingerPrint("budi");
    cur.moveToFirst();
    assertEquals("on", column(cur, "status"));
    cur.close();
  }
}
