/*
 * Stores the app's local data in one SQLite database: a club/user table, per-club settings, tab
 * and floating-button layouts, received notifications, a cart of ordered dishes with two levels of
 * add-ons, and saved addresses. The nested SQLiteOpenHelper builds the tables on first use and
 * upgrades older schemas step by step to version 11. Every adapter method reads or writes through
 * the single db field, which open() and openRead() set and close() or db.close() shut. Methods
 * that do not open the database themselves need an earlier open() call. The cart methods open and
 * close on their own, so the handle is closed after they return.
 */
package com.dalvetra.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.appscrip.stripe.R;
import com.dalvetra.pojo.DatabaseSavingAddons;
import com.dalvetra.pojo.DatabaseSavingOrder;
import com.dalvetra.pojo.Deleteuserpojo;
import com.dalvetra.pojo.DishSubSubMods;
import com.dalvetra.pojo.SavingAddress;
import com.dalvetra.utility.Utility;

import java.util.ArrayList;

public class DBAdapter
{
	/**
	 * Column names for the clubsdetail table, which keeps a last-modified date and a floating flag
	 * per club. Its club column is clubid, while clubsinformaton uses club_id.
	 */
	private static final String KEY_CLUB_ID = "clubid";

	private static final String KEY_CLUB_NAME = "club_name";

	private static final String KEY_LAST_MODIFIED = "club_last_modified";

	private static final String KEY_FLOTING_ENABLE = "floating_enable";

	/**
	 * Column names for the clubs_tab_detail and clubs_float_detail tables. Rows in both are
	 * grouped by club and ordered by the stored position values.
	 */
	private static final String KEY_TAB_ID = "tab_id";

	private static final String KEY_FLOAT_ID = "float_id";

	private static final String KEY_TAB_POS = "tab_pos";

	private static final String KEY_FLOAT_POS = "float_pos";

	private static final String KEY_FLOAT_NAME = "float_name";

	private static final String KEY_TAB_NAME = "tab_name";

	private static final String KEY_TAB_IAMGE_ON = "tab_image_on";

	private static final String KEY_TAB_IMAGE_OFF = "tab_image_off";

	private static final String KEY_FLOAT_IMAGE_ON = "float_image_on";

	private static final String KEY_FLOAT_IMAGE_OFF = "float_image_off";

	private static final String KEY_FLOAT_LINK = "float_link";

	private static final String KEY_FLOAT_TYPE = "float_type";

	private static final String KEY_TAB_CLUB_ID = "tab_club_id";

	/**
	 * Has the same value as KEY_TAB_CLUB_ID, so the floating-button table's club column is also
	 * named tab_club_id. Queries on clubs_float_detail must use this constant, not KEY_CLUBID or
	 * KEY_CLUB_ID.
	 */
	private static final String KEY_FLOAT_CLUB_ID = "tab_club_id";

	/**
	 * club_id is the club column in clubsinformaton, fortees_notification and clubs_order_table.
	 * The user column is userid in clubsinformaton but user_id in the notification and order
	 * tables.
	 */
	private static final String KEY_CLUBID = "club_id";

	private static final String KEY__FORTEES_USERID = "user_id";

	private static final String KEY__FORTEES_CLUBID = "club_id";

	/**
	 * Columns of fortees_notification. Each row is one stored notification, keyed only by club,
	 * user and the notification id string.
	 */
	private static final String KEY_NAME = "name";

	private static final String KEY_DATE = "date";

	private static final String KEY_TIMESTAMP = "datetimestamp";

	private static final String KEY_TITLE = "title";

	private static final String KEY_FORTEESNOTIFICATIONID =
			"fortees_notificationid";

	private static final String KEY_NOTIFICATION_TYPE = "notification_type";

	private static final String KEY_LOCATIONID = "not_locId";

	/**
	 * Database file name handed to SQLiteOpenHelper together with DATABASE_VERSION.
	 */
	private static final String DATABASE_NAME = "ClubDB";

	/**
	 * Columns of clubsinformaton, one row per club a user is signed into. Most update methods find
	 * the row by both this user id and KEY_CLUBID.
	 */
	private static final String KEY_USERID = "userid";

	private static final String KEY_CLUBNAME = "clubname";

	private static final String KEY_CLUBLOGO = "clublogo";

	private static final String KEY_DETAILS = "details";

	private static final String KEY_VIEWTYPE = "viewtype";

	private static final String KEY_BGCOLOR = "bgcolour";

	private static final String KEY_BGTHEME = "bgtheme";

	private static final String KEY_FONTCOLOR = "fontcolor";

	private static final String KEY_STATUS = "status";

	private static final String KEY_SETTINGSURL = "settingurl";

	private static final String KEY_NEWSLETTERURL = "newsletterurl";

	private static final String KEY_GUESTPOLICY = "guestpolicy";

	private static final String KEY_FNAME = "firstname";

	private static final String KEY_LNAME = "lastname";

	private static final String KEY_DEVICEAUTH_KEY = "deviceauthkey";

	private static final String KEY_MEMBERID = "memberid";

	/**
	 * The stored column name is spelled notifiaction_on, so any raw SQL must use that spelling.
	 * Values are strings, and getNotificationOnOff treats a missing value as "0".
	 */
	private static final String KEY_NOTIFICATION_ON = "notifiaction_on";

	private static final String KEY_LASTNOTIFIACTION_DATE =
			"lastnotification_date";

	private static final String CLUBSHOWING = "clubshowing";

	private static final String KEY_GETFORTEES_CLUBID = "getfortees_clubid";

	private static final String CLUB_WEBSITE = "club_website";

	/**
	 * Text flag. Upgraded databases default it to 'false', and UpdateContactVersionChangeDetail
	 * overwrites it with the caller's string.
	 */
	private static final String KEY_VERSION_CHANGE = "versionchanged";

	/**
	 * Integer flag. insertContact always writes 0, and UpdateTestUser or
	 * UpdateContactVersionChangeDetail change it later.
	 */
	private static final String KEY_TEST_USER = "test_user";

	private static final String KEY_LAST_TIME_STAMP =
			"lastnotification_time_stamp";

	public static final String KEY_PROFILE_PIC = "profile_pic";

	public static final String KEY_CADDIE_PAY = "caddie_pay";

	private static final String KEY_ADVANCE_MORE = "advance_more";

	private static final String KEY_BEVERAGE_SUPPORT = "beverage_cart_support";

	/**
	 * Unread count kept as text. insertContact seeds "0", and updateContactNotificationCount
	 * replaces it with the caller's string.
	 */
	private static final String KEY_NOTIFICATION_COUNT = "count_notification";

	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade with the stored version as
	 * oldVersion. Each schema change needs a matching if (oldVersion < N) step.
	 */
	private static final int DATABASE_VERSION = 11;

	/*ADRESS TABLE*/
	private static final String ADDRS_TABLE = "addrsTable";
	/**
	 * addrsTable columns. adreskeyid is an autoincrement primary key, which makes this the only
	 * table here with a key the database fills in.
	 */
	private static final String ADRS_KEY_ID = "adreskeyid";
	private static final String ADRS_NICKNAME = "adresNickname";
	private static final String ADRS_STREET = "adrsStreet";
	private static final String ADRS_CITY = "adrsCity";
	private static final String ADRS_STATE = "adrsState";
	private static final String ADRS_ZIP_CODE = "adrsZipCode";
	private static final String ADRS_HOUSE_NO = "houseno";
	/*ADRESS TABLE*/


	/*CART ITEM*/
	private static final String ORDER_ID = "order_id";
	/**
	 * DISH_ID maps to the column named id and holds the dish's own id. ORDER_ID, not DISH_ID,
	 * links a cart row to its add-on rows.
	 */
	private static final String DISH_ID = "id";
	private static final String DISH_NAME = "dish_name";
	private static final String LOCATION_ID = "location_id";
	private static final String LOCATION_NAME = "location_name";
	private static final String QUANTITY = "qty";
	private static final String TAX = "tax";
	private static final String PRICE = "price";
	private static final String RE_ORDER = "re_order";
	private static final String SERVICE_CHARGE = "service_charge";
	/**
	 * COMMENT and DESCRIPTION are two separate text columns, desc and description, read back by
	 * setDesc and setDescription.
	 */
	private static final String COMMENT = "desc";
	private static final String DESCRIPTION = "description";
	private static final String ORDER_USER_ID = "user_id";
	private static final String ORDER_CLUB_ID = "club_id";

	/**
	 * Columns of the add-on table and the sub-add-on table. main_order_id points back to the cart
	 * row's order_id, and subModId ties each sub-add-on to its add-on.
	 */
	private static final String MAIN_ORDER_ID = "main_order_id";
	private static final String ADDONS_NAME = "subModName";
	private static final String ADDONS_ID = "subModId";
	private static final String ADDONS_PRICE = "subModPrice";
	private static final String MAIN_ITEM_ID = "modId";
	private static final String CAT_ID = "catId";
	private static final String CAT_NAME = "catName";
	private static final String MOD_NAME = "modName";
	/**
	 * Stored as integer 1 or 0. getAllSubSubAddons only sets the selected flag when it reads 1.
	 */
	private static final String IS_SELECTED_SUB_ID = "isSelected";
	private static final String SUB_SUB_ADDON_ID = "subSubAddOnId";
	private static final String SUB_SUB_ADDONS_NAME = "subSubModName";
	private static final String SUB_SUB_ADDONS_PRICE = "subSubModPrice";
	/*CART ITEM*/

	private static final String DATABASE_USER_TABLE = "clubsinformaton";

	private static final String DATABASE_CLUB_TABLE = "clubsdetail";

	private static final String DATABASE_FLOAT_BUTTON_TABLE =
			"clubs_float_detail";

	private static final String DATABASE_TAB_BAR_TABLE = "clubs_tab_detail";

