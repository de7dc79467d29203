/*
 * Builds a table of ad plugins from a JSON config keyed by channel name, then routes per-ad calls
 * to them by ID. Init picks the channel's array or the "default" one. It creates each entry's
 * ClassName by reflection, configures it and stores it in m_AdsMap under the entry's ID. Every
 * other public method looks up that map and does nothing, or returns false, for an unknown ID, so
 * Init must run before any call reaches a plugin. IsPermission defers to the SDK plugin that the
 * ad reports through GetSDKID.
 */
package com.jalretro.sxpluginsdk;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SXADSWrapper {
    /**
     * Keyed by each config entry's ID, which callers pass as eADSType. A later entry with the same
     * ID replaces the earlier one, and Init never clears the map, so a second Init adds to or
     * overrides the first.
     */
    private Map<String, SXInterfaceADS> m_AdsMap;

	public void Init(String eAdsConfig)
	{
	    String sChannelName = SXPluginSDK.GetChannelName();
        JSONObject jsonRoot;
        JSONArray adsSetArray;
        JSONObject curElement;
		try
		{
			// Only this constructor throws JSONException here, since the isNull and opt calls
			// don't throw. Malformed config is printed and leaves the map unchanged.
			jsonRoot = new JSONObject(eAdsConfig);
            // The channel's own entry wins; "default" is used only when the channel key is missing
            // or JSON null. With neither, this returns quietly, as the other wrappers do.
            if(jsonRoot.isNull(sChannelName))
            {
                if(jsonRoot.isNull("default"))
                {
                    return;
                }
                else
                {
                    adsSetArray = jsonRoot.optJSONArray("default");
                }
            }else
            {
                adsSetArray = jsonRoot.optJSONArray(sChannelName);
            }
			int length = adsSetArray.length();
			for (int z = 0; z < length; z++)
			{
                curElement = adsSetArray.optJSONObject(z);
                SXInterfaceADS sxInterfaceADS = this.GetSXInterfaceADS(curElement.optString("ClassName"));
                if(sxInterfaceADS != null)
                {
                    String strID = curElement.optString("ID");
                    String strADSID = curElement.optString("ADSID");
                    // OtherParam is applied before Init(ID, ADSID); size and position are applied
                    // after it.
                    if(!curElement.isNull("OtherParam"))
                    {
                        sxInterfaceADS.SetOtherParam(curElement.optJSONObject("OtherParam"));
                    }
                    sxInterfaceADS.Init(strID,strADSID);
                    // Size precedence is an explicit ADSSize object, then a numeric ADSSizeType,
                    // else type 0; position below follows the same order with ADSPos, ADSPosType
                    // and 0. optInt yields 0 for a missing field, so {"ADSSize":{"width":320}}
                    // gives SetBannerSize(320, 0).
                    if(!curElement.isNull("ADSSize"))
                    {
                        JSONObject jsonSize = curElement.optJSONObject("ADSSize");
                        int width = jsonSize.optInt("width");
                        int height = jsonSize.optInt("height");
                        sxInterfaceADS.SetBannerSize(width,height);
                    } else if(!curElement.isNull("ADSSizeType"))
                    {
                        int iSizeType = curElement.optInt("ADSSizeType");
                        sxInterfaceADS.SetBannerSize(iSizeType);
                    }else
                    {
                        sxInterfaceADS.SetBannerSize(0);
                    }

                    if(!curElement.isNull("ADSPos"))
                    {
                        JSONObject jsonPos = curElement.optJSONObject("ADSPos");
                        int x = jsonPos.optInt("x");
                        int y = jsonPos.optInt("y");
                        sxInterfaceADS.SetBannerPos(x,y);
                    } else if(!curElement.isNull("ADSPosType"))
                    {
                        int iAdPos = curElement.optInt("ADSPosType");
                        sxInterfaceADS.SetBannerPos(iAdPos);
                    }
                    else
                    {
                        sxInterfaceADS.SetBannerPos(0);
                    }
                    m_AdsMap.put(strID,sxInterfaceADS);
                }
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	public void Create(String eADSType)
	{
		SXInterfaceADS sxInterfaceADS = m_AdsMap.get(eADSType);
		if (sxInterfaceADS == null)
		{
			return;
		}
		// Create runs only while IsCreated reports false, so repeated calls for an existing ad are
		// ignored.
		if(!sxInterfaceADS.IsCreated())
			sxInterfaceADS.Create();
	}

	public void CreateCustom(String eType, int x, int y, int w, int h)
	{
        SXInterfaceADS sxInterfaceADS = m_AdsMap.get(eType);
        if (sxInterfaceADS == null)
        {
            return;
        }
        // Position and size are overridden only before first creation. For an ad already created
        // the arguments are ignored, and ForceUpdatePosition is the call that moves it.
        if(!sxInterfaceADS.IsCreated()) {
            sxInterfaceADS.SetBannerPos(x, y);
            sxInterfaceADS.SetBannerSize(w, h);
            sxInterfaceADS.Create();
        }
    }

	public void LoadAds(String eADSType)
	{
		SXInterfaceADS sxInterfaceADS = m_AdsMap.get(eADSType);
		if (sxInterfaceADS == null)
		{
			return;
		}
		sxInterfaceADS.LoadAds();
	}
	
	public void ShowAds(String eADSType)
	{
		SXInterfaceADS sxInterfaceADS = m_AdsMap.get(eADSType);
		if (sxInterfaceADS == null)
		{
			return;
		}
		sxInterfaceADS.ShowAds();
	}
	
	public void HideAds(String eADSType)
	{
		SXInterfaceADS sxInterfaceADS = m_AdsMap.get(eADSType);
		if (sxInterfaceADS == null)
		{
			return;
		}
		sxInterfaceADS.HideAds();
	}

	public void ForceUpdatePosition(String eADSType, int x, int y)
	{
		SXInterfaceADS sxInterfaceADS = m_AdsMap.get(eADSType);
		if (sxInterfaceADS == null)
		{
			return;
		}
		sxInterfaceADS.ForceUpdatePosition(x,y);
	}
	
	public boolean AdsIsReady(String eADSType)
	{
		SXInterfaceADS sxInterfaceADS = m_AdsMap.get(eADSType);
		if (sxInterfaceADS == null)
		{
			return false;
		}
		return sxInterfaceADS.AdsIsReady();
	}
	
	public void Destory(String eADSType)
	{
		SXInterfaceADS sxInterfaceADS = m_AdsMap.get(eADSType);
		if (sxInterfaceADS == null)
		{
			return;
		}
		sxInterfaceADS.Destory();
	}

	public boolean IsPermission(String adsType)
	{
        SXInterfaceADS sxInterfaceADS = m_AdsMap.get(adsType);
        if (sxInterfaceADS == null)
        {
            return false;
        }
		// Permission belongs to the SDK plugin the ad names by ID. If no such SDK is registered,
		// the ad is treated as permitted.
		Integer sdkID = sxInterfaceADS.GetSDKID();
        SXInterfaceSDK sxInterfaceSDK = SXPluginSDK.GetSXInterfaceSDK(sdkID);
        if(sxInterfaceSDK == null)
        {
        	return true;
		}
        return sxInterfaceSDK.IsPermission();
	}

	public SXADSWrapper()
	{
        m_AdsMap = new HashMap<String, SXInterfaceADS>();
	}

	/**
	 * Reflection needs a public no-argument constructor. A missing or non-instantiable class is
	 * logged and gives null, which makes Init skip that entry.
	 */
	private SXInterfaceADS GetSXInterfaceADS(String sClassName)
	{
		try
		{
			return (SXInterfaceADS)Class.forName(sClassName).newInstance();
		} catch (ClassNotFoundException e)
		{
			Log.e("SXPluginSDK","Don't Have ["+sClassName+"] Class(SXInterfaceADS)");
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		} catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
