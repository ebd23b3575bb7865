/*
 * Static schema hooks for the navigation table, whose rows hold a title and a LinkURI.
 */
package idn.dewa.wlb2c.kerabatslot.storage.navigation;

import android.database.sqlite.SQLiteDatabase;

public class NavigationDb {

  public static void onCreate(SQLiteDatabase db) {
    db.execSQL("create table navigation (_id integer primary key autoincrement, title text, LinkURI text)");
  }

  public static void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Upgrades ignore both version numbers and discard all stored rows.
    db.execSQL("drop table if exists navigation");
    onCreate(db);
  }
}
