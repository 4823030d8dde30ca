/*
 * Holds one shared script callback context and sends it numeric signals: goLogin sends data 1 and
 * goShop sends data 2, each with success true. ShopModule registers the context through
 * setUserLoginListener; until then both sends do nothing.
 */
package com.ht.shop.module.acionhelper;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

public class GoLoginHelper {

    private static GoLoginHelper wxPayHelper = null;
    private UZModuleContext moduleContext;

    /**
     * Creates the single instance on first use and returns that same instance afterwards.
     */
    public static GoLoginHelper getGoLoginHelper(){
        if(wxPayHelper==null){
            synchronized (GoLoginHelper.class){
                wxPayHelper = new GoLoginHelper();
            }
        }
        return wxPayHelper;
    }

    public void setModuleContext(UZModuleContext moduleContext){
        this.moduleContext = moduleContext;
    }

    public void goLogin(){
        try {
            JSONObject sendObj = new JSONObject();
            sendObj.put("data",1);
            sendObj.put("success",true);
            if(moduleContext!=null){
                moduleContext.success(sendObj,false);
            }
        }catch (Exception e){

        }
    }

    public void goShop(){
        try {
            JSONObject sendObj = new JSONObject();
            sendObj.put("data",2);
            sendObj.put("success",true);
            if(moduleContext!=null){
                moduleContext.success(sendObj,false);
            }
        }catch (Exception e){

        }
    }

}
