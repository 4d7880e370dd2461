/*
 * Keeps the single Application instance reachable through getInstance() and runs startup in a
 * fixed order: shared preferences, crash handler, database, metrics, then build info. The order
 * matters because later steps reach back into earlier ones. DBHelper reads AppCurr.getInstance()
 * and Shared.shPrf_verDB, so both must be set before the database is opened.
 */
package com.dw.qlib.app;

import android.app.Application;
import android.content.Intent;

import com.dw.qlib.db.DBHelper;
import com.dw.qlib.service.ExceptionService;
import com.dw.qlib.util.UtilBuild;
import com.dw.qlib.util.UtilMetrics;

public class AppCurr extends Application{
	private static final String clsTAG = AppCurr.class.getSimpleName();
				private static final boolean UsingGlobalCrashHandler = true;

	private static AppCurr _theApp = null;
	
    public static AppCurr getInstance()
    {
        return _theApp;
    }
    
    

    
    // ============Application System Events Handling====================
	@Override
    public void onCreate() {
		
        super.onCreate();
        // This is set before any init call because Shared.init and DBHelper's static dbFile both
        // go through getInstance(), and they would hit a null without it.
        _theApp = (AppCurr)getApplicationContext();
        
        // This must precede initDatabase, since the DBHelper constructor reads and writes
        // Shared.shPrf_verDB.
        initShared();
        
        initCrashHander(UsingGlobalCrashHandler); //初始化捕获全局异常
        
        initDatabase();
        
        initQryCfg();
        
        UtilMetrics.init();
        
        UtilBuild.init();

    }
    
    private void initNetworkExpService(){
        Intent itt_SvrNetEx = new Intent(this, ExceptionService.class);
        startService(itt_SvrNetEx);    	
    }
    
    private void initShared(){
    	Shared.init();
    }
    
    private void initQryCfg(){
    }
    
    private void initDatabase(){
        // Opening the database here builds the helper singleton, so the version check, old-file
        // wipe and asset copy all run at startup.
        DBHelper.getWritable()
                ;
    }
    
    private void initCrashHander(boolean on){
    	if (on){
    		AppCrashHandler crashHandler = AppCrashHandler.getInstance();
            crashHandler.init(this);
    	}
    }
    
	public static int countfilter = 0;

}
