/*
 * Opens account.db at schema version 1 and, when the file is first created, builds the four tables
 * AccountDao reads and writes: contacts, gifts, Q&A flags and saved passwords. The DAO refers to
 * columns through these constants, but its select statements spell hxid, giftId and msgId out
 * literally, so renaming one of those columns needs both edits.
 */
package com.ellarex.facetoface.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AccountDbHelper extends SQLiteOpenHelper{

    //账号表
    public static final String ACCOUNT_DB_NAME = "account.db";
    //表
    public static final String ACCOUNT_TABLE = "tab_account";
    public static final String PIC_TABLE = "tab_pic";
    public static final String QA_TABLE = "tab_qa";
    public static final String PWD_TABLE = "tab_pwd";
    public static final String HX_Name = "hxName";
    public static final String HX_ICON = "hxIcon";
    public static final String HX_ID = "hxid";
    public static final String LAST_MSG = "lastMsg";
    /**
     * Shared by tab_account and tab_pwd; only in tab_pwd is it the primary key.
     */
    public static final String ACCOUNT = "account";
    public static final String MSG_TIME = "msgTime";
    public static final String MSG_NUM = "msgNum";
    public static final String EXTEND_TYPE = "extendType";
    /**
     * Maps to the column isRead, which is text, so values written to it are strings such as "0".
     */
    public static final String UNREAD_MSG = "isRead";

    public static final String GIFT_ID = "giftId";
    public static final String GIFT_NAME = "giftName";
    public static final String GIFT_PRICE = "price";
    public static final String GIFT_URL = "giftUrl";

    public static final String Q_Msg_ID = "msgId";
    public static final String Q_USER_ID = "userId";
    public static final String Q_FLAG = "flag";
    public static final String PWD = "pwd";

    public AccountDbHelper(Context context) {
        // onCreate runs only when the file does not exist yet, so a schema change reaches existing
        // installs only if this version number goes up and onUpgrade alters the tables.
        super(context, ACCOUNT_DB_NAME, null, 1);
    }

    /**
     * Each table's text primary key is what AccountDao's update and replace calls match on,
     * keeping one row per hxid, giftId, msgId or account.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建account表
        db.execSQL("create table " + ACCOUNT_TABLE + " ("
                + HX_ID + " text primary key,"
                + HX_Name + " text,"
                + LAST_MSG + " text,"
                + HX_ICON + " text,"
                + ACCOUNT + " text,"
                + MSG_NUM + " integer,"
                + MSG_TIME + " text,"
                + EXTEND_TYPE + " integer,"
                + UNREAD_MSG + " text"
                + ");");

        //创建礼物表
        db.execSQL("create table " + PIC_TABLE + " ("
                + GIFT_ID + " text primary key,"
                + GIFT_NAME + " text,"
                + GIFT_PRICE + " text,"
                + GIFT_URL + " text"
                + ");");

        //创建q&a表
        db.execSQL("create table " + QA_TABLE + " ("
                + Q_Msg_ID + " text primary key,"
                + Q_USER_ID + " text,"
                + Q_FLAG + " integer"
                + ");");

        //创建pwd表
        db.execSQL("create table " + PWD_TABLE + " ("
                + ACCOUNT + " text primary key,"
                + PWD + " text"
                + ");");

    }

    /**
     * Empty, so with the version fixed at 1 no migration runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
