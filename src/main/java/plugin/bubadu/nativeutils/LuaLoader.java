/*
 * Exposes two Lua functions to a Corona app: SetDebugMode, which turns console tracing on or off,
 * and getAdvertisingId, which returns the device's advertising id as a string. Lua's require calls
 * invoke, which registers both functions under the library name it was given. The constructor also
 * subscribes this object to runtime lifecycle events; those handlers only trace, except onExiting,
 * which releases fListener. The debug_mode flag is the shared state: SetDebugMode writes it and
 * print_debug reads it on each call. Calls into the Corona runtime and Google Play Services go
 * through the static safedk_ wrappers at the end.
 */
package plugin.bubadu.nativeutils;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.io.IOException;

// This corresponds to the name of the Lua library,
// e.g. [Lua] require "plugin.library"
public class LuaLoader implements JavaFunction, CoronaRuntimeListener {    

	//plugin utils
	private static final String PLUGIN_VERSION = "plugin.bubadu.nativeutils 1.01";
	private static final String TAG = "plugin.nativeutils 1.01";
	/**
	 * False by default, so nothing is printed until Lua calls SetDebugMode(true).
	 */
	private boolean debug_mode = false;

	// Listener
    private int fListener;

    // OBJECT METHODS
	// Constructor
	public LuaLoader() {
	  	// Initialize member variables.
	   	  fListener = -1;
		  
		  // Set up this plugin to listen for Corona runtime events to be received by methods
		  // onLoaded(), onStarted(), onSuspended(), onResumed(), and onExiting().
		  safedk_CoronaEnvironment_addRuntimeListener(this);
	}


	/**
	 * Every trace in this class goes through here, so one flag controls all of the plugin's
	 * console output.
	 */
	private void print_debug(String message)
	{
		if(debug_mode)
		{
			System.out.println(TAG + ": " + message);
		}
	}
	
	private class SetDebugMode implements NamedJavaFunction {

		@Override
		public String getName() {
			return "SetDebugMode";
		}

		@Override
		public int invoke(LuaState L) {
			// checkBoolean raises a Lua error when argument 1 is not a boolean, so a bad call
			// leaves debug_mode unchanged; returning 0 tells Lua that nothing was pushed.
			debug_mode = L.checkBoolean(1);
			return 0;
		}
	}
	
	private class getAdvertisingId implements NamedJavaFunction {
					
		@Override
		public String getName() {
			return "getAdvertisingId";
		}
				
		@Override
		public int invoke(LuaState L) {
			print_debug("getAdvertisingId");
			
			// The activity serves as the Context for both lookups below, so without it neither is
			// tried.
			CoronaActivity coronaActivity = safedk_CoronaEnvironment_getCoronaActivity();
			String advertisingId = null;
			if(coronaActivity == null)
			{
				print_debug("No activity");
			}
			else
			{
				// Each listed failure is caught and only traced, which leaves advertisingId null
				// so the settings fallback still runs. Both wrappers used here check the same SDK
				// flag, so when that SDK is off the null Info is never passed to getId.
				try 
				{	
					//First attempt to get advertising id for Google Play
					advertisingId = safedk_AdvertisingIdClient$Info_getId(
							safedk_AdvertisingIdClient_getAdvertisingIdInfo(coronaActivity));

					print_debug("Advertising Id for Google Play: " + advertisingId);
				} 
				catch (IOException e)
				{
					print_debug("IOException: connection to Google Play Services failed.");
				}
				catch (IllegalStateException e)
				{
					print_debug("IllegalStateException: method was called on the main thread.");
				}
				catch (GooglePlayServicesRepairableException e)
				{
					print_debug("GooglePlayServicesRepairableException: recoverable error connecting to Google Play Services");
				}
				catch (GooglePlayServicesNotAvailableException e)
				{
				   	print_debug("GooglePlayServicesNotAvailableException: Google Play is not installed on this device.");
				}
				catch(NullPointerException e)
				{
					print_debug("NullPointerException: " + e.getLocalizedMessage());
				}
							
				// Reached both after a caught failure and when the Play Services lookup itself
				// yields null.
				if(advertisingId == null)
				{
					// Settings.Secure.getString returns null when the advertising_id key is
					// absent, and any exception here is swallowed, so advertisingId can still be
					// null afterwards.
					try 
					{
						//if advertisingId for Google Play is null try to get advertising id for Amazon Fire
						advertisingId = Settings.Secure.getString(safedk_CoronaActivity_getContentResolver(coronaActivity), "advertising_id");

						print_debug("Advertising Id for Amazon Fire: " + advertisingId);
					} 
					catch(Exception e)
					{
						print_debug("Exception: " + e.getLocalizedMessage());
					}
				}
			}
				
			// Exactly one string is pushed on every path, so Lua never receives nil from this
			// function.
			if(advertisingId != null)
			{	
				L.pushString(advertisingId);
			}
			else
			{
				L.pushString("00000000-0000-0000-0000-000000000000");
			}

			// Matches the single value pushed above.
			return 1;
		}		

	}


		
    /**
     * Registers this plugin's functions into Lua under the library name
     * passed as the first argument.
     */
	@Override
	public int invoke(LuaState L) {

		// Register this plugin into Lua with the following functions.
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
			new SetDebugMode(),
			new getAdvertisingId()
		};
		