	private static final String DATABASE_USER_NOTIFICATION_TABLE =
			"fortees_notification";

	private static final String DATABASE_ORDER_TABLE = "clubs_order_table";

	private static final String DATABASE_ORDER_ADDON_TABLE = "clubs_addons_table";

	private static final String DATABASE_SUB_SUB_ADDONS_TABLE = "clubs_sub_addons_table";

	/**
	 * Sub-add-on rows have no key of their own. They are found by main_order_id together with
	 * subModId.
	 */
	private static final String DATABASE_SUB_SUB_ADDONS_TABLE_CREATE =
			"create table if not exists clubs_sub_addons_table(subModId text,subSubAddOnId text,subSubModName text,isSelected integer,subSubModPrice text,main_order_id integer);";

	/**
	 * The cart table has no primary key or unique constraint, so the schema does not stop two rows
	 * from sharing an order_id.
	 */
	private static final String DATABASE_ORDER_TABLE_CREATE =
			"create table if not exists clubs_order_table (" + ORDER_ID +
					" integer," + DISH_ID + " text," + DISH_NAME + " text," +
					LOCATION_ID + " text," + LOCATION_NAME + " text," +
					QUANTITY + " integer," + RE_ORDER + " integer," + PRICE +
					" text," + TAX + " text," + SERVICE_CHARGE + " text," +
					DESCRIPTION + " text," + COMMENT + " text," + ORDER_USER_ID +
					" text," + ORDER_CLUB_ID + " text," + CAT_ID + " text," +
					CAT_NAME + " text" + ");";

	private static final String DATABASE_ORDER_ADDON_TABLE_CREATE =
			"create table if not exists clubs_addons_table(" + ADDONS_ID +
					" text," + MAIN_ORDER_ID + " integer," + ADDONS_NAME +
					" text," + MAIN_ITEM_ID + " text," + ADDONS_PRICE +
					" text," + MOD_NAME + " text" + ");";

	/**
	 * Lacks IF NOT EXISTS and runs only from onCreate, where the file is new. It already contains
	 * every column that the upgrade steps add to this table, including profile_pic and caddie_pay.
	 */
	private static final String DATABASE_USER_TABLE_CREATE =
			"create table clubsinformaton (" + KEY_CLUBID + " integer, " +
					KEY_USERID + " integer," + KEY_TEST_USER + " integer," +
					KEY_CLUBNAME + " text, " + KEY_CLUBLOGO + " text," +
					KEY_DETAILS + " text, " + KEY_VIEWTYPE + " text, " +
					KEY_BGCOLOR + " text, " + KEY_BGTHEME + " text," +
					KEY_FONTCOLOR + " text," + KEY_ADVANCE_MORE + " text," +
					KEY_CADDIE_PAY + " text," + KEY_VERSION_CHANGE + " text," +
					KEY_STATUS + " text, " + KEY_SETTINGSURL + " text," +
					KEY_NEWSLETTERURL + " text," + KEY_GUESTPOLICY + " text," +
					"pendingnotifications text," +
					KEY_FNAME + " text, " + KEY_LNAME + " text," +
					KEY_DEVICEAUTH_KEY + " text, " + KEY_MEMBERID + " text," +
					KEY_BEVERAGE_SUPPORT + " text," + KEY_LASTNOTIFIACTION_DATE +
					" text," + KEY_LAST_TIME_STAMP + " text," + KEY_PROFILE_PIC +
					" text," + KEY_NOTIFICATION_COUNT + " text," + CLUBSHOWING +
					" text," + KEY_GETFORTEES_CLUBID + " integer," + CLUB_WEBSITE +
					" text," + KEY_NOTIFICATION_ON + " text" + ");";

	/**
	 * One row per club. insertClubDetail does not check for an existing row, so callers use
	 * UpdateLastmodified or UpdateClubDetail for clubs already stored.
	 */
	private static final String DATABASE_CLUB_CREATE =
			"create table if not exists clubsdetail (" + KEY_CLUB_ID +
					" integer, " + KEY_LAST_MODIFIED + " text, " +
					KEY_FLOTING_ENABLE + " text," + KEY_CLUB_NAME + " text" + ");";

	/**
	 * Floating buttons for a club. The image-off column is declared here, but
	 * insertClubFloatingBtnDetail never writes it.
	 */
	private static final String DATABASE_FLOAT_BUTTON_CREATE =
			"create table if not exists clubs_float_detail (" + KEY_FLOAT_ID +
					" integer, " + KEY_FLOAT_POS + " integer," +
					KEY_FLOAT_CLUB_ID + " integer, " + KEY_FLOAT_NAME +
					" text," + KEY_FLOAT_IMAGE_ON + " text, " +
					KEY_FLOAT_IMAGE_OFF + " text, " + KEY_FLOAT_LINK +
					" text," + KEY_FLOAT_TYPE + " text" + ");";

	private static final String KEY_TAB_ISEXTRA = "tab_isextra";

	/**
	 * tab_isextra holds the text '0' or '1'. It splits a club's tabs into the main bar and the
	 * extra list read by the two getters.
	 */
	private static final String DATABASE_TAB_CREATE =
			"create table if not exists clubs_tab_detail (" + KEY_TAB_ID +
					" integer, " + KEY_TAB_POS + " integer," + KEY_TAB_CLUB_ID +
					" integer, " + KEY_TAB_NAME + " text," + KEY_TAB_IAMGE_ON +
					" text," + KEY_TAB_ISEXTRA + " text," + KEY_TAB_IMAGE_OFF +
					" text" + ");";

	private static final String KEY_URL_TYPE = "urlType";

	private static final String KEY_URL = "url";

	/**
	 * Notification rows. not_locId, urlType and url were added to older databases by the version 6
	 * and version 11 upgrade steps.
	 */
	private static final String DATABASE_CREATE_USER_NOTIFICATION =
			"create table if not exists fortees_notification(" + KEY__FORTEES_CLUBID +
					" integer ," + KEY__FORTEES_USERID + " integer," + KEY_NAME +
					" text, " + KEY_DATE + " text," + KEY_TIMESTAMP + " text," +
					KEY_TITLE + " text," + KEY_FORTEESNOTIFICATIONID + " text," +
					KEY_NOTIFICATION_TYPE + " text," + KEY_LOCATIONID + " text, " +
					KEY_URL_TYPE + " text, " + KEY_URL + " text" + ");";

	/**
	 * Used by the version 5 upgrade step. The empty-string default lets existing rows take the new
	 * NOT NULL column.
	 */
	private static final String ALTER_TBL_PROFILE_URL =
			"ALTER TABLE clubsinformaton ADD COLUMN profile_pic text not null DEFAULT '';";

	/**
	 * Address rows are not scoped by club or user. extractalladdress returns every row in the
	 * table.
	 */
	private static final String CREATE_ADRS_TABLE =
			"CREATE TABLE IF NOT EXISTS addrsTable(adreskeyid INTEGER PRIMARY KEY AUTOINCREMENT,adrsStreet VARCHAR,adrsCity text,adresNickname " +
					"text,adrsState text,houseno text,adrsZipCode text)";

	/**
	 * Shared handle for every adapter method. It is replaced by open() and openRead() and shut by
	 * close() or db.close(), so it may point at a closed database between calls.
	 */
	private SQLiteDatabase db;

	private DatabaseHelper DBHelper;

