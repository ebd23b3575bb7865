/*
 * Opens the app's local SQLite database at schema version 1 and hands table setup to
 * NotificationDb and then NavigationDb. Creation and upgrades call the two classes in the same
 * order.
 */
package idn.dewa.wlb2c.kerabatslot.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import idn.dewa.wlb2c.kerabatslot.storage.navigation.NavigationDb;
import idn.dewa.wlb2c.kerabatslot.storage.notification.NotificationDb;

public class DatabaseHelper extends SQLiteOpenHelper {

  private static final String DATABASE_NAME    = "kerabatslot.db";
  /**
   * Raising this number makes the framework call onUpgrade with the stored and new versions on the
   * next open.
   */
  private static final int    DATABASE_VERSION = 1;

  public DatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    NotificationDb.onCreate(db);
    NavigationDb.onCreate(db);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    NotificationDb.onUpdate(db, oldVersion, newVersion);
    NavigationDb.onUpdate(db, oldVersion, newVersion);
  }
}
