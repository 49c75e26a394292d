/*
 * Wraps the base HSHttp client so that every get and post, whether form or JSON-object, first
 * replaces null params with an empty set and writes auth headers and a restored cookie into the
 * shared HTTP config. It then merges the caller's params with base info and apiVersion, adds a
 * signature, and delegates to the superclass. download passes straight through without calling
 * addHeads or signing. The cookie it restores is the one TorvolioHttpCallBack saves after each
 * parsed response.
 */
package com.torvolio.http;

import android.util.Log;

import com.hs.hshttplib.HSHttp;
import com.hs.hshttplib.HttpCallBack;
import com.hs.hshttplib.HttpParams;
import com.hs.hshttplib.util.EmptyUtils;
import com.torvolio.dao.sp.SP;
import com.torvolio.utils.AppInfoUtil;
import com.torvolio.utils.XLog;
import com.torvolio.utils.logicenter.NetenvCenter;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 请求代理类
 * 包装添加一些公共的参数在这里实现
 * 
 */
public class TorvolioHttpClient extends HSHttp{

    @Override
    public void download(String url, File save, HttpCallBack callback) {
        super.download(url, save, callback);
    }

    @Override
    public void get(String url, HttpParams params, HttpCallBack callBack) {
        // A null params becomes an empty HttpParams, so signing still adds the base info,
        // apiVersion and signature; both post overloads repeat this step.
        HttpParams inputParams;
        if (params == null) {
            inputParams = new HttpParams();
        } else {
            inputParams = params;
        }
        addHeads();
        HttpParams paramsOut = addCommonParams(inputParams);
        Log.d("TorvolioHttpClient","params "+paramsOut.toString());
        Log.d("s", "url " + url);
        Log.d("s", "params "+paramsOut.toString());
        Log.d("s", "Content-Type application/x-www-form-urlencoded");
        super.get(url, paramsOut, callBack);
    }

    @Override
    public void post(String url, HttpParams params, HttpCallBack callback) {
        HttpParams inputParams;
        if (params == null) {
            inputParams = new HttpParams();
        } else {
            inputParams = params;
        }
        addHeads();
        HttpParams paramsOut = addCommonParams(inputParams);
        Log.d("TorvolioHttpClient","params "+paramsOut.toString());
        XLog.d("s", "url " + url);
        XLog.d("s", "params "+paramsOut.toString());
        XLog.d("s", "Content-Type application/x-www-form-urlencoded");
        super.post(url, paramsOut, callback);
    }

    @Override
    public void post(String url, HttpParams params, JSONObject object, HttpCallBack callback) {
        HttpParams inputParams;
        if (params == null) {
            inputParams = new HttpParams();
        } else {
            inputParams = params;
        }
        // The JSON-object overload gets the same form-urlencoded Content-Type header and signed
        // params as the plain post.
        addHeads();
        HttpParams paramsOut = addCommonParams(inputParams);
        Log.d("TorvolioHttpClient","params "+paramsOut.toString());
        XLog.d("s", "url " + url);
        XLog.d("s", "params "+paramsOut.toString());
        XLog.d("s", "Content-Type application/x-www-form-urlencoded");
        super.post(url, paramsOut,object, callback);
    }

    /**
     * 添加请求头
     */
    private void addHeads() {

        // Tokens are read from SP on every request, so newly stored values take effect on the next
        // call without rebuilding the client.
        final SP sp = SP.create();
        String accessToken = sp.get(String.class, "access_token");
        String authorization = sp.get(String.class, "Authorization");
        // The stored cookie is used only when the config has none in memory, for example after a
        // restart; an existing in-memory cookie is not overwritten here.
        if (EmptyUtils.isEmpty(getHttpConfig().getCookieString())) {
            getHttpConfig().setCookieString(sp.get(String.class, "cookie"));
        }
        getHttpConfig().httpHeader.put("Content-Type", "application/x-www-form-urlencoded");
        getHttpConfig().httpHeader.put("access_token", accessToken);
        getHttpConfig().httpHeader.put("Authorization", authorization);

    }

    /**
     * 添加参数
     */
    private HttpParams addCommonParams(HttpParams pairs) {

        HttpParams params = signatureParams(pairs);

        return params;
    }

    /**
     * 根据业务参数生成签名参数
     */
    public synchronized static HttpParams signatureParams(HttpParams params) {
        // Starts from SignatureUtil's base info params and adds apiVersion; caller entries are put
        // afterwards, so a caller key with the same name overrides the base value. Being static
        // and synchronized, concurrent signing calls are serialized on the class lock.
        HttpParams preParams = com.torvolio.utils.SignatureUtil.getBaseInfoParams();
        preParams.put("apiVersion", AppInfoUtil.getApiVersion());
        Set<Map.Entry<String, String>> sets = params.entrySet();
        for (Map.Entry<String, String> entry : sets) {
            String value = entry.getValue();
            preParams.put(entry.getKey(), value);
        }

        // The signature is computed over every merged param before the signature key is added, so
        // it never covers itself.
        String signature = com.torvolio.utils.SignatureUtil.genPostSign(preParams);
        XLog.d("HttpClient", "params signature "+signature);
        NetenvCenter.EnvType envType = NetenvCenter.currentEnvType();
        // In the Dev and Internal environments the computed signature is only logged, and the
        // fixed value 123456 is sent in its place.
        if (envType.equals(NetenvCenter.EnvType.Dev) || envType.equals(NetenvCenter.EnvType.Internal)) {
            // 测试环境
            preParams.put("signature", "123456");
        } else {
            preParams.put("signature", signature);
        }
        return preParams;
    }


}
