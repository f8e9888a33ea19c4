/*
 * Reads columns of an Android Cursor's current row by column name instead of index, caching each
 * name's index so repeated reads skip the cursor's column search. Every typed getter resolves its
 * name through index, and get chooses the matching getter from a requested class so callers can
 * read values generically.
 */
package torrirex.android.utils.db;

import android.database.Cursor;

import java.util.HashMap;

/**
 * A wrapper for a Cursor object that provides support for retrieving data from a query to the
 * database.
 */
public class CursorWrapper {
    
    /**
     * Column-name-to-index cache, filled lazily; a name the cursor lacks is stored with the -1
     * that getColumnIndex returns, so misses are cached too.
     */
    HashMap<String, Integer> name2indexMap;
    Cursor cursor;
    
    public CursorWrapper(Cursor cursor) {
        name2indexMap = new HashMap<>();
        this.cursor = cursor;
    }
    
    /**
     * Any nonzero stored integer reads as true, zero as false.
     */
    public boolean getBoolean(String colName) {
        return 0 != getInt(colName);
    }
    
    /**
     * Narrows a short, so values outside -128..127 wrap; for example 200 becomes -56.
     */
    public byte getByte(String colName) {
        return (byte)getShort(colName);
    }
    
    @SuppressWarnings("unused")
    public byte[] getBlob(String colName) { return cursor.getBlob(index(colName)); }
    
    @SuppressWarnings("unused")
    public double getDouble(String colName) {
        return cursor.getDouble(index(colName));
    }
    
    @SuppressWarnings("unused")
    public float getFloat(String colName) {
        return cursor.getFloat(index(colName));
    }
    
    public int getInt(String colName) {
        return cursor.getInt(index(colName));
    }
    
    public long getLong(String colName) {
        return cursor.getLong(index(colName));
    }
    
    public short getShort(String colName) {
        return cursor.getShort(index(colName));
    }
    
    public String getString(String colName) {
        return cursor.getString(index(colName));
    }
               
    /**
     * Boxed and primitive classes are handled alike: int.class reads through getInt and returns an
     * autoboxed Integer; any unlisted class throws UnsupportedOperationException.
     */
    public <T> T get(String colName, Class<T> clazz) {
        Object val;
        if(Boolean.class.equals(clazz) || boolean.class.equals(clazz)) {
            val = getBoolean(colName);
        } else if(Byte.class.equals(clazz) || byte.class.equals(clazz)) {
            val = getByte(colName);
        } else if(byte[].class.equals(clazz)) {
            val = getBlob(colName);
        } else if(Double.class.equals(clazz) || double.class.equals(clazz)) {
            val = getDouble(colName);
        } else if(Float.class.equals(clazz) || float.class.equals(clazz)) {
            val = getFloat(colName);
        } else if(Integer.class.equals(clazz) || int.class.equals(clazz)) {
            val = getInt(colName);
        } else if(Long.class.equals(clazz) || long.class.equals(clazz)) {
            val = getLong(colName);
        } else if(Short.class.equals(clazz) || short.class.equals(clazz)) {
            val = getShort(colName);
        } else if(String.class.equals(clazz)) {
            val = getString(colName);
        } else {
            throw new UnsupportedOperationException(
                    "Cannot get value of class " + clazz + " from the database");
        }
        // Unchecked cast; the branch taken above yields a value of clazz, boxed for primitives.
        return (T)val;
    }
    
    /**
     * The cache is only valid for this wrapper's cursor, whose column layout it records.
     */
    private int index(String colName) {
        if(!name2indexMap.containsKey(colName)) {
            name2indexMap.put(colName, cursor.getColumnIndex(colName));
        }
        return name2indexMap.get(colName);
    }
}
