/*
 * Creates a daily repeating calendar reminder and deletes events by title, all through the Android
 * calendar content provider. addCalendarEvent first gets a calendar id from
 * checkAndAddCalendarAccount. That method takes the first row of the calendars table or, only when
 * there is none, inserts a local calendar and reads the table again. It then inserts an event at
 * the next occurrence of the given hour and attaches an on-time alert reminder to the new event's
 * id. deleteCalendarEvent scans every event the provider returns and deletes each one whose title
 * equals the given one.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.TimeZone;

public final class CalendarReminderUtils {
    /**
     * Single instance that lets the static addCalendarEvent reach the private instance helpers;
     * callers of deleteCalendarEvent also go through it, because the constructor is private.
     */
    public static final CalendarReminderUtils INSTANCE = new CalendarReminderUtils();
    /**
     * Content URIs of the provider's calendars, events and reminders tables, in that order.
     */
    private static String CALENDER_URL = "content://com.android.calendar/calendars";
    private static String CALENDER_EVENT_URL = "content://com.android.calendar/events";
    private static String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";
    /**
     * Values written into the calendar row that addCalendarAccount creates; the account name and
     * type are also sent as query parameters on the insert URI.
     */
    private static String CALENDARS_NAME = "doudou";
    private static String CALENDARS_ACCOUNT_NAME = "reminder@mail.example";
    private static String CALENDARS_ACCOUNT_TYPE = "com.renmelio.ksgb.fastread.doudou";
    private static String CALENDARS_DISPLAY_NAME = "book";
    
    private CalendarReminderUtils() {
    }

    /**
     * check 账户，有账户就返回账户id，没有就新建一个
     */
    private final int checkAndAddCalendarAccount(Context context) {
        // Returns -1 only when the lookup finds no calendar and the insert also fails.
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        } else {
            long addId = addCalendarAccount(context);
            if (addId >= 0) {
                // The id is read again through checkCalendarAccount instead of using addId, so the
                // result is whatever row the provider lists first after the insert.
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }


    /**
     * 检查是否存在日历账户，存在返回账户id，否则返回-1
     */
    private final int checkCalendarAccount(Context context) {
        // No projection or selection, so every calendar the provider exposes is read, and an
        // existing calendar of any account is reused.
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDER_URL), null, null, null, null);
        if (cursor == null) {
            return -1;
        } else {
            try {
                int count = cursor.getCount();
                if (count > 0) { //存在现有账户，取第一个账户的id返回
                    cursor.moveToFirst();
                    return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                } else {
                    return -1;
                }
            } finally {
                // Runs on both return paths, so the cursor is closed whether or not a row was
                // found.
                cursor.close();
            }
        }
    }

    /**
     * 添加一个账户
     */
    private final long addCalendarAccount(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        // Owner access lets events be written into this calendar.
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALENDER_URL);
        // The provider accepts new calendar rows only from a sync adapter, so the insert is marked
        // as one and names the account it belongs to.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();
        Uri result = context.getContentResolver().insert(calendarUri, value);
        // parseId reads the trailing numeric segment of the returned row URI; a null result maps
        // to -1.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * 添加日历事件
     */
    public static void addCalendarEvent(Context context, String title, String description, int hourOfDay) {
        // A null context makes the call a silent no-op, like every other failure in this method.
        if (context == null) {
            return;
        }
        int calId = INSTANCE.checkAndAddCalendarAccount(context); //检查是否有日历账户，有则添加，无则创建
        if (calId < 0) { //添加日历账户失败则直接返回
            return;
        }

        Calendar mCalendar = Calendar.getInstance();
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.CALENDAR_ID, calId); //插入账户
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        // Current time, kept for deciding whether today's slot has already passed.
        long start = System.currentTimeMillis();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        // The zone is switched before the fields are set, so hourOfDay is read as a GMT+8
        // wall-clock hour whatever the device zone is; a lenient Calendar rolls 24 over to 00:00
        // of the next day.
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        // Example with hourOfDay 9: at 10:30 GMT+8, today's 09:00 is already past, so the start
        // moves to tomorrow 09:00; at 08:00 it stays today. An exactly equal time is kept, because
        // the test is strict.
        if (start > mCalendar.getTimeInMillis()) {
            mCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Start and end are the same instant, so the event has zero length.
        event.put(CalendarContract.Events.DTSTART, mCalendar.getTime().getTime());
        event.put(CalendarContract.Events.DTEND, mCalendar.getTime().getTime());
        event.put(CalendarContract.Events.HAS_ALARM, 1); //设置有闹钟提醒
        event.put(CalendarContract.Events.RRULE, "FREQ=DAILY");//重复规则
        // Asia/Shanghai has the same +8 offset that was used to choose the start time.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");//这个是时区，必须有，
        Uri newEvent =context.getContentResolver().insert(Uri.parse(CALENDER_EVENT_URL), event); //添加事件
        if (newEvent == null) { //添加日历事件失败直接返回
            return;
        }

        //事件提醒的设定
        ContentValues values = new ContentValues();
        // The reminder is tied to the new event through the id at the end of the returned event
        // URI.
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        values.put(CalendarContract.Reminders.MINUTES, 0);// 准时提醒
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri newReminder = context.getContentResolver().insert(Uri.parse(CALENDER_REMINDER_URL), values);
        if (newReminder == null) { //添加闹钟提醒失败直接返回
            return;
        }
    }

    // 删除标题匹配的日历事件
    public final void deleteCalendarEvent(Context context, String deleteEvent) {
        if (context == null) {
            return;
        }
        // The query has no selection, so events from every calendar are examined, not only from
        // the one this class creates.
        Cursor eventCursor = context.getContentResolver().query(
                Uri.parse(CALENDER_EVENT_URL), null, null, null, null); //获取该应用的所有日历事件
        if (eventCursor == null) { //查询返回空值
            return;
        }
        try {
            if (eventCursor.getCount() > 0) {
                //遍历所有事件，找到title跟需要删除的title一样的项
                for (eventCursor.moveToFirst(); !eventCursor.isAfterLast(); eventCursor.moveToNext()) {

                    String title = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));

                    // A null or empty title deletes nothing; otherwise the match is exact and
                    // case-sensitive, and every matching event is deleted, not just the first.
                    if (!TextUtils.isEmpty(deleteEvent) && deleteEvent.equals(title)) {
                        // Reads the event row's _id column, which is the key the delete URI needs.
                        int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Calendars._ID));//取得id
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDER_EVENT_URL), id);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        if (rows == -1) { //事件删除失败
                            // Leaving from inside the try still runs the finally block, so the
                            // cursor is closed.
                            return;
                        }
                    }
                }
            }
        } finally {
            eventCursor.close();
        }
    }

}
