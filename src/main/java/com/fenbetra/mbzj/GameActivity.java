/*
 * Hosts the Cocos2d-x game as an Android activity and links the native game code to the platform
 * and third-party services. Before super.onCreate, onCreate picks which libgame library to load:
 * the copy in the app's files directory if its MD5 check passes and its version is not older than
 * the APK, otherwise the bundled one. It then starts analytics, crash reporting and push, collects
 * device facts for NativeConnector.paramCollect, and runs a background thread that hides the
 * navigation bar again. Static methods called from native code reach the UI through the static
 * instance, so they must not run before onCreate assigns it. Download helpers keep DownloadManager
 * ids in default preferences, one key per download type.
 */
package com.fenbetra.mbzj;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.dataeye.DCAccount;
import com.dataeye.DCAgent;
import com.dataeye.plugin.DCCardsGame;
import com.dataeye.plugin.DCLevels;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.go3k.utilities.ZYWebView;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

@SuppressLint("NewApi")
public class GameActivity extends Cocos2dxActivity {
    private static final String TAG_MY = "Tests";
    private String m_sdkUid;
    private String m_sdkVersion;
    private String m_deviceId;
    /**
     * The fields m_activityTime, m_deviceModel, m_ip, m_osVer, m_osName, m_macAddr, m_isRoot,
     * m_udid and m_network are filled by initDeviceParam during onCreate and then passed together
     * to NativeConnector.paramCollect.
     */
    private String m_activityTime;
    private String m_deviceModel;
    private String m_ip;
    private String m_osVer;
    private String m_osName;
    private String m_macAddr;
    private boolean m_isRoot;
    private String m_udid;
    private String m_network;
    /**
     * Id returned by the latest startDownload call; the lasting copy is the one saved in prefs.
     */
    private Long downloadId;
    /**
     * Created in onCreate after super.onCreate; every download method dereferences it, so none can
     * run before that.
     */
    private DownloadManagerUtil downloadUtil;
    /**
     * Default shared preferences; they hold DownloadManager ids under officialDL_ID or qaDL_ID,
     * where a missing key or 0 means no download is on record.
     */
    private SharedPreferences prefs;
    /**
     * Name of the file under getFilesDir() that holds the random install id read by getUdid.
     */
    private static final String INSTALLATION = "INSTALLATION";
	/**
	 * A new receiver is made in each onStart, registered in onResume and unregistered in onPause;
	 * the flag below stops it being registered or unregistered twice.
	 */
	public InstalledReceiver installedReceiver;
	public boolean isRegInstalledReceiver = false;
	public boolean m_isInitUniSDK = false;
	private static final String officialDL_ID = "officialDownloadId";
	private static final String qaDL_ID = "qaDownloadId";
	/**
	 * Set in onCreate; static bridge methods, restartApplication and initDeviceParam all
	 * dereference it.
	 */
	public static 	GameActivity instance = null;
	private static final String TAG = GameActivity.class.getSimpleName();
	/**
	 * Set to 1 by onChangeLoginState and never reset in this class.
	 */
	public static int loginstate=0;
	/**
	 * Created at the top of onCreate on the main thread, so runnables that HideNavThread posts
	 * through it run on the UI thread.
	 */
	private Handler m_handler;
	/**
	 * First install time of the package in milliseconds, from PackageInfo.firstInstallTime.
	 */
	private long m_installTime;
	/**
	 * HIDE_NAVIGATION_DELAY is how long a visible navigation bar stays before it is hidden again;
	 * HIDE_NAVIGATION_LOOP_DELAY is how often HideNavThread polls.
	 */
	private static final int HIDE_NAVIGATION_DELAY = 3000;
	private static final int HIDE_NAVIGATION_LOOP_DELAY = 1000;
	private String m_appName;
	private String m_appVer;
	private String m_appChannel;
	private String m_platform;
	/**
	 * Passed unchanged to NativeConnector.paramCollect as the nation value.
	 */
	private int m_nation = 86;
	
	private boolean m_hasUserCenter = true;
	
	private boolean m_isNewMessageComing = false;
	
	// PUSH SERVICE RELATIVE DEFINES
	public int m_alarmIdNormal = 10001;
	public int m_alarmIdForEveryDayPush = 12001;
	public int m_alarmIdForWeekPush = 11001;
	public int m_alarmIdForMonthPush = 12001;
	
	/**
	 * Stays 0 unless initDeviceParam finds neither a permanent menu key nor a back key.
	 */
	private int m_navBarHeight = 0;
	/**
	 * True when libgame.so and its md5 file are both absent or the hashes match; cleared again if
	 * the version comparison in onCreate throws.
	 */
	private boolean m_isVerifiedMd5;
	
	private String m_accessToken = "";
	
	private static final String targetCode = officialDL_ID;

	public int testAlarmMin = 55;
	
	/**
	 * RESUME and PAUSE are the two values written to activity_status by onResume and onPause.
	 */
	public static final int RESUME = 20001;
	public static final int PAUSE = 200002;
	
	public long lastClickLoginMillions = 0;
	
	public String xgDeviceToken = "";
	
	/**
	 * onPause sets it to null; onResume calls notify on it under its monitor when it is not null.
	 */
	private static Thread thread = null;
	
	private String m_loginChannel;
    public static String m_gmToken;
    public static final String m_gmAppCode = "npqj";
	private String m_ngpushDevID;
    /**
     * Assigned from LuaGLSurfaceView.getInstance() in onCreate before HideNavThread starts,
     * because the thread reads its visibility flags.
     */
    private View m_decorView = null;
    private Handler m_restartHandler = new Handler();
    /**
     * restartApplication posts this with no delay; it posts again onto m_handler, so restart runs
     * on the main thread.
     */
    private Runnable m_restartRunnable = new Runnable() {
        @Override
        public void run() {
            m_handler.post(new Runnable() {
                @Override
                public void run() {
        			GameActivity.instance.restart();

                }
            });
        }
    };
	private static int activity_status = RESUME;
	private String m_session;
	/**
	 * Volatile flag shared by HideNavThread and the UI thread; true while a re-hide is queued, so
	 * the thread does not queue a second one.
	 */
	private volatile boolean m_isShowNavigation = false;
	/**
	 * Runs on the UI thread after HIDE_NAVIGATION_DELAY; clearing the flag lets HideNavThread
	 * queue the next re-hide.
	 */
	private Runnable m_runnable = new Runnable()
	{
	    @Override
	    @SuppressLint("NewApi")
	    public void run() 
	    {
	    	hideSystemUI();
	    	m_isShowNavigation = false;
	    }
	  };
	
	static {
		// These libraries load when the class is initialised; libgame is loaded later in onCreate
		// because its path depends on the MD5 and version checks.
		System.loadLibrary("fmodex");
		System.loadLibrary("fmodevent");
        System.loadLibrary("Bugly");
	}
	/**
	 * Loop condition for HideNavThread; set true just before the thread starts and false in
	 * onDestroy, and volatile so the thread sees the change within one poll.
	 */
	private volatile boolean m_isHideNavRunning = false;
	private boolean m_isHideNavPause = false;
	/**
	 * Polls every 1000 ms; when no re-hide is queued and the decor view's HIDE_NAVIGATION flag is
	 * clear, it marks one as queued and posts m_runnable 3000 ms later. Example: the bar appears
	 * at 0.4 s, the poll at 1 s sees it, and the bar hides at about 4 s. Interrupts are ignored,
	 * so the thread ends only once m_isHideNavRunning is false.
	 */
	public class HideNavThread extends Thread 
	{
		public void run()
		{
			while (m_isHideNavRunning)
			{
				try
				{
					Thread.sleep(HIDE_NAVIGATION_LOOP_DELAY);
				}catch(InterruptedException e)
				{
					
				}
				
				if (!m_isShowNavigation)
				{
			    	int uiOptions = m_decorView.getSystemUiVisibility();
		        	if ((uiOptions & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0)
		        	{
						m_isShowNavigation = true;
						m_handler.postDelayed(m_runnable, HIDE_NAVIGATION_DELAY);
					}
				}
				
			}
		}
	}

