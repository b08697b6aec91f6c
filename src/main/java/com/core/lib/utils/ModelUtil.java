/*
 * Copies every remaining row of a Cursor into a map from column name to string value, then closes
 * the cursor.
 */
package com.core.lib.utils;

import android.database.Cursor;
import android.util.Log;

import com.core.lib.utils.main.LogUtilBase;

import java.util.ArrayList;
import java.util.HashMap;

public class ModelUtil {
    public static ArrayList<HashMap<String, Object>> query(Cursor cursor) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

        // Any failure, including a null cursor, stops reading and is only logged. The rows read so
        // far are still returned, so an empty list can mean either no rows or an error.
        try {
            while (cursor.moveToNext()) {
                HashMap<String, Object> item = new HashMap<String, Object>();

                int columnCount = cursor.getColumnCount();
                for (int i = 0; i < columnCount; ++i) {
                    item.put(cursor.getColumnName(i), getColumnValue(cursor, i));
                }
                list.add(item);
            }
        } catch (Exception ex) {
            LogUtilBase.LogD("Exception:", Log.getStackTraceString(ex));
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                LogUtilBase.LogD("Exception:", Log.getStackTraceString(e));
            }
        }

        return list;
    }
    
    public static Object getColumnValue(Cursor c, int index){
        Object value = null;
        try {
            // Every column is read as a string; if getString throws for a column, null is stored
            // for it.
            value = c.getString(index);
        }catch (Exception e){
        }
        return value;
    }
}
