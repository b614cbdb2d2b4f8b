/*
 * A single shared instance exposes purchase and restore entry points and two snail pack price
 * strings that start as null.
 */
package com.rendalor.taptaprunner;

public class Billing
{  
	public static Billing instance = new Billing();
	
	public String snail1Price = null;
	public String snail2Price = null;
	
	public void prepare()
	{
		
	}
	
	public void buyNoAds()
	{
		
	}
	
	public void buyGetSnails1()
	{
		
	}
	
	public void buyGetSnails2()
	{
		
	}
	
	public void restore()
	{
		
	}
	
	public void buySkipLevel()
	{
		
	}
	
	public void buyPet(int id)
	{
		
	}
}
