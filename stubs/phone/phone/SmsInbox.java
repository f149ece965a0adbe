/*
 * Stand-in for the phone's SMS inbox: a ContentProvider for the authority "sms" over a real
 * SQLite table, so that the app's own selection picks the messages. It is filled from lines of
 * text, one message a line: the sender, a tab, the body.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.List;

public class SmsInbox extends ContentProvider {

    private static final Uri INBOX = Uri.parse("content://sms/inbox");
    private SQLiteDatabase db;

    /** Serves content://sms/inbox and fills it with the messages of the given lines. */
    public static void fill(List<String> lines) {
        SmsInbox inbox = Robolectric.setupContentProvider(SmsInbox.class, "sms");
        for (String line : lines) {
            if (line.isEmpty()) {
                continue;
            }
            String[] parts = line.split("\t", 2);
            ContentValues values = new ContentValues();
            values.put("address", parts[0]);
            values.put("date", String.valueOf(System.currentTimeMillis()));
            values.put("body", parts[1]);
            values.put("type", "1");
            inbox.insert(INBOX, values);
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE inbox (_id INTEGER PRIMARY KEY, address TEXT, person TEXT,"
                + " date TEXT, body TEXT, type TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return db.query("inbox", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("inbox", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the inbox is read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the inbox is read only");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
