/*
 * Sorts the rows of a two-dimensional table by one column without moving the rows during the sort:
 * a permutation of row indexes is sorted with a stable merge sort, and then a reordered table is
 * built from it. setDataVectorToSort is the entry point: it stores the rows, resets the
 * permutation to the identity, sorts it and returns the new table. Rows are compared by
 * String.compareTo on the chosen column.
 */
package com.welvalio.administrator.explorer;

import unnamed.Administrator;

/**
 * a class to sort the rows of a table by a column
 */
public class DefaultSortTableModel {
  /**
   * indexes[k] is the original row shown at sorted position k; it is only valid after
   * reallocateIndexes.
   */
  int indexes[] = null;
  Object data[][];

  public int compareData(int row1, int row2, int column) {
    String a = getNameData(row1, column) ;
    String b = getNameData(row2, column) ;
    int res = a.compareTo(b) ;
    if (res < 0) return -1 ;
    else if (res > 0) return 1 ;  
	else return 0 ;
  }
private void debug(Object[][] newdata) {
	Administrator.debug("Sorted Explorer  ====>") ;
	for (int i=0;i < newdata.length ; i++) {
		Administrator.debug("<"+ i+">" +newdata[i][ExplorerFrame.PRODUCT_COLUMN]+ " "+newdata[i][ExplorerFrame.IP_COLUMN]
		          +" "+ newdata[i][ExplorerFrame.HOST_COLUMN]+" "+newdata[i][ExplorerFrame.VERSION_COLUMN]+ " "+
		          newdata[i][ExplorerFrame.MAC_COLUMN]+" ");
	}
}
/**
 * Only the five listed columns are read, and their cells must be Strings. Any other column gives
 * "", so all rows compare equal and keep their order.
 */
public String getNameData(int row, int column) {
	String s = "" ;
	switch(column) {
	case ExplorerFrame.PRODUCT_COLUMN :
	    s = (String)data[row][column] ;
	 break ;
	case ExplorerFrame.IP_COLUMN :
	    s = (String)data[row][column] ;
	 break ;
	case ExplorerFrame.HOST_COLUMN :
	    s = (String)data[row][column] ;
	 break ;
	case ExplorerFrame.VERSION_COLUMN :
	    s = (String)data[row][column] ;
	 break ;
	case ExplorerFrame.MAC_COLUMN :
	    s = (String)data[row][column] ;
	 break ;
	}
	 return s ;
	 
}
private Object[][] getNewVector(Object[][] old) {
	// Each slot then receives the original row array itself, not a copy.
	Object[][]newdata = new Object[old.length][8] ;
	for (int i =0 ; i < indexes.length ; i++) {
		newdata[i] = old[indexes[i]] ;	
	}
	return newdata ;
}
public void reallocateIndexes() {
    int n = data.length ;
    indexes = new int[n] ;
    Administrator.debug("row = " + n	) ;
    for (int i = 0; i < n; i++) {
      indexes[i] = i ;
    }
  }
/** 
 * initialize the vector with the vector analyzed.
 * @param row the rows in the data.
 * @param column the criteria by which to sort.
 */
public Object[][] setDataVectorToSort(Object[][] row, int column) {
	data = row ;
	reallocateIndexes() ;
	sort(column) ;
	Object[][] newdata = getNewVector(data) ;
	debug(newdata) ;
	return newdata ;
}
  /**
   * Both arrays must start with the same contents. Recursing with the roles swapped leaves each
   * half of the range [low, high) sorted in from, and the two halves are then merged into to.
   */
  public void shuttlesort(int from[], int to[], int low, int high, int column) {
    if (high - low < 2) {
      return;
    }
    int middle = (low + high)/2;
    shuttlesort(to, from, low, middle, column);
    shuttlesort(to, from, middle, high, column);

    int p = low;
    int q = middle;

    // If the last entry of the left half is not greater than the first entry of the right half,
    // the range is already ordered and is copied as it is.
    if (high - low >= 4 && compareData(from[middle-1], from[middle], column) <= 0) {
      for (int i = low; i < high; i++) {
        to[i] = from[i];
      }
      return;
    }

    for (int i = low; i < high; i++) {
      // The right element is taken only when it is strictly greater, so equal rows keep their
      // original order.
      if (q < high && (p >= middle || compareData(from[p], from[q], column) > 0)) {
        to[i] = from[q++];
      }
      else {
        to[i] = from[p++];
      }
    }
  }

  public void sort(int column) {
    // The clone is the scratch array, and the sorted permutation ends up in indexes.
    shuttlesort(indexes.clone(), indexes, 0, indexes.length, column);
  }

  public void swap(int i, int j) {
    int tmp = indexes[i];
    indexes[i] = indexes[j];
    indexes[j] = tmp;
  }
}
