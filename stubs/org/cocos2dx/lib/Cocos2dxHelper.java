// Stand-in for cocos2d-x's Java layer: the game's assets come from its activity.
package org.cocos2dx.lib;

import android.content.res.AssetManager;

public class Cocos2dxHelper {
    public static AssetManager getAssetManager() {
        return Cocos2dxActivity.getContext().getAssets();
    }
}
