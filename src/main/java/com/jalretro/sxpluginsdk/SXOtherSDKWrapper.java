/*
 * Loads miscellaneous SDK plugins from the channel's JSON config, or from "default", and lets
 * callers invoke their methods by name. Init creates each entry's ClassName by reflection, passes
 * it the entry and registers it under the name the plugin returns from GetSDKName. The
 * CustomMethod overloads look a plugin up by that name and call one of its public methods through
 * reflection. Unknown names and all reflection failures are swallowed, so a call that can't be
 * made just does nothing.
 */
package com.jalretro.sxpluginsdk;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SXOtherSDKWrapper {
    private Map<String, SXInterfaceOtherSDK> m_SDKMap;

	public void Init(String eOtherSDKConfig)
	{
	    String sChannelName = SXPluginSDK.GetChannelName();
        JSONObject jsonRoot;
        JSONArray sdkSetArray;
        JSONObject curElement;
		try
		{
			jsonRoot = new JSONObject(eOtherSDKConfig);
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
                SXInterfaceOtherSDK sxInterfaceSDK = this.GetSXInterfaceOtherSDK(curElement.optString("ClassName"));
                if(sxInterfaceSDK != null)
                {
                    sxInterfaceSDK.Init(curElement);
                    // The key comes from the plugin, not the config entry, so if two plugins
                    // report the same name only the later one stays reachable.
                    this.m_SDKMap.put(sxInterfaceSDK.GetSDKName(), sxInterfaceSDK);
                }
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	public void CustomMethod(String sSDKName, String sMethodName)
	{
		SXInterfaceOtherSDK sxInterfaceSDK = m_SDKMap.get(sSDKName);
		if (sxInterfaceSDK == null)
		{
			return;
		}
		try
		{
			// getMethod finds only public methods, inherited ones included, and this overload
			// matches only methods with no parameters.
			Method method = sxInterfaceSDK.getClass().getMethod(sMethodName);
			method.invoke(sxInterfaceSDK);
		} catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		} catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
	}
	

	public void CustomMethod(String sSDKName, String sMethodName,String[] eParams)
	{
		SXInterfaceOtherSDK sxInterfaceSDK = m_SDKMap.get(sSDKName);
		if (sxInterfaceSDK == null)
		{
			return;
		}
		try
		{
			// A null or empty array calls the no-argument form; otherwise the method must take
			// exactly one String[].
			if (eParams == null || eParams.length == 0) {
				Method method = sxInterfaceSDK.getClass().getMethod(sMethodName);
				method.invoke(sxInterfaceSDK);
			}else {
				Method method = sxInterfaceSDK.getClass().getMethod(sMethodName,String[].class);
				// Casting to Object passes the array as a single argument. Without the cast,
				// invoke would spread the strings as separate arguments and fail to match.
				method.invoke(sxInterfaceSDK,(Object)eParams);
			}
		} catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		} catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
	}

	public SXOtherSDKWrapper()
	{
        m_SDKMap = new HashMap<String, SXInterfaceOtherSDK>();
	}

	private SXInterfaceOtherSDK GetSXInterfaceOtherSDK(String sClassName)
	{
		try
		{
			return (SXInterfaceOtherSDK)Class.forName(sClassName).newInstance();
		} catch (ClassNotFoundException e)
		{
			Log.e("SXPluginSDK","Don't Have ["+sClassName+"] Class(SXInterfaceOtherSDK)");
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
