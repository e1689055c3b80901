package com.welvalio.administrator.explorer;

/**
 * Sorts the rows of an Object[][] through an index permutation. Only columns 2, 3, 5, 6 and 7 are
 * compared, as Strings.
 */
public class DefaultSortTableModel {
  Object[][] data;
  
  // At first, data vector not sorted 
  int[] indexes = null;
  
  public DefaultSortTableModel() {
  }
  /*
   * indirect compareData
   */
  public int compareData(int row1,int row2,int column) {
    // The result is reduced to -1, 0 or 1.
    int result = getNameData(row1,column).compareTo(getNameData(row2,column));
    if (result < 0) {
      return -1;
    }
    if (result > 0) {
      return 1;
    }
    return 0;
  }
  
  private void debug(Object[][] data) {
  	System.out.println("Sorted Explorer  ====>");
  	for (int i=0;i<data.length;i++) {
  	  System.out.println("<"+i+">"+data[i][ExplorerFrame.PRODUCT_COLUMN]+" "+data[i][ExplorerFrame.IP_COLUMN]+" "+data[i][ExplorerFrame.HOST_COLUMN]+" "+data[i][ExplorerFrame.VERSION_COLUMN]+" "+data[i][ExplorerFrame.MAC_COLUMN]+" ");
  	}
  }
  
  /**
   * Return a string of data
   * @param int rowIndex, int columnIndex
   */
  public String getNameData(int rowIndex,int columnIndex) {
    // Other columns yield "", so all rows compare equal and, the sort being stable, keep their
    // input order.
    String key = "";
    
    switch(columnIndex) {
      case ExplorerFrame.PRODUCT_COLUMN:
      	key = (String)data[rowIndex][columnIndex];
      	break;
      case ExplorerFrame.IP_COLUMN:
      	key = (String)data[rowIndex][columnIndex];
      	break;
      case ExplorerFrame.HOST_COLUMN:
      	key = (String)data[rowIndex][columnIndex];
      	break;
      case ExplorerFrame.VERSION_COLUMN:
      	key = (String)data[rowIndex][columnIndex];
      	break;
      case ExplorerFrame.MAC_COLUMN:
      	key = (String)data[rowIndex][columnIndex];
      	break;
      default:
      	break;
    }
    return key;
  }
  /*
   * Return a new vector array sorted by indexes
   */
  private Object[][] getNewVector(Object[][] data) {
  	// This is a new outer array, but each row is the same object as in the input.
  	Object[][] sortedData = new Object[data.length][8]; // Ugly
  	for (int i=0;i<indexes.length;i++) {
  	  sortedData[i] = data[indexes[i]];
  	}
  	return sortedData;
  }
  /*
   * Create or recreate indexes if not indexed or changes table
   */
  public void reallocateIndexes() {
  	// The indexes are reset to the identity every call, so each sort starts from the input order.
  	int rowCount = data.length;
  	// Create a new array with the same size
  	indexes = new int[rowCount];
  	// Initialise index array
  	System.out.println("row = "+rowCount);
  	for (int i=0;i<rowCount;i++) {
  	  indexes[i] = i;
    }
  }
  /*
   * Return data sorted in ascending order by column index of object data type
   * @param data, column index
   */
    
  public Object[][] setDataVectorToSort(Object[][] data,int column) {
  	this.data = data;
  	reallocateIndexes(); //sets new array of the same size
  	sort(column);
  	Object[][] d = getNewVector(this.data);
  	debug(d);
  	return d;
  }
	/**
	 * Stable merge sort of the index array. It requires twice the space
	 * of an in-place algorithm and makes NlogN assignments shuttling the
	 * values between the two arrays. The number of compares varies between
	 * N-1 and NlogN depending on the initial order.
	 */

  public void shuttlesort(int from[], int to[], int low, int high, int sortColumn) {
    // Ranges under 2 elements need no work, because both arrays already hold the same values
    // there.
    if (high - low < 2) {
      return;
    }
    int middle = (low + high) / 2;
    // from and to swap roles at each level, so every merge writes its result into this call's to.
    shuttlesort(to, from, low, middle, sortColumn);
    shuttlesort(to, from, middle, high, sortColumn);

    int p = low;
    int q = middle;
    /*
     * This is an optional short-cut; at each recursive call, check to see if the elements in
     * this subset are already ordered. If so, no further comparisons are needed; the sub-array
     * can just be copied. The array must be copied rather than assigned otherwise sister calls
     * in the recursion might get out of sync. When the number of elements is three they are
     * partitioned so that the first set, [low, mid), has one element and and the second, [mid,
     * high), has two. We skip the optimisation when the number of elements is three or less as
     * the first compare in the normal merge will produce the same sequence of steps.
     */
    if (high - low >= 4 && compareData(from[middle - 1],from[middle],sortColumn) <= 0) {
      for (int i = low; i < high; i++) {
        to[i] = from[i];
      }
      return;
    }
    // A normal merge.
    for (int i = low; i < high; i++) {
      // The <= takes the left element on ties, which keeps the sort stable.
      if (q >= high || (p < middle && compareData(from[p],from[q],sortColumn) <= 0)) {
        to[i] = from[p++];
    	}
      else {
        to[i] = from[q++];
      }
    }
  }

  public void sort(int sortColumn) {
  	// The clone starts both arrays as the same permutation, and the sorted result ends up in
  	// indexes.
    shuttlesort(indexes.clone(),indexes,0,indexes.length,sortColumn);
  }
  
  public void swap(int i,int j) {
  	int tmp = indexes[i];
  	indexes[i] = indexes[j];
  	indexes[j] = tmp;
  }
}
