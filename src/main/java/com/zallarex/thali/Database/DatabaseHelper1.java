/*
 * Keeps cart items in a local SQLite table, one row per insert, holding product id, title, price,
 * quantity and timing. Callers insert new items, update or delete rows by product id, read all
 * rows newest first, or look rows up by product id; the read methods return open cursors that the
 * caller must close. product_id is not unique, so update and delete act on every row that carries
 * the id. clearTable empties the cart, and a version change drops the table.
 */
package com.zallarex.thali.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper1 extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ThaliDatabaseNew2";
    private static final String TABLE_Thali = "ThaliTableNew2";
    private static final int DATABASE_VERSION = 1;
    private static final String Cart_Id = "product_id";

    public DatabaseHelper1(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the integer primary key, so SQLite assigns it on insert, and getData sorts on it
        // to tell newer rows from older ones.
        String table_Cart = "create table " + TABLE_Thali + "(id integer primary key, product_id integer, title text, price integer, quantity integer, timing String)";

        db.execSQL(table_Cart);
    }

    /**
     * Adds a new row every time, even if the product is already in the table; updateCart is the
     * call that changes an existing item.
     */
    public boolean insertCart(int product_id, String title, int price, int quantity, String timing) {
        System.out.println("====================================================");
        System.out.println(timing + "insert");
        System.out.println("====================================================");
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Cart_Id, product_id);
        contentValues.put("title", title);
        contentValues.put("price", price);
        contentValues.put("quantity", quantity);
        contentValues.put("timing", timing);
        db.insert(TABLE_Thali, null, contentValues);
        return true;
    }

    public Cursor getData() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Sorting by id in descending order puts the most recently inserted item first.
        Cursor res = db.rawQuery("select * from " + TABLE_Thali + " order by id desc ", null);
        return res;
    }

    public Cursor getRow(int product_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM  " + TABLE_Thali + "  WHERE product_id = " + product_id, null);
        return res;
    }


//code for updating price, quantity and timing in sqlite
    public boolean updateCart(int product_id, int price, int quantity, String timing) {
        System.out.println("====================================================");
        System.out.println(timing + "Update");
        System.out.println("===================================================");

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues args = new ContentValues();

        args.put("price", price);
        args.put("quantity", quantity);
        args.put("timing", timing);

        // update returns the number of rows changed, so false means no row had this product id.
        return db.update(TABLE_Thali, args, Cart_Id + "=" + product_id, null) > 0;
    }

    //code for deleting cart item from sqlite
    public Integer deleteCart(int product_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed, which is 0 when the product is not in the table.
        return db.delete(TABLE_Thali, Cart_Id + "=" + product_id, null);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop the table if it existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Thali);
        // Create the table again
        onCreate(db);
    }

    public void clearTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        System.out.println("db : " + db);
        // A null where-clause deletes every row, and i holds how many rows were removed.
        int i = db.delete(TABLE_Thali, null, null);
        System.out.println("db delete: " + i);
    }

}
