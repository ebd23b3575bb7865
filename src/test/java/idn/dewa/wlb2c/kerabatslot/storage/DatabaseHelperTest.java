/*
 * Robolectric test checking that DatabaseHelper creates the notification and navigation tables and
 * that onUpgrade recreates them empty.
 */
package idn.dewa.wlb2c.kerabatslot.storage;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

  /**
   * Counts a raw query's rows and closes the cursor so that repeated calls do not leak cursors.
   */
  private static int rows(SQLiteDatabase db, String sql) {
    Cursor cur = db.rawQuery(sql, null);
    int count = cur.getCount();
    cur.close();
    return count;
  }

  @Test
  public void createsTablesAndUpgradeRecreatesThem() {
    DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
    SQLiteDatabase db = helper.getWritableDatabase();
    String tables = "select name from sqlite_master where type = 'table' and name in ('notification', 'navigation')";
    // Exactly two names match, so both tables exist once a writable database is opened.
    assertEquals(2, rows(db, tables));

    ContentValues values = new ContentValues();
    values.put("title", "Home");
    values.put("LinkURI", "app://home");
    db.insert("navigation", null, values);
    assertEquals(1, rows(db, "select * from navigation"));

    // Calling onUpgrade directly with versions 1 to 2 exercises the drop-and-recreate path without
    // a real version bump.
    helper.onUpgrade(db, 1, 2);
    assertEquals(2, rows(db, tables));
    // The inserted Home row is gone, which shows the table was dropped rather than kept.
    assertEquals(0, rows(db, "select * from navigation"));
    helper.close();
  }
}
