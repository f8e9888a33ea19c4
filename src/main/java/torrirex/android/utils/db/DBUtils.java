/*
 * Writes one untyped value into ContentValues through the put overload that matches its runtime
 * class, so callers holding Object values can store them in a database row. Values of any other
 * class are refused with an exception.
 */
package torrirex.android.utils.db;

import android.content.ContentValues;

public final class DBUtils {

    private DBUtils() {
        //private constructor - prevents unnecessary instantiation
    }

    /**
     * Puts the value under the key with the ContentValues.put overload of its type, one for each
     * class that CursorWrapper.get returns; null is put as null.
     */
    public static void putObjectIntoContentValues(ContentValues cv, String key, Object value) {
        // Null is tested first because instanceof is false for null, so a null would otherwise
        // reach the throw and be refused.
        if (value == null) {
            cv.putNull(key);
        } else if (value instanceof Boolean) {
            cv.put(key, (Boolean) value);
        } else if (value instanceof Byte) {
            cv.put(key, (Byte) value);
        } else if (value instanceof byte[]) {
            cv.put(key, (byte[]) value);
        } else if (value instanceof Double) {
            cv.put(key, (Double) value);
        } else if (value instanceof Float) {
            cv.put(key, (Float) value);
        } else if (value instanceof Integer) {
            cv.put(key, (Integer) value);
        } else if (value instanceof Long) {
            cv.put(key, (Long) value);
        } else if (value instanceof Short) {
            cv.put(key, (Short) value);
        } else if (value instanceof String) {
            cv.put(key, (String) value);
        } else {
            // Any other class, a Character or a Date for example, fails here instead of being
            // stored as its text.
            throw new UnsupportedOperationException(
                    "Cannot put value of class " + value.getClass() + " into the database");
        }
    }
}
