/*
 * Reads a named column of a cursor's current row as text; if that read throws, it returns an empty
 * string.
 */
package test.mytestbuddy.IIM_CAT;

import android.database.Cursor;

public class Utility {

      public static String GetColumnValue(Cursor cur, String ColumnName){
    	    String Value="";
    	    
    	    try {
               Value =  cur.getString(cur.getColumnIndex(ColumnName));
    	    } 
    	    catch (Exception e) { }
    	     
    	    return Value;	
      }
    
}
