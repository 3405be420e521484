/*
 * Cocos2d-x GL surface view that intercepts the back key: it logs whether resource loading has
 * finished, forwards the key event to SDKManager, then still passes it to the base view.
 */
package com.fenbetra.mbzj;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

// 自定义的 GLSurfaceView类，用于自定义 Android返回键事件
class LuaGLSurfaceView extends Cocos2dxGLSurfaceView
{
    public LuaGLSurfaceView(Context context)
    {
        super(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the string "1" counts as finished; the check chooses the log line and never
            // stops the back key from being forwarded.
            if(NativeConnector.getIsFinishLoadingRes().equals("1")){
                Log.i("onKeyDown:","loadingfinish");
            }else{
                Log.i("onKeyDown:","loadingunfinish");
            }
            
            SDKManager.getInstance().onKeyDown(keyCode,event);
        }

        return super.onKeyDown(keyCode, event);
    }
}
