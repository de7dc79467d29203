/*
 * Fans analytics events out to every analytics plugin listed in the channel's JSON config, or in
 * "default". Init creates each entry's ClassName by reflection, hands it the whole entry object
 * and appends it to m_SDKList. CustomEvent, onBegin, onCompleted and onFaild then forward to each
 * plugin in config order. Before Init, or when no plugin loaded, these events do nothing.
 */
package com.jalretro.sxpluginsdk;

import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SXAnalysisWrapper {
    /**
     * Entries are only appended, never removed, so a second Init registers the same plugins again
     * and each event then reaches them twice.
     */
    private List<SXInterfaceAnalysis> m_SDKList;

	public void Init(String eAnalysisConfig)
	{
		String sChannelName = SXPluginSDK.GetChannelName();
		JSONObject jsonRoot;
		JSONArray sdkSetArray;
		JSONObject curElement;
		try
		{
			jsonRoot = new JSONObject(eAnalysisConfig);
			// Like the ad wrapper, this returns quietly when neither the channel key nor
			// "default" is present.
			if(jsonRoot.isNull(sChannelName))
			{
				if(jsonRoot.isNull("default"))
				{
					return;
				}else
				{
					sdkSetArray = jsonRoot.optJSONArray("default");
				}
			}else
			{
				sdkSetArray = jsonRoot.optJSONArray(sChannelName);
			}
			int length = sdkSetArray.length();
			for (int z = 0; z < length; z++)
			{
				curElement = sdkSetArray.optJSONObject(z);
				SXInterfaceAnalysis sxInterfaceAnalysis = this.GetSXInterfaceAnalysis(curElement.optString("ClassName"));
				if(sxInterfaceAnalysis != null)
				{
					// Each plugin reads its own settings from the full config entry, ClassName
					// included.
					sxInterfaceAnalysis.Init(curElement);
                    this.m_SDKList.add(sxInterfaceAnalysis);
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public void CustomEvent(String sEvent, Map eCustomMap)
	{
		for (SXInterfaceAnalysis sxInterfaceAnalysis: m_SDKList)
		{
            sxInterfaceAnalysis.CustomEvent(sEvent,eCustomMap);
		}
	}

    public void onBegin(String sEvent)
	{
		for (SXInterfaceAnalysis sxInterfaceAnalysis: m_SDKList)
		{
			sxInterfaceAnalysis.onBegin(sEvent);
		}
	}

	public void onCompleted(String sEvent)
	{
		for (SXInterfaceAnalysis sxInterfaceAnalysis: m_SDKList)
		{
			sxInterfaceAnalysis.onCompleted(sEvent);
		}
	}

	public void onFaild(String sEvent,String sReason)
	{
		for (SXInterfaceAnalysis sxInterfaceAnalysis: m_SDKList)
		{
			sxInterfaceAnalysis.onFailed(sEvent,sReason);
		}
	}

	public SXAnalysisWrapper()
	{
        m_SDKList = new Vector<SXInterfaceAnalysis>();
	}

	/**
	 * Returns null for a missing or non-instantiable class, so Init skips that entry.
	 */
	private SXInterfaceAnalysis GetSXInterfaceAnalysis(String sClassName)
	{
		try
		{
			return (SXInterfaceAnalysis)Class.forName(sClassName).newInstance();
		} catch (ClassNotFoundException e)
		{
			Log.e("SXPluginSDK","Don't Have ["+sClassName+"] Class(SXInterfaceAnalysis)");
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