	/**
	 * Package of the system download provider; resolveEnable checks its enabled state and
	 * enableDownloadManager opens its settings page.
	 */
	private static final String DOWNLOAD_MANAGER_PACKAGE_NAME = "com.android.providers.downloads";  
	 
	/**
	 * Returns whether the download provider is enabled; when it is not, the logo is paused in
	 * native code and the provider's settings page is opened, otherwise the logo resumes.
	 */
	public static boolean gameCheck(Context ctx){  
         
        boolean ret = resolveEnable(ctx);  
        if (!ret) {
            NativeConnector.pauseLogo();
        	enableDownloadManager(ctx);
        }else{
            NativeConnector.resumeLogo();        	
        }
        return ret;  
    }  
	  
	/**
	 * Integer form of resolveEnable for callers that need 1 or 0; it uses the static instance as
	 * the context.
	 */
	private int isEnableDownloadMgr() {  
		return resolveEnable(instance)? 1:0;  
	}  
	  
	/**
	 * Counts the provider as disabled only for the DISABLED states; default and enabled states
	 * return true. On API 19 and above (SDK_INT greater than 18), DISABLED_UNTIL_USED is also
	 * treated as disabled.
	 */
	private static boolean resolveEnable(Context ctx) {  
		final PackageManager pm = ctx.getPackageManager();  
		int state = pm.getApplicationEnabledSetting(DOWNLOAD_MANAGER_PACKAGE_NAME);  
		boolean enable = true;  
	  
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {  
			if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED  
					|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER  
					|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {  
				enable = false;  
			}  
		} else {  
			if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED  
					|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {  
				enable = false;   
			}  
		}  
	  
		return enable;  
	}  
	  
	/**
	 * Builds a dialog that cannot be cancelled and has one button; the caller must show it, and
	 * the button resumes the logo and opens the provider settings.
	 */
	private static AlertDialog createDialog(final Context ctx){  
		AlertDialog dlg = new AlertDialog.Builder(ctx)  
		    .setTitle("提示")  
		    .setMessage("游戏依赖您的下载服务，请点击确定按钮前往启用界面！")  
		    .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
		        @Override  
		        public void onClick(DialogInterface dialog, int which) {
		            NativeConnector.resumeLogo();
		  
		            enableDownloadManager(ctx);  
		        }  
		    })  
		    .setCancelable(false)   
		    .create();  
	  
