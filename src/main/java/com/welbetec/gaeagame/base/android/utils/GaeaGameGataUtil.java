/*
 * Forwards analytics calls to com.quadatix.android.gatasdkbase.GATAAgent purely through reflection, so
 * this class runs whether or not that library is present. Each method looks up the class and a
 * public method by name on every call, then invokes it with a null receiver. Any failure,
 * including a missing class, is printed and swallowed. initGata hands the Activity to initGATA.
 * The begin and end calls for login share the event name "gaeaSDKLogIn", and those for sign-up
 * share "gaeaSDKSignUp".
 */
package com.welbetec.gaeagame.base.android.utils;

import android.app.Activity;

import com.welbetec.gaeagame.lib.log.GaeaLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Gata间接调用
 * 
 * 
 */
public class GaeaGameGataUtil {
	private final static String TAG = "GaeaGameGataUtil";

	/**
	 * Argument types must arrive as a single Class[] array, because the varargs array is cast to
	 * Class[]. Returns null when the class or method is not found.
	 */
	public static Method getCommonMethod(String className, String methodName,
			Object... args) {
		Method method = null;
		try {
			Class<?> cls = Class.forName(className);

			method = cls.getMethod(methodName, ((Class[]) args));

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return method;
	}

	/**
	 * Looks up only a public method with no parameters, and returns null on any lookup failure.
	 */
	public static Method getStaticMethod(String className, String methodName,
			Object... args) {
		Method method = null;
		try {
			Class<?> cls = Class.forName(className);

			method = cls.getMethod(methodName);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return method;
	}

	public static void initGata(Activity act) {
		try {
			Class<?> cls = Class.forName("com.quadatix.android.gatasdkbase.GATAAgent");
			
			
			Method method = cls.getMethod("initGATA" , Activity.class);
			
			
			// The null receiver works only while initGATA is static on GATAAgent.
			method.invoke(null , act);
			
		} catch (Exception ex) {
			ex.printStackTrace();	
		}
	}
	
	/**
	 * 统计登录界面
	 */
	public static void openLoginWindow() {
		try {
			Class<?> cls = Class.forName("com.quadatix.android.gatasdkbase.GATAAgent");
			Method method = cls.getMethod("setEvent" , String.class);
			method.invoke(null , "gaeaSDKStarted");
			
		} catch (Exception ex) {
			ex.printStackTrace();	
		}
	}
	
	/**
	 * 统计开始登录动作
	 */
	public static void beginLogin() {
		try {
			Class<?> cls = Class.forName("com.quadatix.android.gatasdkbase.GATAAgent");
			Method method = cls.getMethod("beginEvent" , String.class);
			method.invoke(null , "gaeaSDKLogIn");
			
		} catch (Exception ex) {
			ex.printStackTrace();	
		}
	}
	
	
	/**
	 * 统计开始注册动作
	 */
	public static void beginRegist() {
		try {
			Class<?> cls = Class.forName("com.quadatix.android.gatasdkbase.GATAAgent");
			Method method = cls.getMethod("beginEvent" , String.class);
			method.invoke(null , "gaeaSDKSignUp");
			
		} catch (Exception ex) {
			ex.printStackTrace();	
		}
	}
	
	/**
	 * 统计结束登录动作
	 * @param map 要上传的数据 
	 * 
	 * Map中的key值为: accountType(账号类型)  ;  gaeaID
	 */
	public static void  endLogin(Map<String , String> map) {
		try {
			GaeaLog.i(TAG , "endLogin start!");
			Class<?> cls = Class.forName("com.quadatix.android.gatasdkbase.GATAAgent");
			
			// The target method is looked up with a HashMap parameter, so another Map
			// implementation is copied into a HashMap before the call.
			Method method = cls.getMethod("endEvent" , String.class , HashMap.class);
			
			method.invoke(null , "gaeaSDKLogIn" , map == null ? null : new HashMap<String, String>(map));
			
		} catch (Exception ex) {
			ex.printStackTrace();	
		}
	}

	/**
	 * This is an instance method, not a static one. It only logs the event id and the accountType
	 * and gaeaID entries, and a null params throws NullPointerException.
	 */
	public void endEvent(String eventId, HashMap<String, String> params){
		GaeaLog.i(TAG, "endEvent String ===> " + eventId);
		GaeaLog.i(TAG, "endEvent Map accountType ===> " + params.get("accountType"));
		GaeaLog.i(TAG, "endEvent Map gaeaID ===> " + params.get("gaeaID"));
	}
	
	/**
	 * 统计结束注册动作
	 * @param map 要上传的数据 
	 * Map中的key值为: accountType(账号类型)  ;  gaeaID
	 */
	public static void  endRegist(Map<String , String> map) {
		try {
			Class<?> cls = Class.forName("com.quadatix.android.gatasdkbase.GATAAgent");
			Method method = cls.getMethod("endEvent" , String.class , HashMap.class);
			// Closes the sign-up event that beginRegist opens under the same name.
			method.invoke(null , "gaeaSDKSignUp" , map == null ? null : new HashMap<String, String>(map));
			
		} catch (Exception ex) {
			ex.printStackTrace();	
		}
	}
	
	
	/**
	 * 统计方法调用
	 * @param eventId 事件的Id
	 */
	public static void setEvent(String eventId) {
		try {
			Class<?> cls = Class.forName("com.quadatix.android.gatasdkbase.GATAAgent");
			
			Method method = cls.getMethod("setEvent" , String.class);
		
			
			method.invoke(null , eventId);
			
		} catch (Exception ex) {
			ex.printStackTrace();	
		}
	}
	
	
	/**
	 * 统计方法调用
	 * @param eventId 事件的Id
	 * @param maps 要传递的参数 key-value 键值对
	 */
	public static void setEvent(String eventId , HashMap<String ,String> maps) {
		try {
			Class<?> cls = Class.forName("com.quadatix.android.gatasdkbase.GATAAgent");
			
			// Resolves the two-argument setEvent overload, separate from the one-argument lookup
			// above.
			Method method = cls.getMethod("setEvent" , String.class , HashMap.class);
		
			
			method.invoke(null , eventId , maps);
			
		} catch (Exception ex) {
			ex.printStackTrace();	
		}
	}
}
