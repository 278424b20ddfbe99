/*
 * Three public flags, all false when created, that other code sets and reads directly;
 * hjconstant.glqDataCellect holds one shared instance.
 */
package com.vellatix.glqutillib;

public class DataCellect {
	public boolean ishaveTopo=false;
	public boolean ishaveTower=false;
	public boolean ishaveTowerRzt=false;
}