		return dlg;  
	}  
	  
	/**
	 * Opens the application-details settings for the download provider; if no activity handles
	 * that intent, it opens the general application list instead.
	 */
	private static void enableDownloadManager(Context context) {  
	      
		try{  
		  
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);  
			intent.setData(Uri.parse("package:" + DOWNLOAD_MANAGER_PACKAGE_NAME));  
			context.startActivity(intent);  
		      
				}catch (ActivityNotFoundException e){  
					e.printStackTrace();  
					Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);  
					context.startActivity(intent);  
		}  
	}

	/**
	 * Returns the running activity as a plain Object, or null before onCreate has run.
	 */
	public static Object getJavaActivity() {
		return instance;
	}
	/**
	 * Called from onCreate after instance is set, because ViewConfiguration.get(instance) below
	 * needs it.
	 */
	@SuppressLint("NewApi")
	private void initDeviceParam()
	{
		// Local time of this launch as text, for example 2 p.m. becomes 14:00:00 in the HH field.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		m_activityTime = sDateFormat.format(new Date());
		m_ip = getLocalIpAddress();
		m_osName = "android";
		m_osVer = getOsVerName();
		m_macAddr = getLocalMacAddress(this);
		m_isRoot = isRoot();
		// getUdid returns an empty string on failure; this guard keeps paramCollect from ever
		// getting null here.
		String tmpUdid = getUdid(this);
		if (tmpUdid == null) {
			tmpUdid = "";
		}
		m_udid = tmpUdid;
		m_deviceModel = getDeviceModel();
		m_network = getCurrentNetType();
		
		// HANDLE NAVIGATION BAR
		// The navigation bar height is only taken when there is neither a permanent menu key nor a back key.
		Field menuKeyField = null;
		boolean hasMenuKey = false;
		try 
		{
			// Reflection only tests whether the hidden field exists; if the lookup throws,
			// hasMenuKey stays false.
			menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
		}catch(Exception ex)
		{
			
		}
		
		if (menuKeyField != null)
		{
			ViewConfiguration viewConfig = ViewConfiguration.get(instance);
			hasMenuKey = viewConfig.hasPermanentMenuKey();
		}
		
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		
		// On API 15 and above, the system dimen is read only when both keys are absent;
		// getIdentifier returns 0 when the dimen is missing, which leaves the height at 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
		{
			if (!hasMenuKey && !hasBackKey) 
			{
				Resources resources = getResources();
				int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
				if (resourceId > 0) 
				{
					m_navBarHeight = resources.getDimensionPixelSize(resourceId);
				}
			}
		}
		Log.i("XNan", "Navigation bar height: " + m_navBarHeight);
	}
	
	@SuppressLint("NewApi")
	private void initPackageInfo()
	{
		PackageManager packageManager = getPackageManager();
		// GET THE APP NAME AND INSTALL TIME
        try {
        	PackageInfo pkg = packageManager.getPackageInfo(getApplication().getPackageName(), 0);
        	String name = pkg.applicationInfo.loadLabel(getPackageManager()).toString();
        	m_appName = name;
        	
    		PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
    		m_installTime = packageInfo.firstInstallTime;	
        	m_appVer = packageInfo.versionName;
        	
        	Log.i("PackageInfo", "m_appName=" + name + ", " + "m_appVer=" + m_appVer);
        	
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	/**
	 * 获得本机的mac地址
	 */
	private String getLocalMacAddress(Context context) 
	{
	    WifiManager wifiMng = (WifiManager) context
	                .getSystemService(Context.WIFI_SERVICE);
	    WifiInfo wifiInfor = wifiMng.getConnectionInfo();
	    String mac = wifiInfor.getMacAddress();
	    
	    Log.i("getLocalMacAddress", "--- DVB Mac Address : " + mac);
  
	    return mac;
	}
	/**
	 * Runs ls -l on the path and reads character index 3 of the first line, which is the owner
	 * execute slot. Example: -rwsr-sr-x gives s, so the method returns true. In finally, exitValue
	 * throws while the process is still running, and the process is then destroyed.
	 */
	private boolean isExecutable(String filePath) {     
	        Process p = null;     
	        try {     
	                p = Runtime.getRuntime().exec("ls -l " + filePath);     
	                // Read the ouput     
	                BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));     
	                String str = in.readLine();     
	                if (str != null && str.length() >= 4) {     
	                        char flag = str.charAt(3);     
	                        if (flag == 's' || flag == 'x')     
	                                return true;     
	                }     
	        } catch (IOException e) {     
	                e.printStackTrace();     
	        } finally {     
	                if (p != null)     
	                        try {     
	                                p.exitValue();     
	                        } catch (IllegalThreadStateException e) {     
	                                p.destroy();     
	                        }     
	        }     
	        return false;     
	}     
	     
	/**
	 * True if either su path exists and its owner execute slot shows x or s.
	 */
	public boolean isRoot() {     
	        String binPath = "/system/bin/su";     
	        String xBinPath = "/system/xbin/su";     
	        if (new File(binPath).exists() && isExecutable(binPath))     
	                return true;     
	        if (new File(xBinPath).exists() && isExecutable(xBinPath))     
	                return true;     
	        return false;     
	}
	private String getCurrentNetType() {
		return NetworkStateManager.getInstance().getNetworkType();
	
	}
	 private String getDeviceModel() {
		 return Build.MODEL;
	 }
	 /**
	  * With Wi-Fi enabled, converts the Wi-Fi IP integer. Otherwise it scans every interface, and
	  * the last non-loopback address found wins, which may be IPv6. Returns an empty string when
	  * nothing is found.
	  */
	 private String getLocalIpAddress(){
	     WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
	     String ipAddreess = "";
	     if(wifiManager.isWifiEnabled()){
	    	 //当前使用无线网络
	         WifiInfo wifiInfo = wifiManager.getConnectionInfo();
	         int ipAddress = wifiInfo.getIpAddress();
	         ipAddreess = intToIp(ipAddress);
	     }else{
	    	 //当前使用2G/3G网络
	    	 try {
	    		 Enumeration<NetworkInterface> en=NetworkInterface.getNetworkInterfaces();
	    		 while(en.hasMoreElements()) {
	    			 NetworkInterface intf = en.nextElement();
	    			 Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
	    			 while(enumIpAddr.hasMoreElements()) {
	    				 InetAddress inetAddress = enumIpAddr.nextElement();
	    				 if(!inetAddress.isLoopbackAddress()){
	    					 ipAddreess = inetAddress.getHostAddress();                    
	    				 }
	    			 }
	    		 }
	    	 } catch(SocketException ex) {
	    		 Log.e("WifiPreference IpAddress", ex.toString());
	    	 }
	     }
	     System.out.println("ipaddress:"+ipAddreess);
	     return ipAddreess;
	}
	 
	/**
	 * The lowest byte comes first; example 0x0101A8C0 gives 192.168.1.1.
	 */
	private String intToIp(int i) {
		 return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "."   + ((i >> 16) & 0xFF)
	 + "." + (i >> 24 & 0xFF);
	 }
	 private String getOsVerName() {
		 String currentapiVersion = Build.VERSION.RELEASE;
		 Log.i("Device", currentapiVersion);
		 return currentapiVersion;
	 }
	/**
	 * Writes a random UUID's 36 characters in the default charset, so the id stays fixed until the
	 * app's data is cleared.
	 */
	private static void writeInstallationFile(File installation)
			throws IOException {
		FileOutputStream out = new FileOutputStream(installation);
		String id = UUID.randomUUID().toString();
		out.write(id.getBytes());
		out.close();
	}

	/**
	 * Reads the whole file into a byte array sized from its length, cast to int.
	 */
	private static String readInstallationFile(File installation)
			throws IOException {
		RandomAccessFile f = new RandomAccessFile(installation, "r");
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		return new String(bytes);
	}
	
	/**
	 * Creates the installation file on first call, then reads it back every time; any failure
	 * returns an empty string.
	 */
	private String getUdid(Context context) {

		String s = "";
		File installation = new File(context.getFilesDir(), INSTALLATION); // "/data/data/包名/files/INSTALLATION"
		try {
			if (!installation.exists())
				writeInstallationFile(installation);
			s = readInstallationFile(installation);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
	
	private void initSdk()
	{
	
	}

	public int getNavigationBarHeight() {
		return m_navBarHeight;
	}
	
    /**
     * Creates the directory and any missing parents; the result of mkdirs is ignored.
     */
    public void makeDir(String destDirName)
    {
        File destDir = new File( destDirName);
        if(!destDir.exists())
        {
            destDir.mkdirs();
        }
    }
	
	/**
	 * Type 1 uses the QA key, anything else the official key. Returns -1 when the stored id (0 if
	 * absent) has no info, otherwise the DownloadManager status. A SUCCESSFUL status whose local
	 * file has disappeared is reported as STATUS_FAILED.
	 */
	public int queryDownloadStatus(int type)
	{
		String DL_ID = null;	
		if (type == 1) 
			DL_ID = qaDL_ID;
		else
			DL_ID = officialDL_ID;
		
		HashMap<String, Object> info = downloadUtil.getCurDownloadInfo(prefs.getLong(DL_ID, 0));	//已经下载的下载信息
		int Status = -1;
		if(info != null)
		{
			Status = Integer.valueOf(info.get("status").toString());
			switch (Status) {
			case DownloadManager.STATUS_SUCCESSFUL:
				String localPath = info.get("local_filename").toString();
				File file = new File(localPath);
				if(!file.exists())
					Status = DownloadManager.STATUS_FAILED;
				break;
			default:
				break;
			}
		}

		return Status;
	}
	
	/**
	 * Takes the preference key itself rather than a type; removes the download only if a positive
	 * id is stored, then always writes 0 back synchronously.
	 */
	public void clearDownloadServiceEnv(String DL_ID)
	{
		if(prefs.getLong(DL_ID, 0) > 0)
			downloadUtil.removeDownload(prefs.getLong(DL_ID, 0));
		prefs.edit().putLong(DL_ID, 0).commit();
	}
	/**
	 * Returns 0 whenever a download is started. With no stored id it starts one. When the stored
	 * one is unknown or failed, it removes it, empties the directory at filePath and starts again.
	 * When its local file differs case-insensitively from filePath, it removes it, empties that
	 * file's directory and restarts. Otherwise it returns the live status, for example 2 for
	 * running or 8 for successful.
	 */
	public int doDownloadService(String DownloadUrl,String filePath,int type) {
		String DL_ID = null;	
		if (type == 1) 
			DL_ID = qaDL_ID;
		else
			DL_ID = officialDL_ID;
		
		int Status = 0;
		// commit writes synchronously, so the saved id is on disk before the method returns.
		if(!prefs.contains(DL_ID) || prefs.getLong(DL_ID, 0) == 0) {
			downloadId = downloadUtil.startDownload(DownloadUrl,Uri.fromFile(new File(filePath)));
			prefs.edit().putLong(DL_ID, downloadId).commit();	//保存下载ID		
		}
		else
		{
			Status = queryDownloadStatus(type);
			if(Status == -1 || Status == DownloadManager.STATUS_FAILED)
			{
				//删除下载下来的文件
				downloadUtil.removeDownload(prefs.getLong(DL_ID, 0));
				deleteFilesByDirectory(filePath);
				
				//如果已操作过下载错误，进行一次替换操作
				prefs.edit().remove(DL_ID).commit();

				downloadId = downloadUtil.startDownload(DownloadUrl,Uri.fromFile(new File(filePath)));
				prefs.edit().putLong(DL_ID, downloadId).commit();	//保存下载ID

				Status = 0;
			}
			else
			{
				// The status was not -1, so info for this same id was non-null when
				// queryDownloadStatus read it just before.
				HashMap<String, Object> info = downloadUtil.getCurDownloadInfo(prefs.getLong(DL_ID, 0));	//已经下载的下载信息
				String path = null;
				if(info.get("local_filename") != null)
				{
					path = info.get("local_filename").toString();
					if(path != null && !path.equalsIgnoreCase(filePath))
					{
						downloadUtil.removeDownload(prefs.getLong(DL_ID, 0));
						deleteFilesByDirectory(path);
						downloadId = downloadUtil.startDownload(DownloadUrl,Uri.fromFile(new File(filePath)));
						prefs.edit().putLong(DL_ID, downloadId).commit();	//保存下载ID

						Status = 0;
					}
				}
			}
		}
		return Status;
	}
	
	/**
	 * Read-only mirror of doDownloadService: it makes the same decisions and returns 0 wherever
	 * doDownloadService would restart, but it changes no download or preference.
	 */
	public int queryDownloadStatus(String DownloadUrl,String filePath,int type)
	{
		String DL_ID = null;	
		if (type == 1) 
			DL_ID = qaDL_ID;
		else
			DL_ID = officialDL_ID;
		
		int Status = 0;
		
		if(!prefs.contains(DL_ID) || prefs.getLong(DL_ID, 0) == 0) {			
		}
		else
		{
			Status = queryDownloadStatus(type);
			if(Status == -1 || Status == DownloadManager.STATUS_FAILED)
			{
				Status = 0;
			}
			else
			{
				HashMap<String, Object> info = downloadUtil.getCurDownloadInfo(prefs.getLong(DL_ID, 0));	//已经下载的下载信息
				String path = null;
				if(info.get("local_filename") != null)
				{
					path = info.get("local_filename").toString();
					if(path != null && !path.equalsIgnoreCase(filePath))
					{
						Status = 0;
					}
				}
			}
		}
		
		return Status;
	}

	
	/**
	 * Recursively empties a directory while keeping the directory itself; a missing path or a
	 * plain file is left alone.
	 */
	private void deleteFilesByDirectory(String destDirName) { 
		File directory = new File(destDirName); 
		if(directory==null || !directory.exists() || !directory.isDirectory()) 
            return; 
  
        for(File item : directory.listFiles()) { 
            if(item.isDirectory()) { 
            	deleteFilesByDirectory(item.getAbsolutePath()); 
               item.delete(); 
            } else 
               item.delete(); 
        } 
    }	
	
	/**
	 * Deletes a single file when it exists; the delete result is not checked.
	 */
	private void delFilesProcess(String destFileName)
	{
        File oldfile = new File(destFileName);
        if(oldfile!=null && oldfile.exists())
        {
        	oldfile.delete();
        }
	}
	
	private void updateCheck()
	{
		gameCheck(instance);
	}
	
	/**
	 * Deletes libgame.so, renames libgamenew.so into its place, then deletes libgame.patch, all
	 * under files/res/so; no step checks its result.
	 */
	private void soFilesProcess(String destDirName)
	{
		String files =  getFilesDir().getPath();
    	String patch_path = files + "/res/so/libgame.patch";
    	String so_path = files+"/res/so/libgame.so";
    	String newso_path = files + "/res/so/libgamenew.so";
    	
        // delete old so
        File oldfile = new File(so_path);
    	oldfile.delete();
    	        
        // rename it
    	File newfile = new File(newso_path);
    	newfile.renameTo(oldfile);
    	
    	// delete patch file
    	File patchfile = new File(patch_path);
    	patchfile.delete();
    	
	}
	
	/**
	 * Opens the store app on this package; if nothing handles the market scheme, it opens the web
	 * store page instead.
	 */
	private void gotoGooglePlay() {
		String appPackageName = getPackageName();
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ appPackageName)));
		}
	}
	
	/**
	 * Extracts the armeabi-v7a libgame.so from the installed APK into files/res/so, overwriting
	 * any copy there; every exception is swallowed.
	 */
	private void copyApkSoProcess()
	{
    	try{    		
    		String files =  getFilesDir().getPath();
        	String so_path = files+"/res/so/libgame.so";  	

        	//copy so from apk to files
        	ZipFile zipFile = new ZipFile(getApplicationInfo().sourceDir);
    	    ZipEntry entry = zipFile.getEntry("lib/armeabi-v7a/libgame.so");
    	    if (entry == null) 
    	    {
    	        throw new Exception("Unable to find file in apk:" + "lib/armeabi-v7a/libgame.so");
    	    }
        	InputStream is = zipFile.getInputStream(entry);
        	makeDir(files+"/res/so/");

    	   FileOutputStream fos = new FileOutputStream(so_path);
    	   byte[] buffer = new byte[1024];
    	   int count = 0;
    	   while ((count = is.read(buffer)) > 0) 
    	   {
    	       fos.write(buffer, 0, count);
    	   }
    	   fos.flush();
    	   fos.close();
    	   is.close();
    	}
    	catch(Exception e)
    	{    		
    	}
	}
	
	/**
	 * Copies each asset under res/sound into destDirName/sound, skipping names that already exist
	 * there; exceptions are logged and end the copy early.
	 */
	private void audioFilesProcess(String destDirName)
	{
		Log.i("audio","enter");
		try{    		
    	AssetManager am = getContext().getAssets();
    	makeDir(destDirName + "/sound/");
    	
    	String[] files = null;
		try
		{
			files = am.list("res/sound");
		}
        catch (IOException e)
		{
            Log.e("tag", "Failed to get asset file list.", e);
        }
    	
    	String outFileName = null;
    	for(int i=0; i<files.length; i++)
    	{
    		outFileName = destDirName + "/sound/" + files[i];
    		
        	File outfile = new File(outFileName);
        	if(!outfile.exists())
        	{
        		Log.i("audiocpy",outFileName);
        	
        	   InputStream is = am.open("res/sound/" + files[i]);
        	   FileOutputStream fos = new FileOutputStream(outFileName);
        	   byte[] buffer = new byte[1024];
        	   int count = 0;
        	   while ((count = is.read(buffer)) > 0) 
        	   {
        	       fos.write(buffer, 0, count);
        	   }
        	   fos.flush();
        	   fos.close();
        	   is.close();
        	   Log.i("audiocpyend",outFileName);
        	}    	
    	}
    	
    	}catch(Exception e){
    		Log.i("audioexceptions","exceptions");
    		e.printStackTrace();
    		Log.i("audioexceptione","exceptione");
    	}
		Log.i("audio","end");
	}
	
	/**
	 * Asks the system package installer to open the APK at the given local path, in a new task.
	 */
	public void updateApp(String url){
        Intent it =new Intent(Intent.ACTION_VIEW);
        it.setDataAndType(Uri.fromFile(new File(url)),
                "application/vnd.android.package-archive");
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        instance.startActivity(it);
    }
	
	/**
	 * One-shot timer: after 500 ms it calls doLogin on the timer's own thread, not the UI thread,
	 * then cancels the timer so that thread ends.
	 */
	public void doLoginSdk()
	{
	    final Timer timer = new Timer();  
		TimerTask task = new TimerTask() {  
	        public void run() {  
	        	instance.doLoginAfterDelay();
	        	timer.cancel();
	        }
		};
	    timer.schedule(task, 500);
	}
	
	private void doLoginAfterDelay()
	{
		SDKManager.getInstance().doLogin();
	}
	
	public void doLoginSdkByQQOrWechat() 
	{
	}
	
	/**
	 * Returns the external storage path as a char array.
	 */
	public static char[] getSDCarddir()
	{
		File sdDir = Environment.getExternalStorageDirectory();
		String str = sdDir.getPath();
		return str.toCharArray();
	}
	
	/**
	 * Static entry for native code; it goes through m_restartRunnable, so restart runs on the main
	 * thread.
	 */
	public static void restartApplication() {
		instance.m_restartHandler.postDelayed(instance.m_restartRunnable, 0);
	}

	/**
	 * Finishes the activity and kills its own process; System.exit runs only if the kill returns.
	 */
	private void restart() {
		Log.i(TAG, "restart");
		this.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	@SuppressLint("NewApi")
	public synchronized void setImmersiveStickyMode() 
	{
		Log.i("setImmersiveStickyMode","setImmersiveStickyMode");
	}
	
	/**
	 * On API 19 and above, sets only the sticky immersive and hide-navigation flags on the
	 * window's decor view, replacing any flags set before.
	 */
	private void hideSystemUI() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			getWindow()
			.getDecorView()
			.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}

	/**
	 * Sets layout-stable and full-screen layout flags on m_decorView without hiding the bars.
	 */
	private void showSystemUI() {
        m_decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
	

    private static final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Splits a byte into high and low nibbles; the masks keep negative bytes from sign-extending,
     * so -1 gives ff and 10 gives 0a.
     */
    private static void appendHexPair(byte b, StringBuffer stringbuffer) {
        char c0 = hexDigits[(b & 0xf0) >> 4];
        char c1 = hexDigits[b & 0xf];
        stringbuffer.append(c0);
        stringbuffer.append(c1);
    }

    private static String bufferToHex(byte[] bytes) {
        return bufferToHex(bytes, 0, bytes.length);
    }

    /**
     * Encodes n bytes from offset m as lowercase hex, two characters per byte.
     */
    private static String bufferToHex(byte[] bytes, int m, int n) {
        StringBuffer stringbuffer = new StringBuffer(2 * n);
        int k = m + n;
        for (int l = m; l < k; l++) {
            appendHexPair(bytes[l], stringbuffer);
        }
        return stringbuffer.toString();
    }
    
    
    /**
     * Hashes the file in 1024-byte chunks and returns 32 lowercase hex characters, or an empty
     * string if MD5 is unavailable.
     */
    private static String getFileMD5String(File file) throws IOException {
        MessageDigest messagedigest;
        try {
            messagedigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.e("Error", "MessageDigest not supported MD5");
            return "";
        }
        InputStream fis = new FileInputStream(file);
        byte[] buffer = new byte[1024];
        int numRead;
        while ((numRead = fis.read(buffer)) > 0) {
            messagedigest.update(buffer, 0, numRead);
        }
        fis.close();
        String s = bufferToHex(messagedigest.digest());
        return s;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The libgame choice is made before super.onCreate, and instance, prefs and downloadUtil
        // are assigned only after it.
        Log.i("XNan", "onCreate");
        
        NetworkStateManager.getInstance().init(this);
        NetworkStateManager.getInstance().registerReceiver();
		m_handler = new Handler();

		// Builds a PendingIntent matching the one used for the repeating alarm and cancels it;
		// cancel matches by equal intent, so the action must stay repeating.
		Intent intent = new Intent(GameActivity.this, GameActivity.class);
		  intent.setAction("repeating");
		  PendingIntent sender = PendingIntent.getBroadcast(GameActivity.this, 0,
		          intent, 0);
		  AlarmManager alarm = (AlarmManager)getSystemService(ALARM_SERVICE);
		  alarm.cancel(sender);
		  // 清除本地推送
			Intent jpush_intent = new Intent(this, PushService.class);
			jpush_intent.setAction("com.service.fenbetra.push.clear");
	        startService(jpush_intent);
        {
        	
		    boolean md5_verify_flag = false;
		    String files =  getFilesDir().getPath();
			String so_verify_md5_file = files + "/res/so/libgamemd5";
			String so_path = files+"/res/so/libgame.so";
	    	File soMd5File = new File(so_verify_md5_file);
	    	File soFile = new File(so_path);

			// With neither file present there is nothing to check, so the flag is true; with only
			// one of the two present it stays false.
			if(!soFile.exists() && !soMd5File.exists())
			{
				md5_verify_flag = true;
			}
	    	if(soFile.exists() && soMd5File.exists() && soMd5File.isFile()){
	    		try {
    				// Both sides are trimmed and upper-cased, so a trailing newline or a different
    				// letter case in the md5 file still matches.
    				String soMd5Str = getFileMD5String(soFile).trim().toUpperCase();
    				String md5Str = "";
    				FileInputStream fis = new FileInputStream(soMd5File);
    				byte[] buf = new byte[1024];
    				StringBuffer sb = new StringBuffer();
    				int numRead = 0;
    				while ((numRead = fis.read(buf)) > 0)
    				{
    				    sb.append(new String(buf, 0, numRead));
    				    buf = new byte[1024];
    				}
    				fis.close();

    				md5Str = sb.toString().trim().toUpperCase();
    				if(md5Str.equals(soMd5Str))
    				{
    					Log.i("XNan", "md5 verify success!");
    					md5_verify_flag = true;
    				}else{
    					Log.i("XNan", "md5 verify fail!");
    				}
		        	} catch (Exception e) {
		        		Log.e("Error", "Verify md5 fail for libgame.so: " + e.getMessage());
		        	}
	    	}
	    	m_isVerifiedMd5 = md5_verify_flag;

	    	// Must run before the version comparison, which splits m_appVer.
	    	initPackageInfo();
	    	// The files-directory copy is loaded only when it exists and passed the MD5 check;
	    	// every other case loads the bundled library.
	    	if(soFile.exists() && md5_verify_flag==true)
	    	{
	    		//version compare
	    		boolean load_from_inside_flag = false;
	    		try{
	        		SharedPreferences settings = getSharedPreferences("Cocos2dxPrefsFile", GameActivity.MODE_PRIVATE);
	        		// An empty or short now_clientversion makes parseInt or the array index throw,
	        		// which sends control to the catch below.
	        		String nowTitleVersion = settings.getString("now_clientversion", "");
	        		Log.i("LoadLibs", "nowVersion=" + nowTitleVersion + ", apkVersion=" + m_appVer);
	        		String[] nowVersionArr = nowTitleVersion.split("\\.");
	        		Log.i("LoadLibs", "nowVersionArr length=" + nowVersionArr.length);
	        		String[] apkVersionArr = m_appVer.split("\\.");
	        		Log.i("LoadLibs","apkVersionArr length="+apkVersionArr.length);
	        		
	        		int nowVer1, nowVer2, nowVer3;
	        		nowVer1 =  Integer.parseInt(nowVersionArr[0]);
	        		nowVer2 =  Integer.parseInt(nowVersionArr[1]);
	        		nowVer3 =  Integer.parseInt(nowVersionArr[2]);
	        		Log.i("LoadLibs", "nowVer1="+nowVer1+",nowVer2="+nowVer2+",nowVer3="+nowVer3);
	        		int apkVer1, apkVer2, apkVer3;
	        		apkVer1 =  Integer.parseInt(apkVersionArr[0]);
	        		apkVer2 =  Integer.parseInt(apkVersionArr[1]);
	        		apkVer3 =  Integer.parseInt(apkVersionArr[2]);
	        		Log.i("LoadLibs", "apkVer1="+apkVer1+",apkVer2="+apkVer2+",apkVer3="+apkVer3);
	        		// The bundled library wins only when the APK version is strictly newer.
	        		// Example: apk 1.2.10 against stored 1.2.9 loads bundled; stored 1.3.0 or an
	        		// equal 1.2.10 loads from files.
	        		if(apkVer1 > nowVer1
	        				|| (apkVer1 == nowVer1 && apkVer2 > nowVer2)
	        				|| (apkVer1 == nowVer1 && apkVer2 == nowVer2 && apkVer3 > nowVer3))
	        		{
	        			Log.i("LoadLibs","Load from inside because of version");
						System.loadLibrary("game");
						load_from_inside_flag = true;
	        		}
	        		
	        		if(load_from_inside_flag==false)
			    	{
		    			Log.i("LoadLibs","Load from outside");
		    			System.load(so_path);
			    	}
	    		}
	    		catch(Exception e)
	    		{
	    			// Any failure during the comparison loads the bundled library and marks the
	    			// MD5 result false, so paramCollect reports it unverified.
	    			Log.e("Error", "Compare version error, so load libgame.so from inside: " + e.getMessage());
	    			System.loadLibrary("game");
	    			m_isVerifiedMd5 = false;
	    		}
	    	}
	    	else
	    	{
	    		Log.i("LoadLibs","Load from inside");
	    		System.loadLibrary("game");
	    	}
	    }
	    super.onCreate(savedInstanceState);
		// This fixed channel is passed to DataEye and Bugly and to paramCollect.
		m_appChannel = "southease_en";
		

		DCAgent.setReportMode(2);
		DCAgent.setDebugMode(false);
		DCAgent.initConfig(this, "YOUR_DATAEYE_APP_ID",m_appChannel);
		DCAgent.setUploadInterval(90);
		
    	//initial show
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Set after super.onCreate and before initDeviceParam, which reads it through
        // ViewConfiguration.get.
        instance = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
       
        // 初始化设备参数
        initDeviceParam();
        
        // 设置网页容器
        ZYWebView.setActivity(this);
        
        // Must be assigned before HideNavThread starts, because the thread reads this view's
        // visibility flags.
        m_decorView = LuaGLSurfaceView.getInstance();
        
        // 处理navigation bar没有全屏的问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
        {
        	// Started only on API 15 and above; the running flag is set before start so the loop
        	// does not exit at once.
        	HideNavThread hnt = new HideNavThread();
        	hnt.setPriority(Thread.MIN_PRIORITY);
        	m_isHideNavRunning = true;
        	hnt.start();
        }
        
        String compTag = NativeConnector.getCompileTag();
        // A null or empty compile tag becomes unknown; it is used as Bugly's app version.
        if (compTag == null || compTag.length() <= 0)
        {
        	compTag = "unknown";
        }
        
		System.out.println("m_appChannel:"+m_appChannel+",compTag:"+compTag);
		
        // 初始化Bugly
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        
        strategy.setAppChannel(m_appChannel);
        
        strategy.setAppVersion(compTag);
        
        Log.i("UserStrategy","package name:"+getPackageName());
        strategy.setAppPackageName(getPackageName());
        
        
        // On a crash, Bugly calls this to tell native code; the returned empty map attaches no
        // extra data.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType,
                                                          String crashTypeName,
                                                          String crashMessage,
                                                          String crashStackTrace) {
                Log.i("CrashReport","onCrashHandleStart");
    			NativeConnector.triggerCrash();
                
                Map<String, String> retMap = new HashMap<String, String>();
                return retMap;
            }
        });
        boolean isDebug = false;
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", isDebug,strategy);
        
		downloadUtil = new DownloadManagerUtil((DownloadManager)getSystemService(DOWNLOAD_SERVICE));

		// m_ngpushDevID has no assignment in this class, so it reaches paramCollect as null.
		NativeConnector.paramCollect(
				m_deviceModel, 
				m_macAddr, 
				m_isRoot, 
				m_isVerifiedMd5,
				m_network, 
				m_appVer,
				m_appChannel, 
				m_nation, 
				m_udid,
				m_osVer, 
				m_osName, 
				m_ip,
				m_activityTime,
				m_ngpushDevID,
				m_installTime
		);
		
		NativeConnector.setAppName(m_appName);
		// 信鸽推送服务
		Context context = getApplicationContext();
		// 启动信鸽服务
		XGPushManager.registerPush(context, new XGIOperateCallback() {
		
		@Override
		public void onSuccess(Object data, int flag) {
		Log.d("TPush", "注册成功，设备token为：" + data);
		xgDeviceToken = data.toString();
		}
		
		@Override
		public void onFail(Object data, int errCode, String msg) {
			Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
		}
		});
		
		Intent service = new Intent(context, XGPushService.class);
		context.startService(service);
		
        // Hides the navigation bar once right away; after this, HideNavThread keeps it hidden.
        hideSystemUI();
        
        // SDK setup runs last, after analytics, crash reporting and push are set up.
        SDKManager.getInstance().init(this);
	}
	
	// 获取版本tag标签
	private String getVersionTag(boolean loadSoFromFilesDir)
	{
		String soVersionTagXmlPath = "res/game_version_tag_strings.xml";
		if (loadSoFromFilesDir)
		{
			String filesDir =  getFilesDir().getPath();
			File xmlFile = new File(filesDir + "/" + soVersionTagXmlPath);
			if(!xmlFile.exists())
			{				
			}
			else
			{
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				dbf.setExpandEntityReferences(false);
								
				DocumentBuilder db;
				try {
					db = dbf.newDocumentBuilder();
					Document doc = db.parse(xmlFile);
					return ParseVersionTagXMLFile(doc);
				} catch (IOException e) {
					Log.e(TAG, "getVersionTag Get file fail!");
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					Log.e(TAG, "getVersionTag parse fail!");
					e.printStackTrace();
				} catch (SAXException e) {
					Log.e(TAG, "getVersionTag parse fail whit SAXException!");
					e.printStackTrace();
				}				
			}
		}
		else
		{
			AssetManager assetsManager = Cocos2dxHelper.getAssetManager();
			InputStream in;
			try {
				in = assetsManager.open(soVersionTagXmlPath);
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(in);
				return ParseVersionTagXMLFile(doc);
			} catch (IOException e) {
				Log.e(TAG, "getVersionTag Get file fail!");
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				Log.e(TAG, "getVersionTag parse fail!");
				e.printStackTrace();
			} catch (SAXException e) {
				Log.e(TAG, "getVersionTag parse fail whit SAXException!");
				e.printStackTrace();
			}
		}

		return null;
	}
	
	private String ParseVersionTagXMLFile(Document doc)
	{
		// Returns the text of the first string element whose name attribute is game_version_tag;
		// later duplicates are ignored.
		NodeList nl = doc.getElementsByTagName("string");
    	for (int i = 0; i < nl.getLength(); i++)
    	{
    		String strName = nl.item(i).getAttributes().getNamedItem("name").getTextContent();
    		String valuesText = nl.item(i).getTextContent();
    	    if(strName!=null && strName.equals("game_version_tag"))
    	    {
    	    	return valuesText;
    	    }
    	}
    	return null;
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
        Log.i("XNan", "onCreateView start");
		// The EGL config asks for RGB 5-6-5 colour, no alpha, a 16-bit depth buffer and an 8-bit
		// stencil.
		Cocos2dxGLSurfaceView glSurfaceView = new LuaGLSurfaceView(this);
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        Log.i("XNan", "onCreateView end");
		return glSurfaceView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("GameActivity", "onKeyDown");
		// Back is consumed and does nothing; other keys return false without calling
		// super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// do nothing
			return true;
		}
		return false;
	}
	
	@SuppressLint("NewApi")
	@Override  
	public boolean onTouchEvent(MotionEvent pMotionEvent) {  	
		
        // Touches not handled by any view end here and are consumed after a log line.
        System.out.println("onTouchEvent.....");

        return true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.i("GameActivity", "onPause");

		m_isHideNavPause = true;
		DCAgent.onPause(this);
		XGPushManager.onActivityStoped(this);
		
        // Unregisters only when registered and clears the flag, so onResume registers again.
        if (installedReceiver != null && isRegInstalledReceiver) {
        	unregisterReceiver(installedReceiver);
        	isRegInstalledReceiver = false;
		}		
	  activity_status = PAUSE;
      thread = null;
      
      SDKManager.getInstance().onPause();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		Log.i("GameActivity", "onStart");

        // A fresh receiver each start; onPause has already unregistered the old one and cleared
        // the flag, so onResume registers this instance.
        installedReceiver = new InstalledReceiver();
        
        SDKManager.getInstance().onStart();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		Log.i("GameActivity", "onStop");

        
        SDKManager.getInstance().onStop();
	}
	// 程序结束
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		Log.i("GameActivity", "onDestroy");

		// Ends HideNavThread after its current sleep, at most about 1000 ms later.
		m_isHideNavRunning = false;
        
		SDKManager.getInstance().onDestroy();
		
		NetworkStateManager.getInstance().unRegisterReceiver();
		
		
		// Logs the account out of DataEye and flushes it, matching DCAccount.login in
		// setLoginDataFromCpp.
		DCAccount.logout();
		DCAgent.onKillProcessOrExit();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies sensor landscape on every resume, as onConfigurationChanged also does.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		
		DCAgent.onResume(this);
		XGPushManager.onActivityStarted(this);
		Log.i("GameActivity", "onResume");		
        
		if(!isRegInstalledReceiver) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			// Package added and removed broadcasts carry a package: data URI, so the filter needs
			// this scheme to match them.
			filter.addDataScheme("package");

			registerReceiver(installedReceiver, filter);
			isRegInstalledReceiver = true;
		}
		
		m_isHideNavPause = false;
		activity_status = RESUME;
		if (thread != null) 
		{
			// notify needs the thread's monitor, hence the synchronized block.
			synchronized(thread)
			{
				thread.notify();
			}
		}
		
		SDKManager.getInstance().onResume();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("GameActivity", "onRestart");

		
		SDKManager.getInstance().onRestart();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("GameActivity", "onActivityResult");

		SDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.i("GameActivity", "onWindowFocusChanged");

	}

	@Override
	public void onConfigurationChanged(Configuration config) {
	    super.onConfigurationChanged(config);
	    
	    Log.i("GameActivity", "onConfigurationChanged");
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

	}
	@Override
	public void onTrimMemory(int level) {
		Log.e("cocos2d", " onTrimMemory...");
		super.onTrimMemory(level);
	}
	@Override
	public void onLowMemory() {
		Log.e("cocos2d", "onLowMemory...");
		super.onLowMemory();
	}
	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		Log.i("GameActivity", "onNewIntent");
		
		// Replaces the stored intent so later getIntent calls return this one.
		setIntent(intent);
    	SDKManager.getInstance().onNewIntent(intent);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle outState) {
	    super.onRestoreInstanceState(outState);
	}
	
	//--------------------------------------------------------------------
	// 子函數
	public static boolean hasUserCenter() {
		return false;
	}
	
	/**
	 * Asks the SDK to switch account, on the UI thread.
	 */
	public static void onOpenUserCenter() {
		instance.runOnUiThread(new Runnable() 
		 {
			 @Override
			 public void run() 
			 {
					SDKManager.getInstance().switchAccount();
			 }
		 });
	}
	
	public static void onLoginSuccess(String youkesdkUid, String sdkUid, String session, String deviceId,
			String platform, String channel, String appChannel, int loginn, String udid, String sdk_version) {

		Log.i("onLoginSuccess","onLoginSuccess");
	}

	/**
	 * The byte data is ignored; only the flag is set.
	 */
	public static void onChangeLoginState(byte[] data) {

		loginstate=1;
	}
	
	
	public static void onGetNewsdkUid(byte[] data) {

	}
	
	/**
	 * Types 1 and 2 (case-insensitive) do nothing; any other value, for example 0, starts the
	 * delayed SDK login from the UI thread.
	 */
	public static void onLoginFromCpp(final String type)
	{
		Log.i("sdk","onLoginFromCpp type:"+type);
		instance.runOnUiThread(new Runnable() 
		 {
			 @Override
			 public void run() 
			 {
				 if ((! type.equalsIgnoreCase("1")) && (! type.equalsIgnoreCase("2"))) //是登录窗口
				 {
					 instance.doLoginSdk();
				 }
			 }
			});
	}
	
    public static void regProduct(String p_id, String p_name, float p_price, int p_ratio) {

    }
    
    public static String getPayChannel(String p_id) {
 
    	return "";
    }
    
    /**
     * Hands all order fields unchanged to SDKManager.doPay on the UI thread.
     */
    public static void onChargeFromCpp(final String p_id, final String p_orderId,final String p_orderDesc, final String p_orderEtc,final String p_price,final String p_callbackUrl,final String p_gameGrade,final String p_gameVipGradeStr) {
    	instance.runOnUiThread(new Runnable() 
    	{
       @Override
       public void run() 
       {
    	   SDKManager.getInstance().doPay(p_id,p_orderId,p_orderDesc,p_orderEtc,p_price,p_callbackUrl,p_gameGrade,p_gameVipGradeStr );
       }
          });
    }
    
    public static void setGMToken(String p_gmToken) {
    	Log.i("XNan", "setGMToken");
    	m_gmToken = p_gmToken;
	}
    
	public static void openGMSystem() {
		Log.i("XNan","openGMSystem,code:" + m_gmAppCode);

	}		
	
	/**
	 * Uses the role name as the Bugly user id.
	 */
	public static void setDataFromCpp(String p_roleName) {
		CrashReport.setUserId(p_roleName);
	}

	
	// 日志上传 设置用户信息，登录之后的回调
	public static void setLoginDataFromCpp(String p_uid,String p_roleid, String p_aid, String p_session, String p_roleName,
			String p_roleLevel, String p_hostID, String p_hostName, String p_vipLevel, String p_accessToken) 
	{
		Log.i("logindata","setLoginDataFromCpp:"+"p_uid:"+p_uid+"p_roleid"+p_roleid+" p_aid:"+p_aid
				+" p_roleName:"+p_roleName+" p_roleLevel:"+p_roleLevel+" p_hostID:"+p_hostID+" p_hostName:"+p_hostName
				+" p_vipLevel:"+p_vipLevel);
		doSendPlayerInfoWhenLevelUp(p_uid, p_roleLevel);
		//dataeye
		DCAccount.login(p_uid);
		DCAccount.setAccountType(1);
		
		if(!"".equals(p_roleName)) {
			CrashReport.setUserId(p_roleName);
		}
		
		instance.runOnUiThread(new Runnable() 
		 {
			 @Override
			 public void run() 
			 {
					SDKManager.getInstance().setLoginDataFromCpp( p_uid, p_roleid, p_aid, p_session, p_roleName,
							p_roleLevel, p_hostID, p_hostName, p_vipLevel, p_accessToken);
			 }
		 });
	}
	
	// 日志上传设置用户信息，每秒回调
	public static void setLoginDataFromCppPerSecond( String p_roldId, String p_session, String p_roleName, String p_roleLevel,
			String p_hostID, String p_hostName, String p_vipLevel, String p_accessToken,String p_ingot ) 
	{
	}
	
	/**
	 * Parses the log as a JSON object and copies each top-level key into a map of strings, turning
	 * nested values into their JSON text, then logs the map. Invalid JSON only prints a stack
	 * trace.
	 */
	public static void sendDRPFLogFromCpp(String log){
		Log.i("DRPF log","sendDRPFLogFromCpp:"+log);
		
		try {
			JSONObject jsonObject = new JSONObject(log);
			Log.i("DRPF log","sendDRPFLogFromCpp:"+jsonObject);
			Iterator<String> keys=jsonObject.keys();
			String key = "";
			String v = "";
			HashMap<String, String> map = new HashMap<String, String>();
			
			while(keys.hasNext()){  
	            key = keys.next();  
	            v = String.valueOf(jsonObject.get(key));
	            Log.i("DRPF log","sendDRPFLogFromCpp key:" + key );
	            Log.i("DRPF log","sendDRPFLogFromCpp value:" + v );
	            if(key.equals("action")){
	            }
	            map.put(key, v);
	            
	        }  
			Log.i("DCEvent", "DCEvent map:" + map);
			System.out.println("Map集合大小为：" + map.size());   
	        System.err.println("Map集合大小为：" + "end");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Logs the nickname and returns an empty string; reviewWords below does the same for content.
	 */
	public static String reviewNickname(String nickName) {
		Log.i("review","reviewNickname:"+nickName);

		return "";
	}
	
	public static String reviewWords(String level, String channel, String content) {
		Log.i("review","reviewWords:"+content);

		return "";
	}
	// 登出回调
	public static void onLogOut(String roleId, String sessionSn, String nickName, String lvstr, 
			String serstr, String serverName, String powerStr, String vipLevelStr) 
	{
		Log.i("unisdk", "onLogOut");
		SDKManager.getInstance().onLogout();
	}
	
	// 上传用户信息
	public static void submitUserInfoFromCpp(String userId, String roleId, String nickName, String lvstr, 
			String serstr, String serverName, int trigger)
	{
		instance.runOnUiThread(new Runnable() 
		 {
			 @Override
			 public void run() 
			 {
					SDKManager.getInstance().submitUserInfoFromCpp(userId, roleId, nickName, lvstr, 
								serstr, serverName, trigger);
			 }
		 });
	}
	
	public static void onPassiveLoginFromCpp() 
	{
		Log.i("onPassiveLoginFromCpp","onPassiveLoginFromCpp");
		instance.runOnUiThread(new Runnable() 
		 {
			 @Override
			 public void run() 
			 {
					
			 }
		 });
	}

	
	 public static void doSendPlayerInfoWhenLevelUp(final String userId,final String level) {
		 Log.i("aipai","doSendPlayerInfoWhenLevelUp,level:"+level);
	 }
	
	 public static void openIntegral() {
		 Log.i("aipai","openIntegral");
	 }
	 
    /**
     * Queues a one-time notification through PushService; the delay is passed as a string of
     * seconds.
     */
    public static void pushNotificationFromCppOnceLater(String title, String msg, String ext,String delaySecond)
    {
		Log.i("pushNotificationFromCppOnceLater", "pushNotificationFromCppOnceLater:"+delaySecond+"title:"+title+" msg:"+msg+" ext:"+ext);

		Context context = GameActivity.getContext();
		Intent intent = new Intent(context, PushService.class);
	    intent.putExtra("title", title);
	    intent.putExtra("msg", msg);
	    intent.putExtra("ext", ext);
	    intent.putExtra("delaySecond", delaySecond);
	    intent.setAction("com.service.fenbetra.push.add.onetime");
	    context.startService(intent);
    }
    
	/**
	 * Same as the delayed version with delay 0.
	 */
	public static void pushNotificationFromCpp(String title, String msg, String ext) 
	{
		Log.i("push", "pushNotificationFromCpp:"+"title:"+title+" msg:"+msg+" ext:"+ext);
		Context context = GameActivity.getContext();
		Intent intent = new Intent(context, PushService.class);
	    intent.putExtra("title", title);
	    intent.putExtra("msg", msg);
	    intent.putExtra("ext", ext);
	    intent.putExtra("delaySecond", "0");	

	    intent.setAction("com.service.fenbetra.push.add.onetime");
	    context.startService(intent);
	}

	/**
	 * Queues a daily notification; the minutes argument travels under the extra key minute.
	 */
	public static void pushNotificationRepeatEveryDay(String title, String msg, String ext, String hour, String minutes, String second)
	{
		Log.i("pushNotificationRepeatEveryDay", "pushNotificationRepeatEveryDay,hour:"+hour + ",minutes:" + minutes + ",second:" + second+"title:"+title+" msg:"+msg+" ext:"+ext);

		Context context = GameActivity.getContext();
		Intent intent = new Intent(context, PushService.class);
		intent.putExtra("title", title);
		intent.putExtra("msg", msg);
	    intent.putExtra("ext", ext);
        intent.putExtra("hour", hour);
        intent.putExtra("minute", minutes);
        intent.putExtra("second", second);
		intent.setAction("com.service.fenbetra.push.add");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    context.startService(intent);
		
	}
	
	/**
	 * Uses instance as the context, so it must run after onCreate.
	 */
	public static void cancelAllLocalNotificationsFromCpp()
	{
		Log.i("cancelAllLocalNotificationsFromCpp", "cancelAllLocalNotificationsFromCpp");
		Intent serviceIntent = new Intent(instance, PushService.class);
        serviceIntent.setAction("com.service.fenbetra.push.clear");
        instance.startService(serviceIntent);		
	}

    public static void startWithPassion(String PassionId)
    {
    	DCLevels.begin(PassionId);
    }
	
	/**
	 * Only the exact string 1 counts as success; anything else reports a failure with the reason.
	 */
	public static void completeWithPassion(String PassionId, String isSuccess, String reason)
	{
		if(isSuccess.equals("1"))
		{
			Log.i("skyman","Passion success");
			DCLevels.complete(PassionId);
		}
		else
		{
			Log.i("skyman","Passion fail");
			DCLevels.fail(PassionId,reason);
		}	
	}
	
    public static void startWithPlayMethod(String methodId)
    {
		DCCardsGame.play(methodId, methodId, "钻石", 0,0,0);
    }
	
	/**
	 * Boolean.valueOf is true only for true in any case, so 1 is recorded as a loss; non-numeric
	 * amounts make Long.valueOf throw.
	 */
	public static void completeWithPlayMethod(String methodId, String isSuccess, String gainDiamondAmount, String currentDiamondAmount)
	{
		if(Boolean.valueOf(isSuccess))
		{
			DCCardsGame.gain(methodId, methodId, "钻石", Long.valueOf(gainDiamondAmount),Long.valueOf(currentDiamondAmount));
		}
		else
		{
			DCCardsGame.lost(methodId, methodId, "钻石", Long.valueOf(gainDiamondAmount),Long.valueOf(currentDiamondAmount));
		}		
	}

    public static void startWithLevel(final String levelId)
    {
    	// Integer.valueOf runs on the UI thread, so a non-numeric level throws there rather than
    	// in the caller.
    	instance.runOnUiThread(new Runnable(){
			@Override
	 		public void run()
	 		{
				DCAccount.setLevel(Integer.valueOf(levelId));
				}
			});
    }

	public static void stayoutWithLevel(int levelId)
	{

	}
	
    public static void setLoginInOtherDeviceFromCpp()
    {
		System.out.println("special statics setLoginInOtherDeviceFromCpp");
		instance.runOnUiThread(new Runnable() {
		      @Override
		      public void run() {
				
		      }
		  });
    }

    public static void submitGiftCodeFromCpp(String giftCode)
    {
		System.out.println("special statics submitGiftCodeFromCpp");
		instance.runOnUiThread(new Runnable() {
		      @Override
		      public void run() {
			  
		      }
		  });
    }

    public static void createRoleFromCpp()
    {
		System.out.println("special statics createRoleFromCpp");
		instance.runOnUiThread(new Runnable() {
		      @Override
		      public void run() {
			 
		      }
		  });
    }

    public static void startGameScenFromCpp()
    {
		System.out.println("special statics startGameScenFromCpp");
		instance.runOnUiThread(new Runnable() {
		      @Override
		      public void run() {
		        
		      }
		  });
    }
	
	public static void loadingResDoneFromCpp()
	{
				System.out.println("loadingResDoneFromCpp");
			
	}
	
	/**
	 * Passes the JSON string unchanged to SDKManager on the UI thread.
	 */
	public static void submitDataFromCpp(final String jsonStr)
	{
		instance.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				SDKManager.getInstance().submitDataFromCpp(jsonStr);
			}
		});
	}
	
	public void getMemory()
	{
	}
	
	public void textureGc()
	{
	}
	/**
	 * getIdentifier returns 0 for an unknown name, getString then throws, and the catch returns
	 * null.
	 */
	private String getResStringByName(String stringName)
	{
		String result = null;
		try
		{
			Resources res = getResources();
			result = getString(res.getIdentifier(stringName, "string", getPackageName()));
			
		}catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return result;
	}	
}
