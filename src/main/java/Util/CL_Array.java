/*
 * Static helpers that return a copy of an array grown by one row or slot, with the new last entry
 * left at its default value.
 */
package Util;

import java.lang.reflect.Array;

public class CL_Array
{
    /*
     * From array to array+1
     */
    public static int[] arrayExpand(int[] array)
    {
        int length = array.length;
        int[] newArray = new int[length + 1];
        for (int i = 0; i < length; i++)
            newArray[i] = array[i];
        return newArray;
    }
    
    /*
     * From 2D array[i][size] to 2D array[i+1][size]
     */
    public static Object[][] arrayExpand(Object[][] array,int _size)
	{
		int length = Array.getLength(array);
		// Each source row must have at least _size entries; rows of length 3 with _size 3 become a
		// (length+1) by 3 array whose last row holds nulls.
		Object[][] newArray = new Object[length+1][_size];
		for(int i=0;i<length;i++)
			for(int j=0;j<_size;j++)
				newArray[i][j]=array[i][j];
		return newArray;
	}
    
    /*
     * From 2D array[i][size] to 2D array[i+1][size]
     */
    public static String[][] arrayExpand(String[][] array,int _iSize)
	{
		int length = Array.getLength(array);
		String[][] newArray = new String[length+1][_iSize];
		for(int i=0;i<length;i++)
			for(int j=0;j<_iSize;j++)
				newArray[i][j]=array[i][j];
		return newArray;
	}
    
    /*
     * Initializing an array (transfert to dimension + 1) with a string[][]
     */
    public static String[][] initializeArray(Object[][] array)	
    {
    	int length = Array.getLength(array);
        // The input is used only for its length: rows 0 to length-1 become six empty strings each,
        // and the added last row stays as six nulls.
        String[][] newArray = new String[length+1][6];
        for(int i=0;i<length;i++)
        {
        	for(int j=0;j<6;j++)
        	{
        		newArray[i][j]="";
        	}
        }
        return newArray;
    }
}
