package com.valrafen.sz.util;

public class Percent {

	public Percent() {}
	public double getPercent(int i, int j){
		// Scales to a percentage first, so getPercent(2, 5) gives 40.0.
		i *= 100;
        return getPercent(i,j,0);
	}
	
	/**
	 * Multiplies the numerator by 10 until it reaches j, counting the steps in k, then divides
	 * once at the end.
	 */
	public double getPercent(int i, int j,int k){
		 // scale up only positive numerators; zero or negative ones would never reach j
		 if (i < j && i > 0) {
	            i *= 10;
	            k++;
	            return getPercent(i, j, k);
	         }
	        return (double) (i / j) / Math.pow(10, k);
	}
	
	public static void main(String[] args){
		Percent p=new Percent();
		System.out.println(p.getPercent(2, 5));
	}
	
}
