/*
 * Keeps notification, badge-count, user and fingerprint data in two separate SQLite files. The
 * notif_ methods open the DATABASE_NAME file through Context.openOrCreateDatabase, use one table
 * per name, and close the file before they return. The other methods go through the inner
 * SimpleSQLiteOpenHelper, which owns notification.db and its four tables. Methods that return a
 * Cursor leave that database open, and the caller must close the cursor. The static userid is
 * shared by every instance: getUser(String) must set it before getData, getCount or getUser()
 * runs. CreateNotifDb must run for a name before any other notif_ method uses that name.
 */
package idn.dewa.wlb2c.kerabatslot.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class KBSTDB {
  public static final int    DATABASE_VERSION = 0;
  /**
   * This file is separate from the helper's notification.db, so rows written by InsertNotif never
   * show up in getData.
   */
  public static final String DATABASE_NAME    = "KBSTDB-1.db";
  /**
   * Each helper-based method takes its own readable or writable handle from this helper when it is
   * called.
   */
  private SQLiteOpenHelper _openHelper;
  /**
   * Set by openDatabase, and also by the helper's onCreate when notification.db is first created.
   * close() needs it to be non-null, so openDatabase must run first.
   */
  SQLiteDatabase  dbase;
  /**
   * Static, so one value serves every KBSTDB instance. It is written only by the static
   * getUser(String), which stores it in lower case.
   */
  static String userid;
  /**
   * Every notif_ method reassigns this field and closes it before returning, so it holds no open
   * handle between calls.
   */
  private SQLiteDatabase db;

  public KBSTDB (Context context) {
    // No file is opened here. The helper creates or opens notification.db on the first
    // getReadableDatabase or getWritableDatabase call.
    _openHelper = new SimpleSQLiteOpenHelper (context);
  }

  public void openDatabase() {
    dbase = _openHelper.getWritableDatabase();
  }
  public void close() {
    dbase.close();
  }

  public void CreateNotifDb(Context mContext,String name ) {
    // IF NOT EXISTS lets this be called on every start without failing. The column order (id,
    // messageID, title, content, isLink, LinkURI, is_read, date) is what readNotif and nextNotif
    // rely on when they read by index.
    db = mContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    // messageID is unique and id is the primary key, so inserting a duplicate of either makes
    // InsertNotif throw. date is filled with the current time when InsertNotif leaves it out.
    db.execSQL(
        "CREATE TABLE IF NOT EXISTS `notif_" + name + "` (`id` int(255), `messageID` VARCHAR(255) not null unique ," +
            "`title` VARCHAR(255),`content` longtext,`isLink` int(2),`LinkURI` longtext, `is_read` int(2),`date` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP," +
            "PRIMARY KEY (`id`));");

    db.close();
  }

  public int CountNotif(Context mContext,String name ){

    db = mContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    // InsertNotif writes is_read as '0' and readednotif sets it to '1', so this is the unread
    // count.
    Cursor cur = db.rawQuery("SELECT count(*) FROM `notif_" + name + "` WHERE `is_read` = '0'", null);
    // count(*) always returns exactly one row, so this read works on an empty table and gives 0.
    cur.moveToFirst();
    int count = cur.getInt(0);
    cur.close();
    db.close();

    return count;
  }

  public int CountAllNotif(Context mContext,String name ){

    db = mContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    // WHERE 1 matches every row, so this counts read and unread rows together.
    Cursor cur = db.rawQuery("SELECT count(*) FROM `notif_" + name + "` WHERE 1", null);
    cur.moveToFirst();
    int count = cur.getInt(0);
    cur.close();
    db.close();

    return count;
  }

  public boolean isNotifEmpty(Context mContext,String name){
    boolean status = true;
    int count = 0;

    db = mContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    Cursor cur = db.rawQuery("SELECT count(*) FROM `notif_" + name + "`", null);
    cur.moveToFirst();
    count = cur.getInt(0);
    cur.close();
    db.close();

    // For example, a count of 3 returns false, and only a count of 0 leaves status true.
    if (count > 0) {
      status = false;
    }

    return status;
  }

  public int getlastidnotif(Context mContext,String name){
    db = mContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    // Counting first avoids reading a row from an empty result when the table has no rows.
    Cursor cur = db.rawQuery("SELECT count(*) FROM `notif_" + name + "`", null);
    cur.moveToFirst();
    int count = cur.getInt(0);
    cur.close();
    if (count > 0) {
      // Takes the highest id, so for ids 1, 2 and 7 the method returns 7. An empty table returns
      // 0.
      Cursor cur2 = db.rawQuery("SELECT `id` FROM `notif_" + name + "` WHERE 1 ORDER BY `id` DESC LIMIT 1;", null);
      cur2.moveToFirst();
      if (cur2 == null) {
        db.close();
        return 0;
      } else {
        int id = cur2.getInt(0);
        cur2.close();
        db.close();
        return id;
      }
    } else {
      db.close();
      return 0;
    }
  }

  public void InsertNotif(Context mContext,String name, int id, String title, String content, String isLink, String linkuri, String messageID) throws Exception {
    db = mContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    // The values are bound as parameters and is_read starts at '0'. Any SQLException from a
    // duplicate id or messageID is passed to the caller.
    db.execSQL("INSERT INTO `notif_" + name + "` (`id`,`title`, `content`, `isLink`, `LinkURI`, `is_read`, `messageID`) VALUES (?,?,?,?,?,'0',?)",
        new Object[]{id, title, content, isLink, linkuri, messageID});
    db.close();
  }

  public List<String[]> readNotif(Context mContext,String name,int limit) {

    db = mContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    // LIMIT 0,n means offset 0 and at most n rows, so this returns the newest page by id.
    Cursor cur = db.rawQuery("SELECT * FROM `notif_" + name + "` WHERE 1 ORDER BY `id` DESC LIMIT 0," + limit + ";", null);
    List<String[]> data = new ArrayList<String[]>();
    cur.moveToFirst();
    // On an empty result moveToFirst leaves the cursor after the last row, so the loop is skipped
    // and an empty list is returned.
    while (cur.isAfterLast() == false) {
      int id = cur.getInt(0);
      String tit = cur.getString(2);
      String desc = cur.getString(3);
      int linkornot = cur.getInt(4);
      String link = cur.getString(5);
      int is_read = cur.getInt(6);
      String date = cur.getString(7);

      // Each entry has seven strings: id, title, content, isLink, LinkURI, is_read, date.
      // messageID (column 1) is skipped.
      data.add(new String[]{Integer.toString(id), tit, desc, Integer.toString(linkornot), link, Integer.toString(is_read), date});

      cur.moveToNext();
    }
    cur.close();
    db.close();
    return data;
  }

  public List<String[]> nextNotif(Context mContext,String name,int limit,int start) {
    db = mContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    Log.d("MIME","SELECT * FROM `notif_" + name + "` WHERE 1 ORDER BY `id` DESC LIMIT " + start + "," + limit + ";");
    // LIMIT start,limit skips start rows, so start 20 with limit 10 returns the 21st to 30th rows
    // by descending id. The row layout is the same as in readNotif.
    Cursor cur = db.rawQuery("SELECT * FROM `notif_" + name + "` WHERE 1 ORDER BY `id` DESC LIMIT " + start + "," + limit + ";", null);
    List<String[]> data = new ArrayList<String[]>();
    cur.moveToFirst();
    while (cur.isAfterLast() == false) {
      int id = cur.getInt(0);
      String tit = cur.getString(2);
      String desc = cur.getString(3);
      int linkornot = cur.getInt(4);
      String link = cur.getString(5);
      int is_read = cur.getInt(6);
      String date = cur.getString(7);

      data.add(new String[]{Integer.toString(id), tit, desc, Integer.toString(linkornot), link, Integer.toString(is_read), date});

      cur.moveToNext();
    }
    cur.close();
    db.close();
    return data;
  }

  //Notification Content loader
  public String[] loadnotif(Context mContext,String name,int ID) {

    // A row with this ID must exist. With no match moveToFirst fails, and reading a column from
    // the empty cursor throws.
    db = mContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    Cursor cur = db.rawQuery("SELECT `title`,`content`,`isLink`,`LinkURI` FROM `notif_" + name + "` WHERE `id` = " + ID, null);
    cur.moveToFirst();
    String title = cur.getString(0);
    String desc = cur.getString(1);
    // isLink is read as a string here, unlike readNotif, which reads it as an int.
    String linkornot = cur.getString(2);
    String link = cur.getString(3);
    String data[] = new String[]{title, desc, linkornot, link};
    cur.close();
    db.close();
    return data;
  }
  //set read notif

  public void readednotif(Context mContext,String name,int ID) {
    db = mContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

    // After this update the row no longer counts in CountNotif.
    db.execSQL("UPDATE `notif_" + name + "` SET `is_read` = '1' WHERE `id` = " + ID);
    db.close();
  }

  public Cursor getData() {
    SQLiteDatabase sqLiteDatabase = _openHelper.getReadableDatabase();
    if (sqLiteDatabase != null) {
      // Returns rows aimed at the current userid together with rows that have an empty target.
      // date is a text column, so the order follows string comparison.
      String sql = "SELECT * FROM notification WHERE target = ? OR target = '' ORDER BY date DESC";
      Log.e("userrrr",userid);
      // The caller owns the returned cursor and must close it. The database stays open for the
      // cursor's use.
      return sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(userid)});
    } else {
      return null;
    }
  }

  public Cursor getCount() {

    SQLiteDatabase sqLiteDatabase = _openHelper.getReadableDatabase();

    if (sqLiteDatabase != null) {
      // The count table is keyed by the lower-cased user that insertCount stores, which matches
      // how userid is stored.
      String sql = "SELECT * FROM count WHERE user = ?";
      return sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(userid)});
    } else {
      return null;
    }
  }

  public Cursor getCountNull() {

    SQLiteDatabase sqLiteDatabase = _openHelper.getReadableDatabase();

    if (sqLiteDatabase != null) {
      // Selects the count rows stored with an empty user name.
      String sql = "SELECT * FROM count WHERE user = ''";
      return sqLiteDatabase.rawQuery(sql, null);
    } else {
      return null;
    }
  }

  public Cursor getUser() {

    SQLiteDatabase sqLiteDatabase = _openHelper.getReadableDatabase();

    if (sqLiteDatabase != null) {
      // This query reads userid; the static getUser(String) of the same name only sets it.
      String sql = "SELECT * FROM user WHERE username = ?";
      return sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(userid)});
    } else {
      return null;
    }
  }

  public Cursor getAllUser() {

    SQLiteDatabase sqLiteDatabase = _openHelper.getReadableDatabase();

    if (sqLiteDatabase != null) {
      String sql = "SELECT * FROM user";
      return sqLiteDatabase.rawQuery(sql, null);
    } else {
      return null;
    }
  }
  /**
   * Maps the columns to different keys: body becomes "message" and imgntf becomes "imageurl". With
   * no match the method returns an empty ContentValues, not null, and it closes the database
   * either way.
   */
  public ContentValues get(long id) {
    SQLiteDatabase sqLiteDatabase = _openHelper.getReadableDatabase();

    if (sqLiteDatabase == null) {
      return null;
    }

    ContentValues values = new ContentValues();
    Cursor cursor = sqLiteDatabase.rawQuery("select _id, title, body, imgntf, date from notification where _id = ?", new String[] {
      String.valueOf(id)
    });

    if (cursor.moveToNext()) {

      values.put("id", cursor.getLong(0));
      values.put("title", cursor.getString(1));
      values.put("message", cursor.getString(2));
      values.put("imageurl", cursor.getString(3));
      values.put("date", cursor.getString(4));
    }

    cursor.close();
    sqLiteDatabase.close();

    return values;
  }


  public Cursor getUserFingerPrint(String username){
    SQLiteDatabase sqLiteDatabase = _openHelper.getReadableDatabase();
    if (sqLiteDatabase == null) {
      return null;
    }

    // The username is lower-cased here to match insertFingerprint, so the lookup ignores letter
    // case.
    return sqLiteDatabase.rawQuery("SELECT * FROM fingerprint WHERE username=?", new String[]{username.toLowerCase()});
  }

  public long insertFingerprint(String username,String password, String status, String device){
    SQLiteDatabase sqLiteDatabase = _openHelper.getWritableDatabase();
    if (sqLiteDatabase == null) {
      return 0;
    }

    ContentValues values = new ContentValues();
    values.put("username", username.toLowerCase());
    values.put("password", password);
    values.put("status", status);
    values.put("device", device);
    // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails. 0 is returned only
    // when no database is available.
    long _id = sqLiteDatabase.insert("fingerprint", null, values);
    sqLiteDatabase.close();

    return _id;
  }

  public long updateFingerprint(int _id, String user, String status){

    SQLiteDatabase sqLiteDatabase = _openHelper.getWritableDatabase();
    if (sqLiteDatabase == null) {
      return 0;
    }

    ContentValues values = new ContentValues();

    Log.e("status",status);

    values.put("status", status);

    // Both _id and the lower-cased user must match. The return value is the number of rows
    // changed, so 0 means no match.
    long rows = sqLiteDatabase.update("fingerprint", values, "_id=" + _id + " AND username=?", new String[]{user.toLowerCase()});
    sqLiteDatabase.close();
    return rows;
  }

  public long insertData(String messageid,String target, String title, String body, String webbody, String isLink, String linkURI, String type, String imgNotif, String NotifMessage, String isRead, String date) {

    SQLiteDatabase sqLiteDatabase = _openHelper.getWritableDatabase();
    if (sqLiteDatabase == null) {
      return 0;
    }

    ContentValues values = new ContentValues();
    values.put("messageId", messageid);
    values.put("target", target);
    values.put("title", title);
    values.put("body", body);
    values.put("webbody", webbody);
    values.put("isLink",isLink);
    values.put("LinkURI", linkURI);
    values.put("type", type);
    // SQLite column names ignore case, so imgNtf fills the imgntf column declared in onCreate.
    values.put("imgNtf", imgNotif);
    values.put("NotifMessage", NotifMessage);
    values.put("isRead", isRead);
    values.put("date", date);
    // Returns the new _id, which loadnotification, readnotification and delete take as their key.
    long _id = sqLiteDatabase.insert("notification", null, values);
    sqLiteDatabase.close();

    return _id;
  }

  public long insertCount(Integer count, String user) {

    SQLiteDatabase sqLiteDatabase = _openHelper.getWritableDatabase();
    if (sqLiteDatabase == null) {
      return 0;
    }

    ContentValues values = new ContentValues();
    values.put("count", count);
    values.put("user", user.toLowerCase());
    long _id = sqLiteDatabase.insert("count", null, values);
    sqLiteDatabase.close();

    return _id;
  }


  public long insertUser(String user) {

    SQLiteDatabase sqLiteDatabase = _openHelper.getWritableDatabase();
    if (sqLiteDatabase == null) {
      return 0;
    }

    ContentValues values = new ContentValues();
    values.put("username", user.toLowerCase());
    // The user table has no unique constraint, so calling this twice for the same name adds two
    // rows.
    long _id = sqLiteDatabase.insert("user", null, values);
    Log.e("userid", String.valueOf(_id));
    sqLiteDatabase.close();

    return _id;
  }



  public long updateCount(long _id, long count,String user) {

    SQLiteDatabase sqLiteDatabase = _openHelper.getWritableDatabase();
    if (sqLiteDatabase == null) {
      return 0;
    }

    ContentValues values = new ContentValues();
    // Puts _id back with its own value, so the key of the row does not change.
    values.put("_id", _id);
    values.put("count", count);
    values.put("user", user.toLowerCase());

    // Returns the number of updated rows. The row must match both _id and the lower-cased user.
    long rows = sqLiteDatabase.update("count", values, "_id=" + _id + " AND user=?", new String[]{user.toLowerCase()});
    sqLiteDatabase.close();
    return rows;
  }

  public Cursor loadnotification(long _id){


    SQLiteDatabase sqLiteDatabase = _openHelper.getWritableDatabase();
    if (sqLiteDatabase == null) {
      return null;
    }

    // The cursor covers every column in schema order, and the caller must close it.
    return sqLiteDatabase.rawQuery("SELECT * FROM notification WHERE _id = '" + _id + "'", null);
  }




  public long readnotification(long _id, String read){
    SQLiteDatabase sqLiteDatabase = _openHelper.getWritableDatabase();
    if (sqLiteDatabase == null) {
      return 0;
    }

    ContentValues values = new ContentValues();
    values.put("isRead", read);

    String whereClause = "_id = ?";
    // read is stored as given, so callers must use the same isRead values that insertData wrote.
    long rows = sqLiteDatabase.update("notification", values, whereClause, new String[]{ String.valueOf(_id) });
    sqLiteDatabase.close();
    return rows;

  }

  public long readallnotification(String read){
    SQLiteDatabase sqLiteDatabase = _openHelper.getWritableDatabase();
    if (sqLiteDatabase == null) {
      return 0;
    }

    ContentValues values = new ContentValues();
    values.put("isRead", read);

    // A null where clause updates every notification row, whatever its target user.
    long rows = sqLiteDatabase.update("notification", values, null, null);
    sqLiteDatabase.close();
    return rows;

  }

  public void delete(long _id) {
    SQLiteDatabase sqLiteDatabase = _openHelper.getWritableDatabase();
    if (sqLiteDatabase == null) {
      return;
    }

    String whereClause = "_id = ?";
    // Removes at most one row, because _id is the autoincrement primary key.
    sqLiteDatabase.delete("notification", whereClause, new String[] {
      String.valueOf(_id)
    });

    sqLiteDatabase.close();

  }

  public void deleteAll() {
    SQLiteDatabase sqLiteDatabase = _openHelper.getWritableDatabase();
    if (sqLiteDatabase == null) {
      return;
    }
    // Clears every notification for all targets. The count, user and fingerprint tables are left
    // as they are.
    sqLiteDatabase.delete("notification", null, null);
    sqLiteDatabase.close();

  }
  /**
   * An inner class rather than a static one, so onCreate can assign the outer dbase field.
   */
  class SimpleSQLiteOpenHelper extends SQLiteOpenHelper {

    SimpleSQLiteOpenHelper (Context context) {
      super(context, "notification.db", null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      // Runs only when notification.db does not exist yet. Every column except _id and count is
      // text, including isRead, isLink and date.
      db.execSQL("create table notification (_id integer primary key autoincrement, messageId text, target text, title text, body text, webbody text, isLink text, LinkURI text, type text, imgntf text, NotifMessage text, isRead text, date text)");
      db.execSQL("create table count (_id integer primary key autoincrement, count integer, user text)");
      db.execSQL("create table user (_id integer primary key autoincrement, username text)");
      db.execSQL("create table fingerprint (_id integer primary key autoincrement, username text, password text, status text, device text)");
      dbase = db;
    }

    /**
     * The version passed to super stays 1, so this runs only if that number is raised. It would
     * then leave the existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
  }

  public static void getUser(String user) {
    // Stores the user in lower case, matching how insertCount, insertUser and insertFingerprint
    // store names. A null user throws here.
    userid = user.toLowerCase();
  }
}