		// Argument 1 is the module name that require passed in, so the functions are registered
		// under whatever name the app required.
		String libName = L.toString(1);
		L.register(libName, luaFunctions);		
		
		// register leaves the library table on the stack, and returning 1 hands it back to
		// require.
		return 1;
	}

	/**
	 * Like onStarted, onSuspended and onResumed, this callback only traces and is delivered only
	 * if the constructor's registration ran.
	 */
	@Override
	public void onLoaded(CoronaRuntime runtime) {
		print_debug("onLoaded");
	}

	@Override
	public void onStarted(CoronaRuntime runtime) {
		print_debug("onStarted");
	}

	@Override
	public void onSuspended(CoronaRuntime runtime) {
		print_debug("onSuspended");
	}

	@Override
	public void onResumed(CoronaRuntime runtime) {
		print_debug("onResumed");
	}

	@Override
	public void onExiting(CoronaRuntime runtime) 
	{
		print_debug("onExiting");
		// When the Corona SDK is reported disabled, the getLuaState wrapper returns null, but
		// deleteRef checks the same flag and returns first, so a null state never reaches
		// CoronaLua.deleteRef.
		safedk_CoronaLua_deleteRef( safedk_CoronaRuntime_getLuaState(runtime), fListener );
		// Back to -1, the value the constructor gives it.
		fListener = -1;
	}


    /**
     * Same pattern as each wrapper below: log the call, return early when DexBridge reports the
     * owning SDK disabled, and otherwise bracket the real call with startMeasure and stopMeasure
     * keyed by its method signature.
     */
    public static void safedk_CoronaLua_deleteRef(LuaState L, int reference)
    {
        Logger.d("Corona|SafeDK: Call> Lcom/ansca/corona/CoronaLua;->deleteRef(Lcom/naef/jnlua/LuaState;I)V");
        if (!DexBridge.isSDKEnabled("com.ansca.corona"))
            return;
        StartTimeStats.getInstance().startMeasure("com.ansca.corona", "Lcom/ansca/corona/CoronaLua;->deleteRef(Lcom/naef/jnlua/LuaState;I)V");
        CoronaLua.deleteRef(L, reference);
        StartTimeStats.getInstance().stopMeasure("Lcom/ansca/corona/CoronaLua;->deleteRef(Lcom/naef/jnlua/LuaState;I)V");
    }

    /**
     * Returns null instead of a state when the Corona SDK is disabled, so callers must tolerate
     * null.
     */
    public static LuaState safedk_CoronaRuntime_getLuaState(CoronaRuntime runtime)
    {
        Logger.d("Corona|SafeDK: Call> Lcom/ansca/corona/CoronaRuntime;->getLuaState()Lcom/naef/jnlua/LuaState;");
        if (!DexBridge.isSDKEnabled("com.ansca.corona"))
            return null;
        StartTimeStats.getInstance().startMeasure("com.ansca.corona", "Lcom/ansca/corona/CoronaRuntime;->getLuaState()Lcom/naef/jnlua/LuaState;");
        LuaState result = runtime.getLuaState();
        StartTimeStats.getInstance().stopMeasure("Lcom/ansca/corona/CoronaRuntime;->getLuaState()Lcom/naef/jnlua/LuaState;");
        return result;
    }

    /**
     * If the SDK is disabled the listener is never added, and none of the lifecycle callbacks
     * above will fire.
     */
    public static void safedk_CoronaEnvironment_addRuntimeListener(CoronaRuntimeListener listener)
    {
        Logger.d("Corona|SafeDK: Call> Lcom/ansca/corona/CoronaEnvironment;->addRuntimeListener(Lcom/ansca/corona/CoronaRuntimeListener;)V");
        if (!DexBridge.isSDKEnabled("com.ansca.corona"))
            return;
        StartTimeStats.getInstance().startMeasure("com.ansca.corona", "Lcom/ansca/corona/CoronaEnvironment;->addRuntimeListener(Lcom/ansca/corona/CoronaRuntimeListener;)V");
        CoronaEnvironment.addRuntimeListener(listener);
        StartTimeStats.getInstance().stopMeasure("Lcom/ansca/corona/CoronaEnvironment;->addRuntimeListener(Lcom/ansca/corona/CoronaRuntimeListener;)V");
    }

    /**
     * When the ads SDK is disabled, the generated object is returned instead of the id and info is
     * never dereferenced.
     */
    public static String safedk_AdvertisingIdClient$Info_getId(AdvertisingIdClient.Info info)
    {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;->getId()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.google.ads"))
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;->getId()Ljava/lang/String;");
        String result = info.getId();
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;->getId()Ljava/lang/String;");
        return result;
    }

    /**
     * The checked exceptions come straight from Play Services and propagate to getAdvertisingId's
     * catch blocks; a disabled SDK yields null rather than an exception.
     */
    public static AdvertisingIdClient.Info safedk_AdvertisingIdClient_getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException
    {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/identifier/AdvertisingIdClient;->getAdvertisingIdInfo(Landroid/content/Context;)Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;");
        if (!DexBridge.isSDKEnabled("com.google.ads"))
            return null;
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/identifier/AdvertisingIdClient;->getAdvertisingIdInfo(Landroid/content/Context;)Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;");
        AdvertisingIdClient.Info result = AdvertisingIdClient.getAdvertisingIdInfo(context);
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/identifier/AdvertisingIdClient;->getAdvertisingIdInfo(Landroid/content/Context;)Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;");
        return result;
    }

    /**
     * Feeds the settings fallback; when disabled it returns the generated object rather than the
     * activity's resolver.
     */
    public static ContentResolver safedk_CoronaActivity_getContentResolver(CoronaActivity activity)
    {
        Logger.d("Corona|SafeDK: Call> Lcom/ansca/corona/CoronaActivity;->getContentResolver()Landroid/content/ContentResolver;");
        if (!DexBridge.isSDKEnabled("com.ansca.corona"))
            return (ContentResolver) DexBridge.generateEmptyObject("Landroid/content/ContentResolver;");
        StartTimeStats.getInstance().startMeasure("com.ansca.corona", "Lcom/ansca/corona/CoronaActivity;->getContentResolver()Landroid/content/ContentResolver;");
        ContentResolver result = activity.getContentResolver();
        StartTimeStats.getInstance().stopMeasure("Lcom/ansca/corona/CoronaActivity;->getContentResolver()Landroid/content/ContentResolver;");
        return result;
    }

    /**
     * Unlike the LuaState wrapper, the disabled case returns the generated object rather than
     * null, so getAdvertisingId's null check only catches a null from CoronaEnvironment itself.
     */
    public static CoronaActivity safedk_CoronaEnvironment_getCoronaActivity()
    {
        Logger.d("Corona|SafeDK: Call> Lcom/ansca/corona/CoronaEnvironment;->getCoronaActivity()Lcom/ansca/corona/CoronaActivity;");
        if (!DexBridge.isSDKEnabled("com.ansca.corona"))
            return (CoronaActivity) DexBridge.generateEmptyObject("Lcom/ansca/corona/CoronaActivity;");
        StartTimeStats.getInstance().startMeasure("com.ansca.corona", "Lcom/ansca/corona/CoronaEnvironment;->getCoronaActivity()Lcom/ansca/corona/CoronaActivity;");
        CoronaActivity result = CoronaEnvironment.getCoronaActivity();
        StartTimeStats.getInstance().stopMeasure("Lcom/ansca/corona/CoronaEnvironment;->getCoronaActivity()Lcom/ansca/corona/CoronaActivity;");
        return result;
    }
}
