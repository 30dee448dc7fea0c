/*
 * Local SQLite store, reachable through a lazily created shared instance, that keeps saved login
 * passwords, a contact list with last-message and unread data, a cached gift list and per-message
 * Q&A flags, each in its own table defined by AccountDbHelper. Most save methods first look the
 * row up by its primary key, then either update it in place or insert it with replace, so each key
 * holds at most one row; saveQa only inserts. Each read or write gets its database from the helper
 * and runs synchronously on the caller's thread. Lookups return null when no row matches, and list
 * methods return an empty list.
 */
package com.ellarex.facetoface.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ellarex.facetoface.base.BaseApplication;
import com.ellarex.facetoface.data.model.AccountPwdInfo;
import com.ellarex.facetoface.data.model.HuanXinUser;
import com.ellarex.facetoface.data.model.PicInfo;
import com.ellarex.facetoface.data.model.QaMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AccountDao {
    /**
     * volatile so a thread that sees a non-null value in getInstance's unlocked check also sees a
     * fully built object; the lock and second null check keep two threads from both constructing
     * one.
     */
    private static volatile AccountDao instance;
    /**
     * One helper per DAO; it opens account.db and creates its tables the first time the file is
     * opened.
     */
    private AccountDbHelper dbHelper;
    public AccountDao(Context context) {
        dbHelper = new AccountDbHelper(context);
    }

    /**
     * The app-wide store, opened on the application context the first time it is asked for.
     */
    public static AccountDao getInstance() {
        if (instance == null) {
            synchronized (AccountDao.class) {
                if (instance == null) {
                    instance = new AccountDao(BaseApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    //保存密码
    public void savePassword(String username,String pwd){
        // Looked up first so an existing account row is updated and a new one inserted; either way
        // the table ends with one row for this username carrying the latest pwd.
        AccountPwdInfo accountPwdInfo = findPassword(username);
        // getReadableDatabase normally returns the same writable connection as
        // getWritableDatabase, which is why the update and replace below can write through it.
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put(AccountDbHelper.ACCOUNT, username);
        values.put(AccountDbHelper.PWD, pwd);

        if (accountPwdInfo!=null){
            db.update(AccountDbHelper.PWD_TABLE, values, AccountDbHelper.ACCOUNT + " = ?", new String[]{accountPwdInfo.getAccount()});
        } else {
            // replace inserts, or overwrites any row with the same account primary key, so a row
            // added between the lookup and this call is not duplicated.
            db.replace(AccountDbHelper.PWD_TABLE, null, values);
        }
    }

    /**
     * Returns the saved account and pwd for username, or null when none is stored.
     */
    private AccountPwdInfo findPassword(String username) {
        AccountPwdInfo accountPwdInfo = null;

        String sql = "select * from " + AccountDbHelper.PWD_TABLE + " where " + AccountDbHelper.ACCOUNT + "=?";

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{username});

        if (cursor!=null){
            // Keeps the last matching row; account is the primary key, so there is at most one.
            while (cursor.moveToNext()){
                accountPwdInfo = new AccountPwdInfo();

                accountPwdInfo.setAccount(cursor.getString(cursor.getColumnIndex(AccountDbHelper.ACCOUNT)));
                accountPwdInfo.setPwd(cursor.getString(cursor.getColumnIndex(AccountDbHelper.PWD)));
            }
            cursor.close();

        }

        return accountPwdInfo;
    }

    /**
     * Every saved account and pwd in table order; an empty table gives an empty list.
     */
    public List<AccountPwdInfo> listPasswords(){
        List<AccountPwdInfo> users = new ArrayList<>();

        String sql = "select * from " + AccountDbHelper.PWD_TABLE;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor!=null){
            while (cursor.moveToNext()){
                AccountPwdInfo accountPwdInfo = new AccountPwdInfo();

                accountPwdInfo.setAccount(cursor.getString(cursor.getColumnIndex(AccountDbHelper.ACCOUNT)));
                accountPwdInfo.setPwd(cursor.getString(cursor.getColumnIndex(AccountDbHelper.PWD)));

                users.add(accountPwdInfo);
            }
            cursor.close();
        }

        return users;
    }

    //添加最新好友列表
    public void saveUser(HuanXinUser user) {
        // Rows are keyed by hxid, so this lookup decides between an in-place update of all nine
        // columns and a fresh insert.
        HuanXinUser hxuser = findUser(user.getHxId());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(AccountDbHelper.HX_Name, user.getHxName());
        values.put(AccountDbHelper.HX_ICON, user.getHxIcon());
        values.put(AccountDbHelper.HX_ID, user.getHxId());
        // getIsRead() is stored as given in the text column isRead; markRead later writes the text
        // "0" into it.
        values.put(AccountDbHelper.UNREAD_MSG, user.getIsRead());
        values.put(AccountDbHelper.ACCOUNT, user.getAccount());
        values.put(AccountDbHelper.LAST_MSG, user.getLastMsg());
        values.put(AccountDbHelper.MSG_NUM, user.getMsgNum());
        values.put(AccountDbHelper.MSG_TIME, user.getMsgTime());
        values.put(AccountDbHelper.EXTEND_TYPE, user.getExtendType());

        if(hxuser != null) {
            db.update(AccountDbHelper.ACCOUNT_TABLE, values, AccountDbHelper.HX_ID + " = ?", new String[] { user.getHxId() });
        } else {
            db.replace(AccountDbHelper.ACCOUNT_TABLE, null, values); // 有表
        }
    }

    /**
     * The argument is compared with the hxid column, not the account column; returns that contact
     * with all nine fields filled, or null when no row has that hxid.
     */
    public HuanXinUser findUser(String username) {
        HuanXinUser huanXinUser = null;

        String sql = "select * from " + AccountDbHelper.ACCOUNT_TABLE + " where hxid=?";

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{username});

        if (cursor!=null){
            while (cursor.moveToNext()){
                huanXinUser = new HuanXinUser();

                huanXinUser.setHxName(cursor.getString(cursor.getColumnIndex(AccountDbHelper.HX_Name)));
                huanXinUser.setHxIcon(cursor.getString(cursor.getColumnIndex(AccountDbHelper.HX_ICON)));
                huanXinUser.setHxId(cursor.getString(cursor.getColumnIndex(AccountDbHelper.HX_ID)));
                huanXinUser.setIsRead(cursor.getString(cursor.getColumnIndex(AccountDbHelper.UNREAD_MSG)));
                huanXinUser.setAccount(cursor.getString(cursor.getColumnIndex(AccountDbHelper.ACCOUNT)));
                huanXinUser.setLastMsg(cursor.getString(cursor.getColumnIndex(AccountDbHelper.LAST_MSG)));
                huanXinUser.setMsgNum(cursor.getInt(cursor.getColumnIndex(AccountDbHelper.MSG_NUM)));
                huanXinUser.setMsgTime(cursor.getString(cursor.getColumnIndex(AccountDbHelper.MSG_TIME)));
                huanXinUser.setExtendType(cursor.getInt(cursor.getColumnIndex(AccountDbHelper.EXTEND_TYPE)));
            }
            cursor.close();

        }

        return huanXinUser;
    }


    /**
     * 获取所有联系人
     * @return users
     */
    public List<HuanXinUser> listUsers() {
        List<HuanXinUser> users = new ArrayList<>();

        String sql = "select * from " + AccountDbHelper.ACCOUNT_TABLE;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor!=null){
            while (cursor.moveToNext()){
                HuanXinUser huanXinUser = new HuanXinUser();

                huanXinUser.setHxName(cursor.getString(cursor.getColumnIndex(AccountDbHelper.HX_Name)));
                huanXinUser.setHxIcon(cursor.getString(cursor.getColumnIndex(AccountDbHelper.HX_ICON)));
                huanXinUser.setHxId(cursor.getString(cursor.getColumnIndex(AccountDbHelper.HX_ID)));
                huanXinUser.setIsRead(cursor.getString(cursor.getColumnIndex(AccountDbHelper.UNREAD_MSG)));
                huanXinUser.setAccount(cursor.getString(cursor.getColumnIndex(AccountDbHelper.ACCOUNT)));
                huanXinUser.setLastMsg(cursor.getString(cursor.getColumnIndex(AccountDbHelper.LAST_MSG)));
                huanXinUser.setMsgTime(cursor.getString(cursor.getColumnIndex(AccountDbHelper.MSG_TIME)));
                huanXinUser.setMsgNum(cursor.getInt(cursor.getColumnIndex(AccountDbHelper.MSG_NUM)));
                huanXinUser.setExtendType(cursor.getInt(cursor.getColumnIndex(AccountDbHelper.EXTEND_TYPE)));

                users.add(huanXinUser);
                // Sorted with HuanXinUser's own ordering after each add, so the returned list is
                // in that order, which decides which contact unreadCount reports.
                Collections.sort(users);
            }
            cursor.close();
        }

        return users;
    }

    /**
     * Writes the text "0" into the isRead column of the row whose hxid matches the user; the read
     * argument does not change what is written, and a user with no row changes nothing.
     */
    public void markRead(final HuanXinUser user,boolean read) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put(AccountDbHelper.UNREAD_MSG, "0");

        db.update(AccountDbHelper.ACCOUNT_TABLE, values, AccountDbHelper.HX_ID + " = ?", new String[]{user.getHxId()});
    }

    /**
     * Zeroes the stored msgNum for this contact so totalUnread and unreadCount stop counting it; a
     * null user is ignored.
     */
    public void clearUnread(HuanXinUser user){
        if (user!=null){
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            ContentValues values = new ContentValues();
            values.put(AccountDbHelper.MSG_NUM, 0);

            db.update(AccountDbHelper.ACCOUNT_TABLE, values, AccountDbHelper.HX_ID + " = ?", new String[]{user.getHxId()});
        }

    }

    public void deleteUsers() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // 删除所有联系人
        db.delete(AccountDbHelper.ACCOUNT_TABLE, null, null);
    }

    /**
     * Removes the single row with this hxid; an unknown id deletes nothing.
     */
    public void deleteUser(String hxUserId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // 删除联系人
        db.delete(AccountDbHelper.ACCOUNT_TABLE, AccountDbHelper.HX_ID+"=?",new String[]{hxUserId});
    }

    /**
     * 获取one未读数量
     */
    public int unreadCount() {
        // Scans contacts in listUsers order and returns the msgNum of the first one with a
        // positive count, e.g. counts 0, 3, 5 in that order give 3; returns 0 when none has unread
        // messages or the table is empty.
        List<HuanXinUser> users = listUsers();
        if (users!=null && users.size()>0){
            for (HuanXinUser user : users){
                if (user.getMsgNum()>0){
                    return user.getMsgNum();
                }
            }
        }


        return 0;
    }
    /**
     * 获取未读总数
     * @return
     */
    public int totalUnread() {
        // Sum of msgNum over all contacts, e.g. 0 + 3 + 5 = 8; an empty table gives 0.
        List<HuanXinUser> users = listUsers();
        int allUnread = 0;
        for (HuanXinUser user : users){
            allUnread = allUnread + user.getMsgNum();
        }

        return allUnread;
    }


    public void savePic(PicInfo picInfo) {
        // Same find-then-update-or-insert pattern as saveUser, keyed by giftId; picIcon is stored
        // in the giftUrl column and picPrice as text in the price column.
        PicInfo pic = findPic(picInfo.getPicId());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(AccountDbHelper.GIFT_ID, picInfo.getPicId());
        values.put(AccountDbHelper.GIFT_NAME, picInfo.getPicName());
        values.put(AccountDbHelper.GIFT_PRICE, picInfo.getPicPrice());
        values.put(AccountDbHelper.GIFT_URL, picInfo.getPicIcon());

        if(pic != null) {
            db.update(AccountDbHelper.PIC_TABLE, values, AccountDbHelper.GIFT_ID + " = ?", new String[] { picInfo.getPicId() });
        } else {
            db.replace(AccountDbHelper.PIC_TABLE, null, values); // 有表
        }
    }

    /**
     * Returns the cached gift with this giftId, or null when it is not cached.
     */
    public PicInfo findPic(String picId) {
        PicInfo picInfo = null;

        String sql = "select * from " + AccountDbHelper.PIC_TABLE + " where giftId=?";

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{picId});

        if (cursor!=null){
            while (cursor.moveToNext()){
                picInfo = new PicInfo();

                picInfo.setPicId(cursor.getString(cursor.getColumnIndex(AccountDbHelper.GIFT_ID)));
                picInfo.setPicName(cursor.getString(cursor.getColumnIndex(AccountDbHelper.GIFT_NAME)));
                picInfo.setPicPrice(cursor.getString(cursor.getColumnIndex(AccountDbHelper.GIFT_PRICE)));
                picInfo.setPicIcon(cursor.getString(cursor.getColumnIndex(AccountDbHelper.GIFT_URL)));
            }
            cursor.close();

        }

        return picInfo;
    }



    public void saveQa(QaMsg qa) {
        // Only inserts: when a row for this msgId already exists nothing is written, so a flag
        // cleared by clearQaFlag is not restored by saving the same message again.
        QaMsg qaMsg = findQa(qa.getMsgId());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(AccountDbHelper.Q_Msg_ID, qa.getMsgId());
        values.put(AccountDbHelper.Q_USER_ID, qa.getUserId());
        values.put(AccountDbHelper.Q_FLAG, qa.getFlag());

        if(qaMsg == null) {
            db.replace(AccountDbHelper.QA_TABLE, null, values); // 有表
        }
    }

    public QaMsg findQa(String msgId) {
        QaMsg qaMsg = null;

        String sql = "select * from " + AccountDbHelper.QA_TABLE + " where msgId=?";

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{msgId});

        if (cursor!=null){
            while (cursor.moveToNext()){
                qaMsg = new QaMsg();

                qaMsg.setMsgId(cursor.getString(cursor.getColumnIndex(AccountDbHelper.Q_Msg_ID)));
                qaMsg.setUserId(cursor.getString(cursor.getColumnIndex(AccountDbHelper.Q_USER_ID)));
                qaMsg.setFlag(cursor.getInt(cursor.getColumnIndex(AccountDbHelper.Q_FLAG)));
            }
            cursor.close();

        }

        return qaMsg;
    }

    /**
     * Reads the stored flag for msgId; a msgId with no row yields 1, while a row reset by
     * clearQaFlag yields 0.
     */
    public int qaFlag(String msgId) {
        QaMsg qaMsg = null;

        String sql = "select * from " + AccountDbHelper.QA_TABLE + " where msgId=?";

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{msgId});

        if (cursor!=null){
            while (cursor.moveToNext()){
                qaMsg = new QaMsg();

                qaMsg.setMsgId(cursor.getString(cursor.getColumnIndex(AccountDbHelper.Q_Msg_ID)));
                qaMsg.setUserId(cursor.getString(cursor.getColumnIndex(AccountDbHelper.Q_USER_ID)));
                qaMsg.setFlag(cursor.getInt(cursor.getColumnIndex(AccountDbHelper.Q_FLAG)));
            }
            cursor.close();

        }

        return qaMsg != null ? qaMsg.getFlag():1;
    }

    /**
     * Sets flag to 0 on the row for this message; a msgId with no row changes nothing, so qaFlag
     * keeps returning 1 for it until a row is saved.
     */
    public void clearQaFlag(QaMsg msg) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put(AccountDbHelper.Q_FLAG, 0);

        db.update(AccountDbHelper.QA_TABLE, values, AccountDbHelper.Q_Msg_ID + " = ?", new String[]{msg.getMsgId()});
    }


    /**
     * Removes every Q&A row, after which qaFlag returns 1 for any msgId.
     */
    public void deleteQa() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.delete(AccountDbHelper.QA_TABLE, null, null);
    }

    /**
     * Empties the cached gift list (the pic table), e.g. when another account logs in.
     */
    public void deletePics() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.delete(AccountDbHelper.PIC_TABLE, null, null);
    }

}