	/**
	 * Creates and migrates the schema the first time getWritableDatabase or getReadableDatabase
	 * opens the file. It keeps the Context so onDowngrade can show an alert.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		private Context mContext;

		DatabaseHelper(Context context)
		{
			// Passing DATABASE_VERSION here is what decides whether onCreate, onUpgrade or
			// onDowngrade runs when the database is opened.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			this.mContext = context;
			Utility.printLog("create DatabaseHelper ");
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// All nine statements share one try, so an SQLException stops the ones after it. The
			// exception is only logged, which leaves those later tables missing.
			try
			{
				db.execSQL(DATABASE_USER_TABLE_CREATE);
				db.execSQL(DATABASE_CREATE_USER_NOTIFICATION);
				db.execSQL(DATABASE_CLUB_CREATE);
				db.execSQL(DATABASE_FLOAT_BUTTON_CREATE);
				db.execSQL(DATABASE_TAB_CREATE);
				db.execSQL(DATABASE_ORDER_TABLE_CREATE);
				db.execSQL(DATABASE_ORDER_ADDON_TABLE_CREATE);
				db.execSQL(DATABASE_SUB_SUB_ADDONS_TABLE_CREATE);
				db.execSQL(CREATE_ADRS_TABLE);
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// The steps below are cumulative and run in order. For example, upgrading from 4 to 11
			// runs the <5, <6, <8, <9, <10 and <11 blocks, and then the drops at the end.
			Utility.printLog("onUpgradeMthd" + oldVersion + "newVersion" +
					newVersion);
			// These CREATE statements sit outside any try, so a failure here leaves onUpgrade with
			// an exception. clubsinformaton is not created here because it already exists at these
			// versions.
			if(oldVersion <3)
			{
				Utility.printLog("upgrading status");
				db.execSQL(DATABASE_CREATE_USER_NOTIFICATION);
				db.execSQL(DATABASE_CLUB_CREATE);
				db.execSQL(DATABASE_FLOAT_BUTTON_CREATE);
				db.execSQL(DATABASE_TAB_CREATE);
				db.execSQL(DATABASE_ORDER_TABLE_CREATE);
				db.execSQL(DATABASE_ORDER_ADDON_TABLE_CREATE);
				db.execSQL(DATABASE_SUB_SUB_ADDONS_TABLE_CREATE);
				db.execSQL(CREATE_ADRS_TABLE);

				// The ALTERs share one try. If a column already exists, SQLite rejects that ALTER
				// and every ALTER after it in this block is skipped.
				try
				{
					db.execSQL("ALTER TABLE clubsinformaton ADD COLUMN " +
							KEY_LAST_TIME_STAMP
							+ " text not null DEFAULT '';");
					db.execSQL("ALTER TABLE clubsinformaton ADD COLUMN " +
							KEY_NOTIFICATION_ON +
							" text not null DEFAULT '1';");
					db.execSQL("ALTER TABLE clubsinformaton ADD COLUMN " +
							KEY_TEST_USER +
							" integer not null DEFAULT '0';");
					db.execSQL("ALTER TABLE clubsinformaton ADD COLUMN " +
							KEY_VERSION_CHANGE +
							" text not null DEFAULT 'false';");

					db.execSQL("ALTER TABLE clubsinformaton ADD COLUMN " +
							KEY_ADVANCE_MORE +
							" text not null DEFAULT 'false';");

					db.execSQL("ALTER TABLE clubsinformaton ADD COLUMN " +
							KEY_CADDIE_PAY +
							" text not null DEFAULT 'false';");

					db.execSQL("ALTER TABLE clubsinformaton ADD COLUMN " +
							KEY_BEVERAGE_SUPPORT +
							" text not null DEFAULT 'false';");
				}
				catch(SQLException e)
				{
					e.printStackTrace();
				}
			}
			// When the <3 block already added caddie_pay, the second ALTER here throws and is
			// caught. profile_pic is still added because it comes first.
			if(oldVersion <5)
			{
				try
				{
					Utility.printLog("upgrading profie");
					db.execSQL(ALTER_TBL_PROFILE_URL);
					db.execSQL("ALTER TABLE clubsinformaton ADD COLUMN " +
							KEY_CADDIE_PAY +
							" text not null DEFAULT 'false';");
				}
				catch(SQLException e)
				{
					e.printStackTrace();
				}
			}
			// Three ALTERs in one try. If the notification or tab column already exists, for
			// example because the <3 block just created that table with current DDL, the
			// statements after it are skipped.
			if(oldVersion <6)
			{
				try
				{
					Utility.printLog("upgrading tab");
					db.execSQL("ALTER TABLE fortees_notification ADD COLUMN not_locId " +
							"text not null DEFAULT '';");
					db.execSQL("ALTER TABLE clubs_tab_detail ADD COLUMN " +
							KEY_TAB_ISEXTRA +
							" text not null DEFAULT '0';");

					db.execSQL("ALTER TABLE clubsinformaton ADD COLUMN " +
							KEY_CADDIE_PAY +
							" text not null DEFAULT 'false';");
				}
				catch(SQLException e)
				{
					e.printStackTrace();
				}
			}
			if(oldVersion < 8)
			{
				try
				{
					Utility.printLog("upgrading tab");
					// IF NOT EXISTS makes this a no-op when the <3 block has already created the
					// table during the same upgrade.
					db.execSQL(DATABASE_SUB_SUB_ADDONS_TABLE_CREATE);
				}
				catch(SQLException e)
				{
					e.printStackTrace();
				}
			}
			if(oldVersion < 9)
			{
				try
				{
					Utility.printLog("upgrading tab");
					// A cart table created during this upgrade by the <3 block already has catId,
					// so this ALTER then throws. catName is skipped in that case, but it is also
					// already present.
					db.execSQL("ALTER TABLE clubs_order_table ADD COLUMN " +
							CAT_ID + " text not null DEFAULT '';");
					db.execSQL("ALTER TABLE clubs_order_table ADD COLUMN " +
							CAT_NAME + " text not null DEFAULT '';");
				}
				catch(SQLException e)
				{
					e.printStackTrace();
				}
			}

			// DEFAULT '0' on an integer column is stored as integer 0 through SQLite type
			// affinity. Each ALTER has its own try, so a column that already exists in one table
			// does not stop the other table's column from being added.
			if (oldVersion < 10) {
				try {
					Utility.printLog("upgrading tab to 10");
					db.execSQL("ALTER TABLE clubs_sub_addons_table ADD COLUMN " +
							MAIN_ORDER_ID + " integer not null DEFAULT '0';");
				} catch (SQLException e) {
					e.printStackTrace();
				}
				try {
					db.execSQL("ALTER TABLE clubs_addons_table ADD COLUMN " +
							MOD_NAME + " text not null DEFAULT '';");
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

			if (oldVersion < 11) {
				try {
					Utility.printLog("upgrading tab to 11");
					// Two separate ALTERs in one try. If url_type already exists, the url ALTER is
					// skipped.
					db.execSQL("ALTER TABLE fortees_notification ADD COLUMN " +
							KEY_URL_TYPE + " text not null DEFAULT '';");
					db.execSQL("ALTER TABLE fortees_notification ADD COLUMN " +
							KEY_URL + " text not null DEFAULT '';");
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

			// Runs on every upgrade, whatever oldVersion is. IF EXISTS makes each drop a no-op
			// once the table is gone, and none of these three names is a table defined in this
			// class.
			String DROP_TABLE_IF_EXIST =
					"DROP TABLE IF EXISTS " + "fortees";
			db.execSQL(DROP_TABLE_IF_EXIST);

			DROP_TABLE_IF_EXIST = "DROP TABLE IF EXISTS " + "club";
			db.execSQL(DROP_TABLE_IF_EXIST);

			DROP_TABLE_IF_EXIST = "DROP TABLE IF EXISTS " + "user";
			db.execSQL(DROP_TABLE_IF_EXIST);
		}

		/**
		 * Overriding this replaces SQLiteOpenHelper's default downgrade handling, which throws. No
		 * schema change is made here; the user only sees a message.
		 */
		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			try
			{
				// The title comes from the com.appscrip.stripe resource class and the message from
				// the com.dalvetra.fortees one. Any failure, such as a context that cannot show a
				// dialog, is caught and logged.
				Utility.showAlert(mContext, mContext.getString(R.string.app_name),
						mContext.getString(com.dalvetra.fortees.R.string.msgDbUpdate));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public DBAdapter(Context ctx)
	{
		// Builds the helper only. No file is opened until open(), openRead() or a method that
		// calls them runs.
		DBHelper = new DatabaseHelper(ctx);
	}

	public DBAdapter open() throws SQLException
	{
		// The first call creates or upgrades the schema through DatabaseHelper. Returning this
		// lets callers chain, as in new DBAdapter(ctx).open().
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		// Closes the helper's database, so db is left holding a closed handle. Any later method
		// that uses db without opening it first fails until open() is called again.
		DBHelper.close();
	}

	private DBAdapter openRead() throws SQLException
	{
		// Shares the db field with open(), so a later write through db uses whatever handle this
		// call returned.
		db = DBHelper.getReadableDatabase();
		return this;
	}

	public long insertContact(int clubid, int userid, String clubname,
							  String clublogo, String viewtype, String bgcolour, String bgtheme,
							  String fontcolor, String status, String settingurl, String newsletterurl,
							  String guestpolicy, String firstname, String lastname,
							  String deviceauthkey, String memberid, String lastnotificationdate,
							  String clubshowing, int getfortees_clubid, String club_website,
							  String beverage_cart_support, String notifiaction_on, String advance_more, String caddie_pay)
	{
		// Inserts a new row without checking for an existing club/user pair, so a repeat call adds
		// a second row. The return value is the new row id, or -1 if the insert fails.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CLUBID, clubid);
		initialValues.put(KEY_USERID, userid);
		initialValues.put(KEY_CLUBNAME, clubname);
		initialValues.put(KEY_CLUBLOGO, clublogo);
		initialValues.put(KEY_VIEWTYPE, viewtype);
		initialValues.put(KEY_BGCOLOR, bgcolour);
		initialValues.put(KEY_BGTHEME, bgtheme);
		initialValues.put(KEY_FONTCOLOR, fontcolor);
		initialValues.put(KEY_STATUS, status);
		initialValues.put(KEY_SETTINGSURL, settingurl);
		initialValues.put(KEY_NEWSLETTERURL, newsletterurl);
		initialValues.put(KEY_GUESTPOLICY, guestpolicy);
		initialValues.put(KEY_FNAME, firstname);
		// New rows always start as non-test users with a notification count of "0". Columns not
		// put here (details, versionchanged, profile_pic and the last time stamp) get NULL on a
		// freshly created database, but take the ALTER defaults on an upgraded one.
		initialValues.put(KEY_TEST_USER, 0);
		initialValues.put(KEY_LNAME, lastname);
		initialValues.put(KEY_DEVICEAUTH_KEY, deviceauthkey);
		initialValues.put(KEY_MEMBERID, memberid);
		initialValues.put(KEY_LASTNOTIFIACTION_DATE, lastnotificationdate);
		initialValues.put(CLUBSHOWING, clubshowing);
		initialValues.put(KEY_GETFORTEES_CLUBID, getfortees_clubid);
		initialValues.put(CLUB_WEBSITE, club_website);
		initialValues.put(KEY_BEVERAGE_SUPPORT, beverage_cart_support);
		initialValues.put(KEY_NOTIFICATION_ON, notifiaction_on);
		initialValues.put(KEY_NOTIFICATION_COUNT, "0");
		initialValues.put(KEY_ADVANCE_MORE, advance_more);
		initialValues.put(KEY_CADDIE_PAY, caddie_pay);
		return db.insert(DATABASE_USER_TABLE, null, initialValues);
	}

	public boolean UpdateContactMoreDetail(int clubId, int userid,
										   String settingurl, String newsletterurl, String guestpolicy, String profilePic)
	{
		// Returns true when at least one row matched. The where clause is built from the two ints,
		// so no selection arguments are needed.
		ContentValues args = new ContentValues();
		args.put(KEY_NEWSLETTERURL, newsletterurl);
		args.put(KEY_GUESTPOLICY, guestpolicy);
		args.put(KEY_SETTINGSURL, settingurl);
		args.put(KEY_PROFILE_PIC, profilePic);
		return db.update(DATABASE_USER_TABLE, args,
				KEY_CLUBID + "=" + clubId + " AND " + KEY_USERID + "=" + userid,
				null) > 0;
	}

	public boolean UpdateClubLogoDetail(int clubId, int userid, String clubName,
										String clublogo)
	{
		// Overwrites only the name and logo of the matching club/user row.
		ContentValues args = new ContentValues();
		args.put(KEY_CLUBNAME, clubName);
		args.put(KEY_CLUBLOGO, clublogo);
		return db.update(DATABASE_USER_TABLE, args,
				KEY_CLUBID + "=" + clubId + " AND " + KEY_USERID + "=" + userid,
				null) > 0;
	}

	public boolean UpdateCaddiePay(int clubId, String caddiePay, int userid)
	{
		// Each of these single-column setters targets the row for the user and club, and reports
		// whether any row changed.
		ContentValues args = new ContentValues();
		args.put(KEY_CADDIE_PAY, caddiePay);
		return db.update(DATABASE_USER_TABLE, args,
				KEY_USERID + "=" + userid + " AND " + KEY_CLUBID + "=" + clubId,
				null) > 0;
	}

	public boolean UpdateMoreTab(int clubId, String moreResponce, int userid)
	{
		// moreResponce is stored as-is in advance_more, the same column that
		// UpdateContactVersionChangeDetail fills from carrito.
		ContentValues args = new ContentValues();
		args.put(KEY_ADVANCE_MORE, moreResponce);
		return db.update(DATABASE_USER_TABLE, args,
				KEY_USERID + "=" + userid + " AND " + KEY_CLUBID + "=" + clubId,
				null) > 0;
	}

	public boolean UpdateTestUser(int clubId, int istestuser, int userid)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_TEST_USER, istestuser);
		return db.update(DATABASE_USER_TABLE, args,
				KEY_USERID + "=" + userid + " AND " + KEY_CLUBID + "=" + clubId,
				null) > 0;
	}

	public boolean UpdateNotifiactionONOFf(int clubId, String notificationOnOff,
										   int userid)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_NOTIFICATION_ON, notificationOnOff);
		return db.update(DATABASE_USER_TABLE, args,
				KEY_USERID + "=" + userid + " AND " + KEY_CLUBID + "=" + clubId,
				null) > 0;
	}

	public boolean UpdateContactVersionChangeDetail(int clubId,
													int userid, int getforteesClubid, String versionchanged, int vclubid,
													int vuserId, String vclubname, String vclublogo,
													String viewtype, String club_website, String carrito,
													boolean isdbTestUser)
	{
		// Finds the row by the old clubId and userid, then may rewrite both keys to vclubid and
		// vuserId. Later lookups must use the new pair.
		ContentValues args = new ContentValues();
		args.put(KEY_CLUBID, vclubid);
		args.put(KEY_USERID, vuserId);
		args.put(KEY_GETFORTEES_CLUBID, getforteesClubid);
		args.put(KEY_VERSION_CHANGE, versionchanged);
		args.put(KEY_CLUBNAME, vclubname);
		args.put(KEY_CLUBLOGO, vclublogo);
		args.put(KEY_VIEWTYPE, viewtype);

		// The mapping is inverted: isdbTestUser true stores 0 and false stores 1.
		if(isdbTestUser)
			args.put(KEY_TEST_USER, 0);
		else
			args.put(KEY_TEST_USER, 1);

		args.put(CLUB_WEBSITE, club_website);
		args.put(KEY_ADVANCE_MORE, carrito);

		return db.update(DATABASE_USER_TABLE, args,
				KEY_CLUBID + "=" + clubId + " AND " + KEY_USERID + "=" + userid,
				null) > 0;
	}

	public String getVersionStatus(int clubId, int userid)
	{
		// This query runs before openRead(), so db must already be open when the method is called.
		// The openRead() call after it only reassigns the handle.
		Cursor mCursor = db.query(true, DATABASE_USER_TABLE,
				new String[]{KEY_VERSION_CHANGE},
				KEY_CLUBID + "=" + clubId + " AND " + KEY_USERID + "=" + userid,
				null, null, null, null, null);

		openRead();

		String versionStatus = null;
		if(mCursor != null)
			mCursor.moveToFirst();

		// Returns null when no row matches.
		if(mCursor != null && mCursor.getCount() > 0)
		{
			versionStatus = (mCursor.getString(mCursor.getColumnIndex(KEY_VERSION_CHANGE)));
		}

		if(mCursor != null)
		{
			mCursor.close();
		}
		return versionStatus;
	}

	public String getNotificationOnOff(int clubId, int userid)
	{
		// Opens its own readable handle first, so unlike getVersionStatus it does not need an
		// earlier open().
		openRead();

		Cursor mCursor = db.query(true, DATABASE_USER_TABLE,
				new String[]{KEY_NOTIFICATION_ON},
				KEY_CLUBID + "=" + clubId + " AND " + KEY_USERID + "=" + userid,
				null, null, null, null, null);

		if(mCursor != null)
			mCursor.moveToFirst();

		String notificationStatus = null;
		if(mCursor != null && mCursor.getCount() > 0)
		{
			notificationStatus =
					(mCursor.getString(mCursor.getColumnIndex(KEY_NOTIFICATION_ON)));
		}

		if(mCursor != null)
		{
			mCursor.close();
		}

		// A missing row or a NULL column both come back as "0".
		if(notificationStatus == null)
			notificationStatus = "0";

		return notificationStatus;
	}

	public Cursor getAllContacts()
	{
		// Opens a writable handle and returns the cursor unpositioned; the caller must move and
		// close it. advance_more is not among the columns, unlike in getContact.
		open();
		return db.query(DATABASE_USER_TABLE, new String[]{KEY_CLUBID,
						KEY_USERID, KEY_CLUBNAME, KEY_CLUBLOGO, KEY_VIEWTYPE,
						KEY_BGCOLOR, KEY_BGTHEME, KEY_FONTCOLOR, KEY_STATUS,
						KEY_SETTINGSURL, KEY_NEWSLETTERURL, KEY_GUESTPOLICY, KEY_FNAME,
						KEY_LNAME, KEY_DEVICEAUTH_KEY, KEY_MEMBERID,
						KEY_LASTNOTIFIACTION_DATE, CLUBSHOWING, KEY_GETFORTEES_CLUBID,
						CLUB_WEBSITE, KEY_NOTIFICATION_ON, KEY_BEVERAGE_SUPPORT, KEY_TEST_USER,
						KEY_LAST_TIME_STAMP, KEY_PROFILE_PIC}, null, null,
				null, null, null);
	}

	public int getAllContactCount()
	{
		open();
		// Loads every row only to count them. The cursor is closed before returning, but db stays
		// open.
		String countQuery = "SELECT  * FROM " + DATABASE_USER_TABLE;
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	public Cursor getContact(long clubId, int userId) throws SQLException
	{

		// Needs an open db. The cursor is moved to the first row and is empty when the pair is not
		// stored, so callers should check getCount() and close it.
		Cursor mCursor = db.query(true, DATABASE_USER_TABLE, new String[]{
						KEY_CLUBID, KEY_USERID, KEY_CLUBNAME, KEY_CLUBLOGO, KEY_VIEWTYPE,
						KEY_BGCOLOR, KEY_BGTHEME, KEY_FONTCOLOR, KEY_STATUS,
						KEY_SETTINGSURL, KEY_NEWSLETTERURL, KEY_GUESTPOLICY, KEY_FNAME,
						KEY_LNAME, KEY_DEVICEAUTH_KEY, KEY_MEMBERID,
						KEY_LASTNOTIFIACTION_DATE, CLUBSHOWING, KEY_GETFORTEES_CLUBID,
						CLUB_WEBSITE, KEY_NOTIFICATION_ON, KEY_BEVERAGE_SUPPORT,
						KEY_TEST_USER, KEY_ADVANCE_MORE, KEY_LAST_TIME_STAMP,
						KEY_PROFILE_PIC}, KEY_CLUBID + "=" + clubId + " AND "
						+ KEY_USERID + "=" + userId, null, null, null, null, null);
		if(mCursor != null)
			mCursor.moveToFirst();
		return mCursor;
	}

	public Cursor getShowingClub(String clubNeedToShow) throws SQLException
	{
		// clubNeedToShow is spliced into the SQL unquoted, so it must be a literal SQLite can
		// parse, such as a number. A word would be read as a column name and fail.
		Cursor mCursor = db.query(true, DATABASE_USER_TABLE, new String[]{
						KEY_CLUBID, KEY_USERID, KEY_CLUBNAME, KEY_CLUBLOGO, KEY_VIEWTYPE,
						KEY_BGCOLOR, KEY_BGTHEME, KEY_FONTCOLOR, KEY_STATUS,
						KEY_SETTINGSURL, KEY_NEWSLETTERURL, KEY_GUESTPOLICY, KEY_FNAME,
						KEY_LNAME, KEY_DEVICEAUTH_KEY, KEY_MEMBERID,
						KEY_LASTNOTIFIACTION_DATE, CLUBSHOWING, KEY_GETFORTEES_CLUBID,
						CLUB_WEBSITE, KEY_NOTIFICATION_ON, KEY_BEVERAGE_SUPPORT,
						KEY_TEST_USER, KEY_ADVANCE_MORE, KEY_LAST_TIME_STAMP,
						KEY_PROFILE_PIC}, CLUBSHOWING + "=" + clubNeedToShow,
				null, null, null, null, null);
		if(mCursor != null)
			mCursor.moveToFirst();
		return mCursor;
	}

	public boolean deleteContact(long clubid, int userId)
	{
		// Removes only the given user's row for that club.
		return db.delete(DATABASE_USER_TABLE, KEY_CLUBID + "=" + clubid +
				" AND " + KEY_USERID + "=" + userId, null) > 0;
	}

	public boolean deleteclubContact(long clubid)
	{
		// Removes the club's rows for every user.
		return db.delete(DATABASE_USER_TABLE, KEY_CLUBID + "=" + clubid, null) > 0;
	}

	public Deleteuserpojo extractFromContactTable()
	{
		// Opens its own writable handle. Only the first row is read, and null is returned when the
		// table is empty.
		db = DBHelper.getWritableDatabase();

		String selectQuery = "SELECT  * FROM " + DATABASE_USER_TABLE;
		Cursor mCursor = db.rawQuery(selectQuery, null);

		Deleteuserpojo deleteuserpojo = null;
		Utility.printLog("mCursor count  " + mCursor.getCount());
		if(mCursor.moveToFirst())
		{
			deleteuserpojo = new Deleteuserpojo();
			deleteuserpojo.setKEY_CLUBID(mCursor.getInt(mCursor.getColumnIndex(KEY_CLUBID)));
			deleteuserpojo.setKEY_USERID(mCursor.getInt(mCursor.getColumnIndex(KEY_USERID)));
			deleteuserpojo.setKEY_CLUBNAME(mCursor.getString(mCursor.getColumnIndex(KEY_CLUBNAME)));
			deleteuserpojo.setKEY_CLUBLOGO(mCursor.getString(mCursor.getColumnIndex(KEY_CLUBLOGO)));
			deleteuserpojo.setKEY_DETAILS(mCursor.getString(mCursor.getColumnIndex(KEY_DETAILS)));
			deleteuserpojo.setKEY_VIEWTYPE(mCursor.getString(mCursor.getColumnIndex(KEY_VIEWTYPE)));
			deleteuserpojo.setKEY_BGCOLOR(mCursor.getString(mCursor.getColumnIndex(KEY_BGCOLOR)));
			deleteuserpojo.setKEY_BGTHEME(mCursor.getString(mCursor.getColumnIndex(KEY_BGTHEME)));
			deleteuserpojo.setKEY_FONTCOLOR(mCursor.getString(mCursor.getColumnIndex(KEY_FONTCOLOR)));
			deleteuserpojo.setKEY_STATUS(mCursor.getString(mCursor.getColumnIndex(KEY_STATUS)));
			deleteuserpojo.setKEY_SETTINGSURL(mCursor.getString(mCursor.getColumnIndex(KEY_SETTINGSURL)));
			deleteuserpojo.setKEY_NEWSLETTERURL(mCursor.getString(mCursor.getColumnIndex(KEY_NEWSLETTERURL)));
			deleteuserpojo.setKEY_FNAME(mCursor.getString(mCursor.getColumnIndex(KEY_FNAME)));
			deleteuserpojo.setKEY_LNAME(mCursor.getString(mCursor.getColumnIndex(KEY_LNAME)));
			deleteuserpojo.setKEY_MEMBERID(mCursor.getString(mCursor.getColumnIndex(KEY_MEMBERID)));
			deleteuserpojo.setKEY_NOTIFICATION_ON(mCursor.getString(mCursor.getColumnIndex(KEY_NOTIFICATION_ON)));
			deleteuserpojo.setKEY_LASTNOTIFIACTION_DATE(mCursor.getString(mCursor.getColumnIndex(KEY_LASTNOTIFIACTION_DATE)));
			deleteuserpojo.setCLUBSHOWING(mCursor.getString(mCursor.getColumnIndex(CLUBSHOWING)));
			deleteuserpojo.setKEY_GETFORTEES_CLUBID(mCursor.getInt(mCursor.getColumnIndex(KEY_GETFORTEES_CLUBID)));
			deleteuserpojo.setCLUB_WEBSITE(mCursor.getString(mCursor.getColumnIndex(CLUB_WEBSITE)));
			deleteuserpojo.setKEY_TEST_USER(mCursor.getInt(mCursor.getColumnIndex(KEY_TEST_USER)));
			deleteuserpojo.setKEY_PROFILE_PIC(mCursor.getString(mCursor.getColumnIndex(KEY_PROFILE_PIC)));
		}
		mCursor.close();
		return deleteuserpojo;
	}

	public long insertClubDetail(int clubid, String modified_date,
								 String club_name, String floatingEnable)
	{
		Utility.printLog("insert modified date ");
		// Always inserts a new row. A second call for the same club leaves two rows, and the
		// getters below then see both.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CLUB_ID, clubid);
		initialValues.put(KEY_LAST_MODIFIED, modified_date);
		initialValues.put(KEY_CLUB_NAME, club_name);
		initialValues.put(KEY_FLOTING_ENABLE, floatingEnable);
		return db.insert(DATABASE_CLUB_TABLE, null, initialValues);
	}

	public Cursor getClubDetail(int clubid)
	{
		// Opens its own handle. Any IllegalStateException from moving the cursor is logged, and
		// the cursor is still returned.
		open();

		Cursor mCursor = db.query(true, DATABASE_CLUB_TABLE, new String[]{
						KEY_LAST_MODIFIED, KEY_FLOTING_ENABLE},
				KEY_CLUB_ID + "=" + clubid, null, null, null, null, null);
		if(mCursor != null)
			try
			{
				mCursor.moveToFirst();
			}
			catch(IllegalStateException e)
			{
				e.printStackTrace();
			}
		return mCursor;
	}

	public Cursor getClubInfo(int clubid)
	{
		// Runs the same query as getClubDetail.
		open();

		Cursor mCursor = db.query(true, DATABASE_CLUB_TABLE, new String[]{
						KEY_LAST_MODIFIED, KEY_FLOTING_ENABLE},
				KEY_CLUB_ID + "=" + clubid, null, null, null, null, null);
		if(mCursor != null)
			try
			{
				mCursor.moveToFirst();
			}
			catch(IllegalStateException e)
			{
				e.printStackTrace();
			}
		return mCursor;
	}

	public boolean UpdateClubDetail(int clubid, String flotingEnable)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_FLOTING_ENABLE, flotingEnable);
		// Both updates change every row stored for the club and return true when at least one row
		// changed.
		return db.update(DATABASE_CLUB_TABLE, args, KEY_CLUB_ID + "=" + clubid,
				null) > 0;
	}

	public boolean UpdateLastmodified(int clubid, String modified_date)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_LAST_MODIFIED, modified_date);
		return db.update(DATABASE_CLUB_TABLE, args, KEY_CLUB_ID + "=" + clubid,
				null) > 0;
	}

	public void insertClubTabDetail(int tabId, int clubId, int tabPos,
									String tabName, String tabImageOn, String isExtra)
	{
		// tab_image_off is not written, so it stays NULL. isExtra must be "0" or "1" for
		// getTabbarPostion or getExtraTabbarPostion to return the row.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_TAB_ID, tabId);
		initialValues.put(KEY_TAB_CLUB_ID, clubId);
		initialValues.put(KEY_TAB_POS, tabPos);
		initialValues.put(KEY_TAB_NAME, tabName);
		initialValues.put(KEY_TAB_IAMGE_ON, tabImageOn);
		initialValues.put(KEY_TAB_ISEXTRA, isExtra);

		long id = db.insert(DATABASE_TAB_BAR_TABLE, null, initialValues);
		Utility.printLog("insert club tab detail " + id);
	}

	public Cursor getTabbarPostion(int clubId)
	{
		// The unquoted 0 still matches the stored text '0', because SQLite applies the column's
		// text affinity to the literal. With no ORDER BY, callers sort by tab_pos if they need bar
		// order.
		Cursor mCursor = db.query(true, DATABASE_TAB_BAR_TABLE, new String[]{
						KEY_TAB_ID, KEY_TAB_CLUB_ID, KEY_TAB_POS, KEY_TAB_NAME,
						KEY_TAB_IAMGE_ON, KEY_TAB_ISEXTRA},
				KEY_TAB_ISEXTRA + "=" + "0" + " AND " + KEY_TAB_CLUB_ID +
						"=" + clubId, null, null, null, null, null);
		if(mCursor != null)
			mCursor.moveToFirst();
		return mCursor;
	}

	public Cursor getExtraTabbarPostion(int clubId)
	{
		// Returns only rows whose tab_isextra is '1', moved to the first row. The tab_isextra
		// column itself is not included in the cursor.
		Cursor mCursor = db.query(true, DATABASE_TAB_BAR_TABLE, new String[]{
						KEY_TAB_ID, KEY_TAB_CLUB_ID, KEY_TAB_POS, KEY_TAB_NAME,
						KEY_TAB_IAMGE_ON},
				KEY_TAB_CLUB_ID + "=" + clubId + " AND " +
						KEY_TAB_ISEXTRA + "=" + "1", null, null, null, null, null);
		if(mCursor != null)
			mCursor.moveToFirst();
		return mCursor;
	}

	public void DeleteTabBar(int clubId)
	{
		// Deletes both main and extra tabs for the club. DeleteExtraTabBar below removes only the
		// extra ones.
		db.delete(DATABASE_TAB_BAR_TABLE, KEY_TAB_CLUB_ID + " = " + clubId,
				null);
	}

	public void DeleteExtraTabBar(int clubId)
	{
		db.delete(DATABASE_TAB_BAR_TABLE, KEY_TAB_CLUB_ID + "=" + clubId + " AND " +
				KEY_TAB_ISEXTRA + "=" + "1", null);
	}

	public long insertClubFloatingBtnDetail(int floatingId, int clubId,
											int floatingPos, String floatingName, String floatingType,
											String floatingLink, String floatingImageOn)
	{
		// The club id goes into tab_club_id, the column name shared with the tab table. Returns
		// the new row id, or -1 on failure.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_FLOAT_ID, floatingId);
		initialValues.put(KEY_FLOAT_CLUB_ID, clubId);
		initialValues.put(KEY_FLOAT_POS, floatingPos);
		initialValues.put(KEY_FLOAT_NAME, floatingName);
		initialValues.put(KEY_FLOAT_TYPE, floatingType);
		initialValues.put(KEY_FLOAT_LINK, floatingLink);
		initialValues.put(KEY_FLOAT_IMAGE_ON, floatingImageOn);

		Utility.printLog("insert club floate detail " + clubId);

		return db.insert(DATABASE_FLOAT_BUTTON_TABLE, null, initialValues);
	}

	public Cursor getFloatingButtonPostion(int clubId)
	{

		// Needs an open db. The cursor has no ORDER BY, so float_pos gives the button order.
		Cursor mCursor = db.query(true, DATABASE_FLOAT_BUTTON_TABLE,
				new String[]{KEY_FLOAT_ID, KEY_FLOAT_POS, KEY_FLOAT_NAME,
						KEY_FLOAT_TYPE, KEY_FLOAT_LINK, KEY_FLOAT_IMAGE_ON},
				KEY_FLOAT_CLUB_ID + "=" + clubId, null, null, null, null,
				null);
		if(mCursor != null)
			mCursor.moveToFirst();
		return mCursor;
	}

	public void DeleteFloatingButtons(int clubId)
	{

		db.delete(DATABASE_FLOAT_BUTTON_TABLE, KEY_FLOAT_CLUB_ID + " = " +
				clubId, null);
	}

	public void insertUserNotification(long clubId, int userid, String name,
									   String date, String title, String not_id, String fortees_notifiaction_type,
									   String dateTimestamp, String locationId, String url_type, String url)
	{

		// No duplicate check is made, so the same notification id can be stored more than once for
		// one club and user.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY__FORTEES_CLUBID, clubId);
		initialValues.put(KEY__FORTEES_USERID, userid);
		initialValues.put(KEY_NAME, name);
		initialValues.put(KEY_DATE, date);
		initialValues.put(KEY_TITLE, title);
		initialValues.put(KEY_FORTEESNOTIFICATIONID, not_id);
		initialValues.put(KEY_NOTIFICATION_TYPE, fortees_notifiaction_type);
		initialValues.put(KEY_TIMESTAMP, dateTimestamp);
		initialValues.put(KEY_LOCATIONID, locationId);
		initialValues.put(KEY_URL_TYPE, url_type);
		initialValues.put(KEY_URL, url);
		Utility.printLog("time stamp in db  insert " + dateTimestamp);
		db.insert(DATABASE_USER_NOTIFICATION_TABLE, null, initialValues);
	}

	public ArrayList<String> getUserNotification(long clubId, int userid)
			throws SQLException
	{
		// Only the first matching row's id is added, so the list holds at most one element and is
		// empty when nothing matches.
		ArrayList<String> notificatioId = new ArrayList<String>();
		Cursor mCursor = db.query(true, DATABASE_USER_NOTIFICATION_TABLE,
				new String[]{KEY_FORTEESNOTIFICATIONID},
				KEY__FORTEES_CLUBID + "=" + clubId + " AND " +
						KEY__FORTEES_USERID + "=" + userid, null, null, null, null,
				null);
		if(mCursor != null)
			mCursor.moveToFirst();

		if(mCursor != null && mCursor.moveToFirst())
		{
			notificatioId.add(mCursor.getString(mCursor.getColumnIndex(KEY_FORTEESNOTIFICATIONID)));
		}
		mCursor.close();
		return notificatioId;
	}

	public String getUserLastnotificationcount(int clubId, int userid)
			throws SQLException
	{
		// Returns the count text as stored, or null when the club/user row does not exist.
		Cursor mCursor = db.query(true, DATABASE_USER_TABLE,
				new String[]{KEY_NOTIFICATION_COUNT},
				KEY_USERID + "=" + userid + " AND " + KEY_CLUBID +
						"=" + clubId, null, null, null, null, null);
		String count = null;
		if(mCursor != null && mCursor.moveToFirst())
		{
			count = mCursor.getString(0);
		}
		mCursor.close();
		return count;
	}

	public Cursor getAllUserNotifiactio(long clubId, int userid)
			throws SQLException
	{
		// Returns every stored notification for the club and user, moved to the first row. The
		// caller must close the cursor.
		Cursor mCursor = db.query(true, DATABASE_USER_NOTIFICATION_TABLE,
				new String[]{
				KEY__FORTEES_CLUBID,
						KEY__FORTEES_USERID,
						KEY_NAME,
						KEY_DATE,
						KEY_TITLE,
						KEY_FORTEESNOTIFICATIONID,
						KEY_NOTIFICATION_TYPE,
						KEY_TIMESTAMP,
						KEY_LOCATIONID,
						KEY_URL_TYPE,
						KEY_URL},
				KEY__FORTEES_CLUBID + "=" + clubId + " AND " + KEY__FORTEES_USERID +
						"=" + userid, null, null, null, null, null);
		if(mCursor != null)
		{
			mCursor.moveToFirst();

		}
		return mCursor;
	}

	public boolean UpdateLastNotifiactionDate(int clubId,
											  String notificationlastdate, String lastNotificationTimeStamp, int userId)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_LASTNOTIFIACTION_DATE, notificationlastdate);
		args.put(KEY_LAST_TIME_STAMP, lastNotificationTimeStamp);
		// Both values are set together so the date and the time stamp for the row stay in step.
		return db.update(DATABASE_USER_TABLE, args,
				KEY_USERID + "=" + userId + " AND " +
						KEY_CLUBID + "=" + clubId, null) > 0;
	}

	public boolean UpdateAllUserTimeStamp(String timeStamp)
	{
		// With no where clause every row is updated. The result is true whenever the table has at
		// least one row.
		ContentValues args = new ContentValues();
		args.put(KEY_LAST_TIME_STAMP, timeStamp);
		return db.update(DATABASE_USER_TABLE, args, null, null) > 0;
	}

	public boolean updateContactNotificationCount(long clubId, int userid,
												  String notificationCount)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NOTIFICATION_COUNT, notificationCount);
		// Replaces the stored count with the caller's string. The caller does any counting.
		return db.update(DATABASE_USER_TABLE, initialValues, KEY_CLUBID +
				" = " + clubId + " AND " + KEY_USERID + "=" + userid, null) > 0;
	}

	public void checkColumn(String colunmname)
	{
		try
		{
			// Probes for the column by querying it. SQLite rejects an unknown column with an
			// SQLiteException, which is a subclass of the android.database.SQLException caught
			// below.
			db.query(DATABASE_USER_TABLE, new String[]{colunmname}, null, null, null, null, null).close();
		}
		catch(SQLException e)
		{
			e.printStackTrace();

			try
			{
				// The column added here is always profile_pic, whatever name was probed. If it
				// already exists, the ALTER fails and is logged.
				db.execSQL("ALTER TABLE clubsinformaton ADD COLUMN profile_pic TEXT NOT NULL DEFAULT '';");
			}
			catch(SQLException e1)
			{
				e1.printStackTrace();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void checkCaddieColumn(String colunmname)
	{
		try
		{
			// Same probe as checkColumn, but on failure the column added is always caddie_pay.
			db.query(DATABASE_USER_TABLE, new String[]{colunmname}, null, null, null, null, null).close();
		}
		catch(SQLException e)
		{
			e.printStackTrace();

			try
			{
				db.execSQL("ALTER TABLE clubsinformaton ADD COLUMN " +
						KEY_CADDIE_PAY +
						" text not null DEFAULT 'false';");
			}
			catch(SQLException e1)
			{
				e1.printStackTrace();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public boolean deleteUserNotifiaction(int userid, int clubId)
	{
		// Removes every stored notification for the user and club, and returns true when any row
		// was deleted.
		return db.delete(DATABASE_USER_NOTIFICATION_TABLE, KEY__FORTEES_USERID +
				"=" + userid + " AND " + KEY__FORTEES_CLUBID + "=" + clubId,
				null) > 0;
	}

	public boolean deleteUserNotificationById(int userid, int clubId, String notificationId)
	{
		// The notification id is bound as an argument because it is a string, while the two int
		// ids are concatenated into the clause.
		return db.delete(DATABASE_USER_NOTIFICATION_TABLE, KEY__FORTEES_USERID +
				"=" + userid + " AND " + KEY__FORTEES_CLUBID + "=" + clubId
				+ " AND " + KEY_FORTEESNOTIFICATIONID + "=?", new String[]{notificationId}) > 0;
	}

	//ADD ORDER
	public void addOrder(DatabaseSavingOrder dbAdd)
	{
		// Opens its own handle and closes it at the end, so db is closed after this returns. The
		// order row and all its add-on rows are linked by dbAdd.getOrderId().
		open();
		ContentValues values = new ContentValues();
		values.put(ORDER_ID, dbAdd.getOrderId());
		values.put(DISH_ID, dbAdd.getId());
		values.put(DISH_NAME, dbAdd.getName());
		values.put(LOCATION_ID, dbAdd.getLocationId());
		values.put(LOCATION_NAME, dbAdd.getLocationName());
		values.put(QUANTITY, dbAdd.getQty());
		values.put(PRICE, dbAdd.getPrice());
		values.put(TAX, dbAdd.getTax());
		values.put(RE_ORDER, dbAdd.getReOrder());
		values.put(SERVICE_CHARGE, dbAdd.getServiceCharge());
		values.put(DESCRIPTION, dbAdd.getDescription());
		values.put(COMMENT, dbAdd.getDesc());

		values.put(ORDER_USER_ID, dbAdd.getUserId());
		values.put(ORDER_CLUB_ID, dbAdd.getClubId());

		// On a database upgraded through the version 9 step these columns are NOT NULL, so a null
		// would make the insert fail. An empty string works on both schemas.
		if(dbAdd.getCatId()==null)
			values.put(CAT_ID, "");
		else
			values.put(CAT_ID, dbAdd.getCatId());
		if(dbAdd.getCatName()==null)
			values.put(CAT_NAME, "");
		else
			values.put(CAT_NAME, dbAdd.getCatName());



		Utility.printLog(" taxAmount in db " + dbAdd.getTax());

		if(dbAdd.getAddons() != null && dbAdd.getAddons().size() > 0)
		{
			// One ContentValues is reused for each add-on. Every key is put again on each pass, so
			// no value carries over from the previous add-on.
			ContentValues addonsValue = new ContentValues();
			for(int i = 0; i < dbAdd.getAddons().size(); i++)
			{
				addonsValue.put(MAIN_ORDER_ID, dbAdd.getOrderId());

				addonsValue.put(MAIN_ITEM_ID, dbAdd.getAddons().get(i).getModId());
                        addonsValue.put(MOD_NAME, dbAdd.getAddons().get(i).getModName());
				addonsValue.put(ADDONS_ID, dbAdd.getAddons().get(i).getSubModId());
				Utility.printLog("exeaddOnId"+dbAdd.getAddons().get(i).getSubModId());
				addonsValue.put(ADDONS_NAME, dbAdd.getAddons().get(i).getSubModName());
				addonsValue.put(ADDONS_PRICE, dbAdd.getAddons().get(i).getSubModPrice());

				if(dbAdd.getAddons().get(i).getSubSubMods() != null && dbAdd.getAddons().get(i).getSubSubMods().size() > 0)
				{
					// For example, an order 7 with two add-ons, the first having three
					// sub-add-ons, writes three sub-add-on rows, then two add-on rows, then one
					// cart row.
					ContentValues subAddonsValue = new ContentValues();
					for(int j = 0; j < dbAdd.getAddons().get(i).getSubSubMods().size(); j++)
					{
						subAddonsValue.put(MAIN_ORDER_ID, dbAdd.getOrderId());
						subAddonsValue.put(ADDONS_ID, dbAdd.getAddons().get(i).getSubModId());
						subAddonsValue.put(SUB_SUB_ADDON_ID, dbAdd.getAddons().get(i).getSubSubMods().get(j).getSubSubModId());
						subAddonsValue.put(SUB_SUB_ADDON_ID, dbAdd.getAddons().get(i).getSubSubMods().get(j).getSubSubModId());
						subAddonsValue.put(SUB_SUB_ADDONS_NAME, dbAdd.getAddons().get(i).getSubSubMods().get(j).getSubSubModName());
						subAddonsValue.put(SUB_SUB_ADDONS_PRICE, dbAdd.getAddons().get(i).getSubSubMods().get(j).getSubSubModPrice());
						if(dbAdd.getAddons().get(i).getSubSubMods().get(j).isSelected())
						{
							subAddonsValue.put(IS_SELECTED_SUB_ID, 1);
						}
						else
						{
							subAddonsValue.put(IS_SELECTED_SUB_ID, 0);
						}
						Utility.printLog("exesubAddOnId"+dbAdd.getAddons().get(i).getSubSubMods().get(j).getSubSubModId() +"sel "+dbAdd.getAddons().get(i).getSubSubMods().get(j).isSelected());
						// Each sub-add-on row stores the order id and its parent's subModId, the
						// pair getAllSubSubAddons later filters on.
						db.insert(DATABASE_SUB_SUB_ADDONS_TABLE, null, subAddonsValue);
					}
				}
				db.insert(DATABASE_ORDER_ADDON_TABLE, null, addonsValue);
			}
		}

		// The cart row is inserted last, after all its add-on rows, and nothing here wraps the
		// inserts in a transaction.
		db.insert(DATABASE_ORDER_TABLE, null, values);
		close();
	}

	public ArrayList<DatabaseSavingOrder> getAllOrders(String locationId,String userId)
	{
		ArrayList<DatabaseSavingOrder> arrayList = new ArrayList<>();
		// Opens its own handle. Location and user are bound as arguments, and the order of the
		// rows is SQLite's, as no ORDER BY is given.
		openRead();
		Cursor mCursor = db.query(DATABASE_ORDER_TABLE, new String[]{"*"}, LOCATION_ID
				+ " = ? AND " + ORDER_USER_ID + " = ? ", new String[]{locationId,userId}, null, null, null);
		if(mCursor != null)
			mCursor.moveToFirst();

		if(mCursor != null && mCursor.getCount() > 0)
		{
			if(mCursor.isFirst())
			{
				do
				{
					DatabaseSavingOrder dbAll = new DatabaseSavingOrder();
					dbAll.setOrderId(mCursor.getInt(mCursor.getColumnIndex(ORDER_ID)));
					dbAll.setLocationId(mCursor.getString(mCursor.getColumnIndex(LOCATION_ID)));
					dbAll.setLocationName(mCursor.getString(mCursor.getColumnIndex(LOCATION_NAME)));
					dbAll.setId(mCursor.getString(mCursor.getColumnIndex(DISH_ID)));
					dbAll.setName(mCursor.getString(mCursor.getColumnIndex(DISH_NAME)));
					dbAll.setPrice(mCursor.getString(mCursor.getColumnIndex(PRICE)));
					dbAll.setTax(mCursor.getString(mCursor.getColumnIndex(TAX)));
					dbAll.setServiceCharge(mCursor.getString(mCursor.getColumnIndex(SERVICE_CHARGE)));
					dbAll.setQty(mCursor.getInt(mCursor.getColumnIndex(QUANTITY)));
					dbAll.setReOrder(mCursor.getInt(mCursor.getColumnIndex(RE_ORDER)));
					dbAll.setDescription(mCursor.getString(mCursor.getColumnIndex(DESCRIPTION)));
					dbAll.setDesc(mCursor.getString(mCursor.getColumnIndex(COMMENT)));
					dbAll.setUserId(mCursor.getString(mCursor.getColumnIndex(ORDER_USER_ID)));
					dbAll.setClubId(mCursor.getString(mCursor.getColumnIndex(ORDER_CLUB_ID)));
					// Loads the add-ons while db is still open. This must happen before the
					// db.close() below.
					dbAll.setAddons(getAllAddons(mCursor.getString(mCursor.getColumnIndex(ORDER_ID))));
					dbAll.setCatId(mCursor.getString(mCursor.getColumnIndex(CAT_ID)));
					dbAll.setCatName(mCursor.getString(mCursor.getColumnIndex(CAT_NAME)));
					arrayList.add(dbAll);
				}
				while(mCursor.moveToNext());

			}
		}
		if(mCursor != null)
			mCursor.close();
		// Closes the database object directly rather than through the helper, so callers must
		// open() again before using other methods.
		db.close();
		return arrayList;
	}

	public ArrayList<String> getAllOrdersIds(String locationId,String userId)
	{
		ArrayList<String> arrayList = new ArrayList<>();
		openRead();
		// Same filter as getAllOrders, but it collects the id column, which holds the dish id,
		// from each matching row.
		Cursor mCursor = db.query(DATABASE_ORDER_TABLE, new String[]{"*"}, LOCATION_ID
				+ " = ? AND " + ORDER_USER_ID + " = ? ", new String[]{locationId,userId}, null, null, null);
		if(mCursor != null)
			mCursor.moveToFirst();

		if(mCursor != null && mCursor.getCount() > 0)
		{
			if(mCursor.isFirst())
			{
				do
				{

                                arrayList.add( mCursor.getString(mCursor.getColumnIndex(DISH_ID)));

				}
				while(mCursor.moveToNext());

			}
		}
		if(mCursor != null)
			mCursor.close();
		// The handle is closed here as well, so db is closed after this returns.
		db.close();
		return arrayList;
	}


	//ADDONS
	private ArrayList<DatabaseSavingAddons> getAllAddons(String orderId)
	{
		// Used only while getAllOrders holds db open. The order id arrives as text, and SQLite's
		// integer affinity on main_order_id lets "7" match a stored 7.
		ArrayList<DatabaseSavingAddons> arrayList = new ArrayList<DatabaseSavingAddons>();
		Cursor mCursor = db.query(DATABASE_ORDER_ADDON_TABLE, new String[]{"*"}, MAIN_ORDER_ID
				+ " = ?", new String[]{orderId}, null, null, null);
		if(mCursor != null)
			mCursor.moveToFirst();
		if(mCursor != null && mCursor.getCount() > 0)
		{
			if(mCursor.isFirst())
			{
				do
				{
					DatabaseSavingAddons dbAddons = new DatabaseSavingAddons();
					dbAddons.setSubModId(mCursor.getString(mCursor.getColumnIndex(ADDONS_ID)));
					dbAddons.setSubModName(mCursor.getString(mCursor.getColumnIndex(ADDONS_NAME)));
					dbAddons.setSubModPrice(mCursor.getString(mCursor.getColumnIndex(ADDONS_PRICE)));
					dbAddons.setMainOrderId(mCursor.getInt(mCursor.getColumnIndex(MAIN_ORDER_ID)));
					dbAddons.setModId(mCursor.getString(mCursor.getColumnIndex(MAIN_ITEM_ID)));
                            dbAddons.setModName(mCursor.getString(mCursor.getColumnIndex(MOD_NAME)));

					// Sub-add-ons are looked up by both the order id and this add-on's subModId,
					// so the same sub-mod id in another order is not mixed in.
					dbAddons.setSubSubMods(getAllSubSubAddons(orderId,mCursor.getString(mCursor.getColumnIndex(ADDONS_ID))));
					arrayList.add(dbAddons);
				}
				while(mCursor.moveToNext());
			}
		}
		if(mCursor != null)
			mCursor.close();
		return arrayList;
	}

	private ArrayList<DishSubSubMods> getAllSubSubAddons(String orderId, String subModId)
	{
		ArrayList<DishSubSubMods> arrayList = new ArrayList<>();
		// Returns an empty list when the add-on has no stored sub-add-ons.
		Cursor mCursor = db.query(DATABASE_SUB_SUB_ADDONS_TABLE, new String[]{"*"}, MAIN_ORDER_ID
				+ " = ? AND " + ADDONS_ID + " = ?", new String[]{orderId,subModId}, null, null, null);
		if(mCursor != null)
			mCursor.moveToFirst();
		if(mCursor != null && mCursor.getCount() > 0)
		{
			if(mCursor.isFirst())
			{
				do
				{
					DishSubSubMods dbAddons = new DishSubSubMods();

					dbAddons.setSubModId(mCursor.getString(mCursor.getColumnIndex(ADDONS_ID)));
					dbAddons.setSubSubModName(mCursor.getString(mCursor.getColumnIndex(SUB_SUB_ADDONS_NAME)));
					dbAddons.setSubSubModPrice(mCursor.getString(mCursor.getColumnIndex(SUB_SUB_ADDONS_PRICE)));
					dbAddons.setSubSubModId(mCursor.getString(mCursor.getColumnIndex(SUB_SUB_ADDON_ID)));
					// Only a stored 1 sets the flag. For any other value the object keeps
					// DishSubSubMods' default.
					if(mCursor.getInt(mCursor.getColumnIndex(IS_SELECTED_SUB_ID)) ==  1)
					{
						dbAddons.setSelected(true);
					}
					arrayList.add(dbAddons);
				}
				while(mCursor.moveToNext());
			}
		}
		if(mCursor != null)
			mCursor.close();
		return arrayList;
	}

	//UPDATE QTY
	public void updateOrder(String itemId, int qty)
	{
		// itemId is matched against order_id, not the dish id. Every row with that order id gets
		// the new quantity, and db is closed afterwards.
		open();
		ContentValues values1 = new ContentValues();
		values1.put(QUANTITY, qty);
		db.update(DATABASE_ORDER_TABLE, values1, ORDER_ID + " = ?", new String[]{itemId});
		close();
	}

	//EDIT ORDER
	public void EditOrder(String orderId, DatabaseSavingOrder dbAdd)
	{
		// Changes quantity, price, tax, service charge, texts and owner on the cart row. Dish id,
		// name, location and category are left unchanged, and the add-ons are replaced wholesale.
		open();
		ContentValues values = new ContentValues();
		values.put(QUANTITY, dbAdd.getQty());
		values.put(PRICE, dbAdd.getPrice());
		values.put(TAX, dbAdd.getTax());
			values.put(SERVICE_CHARGE, dbAdd.getServiceCharge());
		values.put(DESCRIPTION, dbAdd.getDescription());
		values.put(COMMENT, dbAdd.getDesc());

		values.put(ORDER_USER_ID, dbAdd.getUserId());
		values.put(ORDER_CLUB_ID, dbAdd.getClubId());

		// The old add-on and sub-add-on rows are deleted before the new ones are written, so
		// add-ons dropped from dbAdd do not linger.
		db.delete(DATABASE_ORDER_ADDON_TABLE, MAIN_ORDER_ID + "=? ", new String[]{orderId});
		db.delete(DATABASE_SUB_SUB_ADDONS_TABLE, MAIN_ORDER_ID + "=? ", new String[]{orderId});

		if(dbAdd.getAddons() != null && dbAdd.getAddons().size() > 0)
		{
			ContentValues addonsValue = new ContentValues();
			for(int i = 0; i < dbAdd.getAddons().size(); i++)
			{
				// orderId is put as text. main_order_id's integer affinity stores numeric text as
				// an integer, so the getters still match it.
				addonsValue.put(MAIN_ORDER_ID, orderId);

				addonsValue.put(MAIN_ITEM_ID, dbAdd.getAddons().get(i).getModId());
                        addonsValue.put(MOD_NAME, dbAdd.getAddons().get(i).getModName());
				addonsValue.put(ADDONS_ID, dbAdd.getAddons().get(i).getSubModId());
				addonsValue.put(ADDONS_NAME, dbAdd.getAddons().get(i).getSubModName());
				addonsValue.put(ADDONS_PRICE, dbAdd.getAddons().get(i).getSubModPrice());

				if(dbAdd.getAddons().get(i).getSubSubMods() != null && dbAdd.getAddons().get(i).getSubSubMods().size() > 0)
				{
					ContentValues subAddonsValue = new ContentValues();
					for(int j = 0; j < dbAdd.getAddons().get(i).getSubSubMods().size(); j++)
					{
						subAddonsValue.put(MAIN_ORDER_ID, orderId);
						subAddonsValue.put(ADDONS_ID, dbAdd.getAddons().get(i).getSubModId());
						subAddonsValue.put(SUB_SUB_ADDON_ID, dbAdd.getAddons().get(i).getSubSubMods().get(j).getSubSubModId());
						subAddonsValue.put(SUB_SUB_ADDON_ID, dbAdd.getAddons().get(i).getSubSubMods().get(j).getSubSubModId());
						subAddonsValue.put(SUB_SUB_ADDONS_NAME, dbAdd.getAddons().get(i).getSubSubMods().get(j).getSubSubModName());
						subAddonsValue.put(SUB_SUB_ADDONS_PRICE, dbAdd.getAddons().get(i).getSubSubMods().get(j).getSubSubModPrice());
						if(dbAdd.getAddons().get(i).getSubSubMods().get(j).isSelected())
						{
							subAddonsValue.put(IS_SELECTED_SUB_ID, 1);
						}
						else
						{
							subAddonsValue.put(IS_SELECTED_SUB_ID, 0);
						}
						Utility.printLog("exesubAddOnId"+dbAdd.getAddons().get(i).getSubSubMods().get(j).getSubSubModId() +"sel "+dbAdd.getAddons().get(i).getSubSubMods().get(j).isSelected());
						db.insert(DATABASE_SUB_SUB_ADDONS_TABLE, null, subAddonsValue);
					}
				}
				db.insert(DATABASE_ORDER_ADDON_TABLE, null, addonsValue);
			}
		}

		// The cart row is updated last, after its add-ons have been rewritten, and db is closed
		// afterwards.
		db.update(DATABASE_ORDER_TABLE, values, ORDER_ID + " = ?", new String[]{orderId});
		close();
	}

	//DELETE ORDER ITEM
	public void deleteOrders(String orderId)
	{
		// Child rows are deleted first, then the cart row. Each delete matches every row with that
		// order id, and db is closed at the end.
		open();
		db.delete(DATABASE_ORDER_ADDON_TABLE, MAIN_ORDER_ID + "=? ", new String[]{orderId});
		db.delete(DATABASE_SUB_SUB_ADDONS_TABLE, MAIN_ORDER_ID + "=? ", new String[]{orderId});
		db.delete(DATABASE_ORDER_TABLE, ORDER_ID + "=? ", new String[]{orderId});
		close();
	}

	//DELETE ALL ITEM
	public void removeAllOrder(String locationId,String userId)
	{
		// getAllOrders closes db, and each deleteOrders call then opens and closes it again.
		// Add-ons are also loaded for each order even though only the order ids are used.
		ArrayList<DatabaseSavingOrder> databaseSavingOrder = getAllOrders(locationId,userId);
		for(DatabaseSavingOrder savingOrder : databaseSavingOrder)
		{
			deleteOrders("" + savingOrder.getOrderId());
		}
	}



	public long insertAddress(String adresNickname, String adrsStreet, String houseno,
							  String adrsCity, String adrsState,
							  String adrsZipCode)
	{

		// Needs an open db. Returns the new adreskeyid, or -1 if the insert fails.
		ContentValues initialValues = new ContentValues();
		initialValues.put(ADRS_NICKNAME, adresNickname);
		initialValues.put(ADRS_STREET, adrsStreet);
		initialValues.put(ADRS_HOUSE_NO, houseno);

		initialValues.put(ADRS_CITY, adrsCity);
		initialValues.put(ADRS_STATE, adrsState);
		initialValues.put(ADRS_ZIP_CODE, adrsZipCode);

		long newRowId;

		newRowId = db.insert(ADDRS_TABLE, null, initialValues);

		Utility.printLog("INSERTED ROW NUMBER IS" + newRowId);

		return newRowId;
	}

	public ArrayList<SavingAddress> extractalladdress()
	{

		ArrayList<SavingAddress> contactTableData = new ArrayList<SavingAddress>();

		String selectQuery = "SELECT  * FROM " + ADDRS_TABLE;

		// Needs an open db. Every stored address is returned, with an empty list when the table is
		// empty.
		Cursor mCursor = db.rawQuery(selectQuery, null);

		if((mCursor != null) && (mCursor.getCount() > 0) && mCursor.moveToFirst())
		{
			do
			{
				SavingAddress savingAddress = new SavingAddress();
				// adreskeyid is read back as the address id, the value deleteAdrsTable expects as
				// its row id.
				savingAddress.setAddressid(mCursor.getInt(mCursor.getColumnIndex(ADRS_KEY_ID)));
				savingAddress
						.setNickname(mCursor.getString(mCursor.getColumnIndex(ADRS_NICKNAME)));
				savingAddress.setStreet(mCursor.getString(mCursor.getColumnIndex(ADRS_STREET)));
				savingAddress
						.setSuiteNo(mCursor.getString(mCursor.getColumnIndex(ADRS_HOUSE_NO)));

				savingAddress.setCity(mCursor.getString(mCursor.getColumnIndex(ADRS_CITY)));
				savingAddress.setState(mCursor.getString(mCursor.getColumnIndex(ADRS_STATE)));
				savingAddress.setZipcode(mCursor.getString(mCursor.getColumnIndex(ADRS_ZIP_CODE)));

				contactTableData.add(savingAddress);


			}
			while(mCursor.moveToNext());
		}
		if(mCursor != null)
			mCursor.close();

		return contactTableData;

	}

	public void deleteAdrsTable(String rowid)
	{
		// rowid is bound as an argument. Integer affinity on adreskeyid lets a numeric string
		// match the stored key.
		db.delete(ADDRS_TABLE, ADRS_KEY_ID + " = " + "?", new String[]{rowid});


	}
}
