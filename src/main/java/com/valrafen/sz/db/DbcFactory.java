/*
 * Each call returns a new instance, so every caller owns separate connection state.
 */
package com.valrafen.sz.db;

public class DbcFactory
{
	public static  Dbc getRDbcInstance() 
	{
		return new ReadDbc();
	}
	
	public static  Dbc getBbsInstance() {
		return new BbsDbc();
	}
	
	public static  Dbc getWDbcInstance() {
		return new WriteDbc();
	}
}
