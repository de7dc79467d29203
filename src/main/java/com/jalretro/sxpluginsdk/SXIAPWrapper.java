/*
 * Forwards in-app purchase calls to one billing plugin, loaded by a fixed class name when the
 * wrapper is constructed. If that class is absent or can't be instantiated, mGoogleIap stays null.
 * Every method then does nothing, and IsPurchased and IsWorking return false.
 */
package com.jalretro.sxpluginsdk;

import android.util.Log;

public class SXIAPWrapper {
    private static String googleIapClassName = "com.jalretro.iap.google.GameIAP";
    private SXInterfaceIAP mGoogleIap;

	public SXIAPWrapper()
	{
        try
        {
            // Needs a public no-argument constructor. Failures are only logged, never rethrown.
            mGoogleIap = (SXInterfaceIAP)Class.forName(googleIapClassName).newInstance();
        }
        catch (ClassNotFoundException e)
        {
            Log.i("SXADS", "Not Find Class: " + googleIapClassName);
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
    }

    public void Init(String sAllProducts, String sNonConsumablesProducts)
    {
        if(mGoogleIap != null)
        {
            mGoogleIap.Init(sAllProducts,sNonConsumablesProducts);
        }
    }

    public void PayStart(String sProductID)
    {
        if(mGoogleIap != null)
		{
            mGoogleIap.PayStart(sProductID);
		}
    }

    /**
     * Also returns false when the plugin is absent, so callers can't tell that case apart from a
     * product not owned.
     */
    public boolean IsPurchased(String sProductID)
    {
        if(mGoogleIap != null)
        {
            return mGoogleIap.isPurchased(sProductID);
        }
        return false;
    }

    public void Restore()
	{
	    if(mGoogleIap != null)
		{
			mGoogleIap.Restore();
		}
	}

	public boolean IsWorking()
	{
		if(mGoogleIap != null)
		{
			return mGoogleIap.IsWorking();
		}
		return false;
	}
}
