/*
 * Caches promotions and products from the API in a local SQLite database, reached through one
 * shared instance from getInstance. putPromos and putProducts each replace a whole table in one
 * transaction, and the present methods add or remove special product rows under the reserved ids
 * -1 and -2. The get methods map rows back to Item by column position, so their indexes depend on
 * the column order in the create statements.
 */
package com.JalveTix.Olympus.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.JalveTix.Olympus.api.model.ItemResponse.Item;

import java.util.ArrayList;
import java.util.List;

public class Helper extends SQLiteOpenHelper {

	/**
	 * Changing this value triggers onUpgrade, which drops both tables, so all cached rows are lost
	 * on a version change.
	 */
	private static final int VERSION = 3;

	private static final String DB_NAME = "db";

	private static final String DROP_PROMO = "drop table if exists promo";

	private static final String DROP_PRODUCTS = "drop table if exists products";

	/**
	 * This column order fixes the cursor indexes used for promos: id 0, title 1, small_description
	 * 2, large_description 3, image_url 4.
	 */
	private static final String CREATE_PROMO = "create table promo(" + "id int primary key, " + "title text, " + "small_description text, "
			+ "large_description text, " + "image_url text)";

	/**
	 * Same layout as promo with price at index 4, which moves image_url to index 5.
	 */
	private static final String CREATE_PRODUCTS = "create table products(" + "id int primary key, " + "title text, " + "small_description text, "
			+ "large_description text, " + "price int, " + "image_url text)";

	private static Helper sInstance;

	private static final Object mLock = new Object();

	/**
	 * Creates the helper on the first call while holding mLock, so concurrent callers share one
	 * instance. Keeping the application context means the singleton never holds an Activity.
	 */
	public static Helper getInstance(Context context) {
		synchronized ( mLock ) {
			if (sInstance == null) {
				sInstance = new Helper(context.getApplicationContext());
			}
		}
		return sInstance;
	}

	private Helper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_PROMO);
		db.execSQL(CREATE_PRODUCTS);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(DROP_PROMO);
		db.execSQL(DROP_PRODUCTS);
		onCreate(db);

	}

	/**
	 * Replaces every promo row with the given list. The delete and the inserts commit together,
	 * and an exception before setTransactionSuccessful rolls back to the previous rows.
	 */
	public void putPromos(List<Item> promos) {
		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();
		db.beginTransaction();

		try {
			db.delete("promo", null, null);
			for (Item promo : promos) {
				values.put("id", promo.getId());
				values.put("title", promo.getTitle());
				values.put("small_description", promo.getSmallDescription());
				values.put("large_description", promo.getLargeDescription());
				values.put("image_url", promo.getImageUrl());
				db.insert("promo", null, values);
				// One ContentValues is reused across items, and clearing it keeps one item's
				// fields out of the next insert.
				values.clear();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Works like putPromos, but the unfiltered delete also removes the -1 and -2 present rows, so
	 * presents must be put again after this call.
	 */
	public void putProducts(List<Item> products) {
		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();
		db.beginTransaction();
		try {
			db.delete("products", null, null);
			for (Item product : products) {
				values.put("id", product.getId());
				values.put("title", product.getTitle());
				values.put("small_description", product.getSmallDescription());
				values.put("large_description", product.getLargeDescription());
				values.put("price", product.getPrice());
				values.put("image_url", product.getImageUrl());
				db.insert("products", null, values);
				values.clear();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Stores the first present under id -1 outside any transaction, and a null product is ignored.
	 * If a -1 row already exists, the insert fails on the primary key and the old row stays, so
	 * deleteFirstPresent must run first to replace it.
	 */
	public void putFirstPresent(Item product) {
		if ( product != null ) {
			SQLiteDatabase db = getReadableDatabase();
			ContentValues values = new ContentValues();
			values.put("id", -1);
			values.put("title", product.getTitle());
			values.put("small_description", product.getSmallDescription());
			values.put("large_description", product.getLargeDescription());
			values.put("price", product.getPrice());
			values.put("image_url", product.getImageUrl());
			db.insert("products", null, values);
		}
	}

	/**
	 * Stores the free present under id -2 with its price forced to 0, so getProducts sorts it
	 * ahead of the paid products.
	 */
	public void putFreePresent(Item product) {
		if ( product != null ) {
			SQLiteDatabase db = getReadableDatabase();
			ContentValues values = new ContentValues();
			Log.d("logtag","add free present");
			values.put("id", -2);
			values.put("title", product.getTitle());
			values.put("small_description", product.getSmallDescription());
			values.put("large_description", product.getLargeDescription());
			values.put("price", 0);
			values.put("image_url", product.getImageUrl());
			db.insert("products", null, values);
		} else {
			Log.d("logtag","free is null!!");
		}
	}

	public List<Item> getPromos() {
		List<Item> items = new ArrayList<>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from promo order by id desc", null);
		while (cursor.moveToNext()) {
			// The promo table has no price column, so -1 is passed for the price.
			Item item = new Item(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), -1, cursor.getString(4));
			items.add(item);
		}
		cursor.close();
		return items;

	}

	public List<Item> getProducts() {
		List<Item> items = new ArrayList<>();
		SQLiteDatabase db = getReadableDatabase();
		// Returns the real products (id 0 and up) plus the free present, leaving out the first
		// present at -1. For example, prices 300, 0 and 150 come back in the order 0, 150, 300.
		Cursor cursor = db.rawQuery("select * from products where id >= 0 or id=-2 order by price asc", null);
		while (cursor.moveToNext()) {
			Log.d("logtag","product " + cursor.getInt(0));
			Item item = new Item(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4), cursor.getString(5));
			items.add(item);
		}
		cursor.close();
		return items;
	}

	public Item getPromoItem(int id) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from promo where id=" + id, null);
		if (cursor.moveToNext()) {
			Item item = new Item(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), -1, cursor.getString(4));
			cursor.close();
			return item;
		}
		cursor.close();
		return null;
	}

	public Item getProductItem(int id) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from products where id=" + id, null);
		if (cursor.moveToNext()) {
			Item item = new Item(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4), cursor.getString(5));
			cursor.close();
			return item;
		}
		cursor.close();
		return null;
	}

	/**
	 * Reads the row that getProducts hides, and returns null when no first present is stored.
	 */
	public Item getFirstPresent() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from products where id=-1", null);
		if (cursor.moveToNext()) {
			Item item = new Item(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4), cursor.getString(5));
			cursor.close();
			return item;
		}
		cursor.close();
		return null;
	}

	public void deleteFirstPresent() {
		SQLiteDatabase db = getReadableDatabase();
		db.execSQL("delete from products where id=-1");
	}

	public void deleteFreePresent() {
		SQLiteDatabase db = getReadableDatabase();
		db.execSQL("delete from products where id=-2");
	}
}
